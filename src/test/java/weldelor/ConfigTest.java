/*
 * Writes a config file with a dimension id, a boss damage value and a nested v130 option, starts a
 * server in the same directory and checks that each value reached LTConfig and that the Lightfall
 * is registered and loaded under the configured id.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.DimensionManager;
import standin.Launcher;
import weldelor.world.LightfallProvider;

/** config/weldelor.cfg sets LTConfig as an operator writes it. */
class ConfigTest {

    @TempDir File dir;

    @Test
    void aValueInTheFileReachesTheMod() throws Exception {
        File cfg = new File(dir, "config/weldelor.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), ("general {\n    I:dimensionId=617\n    D:bossDamage=42.5\n"
                + "    v130 {\n        I:signOffOneIn=7\n    }\n}\n").getBytes(StandardCharsets.UTF_8));
        MinecraftServer server = Launcher.startServer(dir);
        assertEquals(617, LTConfig.dimensionId);
        assertEquals(42.5, LTConfig.bossDamage);
        assertEquals(7, LTConfig.v130.signOffOneIn);
        assertTrue(DimensionManager.isDimensionRegistered(617));
        // Checking the neighbouring id 616 shows that the dimension was registered at exactly the
        // configured id.
        assertFalse(DimensionManager.isDimensionRegistered(616));
        assertTrue(server.func_71218_a(617).field_73011_w instanceof LightfallProvider);
    }

}
