// Stand-in for Minecraft 1.12.2's ExtendedBlockStorage: only what this mod uses.
package net.minecraft.world.chunk.storage;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;

/** One 16x16x16 section of a chunk. */
public class ExtendedBlockStorage {
    private final int yBase;
    private final IBlockState[] states = new IBlockState[4096];
    private int count;

    /**
     * storeSkylight is ignored here; Minecraft allocates a sky light array when it is true.
     */
    public ExtendedBlockStorage(int y, boolean storeSkylight) { this.yBase = y; }

    private static int index(int x, int y, int z) { return y << 8 | z << 4 | x; }

    public IBlockState func_177485_a(int x, int y, int z) {
        IBlockState s = states[index(x, y, z)];
        return s == null ? Blocks.field_150350_a.func_176223_P() : s;
    }

    public void func_177484_a(int x, int y, int z, IBlockState state) {
        int i = index(x, y, z);
        boolean wasAir = states[i] == null;
        boolean isAir = state == null || state.func_177230_c() == Blocks.field_150350_a;
        states[i] = isAir ? null : state;
        if (wasAir && !isAir) count++;
        else if (!wasAir && isAir) count--;
    }

    public boolean func_76663_a() { return count == 0; }

    public int func_76662_d() { return yBase; }
}
