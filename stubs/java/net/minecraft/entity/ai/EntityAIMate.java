// Stand-in for Minecraft 1.12.2's EntityAIMate: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.world.World;

/** An animal in love walks to a nearby partner in love; after 60 ticks close together they have a
 *  baby (age -24000) and both wait 6000 ticks. */
public class EntityAIMate extends EntityAIBase {
    private final EntityAnimal animal;
    private final Class<? extends EntityAnimal> mateClass;
    World field_75394_a;
    private EntityAnimal targetMate;
    int field_75392_b;
    double field_75393_c;

    public EntityAIMate(EntityAnimal a, double speed) {
        this(a, speed, a.getClass());
    }

    public EntityAIMate(EntityAnimal a, double speed, Class<? extends EntityAnimal> cls) {
        animal = a;
        field_75394_a = a.field_70170_p;
        mateClass = cls;
        field_75393_c = speed;
        func_75248_a(3);
    }

    @Override
    public boolean func_75250_a() {
        if (!animal.func_70880_s()) return false;
        targetMate = getNearbyMate();
        return targetMate != null;
    }

    @Override
    public boolean func_75253_b() {
        return targetMate.func_70089_S() && targetMate.func_70880_s() && field_75392_b < 60;
    }

    @Override
    public void func_75251_c() {
        targetMate = null;
        field_75392_b = 0;
    }

    @Override
    public void func_75246_d() {
        animal.func_70671_ap().func_75651_a(targetMate, 10.0F, animal.func_70646_bf());
        animal.func_70661_as().func_75497_a(targetMate, field_75393_c);
        ++field_75392_b;
        if (field_75392_b >= 60 && animal.func_70068_e(targetMate) < 9.0D) func_75388_i();
    }

    private EntityAnimal getNearbyMate() {
        double best = Double.MAX_VALUE;
        EntityAnimal found = null;
        for (EntityAnimal a : field_75394_a.func_72872_a(mateClass, animal.func_174813_aQ().func_186662_g(8.0D))) {
            if (animal.func_70878_b(a) && animal.func_70068_e(a) < best) {
                found = a;
                best = animal.func_70068_e(a);
            }
        }
        return found;
    }

    private void func_75388_i() {
        EntityAgeable child = animal.func_90011_a(targetMate);
        if (child == null) return;
        animal.func_70873_a(6000);
        targetMate.func_70873_a(6000);
        animal.func_70875_t();
        targetMate.func_70875_t();
        child.func_70873_a(-24000);
        child.func_70012_b(animal.field_70165_t, animal.field_70163_u, animal.field_70161_v, 0.0F, 0.0F);
        // With Forge, Minecraft also fires a baby spawn event, credits the breeding player's stat
        // and advancement, and drops 1 to 7 experience if mob loot is on; this stub does none of
        // these.
        field_75394_a.func_72838_d(child);
    }
}
