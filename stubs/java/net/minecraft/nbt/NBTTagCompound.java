// Stand-in for Minecraft 1.12.2's NBTTagCompound: only what this mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class NBTTagCompound extends NBTBase {
    /**
     * Uses a LinkedHashMap, so write and toString follow insertion order; vanilla keeps a HashMap,
     * whose order differs.
     */
    private final Map<String, NBTBase> tagMap = new LinkedHashMap<String, NBTBase>();

    void write(DataOutput out) throws IOException {
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            out.writeByte(e.getValue().func_74732_a());
            if (e.getValue().func_74732_a() != 0) {
                out.writeUTF(e.getKey());
                e.getValue().write(out);
            }
        }
        out.writeByte(0);
    }

    void read(DataInput in, int depth) throws IOException {
        if (depth > 512) throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > 512");
        tagMap.clear();
        byte id;
        while ((id = in.readByte()) != 0) {
            String key = in.readUTF();
            NBTBase t = NBTBase.create(id);
            if (t == null) throw new IOException("Unknown NBT tag type " + id);
            t.read(in, depth + 1);
            tagMap.put(key, t);
        }
    }

    public Set<String> func_150296_c() { return tagMap.keySet(); }
    public byte func_74732_a() { return 10; }
    public int func_186856_d() { return tagMap.size(); }

    public void func_74782_a(String key, NBTBase value) {
        if (value == null) throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        tagMap.put(key, value);
    }
    public void func_74774_a(String key, byte v) { tagMap.put(key, new NBTTagByte(v)); }
    public void func_74777_a(String key, short v) { tagMap.put(key, new NBTTagShort(v)); }
    public void func_74768_a(String key, int v) { tagMap.put(key, new NBTTagInt(v)); }
    public void func_74772_a(String key, long v) { tagMap.put(key, new NBTTagLong(v)); }
    public void func_74776_a(String key, float v) { tagMap.put(key, new NBTTagFloat(v)); }
    public void func_74780_a(String key, double v) { tagMap.put(key, new NBTTagDouble(v)); }
    public void func_74778_a(String key, String v) { tagMap.put(key, new NBTTagString(v)); }
    public void func_74773_a(String key, byte[] v) { tagMap.put(key, new NBTTagByteArray(v)); }
    public void func_74783_a(String key, int[] v) { tagMap.put(key, new NBTTagIntArray(v)); }
    public void func_74757_a(String key, boolean v) { func_74774_a(key, (byte) (v ? 1 : 0)); }

    public void func_186854_a(String key, UUID id) {
        func_74772_a(key + "Most", id.getMostSignificantBits());
        func_74772_a(key + "Least", id.getLeastSignificantBits());
    }
    public UUID func_186857_a(String key) { return new UUID(func_74763_f(key + "Most"), func_74763_f(key + "Least")); }
    public boolean func_186855_b(String key) { return func_150297_b(key + "Most", 99) && func_150297_b(key + "Least", 99); }

    public NBTBase func_74781_a(String key) { return tagMap.get(key); }

    public byte func_150299_b(String key) {
        NBTBase t = tagMap.get(key);
        return t == null ? 0 : t.func_74732_a();
    }

    public boolean func_74764_b(String key) { return tagMap.containsKey(key); }

    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        if (id == type) return true;
        return type == 99 && id >= 1 && id <= 6;
    }

    private NBTPrimitive num(String key) {
        return func_150297_b(key, 99) ? (NBTPrimitive) tagMap.get(key) : null;
    }

    public byte func_74771_c(String key) { NBTPrimitive p = num(key); return p == null ? 0 : p.func_150290_f(); }
    public short func_74765_d(String key) { NBTPrimitive p = num(key); return p == null ? 0 : p.func_150289_e(); }
    public int func_74762_e(String key) { NBTPrimitive p = num(key); return p == null ? 0 : p.func_150287_d(); }
    public long func_74763_f(String key) { NBTPrimitive p = num(key); return p == null ? 0L : p.func_150291_c(); }
    public float func_74760_g(String key) { NBTPrimitive p = num(key); return p == null ? 0F : p.func_150288_h(); }
    public double func_74769_h(String key) { NBTPrimitive p = num(key); return p == null ? 0D : p.func_150286_g(); }
    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }

    public String func_74779_i(String key) {
        return func_150297_b(key, 8) ? ((NBTTagString) tagMap.get(key)).func_150285_a_() : "";
    }
    public byte[] func_74770_j(String key) {
        return func_150297_b(key, 7) ? ((NBTTagByteArray) tagMap.get(key)).func_150292_c() : new byte[0];
    }
    public int[] func_74759_k(String key) {
        return func_150297_b(key, 11) ? ((NBTTagIntArray) tagMap.get(key)).func_150302_c() : new int[0];
    }
    public NBTTagCompound func_74775_l(String key) {
        return func_150297_b(key, 10) ? (NBTTagCompound) tagMap.get(key) : new NBTTagCompound();
    }
    public NBTTagList func_150295_c(String key, int type) {
        if (func_150299_b(key) == 9) {
            NBTTagList l = (NBTTagList) tagMap.get(key);
            if (l.func_82582_d() || l.func_150303_d() == type) return l;
        }
        return new NBTTagList();
    }

    public void func_82580_o(String key) { tagMap.remove(key); }

    public boolean func_82582_d() { return tagMap.isEmpty(); }

    public NBTTagCompound func_74737_b() {
        NBTTagCompound c = new NBTTagCompound();
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) c.tagMap.put(e.getKey(), e.getValue().func_74737_b());
        return c;
    }

    public void func_179237_a(NBTTagCompound other) {
        for (String k : other.tagMap.keySet()) {
            NBTBase t = other.tagMap.get(k);
            if (t.func_74732_a() == 10 && func_150297_b(k, 10)) func_74775_l(k).func_179237_a((NBTTagCompound) t);
            else tagMap.put(k, t.func_74737_b());
        }
    }

    public String toString() {
        StringBuilder b = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : tagMap.entrySet()) {
            if (b.length() > 1) b.append(',');
            String k = e.getKey();
            b.append(k.matches("[A-Za-z0-9._+-]+") ? k : quote(k)).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }

    public boolean equals(Object o) { return o instanceof NBTTagCompound && tagMap.equals(((NBTTagCompound) o).tagMap); }
    /**
     * Vanilla also XORs in the type id 10, so these hash values differ from vanilla's.
     */
    public int hashCode() { return tagMap.hashCode(); }
}
