// Stand-in for Minecraft 1.12.2's BlockOldLeaf: only what this mod uses.
package net.minecraft.block;

import com.google.common.base.Predicate;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

/**
 * Unlike the game's old leaves, this stub gives oak leaves no apple drop and jungle leaves no
 * lower sapling chance.
 */
public class BlockOldLeaf extends BlockLeaves {
    /** VARIANT: oak, spruce, birch, jungle */
    public static final PropertyEnum<BlockPlanks.EnumType> field_176239_P = PropertyEnum.func_177708_a("variant",
            BlockPlanks.EnumType.class, new Predicate<BlockPlanks.EnumType>() {
                public boolean apply(BlockPlanks.EnumType t) { return t.func_176839_a() < 4; }
            });

    public BlockOldLeaf() {
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176239_P, BlockPlanks.EnumType.OAK)
                .func_177226_a(field_176236_b, true).func_177226_a(field_176237_a, true));
    }

    public IBlockState func_176203_a(int meta) {
        return withFlags(func_176223_P().func_177226_a(field_176239_P, BlockPlanks.EnumType.func_176837_a(meta & 3)), meta);
    }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176239_P).func_176839_a() | flagMeta(state); }

    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176239_P).func_176839_a(); }

    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, field_176239_P, field_176236_b, field_176237_a);
    }
}
