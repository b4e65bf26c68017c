// Stand-in for Minecraft 1.12.2's EnchantmentHelper: only what this mod uses.
package net.minecraft.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Enchantments;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class EnchantmentHelper {
    public static int func_77506_a(Enchantment ench, ItemStack stack) {
        if (stack.func_190926_b()) return 0;
        NBTTagList list = stack.func_77986_q();
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            if (Enchantment.func_185262_c(t.func_74765_d("id")) == ench) return t.func_74765_d("lvl");
        }
        return 0;
    }

    /**
     * Reads only the ench list, so an enchanted book's stored enchantments are not seen here,
     * unlike Minecraft, which reads those for enchanted books.
     */
    public static Map<Enchantment, Integer> func_82781_a(ItemStack stack) {
        Map<Enchantment, Integer> m = new LinkedHashMap<Enchantment, Integer>();
        NBTTagList list = stack.func_77986_q();
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            Enchantment e = Enchantment.func_185262_c(t.func_74765_d("id"));
            if (e != null) m.put(e, (int) t.func_74765_d("lvl"));
        }
        return m;
    }

    /**
     * Always writes the ench list, where Minecraft stores an enchanted book's enchantments in its
     * stored-enchantment list instead.
     */
    public static void func_82782_a(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        NBTTagList list = new NBTTagList();
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
            if (e.getKey() == null) continue;
            NBTTagCompound t = new NBTTagCompound();
            t.func_74777_a("id", (short) Enchantment.func_185258_b(e.getKey()));
            t.func_74777_a("lvl", (short) (int) e.getValue());
            list.func_74742_a(t);
        }
        if (list.func_82582_d()) {
            if (stack.func_77942_o()) stack.func_77978_p().func_82580_o("ench");
        } else {
            stack.func_77983_a("ench", list);
        }
    }

    // the highest level of the enchantment over the slots it works in
    public static int func_185284_a(Enchantment ench, EntityLivingBase entity) {
        int best = 0;
        for (EntityEquipmentSlot slot : ench.slots()) {
            int l = func_77506_a(ench, entity.func_184582_a(slot));
            if (l > best) best = l;
        }
        return best;
    }

    public static int func_185283_h(EntityLivingBase entity) { return func_185284_a(Enchantments.field_185304_p, entity); }
    public static int func_185292_c(EntityLivingBase entity) { return func_185284_a(Enchantments.field_185298_f, entity); }
    public static int func_185294_d(EntityLivingBase entity) { return func_185284_a(Enchantments.field_185300_i, entity); }
    public static int func_90036_a(EntityLivingBase entity) { return func_185284_a(Enchantments.field_77334_n, entity); }
    public static int func_77501_a(EntityLivingBase entity) { return func_185284_a(Enchantments.field_180313_o, entity); }

    // Enchants the stack with one or more applicable enchantments for the given power.
    public static ItemStack func_77504_a(Random rand, ItemStack stack, int level, boolean allowTreasure) {
        // Unlike Minecraft, this stub neither turns a book into an enchanted book nor drops
        // enchantments incompatible with those already picked, so one roll can give clashing
        // enchantments.
        if (stack.func_190926_b()) return stack;
        int ench = stack.func_77973_b().getItemEnchantability(stack);
        if (ench <= 0) return stack;
        level = level + 1 + rand.nextInt(ench / 4 + 1) + rand.nextInt(ench / 4 + 1);
        float f = (rand.nextFloat() + rand.nextFloat() - 1.0F) * 0.15F;
        level = Math.max(1, Math.round(level + level * f));
        List<int[]> weights = new ArrayList<int[]>();
        List<Enchantment> pool = new ArrayList<Enchantment>();
        for (Enchantment e : ForgeRegistries.ENCHANTMENTS.getValuesCollection()) {
            if (e.func_185261_e() && !allowTreasure) continue;
            if (!e.canApplyAtEnchantingTable(stack)) continue;
            for (int l = e.func_77325_b(); l >= e.func_77319_d(); l--) {
                if (level >= e.func_77321_a(l) && level <= e.func_77317_b(l)) {
                    pool.add(e);
                    weights.add(new int[]{l, e.func_77324_c().func_185270_a()});
                    break;
                }
            }
        }
        Map<Enchantment, Integer> result = new LinkedHashMap<Enchantment, Integer>();
        while (!pool.isEmpty()) {
            int total = 0;
            for (int[] w : weights) total += w[1];
            int r = rand.nextInt(total);
            int i = 0;
            while (r >= weights.get(i)[1]) r -= weights.get(i++)[1];
            result.put(pool.get(i), weights.get(i)[0]);
            pool.remove(i);
            weights.remove(i);
            if (rand.nextInt(50) > level) break;
            level /= 2;
        }
        Map<Enchantment, Integer> all = func_82781_a(stack);
        all.putAll(result);
        func_82782_a(all, stack);
        return stack;
    }
}
