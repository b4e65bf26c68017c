// Stand-in for Forge 14.23's Loader: only what this mod uses.
package net.minecraftforge.fml.common;

import java.io.File;
import java.util.*;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<String, ModContainer>();
    private ModContainer active;
    private File configDir = new File("config");

    public static Loader instance() {
        return INSTANCE;
    }

    /** Only the mods the launcher added are loaded; no other mod is present. */
    public static boolean isModLoaded(String modname) {
        return INSTANCE.mods.containsKey(modname);
    }

    /**
     * This is a live read-only view that shows later addMod calls. Forge returns a copy.
     */
    public Map<String, ModContainer> getIndexedModList() {
        return Collections.unmodifiableMap(mods);
    }

    public List<ModContainer> getActiveModList() {
        return new ArrayList<ModContainer>(mods.values());
    }

    public ModContainer activeModContainer() {
        return active;
    }

    public File getConfigDir() {
        return configDir;
    }

    // --- used by the launcher ---
    public void addMod(ModContainer mc) {
        mods.put(mc.getModId(), mc);
    }

    public void setActiveModContainer(ModContainer mc) {
        active = mc;
    }

    public void setConfigDir(File dir) {
        configDir = dir;
    }

    /** Domain given to registry names without one: the active mod's id, else minecraft. */
    public static String activeModId() {
        ModContainer mc = INSTANCE.active;
        return mc == null ? "minecraft" : mc.getModId();
    }
}
