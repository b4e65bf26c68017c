// Stand-in for Minecraft 1.12.2's EntityAITarget: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityOwnable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;

/** Base of the target tasks: keeps the owner's attack target while it stays valid. */
public abstract class EntityAITarget extends EntityAIBase {
    protected final EntityCreature field_75299_d;
    protected boolean field_75297_f;
    private final boolean nearbyOnly;
    protected EntityLivingBase field_188509_g;
    protected int field_188510_h = 60;
    private int targetUnseenTicks;

    public EntityAITarget(EntityCreature owner, boolean checkSight) {
        this(owner, checkSight, false);
    }

    public EntityAITarget(EntityCreature owner, boolean checkSight, boolean onlyNearby) {
        field_75299_d = owner;
        field_75297_f = checkSight;
        nearbyOnly = onlyNearby;
    }

    @Override
    public boolean func_75253_b() {
        EntityLivingBase t = field_75299_d.func_70638_az();
        if (t == null) t = field_188509_g;
        // Unlike Minecraft, this does not drop a target that shares the owner's team.
        if (t == null || !t.func_70089_S()) return false;
        double d = func_111175_f();
        if (field_75299_d.func_70068_e(t) > d * d) return false;
        if (field_75297_f) {
            if (field_75299_d.func_70685_l(t)) targetUnseenTicks = 0;
            else if (++targetUnseenTicks > field_188510_h) return false;
        }
        if (t instanceof EntityPlayer && invulnerable((EntityPlayer) t)) return false;
        field_75299_d.func_70624_b(t);
        return true;
    }

    protected double func_111175_f() {
        IAttributeInstance a = field_75299_d.func_110148_a(SharedMonsterAttributes.field_111265_b);
        return a == null ? 16.0D : a.func_111126_e();
    }

    @Override
    public void func_75249_e() {
        targetUnseenTicks = 0;
    }

    @Override
    public void func_75251_c() {
        field_75299_d.func_70624_b(null);
        field_188509_g = null;
    }

    static boolean invulnerable(EntityPlayer p) {
        return p.field_71075_bZ.field_75102_a || p.func_175149_v();
    }

    public static boolean func_179445_a(EntityLiving attacker, EntityLivingBase target, boolean includeInvincibles, boolean checkSight) {
        if (target == null || target == attacker || !target.func_70089_S()) return false;
        if (!attacker.func_70686_a(target.getClass())) return false;
        if (attacker.func_184191_r(target)) return false;
        if (attacker instanceof IEntityOwnable && ((IEntityOwnable) attacker).func_184753_b() != null) {
            IEntityOwnable o = (IEntityOwnable) attacker;
            if (target instanceof IEntityOwnable && o.func_184753_b().equals(((IEntityOwnable) target).func_184753_b())) return false;
            if (target == o.func_70902_q()) return false;
        } else if (target instanceof EntityPlayer && !includeInvincibles && invulnerable((EntityPlayer) target)) {
            return false;
        }
        return !checkSight || attacker.func_70685_l(target);
    }

    protected boolean func_75296_a(EntityLivingBase target, boolean includeInvincibles) {
        if (!func_179445_a(field_75299_d, target, includeInvincibles, field_75297_f)) return false;
        // The nearbyOnly flag is never read. In Minecraft it makes this also require that a path
        // can reach the target, checked on a delay.
        return field_75299_d.func_180485_d(new BlockPos(target));
    }
}
