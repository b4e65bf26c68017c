// Stand-in for Minecraft 1.12.2's EnchantWithLevels: only what this mod uses.
package net.minecraft.world.storage.loot.functions;

import java.util.Random;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public class EnchantWithLevels extends LootFunction {
    private final RandomValueRange levels;
    private final boolean treasure;

    public EnchantWithLevels(LootCondition[] conditions, RandomValueRange levels, boolean treasure) {
        super(conditions);
        this.levels = levels;
        this.treasure = treasure;
    }

    @Override
    public ItemStack func_186553_a(ItemStack stack, Random rand, LootContext context) {
        return EnchantmentHelper.func_77504_a(rand, stack, levels.func_186511_a(rand), treasure);
    }
}
