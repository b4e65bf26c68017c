// Stand-in for Minecraft 1.12.2's NBTTagEnd: only what this mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;

public class NBTTagEnd extends NBTBase {
    void read(DataInput in, int depth) {}
    void write(DataOutput out) {}
    public byte func_74732_a() { return 0; }
    public NBTBase func_74737_b() { return new NBTTagEnd(); }
    public String toString() { return "END"; }
}
