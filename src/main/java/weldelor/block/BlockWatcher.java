package weldelor.block;

import java.util.Random;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Eye of the watcher: a glowing stone block that now and then sends a bubble up from its top face.
 */
public class BlockWatcher extends BlockLT {

	public BlockWatcher() {
		super(Material.field_151576_e, SoundType.field_185859_l, 1.2F, 6.0F, "watcher_eye");
		func_149715_a(0.7F);
	}

	@SideOnly(Side.CLIENT)
	@Override
	public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
		if (rand.nextInt(8) == 0) {
			world.func_175688_a(EnumParticleTypes.WATER_BUBBLE,
					pos.func_177958_n() + rand.nextDouble(), pos.func_177956_o() + 1.05D,
					pos.func_177952_p() + rand.nextDouble(),
					0.0D, 0.04D, 0.0D);
		}
	}

}
