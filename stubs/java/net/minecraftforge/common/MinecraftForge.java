// Stand-in for Forge 14.23's MinecraftForge: only what this mod uses.
package net.minecraftforge.common;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    /** Adds a seed that grass may drop, with its weight (wheat seeds weigh 10). */
    public static void addGrassSeed(ItemStack seed, int weight) {
        ForgeHooks.addSeed(seed, weight);
    }
}
