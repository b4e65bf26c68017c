// Stand-in for Minecraft 1.12.2's ItemShield: only what this mod uses.
package net.minecraft.item;

import java.util.List;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

public class ItemShield extends Item {
    public ItemShield() {
        this.field_77777_bU = 1;
        func_77656_e(336);
    }

    public String func_77653_i(ItemStack stack) {
        if (stack.func_179543_a("BlockEntityTag") != null) {
            EnumDyeColor c = EnumDyeColor.func_176766_a(stack.func_179543_a("BlockEntityTag").func_74762_e("Base"));
            return I18n.func_74838_a("item.shield." + c.func_176762_d() + ".name");
        }
        return I18n.func_74838_a("item.shield.name");
    }

    /**
     * Empty in this stub; Minecraft lists the shield's banner patterns here.
     */
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {}

    public EnumAction func_77661_b(ItemStack stack) { return EnumAction.BLOCK; }
    public int func_77626_a(ItemStack stack) { return 72000; }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        player.func_184598_c(hand);
        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }

    /**
     * This only defers to the parent, while Minecraft also accepts planks as repair material.
     */
    public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
        return super.func_82789_a(toRepair, repair);
    }
}
