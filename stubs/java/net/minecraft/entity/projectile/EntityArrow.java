// Stand-in for Minecraft 1.12.2's EntityArrow: only what this mod uses.
package net.minecraft.entity.projectile;

import java.util.List;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/** An arrow: flies by motion (gravity 0.05, drag 0.99, 0.6 in water), hits the nearest entity or
 *  block on its path; an entity takes ceil(speed * damage) arrow damage (arrowHit follows for the
 *  living); a block holds the arrow until a player picks it up or 1200 ticks pass. */
public abstract class EntityArrow extends Entity implements IProjectile {
    protected boolean field_70254_i;
    protected int field_184552_b;
    public PickupStatus field_70251_a = PickupStatus.DISALLOWED;
    public int field_70249_b;
    public Entity field_70250_c;
    private BlockPos stuckIn;
    private IBlockState inState;
    private int ticksInGround;
    private int ticksInAir;
    private double damage = 2.0D;
    private int knockbackStrength;
    private boolean critical;

    public EntityArrow(World world) {
        super(world);
        func_70105_a(0.5F, 0.5F);
    }

    public EntityArrow(World world, double x, double y, double z) {
        this(world);
        func_70107_b(x, y, z);
    }

    public EntityArrow(World world, EntityLivingBase shooter) {
        this(world, shooter.field_70165_t, shooter.field_70163_u + shooter.func_70047_e() - 0.10000000149011612D, shooter.field_70161_v);
        field_70250_c = shooter;
        if (shooter instanceof EntityPlayer) field_70251_a = PickupStatus.ALLOWED;
    }

    /**
     * Registers no synced data; Minecraft's entityInit registers the critical flag in the data
     * manager, which here is the plain critical field.
     */
    @Override
    protected void func_70088_a() {}

    /**
     * Sets only the base damage; Minecraft's version also reads the shooter's Power, Punch and
     * Flame enchantments to raise damage, set knockback and ignite the arrow.
     */
    public void func_190547_a(EntityLivingBase shooter, float velocity) {
        damage = velocity * 2.0F + field_70146_Z.nextGaussian() * 0.25D + shooter.field_70170_p.func_175659_aa().func_151525_a() * 0.11F;
    }

    public void func_184547_a(Entity shooter, float pitch, float yaw, float pitchOffset, float velocity, float inaccuracy) {
        float r = (float) Math.PI / 180F;
        double x = -Math.sin(yaw * r) * Math.cos(pitch * r);
        double y = -Math.sin(pitch * r);
        double z = Math.cos(yaw * r) * Math.cos(pitch * r);
        func_70186_c(x, y, z, velocity, inaccuracy);
        field_70159_w += shooter.field_70159_w;
        field_70179_y += shooter.field_70179_y;
        if (!shooter.field_70122_E) field_70181_x += shooter.field_70181_x;
    }

    @Override
    public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
        EntityThrowable.aim(this, field_70146_Z, x, y, z, velocity, inaccuracy);
        ticksInGround = 0;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70249_b > 0) --field_70249_b;
        if (field_70254_i) {
            // Frees the arrow when the block state differs; Minecraft compares block and metadata
            // and frees it only if no block touches the arrow.
            if (stuckIn != null && field_70170_p.func_180495_p(stuckIn) != inState) {
                field_70254_i = false;
                field_70159_w *= field_70146_Z.nextFloat() * 0.2F;
                field_70181_x *= field_70146_Z.nextFloat() * 0.2F;
                field_70179_y *= field_70146_Z.nextFloat() * 0.2F;
                ticksInGround = 0;
                ticksInAir = 0;
            } else {
                ++field_184552_b;
                if (!field_70170_p.field_72995_K && ++ticksInGround >= 1200) func_70106_y();
                return;
            }
        }
        field_184552_b = 0;
        ++ticksInAir;
        Vec3d start = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        Vec3d end = new Vec3d(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        RayTraceResult result = field_70170_p.func_72933_a(start, end);
        if (result != null && result.field_72307_f != null) end = result.field_72307_f;
        Entity hit = func_184551_a(start, end);
        if (hit != null) result = new RayTraceResult(hit);
        if (result != null && result.field_72308_g instanceof EntityPlayer && field_70250_c instanceof EntityPlayer
                && !((EntityPlayer) field_70250_c).func_96122_a((EntityPlayer) result.field_72308_g)) result = null;
        if (result != null) func_184549_a(result);
        if (field_70128_L || field_70254_i) return;

        field_70165_t += field_70159_w;
        field_70163_u += field_70181_x;
        field_70161_v += field_70179_y;
        float h = (float) Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
        field_70177_z = (float) (Math.atan2(field_70159_w, field_70179_y) * (180D / Math.PI));
        field_70125_A = (float) (Math.atan2(field_70181_x, h) * (180D / Math.PI));
        float drag = func_70090_H() ? 0.6F : 0.99F;
        field_70159_w *= drag;
        field_70181_x *= drag;
        field_70179_y *= drag;
        if (!func_189652_ae()) field_70181_x -= 0.05000000074505806D;
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }

    /** The nearest collidable entity on the path (the shooter is skipped for the first 5 ticks). */
    protected Entity func_184551_a(Vec3d start, Vec3d end) {
        Entity hit = null;
        double best = 0.0D;
        List<Entity> list = field_70170_p.func_72839_b(this,
                EntityThrowable.sweep(func_174813_aQ(), field_70159_w, field_70181_x, field_70179_y).func_186662_g(1.0D));
        for (Entity e : list) {
            if (!e.func_70067_L() || (e == field_70250_c && ticksInAir < 5)) continue;
            Vec3d at = EntityThrowable.intercept(e.func_174813_aQ().func_186662_g(0.30000001192092896D), start, end);
            if (at == null) continue;
            double d = EntityThrowable.sq(start, at);
            if (d < best || best == 0.0D) {
                hit = e;
                best = d;
            }
        }
        return hit;
    }

    protected void func_184549_a(RayTraceResult r) {
        Entity e = r.field_72308_g;
        if (e != null) {
            float speed = (float) Math.sqrt(field_70159_w * field_70159_w + field_70181_x * field_70181_x + field_70179_y * field_70179_y);
            int dmg = (int) Math.ceil(speed * damage);
            if (critical) dmg += field_70146_Z.nextInt(dmg / 2 + 2);
            DamageSource src = DamageSource.func_76353_a(this, field_70250_c == null ? this : field_70250_c);
            // Sets any target alight and, below, removes the arrow after any accepted hit;
            // Minecraft exempts an enderman from both.
            if (func_70027_ad()) e.func_70015_d(5);
            if (e.func_70097_a(src, dmg)) {
                if (e instanceof EntityLivingBase) {
                    EntityLivingBase living = (EntityLivingBase) e;
                    if (knockbackStrength > 0 && horizontalSpeed() > 0.0F) {
                        double k = knockbackStrength * 0.6000000238418579D / horizontalSpeed();
                        living.func_70024_g(field_70159_w * k, 0.1D, field_70179_y * k);
                    }
                    // Minecraft also adds one stuck arrow to the target and applies the shooter's
                    // thorns and arthropod enchantments here; this stub does neither.
                    func_184548_a(living);
                }
                func_70106_y();
            } else {
                field_70159_w *= -0.10000000149011612D;
                field_70181_x *= -0.10000000149011612D;
                field_70179_y *= -0.10000000149011612D;
                field_70177_z += 180.0F;
                field_70126_B += 180.0F;
                ticksInAir = 0;
                if (!field_70170_p.field_72995_K && field_70159_w * field_70159_w + field_70181_x * field_70181_x
                        + field_70179_y * field_70179_y < 0.001D) {
                    if (field_70251_a == PickupStatus.ALLOWED) func_70099_a(func_184550_j(), 0.1F);
                    func_70106_y();
                }
            }
        } else if (r.field_72313_a == RayTraceResult.Type.BLOCK) {
            stuckIn = r.func_178782_a();
            inState = field_70170_p.func_180495_p(stuckIn);
            Vec3d at = r.field_72307_f;
            // Stops at the hit point with zero motion; Minecraft keeps the motion toward the hit,
            // backs the arrow 0.05 off it and calls the block's entity-collision hook.
            if (at != null) func_70107_b(at.field_72450_a, at.field_72448_b, at.field_72449_c);
            field_70254_i = true;
            field_70249_b = 7;
            critical = false;
            field_70159_w = field_70181_x = field_70179_y = 0.0D;
        }
    }

    private float horizontalSpeed() {
        return (float) Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y);
    }

    protected void func_184548_a(EntityLivingBase target) {}

    protected abstract ItemStack func_184550_j();

    @Override
    public void func_70100_b_(EntityPlayer player) {
        if (field_70170_p.field_72995_K || !field_70254_i || field_70249_b > 0) return;
        boolean take = field_70251_a == PickupStatus.ALLOWED
                || (field_70251_a == PickupStatus.CREATIVE_ONLY && player.field_71075_bZ.field_75098_d);
        if (field_70251_a == PickupStatus.ALLOWED && !player.field_71071_by.func_70441_a(func_184550_j())) take = false;
        if (take) func_70106_y();
    }

    public void func_70239_b(double d) { damage = d; }

    public double func_70242_d() { return damage; }

    public void func_70240_a(int k) { knockbackStrength = k; }

    public void func_70243_d(boolean c) { critical = c; }

    public boolean func_70241_g() { return critical; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        tag.func_74757_a("inGround", field_70254_i);
        tag.func_74768_a("pickup", field_70251_a.ordinal());
        tag.func_74780_a("damage", damage);
        tag.func_74757_a("crit", critical);
        tag.func_74768_a("shake", field_70249_b);
        if (stuckIn != null) tag.func_74772_a("stuckIn", stuckIn.func_177986_g());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        field_70254_i = tag.func_74767_n("inGround");
        field_70251_a = PickupStatus.func_188795_a(tag.func_74762_e("pickup"));
        if (tag.func_74764_b("damage")) damage = tag.func_74769_h("damage");
        critical = tag.func_74767_n("crit");
        field_70249_b = tag.func_74762_e("shake");
        if (tag.func_74764_b("stuckIn")) {
            stuckIn = BlockPos.func_177969_a(tag.func_74763_f("stuckIn"));
            inState = field_70170_p == null ? null : field_70170_p.func_180495_p(stuckIn);
        }
    }

    public static enum PickupStatus {
        DISALLOWED, ALLOWED, CREATIVE_ONLY;

        public static PickupStatus func_188795_a(int ordinal) {
            if (ordinal < 0 || ordinal >= values().length) ordinal = 0;
            return values()[ordinal];
        }
    }
}
