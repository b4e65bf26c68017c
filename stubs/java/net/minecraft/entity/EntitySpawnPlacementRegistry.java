// Stand-in for Minecraft 1.12.2's EntitySpawnPlacementRegistry: only what this mod uses.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

public class EntitySpawnPlacementRegistry {
    /**
     * Starts empty; the game fills it with vanilla mobs' placements.
     */
    private static final Map<Class<?>, EntityLiving.SpawnPlacementType> ENTITY_PLACEMENTS = new HashMap<Class<?>, EntityLiving.SpawnPlacementType>();

    public static EntityLiving.SpawnPlacementType func_180109_a(Class<?> cls) {
        EntityLiving.SpawnPlacementType t = ENTITY_PLACEMENTS.get(cls);
        return t == null ? EntityLiving.SpawnPlacementType.ON_GROUND : t;
    }

    public static void setPlacementType(Class<? extends Entity> cls, EntityLiving.SpawnPlacementType type) {
        ENTITY_PLACEMENTS.put(cls, type);
    }
}
