// Stand-in for Minecraft 1.12.2's StatList: only what this mod uses.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;

public class StatList {
    private static final Map<Item, StatBase> USED = new HashMap<Item, StatBase>();

    /** The "used" statistic of an item (made on first use). */
    public static StatBase func_188057_b(Item item) {
        StatBase s = USED.get(item);
        if (s == null) {
            // The game turns the colon into a dot here.
            s = new StatBase("stat.useItem." + item.getRegistryName());
            USED.put(item, s);
        }
        return s;
    }
}
