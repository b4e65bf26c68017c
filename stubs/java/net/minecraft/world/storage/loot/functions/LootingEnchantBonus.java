// Stand-in for Minecraft 1.12.2's LootingEnchantBonus: only what this mod uses.
package net.minecraft.world.storage.loot.functions;

import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public class LootingEnchantBonus extends LootFunction {
    private final RandomValueRange count;
    private final int limit;

    public LootingEnchantBonus(LootCondition[] conditions, RandomValueRange count, int limit) {
        super(conditions);
        this.count = count;
        this.limit = limit;
    }

    @Override
    public ItemStack func_186553_a(ItemStack stack, Random rand, LootContext context) {
        // Unlike Minecraft, this stub skips the check for a living killer.
        int looting = context.getLootingModifier();
        if (looting == 0) return stack;
        stack.func_190917_f(Math.round((float) looting * count.func_186507_b(rand)));
        if (limit > 0 && stack.func_190916_E() > limit) stack.func_190920_e(limit);
        return stack;
    }
}
