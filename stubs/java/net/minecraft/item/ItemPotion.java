// Stand-in for Minecraft 1.12.2's ItemPotion: only what this mod uses.
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.init.PotionTypes;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

public class ItemPotion extends Item {
    /**
     * Unlike Minecraft's ItemPotion, no brewing creative tab is set and no tooltip listing the
     * effects is provided.
     */
    public ItemPotion() { func_77625_d(1); }

    public ItemStack func_190903_i() {
        return PotionUtils.func_185188_a(new ItemStack(this), PotionTypes.field_185230_b);
    }

    /**
     * Unlike Minecraft, drinking adds no use stat and fires no consume-item advancement trigger.
     */
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) {
        EntityPlayer player = entity instanceof EntityPlayer ? (EntityPlayer) entity : null;
        boolean creative = player != null && player.field_71075_bZ.field_75098_d;
        if (!creative) stack.func_190918_g(1);
        if (!world.field_72995_K) {
            for (PotionEffect e : PotionUtils.func_185189_a(stack)) {
                if (e.func_188419_a().func_76403_b())
                    e.func_188419_a().func_180793_a(player, player, entity, e.func_76458_c(), 1.0D);
                else
                    entity.func_70690_d(new PotionEffect(e));
            }
        }
        if (!creative) {
            if (stack.func_190926_b()) return new ItemStack(Items.field_151069_bo);
            if (player != null) player.field_71071_by.func_70441_a(new ItemStack(Items.field_151069_bo));
        }
        return stack;
    }

    public int func_77626_a(ItemStack stack) { return 32; }
    public EnumAction func_77661_b(ItemStack stack) { return EnumAction.DRINK; }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        player.func_184598_c(hand);
        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }

    public String func_77653_i(ItemStack stack) {
        return I18n.func_74838_a(PotionUtils.func_185191_c(stack).func_185174_b("potion.effect."));
    }

    public boolean func_77636_d(ItemStack stack) {
        return super.func_77636_d(stack) || !PotionUtils.func_185189_a(stack).isEmpty();
    }
}
