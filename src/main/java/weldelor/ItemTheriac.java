/*
 * A drinkable item that behaves like a vanilla potion. Right-click starts using it, and once the
 * 32-tick drink finishes, the finishing method applies the mod's purple effect for DURATION ticks
 * at amplifier 0. The effect and the hillman quest notification run only on the server. The
 * advancement trigger fires only for server-side players, while the use statistic counts for any
 * player. Outside creative mode one item is consumed and an empty bottle is handed back.
 */
package weldelor;

import java.util.List;

import weldelor.hillman.HEvents;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.EnumAction;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.stats.StatList;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Theriac — vanilla-mechanics potion item with the purple effect (60 s). */
public class ItemTheriac extends Item {

    /**
     * 1200 ticks at 20 ticks per second; the hard-coded "(1:00)" in the tooltip has to change
     * along with this value.
     */
    public static final int DURATION = 1200; // 60 s

    public ItemTheriac() {
        this.setRegistryName("weldelor", "theriac");
        this.func_77655_b("weldelor.theriac");
        this.func_77625_d(1);
        this.func_77637_a(WeldeLor.TAB);
    }

    @Override
    public EnumAction func_77661_b(ItemStack stack) {
        return EnumAction.DRINK; // same drinking animation as a potion
    }

    @Override
    public int func_77626_a(ItemStack stack) {
        return 32; // potion-equivalent drinking time (cancel by letting go)
    }

    @Override
    public EnumRarity func_77613_e(ItemStack stack) {
        return EnumRarity.UNCOMMON;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // Marks the hand as actively in use, so the finishing method runs only if the player keeps
        // holding for the full use duration.
        player.func_184598_c(hand);
        return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entityLiving) {
        // A non-player user gets null here, and every later step checks for null, so such an
        // entity still gets the effect and still loses one item.
        EntityPlayer player = entityLiving instanceof EntityPlayer ? (EntityPlayer) entityLiving : null;
        if (player instanceof EntityPlayerMP) {
            // consume-item advancement trigger, fired once the potion is fully drunk
            CriteriaTriggers.field_193138_y.func_193148_a((EntityPlayerMP) player, stack);
        }

        if (!world.field_72995_K) {
            entityLiving.func_70690_d(new PotionEffect(ModContent.PURPLE, DURATION, 0));
        }
        if (!world.field_72995_K && player != null) {
            // notify the hillman quest logic
            HEvents.onTheriac(player);
        }

        if (player != null) player.func_71029_a(StatList.func_188057_b(this));

        // consume (creative keeps it), result = empty bottle like a vanilla potion
        if (player == null || !player.field_71075_bZ.field_75098_d) {
            stack.func_190918_g(1);
            // A one-item stack is empty after shrinking, so the bottle replaces it as the returned
            // stack; a larger stack is kept and the bottle goes into the inventory instead.
            if (stack.func_190926_b()) {
                return new ItemStack(Items.field_151069_bo);
            }
            if (player != null) player.field_71071_by.func_70441_a(new ItemStack(Items.field_151069_bo));
        }
        // In creative mode this is the untouched stack, so nothing is used up.
        return stack;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean func_77636_d(ItemStack stack) {
        return true; // enchantment glint
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
        // The duration text is fixed here rather than derived from DURATION.
        tooltip.add(TextFormatting.LIGHT_PURPLE + I18n.func_74838_a("effect.weldelor.purple") + " (1:00)");
        tooltip.add(TextFormatting.GRAY + I18n.func_74838_a("tooltip.weldelor.theriac.1"));
        tooltip.add(TextFormatting.DARK_GRAY + "" + TextFormatting.ITALIC
                + I18n.func_74838_a("tooltip.weldelor.theriac.2"));
    }
}
