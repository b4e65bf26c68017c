// Stand-in for Minecraft 1.12.2's EntityWither: only what this mod uses.
package net.minecraft.entity.boss;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackRanged;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** The boss: 300 health, not a non-boss, immune to fire, drowning and the wither effect; ignores
 *  damage from other withers and while invulnerable (after being built). Its skulls are not
 *  modelled: the ranged attack does nothing. */
public class EntityWither extends EntityMob implements IRangedAttackMob {
    /**
     * This is a plain field. Minecraft keeps the value in synced entity data, so clients can see
     * it.
     */
    private int invulnerableTime;
    private int blockBreakCounter;

    public EntityWither(World world) {
        super(world);
        func_70606_j(func_110138_aP());
        func_70105_a(0.9F, 3.5F);
        field_70178_ae = true;
        field_70728_aV = 50;
    }

    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(2, new EntityAIAttackRanged(this, 1.0D, 40, 20.0F));
        field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 1.0D));
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
        // Minecraft's filter also requires the target to be attackable, which excludes armor
        // stands. This one does not.
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<EntityLiving>(this, EntityLiving.class, 0, false, false,
                e -> e != null && e.func_70668_bt() != EnumCreatureAttribute.UNDEAD));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(300.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.6000000238418579D);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(40.0D);
        func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(4.0D);
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_180431_b(source)) return false;
        if ("drown".equals(source.func_76355_l()) || source.func_76346_g() instanceof EntityWither) return false;
        if (invulnerableTime > 0 && source != DamageSource.field_76380_i) return false;
        // Unlike Minecraft, arrows still hurt the wither below half health, and damage from
        // non-player undead mobs is not ignored.
        if (blockBreakCounter <= 0) blockBreakCounter = 20;
        return super.func_70097_a(source, amount);
    }

    /** A second after being hurt it breaks the blocks around its body (those that let it, Forge's canEntityDestroy). */
    @Override
    protected void func_70619_bc() {
        super.func_70619_bc();
        // This checks the mobGriefing game rule directly instead of Forge's mob griefing event,
        // and fires no destroy event per block. It also never heals the wither, which Minecraft
        // does by 1 every 20 ticks.
        if (blockBreakCounter <= 0 || --blockBreakCounter > 0 || !field_70170_p.func_82736_K().func_82766_b("mobGriefing")) return;
        BlockPos at = new BlockPos(this);
        for (BlockPos p : BlockPos.func_177980_a(at.func_177982_a(-1, 0, -1), at.func_177982_a(1, 3, 1))) {
            IBlockState s = field_70170_p.func_180495_p(p);
            if (!s.func_177230_c().isAir(s, field_70170_p, p) && s.func_177230_c().canEntityDestroy(s, field_70170_p, p, this))
                field_70170_p.func_175655_b(p, true);
        }
    }

    @Override
    public void func_70636_d() {
        // Minecraft counts this down in its AI update and heals 10 every 10 ticks meanwhile. When
        // the count reaches zero it explodes with power 7 and only then starts its AI. This stub
        // only counts down.
        if (invulnerableTime > 0) --invulnerableTime;
        super.func_70636_d();
    }

    /** Invulnerable for 220 ticks after being built from skulls. */
    public void func_82206_m() {
        invulnerableTime = 220;
        func_70606_j(func_110138_aP() / 3.0F);
    }

    public int func_82212_n() { return invulnerableTime; }

    @Override
    public boolean func_70687_e(PotionEffect effect) {
        return effect.func_188419_a() != MobEffects.field_82731_v && super.func_70687_e(effect);
    }

    @Override
    public boolean func_184222_aU() { return false; }

    @Override
    public EnumCreatureAttribute func_70668_bt() { return EnumCreatureAttribute.UNDEAD; }

    @Override
    public void func_180430_e(float distance, float damageMultiplier) {}

    @Override
    protected boolean func_70692_ba() { return false; }

    @Override
    public void func_82196_d(EntityLivingBase target, float distanceFactor) {}

    @Override
    public void func_184724_a(boolean swingingArms) {}

    @Override
    public boolean func_184220_m(Entity entity) { return false; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("Invul", invulnerableTime);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        invulnerableTime = tag.func_74762_e("Invul");
    }
}
