// Stand-in for Minecraft 1.12.2's ItemBucketMilk: only what this mod uses.
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/** Drunk like a potion: cures the effects that list milk as a cure, and leaves an empty bucket. */
public class ItemBucketMilk extends Item {
    public ItemBucketMilk() { func_77625_d(1); }

    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) {
        if (!world.field_72995_K) entity.curePotionEffects(stack);
        if (entity instanceof EntityPlayer && !((EntityPlayer) entity).field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        return stack.func_190926_b() ? new ItemStack(Items.field_151133_ar) : stack;
    }

    public int func_77626_a(ItemStack stack) { return 32; }
    public EnumAction func_77661_b(ItemStack stack) { return EnumAction.DRINK; }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        player.func_184598_c(hand);
        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }
}
