/*
 * Checks the Lightfall Sea's set-pieces and decoration and the Library structure, all on one
 * server started in a fixed world. The setup boots the server, turns off natural mob spawning in
 * both worlds and saves the six sea weights so that each test can override the static LTConfig
 * values and restore them in a finally block. The sea tests force one set-piece at a time through
 * its weight, load chunks so that exactly one population window fills, and read LightfallSea's
 * static counters. The Library tests load the chunks over the predicted Library once, cache the
 * result in static fields, and compare LibraryGen's counters before and after. Only the first
 * Library test carries @Order(1), so it runs ahead of the unannotated tests, one of which ticks
 * the server.
 */
package weldelor.world;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntityGuardian;
import net.minecraft.entity.monster.EntityHusk;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import standin.Launcher;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.Players;
import weldelor.WeldeLor;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.EntityEnchantress;
import weldelor.hillman.StructureIndex;
import weldelor.paint.EntityLTPainting;
import weldelor.v132.Tall;
import weldelor.v132.V132;

/**
 * The Lightfall Sea's set-pieces and decoration, and the Library of
 * Alexandria built slice by slice where the seed predicts it.
 * The Library's residents are looked at first, before any server tick lets its peer reviewers and
 * its librarian fight.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SeaAndLibraryTest {

    /**
     * Static so that one temporary directory serves as the world folder for the whole class.
     */
    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer ow, lf;
    static long seed;
    /**
     * The sea weights as they stood at startup, in KINDS order, so that seaWeights(seaDefaults)
     * restores them.
     */
    static int[] seaDefaults;

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir, 10L); // a fixed world, the same every run
        ow = server.func_71218_a(0);
        lf = server.func_71218_a(WeldeLor.dimId);
        // Mob spawners do not consult this rule, which is why the choir's guardian spawner can
        // still produce guardians later in the sea test.
        for (WorldServer w : new WorldServer[] { ow, lf })
            w.func_82736_K().func_82764_b("doMobSpawning", "false");
        // The Lightfall world's seed, passed to every LibraryGen prediction below.
        seed = lf.func_72905_C();
        LTConfig.Sea s = LTConfig.sea;
        seaDefaults = new int[]{s.drownedChoir, s.giantSkeleton, s.angelStatue, s.floatingHalo, s.whirlpool, s.boneReef};
    }

    static Block block(WorldServer w, int x, int y, int z) {
        return w.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }

    /**
     * Writes w[0] to w[5] into the config in KINDS order; fewer than six values throws
     * ArrayIndexOutOfBoundsException.
     */
    static void seaWeights(int... w) {
        LTConfig.Sea s = LTConfig.sea;
        s.drownedChoir = w[0]; s.giantSkeleton = w[1]; s.angelStatue = w[2];
        s.floatingHalo = w[3]; s.whirlpool = w[4]; s.boneReef = w[5];
    }

    /**
     * Index-aligned with seaWeights, seaDefaults and the mark table, and used as the keys of
     * LightfallSea.COUNTS.
     */
    static final String[] KINDS = {"drowned_choir", "giant_winged_skeleton", "fallen_angel_statue",
            "floating_halo", "whirlpool_spiral", "bone_reef"};

    /** Only the given set-piece is rolled (weight 1000), as an operator would set the config. */
    static void only(int kind) {
        int[] w = new int[6];
        // A negative kind leaves all six weights at 0, so no set-piece can be rolled; only(2), for
        // example, gives {0, 0, 1000, 0, 0, 0}.
        if (kind >= 0) w[kind] = 1000;
        seaWeights(w);
    }

    /** Loads fresh Lightfall chunks window by window from chunk (cx, 0) until one window gets the set-piece. */
    static BlockPos windowWith(String kind, int cx) {
        // Twenty windows, each three chunks on from the last, so column a + 2 is never loaded.
        // Windows a + 1 and a + 2 then never get all four of their chunks, and the only window
        // that can populate in each step is (a, 0).
        for (int a = cx; a < cx + 60; a += 3) {
            lf.func_72964_e(a, 0);
            lf.func_72964_e(a + 1, 0);
            lf.func_72964_e(a, 1);
            // Taken before the fourth chunk loads, so any rise in the count belongs to window (a,
            // 0).
            int n = LightfallSea.COUNTS.getOrDefault(kind, 0);
            lf.func_72964_e(a + 1, 1); // the last of the four: window (a, 0) populates
            // Population windows start 8 blocks into their chunk, so a = 400 gives the window
            // origin (6408, 0, 8).
            if (LightfallSea.COUNTS.getOrDefault(kind, 0) > n) return new BlockPos(a * 16 + 8, 0, 8);
        }
        return null;
    }

    /**
     * Counts every block in the 16x16 window from y0 to y1 inclusive; for example, y 1 to 50
     * covers 12800 positions.
     */
    static Map<Block, Integer> tally(WorldServer w, BlockPos win, int y0, int y1) {
        Map<Block, Integer> out = new HashMap<>();
        for (int x = win.func_177958_n(); x < win.func_177958_n() + 16; x++)
            for (int z = win.func_177952_p(); z < win.func_177952_p() + 16; z++)
                for (int y = y0; y <= y1; y++) out.merge(block(w, x, y, z), 1, Integer::sum);
        return out;
    }

    /** The window's first tile entity of the type that passes the test, below y 60. */
    static <T extends TileEntity> T tile(WorldServer w, BlockPos win, Class<T> type, Predicate<T> test) {
        // The box runs from y 1 through y 60 inclusive, one block above the window origin.
        for (BlockPos p : BlockPos.func_177980_a(win.func_177982_a(0, 1, 0), win.func_177982_a(15, 60, 15))) {
            TileEntity te = w.func_175625_s(p);
            // isInstance is false for a missing tile entity, so empty positions are skipped
            // without a null check.
            if (type.isInstance(te) && test.test(type.cast(te))) return type.cast(te);
        }
        return null;
    }

    static TileEntityChest choirChest(WorldServer w, BlockPos win) {
        // Matching by loot table only works before the chest has been filled, because Minecraft
        // clears a chest's loot table name once it rolls the loot into items.
        return tile(w, win, TileEntityChest.class, c -> WeldeLor.LOOT_CHOIR.equals(c.func_184276_b()));
    }

    // ---- the sea's set-pieces ----

    @Test
    void seaSetPiecesRiseFromTheGeneratedSeaFloorAndTheChoirKeepsItsChestAndGuardians() {
        Block bone = Blocks.field_189880_di;
        // The rows follow KINDS order; the bone block marks both the giant skeleton (30) and the
        // bone reef (15).
        Object[][] mark = { // the set-piece's own block and how many of it at least
                {Blocks.field_180397_cI, 60}, {bone, 30}, {Blocks.field_150371_ca, 12},
                {ModContent.HALO_BRASS, 15}, {ModContent.DUSKSTONE_BRICKS, 25}, {bone, 15}};
        BlockPos choir = null;
        // LTConfig.sea is shared static state, so the weights are restored even when an assertion
        // fails part-way through.
        try {
            for (int k = 0; k < KINDS.length; k++) {
                only(k);
                // The search for each kind starts 80 chunks after the previous one and spans 60
                // chunks (400–459, 480–539 and so on). Each search therefore uses fresh chunks,
                // which is needed because a window that has already populated never populates
                // again.
                BlockPos win = windowWith(KINDS[k], 400 + k * 80);
                assertNotNull(win, KINDS[k] + " in 20 deep-sea windows");
                Map<Block, Integer> t = tally(lf, win, 1, 50);
                assertTrue(t.getOrDefault((Block) mark[k][0], 0) >= (int) mark[k][1], KINDS[k] + ": " + t.get((Block) mark[k][0]));
                if (k == 0) choir = win;
                // Only the giant skeleton (1) and the whirlpool (4) must carry at least one
                // watcher block.
                if (k == 1 || k == 4) assertTrue(t.getOrDefault(ModContent.WATCHER, 0) >= 1, KINDS[k] + " watchers");
            }
        } finally {
            seaWeights(seaDefaults);
        }
        TileEntityChest chest = choirChest(lf, choir);
        TileEntityMobSpawner spawner = tile(lf, choir, TileEntityMobSpawner.class,
                t -> new ResourceLocation("minecraft:guardian").equals(t.func_145881_a().func_190895_g()));
        assertNotNull(chest, "the choir's chest");
        assertNotNull(spawner, "the choir's guardian spawner");
        // Minecraft's isEmpty fills the chest from its loot table first, so a false result means
        // the roll produced items.
        assertFalse(chest.func_191420_l(), "the choir's chest holds its loot once looked into");

        // a player swims into the hall: the spawner wakes and guardians come
        BlockPos at = spawner.func_174877_v();
        // The diver is placed two blocks above the spawner, well within the range at which a
        // vanilla spawner wakes.
        EntityPlayerMP diver = Players.join(server, lf, "diver", at.func_177981_b(2));
        // 60 ticks, three seconds at 20 ticks a second.
        for (int i = 0; i < 60; i++) server.tick();
        assertFalse(lf.func_72872_a(EntityGuardian.class, new AxisAlignedBB(at).func_186662_g(8)).isEmpty());
        // Logs the diver out so that the player does not stay in the shared server for the later
        // tests.
        server.func_184103_al().func_72367_e(diver);
    }

    // ---- the sea's rules, on basins built in the Overworld ----

    /** A 16x16 basin in the Overworld window at chunk (cx, 0): stone to y floor, water to 44, air above; a ceiling at 60 if given. */
    static BlockPos basin(int cx, int floor, Block ceiling) {
        // Loading these four chunks lets the window at (cx, 0) exist and fill. The loop below then
        // overwrites everything from y 1 to y 70 in it, whatever the Overworld generated there.
        for (int i = 0; i <= 1; i++) for (int j = 0; j <= 1; j++) ow.func_72964_e(cx + i, j);
        BlockPos win = new BlockPos(cx * 16 + 8, 0, 8);
        for (BlockPos p : BlockPos.func_177980_a(win.func_177982_a(0, 1, 0), win.func_177982_a(15, 70, 15))) {
            int y = p.func_177956_o();
            // The floor check comes first, so a floor above the sea level (as in the dry basin
            // with floor 50) gives stone up to the floor and no water at all.
            Block b = y <= floor ? Blocks.field_150348_b : y <= LightfallSea.SEA ? Blocks.field_150355_j
                    : y == 60 && ceiling != null ? ceiling : Blocks.field_150350_a;
            // Flag 2 sends the change to clients without notifying neighbours, so the water placed
            // here does not start flowing.
            ow.func_180501_a(p, b.func_176223_P(), 2);
        }
        return win;
    }

    @Test
    void setPiecesNeedTheirSiteAndDecorationKeepsToTheWaterAndTheWindow() {
        // This count must be unchanged at the end: none of the populate calls in this test may
        // write outside its window.
        int before = LightfallSea.outOfWindowWrites;
        try {
            only(0); // the choir needs 11 of water: refused over 8, built over 14
            // With water up to 44, floor 36 leaves y 37 to 44, which is 8 blocks of water, and
            // floor 30 leaves 14; the choir needs 11.
            BlockPos shallow = basin(3000, 36, null), deep = basin(3010, 30, null);
            int n = LightfallSea.COUNTS.getOrDefault("drowned_choir", 0);
            // The same Random(1) is used in both basins, so the outcomes can differ only because
            // of the site.
            LightfallSea.populate(ow, new Random(1), shallow.func_177958_n(), 8);
            assertEquals(n, (int) LightfallSea.COUNTS.getOrDefault("drowned_choir", 0));
            assertNull(choirChest(ow, shallow));
            LightfallSea.populate(ow, new Random(1), deep.func_177958_n(), 8);
            assertEquals(n + 1, (int) LightfallSea.COUNTS.getOrDefault("drowned_choir", 0));
            assertNotNull(choirChest(ow, deep));

            // a rock at one corner of the site spoils it
            BlockPos rocky = basin(3020, 30, null);
            // A stone column at x + 2, z 10 from y 31 to 40, rising from the floor to just below
            // the water's top.
            for (int y = 31; y <= 40; y++) ow.func_175656_a(new BlockPos(rocky.func_177958_n() + 2, y, 10), Blocks.field_150348_b.func_176223_P());
            LightfallSea.populate(ow, new Random(1), rocky.func_177958_n(), 8);
            assertEquals(n + 1, (int) LightfallSea.COUNTS.getOrDefault("drowned_choir", 0));

            // the halo floats only where there is sea at 44; no set-piece at all with every weight 0
            only(3);
            // Floor 50 puts stone over y 44, so this site has no sea at that height.
            BlockPos dry = basin(3030, 50, null);
            int h = LightfallSea.COUNTS.getOrDefault("floating_halo", 0);
            LightfallSea.populate(ow, new Random(2), dry.func_177958_n(), 8);
            assertEquals(h, (int) LightfallSea.COUNTS.getOrDefault("floating_halo", 0));
            only(-1);
            // The tree count is left out of both snapshots, so only the remaining kinds must stay
            // unchanged across the five calls with seeds 0 to 4.
            Map<String, Integer> counts = new HashMap<>(LightfallSea.COUNTS);
            counts.remove("upside_down_tree");
            BlockPos plain = basin(3040, 30, null);
            for (int s = 0; s < 5; s++) LightfallSea.populate(ow, new Random(s), plain.func_177958_n(), 8);
            Map<String, Integer> after = new HashMap<>(LightfallSea.COUNTS);
            after.remove("upside_down_tree");
            assertEquals(counts, after);

            // decoration: bulbs below the surface, starfish on the floor, no dry crystal under water
            Map<Block, Integer> t = tally(ow, plain, 31, LightfallSea.SEA);
            assertTrue(t.getOrDefault(ModContent.TENDRIL_BULB, 0) > 0 && t.getOrDefault(ModContent.STARFISH, 0) > 0);
            for (BlockPos p : BlockPos.func_177980_a(plain.func_177982_a(0, 31, 0), plain.func_177982_a(15, LightfallSea.SEA, 15))) {
                Block b = ow.func_180495_p(p).func_177230_c();
                // 43 is one block below the top water layer that basin sets.
                if (b == ModContent.TENDRIL_BULB) assertTrue(p.func_177956_o() <= 43);
                // A starfish must stand on something other than water.
                if (b == ModContent.STARFISH) assertNotSame(Material.field_151586_h, ow.func_180495_p(p.func_177977_b()).func_185904_a());
                assertNotSame(ModContent.GLOW_CRYSTAL, b, "no dry crystal under water at " + p);
            }

            // upside-down trees hang only from a duskstone ceiling, over open space
            BlockPos stone = basin(3050, 30, Blocks.field_150348_b), dusk = basin(3060, 30, ModContent.DUSKSTONE);
            int trees = LightfallSea.COUNTS.getOrDefault("upside_down_tree", 0);
            for (int s = 0; s < 12; s++) LightfallSea.populate(ow, new Random(s), stone.func_177958_n(), 8);
            assertEquals(trees, (int) LightfallSea.COUNTS.getOrDefault("upside_down_tree", 0));
            for (int s = 0; s < 12; s++) LightfallSea.populate(ow, new Random(s), dusk.func_177958_n(), 8);
            assertTrue(LightfallSea.COUNTS.getOrDefault("upside_down_tree", 0) > trees);
            // Y 45 to 59 is the air gap between the water's top and the ceiling, where the hanging
            // trees must be.
            Map<Block, Integer> hung = tally(ow, dusk, 45, 59);
            assertTrue(hung.getOrDefault(Blocks.field_150364_r, 0) >= 5 && hung.getOrDefault(Blocks.field_150362_t, 0) > 0
                    && hung.getOrDefault(ModContent.GLOW_CRYSTAL, 0) > 0, hung.toString());
            assertEquals(0, (int) tally(ow, stone, 45, 59).getOrDefault(Blocks.field_150364_r, 0));
            assertEquals(before, LightfallSea.outOfWindowWrites);
        } finally {
            seaWeights(seaDefaults);
        }
    }

    // ---- the Library of Alexandria ----

    static BlockPos library;
    static int librarySlices, libraryWindows, libraryBuilt, libraryPaintings;

    /** Loads the Lightfall chunks over the Library predicted nearest the spawn (once), counting what got built. */
    static BlockPos library() {
        // The first call loads the chunks and records the counter deltas; later calls return the
        // cached centre without loading anything.
        if (library != null) return library;
        BlockPos c = LibraryGen.nearest(seed, new BlockPos(0, 64, 0), 8000);
        assertNotNull(c);
        // The Library's north-west corner, half its size back from the centre.
        int ox = c.func_177958_n() - LibraryGen.SIZE / 2, oz = c.func_177952_p() - LibraryGen.SIZE / 2;
        int slices = LibraryGen.slices, built = LibraryGen.built, hung = LibraryGen.paintingsHung;
        // Converts the block span ox - 3 to ox + 51 into population-window indices. Window origins
        // sit 8 blocks into their chunk, hence the subtraction of 8 before dividing. For example,
        // ox = 1000 gives minX = floorDiv(989, 16) = 61 and maxX = floorDiv(1043, 16) = 65.
        int minX = Math.floorDiv(ox - 3 - 8, 16), maxX = Math.floorDiv(ox + 51 - 8, 16);
        int minZ = Math.floorDiv(oz - 3 - 8, 16), maxZ = Math.floorDiv(oz + 51 - 8, 16);
        // One more row and column than the window range, so every window in range gets all four of
        // its chunks and populates, while no window outside the range does.
        for (int cx = minX; cx <= maxX + 1; cx++)
            for (int cz = minZ; cz <= maxZ + 1; cz++) lf.func_72964_e(cx, cz);
        libraryWindows = (maxX - minX + 1) * (maxZ - minZ + 1);
        // Deltas around the loading; they hold only if none of these chunks had been loaded before
        // this call.
        librarySlices = LibraryGen.slices - slices;
        libraryBuilt = LibraryGen.built - built;
        libraryPaintings = LibraryGen.paintingsHung - hung;
        return library = c;
    }

    @Test @Order(1)
    void theLibraryIsBuiltSliceBySliceWhereTheSeedSaysWithItsResidentsPaintingsAndChests() {
        BlockPos c = library();
        // The prediction depends only on the seed, so a second call must name the same centre.
        assertEquals(c, LibraryGen.nearest(seed, new BlockPos(0, 64, 0), 8000));
        int ox = c.func_177958_n() - LibraryGen.SIZE / 2, oz = c.func_177952_p() - LibraryGen.SIZE / 2;
        assertEquals(libraryWindows, librarySlices, "one slice a window");
        // Across all the slices loaded, LibraryGen.built rose exactly once.
        assertEquals(1, libraryBuilt);
        // The index stores the centre as its packed long.
        assertTrue(StructureIndex.get(lf).all("library").contains(c.func_177986_g()));
        assertSame(Blocks.field_150340_R, block(lf, c.func_177958_n(), LibraryGen.Y0, c.func_177952_p()), "gold star");
        assertSame(Blocks.field_150340_R, block(lf, c.func_177958_n(), 123, c.func_177952_p()), "dome apex");

        int shelves = 0, glass = 0, chests = 0, libraryChests = 0, full = 0, enchantressSpawners = 0;
        for (BlockPos p : BlockPos.func_177980_a(new BlockPos(ox - 3, 99, oz - 3), new BlockPos(ox + 51, 130, oz + 51))) {
            Block b = lf.func_180495_p(p).func_177230_c();
            if (b == Blocks.field_150342_X) shelves++;
            else if (b == Blocks.field_150399_cn) glass++;
            else if (b == Blocks.field_150486_ae) {
                TileEntityChest te = (TileEntityChest) lf.func_175625_s(p);
                chests++;
                // A chest without a loot table, or with a table outside chests/library, leaves
                // libraryChests below chests and fails the next check.
                if (te.func_184276_b() != null && te.func_184276_b().func_110623_a().startsWith("chests/library")) libraryChests++;
                // isEmpty rolls the loot first, so full counts the chests whose roll produced
                // items.
                if (!te.func_191420_l()) full++;
            } else if (b == Blocks.field_150474_ac && lf.func_175625_s(p).func_189515_b(new NBTTagCompound())
                    .func_74775_l("SpawnData").func_74779_i("id").equals("weldelor:enchantress")) enchantressSpawners++;
        }
        assertTrue(shelves > 900 && glass > 100, shelves + " shelves, " + glass + " glass");
        // More than half of the chests must hold loot; for example, 10 chests need at least 6.
        assertTrue(chests >= 8 && libraryChests == chests && full > chests / 2, libraryChests + "/" + chests + ", " + full + " with loot");
        assertTrue(enchantressSpawners >= 3);

        // residents: one librarian at home by the atrium, enchantresses, armed guards, paintings on the walls
        AxisAlignedBB bay = new AxisAlignedBB(ox - 3, 95, oz - 3, ox + 52, 140, oz + 52);
        // The librarian is picked out by a flag in its entity data, not by its type alone.
        List<EntityAmmonius> librarians = lf.func_175647_a(EntityAmmonius.class, bay, a -> a.getEntityData().func_74767_n("lt_librarian"));
        assertEquals(1, librarians.size());
        EntityAmmonius librarian = librarians.get(0);
        // Must not despawn, must have a home, and must still be alive.
        assertTrue(librarian.func_104002_bU() && librarian.func_110175_bO() && !librarian.field_70128_L);
        assertEquals(c, librarian.func_180486_cf());
        // The home radius is 22 blocks around the centre.
        assertEquals(22f, librarian.func_110174_bM());
        assertTrue(lf.func_72872_a(EntityEnchantress.class, bay).size() >= 3);
        // For each step a from 1 to 7 of cell 1's and cell 4's flight, y Y0 + a + 1 to Y0 + a + 3
        // must be air in rows 2 and 3 of the cell. For example, cell 1 with a = 1 checks y Y0 + 2
        // to Y0 + 4.
        for (int cell : new int[]{1, 4})   // the two flights up to the gallery: clear headroom over every step
            for (int a = 1; a <= 7; a++) for (int zz = 2; zz <= 3; zz++) for (int y = LibraryGen.Y0 + a + 1; y <= LibraryGen.Y0 + a + 3; y++)
                assertTrue(lf.func_175623_d(new BlockPos(ox + cell * LibraryGen.CELL + a, y, oz + cell * LibraryGen.CELL + zz)), "headroom");
        int armed = 0;
        // The guards are every husk and skeleton in the bay.
        for (EntityLiving g : lf.func_175647_a(EntityLiving.class, bay, e -> e instanceof EntityHusk || e instanceof EntitySkeleton)) {
            assertTrue(g.func_104002_bU());
            if (g.func_184614_ca().func_77948_v()) armed++;
            if (g instanceof EntitySkeleton) assertSame(Items.field_151031_f, g.func_184614_ca().func_77973_b());
        }
        assertTrue(armed >= 1, "guards in enchanted gear");
        List<EntityLTPainting> paintings = lf.func_72872_a(EntityLTPainting.class, bay);
        assertTrue(paintings.size() > 0);
        // Every painting LibraryGen reported hanging during the loading is found inside the bay.
        assertEquals(libraryPaintings, paintings.size());
        for (EntityLTPainting p : paintings) assertTrue(p.func_70518_d(), "hangs on a wall");

        // Dionysus over the door, looking into the hall
        BlockPos icon = LibraryGen.iconPos(c);
        IBlockState s = lf.func_180495_p(icon);
        assertSame(V132.ICON, s.func_177230_c());
        assertEquals(EnumFacing.NORTH, s.func_177229_b(Tall.FACING));
        // The icon has a full block behind it to the south and air below it.
        assertTrue(lf.func_180495_p(icon.func_177968_d()).func_185917_h() && lf.func_175623_d(icon.func_177977_b()));
    }

    @Test
    void theLibraryIsPredictedByRegionFoundByTheNearestSearchAndWritesOnlyItsSlice() {
        // Reuses the Library that the @Order(1) test already loaded.
        BlockPos c = library();
        // the search: radius is inclusive; any other library stands 112+ blocks away
        BlockPos off = c.func_177982_a(40, 0, 0);
        // An offset of exactly 40 blocks on x is found with radius 40 and missed with 39.
        assertEquals(c, LibraryGen.nearest(seed, off, 40));
        assertNull(LibraryGen.nearest(seed, off, 39));

        // regions: one library at most, off the spawn; the region size has a floor of 12 chunks
        LTConfig.Library cfg = LTConfig.library;
        try {
            // At 100 %, every region should roll a Library, but one of the 49 may still give none.
            cfg.chancePercent = 100;
            int found = 0;
            for (int rx = -3; rx <= 3; rx++)
                for (int rz = -3; rz <= 3; rz++) {
                    BlockPos o = LibraryGen.origin(seed, rx, rz);
                    if (o == null) continue;
                    found++;
                    // The shift is a floor division by 16, so negative coordinates fall into the
                    // correct chunk.
                    int cx = o.func_177958_n() >> 4, cz = o.func_177952_p() >> 4;
                    assertTrue(Math.abs(cx) >= 6 || Math.abs(cz) >= 6, "near spawn: " + o);
                    // With 40-chunk regions, region rx covers chunks rx*40 to rx*40 + 39, and the
                    // origin must lie in chunks 2 to 35 of it; for example, rx = -1 allows cx from
                    // -38 to -5.
                    assertTrue(cx >= rx * 40 + 2 && cx < rx * 40 + 36 && cz >= rz * 40 + 2 && cz < rz * 40 + 36, o + " in region " + rx + "," + rz);
                }
            assertTrue(found >= 48, found + " of 49");
            // Five is below the floor, so 12-chunk regions apply. Region 2 then starts at chunk
            // 24, and the origin must fall in chunks 26 to 31, which is 2 to 7 of that region.
            cfg.regionChunks = 5;
            BlockPos small = LibraryGen.origin(seed, 2, -3);
            assertTrue(small.func_177958_n() >> 4 >= 26 && small.func_177958_n() >> 4 < 32, small.toString());
            cfg.regionChunks = 40;
            cfg.chancePercent = 0;
            assertNull(LibraryGen.origin(seed, 1, 1));
            cfg.chancePercent = 60;
            cfg.enabled = false;
            // While the Library is disabled, the search finds nothing even with a chance of 60 %.
            assertNull(LibraryGen.nearest(seed, c, 8000));
            int slices = LibraryGen.slices;
            // While disabled, populate builds no slice, even over the Library's own corner.
            LibraryGen.populate(ow, seed, c.func_177958_n() - LibraryGen.SIZE / 2, c.func_177952_p() - LibraryGen.SIZE / 2);
            assertEquals(slices, LibraryGen.slices);
        } finally {
            cfg.enabled = true;
            cfg.chancePercent = 60;
            cfg.regionChunks = 40;
        }

        // one window's slice, rebuilt over plain Overworld ground: the same hall, and no block outside the window
        int bx = c.func_177958_n() - 16, bz = c.func_177952_p() - 16; // the window north-west of the atrium's centre
        // Loads the chunks under this window before the rim is recorded.
        for (int i = 0; i <= 1; i++) for (int j = 0; j <= 1; j++) ow.func_72964_e((bx >> 4) + i, (bz >> 4) + j);
        // The ring one block outside the 16x16 square, corners included, from y 85 to 130,
        // recorded before the slice is written.
        Map<BlockPos, IBlockState> rim = new HashMap<>();
        for (int y = 85; y <= 130; y++)
            for (int a = -1; a <= 16; a++)
                for (BlockPos p : new BlockPos[]{new BlockPos(bx + a, y, bz - 1), new BlockPos(bx + a, y, bz + 16),
                        new BlockPos(bx - 1, y, bz + a), new BlockPos(bx + 16, y, bz + a)})
                    rim.put(p, ow.func_180495_p(p));
        int slices = LibraryGen.slices, built = LibraryGen.built;
        LibraryGen.populate(ow, seed, bx, bz);
        assertEquals(slices + 1, LibraryGen.slices);
        // built stays unchanged because the Library's centre lies outside this window.
        assertEquals(built, LibraryGen.built, "the centre lies in another slice");
        // Block states are shared instances, so identity is enough to show that nothing on the rim
        // was written.
        for (Map.Entry<BlockPos, IBlockState> e : rim.entrySet()) assertSame(e.getValue(), ow.func_180495_p(e.getKey()), "rim " + e.getKey());
        // Inside the window, from y 100 to 129, the Overworld copy must match the Lightfall
        // Library block for block.
        for (BlockPos p : BlockPos.func_177980_a(new BlockPos(bx, 100, bz), new BlockPos(bx + 15, 129, bz + 15)))
            assertSame(lf.func_180495_p(p), ow.func_180495_p(p), "slice block at " + p);

        // a husk guard's kit: an enchanted weapon, armour pieces 2 in 3, every slot dropped 8.5 %
        EntityHusk husk = new EntityHusk(ow);
        // A fixed seed, so the same kit is rolled on every run; only the weapon is checked here.
        LibraryGen.equipEnchanted(husk, new Random(3L));
        assertTrue(husk.func_184614_ca().func_77948_v());
        assertNotSame(Items.field_151031_f, husk.func_184614_ca().func_77973_b());
    }
}
