// Stand-in for Minecraft 1.12.2's NBTTagShort: only what this mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NBTTagShort extends NBTPrimitive {
    private short data;

    public NBTTagShort(short data) { this.data = data; }

    Number num() { return data; }
    void write(DataOutput out) throws IOException { out.writeShort(data); }
    /**
     * Reads without size tracking, unlike Minecraft's size-tracked NBT read.
     */
    void read(DataInput in, int depth) throws IOException { data = in.readShort(); }
    public byte func_74732_a() { return 2; }
    public NBTBase func_74737_b() { return new NBTTagShort(data); }
    public String toString() { return data + "s"; }
}
