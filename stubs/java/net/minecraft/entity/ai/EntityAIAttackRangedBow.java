// Stand-in for Minecraft 1.12.2's EntityAIAttackRangedBow: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.item.ItemBow;

/** With a bow (any ItemBow, as Forge) in hand: approaches to range, draws 20 ticks, shoots at full
 *  pull, waits the cooldown. */
public class EntityAIAttackRangedBow<T extends EntityMob & IRangedAttackMob> extends EntityAIBase {
    private final T entity;
    private final double moveSpeedAmp;
    private int attackCooldown;
    private final float maxAttackDistance;
    private int attackTime = -1;
    private int seeTime;
    private int drawTicks = -1;

    public EntityAIAttackRangedBow(T mob, double speed, int cooldown, float maxDistance) {
        entity = mob;
        moveSpeedAmp = speed;
        attackCooldown = cooldown;
        maxAttackDistance = maxDistance * maxDistance;
        func_75248_a(3);
    }

    public void func_189428_b(int cooldown) { attackCooldown = cooldown; }

    @Override
    public boolean func_75250_a() {
        return entity.func_70638_az() != null && func_188498_f();
    }

    protected boolean func_188498_f() {
        return !entity.func_184614_ca().func_190926_b() && entity.func_184614_ca().func_77973_b() instanceof ItemBow;
    }

    @Override
    public boolean func_75253_b() {
        return (func_75250_a() || !entity.func_70661_as().func_75500_f()) && func_188498_f();
    }

    @Override
    public void func_75249_e() {
        entity.func_184724_a(true);
    }

    @Override
    public void func_75251_c() {
        entity.func_184724_a(false);
        seeTime = 0;
        attackTime = -1;
        drawTicks = -1;
    }

    @Override
    public void func_75246_d() {
        EntityLivingBase t = entity.func_70638_az();
        if (t == null) return;
        double d = entity.func_70092_e(t.field_70165_t, t.func_174813_aQ().field_72338_b, t.field_70161_v);
        boolean see = entity.func_70685_l(t);
        if (see != seeTime > 0) seeTime = 0;
        seeTime = see ? seeTime + 1 : seeTime - 1;
        if (d <= maxAttackDistance && seeTime >= 20) entity.func_70661_as().func_75499_g();
        else entity.func_70661_as().func_75497_a(t, moveSpeedAmp);
        // Minecraft strafes around the target once in range; this stub only stops.
        entity.func_70671_ap().func_75651_a(t, 30.0F, 30.0F);
        if (drawTicks >= 0) {
            if (!see && seeTime < -60) {
                drawTicks = -1;
            } else if (see && ++drawTicks >= 20) {
                drawTicks = -1;
                // Minecraft draws by making the bow the active hand item and reads the pull from
                // its use count; this stub keeps its own tick count and passes a fixed 1.0.
                entity.func_82196_d(t, 1.0F);
                attackTime = attackCooldown;
            }
        } else if (--attackTime <= 0 && seeTime >= -60) {
            drawTicks = 0;
        }
    }
}
