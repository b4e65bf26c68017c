// Stand-in for Minecraft 1.12.2's IMob: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.entity.passive.IAnimals;

/** Marker for hostile mobs. */
public interface IMob extends IAnimals {
}
