// Stand-in for Minecraft 1.12.2's PotionTypes: only what this mod uses.
package net.minecraft.init;

import net.minecraft.potion.PotionType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class PotionTypes {
    public static final PotionType field_185229_a;
    public static final PotionType field_185230_b;
    public static final PotionType field_185231_c;
    public static final PotionType field_185232_d;
    public static final PotionType field_185233_e;
    public static final PotionType field_185234_f;
    public static final PotionType field_185235_g;
    public static final PotionType field_185236_h;
    public static final PotionType field_185237_i;
    public static final PotionType field_185238_j;
    public static final PotionType field_185239_k;
    public static final PotionType field_185240_l;
    public static final PotionType field_185241_m;
    public static final PotionType field_185242_n;
    public static final PotionType field_185243_o;
    public static final PotionType field_185244_p;
    public static final PotionType field_185245_q;
    public static final PotionType field_185246_r;
    public static final PotionType field_185247_s;
    public static final PotionType field_185248_t;
    public static final PotionType field_185249_u;
    public static final PotionType field_185250_v;
    public static final PotionType field_185251_w;
    public static final PotionType field_185252_x;
    public static final PotionType field_185253_y;
    public static final PotionType field_185254_z;
    public static final PotionType field_185218_A;
    public static final PotionType field_185219_B;
    public static final PotionType field_185220_C;
    public static final PotionType field_185221_D;
    public static final PotionType field_185222_E;
    public static final PotionType field_185223_F;
    public static final PotionType field_185224_G;
    public static final PotionType field_185225_H;
    public static final PotionType field_185226_I;
    public static final PotionType field_185227_J;

    static {
        // Fills the potion registry itself before the lookups below, whereas vanilla throws a
        // RuntimeException if the class is loaded before the game bootstrap has run.
        PotionType.func_185175_b();
        field_185229_a = get("empty");
        field_185230_b = get("water");
        field_185231_c = get("mundane");
        field_185232_d = get("thick");
        field_185233_e = get("awkward");
        field_185234_f = get("night_vision");
        field_185235_g = get("long_night_vision");
        field_185236_h = get("invisibility");
        field_185237_i = get("long_invisibility");
        field_185238_j = get("leaping");
        field_185239_k = get("long_leaping");
        field_185240_l = get("strong_leaping");
        field_185241_m = get("fire_resistance");
        field_185242_n = get("long_fire_resistance");
        field_185243_o = get("swiftness");
        field_185244_p = get("long_swiftness");
        field_185245_q = get("strong_swiftness");
        field_185246_r = get("slowness");
        field_185247_s = get("long_slowness");
        field_185248_t = get("water_breathing");
        field_185249_u = get("long_water_breathing");
        field_185250_v = get("healing");
        field_185251_w = get("strong_healing");
        field_185252_x = get("harming");
        field_185253_y = get("strong_harming");
        field_185254_z = get("poison");
        field_185218_A = get("long_poison");
        field_185219_B = get("strong_poison");
        field_185220_C = get("regeneration");
        field_185221_D = get("long_regeneration");
        field_185222_E = get("strong_regeneration");
        field_185223_F = get("strength");
        field_185224_G = get("long_strength");
        field_185225_H = get("strong_strength");
        field_185226_I = get("weakness");
        field_185227_J = get("long_weakness");
    }

    private static PotionType get(String name) {
        // Returns whatever the registry gives, with no check. Vanilla throws IllegalStateException
        // when a name is unknown or has already been requested.
        return ForgeRegistries.POTION_TYPES.getValue(new ResourceLocation("minecraft", name));
    }
}
