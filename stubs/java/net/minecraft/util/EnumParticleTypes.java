// Stand-in for Minecraft 1.12.2's EnumParticleTypes: only what this mod uses.
package net.minecraft.util;

// Only the particle types the mod names, with their vanilla names and ids.
public enum EnumParticleTypes {
    WATER_BUBBLE("bubble", 4, 0), WATER_SPLASH("splash", 5, 0), SUSPENDED_DEPTH("depthsuspend", 8, 0),
    SMOKE_NORMAL("smoke", 11, 0), SMOKE_LARGE("largesmoke", 12, 0), SPELL_MOB("mobSpell", 15, 0),
    SPELL_MOB_AMBIENT("mobSpellAmbient", 16, 0), SPELL_WITCH("witchMagic", 17, 0), VILLAGER_HAPPY("happyVillager", 21, 0),
    NOTE("note", 23, 0), PORTAL("portal", 24, 0), ENCHANTMENT_TABLE("enchantmenttable", 25, 0), FLAME("flame", 26, 0),
    REDSTONE("reddust", 30, 0), SLIME("slime", 33, 0), HEART("heart", 34, 0), ITEM_CRACK("iconcrack", 36, 2),
    END_ROD("endRod", 43, 0), DAMAGE_INDICATOR("damageIndicator", 44, 0);

    private final String name;
    private final int id, argumentCount;

    EnumParticleTypes(String name, int id, int argumentCount) {
        this.name = name;
        this.id = id;
        this.argumentCount = argumentCount;
    }

    public String func_179346_b() { return name; }

    public int func_179348_c() { return id; }

    public int func_179345_d() { return argumentCount; }

    /**
     * Searches only the types listed here, so an id Minecraft knows but this enum omits gives
     * null, where Minecraft returns that particle type.
     */
    public static EnumParticleTypes func_179342_a(int id) {
        for (EnumParticleTypes t : values()) if (t.id == id) return t;
        return null;
    }
}
