package weldelor;

import java.util.List;

import weldelor.world.PortalLogic;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityOwnable;
import net.minecraft.entity.MultiPartEntityPart;
import net.minecraft.entity.item.EntityArmorStand;
import net.minecraft.entity.passive.AbstractHorse;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * The thrown totem: smites the living entity it hits and dissolves on blocks, after a long flight
 * or below the world.
 */
public class EntityThrownTotem extends EntityThrowable {

    public EntityThrownTotem(World world) {
        super(world);
    }

    public EntityThrownTotem(World world, EntityLivingBase thrower) {
        super(world, thrower);
    }

    /** Low gravity -> straighter, flatter flight path. */
    @Override protected float func_70185_h() {
        return 0.02F;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_(); // EntityThrowable runs its own physics + onImpact
        if (this.field_70170_p.field_72995_K) {
            // light trailing sparkle
            for (int i = 0; i < 2; i++) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.SPELL_WITCH,
                        this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * 0.3D,
                        this.field_70163_u + (this.field_70146_Z.nextDouble() - 0.5D) * 0.3D,
                        this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * 0.3D,
                        0.0D, 0.0D, 0.0D);
            }
        } else if (this.field_70173_aa > 200 || this.field_70163_u < -64.0D) {
            this.func_70106_y(); // dissolves after a long flight or below the world
        }
    }

    /** Never struck: the thrower, players, armor stands, tamed or owned mobs and anything a player rides. */
    public static boolean isProtected(Entity target, Entity attacker) {
        if (target == null || target == attacker) return true;
        if (target instanceof EntityPlayer || target instanceof EntityArmorStand) return true;
        if (target instanceof EntityTameable && ((EntityTameable) target).func_70909_n()) return true;
        if (target instanceof AbstractHorse && ((AbstractHorse) target).func_110248_bS()) return true; // tamed horses (vanilla)
        if (target instanceof IEntityOwnable && ((IEntityOwnable) target).func_184753_b() != null) return true;
        for (Entity rider : target.func_184188_bt()) {
            if (rider instanceof EntityPlayer) return true; // a player on the back
        }
        return false;
    }

    @Override
    protected void func_70184_a(RayTraceResult trace) {
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        if (trace.field_72313_a == RayTraceResult.Type.ENTITY && trace.field_72308_g != null) {
            Entity hit = trace.field_72308_g;
            Entity target = hit instanceof MultiPartEntityPart && ((MultiPartEntityPart) hit).field_70259_a instanceof Entity
                    ? (Entity) ((MultiPartEntityPart) hit).field_70259_a : hit;

            // protected or non-living targets -> pass through and fly on
            if (!isProtected(target, this.func_85052_h()) && target instanceof EntityLivingBase) {
                smite(this, this.func_85052_h(), hit, (EntityLivingBase) target);
                this.func_70106_y();
            }
        } else if (trace.field_72313_a == RayTraceResult.Type.BLOCK) {
            if (this.field_70170_p instanceof WorldServer) {
                ((WorldServer) this.field_70170_p).func_175739_a(EnumParticleTypes.SPELL_WITCH,
                        this.field_70165_t, this.field_70163_u, this.field_70161_v, 16,
                        0.2D, 0.2D, 0.2D, 0.05D);
            }
            this.func_70106_y();
        }
    }

    /** Indirect "lucifer" damage source. */
    public static class LuciferDamage extends EntityDamageSourceIndirect {
        public LuciferDamage(Entity immediate, Entity indirect, boolean absolute) {
            super("lucifer", immediate, indirect);
            this.func_76348_h(); // bypasses armor
            this.func_82726_p(); // magic damage
            if (absolute) this.func_151518_m(); // ignores resistance and enchantments too
        }
    }

    /** Lethal "lucifer" source: bypasses armor and is absolute. */
    public static DamageSource lethalSource(Entity projectile, Entity owner) {
        return new LuciferDamage(projectile, owner, true);
    }

    /** Boss source: bypasses armor but is not absolute. */
    public static DamageSource bossSource(Entity projectile, Entity owner) {
        return new LuciferDamage(projectile, owner, false);
    }

    /**
     * Purple bolt + damage on the target. Villagers are killed and, if enabled, a gate opens near
     * them; other non-bosses take lethal damage (retried with the thrower as source for players);
     * bosses take the configured damage on the part that was hit.
     */
    public static void smite(Entity projectile, EntityLivingBase owner, Entity hitEntity, EntityLivingBase target) {
        World world = target.field_70170_p;
        // always strike with the bolt
        world.func_72838_d(new EntityPurpleBolt(world, target.field_70165_t, target.field_70163_u, target.field_70161_v));
        target.field_70172_ad = 0; // reset the hurt cooldown so the hit lands

        if (target instanceof EntityVillager) {
            BlockPos villPos = new BlockPos(target);
            target.func_70097_a(lethalSource(projectile, owner), 100000.0F);
            if (LTConfig.villagerPortals && WeldeLor.dimRegistered) {
                PortalLogic.openGateNear(world, villPos);
            }
        } else if (target.func_184222_aU()) {
            if (!target.func_70097_a(lethalSource(projectile, owner), 100000.0F)
                    && target.func_70089_S() && owner instanceof EntityPlayer) {
                target.field_70172_ad = 0;
                target.func_70097_a(new LuciferDamage(owner, owner, true), 100000.0F);
            }
        } else {
            // bosses -> configurable damage
            hitEntity.func_70097_a(bossSource(projectile, owner), (float) LTConfig.bossDamage);
        }
    }
}
