/*
 * The Totem of Lucifer item, thrown with a right-click in the air and used as a tool on two kinds
 * of block. A throw plays a sound and starts a cooldown, and on the server it launches an
 * EntityThrownTotem from the player. Block clicks are handled first: sneaking on a rift hands off
 * to RiftLogic.tryClose, and clicking duskstone bricks that AltarLogic.find resolves to an altar
 * frame hands off to AltarLogic.tryLight. Both of those return SUCCESS to stop the throw, while
 * every other block returns PASS so the throw goes ahead.
 */
package weldelor;

import java.util.List;

import weldelor.lore.AltarLogic;
import weldelor.world.RiftLogic;

import net.minecraft.block.Block;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.stats.StatList;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public class ItemWeldeLor extends Item {

    public ItemWeldeLor() {
        this.setRegistryName("weldelor", "totem_of_lucifer");
        this.func_77655_b("weldelor.totem_of_lucifer");
        this.func_77625_d(1);
        this.func_77637_a(WeldeLor.TAB);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // The sound, cooldown and use statistic run on both client and server; only the projectile
        // spawn is limited to the server.
        world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                SoundEvents.field_191244_bn, SoundCategory.PLAYERS, 0.6F, 1.4F + world.field_73012_v.nextFloat() * 0.2F);
        // The cooldown length in ticks comes from LTConfig.throwCooldownTicks.
        player.func_184811_cZ().func_185145_a(this, LTConfig.throwCooldownTicks);
        if (!world.field_72995_K) {
            EntityThrownTotem proj = new EntityThrownTotem(world, player);
            // Aims the projectile along the player's pitch and yaw with no extra pitch offset, at
            // speed 1.8 and spread 0.4.
            proj.func_184538_a(player, player.field_70125_A, player.field_70177_z, 0.0F, 1.8F, 0.4F);
            world.func_72838_d(proj);
        }
        player.func_71029_a(StatList.func_188057_b(this));
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    /**
     * Sneak + right-click on a rift closes it; right-click on the altar's duskstone bricks tries to
     * light the altar. Anything else passes on to the throw.
     */
    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand,
                                          EnumFacing facing, float hitX, float hitY, float hitZ) {
        Block clicked = world.func_180495_p(pos).func_177230_c();
        // right-click on the portal block = put away (sneak only) — does NOT set off the throw cooldown
        if (clicked == ModContent.RIFT) {
            // Without sneaking, a rift click returns PASS, so a plain right-click on a rift turns
            // into a normal throw.
            if (!player.func_70093_af()) return EnumActionResult.PASS;
            RiftLogic.tryClose(player, world, pos);
            player.func_184609_a(hand);
            return EnumActionResult.SUCCESS;
        }
        // Only the two brick variants are checked for an altar; any other block passes straight
        // through to the throw.
        if (clicked != ModContent.DUSKSTONE_BRICKS && clicked != ModContent.CRACKED_DUSKSTONE_BRICKS)
            return EnumActionResult.PASS;
        AltarLogic.Frame frame = AltarLogic.find(world, pos);
        // A null frame means the clicked brick belongs to no altar, so the click falls through to
        // the throw.
        if (frame == null) return EnumActionResult.PASS;
        // Lighting runs only on the server, but the swing and SUCCESS happen on both sides, so
        // both treat the click as used.
        if (!world.field_72995_K) AltarLogic.tryLight(world, frame, player);
        // consume the interaction -> otherwise the item right-click would follow and throw the totem
        player.func_184609_a(hand);
        return EnumActionResult.SUCCESS;
    }

    @Override
    public EnumRarity func_77613_e(ItemStack stack) {
        return EnumRarity.EPIC;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean func_77636_d(ItemStack stack) {
        return true; // enchantment glint
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
        // Concatenating with an empty string first turns the two formatting codes into text before
        // they are combined.
        tooltip.add(TextFormatting.DARK_PURPLE + "" + TextFormatting.ITALIC
                + I18n.func_74838_a("tooltip.weldelor.totem.1"));
        tooltip.add(TextFormatting.GRAY + I18n.func_74838_a("tooltip.weldelor.totem.2"));
        tooltip.add(TextFormatting.DARK_GRAY + I18n.func_74838_a("tooltip.weldelor.totem.3"));
    }
}
