// Stand-in for Minecraft 1.12.2's EntityAIAttackMelee: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;

/** Walks to the attack target and hits it (attackEntityAsMob) when in reach, once a second. */
public class EntityAIAttackMelee extends EntityAIBase {
    protected EntityCreature field_75441_b;
    protected int field_75439_d;
    double field_75440_e;
    boolean field_75437_f;
    private int delayCounter;

    public EntityAIAttackMelee(EntityCreature creature, double speed, boolean useLongMemory) {
        field_75441_b = creature;
        field_75440_e = speed;
        field_75437_f = useLongMemory;
        func_75248_a(3);
    }

    @Override
    public boolean func_75250_a() {
        EntityLivingBase t = field_75441_b.func_70638_az();
        // Minecraft also starts without a path when the target is already in reach; here a path is
        // required.
        return t != null && t.func_70089_S() && field_75441_b.func_70661_as().func_75494_a(t) != null;
    }

    @Override
    public boolean func_75253_b() {
        EntityLivingBase t = field_75441_b.func_70638_az();
        if (t == null || !t.func_70089_S()) return false;
        if (!field_75437_f) return !field_75441_b.func_70661_as().func_75500_f();
        if (!field_75441_b.func_180485_d(new net.minecraft.util.math.BlockPos(t))) return false;
        return !(t instanceof EntityPlayer) || !EntityAITarget.invulnerable((EntityPlayer) t);
    }

    @Override
    public void func_75249_e() {
        field_75441_b.func_70661_as().func_75497_a(field_75441_b.func_70638_az(), field_75440_e);
        delayCounter = 0;
    }

    @Override
    public void func_75251_c() {
        EntityLivingBase t = field_75441_b.func_70638_az();
        if (t instanceof EntityPlayer && EntityAITarget.invulnerable((EntityPlayer) t)) field_75441_b.func_70624_b(null);
        field_75441_b.func_70661_as().func_75499_g();
    }

    @Override
    public void func_75246_d() {
        EntityLivingBase t = field_75441_b.func_70638_az();
        if (t == null) return;
        field_75441_b.func_70671_ap().func_75651_a(t, 30.0F, 30.0F);
        double d = field_75441_b.func_70092_e(t.field_70165_t, t.func_174813_aQ().field_72338_b, t.field_70161_v);
        --delayCounter;
        // Minecraft repaths only once the target has moved a block or on a 5% roll, and adds 10 or
        // 5 ticks beyond 32 or 16 blocks; this stub does neither.
        if ((field_75437_f || field_75441_b.func_70685_l(t)) && delayCounter <= 0) {
            delayCounter = 4 + field_75441_b.func_70681_au().nextInt(7);
            if (!field_75441_b.func_70661_as().func_75497_a(t, field_75440_e)) delayCounter += 15;
        }
        field_75439_d = Math.max(field_75439_d - 1, 0);
        func_190102_a(t, d);
    }

    protected void func_190102_a(EntityLivingBase target, double distSq) {
        if (distSq <= func_179512_a(target) && field_75439_d <= 0) {
            field_75439_d = 20;
            field_75441_b.func_184609_a(EnumHand.MAIN_HAND);
            field_75441_b.func_70652_k(target);
        }
    }

    protected double func_179512_a(EntityLivingBase target) {
        return field_75441_b.field_70130_N * 2.0F * field_75441_b.field_70130_N * 2.0F + target.field_70130_N;
    }
}
