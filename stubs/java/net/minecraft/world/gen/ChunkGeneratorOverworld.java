// Stand-in for Minecraft 1.12.2's ChunkGeneratorOverworld: only what this mod uses.
package net.minecraft.world.gen;

import java.util.List;
import java.util.Random;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkPrimer;

/**
 * Not the game's terrain: a plain generator of stone, land and sea (sea level 63) from smooth value
 * noise, with the biome's surface blocks on top, so Overworld features have shores, sea and land.
 */
public class ChunkGeneratorOverworld implements IChunkGenerator {
    private final World world;
    private final long seed;

    public ChunkGeneratorOverworld(World world, long seed) {
        this.world = world;
        this.seed = seed;
    }

    /** Terrain height at a column: rolling land and sea around 63; always land near the origin. */
    public static int terrainHeight(long seed, int x, int z) {
        double n = noise(seed, x, z, 96) * 14.0D + noise(seed + 1L, x, z, 24) * 4.0D + noise(seed + 2L, x, z, 8) * 1.0D;
        double d = Math.sqrt((double) x * x + (double) z * z);
        if (d < 96) n = Math.max(n, 6.0D * (1.0D - d / 96.0D) + n * (d / 96.0D));
        return (int) Math.floor(62.0D + n);
    }

    private static double noise(long seed, int x, int z, int grid) {
        int gx = Math.floorDiv(x, grid), gz = Math.floorDiv(z, grid);
        double fx = (double) (x - gx * grid) / grid, fz = (double) (z - gz * grid) / grid;
        fx = fx * fx * (3 - 2 * fx);
        fz = fz * fz * (3 - 2 * fz);
        double a = corner(seed, gx, gz), b = corner(seed, gx + 1, gz);
        double c = corner(seed, gx, gz + 1), e = corner(seed, gx + 1, gz + 1);
        double top = a + (b - a) * fx, bottom = c + (e - c) * fx;
        return top + (bottom - top) * fz;
    }

    private static double corner(long seed, int gx, int gz) {
        long h = seed * 6364136223846793005L + gx * 341873128712L + gz * 132897987541L;
        h ^= (h >>> 33);
        h *= 0xff51afd7ed558ccdL;
        h ^= (h >>> 33);
        return ((h >>> 11) * 0x1.0p-53) * 2.0D - 1.0D;
    }

    @Override
    public Chunk func_185932_a(int cx, int cz) {
        ChunkPrimer primer = new ChunkPrimer();
        IBlockState stone = Blocks.field_150348_b.func_176223_P();
        IBlockState water = Blocks.field_150355_j.func_176223_P();
        IBlockState bedrock = Blocks.field_150357_h.func_176223_P();
        Biome[] biomes = world.func_72959_q().func_76933_b(null, cx * 16, cz * 16, 16, 16);
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) {
                int h = terrainHeight(seed, cx * 16 + x, cz * 16 + z);
                Biome b = biomes[z * 16 + x];
                primer.func_177855_a(x, 0, z, bedrock);
                for (int y = 1; y <= h; y++) {
                    IBlockState s = stone;
                    if (y == h) s = h >= 63 ? b.field_76752_A : b.field_76753_B;
                    else if (y > h - 4) s = b.field_76753_B;
                    primer.func_177855_a(x, y, z, s);
                }
                for (int y = h + 1; y <= 63; y++) primer.func_177855_a(x, y, z, water);
            }
        Chunk chunk = new Chunk(world, primer, cx, cz);
        chunk.func_76603_b();
        return chunk;
    }

    /**
     * Empty in this stub, so chunks get no ores, lakes, dungeons, trees or other biome decoration;
     * Minecraft populates them here.
     */
    @Override
    public void func_185931_b(int cx, int cz) { }

    /**
     * Always false here, so no ocean monument is ever generated in the chunk, unlike Minecraft.
     */
    @Override
    public boolean func_185933_a(Chunk chunk, int x, int z) { return false; }

    @Override
    public List<Biome.SpawnListEntry> func_177458_a(EnumCreatureType type, BlockPos pos) {
        return world.func_180494_b(pos).func_76747_a(type);
    }

    /**
     * Always null in this stub, whatever the structure name; Minecraft searches for the nearest
     * stronghold, village, mansion, monument and similar.
     */
    @Override
    public BlockPos func_180513_a(World world, String name, BlockPos pos, boolean findUnexplored) { return null; }

    @Override
    public void func_180514_a(Chunk chunk, int x, int z) { }

    @Override
    public boolean func_193414_a(World world, String name, BlockPos pos) { return false; }
}
