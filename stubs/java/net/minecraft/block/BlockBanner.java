// Stand-in for Minecraft 1.12.2's BlockBanner: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityBanner;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * No drop handling is stubbed here, while the game's banner drops a banner item carrying its tile
 * entity's patterns.
 */
public abstract class BlockBanner extends BlockContainer {
    /** FACING (wall banners) */
    public static final PropertyDirection field_176449_a = BlockHorizontal.field_185512_D;
    /** ROTATION (standing banners) */
    public static final PropertyInteger field_176448_b = PropertyInteger.func_177719_a("rotation", 0, 15);

    protected BlockBanner() {
        super(Material.field_151575_d);
        func_149711_c(1.0F);
        func_149672_a(SoundType.field_185848_a);
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public boolean func_176205_b(IBlockAccess world, BlockPos pos) { return true; }

    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return field_185506_k; }

    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.UNDEFINED;
    }

    public TileEntity func_149915_a(World world, int meta) { return new TileEntityBanner(); }

    /**
     * Neither subclass checks its support when a neighbour changes or sizes its box by facing, as
     * the game's banners do.
     */
    public static class BlockBannerHanging extends BlockBanner {
        public BlockBannerHanging() {
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176449_a, EnumFacing.NORTH));
        }

        public IBlockState func_176203_a(int meta) {
            return func_176223_P().func_177226_a(field_176449_a, BlockLadder.horizontalFromMeta(meta));
        }

        public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176449_a).func_176745_a(); }

        protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176449_a); }
    }

    public static class BlockBannerStanding extends BlockBanner {
        public BlockBannerStanding() {
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176448_b, 0));
        }

        public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176448_b, meta & 15); }

        public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176448_b); }

        protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176448_b); }
    }
}
