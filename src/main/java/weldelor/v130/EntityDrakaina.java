/*
 * Boss monster that fights in melee and poisons whoever it bites. Between 4 and 20 blocks it also
 * spits EntityVenomSpit at its target from its server AI tick, paced by a cooldown field. A purple
 * boss bar mirrors its health each AI tick and is shown to tracking players. On death the server
 * counts the kill and grants the drakaina advancement to the killer and to nearby players.
 */
package weldelor.v130;

import java.util.List;

import weldelor.hillman.HAdv;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IRangedAttackMob;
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
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.BossInfoServer;
import net.minecraft.world.World;

public class EntityDrakaina extends EntityMob implements IRangedAttackMob {

	public static int spits = 0, bites = 0, slain = 0;

	/**
	 * Ticks left before the next spit; starting at 40 delays the first spit after creation.
	 */
	int spitCooldown = 40;
	private final BossInfoServer boss = new BossInfoServer(this.func_145748_c_(), BossInfo.Color.PURPLE, BossInfo.Overlay.PROGRESS);

	public EntityDrakaina(World world) {
		super(world);
		this.func_70105_a(0.9F, 2.4F);
		this.field_70728_aV = 50;
	}

	@Override
	protected void func_184651_r() {
		this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		// Melee chasing is an AI task, while spitting runs separately in func_70619_bc, so both
		// happen within one fight.
		this.field_70714_bg.func_75776_a(2, new EntityAIAttackMelee(this, 1.1D, false));
		this.field_70714_bg.func_75776_a(5, new EntityAIMoveTowardsRestriction(this, 1.0D));
		this.field_70714_bg.func_75776_a(7, new EntityAIWander(this, 0.8D));
		this.field_70714_bg.func_75776_a(8, new EntityAIWatchClosest(this, EntityPlayer.class, 12.0F));
		this.field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
		this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false, new Class[0]));
		this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, true));
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(80.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(6.0D);
		this.func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(6.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.26D);
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.6D);
	}

	@Override
	public boolean func_70652_k(Entity target) {
		boolean flag = super.func_70652_k(target);
		// Poison is added only after a landed hit on a living target: 140 ticks (seven seconds) at
		// amplifier 1, which is Poison II.
		if (flag && target instanceof EntityLivingBase) {
			((EntityLivingBase) target).func_70690_d(new PotionEffect(MobEffects.field_76436_u, 140, 1));
			++bites;
		}
		return flag;
	}

	@Override
	protected void func_70619_bc() {
		super.func_70619_bc();

		if (this.spitCooldown > 0) {
			--this.spitCooldown;
		}

		EntityLivingBase target = this.func_70638_az();
		// The distances are squared: 16 and 400 mean more than 4 and less than 20 blocks. A target
		// 10 blocks away (100) draws spit, while one at 3 blocks (9) is left to melee; line of
		// sight is also required.
		if (target != null && spitCooldown <= 0 && this.func_70068_e(target) > 16.0D && this.func_70068_e(target) < 400.0D && this.func_70685_l(target)) {
			this.func_82196_d(target, 1);
			this.spitCooldown = 50;
		}

		// The health fraction drives the bar, so 40 of 80 health shows it half full.
		boss.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());
	}

	@Override
	public void func_82196_d(EntityLivingBase target, float distanceFactor) {
		EntityVenomSpit spit = new EntityVenomSpit(field_70170_p, this);
		double d0 = target.field_70165_t - this.field_70165_t;
		double d1 = target.field_70161_v - this.field_70161_v;
		// Aims at half the target's eye height and adds a tenth of the horizontal distance as lift
		// against drop; at 10 blocks away the aim rises by 1.0.
		spit.func_70186_c(d0, (target.field_70163_u + (double) (target.func_70047_e() * 0.5F)) - spit.field_70163_u + Math.sqrt(d0 * d0 + d1 * d1) * 0.1D, d1, 1.3F, 4.0F);
		this.func_184185_a(SoundEvents.field_191255_dF, 1.0F, 0.6F);
		this.field_70170_p.func_72838_d(spit);
		++spits;
	}

	@Override
	public void func_184724_a(boolean swing) {
	}

	@Override
	public boolean func_70687_e(PotionEffect effectInstance) {
		// Immune to poison only; every other effect falls back to the normal check.
		return effectInstance.func_188419_a() == MobEffects.field_76436_u ? false : super.func_70687_e(effectInstance);
	}

	@Override
	public void func_184178_b(EntityPlayerMP player) {
		super.func_184178_b(player);
		// Adding and removing viewers here keeps the bar's player list in step with who tracks the
		// entity.
		this.boss.func_186760_a(player);
	}

	@Override
	public void func_184203_c(EntityPlayerMP player) {
		super.func_184203_c(player);
		this.boss.func_186761_b(player);
	}

	@Override
	public void func_70645_a(DamageSource source) {
		super.func_70645_a(source);
		// super runs on both sides, but counting kills and granting advancements happen only on
		// the server.
		if (this.field_70170_p.field_72995_K) {
			return;
		}

		++slain;
		if (source.func_76346_g() instanceof EntityPlayer) {
			// The killer is found through the true damage source, so a player who shot from beyond
			// the 24-block radius is still credited.
			HAdv.grant((EntityPlayer) source.func_76346_g(), "drakaina");
		}
		// The bounding box is grown by 24 on every side, and any player inside it is credited
		// whether or not they dealt damage.
		List<EntityPlayer> players = field_70170_p.func_72872_a(EntityPlayer.class, func_174813_aQ().func_186662_g(24D));
		for (EntityPlayer player : players) {
			HAdv.grant(player, "drakaina");
		}
	}

	@Override
	protected ResourceLocation func_184647_J() {
		return Stage5.LOOT_DRAKAINA;
	}

	@Override
	public boolean func_184222_aU() {
		return false;
	}

	@Override
	protected SoundEvent func_184639_G() {
		return SoundEvents.field_189106_R;
	}

	@Override
	protected SoundEvent func_184601_bQ(DamageSource source) {
		return SoundEvents.field_189106_R;
	}

	@Override
	protected SoundEvent func_184615_bR() {
		return SoundEvents.field_187525_aO;
	}

	@Override
	protected float func_70647_i() {
		// A fixed deep pitch for its sounds instead of the usual varied one.
		return 0.55F;
	}

}
