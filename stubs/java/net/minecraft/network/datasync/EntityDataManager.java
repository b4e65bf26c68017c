// Stand-in for Minecraft 1.12.2's EntityDataManager: only what this mod uses.
package net.minecraft.network.datasync;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;

/** Keyed entries of an entity, with dirty marks as the game keeps them for the tracker. */
public class EntityDataManager {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<Class<?>, Integer>();

    private final Entity entity;
    /**
     * No lock guards this map here, unlike Minecraft, which reads and writes the entries under a
     * read-write lock, so calls from several threads are not coordinated in this stub.
     */
    private final Map<Integer, DataEntry<?>> entries = new TreeMap<Integer, DataEntry<?>>();
    private boolean empty = true;
    private boolean dirty;

    public EntityDataManager(Entity entity) {
        this.entity = entity;
    }

    public static synchronized <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, DataSerializer<T> serializer) {
        int id;
        if (NEXT_ID.containsKey(clazz)) {
            id = NEXT_ID.get(clazz) + 1;
        } else {
            int base = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (NEXT_ID.containsKey(c)) { base = NEXT_ID.get(c) + 1; break; }
            }
            id = base;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        NEXT_ID.put(clazz, id);
        return serializer.func_187161_a(id);
    }

    public <T> void func_187214_a(DataParameter<T> key, T value) {
        int id = key.func_187155_a();
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        if (entries.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        if (DataSerializers.func_187188_b(key.func_187156_b()) < 0)
            throw new IllegalArgumentException("Unregistered serializer " + key.func_187156_b() + " for " + id + "!");
        entries.put(id, new DataEntry<T>(key, value));
        empty = false;
        dirty = true;
    }

    @SuppressWarnings("unchecked")
    private <T> DataEntry<T> entry(DataParameter<T> key) {
        DataEntry<T> e = (DataEntry<T>) entries.get(key.func_187155_a());
        if (e == null) throw new IllegalArgumentException("Unknown data key " + key.func_187155_a() + " for " + entity);
        return e;
    }

    public <T> T func_187225_a(DataParameter<T> key) {
        return entry(key).func_187206_b();
    }

    public <T> void func_187227_b(DataParameter<T> key, T value) {
        DataEntry<T> e = entry(key);
        Object old = e.func_187206_b();
        if (old == null ? value != null : !old.equals(value)) {
            e.func_187210_a(value);
            entity.func_184206_a(key);
            e.func_187208_a(true);
            dirty = true;
        }
    }

    public <T> void func_187217_b(DataParameter<T> key) {
        entry(key).func_187208_a(true);
        dirty = true;
    }

    public boolean func_187223_a() { return dirty; }

    public boolean func_187228_d() { return empty; }

    /** The dirty entries (copies), clearing their marks; null when none. */
    public List<DataEntry<?>> func_187221_b() {
        List<DataEntry<?>> out = null;
        if (dirty) {
            for (DataEntry<?> e : entries.values()) {
                if (e.func_187209_c()) {
                    e.func_187208_a(false);
                    if (out == null) out = new ArrayList<DataEntry<?>>();
                    out.add(e.func_192735_d());
                }
            }
        }
        dirty = false;
        return out;
    }

    public List<DataEntry<?>> func_187231_c() {
        List<DataEntry<?>> out = null;
        for (DataEntry<?> e : entries.values()) {
            if (out == null) out = new ArrayList<DataEntry<?>>();
            out.add(e.func_192735_d());
        }
        return out;
    }

    public void func_187230_e() {
        dirty = false;
        for (DataEntry<?> e : entries.values()) e.func_187208_a(false);
    }

    /** Applies received entries (the client side of the tracker). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void func_187218_a(List<DataEntry<?>> in) {
        for (DataEntry<?> n : in) {
            DataEntry e = entries.get(n.func_187205_a().func_187155_a());
            if (e != null) {
                e.func_187210_a(n.func_187206_b());
                entity.func_184206_a(n.func_187205_a());
            }
        }
    }

    public static void func_187229_a(List<DataEntry<?>> list, PacketBuffer buf) throws IOException {
        if (list != null) for (DataEntry<?> e : list) write(buf, e);
        buf.writeByte(255);
    }

    private static <T> void write(PacketBuffer buf, DataEntry<T> e) {
        DataParameter<T> key = e.func_187205_a();
        int sid = DataSerializers.func_187188_b(key.func_187156_b());
        if (sid < 0) throw new io.netty.handler.codec.EncoderException("Unknown serializer type " + key.func_187156_b());
        buf.writeByte(key.func_187155_a());
        DataSerializers.writeVarInt(buf, sid);
        key.func_187156_b().func_187160_a(buf, e.func_187206_b());
    }

    public static List<DataEntry<?>> func_187215_b(PacketBuffer buf) throws IOException {
        List<DataEntry<?>> out = null;
        int id;
        while ((id = buf.readUnsignedByte()) != 255) {
            if (out == null) out = new ArrayList<DataEntry<?>>();
            int sid = DataSerializers.readVarInt(buf);
            DataSerializer<?> s = DataSerializers.func_187190_a(sid);
            if (s == null) throw new io.netty.handler.codec.DecoderException("Unknown serializer type " + sid);
            out.add(read(buf, id, s));
        }
        return out;
    }

    private static <T> DataEntry<T> read(PacketBuffer buf, int id, DataSerializer<T> s) throws IOException {
        return new DataEntry<T>(s.func_187161_a(id), s.func_187159_a(buf));
    }

    public static class DataEntry<T> {
        private final DataParameter<T> key;
        private T value;
        private boolean dirty;

        public DataEntry(DataParameter<T> key, T value) {
            this.key = key;
            this.value = value;
            this.dirty = true;
        }

        public DataParameter<T> func_187205_a() { return key; }

        public T func_187206_b() { return value; }

        public void func_187210_a(T value) { this.value = value; }

        public boolean func_187209_c() { return dirty; }

        public void func_187208_a(boolean d) { this.dirty = d; }

        public DataEntry<T> func_192735_d() {
            return new DataEntry<T>(key, key.func_187156_b().func_192717_a(value));
        }
    }
}
