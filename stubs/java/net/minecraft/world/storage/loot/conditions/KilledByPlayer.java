// Stand-in for Minecraft 1.12.2's KilledByPlayer: only what this mod uses.
package net.minecraft.world.storage.loot.conditions;

import java.util.Random;

import net.minecraft.world.storage.loot.LootContext;

public class KilledByPlayer implements LootCondition {
    private final boolean inverse;

    public KilledByPlayer(boolean inverse) { this.inverse = inverse; }

    @Override
    public boolean func_186618_a(Random rand, LootContext context) {
        return (context.func_186495_b() != null) != inverse;
    }
}
