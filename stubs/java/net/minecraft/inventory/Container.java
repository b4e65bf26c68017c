// Stand-in for Minecraft 1.12.2's Container: only what this mod uses.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public abstract class Container {
    public NonNullList<ItemStack> field_75153_a = NonNullList.<ItemStack>func_191196_a();
    public int field_75152_c;

    public void func_75130_a(IInventory inventory) {}

    /**
     * Empty here; vanilla drops the item held on the cursor.
     */
    public void func_75134_a(EntityPlayer player) {}

    public abstract boolean func_75145_c(EntityPlayer player);
}
