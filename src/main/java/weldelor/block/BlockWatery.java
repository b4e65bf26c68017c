/*
 * Abstract base for non-solid blocks made of the same material that isWater tests for. They carry
 * a LEVEL property but always store and load it as 0. Placement through func_176196_c needs still
 * liquid at the spot, the subclass's supported check and a wet neighbour from wetAround;
 * canBlockStay repeats the last two checks once the block is in place. When a neighbour change
 * fails canBlockStay, the server puts the liquid block or field_150350_a back; player removal and
 * explosions put the liquid back only if wetAround held beforehand.
 */
package weldelor.block;

import weldelor.WeldeLor;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Base for plants that live inside water blocks. They stay only while supported and next to water,
 * and leave water behind when they are removed. Non-solid, with no collision box.
 */
public abstract class BlockWatery extends Block {

	/** Shares the level property of liquids. */
	public static final PropertyInteger LEVEL = BlockLiquid.field_176367_b;

	/**
	 * Returned by func_185496_a for every state and position, while func_180646_a returns
	 * field_185506_k instead.
	 */
	protected final AxisAlignedBB box;

	protected BlockWatery(String id, SoundType sound, float hardness, float light, AxisAlignedBB box) {
		super(Material.field_151586_h);
		this.box = box;
		func_180632_j(field_176227_L.func_177621_b().func_177226_a(LEVEL, 0));
		func_149672_a(sound);
		func_149711_c(hardness);
		func_149715_a(light);
		func_149713_g(3);
		setRegistryName("weldelor", id);
		func_149663_c("weldelor." + id);
		func_149647_a(WeldeLor.TAB);
	}

	@Override
	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this, LEVEL);
	}

	@Override
	public int func_176201_c(IBlockState state) {
		// Writes no metadata, and func_176203_a ignores its argument, so a reloaded block always
		// comes back with LEVEL 0 as set in the constructor.
		return 0;
	}

	@Override
	public IBlockState func_176203_a(int meta) {
		return func_176223_P();
	}

	@Override
	public boolean func_149662_c(IBlockState state) {
		return false;
	}

	@Override
	public boolean func_149686_d(IBlockState state) {
		return false;
	}

	@Override
	public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess world, BlockPos pos) {
		return box;
	}

	@Override
	public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) {
		return field_185506_k;
	}

	@Override
	public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing facing) {
		return BlockFaceShape.UNDEFINED;
	}

	@Override
	public boolean func_176205_b(IBlockAccess world, BlockPos pos) {
		return true;
	}

	@Override
	public boolean func_176200_f(IBlockAccess world, BlockPos pos) {
		return false;
	}

	@Override
	public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) {
		return true;
	}

	@Override
	public Boolean isEntityInsideMaterial(IBlockAccess world, BlockPos pos, IBlockState state, Entity entity,
	                                      double height, Material material, boolean eyes) {
		// Answers true only when asked about this block's own material; any other material gets
		// null rather than false.
		return material == Material.field_151586_h ? true : null;
	}

	@SideOnly(Side.CLIENT)
	@Override
	public BlockRenderLayer func_180664_k() {
		return BlockRenderLayer.CUTOUT;
	}

	/** Whether the ground at this spot can hold the plant. */
	protected abstract boolean supported(World world, BlockPos pos);

	public static boolean isWater(IBlockState state) {
		// Compares by material, so any block on that material counts, including other subclasses
		// of this class.
		return state.func_185904_a() == Material.field_151586_h;
	}

	public static boolean isStillWater(IBlockState state) {
		Block block = state.func_177230_c();
		// Only the two named liquid blocks qualify, and only at level 0; a flowing one at level 3
		// fails.
		return (block == Blocks.field_150355_j || block == Blocks.field_150358_i)
				&& state.func_177229_b(BlockLiquid.field_176367_b) == 0;
	}

	/** True when the block above or any horizontal neighbour is water. */
	public static boolean wetAround(World world, BlockPos pos) {
		// The block below is never checked, only the one above and the four horizontal sides, so
		// water only underneath counts as dry.
		if (isWater(world.func_180495_p(pos.func_177984_a()))) return true;
		for (EnumFacing side : EnumFacing.Plane.HORIZONTAL) {
			if (isWater(world.func_180495_p(pos.func_177972_a(side)))) return true;
		}
		return false;
	}

	@Override
	public boolean func_176196_c(World world, BlockPos pos) {
		// The spot itself must hold still liquid while wetAround looks at its neighbours; a still
		// source walled in on top and all four sides is rejected.
		return isStillWater(world.func_180495_p(pos)) && supported(world, pos) && wetAround(world, pos);
	}

	public boolean canBlockStay(World world, BlockPos pos) {
		// Leaves out the still-liquid check of func_176196_c, since after placement the spot holds
		// this block rather than liquid.
		return supported(world, pos) && wetAround(world, pos);
	}

	@Override
	public void func_189540_a(IBlockState state, World world, BlockPos pos, Block from, BlockPos fromPos) {
		// Only the server reacts, calling func_176226_b with the current state before the spot is
		// overwritten.
		if (!world.field_72995_K && !canBlockStay(world, pos)) {
			func_176226_b(world, pos, state, 0);
			world.func_180501_a(pos, wetAround(world, pos)
					? Blocks.field_150355_j.func_176223_P() : Blocks.field_150350_a.func_176223_P(), 3);
		}
	}

	@Override
	public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean harvest) {
		// Wetness is captured before the super call; water is placed only if that call reports
		// success, the neighbours were wet, and this is the server.
		boolean wet = wetAround(world, pos);
		boolean removed = super.removedByPlayer(state, world, pos, player, harvest);
		if (removed && wet && !world.field_72995_K) {
			world.func_180501_a(pos, Blocks.field_150355_j.func_176223_P(), 3);
		}
		return removed;
	}

	@Override
	public void onBlockExploded(World world, BlockPos pos, Explosion explosion) {
		// Sample before the super call, which replaces the block with air.
		boolean wet = wetAround(world, pos);
		super.onBlockExploded(world, pos, explosion);
		// With no wet neighbour nothing is placed, so the spot keeps whatever the super call left.
		if (wet && !world.field_72995_K) {
			world.func_180501_a(pos, Blocks.field_150355_j.func_176223_P(), 3);
		}
	}
}
