package weldelor.v132;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.hillman.EntityDipsas;
import weldelor.hillman.HAdv;
import weldelor.hillman.HBlocks;
import weldelor.hillman.HData;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityOwnable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Crown of Thorns. Worn in Lightfall, mobs the wearer has not struck leave the
 * wearer alone; Dipsas's bite on a wearer brings PURPLE (config: crownOfThorns).
 */
public final class Crown {

    /** player data flag for the cosmetic crown */
    public static final String COSMETIC = "cosmeticCrown";
    /** UUIDs of the players who have struck this mob */
    public static final String PROVOKED = "ltCrownProvoked";

    public static int pacified = 0, cancelledHits = 0, provocations = 0,
            dipsasPurples = 0;

    private Crown() {}

    /** the crown on the head, or the cosmetic crown flag */
    public static boolean worn(EntityLivingBase p) {
        if (V132.CROWN == null) return false;
        if (p.func_184582_a(EntityEquipmentSlot.HEAD).func_77973_b() == V132.CROWN) return true;
        return p instanceof EntityPlayer && HData.get((EntityPlayer) p).func_74767_n(COSMETIC);
    }

    public static boolean inLightfall(Entity e) {
        return e.field_70170_p != null
                && e.field_70170_p.field_73011_w.getDimension() == WeldeLor.dimId;
    }

    /** the relic, in force: config on, a player, on the server, in Lightfall,
     *  and crowned. */
    public static boolean active(Entity e) {
        return LTConfig.v132.crownOfThorns
                && e instanceof EntityPlayer
                && !e.field_70170_p.field_72995_K
                && inLightfall(e) && worn((EntityPlayer) e);
    }

    /** things the crown never pacifies: anything that is not an EntityLiving,
     *  Dipsas, and anything tamed to an owner. */
    public static boolean exempt(Entity e) {
        if (!(e instanceof EntityLiving)) return true;
        if (e instanceof EntityDipsas) return true;
        if (e instanceof IEntityOwnable && ((IEntityOwnable) e).func_184753_b() != null) return true;
        return false;
    }

    public static boolean provoked(Entity e, EntityPlayer p) {
        return e.getEntityData().func_74779_i(PROVOKED).contains(p.func_189512_bd());
    }

    public static void provoke(Entity e, EntityPlayer p) {
        NBTTagCompound d = e.getEntityData();
        String s = d.func_74779_i(PROVOKED);
        if (s.contains(p.func_189512_bd())) return;
        d.func_74778_a(PROVOKED, s.isEmpty() ? p.func_189512_bd() : s + " " + p.func_189512_bd());
        provocations++;
    }

    /** the verdict: an active wearer, a non-exempt mob in Lightfall that the
     *  wearer has never struck. */
    public static boolean spares(Entity mob, Entity wearer) {
        return wearer instanceof EntityPlayer
                && active(wearer) && inLightfall(mob)
                && !exempt(mob) && !provoked(mob, (EntityPlayer) wearer);
    }

    public static class Events {

        @SubscribeEvent
        public void target(LivingSetAttackTargetEvent e) {
            if (e.getTarget() == null || e.getEntityLiving().field_70170_p.field_72995_K
                    || !spares(e.getEntityLiving(), e.getTarget())) return;
            EntityLiving me = (EntityLiving) e.getEntityLiving();
            if (me.func_70638_az() == e.getTarget()) { me.func_70624_b(null); pacified++; }
            if (me.func_70643_av() == e.getTarget()) me.func_70604_c(null);
        }

        @SubscribeEvent(priority = EventPriority.HIGH)
        public void attack(LivingAttackEvent e) {
            EntityLivingBase me = e.getEntityLiving();
            if (me.field_70170_p.field_72995_K) return;
            Entity src = e.getSource().func_76346_g();
            if (src == null) return;
            // a wearer's hit marks the mob as provoked by that wearer
            if (src instanceof EntityPlayer && active(src)
                    && me instanceof EntityLiving && !exempt(me)) {
                provoke(me, (EntityPlayer) src);
                return;
            }
            if (spares(src, me)) {
                e.setCanceled(true);
                cancelledHits++;
                if (src instanceof EntityLiving && ((EntityLiving) src).func_70638_az() == me)
                    ((EntityLiving) src).func_70624_b(null);
            }
        }

        @SubscribeEvent
        public void update(LivingEvent.LivingUpdateEvent e) {
            EntityLivingBase me = e.getEntityLiving();
            if (me.field_70170_p.field_72995_K || !(me instanceof EntityLiving)
                    || (me.field_70173_aa + me.func_145782_y()) % 10 != 0) return;
            EntityLiving ai = (EntityLiving) me;
            if (ai.func_70638_az() != null && spares(ai, ai.func_70638_az())) {
                ai.func_70624_b(null); pacified++;
            }
        }

        /** every two seconds, an active wearer gets the advancement and the codex entry */
        @SubscribeEvent
        public void tick(TickEvent.PlayerTickEvent e) {
            if (e.phase != TickEvent.Phase.END || e.player.field_70170_p.field_72995_K) return;
            if (e.player.field_70173_aa % 40 != 0) return;
            if (active(e.player) && HAdv.grant(e.player, "crown_of_thorns"))
                V132.codexOnce(e.player, "crown");
        }

        /** sneak + empty-hand right-click takes off the cosmetic crown */
        @SubscribeEvent
        public void rightClick(PlayerInteractEvent.RightClickBlock e) {
            EntityPlayer p = e.getEntityPlayer();
            if (p.field_70170_p.field_72995_K || !p.func_70093_af()
                    || e.getHand() != EnumHand.MAIN_HAND
                    || !p.func_184614_ca().func_190926_b()) return;
            if (V132.takeOffCosmetic(p)) e.setCanceled(true);
        }
    }

    /** Dipsas's bite gives an active wearer PURPLE; anyone else is left alone. */
    public static void dipsasBite(EntityLivingBase target) {
        if (!active(target)) return;
        target.func_70690_d(new PotionEffect(ModContent.PURPLE, LTConfig.v132.dipsasPurpleTicks, 0));
        dipsasPurples++;
        HBlocks.msg((EntityPlayer) target, "msg.weldelor.crown_dipsas");
    }
}
