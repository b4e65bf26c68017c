// Stand-in for Minecraft 1.12.2's Enchantments: only what this mod uses.
package net.minecraft.init;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Enchantments {
    public static final Enchantment field_180310_c;
    public static final Enchantment field_77329_d;
    public static final Enchantment field_180309_e;
    public static final Enchantment field_185297_d;
    public static final Enchantment field_180308_g;
    public static final Enchantment field_185298_f;
    public static final Enchantment field_185299_g;
    public static final Enchantment field_92091_k;
    public static final Enchantment field_185300_i;
    public static final Enchantment field_185301_j;
    public static final Enchantment field_190941_k;
    public static final Enchantment field_185302_k;
    public static final Enchantment field_185303_l;
    public static final Enchantment field_180312_n;
    public static final Enchantment field_180313_o;
    public static final Enchantment field_77334_n;
    public static final Enchantment field_185304_p;
    public static final Enchantment field_191530_r;
    public static final Enchantment field_185305_q;
    public static final Enchantment field_185306_r;
    public static final Enchantment field_185307_s;
    public static final Enchantment field_185308_t;
    public static final Enchantment field_185309_u;
    public static final Enchantment field_185310_v;
    public static final Enchantment field_185311_w;
    public static final Enchantment field_185312_x;
    public static final Enchantment field_151370_z;
    public static final Enchantment field_151369_A;
    public static final Enchantment field_185296_A;
    public static final Enchantment field_190940_C;

    static {
        // Registers the enchantments here on first use; vanilla instead throws a RuntimeException
        // if this class is read before Bootstrap has run.
        Enchantment.func_185257_f();
        field_180310_c = get("protection");
        field_77329_d = get("fire_protection");
        field_180309_e = get("feather_falling");
        field_185297_d = get("blast_protection");
        field_180308_g = get("projectile_protection");
        field_185298_f = get("respiration");
        field_185299_g = get("aqua_affinity");
        field_92091_k = get("thorns");
        field_185300_i = get("depth_strider");
        field_185301_j = get("frost_walker");
        field_190941_k = get("binding_curse");
        field_185302_k = get("sharpness");
        field_185303_l = get("smite");
        field_180312_n = get("bane_of_arthropods");
        field_180313_o = get("knockback");
        field_77334_n = get("fire_aspect");
        field_185304_p = get("looting");
        field_191530_r = get("sweeping");
        field_185305_q = get("efficiency");
        field_185306_r = get("silk_touch");
        field_185307_s = get("unbreaking");
        field_185308_t = get("fortune");
        field_185309_u = get("power");
        field_185310_v = get("punch");
        field_185311_w = get("flame");
        field_185312_x = get("infinity");
        field_151370_z = get("luck_of_the_sea");
        field_151369_A = get("lure");
        field_185296_A = get("mending");
        field_190940_C = get("vanishing_curse");
    }

    private static Enchantment get(String name) {
        // The looked-up value is returned unchecked, whereas vanilla throws IllegalStateException
        // for a name that is not in the registry.
        return ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("minecraft", name));
    }
}
