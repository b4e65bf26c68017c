// Stand-in for Minecraft 1.12.2's Path: only what this mod uses.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.Vec3d;

/** A list of points walked in order; the stand-in's navigators make straight paths. */
public class Path {
    private final PathPoint[] points;
    private int currentPathIndex;

    public Path(PathPoint[] points) {
        this.points = points;
    }

    public void func_75875_a() { ++currentPathIndex; }

    public boolean func_75879_b() { return currentPathIndex >= points.length; }

    public PathPoint func_75870_c() { return points.length > 0 ? points[points.length - 1] : null; }

    public PathPoint func_75877_a(int i) { return points[i]; }

    public int func_75874_d() { return points.length; }

    public int func_75873_e() { return currentPathIndex; }

    public void func_75872_c(int i) { currentPathIndex = i; }

    public Vec3d func_75881_a(Entity e, int i) {
        PathPoint p = points[i];
        double half = (int) (e.field_70130_N + 1.0F) * 0.5D;
        return new Vec3d(p.field_75839_a + half, p.field_75837_b, p.field_75838_c + half);
    }

    public Vec3d func_75878_a(Entity e) { return func_75881_a(e, currentPathIndex); }
}
