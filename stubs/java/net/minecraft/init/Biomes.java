// Stand-in for Minecraft 1.12.2's Biomes: only what this mod uses.
package net.minecraft.init;

import net.minecraft.entity.monster.EntityHusk;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** A few vanilla biomes, registered under their vanilla names. */
public class Biomes {
    public static final Biome field_76771_b = make("ocean", new Biome.BiomeProperties("Ocean").func_185398_c(-1.0F).func_185400_d(0.1F));
    public static final Biome field_76772_c = make("plains", new Biome.BiomeProperties("Plains").func_185398_c(0.125F).func_185400_d(0.05F).func_185410_a(0.8F).func_185395_b(0.4F));
    public static final Biome field_76769_d = make("desert", new Biome.BiomeProperties("Desert").func_185398_c(0.125F).func_185400_d(0.05F).func_185410_a(2.0F).func_185395_b(0.0F).func_185396_a());
    public static final Biome field_76767_f = make("forest", new Biome.BiomeProperties("Forest").func_185410_a(0.7F).func_185395_b(0.8F));
    public static final Biome field_76787_r = make("beaches", new Biome.BiomeProperties("Beach").func_185398_c(0.0F).func_185400_d(0.025F).func_185410_a(0.8F).func_185395_b(0.4F));
    public static final Biome field_150575_M = make("deep_ocean", new Biome.BiomeProperties("Deep Ocean").func_185398_c(-1.8F).func_185400_d(0.1F));
    public static final Biome field_150583_P = make("birch_forest", new Biome.BiomeProperties("Birch Forest").func_185410_a(0.6F).func_185395_b(0.6F));
    public static final Biome field_150588_X = make("savanna", new Biome.BiomeProperties("Savanna").func_185398_c(0.125F).func_185400_d(0.05F).func_185410_a(1.2F).func_185395_b(0.0F).func_185396_a());

    static {
        field_76769_d.field_76752_A = Blocks.field_150354_m.func_176223_P();
        field_76769_d.field_76753_B = Blocks.field_150354_m.func_176223_P();
        field_76787_r.field_76752_A = Blocks.field_150354_m.func_176223_P();
        field_76787_r.field_76753_B = Blocks.field_150354_m.func_176223_P();
        for (Biome b : new Biome[]{field_76771_b, field_150575_M}) {
            b.field_76752_A = Blocks.field_150351_n.func_176223_P();
            b.field_76753_B = Blocks.field_150351_n.func_176223_P();
        }
        // deserts: mostly husks instead of zombies, as in the game
        java.util.List<Biome.SpawnListEntry> m = field_76769_d.func_76747_a(net.minecraft.entity.EnumCreatureType.MONSTER);
        // Vanilla also removes zombie villagers here and adds them back at weight 1.
        for (java.util.Iterator<Biome.SpawnListEntry> it = m.iterator(); it.hasNext(); )
            if (it.next().field_76300_b == EntityZombie.class) it.remove();
        m.add(new Biome.SpawnListEntry(EntityZombie.class, 19, 4, 4));
        m.add(new Biome.SpawnListEntry(EntityHusk.class, 80, 4, 4));
        // Vanilla deserts keep rabbits as creatures; here the desert's creature list ends empty.
        for (Biome b : new Biome[]{field_76771_b, field_150575_M, field_76787_r, field_76769_d})
            b.func_76747_a(net.minecraft.entity.EnumCreatureType.CREATURE).clear();
    }

    private static Biome make(String name, Biome.BiomeProperties props) {
        Biome b = new Biome(props);
        b.setRegistryName("minecraft", name);
        ForgeRegistries.BIOMES.register(b);
        return b;
    }
}
