/*
 * Defines a boss mob whose head count is a synced value, clamped to 0..9 and starting at 3, that
 * scales its bite damage and the poison it inflicts. A heavy blow from an attributed source cuts
 * off one head, and losing the last head kills it outright. Otherwise two heads per cut are queued
 * to regrow 100 ticks later unless it is burning. The server-side living update applies that queue
 * and refreshes the boss bar. The queue is saved as ticks remaining and rebased on load, and
 * static counters tally cuts, regrowths, cauterisations and kills across all hydras.
 */
package weldelor.v130;

import weldelor.hillman.HAdv;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.BossInfoServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityHydra extends EntityMob
{
	/**
	 * Registered against this class so the value is tracked per entity; read and written only
	 * through heads() and setHeads().
	 */
	public static final DataParameter<Integer> HEADS
		= EntityDataManager.<Integer>func_187226_a(EntityHydra.class, DataSerializers.field_187192_b);

	/**
	 * Upper clamp in setHeads, so regrowth beyond nine heads is dropped rather than stored.
	 */
	public static final int MAX_HEADS  = 9;
	public static final int REGROW_TICKS = 100;  // delay before severed heads grow back

	// Global counters
	public static int cut = 0;
	/**
	 * Static, so shared by every hydra in the process, and never written to NBT here.
	 */
	public static int regrown = 0;
	public static int cauterized = 0;
	public static int slain = 0;

	// regeneration scheduling, server-only
	public int regrowAt = -1;
	/**
	 * regrowAt is an absolute tick count with -1 meaning nothing scheduled; pending is how many
	 * heads that schedule will add.
	 */
	public int pending = 0;

	/**
	 * Players join and leave this bar through the tracking hooks below; its fill is updated each
	 * server tick.
	 */
	private final BossInfoServer boss
		= new BossInfoServer(this.func_145748_c_(), BossInfo.Color.GREEN, BossInfo.Overlay.NOTCHED_10);

	public EntityHydra(World world)
		{ super(world);
		  this.func_70105_a(2.2F, 2.6F);
		  this.field_70728_aV = 60; }


	// ---------------------------------------------------------------------
	// Heads as a synced data parameter
	// ---------------------------------------------------------------------

	@Override
	protected void func_70088_a()
		{ super.func_70088_a();
		  // Starting value of three heads; it must be registered here before heads() can read it.
		  this.field_70180_af.func_187214_a(HEADS, 3); }

	public int  heads() { return this.field_70180_af.func_187225_a(HEADS); }
	/**
	 * Clamped on every write, e.g. setHeads(11) stores 9 and setHeads(-1) stores 0.
	 */
	public void setHeads(int i) { this.field_70180_af.func_187227_b(HEADS, Math.max(0, Math.min(MAX_HEADS, i))); }


	// ---------------------------------------------------------------------
	// AI
	// ---------------------------------------------------------------------

	@Override
	protected void func_184651_r()
		{ this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		  this.field_70714_bg.func_75776_a(2, new EntityAIAttackMelee(this, 1.0, false));
		  this.field_70714_bg.func_75776_a(5, new EntityAIMoveTowardsRestriction(this, 1.0));
		  this.field_70714_bg.func_75776_a(7, new EntityAIWander(this, 0.6));
		  this.field_70714_bg.func_75776_a(8, new EntityAIWatchClosest(this, EntityPlayer.class, 12.0F));
		  this.field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));

		  this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
		  this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, true)); }

	@Override
	protected void func_110147_ax()
		{ super.func_110147_ax();
		  // Sets max health 120, attack 4, armour 4, speed 0.22, follow range 32 and knockback
		  // resistance 0.9.
		  this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(120.0D);
		  this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(4.0D);
		  this.func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(4.0D);
		  this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.22D);
		  // big follow range
		  this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32.0D);
		  this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.9D); }

	@Override
	public boolean func_70652_k(Entity entity)
		{ // more heads, more bites
		  // Damage is 2 + 1.5 per head: 3 heads deal 6.5, 9 heads deal 15.5; poison lasts 60 + 20
		  // per head ticks, e.g. 120 for 3 heads.
		  boolean hit = entity.func_70097_a(DamageSource.func_76358_a(this), 2.0F + 1.5F * this.heads());
		  if (hit)
			{ if (entity instanceof EntityLivingBase)
				{ EntityLivingBase victim = (EntityLivingBase)entity;
				  victim.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 60 + 20 * this.heads(), 0));
				  this.func_174815_a(this, entity); }}
		  return hit; }

	@Override
	public boolean func_70097_a(DamageSource source, float f)
		{ boolean hit = super.func_70097_a(source, f);
		  // A cut needs a landed hit on the server, a requested amount of at least 8 from a source
		  // with an entity, a head left to lose, and a hydra still alive after the hit.
		  if (!hit || this.field_70170_p.field_72995_K || f < 8.0F
				|| source.func_76346_g() == null
				|| this.heads() <= 0
				|| this.field_70128_L || this.func_110143_aJ() <= 0.0F)
			return hit;

		  // a sufficiently heavy blow severs one head ...
		  this.setHeads(this.heads() - 1);
		  cut++;
		  this.func_184185_a(SoundEvents.field_187517_aG, 1.5F, 0.6F);
		  ((WorldServer)this.field_70170_p).func_175739_a(EnumParticleTypes.DAMAGE_INDICATOR, this.field_70165_t, this.field_70163_u + this.field_70131_O, this.field_70161_v, 12, 0.6D, 0.3D, 0.6D, 0.1D, new int[0]);

		  // The hurt timer is cleared so the second, lethal hit is not swallowed by
		  // invulnerability; health + 1000 guarantees the kill.
		  if (this.heads() == 0)
			 // ... and losing the last head kills it
			 { this.field_70172_ad = 0;
			   super.func_70097_a(source, this.func_110143_aJ() + 1000.0F);
			   return true; }

		  // Burning discards all queued regrowth, including heads queued by earlier cuts.
		  if (this.func_70027_ad())
			// burning cauterises: the severed stump will not regrow
			{ cauterized++;
			  this.pending = 0;
			  this.regrowAt = -1; }
		  else
			// two heads grow back per cut, after a while
			{ this.pending += 2;
			  this.regrowAt = this.field_70173_aa + REGROW_TICKS; }

		  return hit; }

	@Override
	public void func_70636_d()
		{ super.func_70636_d();
		  if (this.field_70170_p.field_72995_K) return;  // server side only

		  // If it is burning when regrowth falls due, the queue is dropped and counted as
		  // cauterised. Otherwise it is added with clamping, so 8 heads plus 4 pending gives 9 and
		  // regrown rises by only 1.
		  if (this.regrowAt >= 0 && this.field_70173_aa >= this.regrowAt)
			{ if (this.func_70027_ad())
				{ cauterized++; }
		  	  else
				{ int before = this.heads();
				  this.setHeads(before + this.pending);
				  regrown += this.heads() - before;
				  this.func_184185_a(SoundEvents.field_187886_fs, 1.5F, 0.5F); }
			  this.pending = 0;
			  this.regrowAt = -1; }

		  // Fill fraction is current health over max health.
		  this.boss.func_186735_a(this.func_110143_aJ() / this.func_110138_aP()); }


	// ---------------------------------------------------------------------
	// Water and poison
	// ---------------------------------------------------------------------

	@Override
	public boolean func_70648_aU()  { return true; }

	@Override
	public boolean func_96092_aw() { return false; }

	/**
	 * Poison is refused, so neither its own bite effect nor other poison sources affect it.
	 */
	@Override
	public boolean func_70687_e(PotionEffect effect)
		{ return effect.func_188419_a() != MobEffects.field_76436_u && super.func_70687_e(effect); }


	// ---------------------------------------------------------------------
	// A boss, of course
	// ---------------------------------------------------------------------

	@Override
	public void func_184178_b(EntityPlayerMP mp)
		{ super.func_184178_b(mp);
		  // A player who starts tracking it sees the boss bar; the matching hook below removes
		  // them.
		  this.boss.func_186760_a(mp); }

	@Override
	public void func_184203_c(EntityPlayerMP mp)
		{ super.func_184203_c(mp);
		  this.boss.func_186761_b(mp); }

	@Override
	public void func_70014_b(NBTTagCompound compound)
		{ super.func_70014_b(compound);
		  compound.func_74768_a("Heads", this.heads());
		  compound.func_74768_a("Pending", this.pending);
		  // Stored as ticks remaining so loading can rebase it on the current tick count; -1 keeps
		  // "none scheduled".
		  compound.func_74768_a("RegrowIn", (this.regrowAt < 0) ? -1 : this.regrowAt - this.field_70173_aa); }

	@Override
	public void func_70037_a(NBTTagCompound compound)
		{ super.func_70037_a(compound);
		  // Heads keeps the default of three when the key is absent; a missing Pending reads as 0.
		  if (compound.func_74764_b("Heads"))  this.setHeads(compound.func_74762_e("Heads"));
		  this.pending = compound.func_74762_e("Pending");
		  int left = compound.func_74764_b("RegrowIn") ? compound.func_74762_e("RegrowIn") : -1;
		  // E.g. RegrowIn 40 loaded at tick 0 gives regrowAt 40.
		  this.regrowAt = (left < 0) ? -1 : this.field_70173_aa + left; }


	// ---------------------------------------------------------------------
	// Death: advancement for the killer and everyone nearby
	// ---------------------------------------------------------------------

	@Override
	public void func_70645_a(DamageSource source)
		{ super.func_70645_a(source);
		  // Counting and advancements happen only on the server.
		  if (this.field_70170_p.field_72995_K) return;
		  slain++;

		  // The killing player is granted the advancement even when outside the 24-block box
		  // scanned next.
		  if (source.func_76346_g() instanceof EntityPlayer)
			HAdv.grant((EntityPlayer)source.func_76346_g(), "hydra");

		  for (EntityPlayer player : this.field_70170_p.func_72872_a(EntityPlayer.class,
				this.func_174813_aQ().func_186662_g(24.0D)))
			HAdv.grant(player, "hydra"); }


	// ---------------------------------------------------------------------
	// Looks and sounds
	// ---------------------------------------------------------------------

	@Override
	protected ResourceLocation func_184647_J()
		{ return Stage5.LOOT_HYDRA; }

	@Override
	protected SoundEvent func_184639_G()
		{ return SoundEvents.field_187670_cb; }

	@Override
	protected SoundEvent func_184601_bQ(DamageSource source)
		{ return SoundEvents.field_187687_ch; }

	@Override
	protected SoundEvent func_184615_bR()
		{ return SoundEvents.field_187515_aE; }

	@Override
	protected float func_70647_i()
		{ return 0.5F; }

	/**
	 * Returning false marks it as a boss to code that checks this flag.
	 */
	@Override
	public boolean func_184222_aU() { return false; }
}
