// Stand-in for Minecraft 1.12.2's RandomChanceWithLooting: only what this mod uses.
package net.minecraft.world.storage.loot.conditions;

import java.util.Random;

import net.minecraft.world.storage.loot.LootContext;

public class RandomChanceWithLooting implements LootCondition {
    private final float chance, lootingMultiplier;

    public RandomChanceWithLooting(float chance, float lootingMultiplier) {
        this.chance = chance;
        this.lootingMultiplier = lootingMultiplier;
    }

    @Override
    public boolean func_186618_a(Random rand, LootContext context) {
        return rand.nextFloat() < chance + context.getLootingModifier() * lootingMultiplier;
    }
}
