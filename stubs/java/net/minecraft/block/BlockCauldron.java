// Stand-in for Minecraft 1.12.2's BlockCauldron: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public class BlockCauldron extends Block {
    /** LEVEL */
    public static final PropertyInteger field_176591_a = PropertyInteger.func_177719_a("level", 0, 3);

    public BlockCauldron() {
        super(Material.field_151573_f);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176591_a, 0));
        func_149711_c(2.0F);
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    /**
     * Meta is masked here, so 5 gives level 1; Minecraft passes it unmasked, and a meta above 3
     * throws.
     */
    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176591_a, meta & 3); }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176591_a); }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176591_a); }
}
