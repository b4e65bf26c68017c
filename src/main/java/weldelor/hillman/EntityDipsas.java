/*
 * Defines a hostile mob whose melee hits apply a thirst effect and notify other code, with a
 * synced harmless flag that turns off its attacks and targeting. The flag lives in the entity data
 * manager so client and server see the same value, and it is saved to and restored from NBT.
 * Setting it to true clears the current target and marks the mob persistent, and a harmless mob
 * does not despawn. Spawning depends on dimension: in the mod's dimension the block below must be
 * star grass or duskstone and a 1-in-20 roll must pass; elsewhere two specific vanilla blocks, a
 * sky check and a 1-in-30 roll apply; in both cases fewer than three of these mobs may be nearby.
 */
package weldelor.hillman;

import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.v132.Crown;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

public class EntityDipsas extends EntityMob
	{
	private static final DataParameter<Boolean> HARMLESS = EntityDataManager.func_187226_a(EntityDipsas.class, DataSerializers.field_187198_h);
	/**
	 * Static counter shared by every instance; bite is public static, so calls from outside this
	 * class also increment it.
	 */
	public static int bites = 0;

	public EntityDipsas(World world)
		{
		super(world);
		func_70105_a(0.7F, 0.35F);
		field_70728_aV = 4;
		}

	protected void func_70088_a()
		{
		super.func_70088_a();
		// Registered as false, so a newly created mob starts hostile until setHarmless(true) is
		// called.
		field_70180_af.func_187214_a(HARMLESS, false);
		}

	public boolean harmless()
		{
		return field_70180_af.func_187225_a(HARMLESS);
		}

	public void setHarmless(boolean harmless)
		{
		field_70180_af.func_187227_b(HARMLESS, harmless);
		// Only the true case clears the target and sets persistence; setting false leaves an
		// earlier persistence in place.
		if(harmless)
			{
			func_70624_b(null);
			func_110163_bv();
			}
		}

	protected void func_184651_r()
		{
		field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		field_70714_bg.func_75776_a(2, new EntityAIAttackMelee(this, 1.2, false)
			{
			public boolean func_75250_a()
				{
				// A harmless mob never starts the melee goal, even if a target was already set.
				return !harmless() && super.func_75250_a();
				}
			});
		field_70714_bg.func_75776_a(5, new EntityAIWander(this, 0.8));
		field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 6));
		field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false, new Class[]
			{}));
		// Each target search passes candidate players through wouldTarget, so harmless mobs and
		// venom-tolerant players are skipped.
		field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 10, true, false, entity -> wouldTarget((EntityPlayer) entity)));
		}

	protected void func_110147_ax()
		{
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3);
		this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(2.0);
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(16.0);
		}

	public boolean func_70652_k(Entity entity)
		{
		// Returning before super means a harmless mob deals no damage and causes no bite.
		if(harmless())
			return false;
		boolean hit = super.func_70652_k(entity);
		// The bite only follows a hit that landed, and only on living entities.
		if(hit && entity instanceof EntityLivingBase)
			bite((EntityLivingBase) entity);
		return hit;
		}

	public static void bite(EntityLivingBase base)
		{
		bites++;
		// 1200 ticks at amplifier 0 is one minute of the effect at the standard 20 ticks per
		// second.
		base.func_70690_d(new PotionEffect(HPotions.THIRST, 1200, 0));
		if(base instanceof EntityPlayer)
			HBlocks.msg((EntityPlayer) base, "msg.weldelor.dipsas.bite");
		Crown.dipsasBite(base);
		}

	@SuppressWarnings("deprecation")
	public boolean func_70601_bi()
		{
		if(field_70170_p.func_175659_aa() == EnumDifficulty.PEACEFUL)
			return false;
		BlockPos pos = new BlockPos(field_70165_t, func_174813_aQ().field_72338_b, field_70161_v);
		Block block = field_70170_p.func_180495_p(pos.func_177977_b()).func_177230_c();
		if(!func_70058_J())
			return false;
		else if(field_70170_p.field_73011_w.getDimension() == WeldeLor.dimId)
			{
			if(block != ModContent.STAR_GRASS && block != ModContent.DUSKSTONE)
				return false;
			// nextInt(20) returns 0 on one value in twenty, so only about 5% of attempts get past
			// this check.
			if(field_70146_Z.nextInt(20) != 0)
				return false;
			}
		else
			{
			if(block != Blocks.field_150354_m && block != Blocks.field_150322_A)
				return false;
			if(!field_70170_p.func_175678_i(pos))
				return false;
			if(field_70146_Z.nextInt(30) != 0)
				return false;
			}
		// The box around the block is grown by 24 on every side, giving a 49-block cube; a spawn
		// passes with zero, one or two mobs already inside it.
		return field_70170_p.func_72872_a(EntityDipsas.class, new AxisAlignedBB(pos).func_186662_g(24.0)).size() < 3;
		}

	protected boolean func_70814_o()
		{
		return true;
		}

	public int func_70641_bl()
		{
		return 1;
		}

	protected SoundEvent func_184639_G()
		{
		return HSounds.DIPSAS_HISS;
		}

	protected SoundEvent func_184601_bQ(DamageSource src)
		{
		return HSounds.DIPSAS_HISS;
		}

	protected SoundEvent func_184615_bR()
		{
		return SoundEvents.field_187795_eZ;
		}

	protected float func_70647_i()
		{
		// nextFloat is in [0, 1), so the pitch falls between 1.3 and just under 1.5.
		return 1.3F + field_70146_Z.nextFloat() * 0.2F;
		}

	public int func_70627_aG()
		{
		return 200;
		}

	protected ResourceLocation func_184647_J()
		{
		return HContent.LOOT_DIPSAS;
		}

	protected boolean func_70692_ba()
		{
		// Matches the persistence set by setHarmless: only hostile mobs may despawn.
		return !harmless();
		}

	public void func_70014_b(NBTTagCompound tag)
		{
		super.func_70014_b(tag);
		tag.func_74757_a("Harmless", harmless());
		}

	public void func_70037_a(NBTTagCompound tag)
		{
		super.func_70037_a(tag);
		// Restoring through setHarmless re-applies the cleared target and persistence to a loaded
		// harmless mob.
		setHarmless(tag.func_74767_n("Harmless"));
		}

	public boolean wouldTarget(EntityPlayer player)
		{
		// A tolerance of 99 still gets the player targeted, while 100 or more is ignored.
		return player != null && !harmless() && HData.venomTolerance(player) < 100;
		}

	}
