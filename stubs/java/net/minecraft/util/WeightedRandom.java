// Stand-in for Minecraft 1.12.2's WeightedRandom: only what this mod uses.
package net.minecraft.util;

import java.util.List;
import java.util.Random;

// Picking from a list by weight.
public class WeightedRandom {
    public static int func_76272_a(List<? extends Item> items) {
        int total = 0;
        for (Item i : items) total += i.field_76292_a;
        return total;
    }

    public static <T extends Item> T func_76273_a(Random rand, List<T> items, int totalWeight) {
        if (totalWeight <= 0) throw new IllegalArgumentException();
        int n = rand.nextInt(totalWeight);
        for (T t : items) {
            n -= t.field_76292_a;
            if (n < 0) return t;
        }
        return null;
    }

    public static <T extends Item> T func_76271_a(Random rand, List<T> items) {
        return func_76273_a(rand, items, func_76272_a(items));
    }

    public static class Item {
        public int field_76292_a; // weight (public through Forge's access transformer)

        public Item(int weight) { this.field_76292_a = weight; }
    }
}
