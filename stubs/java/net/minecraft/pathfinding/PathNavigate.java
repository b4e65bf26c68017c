// Stand-in for Minecraft 1.12.2's PathNavigate: only what this mod uses.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** A navigator without path finding: a path is the straight line to the goal block, walked by the
 *  entity's move helper; a walk that gets stuck (under 1.5 blocks in 100 ticks) is given up. */
public abstract class PathNavigate {
    protected EntityLiving field_75515_a;
    protected World field_75513_b;
    protected Path field_75514_c;
    protected double field_75511_d;
    protected int field_75510_g;
    private int lastCheckTick;
    private Vec3d lastCheckPos = new Vec3d(0, 0, 0);

    public PathNavigate(EntityLiving entity, World world) {
        field_75515_a = entity;
        field_75513_b = world;
    }

    public void func_75489_a(double speed) { field_75511_d = speed; }

    public Path func_75488_a(double x, double y, double z) {
        return func_179680_a(new BlockPos(x, y, z));
    }

    /**
     * Always gives a two-point path here, even to an unreachable block, while the game searches
     * for a route and can return null.
     */
    public Path func_179680_a(BlockPos pos) {
        BlockPos from = new BlockPos(field_75515_a);
        return new Path(new PathPoint[]{
                new PathPoint(from.func_177958_n(), from.func_177956_o(), from.func_177952_p()),
                new PathPoint(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p())});
    }

    public Path func_75494_a(Entity target) {
        return func_179680_a(new BlockPos(target));
    }

    public boolean func_75492_a(double x, double y, double z, double speed) {
        return func_75484_a(func_75488_a(x, y, z), speed);
    }

    public boolean func_75497_a(Entity target, double speed) {
        return func_75484_a(func_75494_a(target), speed);
    }

    public boolean func_75484_a(Path path, double speed) {
        if (path == null) {
            field_75514_c = null;
            return false;
        }
        field_75514_c = path;
        if (path.func_75874_d() > 1) path.func_75872_c(1);
        field_75511_d = speed;
        lastCheckTick = field_75510_g;
        lastCheckPos = here();
        return true;
    }

    public Path func_75505_d() { return field_75514_c; }

    public boolean func_75500_f() { return field_75514_c == null || field_75514_c.func_75879_b(); }

    public void func_75499_g() { field_75514_c = null; }

    public void func_75501_e() {
        ++field_75510_g;
        if (func_75500_f()) return;
        Vec3d pos = here();
        Vec3d target = field_75514_c.func_75878_a(field_75515_a);
        float w = field_75515_a.field_70130_N;
        double reach = w > 0.75F ? w / 2.0F : 0.75F - w / 2.0F;
        if (Math.abs(target.field_72450_a - pos.field_72450_a) < reach
                && Math.abs(target.field_72449_c - pos.field_72449_c) < reach
                && Math.abs(target.field_72448_b - pos.field_72448_b) < 1.0D) {
            field_75514_c.func_75875_a();
        }
        if (field_75510_g - lastCheckTick > 100) {
            double dx = pos.field_72450_a - lastCheckPos.field_72450_a, dy = pos.field_72448_b - lastCheckPos.field_72448_b,
                    dz = pos.field_72449_c - lastCheckPos.field_72449_c;
            if (dx * dx + dy * dy + dz * dz < 2.25D) func_75499_g();
            lastCheckTick = field_75510_g;
            lastCheckPos = pos;
        }
        if (func_75500_f()) return;
        target = field_75514_c.func_75878_a(field_75515_a);
        field_75515_a.func_70605_aq().func_75642_a(target.field_72450_a, target.field_72448_b, target.field_72449_c, field_75511_d);
    }

    protected Vec3d here() {
        return new Vec3d(field_75515_a.field_70165_t, (double) MathHelper.func_76128_c(field_75515_a.field_70163_u + 0.5D),
                field_75515_a.field_70161_v);
    }
}
