// Stand-in for Forge 14.23's DimensionManager: only what this mod uses.
package net.minecraftforge.common;

import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.WorldServer;

public class DimensionManager {
    /**
     * Both maps are sorted by id, so getWorlds lists -1 ahead of 0, whereas Forge puts dimensions
     * 0, -1 and 1 first.
     */
    private static final Map<Integer, DimensionType> DIMENSIONS = new TreeMap<Integer, DimensionType>();
    private static final Map<Integer, WorldServer> WORLDS = new TreeMap<Integer, WorldServer>();

    static {
        // the stand-in hosts only the Overworld of the vanilla dimensions
        registerDimension(0, DimensionType.OVERWORLD);
    }

    public static synchronized void registerDimension(int id, DimensionType type) {
        if (DIMENSIONS.containsKey(id)) {
            throw new IllegalArgumentException("Failed to register dimension for id " + id + ", One is already registered");
        }
        DIMENSIONS.put(id, type);
    }

    public static synchronized void unregisterDimension(int id) {
        if (!DIMENSIONS.containsKey(id)) {
            throw new IllegalArgumentException("Failed to unregister dimension for id " + id + "; No provider registered");
        }
        DIMENSIONS.remove(id);
    }

    public static synchronized boolean isDimensionRegistered(int dim) {
        return DIMENSIONS.containsKey(dim);
    }

    public static synchronized DimensionType getProviderType(int dim) {
        return DIMENSIONS.get(dim);
    }

    public static synchronized Integer[] getStaticDimensionIDs() {
        return DIMENSIONS.keySet().toArray(new Integer[0]);
    }

    public static synchronized Integer[] getIDs() {
        return WORLDS.keySet().toArray(new Integer[0]);
    }

    public static synchronized WorldServer[] getWorlds() {
        return WORLDS.values().toArray(new WorldServer[0]);
    }

    public static synchronized WorldServer getWorld(int id) {
        return WORLDS.get(id);
    }

    /** Records (or with null, forgets) the loaded world of a dimension. */
    public static synchronized void setWorld(int id, WorldServer world, MinecraftServer server) {
        // server is ignored in this stub. Forge also adds or removes the dimension's tick-time
        // entry on the server and logs the load or unload.
        if (world != null) WORLDS.put(id, world);
        else WORLDS.remove(id);
    }

    /** A new provider of the dimension's type, set to that dimension id. */
    public static WorldProvider createProviderFor(int dim) {
        DimensionType type = getProviderType(dim);
        if (type == null) throw new RuntimeException("No WorldProvider bound for dimension " + dim);
        WorldProvider provider = type.func_186070_d();
        provider.setDimension(dim);
        return provider;
    }

    public static synchronized int getNextFreeDimId() {
        int next = 0;
        while (DIMENSIONS.containsKey(next)) next++;
        return next;
    }
}
