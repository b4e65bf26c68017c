// Stand-in for Minecraft 1.12.2's BlockWoodSlab: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.IStringSerializable;

/** The wooden half slab; HALF stands in for BlockSlab's property of the same name. */
public abstract class BlockWoodSlab extends Block {
    /** VARIANT */
    public static final PropertyEnum<BlockPlanks.EnumType> field_176557_b = PropertyEnum.func_177709_a("variant", BlockPlanks.EnumType.class);
    /** BlockSlab.HALF */
    public static final PropertyEnum<EnumBlockHalf> field_176554_a = PropertyEnum.func_177709_a("half", EnumBlockHalf.class);

    public BlockWoodSlab() {
        super(Material.field_151575_d);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176557_b, BlockPlanks.EnumType.OAK)
                .func_177226_a(field_176554_a, EnumBlockHalf.BOTTOM));
        func_149711_c(2.0F);
        func_149672_a(SoundType.field_185848_a);
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176557_b).func_176839_a(); }

    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_176557_b, BlockPlanks.EnumType.func_176837_a(meta & 7))
                .func_177226_a(field_176554_a, (meta & 8) == 0 ? EnumBlockHalf.BOTTOM : EnumBlockHalf.TOP);
    }

    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(field_176557_b).func_176839_a() | (state.func_177229_b(field_176554_a) == EnumBlockHalf.TOP ? 8 : 0);
    }

    /**
     * Every state here carries HALF, while Minecraft's double wooden slab has no half property, so
     * this matches only the single slab.
     */
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176554_a, field_176557_b); }

    /** BlockSlab.EnumBlockHalf */
    public enum EnumBlockHalf implements IStringSerializable {
        /**
         * There is no toString override here, so toString gives TOP or BOTTOM, where Minecraft's
         * enum gives the lower-case name.
         */
        TOP("top"), BOTTOM("bottom");

        private final String name;

        EnumBlockHalf(String name) { this.name = name; }

        public String func_176610_l() { return name; }
    }
}
