// Stand-in for Minecraft 1.12.2's ItemSplashPotion: only what this mod uses.
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

// Thrown potion: the stand-in has no thrown-potion entity, so use only spends the stack.
public class ItemSplashPotion extends ItemPotion {
    public String func_77653_i(ItemStack stack) {
        return I18n.func_74838_a(PotionUtils.func_185191_c(stack).func_185174_b("splash_potion.effect."));
    }

    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) { return stack; }
    public int func_77626_a(ItemStack stack) { return 0; }
    public EnumAction func_77661_b(ItemStack stack) { return EnumAction.NONE; }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // No throw sound or use statistic here either, unlike Minecraft.
        if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, stack);
    }
}
