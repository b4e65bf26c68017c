// Stand-in for Minecraft 1.12.2's BlockLeaves: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/** Leaves keep their two flags; they do not decay in the stand-in. */
public abstract class BlockLeaves extends Block {
    /** DECAYABLE */
    public static final PropertyBool field_176237_a = PropertyBool.func_177716_a("decayable");
    /** CHECK_DECAY */
    public static final PropertyBool field_176236_b = PropertyBool.func_177716_a("check_decay");

    public BlockLeaves() {
        super(Material.field_151584_j);
        func_149711_c(0.2F);
        func_149713_g(1);
        func_149672_a(SoundType.field_185850_c);
    }

    /**
     * Always false here; Minecraft returns true when fancy leaves are off.
     */
    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean isLeaves(IBlockState state, IBlockAccess world, BlockPos pos) { return true; }

    /** flag bits of the meta: 4 = not decayable, 8 = check decay */
    protected static int flagMeta(IBlockState state) {
        return (state.func_177229_b(field_176237_a) ? 0 : 4) | (state.func_177229_b(field_176236_b) ? 8 : 0);
    }

    protected static IBlockState withFlags(IBlockState state, int meta) {
        return state.func_177226_a(field_176237_a, (meta & 4) == 0).func_177226_a(field_176236_b, (meta & 8) > 0);
    }
}
