// Stand-in for Minecraft 1.12.2's EntityVex: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.ai.EntityMoveHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A small flying spirit: passes through blocks, charges its target, takes its owner's target,
 *  and with a limited life starves once the time is up. */
public class EntityVex extends EntityMob {
    protected EntityLiving field_190665_b;
    private BlockPos boundOrigin;
    private boolean limitedLifespan;
    private int limitedLifeTicks;

    public EntityVex(World world) {
        super(world);
        field_70178_ae = true;
        field_70765_h = new FlyMoveHelper(this);
        func_70105_a(0.4F, 0.8F);
        field_70728_aV = 3;
    }

    @Override
    public void func_70071_h_() {
        field_70145_X = true;
        super.func_70071_h_();
        field_70145_X = false;
        func_189654_d(true);
        if (limitedLifespan && --limitedLifeTicks <= 0) {
            limitedLifeTicks = 20;
            func_70097_a(DamageSource.field_76366_f, 1.0F);
        }
    }

    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(4, new Charge());
        // The game's vex also adds a random-move task at priority 8 that drifts near its bound
        // origin; none is added in this stub, so boundOrigin is only stored and saved.
        field_70714_bg.func_75776_a(9, new EntityAIWatchClosest(this, EntityPlayer.class, 3.0F, 1.0F));
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true, EntityVex.class));
        field_70715_bh.func_75776_a(2, new CopyOwnerTarget());
        field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget<EntityPlayer>(this, EntityPlayer.class, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(14.0D);
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(4.0D);
    }

    public EntityLiving func_190645_o() { return field_190665_b; }

    public void func_190658_a(EntityLiving owner) { field_190665_b = owner; }

    public BlockPos func_190646_di() { return boundOrigin; }

    public void func_190651_g(BlockPos pos) { boundOrigin = pos; }

    public void func_190653_a(int ticks) {
        limitedLifespan = true;
        limitedLifeTicks = ticks;
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        if (tag.func_74764_b("BoundX"))
            boundOrigin = new BlockPos(tag.func_74762_e("BoundX"), tag.func_74762_e("BoundY"), tag.func_74762_e("BoundZ"));
        if (tag.func_74764_b("LifeTicks")) func_190653_a(tag.func_74762_e("LifeTicks"));
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        if (boundOrigin != null) {
            tag.func_74768_a("BoundX", boundOrigin.func_177958_n());
            tag.func_74768_a("BoundY", boundOrigin.func_177956_o());
            tag.func_74768_a("BoundZ", boundOrigin.func_177952_p());
        }
        if (limitedLifespan) tag.func_74768_a("LifeTicks", limitedLifeTicks);
    }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/vex"); }

    /** Flies straight at the wanted position by motion. */
    static class FlyMoveHelper extends EntityMoveHelper {
        FlyMoveHelper(EntityVex vex) { super(vex); }

        @Override
        public void func_75641_c() {
            if (field_188491_h != Action.MOVE_TO) return;
            double dx = field_75646_b - field_75648_a.field_70165_t;
            double dy = field_75647_c - field_75648_a.field_70163_u;
            double dz = field_75644_d - field_75648_a.field_70161_v;
            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (d < field_75648_a.func_174813_aQ().func_72320_b()) {
                field_188491_h = Action.WAIT;
                field_75648_a.field_70159_w *= 0.5D;
                field_75648_a.field_70181_x *= 0.5D;
                field_75648_a.field_70179_y *= 0.5D;
                return;
            }
            field_75648_a.field_70159_w += dx / d * 0.05D * field_75645_e;
            field_75648_a.field_70181_x += dy / d * 0.05D * field_75645_e;
            field_75648_a.field_70179_y += dz / d * 0.05D * field_75645_e;
            // The game's vex turns to face its attack target while it has one; this stub always
            // faces its direction of motion.
            field_75648_a.field_70177_z = -((float) Math.atan2(field_75648_a.field_70159_w, field_75648_a.field_70179_y)) * (180F / (float) Math.PI);
            field_75648_a.field_70761_aq = field_75648_a.field_70177_z;
        }
    }

    /** Now and then charges at the target and strikes on contact. */
    class Charge extends EntityAIBase {
        private boolean charging;

        Charge() { func_75248_a(1); }

        @Override
        public boolean func_75250_a() {
            EntityLivingBase t = func_70638_az();
            return t != null && !field_70765_h.func_75640_a() && field_70146_Z.nextInt(7) == 0 && func_70068_e(t) > 4.0D;
        }

        @Override
        public boolean func_75253_b() {
            EntityLivingBase t = func_70638_az();
            return charging && t != null && t.func_70089_S() && field_70765_h.func_75640_a();
        }

        @Override
        public void func_75249_e() {
            EntityLivingBase t = func_70638_az();
            field_70765_h.func_75642_a(t.field_70165_t, t.field_70163_u + t.func_70047_e(), t.field_70161_v, 1.0D);
            charging = true;
        }

        @Override
        public void func_75251_c() { charging = false; }

        @Override
        public void func_75246_d() {
            EntityLivingBase t = func_70638_az();
            if (t == null) return;
            if (func_174813_aQ().func_72326_a(t.func_174813_aQ())) {
                func_70652_k(t);
                charging = false;
            } else if (func_70068_e(t) < 9.0D) {
                field_70765_h.func_75642_a(t.field_70165_t, t.field_70163_u + t.func_70047_e(), t.field_70161_v, 1.0D);
            }
        }
    }

    /** Takes its owner's attack target. */
    class CopyOwnerTarget extends EntityAIBase {
        @Override
        public boolean func_75250_a() {
            // The game's version also requires the owner's target to pass the usual
            // target-suitability check; this stub copies any non-null target of the owner.
            return field_190665_b != null && field_190665_b.func_70638_az() != null;
        }

        @Override
        public void func_75249_e() { func_70624_b(field_190665_b.func_70638_az()); }
    }
}
