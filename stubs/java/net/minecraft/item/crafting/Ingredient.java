// Stand-in for Minecraft 1.12.2's Ingredient: only what this mod uses.
package net.minecraft.item.crafting;

import com.google.common.base.Predicate;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    // the blank cell of a shaped recipe: matches only an empty slot
    public static final Ingredient field_193370_a = new Ingredient(new ItemStack[0]) {
        public boolean apply(ItemStack stack) { return stack != null && stack.func_190926_b(); }
    };

    private final ItemStack[] matchingStacks;

    protected Ingredient(ItemStack... stacks) { this.matchingStacks = stacks; }

    public ItemStack[] func_193365_a() { return matchingStacks; }

    public boolean apply(ItemStack stack) {
        if (stack == null) return false;
        for (ItemStack s : matchingStacks)
            if (s.func_77973_b() == stack.func_77973_b() && (s.func_77960_j() == 32767 || s.func_77960_j() == stack.func_77960_j()))
                return true;
        return false;
    }

    public static Ingredient func_193367_a(Item item) { return func_193369_a(new ItemStack(item, 1, 32767)); }

    public static Ingredient func_193369_a(ItemStack... stacks) {
        for (ItemStack s : stacks) if (!s.func_190926_b()) return new Ingredient(stacks);
        return field_193370_a;
    }
}
