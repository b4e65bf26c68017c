// Stand-in for Minecraft 1.12.2's DataSerializers: only what this mod uses.
package net.minecraft.network.datasync;

import com.google.common.base.Optional;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.PacketBuffer;

public class DataSerializers {
    private static final List<DataSerializer<?>> ALL = new ArrayList<DataSerializer<?>>();

    /** Base for the plain serializers: wire format over the ByteBuf methods only. */
    private abstract static class Base<T> implements DataSerializer<T> {
        public DataParameter<T> func_187161_a(int id) { return new DataParameter<T>(id, this); }
        public T func_192717_a(T value) { return value; }
    }

    static void writeVarInt(PacketBuffer buf, int v) {
        while ((v & ~0x7F) != 0) { buf.writeByte((v & 0x7F) | 0x80); v >>>= 7; }
        buf.writeByte(v);
    }

    static int readVarInt(PacketBuffer buf) {
        int v = 0, shift = 0;
        byte b;
        // Stops quietly after five bytes, where the game's reader throws on a VarInt that is too
        // long.
        do { b = buf.readByte(); v |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0 && shift < 35);
        return v;
    }

    public static final DataSerializer<Byte> field_187191_a = new Base<Byte>() {
        public void func_187160_a(PacketBuffer buf, Byte v) { buf.writeByte(v); }
        public Byte func_187159_a(PacketBuffer buf) { return buf.readByte(); }
    };
    public static final DataSerializer<Integer> field_187192_b = new Base<Integer>() {
        public void func_187160_a(PacketBuffer buf, Integer v) { writeVarInt(buf, v); }
        public Integer func_187159_a(PacketBuffer buf) { return readVarInt(buf); }
    };
    public static final DataSerializer<Float> field_187193_c = new Base<Float>() {
        public void func_187160_a(PacketBuffer buf, Float v) { buf.writeFloat(v); }
        public Float func_187159_a(PacketBuffer buf) { return buf.readFloat(); }
    };
    public static final DataSerializer<String> field_187194_d = new Base<String>() {
        public void func_187160_a(PacketBuffer buf, String v) {
            byte[] b = v.getBytes(StandardCharsets.UTF_8);
            writeVarInt(buf, b.length);
            buf.writeBytes(b);
        }
        // No length limit applies here, whereas the game reads this through the packet string
        // reader with a cap of 32767 characters.
        public String func_187159_a(PacketBuffer buf) {
            byte[] b = new byte[readVarInt(buf)];
            buf.readBytes(b);
            return new String(b, StandardCharsets.UTF_8);
        }
    };
    public static final DataSerializer<Boolean> field_187198_h = new Base<Boolean>() {
        public void func_187160_a(PacketBuffer buf, Boolean v) { buf.writeBoolean(v); }
        public Boolean func_187159_a(PacketBuffer buf) { return buf.readBoolean(); }
    };
    public static final DataSerializer<Optional<UUID>> field_187203_m = new Base<Optional<UUID>>() {
        public void func_187160_a(PacketBuffer buf, Optional<UUID> v) {
            buf.writeBoolean(v.isPresent());
            if (v.isPresent()) { buf.writeLong(v.get().getMostSignificantBits()); buf.writeLong(v.get().getLeastSignificantBits()); }
        }
        public Optional<UUID> func_187159_a(PacketBuffer buf) {
            return buf.readBoolean() ? Optional.of(new UUID(buf.readLong(), buf.readLong())) : Optional.<UUID>absent();
        }
    };

    static {
        // Ids follow this order, so Boolean gets 4 and the optional UUID gets 5 here, where the
        // game, which registers more serializers before them, gives them 6 and 11.
        func_187189_a(field_187191_a);
        func_187189_a(field_187192_b);
        func_187189_a(field_187193_c);
        func_187189_a(field_187194_d);
        func_187189_a(field_187198_h);
        func_187189_a(field_187203_m);
    }

    public static void func_187189_a(DataSerializer<?> s) {
        if (!ALL.contains(s)) ALL.add(s);
    }

    public static DataSerializer<?> func_187190_a(int id) {
        return id >= 0 && id < ALL.size() ? ALL.get(id) : null;
    }

    public static int func_187188_b(DataSerializer<?> s) {
        return ALL.indexOf(s);
    }
}
