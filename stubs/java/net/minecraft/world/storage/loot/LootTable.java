// Stand-in for Minecraft 1.12.2's LootTable (with Forge's pool access and freezing): only what this mod uses.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class LootTable {
    public static final LootTable field_186464_a = new LootTable(new LootPool[0]);

    private final List<LootPool> pools;
    private boolean frozen;

    public LootTable(LootPool[] pools) { this.pools = new ArrayList<LootPool>(Arrays.asList(pools)); }

    public List<ItemStack> func_186462_a(Random rand, LootContext context) {
        List<ItemStack> out = new ArrayList<ItemStack>();
        // A table already rolling in this context yields nothing; Minecraft also logs an
        // infinite-loop warning there.
        if (context.func_186496_a(this)) {
            for (LootPool p : pools) p.func_186449_b(out, rand, context);
            context.func_186490_b(this);
        }
        return out;
    }

    /** Spreads a roll over random empty slots of the inventory. */
    public void func_186460_a(IInventory inv, Random rand, LootContext context) {
        List<ItemStack> items = func_186462_a(rand, context);
        List<Integer> slots = new ArrayList<Integer>();
        for (int i = 0; i < inv.func_70302_i_(); i++) if (inv.func_70301_a(i).func_190926_b()) slots.add(i);
        Collections.shuffle(slots, rand);
        // Places each stack whole; Minecraft first splits larger stacks across the spare empty
        // slots, and warns when items do not fit.
        for (ItemStack s : items) {
            if (slots.isEmpty()) return;
            inv.func_70299_a(slots.remove(slots.size() - 1), s.func_190926_b() ? ItemStack.field_190927_a : s);
        }
    }

    public void freeze() {
        frozen = true;
        for (LootPool p : pools) p.freeze();
    }

    public boolean isFrozen() { return frozen; }

    public LootPool getPool(String name) {
        for (LootPool p : pools) if (name.equals(p.getName())) return p;
        return null;
    }

    public void addPool(LootPool pool) {
        if (frozen) throw new RuntimeException("Attempted to modify LootTable after being finalized!");
        for (LootPool p : pools) {
            if (p == pool || p.getName().equals(pool.getName()))
                throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
        }
        pools.add(pool);
    }

    public LootPool removePool(String name) {
        if (frozen) throw new RuntimeException("Attempted to modify LootTable after being finalized!");
        for (LootPool p : pools) {
            if (name.equals(p.getName())) {
                pools.remove(p);
                return p;
            }
        }
        return null;
    }
}
