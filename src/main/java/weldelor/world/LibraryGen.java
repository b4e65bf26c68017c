/*
 * Generates a walled two-storey library with a domed atrium and rooftop towers, placing at most
 * one per square region of chunks from the world seed and building it piecemeal as chunks
 * populate. The static helpers pick a region's origin, locate the nearest centre, and for each
 * populated chunk create a fresh instance when the footprint plus margin overlaps that chunk. Each
 * instance replans the whole 6x6 cell layout from a seed built from the world seed and the origin.
 * It then runs build(), whose block and entity placements all pass through in(), so only the
 * current 16x16 slice is touched. Decoration randomness is keyed to block positions rather than to
 * the slice, so slices built at different times agree on the same library. Static counters are
 * shared by all instances and record what was placed.
 */
package weldelor.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.EntityEnchantress;
import weldelor.hillman.HBlocks;
import weldelor.hillman.StructureIndex;
import weldelor.paint.EntityLTPainting;
import weldelor.paint.Paintings;
import weldelor.v130.EntityPeerReviewer;
import weldelor.v132.Tall;

import net.minecraft.block.BlockBanner;
import net.minecraft.block.BlockCarpet;
import net.minecraft.block.BlockCauldron;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockColored;
import net.minecraft.block.BlockDirectional;
import net.minecraft.block.BlockLadder;
import net.minecraft.block.BlockQuartz;
import net.minecraft.block.BlockSandStone;
import net.minecraft.block.BlockStainedGlass;
import net.minecraft.block.BlockStainedGlassPane;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.state.IBlockState;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntityHusk;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityBanner;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The Library of Alexandria: a 49x49 two-storey library on a 6x6 grid of 8-block cells, with a
 * domed central atrium and rooftop towers. Built slice by slice as chunks populate, carving through
 * whatever is there. Fixed logical layout (doors where rooms meet) + seeded decoration per instance.
 * Houses Ammonius the Librarian.
 */
public class LibraryGen {

    /**
     * Cell origins sit at multiples of CELL from the origin, so neighbouring cells share wall
     * lines at offsets 0, 8, ..., 48; SIZE adds one for the closing wall.
     */
    public static final int CELL = 8, GRID = 6, SIZE = GRID * CELL + 1;   // 49
    /**
     * Each storey has its slab at fy, walls and contents in fy+1..fy+6, and the next slab at
     * fy+FH. MARGIN is both the carve border around the footprint and the slack in populate's
     * overlap test.
     */
    public static final int Y0 = 100, FH = 7, MARGIN = 3;                 // floors y+0=100, y+7=107, y+14=114
    // test-harness diagnostics
    public static int built = 0, slices = 0, ammonius = 0, enchantresses = 0, guards = 0, spawners = 0, chests = 0;
    /**
     * Total nanoseconds spent in build() across all slices and libraries; nothing here resets it.
     */
    public static long nanos = 0;

    /**
     * Loot table id; chest() pairs it with a per-position seed, so a given chest rolls the same
     * way whichever slice places it.
     */
    public static final ResourceLocation LOOT =
            new ResourceLocation("weldelor", "chests/library");
    public static final ResourceLocation LOOT_APOTHECARY =
            new ResourceLocation("weldelor", "chests/library_apothecary");
    public static final ResourceLocation LOOT_STARMAP =
            new ResourceLocation("weldelor", "chests/library_starmap");

    /**
     * Region edge in chunks, raised to 12 when configured lower. origin() puts the origin chunk at
     * offset 2..n-5 in the region, so the footprint plus margin, which ends 51 blocks past the
     * origin, reaches at most block 16n-29 and stays inside its region.
     */
    static int region() { return Math.max(12, LTConfig.library.regionChunks); }

    /** The library's origin corner (floor y=100) for a random region, or null. Deterministic. */
    public static BlockPos origin(long worldSeed, int rx, int rz) {
        if (!LTConfig.library.enabled) return null;
        int n = region();
        // Seeded per region, so every call for the same region returns the same origin; nearest()
        // and populate() both rely on recomputing it.
        Random r = LightfallChunkGenerator.chunkRandom(worldSeed, rx, rz, 41448L);
        // A chancePercent of 100 or more always passes and 0 or less never does.
        if (r.nextInt(100) >= LTConfig.library.chancePercent) return null;
        // Example with n=12: rx=1 and a draw of 0 give chunk 14, the origin chunk ranging over
        // 14..19 for draws 0..5.
        int cx = rx * n + 2 + r.nextInt(n - 6), cz = rz * n + 2 + r.nextInt(n - 6);
        // Rejects origins whose chunk lies within 5 chunks of chunk (0,0) on both axes.
        if (Math.abs(cx) < 6 && Math.abs(cz) < 6) return null;       // keep clear of spawn
        // Chunk coordinates times 16, so origin x and z are always multiples of 16 and the centre
        // lands at local (8,8) of its chunk.
        return new BlockPos(cx * 16, Y0, cz * 16);
    }

    /**
     * Offsets the origin by 24 on x and z, the grid intersection between the four atrium cells.
     */
    public static BlockPos center(BlockPos o) { return o.func_177982_a(SIZE / 2, 0, SIZE / 2); }   // over the atrium

    /** Where the library icon hangs, just inside the front (south) wall. */
    public static BlockPos iconPos(BlockPos c) { BlockPos o = c.func_177982_a(-SIZE/2, 0, -SIZE/2); return new BlockPos(o.func_177958_n()+SIZE/2, Y0+5, o.func_177952_p()+SIZE-2); }

    /** Nearest library center within radius, or null. */
    public static BlockPos nearest(long worldSeed, BlockPos from, int radius) {
        // Region size in blocks; e.g. 12 chunks gives 192.
        int n = region() * 16;
        // Scans only the regions meeting the square from-radius..from+radius; with n=192, x=100
        // and radius=300 that is rx from floorDiv(-200,192)=-2 to floorDiv(400,192)=2.
        int minRx = Math.floorDiv(from.func_177958_n() - radius, n), maxRx = Math.floorDiv(from.func_177958_n() + radius, n);
        int minRz = Math.floorDiv(from.func_177952_p() - radius, n), maxRz = Math.floorDiv(from.func_177952_p() + radius, n);
        // Starting at radius squared means only centres within the radius qualify; distance is
        // horizontal only.
        BlockPos best = null; double bestD = (double) radius * radius;
        for (int rx = minRx; rx <= maxRx; rx++) for (int rz = minRz; rz <= maxRz; rz++) {
            BlockPos o = origin(worldSeed, rx, rz);
            if (o == null) continue;
            BlockPos c = center(o);
            double d = sq(c.func_177958_n() - from.func_177958_n()) + sq(c.func_177952_p() - from.func_177952_p());
            // With <=, a tie goes to the region scanned later.
            if (d <= bestD) { bestD = d; best = c; }
        }
        return best;
    }
    static double sq(double v) { return v * v; }

    // ------------------------------------------------------------------ populate

    /** Builds the part of any library that overlaps the chunk whose corner is at (blockX, blockZ). */
    public static void populate(World world, long worldSeed, int blockX, int blockZ) {
        // Disabled config builds nothing, and origin() would return null anyway.
        if (!LTConfig.library.enabled) return;
        int n = region() * 16;
        // Widens the region scan around the chunk; the exact overlap test below filters what it
        // finds.
        int reach = 68;
        for (int rx = Math.floorDiv(blockX - reach, n); rx <= Math.floorDiv(blockX + 16 + reach, n); rx++)
         for (int rz = Math.floorDiv(blockZ - reach, n); rz <= Math.floorDiv(blockZ + 16 + reach, n); rz++) {
            BlockPos o = origin(worldSeed, rx, rz);
            if (o == null) continue;
            // Skips the library unless the chunk's 16 columns meet the footprint widened by
            // MARGIN; e.g. origin x=224 spans 221..275, so a chunk at blockX=272 overlaps and one
            // at 288 does not.
            if (blockX + 15 < o.func_177958_n() - MARGIN || blockX > o.func_177958_n() + SIZE - 1 + MARGIN
                    || blockZ + 15 < o.func_177952_p() - MARGIN || blockZ > o.func_177952_p() + SIZE - 1 + MARGIN) continue;
            long t0 = System.nanoTime();
            // Each slice gets a new instance that replans the whole layout; no planner state is
            // kept between chunks.
            new LibraryGen(world, o, worldSeed, blockX, blockZ).build();
            nanos += System.nanoTime() - t0; slices++;
        }
    }

    // ------------------------------------------------------------------ layout plan

    enum Room { ENTRANCE, STUDY, STACKS, SCROLLS, READING, STARMAP, APOTHECARY, ENCHANT, SPAWNER, GALLERY, STAIRS, ATRIUM }

    final World w;
    final BlockPos o;
    final int ox, oz, bx, bz;
    final long seed;
    /**
     * Levels 0 and 1 are the two storeys; level 2 is only set for tower cells on the roof.
     */
    final Room[][][] rooms = new Room[3][GRID][GRID];   // [level][cx][cz]
    final boolean[][] tower = new boolean[GRID][GRID];
    /**
     * Extra-door flags for the east and south wall of each cell, consulted only between two edge
     * cells of different room types.
     */
    final boolean[][][] openE = new boolean[2][GRID][GRID], openS = new boolean[2][GRID][GRID];

    // plans the whole library; only the slice inside the chunk at (bx, bz) gets placed
    LibraryGen(World w, BlockPos o, long seed, int bx, int bz) {
        this.w = w;
        this.o = o;
        ox = o.func_177958_n();
        oz = o.func_177952_p();
        this.seed = seed;
        this.bx = bx;
        this.bz = bz;
        // The layout seed mixes the world seed with a value taken from the origin, so every slice
        // of one library plans the identical layout. layout() must therefore keep a fixed order of
        // draws from r; changing it would give chunks populated afterwards a different plan from
        // chunks already built.
        layout(new Random(seed ^ o.func_177986_g() * -7046029254386353131L));
    }

    /**
     * Distance to the nearest grid edge: 0 for the 20 edge cells, 1 for the 12 gallery cells, 2
     * for the 4 centre cells; e.g. ring(1,4) = min(1,4,4,1) = 1.
     */
    static int ring(int cx, int cz) { return Math.min(Math.min(cx, cz), Math.min(GRID-1-cx, GRID-1-cz)); }

    void layout(Random r) {
        for (int l = 0; l < 2; l++) {
            // The edge cells in scan order; the fixed order keeps the shuffle below reproducible.
            List<int[]> ring0 = new ArrayList<>();
            for (int cx = 0; cx < GRID; cx++) for (int cz = 0; cz < GRID; cz++) {
                int rg = ring(cx, cz);
                // Assigns every non-edge cell on each pass, so each level is rebuilt from scratch.
                rooms[l][cx][cz] = (rg == 2) ? Room.ATRIUM : (rg == 1) ? Room.GALLERY : null;
                if (rg == 0) ring0.add(new int[]{cx, cz});
            }
            List<Room> pool = new ArrayList<>();
            if (l == 0) {
                // The entrance pair sits on the south edge and the study pair on the north edge;
                // both are edge cells, so the assignment loop below skips them.
                rooms[0][2][5] = rooms[0][3][5] = Room.ENTRANCE;
                rooms[0][2][0] = rooms[0][3][0] = Room.STUDY;
                // Level 0 has 16 free edge cells, so these 9 rooms are placed and the other 7
                // become STACKS; level 1 places its 10 and fills the remaining 10 with STACKS.
                Collections.addAll(pool, Room.APOTHECARY, Room.APOTHECARY, Room.ENCHANT,
                        Room.READING, Room.READING, Room.READING, Room.SCROLLS, Room.SCROLLS, Room.SCROLLS);
            } else {
                Collections.addAll(pool, Room.STARMAP, Room.SPAWNER, Room.SPAWNER, Room.SPAWNER,
                        Room.ENCHANT, Room.READING, Room.READING, Room.SCROLLS, Room.SCROLLS, Room.APOTHECARY);
            }
            Collections.shuffle(ring0, r);
            int i = 0;
            for (int[] c : ring0) {
                if (rooms[l][c[0]][c[1]] != null) continue;
                // i advances only when a pool entry is used, so pre-assigned cells don't consume
                // the pool.
                rooms[l][c[0]][c[1]] = i < pool.size() ? pool.get(i++) : Room.STACKS;
            }
            for (int cx = 0; cx < GRID; cx++) for (int cz = 0; cz < GRID; cz++) {
                // Both flags are drawn for all 36 cells, even where never consulted, so each level
                // uses a fixed number of draws after its shuffle.
                openE[l][cx][cz] = r.nextInt(3) == 0;      // a few extra doors = loops
                openS[l][cx][cz] = r.nextInt(3) == 0;
            }
        }
        // Two opposite gallery corners on the ground floor become stairs; they still receive
        // gallery furnishing in room().
        rooms[0][1][1] = rooms[0][4][4] = Room.STAIRS;
        for (int cx = 0; cx < GRID; cx++) for (int cz = 0; cz < GRID; cz++) {  // corners + stray ring0 cells tower up
            boolean t = (cx == 0 || cx == GRID-1) && (cz == 0 || cz == GRID-1);
            // Corner cells are towers without drawing, because || short-circuits; other edge cells
            // draw a 1-in-6 chance, and only a cell whose level-1 room is not SPAWNER can win.
            // Gallery and atrium cells draw nothing here.
            tower[cx][cz] = t || (ring(cx,cz) == 0 && r.nextInt(6) == 0 && rooms[1][cx][cz] != Room.SPAWNER);
            // Level 2 holds READING exactly where a tower stands and null elsewhere; only roof()
            // furnishes these cells.
            rooms[2][cx][cz] = tower[cx][cz] ? Room.READING : null;
        }
    }

    // ------------------------------------------------------------------ primitives

    boolean in(int x, int y, int z) { return x >= bx && x < bx+16 && z >= bz && z < bz+16 && y > 0 && y < 255; }
    /**
     * All block writes go through here. Positions outside this chunk's columns, or with y outside
     * 1..254, are dropped silently, which is what lets build() run the full plan in every slice.
     */
    void set(int x, int y, int z, IBlockState s) { if (in(x, y, z)) w.func_180501_a(new BlockPos(x, y, z), s, 2); }
    void fill(int x0, int y0, int z0, int x1, int y1, int z1, IBlockState s) {
        // Clamps x and z to the slice first, so a large fill costs only the slice's area; y is
        // left to set(), and an inverted range places nothing.
        int ax = Math.max(x0, bx), az = Math.max(z0, bz), bx2 = Math.min(x1, bx+15), bz2 = Math.min(z1, bz+15);
        for (int x = ax; x <= bx2; x++) for (int y = y0; y <= y1; y++) for (int z = az; z <= bz2; z++) set(x, y, z, s);
    }
    /**
     * Depends only on the world seed and the position, so chest loot, mob yaw and painting seeds
     * match whichever slice places them.
     */
    long posSeed(int x, int y, int z) { return seed ^ (new BlockPos(x, y, z).func_177986_g() * 31L + 4535L); }
    Random rnd(int x, int y, int z) { return new Random(posSeed(x, y, z)); }
    /**
     * Checks the slice first so the block state and its tile entity are set together; the counter
     * rises only when a chest tile entity is found.
     */
    void chest(int x, int y, int z, EnumFacing f, ResourceLocation loot) {
        if (!in(x, y, z)) return;
        BlockPos p = new BlockPos(x, y, z);
        w.func_180501_a(p, Blocks.field_150486_ae.func_176223_P().func_177226_a(BlockChest.field_176459_a, f), 2);
        TileEntity te = w.func_175625_s(p);
        if (te instanceof TileEntityChest) { ((TileEntityChest) te).func_189404_a(loot, posSeed(x, y, z)); chests++; }
    }
    /**
     * The entity id is a namespaced string turned into a ResourceLocation; spawners counts only
     * successful placements.
     */
    void spawner(int x, int y, int z, String entityId) {
        if (!in(x, y, z)) return;
        BlockPos p = new BlockPos(x, y, z);
        w.func_180501_a(p, Blocks.field_150474_ac.func_176223_P(), 2);
        TileEntity te = w.func_175625_s(p);
        if (te instanceof TileEntityMobSpawner) {
            ((TileEntityMobSpawner) te).func_145881_a().func_190894_a(new ResourceLocation(entityId));
            spawners++;
        }
    }
    /**
     * Facing f goes on the block state; the tile entity is then given a purple banner item stack.
     */
    void banner(int x, int y, int z, EnumFacing f) {
        if (!in(x, y, z)) return;
        BlockPos p = new BlockPos(x, y, z);
        w.func_180501_a(p, Blocks.field_180394_cL.func_176223_P().func_177226_a(BlockBanner.field_176449_a, f), 2);
        TileEntity te = w.func_175625_s(p);
        if (te instanceof TileEntityBanner)   // plain purple banner
            ((TileEntityBanner) te).func_175112_a(new ItemStack(Items.field_179564_cE, 1, EnumDyeColor.PURPLE.func_176767_b()), false);
    }
    /**
     * Spawns only from the slice holding the floored position, so each mob is created once even
     * though every overlapping slice runs the same plan.
     */
    void mob(EntityLiving e, double x, double y, double z) {
        if (!in((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))) return;
        // Yaw 0..360 comes from the position seed, so it doesn't depend on the slice.
        e.func_70012_b(x, y, z, rnd((int) x, (int) y, (int) z).nextFloat() * 360f, 0f);
        e.func_180482_a(w.func_175649_E(new BlockPos(x, y, z)), null);
        e.func_110163_bv();
        w.func_72838_d(e);
    }

    /**
     * Looked up on each call, unlike the vanilla states below, which are held in static fields.
     */
    static IBlockState BRICK() { return ModContent.DUSKSTONE_BRICKS.func_176223_P(); }
    static IBlockState STONE() { return ModContent.DUSKSTONE.func_176223_P(); }
    static final IBlockState AIR = Blocks.field_150350_a.func_176223_P();
    static final IBlockState SHELF = Blocks.field_150342_X.func_176223_P();
    static final IBlockState QUARTZ = Blocks.field_150371_ca.func_176223_P();
    static final IBlockState CHISELED = Blocks.field_150371_ca.func_176223_P()
            .func_177226_a(BlockQuartz.field_176335_a, BlockQuartz.EnumType.CHISELED);
    static final IBlockState PILLAR = Blocks.field_150371_ca.func_176223_P()
            .func_177226_a(BlockQuartz.field_176335_a, BlockQuartz.EnumType.LINES_Y);
    static final IBlockState SAND = Blocks.field_150322_A.func_176223_P()
            .func_177226_a(BlockSandStone.field_176297_a, BlockSandStone.EnumType.SMOOTH);
    static final IBlockState SAND_C = Blocks.field_150322_A.func_176223_P()
            .func_177226_a(BlockSandStone.field_176297_a, BlockSandStone.EnumType.CHISELED);
    static final IBlockState GOLD = Blocks.field_150340_R.func_176223_P();
    static final IBlockState CARPET = Blocks.field_150404_cg.func_176223_P()
            .func_177226_a(BlockCarpet.field_176330_a, EnumDyeColor.PURPLE);
    static final IBlockState WOOL = Blocks.field_150325_L.func_176223_P()
            .func_177226_a(BlockColored.field_176581_a, EnumDyeColor.PURPLE);
    static final IBlockState GLASS = Blocks.field_150399_cn.func_176223_P()
            .func_177226_a(BlockStainedGlass.field_176547_a, EnumDyeColor.PURPLE);
    static final IBlockState PANE = Blocks.field_150397_co.func_176223_P()
            .func_177226_a(BlockStainedGlassPane.field_176245_a, EnumDyeColor.PURPLE);
    static final IBlockState FENCE = Blocks.field_180407_aO.func_176223_P();
    static final IBlockState PLATE = Blocks.field_150452_aw.func_176223_P();
    static final IBlockState LIGHT = Blocks.field_150426_aN.func_176223_P();
    static final IBlockState NIGHT = Blocks.field_192443_dR.func_176223_P()
            .func_177226_a(BlockColored.field_176581_a, EnumDyeColor.BLACK);
    static IBlockState stair(EnumFacing f) { return Blocks.field_150476_ad.func_176223_P().func_177226_a(BlockStairs.field_176309_a, f); }
    static IBlockState stoneStair(EnumFacing f) { return Blocks.field_150370_cb.func_176223_P().func_177226_a(BlockStairs.field_176309_a, f); }
    static IBlockState rack(EnumFacing f) {   // a wall scroll rack: open trapdoor on wall
        return Blocks.field_150415_aT.func_176223_P()
                .func_177226_a(BlockTrapDoor.field_176284_a, f).func_177226_a(BlockTrapDoor.field_176283_b, true);
    }

    /**
     * Cell cx's west wall line; e.g. cx=3 gives ox+24, the line through the atrium centre. A
     * cell's interior runs from +1 to +7.
     */
    int cellOriginX(int cx) { return ox + cx * CELL; }
    int cellOriginZ(int cz) { return oz + cz * CELL; }
    /**
     * floorY(2)=114 is the roof slab, which the towers use as their floor.
     */
    int floorY(int l) { return Y0 + l * FH; }

    // ------------------------------------------------------------------ build

    void build() {
        // The steps run in a fixed order, and each later step overwrites earlier ones where they
        // overlap.
        int x1 = ox + SIZE - 1, z1 = oz + SIZE - 1, yTop = Y0 + 4 * FH + 1;  // carve up to y=129
        // foundation: a star-grass pad, then duskstone layers narrowing downward
        for (int d = 0; d <= 13; d++) {
            // d=0 and d=1 extend 3 blocks past the footprint, then each layer steps in by 2 per
            // side; e.g. d=2 gives m=-1 and d=5 gives m=5.
            int m = d <= 1 ? -3 : (d - 1) * 2 - 3;
            // The break needs m above 24, which d up to 13 never reaches, so all 14 layers are
            // placed; the lowest, at y=87, spans ox+21..ox+27.
            if (ox + m > x1 - m) break;
            fill(ox + m, Y0 - d, oz + m, x1 - m, Y0 - d, z1 - m,
                    d == 0 ? ModContent.STAR_GRASS.func_176223_P() : STONE());
        }
        set(ox + SIZE/2, Y0 - 14, oz + SIZE/2, ModContent.GLOW_CRYSTAL.func_176223_P());
        // Clears y 101..129; the y=100 row is left to the foundation's top layer and the floors.
        fill(ox - MARGIN, Y0 + 1, oz - MARGIN, x1 + MARGIN, yTop, z1 + MARGIN, AIR); // carve the footprint plus margin
        for (int l = 0; l < 2; l++) {
            int fy = floorY(l);
            fill(ox, fy, oz, x1, fy, z1, l == 0 ? SAND : BRICK());
            for (int i = 0; i <= GRID; i++) { // walls at every 8th line
                // Wall lines at every cell boundary on both axes, 6 blocks tall.
                fill(ox + i*CELL, fy+1, oz, ox + i*CELL, fy+FH-1, z1, BRICK());
                fill(ox, fy+1, oz + i*CELL, x1, fy+FH-1, oz + i*CELL, BRICK());
            }
            // Replaces the wall at each of the 49 grid intersections with a quartz pillar.
            for (int a = 0; a <= GRID; a++) for (int b = 0; b <= GRID; b++)
                fill(cellOriginX(a), fy+1, cellOriginZ(b), cellOriginX(a), fy+FH-1, cellOriginZ(b), PILLAR);
        }
        // The roof slab at y=114 is also the floor of the tower rooms.
        fill(ox, Y0 + 2*FH, oz, x1, Y0 + 2*FH, z1, BRICK()); // roof slab
        // window strips in the outer walls
        for (int l = 0; l < 2; l++) {
            int fy = floorY(l);
            for (int cx = 0; cx < GRID; cx++) {
                // Panes go at each cell's midpoint along the four outer walls, 3 high from fy+2.
                int mx = cellOriginX(cx) + CELL/2;
                for (int y = fy+2; y <= fy+4; y++) {
                    set(mx, y, oz, PANE); set(mx, y, oz + SIZE-1, PANE);
                    set(ox, y, oz + cx*CELL + CELL/2, PANE); set(x1, y, oz + cx*CELL + CELL/2, PANE);
                }
            }
            // chiselled cornice along the outer edge of the slab above
            fill(ox, fy+FH, oz - 0, x1, fy+FH, oz, SAND_C);
            // Cornice blocks replace the outer edge of the slabs at 107 and 114.
            fill(ox, fy+FH, z1, x1, fy+FH, z1, SAND_C);
            fill(ox, fy+FH, oz, ox, fy+FH, z1, SAND_C);
            fill(x1, fy+FH, oz, x1, fy+FH, z1, SAND_C);
        }
        // Doorways are cut before furnishing; shelf walls in the rooms leave their gap at offset
        // 4, the same midpoint the doors use.
        for (int l = 0; l < 2; l++) connections(l);
        // furnish each cell, the upper floor first so that the stairs cut through it; the atrium comes last
        for (int l = 1; l >= 0; l--) for (int cx = 0; cx < GRID; cx++) for (int cz = 0; cz < GRID; cz++) room(l, cx, cz);
        // Atrium cells are skipped by room(), so the atrium is built here after the galleries
        // around it.
        atrium();
        // Runs after the room loop, so the tower ladders replace whatever the level-1 room put in
        // the ladder column.
        roof();
        entranceOutside();
        BlockPos c = center(o);
        // Only the slice holding the block above the centre records the library and spawns the
        // librarian, so this happens once per library. The centre sits at local (8,8), so the
        // spawn point 2.5 blocks south stays inside the same slice.
        if (in(c.func_177958_n(), c.func_177956_o()+1, c.func_177952_p())) {
            StructureIndex.record(w, "library", c);
            built++;
            // the Librarian, kept near the atrium
            EntityAmmonius a = new EntityAmmonius(w);
            a.getEntityData().func_74757_a("lt_librarian", true);
            mob(a, c.func_177958_n() + 0.5, c.func_177956_o() + 1, c.func_177952_p() + 2.5);
            a.func_175449_a(c, 22);
            ammonius++;
            if (LTConfig.testHarness)
                WeldeLor.LOG.info("[LT][GEN] library of Alexandria at {}", c);
        }
    }

    // ------------------------------------------------------------------ doorways

    void door(int x, int z, int fy, boolean alongX, int halfW, int tall) {
        // Spans halfW/2 blocks each side of (x,z): halfW 1 opens a single column, 3 opens three;
        // tall counts blocks above the floor.
        for (int a = -(halfW/2); a <= halfW/2; a++) for (int y = fy+1; y <= fy+tall; y++) {
            int dx = alongX ? x + a : x, dz = alongX ? z : z + a;
            set(dx, y, dz, AIR);
        }
    }

    /**
     * Each shared wall is handled once, from its west or north cell, using the rings of the two
     * cells.
     */
    void connections(int l) {
        int fy = floorY(l);
        for (int cx = 0; cx < GRID; cx++) for (int cz = 0; cz < GRID; cz++) {
            Room a = rooms[l][cx][cz];
            int ra = ring(cx, cz);
            // east wall (toward cx+1)
            if (cx + 1 < GRID) {
                Room b = rooms[l][cx+1][cz];
                int rb = ring(cx+1, cz), wx = cellOriginX(cx+1), midZ = cellOriginZ(cz) + CELL/2;
                // Gallery-gallery and atrium-atrium walls are removed except their end pillars, so
                // each ring forms one continuous space. A gallery next to the atrium gets an arch,
                // and an edge cell next to a gallery gets a 1x2 door.
                if (ra == 1 && rb == 1)        fill(wx, fy+1, cellOriginZ(cz)+1, wx, fy+FH-1, cellOriginZ(cz)+CELL-1, AIR);
                else if (ra == 2 && rb == 2)   fill(wx, fy+1, cellOriginZ(cz)+1, wx, fy+FH-1, cellOriginZ(cz)+CELL-1, AIR);
                else if (ra + rb == 3)         arch(wx, fy, cellOriginZ(cz), false, l);
                else if ((ra == 0) != (rb == 0)) door(wx, midZ, fy, false, 1, 2);
                else if (ra == 0 && rb == 0) {
                    // Two edge cells of the same type merge into one room. Otherwise a door is cut
                    // if the random flag or the corner rule holds. The corner rule covers the edge
                    // walls next to each corner cell, so together with the south-wall rule every
                    // corner cell, which touches only edge cells, always gets two doors.
                    boolean con = a == b || openE[l][cx][cz] || ((cx==0||cx+1==GRID-1) && (cz==0||cz==GRID-1));
                    if (a == b) fill(wx, fy+1, cellOriginZ(cz)+1, wx, fy+FH-1, cellOriginZ(cz)+CELL-1, AIR);
                    else if (con) door(wx, midZ, fy, false, 1, 2);
                }
            }
            // south wall (toward cz+1)
            if (cz + 1 < GRID) {
                Room b = rooms[l][cx][cz+1];
                int rb = ring(cx, cz+1), wz = cellOriginZ(cz+1), midX = cellOriginX(cx) + CELL/2;
                if (ra == 1 && rb == 1)        fill(cellOriginX(cx)+1, fy+1, wz, cellOriginX(cx)+CELL-1, fy+FH-1, wz, AIR);
                else if (ra == 2 && rb == 2)   fill(cellOriginX(cx)+1, fy+1, wz, cellOriginX(cx)+CELL-1, fy+FH-1, wz, AIR);
                else if (ra + rb == 3)         arch(cellOriginX(cx), fy, wz, true, l);
                else if ((ra == 0) != (rb == 0)) door(midX, wz, fy, true, 1, 2);
                else if (ra == 0 && rb == 0) {
                    // The same rule turned for south walls, covering the west and east edges next
                    // to the corners.
                    boolean con = a == b || openS[l][cx][cz] || ((cx==0||cx==GRID-1) && (cz==0||cz+1==GRID-1));
                    if (a == b) fill(cellOriginX(cx)+1, fy+1, wz, cellOriginX(cx)+CELL-1, fy+FH-1, wz, AIR);
                    else if (con) door(midX, wz, fy, true, 1, 2);
                }
            }
        }
        // clear the pillar at the atrium's centre
        fill(cellOriginX(3), fy+1, cellOriginZ(3), cellOriginX(3), fy+FH-1, cellOriginZ(3), AIR);
    }

    // opening between the gallery and atrium rings; the upper floor gets a fence rail over the pit
    void arch(int x, int fy, int z, boolean alongX, int l) {
        // Walks t=1..7 along the wall. The pillar at t=4 splits the arch into two 3-wide openings
        // under a chiselled lintel at fy+6, and on level 1 a fence at fy+1 guards the drop into
        // the pit.
        for (int t = 1; t <= CELL - 1; t++) {
            int px = alongX ? x + t : x, pz = alongX ? z : z + t;
            boolean col = t == CELL/2;
            for (int y = fy + 1; y <= fy + FH - 1; y++) {
                IBlockState s;
                if (l == 0) s = col ? PILLAR : (y == fy + FH - 1 ? SAND_C : AIR);
                else        s = col ? PILLAR : (y == fy + 1 ? FENCE : (y == fy + FH - 1 ? SAND_C : AIR));
                set(px, y, pz, s);
            }
        }
    }

    // ------------------------------------------------------------------ rooms

    void room(int l, int cx, int cz) {
        // Skips ATRIUM and the null level-2 cells that have no tower; levels 0 and 1 have a room
        // in every cell.
        Room t = rooms[l][cx][cz];
        if (t == null || t == Room.ATRIUM) return;
        int cxx = cellOriginX(cx), czz = cellOriginZ(cz), fy = floorY(l);
        // The cell's random is seeded from its origin corner and floor, so every slice draws the
        // same furnishing; each room method must keep its own draw order.
        Random rr = rnd(cxx, fy, czz);
        switch (t) {
            case STACKS:    stacks(cxx, fy, czz, rr); break;
            case SCROLLS:   scrolls(cxx, fy, czz, rr); break;
            case READING:   reading(cxx, fy, czz, rr, l); break;
            case STARMAP:   starmap(cxx, fy, czz, rr); break;
            case APOTHECARY:apothecary(cxx, fy, czz, rr); break;
            case ENCHANT:   enchant(cxx, fy, czz, rr); break;
            // Stacks first, then the spawner at the cell centre, which replaces the carpet there,
            // plus an enchantress and a fixed chest with no draw.
            case SPAWNER:   stacks(cxx, fy, czz, rr); spawner(cxx+CELL/2, fy+1, czz+CELL/2,
                                    "weldelor:enchantress");
                            placeEnchantress(cxx+2.5, fy+1, czz+5.5); chest(cxx+6, fy+1, czz+6, EnumFacing.NORTH, LOOT); break;
            case GALLERY:   gallery(cxx, fy, czz, rr, l, cx, cz); break;
            // The flight is placed after the gallery furnishing and overwrites its carpet on rows
            // z+2 and z+3.
            case STAIRS:    gallery(cxx, fy, czz, rr, l, cx, cz); stairs(cxx, fy, czz); break;
            case ENTRANCE:  entrance(cxx, fy, czz, cx); break;
            case STUDY:     study(cxx, fy, czz, cx); break;
            default:        break;
        }
        set(cxx+CELL/2, fy+FH-1, czz+CELL/2, LIGHT);   // ceiling light
    }

    // ---- room kit ----

    void shelfRing(int x, int fy, int z, int rows) {   // shelf ring around a 7x7 footprint, a gap mid-wall
        // The gap at offset 4 lines up with the midpoint doorways; corner blocks are written twice
        // with the same state.
        for (int a = 1; a <= 7; a++) for (int y = fy+1; y <= fy+rows; y++) {
            if (a != 4) { set(x+a, y, z+1, SHELF); set(x+a, y, z+7, SHELF); }
            if (a != 4) { set(x+1, y, z+a, SHELF); set(x+7, y, z+a, SHELF); }
        }
    }
    void stacks(int x, int fy, int z, Random r) {
        shelfRing(x, fy, z, 4);
        // Two 3-long shelf rows at x+3 and x+5; their middle block is left open for the lower two
        // layers, giving a 2-high pass at z+4.
        for (int y = fy+1; y <= fy+3; y++) for (int zz = 3; zz <= 5; zz++) {   // two shelf blocks in the middle
            if (zz != 4 || y >= fy+3) { set(x+3, y, z+zz, SHELF); set(x+5, y, z+zz, SHELF); }
        }
        for (int a = 2; a <= 6; a++) set(x+4, fy+1, z+a, CARPET);
        // One chest in three, on the same cell random as the layout of the other rooms.
        if (r.nextInt(3) == 0) chest(x+2, fy+1, z+2, EnumFacing.SOUTH, LOOT);
    }
    void scrolls(int x, int fy, int z, Random r) {
        for (int a = 1; a <= 7; a++) for (int y = fy+1; y <= fy+4; y++) {   // checkered shelves and racks
            if (a == 4) continue;
            // Parity of a plus height picks shelf or rack: a=1 at fy+1 gives 2, a shelf; a=2 gives
            // 3, a rack. Racks face into the room.
            boolean top = ((a + y - fy) % 2 == 0);
            set(x+a, y, z+1, top ? SHELF : rack(EnumFacing.SOUTH));
            set(x+a, y, z+7, top ? SHELF : rack(EnumFacing.NORTH));
            set(x+1, y, z+a, top ? SHELF : rack(EnumFacing.EAST));
            set(x+7, y, z+a, top ? SHELF : rack(EnumFacing.WEST));
        }
        set(x+4, fy+1, z+4, FENCE);
        set(x+4, fy+2, z+4, Blocks.field_150404_cg.func_176223_P().func_177226_a(BlockCarpet.field_176330_a, EnumDyeColor.WHITE)); // case cushion
        if (r.nextInt(2) == 0) chest(x+3, fy+1, z+3, EnumFacing.SOUTH, LOOT);
    }
    void table(int x, int fy, int z) {   // study table: fence leg, plate top, stair seats
        set(x, fy+1, z, FENCE); set(x, fy+2, z, PLATE);
        set(x-1, fy+1, z, stair(EnumFacing.EAST)); set(x+1, fy+1, z, stair(EnumFacing.WEST));
    }
    /**
     * Carpet, three-high shelf bands on the west and east walls with the mid gap, and two tables
     * on the x+4 line, each taking x+3..x+5.
     */
    void reading(int x, int fy, int z, Random r, int l) {
        fill(x+1, fy+1, z+1, x+7, fy+1, z+7, CARPET);
        for (int a = 1; a <= 7; a++) for (int y = fy+1; y <= fy+3; y++) {   // shelf bands both ends
            if (a == 4) continue; set(x+1, y, z+a, SHELF); set(x+7, y, z+a, SHELF);
        }
        table(x+4, fy, z+3); table(x+4, fy, z+6);
        if (r.nextInt(2) == 0) chest(x+2, fy+1, z+1, EnumFacing.SOUTH, LOOT);
        // The first chest is still drawn above, so a tower room holds one or two chests and r
        // keeps the same sequence.
        if (l == 2) chest(x+6, fy+1, z+1, EnumFacing.SOUTH, LOOT);   // tower rooms always get a second chest
    }
    void starmap(int x, int fy, int z, Random r) {
        // Replaces the cell's floor slab and the slab above it; starmaps occur only on level 1, so
        // the upper one is the roof slab.
        fill(x+1, fy, z+1, x+7, fy, z+7, NIGHT);        // dark floor
        fill(x+1, fy+FH, z+1, x+7, fy+FH, z+7, NIGHT);  // dark ceiling
        // Each light draws x, z and a boolean; repeated spots overwrite, so fewer than 9 may show.
        for (int i = 0; i < 9; i++)                     // lights scattered in the ceiling
            set(x+1+r.nextInt(7), fy+FH, z+1+r.nextInt(7), r.nextBoolean() ? Blocks.field_180398_cJ.func_176223_P() : LIGHT);
        for (int i = 0; i < 6; i++)                     // stars in the floor
            set(x+1+r.nextInt(7), fy, z+1+r.nextInt(7), Blocks.field_150368_y.func_176223_P());
        set(x+4, fy+1, z+4, PILLAR); set(x+4, fy+2, z+4, GOLD);   // the orrery
        for (EnumFacing f : EnumFacing.field_176754_o)
            set(x+4+f.func_82601_c(), fy+2, z+4+f.func_82599_e(),
                    Blocks.field_185764_cQ.func_176223_P().func_177226_a(BlockDirectional.field_176387_N, f));
        set(x+4, fy+3, z+4, Blocks.field_185764_cQ.func_176223_P().func_177226_a(BlockDirectional.field_176387_N, EnumFacing.UP));
        // Fixed spot and no draw, so every starmap has exactly one chest.
        chest(x+6, fy+1, z+2, EnumFacing.WEST, LOOT_STARMAP);
    }
    void apothecary(int x, int fy, int z, Random r) {
        for (int a = 1; a <= 7; a++) for (int y = fy+1; y <= fy+3; y++)   // shelf along the north wall
            if (a != 4) set(x+a, y, z+1, SHELF);
        set(x+2, fy+1, z+3, Blocks.field_150382_bo.func_176223_P());
        set(x+6, fy+1, z+3, Blocks.field_150382_bo.func_176223_P());
        set(x+4, fy+1, z+3, Blocks.field_150383_bp.func_176223_P().func_177226_a(BlockCauldron.field_176591_a, 3));  // full cauldron
        // Soil at x+2, x+4 and x+6 on row z+6.
        for (int a = 2; a <= 6; a += 2) {               // planters: star-grass soil with herbs
            set(x+a, fy+1, z+6, ModContent.STAR_GRASS.func_176223_P());
            // Herbs depend only on MANDRAKE being set; the centre planter gets MANDRAKE and the
            // outer two HENBANE.
            if (HBlocks.MANDRAKE != null)
                set(x+a, fy+2, z+6, (a == 4 ? HBlocks.MANDRAKE : HBlocks.HENBANE).func_176223_P());
        }
        // Lands at x+2 or x+6.
        chest(x + 1 + (r.nextBoolean() ? 1 : 5), fy+1, z+5, EnumFacing.NORTH, LOOT_APOTHECARY);
    }
    void enchant(int x, int fy, int z, Random r) {
        fill(x+1, fy+1, z+1, x+7, fy+1, z+7, CARPET);
        // Takes the ring at Chebyshev distance 2 around the table, minus the two blocks with a=0,
        // leaving 14 columns two high.
        for (int a = -2; a <= 2; a++) for (int b = -2; b <= 2; b++)   // two-high shelves around the table, open north and south
            if (Math.max(Math.abs(a), Math.abs(b)) == 2 && a != 0)
                { set(x+4+a, fy+1, z+4+b, SHELF); set(x+4+a, fy+2, z+4+b, SHELF); }
        set(x+4, fy+1, z+4, Blocks.field_150381_bn.func_176223_P());
        set(x+1, fy+1, z+1, Blocks.field_150368_y.func_176223_P());
        set(x+7, fy+1, z+7, Blocks.field_150368_y.func_176223_P());
        // An enchantress in half of these rooms, standing by the south-west corner.
        if (r.nextInt(2) == 0) placeEnchantress(x+2.5, fy+1, z+7.5);
    }
    void gallery(int x, int fy, int z, Random r, int l, int cx, int cz) {
        // The line goes on level 0's sandstone floor as chiselled sandstone and on level 1 as
        // brick.
        for (int a = 1; a <= 7; a++) set(x+a, fy, z+4, l == 0 ? SAND_C : BRICK());   // dividing line
        fill(x+2, fy+1, z+2, x+6, fy+1, z+6, CARPET);
        int[][] dirs = {{0,-1},{0,1},{-1,0},{1,0}};
        for (int[] d : dirs) {
            int nx = cx+d[0], nz = cz+d[1];
            // Only walls facing an edge cell get shelves; e.g. gallery (1,1) has edge neighbours
            // north and west and gets two shelf walls, while (2,1) gets only its north wall.
            if (nx < 0 || nz < 0 || nx >= GRID || nz >= GRID || ring(nx, nz) != 0) continue;
            for (int a = 1; a <= 7; a++) for (int y = fy+1; y <= fy+3; y++) {
                if (a == 4) continue;
                if (d[1] == -1) set(x+a, y, z+1, SHELF);
                if (d[1] == 1)  set(x+a, y, z+7, SHELF);
                if (d[0] == -1) set(x+1, y, z+a, SHELF);
                if (d[0] == 1)  set(x+7, y, z+a, SHELF);
            }
        }
        // sometimes an armed guard
        if (r.nextInt(3) == 0) placeGuard(x+4.5, fy+1, z+4.5, r);
        // Uses its own position random instead of r, so toggling the config leaves the banner draw
        // from r unchanged.
        if (LTConfig.v130.peerReviewers && rnd(x+3, fy+1, z+3).nextInt(3) == 0)
            placeReviewer(x+3.5, fy+1, z+5.5);
        // Banner on the north side at fy+4, facing south.
        if (r.nextInt(4) == 0) banner(x+4, fy+4, z+1, EnumFacing.SOUTH);
        for (int[] d : dirs) {   // maybe a painting on each outward gallery wall, per-cell seeded variant
            int nx = cx+d[0], nz = cz+d[1];
            if (nx < 0 || nz < 0 || nx >= GRID || nz >= GRID || ring(nx, nz) != 0) continue;
            // Each wall has its own seed from a point shifted toward it, so both whether it gets a
            // painting and which variant stay fixed regardless of slice.
            Random pr = rnd(x + d[0], fy + FH - 3, z + d[1]);
            if (pr.nextInt(2) != 0) continue;
            EnumFacing f = d[1] == -1 ? EnumFacing.SOUTH : d[1] == 1 ? EnumFacing.NORTH
                    : d[0] == -1 ? EnumFacing.EAST : EnumFacing.WEST;
            // Set on the shelf column of that wall at fy+4, just above the three-high shelves.
            int px = d[0] == -1 ? x+1 : d[0] == 1 ? x+7 : x+4;
            int pz = d[1] == -1 ? z+1 : d[1] == 1 ? z+7 : z+4;
            painting(px, fy + FH - 3, pz, f, Paintings.CLASSIC.get(pr.nextInt(Paintings.CLASSIC.size())));
        }
    }
    /**
     * Counts only paintings actually added to the world, across all slices.
     */
    public static int paintingsHung = 0;      // test-harness: paintings actually hung

    /** Hangs one painting if its whole footprint lies in this slice, is air, and has solid wall behind it. */
    void painting(int px, int py, int pz, EnumFacing face, Paintings.Variant art) {
        // The entity is built first for its bounding box and is added only if every check below
        // passes.
        EntityLTPainting e = new EntityLTPainting(w, new BlockPos(px, py, pz), face, art,
                new Random(posSeed(px, py, pz)));
        AxisAlignedBB aabb = e.func_174813_aQ();
        // The box is shrunk by 0.01 so blocks that merely touch its faces are excluded. Each slice
        // that furnishes this gallery cell retries the same painting, and if its frame crosses a
        // chunk edge every attempt returns early.
        for (BlockPos p : BlockPos.func_177980_a(
                new BlockPos(aabb.field_72340_a + 0.01, aabb.field_72338_b + 0.01, aabb.field_72339_c + 0.01),
                new BlockPos(aabb.field_72336_d - 0.01, aabb.field_72337_e - 0.01, aabb.field_72334_f - 0.01))) {
            // The wall block is one step opposite the facing.
            BlockPos behind = p.func_177972_a(face.func_176734_d());
            if (!in(p.func_177958_n(), p.func_177956_o(), p.func_177952_p())
                    || !in(behind.func_177958_n(), behind.func_177956_o(), behind.func_177952_p()))
                return;                                             // the frame would cross the slice edge
            // Each covered block must be air and the wall behind it a solid material.
            if (!w.func_175623_d(p) || !w.func_180495_p(behind).func_185904_a().func_76220_a())
                return;
        }
        if (!e.func_70518_d()) return;
        w.func_72838_d(e);
        paintingsHung++;
    }

    /**
     * Steps rise eastward over x+1..x+7 on rows z+2 and z+3; step a sits at fy+a, so the top step
     * at x+7 reaches fy+7, the upper floor.
     */
    void stairs(int x, int fy, int z) {   // a straight flight up to the next floor, railed at the top
        for (int a = 1; a <= 7; a++) for (int zz = 2; zz <= 3; zz++) {
            fill(x+a, fy+1, z+zz, x+a, fy+a-1, z+zz, BRICK());       // solid fill under each step
            set(x+a, fy+a, z+zz, stoneStair(EnumFacing.EAST));
            // For a=4..6 the three cleared blocks include fy+7, cutting the stairwell through the
            // upper slab. This relies on level 1 having been furnished first.
            for (int y = fy+a+1; y <= fy+a+3; y++) set(x+a, y, z+zz, AIR);   // headroom above each step
        }
        // Rail one block above the upper floor along z+1 and z+4 for x+2..x+6 and across x+1; the
        // east end, where the top step lands, is left open.
        for (int a = 2; a <= 6; a++) { set(x+a, fy+FH+1, z+1, FENCE); set(x+a, fy+FH+1, z+4, FENCE); }
        set(x+1, fy+FH+1, z+2, FENCE); set(x+1, fy+FH+1, z+3, FENCE);
    }
    void entrance(int x, int fy, int z, int cx) {
        // Clears only the fy+1 layer inside the cell.
        fill(x+1, fy+1, z+1, x+7, fy+1, z+7, AIR);          // open hall
        // Only the western cell lays the runner on its x+8 line (ox+24), the wall between the two
        // entrance cells that connections() removed because both are ENTRANCE; the front portal is
        // centred on the same line.
        if (cx == 2) {                                     // runner over the wall line between the two entrance cells
            for (int s = 0; s <= 8; s++) {
                set(x+8, fy, z+s, SAND_C); set(x+8, fy+1, z+s, CARPET);
            }
        }
        // Mirrored so each cell's banners hang on its outer side wall facing inward.
        banner(cx == 2 ? x+1 : x+7, fy+4, z+3, cx == 2 ? EnumFacing.EAST : EnumFacing.WEST);
        banner(cx == 2 ? x+1 : x+7, fy+4, z+5, cx == 2 ? EnumFacing.EAST : EnumFacing.WEST);
        set(cx == 2 ? x+2 : x+6, fy+1, z+6, PILLAR);
        set(cx == 2 ? x+2 : x+6, fy+2, z+6, GOLD);
    }
    void study(int x, int fy, int z, int cx) {
        fill(x+1, fy+1, z+1, x+7, fy+1, z+7, Blocks.field_150404_cg.func_176223_P().func_177226_a(BlockCarpet.field_176330_a, EnumDyeColor.PURPLE));
        // Studies sit on the north edge, so this wall is the outer wall and needs no doorway gap.
        for (int a = 1; a <= 7; a++) for (int y = fy+1; y <= fy+4; y++)   // shelf wall on the north side
            set(x+a, y, z+1, SHELF);
        if (cx == 2) {
            // The western study gets a table and the chest at x+2; the eastern one gets the wool
            // and crystal and a chest at x+6.
            table(x+5, fy, z+4); chest(x+2, fy+1, z+2, EnumFacing.SOUTH, LOOT); set(x+2, fy+1, z+6, Blocks.field_150382_bo.func_176223_P());
        } else {
            set(x+3, fy+1, z+3, WOOL); set(x+3, fy+2, z+3, ModContent.GLOW_CRYSTAL.func_176223_P());
            chest(x+6, fy+1, z+2, EnumFacing.SOUTH, LOOT);
        }
        banner(x + CELL/2, fy + FH - 3, z + 2, EnumFacing.SOUTH);
    }
    /**
     * mx and mz are ox+24 and oz+24, the point center() returns.
     */
    void atrium() {
        int cxx = cellOriginX(2), czz = cellOriginZ(2), mx = cxx + CELL, mz = czz + CELL;
        // the pit: air through both atrium floors
        fill(cxx+1, floorY(1), czz+1, cxx+CELL*2-1, floorY(1), czz+CELL*2-1, AIR);
        // Clears x/z cxx+1..cxx+15 from 101 to 114, removing the upper atrium floor, the walls and
        // pillar between the four atrium cells, and the roof slab over them.
        fill(cxx+1, floorY(0)+1, czz+1, cxx+CELL*2-1, floorY(2), czz+CELL*2-1, AIR);
        // star-patterned quartz floor with a gold centre
        for (int a = -7; a <= 7; a++) for (int b = -7; b <= 7; b++) {
            // Axes and diagonals within 6 become chiselled; e.g. (3,3) and (0,5) are chiselled,
            // (2,5) is plain, and the outer ±7 rows are plain quartz.
            boolean ring = (Math.abs(a)==Math.abs(b) || a==0 || b==0) && Math.abs(a)<=6 && Math.abs(b)<=6;
            set(mx+a, floorY(0), mz+b, ring ? (a==0&&b==0 ? GOLD : CHISELED) : QUARTZ);
        }
        for (int sx = -1; sx <= 1; sx += 2) for (int sz = -1; sz <= 1; sz += 2) {
            // Four shelf columns at (±4,±4), 11 high from 101 to 111 with gold at 112; tables at
            // (±2,±6).
            fill(mx+4*sx, floorY(0)+1, mz+4*sz, mx+4*sx, floorY(0)+11, mz+4*sz, SHELF);
            set(mx+4*sx, floorY(0)+12, mz+4*sz, GOLD);   // gold caps on the shelf towers
            table(mx+2*sx, floorY(0), mz+6*sz);
        }
        for (EnumFacing f : EnumFacing.field_176754_o)      // four banners over the walkways
            banner(mx+7*f.func_82601_c(), floorY(1)+3, mz+7*f.func_82599_e(), f.func_176734_d());
        // Two loot chests facing inward near the west and east sides, offset one block north and
        // south of the centre line.
        chest(mx-6, floorY(0)+1, mz-1, EnumFacing.EAST, LOOT);
        chest(mx+6, floorY(0)+1, mz+1, EnumFacing.WEST, LOOT);
        set(mx, floorY(0)+1, mz, Blocks.field_150381_bn.func_176223_P());
        // dome over the pit: glass with quartz ribs, from the roof (y Y0+14)
        int yC = Y0 + FH * 2;
        // Clears the roof level over the pit again before the shell is placed.
        fill(cxx+1, yC, czz+1, cxx+CELL*2-1, yC, czz+CELL*2-1, AIR);
        int r = 8;
        // Places shell blocks whose distance from (mx,114,mz) is in [7.5,8.5). Although a and b
        // run to ±9, only |a| and |b| up to 8 qualify, so the dome stays within the atrium's wall
        // lines. Axes and diagonals become quartz ribs, and the top shell block is at y=122.
        for (int a = -r-1; a <= r+1; a++) for (int b = -r-1; b <= r+1; b++) for (int c = 0; c <= r+1; c++) {
            double d = Math.sqrt(a*a + b*b + c*c);
            if (d < r - 0.5 || d >= r + 0.5) continue;
            boolean bar = (a == 0 || b == 0 || Math.abs(a) == Math.abs(b));
            set(mx + a, yC + c, mz + b, bar ? QUARTZ : GLASS);
        }
        set(mx, yC + r + 1, mz, GOLD);
        set(mx, yC + r - 1, mz, LIGHT);   // something to see from the pit
    }
    void roof() {
        int yr = Y0 + 2 * FH;
        int x1 = ox + SIZE - 1, z1 = oz + SIZE - 1;
        // Every other block along each edge at y=115: a=0..48 gives 25 merlons per edge.
        for (int a = 0; a < SIZE; a += 2) {                 // parapet battlements
            set(ox + a, yr + 1, oz, BRICK()); set(ox + a, yr + 1, oz + SIZE - 1, BRICK());
            set(ox, yr + 1, oz + a, BRICK()); set(x1, yr + 1, oz + a, BRICK());
        }
        for (int cx = 0; cx < GRID; cx++) for (int cz = 0; cz < GRID; cz++) {
            // Only tower cells get walls, corner pillars and mid-wall panes, on the cell boundary
            // lines from 115 to 120.
            if (!tower[cx][cz]) continue;
            int tx = cellOriginX(cx), tz = cellOriginZ(cz), fy = floorY(2);
            fill(tx, fy+1, tz, tx+CELL, fy+FH-1, tz, BRICK());              // tower walls
            fill(tx, fy+1, tz+CELL, tx+CELL, fy+FH-1, tz+CELL, BRICK());
            fill(tx, fy+1, tz, tx, fy+FH-1, tz+CELL, BRICK());
            fill(tx+CELL, fy+1, tz, tx+CELL, fy+FH-1, tz+CELL, BRICK());
            for (int ca = 0; ca <= CELL; ca += CELL) for (int cb = 0; cb <= CELL; cb += CELL)
                fill(tx+ca, fy+1, tz+cb, tx+ca, fy+FH-1, tz+cb, PILLAR);
            for (int y = fy+2; y <= fy+4; y++) {
                set(tx+CELL/2, y, tz, PANE); set(tx+CELL/2, y, tz+CELL, PANE);      // tower glass
                set(tx, y, tz+CELL/2, PANE); set(tx+CELL, y, tz+CELL/2, PANE);
            }
            // A reading room with fy=114, on the roof slab, whose ceiling light lands at 120.
            room(2, cx, cz);                                                 // the tower's reading room
            set(tx+1, fy+2, tz+1, AIR); set(tx+1, fy+3, tz+1, AIR);          // clear space above the ladder
            // The ladder column at (tx+1,tz+1) runs from 108 in the level-1 cell up through the
            // roof slab, plus 115, with 116 and 117 cleared of the reading room's corner shelf.
            for (int y = floorY(1)+1; y <= fy; y++)
                set(tx+1, y, tz+1, Blocks.field_150468_ap.func_176223_P().func_177226_a(BlockLadder.field_176382_a, EnumFacing.SOUTH));
            set(tx+1, fy+1, tz+1, Blocks.field_150468_ap.func_176223_P().func_177226_a(BlockLadder.field_176382_a, EnumFacing.SOUTH));
            // Five layers from y=121: 9x9, 7x7, 5x5 and 3x3 sand, then a single gold block at 125.
            for (int l = 0; l <= 4; l++) fill(tx+l, fy+FH+l, tz+l, tx+CELL-l, fy+FH+l, tz+CELL-l,
                    l == 4 ? GOLD : SAND);   // pyramid cap with a gold point
        }
    }
    /**
     * cx is a block x here, ox+24, the front wall's midpoint.
     */
    void entranceOutside() {
        int cx = ox + SIZE/2, z1 = oz + SIZE - 1;       // front = south wall
        // Three wide (cx-1..cx+1) and four high (101..104) through the south wall.
        door(cx, z1, Y0, true, 3, 4);                   // tall open portal
        for (int a = -3; a <= 3; a++) {
            set(cx+a, Y0, z1+1, SAND_C); set(cx+a, Y0, z1+2, SAND);
            set(cx+a, Y0-1, z1+3, SAND); set(cx+a, Y0, z1+3, stoneStair(EnumFacing.NORTH));   // porch stairs down
        }
        // Pillars at cx-3 and cx+3 and banners at cx-2 and cx+2, one block outside the wall.
        for (int s = -1; s <= 1; s += 2) {
            fill(cx+3*s, Y0+1, z1+1, cx+3*s, Y0+5, z1+1, PILLAR);
            set(cx+3*s, Y0+6, z1+1, GOLD);              // gold caps flank the doorway
            banner(cx+2*s, Y0+4, z1+1, EnumFacing.SOUTH);
        }
        fill(cx-3, Y0+6, z1+1, cx+3, Y0+6, z1+1, SAND_C);
        // the icon hangs inside, above the portal
        if (in(cx, Y0+5, z1-1))
            Tall.hangIcon(w, new BlockPos(cx, Y0+5, z1-1), EnumFacing.NORTH);
    }

    // ------------------------------------------------------------------ enchantress

    void placeEnchantress(double x, double y, double z) {
        // Checked before constructing the entity, so other slices create no object; mob() repeats
        // the check.
        if (!in((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))) return;
        mob(new EntityEnchantress(w), x, y, z);
        enchantresses++;
    }

    /**
     * Peer reviewers spawned across all slices.
     */
    public static int reviewers = 0;

    void placeReviewer(double x, double y, double z) {
        if (!in((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))) return;
        mob(new EntityPeerReviewer(w), x, y, z);
        reviewers++;
    }

    // ------------------------------------------------------------------ guards

    static final Item[] WEAPONS = { Items.field_151040_l, Items.field_151036_c,
            Items.field_151010_B, Items.field_151048_u };
    /**
     * One row per entry of SLOTS, in the same order; rows may differ in length, and the third
     * holds two items.
     */
    static final Item[][] ARMOUR = { { Items.field_151020_U, Items.field_151028_Y, Items.field_151169_ag },
            { Items.field_151023_V, Items.field_151030_Z, Items.field_151171_ah },
            { Items.field_151022_W, Items.field_151165_aa },
            { Items.field_151029_X, Items.field_151167_ab, Items.field_151151_aj } };
    static final EntityEquipmentSlot[] SLOTS = { EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST,
        EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET };

    /**
     * Half husks, half skeletons, equipped after mob() has added them to the world.
     */
    void placeGuard(double x, double y, double z, Random r) {
        if (!in((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z))) return;
        EntityLiving g = r.nextBoolean() ? new EntityHusk(w) : new EntitySkeleton(w);
        mob(g, x, y, z);
        equipEnchanted(g, r);
        guards++;
    }

    /** Gives a guard an enchanted weapon (a bow for skeletons) and random enchanted armour pieces. */
    public static void equipEnchanted(EntityLiving g, Random r) {
        // Draw order from r: weapon item for non-skeletons, a weapon level of 10..29, then for
        // each slot a 2-in-3 roll, an item and a level of 8..27. The enchanting call is handed r
        // as well, so its draws interleave with these.
        if (!(g instanceof EntitySkeleton)) {
            g.func_184201_a(EntityEquipmentSlot.MAINHAND, EnchantmentHelper.func_77504_a(r,
                    new ItemStack(WEAPONS[r.nextInt(WEAPONS.length)]), 10 + r.nextInt(20), false));
        } else {   // a skeleton's whole life is its bow
            g.func_184201_a(EntityEquipmentSlot.MAINHAND, EnchantmentHelper.func_77504_a(r,
                    new ItemStack(Items.field_151031_f), 10 + r.nextInt(20), false));
        }
        // Each of the four armour slots is filled independently with chance 2/3.
        for (int i = 0; i < 4; i++) if (r.nextInt(3) != 0) {
            Item[] pool = ARMOUR[i];
            g.func_184201_a(SLOTS[i], EnchantmentHelper.func_77504_a(r,
                    new ItemStack(pool[r.nextInt(pool.length)]), 8 + r.nextInt(20), false));
        }
        // 8.5% drop chance for every slot
        for (EntityEquipmentSlot s : EntityEquipmentSlot.values()) g.func_184642_a(s, 0.085f);
    }

}
