package weldelor.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import weldelor.ModContent;
import weldelor.hillman.HBlocks;
import weldelor.v130.V130Gen;

import net.minecraft.block.BlockLeaves;
import net.minecraft.block.BlockLog;
import net.minecraft.block.BlockOldLeaf;
import net.minecraft.block.BlockOldLog;
import net.minecraft.block.BlockPlanks;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.ChunkPrimer;
import net.minecraft.world.gen.IChunkGenerator;

/**
 * The Lightfall's terrain: a violet sea whose surface is y 44 over a duskstone floor, and
 * islands of duskstone topped with star grass. Low islands stand in the sea; the higher ones
 * float, their undersides left open for the upside-down trees.
 */
public class LightfallChunkGenerator implements IChunkGenerator {

    static final int SEA = LightfallSea.SEA;
    /** Islands: at most one per CELL x CELL square. */
    static final int CELL = 56;

    private final World world;
    private final long seed;

    public LightfallChunkGenerator(World world, long seed) {
        this.world = world;
        this.seed = seed;
        world.func_181544_b(SEA);
    }

    /** The per-chunk random, salted per use: seed, coordinates and salt are mixed so first draws are uniform. */
    public static Random chunkRandom(long seed, int cx, int cz, long salt) {
        long h = mix(seed ^ 0x5DEECE66DL);
        h = mix(h ^ cx * 0x9E3779B97F4A7C15L);
        h = mix(h ^ cz * 0xC2B2AE3D27D4EB4FL);
        h = mix(h ^ salt * 0x165667B19E3779F9L);
        return new Random(h);
    }

    private static long mix(long h) {
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        h *= 0xc4ceb9fe1a85ec53L;
        return h ^ (h >>> 33);
    }

    /** Highest non-air y of the column at or above minY, or -1. */
    public static int topY(World world, int x, int z, int minY) {
        Chunk c = world.func_72964_e(x >> 4, z >> 4);
        for (int y = c.func_76625_h() + 15; y >= Math.max(minY, 0); y--) {
            if (c.func_186032_a(x & 15, y, z & 15).func_185904_a() != Material.field_151579_a) return y;
        }
        return -1;
    }

    // ---- terrain ----

    /** Smooth value noise in [-1, 1] on a square grid. */
    static double noise(long seed, int x, int z, int grid) {
        int gx = Math.floorDiv(x, grid), gz = Math.floorDiv(z, grid);
        double fx = (double) (x - gx * grid) / grid, fz = (double) (z - gz * grid) / grid;
        fx = fx * fx * (3 - 2 * fx);
        fz = fz * fz * (3 - 2 * fz);
        double a = corner(seed, gx, gz), b = corner(seed, gx + 1, gz);
        double c = corner(seed, gx, gz + 1), d = corner(seed, gx + 1, gz + 1);
        double top = a + (b - a) * fx;
        return top + (c + (d - c) * fx - top) * fz;
    }

    private static double corner(long seed, int gx, int gz) {
        long h = mix(seed + gx * 0x9E3779B97F4A7C15L + gz * 0xC2B2AE3D27D4EB4FL);
        return (h >>> 11) * 0x1.0p-52 - 1.0;
    }

    /** The sea floor: a full duskstone block, mostly 9 to 23 below the surface, gently rolling. */
    int seaFloor(int x, int z) {
        return SEA - (int) (16 + 7 * noise(seed + 1, x, z, 64) + 2 * noise(seed + 2, x, z, 16));
    }

    /** One island: centre, radius, top height, thickness at the centre and how far below the top its underside may reach. */
    static final class Island {
        final int x, z, r, top, thick, flat;

        Island(int x, int z, int r, int top, int thick, int flat) {
            this.x = x; this.z = z; this.r = r; this.top = top; this.thick = thick; this.flat = flat;
        }
    }

    /** The island of a cell, or null; deterministic per world seed. */
    Island island(int gx, int gz) {
        Random r = chunkRandom(seed, gx, gz, 4872L);
        if (r.nextInt(100) >= 90) return null;
        int rad = 12 + r.nextInt(17);
        int top = 52 + r.nextInt(56) + (r.nextInt(4) == 0 ? r.nextInt(28) : 0); // tops 52..134
        int thick = 8 + rad * 3 / 4 + r.nextInt(5);
        return new Island(gx * CELL + 8 + r.nextInt(CELL - 16), gz * CELL + 8 + r.nextInt(CELL - 16),
                rad, top, thick, r.nextBoolean() ? thick * 3 / 5 : thick); // half have a flat underside
    }

    /** Islands that may reach into the 16x16 area at (x0, z0). */
    List<Island> islandsNear(int x0, int z0) {
        List<Island> out = new ArrayList<>();
        int reach = 32; // largest radius with its ragged edge
        for (int gx = Math.floorDiv(x0 - reach, CELL); gx <= Math.floorDiv(x0 + 15 + reach, CELL); gx++)
            for (int gz = Math.floorDiv(z0 - reach, CELL); gz <= Math.floorDiv(z0 + 15 + reach, CELL); gz++) {
                Island is = island(gx, gz);
                if (is != null && is.x + reach >= x0 && is.x - reach <= x0 + 15
                        && is.z + reach >= z0 && is.z - reach <= z0 + 15) out.add(is);
            }
        return out;
    }

    @Override
    public Chunk func_185932_a(int cx, int cz) {
        ChunkPrimer p = new ChunkPrimer();
        IBlockState stone = ModContent.DUSKSTONE.func_176223_P();
        IBlockState water = Blocks.field_150355_j.func_176223_P();
        IBlockState grass = ModContent.STAR_GRASS.func_176223_P();
        List<Island> islands = islandsNear(cx * 16, cz * 16);
        int[] tops = new int[8];
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) {
                int wx = cx * 16 + x, wz = cz * 16 + z;
                int floor = seaFloor(wx, wz);
                p.func_177855_a(x, 0, z, Blocks.field_150357_h.func_176223_P());
                for (int y = 1; y <= floor; y++) p.func_177855_a(x, y, z, stone);
                for (int y = floor + 1; y <= SEA; y++) p.func_177855_a(x, y, z, water);
                int n = 0;
                for (Island is : islands) {
                    int dx = wx - is.x, dz = wz - is.z;
                    if (dx * dx + dz * dz > 32 * 32) continue;
                    // ragged edge, small bumps on top, a rim that slopes down a little
                    double f = Math.sqrt(dx * dx + dz * dz) / (is.r * (0.8 + 0.3 * noise(seed + 3, wx, wz, 11)));
                    if (f >= 1) continue;
                    int top = is.top + (int) Math.round(1.2 * noise(seed + 4, wx, wz, 9))
                            - (f > 0.72 ? (int) ((f - 0.72) * 11) : 0);
                    int thick = Math.max(1, (int) (is.thick * (1 - f * f) * (0.85 + 0.25 * noise(seed + 5, wx, wz, 7))));
                    int bot = Math.max(top - thick, is.top - is.flat); // a flat ceiling for the hanging trees
                    if (bot <= SEA + 2) bot = floor + 1; // low islands stand in the sea: no pocket under them
                    for (int y = bot; y <= top; y++) p.func_177855_a(x, y, z, stone);
                    if (n < tops.length) tops[n++] = top;
                }
                for (int i = 0; i < n; i++) { // star grass wherever an island top sees the sky
                    if (p.func_177856_a(x, tops[i] + 1, z).func_177230_c() == Blocks.field_150350_a)
                        p.func_177855_a(x, tops[i], z, grass);
                }
            }
        Chunk chunk = new Chunk(world, p, cx, cz);
        chunk.func_76603_b();
        return chunk;
    }

    // ---- population ----

    @Override
    public void func_185931_b(int cx, int cz) {
        int bx = cx * 16 + 8, bz = cz * 16 + 8;
        decorate(chunkRandom(seed, cx, cz, 4877L), bx, bz);
        LightfallStructures.populate(world, seed, cx, cz);
        LightfallSea.populate(world, chunkRandom(seed, cx, cz, 4878L), bx, bz);
        LibraryGen.populate(world, seed, bx, bz);
        V130Gen.populate(world, seed, cx, cz, bx, bz);
    }

    /** Island flora for the window at (bx, bz): trees, fallen feathers, glow crystals hanging
     *  beneath, henbane and mandrakes. */
    private void decorate(Random r, int bx, int bz) {
        for (int i = 0; i < 2; i++) tree(r, bx + 2 + r.nextInt(12), bz + 2 + r.nextInt(12));
        for (int i = 0; i < 3; i++) plant(bx + r.nextInt(16), bz + r.nextInt(16), ModContent.FALLEN_FEATHER.func_176223_P());
        for (int i = 0; i < 2; i++) hang(bx + r.nextInt(16), bz + r.nextInt(16));
        if (r.nextInt(3) == 0) { // a henbane patch
            int x = bx + 2 + r.nextInt(12), z = bz + 2 + r.nextInt(12);
            for (int i = 0; i < 5; i++) plant(x + r.nextInt(5) - 2, z + r.nextInt(5) - 2, HBlocks.HENBANE.func_176223_P());
        }
        if (r.nextInt(4) == 0) {
            for (int i = 0; i < 2; i++) plant(bx + r.nextInt(16), bz + r.nextInt(16), HBlocks.MANDRAKE.func_176223_P());
        }
    }

    /** The star grass top of an island column with air above, or -1. */
    private int grassTop(int x, int z) {
        int y = topY(world, x, z, SEA + 1);
        return y > 0 && world.func_180495_p(new BlockPos(x, y, z)).func_177230_c() == ModContent.STAR_GRASS ? y : -1;
    }

    private void plant(int x, int z, IBlockState state) {
        int y = grassTop(x, z);
        if (y > 0) world.func_180501_a(new BlockPos(x, y + 1, z), state, 2);
    }

    /** A glow crystal under the island over (x, z), where it clears the sea: the tops stay
     *  free for the sites that need flat ground. */
    private void hang(int x, int z) {
        int y = grassTop(x, z);
        if (y < 0) return;
        while (y > SEA + 2 && !world.func_175623_d(new BlockPos(x, y - 1, z))) y--;
        if (y > SEA + 2) world.func_180501_a(new BlockPos(x, y - 1, z), ModContent.GLOW_CRYSTAL.func_176223_P(), 2);
    }

    /** A small oak: a trunk of 4 to 6 logs under a crown of leaves that never decay. */
    private void tree(Random r, int x, int z) {
        int y = grassTop(x, z), h = 4 + r.nextInt(3);
        if (y < 0 || y + h + 2 > 250) return;
        for (int dy = 1; dy <= h + 1; dy++) {
            if (!world.func_175623_d(new BlockPos(x, y + dy, z))) return;
        }
        IBlockState log = Blocks.field_150364_r.func_176223_P()
                .func_177226_a(BlockOldLog.field_176301_b, BlockPlanks.EnumType.OAK)
                .func_177226_a(BlockLog.field_176299_a, BlockLog.EnumAxis.Y);
        IBlockState leaf = Blocks.field_150362_t.func_176223_P()
                .func_177226_a(BlockOldLeaf.field_176239_P, BlockPlanks.EnumType.OAK)
                .func_177226_a(BlockLeaves.field_176237_a, false)
                .func_177226_a(BlockLeaves.field_176236_b, false);
        for (int ly = y + h - 2; ly <= y + h + 1; ly++) {
            int rad = ly >= y + h ? 1 : 2;
            for (int dx = -rad; dx <= rad; dx++)
                for (int dz = -rad; dz <= rad; dz++) {
                    if (Math.abs(dx) == rad && Math.abs(dz) == rad && (rad == 1 || r.nextBoolean())) continue;
                    BlockPos p = new BlockPos(x + dx, ly, z + dz);
                    if (world.func_175623_d(p)) world.func_180501_a(p, leaf, 2);
                }
        }
        for (int dy = 1; dy <= h; dy++) world.func_180501_a(new BlockPos(x, y + dy, z), log, 2);
    }

    @Override
    public boolean func_185933_a(Chunk chunk, int cx, int cz) { return false; }

    @Override
    public List<Biome.SpawnListEntry> func_177458_a(EnumCreatureType type, BlockPos pos) {
        return world.func_180494_b(pos).func_76747_a(type);
    }

    @Override
    public BlockPos func_180513_a(World world, String name, BlockPos pos, boolean findUnexplored) { return null; }

    @Override
    public void func_180514_a(Chunk chunk, int cx, int cz) {}

    @Override
    public boolean func_193414_a(World world, String name, BlockPos pos) { return false; }

}
