// Stand-in for Minecraft 1.12.2's MapData: only a map's centre and scale (nothing is drawn).
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

public class MapData extends WorldSavedData {
    public int field_76201_a;
    public int field_76199_b;
    public byte field_76197_d;

    public MapData(String name) { super(name); }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        field_76201_a = nbt.func_74762_e("xCenter");
        field_76199_b = nbt.func_74762_e("zCenter");
        // Kept as read here; Minecraft clamps the scale to 0..4.
        field_76197_d = nbt.func_74771_c("scale");
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        compound.func_74768_a("xCenter", field_76201_a);
        compound.func_74768_a("zCenter", field_76199_b);
        compound.func_74774_a("scale", field_76197_d);
        return compound;
    }
}
