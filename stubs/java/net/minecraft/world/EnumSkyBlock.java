// Stand-in for Minecraft 1.12.2's EnumSkyBlock: only what this mod uses.
package net.minecraft.world;

public enum EnumSkyBlock {
    SKY(15), BLOCK(0);

    public final int field_77198_c;

    EnumSkyBlock(int def) { this.field_77198_c = def; }
}
