// Stand-in for Minecraft 1.12.2's EntityAIAttackRanged: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IRangedAttackMob;

/** Closes in until the target is seen within range, then fires attackEntityWithRangedAttack on a timer. */
public class EntityAIAttackRanged extends EntityAIBase {
    private final EntityLiving entityHost;
    private final IRangedAttackMob rangedAttackEntityHost;
    private EntityLivingBase attackTarget;
    private int rangedAttackTime = -1;
    private final double entityMoveSpeed;
    private int seeTime;
    private final int attackIntervalMin, maxRangedAttackTime;
    private final float attackRadius, maxAttackDistance;

    public EntityAIAttackRanged(IRangedAttackMob attacker, double speed, int maxAttackTime, float maxAttackDistance) {
        this(attacker, speed, maxAttackTime, maxAttackTime, maxAttackDistance);
    }

    public EntityAIAttackRanged(IRangedAttackMob attacker, double speed, int minAttackTime, int maxAttackTime, float maxAttackDistance) {
        if (!(attacker instanceof EntityLivingBase)) throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
        rangedAttackEntityHost = attacker;
        entityHost = (EntityLiving) attacker;
        entityMoveSpeed = speed;
        attackIntervalMin = minAttackTime;
        maxRangedAttackTime = maxAttackTime;
        attackRadius = maxAttackDistance;
        this.maxAttackDistance = maxAttackDistance * maxAttackDistance;
        func_75248_a(3);
    }

    @Override
    public boolean func_75250_a() {
        EntityLivingBase t = entityHost.func_70638_az();
        if (t == null) return false;
        attackTarget = t;
        return true;
    }

    @Override
    public boolean func_75253_b() {
        return func_75250_a() || !entityHost.func_70661_as().func_75500_f();
    }

    @Override
    public void func_75251_c() {
        attackTarget = null;
        seeTime = 0;
        rangedAttackTime = -1;
    }

    @Override
    public void func_75246_d() {
        // A null target makes this stub skip the tick quietly, unlike Minecraft, whose update
        // reads the target's position with no null check and so would throw.
        if (attackTarget == null) return;
        double d = entityHost.func_70092_e(attackTarget.field_70165_t, attackTarget.func_174813_aQ().field_72338_b, attackTarget.field_70161_v);
        boolean see = entityHost.func_70685_l(attackTarget);
        seeTime = see ? seeTime + 1 : 0;
        if (d <= maxAttackDistance && seeTime >= 20) entityHost.func_70661_as().func_75499_g();
        else entityHost.func_70661_as().func_75497_a(attackTarget, entityMoveSpeed);
        entityHost.func_70671_ap().func_75651_a(attackTarget, 30.0F, 30.0F);
        float f = (float) Math.sqrt(d) / attackRadius;
        if (--rangedAttackTime == 0) {
            if (!see) return;
            rangedAttackEntityHost.func_82196_d(attackTarget, Math.max(0.1F, Math.min(1.0F, f)));
            rangedAttackTime = (int) Math.floor(f * (maxRangedAttackTime - attackIntervalMin) + attackIntervalMin);
        } else if (rangedAttackTime < 0) {
            rangedAttackTime = (int) Math.floor(f * (maxRangedAttackTime - attackIntervalMin) + attackIntervalMin);
        }
    }
}
