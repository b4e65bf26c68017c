// Stand-in for Minecraft 1.12.2's AxisAlignedBB: only what this mod uses.
package net.minecraft.util.math;

import net.minecraft.util.EnumFacing;

public class AxisAlignedBB {
    public final double field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f;

    public AxisAlignedBB(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_72340_a = Math.min(x1, x2);
        field_72338_b = Math.min(y1, y2);
        field_72339_c = Math.min(z1, z2);
        field_72336_d = Math.max(x1, x2);
        field_72337_e = Math.max(y1, y2);
        field_72334_f = Math.max(z1, z2);
    }

    public AxisAlignedBB(BlockPos p) {
        this(p.func_177958_n(), p.func_177956_o(), p.func_177952_p(),
                p.func_177958_n() + 1, p.func_177956_o() + 1, p.func_177952_p() + 1);
    }

    public AxisAlignedBB(BlockPos a, BlockPos b) {
        this(a.func_177958_n(), a.func_177956_o(), a.func_177952_p(), b.func_177958_n(), b.func_177956_o(), b.func_177952_p());
    }

    public AxisAlignedBB(Vec3d a, Vec3d b) {
        this(a.field_72450_a, a.field_72448_b, a.field_72449_c, b.field_72450_a, b.field_72448_b, b.field_72449_c);
    }

    // expand: stretch the box in the direction of the signs of x, y, z
    public AxisAlignedBB func_72321_a(double x, double y, double z) {
        double x1 = field_72340_a, y1 = field_72338_b, z1 = field_72339_c, x2 = field_72336_d, y2 = field_72337_e, z2 = field_72334_f;
        if (x < 0) x1 += x; else x2 += x;
        if (y < 0) y1 += y; else y2 += y;
        if (z < 0) z1 += z; else z2 += z;
        return new AxisAlignedBB(x1, y1, z1, x2, y2, z2);
    }

    // grow: each side moves out by x, y, z
    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a - x, field_72338_b - y, field_72339_c - z,
                field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public AxisAlignedBB func_186662_g(double d) { return func_72314_b(d, d, d); }

    public AxisAlignedBB func_72317_d(double x, double y, double z) {
        return new AxisAlignedBB(field_72340_a + x, field_72338_b + y, field_72339_c + z,
                field_72336_d + x, field_72337_e + y, field_72334_f + z);
    }

    public AxisAlignedBB func_186670_a(BlockPos p) { return func_72317_d(p.func_177958_n(), p.func_177956_o(), p.func_177952_p()); }

    public boolean func_72326_a(AxisAlignedBB o) {
        return field_72340_a < o.field_72336_d && field_72336_d > o.field_72340_a && field_72338_b < o.field_72337_e
                && field_72337_e > o.field_72338_b && field_72339_c < o.field_72334_f && field_72334_f > o.field_72339_c;
    }

    public boolean func_72318_a(Vec3d v) {
        return v.field_72450_a > field_72340_a && v.field_72450_a < field_72336_d && v.field_72448_b > field_72338_b
                && v.field_72448_b < field_72337_e && v.field_72449_c > field_72339_c && v.field_72449_c < field_72334_f;
    }

    public double func_72320_b() {
        return ((field_72336_d - field_72340_a) + (field_72337_e - field_72338_b) + (field_72334_f - field_72339_c)) / 3.0D;
    }

    public Vec3d func_189972_c() {
        return new Vec3d((field_72340_a + field_72336_d) / 2, (field_72338_b + field_72337_e) / 2, (field_72339_c + field_72334_f) / 2);
    }

    // how far the moving box `o` may go along x (y, z) before it runs into this box
    public double func_72316_a(AxisAlignedBB o, double offset) {
        if (o.field_72337_e <= field_72338_b || o.field_72338_b >= field_72337_e
                || o.field_72334_f <= field_72339_c || o.field_72339_c >= field_72334_f) return offset;
        return clip(offset, o.field_72340_a, o.field_72336_d, field_72340_a, field_72336_d);
    }

    public double func_72323_b(AxisAlignedBB o, double offset) {
        if (o.field_72336_d <= field_72340_a || o.field_72340_a >= field_72336_d
                || o.field_72334_f <= field_72339_c || o.field_72339_c >= field_72334_f) return offset;
        return clip(offset, o.field_72338_b, o.field_72337_e, field_72338_b, field_72337_e);
    }

    public double func_72322_c(AxisAlignedBB o, double offset) {
        if (o.field_72336_d <= field_72340_a || o.field_72340_a >= field_72336_d
                || o.field_72337_e <= field_72338_b || o.field_72338_b >= field_72337_e) return offset;
        return clip(offset, o.field_72339_c, o.field_72334_f, field_72339_c, field_72334_f);
    }

    private static double clip(double offset, double moverMin, double moverMax, double min, double max) {
        if (offset > 0.0D && moverMax <= min) return Math.min(offset, min - moverMax);
        if (offset < 0.0D && moverMin >= max) return Math.max(offset, max - moverMin);
        return offset;
    }

    // where the segment a -> b first meets the box surface, and on which face; null if it misses
    public RayTraceResult func_72327_a(Vec3d a, Vec3d b) {
        double[] s = {a.field_72450_a, a.field_72448_b, a.field_72449_c}, e = {b.field_72450_a, b.field_72448_b, b.field_72449_c};
        double[] lo = {field_72340_a, field_72338_b, field_72339_c}, hi = {field_72336_d, field_72337_e, field_72334_f};
        Vec3d best = null;
        EnumFacing side = null;
        for (EnumFacing f : EnumFacing.values()) {
            int ax = f.func_176740_k().ordinal();
            boolean positive = f.func_82601_c() + f.func_96559_d() + f.func_82599_e() > 0;
            double d = e[ax] - s[ax];
            if (d * d < 1.0E-7D) continue;
            double t = ((positive ? hi[ax] : lo[ax]) - s[ax]) / d;
            if (t < 0.0D || t > 1.0D) continue;
            double[] p = {s[0] + (e[0] - s[0]) * t, s[1] + (e[1] - s[1]) * t, s[2] + (e[2] - s[2]) * t};
            boolean inside = true;
            for (int k = 0; k < 3; k++) if (k != ax && (p[k] < lo[k] || p[k] > hi[k])) inside = false;
            if (!inside) continue;
            Vec3d v = new Vec3d(p[0], p[1], p[2]);
            if (best == null || a.func_72436_e(v) < a.func_72436_e(best)) {
                best = v;
                side = f;
            }
        }
        return best == null ? null : new RayTraceResult(best, side);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AxisAlignedBB)) return false;
        AxisAlignedBB b = (AxisAlignedBB) o;
        // Compares with ==, so 0.0 equals -0.0 and NaN equals nothing, where the game uses
        // Double.compare for each bound.
        return b.field_72340_a == field_72340_a && b.field_72338_b == field_72338_b && b.field_72339_c == field_72339_c
                && b.field_72336_d == field_72336_d && b.field_72337_e == field_72337_e && b.field_72334_f == field_72334_f;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[]{field_72340_a, field_72338_b, field_72339_c, field_72336_d, field_72337_e, field_72334_f});
    }

    @Override
    public String toString() {
        return "box[" + field_72340_a + ", " + field_72338_b + ", " + field_72339_c + " -> "
                + field_72336_d + ", " + field_72337_e + ", " + field_72334_f + "]";
    }
}
