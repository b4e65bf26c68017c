// Stand-in for Minecraft 1.12.2's EntityList: only what this mod uses.
package net.minecraft.entity;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Entity ids over Forge's ENTITIES registry; spawn eggs are a view of the entries that have one. */
public class EntityList {
    /**
     * Minecraft keeps spawn eggs in a plain LinkedHashMap, so put works there; this read-only
     * AbstractMap view throws UnsupportedOperationException on put and rebuilds from the registry
     * on each entrySet call.
     */
    public static final Map<ResourceLocation, EntityEggInfo> field_75627_a = new AbstractMap<ResourceLocation, EntityEggInfo>() {
        public Set<Map.Entry<ResourceLocation, EntityEggInfo>> entrySet() {
            final Map<ResourceLocation, EntityEggInfo> now = new LinkedHashMap<ResourceLocation, EntityEggInfo>();
            for (Map.Entry<ResourceLocation, EntityEntry> e : ForgeRegistries.ENTITIES.getEntries())
                if (e.getValue().getEgg() != null) now.put(e.getKey(), e.getValue().getEgg());
            return new AbstractSet<Map.Entry<ResourceLocation, EntityEggInfo>>() {
                public Iterator<Map.Entry<ResourceLocation, EntityEggInfo>> iterator() { return now.entrySet().iterator(); }
                public int size() { return now.size(); }
            };
        }
    };

    /** Vanilla ids of the kinds the stand-in has, registered by func_151514_a (Bootstrap). */
    private static final String[][] VANILLA = {
        {"item", "item.EntityItem", "Item"}, {"arrow", "projectile.EntityTippedArrow", "Arrow"},
        {"zombie", "monster.EntityZombie", "Zombie"}, {"husk", "monster.EntityHusk", "Husk"},
        {"skeleton", "monster.EntitySkeleton", "Skeleton"}, {"stray", "monster.EntityStray", "Stray"},
        {"creeper", "monster.EntityCreeper", "Creeper"}, {"spider", "monster.EntitySpider", "Spider"},
        {"cave_spider", "monster.EntityCaveSpider", "CaveSpider"}, {"enderman", "monster.EntityEnderman", "Enderman"},
        {"blaze", "monster.EntityBlaze", "Blaze"}, {"witch", "monster.EntityWitch", "Witch"},
        {"vex", "monster.EntityVex", "Vex"}, {"guardian", "monster.EntityGuardian", "Guardian"},
        {"wither", "boss.EntityWither", "WitherBoss"}, {"shulker_bullet", "projectile.EntityShulkerBullet", "ShulkerBullet"},
        {"cow", "passive.EntityCow", "Cow"}, {"pig", "passive.EntityPig", "Pig"}, {"sheep", "passive.EntitySheep", "Sheep"},
        {"wolf", "passive.EntityWolf", "Wolf"}, {"horse", "passive.EntityHorse", "Horse"},
        {"villager", "passive.EntityVillager", "Villager"}, {"squid", "passive.EntitySquid", "Squid"},
    };

    @SuppressWarnings("unchecked")
    public static void func_151514_a() {
        for (String[] v : VANILLA) {
            ResourceLocation id = new ResourceLocation("minecraft", v[0]);
            if (ForgeRegistries.ENTITIES.containsKey(id)) continue;
            Class<?> cls;
            try {
                cls = Class.forName("net.minecraft.entity." + v[1]);
            } catch (ClassNotFoundException e) {
                continue;
            }
            EntityEntry entry = new EntityEntry((Class<? extends Entity>) cls, v[2]);
            entry.setRegistryName(id);
            ForgeRegistries.ENTITIES.register(entry);
        }
    }

    private static EntityEntry entryOf(Class<?> cls) {
        for (EntityEntry e : ForgeRegistries.ENTITIES.getValuesCollection()) if (e.getEntityClass() == cls) return e;
        return null;
    }

    public static ResourceLocation func_191306_a(Class<? extends Entity> cls) {
        EntityEntry e = entryOf(cls);
        return e == null ? null : ForgeRegistries.ENTITIES.getKey(e);
    }

    public static Class<? extends Entity> func_192839_a(ResourceLocation id) {
        EntityEntry e = id == null ? null : ForgeRegistries.ENTITIES.getValue(id);
        return e == null ? null : e.getEntityClass();
    }

    public static ResourceLocation func_191301_a(Entity entity) {
        return func_191306_a(entity.getClass());
    }



    public static Entity func_188429_b(ResourceLocation id, World world) {
        EntityEntry e = id == null ? null : ForgeRegistries.ENTITIES.getValue(id);
        return e == null ? null : e.newInstance(world);
    }

    public static Entity func_191304_a(Class<? extends Entity> cls, World world) {
        EntityEntry e = entryOf(cls);
        if (e != null) return e.newInstance(world);
        try {
            return cls.getConstructor(World.class).newInstance(world);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Minecraft logs a warning when the tag's id has no entity; this stub just returns null.
     */
    public static Entity func_75615_a(NBTTagCompound tag, World world) {
        Entity e = func_188429_b(new ResourceLocation(tag.func_74779_i("id")), world);
        if (e != null) e.func_70020_e(tag);
        return e;
    }


    public static class EntityEggInfo {
        public final ResourceLocation field_75613_a;
        public final int field_75611_b;
        public final int field_75612_c;

        public EntityEggInfo(ResourceLocation id, int primaryColor, int secondaryColor) {
            this.field_75613_a = id;
            this.field_75611_b = primaryColor;
            this.field_75612_c = secondaryColor;
        }
    }
}
