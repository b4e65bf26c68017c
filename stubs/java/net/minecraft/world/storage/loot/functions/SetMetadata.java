// Stand-in for Minecraft 1.12.2's SetMetadata: only what this mod uses.
package net.minecraft.world.storage.loot.functions;

import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public class SetMetadata extends LootFunction {
    private final RandomValueRange meta;

    public SetMetadata(LootCondition[] conditions, RandomValueRange meta) {
        super(conditions);
        this.meta = meta;
    }

    @Override
    public ItemStack func_186553_a(ItemStack stack, Random rand, LootContext context) {
        // A damageable stack is left unchanged with no log line, where Minecraft also logs a
        // warning.
        if (!stack.func_77984_f()) stack.func_77964_b(meta.func_186511_a(rand));
        return stack;
    }
}
