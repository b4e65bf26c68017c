// Stand-in for Minecraft 1.12.2's EntityThrowable: only what this mod uses.
package net.minecraft.entity.projectile;

import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** A thrown thing: flies by its motion with drag and gravity; each tick the path is traced against
 *  blocks and against collidable entities (the thrower is skipped at first), and the nearest hit is
 *  passed to onImpact. */
public abstract class EntityThrowable extends Entity implements IProjectile {
    protected boolean field_174854_a;
    public int field_70191_b;
    protected EntityLivingBase field_70192_c;
    private String throwerName;
    private int ticksInGround;
    private int ticksInAir;
    public Entity field_184539_c;
    private int ignoreTime;

    public EntityThrowable(World world) {
        super(world);
        func_70105_a(0.25F, 0.25F);
    }

    public EntityThrowable(World world, double x, double y, double z) {
        this(world);
        func_70107_b(x, y, z);
    }

    public EntityThrowable(World world, EntityLivingBase thrower) {
        this(world, thrower.field_70165_t, thrower.field_70163_u + thrower.func_70047_e() - 0.10000000149011612D, thrower.field_70161_v);
        field_70192_c = thrower;
    }

    @Override
    protected void func_70088_a() {}

    public void func_184538_a(Entity shooter, float pitch, float yaw, float pitchOffset, float velocity, float inaccuracy) {
        float r = (float) Math.PI / 180F;
        float x = -MathHelper.func_76126_a(yaw * r) * MathHelper.func_76134_b(pitch * r);
        float y = -MathHelper.func_76126_a((pitch + pitchOffset) * r);
        float z = MathHelper.func_76134_b(yaw * r) * MathHelper.func_76134_b(pitch * r);
        func_70186_c(x, y, z, velocity, inaccuracy);
        field_70159_w += shooter.field_70159_w;
        field_70179_y += shooter.field_70179_y;
        if (!shooter.field_70122_E) field_70181_x += shooter.field_70181_x;
    }

    @Override
    public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
        aim(this, field_70146_Z, x, y, z, velocity, inaccuracy);
        ticksInGround = 0;
    }

    /** Sets motion along (x,y,z) at the velocity with gaussian spread, and the matching rotation. */
    static double[] aim(Entity e, java.util.Random r, double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        x = x / len + r.nextGaussian() * 0.007499999832361937D * inaccuracy;
        y = y / len + r.nextGaussian() * 0.007499999832361937D * inaccuracy;
        z = z / len + r.nextGaussian() * 0.007499999832361937D * inaccuracy;
        x *= velocity;
        y *= velocity;
        z *= velocity;
        e.field_70159_w = x;
        e.field_70181_x = y;
        e.field_70179_y = z;
        float h = (float) Math.sqrt(x * x + z * z);
        e.field_70177_z = (float) (Math.atan2(x, z) * (180D / Math.PI));
        e.field_70125_A = (float) (Math.atan2(y, h) * (180D / Math.PI));
        e.field_70126_B = e.field_70177_z;
        e.field_70127_C = e.field_70125_A;
        return new double[]{x, y, z};
    }

    @Override
    public void func_70071_h_() {
        field_70142_S = field_70165_t;
        field_70137_T = field_70163_u;
        field_70136_U = field_70161_v;
        super.func_70071_h_();
        if (field_70191_b > 0) --field_70191_b;
        // Vanilla stays grounded only while the block it stuck in is still there, then flies
        // again; here the grounded state is never left, and only NBT can set it.
        if (field_174854_a) {
            if (++ticksInGround == 1200) func_70106_y();
            return;
        }
        ++ticksInAir;
        Vec3d start = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        Vec3d end = new Vec3d(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        RayTraceResult result = field_70170_p.func_72933_a(start, end);
        if (result != null && result.field_72307_f != null) end = result.field_72307_f;

        Entity hit = null;
        boolean ignoring = false;
        double best = 0.0D;
        List<Entity> list = field_70170_p.func_72839_b(this, sweep(func_174813_aQ(), field_70159_w, field_70181_x, field_70179_y).func_186662_g(1.0D));
        for (Entity e : list) {
            if (!e.func_70067_L()) continue;
            if (e == field_184539_c) {
                ignoring = true;
            } else if (field_70192_c != null && field_70173_aa < 2 && field_184539_c == null) {
                field_184539_c = e;
                ignoring = true;
            } else {
                Vec3d at = intercept(e.func_174813_aQ().func_186662_g(0.30000001192092896D), start, end);
                if (at != null) {
                    double d = sq(start, at);
                    if (d < best || best == 0.0D) {
                        hit = e;
                        best = d;
                    }
                }
            }
        }
        if (field_184539_c != null) {
            if (ignoring) ignoreTime = 2;
            else if (ignoreTime-- <= 0) field_184539_c = null;
        }
        if (hit != null) result = new RayTraceResult(hit);
        // Unlike vanilla, hitting a nether portal does not send it through, and no Forge
        // projectile-impact event can cancel the hit.
        if (result != null) func_70184_a(result);

        field_70165_t += field_70159_w;
        field_70163_u += field_70181_x;
        field_70161_v += field_70179_y;
        float h = (float) Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
        // Rotation snaps to the motion each tick, where vanilla eases it a fifth of the way.
        field_70177_z = (float) (Math.atan2(field_70159_w, field_70179_y) * (180D / Math.PI));
        field_70125_A = (float) (Math.atan2(field_70181_x, h) * (180D / Math.PI));
        float drag = func_70090_H() ? 0.8F : 0.99F;
        field_70159_w *= drag;
        field_70181_x *= drag;
        field_70179_y *= drag;
        if (!func_189652_ae()) field_70181_x -= func_70185_h();
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }

    protected float func_70185_h() { return 0.03F; }

    protected abstract void func_70184_a(RayTraceResult result);

    public EntityLivingBase func_85052_h() {
        // Finds the thrower by player name only; vanilla also tries the saved string as an entity
        // UUID.
        if (field_70192_c == null && throwerName != null && !throwerName.isEmpty()) {
            for (EntityPlayer p : field_70170_p.field_73010_i) if (throwerName.equals(p.func_70005_c_())) field_70192_c = p;
        }
        return field_70192_c;
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        // Vanilla also saves the block it is stuck in and that block's position.
        tag.func_74768_a("shake", field_70191_b);
        tag.func_74757_a("inGround", field_174854_a);
        if (func_85052_h() instanceof EntityPlayer) throwerName = func_85052_h().func_70005_c_();
        tag.func_74778_a("ownerName", throwerName == null ? "" : throwerName);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        field_70191_b = tag.func_74762_e("shake");
        field_174854_a = tag.func_74767_n("inGround");
        field_70192_c = null;
        throwerName = tag.func_74779_i("ownerName");
        if (throwerName.isEmpty()) throwerName = null;
        func_85052_h();
    }

    // ---- shared tracing helpers (used by the arrows too) ----

    static AxisAlignedBB sweep(AxisAlignedBB b, double x, double y, double z) {
        return new AxisAlignedBB(Math.min(b.field_72340_a, b.field_72340_a + x), Math.min(b.field_72338_b, b.field_72338_b + y),
                Math.min(b.field_72339_c, b.field_72339_c + z), Math.max(b.field_72336_d, b.field_72336_d + x),
                Math.max(b.field_72337_e, b.field_72337_e + y), Math.max(b.field_72334_f, b.field_72334_f + z));
    }

    static double sq(Vec3d a, Vec3d b) {
        double dx = a.field_72450_a - b.field_72450_a, dy = a.field_72448_b - b.field_72448_b, dz = a.field_72449_c - b.field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Where the segment a->b first enters the box (a itself when it starts inside), or null. */
    static Vec3d intercept(AxisAlignedBB b, Vec3d a, Vec3d e) {
        double[] o = {a.field_72450_a, a.field_72448_b, a.field_72449_c};
        double[] d = {e.field_72450_a - o[0], e.field_72448_b - o[1], e.field_72449_c - o[2]};
        double[] lo = {b.field_72340_a, b.field_72338_b, b.field_72339_c};
        double[] hi = {b.field_72336_d, b.field_72337_e, b.field_72334_f};
        double t0 = 0.0D, t1 = 1.0D;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-9D) {
                if (o[i] < lo[i] || o[i] > hi[i]) return null;
                continue;
            }
            double ta = (lo[i] - o[i]) / d[i], tb = (hi[i] - o[i]) / d[i];
            if (ta > tb) { double t = ta; ta = tb; tb = t; }
            t0 = Math.max(t0, ta);
            t1 = Math.min(t1, tb);
            if (t0 > t1) return null;
        }
        return new Vec3d(o[0] + d[0] * t0, o[1] + d[1] * t0, o[2] + d[2] * t0);
    }
}
