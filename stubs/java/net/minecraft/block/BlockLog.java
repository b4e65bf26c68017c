// Stand-in for Minecraft 1.12.2's BlockLog: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.util.IStringSerializable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

/**
 * Unlike the game's log, breaking one does not set nearby leaves to check decay, and placing one
 * ignores the clicked face's axis.
 */
public abstract class BlockLog extends Block {
    /** LOG_AXIS */
    public static final PropertyEnum<EnumAxis> field_176299_a = PropertyEnum.func_177709_a("axis", EnumAxis.class);

    public BlockLog() {
        super(Material.field_151575_d);
        func_149711_c(2.0F);
        func_149672_a(SoundType.field_185848_a);
    }

    public boolean isWood(IBlockAccess world, BlockPos pos) { return true; }

    /** axis from the meta's bits 2-3 */
    static EnumAxis axisOf(int meta) {
        switch (meta & 12) {
            case 0: return EnumAxis.Y;
            case 4: return EnumAxis.X;
            case 8: return EnumAxis.Z;
            default: return EnumAxis.NONE;
        }
    }

    static int axisMeta(EnumAxis a) {
        switch (a) {
            case X: return 4;
            case Z: return 8;
            case NONE: return 12;
            default: return 0;
        }
    }

    public enum EnumAxis implements IStringSerializable {
        X("x"), Y("y"), Z("z"), NONE("none");

        private final String name;

        EnumAxis(String name) { this.name = name; }

        public String func_176610_l() { return name; }

        public String toString() { return name; }
    }
}
