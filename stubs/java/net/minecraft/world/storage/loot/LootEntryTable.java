// Stand-in for Minecraft 1.12.2's LootEntryTable: only what this mod uses.
package net.minecraft.world.storage.loot;

import java.util.Collection;
import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.conditions.LootCondition;

/** Rolls another table. */
public class LootEntryTable extends LootEntry {
    protected final ResourceLocation field_186371_a;

    public LootEntryTable(ResourceLocation table, int weight, int quality, LootCondition[] conditions, String entryName) {
        super(weight, quality, conditions, entryName);
        this.field_186371_a = table;
    }

    @Override
    public void func_186363_a(Collection<ItemStack> stacks, Random rand, LootContext context) {
        LootTable t = context.func_186497_e().func_186521_a(field_186371_a);
        stacks.addAll(t.func_186462_a(rand, context));
    }
}
