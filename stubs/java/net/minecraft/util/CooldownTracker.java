// Stand-in for Minecraft 1.12.2's CooldownTracker: only what this mod uses.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.minecraft.item.Item;

// Per-item use cooldowns, counted in the owner's ticks.
public class CooldownTracker {
    private final Map<Item, int[]> cooldowns = new HashMap<Item, int[]>(); // item -> {start, end}
    private int ticks;

    public boolean func_185141_a(Item item) { return func_185143_a(item, 0.0F) > 0.0F; }

    // fraction of the cooldown still to run
    public float func_185143_a(Item item, float partialTicks) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = c[1] - c[0];
        float left = c[1] - (ticks + partialTicks);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void func_185144_a() {
        ticks++;
        for (Iterator<int[]> it = cooldowns.values().iterator(); it.hasNext(); ) if (it.next()[1] <= ticks) it.remove();
    }

    public void func_185145_a(Item item, int duration) {
        cooldowns.put(item, new int[]{ticks, ticks + duration});
    }

    public void func_185142_b(Item item) { cooldowns.remove(item); }
}
