// Stand-in for Minecraft 1.12.2's TextFormatting: only what this mod uses.
package net.minecraft.util.text;

public enum TextFormatting {
    BLACK('0', false), DARK_BLUE('1', false), DARK_GREEN('2', false), DARK_AQUA('3', false), DARK_RED('4', false),
    DARK_PURPLE('5', false), GOLD('6', false), GRAY('7', false), DARK_GRAY('8', false), BLUE('9', false),
    GREEN('a', false), AQUA('b', false), RED('c', false), LIGHT_PURPLE('d', false), YELLOW('e', false), WHITE('f', false),
    OBFUSCATED('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true), ITALIC('o', true),
    RESET('r', false);

    private final char code;
    private final boolean fancy;

    TextFormatting(char code, boolean fancy) {
        this.code = code;
        this.fancy = fancy;
    }

    public boolean func_96301_b() { return !fancy && this != RESET; }

    public String func_96297_d() { return name().toLowerCase(java.util.Locale.ROOT); }

    /**
     * This lookup needs the exact lower-case name; the game's lookup lowercases the name and drops
     * non-letters, so "DARK_BLUE" also matches there.
     */
    public static TextFormatting func_96300_b(String friendlyName) {
        for (TextFormatting f : values()) if (f.func_96297_d().equals(friendlyName)) return f;
        return null;
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
