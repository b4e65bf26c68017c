// Stand-in for Minecraft 1.12.2's InventoryPlayer: only what this mod uses.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

/** 36 main slots (0-8 the hotbar), 4 armor slots (36-39) and the off hand (40). */
public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    private ItemStack itemStack = ItemStack.field_190927_a;
    public boolean field_70459_e;

    public InventoryPlayer(EntityPlayer player) {
        this.field_70458_d = player;
    }

    public ItemStack func_70448_g() {
        return func_184435_e(field_70461_c) ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
    }

    public static int func_70451_h() { return 9; }

    public static boolean func_184435_e(int slot) { return slot >= 0 && slot < 9; }

    public int func_70447_i() {
        for (int i = 0; i < field_70462_a.size(); i++) if (field_70462_a.get(i).func_190926_b()) return i;
        return -1;
    }

    private boolean canMerge(ItemStack a, ItemStack b) {
        return !a.func_190926_b() && a.func_77973_b() == b.func_77973_b() && a.func_77985_e()
                && (!a.func_77981_g() || a.func_77960_j() == b.func_77960_j()) && ItemStack.func_77970_a(a, b)
                && a.func_190916_E() < a.func_77976_d() && a.func_190916_E() < func_70297_j_();
    }

    public int func_70432_d(ItemStack stack) {
        if (canMerge(func_70301_a(field_70461_c), stack)) return field_70461_c;
        if (canMerge(func_70301_a(40), stack)) return 40;
        for (int i = 0; i < field_70462_a.size(); i++) if (canMerge(field_70462_a.get(i), stack)) return i;
        return -1;
    }

    public int func_184429_b(ItemStack stack) {
        for (int i = 0; i < field_70462_a.size(); i++) {
            ItemStack s = field_70462_a.get(i);
            if (!s.func_190926_b() && s.func_77973_b() == stack.func_77973_b()
                    && (!s.func_77981_g() || s.func_77960_j() == stack.func_77960_j()) && ItemStack.func_77970_a(s, stack)) return i;
        }
        return -1;
    }

    /** Merges into matching stacks first (held, off hand, main), then fills empty main slots; true when all fitted. */
    public boolean func_70441_a(ItemStack stack) {
        // Unlike vanilla, there is no creative-mode case: a stack that does not fit is kept and
        // false is returned, where vanilla empties it and returns true; placed stacks also get no
        // pickup animation count.
        if (stack.func_190926_b()) return false;
        if (stack.func_77951_h()) {
            int slot = func_70447_i();
            if (slot < 0) return false;
            field_70462_a.set(slot, stack.func_77946_l());
            stack.func_190920_e(0);
            return true;
        }
        while (!stack.func_190926_b()) {
            int slot = func_70432_d(stack);
            if (slot < 0) slot = func_70447_i();
            if (slot < 0) break;
            ItemStack in = func_70301_a(slot);
            if (in.func_190926_b()) {
                ItemStack put = stack.func_77946_l();
                int n = Math.min(stack.func_190916_E(), Math.min(stack.func_77976_d(), func_70297_j_()));
                put.func_190920_e(n);
                func_70299_a(slot, put);
                stack.func_190918_g(n);
            } else {
                int room = Math.min(in.func_77976_d(), func_70297_j_()) - in.func_190916_E();
                int n = Math.min(room, stack.func_190916_E());
                if (n <= 0) break;
                in.func_190917_f(n);
                stack.func_190918_g(n);
            }
        }
        return stack.func_190926_b();
    }

    public boolean func_70431_c(ItemStack stack) {
        for (List<ItemStack> inv : allInventories)
            for (ItemStack s : inv)
                if (!s.func_190926_b() && s.func_77969_a(stack)) return true;
        return false;
    }

    public ItemStack func_70440_f(int slot) { return field_70460_b.get(slot); }

    public void func_184437_d(ItemStack stack) {
        for (NonNullList<ItemStack> inv : allInventories)
            for (int i = 0; i < inv.size(); i++)
                if (inv.get(i) == stack) { inv.set(i, ItemStack.field_190927_a); return; }
    }

    public void func_70436_m() {
        for (List<ItemStack> inv : allInventories)
            for (int i = 0; i < inv.size(); i++) {
                ItemStack s = inv.get(i);
                if (!s.func_190926_b()) {
                    field_70458_d.func_146097_a(s, true, false);
                    inv.set(i, ItemStack.field_190927_a);
                }
            }
    }

    public void func_70437_b(ItemStack stack) { this.itemStack = stack; }

    public ItemStack func_70445_o() { return itemStack; }

    public void func_70429_k() {
        for (List<ItemStack> inv : allInventories)
            for (int i = 0; i < inv.size(); i++)
                if (!inv.get(i).func_190926_b()) inv.get(i).func_77945_a(field_70458_d.field_70170_p, field_70458_d, i, field_70461_c == i);
    }

    // ---- slots: 0-35 main, 36-39 armor, 40 off hand ----

    private NonNullList<ItemStack> listFor(int index) {
        for (NonNullList<ItemStack> inv : allInventories) {
            if (index < inv.size()) return inv;
            index -= inv.size();
        }
        return null;
    }

    private int indexIn(int index) {
        for (NonNullList<ItemStack> inv : allInventories) {
            if (index < inv.size()) return index;
            index -= inv.size();
        }
        return -1;
    }

    public int func_70302_i_() { return field_70462_a.size() + field_70460_b.size() + field_184439_c.size(); }

    public boolean func_191420_l() {
        for (List<ItemStack> inv : allInventories) for (ItemStack s : inv) if (!s.func_190926_b()) return false;
        return true;
    }

    public ItemStack func_70301_a(int index) {
        NonNullList<ItemStack> inv = listFor(index);
        return inv == null ? ItemStack.field_190927_a : inv.get(indexIn(index));
    }

    public ItemStack func_70298_a(int index, int count) {
        NonNullList<ItemStack> inv = listFor(index);
        if (inv == null) return ItemStack.field_190927_a;
        ItemStack s = inv.get(indexIn(index));
        return s.func_190926_b() ? ItemStack.field_190927_a : s.func_77979_a(count);
    }

    public ItemStack func_70304_b(int index) {
        NonNullList<ItemStack> inv = listFor(index);
        if (inv == null) return ItemStack.field_190927_a;
        ItemStack s = inv.get(indexIn(index));
        inv.set(indexIn(index), ItemStack.field_190927_a);
        return s;
    }

    public void func_70299_a(int index, ItemStack stack) {
        NonNullList<ItemStack> inv = listFor(index);
        if (inv != null) inv.set(indexIn(index), stack);
    }

    public int func_70297_j_() { return 64; }

    public void func_70296_d() { this.field_70459_e = true; }

    public boolean func_70300_a(EntityPlayer player) {
        return !field_70458_d.field_70128_L && player.func_70068_e(field_70458_d) <= 64.0D;
    }

    public void func_174889_b(EntityPlayer player) {}

    public void func_174886_c(EntityPlayer player) {}

    public boolean func_94041_b(int index, ItemStack stack) { return true; }

    public int func_174887_a_(int id) { return 0; }

    public void func_174885_b(int id, int value) {}

    public int func_174890_g() { return 0; }

    public void func_174888_l() {
        for (NonNullList<ItemStack> inv : allInventories) inv.clear();
    }

    public String func_70005_c_() { return "container.inventory"; }

    public boolean func_145818_k_() { return false; }

    /**
     * Gives the raw key as literal text, where vanilla wraps this inventory's key in a translation
     * component.
     */
    public ITextComponent func_145748_c_() { return new TextComponentString(func_70005_c_()); }

    // ---- NBT: a list of {Slot, item}, with armor at 100+ and off hand at 150 ----

    public NBTTagList func_70442_a(NBTTagList list) {
        write(list, field_70462_a, 0);
        write(list, field_70460_b, 100);
        write(list, field_184439_c, 150);
        return list;
    }

    private static void write(NBTTagList list, NonNullList<ItemStack> inv, int base) {
        for (int i = 0; i < inv.size(); i++) {
            if (inv.get(i).func_190926_b()) continue;
            NBTTagCompound t = new NBTTagCompound();
            t.func_74774_a("Slot", (byte) (base + i));
            inv.get(i).func_77955_b(t);
            list.func_74742_a(t);
        }
    }

    public void func_70443_b(NBTTagList list) {
        func_174888_l();
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            int slot = t.func_74771_c("Slot") & 255;
            ItemStack s = new ItemStack(t);
            if (s.func_190926_b()) continue;
            if (slot < field_70462_a.size()) field_70462_a.set(slot, s);
            else if (slot >= 100 && slot < 100 + field_70460_b.size()) field_70460_b.set(slot - 100, s);
            else if (slot >= 150 && slot < 150 + field_184439_c.size()) field_184439_c.set(slot - 150, s);
        }
    }
}
