// Stand-in for Forge 14.23's ForgeRegistry: only what this mod uses (a plain map-backed registry).
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.util.ResourceLocation;

/**
 * Ids here run from 0 in registration order with no upper bound, no locking and no remapping from
 * a saved world, unlike Forge's registry.
 */
public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final Class<V> superType;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<ResourceLocation, V>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<V, ResourceLocation>();
    private final Map<V, Integer> ids = new IdentityHashMap<V, Integer>();
    private final List<V> byId = new ArrayList<V>();

    public ForgeRegistry(Class<V> superType, ResourceLocation defaultKey) {
        this.superType = superType;
        this.defaultKey = defaultKey;
    }

    public Class<V> getRegistrySuperType() {
        return superType;
    }

    public synchronized void register(V value) {
        if (value == null) throw new NullPointerException("Can't register null object.");
        ResourceLocation key = value.getRegistryName();
        if (key == null) throw new IllegalArgumentException("Can't use a null-name for the registry, object " + value);
        V old = byName.get(key);
        if (old == value) return;
        if (old != null) {
            // Forge lets an override replace an entry under the same name
            byValue.remove(old);
            Integer id = ids.remove(old);
            byId.set(id, value);
            ids.put(value, id);
        } else {
            ids.put(value, byId.size());
            byId.add(value);
        }
        byName.put(key, value);
        byValue.put(value, key);
    }

    public void registerAll(V... values) {
        for (V v : values) register(v);
    }

    public synchronized boolean containsKey(ResourceLocation key) {
        return byName.containsKey(key);
    }

    public synchronized boolean containsValue(V value) {
        return byValue.containsKey(value);
    }

    public synchronized V getValue(ResourceLocation key) {
        V v = byName.get(key);
        if (v == null && defaultKey != null) v = byName.get(defaultKey);
        return v;
    }

    public synchronized ResourceLocation getKey(V value) {
        ResourceLocation k = byValue.get(value);
        if (k == null && defaultKey != null) k = defaultKey;
        return k;
    }

    /** Numeric id in registration order; -1 when absent. */
    public synchronized int getID(V value) {
        // An absent value gives -1 here even when the registry has a default key, where Forge
        // gives the default entry's id.
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    public synchronized V getValue(int id) {
        V v = id >= 0 && id < byId.size() ? byId.get(id) : null;
        if (v == null && defaultKey != null) v = byName.get(defaultKey);
        return v;
    }

    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<ResourceLocation>(byName.keySet()));
    }

    public synchronized Collection<V> getValuesCollection() {
        return Collections.unmodifiableList(new ArrayList<V>(byName.values()));
    }

    public List<V> getValues() {
        return new ArrayList<V>(getValuesCollection());
    }

    public synchronized Set<Map.Entry<ResourceLocation, V>> getEntries() {
        return Collections.unmodifiableSet(new LinkedHashSet<Map.Entry<ResourceLocation, V>>(
                new LinkedHashMap<ResourceLocation, V>(byName).entrySet()));
    }

    public Iterator<V> iterator() {
        return getValuesCollection().iterator();
    }
}
