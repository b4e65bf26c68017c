// Stand-in for Minecraft 1.12.2's EntityWolf: only what this mod uses.
package net.minecraft.entity.passive;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIFollowOwner;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILeapAtTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIOwnerHurtByTarget;
import net.minecraft.entity.ai.EntityAIOwnerHurtTarget;
import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** Wolves: tamed with bones (1 in 3), then sit on command and fight for their owner; wild ones turn
 *  angry when hurt. Health 8 wild, 20 tamed; bite = ATTACK_DAMAGE (2, 4 tamed). */
public class EntityWolf extends EntityTameable {
    /**
     * Anger is a plain field in this stub, so clients never see it; the real wolf keeps it in its
     * synced data flags.
     */
    private boolean angry;

    public EntityWolf(World world) {
        super(world);
        func_70105_a(0.6F, 0.85F);
        func_70903_f(false);
    }

    @Override
    protected void func_184651_r() {
        field_70911_d = new EntityAISit(this);
        field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(2, field_70911_d);
        field_70714_bg.func_75776_a(4, new EntityAILeapAtTarget(this, 0.4F));
        field_70714_bg.func_75776_a(5, new EntityAIAttackMelee(this, 1.0D, true));
        field_70714_bg.func_75776_a(6, new EntityAIFollowOwner(this, 1.0D, 10.0F, 2.0F));
        field_70714_bg.func_75776_a(7, new EntityAIMate(this, 1.0D));
        field_70714_bg.func_75776_a(8, new EntityAIWanderAvoidWater(this, 1.0D));
        field_70714_bg.func_75776_a(10, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        field_70714_bg.func_75776_a(10, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAIOwnerHurtByTarget(this));
        field_70715_bh.func_75776_a(2, new EntityAIOwnerHurtTarget(this));
        field_70715_bh.func_75776_a(3, new EntityAIHurtByTarget(this, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.30000001192092896D);
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(func_70909_n() ? 20.0D : 8.0D);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(2.0D);
    }

    @Override
    public void func_70624_b(EntityLivingBase target) {
        super.func_70624_b(target);
        if (target == null) func_70916_h(false);
        else if (!func_70909_n()) func_70916_h(true);
    }

    @Override
    public void func_70903_f(boolean tamed) {
        super.func_70903_f(tamed);
        if (func_110148_a(SharedMonsterAttributes.field_111267_a) == null) return;
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(tamed ? 20.0D : 8.0D);
        if (func_110148_a(SharedMonsterAttributes.field_111264_e) != null)
            func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(4.0D);
    }

    public boolean func_70919_bu() { return angry; }

    public void func_70916_h(boolean a) { angry = a; }

    /** Tail angle for the renderer: raised when angry, by health when tamed. */
    public float func_70920_v() {
        if (func_70919_bu()) return 1.5393804F;
        return func_70909_n() ? (0.55F - (func_110138_aP() - func_110143_aJ()) * 0.02F) * (float) Math.PI
                : (float) Math.PI / 5F;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_180431_b(source)) return false;
        Entity attacker = source.func_76346_g();
        if (field_70911_d != null) field_70911_d.func_75270_a(false);
        if (attacker != null && !(attacker instanceof EntityPlayer) && !(attacker instanceof net.minecraft.entity.projectile.EntityArrow))
            amount = (amount + 1.0F) / 2.0F;
        return super.func_70097_a(source, amount);
    }

    @Override
    public boolean func_70652_k(Entity target) {
        boolean hit = target.func_70097_a(DamageSource.func_76358_a(this),
                (float) (int) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e());
        if (hit) func_174815_a(this, target);
        return hit;
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (func_70909_n()) {
            if (!stack.func_190926_b() && stack.func_77973_b() instanceof ItemFood
                    && ((ItemFood) stack.func_77973_b()).func_77845_h() && func_110143_aJ() < 20.0F) {
                if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
                func_70691_i((float) ((ItemFood) stack.func_77973_b()).func_150905_g(stack));
                return true;
            }
            // A tamed wolf here takes no dye: the real one recolours its collar with dye and also
            // saves that colour as CollarColor.
            if (func_152114_e(player) && !field_70170_p.field_72995_K && !func_70877_b(stack)) {
                field_70911_d.func_75270_a(!func_70906_o());
                field_70703_bu = false;
                field_70699_by.func_75499_g();
                func_70624_b(null);
            }
        } else if (stack.func_77973_b() == Items.field_151103_aS && !func_70919_bu()) {
            if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
            if (!field_70170_p.field_72995_K) {
                // Nothing can cancel a taming here; with Forge, the real wolf stays wild if an
                // AnimalTameEvent is canceled, even on a winning roll.
                if (field_70146_Z.nextInt(3) == 0) {
                    func_193101_c(player);
                    field_70699_by.func_75499_g();
                    func_70624_b(null);
                    field_70911_d.func_75270_a(true);
                    func_70606_j(20.0F);
                    func_70908_e(true);
                } else {
                    func_70908_e(false);
                }
            }
            return true;
        }
        return super.func_184645_a(player, hand);
    }

    /** Tamed wolves breed with meat. */
    @Override
    public boolean func_70877_b(ItemStack stack) {
        return stack.func_77973_b() instanceof ItemFood && ((ItemFood) stack.func_77973_b()).func_77845_h();
    }

    @Override
    public boolean func_70878_b(EntityAnimal other) {
        if (other == this || !func_70909_n() || !(other instanceof EntityWolf)) return false;
        EntityWolf w = (EntityWolf) other;
        return w.func_70909_n() && !w.func_70906_o() && func_70880_s() && w.func_70880_s();
    }

    @Override
    public EntityWolf func_90011_a(EntityAgeable other) {
        EntityWolf pup = new EntityWolf(field_70170_p);
        if (func_184753_b() != null) {
            pup.func_184754_b(func_184753_b());
            pup.func_70903_f(true);
        }
        return pup;
    }

    /** Wolves won't attack creepers, other tamed wolves of their owner, or players they may not hurt. */
    @Override
    public boolean func_142018_a(EntityLivingBase target, EntityLivingBase owner) {
        // Ghasts get through in this stub; the real wolf refuses to attack ghasts as well as
        // creepers.
        if (target instanceof EntityCreeper) return false;
        if (target instanceof EntityWolf) {
            EntityWolf w = (EntityWolf) target;
            if (w.func_70909_n() && w.func_70902_q() == owner) return false;
        }
        if (target instanceof EntityPlayer && owner instanceof EntityPlayer
                && !((EntityPlayer) owner).func_96122_a((EntityPlayer) target)) return false;
        return !(target instanceof AbstractHorse) || !((AbstractHorse) target).func_110248_bS();
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("Angry", func_70919_bu());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        func_70916_h(tag.func_74767_n("Angry"));
    }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/wolf"); }
}
