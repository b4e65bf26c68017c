/*
 * Defines a hostile spellcasting mob that attacks from range, picking one of three spells or a
 * summon whenever its ranged attack fires. The AI setup feeds func_82196_d, which reads the
 * per-entity summonCooldown and the count of nearby owned wraiths to choose a spell, then hands
 * off to cast. Each update tick counts the cooldown down, and a summon resets it to 400. The four
 * static counters are shared by every instance and are only ever incremented.
 */
package weldelor.hillman;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackRanged;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityShulkerBullet;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityEnchantress extends EntityMob implements IRangedAttackMob
	{
	public static final ResourceLocation LOOT = new ResourceLocation("weldelor", "entities/enchantress");
	/**
	 * Static, so these tally casts across all enchantresses, not per mob; cast bumps casts first,
	 * then one of the other three.
	 */
	public static int casts = 0;
	public static int lifts = 0;
	public static int hexes = 0;
	public static int summons = 0;

	/**
	 * Starts at 100 so the first summon cannot happen until 100 updates after spawning.
	 */
	private int summonCooldown = 100;

	public EntityEnchantress(World world)
		{
		super(world);
		func_70105_a(0.6F, 1.95F);
		field_70728_aV = 20;
		}

	protected void func_184651_r()
		{
		field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		// Ranged attack fires at most every 40 ticks against targets within 16 blocks; lower
		// priority numbers win over the wandering and looking tasks.
		field_70714_bg.func_75776_a(2, new EntityAIAttackRanged(this, 0.9, 40, 16F));
		field_70714_bg.func_75776_a(3, new EntityAIMoveTowardsRestriction(this, 0.8));
		field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 0.6));
		field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 12));
		field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
		// Retaliation against an attacker (priority 1) takes precedence over picking the nearest
		// player.
		field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true, new Class[]
			{}));
		field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, true));
		}

	protected void func_110147_ax()
		{
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3);
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(24.0);
		this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(3.0);
		}

	@SuppressWarnings("deprecation")
	public IEntityLivingData func_180482_a(DifficultyInstance difficulty, IEntityLivingData data)
		{
		IEntityLivingData livingData = super.func_180482_a(difficulty, data);
		func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.field_151134_bR));
		// Zeroes the main-hand drop chance so the equipped item does not fall as loot.
		func_184642_a(EntityEquipmentSlot.MAINHAND, 0);
		return livingData;
		}

	public void func_70636_d()
		{
		super.func_70636_d();
		if(summonCooldown > 0)
			--summonCooldown;
		// Client-side only, one update in four on average: spawns a particle 1.8 to 2.3 above the
		// feet drifting downward.
		if(field_70170_p.field_72995_K && field_70146_Z.nextInt(4) == 0)
			field_70170_p.func_175688_a(EnumParticleTypes.ENCHANTMENT_TABLE, field_70165_t + (field_70146_Z.nextDouble() - 0.5), field_70163_u + 1.8 + field_70146_Z.nextDouble() * 0.5, field_70161_v + (field_70146_Z.nextDouble() - 0.5), 0, -0.6, 0);
		}

	public void func_82196_d(EntityLivingBase target, float range)
		{
		int spell;
		// Summoning wins over every other spell once the cooldown has run out, unless two or more
		// of this mob's wraiths are already within range; otherwise spells 0 to 2 are equally
		// likely.
		if(summonCooldown <= 0 && wraiths() < 2)
			spell = 3;
		else
			spell = field_70146_Z.nextInt(3);
		cast(target, spell);
		}

	public void cast(EntityLivingBase target, int spell)
		{
		// Server-only: spawning and effects must not run on the client world.
		if(field_70170_p.field_72995_K || target == null)
			return;
		// The sound, swing and counter happen before the spell checks, so a hex that fails the
		// line-of-sight test still counts as a cast.
		casts++;
		func_184185_a(SoundEvents.field_191244_bn, 1F, 1.2F);
		func_184609_a(EnumHand.MAIN_HAND);
		switch(spell)
			{
			case 0:
			{
			EntityShulkerBullet bullet = new EntityShulkerBullet(field_70170_p, this, target, EnumFacing.Axis.Y);
			// Launched from eye height rather than the feet.
			bullet.func_70107_b(field_70165_t, field_70163_u + this.func_70047_e(), field_70161_v);
			field_70170_p.func_72838_d(bullet);
			lifts++;
			}
			break;
			case 1:
			case 2:
			{
			// Hexes need a clear line of sight; without it nothing is applied and hexes is not
			// incremented.
			if(!func_70685_l(target))
				return;
			// Effect lasts 120 ticks at amplifier 1; spell 1 and spell 2 each select a different
			// effect.
			target.func_70690_d(new PotionEffect(spell == 1 ? MobEffects.field_76421_d : MobEffects.field_76437_t, 120, 1));
			beam(target);
			hexes++;
			}
			break;
			// Any spell value other than 0 to 2 lands here, not only 3.
			default:
			{
			for(int n = 0; n < 2; ++n)
				{
				EntityBookWraith wraith = new EntityBookWraith(field_70170_p);
				wraith.func_70012_b(field_70165_t + field_70146_Z.nextGaussian(), field_70163_u + 1.5, field_70161_v + field_70146_Z.nextGaussian(), 0, 0);
				// Links the wraith to this mob, which is what wraiths() compares against when
				// counting.
				wraith.func_190658_a(this);
				// Lifetime is 20 times 25 to 39, so 500 to 780 ticks.
				wraith.func_190653_a(20 * (25 + field_70146_Z.nextInt(15)));
				wraith.func_70624_b(target);
				field_70170_p.func_72838_d(wraith);
				}
			summonCooldown = 400;
			summons++;
			}
			break;
			}
		}

	int wraiths()
		{
		// Counts wraiths linked to this mob inside its bounding box grown by 16 in every
		// direction.
		return field_70170_p.func_175647_a(EntityBookWraith.class, func_174813_aQ().func_186662_g(16), wraith -> wraith != null && wraith.func_190645_o() == this).size();
		}

	void beam(EntityLivingBase to)
		{
		// Particle broadcasting needs the server world, so client calls do nothing.
		if(!(field_70170_p instanceof WorldServer))
			return;
		final Vec3d start = new Vec3d(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
		// Aims at 60% of the target's height, roughly its chest.
		Vec3d delta = new Vec3d(to.field_70165_t, to.field_70163_u + to.field_70131_O * 0.6, to.field_70161_v).func_178788_d(start);
		final int steps = 12;
		for(int i = 0; i <= steps; ++i)
			{
			// Thirteen evenly spaced points from eye to target, inclusive at both ends; i = 6
			// gives the midpoint, i = 12 the target itself.
			Vec3d point = start.func_178787_e(delta.func_186678_a(i / (double) steps));
			((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.SPELL_WITCH, point.field_72450_a, point.field_72448_b, point.field_72449_c, 2, 0.05, 0.05, 0.05, 0);
			}
		}

	public void func_184724_a(boolean swipe)
		{
		}

	protected SoundEvent func_184639_G()
		{
		return SoundEvents.field_191243_bm;
		}

	protected SoundEvent func_184601_bQ(DamageSource src)
		{
		return SoundEvents.field_191246_bp;
		}

	protected SoundEvent func_184615_bR()
		{
		return SoundEvents.field_191245_bo;
		}

	protected float func_70647_i()
		{
		// Gives a slightly varied pitch between 1.20 and 1.30.
		return 1.25F + (field_70146_Z.nextFloat() - 0.5F) * 0.1F;
		}

	@Override
	protected ResourceLocation func_184647_J()
		{
		return LOOT;
		}

	}
