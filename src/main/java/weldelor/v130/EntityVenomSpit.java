/*
 * Handles the impact of a thrown projectile. It skips the entity from func_85052_h, deals 5.0
 * damage and a 100-tick, amplifier-1 PotionEffect to any living target, then spawns particles and
 * calls func_70106_y; hit() reuses that same path.
 */
package weldelor.v130;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/** A thrown spit that damages and poisons the living entity it hits. */
public class EntityVenomSpit extends EntityThrowable {

    /**
     * Static, so one running total is shared by every spit; it grows only when a living entity is
     * struck.
     */
    public static int hits = 0;

    public EntityVenomSpit(World world) { super(world); }
    public EntityVenomSpit(World world, EntityLivingBase thrower) { super(world, thrower); }

    @Override
    protected float func_70185_h() { return 0.02F; }  // gravity per tick

    @Override
    protected void func_70184_a(net.minecraft.util.math.RayTraceResult result) {
        if (field_70170_p.field_72995_K) return;
        // Returning here skips the damage, the particles and func_70106_y.
        if (result.field_72308_g != null && result.field_72308_g == func_85052_h()) return;
        if (result.field_72308_g instanceof EntityLivingBase) {
            EntityLivingBase living = (EntityLivingBase) result.field_72308_g;
            living.func_70097_a(DamageSource.func_76356_a(this, func_85052_h()), 5.0F);
            living.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 100, 1));
            hits++;
        }
        ((WorldServer) field_70170_p).func_175739_a(
                net.minecraft.util.EnumParticleTypes.SLIME, field_70165_t, field_70163_u, field_70161_v,
                10, 0.2, 0.2, 0.2, 0.05);
        func_70106_y();
    }

    /** Runs the impact against the given entity directly. */
    public void hit(net.minecraft.entity.Entity target) {
        // The target is wrapped in a RayTraceResult, so both early returns still apply.
        func_70184_a(new net.minecraft.util.math.RayTraceResult(target));
    }
}
