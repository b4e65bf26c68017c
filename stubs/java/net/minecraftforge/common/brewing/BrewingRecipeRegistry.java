// Stand-in for Forge 14.23's BrewingRecipeRegistry: only what this mod uses.
package net.minecraftforge.common.brewing;

import java.util.*;
import net.minecraft.item.ItemStack;

public class BrewingRecipeRegistry {
    private static final List<IBrewingRecipe> RECIPES = new ArrayList<IBrewingRecipe>();

    public static boolean addRecipe(IBrewingRecipe recipe) {
        return RECIPES.add(recipe);
    }

    /** The first recipe's result for one input bottle and an ingredient, else the empty stack. */
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (input.func_190926_b() || input.func_190916_E() != 1 || ingredient.func_190926_b()) return ItemStack.field_190927_a;
        for (IBrewingRecipe recipe : RECIPES) {
            ItemStack output = recipe.getOutput(input, ingredient);
            if (!output.func_190926_b()) return output;
        }
        return ItemStack.field_190927_a;
    }
}
