// Stand-in for Minecraft 1.12.2's InventoryCrafting: only what this mod uses.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

public class InventoryCrafting implements IInventory {
    private final NonNullList<ItemStack> stackList;
    private final int inventoryWidth;
    private final int inventoryHeight;
    private final Container eventHandler;

    public InventoryCrafting(Container eventHandler, int width, int height) {
        this.stackList = NonNullList.<ItemStack>func_191197_a(width * height, ItemStack.field_190927_a);
        this.eventHandler = eventHandler;
        this.inventoryWidth = width;
        this.inventoryHeight = height;
    }

    public int func_70302_i_() { return stackList.size(); }

    public boolean func_191420_l() {
        for (ItemStack s : stackList) if (!s.func_190926_b()) return false;
        return true;
    }

    /**
     * A negative index gives the empty stack here; Minecraft checks only the upper bound and
     * throws for a negative one.
     */
    public ItemStack func_70301_a(int index) { return index >= func_70302_i_() || index < 0 ? ItemStack.field_190927_a : stackList.get(index); }

    public ItemStack func_70463_b(int row, int column) {
        return row >= 0 && row < inventoryWidth && column >= 0 && column <= inventoryHeight
                ? func_70301_a(row + column * inventoryWidth) : ItemStack.field_190927_a;
    }

    public String func_70005_c_() { return "container.crafting"; }
    public boolean func_145818_k_() { return false; }
    public ITextComponent func_145748_c_() {
        return func_145818_k_() ? new TextComponentString(func_70005_c_()) : new TextComponentTranslation(func_70005_c_(), new Object[0]);
    }

    public ItemStack func_70304_b(int index) {
        if (index < 0 || index >= stackList.size()) return ItemStack.field_190927_a;
        ItemStack s = stackList.get(index);
        stackList.set(index, ItemStack.field_190927_a);
        return s;
    }

    public ItemStack func_70298_a(int index, int count) {
        if (index < 0 || index >= stackList.size() || count <= 0 || stackList.get(index).func_190926_b())
            return ItemStack.field_190927_a;
        ItemStack s = stackList.get(index).func_77979_a(count);
        if (!s.func_190926_b()) eventHandler.func_75130_a(this);
        return s;
    }

    public void func_70299_a(int index, ItemStack stack) {
        stackList.set(index, stack);
        eventHandler.func_75130_a(this);
    }

    public int func_70297_j_() { return 64; }
    public void func_70296_d() {}
    public boolean func_70300_a(EntityPlayer player) { return true; }
    public void func_174889_b(EntityPlayer player) {}
    public void func_174886_c(EntityPlayer player) {}
    public boolean func_94041_b(int index, ItemStack stack) { return true; }
    public int func_174887_a_(int id) { return 0; }
    public void func_174885_b(int id, int value) {}
    public int func_174890_g() { return 0; }
    public void func_174888_l() { for (int i = 0; i < stackList.size(); i++) stackList.set(i, ItemStack.field_190927_a); }
    public int func_174923_h() { return inventoryHeight; }
    public int func_174922_i() { return inventoryWidth; }
}
