// Stand-in for Minecraft 1.12.2's EntityAISwimming: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;
import net.minecraft.pathfinding.PathNavigateGround;

/** Keeps the entity afloat in water or lava by jumping. */
public class EntityAISwimming extends EntityAIBase {
    private final EntityLiving entity;

    public EntityAISwimming(EntityLiving e) {
        entity = e;
        func_75248_a(4);
        if (e.func_70661_as() instanceof PathNavigateGround) ((PathNavigateGround) e.func_70661_as()).func_179693_d(true);
    }

    @Override
    public boolean func_75250_a() { return entity.func_70090_H() || entity.func_180799_ab(); }

    @Override
    public void func_75246_d() {
        if (entity.func_70681_au().nextFloat() < 0.8F) entity.func_70683_ar().func_75660_a();
    }
}
