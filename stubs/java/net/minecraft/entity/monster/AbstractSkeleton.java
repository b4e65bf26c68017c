// Stand-in for Minecraft 1.12.2's AbstractSkeleton: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIAttackRangedBow;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityTippedArrow;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/** Skeleton kinds: undead archers; with a bow they shoot, otherwise they fight in melee. */
public abstract class AbstractSkeleton extends EntityMob implements IRangedAttackMob {
    private EntityAIAttackRangedBow<AbstractSkeleton> aiArrowAttack;
    private EntityAIAttackMelee aiAttackOnCollide;

    public AbstractSkeleton(World world) {
        super(world);
        func_70105_a(0.6F, 1.99F);
        func_85036_m();
    }

    @Override
    protected void func_184651_r() {
        // Minecraft's skeletons also avoid sunlight, flee wolves and target iron golems; this stub
        // registers none of those tasks.
        field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 1.0D));
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        field_70714_bg.func_75776_a(6, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<EntityPlayer>(this, EntityPlayer.class, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    @Override
    public EnumCreatureAttribute func_70668_bt() { return EnumCreatureAttribute.UNDEAD; }

    @Override
    public void func_70636_d() {
        burnInDaylight(this);
        super.func_70636_d();
    }

    @Override
    protected void func_180481_a(DifficultyInstance difficulty) {
        super.func_180481_a(difficulty);
        func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.field_151031_f));
    }

    @Override
    public IEntityLivingData func_180482_a(DifficultyInstance difficulty, IEntityLivingData data) {
        data = super.func_180482_a(difficulty, data);
        // Minecraft's version also enchants the gear by difficulty, may let the skeleton pick up
        // loot, and can put a pumpkin on its head; this stub only equips the bow and picks the
        // combat task.
        func_180481_a(difficulty);
        func_85036_m();
        return data;
    }

    /** Chooses the bow or the melee task from the main hand. */
    public void func_85036_m() {
        if (field_70170_p == null || field_70170_p.field_72995_K || field_70714_bg == null) return;
        if (aiArrowAttack == null) {
            aiArrowAttack = new EntityAIAttackRangedBow<AbstractSkeleton>(this, 1.0D, 20, 15.0F);
            aiAttackOnCollide = new EntityAIAttackMelee(this, 1.2D, false);
        }
        field_70714_bg.func_85156_a(aiAttackOnCollide);
        field_70714_bg.func_85156_a(aiArrowAttack);
        ItemStack held = func_184614_ca();
        if (!held.func_190926_b() && held.func_77973_b() instanceof ItemBow) {
            aiArrowAttack.func_189428_b(field_70170_p.func_175659_aa() == EnumDifficulty.HARD ? 20 : 40);
            field_70714_bg.func_75776_a(4, aiArrowAttack);
        } else {
            field_70714_bg.func_75776_a(4, aiAttackOnCollide);
        }
    }

    @Override
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        super.func_184201_a(slot, stack);
        if (slot == EntityEquipmentSlot.MAINHAND) func_85036_m();
    }

    @Override
    public void func_82196_d(EntityLivingBase target, float distanceFactor) {
        // This stub plays no shooting sound and applies no bow enchantments to the arrow, unlike
        // Minecraft.
        EntityArrow arrow = new EntityTippedArrow(field_70170_p, this);
        double dx = target.field_70165_t - field_70165_t;
        double dy = target.func_174813_aQ().field_72338_b + target.field_70131_O / 3.0F - arrow.field_70163_u;
        double dz = target.field_70161_v - field_70161_v;
        double h = Math.sqrt(dx * dx + dz * dz);
        arrow.func_70186_c(dx, dy + h * 0.2D, dz, 1.6F, 14 - field_70170_p.func_175659_aa().func_151525_a() * 4);
        field_70170_p.func_72838_d(arrow);
    }

    @Override
    public void func_184724_a(boolean swingingArms) {}
}
