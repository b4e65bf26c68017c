// Stand-in for Forge 14.23's EnumPlantType: only what this mod uses.
package net.minecraftforge.common;

public enum EnumPlantType {
    Plains, Desert, Beach, Cave, Water, Nether, Crop
}
