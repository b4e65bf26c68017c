// Stand-in for Minecraft 1.12.2's EntityAIWander: only what this mod uses.
package net.minecraft.entity.ai;

import java.util.Random;
import net.minecraft.entity.EntityCreature;
import net.minecraft.util.math.Vec3d;

/** Now and then (1 in executionChance, while not idle too long) walks to a random spot within 10
 *  blocks at its own height. */
public class EntityAIWander extends EntityAIBase {
    protected final EntityCreature field_75457_a;
    protected double field_75455_b, field_75456_c, field_75453_d;
    protected final double field_75454_e;
    protected int field_179481_f;
    protected boolean field_179482_g;

    public EntityAIWander(EntityCreature creature, double speed) {
        this(creature, speed, 120);
    }

    public EntityAIWander(EntityCreature creature, double speed, int chance) {
        field_75457_a = creature;
        field_75454_e = speed;
        field_179481_f = chance;
        func_75248_a(1);
    }

    @Override
    public boolean func_75250_a() {
        if (!field_179482_g) {
            if (field_75457_a.func_70654_ax() >= 100) return false;
            if (field_75457_a.func_70681_au().nextInt(field_179481_f) != 0) return false;
        }
        Vec3d v = func_190864_f();
        if (v == null) return false;
        field_75455_b = v.field_72450_a;
        field_75456_c = v.field_72448_b;
        field_75453_d = v.field_72449_c;
        field_179482_g = false;
        return true;
    }

    /**
     * Unlike Minecraft, this does not ask RandomPositionGenerator, which ranges 7 blocks up or
     * down, weighs path cost and can return null. Here the spot stays at the creature's floor
     * height and is never null.
     */
    protected Vec3d func_190864_f() {
        Random r = field_75457_a.func_70681_au();
        return new Vec3d(Math.floor(field_75457_a.field_70165_t) + r.nextInt(21) - 10 + 0.5D,
                Math.floor(field_75457_a.field_70163_u), Math.floor(field_75457_a.field_70161_v) + r.nextInt(21) - 10 + 0.5D);
    }

    @Override
    public boolean func_75253_b() { return !field_75457_a.func_70661_as().func_75500_f(); }

    @Override
    public void func_75249_e() {
        field_75457_a.func_70661_as().func_75492_a(field_75455_b, field_75456_c, field_75453_d, field_75454_e);
    }

    public void func_179480_f() { field_179482_g = true; }

    public void func_179479_b(int chance) { field_179481_f = chance; }
}
