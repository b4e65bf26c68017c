/*
 * Hostile archer that spawns rarely, with no other huntress within 48 blocks, and usually rides a
 * horse. Initial spawn equips a Stage3.SCYTHIAN_BOW and may create a tamed adult horse to ride.
 * The bow task then calls func_82196_d, which looses EntityToxiconArrow shots whose spread and
 * damage scale with world difficulty.
 */
package weldelor.v130;

import java.util.List;

import weldelor.LTConfig;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackRangedBow;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

public class EntityHuntress extends EntityMob implements IRangedAttackMob {

	public static int shots = 0, mounted = 0;

	public EntityHuntress(World world) {
		super(world);
		this.func_70105_a(0.6F, 1.95F);
	}

	@Override
	protected void func_184651_r() {
		this.field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
		// Moves at speed 1.0, waits 20 ticks between shots and engages within 18 blocks.
		this.field_70714_bg.func_75776_a(3, new EntityAIAttackRangedBow(this, 1.0D, 20, 18.0F));
		this.field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 1.0D));
		this.field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 12.0F));
		this.field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
		this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false, new Class[0]));
		this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, true));
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(24.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.28D);
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32.0D);
	}

	@Override
	public IEntityLivingData func_180482_a(DifficultyInstance difficulty, IEntityLivingData data) {
		data = super.func_180482_a(difficulty, data);
		this.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Stage3.SCYTHIAN_BOW));
		// A drop chance of 0 keeps the bow from dropping on death.
		this.func_184642_a(EntityEquipmentSlot.MAINHAND, 0F);
		// nextInt(4) != 0 holds for three of the four values, so about three quarters start
		// mounted.
		if (!field_70170_p.field_72995_K && field_70146_Z.nextInt(4) != 0) this.mount();
		return data;
	}

	public boolean mount() {
		EntityHorse mount = new EntityHorse(field_70170_p);
		mount.func_70012_b(this.field_70165_t, this.field_70163_u, this.field_70161_v, this.field_70177_z, 0F);
		// The horse gets normal spawn setup for the local difficulty, then is made tamed and adult
		// (growing age 0) before it joins the world.
		mount.func_180482_a(this.field_70170_p.func_175649_E(func_180425_c()), null);
		mount.func_110234_j(true);
		mount.func_70873_a(0);
		field_70170_p.func_72838_d(mount);
		// Riding starts only once the horse is spawned; the counter rises only on success.
		boolean flag = this.func_184220_m(mount);
		if (flag) ++mounted;
		return flag;
	}

	@Override
	public boolean func_70601_bi() {
		// A weight of zero or less disables spawning; otherwise huntressSpawnChance is the pass
		// rate, so 0.2 lets about one attempt in five through.
		if (LTConfig.v130.huntressWeight <= 0 || field_70146_Z.nextDouble() >= LTConfig.v130.huntressSpawnChance) return false;
		List<EntityHuntress> nearby = this.field_70170_p.func_72872_a(EntityHuntress.class, this.func_174813_aQ().func_186662_g(48D));
		if (!nearby.isEmpty()) return false;

		// super is not called, so no light test runs here; spawning needs only a non-peaceful
		// world and space free of blocks and entities.
		return this.field_70170_p.func_175659_aa() != EnumDifficulty.PEACEFUL && this.field_70170_p.func_184144_a(this, this.func_174813_aQ()).isEmpty() && this.field_70170_p.func_72917_a(this.func_174813_aQ(), this);
	}

	@Override
	protected boolean func_70814_o() {
		return true;
	}

	@Override
	public void func_82196_d(EntityLivingBase target, float distanceFactor) {
		EntityToxiconArrow arrow = new EntityToxiconArrow(field_70170_p, this);
		double dx = target.field_70165_t - field_70165_t;
		double dz = target.field_70161_v - field_70161_v;
		// Aims a third of the way up the target and adds a fifth of the horizontal distance as
		// lift (10 blocks adds 2.0). Inaccuracy is 10 minus three per difficulty id, giving 10, 7,
		// 4 and 1 from peaceful to hard.
		arrow.func_70186_c(dx, target.func_174813_aQ().field_72338_b + (double) (target.field_70131_O / 3.0F) - arrow.field_70163_u + (double) MathHelper.func_76133_a(dx * dx + dz * dz) * 0.2D, dz, 1.7F, (10 - this.field_70170_p.func_175659_aa().func_151525_a() * 3));
		// If the arrow's base damage were 2.0, on hard (id 3) with distanceFactor 1 this gives 1.6
		// + 0.5 + 0.33 = 2.43.
		arrow.func_70239_b(arrow.func_70242_d() * 0.8D + ((double) distanceFactor * 0.5D) + (double) this.field_70170_p.func_175659_aa().func_151525_a() * 0.11D);
		this.func_184185_a(SoundEvents.field_187866_fi, 1.0F, 1.0F / (this.field_70146_Z.nextFloat() * 0.4F + 0.8F));
		this.field_70170_p.func_72838_d(arrow);
		++shots;
	}

	@Override
	public void func_184724_a(boolean swing) {
	}

	@Override
	public double func_70033_W() {
		// Lowers her by 0.35 while she rides.
		return -0.35D;
	}

	@Override
	protected ResourceLocation func_184647_J() {
		return Stage3.LOOT_HUNTRESS;
	}

	@Override
	protected SoundEvent func_184601_bQ(DamageSource source) {
		return SoundEvents.field_187800_eb;
	}

	@Override
	protected SoundEvent func_184615_bR() {
		return SoundEvents.field_193786_de;
	}
}
