/*
 * Builds one flat duskstone island per structure type in an Overworld window, at the first chunk
 * whose roll names that type, and checks what LightfallStructures builds there. build runs once
 * and fills the shared static maps CHUNK and AT, plus two bare chunks that get no island. The
 * three tests only read that state and the generator's static counters. predicted, inWindow and
 * recorded tie the roll, the window and the StructureIndex together, so a test fails if any of
 * them disagree.
 */
package weldelor.world;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.WorldServer;
import standin.Launcher;
import weldelor.ModContent;
import weldelor.WeldeLor;
import weldelor.hillman.EntityGorgon;
import weldelor.hillman.EntityPythia;
import weldelor.hillman.EntityThessalianWitch;
import weldelor.hillman.HBlocks;
import weldelor.hillman.StructureIndex;
import weldelor.hillman.Trophonius;
import weldelor.v130.Stage4;

/**
 * For each type, a chunk whose roll predicts it gets the structure, indexed in its window,
 * with its chest, spawner or residents, and no write outside the window. Built on plain duskstone
 * islands laid in Overworld windows, so the Lightfall terrain plays no part.
 */
class LightfallStructuresTest {

    @TempDir static File dir;
    static WorldServer world;
    /**
     * Fixed seed, passed both to the roll prediction and to populate, so the predicted chunks
     * match the ones that get built.
     */
    static final long SEED = 616L;
    /**
     * Chunk coordinates {cx, cz} of each type's first predicted chunk.
     */
    static final Map<String, int[]> CHUNK = new HashMap<>();
    /**
     * Indexed position of each type inside that chunk's window, or null when none was recorded.
     */
    static final Map<String, BlockPos> AT = new HashMap<>();
    /**
     * Positions recorded in the second shrine and citadel chunks, which get no island; null when
     * nothing was indexed there.
     */
    static BlockPos bareShrine, bareCitadel;

    @BeforeAll
    static void build() {
        MinecraftServer server = Launcher.startServer(dir);
        world = server.func_71218_a(0);
        for (String type : StructureIndex.TYPES) {
            int[] c = predicted(type, 0);
            island(c[0], c[1]);
            // The island is laid before populate, so the structure is built on duskstone rather
            // than on Overworld terrain.
            LightfallStructures.populate(world, SEED, c[0], c[1]);
            CHUNK.put(type, c);
            AT.put(type, recorded(type, c));
        }
        // the next light shrine and citadel chunks, left as plain Overworld ground: no island
        int[] s = predicted("light_shrine", 1), c = predicted("morningstar_citadel", 1);
        // These chunks are only loaded, so populate meets whatever the Overworld generated there.
        load(s[0], s[1]);
        LightfallStructures.populate(world, SEED, s[0], s[1]);
        bareShrine = recorded("light_shrine", s);
        load(c[0], c[1]);
        LightfallStructures.populate(world, SEED, c[0], c[1]);
        bareCitadel = recorded("morningstar_citadel", c);
    }

    /** The n-th chunk (from x 3200 on) whose roll gives the type. */
    static int[] predicted(String type, int n) {
        // Scans cx from 200 upward and cz 0 to 39 within each cx. Because && short-circuits, n is
        // decremented only on a match, so n = 0 returns the first matching chunk and n = 1 the
        // second.
        for (int cx = 200; ; cx++)
            for (int cz = 0; cz < 40; cz++)
                if (type.equals(StructureIndex.typeForRoll(StructureIndex.roll(SEED, cx, cz))) && n-- == 0)
                    return new int[]{cx, cz};
    }

    /** Loads the chunks the window spans, so the chunk's own population has run. */
    static void load(int cx, int cz) {
        // A window starts 8 blocks into chunk cx and runs 16 blocks, so it spans chunks cx and
        // cx+1 on each axis; for cx = 200 it covers x 3208 to 3223, in chunks 200 and 201.
        for (int i = 0; i <= 1; i++)
            for (int j = 0; j <= 1; j++)
                world.func_72964_e(cx + i, cz + j);
    }

    /** A plain island filling the chunk's window: duskstone from y 30, star grass at 80, air above. */
    static void island(int cx, int cz) {
        // The chunks are loaded first, so their own population has already run before the island
        // blocks are written.
        load(cx, cz);
        // These bounds are exactly the window inWindow accepts: cx*16+8 to cx*16+23.
        for (int x = cx * 16 + 8; x < cx * 16 + 24; x++)
            for (int z = cz * 16 + 8; z < cz * 16 + 24; z++)
                for (int y = 30; y < 120; y++)
                    world.func_175656_a(new BlockPos(x, y, z), y < 80 ? ModContent.DUSKSTONE.func_176223_P()
                            : y == 80 ? ModContent.STAR_GRASS.func_176223_P() : Blocks.field_150350_a.func_176223_P());
    }

    /**
     * True when p, shifted back by 8, lies in chunk c. floorDiv keeps negative coordinates right:
     * x = -9 gives floorDiv(-17, 16) = -2, where plain division would give -1.
     */
    static boolean inWindow(BlockPos p, int[] c) {
        return Math.floorDiv(p.func_177958_n() - 8, 16) == c[0] && Math.floorDiv(p.func_177952_p() - 8, 16) == c[1];
    }

    /**
     * Converts each stored long key back to a BlockPos and returns the first one in c's window;
     * null when the index holds none there.
     */
    static BlockPos recorded(String type, int[] c) {
        for (long key : StructureIndex.get(world).all(type))
            if (inWindow(BlockPos.func_177969_a(key), c)) return BlockPos.func_177969_a(key);
        return null;
    }

    /**
     * Gathers tile entities from the four chunks the window spans and keeps only those positioned
     * inside the window.
     */
    static List<TileEntity> tiles(int[] c) {
        List<TileEntity> out = new ArrayList<>();
        for (int i = 0; i <= 1; i++)
            for (int j = 0; j <= 1; j++)
                for (TileEntity te : world.func_72964_e(c[0] + i, c[1] + j).func_177434_r().values())
                    if (inWindow(te.func_174877_v(), c)) out.add(te);
        return out;
    }

    @Test
    void eachTypeIsBuiltAndIndexedInItsPredictedChunkWithinTheWindow() {
        for (String type : StructureIndex.TYPES) {
            assertNotNull(AT.get(type), type + " indexed in chunk " + CHUNK.get(type)[0] + "," + CHUNK.get(type)[1]);
            assertTrue(LightfallStructures.COUNTS.getOrDefault(type, 0) >= 1, type);
        }
        // One static counter covers every populate call made in build, including the two bare
        // chunks.
        assertEquals(0, LightfallStructures.outOfWindowWrites);
        // no island, no shrine; the citadel stands on its own foundation
        assertNull(bareShrine);
        assertNotNull(bareCitadel);
    }

    @Test
    void chestsHoldTheirLootTablesAndSpawnersTheirMobsAboveY50() {
        Map<String, ResourceLocation> loot = new HashMap<>();
        loot.put("morningstar_citadel", WeldeLor.LOOT_CITADEL);
        loot.put("fallen_spire", WeldeLor.LOOT_SPIRE);
        loot.put("sunken_shrine", WeldeLor.LOOT_CRYPT);
        loot.put("light_shrine", WeldeLor.LOOT_LIGHT_SHRINE);
        loot.put("delphic_vent", WeldeLor.LOOT_DELPHI);
        List<String> allowed = java.util.Arrays.asList("minecraft:skeleton", "minecraft:stray", "minecraft:vex",
                "minecraft:witch", "minecraft:zombie", "minecraft:enderman", "minecraft:blaze");
        for (String type : StructureIndex.TYPES) {
            boolean chest = false;
            int spawners = 0;
            for (TileEntity te : tiles(CHUNK.get(type))) {
                // t holds the tile's NBT, read below for its LootTable and SpawnData entries.
                NBTTagCompound t = te.func_189515_b(new NBTTagCompound());
                // A chest counts only when its loot table matches the type's. Types with no loot
                // entry keep chest false, which the assertion after the loop then requires.
                if (te instanceof TileEntityChest && loot.containsKey(type)
                        && t.func_74779_i("LootTable").equals(loot.get(type).toString())) {
                    chest = true;
                    if (type.equals("light_shrine")) assertTrue(te.func_174877_v().func_177956_o() > 50);
                } else if (te instanceof TileEntityMobSpawner) {
                    spawners++;
                    // Each spawner's mob id must be on the allowed list, and the spawner must sit
                    // above y 50.
                    assertTrue(allowed.contains(t.func_74775_l("SpawnData").func_74779_i("id")), type + ": " + t);
                    assertTrue(te.func_174877_v().func_177956_o() > 50, type);
                }
            }
            assertEquals(loot.containsKey(type), chest, type + " chest");
            // Exactly one spawner is required for the three guarded types, and none for every
            // other type.
            boolean guarded = type.equals("morningstar_citadel") || type.equals("fallen_spire") || type.equals("sunken_shrine");
            assertEquals(guarded ? 1 : 0, spawners, type + " spawners");
        }
    }

    @Test
    void residentsAndTheSpotsOtherFeaturesUse() {
        // citadel: the Gorgon in a dark heart, Lucifer's post on the roof
        BlockPos core = AT.get("morningstar_citadel");
        List<EntityGorgon> gorgons = world.func_72872_a(EntityGorgon.class, new AxisAlignedBB(core).func_186662_g(6));
        // Exactly one Gorgon must be in the box grown by 6 around the core. The static counter
        // must reach at least 2, since build populated two citadel chunks: the island one and the
        // bare one.
        assertTrue(gorgons.size() == 1 && !gorgons.get(0).stunned() && LightfallStructures.gorgons >= 2);
        assertNotNull(Stage4.ensureLucifer(world, core));

        // the pit: altar on top, a lightless maze below from the arrival cell to the exit
        BlockPos altar = AT.get("trophonius_pit");
        assertSame(HBlocks.ALTAR, world.func_180495_p(altar).func_177230_c());
        // The exit sits 5 blocks along both x and z from the altar, at y 6, the maze level.
        assertSame(HBlocks.EXIT, world.func_180495_p(new BlockPos(altar.func_177958_n() + 5, 6, altar.func_177952_p() + 5)).func_177230_c());
        assertTrue(world.func_175623_d(Trophonius.arrival(altar)));
        int air = 0;
        // Scans a 15 by 15 square at y 6, from altar-8 to altar+6 on x and z, 225 cells. At least
        // 90 must pass the air check, and every cell must have sky light 0.
        for (int x = altar.func_177958_n() - 8; x <= altar.func_177958_n() + 6; x++)
            for (int z = altar.func_177952_p() - 8; z <= altar.func_177952_p() + 6; z++) {
                BlockPos p = new BlockPos(x, 6, z);
                if (world.func_175623_d(p)) air++;
                assertEquals(0, world.func_175642_b(EnumSkyBlock.SKY, p));
            }
        assertTrue(air >= 90, "maze cells " + air);

        // the vent: VENT under the record, the Pythia by it, the lair beneath
        BlockPos vent = AT.get("delphic_vent");
        // The vent block lies one below the recorded position.
        assertSame(HBlocks.VENT, world.func_180495_p(vent.func_177977_b()).func_177230_c());
        assertFalse(world.func_72872_a(EntityPythia.class, new AxisAlignedBB(vent).func_186662_g(4)).isEmpty());
        // The lair has its own index entry, so it is looked up by type within the vent's window.
        assertTrue(StructureIndex.get(world).all("drakaina_lair").stream()
                .anyMatch(k -> inWindow(BlockPos.func_177969_a(k), CHUNK.get("delphic_vent"))));

        // the coven: three or more witches bound to the circle's centre
        BlockPos circle = AT.get("witch_circle");
        // Only witches whose center() equals the circle's recorded position are counted.
        assertTrue(world.func_175647_a(EntityThessalianWitch.class, new AxisAlignedBB(circle).func_186662_g(10),
                w -> circle.equals(w.center())).size() >= 3);
    }

}
