// Stand-in for Minecraft 1.12.2's BlockLadder: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/**
 * Unlike the game's ladder, this stub keeps the base block's full box instead of a thin one on its
 * wall, and never checks for or drops without a wall.
 */
public class BlockLadder extends Block {
    /** FACING */
    public static final PropertyDirection field_176382_a = BlockHorizontal.field_185512_D;

    protected BlockLadder() {
        super(Material.field_151594_q);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176382_a, EnumFacing.NORTH));
        func_149672_a(SoundType.field_185857_j);
        func_149711_c(0.4F);
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.UNDEFINED;
    }

    /** facing from a 2..5 meta, north otherwise (chests, ladders and wall banners share this) */
    static EnumFacing horizontalFromMeta(int meta) {
        EnumFacing f = EnumFacing.values()[Math.abs(meta % 6)];
        return f.func_176740_k() == EnumFacing.Axis.Y ? EnumFacing.NORTH : f;
    }

    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176382_a, horizontalFromMeta(meta)); }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176382_a).func_176745_a(); }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176382_a); }
}
