// Stand-in for Minecraft 1.12.2's BlockNewLog: only what this mod uses.
package net.minecraft.block;

import com.google.common.base.Predicate;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

public class BlockNewLog extends BlockLog {
    /** VARIANT: acacia, dark oak */
    public static final PropertyEnum<BlockPlanks.EnumType> field_176300_b = PropertyEnum.func_177708_a("variant",
            BlockPlanks.EnumType.class, new Predicate<BlockPlanks.EnumType>() {
                public boolean apply(BlockPlanks.EnumType t) { return t.func_176839_a() >= 4; }
            });

    public BlockNewLog() {
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176300_b, BlockPlanks.EnumType.ACACIA)
                .func_177226_a(field_176299_a, EnumAxis.Y));
    }

    public IBlockState func_176203_a(int meta) {
        // Low bits 2 and 3 fall back to acacia here, while Minecraft passes (meta & 3) + 4
        // unchanged to byMetadata, which gives oak for 6 and 7; oak is outside this property's
        // values, so the state lookup fails.
        return func_176223_P().func_177226_a(field_176300_b, BlockPlanks.EnumType.func_176837_a((meta & 3) + 4 > 5 ? 4 : (meta & 3) + 4))
                .func_177226_a(field_176299_a, axisOf(meta));
    }

    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(field_176300_b).func_176839_a() - 4 | axisMeta(state.func_177229_b(field_176299_a));
    }

    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176300_b).func_176839_a() - 4; }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176300_b, field_176299_a); }
}
