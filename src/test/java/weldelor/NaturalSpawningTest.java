/*
 * Starts a fresh server, stands one player on the Lightfall surface at x 0, z 0, and runs the
 * natural spawner 60 times with the land-medusa chance forced to 1.0. Every medusa found must be
 * in liquid below y 45, every land medusa must stand on STAR_GRASS or DUSKSTONE, and at least one
 * of each must exist. The biome spawn lists are then read to check which Overworld biomes list
 * Dipsas and Ammonius.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Biomes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldEntitySpawner;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import standin.Launcher;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.EntityDipsas;
import weldelor.world.LightfallChunkGenerator;

/** Medusae spawn naturally in the Lightfall sea, land medusae on its islands;
 *  Dipsas and Doctor Ammonius are in the Overworld's lists. */
class NaturalSpawningTest {

    @TempDir File dir;

    @Test
    void medusaeSpawnInTheSeaAndLandMedusaeOnIslandTops() {
        MinecraftServer server = Launcher.startServer(dir);
        WorldServer lf = server.func_71218_a(WeldeLor.dimId);
        int y = LightfallChunkGenerator.topY(lf, 0, 0, 0);
        // Natural spawning works around players, so one player is placed at topY + 1 to stand on
        // the surface at the origin.
        Players.join(server, lf, "watcher", new BlockPos(0, y + 1, 0));
        double was = LTConfig.landMedusaSpawnChance;
        LTConfig.landMedusaSpawnChance = 1.0;
        try {
            WorldEntitySpawner spawner = new WorldEntitySpawner();
            // Sixty passes give both kinds many chances to appear; the finally block puts the
            // configured chance back even if a pass throws.
            for (int i = 0; i < 60; i++) spawner.func_77192_a(lf, true, true, false);
        } finally {
            LTConfig.landMedusaSpawnChance = was;
        }
        int medusae = 0, land = 0;
        for (Entity e : lf.field_72996_f) {
            Block under = lf.func_180495_p(new BlockPos(e).func_177977_b()).func_177230_c();
            if (e instanceof EntityMedusa) {
                medusae++;
                // A medusa passes if the entity reports being in water or the block at its
                // position is a liquid, and it must also be below y 45.
                assertTrue(e.func_70090_H() || lf.func_180495_p(new BlockPos(e)).func_185904_a().func_76224_d(), "medusa out of water");
                assertTrue(e.field_70163_u < 45, "medusa above the sea");
            } else if (e instanceof EntityLandMedusa) {
                land++;
                // under is the block one below each entity's position; only land medusae are
                // checked against it.
                assertTrue(under == ModContent.STAR_GRASS || under == ModContent.DUSKSTONE, "land medusa on " + under);
            }
        }
        assertTrue(medusae > 0, "no medusa spawned");
        assertTrue(land > 0, "no land medusa spawned");

        assertTrue(has(Biomes.field_76769_d, EntityDipsas.class));   // desert
        assertTrue(has(Biomes.field_76772_c, EntityAmmonius.class)); // plains
        assertFalse(has(Biomes.field_76772_c, EntityDipsas.class));
    }

    /**
     * Compares each monster entry's class by identity and returns at the first match; a biome
     * without the class returns false.
     */
    static boolean has(Biome b, Class<?> cls) {
        for (Biome.SpawnListEntry e : b.func_76747_a(EnumCreatureType.MONSTER)) if (e.field_76300_b == cls) return true;
        return false;
    }

}
