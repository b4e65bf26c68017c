// Stand-in for Minecraft 1.12.2's IRecipe: only what this mod uses.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public interface IRecipe extends IForgeRegistryEntry<IRecipe> {
    boolean func_77569_a(InventoryCrafting inv, World world);

    ItemStack func_77572_b(InventoryCrafting inv);

    boolean func_194133_a(int width, int height);

    ItemStack func_77571_b();

    // what stays in the grid: each stack's container item
    default NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) {
        // Unlike Forge, a container item damaged past its maximum is kept here rather than
        // replaced by an empty stack.
        NonNullList<ItemStack> out = NonNullList.<ItemStack>func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
        for (int i = 0; i < out.size(); i++) {
            ItemStack s = inv.func_70301_a(i);
            if (!s.func_190926_b()) out.set(i, s.func_77973_b().getContainerItem(s));
        }
        return out;
    }

    default NonNullList<Ingredient> func_192400_c() { return NonNullList.<Ingredient>func_191196_a(); }

    default boolean func_192399_d() { return false; }

    default String func_193358_e() { return ""; }
}
