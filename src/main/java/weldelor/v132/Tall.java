/*
 * Defines a block that fills two stacked positions, a lower and an upper half. The UPPER property
 * tells the halves apart, both share one horizontal facing, and the two values are packed together
 * into metadata. Placing sets both halves at once, either through placeBoth or, for the statue, by
 * the placement callback adding the upper half after the lower one lands. Removal keeps the pair
 * together: harvesting the top clears the bottom, breaking the bottom clears the top, and a
 * neighbor update removes any half whose partner is gone. The static hangIcon puts the icon into a
 * world when configuration allows, and counts each placement.
 */
package weldelor.v132;

import java.util.List;

import weldelor.LTConfig;
import weldelor.hillman.HItems;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A two-block-tall block: a lower and an upper half sharing one
 * facing. Both the Library icon and the statue are built on it.
 */
public abstract class Tall extends Block
{

    /**
     * Reuses the vanilla horizontal facing property, so only the four compass directions are
     * possible, which is what lets facing fit in two metadata bits.
     */
    public static final PropertyDirection FACING
        = BlockHorizontal.field_185512_D;
    /**
     * Set on the top half and cleared on the bottom one; partner, lower, getDrops and the removal
     * hooks all branch on it.
     */
    public static final PropertyBool UPPER = PropertyBool.func_177716_a("upper");

    /**
     * Wood material, hardness 1.2, resistance value 4.0 and wood sounds. The default state is a
     * north-facing lower half, which placeBoth and the statue's placement start from.
     */
    Tall()
    {
        super(Material.field_151575_d);
        func_149711_c(1.2F);
        func_149752_b(4.0F);
        func_149672_a(SoundType.field_185848_a);
        func_180632_j(field_176227_L.func_177621_b()
            .func_177226_a(FACING, EnumFacing.NORTH)
            .func_177226_a(UPPER, Boolean.valueOf(false)));
    }


    @Override
    protected BlockStateContainer func_180661_e()
    {
        return new BlockStateContainer(this, FACING, UPPER);
    }

    /**
     * Bits 0–1 hold the horizontal index and bit 2 the half. For example, meta 6 gives 6 & 3 = 2,
     * which is NORTH, and 6 & 4 = 4, so it is an upper half.
     */
    @Override
    public IBlockState func_176203_a(int meta)
    {
        return func_176223_P()
            .func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3))
            .func_177226_a(UPPER, Boolean.valueOf((meta & 4) != 0));
    }

    /**
     * The inverse of the decoder: an east-facing upper half packs as 3 | 4 = 7. All eight
     * combinations fit in 0–7 and round-trip through func_176203_a.
     */
    @Override
    public int func_176201_c(IBlockState state)
    {
        return state.func_177229_b(FACING).func_176736_b()
            | (state.func_177229_b(UPPER).booleanValue()
                ? 4 : 0);
    }

    /**
     * Neither opaque nor a full cube, so neighboring faces are not culled against the thin shapes
     * the subclasses return.
     */
    @Override
    public boolean func_149662_c(IBlockState state) { return false; }

    @Override
    public boolean func_149686_d(IBlockState state) { return false; }

    /**
     * The cutout layer lets fully transparent texture pixels show through.
     */
    @SideOnly(Side.CLIENT)
    @Override
    public BlockRenderLayer func_180664_k()
    {
        return BlockRenderLayer.CUTOUT;
    }


    /**
     * No face counts as solid or any other shape, so blocks that need a solid side cannot attach
     * to either half.
     */
    @Override
    public BlockFaceShape func_193383_a(IBlockAccess access, IBlockState state,
                                        BlockPos pos, EnumFacing face)
    {
        return BlockFaceShape.UNDEFINED;
    }

    @Override
    public int func_180651_a(IBlockState state) { return 0; }


    /** the position of the other half. */
    public static BlockPos partner(BlockPos pos, IBlockState state)
    {
        // The answer comes only from the state's own flag: an upper half looks one block down, a
        // lower half one block up. Callers must still check that the block found there really is
        // this one.
        return state.func_177229_b(UPPER).booleanValue()
            ? pos.func_177977_b() : pos.func_177984_a();
    }

    /** the position of the lower half. */
    public static BlockPos lower(BlockPos pos, IBlockState state)
    {
        // For a lower half the position itself comes back; nothing here checks that an upper half
        // actually has a lower half beneath it.
        return state.func_177229_b(UPPER).booleanValue()
            ? pos.func_177977_b() : pos;
    }

    /**
     * Set both halves with the given update flags, without checking
     * for room. Always returns true.
     */
    public boolean placeBoth(World world, BlockPos pos,
                             EnumFacing facing, int flags)
    {
        // Facing is applied once and then shared, so the two halves cannot disagree.
        IBlockState state = func_176223_P()
            .func_177226_a(FACING, facing);
        // The lower half is written first, then the one above it. With flag 2, as hangIcon passes,
        // neighbors get no block update, so no neighborChanged runs while only one half exists.
        world.func_180501_a(pos,
            state.func_177226_a(UPPER, Boolean.valueOf(false)), flags);
        world.func_180501_a(pos.func_177984_a(),
            state.func_177226_a(UPPER, Boolean.valueOf(true)), flags);
        return true;
    }


    /** breaking the top takes the bottom with it. */
    @Override
    public void func_176208_a(World world, BlockPos pos,
                              IBlockState state, EntityPlayer player)
    {
        // Acts only for an upper half with this same block directly below it. A lower half being
        // harvested is handled by breakBlock instead.
        if (state.func_177229_b(UPPER).booleanValue()
                && world.func_180495_p(pos.func_177977_b()).func_177230_c()
                == this)
        {
            // Creative players have the lower half replaced with plain air, so nothing drops.
            // Other players destroy it with drops, and since only the lower half yields a statue,
            // this is how breaking the top still gives one.
            if (player.field_71075_bZ.field_75098_d)
                world.func_180501_a(pos.func_177977_b(),
                    Blocks.field_150350_a.func_176223_P(), 3);
            else
                world.func_175655_b(pos.func_177977_b(), true);
        }
        // Vanilla harvest handling still runs for the half the player actually broke.
        super.func_176208_a(world, pos, state, player);
    }


    /** removing the bottom half takes the top with it. */
    @Override
    public void func_180663_b(World world, BlockPos pos, IBlockState state)
    {
        // Only a lower half clears its partner. The upper half is swapped for air with flag 2
        // (client sync, no neighbor update), and its getDrops returns nothing anyway.
        BlockPos other = partner(pos, state);
        if (!state.func_177229_b(UPPER).booleanValue()
                && world.func_180495_p(other).func_177230_c() == this)
            world.func_180501_a(other,
                Blocks.field_150350_a.func_176223_P(), 2);
        super.func_180663_b(world, pos, state);
    }

    /**
     * A half whose partner is gone removes itself, so neither half
     * is left standing alone.
     */
    @Override
    public void func_189540_a(IBlockState state, World world,
                              BlockPos pos, Block neighbor,
                              BlockPos neighborPos)
    {
        // Server only. Any neighbor change triggers the check, not just one at the partner.
        // Writing air drops nothing, so a half left alone disappears without yielding a statue.
        if (!world.field_72995_K
                && world.func_180495_p(partner(pos, state))
                    .func_177230_c() != this)
            world.func_180501_a(pos,
                Blocks.field_150350_a.func_176223_P(), 3);
    }


    /** Only the lower half drops, and it always drops the statue. */
    @Override
    public void getDrops(NonNullList<ItemStack> drops,
                         IBlockAccess access, BlockPos pos,
                         IBlockState state, int fortune)
    {
        if (!state.func_177229_b(UPPER).booleanValue())
            drops.add(new ItemStack(V132.STATUE));
    }

    @Override
    public ItemStack getPickBlock(IBlockState state, RayTraceResult target,
                                  World world, BlockPos pos,
                                  EntityPlayer player)
    {
        // Both subclasses pick as the statue item, whichever half is targeted.
        return new ItemStack(V132.STATUE);
    }


    /** The Library icon, hung flat against a wall. */
    public static class Icon extends Tall
    {
        /**
         * Each box is full height and two pixels deep, inset one pixel at either side, and pressed
         * against the edge opposite the facing. A north-facing icon sits along the south edge,
         * with z running from 14/16 to 1.
         */
        static final AxisAlignedBB N = new AxisAlignedBB(
            1 / 16D, 0, 14 / 16D, 15 / 16D, 1, 1);
        static final AxisAlignedBB S = new AxisAlignedBB(
            1 / 16D, 0, 0, 15 / 16D, 1, 2 / 16D);
        static final AxisAlignedBB W = new AxisAlignedBB(
            14 / 16D, 0, 1 / 16D, 1, 1, 15 / 16D);
        static final AxisAlignedBB E = new AxisAlignedBB(
            0, 0, 1 / 16D, 2 / 16D, 1, 15 / 16D);

        @Override
        public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess a,
                                           BlockPos pos)
        {
            // FACING only holds horizontal values, so the default branch covers NORTH alone.
            switch (state.func_177229_b(FACING))
            {
                case SOUTH: return S;
                case WEST: return W;
                case EAST: return E;
                default: return N;
            }
        }

        /**
         * An empty override, so no tooltip lines are added.
         */
        @SideOnly(Side.CLIENT)
        @Override
        public void func_190948_a(ItemStack stack, World world,
                                   List<String> tip, ITooltipFlag flag) { }
    }

    /** The free-standing statue; placing it by a player may raise Dionysus. */
    public static class Statue extends Tall
    {
        /**
         * A ten-pixel column centered in the block (3/16 to 13/16 on x and z), used for both
         * halves and every facing.
         */
        static final AxisAlignedBB BOX = new AxisAlignedBB(
            3 / 16D, 0, 3 / 16D, 13 / 16D, 1, 13 / 16D);

        @Override
        public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess a,
                                           BlockPos pos)
        {
            return BOX;
        }

        /** needs room for its upper half. */
        @Override
        public boolean func_176196_c(World world, BlockPos pos)
        {
            // Besides the default check at pos, the upper half must fit under the build height and
            // land on a replaceable block. With a height of 256, y = 254 passes (the upper half
            // goes at 255), while y = 255 fails because 255 < 255 is false.
            return super.func_176196_c(world, pos)
                && pos.func_177956_o() < world.func_72800_K() - 1
                && world.func_180495_p(pos.func_177984_a()).func_177230_c()
                    .func_176200_f(world, pos.func_177984_a());
        }

        @Override
        public IBlockState func_180642_a(World world, BlockPos pos,
                                         EnumFacing face, float x, float y,
                                         float z, int meta,
                                         EntityLivingBase placer)
        {
            // Faces opposite the placer's horizontal facing, so a player looking north gets a
            // south-facing statue looking back at them. The state is always a lower half, because
            // the upper half is added afterwards.
            return func_176223_P()
                .func_177226_a(FACING,
                    placer.func_174811_aO().func_176734_d())
                .func_177226_a(UPPER, Boolean.valueOf(false));
        }

        @Override
        public void func_180633_a(World world, BlockPos pos,
                                  IBlockState state, EntityLivingBase placer,
                                  ItemStack stack)
        {
            // The upper half copies the placed state's facing and is written with flag 2, so its
            // neighbors are not updated.
            world.func_180501_a(pos.func_177984_a(),
                state.func_177226_a(UPPER, Boolean.valueOf(true)), 2);
            // Only on the server, and only when the placer is a player, is Xoanon.tryRaise called,
            // with the lower half's position.
            if (!world.field_72995_K
                    && placer instanceof EntityPlayer)
                Xoanon.tryRaise(world, pos, (EntityPlayer) placer);
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_190948_a(ItemStack stack, World world,
                                   List<String> tip, ITooltipFlag flag)
        {
            HItems.tips(
                Item.func_150898_a(this), tip);
        }
    }

    /** how many icons hangIcon has placed. */
    public static int hung = 0;

    /**
     * Place the icon at the given spot when Dionysus and the Library
     * icon are enabled, without checking for room. Returns whether
     * it was placed.
     */
    public static boolean hangIcon(World world, BlockPos doorFoot,
                                EnumFacing facing)
    {
        // Both config switches must be on, and ICON must already have been set by V132.blocks.
        // Otherwise nothing is placed and hung is left unchanged.
        if (!LTConfig.v132.dionysus || !LTConfig.v132.libraryIcon
                || V132.ICON == null)
            return false;
        // No room check: whatever is at doorFoot and the block above is overwritten, and with flag
        // 2 neither half gets a neighbor update.
        V132.ICON.placeBoth(world, doorFoot, facing, 2);
        // Incremented only after a placement, shared across all worlds, and never reset in this
        // code.
        hung++;
        return true;
    }
}
