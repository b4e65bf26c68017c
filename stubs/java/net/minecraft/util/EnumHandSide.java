// Stand-in for Minecraft 1.12.2's EnumHandSide: only what this mod uses.
package net.minecraft.util;

public enum EnumHandSide {
    LEFT, RIGHT;

    public EnumHandSide func_188468_a() { return this == LEFT ? RIGHT : LEFT; }
}
