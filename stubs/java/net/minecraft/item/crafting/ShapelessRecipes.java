// Stand-in for Minecraft 1.12.2's ShapelessRecipes: only what this mod uses.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

/** Ingredients in any slots: each filled slot takes exactly one ingredient. */
public class ShapelessRecipes extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    private final ItemStack field_77580_a;                 // recipeOutput
    public final NonNullList<Ingredient> field_77579_b;    // recipeItems
    private final String field_194138_c;                   // group

    public ShapelessRecipes(String group, ItemStack output, NonNullList<Ingredient> ingredients) {
        this.field_194138_c = group;
        this.field_77580_a = output;
        this.field_77579_b = ingredients;
    }

    public String func_193358_e() { return field_194138_c; }

    public ItemStack func_77571_b() { return field_77580_a; }

    public NonNullList<Ingredient> func_192400_c() { return field_77579_b; }

    public boolean func_194133_a(int width, int height) { return width * height >= field_77579_b.size(); }

    public boolean func_77569_a(InventoryCrafting inv, World world) {
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        for (int i = 0; i < inv.func_70302_i_(); i++)
            if (!inv.func_70301_a(i).func_190926_b()) stacks.add(inv.func_70301_a(i));
        return stacks.size() == field_77579_b.size() && assign(stacks, 0, new boolean[stacks.size()]);
    }

    /** Gives ingredient n and the ones after it each a stack of its own. */
    private boolean assign(List<ItemStack> stacks, int n, boolean[] used) {
        if (n == field_77579_b.size()) return true;
        for (int i = 0; i < stacks.size(); i++) {
            if (used[i] || !field_77579_b.get(n).apply(stacks.get(i))) continue;
            used[i] = true;
            if (assign(stacks, n + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    public ItemStack func_77572_b(InventoryCrafting inv) { return field_77580_a.func_77946_l(); }
}
