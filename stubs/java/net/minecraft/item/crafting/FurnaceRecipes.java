// Stand-in for Minecraft 1.12.2's FurnaceRecipes: only what this mod uses.
package net.minecraft.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class FurnaceRecipes {
    private static final FurnaceRecipes SMELTING_BASE = new FurnaceRecipes();

    private final Map<ItemStack, ItemStack> smeltingList = new LinkedHashMap<ItemStack, ItemStack>();
    private final Map<ItemStack, Float> experienceList = new LinkedHashMap<ItemStack, Float>();

    public static FurnaceRecipes func_77602_a() { return SMELTING_BASE; }

    /**
     * Empty in this stub, so the list starts with no recipes; Minecraft's constructor registers
     * all its smelting recipes.
     */
    private FurnaceRecipes() {}

    public void func_151393_a(Block input, ItemStack output, float xp) { func_151396_a(Item.func_150898_a(input), output, xp); }

    public void func_151396_a(Item input, ItemStack output, float xp) { func_151394_a(new ItemStack(input, 1, 32767), output, xp); }

    public void func_151394_a(ItemStack input, ItemStack output, float xp) {
        if (func_151395_a(input) != ItemStack.field_190927_a) return;
        smeltingList.put(input, output);
        experienceList.put(output, xp);
    }

    public ItemStack func_151395_a(ItemStack stack) {
        for (Map.Entry<ItemStack, ItemStack> e : smeltingList.entrySet())
            if (func_151397_a(stack, e.getKey())) return e.getValue();
        return ItemStack.field_190927_a;
    }

    private boolean func_151397_a(ItemStack a, ItemStack b) {
        return b.func_77973_b() == a.func_77973_b() && (b.func_77960_j() == 32767 || b.func_77960_j() == a.func_77960_j());
    }

    public Map<ItemStack, ItemStack> func_77599_b() { return smeltingList; }

    /**
     * Forge asks the item for its own experience first; this stub only reads the table.
     */
    public float func_151398_b(ItemStack stack) {
        for (Map.Entry<ItemStack, Float> e : experienceList.entrySet())
            if (func_151397_a(stack, e.getKey())) return e.getValue();
        return 0.0F;
    }
}
