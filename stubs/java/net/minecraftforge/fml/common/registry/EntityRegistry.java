// Stand-in for Forge 14.23's EntityRegistry: only what this mod uses.
package net.minecraftforge.fml.common.registry;

import java.util.*;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.Biome;

public class EntityRegistry {
    private static final Map<Class<? extends Entity>, EntityEntry> BY_CLASS = new HashMap<Class<? extends Entity>, EntityEntry>();

    /**
     * Only the class, name and registry name reach the entry here; the id, mod, tracking range,
     * update frequency and velocity flag are dropped, whereas Forge keeps them for tracking the
     * entity and syncing it to clients.
     */
    public static void registerModEntity(ResourceLocation registryName, Class<? extends Entity> entityClass, String entityName, int id,
                                         Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        EntityEntry entry = new EntityEntry(entityClass, entityName);
        entry.setRegistryName(registryName);
        ForgeRegistries.ENTITIES.register(entry);
    }

    public static void registerModEntity(ResourceLocation registryName, Class<? extends Entity> entityClass, String entityName, int id,
                                         Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates,
                                         int eggPrimary, int eggSecondary) {
        registerModEntity(registryName, entityClass, entityName, id, mod, trackingRange, updateFrequency, sendsVelocityUpdates);
        getEntry(entityClass).setEgg(new EntityList.EntityEggInfo(registryName, eggPrimary, eggSecondary));
    }

    /** The registry entry of an entity class, or null. */
    public static EntityEntry getEntry(Class<?> entity) {
        for (EntityEntry e : ForgeRegistries.ENTITIES) {
            if (e.getEntityClass() == entity) return e;
        }
        return null;
    }

    /** Adds (or re-weights) a spawn of the class in each biome's list of that creature type. */
    public static void addSpawn(Class<? extends EntityLiving> entityClass, int weightedProb, int min, int max,
                                EnumCreatureType typeOfCreature, Biome... biomes) {
        for (Biome biome : biomes) {
            List<Biome.SpawnListEntry> spawns = biome.func_76747_a(typeOfCreature);
            boolean found = false;
            for (Biome.SpawnListEntry entry : spawns) {
                if (entry.field_76300_b == entityClass) {
                    entry.field_76292_a = weightedProb;
                    entry.field_76301_c = min;
                    entry.field_76299_d = max;
                    found = true;
                    break;
                }
            }
            if (!found) spawns.add(new Biome.SpawnListEntry(entityClass, weightedProb, min, max));
        }
    }
}
