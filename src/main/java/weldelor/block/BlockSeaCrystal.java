/*
 * A crystal coral block built on BlockWatery that supplies its own supported() rule. It has a
 * 0.7-wide, 0.85-tall box and shows occasional rising bubbles on the client. The constructor
 * passes the name, sound, 0.4, 1 and the box to BlockWatery, then calls func_149752_b with 1.5
 * itself.
 */
package weldelor.block;

import java.util.Random;

import net.minecraft.block.SoundType;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** A small cluster of crystalline coral that gives off bubbles. */
public class BlockSeaCrystal extends BlockWatery {
    private static final AxisAlignedBB BOX = new AxisAlignedBB(0.15, 0.0, 0.15, 0.85, 0.85, 0.85);

    public BlockSeaCrystal() {
        super("crystal_coral", SoundType.field_185853_f, 0.4f, 1, BOX);
        func_149752_b(1.5f);
    }

    @Override
    protected boolean supported(World world, BlockPos pos) {
        // Counts as supported by a solid upward face directly below, or by a block above whose
        // material returns true from func_76230_c. Either neighbour alone is enough.
        return world.func_180495_p(pos.func_177977_b()).isSideSolid(world, pos.func_177977_b(), EnumFacing.UP)
                || world.func_180495_p(pos.func_177984_a()).func_185904_a().func_76230_c();
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
        // On one call in five, spawns a WATER_BUBBLE at x and z in [0.2, 0.8) and y in [0.3, 0.9).
        // It rises at 0.04 with no sideways speed.
        if (rand.nextInt(5) != 0) return;
        world.func_175688_a(EnumParticleTypes.WATER_BUBBLE,
                pos.func_177958_n() + 0.2 + rand.nextDouble() * 0.6,
                pos.func_177956_o() + 0.3 + rand.nextDouble() * 0.6,
                pos.func_177952_p() + 0.2 + rand.nextDouble() * 0.6,
                0, 0.04, 0);
    }
}
