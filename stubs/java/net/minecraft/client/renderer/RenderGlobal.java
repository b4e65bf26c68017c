// Stand-in for Minecraft 1.12.2's RenderGlobal: only what this mod uses.
package net.minecraft.client.renderer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.math.BlockPos;

/** No chunk renderers: keeps the pending light updates and counts re-render requests. */
public class RenderGlobal {
    private final Set<BlockPos> field_184387_ae = new HashSet<>();
    /** Stand-in counters: loadRenderers calls and marked ranges. */
    public int reloads, marked;

    public void func_72712_a() {
        reloads++;
    }

    public void func_147585_a(int x1, int y1, int z1, int x2, int y2, int z2) {
        marked++;
    }

    /** Stand-in accessor: the pending light-update set (the field is private as in the game). */
    public Set<BlockPos> lightUpdates() {
        return field_184387_ae;
    }
}
