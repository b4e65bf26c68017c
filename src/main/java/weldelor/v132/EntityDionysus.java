/*
 * A tameable companion entity whose AI picks targets among IMob entities other than creepers,
 * while several overrides keep players from ever being its target or victim. Owner interactions
 * branch on the held item: a plain water bottle goes to convert, which swaps it for wine and plays
 * sounds, particles, a message and an advancement; the wine item heals when health is below the
 * maximum; an empty main hand toggles sitting. The static counters conversions and swings are
 * shared by every instance and grow on each conversion and each landed hit.
 */
package weldelor.v132;

import weldelor.LTConfig;
import weldelor.hillman.HAdv;
import weldelor.hillman.HBlocks;
import weldelor.v130.Stage3;
import weldelor.v130.V130;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIFollowOwner;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIOwnerHurtByTarget;
import net.minecraft.entity.ai.EntityAIOwnerHurtTarget;
import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.PotionTypes;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/** Dionysus: a tameable companion that hunts hostile mobs except creepers,
 *  never targets players, never despawns and is immune to poison. Its owner
 *  can turn water bottles into Bacchic wine through it. */
public class EntityDionysus extends EntityTameable {

    /**
     * Static, so it counts conversions across all instances together, not per entity; only convert
     * increments it, and only after the swap has happened, and nothing here resets it.
     */
    public static int conversions = 0;
    /**
     * Also static; only func_70652_k increments it, and only when the damage call returned true.
     */
    public static int swings = 0;

    public EntityDionysus(World world) {
        super(world);
        func_70105_a(0.7f, 2.2f);
    }

    @Override
    protected void func_184651_r() {
        // The sit task is kept in field_70911_d before being added so the empty-hand branch of
        // func_184645_a can later call func_75270_a on the same task object.
        this.field_70911_d = new EntityAISit(this);
        this.field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(2, this.field_70911_d);
        this.field_70714_bg.func_75776_a(3, new EntityAIAttackMelee(this, 1.1, true));
        this.field_70714_bg.func_75776_a(5, new EntityAIFollowOwner(this, 1.0, 8.0f, 2.5f));
        this.field_70714_bg.func_75776_a(7, new EntityAIWanderAvoidWater(this, 0.8));
        this.field_70714_bg.func_75776_a(8, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0f));
        this.field_70714_bg.func_75776_a(9, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(1, new EntityAIOwnerHurtByTarget(this));
        this.field_70715_bh.func_75776_a(2, new EntityAIOwnerHurtTarget(this));
        this.field_70715_bh.func_75776_a(3, new EntityAIHurtByTarget(this, false, new Class[0]));
        // Lowest-priority target source: the lambda passes only IMob instances that are not
        // EntityCreeper, so players, which are not IMob, are never picked here.
        this.field_70715_bh.func_75776_a(4, new EntityAINearestAttackableTarget<>(
                this, EntityLiving.class, 10, true, false,
                e -> e instanceof IMob && !(e instanceof EntityCreeper)));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Max health comes from LTConfig.v132.dionysusHealth, while the other base values are
        // fixed constants.
        func_110148_a(SharedMonsterAttributes.field_111267_a)
                .func_111128_a(LTConfig.v132.dionysusHealth);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.6);
        func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(4.0);
        // Unlike the others, this attribute goes through func_111150_b on the map from
        // func_110140_aT; func_70652_k reads its current value, 6.0 unless modified, as the damage
        // of each hit.
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(6.0);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(24.0);
    }

    // never players, creepers or tamed pets
    @Override
    public boolean func_142018_a(EntityLivingBase target, EntityLivingBase owner) {
        if (target instanceof EntityPlayer || target instanceof EntityCreeper) return false;
        // A tameable target is spared only when func_70909_n is true on it; an untamed tameable
        // still passes.
        if (target instanceof EntityTameable && ((EntityTameable) target).func_70909_n()) return false;
        return true;
    }

    @Override
    public void func_70624_b(EntityLivingBase target) {
        // Whatever AI task proposes a player, null is stored instead, so a player target is
        // cleared rather than kept.
        super.func_70624_b(target instanceof EntityPlayer ? null : target);
    }

    @Override
    public boolean func_70686_a(Class<? extends EntityLivingBase> cls) {
        // Players and every subclass are rejected through isAssignableFrom, but creepers only by
        // exact class equality, so a subclass of EntityCreeper passes this check.
        return !EntityPlayer.class.isAssignableFrom(cls) && cls != EntityCreeper.class;
    }

    @Override
    public boolean func_70652_k(Entity target) {
        if (target instanceof EntityPlayer) return false;
        // Damage is the live attribute value, so attribute modifiers change it.
        float dmg = (float) this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        boolean hit = target.func_70097_a(DamageSource.func_76358_a(this), dmg);
        if (hit) {
            // Counted before the MANIA roll and the sound, and only for hits whose damage call
            // returned true.
            swings++;
            func_174815_a(this, target);
            // one landed hit in three inflicts MANIA
            if (target instanceof EntityLivingBase && V130.MANIA != null && field_70146_Z.nextInt(3) == 0)
                ((EntityLivingBase) target).func_70690_d(new PotionEffect(V130.MANIA, 100, 0));
            // sound on a landed hit
            field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v,
                    SoundEvents.field_187889_gU, SoundCategory.NEUTRAL, 1.0f, 0.8f);
        }
        return hit;
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        ItemStack held = player.func_184586_b(hand);
        // only the owner can interact; a water bottle becomes Bacchic wine
        if (!func_152114_e(player)) return false;
        // Needs a non-empty potion item whose potion type is field_185230_b; any other potion type
        // falls through to the later checks.
        if (!held.func_190926_b() && held.func_77973_b() == Items.field_151068_bn
                && PotionUtils.func_185191_c(held) == PotionTypes.field_185230_b) {
            // convert runs only when field_72995_K is false, yet true is returned either way so
            // the interaction counts as handled on both sides.
            if (!field_70170_p.field_72995_K) convert(player, hand);
            return true;
        }
        // Bacchic wine heals him when hurt
        if (!held.func_190926_b() && held.func_77973_b() == Stage3.BACCHIC_WINE
                && func_110143_aJ() < func_110138_aP()) {
            if (!field_70170_p.field_72995_K) {
                // Restores 12.0 health; the nested branch then takes one wine and hands back one
                // empty bottle, but only outside creative.
                func_70691_i(12.0f);
                if (!player.field_71075_bZ.field_75098_d) {
                    held.func_190918_g(1);
                    V132.give(player, new ItemStack(Items.field_151069_bo));
                }
                ((WorldServer) field_70170_p).func_175739_a(
                        EnumParticleTypes.HEART, field_70165_t,
                        field_70163_u + field_70131_O, field_70161_v, 4, 0.3, 0.2, 0.3, 0.0);
            }
            return true;
        }
        // empty hand: toggle sit / follow
        if (held.func_190926_b() && hand == EnumHand.MAIN_HAND) {
            if (!field_70170_p.field_72995_K) {
                // The new state is written both to the entity and to the sit task so they agree;
                // field_70703_bu, navigation and the target are then cleared so it does not keep
                // moving or chasing.
                boolean sit = !func_70906_o();
                func_70904_g(sit);
                field_70911_d.func_75270_a(sit);
                this.field_70703_bu = false;
                this.field_70699_by.func_75499_g();
                func_70624_b(null);
                HBlocks.msg(player, func_70906_o()
                        ? "msg.weldelor.dionysus_sits" : "msg.weldelor.dionysus_follows");
            }
            return true;
        }
        // Any other item goes to super.
        return super.func_184645_a(player, hand);
    }

    /** turns the held water bottle into Bacchic wine, if the wine miracle is enabled */
    public boolean convert(EntityPlayer player, EnumHand hand) {
        // Returns false with a message; func_184645_a ignores this result and still reports the
        // interaction as handled.
        if (!LTConfig.v132.wineMiracle || Stage3.BACCHIC_WINE == null) {
            HBlocks.msg(player, "msg.weldelor.dionysus_no_miracle");
            return false;
        }
        ItemStack held = player.func_184586_b(hand);
        ItemStack wine = new ItemStack(Stage3.BACCHIC_WINE);
        if (!player.field_71075_bZ.field_75098_d) held.func_190918_g(1); // creative keeps the bottle
        // Survival with a stack of 1 shrinks it to 0, so the wine takes its slot; a stack of 3
        // leaves 2, so the wine goes through V132.give, as it always does in creative.
        if (held.func_190926_b()) player.func_184611_a(hand, wine);
        else V132.give(player, wine); // hand still holds bottles
        conversions++;
        field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v,
                SoundEvents.field_187615_H, SoundCategory.NEUTRAL, 1.0f, 0.8f);
        // LYRE may be null, so the second sound plays only when it is set.
        if (V130.LYRE != null)
            field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v,
                    V130.LYRE, SoundCategory.NEUTRAL, 0.6f, 1.2f);
        // Particles appear 1.2 above the player, not at this entity.
        if (field_70170_p instanceof WorldServer)
            ((WorldServer) field_70170_p).func_175739_a(
                    EnumParticleTypes.SPELL_WITCH, player.field_70165_t,
                    player.field_70163_u + 1.2, player.field_70161_v, 16, 0.3, 0.3, 0.3, 0.05);
        HBlocks.msg(player, "msg.weldelor.dionysus_wine");
        // Granted on every successful conversion, not just the first.
        HAdv.grant(player, "it_is_finished");
        return true;
    }

    @Override
    public void func_193101_c(EntityPlayer player) {
        // Runs func_70903_f(true) and stores the player's func_110124_au value with func_184754_b,
        // with no random roll or item check.
        func_70903_f(true);
        func_184754_b(player.func_110124_au());
    }

    /**
     * Together with the two overrides below, breeding is shut off: no offspring is made and no
     * stack is accepted.
     */
    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) { return null; }

    @Override
    public boolean func_70877_b(ItemStack stack) { return false; }

    @Override
    public boolean func_70878_b(EntityAnimal other) { return false; }

    // never despawns and is never a child
    @Override protected boolean func_70692_ba() { return false; }
    @Override public boolean func_70631_g_() { return false; }

    /**
     * A fixed 600 rather than anything derived from state.
     */
    @Override
    public int func_70627_aG() { return 600; }

    @Override protected SoundEvent func_184639_G() {
        // Plays LYRE on one call in three, and only when it is set; otherwise returns null.
        return field_70146_Z.nextInt(3) == 0 && V130.LYRE != null
                ? V130.LYRE : null;
    }
    @Override protected float func_70599_aP() { return 0.4f; }
    @Override protected SoundEvent func_184601_bQ(DamageSource src) { return SoundEvents.field_187889_gU; }
    @Override protected SoundEvent func_184615_bR() { return SoundEvents.field_187881_gQ; }
    @Override protected void func_180429_a(BlockPos pos, Block block) {
        func_184185_a(SoundEvents.field_187897_gY, 0.3f, 0.8f);
    }
    @Override protected ResourceLocation func_184647_J() { return null; } // drops come from func_70628_a

    /**
     * Both drops ignore recentlyHit and looting, so the loot is the same for every death.
     */
    @Override
    protected void func_70628_a(boolean recentlyHit, int looting) {
        // a statue and two logs
        func_70099_a(new ItemStack(V132.STATUE), 0.5f);
        func_70099_a(new ItemStack(Blocks.field_150364_r, 2), 0.5f);
    }

    @Override
    public boolean func_70687_e(PotionEffect effect) {
        // immune to poison
        return effect.func_188419_a() != MobEffects.field_76436_u && super.func_70687_e(effect);
    }
}
