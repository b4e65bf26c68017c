// Stand-in for Minecraft 1.12.2's PathPoint: only what this mod uses.
package net.minecraft.pathfinding;

/**
 * Equality here is identity, unlike Minecraft's PathPoint, which compares coordinates.
 */
public class PathPoint {
    public final int field_75839_a;
    public final int field_75837_b;
    public final int field_75838_c;

    public PathPoint(int x, int y, int z) {
        field_75839_a = x;
        field_75837_b = y;
        field_75838_c = z;
    }

    public float func_75829_a(PathPoint o) {
        float dx = o.field_75839_a - field_75839_a, dy = o.field_75837_b - field_75837_b, dz = o.field_75838_c - field_75838_c;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
