package weldelor;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** Common handlers: the Priapus Totem, PURPLE's ward and squid in the low Lightfall sea. */
public class CommonEvents {

    /** Priapus Totem in the hotbar or off hand: Speed I, and half a heart every
     *  priapusHealInterval ticks. Several totems count as one. */
    public static void applyPriapus(EntityPlayer player, int tick) {
        if (!carriesPriapus(player)) return;
        player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 40, 0, true, false));
        if (LTConfig.priapusHealInterval > 0 && tick % LTConfig.priapusHealInterval == 0)
            player.func_70691_i(1f);
    }

    /** Only the hotbar (slots 0-8) and the off hand count. */
    public static boolean carriesPriapus(EntityPlayer player) {
        for (int i = 0; i < 9; i++)
            if (player.field_71071_by.func_70301_a(i).func_77973_b() == ModContent.PRIAPUS) return true;
        return player.func_184592_cb().func_77973_b() == ModContent.PRIAPUS;
    }

    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || e.player.field_70170_p.field_72995_K) return;
        applyPriapus(e.player, e.player.field_70173_aa);
    }

    /** While PURPLE lasts, no new poison or wither. */
    @SubscribeEvent
    public void potionApplicable(PotionEvent.PotionApplicableEvent e) {
        Potion p = e.getPotionEffect().func_188419_a();
        if ((p == MobEffects.field_76436_u || p == MobEffects.field_82731_v)
                && e.getEntityLiving().func_70644_a(ModContent.PURPLE))
            e.setResult(Event.Result.DENY);
    }

    /** PURPLE takes a fifth off every hurt. */
    @SubscribeEvent
    public void hurt(LivingHurtEvent e) {
        EntityLivingBase victim = e.getEntityLiving();
        if (victim.func_70644_a(ModContent.PURPLE)) e.setAmount(e.getAmount() * 0.8f);
    }

    /** Vanilla squid want water above y 45; the Lightfall sea ends at 44. */
    @SubscribeEvent
    public void checkSpawn(LivingSpawnEvent.CheckSpawn e) {
        EntityLivingBase ent = e.getEntityLiving();
        if (ent instanceof EntitySquid && ent.field_70170_p.field_73011_w.getDimension() == WeldeLor.dimId
                && ent.field_70170_p.func_180495_p(new BlockPos(ent)).func_185904_a() == Material.field_151586_h)
            e.setResult(Event.Result.ALLOW);
    }

}
