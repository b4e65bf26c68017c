// Stand-in for Minecraft 1.12.2's EntityAIHurtByTarget: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.util.math.AxisAlignedBB;

/** Targets whoever last hurt the owner; optionally calls nearby mobs of its class to help. */
public class EntityAIHurtByTarget extends EntityAITarget {
    private final boolean entityCallsForHelp;
    private int revengeTimerOld;
    private final Class<?>[] excludedReinforcementTypes;

    public EntityAIHurtByTarget(EntityCreature owner, boolean callsForHelp, Class<?>... excluded) {
        super(owner, true);
        entityCallsForHelp = callsForHelp;
        excludedReinforcementTypes = excluded;
        func_75248_a(1);
    }

    @Override
    public boolean func_75250_a() {
        int timer = field_75299_d.func_142015_aE();
        EntityLivingBase revenge = field_75299_d.func_70643_av();
        return timer != revengeTimerOld && revenge != null && func_75296_a(revenge, false);
    }

    @Override
    public void func_75249_e() {
        field_75299_d.func_70624_b(field_75299_d.func_70643_av());
        field_188509_g = field_75299_d.func_70638_az();
        revengeTimerOld = field_75299_d.func_142015_aE();
        field_188510_h = 300;
        if (entityCallsForHelp) func_190105_f();
        super.func_75249_e();
    }

    protected void func_190105_f() {
        double d = func_111175_f();
        AxisAlignedBB box = new AxisAlignedBB(field_75299_d.field_70165_t, field_75299_d.field_70163_u, field_75299_d.field_70161_v,
                field_75299_d.field_70165_t + 1.0D, field_75299_d.field_70163_u + 1.0D, field_75299_d.field_70161_v + 1.0D)
                .func_72314_b(d, 10.0D, d);
        for (EntityCreature c : field_75299_d.field_70170_p.func_72872_a(field_75299_d.getClass(), box)) {
            if (c == field_75299_d || c.func_70638_az() != null) continue;
            if (field_75299_d instanceof EntityTameable
                    && ((EntityTameable) field_75299_d).func_70902_q() != ((EntityTameable) c).func_70902_q()) continue;
            if (c.func_184191_r(field_75299_d.func_70643_av())) continue;
            boolean excluded = false;
            for (Class<?> k : excludedReinforcementTypes) if (k == c.getClass()) excluded = true;
            if (!excluded) func_179446_a(c, field_75299_d.func_70643_av());
        }
    }

    protected void func_179446_a(EntityCreature helper, EntityLivingBase target) {
        helper.func_70624_b(target);
    }
}
