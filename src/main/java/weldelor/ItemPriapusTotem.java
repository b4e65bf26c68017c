/*
 * Defines the Totem of Priapus as a single-stack item in the mod's creative tab with rare rarity.
 * It has no use action of its own and only adds a three-line tooltip built from language keys in
 * green, gray and dark-gray italic.
 */
package weldelor;

import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Totem of Priapus. */
public class ItemPriapusTotem extends Item {

    public ItemPriapusTotem() {
        this.setRegistryName("weldelor", "priapus_totem");
        this.func_77655_b("weldelor.priapus_totem");
        this.func_77625_d(1);
        this.func_77637_a(WeldeLor.TAB);
    }

    @Override
    public EnumRarity func_77613_e(ItemStack stack) {
        return EnumRarity.RARE;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
        tooltip.add(TextFormatting.GREEN + I18n.func_74838_a("tooltip.weldelor.priapus.1"));
        tooltip.add(TextFormatting.GRAY + I18n.func_74838_a("tooltip.weldelor.priapus.2"));
        // The empty string turns the expression into string concatenation, because two
        // TextFormatting values cannot be joined with + on their own.
        tooltip.add(TextFormatting.DARK_GRAY + "" + TextFormatting.ITALIC
                + I18n.func_74838_a("tooltip.weldelor.priapus.3"));
    }
}
