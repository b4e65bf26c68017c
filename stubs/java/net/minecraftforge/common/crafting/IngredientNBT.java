// Stand-in for Forge 14.23's IngredientNBT: only what this mod uses.
package net.minecraftforge.common.crafting;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;

/** minecraft:item_nbt: the same item and damage with exactly the same tag. */
public class IngredientNBT extends Ingredient {
    private final ItemStack stack;

    protected IngredientNBT(ItemStack stack) {
        super(stack);
        this.stack = stack;
    }

    /**
     * Forge's IngredientNBT also overrides isSimple to return false; this stub does not.
     */
    public boolean apply(ItemStack input) {
        if (input == null) return false;
        return stack.func_77973_b() == input.func_77973_b() && stack.func_77960_j() == input.func_77960_j()
                && ItemStack.func_77970_a(stack, input);
    }
}
