/*
 * A flat decorative block on BlockWatery. Its box covers the full block width but only 0.0625
 * high, one sixteenth of a block.
 */
package weldelor.block;

import net.minecraft.block.SoundType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Pretty sea creature. Purely cosmetic. */
public class BlockStarfish extends BlockWatery {
    private static final AxisAlignedBB BOX = new AxisAlignedBB(0, 0, 0, 1, 0.0625, 1);

    public BlockStarfish() {
        super("starfish", SoundType.field_185859_l, 0.1f, 0.6f, BOX);
    }

    @Override
    protected boolean supported(World world, BlockPos pos) {
        // Needs a solid upward face directly below. Unlike BlockSeaCrystal, the block above never
        // counts as support.
        return world.func_180495_p(pos.func_177977_b()).isSideSolid(world, pos.func_177977_b(), EnumFacing.UP);
    }
}
