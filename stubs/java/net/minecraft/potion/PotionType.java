// Stand-in for Minecraft 1.12.2's PotionType: only what this mod uses.
package net.minecraft.potion;

import com.google.common.collect.ImmutableList;
import java.util.List;
import net.minecraft.init.MobEffects;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class PotionType extends IForgeRegistryEntry.Impl<PotionType> {
    private final String baseName;
    private final ImmutableList<PotionEffect> effects;

    public PotionType(PotionEffect... effects) { this(null, effects); }

    public PotionType(String baseName, PotionEffect... effects) {
        this.baseName = baseName;
        this.effects = ImmutableList.copyOf(effects);
    }

    // unknown names give the "empty" type, as the defaulted vanilla registry does
    public static PotionType func_185168_a(String name) {
        // The vanilla types are registered on the first lookup here, while Minecraft registers
        // them once during bootstrap.
        func_185175_b();
        ResourceLocation rl = new ResourceLocation(name);
        if (ForgeRegistries.POTION_TYPES.containsKey(rl)) return ForgeRegistries.POTION_TYPES.getValue(rl);
        return ForgeRegistries.POTION_TYPES.getValue(new ResourceLocation("empty"));
    }

    public String func_185174_b(String prefix) {
        if (baseName != null) return prefix + baseName;
        ResourceLocation rl = getRegistryName();
        // A type with neither a base name nor a registry name gives the prefix plus empty here,
        // where Minecraft would fail on the missing name.
        return prefix + (rl == null ? "empty" : rl.func_110623_a());
    }

    public List<PotionEffect> func_185170_a() { return effects; }

    public boolean func_185172_c() {
        for (PotionEffect e : effects) if (e.func_188419_a().func_76403_b()) return true;
        return false;
    }

    // ---- vanilla types, made once and registered under their vanilla names
    private static boolean registered;

    public static synchronized void func_185175_b() {
        if (registered) return;
        registered = true;
        Potion.func_188411_k();
        reg("empty", new PotionType());
        reg("water", new PotionType());
        reg("mundane", new PotionType());
        reg("thick", new PotionType());
        reg("awkward", new PotionType());
        reg("night_vision", new PotionType(new PotionEffect(MobEffects.field_76439_r, 3600)));
        reg("long_night_vision", new PotionType("night_vision", new PotionEffect(MobEffects.field_76439_r, 9600)));
        reg("invisibility", new PotionType(new PotionEffect(MobEffects.field_76441_p, 3600)));
        reg("long_invisibility", new PotionType("invisibility", new PotionEffect(MobEffects.field_76441_p, 9600)));
        reg("leaping", new PotionType(new PotionEffect(MobEffects.field_76430_j, 3600)));
        reg("long_leaping", new PotionType("leaping", new PotionEffect(MobEffects.field_76430_j, 9600)));
        reg("strong_leaping", new PotionType("leaping", new PotionEffect(MobEffects.field_76430_j, 1800, 1)));
        reg("fire_resistance", new PotionType(new PotionEffect(MobEffects.field_76426_n, 3600)));
        reg("long_fire_resistance", new PotionType("fire_resistance", new PotionEffect(MobEffects.field_76426_n, 9600)));
        reg("swiftness", new PotionType(new PotionEffect(MobEffects.field_76424_c, 3600)));
        reg("long_swiftness", new PotionType("swiftness", new PotionEffect(MobEffects.field_76424_c, 9600)));
        reg("strong_swiftness", new PotionType("swiftness", new PotionEffect(MobEffects.field_76424_c, 1800, 1)));
        reg("slowness", new PotionType(new PotionEffect(MobEffects.field_76421_d, 1800)));
        reg("long_slowness", new PotionType("slowness", new PotionEffect(MobEffects.field_76421_d, 4800)));
        reg("water_breathing", new PotionType(new PotionEffect(MobEffects.field_76427_o, 3600)));
        reg("long_water_breathing", new PotionType("water_breathing", new PotionEffect(MobEffects.field_76427_o, 9600)));
        reg("healing", new PotionType(new PotionEffect(MobEffects.field_76432_h, 1)));
        reg("strong_healing", new PotionType("healing", new PotionEffect(MobEffects.field_76432_h, 1, 1)));
        reg("harming", new PotionType(new PotionEffect(MobEffects.field_76433_i, 1)));
        reg("strong_harming", new PotionType("harming", new PotionEffect(MobEffects.field_76433_i, 1, 1)));
        reg("poison", new PotionType(new PotionEffect(MobEffects.field_76436_u, 900)));
        reg("long_poison", new PotionType("poison", new PotionEffect(MobEffects.field_76436_u, 1800)));
        reg("strong_poison", new PotionType("poison", new PotionEffect(MobEffects.field_76436_u, 432, 1)));
        reg("regeneration", new PotionType(new PotionEffect(MobEffects.field_76428_l, 900)));
        reg("long_regeneration", new PotionType("regeneration", new PotionEffect(MobEffects.field_76428_l, 1800)));
        reg("strong_regeneration", new PotionType("regeneration", new PotionEffect(MobEffects.field_76428_l, 450, 1)));
        reg("strength", new PotionType(new PotionEffect(MobEffects.field_76420_g, 3600)));
        reg("long_strength", new PotionType("strength", new PotionEffect(MobEffects.field_76420_g, 9600)));
        reg("strong_strength", new PotionType("strength", new PotionEffect(MobEffects.field_76420_g, 1800, 1)));
        reg("weakness", new PotionType(new PotionEffect(MobEffects.field_76437_t, 1800)));
        reg("long_weakness", new PotionType("weakness", new PotionEffect(MobEffects.field_76437_t, 4800)));
        reg("luck", new PotionType("luck", new PotionEffect(MobEffects.field_188425_z, 6000)));
    }

    private static void reg(String name, PotionType t) {
        t.setRegistryName(new ResourceLocation("minecraft", name));
        ForgeRegistries.POTION_TYPES.register(t);
    }
}
