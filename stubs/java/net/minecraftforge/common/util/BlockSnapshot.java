// Stand-in for Forge 14.23's BlockSnapshot: only what this mod uses.
package net.minecraftforge.common.util;

import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockSnapshot {
    private final World world;
    private final BlockPos pos;
    private final IBlockState replacedBlock;

    /**
     * This stub records no tile entity NBT, unlike the Forge constructor, which saves it here.
     */
    public BlockSnapshot(World world, BlockPos pos, IBlockState state) {
        this.world = world;
        this.pos = pos.func_185334_h();
        this.replacedBlock = state;
    }

    public World getWorld() {
        return world;
    }

    public BlockPos getPos() {
        return pos;
    }

    public IBlockState getReplacedBlock() {
        return replacedBlock;
    }

    public IBlockState getCurrentBlock() {
        return world.func_180495_p(pos);
    }
}
