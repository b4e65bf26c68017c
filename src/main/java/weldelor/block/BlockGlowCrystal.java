/*
 * A crystal cluster built on BlockLT with 0.4 hardness, 1.5 resistance and a box smaller than a
 * full block. The overrides return fixed answers for every state: false for both cube checks, an
 * undefined face shape on every side, and the cutout render layer. The client-side display method
 * sometimes spawns SPELL_WITCH particles within the cluster's footprint.
 */
package weldelor.block;

import java.util.Random;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** A cluster of glowing crystal. */
public class BlockGlowCrystal extends BlockLT {
    /**
     * Spans 0.15 to 0.85 on both horizontal axes and 0 to 0.85 upward, so the box is 0.7 wide,
     * 0.85 tall and rests on the block floor.
     */
    private static final AxisAlignedBB BOX = new AxisAlignedBB(0.15, 0.0, 0.15, 0.85, 0.85, 0.85);

    public BlockGlowCrystal() {
        super(Material.field_151592_s, SoundType.field_185853_f, 0.4f, 1.5f, "glow_crystal");
        func_149715_a(1);
        func_149713_g(0);
    }

    @Override
    public boolean func_149686_d(IBlockState state) {
        return false;
    }

    @Override
    public boolean func_149662_c(IBlockState state) {
        return false;
    }

    @Override
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
        return BOX;
    }

    @Override
    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        // Every face reports UNDEFINED, whatever the side or the neighbouring world asks.
        return BlockFaceShape.UNDEFINED;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public BlockRenderLayer func_180664_k() {
        return BlockRenderLayer.CUTOUT;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
        // Runs on one call in four. The particle appears at x and z in [0.2, 0.8) and y in [0.3,
        // 0.9) of the block, rising at 0.02 with no sideways speed.
        if (rand.nextInt(4) != 0) return;
        world.func_175688_a(EnumParticleTypes.SPELL_WITCH,
                pos.func_177958_n() + 0.2 + rand.nextDouble() * 0.6,
                pos.func_177956_o() + 0.3 + rand.nextDouble() * 0.6,
                pos.func_177952_p() + 0.2 + rand.nextDouble() * 0.6,
                0, 0.02, 0);
    }
}
