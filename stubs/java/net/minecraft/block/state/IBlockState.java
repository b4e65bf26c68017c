// Stand-in for Minecraft 1.12.2's IBlockState (with IBlockProperties folded in): only what this mod uses.
package net.minecraft.block.state;

import java.util.Collection;

import com.google.common.collect.ImmutableMap;
import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public interface IBlockState {
    /** getPropertyKeys */
    Collection<IProperty<?>> func_177227_a();

    /** getValue */
    <T extends Comparable<T>> T func_177229_b(IProperty<T> property);

    /** withProperty */
    <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value);

    /** cycleProperty */
    <T extends Comparable<T>> IBlockState func_177231_a(IProperty<T> property);

    /** getProperties */
    ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b();

    /** getBlock */
    Block func_177230_c();

    // ---- IBlockProperties: each asks the block with this state ----

    /** getMaterial */
    Material func_185904_a();

    /** isFullBlock */
    boolean func_185913_b();

    /** getLightOpacity */
    int func_185891_c();

    /** getLightValue */
    int func_185906_d();

    /** Forge getLightOpacity(world, pos) */
    int getLightOpacity(IBlockAccess world, BlockPos pos);

    /** Forge getLightValue(world, pos) */
    int getLightValue(IBlockAccess world, BlockPos pos);

    /** isOpaqueCube */
    boolean func_185914_p();

    /** isFullCube */
    boolean func_185917_h();

    /** isBlockNormalCube */
    boolean func_185898_k();

    /** getWeakPower */
    int func_185911_a(IBlockAccess world, BlockPos pos, EnumFacing side);

    /** getStrongPower */
    int func_185893_b(IBlockAccess world, BlockPos pos, EnumFacing side);

    /** canProvidePower */
    boolean func_185897_m();

    /** isNormalCube */
    boolean func_185915_l();

    /** getMobilityFlag */
    EnumPushReaction func_185905_o();

    /** getBlockHardness */
    float func_185887_b(World world, BlockPos pos);

    /** getActualState */
    IBlockState func_185899_b(IBlockAccess world, BlockPos pos);

    /** getCollisionBoundingBox */
    AxisAlignedBB func_185890_d(IBlockAccess world, BlockPos pos);

    /** getBoundingBox */
    AxisAlignedBB func_185900_c(IBlockAccess world, BlockPos pos);

    /** getBlockFaceShape */
    BlockFaceShape func_193401_d(IBlockAccess world, BlockPos pos, EnumFacing facing);

    /** Forge isSideSolid */
    boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side);

    /** neighborChanged */
    void func_189546_a(World world, BlockPos pos, Block from, BlockPos fromPos);
}
