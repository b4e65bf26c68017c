// Stand-in for Minecraft 1.12.2's EntityHusk: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A desert zombie: does not burn in daylight. */
public class EntityHusk extends EntityZombie {

    public EntityHusk(World world) {
        super(world);
    }

    @Override
    protected boolean func_190730_o() { return false; }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/husk"); }
}
