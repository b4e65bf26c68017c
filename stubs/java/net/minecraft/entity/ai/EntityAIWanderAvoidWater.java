// Stand-in for Minecraft 1.12.2's EntityAIWanderAvoidWater: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityCreature;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;

/** Wanders like EntityAIWander but picks spots that are not water (a few tries). */
public class EntityAIWanderAvoidWater extends EntityAIWander {
    protected final float field_190865_h;

    public EntityAIWanderAvoidWater(EntityCreature creature, double speed) {
        this(creature, speed, 0.001F);
    }

    public EntityAIWanderAvoidWater(EntityCreature creature, double speed, float probability) {
        super(creature, speed);
        field_190865_h = probability;
    }

    @Override
    protected Vec3d func_190864_f() {
        for (int i = 0; i < 10; i++) {
            Vec3d v = super.func_190864_f();
            if (field_75457_a.field_70170_p.func_180495_p(new BlockPos(v.field_72450_a, v.field_72448_b, v.field_72449_c))
                    .func_185904_a() != Material.field_151586_h) return v;
        }
        return null;
    }
}
