/*
 * A hostile mob that targets whatever hurt it, then players, then `EntityAmmonius`. It keeps at
 * range and throws `EntityThrownBook` projectiles through the ranged-attack task. Each throw
 * increments the static `thrown` counter and calls `shout`. `shout` is limited by `shoutCool`,
 * which it sets to 60 and which `func_70636_d` counts down by one per tick. A shout shows a random
 * red bold translated line on the action bar of nearby players and plays a sound. The static
 * counters are shared by every reviewer in the JVM and are never reset here.
 */
package weldelor.v130;

import weldelor.hillman.EntityAmmonius;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackRanged;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.World;

public class EntityPeerReviewer extends EntityMob implements IRangedAttackMob
{
	/**
	 * Each entry is appended to "shout.weldelor.reviewer." to form a translation key, so a new
	 * entry needs a matching lang key.
	 */
	public static final String[] SHOUTS =
		{ "citation", "reviewer2", "source", "rejected", "minor" };

	/**
	 * Static, so these totals add up across every instance.
	 */
	public static int thrown = 0;
	public static int shouts = 0;

	/**
	 * Ticks left before another shout is allowed; 0 means ready.
	 */
	private int shoutCool;

	public EntityPeerReviewer(World world)
		{ super(world);
		  this.func_70105_a(0.6F, 1.95F);
		  this.field_70728_aV = 8; }

	@Override
	protected void func_184651_r()
		{ this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		  // Move speed 1.0, a fixed 30-tick attack interval, and a 12-block attack radius.
		  this.field_70714_bg.func_75776_a(2, new EntityAIAttackRanged(this, 1.0D, 30, 12.0F));
		  this.field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 0.7D));
		  this.field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 10.0F));
		  this.field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));

		  // Retaliation has the highest target priority; players come before Ammonius.
		  this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true));
		  this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, true));
		  // Ammonius is a target too
		  this.field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget(this, EntityAmmonius.class, true)); }

	@Override
	protected void func_110147_ax()
		{ super.func_110147_ax();
		  // 24 health, 0.25 movement speed, 20-block follow range.
		  this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(24.0D);
		  this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
		  this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(20.0D); }

	@Override
	protected void func_180481_a(DifficultyInstance instance)
		// every reviewer carries a book
		{ this.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.field_151122_aG)); }

	/**
	 * Equips the book at spawn, then sets its drop chance to zero.
	 */
	@Override
	public IEntityLivingData func_180482_a(DifficultyInstance instance, IEntityLivingData data)
		{ data = super.func_180482_a(instance, data);
		  this.func_180481_a(instance);
		  this.func_184642_a(EntityEquipmentSlot.MAINHAND, 0.0F);  // never drops its book
		  return data; }

	@Override
	public void func_70636_d()
		{ super.func_70636_d();
		  // The cooldown only goes down here. With throws 30 ticks apart, a shout at tick 0 leaves
		  // 30 at the next throw, which is silent, and 0 at the throw after that, which shouts.
		  if (this.shoutCool > 0) this.shoutCool--; }

	@Override
	public void func_82196_d(EntityLivingBase target, float distanceFactor)
		{ // throw a book at the target, aimed a little high for the arc
		  EntityThrownBook book = new EntityThrownBook(this.field_70170_p, this);
		  // The aim point is one third of the target's height above its feet, measured from the
		  // book's spawn height.
		  double dx = target.field_70165_t - this.field_70165_t;
		  double dy = target.func_174813_aQ().field_72338_b + (double)target.field_70131_O / 3.0D - book.field_70163_u;
		  double dz = target.field_70161_v - this.field_70161_v;
		  double horizontal = Math.sqrt(dx * dx + dz * dz);
		  // The upward aim is raised by 0.2 per block of horizontal distance to offset gravity; at
		  // 10 blocks, dy grows by 2. Speed is 1.3 and inaccuracy is 6.
		  book.func_70186_c(dx, dy + horizontal * 0.2D, dz, 1.3F, 6.0F);
		  this.field_70170_p.func_72838_d(book);
		  thrown++;
		  this.func_184609_a(EnumHand.MAIN_HAND);
		  this.shout(target); }

	/**
	 * Public, so it can be triggered apart from a throw. During the cooldown it returns before
	 * touching the counter or the sound.
	 */
	public void shout(EntityLivingBase target)
		{ if (this.shoutCool > 0) return;
		  this.shoutCool = 60;
		  shouts++;
		  String key = "shout.weldelor.reviewer." + SHOUTS[this.field_70146_Z.nextInt(SHOUTS.length)];
		  TextComponentTranslation line = new TextComponentTranslation(key);
		  line.func_150256_b().func_150238_a(TextFormatting.RED).func_150227_a(true);
		  // The box grows 12 blocks along each axis, so players near its corners can be farther
		  // than 12 away.
		  for (EntityPlayer player : this.field_70170_p.func_72872_a(EntityPlayer.class,
				this.func_174813_aQ().func_186662_g(12.0D)))
			// shown on the action bar
			player.func_146105_b(line, true);
		  // 144 is 12 squared, so a target more than 12 blocks away still gets the line, even if
		  // it is outside the box.
		  if (target instanceof EntityPlayerMP && target.func_70068_e(this) > 144.0D)
			((EntityPlayerMP)target).func_146105_b(line, true);
		  // Pitch falls between 0.8 and 1.1.
		  this.func_184185_a(V130.CITATION, 0.8F, 0.8F + this.field_70146_Z.nextFloat() * 0.3F); }

	@Override
	public void func_184724_a(boolean swingingArms) {}  // no arm pose

	@Override
	protected ResourceLocation func_184647_J() { return Stage2.LOOT_REVIEWER; }

	@Override
	protected SoundEvent func_184639_G() { return SoundEvents.field_187910_gj; }

	@Override
	protected SoundEvent func_184601_bQ(DamageSource source) { return SoundEvents.field_187912_gl; }

	@Override
	protected SoundEvent func_184615_bR() { return SoundEvents.field_187911_gk; }

	/**
	 * Voice pitch falls between 0.7 and 0.8.
	 */
	@Override
	protected float func_70647_i() { return 0.7F + this.field_70146_Z.nextFloat() * 0.1F; }
}
