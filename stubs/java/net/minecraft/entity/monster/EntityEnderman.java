// Stand-in for Minecraft 1.12.2's EntityEnderman: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A tall teleporting mob (a spawner mob of the Lightfall's structures); no behaviour of its own here. */
public class EntityEnderman extends EntityMob {

    public EntityEnderman(World world) {
        super(world);
        func_70105_a(0.6F, 2.9F);
    }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/enderman"); }
}
