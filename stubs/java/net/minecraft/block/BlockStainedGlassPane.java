// Stand-in for Minecraft 1.12.2's BlockStainedGlassPane: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.EnumDyeColor;

/**
 * Minecraft's class extends BlockPane and also carries the four side-connection properties, while
 * this stub extends Block and has the color property alone.
 */
public class BlockStainedGlassPane extends Block {
    /** COLOR */
    public static final PropertyEnum<EnumDyeColor> field_176245_a = PropertyEnum.func_177709_a("color", EnumDyeColor.class);

    public BlockStainedGlassPane() {
        super(Material.field_151592_s);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176245_a, EnumDyeColor.WHITE));
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public int func_149745_a(java.util.Random random) { return 0; }

    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176245_a).func_176765_a(); }

    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176245_a, EnumDyeColor.func_176764_b(meta)); }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176245_a).func_176765_a(); }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176245_a); }
}
