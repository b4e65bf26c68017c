// Stand-in for Minecraft 1.12.2's BlockLiquid: only what this mod uses.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/** Still or flowing liquid: keeps its level; it does not spread in the stand-in. */
public class BlockLiquid extends Block {
    /** LEVEL */
    public static final PropertyInteger field_176367_b = PropertyInteger.func_177719_a("level", 0, 15);

    /**
     * The game sets hardness and opacity per liquid when it registers them; here every liquid,
     * lava included, gets both from this constructor.
     */
    protected BlockLiquid(Material material) {
        super(material);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176367_b, 0));
        func_149675_a(true);
        func_149711_c(100.0F);
        func_149713_g(3);
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return field_185506_k; }

    public boolean func_176205_b(IBlockAccess world, BlockPos pos) { return field_149764_J != Material.field_151587_i; }

    public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) {
        return hitIfLiquid && state.func_177229_b(field_176367_b) == 0;
    }

    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.UNDEFINED;
    }

    public BlockRenderLayer func_180664_k() {
        return field_149764_J == Material.field_151586_h ? BlockRenderLayer.TRANSLUCENT : BlockRenderLayer.SOLID;
    }

    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Items.field_190931_a; }

    public int func_149745_a(Random random) { return 0; }

    /**
     * Meta is masked to 0..15 here, where the game passes it straight to the level property.
     */
    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176367_b, meta & 15); }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176367_b); }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176367_b); }
}
