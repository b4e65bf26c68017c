// Stand-in for Minecraft 1.12.2's BlockDirt: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.IStringSerializable;

public class BlockDirt extends Block {
    /** VARIANT */
    public static final PropertyEnum<DirtType> field_176386_a = PropertyEnum.func_177709_a("variant", DirtType.class);

    public BlockDirt() {
        super(Material.field_151578_c);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176386_a, DirtType.DIRT));
    }

    /**
     * Podzol here drops as podzol, with damage 2, whereas the game drops plain dirt. The game's
     * snowy property is also absent.
     */
    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176386_a).func_176925_a(); }

    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176386_a, DirtType.func_176924_a(meta)); }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176386_a).func_176925_a(); }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176386_a); }

    public enum DirtType implements IStringSerializable {
        DIRT("dirt"), COARSE_DIRT("coarse_dirt"), PODZOL("podzol");

        private final String name;

        DirtType(String name) { this.name = name; }

        /** getMetadata */
        public int func_176925_a() { return ordinal(); }

        /** byMetadata */
        public static DirtType func_176924_a(int meta) { return meta >= 0 && meta < values().length ? values()[meta] : values()[0]; }

        public String func_176610_l() { return name; }

        public String toString() { return name; }
    }
}
