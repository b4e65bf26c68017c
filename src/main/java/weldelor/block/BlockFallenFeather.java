/*
 * A small plant-like block built on BlockBush. The constructor sets its sound, zero hardness, a
 * 0.5 value for func_149715_a, its registry and translation names, and the mod's tab.
 * func_185514_i limits what it may stand on to three blocks. The client-only display method
 * occasionally emits one END_ROD spark.
 */
package weldelor.block;

import java.util.Random;

import weldelor.WeldeLor;
import weldelor.ModContent;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** A fallen feather. It gives off some light and the occasional sparkle. */
public class BlockFallenFeather extends BlockBush {
    public BlockFallenFeather() {
        super(Material.field_151585_k);
        func_149672_a(SoundType.field_185854_g);
        func_149711_c(0);
        func_149715_a(0.5f);
        setRegistryName("weldelor", "fallen_feather");
        func_149663_c("weldelor.fallen_feather");
        func_149647_a(WeldeLor.TAB);
    }

    @Override
    protected boolean func_185514_i(IBlockState state) {
        // Only the block type is compared, so every state of ModContent.STAR_GRASS and of the two
        // vanilla blocks is accepted, whatever its properties.
        Block b = state.func_177230_c();
        return b == ModContent.STAR_GRASS || b == Blocks.field_150349_c || b == Blocks.field_150346_d;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
        // One call in ten goes on, when nextInt(10) gives 0. The rest return at once.
        if (rand.nextInt(10) != 0) return;
        // The spark starts at the horizontal centre, 0.7 above the base, and rises at 0.02. Its
        // sideways speeds lie in [-0.01, 0.01); for example, nextDouble 0.9 gives (0.9 - 0.5) *
        // 0.02 = 0.008.
        world.func_175688_a(EnumParticleTypes.END_ROD,
                pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.7, pos.func_177952_p() + 0.5,
                (rand.nextDouble() - 0.5) * 0.02, 0.02, (rand.nextDouble() - 0.5) * 0.02);
    }
}
