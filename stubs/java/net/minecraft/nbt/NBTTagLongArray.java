// Stand-in for Minecraft 1.12.2's NBTTagLongArray: only what this mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class NBTTagLongArray extends NBTBase {
    private long[] data;

    public NBTTagLongArray(long[] data) { this.data = data; }

    void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }
    void read(DataInput in, int depth) throws IOException {
        data = new long[in.readInt()];
        for (int i = 0; i < data.length; i++) data[i] = in.readLong();
    }
    public byte func_74732_a() { return 12; }
    public NBTBase func_74737_b() { return new NBTTagLongArray(data.clone()); }
    public long[] getLongs() { return data; }
    /**
     * Gives the form [1, 2] here, where the game prints the [L;1L,2L] text form.
     */
    public String toString() { return Arrays.toString(data); }
    public boolean equals(Object o) { return o instanceof NBTTagLongArray && Arrays.equals(data, ((NBTTagLongArray) o).data); }
    public int hashCode() { return Arrays.hashCode(data); }
}
