// Stand-in for Minecraft 1.12.2's ShapedRecipes: only what this mod uses.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

/** A pattern of ingredients, matched anywhere in the grid, plain or mirrored. */
public class ShapedRecipes extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    public final int field_77576_b;                        // recipeWidth
    public final int field_77577_c;                        // recipeHeight
    public final NonNullList<Ingredient> field_77574_d;    // recipeItems, row by row
    private final ItemStack field_77575_e;                 // recipeOutput
    private final String field_194137_e;                   // group

    public ShapedRecipes(String group, int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        this.field_194137_e = group;
        this.field_77576_b = width;
        this.field_77577_c = height;
        this.field_77574_d = ingredients;
        this.field_77575_e = result;
    }

    public String func_193358_e() { return field_194137_e; }

    public ItemStack func_77571_b() { return field_77575_e; }

    public NonNullList<Ingredient> func_192400_c() { return field_77574_d; }

    public boolean func_194133_a(int width, int height) { return width >= field_77576_b && height >= field_77577_c; }

    public boolean func_77569_a(InventoryCrafting inv, World world) {
        for (int x = 0; x <= inv.func_174922_i() - field_77576_b; x++)
            for (int y = 0; y <= inv.func_174923_h() - field_77577_c; y++)
                if (func_77573_a(inv, x, y, true) || func_77573_a(inv, x, y, false)) return true;
        return false;
    }

    /** checkMatch: the pattern at (x, y); every cell outside it must be empty. */
    private boolean func_77573_a(InventoryCrafting inv, int x, int y, boolean mirrored) {
        for (int i = 0; i < inv.func_174922_i(); i++) {
            for (int j = 0; j < inv.func_174923_h(); j++) {
                int px = i - x, py = j - y;
                Ingredient ing = Ingredient.field_193370_a;
                if (px >= 0 && py >= 0 && px < field_77576_b && py < field_77577_c)
                    ing = field_77574_d.get((mirrored ? field_77576_b - px - 1 : px) + py * field_77576_b);
                if (!ing.apply(inv.func_70463_b(i, j))) return false;
            }
        }
        return true;
    }

    public ItemStack func_77572_b(InventoryCrafting inv) { return field_77575_e.func_77946_l(); }
}
