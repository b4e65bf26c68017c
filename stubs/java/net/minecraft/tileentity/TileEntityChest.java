// Stand-in for Minecraft 1.12.2's TileEntityChest (with TileEntityLockableLoot's loot members): only what this mod uses.
package net.minecraft.tileentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootTable;

/** A 27-slot chest; a loot table set on it fills it the first time it is looked into. */
public class TileEntityChest extends TileEntity {
    private NonNullList<ItemStack> field_145985_p = NonNullList.func_191197_a(27, ItemStack.field_190927_a); // chestContents
    protected ResourceLocation field_184284_m;   // lootTable
    protected long field_184285_n;               // lootTableSeed

    /** getSizeInventory */
    public int func_70302_i_() { return 27; }

    /** isEmpty */
    public boolean func_191420_l() {
        func_184281_d(null);
        for (ItemStack s : field_145985_p) if (!s.func_190926_b()) return false;
        return true;
    }

    /** getStackInSlot */
    public ItemStack func_70301_a(int index) {
        func_184281_d(null);
        return field_145985_p.get(index);
    }

    /** decrStackSize */
    public ItemStack func_70298_a(int index, int count) {
        func_184281_d(null);
        // A bad index throws here, where the game's helper returns the empty stack;
        // removeStackFromSlot below differs the same way.
        ItemStack s = field_145985_p.get(index);
        if (s.func_190926_b() || count <= 0) return ItemStack.field_190927_a;
        ItemStack out = s.func_77979_a(count);
        func_70296_d();
        return out;
    }

    /** removeStackFromSlot */
    public ItemStack func_70304_b(int index) {
        func_184281_d(null);
        ItemStack s = field_145985_p.get(index);
        field_145985_p.set(index, ItemStack.field_190927_a);
        return s;
    }

    /** setInventorySlotContents */
    public void func_70299_a(int index, ItemStack stack) {
        func_184281_d(null);
        field_145985_p.set(index, stack);
        if (stack.func_190916_E() > func_70297_j_()) stack.func_190920_e(func_70297_j_());
        func_70296_d();
    }

    /** getInventoryStackLimit */
    public int func_70297_j_() { return 64; }

    /** clear */
    public void func_174888_l() {
        func_184281_d(null);
        for (int i = 0; i < field_145985_p.size(); i++) field_145985_p.set(i, ItemStack.field_190927_a);
    }

    /** setLootTable */
    public void func_189404_a(ResourceLocation table, long seed) {
        this.field_184284_m = table;
        this.field_184285_n = seed;
    }

    /** getLootTable */
    public ResourceLocation func_184276_b() { return field_184284_m; }

    /** fillWithLoot: rolls the loot table once into random free slots */
    public void func_184281_d(EntityPlayer player) {
        if (field_184284_m == null || !(field_145850_b instanceof WorldServer)) return;
        LootTable table = field_145850_b.func_184146_ak().func_186521_a(field_184284_m);
        field_184284_m = null;
        Random rand = field_184285_n == 0L ? new Random() : new Random(field_184285_n);
        // The player argument is never used: the game adds the player and their luck to this
        // context.
        LootContext ctx = new LootContext.Builder((WorldServer) field_145850_b).func_186471_a();
        List<ItemStack> loot = table.func_186462_a(rand, ctx);
        List<Integer> free = new ArrayList<Integer>();
        for (int i = 0; i < field_145985_p.size(); i++) if (field_145985_p.get(i).func_190926_b()) free.add(i);
        // The game's fillInventory shuffles and may split stacks over the free slots; here each
        // whole stack goes into one random free slot.
        for (ItemStack s : loot) {
            if (free.isEmpty()) break;
            if (s.func_190926_b()) continue;
            field_145985_p.set(free.remove(rand.nextInt(free.size())), s);
        }
        func_70296_d();
    }

    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        field_145985_p = NonNullList.func_191197_a(27, ItemStack.field_190927_a);
        if (compound.func_150297_b("LootTable", 8)) {
            field_184284_m = new ResourceLocation(compound.func_74779_i("LootTable"));
            field_184285_n = compound.func_74763_f("LootTableSeed");
            // The game also reads CustomName, even after a loot table; this stub keeps no name.
            return;
        }
        NBTTagList list = compound.func_150295_c("Items", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            int slot = t.func_74771_c("Slot") & 255;
            if (slot < field_145985_p.size()) field_145985_p.set(slot, new ItemStack(t));
        }
    }

    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        if (field_184284_m != null) {
            compound.func_74778_a("LootTable", field_184284_m.toString());
            if (field_184285_n != 0L) compound.func_74772_a("LootTableSeed", field_184285_n);
            return compound;
        }
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < field_145985_p.size(); i++) {
            ItemStack s = field_145985_p.get(i);
            if (s.func_190926_b()) continue;
            NBTTagCompound t = new NBTTagCompound();
            t.func_74774_a("Slot", (byte) i);
            s.func_77955_b(t);
            list.func_74742_a(t);
        }
        compound.func_74782_a("Items", list);
        return compound;
    }
}
