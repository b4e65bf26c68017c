// Stand-in for Minecraft 1.12.2's BlockStairs: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;

/** Stairs with facing and half; the corner shape is not worked out in the stand-in. */
public class BlockStairs extends Block {
    /** FACING */
    public static final PropertyDirection field_176309_a = BlockHorizontal.field_185512_D;
    /** HALF */
    public static final PropertyEnum<EnumHalf> field_176308_b = PropertyEnum.func_177709_a("half", EnumHalf.class);

    private final IBlockState modelState;

    protected BlockStairs(IBlockState modelState) {
        super(modelState.func_177230_c().field_149764_J);
        this.modelState = modelState;
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176309_a, EnumFacing.NORTH)
                .func_177226_a(field_176308_b, EnumHalf.BOTTOM));
        func_149711_c(modelState.func_177230_c().field_149782_v);
        func_149752_b(modelState.func_177230_c().field_149781_w / 3.0F);
        func_149672_a(modelState.func_177230_c().field_149762_H);
        func_149713_g(255);
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_176308_b, (meta & 4) > 0 ? EnumHalf.TOP : EnumHalf.BOTTOM)
                .func_177226_a(field_176309_a, EnumFacing.values()[5 - (meta & 3)]);
    }

    public int func_176201_c(IBlockState state) {
        int m = state.func_177229_b(field_176308_b) == EnumHalf.TOP ? 4 : 0;
        return m | 5 - state.func_177229_b(field_176309_a).func_176745_a();
    }

    /**
     * Minecraft's container also lists the stair shape property with five values, so it holds 40
     * states (4 facings × 2 halves × 5 shapes), against 8 here.
     */
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176309_a, field_176308_b); }

    public enum EnumHalf implements IStringSerializable {
        TOP("top"), BOTTOM("bottom");

        private final String name;

        EnumHalf(String name) { this.name = name; }

        public String func_176610_l() { return name; }

        public String toString() { return name; }
    }
}
