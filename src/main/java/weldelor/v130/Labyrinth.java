package weldelor.v130;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.hillman.HAdv;
import weldelor.hillman.HBlocks;
import weldelor.hillman.StructureIndex;
import weldelor.world.LibraryGen;
import weldelor.world.LightfallChunkGenerator;

import net.minecraft.block.BlockLadder;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;

/**
 * The Labyrinth.
 *
 * <p>A 21×21-cell maze at a 3-block pitch with its floor at y=110. The maze is
 * a pure function of (seed, origin): a recursive backtracker with a few extra
 * openings, a sealed sanctum of 5×5 cells at its heart behind the Hekate gate,
 * an entrance landing with a ladder up from the ground below, and dead ends
 * holding the key, loot chests and guard hounds. {@link #guide} shows the
 * player the way back to the gate.
 */
public final class Labyrinth {
    private Labyrinth() {}

    /** 21×21 cells at a pitch of 3 blocks. */
    public static final int N = 21;
    public static final int P = 3;
    /**
     * 21 cells at a pitch of 3 fill blocks 0..62; block 63 is the closing east and south wall, so
     * 21 × 3 + 1 = 64.
     */
    public static final int SIZE = 64;          // blocks per side, including the closing wall

    /** Floor level of the corridors, and wall height. */
    public static final int LY = 110;
    public static final int H  = 4;

    /** Sanctum: cells 8..12 on both axes. */
    public static final int S0 = 8, S1 = S0 + 4;

    /** Block z of the sanctum gate, relative to the origin. */
    public static final int GATE_Z = 39;
    /** Middle cell column, where the entrance and the gate lie. */
    public static final int MID = 10;

    // ---- region placement -------------------------------------------------

    /** Region size in chunks, at least 16. */
    static int region() {
        // The floor of 16 keeps the random bounds in origin() positive (16 - 9 = 7), even if the
        // config holds 1..15.
        return Math.max(16, LTConfig.v130.labyrinthRegionChunks);
    }

    /**
     * Null when labyrinths are disabled, the chance roll fails, the spot is near spawn, or a
     * library lies within 120 blocks. At most one labyrinth per region, and the same inputs always
     * give the same answer.
     */
    public static BlockPos origin(long seed, int rx, int rz) {
        if (LTConfig.v130.labyrinthRegionChunks <= 0) return null;
        int reg = region();
        Random r = LightfallChunkGenerator.chunkRandom(seed, rx, rz, 6839L);
        if (r.nextInt(100) >= LTConfig.v130.labyrinthChancePercent) return null;
        // Chunk position inside the region, kept off its edges; none near
        // spawn and none close to a library.
        int x = rx * reg + 2 + r.nextInt(reg - 8);
        // z starts one chunk further in than x, which leaves room north of the maze for the
        // landing. With a region of 16, x picks a chunk in 2..9 and z a chunk in 3..9, and the
        // 4-chunk maze ends by chunk 12.
        int z = rz * reg + 3 + r.nextInt(reg - 9);
        // Chunk coordinates, so this excludes a 128-block square around the world origin.
        if (Math.abs(x) < 8 && Math.abs(z) < 8) return null;
        BlockPos o = new BlockPos(x * 16, LY, z * 16);
        if (LibraryGen.nearest(seed, center(o), 120) != null) return null;
        return o;
    }

    /** The centre of the maze. */
    public static BlockPos center(BlockPos o) { return o.func_177982_a(31, 0, 31); }
    public static BlockPos originOf(BlockPos c) { return c.func_177982_a(-31, 0, -31); }
    /** The entrance landing, 3 blocks north of the maze. */
    public static BlockPos entrance(BlockPos o) {
        return o.func_177982_a(31, 0, -3);
    }

    /** Nearest labyrinth centre within {@code within} blocks, or null. */
    public static BlockPos nearest(long seed, BlockPos pos, int within) {
        if (LTConfig.v130.labyrinthRegionChunks <= 0) return null;
        int r = region() * 16;
        BlockPos best = null;
        double bd = (double) within * within;
        // Scans every region that overlaps the square pos ± within. Distance is horizontal only,
        // and because of <= a later region wins a tie.
        for (int rx = Math.floorDiv(pos.func_177958_n() - within, r);
             rx <= Math.floorDiv(pos.func_177958_n() + within, r); rx++)
        for (int rz = Math.floorDiv(pos.func_177952_p() - within, r);
             rz <= Math.floorDiv(pos.func_177952_p() + within, r); rz++) {
            BlockPos o = origin(seed, rx, rz);
            if (o == null) continue;
            BlockPos c = center(o);
            double d = sq(c.func_177958_n() - pos.func_177958_n()) + sq(c.func_177952_p() - pos.func_177952_p());
            if (d <= bd) { bd = d; best = c; }
        }
        return best;
    }
    static double sq(double v) { return v * v; }

    // =========================================================== the plan =====

    public static final class Maze {
        /** true = wall; indexed [x][z] in block units. */
        public final boolean[][] wall = new boolean[SIZE][SIZE];
        /** Cells with exactly one exit — where the key is hidden. */
        public final List<int[]> deadEnds = new ArrayList<int[]>();

        public boolean open(int cx, int cz, int dx, int dz) {
            int nx = cx + dx, nz = cz + dz;
            if (nx < 0 || nz < 0 || nx >= N || nz >= N) return false;
            // Only the first of the two gap blocks is tested. carve() and the entrance and gate
            // openings always clear both, so the answer holds. A step off the grid is false, so
            // the entrance gap never counts as an exit.
            if (dx != 0) return !wall[P * Math.max(cx, nx)][P * cz + 1];
            return !wall[P * cx + 1][P * Math.max(cz, nz)];
        }
    }

    /** True for cells inside the sanctum, which the carver never enters. */
    public static boolean sanctum(int cx, int cz) {
        return cx >= S0 && cx <= S1 && cz >= S0 && cz <= S1;
    }

    /**
     * An access-ordered LRU of 6 mazes. get and put are not atomic, so two threads may build the
     * same maze; both results are identical.
     */
    private static final Map<Long, Maze> CACHE =
            Collections.synchronizedMap(new LinkedHashMap<Long, Maze>(8, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, Maze> e) {
                    return size() > 6;
                }
            });

    /**
     * This must stay a pure function of seed and origin. Every chunk rebuilds the maze, and chunks
     * generated at different times must agree on it. The order of rng calls is part of the layout.
     */
    public static Maze maze(long seed, BlockPos origin) {
        long key = origin.func_177986_g() * 31L + seed;
        Maze cached = CACHE.get(key);
        if (cached != null) return cached;

        Maze m = new Maze();
        boolean[][] g = m.wall;
        for (boolean[] row : g) Arrays.fill(row, true);

        // Each cell is the 2×2 block at P*c+1..P*c+2 (cell 10 → blocks 31, 32), and multiples of 3
        // stay wall. The sanctum clear runs from P*S0+1 = 25 to P*S1+2 = 38.
        for (int cx = 0; cx < N; cx++)
        for (int cz = 0; cz < N; cz++)
            for (int ox = 1; ox <= P - 1; ox++)
            for (int oz = 1; oz <= P - 1; oz++)
                g[P * cx + ox][P * cz + oz] = false;
        // the sanctum's interior is never walled at all
        for (int ax = 25; ax <= 38; ax++)
            for (int az = 25; az <= 38; az++)
                g[ax][az] = false;

        // Recursive backtracker with an explicit stack, starting at the entrance cell.
        Random rng = new Random(seed ^ origin.func_177986_g() * 0x9E3779B97F4A7C15L ^ 0x1AB7L);
        boolean[][] seen = new boolean[N][N];
        // The sanctum cells are marked visited so the carver never enters them.
        for (int cx = S0; cx <= S1; cx++) for (int cz = S0; cz <= S1; cz++) seen[cx][cz] = true;
        Deque<int[]> stack = new ArrayDeque<int[]>();
        // The sanctum is pre-marked and the ring around it is connected, so the backtracker visits
        // every other cell. Every cell outside the sanctum is therefore reachable from the
        // entrance.
        stack.push(new int[] { MID, 0 });
        seen[MID][0] = true;
        int[][] step = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
        while (!stack.isEmpty()) {
            int[] c = stack.peek();
            List<int[]> free = new ArrayList<int[]>();
            for (int[] s : step) {
                int nx = c[0] + s[0], nz = c[1] + s[1];
                if (nx < 0 || nz < 0 || nx >= N || nz >= N || seen[nx][nz]) continue;
                free.add(s);
            }
            if (free.isEmpty()) { stack.pop(); continue; }
            int[] s = free.get(rng.nextInt(free.size()));
            carve(g, c[0], c[1], s[0], s[1]);
            seen[c[0] + s[0]][c[1] + s[1]] = true;
            stack.push(new int[] { c[0] + s[0], c[1] + s[1] });
        }

        // A few extra openings outside the sanctum, so there is more than one route.
        for (int i = 0; i < 24; i++) {
            // Bounds of N-1, together with east- or south-only steps, keep the neighbour inside
            // the grid. A repeat carve of an open passage changes nothing.
            int cx = rng.nextInt(N - 1), cz = rng.nextInt(N - 1);
            int[] s = step[rng.nextInt(2) * 2];
            // Refusing any opening that touches the sanctum keeps the gate its only way in.
            if (s[0] == 1 && (sanctum(cx, cz) || sanctum(cx + 1, cz))) continue;
            if (s[1] == 1 && (sanctum(cx, cz) || sanctum(cx, cz + 1))) continue;
            carve(g, cx, cz, s[0], s[1]);
        }

        // Openings at the entrance and at the sanctum gate.
        g[P * MID + 1][0] = false;
        g[P * MID + 2][0] = false;
        // z 39 = P*(S1+1) is the wall between cells (10,12) and (10,13).
        g[P * MID + 1][GATE_Z] = false;
        g[P * MID + 2][GATE_Z] = false;

        // Counted after the extra openings, so only cells that still have one exit qualify.
        for (int cx = 0; cx < N; cx++)
        for (int cz = 0; cz < N; cz++) {
            if (sanctum(cx, cz)) continue;
            // open() does not count the entrance cell's north gap, so without this skip it could
            // be listed as a dead end.
            if (cx == MID && cz == 0) continue;
            int exits = 0;
            for (int[] s : step) if (m.open(cx, cz, s[0], s[1])) exits++;
            if (exits == 1) m.deadEnds.add(new int[] { cx, cz });
        }
        // A separate Random, so the order depends only on seed and origin. Every chunk agrees on
        // which dead end holds the key.
        Collections.shuffle(m.deadEnds, new Random(seed ^ origin.func_177986_g() ^ 0xDEADL));
        CACHE.put(key, m);
        return m;
    }

    static void carve(boolean[][] g, int cx, int cz, int dx, int dz) {
        if (dx != 0) {
            int x = P * Math.max(cx, cx + dx);
            g[x][P * cz + 1] = false;
            g[x][P * cz + 2] = false;
        } else {
            int z = P * Math.max(cz, cz + dz);
            g[P * cx + 1][z] = false;
            g[P * cx + 2][z] = false;
        }
    }

    /**
     * Breadth-first search from a cell to the cell just outside the sanctum
     * gate; empty if it cannot be reached.
     */
    public static List<int[]> path(Maze m, int x, int z) {
        // x and z must lie in the grid. The result runs from the start cell to the gate cell
        // inclusive, and has a single entry if the start is that cell.
        int[][] from = new int[N * N][];
        boolean[] seen = new boolean[N * N];
        Deque<int[]> q = new ArrayDeque<int[]>();
        q.add(new int[] { x, z });
        seen[x * N + z] = true;
        int[][] step = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
        int fx = MID, fz = S1 + 1;          // the cell in front of the gate
        while (!q.isEmpty()) {
            int[] c = q.poll();
            if (c[0] == fx && c[1] == fz) {
                LinkedList<int[]> out = new LinkedList<int[]>();
                for (int[] at = c; at != null; at = from[at[0] * N + at[1]]) out.addFirst(at);
                return out;
            }
            for (int[] s : step) {
                int nx = c[0] + s[0], nz = c[1] + s[1];
                // The gate gap makes open() true into the sanctum from (10,13), so the sanctum
                // check stops the search there.
                if (!m.open(c[0], c[1], s[0], s[1]) || seen[nx * N + nz] || sanctum(nx, nz)) continue;
                seen[nx * N + nz] = true;
                from[nx * N + nz] = c;
                q.add(new int[] { nx, nz });
            }
        }
        return Collections.emptyList();
    }

    // ======================================================= placement ========

    public static int slices = 0, keysPlaced = 0, guardsPlaced = 0;
    public static int threadPulls = 0, lastPath = -1;
    public static long nanos = 0, worst = 0;

    public static void populate(World world, long seed, int bx, int bz) {
        if (LTConfig.v130.labyrinthRegionChunks <= 0) return;
        int reg = region() * 16;
        // 64 blocks of maze, 4 of margin, 20 more, so 88.
        int pad = SIZE + 4 + 20;
        for (int rx = Math.floorDiv(bx - pad, reg);
             rx <= Math.floorDiv(bx + 16 + pad, reg); rx++)
        for (int rz = Math.floorDiv(bz - pad, reg);
             rz <= Math.floorDiv(bz + 16 + pad, reg); rz++) {
            BlockPos o = origin(seed, rx, rz);
            if (o == null) continue;
            if (bx + 15 < o.func_177958_n() || bx > o.func_177958_n() + SIZE - 1) continue;
            // The -6 covers the landing and the ladder walls, which reach 5 blocks north of the
            // maze.
            if (bz + 15 < o.func_177952_p() - 6 || bz > o.func_177952_p() + SIZE - 1) continue;
            long t0 = System.nanoTime();
            slice(world, seed, o, bx, bz);
            long dt = System.nanoTime() - t0;
            nanos += dt; worst = Math.max(worst, dt); slices++;
        }
    }

    /** Build whatever of the maze falls inside this chunk. */
    public static void slice(World w, long seed, BlockPos o, int bx, int bz) {
        // Seeded per chunk and origin, so decoration differs by chunk but repeats on regeneration.
        Gen130 gen = new Gen130(w, new Random(seed ^ o.func_177986_g()
                ^ (long) bx * 341873128712L + (long) bz * 132897987541L), bx, bz);
        Maze maze = maze(seed, o);

        IBlockState brick = gen.BRICK(), stone = gen.STONE(), qz = Gen130.QUARTZ();
        IBlockState dkstone = Blocks.field_185767_cT.func_176223_P();
        IBlockState air = Gen130.AIR;
        IBlockState cracked = ModContent.CRACKED_DUSKSTONE_BRICKS != null
                ? ModContent.CRACKED_DUSKSTONE_BRICKS.func_176223_P() : brick;

        int x0 = Math.max(bx, o.func_177958_n()), x1 = Math.min(bx + 15, o.func_177958_n() + SIZE - 1);
        int z0 = Math.max(bz, o.func_177952_p()), z1 = Math.min(bz + 15, o.func_177952_p() + SIZE - 1);

        // Floor and walls are written straight into chunk storage, then each
        // touched chunk is finished once.
        Raw raw = new Raw(w);
        List<int[]> sconces = new ArrayList<int[]>();

        for (int x = x0; x <= x1; x++)
        for (int z = z0; z <= z1; z++) {
            int ix = x - o.func_177958_n(), iz = z - o.func_177952_p();
            boolean inSanctum = ix >= S0 * P + 1 && ix <= S1 * P + 2
                    && iz >= S0 * P + 1 && iz <= S1 * P + 2;
            // Depends on x and z alone, so a column looks the same whichever call writes it.
            // Floors crack 1 in 8 (low 3 bits), walls 1 in 16 (bits 5..8).
            long h = (long) x * 3129871L ^ (long) z * 116129781L;

            raw.set(x, LY - 2, z, stone);
            raw.set(x, LY - 1, z, inSanctum
                    ? ((ix + iz) & 1) == 0 ? qz : dkstone
                    : (h & 7) == 0 ? cracked : brick);

            if (maze.wall[ix][iz]) {
                for (int y = 0; y < H; y++) {
                    raw.set(x, LY + y, z, ((h >> 5) & 15) == 0 ? cracked : brick);
                }
                // a light on every other corner post
                if (ix % P == 0 && iz % P == 0 && ix % (P * 2) == 0 && iz % (P * 2) == 0) {
                    // Posts where both offsets are multiples of 6: 0, 6, …, 60.
                    sconces.add(new int[] { x, z });
                }
                // Clears LY+4..LY+6 above each wall, matching the air over open cells.
                for (int y = H; y <= H + 2; y++) raw.set(x, LY + y, z, air);
            } else {
                for (int y = 0; y <= H + 2; y++) raw.set(x, LY + y, z, air);
            }
        }
        // Called after the loop, so each touched chunk is finished once.
        raw.finish();
        for (int[] s : sconces) {
            // Written after finish() through gen rather than raw, replacing the post's brick at
            // LY+2.
            gen.set(s[0], LY + H - 2, s[1], Blocks.field_180398_cJ.func_176223_P());
        }

        // ---- the way in -----------------------------------------------------
        BlockPos ent = entrance(o);
        int ex = ent.func_177958_n(), ez = ent.func_177952_p();
        // landing between the entrance and the maze
        for (int x = ex - 3; x <= ex + 4; x++)
        for (int z = ez - 2; z <= o.func_177952_p() - 1; z++) {
            // The landing covers x ex-3..ex+4 and z from ez-2 (5 north of the maze) to the maze
            // edge.
            if (!gen.in(x, LY, z)) continue;
            gen.set(x, LY - 2, z, stone);
            gen.set(x, LY - 1, z, brick);
            for (int y = 0; y <= H + 1; y++) gen.set(x, LY + y, z, air);
        }
        // torch posts on either side, and a chest
        for (int x : new int[] { ex - 3, ex + 4 }) {
            if (!gen.in(x, LY, ez - 2)) continue;
            gen.set(x, LY, ez - 2, brick);
            gen.set(x, LY + 1, ez - 2, brick);
            gen.torch(x, LY + 2, ez - 2, EnumFacing.UP);
        }
        if (gen.in(ex - 2, LY, ez - 1)) gen.chest(ex - 2, LY, ez - 1, EnumFacing.EAST, Stage5.LOOT_LAB_ENTRANCE);

        // ---- the ladder -------------------------------------------------------
        int shx = ex + 3, shz = ez - 1;
        // The ladder is built after the landing, so its column replaces the landing floor and
        // opens the shaft.
        if (gen.in(shx, LY, shz) && gen.in(shx + 1, LY, shz)
                && gen.in(shx, LY, shz - 1) && gen.in(shx, LY, shz + 1)) {
            // It starts on the first solid block below the landing, or at y=86.
            int surface = -1;
            // Scans down from just below the landing floor to y=3. Without solid ground, top is
            // LY-24 = 86.
            for (int y = LY - 3; y > 2; y--) {
                if (w.func_180495_p(new BlockPos(shx, y, shz)).func_185904_a().func_76220_a()) {
                    surface = y; break;
                }
            }
            int top = surface > 0 ? surface + 1 : LY - 24;
            for (int y = top; y <= LY - 1; y++) {
                gen.set(shx, y, shz,
                        Blocks.field_150468_ap.func_176223_P().func_177226_a(BlockLadder.field_176382_a, EnumFacing.WEST));
                gen.set(shx + 1, y, shz, brick);
                // At LY-2 and LY-1 the landing floor already encloses the shaft.
                if (y < LY - 2) {
                    gen.set(shx - 1, y, shz, brick);
                    gen.set(shx, y, shz - 1, brick);
                    gen.set(shx, y, shz + 1, brick);
                }
            }
            // glowstone up the shaft every 8 blocks
            for (int y = top; y < LY - 2; y++) {
                // With top = 86, glowstone goes at 90, 98 and 106.
                if ((y - top) % 8 == 4) {
                    gen.set(shx - 1, y, shz, Blocks.field_150426_aN.func_176223_P());
                }
            }
            // the top rung at floor level, backed by brick
            gen.set(shx + 1, LY, shz, brick);
            gen.set(shx, LY, shz, Blocks.field_150468_ap.func_176223_P()
                    .func_177226_a(BlockLadder.field_176382_a, EnumFacing.WEST));
        }

        // ---- the gate ---------------------------------------------------------
        for (int x = o.func_177958_n() + P * MID + 1; x <= o.func_177958_n() + P * MID + 2; x++) {
            if (!gen.in(x, LY, o.func_177952_p() + GATE_Z)) continue;
            // Three gate blocks, with brick at LY+3 to make up the wall height H.
            for (int y = 0; y < 3; y++) gen.set(x, LY + y, o.func_177952_p() + GATE_Z,
                    Stage3.HEKATE_GATE.func_176223_P());
            gen.set(x, LY + 3, o.func_177952_p() + GATE_Z, brick);
        }

        // ---- the sanctum --------------------------------------------------------
        BlockPos cen = center(o);
        int cx = cen.func_177958_n(), cz = cen.func_177952_p();
        boolean heart = gen.in(cx, LY, cz); // the whole sanctum lies in the centre's window
        // a 2×2 quartz plinth with a slab cap and a crystal on top
        if (heart) gen.fill(cx - 1, LY, cz - 1, cx, LY, cz, Gen130.QPILLAR());
        if (heart) gen.fill(cx - 1, LY + 1, cz - 1, cx, LY + 1, cz, Blocks.field_150333_U.func_176203_a(7));
        if (heart) gen.set(cx - 1, LY + 2, cz - 1, ModContent.GLOW_CRYSTAL.func_176223_P());
        // z = origin + 25 is the sanctum's first row, against its north wall.
        if (heart) gen.chest(cx - 3, LY, o.func_177952_p() + 24 + 1, EnumFacing.SOUTH, Stage5.LOOT_LABYRINTH);
        if (heart) gen.chest(cx + 2, LY, o.func_177952_p() + 24 + 1, EnumFacing.SOUTH, Stage5.LOOT_LABYRINTH);
        gen.painting(cx - 1, LY + 1, o.func_177952_p() + 24 + 1, EnumFacing.SOUTH, "labyrinth");
        gen.painting(o.func_177958_n() + 24 + 1, LY + 1, cz - 1, EnumFacing.EAST, "moon_goddess");
        gen.painting(o.func_177958_n() + 36 + 2, LY + 1, cz, EnumFacing.WEST, "hekate");

        // ---- lights in the sanctum's four corners ----------------------------------
        for (int[] f : new int[][] { { S0 * P + 1, S0 * P + 1 }, { S1 * P + 2, S0 * P + 1 },
                                     { S0 * P + 1, S1 * P + 2 }, { S1 * P + 2, S1 * P + 2 } }) {
            if (heart) gen.set(o.func_177958_n() + f[0], LY, o.func_177952_p() + f[1], Blocks.field_180398_cJ.func_176223_P());
        }

        if (gen.in(cx, LY, cz)) {
            // Recorded only from the chunk holding the centre, so each labyrinth is recorded by
            // that one chunk.
            StructureIndex.record(w, "labyrinth", new BlockPos(cx, LY, cz));
        }

        // ---- the dead ends ------------------------------------------------------
        // The first holds the Key of Hekate, which opens the gate; the next three
        // hold loot chests, and the rest are watched by guard hounds.
        int furnished = Math.min(7, maze.deadEnds.size());
        // Key at index 0, loot at 1..3 and hounds at 4..6, so at most three hounds. With fewer
        // dead ends, fewer are furnished.
        for (int k = 0; k < furnished; k++) {
            int[] cell = maze.deadEnds.get(k);
            // The north-west block of the cell.
            int px = o.func_177958_n() + P * cell[0] + 1, pz = o.func_177952_p() + P * cell[1] + 1;
            if (k == 0) {
                if (gen.in(px, LY, pz)) {
                    BlockPos p = new BlockPos(px, LY, pz);
                    // Slot 13 is the middle of a 27-slot chest.
                    w.func_180501_a(p, Blocks.field_150486_ae.func_176223_P(), 2);
                    TileEntity te = w.func_175625_s(p);
                    if (te instanceof TileEntityChest) {
                        TileEntityChest c = (TileEntityChest) te;
                        c.func_70299_a(13, new ItemStack(Stage3.KEY_OF_HEKATE));
                        c.func_70299_a(4, new ItemStack(Items.field_151007_F, 3));
                        c.func_70299_a(22, new ItemStack(Items.field_151025_P, 2));
                        // Counted only when the block really holds a chest tile entity.
                        keysPlaced++;
                    }
                }
            } else if (k < 4) {
                if (gen.in(px, LY, pz)) gen.chest(px, LY, pz, EnumFacing.NORTH, Stage5.LOOT_LABYRINTH);
            } else {
                // +1.0 on both axes is the middle of the 2×2 cell. The hound is homed there with
                // radius 10.
                EntityHekateHound g = gen.mob(EntityHekateHound::new, px + 1.0, (double) LY, pz + 1.0);
                if (g != null) { g.guard = true; g.func_175449_a(new BlockPos(px, LY, pz), 10); guardsPlaced++; }
            }
        }
    }

    /** Writes terrain directly into chunk storage, even in chunks already generated. */
    static final class Raw {
        final World w;
        Chunk ch;
        int ccx = Integer.MIN_VALUE, ccz;
        final Set<Chunk> touched = new HashSet<Chunk>();

        Raw(World w) { this.w = w; }

        void set(int x, int y, int z, IBlockState s) {
            int cx = x >> 4, cz = z >> 4;
            if (ch == null || cx != ccx || cz != ccz) {
                ch = w.func_72964_e(cx, cz);
                ccx = cx; ccz = cz;
                touched.add(ch);
            }
            ExtendedBlockStorage[] st = ch.func_76587_i();
            ExtendedBlockStorage ebs = st[y >> 4];
            // Writing air into an empty section changes nothing, so no section is allocated for
            // it.
            if (ebs == Chunk.field_186036_a) {
                if (s.func_177230_c() == Blocks.field_150350_a) return;
                ebs = new ExtendedBlockStorage((y >> 4) << 4, w.field_73011_w.func_191066_m());
                st[y >> 4] = ebs;
            }
            IBlockState old = ebs.func_177485_a(x & 15, y & 15, z & 15);
            // Block states are shared instances, so identity means no change.
            if (old == s) return;
            // blocks with tile entities go through the world so the tile entity is handled
            if (old.func_177230_c().hasTileEntity(old)) {
                w.func_180501_a(new BlockPos(x, y, z), s, 2);
                return;
            }
            ebs.func_177484_a(x & 15, y & 15, z & 15, s);
        }

        /** Once per touched chunk, after all writes are done. */
        void finish() {
            for (Chunk c : touched) {
                c.func_76603_b();
                c.func_76630_e();
            }
        }
    }

    // ============================================================== the thread ==

    /**
     * Pull the thread: find the nearest labyrinth and tell the player which
     * way to go and how far, or show the next stretch of the path to the gate.
     *
     * @return which answer was given.
     */
    public static String guide(EntityPlayer player) {
        World w = player.field_70170_p;
        // Returns before the counter, so client calls are not counted.
        if (w.field_72995_K) return "client";
        threadPulls++;

        if (w.field_73011_w.getDimension() != WeldeLor.dimId) {
            HBlocks.msg(player, "msg.weldelor.thread.far");
            return "far";
        }
        BlockPos c = nearest(w.func_72905_C(), player.func_180425_c(), 1200);
        if (c == null) {
            HBlocks.msg(player, "msg.weldelor.thread.none");
            return "none";
        }
        BlockPos o = originOf(c);
        int mx = (int) Math.floor(player.field_70165_t) - o.func_177958_n();
        int mz = (int) Math.floor(player.field_70161_v) - o.func_177952_p();
        // The height band LY-1..LY+6 matches the air the maze clears.
        boolean inside = mx >= 0 && mz >= 0 && mx < SIZE && mz < SIZE
                && player.field_70163_u >= LY - 1 && player.field_70163_u <= LY + 6;

        if (!inside) {
            // Outside: a compass direction and a distance to the entrance.
            BlockPos e = entrance(o);
            double dx = e.func_177958_n() + 0.5 - player.field_70165_t, dz = e.func_177952_p() + 0.5 - player.field_70161_v;
            int dist = (int) Math.round(Math.sqrt(dx * dx + dz * dz));
            HBlocks.msg(player, "msg.weldelor.thread.outside",
                    new TextComponentTranslation("dir.weldelor." + Stage4.compass(dx, dz)), dist, LY);
            return "outside";
        }

        // Cell = (offset-1)/3, so mx 31 → cell 10 = MID. A wall block such as mx 3 maps to the
        // cell west of it, cell 0, and the clamp keeps the result in 0..20.
        int cx = Math.min(N - 1, Math.max(0, (mx - 1) / P));
        int cz = Math.min(N - 1, Math.max(0, (mz - 1) / P));
        if (sanctum(cx, cz)) {
            HBlocks.msg(player, "msg.weldelor.thread.heart");
            return "heart";
        }

        Maze m = maze(w.func_72905_C(), o);
        List<int[]> p = path(m, cx, cz);
        lastPath = p.size();
        if (p.isEmpty()) {
            HBlocks.msg(player, "msg.weldelor.thread.lost");
            return "lost";
        }
        // Show the next stretch of it, up to 12 cells.
        if (player instanceof EntityPlayerMP && w instanceof WorldServer) {
            int show = Math.min(p.size(), 12);
            // Up to 11 steps with three particles each, at t = 0, 1/3 and 2/3. The +2 puts them
            // between the corridor's two blocks.
            for (int i = 1; i < show; i++) {
                int[] a = p.get(i - 1), b = p.get(i);
                for (int k = 0; k < 3; k++) {
                    double t = k / 3.0;
                    double tx = o.func_177958_n() + P * (a[0] + (b[0] - a[0]) * t) + 2;
                    double tz = o.func_177952_p() + P * (a[1] + (b[1] - a[1]) * t) + 2;
                    ((WorldServer) w).func_184161_a((EntityPlayerMP) player,
                            EnumParticleTypes.REDSTONE, true, tx, LY + 0.3, tz, 0,
                            1.0, 0.05, 0.05, 1.0);
                }
            }
        }
        // The count includes the cell the player stands in.
        HBlocks.msg(player, "msg.weldelor.thread.path", p.size());
        return "path";
    }

    /**
     * @return true when the player stands at the heart of a labyrinth; the
     * advancement is granted the first time.
     */
    public static boolean checkHeart(EntityPlayer player) {
        if (player.field_70163_u < LY - 1 || player.field_70163_u > LY + 6) return false;
        BlockPos c = nearest(player.field_70170_p.func_72905_C(), player.func_180425_c(), 48);
        if (c == null) return false;
        // The sanctum interior spans centre-6..centre+7, so 7 blocks covers it.
        if (Math.abs(player.field_70165_t - c.func_177958_n()) > 7 || Math.abs(player.field_70161_v - c.func_177952_p()) > 7) return false;
        // True both when the grant succeeds now and when the player already holds it.
        return HAdv.grant(player, "labyrinth") || HAdv.has(player, "labyrinth");
    }
}
