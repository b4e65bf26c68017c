/*
 * A melee mob that stays neutral because its only targeting task answers damage, and a player who
 * hurts it is also made its target at once. Each living tick advances a wing phase, caps the fall
 * speed while airborne and, on the client, asks the proxy for goo drips. Its hits add slowness,
 * falls do no damage, and a roll scaled by Looting drops Theriac. Spawning replaces the usual
 * checks with a chance, an island-top block test and a local cap.
 */
package weldelor;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The land medusa, the winged purple-haired angels of the Lightfall islands: neutral until
 * struck, sticky with goo, gliding down on their wings, and sometimes carrying Theriac.
 */
public class EntityLandMedusa extends EntityMob {

    /** Wing beat, in radians. */
    public float wingPhase, prevWingPhase;

    public EntityLandMedusa(World world) {
        super(world);
        func_70105_a(0.6F, 1.95F);
    }

    @Override
    protected void func_184651_r() {
        // No task seeks out players, so attacks start only from the hurt-by-target task or the
        // damage override.
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(2, new EntityAIAttackMelee(this, 1.0D, false));
        field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 0.8D));
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(3.0D);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        prevWingPhase = wingPhase;
        // The wings beat faster in the air: 0.45 radians a tick against 0.1 on the ground.
        wingPhase += field_70122_E ? 0.1F : 0.45F;
        // Capping downward speed at 0.2 a tick is the glide, and the fall hook below then drops
        // any damage.
        if (field_70181_x < -0.2D && !field_70122_E) field_70181_x = -0.2D; // glides
        if (field_70170_p.field_72995_K) WeldeLor.proxy.gooDrip(this);
    }

    /** Gliders take no fall damage. */
    @Override
    public void func_180430_e(float distance, float damageMultiplier) {
    }

    /** Neutral until struck: whoever hurts her is her target at once. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Creative players are not targeted, and nothing changes when the damage was refused.
        boolean hurt = super.func_70097_a(source, amount);
        Entity by = source.func_76346_g();
        if (hurt && by instanceof EntityPlayer && !((EntityPlayer) by).field_71075_bZ.field_75098_d)
            func_70624_b((EntityPlayer) by);
        return hurt;
    }

    /** Sticky goo: a hit slows. */
    @Override
    public boolean func_70652_k(Entity target) {
        boolean hit = super.func_70652_k(target);
        if (hit && target instanceof EntityLivingBase)
            ((EntityLivingBase) target).func_70690_d(new PotionEffect(MobEffects.field_76421_d, 80, 1));
        return hit;
    }

    /** A Bottle of Theriac: theriacDropChance, plus theriacLootingBonus a level of Looting. */
    @Override
    protected void func_70628_a(boolean recentlyHit, int looting) {
        // Example: with a chance of 0.05 and a bonus of 0.02, Looting II gives 0.05 + 2 * 0.02 =
        // 0.09.
        if (field_70146_Z.nextDouble() < LTConfig.theriacDropChance + looting * LTConfig.theriacLootingBonus)
            func_70099_a(new ItemStack(ModContent.THERIAC), 0.0F);
    }

    /** Island tops only (star grass or duskstone underfoot, dry), rare, and few together. */
    @Override
    public boolean func_70601_bi() {
        // The cheap random check runs first, so most attempts end before any block lookup; the
        // vanilla light-level rule does not apply because super is not called.
        if (field_70146_Z.nextDouble() >= LTConfig.landMedusaSpawnChance) return false;
        BlockPos feet = new BlockPos(this);
        Block under = field_70170_p.func_180495_p(feet.func_177977_b()).func_177230_c();
        if (under != ModContent.STAR_GRASS && under != ModContent.DUSKSTONE) return false;
        // Water or lava at the feet rules the spot out.
        if (field_70170_p.func_180495_p(feet).func_185904_a().func_76224_d()) return false;
        // Counts every land medusa in a box grown 32 blocks each way, about 65 blocks across.
        return field_70170_p.func_72872_a(EntityLandMedusa.class,
                new AxisAlignedBB(feet).func_186662_g(32.0D)).size() < LTConfig.landMedusaLocalCap;
    }

}
