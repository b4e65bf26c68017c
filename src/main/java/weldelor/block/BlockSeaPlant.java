/*
 * Defines a plant block that counts as supported only on another BlockSeaPlant or on a block
 * reporting a solid UP face. Instances built with bubbles also emit occasional particles on the
 * client.
 */
package weldelor.block;

import java.util.Random;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** A sea plant that stands on solid ground or on another sea plant. */
public class BlockSeaPlant extends BlockWatery {
    /**
     * Spans 0.15 to 0.85 on x and z, so the plant is 0.7 wide, centred, and full height.
     */
    private static final AxisAlignedBB BOX = new AxisAlignedBB(0.15, 0.0, 0.15, 0.85, 1, 0.85);
    /**
     * Fixed at construction; when false, the client tick returns before drawing any random number.
     */
    private final boolean bubbles;
    public BlockSeaPlant(String name, float light, boolean bubbles) {
        super(name, SoundType.field_185850_c, 0, light, BOX);
        this.bubbles = bubbles;
    }
    
    @Override
    protected boolean supported(World world, BlockPos pos) {
        IBlockState sup = world.func_180495_p(pos.func_177977_b());
        // Accepting any BlockSeaPlant, subclasses included, lets plants stack into columns.
        return (sup.func_177230_c() instanceof BlockSeaPlant)
                || sup.isSideSolid(world, pos.func_177977_b(), EnumFacing.UP);
    }
    
    @SideOnly(Side.CLIENT)
    @Override
    public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
        if (!bubbles) return;
        // Returns on five of six values, so roughly one call in six spawns a particle.
        if (rand.nextInt(6) != 0) return;
        // Offsets 0.3 plus up to 0.4 keep x and z within 0.3 to 0.7 of the block, at height 0.8,
        // with a y speed of 0.05.
        world.func_175688_a(world.func_180495_p(pos.func_177984_a()).func_185904_a() == Material.field_151586_h
                ? EnumParticleTypes.WATER_BUBBLE : EnumParticleTypes.SPELL_WITCH,
                pos.func_177958_n() + 0.3 + rand.nextDouble() * 0.4,
                pos.func_177956_o() + 0.8,
                pos.func_177952_p() + 0.3 + rand.nextDouble() * 0.4,
                0, 0.05, 0);
    }
}
