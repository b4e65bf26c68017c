// Stand-in for Minecraft 1.12.2's BlockSandStone: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.IStringSerializable;

/**
 * Unlike the game's sandstone, this stub leaves the map colour to the base block, where the game
 * gives every variant the sand colour.
 */
public class BlockSandStone extends Block {
    /** TYPE */
    public static final PropertyEnum<EnumType> field_176297_a = PropertyEnum.func_177709_a("type", EnumType.class);

    public BlockSandStone() {
        super(Material.field_151576_e);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176297_a, EnumType.DEFAULT));
    }

    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176297_a).func_176675_a(); }

    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176297_a, EnumType.func_176673_a(meta)); }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176297_a).func_176675_a(); }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176297_a); }

    public enum EnumType implements IStringSerializable {
        DEFAULT("sandstone"), CHISELED("chiseled_sandstone"), SMOOTH("smooth_sandstone");

        private final String name;

        EnumType(String name) { this.name = name; }

        /** getMetadata */
        public int func_176675_a() { return ordinal(); }

        /** byMetadata */
        public static EnumType func_176673_a(int meta) { return meta >= 0 && meta < values().length ? values()[meta] : values()[0]; }

        public String func_176610_l() { return name; }

        public String toString() { return name; }
    }
}
