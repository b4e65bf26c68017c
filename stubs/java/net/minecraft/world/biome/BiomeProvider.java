// Stand-in for Minecraft 1.12.2's BiomeProvider: only what this mod uses.
package net.minecraft.world.biome;

import java.util.List;
import java.util.Random;

import net.minecraft.init.Biomes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.ChunkGeneratorOverworld;
import net.minecraft.world.storage.WorldInfo;

/**
 * The Overworld's biomes in a simple fixed pattern: sea and beach follow the plain terrain height,
 * land takes one of a few biomes per 256-block region.
 */
public class BiomeProvider {
    private static final Biome[] LAND = {Biomes.field_76772_c, Biomes.field_76767_f, Biomes.field_76769_d,
            Biomes.field_150583_P, Biomes.field_150588_X, Biomes.field_76772_c};
    private final long seed;

    protected BiomeProvider() { this.seed = 0L; }

    public BiomeProvider(WorldInfo info) { this.seed = info.func_76063_b(); }

    public Biome func_180631_a(BlockPos pos) { return func_180300_a(pos, null); }

    public Biome func_180300_a(BlockPos pos, Biome fallback) { return biomeAt(pos.func_177958_n(), pos.func_177952_p()); }

    /**
     * Biomes come from a height threshold and a seeded random pick per 256-block region, unlike
     * the game's provider, which builds them from layered generators.
     */
    protected Biome biomeAt(int x, int z) {
        int h = ChunkGeneratorOverworld.terrainHeight(seed, x, z);
        if (h < 44) return Biomes.field_150575_M;
        if (h < 63) return Biomes.field_76771_b;
        if (h < 66) return Biomes.field_76787_r;
        long r = ((long) (x >> 8) * 341873128712L + (long) (z >> 8) * 132897987541L) ^ seed;
        Random rnd = new Random(r);
        return LAND[rnd.nextInt(LAND.length)];
    }

    /**
     * The cache flag is ignored; the game uses its biome cache for aligned 16x16 requests.
     */
    public Biome[] func_76931_a(Biome[] out, int x, int z, int w, int d, boolean cache) {
        if (out == null || out.length < w * d) out = new Biome[w * d];
        for (int j = 0; j < d; j++)
            for (int i = 0; i < w; i++) out[j * w + i] = biomeAt(x + i, z + j);
        return out;
    }

    public Biome[] func_76933_b(Biome[] out, int x, int z, int w, int d) { return func_76931_a(out, x, z, w, d, true); }

    public Biome[] func_76937_a(Biome[] out, int x, int z, int w, int d) {
        if (out == null || out.length < w * d) out = new Biome[w * d];
        for (int j = 0; j < d; j++)
            for (int i = 0; i < w; i++) out[j * w + i] = biomeAt((x + i) * 4, (z + j) * 4);
        return out;
    }

    public boolean func_76940_a(int x, int z, int radius, List<Biome> allowed) {
        for (int i = x - radius; i <= x + radius; i += 4)
            for (int j = z - radius; j <= z + radius; j += 4)
                if (!allowed.contains(biomeAt(i, j))) return false;
        return true;
    }

    public BlockPos func_180630_a(int x, int z, int range, List<Biome> allowed, Random random) {
        BlockPos found = null;
        int n = 0;
        for (int i = x - range; i <= x + range; i += 4)
            for (int j = z - range; j <= z + range; j += 4)
                if (allowed.contains(biomeAt(i, j)) && (found == null || random.nextInt(n + 1) == 0)) {
                    found = new BlockPos(i, 0, j);
                    n++;
                }
        return found;
    }
}
