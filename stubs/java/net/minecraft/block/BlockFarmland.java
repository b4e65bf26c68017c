// Stand-in for Minecraft 1.12.2's BlockFarmland: only what this mod uses.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockFarmland extends Block {
    /** MOISTURE */
    public static final PropertyInteger field_176531_a = PropertyInteger.func_177719_a("moisture", 0, 7);
    protected static final AxisAlignedBB field_194405_c = new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 0.9375D, 1.0D);

    protected BlockFarmland() {
        super(Material.field_151578_c);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176531_a, 0));
        func_149675_a(true);
        func_149713_g(255);
    }

    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) { return field_194405_c; }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return face == EnumFacing.DOWN ? BlockFaceShape.SOLID : BlockFaceShape.UNDEFINED;
    }

    /** updateTick: wet near water, dries out (and turns to dirt when bare) otherwise */
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        int m = state.func_177229_b(field_176531_a);
        // Rain is not checked here, unlike Minecraft, where rain at the block above keeps farmland
        // from drying just as nearby water does.
        if (hasWater(world, pos)) {
            if (m < 7) world.func_180501_a(pos, state.func_177226_a(field_176531_a, 7), 2);
        } else if (m > 0) {
            world.func_180501_a(pos, state.func_177226_a(field_176531_a, m - 1), 2);
        } else if (!(world.func_180495_p(pos.func_177984_a()).func_177230_c() instanceof BlockCrops)) {
            world.func_175656_a(pos, Blocks.field_150346_d.func_176223_P());
        }
    }

    private boolean hasWater(World world, BlockPos pos) {
        for (BlockPos p : BlockPos.func_177980_a(pos.func_177982_a(-4, 0, -4), pos.func_177982_a(4, 1, 4)))
            if (world.func_180495_p(p).func_185904_a() == Material.field_151586_h) return true;
        return false;
    }

    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        return Blocks.field_150346_d.func_180660_a(Blocks.field_150346_d.func_176223_P(), rand, fortune);
    }

    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176531_a, meta & 7); }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176531_a); }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176531_a); }
}
