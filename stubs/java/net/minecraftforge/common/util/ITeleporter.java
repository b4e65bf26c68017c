// Stand-in for Forge 14.23's ITeleporter: only what this mod uses.
package net.minecraftforge.common.util;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public interface ITeleporter {
    void placeEntity(World world, Entity entity, float yaw);

    /**
     * Always false in this stub; Forge's is true for the vanilla Teleporter class.
     */
    default boolean isVanilla() {
        return false;
    }
}
