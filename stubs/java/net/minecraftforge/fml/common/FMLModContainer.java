// Stand-in for Forge 14.23's FMLModContainer: only what this mod uses (a plain holder the launcher fills).
package net.minecraftforge.fml.common;

import java.io.File;

public class FMLModContainer implements ModContainer {
    private final String modId, name, version;
    private final File source;

    public FMLModContainer(String modId, String name, String version, File source) {
        this.modId = modId;
        this.name = name;
        this.version = version;
        this.source = source;
    }

    public String getModId() {
        return modId;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public File getSource() {
        return source;
    }
}
