/*
 * Defines the painting item, whose chosen motif is kept as a "variant" string in the stack's NBT
 * tag, and a stack with no tag stands for an unchosen (random) motif. The static of and variant
 * helpers write and read that tag, and the name, tooltip and placement code all go through
 * variant. Using the item on a side face builds an EntityLTPainting with the stack's variant
 * (possibly null). Only the server spawns it and bumps its counter, while the stack is shrunk on
 * both sides.
 */
package weldelor.paint;

import java.util.List;

import weldelor.WeldeLor;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** One painting item, 14 variants: hover name, author in tooltip, creative list in variant order. */
public class ItemLadyBabylonPainting extends Item {
    /**
     * Shared by every caller of of(), so the item must be constructed before of() or the creative
     * list is used.
     */
    public static Item INSTANCE; // set in the constructor

    public ItemLadyBabylonPainting() {
        func_77637_a(WeldeLor.TAB);
        INSTANCE = this;
    }

    /**
     * A null variant yields a stack with no tag, which variant() reads back as null, the same
     * state as a plain stack.
     */
    public static ItemStack of(Paintings.Variant v) {
        ItemStack s = new ItemStack(INSTANCE);
        if (v != null) {
            NBTTagCompound t = new NBTTagCompound();
            t.func_74778_a("variant", v.name);
            s.func_77982_d(t);
        }
        return s;
    }

    /**
     * Returns null both for an untagged stack and for a tag whose name matches no entry in
     * Paintings.ALL.
     */
    public static Paintings.Variant variant(ItemStack s) {
        return s.func_77942_o() ? Paintings.byName(s.func_77978_p().func_74779_i("variant")) : null;
    }

    @Override
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand,
                                          EnumFacing face, float hx, float hy, float hz) {
        ItemStack stack = player.func_184586_b(hand);
        BlockPos hang = pos.func_177972_a(face);
        // Faces on the Y axis are refused, so paintings only go on side faces; the hang position
        // is the block next to the clicked one on that face.
        if (face.func_176740_k() == EnumFacing.Axis.Y || !player.func_175151_a(hang, face, stack)) {
            return EnumActionResult.FAIL;
        }
        // The variant may be null here, and the world's random source is passed along with it.
        EntityLTPainting painting = new EntityLTPainting(world, hang, face, variant(stack), world.field_73012_v);
        // A failed check returns FAIL before anything is spawned or consumed.
        if (!painting.func_70518_d()) return EnumActionResult.FAIL;
        // Only the server spawns the entity and counts the placement, so the counter is not raised
        // twice.
        if (!world.field_72995_K) {
            painting.func_184523_o();
            world.func_72838_d(painting);
            EntityLTPainting.placed++;
        }
        // Runs on both sides, so the client's held stack matches the server's after success.
        stack.func_190918_g(1);
        return EnumActionResult.SUCCESS;
    }

    @Override
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> out) {
        if (!func_194125_a(tab)) return;
        // The untagged stack comes first, then one stack per entry of ALL in list order, so the
        // tab shows 15 entries.
        out.add(new ItemStack(this));
        for (Paintings.Variant v : Paintings.ALL) out.add(of(v));
    }

    @Override
    public String func_77653_i(ItemStack stack) {
        String base = super.func_77653_i(stack);
        Paintings.Variant v = variant(stack);
        // For example, the galen variant appends ": " plus the translation of
        // painting.weldelor.galen.title to the base name.
        return v == null ? base : base + ": " + I18n.func_74838_a(v.titleKey());
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> tip, ITooltipFlag flag) {
        Paintings.Variant v = variant(stack);
        tip.add(TextFormatting.DARK_GRAY + I18n.func_74838_a("tooltip.weldelor.lady_babylon_painting.1"));
        // Untagged or unknown variants get the random line; known ones get the author line and a
        // size such as "2x1".
        if (v == null) {
            tip.add(TextFormatting.GRAY + I18n.func_74838_a("tooltip.weldelor.lady_babylon_painting.random"));
        } else {
            tip.add(TextFormatting.DARK_PURPLE + "" + TextFormatting.ITALIC + I18n.func_74838_a(v.authorKey()));
            tip.add(TextFormatting.GRAY + "" + v.w + "x" + v.h);
        }
    }
}
