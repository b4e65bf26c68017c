/*
 * Starts a server, generates the Lightfall dimension's chunks from -R to R on both axes once, and
 * checks the resulting terrain and population. One test walks every column of the populated area,
 * counting sea, island tops and flora. Another tests chunkRandom's spread and independence across
 * salts, using only the seed. The last two compare topY, the Library and the V130 poppy patches
 * against what the generator predicts from the same seed. All tests share the static server,
 * dimension and seed set in start.
 */
package weldelor.world;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkProviderServer;
import standin.Launcher;
import weldelor.ModContent;
import weldelor.WeldeLor;
import weldelor.hillman.HBlocks;
import weldelor.v130.Apothecary;
import weldelor.v130.V130Gen;

/** The Lightfall's sea, islands and flora, chunkRandom, topY, and the population the generator drives. */
class LightfallTerrainTest {

    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer lf;
    static long seed;
    static final int R = 7; // chunks -R..R generated, so the windows over blocks -R*16+8..R*16+8 are populated

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir);
        lf = server.func_71218_a(WeldeLor.dimId);
        // The dimension's own seed, so predictions made with chunkRandom and LibraryGen match what
        // was generated.
        seed = lf.func_72905_C();
        for (int cx = -R; cx <= R; cx++)
            for (int cz = -R; cz <= R; cz++) lf.func_72964_e(cx, cz);
    }

    static Block block(int x, int y, int z) {
        return lf.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }

    @Test
    void seaAndIslandsWithTheirFlora() {
        int sea = 0, pockets = 0, open45 = 0, grass = 0, onStone = 0, badTop = 0;
        int henbane = 0, mandrakes = 0, feathers = 0, crystals = 0, leaves = 0;
        // Covers x and z from -104 to 103, which lies inside the populated windows: 208 by 208
        // columns.
        for (int x = -R * 16 + 8; x < R * 16 - 8; x++)
            for (int z = -R * 16 + 8; z < R * 16 - 8; z++) {
                if (block(x, LightfallSea.SEA, z) == Blocks.field_150355_j) { // open water down to a full block
                    sea++;
                    if (block(x, 45, z) == Blocks.field_150350_a) open45++;
                    // Walks down from y 43 under each sea column; any air met before the first
                    // full block stops the walk counts as a pocket, and pockets must stay 0.
                    for (int y = 43; y > 1; y--) {
                        IBlockState s = lf.func_180495_p(new BlockPos(x, y, z));
                        if (s.func_185904_a() == Material.field_151579_a) pockets++;
                        if (s.func_185917_h()) break;
                    }
                }
                // topY is asked with a floor of 45; columns where it returns a negative value are
                // skipped.
                int top = LightfallChunkGenerator.topY(lf, x, z, 45);
                if (top < 0) continue;
                Block b = block(x, top, z), under = block(x, top - 1, z);
                if (b == ModContent.STAR_GRASS) {
                    grass++;
                    // Island tops must lie in y 47 to 140.
                    if (top < 47 || top > 140) badTop++;
                    if (under == ModContent.DUSKSTONE) onStone++;
                } else if (under == ModContent.STAR_GRASS) {
                    if (b == HBlocks.HENBANE) henbane++;
                    else if (b == HBlocks.MANDRAKE) mandrakes++;
                    else if (b == ModContent.FALLEN_FEATHER) feathers++;
                } else if (b == Blocks.field_150362_t) leaves++;
                int y = top; // a glow crystal hangs under the island
                while (y > 45 && block(x, y, z) != Blocks.field_150350_a && block(x, y, z) != ModContent.GLOW_CRYSTAL) y--;
                if (block(x, y, z) == ModContent.GLOW_CRYSTAL && block(x, y + 1, z) == ModContent.DUSKSTONE) crystals++;
            }
        assertTrue(sea > 10000 && open45 > 10000, "sea columns " + sea + ", open at 45: " + open45);
        assertEquals(0, pockets, "air pockets under the sea");
        assertTrue(grass > 1000, "island tops " + grass);
        assertEquals(0, badTop, "island tops outside y 47..140");
        // At most one grass top in 50 may sit on something other than duskstone: out of 2000 tops,
        // up to 40.
        assertTrue(grass - onStone <= grass / 50, "star grass over duskstone: " + onStone + " of " + grass);
        assertTrue(henbane > 0 && mandrakes > 0 && feathers > 0 && crystals > 0 && leaves > 0,
                "flora: henbane " + henbane + ", mandrakes " + mandrakes + ", feathers " + feathers
                        + ", crystals " + crystals + ", tree crowns " + leaves);
        BlockPos p = new BlockPos(3, 80, 3);
        // Checks one fixed column: its biome, and that the chunk provider reports the biome's own
        // water creature list there.
        assertSame(ModContent.BIOME, lf.func_180494_b(p));
        assertEquals(ModContent.BIOME.func_76747_a(EnumCreatureType.WATER_CREATURE),
                ((ChunkProviderServer) lf.func_72863_F()).func_177458_a(EnumCreatureType.WATER_CREATURE, p));
    }

    @Test
    void chunkRandomRollsAreUniformAndIndependentAcrossSalts() {
        // Salt 4874 is the one the poppy test rolls with; the other salts are compared against it.
        long[] salts = {4874L, 4875L, 22439L, 41448L, 6839L, 1L};
        int[][] first = new int[salts.length][10000];
        for (int s = 0; s < salts.length; s++) {
            int[] buckets = new int[10];
            for (int i = 0; i < 10000; i++) {
                // Roll i uses chunk (i % 100, i / 100), so the 10000 rolls cover chunks 0 to 99 on
                // both axes, once each.
                first[s][i] = LightfallChunkGenerator.chunkRandom(seed, i % 100, i / 100, salts[s]).nextInt(10);
                buckets[first[s][i]]++;
            }
            // Each of the 10 buckets expects 1000 rolls; the range 850 to 1150 allows 15 percent
            // either way.
            for (int b : buckets) assertTrue(b > 850 && b < 1150, "salt " + salts[s] + " buckets " + java.util.Arrays.toString(buckets));
        }
        for (int s = 1; s < salts.length; s++) {
            int same = 0;
            // Independent rolls agree one time in ten, about 1000 of 10000, so the same band
            // applies.
            for (int i = 0; i < 10000; i++) if (first[s][i] == first[0][i]) same++;
            assertTrue(same > 850 && same < 1150, "salt " + salts[s] + " agrees with salt 4874 on " + same + " rolls");
        }
        // The same inputs must give the same first long, and changing only the seed by one must
        // give a different one.
        assertEquals(LightfallChunkGenerator.chunkRandom(seed, 5, -9, 7L).nextLong(),
                LightfallChunkGenerator.chunkRandom(seed, 5, -9, 7L).nextLong());
        assertNotEquals(LightfallChunkGenerator.chunkRandom(seed, 5, -9, 7L).nextLong(),
                LightfallChunkGenerator.chunkRandom(seed + 1, 5, -9, 7L).nextLong());
    }

    @Test
    void topYOnAnIslandAndOnEmptySky() {
        BlockPos island = null, sky = null;
        // The outer loop stops once both columns are found; the inner z loop always finishes its
        // row.
        for (int x = -R * 16 + 8; x < R * 16 - 8 && (island == null || sky == null); x++)
            for (int z = -R * 16 + 8; z < R * 16 - 8; z++) {
                // Finds the highest non-air block of the column. The sky column is one whose
                // highest block is at sea level, with nothing above it.
                int y = 255;
                while (y > 0 && block(x, y, z) == Blocks.field_150350_a) y--;
                if (island == null && block(x, y, z) == ModContent.STAR_GRASS) island = new BlockPos(x, y, z);
                if (sky == null && y == LightfallSea.SEA) sky = new BlockPos(x, y, z);
            }
        assertNotNull(island);
        assertNotNull(sky);
        int x = island.func_177958_n(), z = island.func_177952_p();
        // topY must return the island top when the floor is 45 or the top itself, and a value
        // below 2 once the floor is above the top.
        assertEquals(island.func_177956_o(), LightfallChunkGenerator.topY(lf, x, z, 45));
        assertEquals(island.func_177956_o(), LightfallChunkGenerator.topY(lf, x, z, island.func_177956_o()));
        assertTrue(LightfallChunkGenerator.topY(lf, x, z, island.func_177956_o() + 1) < 2);
        // The sea surface is expected below 45, so only a floor of 0 reaches it.
        assertTrue(LightfallChunkGenerator.topY(lf, sky.func_177958_n(), sky.func_177952_p(), 45) < 2, "sea water is below minY");
        assertEquals(LightfallSea.SEA, LightfallChunkGenerator.topY(lf, sky.func_177958_n(), sky.func_177952_p(), 0));
        // Column 4000, -4000 lies far outside the generated chunks, so the read itself has to
        // generate it.
        assertTrue(LightfallChunkGenerator.topY(lf, 4000, -4000, 0) >= LightfallSea.SEA, "a read far away generates the column");
    }

    @Test
    void populationRunsTheSeaTheLibraryAndV130() {
        // the Library predicted for this seed is built where its origin says
        BlockPos o = null;
        // Region r maps to (r % 5 - 2, r / 5 - 2), covering regions -2 to 2 on both axes; the
        // first non-null origin is kept.
        for (int r = 0; o == null && r < 25; r++) o = LibraryGen.origin(seed, r % 5 - 2, r / 5 - 2);
        assertNotNull(o, "no library in 25 regions");
        // This is the origin's window chunk, found with the same shift by 8 as the structure
        // windows. Its two by two chunks are loaded so the window gets populated.
        int lcx = Math.floorDiv(o.func_177958_n() - 8, 16), lcz = Math.floorDiv(o.func_177952_p() - 8, 16);
        for (int cx = lcx; cx <= lcx + 1; cx++)
            for (int cz = lcz; cz <= lcz + 1; cz++) lf.func_72964_e(cx, cz);
        assertTrue(lf.func_72964_e(lcx, lcz).func_177419_t());
        // The block at the origin on LibraryGen.Y0 must be the library floor.
        assertSame(Blocks.field_150322_A, block(o.func_177958_n(), LibraryGen.Y0, o.func_177952_p()), "library floor at " + o);
        assertTrue(LibraryGen.slices > 0);

        // the sea's floor decoration, inside its windows
        int bulbs = 0, poppies = 0;
        for (int x = -R * 16 + 8; x < R * 16 - 8; x++)
            for (int z = -R * 16 + 8; z < R * 16 - 8; z++) {
                // Tendril bulbs are counted from y 10 up to just below the sea surface.
                for (int y = 10; y < LightfallSea.SEA; y++) if (block(x, y, z) == ModContent.TENDRIL_BULB) bulbs++;
                int top = LightfallChunkGenerator.topY(lf, x, z, 45);
                if (top > 0 && block(x, top, z) == Apothecary.DUSK_POPPY) poppies++;
            }
        assertTrue(bulbs > 0, "tendril bulbs");
        assertEquals(0, LightfallSea.outOfWindowWrites);

        // one poppy roll per populated chunk, as V130Gen predicts it
        int predicted = 0;
        // Each loaded chunk that is populated rolls with salt 4874, and a roll of 0 out of 5
        // predicts a poppy patch. The total must equal V130Gen's counter exactly.
        for (Chunk c : ((ChunkProviderServer) lf.func_72863_F()).func_189548_a())
            if (c.func_177419_t() && LightfallChunkGenerator.chunkRandom(seed, c.field_76635_g, c.field_76647_h, 4874L).nextInt(5) == 0)
                predicted++;
        assertTrue(predicted > 0);
        assertEquals(predicted, V130Gen.poppyPatches);
        assertTrue(poppies > 0, "dusk poppies on the islands");
    }

}
