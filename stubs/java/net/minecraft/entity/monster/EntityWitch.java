// Stand-in for Minecraft 1.12.2's EntityWitch: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackRanged;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Throws splash potions (harming; slowness, poison or weakness as the game picks them) at its target. */
public class EntityWitch extends EntityMob implements IRangedAttackMob {

    public EntityWitch(World world) {
        super(world);
        func_70105_a(0.6F, 1.95F);
    }

    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(2, new EntityAIAttackRanged(this, 1.0D, 60, 10.0F));
        field_70714_bg.func_75776_a(2, new EntityAIWanderAvoidWater(this, 1.0D));
        field_70714_bg.func_75776_a(3, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        field_70714_bg.func_75776_a(3, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<EntityPlayer>(this, EntityPlayer.class, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(26.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    /** Witches shrug off most magic damage (15 % gets through). */
    @Override
    protected float func_70672_c(DamageSource source, float damage) {
        damage = super.func_70672_c(source, damage);
        if (source.func_76346_g() == this) damage = 0.0F;
        if (source.func_82725_o()) damage *= 0.15F;
        return damage;
    }

    @Override
    public void func_82196_d(EntityLivingBase target, float distanceFactor) {
        // The game's witch throws only while it is not drinking a potion; this stub has no potion
        // drinking, so every call throws.
        double dx = target.field_70165_t + target.field_70159_w - field_70165_t;
        double dy = target.field_70163_u + target.func_70047_e() - 1.100000023841858D - field_70163_u;
        double dz = target.field_70161_v + target.field_70179_y - field_70161_v;
        float h = (float) Math.sqrt(dx * dx + dz * dz);
        String type = "harming";
        if (h >= 8.0F && !target.func_70644_a(MobEffects.field_76421_d)) type = "slowness";
        else if (target.func_110143_aJ() >= 8.0F && !target.func_70644_a(MobEffects.field_76436_u)) type = "poison";
        else if (h <= 3.0F && !target.func_70644_a(MobEffects.field_76437_t) && field_70146_Z.nextFloat() < 0.25F) type = "weakness";
        PotionType pt = ForgeRegistries.POTION_TYPES.getValue(new ResourceLocation("minecraft", type));
        ItemStack stack = new ItemStack(Items.field_185155_bH);
        if (pt != null) PotionUtils.func_185188_a(stack, pt);
        EntityPotion potion = new EntityPotion(field_70170_p, this, stack);
        potion.field_70125_A -= -20.0F;
        potion.func_70186_c(dx, dy + h * 0.2F, dz, 0.75F, 8.0F);
        field_70170_p.func_72838_d(potion);
    }

    @Override
    public void func_184724_a(boolean swingingArms) {}

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/witch"); }
}
