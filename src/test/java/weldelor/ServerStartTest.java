/*
 * Starts one server that both tests share and checks what the mod adds to it. It looks up one
 * item, one block, one potion and one biome by registry name, and it requires dimension 616 to be
 * registered with a LightfallProvider world and the ltinterview command to exist. Ticking the
 * server 20 times must advance the Lightfall's time by exactly 20. It also reads the config file
 * that the first start wrote and checks two of its default values.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import standin.Launcher;
import weldelor.world.LightfallProvider;

/** The server starts with the mod loaded and the Lightfall registered. */
class ServerStartTest {

    @TempDir static File dir;
    static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir);
    }

    @Test
    void registersTheModAndTheLightfall() {
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("weldelor:totem_of_lucifer")));
        assertTrue(ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("weldelor:duskstone")));
        assertTrue(ForgeRegistries.POTIONS.containsKey(new ResourceLocation("weldelor:purple")));
        assertTrue(ForgeRegistries.BIOMES.containsKey(new ResourceLocation("weldelor:lightfall")));
        // 616 is the configured default checked below, and the world is then fetched by
        // WeldeLor.dimId, so the two agree only while the default holds.
        assertTrue(DimensionManager.isDimensionRegistered(616));
        WorldServer lightfall = server.func_71218_a(WeldeLor.dimId);
        assertTrue(lightfall.field_73011_w instanceof LightfallProvider);
        assertTrue(server.func_71187_D().func_71555_a().containsKey("ltinterview"));
        // The time read before and after 20 ticks shows that the dimension is ticked along with
        // the server, not merely loaded.
        long t = lightfall.func_82737_E();
        for (int i = 0; i < 20; i++) server.tick();
        assertEquals(t + 20, lightfall.func_82737_E());
    }

    @Test
    void writesTheConfigWithItsDefaults() throws Exception {
        // Depends on the @BeforeAll start: no code in this test creates the file.
        String cfg = new String(Files.readAllBytes(new File(dir, "config/weldelor.cfg").toPath()), StandardCharsets.UTF_8);
        assertTrue(cfg.contains("I:dimensionId=616"), cfg);
        assertTrue(cfg.contains("B:testHarness=false"), cfg);
    }

}
