// Stand-in for Minecraft 1.12.2's BlockTorch: only what this mod uses.
package net.minecraft.block;

import com.google.common.base.Predicate;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/**
 * Unlike the game's torch, this stub keeps the base block's selection box instead of a small one
 * per facing, shows no flame particles, and never checks its support or drops when it is gone.
 */
public class BlockTorch extends Block {
    /** FACING: every face but down */
    public static final PropertyDirection field_176596_a = PropertyDirection.func_177712_a("facing", new Predicate<EnumFacing>() {
        public boolean apply(EnumFacing f) { return f != EnumFacing.DOWN; }
    });

    protected BlockTorch() {
        super(Material.field_151594_q);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176596_a, EnumFacing.UP));
        func_149675_a(true);
        func_149672_a(SoundType.field_185848_a);
    }

    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return field_185506_k; }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.UNDEFINED;
    }

    public IBlockState func_176203_a(int meta) {
        switch (meta) {
            case 1: return func_176223_P().func_177226_a(field_176596_a, EnumFacing.EAST);
            case 2: return func_176223_P().func_177226_a(field_176596_a, EnumFacing.WEST);
            case 3: return func_176223_P().func_177226_a(field_176596_a, EnumFacing.SOUTH);
            case 4: return func_176223_P().func_177226_a(field_176596_a, EnumFacing.NORTH);
            default: return func_176223_P();
        }
    }

    public int func_176201_c(IBlockState state) {
        switch (state.func_177229_b(field_176596_a)) {
            case EAST: return 1;
            case WEST: return 2;
            case SOUTH: return 3;
            case NORTH: return 4;
            default: return 5;
        }
    }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176596_a); }
}
