// Stand-in for Minecraft 1.12.2's IAnimals: only what this mod uses.
package net.minecraft.entity.passive;

/** Marker for creatures (animals, water mobs and mobs). */
public interface IAnimals {
}
