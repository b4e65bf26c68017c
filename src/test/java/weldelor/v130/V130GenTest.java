/*
 * Drives generation of the 1.3.0 content on a running server and checks the results by counting
 * blocks, loot-table chests, mobs and structure-index entries in the generated area. One server is
 * started for the whole class. Tests then either load squares of Lightfall chunks or fill an
 * Overworld chunk and call V130Gen.populate on it directly, after raising config weights so that
 * structures appear. Static counters on V130Gen, Gen130, Stage5 and Labyrinth are read before and
 * after each step, so the assertions measure growth. Every test also checks that
 * Gen130.outOfWindowWrites did not grow. Config values changed here are not restored, so later
 * tests see them.
 */
package weldelor.v130;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import standin.Launcher;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.WeldeLor;
import weldelor.hillman.StructureIndex;
import weldelor.paint.EntityLTPainting;

/** The v1.3.0 generation, run by the chunk generators' population. */
class V130GenTest {

    @TempDir static File dir;
    /**
     * over is dimension 0 and lf is WeldeLor.dimId; both come from the one server and are shared
     * by every test.
     */
    static WorldServer over, lf;

    @BeforeAll
    static void start() {
        MinecraftServer server = Launcher.startServer(dir);
        over = server.func_71218_a(0);
        lf = server.func_71218_a(WeldeLor.dimId);
    }

    /** Loads a square of Lightfall chunks; all but its +x/+z edge are populated. */
    static void generate(int cx0, int cz0, int n) {
        // Loading the square triggers population. For example, generate(-7, -7, 15) loads chunks
        // -7..7 and populates chunks -7..6 on each axis, which covers blocks -112 to 111 and so
        // holds the -104..110 poppy box scanned below.
        for (int cx = cx0; cx < cx0 + n; cx++)
            for (int cz = cz0; cz < cz0 + n; cz++) lf.func_72964_e(cx, cz);
    }

    /**
     * Counts positions in the corner-to-corner box whose block is b; the callers pass inclusive
     * bounds, e.g. bx..bx+15 by 81..84 visits 16*16*4 = 1024 positions.
     */
    static int blocks(WorldServer w, Block b, int x0, int z0, int x1, int z1, int y0, int y1) {
        int n = 0;
        for (BlockPos p : BlockPos.func_177980_a(new BlockPos(x0, y0, z0), new BlockPos(x1, y1, z1)))
            if (w.func_180495_p(p).func_177230_c() == b) n++;
        return n;
    }

    /**
     * Only chests whose written NBT still carries a LootTable string equal to table's string form
     * are counted, so chests with a different table or none are ignored.
     */
    static int chests(WorldServer w, ResourceLocation table, AxisAlignedBB box) {
        int n = 0;
        for (TileEntity te : w.field_147482_g)
            if (te instanceof TileEntityChest && inside(box, te.func_174877_v())
                    && table.toString().equals(te.func_189515_b(new NBTTagCompound()).func_74779_i("LootTable"))) n++;
        return n;
    }

    /**
     * Tests the block's centre (p plus 0.5 on each axis), not its corner, so a block on a box's
     * lower face counts as inside, e.g. block bx inside a window starting at bx.
     */
    static boolean inside(AxisAlignedBB box, BlockPos p) {
        return box.func_72318_a(new net.minecraft.util.math.Vec3d(p).func_72441_c(0.5, 0.5, 0.5));
    }

    /**
     * The search region is a cube grown by r around at's block, not a sphere, so mobs near the
     * corners also count.
     */
    static <T extends Entity> int mobs(WorldServer w, Class<T> c, BlockPos at, double r) {
        return w.func_72872_a(c, new AxisAlignedBB(at).func_186662_g(r)).size();
    }

    @Test
    void lightfallPopulationPlantsPoppiesAndBuildsTheStructuresLairsAndChapels() {
        LTConfig.V130 v = LTConfig.v130;
        // High weights for all six types so that the square yields builds, which the now > built
        // check needs; they stay set afterwards.
        v.bacchicFountain = v.crossroads = v.mysteryHall = v.onAirStudio = v.bandCamp = v.asklepieion = 160;
        // Both counters accumulate over the whole run, so only growth past these baselines is
        // checked.
        int patches = V130Gen.poppyPatches, built = Gen130.COUNTS.values().stream().mapToInt(i -> i).sum();
        generate(-7, -7, 15);
        assertTrue(V130Gen.poppyPatches > patches);
        int poppies = blocks(lf, Apothecary.DUSK_POPPY, -104, -104, 110, 110, 45, 150);
        assertTrue(poppies > 0, poppies + " poppies from " + (V130Gen.poppyPatches - patches) + " patches");
        // The sum of per-type build counts must equal the sum of index entries over TYPES130, i.e.
        // each build registered itself in StructureIndex.
        int now = Gen130.COUNTS.values().stream().mapToInt(i -> i).sum(), indexed = 0;
        for (String t : StructureIndex.TYPES130) indexed += StructureIndex.get(lf).all(t).size();
        assertTrue(now > built);
        assertEquals(now, indexed, "every 1.3.0 build is in the index");

        // the Drakaina under a Delphic vent, the Hydra in a sunken shrine (LightfallStructures)
        LTConfig.structures.fallenSpire = LTConfig.structures.lightShrine = 0;
        // With the spire and light shrine weights zeroed, sunken shrines and Delphic vents are the
        // hosts that appear, so lairs and chapels can form.
        LTConfig.structures.sunkenShrine = 800;
        LTConfig.structures110.delphicVent = 200;
        // At 100 percent, every sunken shrine should hold a Hydra, which the one-Hydra-per-chapel
        // check below relies on.
        v.hydraPercent = 100;
        int lairs = Stage5.lairs, chapels = Stage5.chapels;
        // Loads chunks 60..70 by -6..4, away from the first square, so its population is new and
        // the lair and chapel counters must rise.
        generate(60, -6, 11);
        assertTrue(Stage5.lairs > lairs && Stage5.chapels > chapels);
        // Index entries are packed longs and are turned back into positions before the mob and
        // chest checks.
        for (long k : StructureIndex.get(lf).all("drakaina_lair")) {
            BlockPos lair = BlockPos.func_177969_a(k);
            // Exactly one Drakaina and one lair-loot chest must sit within 5 blocks of each lair.
            assertEquals(1, mobs(lf, EntityDrakaina.class, lair, 5));
            assertEquals(1, chests(lf, Stage5.LOOT_LAIR, new AxisAlignedBB(lair).func_186662_g(5)));
        }
        for (long k : StructureIndex.get(lf).all("sunken_chapel")) {
            BlockPos chapel = BlockPos.func_177969_a(k);
            assertEquals(1, mobs(lf, EntityHydra.class, chapel, 4));
            // Each chapel must have the expected vanilla block directly above its recorded
            // position.
            assertSame(Blocks.field_180398_cJ, lf.func_180495_p(chapel.func_177984_a()).func_177230_c());
        }
        assertEquals(0, Gen130.outOfWindowWrites);
    }

    /** Each type on a duskstone island laid over the chunk its roll names, then that chunk's population. */
    @Test
    void eachStructureBuildsOnTheChunkItsRollNames() {
        // Lower weights than the first test; these are the config values in force while the rolls
        // below are searched.
        LTConfig.V130 v = LTConfig.v130;
        v.bacchicFountain = v.crossroads = 6;
        v.mysteryHall = v.asklepieion = 5;
        v.onAirStudio = v.bandCamp = 4;
        // Maps each type to the loot table that its single chest must carry.
        Map<String, ResourceLocation> loot = new HashMap<>();
        loot.put("bacchic_fountain", Stage3.LOOT_FOUNTAIN);
        loot.put("crossroads_shrine", Stage3.LOOT_HEKATE);
        loot.put("mystery_hall", Stage4.LOOT_HALL);
        loot.put("on_air_studio", Stage4.LOOT_STUDIO);
        loot.put("band_camp", Stage4.LOOT_CAMP);
        loot.put("asklepieion", Stage5.LOOT_ASKLEPIEION);
        // roll130 depends on this seed and the chunk coordinates, so the chunk search below is
        // deterministic for a given world.
        long seed = over.func_72905_C();
        // cz advances by 4 per type and each type touches only cz and cz+1, so no type's island
        // overlaps the one before.
        int cz = 0;
        for (String type : StructureIndex.TYPES130) {
            // Scans x from chunk 300 upward for the first chunk whose roll names this type; the
            // loop ends only when one is found.
            int cx = 300;
            while (!type.equals(StructureIndex.typeForRoll130(StructureIndex.roll130(seed, cx, cz)))) cx++;
            // The population window is offset by 8 blocks. For cx = 300, bx is 4808 and the window
            // spans x 4808..4823, across chunks 300 and 301.
            int bx = cx * 16 + 8, bz = cz * 16 + 8;
            // Loads the 2-by-2 chunks that the offset window overlaps before blocks are written
            // into it.
            for (int i = 0; i <= 1; i++)
                for (int j = 0; j <= 1; j++) over.func_72964_e(cx + i, cz + j);
            // Builds the island over the window: duskstone for y 30..79, star grass at 80, air for
            // 81..119, so each type gets the same flat surface at y 80 that the y ranges checked
            // below assume.
            for (BlockPos p : BlockPos.func_177980_a(new BlockPos(bx, 30, bz), new BlockPos(bx + 15, 119, bz + 15)))
                over.func_175656_a(p, (p.func_177956_o() < 80 ? ModContent.DUSKSTONE
                        : p.func_177956_o() == 80 ? ModContent.STAR_GRASS : Blocks.field_150350_a).func_176223_P());
            // Read before populate, so exactly one new build of this type is expected afterwards.
            int before = Gen130.COUNTS.getOrDefault(type, 0);
            // Calls population directly with the same seed and window, instead of relying on chunk
            // loading.
            V130Gen.populate(over, seed, cx, cz, bx, bz);
            assertEquals(before + 1, (int) Gen130.COUNTS.getOrDefault(type, 0), type);
            // Window 16 by 256 by 16 from (bx, bz); with the centre test in inside it holds blocks
            // bx..bx+15.
            AxisAlignedBB window = new AxisAlignedBB(bx, 0, bz, bx + 16, 256, bz + 16);
            assertTrue(StructureIndex.get(over).all(type).stream()
                    .anyMatch(k -> inside(window, BlockPos.func_177969_a(k))), type);
            assertEquals(1, chests(over, loot.get(type), window), type + " chest");
            // Centre of the island, one block above the grass; mob counts search 8 blocks around
            // it.
            BlockPos mid = new BlockPos(bx + 8, 81, bz + 8);
            switch (type) {
                case "bacchic_fountain":
                    int pack = mobs(over, EntityBacchant.class, mid, 8);
                    // A Bacchant pack of 4 to 6 is accepted.
                    assertTrue(pack >= 4 && pack <= 6);
                    break;
                case "crossroads_shrine":
                    assertEquals(1, blocks(over, Stage3.HEKATAION, bx, bz, bx + 15, bz + 15, 81, 84));
                    break;
                case "mystery_hall":
                    assertEquals(1, blocks(over, Stage4.ANAKTORON, bx, bz, bx + 15, bz + 15, 40, 80));
                    assertEquals(3, blocks(over, Stage4.SACRUM, bx, bz, bx + 15, bz + 15, 40, 80));
                    break;
                case "on_air_studio":
                    assertEquals(1, blocks(over, Stage4.LYRE_RADIO, bx, bz, bx + 15, bz + 15, 81, 86));
                    break;
                case "band_camp":
                    assertEquals(1, mobs(over, EntityBandGoat.class, mid, 8));
                    assertEquals(1, mobs(over, EntityBandSinger.class, mid, 8));
                    break;
                default:
                    // Default covers the remaining type, the asklepieion: four KLINE blocks and
                    // one painting in the window.
                    assertEquals(4, blocks(over, Stage5.KLINE, bx, bz, bx + 15, bz + 15, 81, 86));
                    assertEquals(1, over.func_72872_a(EntityLTPainting.class, window).size());
            }
            cz += 4;
        }
        // No write by any of the six builds may fall outside its population window.
        assertEquals(0, Gen130.outOfWindowWrites);
    }

    /** The nearest labyrinth, built slice by slice as its chunks are populated, all within their windows. */
    @Test
    void theLabyrinthIsBuiltInSlicesWithinEachWindow() {
        long seed = lf.func_72905_C();
        BlockPos o = null;
        // Checks regions -3..3 on both axes (49 in all), skips those where origin returns null,
        // and keeps the origin closest to the world origin.
        for (int rx = -3; rx <= 3; rx++)
            for (int rz = -3; rz <= 3; rz++) {
                BlockPos c = Labyrinth.origin(seed, rx, rz);
                if (c != null && (o == null || c.func_177951_i(BlockPos.field_177992_a) < o.func_177951_i(BlockPos.field_177992_a))) o = c;
            }
        assertNotNull(o);
        // Baselines for the three counters, since they accumulate over the run.
        int slices = Labyrinth.slices, outside = Gen130.outOfWindowWrites, keys = Labyrinth.keysPlaced;
        int fx = o.func_177958_n(), fz = o.func_177952_p(), y = Labyrinth.LY;
        // Loads 9 by 9 chunks starting two chunks before the origin's chunk; e.g. fx = 1000 lies
        // in chunk 62, so chunks 60..68 load and 60..67 populate. The checks below expect the maze
        // to be finished after this.
        generate((fx >> 4) - 2, (fz >> 4) - 2, 9);
        // The maze must have been built in at least 16 slices.
        assertTrue(Labyrinth.slices - slices >= 16);
        assertEquals(outside, Gen130.outOfWindowWrites, "no write outside its window");

        BlockPos heart = Labyrinth.center(o);
        // The floor one block below the maze level is solid at offset (5, 5) from the origin.
        assertTrue(lf.func_180495_p(new BlockPos(fx + 5, y - 1, fz + 5)).func_185904_a().func_76220_a());
        // Exactly two gates lie in the single row z = fz + GATE_Z across the maze's width at level
        // y.
        assertEquals(2, blocks(lf, Stage3.HEKATE_GATE, fx, fz + Labyrinth.GATE_Z, fx + Labyrinth.SIZE - 1, fz + Labyrinth.GATE_Z, y, y));
        assertTrue(chests(lf, Stage5.LOOT_LABYRINTH, new AxisAlignedBB(heart).func_186662_g(10)) >= 2);
        // The entrance chest is looked for in the one-block box at offset (-2, 0, -1) from the
        // entrance.
        assertEquals(1, chests(lf, Stage5.LOOT_LAB_ENTRANCE, new AxisAlignedBB(Labyrinth.entrance(o).func_177982_a(-2, 0, -1))));
        assertEquals(1, lf.func_175647_a(EntityLTPainting.class, new AxisAlignedBB(heart).func_186662_g(12),
                e -> e.art.name.equals("labyrinth")).size());
        // Exactly one key is placed for this maze.
        assertEquals(keys + 1, Labyrinth.keysPlaced);
        // Three hounds flagged as guards must be inside the maze's footprint, from y-1 to y+4.
        assertEquals(3, lf.func_175647_a(EntityHekateHound.class, new AxisAlignedBB(fx, y - 1, fz, fx + Labyrinth.SIZE, y + 4, fz + Labyrinth.SIZE),
                h -> h.guard).size());
        // The index stores the heart as a packed long.
        assertTrue(StructureIndex.get(lf).all("labyrinth").contains(heart.func_177986_g()));
    }
}
