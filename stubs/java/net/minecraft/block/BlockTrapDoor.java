// Stand-in for Minecraft 1.12.2's BlockTrapDoor: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/**
 * Unlike the game's trapdoor, this stub keeps the base block's box whatever its facing, half or
 * open state, does not open on use or on a redstone signal, and does not rotate or mirror its
 * facing.
 */
public class BlockTrapDoor extends Block {
    /** FACING */
    public static final PropertyDirection field_176284_a = BlockHorizontal.field_185512_D;
    /** OPEN */
    public static final PropertyBool field_176283_b = PropertyBool.func_177716_a("open");
    /** HALF */
    public static final PropertyEnum<DoorHalf> field_176285_M = PropertyEnum.func_177709_a("half", DoorHalf.class);

    protected BlockTrapDoor(Material material) {
        super(material);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176284_a, EnumFacing.NORTH)
                .func_177226_a(field_176283_b, false).func_177226_a(field_176285_M, DoorHalf.BOTTOM));
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public boolean func_176205_b(IBlockAccess world, BlockPos pos) {
        return !world.func_180495_p(pos).func_177229_b(field_176283_b);
    }

    private static final EnumFacing[] BY_META = {EnumFacing.NORTH, EnumFacing.SOUTH, EnumFacing.WEST, EnumFacing.EAST};

    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_176284_a, BY_META[meta & 3]).func_177226_a(field_176283_b, (meta & 4) != 0)
                .func_177226_a(field_176285_M, (meta & 8) == 0 ? DoorHalf.BOTTOM : DoorHalf.TOP);
    }

    public int func_176201_c(IBlockState state) {
        int m = java.util.Arrays.asList(BY_META).indexOf(state.func_177229_b(field_176284_a));
        if (state.func_177229_b(field_176283_b)) m |= 4;
        if (state.func_177229_b(field_176285_M) == DoorHalf.TOP) m |= 8;
        return m;
    }

    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, field_176284_a, field_176283_b, field_176285_M);
    }

    public enum DoorHalf implements IStringSerializable {
        TOP("top"), BOTTOM("bottom");

        private final String name;

        DoorHalf(String name) { this.name = name; }

        public String func_176610_l() { return name; }

        public String toString() { return name; }
    }
}
