// Stand-in for Minecraft 1.12.2's SetNBT: only what this mod uses.
package net.minecraft.world.storage.loot.functions;

import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.conditions.LootCondition;

/** Merges the tag into the stack's own. */
public class SetNBT extends LootFunction {
    private final NBTTagCompound tag;

    public SetNBT(LootCondition[] conditions, NBTTagCompound tag) {
        super(conditions);
        this.tag = tag;
    }

    @Override
    public ItemStack func_186553_a(ItemStack stack, Random rand, LootContext context) {
        NBTTagCompound own = stack.func_77978_p();
        if (own == null) own = tag.func_74737_b();
        else own.func_179237_a(tag);
        stack.func_77982_d(own);
        return stack;
    }
}
