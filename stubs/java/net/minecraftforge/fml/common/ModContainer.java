// Stand-in for Forge 14.23's ModContainer: only what this mod uses.
package net.minecraftforge.fml.common;

import java.io.File;

public interface ModContainer {
    String getModId();

    String getName();

    String getVersion();

    File getSource();
}
