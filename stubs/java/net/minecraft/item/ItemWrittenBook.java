// Stand-in for Minecraft 1.12.2's ItemWrittenBook: only what this mod uses.
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class ItemWrittenBook extends Item {
    /**
     * Unlike Minecraft's written book, right-clicking opens nothing and the tooltip shows no
     * author or generation.
     */
    public ItemWrittenBook() { func_77625_d(1); }

    public static boolean func_77828_a(NBTTagCompound tag) {
        if (tag == null || !tag.func_150297_b("pages", 9)) return false;
        NBTTagList pages = tag.func_150295_c("pages", 8);
        for (int i = 0; i < pages.func_74745_c(); i++) {
            String page = pages.func_150307_f(i);
            if (page.length() > 32767) return false;
        }
        if (!tag.func_150297_b("title", 8)) return false;
        return tag.func_74779_i("title").length() <= 32 && tag.func_150297_b("author", 8);
    }

    public static int func_179230_h(ItemStack stack) {
        return stack.func_77978_p() == null ? 0 : stack.func_77978_p().func_74762_e("generation");
    }

    public String func_77653_i(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag != null && !tag.func_74779_i("title").isEmpty()) return tag.func_74779_i("title");
        return super.func_77653_i(stack);
    }

    public boolean func_77636_d(ItemStack stack) { return true; }
}
