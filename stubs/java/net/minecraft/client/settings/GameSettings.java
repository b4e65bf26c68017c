// Stand-in for Minecraft 1.12.2's GameSettings: only what this mod uses.
package net.minecraft.client.settings;

import java.io.File;

public class GameSettings {
    /** 0 all, 1 decreased, 2 minimal. */
    public int field_74362_aa;
    private final File field_74354_ai;

    public GameSettings(File dataDir) {
        this.field_74354_ai = new File(dataDir, "options.txt");
    }
}
