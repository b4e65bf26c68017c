// Stand-in for Forge 14.23's BiomeDictionary: only what this mod uses.
package net.minecraftforge.common;

import java.util.*;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class BiomeDictionary {
    private static final Map<ResourceLocation, Set<Type>> TYPES = new HashMap<ResourceLocation, Set<Type>>();

    public static final class Type {
        private static final Map<String, Type> BY_NAME = new LinkedHashMap<String, Type>();
        private final String name;
        private final Set<Biome> biomes = new LinkedHashSet<Biome>();

        private Type(String name) {
            this.name = name;
            BY_NAME.put(name, this);
        }

        public String getName() {
            return name;
        }

        public String toString() {
            return name;
        }

        /**
         * subTypes is ignored in this stub. In Forge a new type keeps its subtypes, and addTypes
         * then also gives a biome every type that lists one of its types as a subtype.
         */
        public static Type getType(String name, Type... subTypes) {
            name = name.toUpperCase(Locale.ROOT);
            Type t = BY_NAME.get(name);
            return t != null ? t : new Type(name);
        }

        public static final Type HOT = new Type("HOT");
        public static final Type COLD = new Type("COLD");
        public static final Type SPARSE = new Type("SPARSE");
        public static final Type DENSE = new Type("DENSE");
        public static final Type WET = new Type("WET");
        public static final Type DRY = new Type("DRY");
        public static final Type SAVANNA = new Type("SAVANNA");
        public static final Type CONIFEROUS = new Type("CONIFEROUS");
        public static final Type JUNGLE = new Type("JUNGLE");
        public static final Type SPOOKY = new Type("SPOOKY");
        public static final Type DEAD = new Type("DEAD");
        public static final Type LUSH = new Type("LUSH");
        public static final Type NETHER = new Type("NETHER");
        public static final Type END = new Type("END");
        public static final Type MUSHROOM = new Type("MUSHROOM");
        public static final Type MAGICAL = new Type("MAGICAL");
        public static final Type RARE = new Type("RARE");
        public static final Type OCEAN = new Type("OCEAN");
        public static final Type RIVER = new Type("RIVER");
        public static final Type WATER = new Type("WATER");
        public static final Type MESA = new Type("MESA");
        public static final Type FOREST = new Type("FOREST");
        public static final Type PLAINS = new Type("PLAINS");
        public static final Type MOUNTAIN = new Type("MOUNTAIN");
        public static final Type HILLS = new Type("HILLS");
        public static final Type SWAMP = new Type("SWAMP");
        public static final Type SANDY = new Type("SANDY");
        public static final Type SNOWY = new Type("SNOWY");
        public static final Type WASTELAND = new Type("WASTELAND");
        public static final Type BEACH = new Type("BEACH");
        public static final Type VOID = new Type("VOID");
    }

    public static synchronized void addTypes(Biome biome, Type... types) {
        ResourceLocation key = biome.getRegistryName();
        if (key == null || !ForgeRegistries.BIOMES.containsKey(key)) {
            throw new IllegalArgumentException("Cannot add types to unregistered biome " + biome);
        }
        Set<Type> set = TYPES.get(key);
        if (set == null) TYPES.put(key, set = new LinkedHashSet<Type>());
        for (Type t : types) {
            set.add(t);
            t.biomes.add(biome);
        }
    }

    public static synchronized Set<Biome> getBiomes(Type type) {
        return Collections.unmodifiableSet(new LinkedHashSet<Biome>(type.biomes));
    }

    /**
     * A biome with no types gives the empty set in this stub, where Forge first makes a best guess
     * at its types and logs a warning.
     */
    public static synchronized Set<Type> getTypes(Biome biome) {
        Set<Type> set = TYPES.get(biome.getRegistryName());
        return set == null ? Collections.<Type>emptySet() : Collections.unmodifiableSet(new LinkedHashSet<Type>(set));
    }

    public static synchronized boolean hasType(Biome biome, Type type) {
        Set<Type> set = TYPES.get(biome.getRegistryName());
        return set != null && set.contains(type);
    }

    public static synchronized boolean hasAnyType(Biome biome) {
        Set<Type> set = TYPES.get(biome.getRegistryName());
        return set != null && !set.isEmpty();
    }

    /** Gives the registered vanilla biomes their Forge types (called once from Bootstrap). */
    public static void registerVanillaBiomes() {
        Object[][] table = {
            {"ocean", Type.OCEAN}, {"plains", Type.PLAINS}, {"desert", Type.HOT, Type.DRY, Type.SANDY},
            {"extreme_hills", Type.MOUNTAIN, Type.HILLS}, {"forest", Type.FOREST},
            {"taiga", Type.COLD, Type.CONIFEROUS, Type.FOREST}, {"swampland", Type.WET, Type.SWAMP},
            {"river", Type.RIVER}, {"hell", Type.HOT, Type.DRY, Type.NETHER}, {"sky", Type.COLD, Type.DRY, Type.END},
            {"frozen_ocean", Type.COLD, Type.OCEAN, Type.SNOWY}, {"frozen_river", Type.COLD, Type.RIVER, Type.SNOWY},
            {"ice_flats", Type.COLD, Type.SNOWY, Type.WASTELAND}, {"ice_mountains", Type.COLD, Type.SNOWY, Type.MOUNTAIN},
            {"mushroom_island", Type.MUSHROOM, Type.RARE}, {"mushroom_island_shore", Type.MUSHROOM, Type.BEACH, Type.RARE},
            {"beaches", Type.BEACH}, {"desert_hills", Type.HOT, Type.DRY, Type.SANDY, Type.HILLS},
            {"forest_hills", Type.FOREST, Type.HILLS}, {"taiga_hills", Type.COLD, Type.CONIFEROUS, Type.FOREST, Type.HILLS},
            {"smaller_extreme_hills", Type.MOUNTAIN}, {"jungle", Type.HOT, Type.WET, Type.DENSE, Type.JUNGLE},
            {"jungle_hills", Type.HOT, Type.WET, Type.DENSE, Type.JUNGLE, Type.HILLS},
            {"jungle_edge", Type.HOT, Type.WET, Type.JUNGLE, Type.FOREST}, {"deep_ocean", Type.OCEAN},
            {"stone_beach", Type.BEACH}, {"cold_beach", Type.COLD, Type.BEACH, Type.SNOWY},
            {"birch_forest", Type.FOREST}, {"birch_forest_hills", Type.FOREST, Type.HILLS},
            {"roofed_forest", Type.SPOOKY, Type.DENSE, Type.FOREST},
            {"taiga_cold", Type.COLD, Type.CONIFEROUS, Type.FOREST, Type.SNOWY},
            {"taiga_cold_hills", Type.COLD, Type.CONIFEROUS, Type.FOREST, Type.SNOWY, Type.HILLS},
            {"redwood_taiga", Type.COLD, Type.CONIFEROUS, Type.FOREST},
            {"redwood_taiga_hills", Type.COLD, Type.CONIFEROUS, Type.FOREST, Type.HILLS},
            {"extreme_hills_with_trees", Type.MOUNTAIN, Type.FOREST, Type.SPARSE},
            {"savanna", Type.HOT, Type.SAVANNA, Type.PLAINS, Type.SPARSE},
            {"savanna_rock", Type.HOT, Type.SAVANNA, Type.PLAINS, Type.SPARSE},
            {"mesa", Type.MESA, Type.SANDY}, {"mesa_rock", Type.MESA, Type.SPARSE, Type.SANDY},
            {"mesa_clear_rock", Type.MESA, Type.SANDY}, {"void", Type.VOID},
        };
        for (Object[] row : table) {
            Biome b = ForgeRegistries.BIOMES.getValue(new ResourceLocation("minecraft", (String) row[0]));
            if (b == null || hasAnyType(b)) continue;
            Type[] types = new Type[row.length - 1];
            for (int i = 1; i < row.length; i++) types[i - 1] = (Type) row[i];
            addTypes(b, types);
        }
    }
}
