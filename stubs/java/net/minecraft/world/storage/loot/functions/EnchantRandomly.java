// Stand-in for Minecraft 1.12.2's EnchantRandomly: only what this mod uses.
package net.minecraft.world.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** One enchantment at a random level: from the list, else any that fits the item; a book becomes an enchanted book. */
public class EnchantRandomly extends LootFunction {
    private final List<Enchantment> enchantments;

    public EnchantRandomly(LootCondition[] conditions, List<Enchantment> enchantments) {
        super(conditions);
        this.enchantments = enchantments == null ? new ArrayList<Enchantment>() : enchantments;
    }

    @Override
    public ItemStack func_186553_a(ItemStack stack, Random rand, LootContext context) {
        boolean book = stack.func_77973_b() == Items.field_151122_aG;
        List<Enchantment> from = enchantments;
        if (from.isEmpty()) {
            from = new ArrayList<Enchantment>();
            for (Enchantment e : ForgeRegistries.ENCHANTMENTS.getValuesCollection())
                if (book ? e.isAllowedOnBooks() : e.func_92089_a(stack)) from.add(e);
            // When no enchantment fits, the stack comes back unchanged with no log line, where
            // Minecraft also logs a warning that no compatible enchantment was found.
            if (from.isEmpty()) return stack;
        }
        Enchantment ench = from.get(rand.nextInt(from.size()));
        int level = MathHelper.func_76136_a(rand, ench.func_77319_d(), ench.func_77325_b());
        if (!book) {
            stack.func_77966_a(ench, level);
            return stack;
        }
        ItemStack out = new ItemStack(Items.field_151134_bR);
        NBTTagCompound e = new NBTTagCompound();
        e.func_74777_a("id", (short) Enchantment.func_185258_b(ench));
        e.func_74777_a("lvl", (short) level);
        NBTTagList stored = new NBTTagList();
        stored.func_74742_a(e);
        out.func_77983_a("StoredEnchantments", stored);
        return out;
    }
}
