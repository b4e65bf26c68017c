// Stand-in for Minecraft 1.12.2's DimensionType: only what this mod uses.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's enum of dimension types; Forge's register adds more at run time.
 * A plain class with enum-like constants, so that register can make new ones.
 */
public final class DimensionType {
    private static final List<DimensionType> VALUES = new ArrayList<DimensionType>();

    public static final DimensionType OVERWORLD = new DimensionType(0, "overworld", "", WorldProviderSurface.class, true);

    private final int id;
    private final String name;
    private final String suffix;
    private final Class<? extends WorldProvider> clazz;
    private final boolean loadSpawn;

    private DimensionType(int id, String name, String suffix, Class<? extends WorldProvider> clazz, boolean loadSpawn) {
        this.id = id;
        this.name = name;
        this.suffix = suffix;
        this.clazz = clazz;
        this.loadSpawn = loadSpawn;
        VALUES.add(this);
    }

    public int func_186068_a() { return id; }

    public String func_186065_b() { return name; }

    public String func_186067_c() { return suffix; }

    public boolean shouldLoadSpawn() { return loadSpawn; }

    /** Makes a new provider of this type. */
    public WorldProvider func_186070_d() {
        try {
            return clazz.getConstructor().newInstance();
        } catch (Exception e) {
            throw new Error("Could not create new dimension", e);
        }
    }

    public static DimensionType func_186069_a(int id) {
        for (DimensionType t : VALUES) if (t.id == id) return t;
        throw new IllegalArgumentException("Invalid dimension id " + id);
    }

    public static DimensionType func_193417_a(String name) {
        for (DimensionType t : VALUES) if (t.name.equals(name)) return t;
        throw new IllegalArgumentException("Invalid dimension " + name);
    }

    public static DimensionType[] values() { return VALUES.toArray(new DimensionType[0]); }

    public String name() { return name.toUpperCase(java.util.Locale.ROOT); }

    /** Forge: adds a dimension type. */
    public static DimensionType register(String name, String suffix, int id, Class<? extends WorldProvider> provider, boolean keepLoaded) {
        return new DimensionType(id, name, suffix, provider, keepLoaded);
    }

    @Override
    public String toString() { return name(); }
}
