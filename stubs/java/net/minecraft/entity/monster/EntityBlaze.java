// Stand-in for Minecraft 1.12.2's EntityBlaze: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A fiery flying mob (a spawner mob of the Lightfall's structures); no behaviour of its own here. */
public class EntityBlaze extends EntityMob {

    public EntityBlaze(World world) {
        super(world);
        func_70105_a(0.6F, 1.8F);
    }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/blaze"); }
}
