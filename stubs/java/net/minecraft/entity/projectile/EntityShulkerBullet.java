// Stand-in for Minecraft 1.12.2's EntityShulkerBullet: only what this mod uses.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** A homing bullet: steers toward its target; what it hits takes 4 damage and 10 s of levitation. */
public class EntityShulkerBullet extends Entity {
    private EntityLivingBase owner;
    private Entity target;

    public EntityShulkerBullet(World world) {
        super(world);
        func_70105_a(0.3125F, 0.3125F);
        field_70145_X = true;
    }

    /**
     * The axis argument is ignored; vanilla uses it to start a block-by-block, axis-aligned path,
     * while this bullet steers straight at the target.
     */
    public EntityShulkerBullet(World world, EntityLivingBase owner, Entity target, EnumFacing.Axis axis) {
        this(world);
        this.owner = owner;
        this.target = target;
        func_70012_b(owner.field_70165_t, owner.field_70163_u + owner.field_70131_O * 0.5D, owner.field_70161_v,
                owner.field_70177_z, owner.field_70125_A);
    }

    @Override
    protected void func_70088_a() {}

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K) return;
        if (target == null || !target.func_70089_S()) {
            if (!func_189652_ae()) field_70181_x -= 0.04D;
        } else {
            double dx = target.field_70165_t - field_70165_t;
            double dy = target.field_70163_u + target.field_70131_O * 0.5D - field_70163_u;
            double dz = target.field_70161_v - field_70161_v;
            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (d > 1.0E-4D) {
                field_70159_w += (dx / d * 0.15D - field_70159_w) * 0.2D;
                field_70181_x += (dy / d * 0.15D - field_70181_x) * 0.2D;
                field_70179_y += (dz / d * 0.15D - field_70179_y) * 0.2D;
            }
        }
        Vec3d start = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        Vec3d end = new Vec3d(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        RayTraceResult result = field_70170_p.func_72933_a(start, end);
        if (result != null && result.field_72307_f != null) end = result.field_72307_f;
        Entity hit = null;
        double best = 0.0D;
        for (Entity e : field_70170_p.func_72839_b(this,
                EntityThrowable.sweep(func_174813_aQ(), field_70159_w, field_70181_x, field_70179_y).func_186662_g(1.0D))) {
            if (!e.func_70067_L() || e == owner) continue;
            Vec3d at = EntityThrowable.intercept(e.func_174813_aQ().func_186662_g(0.3D), start, end);
            if (at == null) continue;
            double d = EntityThrowable.sq(start, at);
            if (hit == null || d < best) {
                hit = e;
                best = d;
            }
        }
        if (hit != null) result = new RayTraceResult(hit);
        if (result != null) {
            func_184567_a(result);
            return;
        }
        func_70107_b(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
    }

    protected void func_184567_a(RayTraceResult result) {
        Entity e = result.field_72308_g;
        if (e != null) {
            // Vanilla also plays a hit sound and shows a burst of particles on impact.
            boolean hurt = e.func_70097_a(DamageSource.func_76356_a(this, owner), 4.0F);
            if (hurt) {
                if (owner != null) func_174815_a(owner, e);
                if (e instanceof EntityLivingBase)
                    ((EntityLivingBase) e).func_70690_d(new PotionEffect(MobEffects.field_188424_y, 200, 0));
            }
        }
        func_70106_y();
    }

    @Override
    public boolean func_70067_L() { return true; }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (!field_70170_p.field_72995_K) func_70106_y();
        return true;
    }

    /**
     * Vanilla saves the owner, target and path; here nothing is saved, so a reloaded bullet has no
     * target and falls.
     */
    @Override
    protected void func_70014_b(NBTTagCompound tag) {}

    @Override
    protected void func_70037_a(NBTTagCompound tag) {}
}
