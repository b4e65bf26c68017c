// Stand-in for Minecraft 1.12.2's TileEntityBanner: only what this mod uses.
package net.minecraft.tileentity;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** Keeps the banner's base colour (dye damage) and patterns. */
public class TileEntityBanner extends TileEntity {
    private int base;
    private NBTTagList patterns;

    /** setItemValues: takes the colour and patterns of a banner item */
    public void func_175112_a(ItemStack stack, boolean nameable) {
        // The stack's custom name is not kept, unlike the game's banner.
        base = stack.func_77952_i() & 15;
        patterns = null;
        NBTTagCompound tag = stack.func_77978_p();
        if (tag != null && tag.func_150297_b("BlockEntityTag", 10)) {
            NBTTagCompound be = tag.func_74775_l("BlockEntityTag");
            if (be.func_150297_b("Patterns", 9)) patterns = (NBTTagList) be.func_150295_c("Patterns", 10).func_74737_b();
        }
        func_70296_d();
    }

    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        base = compound.func_74762_e("Base");
        patterns = compound.func_150297_b("Patterns", 9) ? compound.func_150295_c("Patterns", 10) : null;
    }

    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        compound.func_74768_a("Base", base);
        if (patterns != null) compound.func_74782_a("Patterns", patterns);
        return compound;
    }
}
