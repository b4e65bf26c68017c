// Stand-in for Minecraft 1.12.2's EnumRarity: only what this mod uses.
package net.minecraft.item;

import net.minecraft.util.text.TextFormatting;

public enum EnumRarity {
    COMMON(TextFormatting.WHITE, "Common"),
    UNCOMMON(TextFormatting.YELLOW, "Uncommon"),
    RARE(TextFormatting.AQUA, "Rare"),
    EPIC(TextFormatting.LIGHT_PURPLE, "Epic");

    public final TextFormatting field_77937_e;
    public final String field_77934_f;

    EnumRarity(TextFormatting color, String name) {
        field_77937_e = color;
        field_77934_f = name;
    }
}
