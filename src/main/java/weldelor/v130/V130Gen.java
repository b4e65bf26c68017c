/*
 * Decorates each chunk with an occasional dusk poppy patch, then runs the structure and labyrinth
 * passes. The poppy roll uses a random source built from the world seed, chunk coordinates and a
 * fixed salt, so a given chunk makes the same choice every time. plant() picks a centre inside the
 * chunk and scatters tries around it, placing only on star grass below open space.
 */
package weldelor.v130;

import java.util.Random;

import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.world.LightfallChunkGenerator;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** v1.3.0 chunk population: dusk poppies, structures and the labyrinth. */
public final class V130Gen {
    private V130Gen() {}

    /**
     * Number of dusk poppy patches planted so far.
     */
    public static int poppyPatches = 0;

    public static void populate(World world, long seed, int cx, int cz, int bx, int bz) {
        if (LTConfig.v130.duskPoppy && Apothecary.DUSK_POPPY != null) {
            Random rng = LightfallChunkGenerator.chunkRandom(seed, cx, cz, 4874L);
            // One chunk in five gets a patch, with 3 to 7 placement tries.
            if (rng.nextInt(5) == 0) {
                plant(world, rng, bx, bz, Apothecary.DUSK_POPPY.func_176223_P(), 3 + rng.nextInt(5));
                poppyPatches++;
            }
        }
        // Structures and the labyrinth run whether or not poppies are enabled.
        Gen130.structures(world, seed, cx, cz, bx, bz);
        Labyrinth.populate(world, seed, bx, bz);
    }

    public static int plant(World world, Random rng, int ox, int oz,
                     IBlockState state, int tries) {
        // The centre falls between 3 and 12 blocks from the origin, and each try adds between -2
        // and 2, so points stay from 1 to 14 blocks in.
        int bx = ox + 3 + rng.nextInt(10), bz = oz + 3 + rng.nextInt(10);
        int planted = 0;
        for (int i = 0; i < tries; i++) {
            int x = bx + rng.nextInt(5) - 2, z = bz + rng.nextInt(5) - 2;
            int y = LightfallChunkGenerator.topY(world, x, z, 45);
            BlockPos up = new BlockPos(x, y + 1, z);
            // A non-positive y from topY is skipped; the flower goes only on star grass with an
            // open block above.
            if (y > 0 && world.func_180495_p(up.func_177977_b()).func_177230_c() == ModContent.STAR_GRASS && world.func_175623_d(up)) {
                world.func_180501_a(up, state, 2);
                planted++;
            }
        }
        return planted;
    }
}
