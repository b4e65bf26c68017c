// Stand-in for Minecraft 1.12.2's BlockRotatedPillar: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;

/**
 * Unlike the game's pillars, rotation keeps the axis and placement does not take it from the
 * clicked face.
 */
public class BlockRotatedPillar extends Block {
    /** AXIS */
    public static final PropertyEnum<EnumFacing.Axis> field_176298_M = PropertyEnum.func_177709_a("axis", EnumFacing.Axis.class);

    protected BlockRotatedPillar(Material material) {
        super(material);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176298_M, EnumFacing.Axis.Y));
    }

    public IBlockState func_176203_a(int meta) {
        int j = meta & 12;
        EnumFacing.Axis a = j == 4 ? EnumFacing.Axis.X : j == 8 ? EnumFacing.Axis.Z : EnumFacing.Axis.Y;
        return func_176223_P().func_177226_a(field_176298_M, a);
    }

    public int func_176201_c(IBlockState state) {
        EnumFacing.Axis a = state.func_177229_b(field_176298_M);
        return a == EnumFacing.Axis.X ? 4 : a == EnumFacing.Axis.Z ? 8 : 0;
    }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176298_M); }
}
