// Stand-in for Minecraft 1.12.2's BlockAir: only what this mod uses.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockAir extends Block {
    protected BlockAir() { super(Material.field_151579_a); }

    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) { return field_185506_k; }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) { return false; }

    public boolean func_176200_f(IBlockAccess world, BlockPos pos) { return true; }

    public int func_149745_a(Random random) { return 0; }

    public void func_180653_a(World world, BlockPos pos, IBlockState state, float chance, int fortune) {}

    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.UNDEFINED;
    }
}
