package weldelor.lore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.hillman.StructureIndex;
import weldelor.world.LightfallChunkGenerator;
import weldelor.world.PortalLogic;

import net.minecraft.block.BlockCarpet;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockColored;
import net.minecraft.block.BlockLog;
import net.minecraft.block.BlockNewLog;
import net.minecraft.block.BlockPlanks;
import net.minecraft.block.BlockWoodSlab;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.BiomeDictionary.Type;
import net.minecraftforge.fml.common.IWorldGenerator;

/**
 * The Lightfall lore structures of the overworld.
 *
 * <p>Two rare structures, each a small hand-placed block build (flat
 * {@code setBlockState}, no piece classes): the Alexandrian galley in ocean and
 * beach biomes, and the fallen altar on dry land.
 *
 * <p>Each structure holds one loot chest with a lore item from {@link LoreBooks}.
 *
 * <p>Candidacy is decided per chunk from one world-seeded random draw with a fixed
 * per-structure salt, plus a biome check, so it can be re-checked from chunk
 * coordinates alone.
 */
public class OverworldLore implements IWorldGenerator {

    /** The Alexandrian galley's loot table. */
    public static final ResourceLocation LOOT_GALLEY =
            new ResourceLocation("weldelor", "chests/alexandrian_galley");
    /** The fallen altar's loot table. */
    public static final ResourceLocation LOOT_ALTAR =
            new ResourceLocation("weldelor", "chests/fallen_altar");

    /** Structure names, used for candidacy and {@link StructureIndex} records. */
    public static final String GALLEY = "alexandrian_galley";
    public static final String ALTAR = "fallen_altar";

    /** Fixed per-structure gate salts. */
    static final long SALT_GALLEY = 6951399L;
    static final long SALT_ALTAR = 661410L;

    /** Per-session build counters. */
    public static int galleys = 0;
    public static int altars = 0;

    // ── the shared per-chunk gate ───────────────────────────────────────────

    static boolean wet(Biome b) {
        return BiomeDictionary.hasType(b, Type.OCEAN) || BiomeDictionary.hasType(b, Type.BEACH);
    }

    /** Dry land = not ocean/beach and not river or water — the altar's biomes. */
    static boolean dry(Biome b) {
        return !wet(b) && !BiomeDictionary.hasType(b, Type.RIVER)
                && !BiomeDictionary.hasType(b, Type.WATER);
    }

    /** The column whose biome decides a chunk's candidacy. */
    static BlockPos centre(int chunkX, int chunkZ) {
        // For chunk (2,3) this is (48, 64, 64), the corner shared with chunk (3,4). It is the same
        // column the galley samples its floor from (chunkX*16+8 plus 8).
        return new BlockPos(chunkX * 16 + 16, 64, chunkZ * 16 + 16);
    }

    /**
     * Is {@code (chunk)} a lore-structure candidate for {@code structure}? One
     * fixed-salt world-seeded draw against the structure's config denominator (0
     * disables) plus a biome gate. The altar additionally yields to a galley
     * candidate in the same chunk, so the two can never pick the same chunk.
     */
    public static boolean candidate(World world, String structure, int chunkX, int chunkZ) {
        // Any structure name other than GALLEY is treated as the altar, for both the chance and
        // the salt.
        int denom = GALLEY.equals(structure) ? LTConfig.lore.galleyChance
                : LTConfig.lore.altarChance;
        // A denominator of 0 or below disables the structure. The check must come first, because
        // Random.nextInt throws on a non-positive bound.
        if (denom <= 0) return false;
        long salt = GALLEY.equals(structure) ? SALT_GALLEY : SALT_ALTAR;
        // The draw depends only on the world seed, the chunk and the salt, so nearest can repeat
        // it any number of times without generating anything.
        Random r = LightfallChunkGenerator.chunkRandom(world.func_72905_C(), chunkX, chunkZ, salt);
        // This passes about one chunk in denom; with denom 200, roughly 1 in 200 chunks goes on to
        // the biome check.
        if (r.nextInt(denom) != 0) return false;
        Biome b = world.func_72959_q().func_180631_a(centre(chunkX, chunkZ));
        if (GALLEY.equals(structure)) return wet(b);
        // The altar is a dry-land sibling: it must never stack on the galley's chunk.
        return dry(b) && !candidate(world, GALLEY, chunkX, chunkZ);
    }

    @Override
    public void generate(Random random, int chunkX, int chunkZ, World world,
                         IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {
        // This runs only on the server, only in dimension 0, and only once dimRegistered is set.
        if (world.field_72995_K || world.field_73011_w.getDimension() != 0 || !WeldeLor.dimRegistered) return;
        try {
            // The else means a chunk builds at most one structure, and the galley is always tried
            // first.
            if (candidate(world, GALLEY, chunkX, chunkZ)) {
                BlockPos p = Galley.build(world, chunkX, chunkZ);
                // A null build (no footing) is neither counted nor recorded in the StructureIndex.
                if (p != null) { galleys++; StructureIndex.record(world, GALLEY, p);
                    WeldeLor.LOG.debug("[LT][GEN] alexandrian_galley at {}", p); }
            } else if (candidate(world, ALTAR, chunkX, chunkZ)) {
                BlockPos p = Altar.build(world, chunkX, chunkZ);
                if (p != null) { altars++; StructureIndex.record(world, ALTAR, p);
                    WeldeLor.LOG.debug("[LT][GEN] fallen_altar at {}", p); }
            }
        } catch (Throwable t) {
            // A failing structure is logged and skipped; chunk generation goes on.
            WeldeLor.LOG.error("[LT] Overworld lore structure failed at chunk {},{}", chunkX, chunkZ, t);
        }
    }

    /**
     * Nearest lore-structure position for {@code structure} within {@code chunks}
     * chunks of {@code near}: recorded builds, then candidate chunks that may still
     * build. Never generates anything. {@code null} = nothing that close.
     */
    public static BlockPos nearest(WorldServer ws, String structure, BlockPos near, int chunks) {
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        // Recorded builds first.
        for (long k : StructureIndex.get(ws).all(structure)) {
            BlockPos b = BlockPos.func_177969_a(k);
            double d = sq(b, near);
            // The radius is compared squared and in double: chunks = 4 gives 64 blocks, so up to
            // 4096.
            if (d < bestD && d <= (double) chunks * 16 * ((double) chunks * 16)) { best = b; bestD = d; }
        }
        // The shift floors toward negative infinity, so x = -1 lands in chunk -1, not chunk 0.
        int ncx = near.func_177958_n() >> 4, ncz = near.func_177952_p() >> 4;
        for (int ring = 0; ring <= chunks; ring++) {
            // No chunk in this ring or beyond can beat the best found so far.
            if ((ring * 16.0 - 24) * (ring * 16.0 - 24) > bestD) break;
            for (int dx = -ring; dx <= ring; dx++)
                for (int dz = -ring; dz <= ring; dz++) {
                    // Only the ring's perimeter is visited, so each chunk is checked once; ring 0
                    // is near's own chunk.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    int cx = ncx + dx, cz = ncz + dz;
                    if (!candidate(ws, structure, cx, cz)) continue;
                    // A populated chunk has already had its chance to build (and a
                    // build would be recorded above); an unpopulated one may still build.
                    if (ws.func_190526_b(cx, cz) && ws.func_72964_e(cx, cz).func_177419_t()) continue;
                    // An unbuilt candidate is reported at its gate column, not at the exact spot
                    // it would build.
                    BlockPos c = centre(cx, cz);
                    double d = sq(c, near);
                    if (d < bestD) { best = c; bestD = d; }
                }
        }
        return best;
    }

    static double sq(BlockPos a, BlockPos b) {
        double dx = a.func_177958_n() - b.func_177958_n(), dz = a.func_177952_p() - b.func_177952_p();
        return dx * dx + dz * dz;
    }

    // ── shared placement helpers ────────────────────────────────────────────

    /** Solid ground: blocks movement, not liquid, and not leaves, wood, plants or similar surface cover. */
    static boolean ground(IBlockState s) {
        Material m = s.func_185904_a();
        return m.func_76220_a() && !m.func_76224_d() && m != Material.field_151584_j
                && m != Material.field_151575_d && m != Material.field_151585_k
                && m != Material.field_151582_l && m != Material.field_151570_A
                && m != Material.field_151572_C && m != Material.field_151597_y;
    }

    /**
     * Top ground Y at a column: scans down from the height map, counting water
     * blocks passed, until it meets {@link #ground} (or Y 1). The water count is
     * written to {@code outWater[0]} when given.
     */
    static int groundY(World world, int x, int z, int[] outWater) {
        // The scan starts at the height-map top. If no ground is met it stops at Y 1, a value
        // callers reject through their minimum heights.
        int y = world.func_175645_m(new BlockPos(x, 0, z)).func_177956_o();
        int water = 0;
        for (; y > 1; y--) {
            IBlockState s = world.func_180495_p(new BlockPos(x, y, z));
            if (s.func_185904_a() == Material.field_151586_h) water++;
            else if (ground(s)) break;
        }
        if (outWater != null) outWater[0] = water;
        // The result is the Y of the ground block itself, not the air above it.
        return y;
    }

    /** Set a loot chest facing {@code face}, give it its loot table and, if given, the paper in slot 13. */
    static void chest(World world, BlockPos pos, EnumFacing face, ResourceLocation table,
                      Random rand, ItemStack tipPaper) {
        world.func_180501_a(pos, Blocks.field_150486_ae.func_176223_P()
                .func_177226_a(BlockChest.field_176459_a, face), 2);
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityChest) {
            TileEntityChest chest = (TileEntityChest) te;
            // The seed is drawn whether or not tipPaper is given, so the draws after this call
            // stay the same in both cases.
            long seed = rand.nextLong();
            if (tipPaper != null) {
                // slot 13: the chest's centre slot (before the loot table, which would roll first and lose a stack there)
                chest.func_70299_a(13, tipPaper);
            }
            chest.func_189404_a(table, seed);
        }
    }

    static IBlockState planks(BlockPlanks.EnumType t) {
        return Blocks.field_150344_f.func_176223_P().func_177226_a(BlockPlanks.field_176383_a, t);
    }

    static IBlockState wool(EnumDyeColor c) {
        return Blocks.field_150325_L.func_176223_P().func_177226_a(BlockColored.field_176581_a, c);
    }

    static IBlockState carpet(EnumDyeColor c) {
        return Blocks.field_150404_cg.func_176223_P().func_177226_a(BlockCarpet.field_176330_a, c);
    }

    // ────────────────────────────────────────────────────────────────────────
    // The Alexandrian galley — a small listing wooden ship with a mast, a purple
    // sail, fence-post oars and one chest in the hold, flooded where it sits
    // below sea level.
    // ────────────────────────────────────────────────────────────────────────
    public static class Galley {

        /** Half-width by hull row (0 = bow). */
        static final int[] HW = {1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 0};

        /** The world-path build for a candidate chunk: axis and layout from a fixed salt,
         *  footing and water from the column. Returns the chest pos, or null if no footing. */
        public static BlockPos build(World world, int chunkX, int chunkZ) {
            // This salt differs from the gate salt, so the layout draws are separate from the
            // candidacy draw.
            Random r = LightfallChunkGenerator.chunkRandom(world.func_72905_C(), chunkX, chunkZ,
                    SALT_GALLEY - 87);
            boolean alongX = r.nextBoolean();
            // For chunk (2,3) the origin is (40, 56); the hull then reaches about 16 blocks along
            // its axis from there.
            int wx = chunkX * 16 + 8, wz = chunkZ * 16 + 8;
            int[] water = new int[1];
            int floor = groundY(world, wx + 8, wz + 8, water);
            // This also rejects groundY's fallback of Y 1.
            if (floor < 30) return null; // footing too deep
            int seaLevel = world.func_181545_F();
            // The site counts as wet when any water lies over the footing column; hollow cells
            // then flood below sea level.
            boolean wet = water[0] > 0;
            return build(world, wx, floor, wz, alongX, r, wet, seaLevel);
        }

        /** The placement core: origin, keel Y, axis and water state are pure inputs.
         *  Returns the chest pos. */
        public static BlockPos build(World world, int x, int y, int baseZ, boolean along,
                                     Random rand, boolean wet, int seaLevel) {
            IBlockState SPRUCE = planks(BlockPlanks.EnumType.SPRUCE);
            IBlockState DARK = planks(BlockPlanks.EnumType.DARK_OAK);
            IBlockState MAST = Blocks.field_150363_s.func_176223_P()
                    .func_177226_a(BlockNewLog.field_176300_b, BlockPlanks.EnumType.DARK_OAK)
                    .func_177226_a(BlockLog.field_176299_a, along ? BlockLog.EnumAxis.X : BlockLog.EnumAxis.Z);
            IBlockState POST = Blocks.field_180408_aP.func_176223_P();
            IBlockState OAR = Blocks.field_180406_aS.func_176223_P();
            int side = rand.nextBoolean() ? 1 : -1; // which side of the hull sits one block lower
            // gapRow is in 5..8, so the gap rows always fall within 5..9.
            int gapRow = 5 + rand.nextInt(4); // rows gapRow..gapRow+1: a gap in the flank planking and the thwarts
            // hull-local (row, height, offset) → state; null means hollow (air, or water below sea level)
            Map<BlockPos, IBlockState> m = new LinkedHashMap<>();
            // pass 1 — the hull bottom and sides
            for (int r = 0; r <= 14; r++) {
                int hw = HW[r];
                for (int h = -hw; h <= hw; h++) {
                    int d = (h * side > 0) ? -1 : 0; // the listing side drops a block
                    put(m, r, d, h, h == 0 ? MAST : DARK); // log along the keel
                    // 2-3 rows of spruce planking up the flank, some planks missing
                    for (int up = 1; up <= 2 + (r <= 1 ? 1 : 0); up++) {
                        boolean flank = Math.abs(h) == hw;
                        // A flank cell skipped here gets no entry at all, so whatever the world
                        // already holds there stays, rather than being hollowed.
                        if (flank && !(r >= gapRow && r <= gapRow + 1 && up <= 2) && rand.nextInt(9) != 0)
                            put(m, r, up + d, h, SPRUCE);
                        else if (!flank) put(m, r, up + d, h, null); // hollow hold
                    }
                }
                // oars: fence posts out from the rails on odd rows
                if (r >= 3 && r <= 11 && r % 2 == 1) {
                    for (int side2 = -1; side2 <= 1; side2 += 2) {
                        if (rand.nextInt(3) != 0) {
                            int d = (side2 * side > 0) ? -1 : 0;
                            // Oars sit one and two blocks outside the hull's half-width on that
                            // row.
                            put(m, r, 1 + d, side2 * (Math.abs(HW[r]) + 1), OAR);
                            if (rand.nextBoolean()) put(m, r, d, side2 * (Math.abs(HW[r]) + 2), OAR);
                        }
                    }
                }
            }
            // pass 2 — decks over the hull
            for (int r = 0; r <= 2; r++) // forecastle
                for (int h = -HW[r] + 1; h <= HW[r] - 1; h++) put(m, r, 2 + ((h * side > 0) ? -1 : 0), h, SPRUCE);
            for (int r = 11; r <= 13; r++) // stern deck
                for (int h = -HW[r] + 1; h <= HW[r] - 1; h++) put(m, r, 2, h, SPRUCE);
            for (int r = 4; r <= 10; r += 2) // slab thwarts, except across the gap rows
                if (!(r >= gapRow && r <= gapRow + 1)) for (int h = -1; h <= 1; h++)
                    put(m, r, 1 + ((h * side > 0) ? -1 : 0), h,
                            Blocks.field_150376_bx.func_176223_P().func_177226_a(BlockWoodSlab.field_176557_b, BlockPlanks.EnumType.SPRUCE));
            // stempost, sternpost, and the halo brass block just past the stern
            for (int r = 1; r <= 5; r++) put(m, 0, r, 0, r >= 4 ? POST : DARK);
            put(m, 14, 1, 0, DARK); put(m, 14, 2, 0, DARK); put(m, 14, 3, 0, POST);
            put(m, 15, 0, 0, ModContent.HALO_BRASS.func_176223_P());
            // the mast, with its yard and a trailing spar
            int mr = (gapRow - 2) > 3 ? gapRow - 2 : 4;
            for (int um = 1; um <= 4; um++) put(m, mr, um, 0, Blocks.field_150364_r.func_176223_P().func_177226_a(BlockLog.field_176299_a, BlockLog.EnumAxis.Y));
            put(m, mr, 5, 0, POST); // the yard
            // (ys + 3) / 3 is 0 for ys -3..-1 and 1 for 0..2, so the spar steps back one row
            // halfway across and reaches offset -3, past the hull.
            for (int ys = -3; ys <= 2; ys++) put(m, mr + 2 + ((ys + 3) / 3), 2, ys, POST);
            // the sail: purple wool and carpet scattered around the mast
            for (int s = 0; s < 9; s++) {
                // row2 is in mr-1..mr+4 and h2 in -2..2; the cell is kept only within that row's
                // half-width.
                int row2 = mr - 1 + rand.nextInt(6), h2 = rand.nextInt(5) - 2;
                int hw2 = (row2 >= 0 && row2 <= 14) ? HW[row2] : 0;
                // The first four pieces sit at height 3 without the list drop; the rest sit at
                // height 2 with it. Pieces 0..4 are wool and 5..8 carpet.
                if (Math.abs(h2) <= hw2) put(m, row2, s < 4 ? 3 : 2 + ((h2 * side > 0) ? -1 : 0), h2,
                        s < 5 ? wool(EnumDyeColor.PURPLE) : carpet(EnumDyeColor.PURPLE));
            }
            put(m, mr + 1, 3, 1, wool(EnumDyeColor.PURPLE)); put(m, mr + 2, 3, -1, wool(EnumDyeColor.MAGENTA));
            // the stern: a flower pot and two terracotta blocks
            put(m, 12, 3, 0, Blocks.field_150457_bL.func_176223_P());
            put(m, 11, 3, -1, Blocks.field_150406_ce.func_176223_P().func_177226_a(BlockColored.field_176581_a, EnumDyeColor.ORANGE));
            put(m, 12, 3, 1, Blocks.field_150406_ce.func_176223_P().func_177226_a(BlockColored.field_176581_a, EnumDyeColor.BROWN));

            // emit — hull-local positions mapped onto the chosen long axis
            for (Map.Entry<BlockPos, IBlockState> e : m.entrySet()) {
                BlockPos c = e.getKey();
                BlockPos w = along ? new BlockPos(x + c.func_177958_n(), y + c.func_177956_o(), baseZ + 8 + c.func_177952_p())
                        : new BlockPos(x + 8 + c.func_177952_p(), y + c.func_177956_o(), baseZ + c.func_177958_n());
                IBlockState s = e.getValue();
                // Take sea level 63 as an example: on a wet site, hollow cells at Y 62 or below
                // become water and the rest become air.
                if (s == null) s = wet && w.func_177956_o() <= seaLevel - 1 ? Blocks.field_150355_j.func_176223_P()
                        : Blocks.field_150350_a.func_176223_P();
                else if (s.func_177230_c() == Blocks.field_150404_cg && wet && w.func_177956_o() <= seaLevel - 1)
                    s = wool(EnumDyeColor.PURPLE); // a submerged carpet becomes wool
                else if (s.func_177230_c() == Blocks.field_150457_bL && wet && w.func_177956_o() <= seaLevel - 1)
                    s = Blocks.field_150406_ce.func_176223_P().func_177226_a(BlockColored.field_176581_a, EnumDyeColor.ORANGE); // a submerged pot becomes terracotta
                // Flag 2 sends the change to clients without neighbour block updates.
                world.func_180501_a(w, s, 2);
            }
            // the one chest — in the hold near the bow (placed after the emit,
            // whose hollow fill would otherwise clear it)
            BlockPos cp = new BlockPos(1, 1, 0);
            // Local (1,1,0) is row 1, one above the keel, on the centreline, where pass 1 left the
            // hold hollow.
            BlockPos cw = along ? new BlockPos(x + cp.func_177958_n(), y + cp.func_177956_o(), baseZ + 8)
                    : new BlockPos(x + 8, y + cp.func_177956_o(), baseZ + cp.func_177958_n());
            chest(world, cw, along ? EnumFacing.EAST : EnumFacing.SOUTH, LOOT_GALLEY,
                    rand, LoreBooks.notes());
            return cw;
        }

        /**
         * A later put on the same cell replaces the state but keeps the cell's first place in the
         * emit order. That is how decks, posts and the mast override the hollow hold.
         */
        static void put(Map<BlockPos, IBlockState> m, int a, int b, int c, IBlockState s) {
            m.put(new BlockPos(a, b, c), s);
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // The fallen altar — a duskstone dais around a partly collapsed frame, with
    // rubble, two broken columns, two glow crystals, purple terracotta scattered
    // around it and one chest.
    // ────────────────────────────────────────────────────────────────────────
    public static class Altar {

        /** The world-path build: axis from the fixed salt; the site must be dry and
         *  its footing near-flat. Returns the altar's footing pos, or null. */
        public static BlockPos build(World world, int chunkX, int chunkZ) {
            // This salt differs from the gate salt, so the axis and layout draws are separate from
            // candidacy.
            Random r = LightfallChunkGenerator.chunkRandom(world.func_72905_C(), chunkX, chunkZ,
                    SALT_ALTAR - 103);
            // For chunk (2,3) the origin column is (44, 64) and the footing is sampled at (46,
            // 64).
            int wx = chunkX * 16 + 12, wz = chunkZ * 16 + 16;
            int[] water = new int[1];
            int at = groundY(world, wx + 2, wz, water);
            // Any water over the footing rejects the site. The upper limit leaves room for the
            // cleared space, up to 6 above the origin, below the build height of 256.
            if (water[0] > 0 || at < 4 || at > 240) return null;
            // Flatness gate: the footprint's corner heights must agree within 4.
            int lo = at, hi = at;
            // Each pair of bounds is visited once: dx in {-2, 5} and dz in {-2, 2}, giving the
            // four corners. The centre sample at is already in lo and hi.
            for (int dx = -2; dx <= 5; dx += 7) for (int dz = -2; dz <= 2; dz += 4) {
                int y2 = groundY(world, wx + dx, wz + dz, null); lo = Math.min(lo, y2); hi = Math.max(hi, y2);
            }
            // Heights 70 and 75 differ by 5, so that site is rejected; 70 and 74 pass.
            if (hi - lo > 4) return null;
            // The origin is one above the ground, so the dais floor at local Y -1 replaces the
            // ground block itself.
            return build(world, new BlockPos(wx, at + 1, wz),
                    r.nextBoolean() ? EnumFacing.Axis.X : EnumFacing.Axis.Z, r);
        }

        /** The placement core — footing and axis are pure inputs.
         *  Footprint local x ∈ {−2..5, 0..3 = the frame}, z ∈ {−2..2},
         *  Y ∈ {−1 dais floor, 0..4 frame}. Returns {@code o}. */
        public static BlockPos build(World world, BlockPos o, EnumFacing.Axis alongAxis, Random r) {
            IBlockState BRICK = ModContent.DUSKSTONE_BRICKS.func_176223_P();
            IBlockState CRACKED = ModContent.CRACKED_DUSKSTONE_BRICKS.func_176223_P();
            IBlockState STONE = ModContent.DUSKSTONE.func_176223_P();
            // ── the dais: a flat floor with up to 4 blocks of fill beneath it and
            // the space above cleared; edge cells are left out one time in four
            for (int x = -2; x <= 5; x++) for (int z = -2; z <= 2; z++) {
                // Edge cells draw here only because of the short-circuit; inner cells always get a
                // floor.
                if ((x == -2 || x == 5 || Math.abs(z) == 2) && r.nextInt(4) == 0) continue;
                BlockPos top = PortalLogic.at(o, alongAxis, x, -1, z);
                float n = r.nextFloat();
                // The floor is about 50% brick, 30% cracked brick and 20% plain duskstone.
                world.func_180501_a(top, n < 0.5f ? BRICK : n < 0.8f ? CRACKED : STONE, 2);
                // The fill stops at the first ground block, so it never digs more than 4 blocks
                // under the floor.
                for (int dd = 1; dd <= 4; dd++) {
                    BlockPos dn = top.func_177979_c(dd);
                    if (ground(world.func_180495_p(dn))) break; // meets the ground — the fill is done
                    world.func_180501_a(dn, STONE, 2);
                }
                // clear the space above the dais
                for (int up = 0; up <= 6; up++) {
                    // Cells that are already air are not set again.
                    BlockPos a = PortalLogic.at(o, alongAxis, x, up, z);
                    if (!world.func_175623_d(a)) world.func_180501_a(a, Blocks.field_150350_a.func_176223_P(), 2);
                }
            }
            // ── the frame: every frame cell in brick, then a seeded collapse — cells
            // higher in the frame tend to be torn out first, and a few of the rest crack
            List<int[]> fr = new ArrayList<>();
            for (int x = 0; x <= 3; x++) for (int y = 0; y <= 4; y++)
                if (AltarLogic.frameCell(x, y)) fr.add(new int[]{x, y});
            for (int[] c : fr) world.func_180501_a(PortalLogic.at(o, alongAxis, c[0], c[1], 0), BRICK, 2);
            // The shuffle before the sort decides the order among cells with equal bias, since
            // List.sort is stable.
            Collections.shuffle(fr, r);
            Map<int[], Integer> bias = new IdentityHashMap<>();
            // The bias is -2y plus 0..4: cells at y 4 score -8..-4 and cells at y 0 score 0..4, so
            // higher cells sort first.
            for (int[] c : fr) bias.put(c, -2 * c[1] + r.nextInt(5));
            fr.sort(Comparator.comparingInt(bias::get)); // ties keep the seeded shuffle
            int torn = 1 + r.nextInt(3), cracked = 2 + r.nextInt(3); // torn ∈ 1..3, cracked ∈ 2..4
            int k = 0;
            for (; k < torn; k++) { int[] c = fr.get(k); world.func_180501_a(
                    PortalLogic.at(o, alongAxis, c[0], c[1], 0), Blocks.field_150350_a.func_176223_P(), 2); }
            // Reshuffling the rest means the cracked cells ignore the height bias. The frame must
            // hold at least torn + cracked cells, up to 7, or get throws.
            Collections.shuffle(fr.subList(torn, fr.size()), r);
            for (int n = 0; n < cracked; n++, k++) { int[] c = fr.get(k);
                world.func_180501_a(PortalLogic.at(o, alongAxis, c[0], c[1], 0), CRACKED, 2); }
            // rubble at the foot, one cracked brick per torn-out cell
            for (int i = 0; i < torn; i++) world.func_180501_a(
                    PortalLogic.at(o, alongAxis, -1 + r.nextInt(6), 0, (r.nextBoolean() ? 1 : -1) * (1 + r.nextInt(2))),
                    CRACKED, 2);
            // ── two broken columns at the dais ends
            world.func_180501_a(PortalLogic.at(o, alongAxis, -2, 0, 0), CRACKED, 2);
            if (r.nextBoolean()) world.func_180501_a(PortalLogic.at(o, alongAxis, -2, 1, 0), CRACKED, 2);
            world.func_180501_a(PortalLogic.at(o, alongAxis, 5, 0, 0), BRICK, 2);
            world.func_180501_a(PortalLogic.at(o, alongAxis, 5, 1, 0), CRACKED, 2);
            // ── light: two glow crystals at opposite corners of the frame
            world.func_180501_a(PortalLogic.at(o, alongAxis, -1, 0, -1), ModContent.GLOW_CRYSTAL.func_176223_P(), 2);
            world.func_180501_a(PortalLogic.at(o, alongAxis, 4, 0, 1), ModContent.GLOW_CRYSTAL.func_176223_P(), 2);
            // ── purple terracotta scattered on the ground near the dais
            for (int i = 0; i < 10; i++) {
                // Samples cover local x -4..7 and z -4..4. Each piece replaces the ground block
                // found there, and skips spots more than 3 from the floor level or on the dais
                // itself.
                BlockPos ap = PortalLogic.at(o, alongAxis, -4 + r.nextInt(12), 0, -4 + r.nextInt(9));
                int gy = groundY(world, ap.func_177958_n(), ap.func_177952_p(), null);
                BlockPos g = new BlockPos(ap.func_177958_n(), gy, ap.func_177952_p());
                if (Math.abs(gy - (o.func_177956_o() - 1)) > 3 || world.func_180495_p(g).func_177230_c() == ModContent.DUSKSTONE_BRICKS
                        || world.func_180495_p(g).func_177230_c() == ModContent.CRACKED_DUSKSTONE_BRICKS
                        || world.func_180495_p(g).func_177230_c() == ModContent.DUSKSTONE) continue;
                world.func_180501_a(g, Blocks.field_150406_ce.func_176223_P()
                        .func_177226_a(BlockColored.field_176581_a, EnumDyeColor.PURPLE), 2);
            }
            // ── the chest, set into the dais floor beside the lit frame corner
            chest(world, PortalLogic.at(o, alongAxis, 4, -1, -1),
                    alongAxis == EnumFacing.Axis.X ? EnumFacing.NORTH : EnumFacing.WEST,
                    LOOT_ALTAR, r, LoreBooks.page());
            return o;
        }
    }
}
