// Stand-in for Minecraft 1.12.2's EntityHorse: only what this mod uses.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class EntityHorse extends AbstractHorse {

    public EntityHorse(World world) {
        super(world);
    }

    /**
     * other is ignored; Minecraft breeds a mule with a donkey.
     */
    @Override
    public EntityHorse func_90011_a(EntityAgeable other) { return new EntityHorse(field_70170_p); }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/horse"); }
}
