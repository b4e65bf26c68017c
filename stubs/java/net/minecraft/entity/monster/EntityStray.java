// Stand-in for Minecraft 1.12.2's EntityStray: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A frozen skeleton (a spawner mob of the Lightfall's structures); no behaviour of its own here. */
public class EntityStray extends AbstractSkeleton {

    public EntityStray(World world) {
        super(world);
    }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/stray"); }
}
