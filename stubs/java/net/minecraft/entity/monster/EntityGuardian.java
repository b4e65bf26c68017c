// Stand-in for Minecraft 1.12.2's EntityGuardian: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A sea guardian (a spawner mob of the Lightfall's structures); no behaviour of its own here. */
public class EntityGuardian extends EntityMob {

    public EntityGuardian(World world) {
        super(world);
        func_70105_a(0.85F, 0.85F);
    }

    /** isNotColliding: a sea creature, so water around it is no obstacle (only solid blocks are) */
    @Override
    public boolean func_70058_J() {
        return field_70170_p.func_184144_a(this, func_174813_aQ()).isEmpty();
    }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/guardian"); }
}
