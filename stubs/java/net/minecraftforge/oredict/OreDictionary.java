// Stand-in for Forge 14.23's OreDictionary: only what this mod uses.
package net.minecraftforge.oredict;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/** Names shared by many stacks; a stack with WILDCARD_VALUE stands for every damage value. */
public class OreDictionary {
    public static final int WILDCARD_VALUE = 32767;

    private static final Map<String, NonNullList<ItemStack>> ores = new HashMap<String, NonNullList<ItemStack>>();

    static {
        // the vanilla entries the recipes use
        registerOre("treeLeaves", new ItemStack(Blocks.field_150362_t, 1, WILDCARD_VALUE));
        registerOre("treeLeaves", new ItemStack(Blocks.field_150361_u, 1, WILDCARD_VALUE));
    }

    public static synchronized void registerOre(String name, ItemStack stack) {
        if (name == null || name.isEmpty() || stack.func_190926_b()) return;
        getOres(name).add(stack.func_77946_l());
    }

    /** The live list of stacks under the name (empty for an unknown name). */
    public static synchronized NonNullList<ItemStack> getOres(String name) {
        NonNullList<ItemStack> list = ores.get(name);
        if (list == null) ores.put(name, list = NonNullList.<ItemStack>func_191196_a());
        return list;
    }

    /** Same item, and same damage unless the target is a wildcard (strict: exact damage only). */
    public static boolean itemMatches(ItemStack target, ItemStack input, boolean strict) {
        if (input.func_190926_b() || target.func_190926_b()) return input.func_190926_b() && target.func_190926_b();
        return target.func_77973_b() == input.func_77973_b()
                && ((target.func_77960_j() == WILDCARD_VALUE && !strict) || target.func_77960_j() == input.func_77960_j());
    }
}
