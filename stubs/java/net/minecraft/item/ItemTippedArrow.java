// Stand-in for Minecraft 1.12.2's ItemTippedArrow: only what this mod uses.
package net.minecraft.item;

import net.minecraft.potion.PotionUtils;

public class ItemTippedArrow extends ItemArrow {
    public String func_77653_i(ItemStack stack) {
        return net.minecraft.util.text.translation.I18n.func_74838_a(
                PotionUtils.func_185191_c(stack).func_185174_b("tipped_arrow.effect."));
    }
}
