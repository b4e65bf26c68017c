/*
 * A grass-like BlockLT, harvested with a shovel at level 0, that decides plant support by plant
 * type alone. Plains plants are accepted and every other type is refused.
 */
package weldelor.block;

import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.common.IPlantable;

/** Weird-looking grass that sustains plains plants. It emits a little bit of light. */
public class BlockStarGrass extends BlockLT {
    public BlockStarGrass() {
        super(Material.field_151577_b, SoundType.field_185850_c, 0.6f, 3f, "star_grass");
        setHarvestLevel("shovel", 0);
        func_149715_a(0.2f);
    }
    
    @Override
    public boolean canSustainPlant(IBlockState state, IBlockAccess world, BlockPos pos,
            EnumFacing direction, IPlantable plant) {
        // The plant type is queried for the position on the given side of this block, where the
        // plant sits. The state itself plays no part in the answer.
        switch (plant.getPlantType(world, pos.func_177972_a(direction))) {
        case Plains: return true;
        default: return false;
        }
    }
}
