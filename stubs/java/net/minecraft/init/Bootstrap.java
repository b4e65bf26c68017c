// Stand-in for Minecraft 1.12.2's Bootstrap: only what this mod uses.
package net.minecraft.init;

import net.minecraft.entity.EntityList;
import net.minecraftforge.common.BiomeDictionary;

public class Bootstrap {
    private static boolean registered;

    /** Touches the vanilla holder classes once, so their content is made and registered under vanilla names. */
    public static synchronized void func_151354_b() {
        if (registered) return;
        registered = true;
        String[] holders = {
            "net.minecraft.init.SoundEvents", "net.minecraft.init.Blocks", "net.minecraft.init.Items",
            "net.minecraft.init.MobEffects", "net.minecraft.init.PotionTypes", "net.minecraft.init.Enchantments",
            "net.minecraft.init.Biomes", "net.minecraftforge.fml.common.registry.VillagerRegistry",
        };
        for (String name : holders) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla holder class " + name, e);
            }
        }
        BiomeDictionary.registerVanillaBiomes();
        EntityList.func_151514_a();
    }
}
