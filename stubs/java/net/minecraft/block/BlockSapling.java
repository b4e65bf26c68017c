// Stand-in for Minecraft 1.12.2's BlockSapling: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;

/** Saplings keep type and stage; they do not grow trees in the stand-in. */
public class BlockSapling extends BlockBush {
    /** TYPE */
    public static final PropertyEnum<BlockPlanks.EnumType> field_176480_a = PropertyEnum.func_177709_a("type", BlockPlanks.EnumType.class);
    /** STAGE */
    public static final PropertyInteger field_176479_b = PropertyInteger.func_177719_a("stage", 0, 1);

    /**
     * Unlike the game's sapling, this stub sets no smaller bounding box and does not implement
     * IGrowable.
     */
    protected BlockSapling() {
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176480_a, BlockPlanks.EnumType.OAK)
                .func_177226_a(field_176479_b, 0));
        func_149711_c(0.0F);
    }

    public int func_180651_a(IBlockState state) { return state.func_177229_b(field_176480_a).func_176839_a(); }

    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_176480_a, BlockPlanks.EnumType.func_176837_a(meta & 7))
                .func_177226_a(field_176479_b, (meta & 8) >> 3);
    }

    public int func_176201_c(IBlockState state) {
        return state.func_177229_b(field_176480_a).func_176839_a() | state.func_177229_b(field_176479_b) << 3;
    }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176480_a, field_176479_b); }
}
