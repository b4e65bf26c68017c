// Stand-in for Minecraft 1.12.2's PacketBuffer: only what this mod uses.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

// The game's wire encodings over a Netty buffer. (The game's class is itself a ByteBuf; here the
// plain reads and writes that the stand-in uses are passed through to the wrapped buffer.)
public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf wrapped) { this.buf = wrapped; }

    public ByteBuf unwrap() { return buf; }

    public PacketBuffer func_150787_b(int v) {
        while ((v & -128) != 0) {
            buf.writeByte(v & 127 | 128);
            v >>>= 7;
        }
        buf.writeByte(v);
        return this;
    }

    public int func_150792_a() {
        int v = 0, n = 0;
        byte b;
        do {
            b = buf.readByte();
            v |= (b & 127) << n++ * 7;
            if (n > 5) throw new RuntimeException("VarInt too big");
        } while ((b & 128) == 128);
        return v;
    }

    public PacketBuffer func_179254_b(long v) {
        while ((v & -128L) != 0L) {
            buf.writeByte((int) (v & 127L) | 128);
            v >>>= 7;
        }
        buf.writeByte((int) v);
        return this;
    }

    public long func_179260_f() {
        long v = 0L;
        int n = 0;
        byte b;
        do {
            b = buf.readByte();
            v |= (long) (b & 127) << n++ * 7;
            if (n > 10) throw new RuntimeException("VarLong too big");
        } while ((b & 128) == 128);
        return v;
    }

    public PacketBuffer func_180714_a(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 32767) throw new io.netty.handler.codec.EncoderException("String too big (was " + bytes.length + " bytes encoded, max 32767)");
        func_150787_b(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public String func_150789_c(int maxLength) {
        int len = func_150792_a();
        if (len > maxLength * 4 || len < 0) throw new io.netty.handler.codec.DecoderException("The received encoded string buffer length is not valid: " + len);
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new io.netty.handler.codec.DecoderException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    // null is one zero byte (the TAG_End id); otherwise the named-tag stream form
    public PacketBuffer func_150786_a(NBTTagCompound tag) {
        if (tag == null) {
            buf.writeByte(0);
        } else {
            try {
                CompressedStreamTools.func_74800_a(tag, new ByteBufOutputStream(buf));
            } catch (IOException e) {
                throw new io.netty.handler.codec.EncoderException(e);
            }
        }
        return this;
    }

    public NBTTagCompound func_150793_b() throws IOException {
        int start = buf.readerIndex();
        if (buf.readByte() == 0) return null;
        buf.readerIndex(start);
        // Reads with no size limit here, while the game reads through an NBTSizeTracker capped at
        // 2097152 bytes and fails on larger tags.
        return CompressedStreamTools.func_74794_a(new DataInputStream(new ByteBufInputStream(buf)));
    }

    // empty: short -1; else item id (short), count (byte), damage (short), tag
    public PacketBuffer func_150788_a(ItemStack stack) {
        if (stack.func_190926_b()) {
            buf.writeShort(-1);
        } else {
            buf.writeShort(Item.func_150891_b(stack.func_77973_b()));
            buf.writeByte(stack.func_190916_E());
            buf.writeShort(stack.func_77952_i());
            // The stack's own tag is always sent here, whereas the game with Forge sends the
            // item's share tag only for damageable items or items that ask for it, and null
            // otherwise.
            func_150786_a(stack.func_77978_p());
        }
        return this;
    }

    public ItemStack func_150791_c() throws IOException {
        int id = buf.readShort();
        if (id < 0) return ItemStack.field_190927_a;
        int count = buf.readByte();
        int damage = buf.readShort();
        ItemStack stack = new ItemStack(Item.func_150899_d(id), count, damage);
        stack.func_77982_d(func_150793_b());
        return stack;
    }

    public PacketBuffer func_179255_a(BlockPos pos) {
        buf.writeLong(pos.func_177986_g());
        return this;
    }

    public BlockPos func_179259_c() { return BlockPos.func_177969_a(buf.readLong()); }

    public PacketBuffer func_179249_a(Enum<?> e) { return func_150787_b(e.ordinal()); }

    public <T extends Enum<T>> T func_179257_a(Class<T> type) { return type.getEnumConstants()[func_150792_a()]; }

    public PacketBuffer func_179252_a(UUID id) {
        buf.writeLong(id.getMostSignificantBits());
        buf.writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID func_179253_g() { return new UUID(buf.readLong(), buf.readLong()); }

    // plain pass-through to the wrapped buffer
    public int readableBytes() { return buf.readableBytes(); }

    public boolean isReadable() { return buf.isReadable(); }

    public int readerIndex() { return buf.readerIndex(); }

    public int writerIndex() { return buf.writerIndex(); }

    public PacketBuffer writeBoolean(boolean v) { buf.writeBoolean(v); return this; }

    public boolean readBoolean() { return buf.readBoolean(); }

    public PacketBuffer writeByte(int v) { buf.writeByte(v); return this; }

    public byte readByte() { return buf.readByte(); }

    public short readUnsignedByte() { return buf.readUnsignedByte(); }

    public PacketBuffer writeShort(int v) { buf.writeShort(v); return this; }

    public short readShort() { return buf.readShort(); }

    public PacketBuffer writeInt(int v) { buf.writeInt(v); return this; }

    public int readInt() { return buf.readInt(); }

    public PacketBuffer writeLong(long v) { buf.writeLong(v); return this; }

    public long readLong() { return buf.readLong(); }

    public PacketBuffer writeFloat(float v) { buf.writeFloat(v); return this; }

    public float readFloat() { return buf.readFloat(); }

    public PacketBuffer writeDouble(double v) { buf.writeDouble(v); return this; }

    public double readDouble() { return buf.readDouble(); }

    public PacketBuffer writeBytes(byte[] b) { buf.writeBytes(b); return this; }

    public PacketBuffer readBytes(byte[] b) { buf.readBytes(b); return this; }
}
