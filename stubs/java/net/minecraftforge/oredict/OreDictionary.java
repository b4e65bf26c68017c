// Stand-in for Forge 14.23's OreDictionary: only what this mod uses.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/** Names shared by many stacks; a stack with WILDCARD_VALUE stands for every damage value. */
public class OreDictionary {
    public static final int WILDCARD_VALUE = 32767;

    private static final List<String> names = new ArrayList<String>();
    private static final Map<String, Integer> ids = new HashMap<String, Integer>();
    private static final List<NonNullList<ItemStack>> ores = new ArrayList<NonNullList<ItemStack>>();

    static {
        // the vanilla entries the recipes use
        registerOre("treeLeaves", new ItemStack(Blocks.field_150362_t, 1, WILDCARD_VALUE));
        registerOre("treeLeaves", new ItemStack(Blocks.field_150361_u, 1, WILDCARD_VALUE));
    }

    public static synchronized int getOreID(String name) {
        Integer id = ids.get(name);
        if (id == null) {
            id = names.size();
            names.add(name);
            ids.put(name, id);
            ores.add(NonNullList.<ItemStack>func_191196_a());
        }
        return id;
    }

    public static synchronized String getOreName(int id) { return id >= 0 && id < names.size() ? names.get(id) : "Unknown"; }

    public static synchronized boolean doesOreNameExist(String name) { return ids.containsKey(name); }

    public static void registerOre(String name, Item item) { registerOre(name, new ItemStack(item, 1, WILDCARD_VALUE)); }

    public static void registerOre(String name, Block block) { registerOre(name, new ItemStack(block, 1, WILDCARD_VALUE)); }

    public static synchronized void registerOre(String name, ItemStack stack) {
        if (name == null || name.isEmpty() || stack.func_190926_b()) return;
        ores.get(getOreID(name)).add(stack.func_77946_l());
    }

    /** The stacks under the name (empty for an unknown name). */
    public static synchronized NonNullList<ItemStack> getOres(String name) { return ores.get(getOreID(name)); }

    /** The ids of every name the stack is registered under. */
    public static synchronized int[] getOreIDs(ItemStack stack) {
        List<Integer> out = new ArrayList<Integer>();
        for (int i = 0; i < ores.size(); i++)
            for (ItemStack s : ores.get(i))
                if (itemMatches(s, stack, false)) { out.add(i); break; }
        int[] a = new int[out.size()];
        for (int i = 0; i < a.length; i++) a[i] = out.get(i);
        return a;
    }

    /** Same item, and same damage unless the target is a wildcard (strict: exact damage only). */
    public static boolean itemMatches(ItemStack target, ItemStack input, boolean strict) {
        if (input.func_190926_b() || target.func_190926_b()) return input.func_190926_b() && target.func_190926_b();
        return target.func_77973_b() == input.func_77973_b()
                && ((target.func_77960_j() == WILDCARD_VALUE && !strict) || target.func_77960_j() == input.func_77960_j());
    }
}
