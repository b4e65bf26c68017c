// Stand-in for Forge 14.23's OreIngredient: only what this mod uses.
package net.minecraftforge.oredict;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.NonNullList;

/** Any stack registered under an ore-dictionary name, looked up when matched. */
public class OreIngredient extends Ingredient {
    private final NonNullList<ItemStack> ores;

    public OreIngredient(String ore) {
        super(new ItemStack[0]);
        this.ores = OreDictionary.getOres(ore);
    }

    public ItemStack[] func_193365_a() { return ores.toArray(new ItemStack[0]); }

    public boolean apply(ItemStack input) {
        if (input == null) return false;
        for (ItemStack target : ores) if (OreDictionary.itemMatches(target, input, false)) return true;
        return false;
    }
}
