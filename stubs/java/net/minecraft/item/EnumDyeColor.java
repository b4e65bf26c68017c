// Stand-in for Minecraft 1.12.2's EnumDyeColor: only what this mod uses.
package net.minecraft.item;

import net.minecraft.util.IStringSerializable;

public enum EnumDyeColor implements IStringSerializable {
    WHITE("white", "white", 16383998),
    ORANGE("orange", "orange", 16351261),
    MAGENTA("magenta", "magenta", 13061821),
    LIGHT_BLUE("light_blue", "lightBlue", 3847130),
    YELLOW("yellow", "yellow", 16701501),
    LIME("lime", "lime", 8439583),
    PINK("pink", "pink", 15961002),
    GRAY("gray", "gray", 4673362),
    SILVER("silver", "silver", 10329495),
    CYAN("cyan", "cyan", 1481884),
    PURPLE("purple", "purple", 8991416),
    BLUE("blue", "blue", 3949738),
    BROWN("brown", "brown", 8606770),
    GREEN("green", "green", 6192150),
    RED("red", "red", 11546150),
    BLACK("black", "black", 1908001);

    private final String name;
    private final String unlocalizedName;
    private final int colorValue;

    EnumDyeColor(String name, String unlocalizedName, int color) {
        this.name = name;
        this.unlocalizedName = unlocalizedName;
        this.colorValue = color;
    }

    public int func_176765_a() { return ordinal(); }
    public int func_176767_b() { return 15 - ordinal(); }
    public String func_176762_d() { return unlocalizedName; }
    public int func_193350_e() { return colorValue; }
    public String func_176610_l() { return name; }
    public String toString() { return unlocalizedName; }

    public static EnumDyeColor func_176766_a(int dyeDamage) { return values()[15 - (dyeDamage & 15)]; }
    /**
     * Masks input with & 15, so 17 gives ORANGE; vanilla maps any out-of-range value to index 0.
     * func_176766_a masks the same way.
     */
    public static EnumDyeColor func_176764_b(int meta) { return values()[meta & 15]; }
}
