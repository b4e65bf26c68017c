package weldelor.hillman;

import weldelor.EntityLandMedusa;
import weldelor.EntityMedusa;

import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;

/**
 * Venom milking and poison tolerance.
 *
 * Milking venomous creatures with a glass bottle yields venom vials. Drinking diluted venom or
 * mithridatium raises the player's tolerance; from ten points on, every ten points shorten incoming
 * poison and wither by a tenth, and at a hundred they are blocked entirely.
 */
public class Venom {

    /**
     * 6000 ticks is five minutes.
     */
    public static final int COOLDOWN = 6000; //one milking per five minutes per creature
    public static final net.minecraft.util.DamageSource VENOM =
            new net.minecraft.util.DamageSource("venom") {
                {
                    func_76348_h(); //bypasses armor
                }
            };

    /** Cave spiders, medusas and dipsas can be milked. */
    public static boolean milkable(net.minecraft.entity.Entity e) {
        return e instanceof net.minecraft.entity.monster.EntityCaveSpider
                || e instanceof EntityMedusa || e instanceof EntityLandMedusa
                || e instanceof EntityDipsas;
    }

    /**
     * Glass bottle on a milkable creature: yields a venom vial unless the creature was milked within
     * COOLDOWN ticks, with a 20% chance of being poisoned outside creative. Returns whether the
     * interaction was handled.
     */
    public static boolean milk(net.minecraft.entity.player.EntityPlayer player,
                               net.minecraft.util.EnumHand hand, net.minecraft.entity.Entity target) {
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_77973_b() != net.minecraft.init.Items.field_151069_bo || !milkable(target)) {
            return false;
        }
        // Returning true on the client makes the arm swing; only the server changes state.
        if (player.field_70170_p.field_72995_K) return true;  //swing on the client, milk on the server

        long now = player.field_70170_p.func_82737_E();
        long milkedAt = target.getEntityData().func_74763_f("lt_milked");
        // A missing key reads as 0, which would block milking during a world's first 6000 ticks
        // without this check.
        if (target.getEntityData().func_74764_b("lt_milked") && now - milkedAt < COOLDOWN) {
            HBlocks.msg(player, "msg.weldelor.venom.dry");
            return true;
        }
        // The timestamp is set before the vial is given, so the cooldown starts whatever happens
        // afterwards.
        target.getEntityData().func_74772_a("lt_milked", now);

        if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        ItemStack vial = new ItemStack(HItems.VENOM_VIAL);
        // The vial is dropped when the inventory is full.
        if (!player.field_71071_by.func_70441_a(vial)) player.func_71019_a(vial, false);
        player.field_70170_p.func_184148_a(null, target.field_70165_t, target.field_70163_u, target.field_70161_v,
                net.minecraft.init.SoundEvents.field_187615_H, net.minecraft.util.SoundCategory.PLAYERS, 1, 0.8f);

        if (player.func_70681_au().nextFloat() < 0.2f && !player.field_71075_bZ.field_75098_d) {
            player.func_70690_d(new PotionEffect(net.minecraft.init.MobEffects.field_76436_u, 100, 0));
            HBlocks.msg(player, "msg.weldelor.venom.bitten");
        } else {
            HBlocks.msg(player, "msg.weldelor.venom.milked");
        }
        return true;
    }

    /** Deals one point of venom damage; raises tolerance by one at most once per game day. */
    public static void drinkDiluted(net.minecraft.entity.player.EntityPlayer player) {
        // The damage is dealt even when no tolerance is gained.
        player.func_70097_a(VENOM, 1f);
        // Tick 50000 is day 2. Drinks at ticks 23999 and 24000 fall on different days.
        long day = player.field_70170_p.func_82737_E() / 24000L;
        if (HData.get(player).func_74764_b("lastDose") && HData.get(player).func_74763_f("lastDose") == day) {
            HBlocks.msg(player, "msg.weldelor.venom.too_soon", HData.venomTolerance(player));
            return;
        }
        HData.get(player).func_74772_a("lastDose", day);
        addTolerance(player, 1);
    }

    /** Cures poison and raises tolerance by five. */
    public static void drinkMithridatium(net.minecraft.entity.player.EntityPlayer player) {
        player.func_184589_d(net.minecraft.init.MobEffects.field_76436_u);
        addTolerance(player, 5);
    }

    /** Raises tolerance, reports it, and grants the advancement when it first reaches a hundred. */
    public static void addTolerance(net.minecraft.entity.player.EntityPlayer player, int amount) {
        int before = HData.venomTolerance(player);
        HData.setVenomTolerance(player, before + amount);
        // Read back rather than computed, so the message and threshold use the value actually
        // stored.
        int now = HData.venomTolerance(player);
        HBlocks.msg(player, "msg.weldelor.venom.tolerance", now);
        if (now >= 100 && before < 100) {  // only on crossing the threshold
            HAdv.grant(player, "poison_king");
            HBlocks.msg(player, "msg.weldelor.venom.king");
        }
    }

    /** Duration multiplier for a tolerance count. */
    public static double factor(int tolerance) {
        if (tolerance >= 100) return 0;
        // Tolerance 0–9 gives 1.0, 10–19 gives 0.9, and 37 gives 0.7.
        return 1 - Math.floor(tolerance / 10.0) * 0.10;
    }

    /** Set while filter re-adds the shortened effect, so that addition passes through. */
    static boolean reapplying = false;

    /** Returns true when the effect addition was consumed: dropped, or re-applied with a reduced duration. */
    public static boolean filter(net.minecraft.entity.EntityLivingBase living,
                                 net.minecraft.potion.PotionEffect effect) {
        if (reapplying || !(living instanceof net.minecraft.entity.player.EntityPlayer)
                || living.field_70170_p.field_72995_K) return false;
        net.minecraft.potion.Potion potion = effect.func_188419_a();
        //Poison and Wither only
        if (potion != net.minecraft.init.MobEffects.field_76436_u
                && potion != net.minecraft.init.MobEffects.field_82731_v) return false;

        int tolerance = HData.venomTolerance((net.minecraft.entity.player.EntityPlayer) living);
        // Below 10 the effect is left untouched.
        if (tolerance < 10) return false;
        double mult = factor(tolerance);
        if (mult <= 0) return true;  //full tolerance: the effect is dropped

        // At tolerance 37, 200 ticks become 140. Very short effects still keep at least one tick.
        int duration = (int) Math.max(1, effect.func_76459_b() * mult);
        // If the re-add comes back through filter, the flag lets it pass instead of shortening it
        // again.
        reapplying = true;
        try {
            // Amplifier, ambient flag and particle flag are all kept.
            living.func_70690_d(new net.minecraft.potion.PotionEffect(potion, duration,
                    effect.func_76458_c(), effect.func_82720_e(), effect.func_188418_e()));
        } finally {
            reapplying = false;
        }
        return true;
    }
}
