/*
 * Writes a config whose dimensionId is 0, an id the overworld already holds, boots a server on it
 * and checks that the mod skips registering its dimension and leaves the overworld's provider
 * alone.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;
import weldelor.world.LightfallProvider;

/** A dimensionId that another dimension holds disables the Lightfall. */
class ConfigTakenDimensionTest {

    @TempDir File dir;

    @Test
    void aTakenIdDisablesTheLightfall() throws Exception {
        File cfg = new File(dir, "config/weldelor.cfg");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), "general {\n    I:dimensionId=0\n}\n".getBytes(StandardCharsets.UTF_8));
        // One tick lets the freshly started server settle before the checks.
        Launcher.startServer(dir).tick();
        assertFalse(WeldeLor.dimRegistered);
        assertNull(WeldeLor.LIGHTFALL_TYPE);
        assertFalse(net.minecraftforge.common.DimensionManager.getWorld(0).field_73011_w instanceof LightfallProvider);
    }

}
