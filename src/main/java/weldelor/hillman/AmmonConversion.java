package weldelor.hillman;

import java.util.Locale;

import weldelor.LTConfig;
import weldelor.WeldeLor;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.registry.VillagerRegistry;

/** An alabastron-dosed villager remembers he was a doctor. Eligibility is
 *  gated by config, the profession list, adulthood and being alive; the
 *  conversion grants the dosing player a single advancement. */
public final class AmmonConversion {

    private AmmonConversion() {
    }

    /** Total conversions this session. */
    public static int conversions = 0;

    /** "minecraft:cleric" — the villager's registered profession id, or "". */
    public static String professionOf(EntityVillager v) {
        VillagerRegistry.VillagerProfession p = v.getProfessionForge();
        // Returns "" when there is no profession or it has no registry name; "" never matches,
        // because professionListed skips blank entries and prefixes the rest.
        return (p == null || p.getRegistryName() == null) ? "" : p.getRegistryName().toString();
    }

    public static boolean professionListed(String profId) {
        for (String s : LTConfig.ammon.professions) {
            // Null and blank config entries are skipped rather than failing the whole check.
            if (s == null) continue;
            String card = s.trim().toLowerCase(Locale.ROOT);
            if (card.isEmpty()) continue;
            // A bare name gets the vanilla namespace, so "Cleric" becomes "minecraft:cleric". The
            // match is exact against profId, which is not lowercased.
            if (!card.contains(":")) card = "minecraft:" + card;
            if (card.equals(profId)) return true;
        }
        return false;
    }

    /** May this living entity be coaxed into remembering? */
    public static boolean eligible(EntityLivingBase t) {
        if (!LTConfig.ammon.conversionEnabled) return false;
        if (!(t instanceof EntityVillager) || !t.func_70089_S()) return false;
        EntityVillager v = (EntityVillager) t;
        if (v.func_70631_g_()) return false;
        return professionListed(professionOf(v));
    }

    /** Replaces the villager with Ammonius and returns him. Server-side only. */
    public static EntityAmmonius convert(EntityPlayer who, EntityVillager villager, ItemStack dose) {
        // This cast is why the method is server-side only; a client world fails here.
        WorldServer w = (WorldServer) villager.field_70170_p;

        // Build the priest from the villager's body — same place, same pose.
        EntityAmmonius ammon = new EntityAmmonius(w);
        ammon.func_70012_b(villager.field_70165_t, villager.field_70163_u, villager.field_70161_v, villager.field_70177_z, villager.field_70125_A);
        ammon.field_70761_aq = villager.field_70761_aq;
        ammon.field_70759_as = villager.field_70759_as;
        ammon.field_70758_at = villager.field_70759_as;
        if (villager.func_145818_k_()) ammon.func_96094_a(villager.func_95999_t());
        ammon.makeRiftMaker(who);

        // The dose stack is dropped back into the world.
        if (!dose.func_190926_b()) {
            // The dropped stack appears half a block above the villager's feet, and a second drop
            // below uses the same spot.
            EntityItem spent = new EntityItem(w, villager.field_70165_t, villager.field_70163_u + 0.5, villager.field_70161_v, dose);
            spent.func_174869_p();
            w.func_72838_d(spent);
        }
        // Whatever is lodged in the villager is dropped as well.
        if (Alabastron.isLodged(villager)) {
            ItemStack flask = Alabastron.unlodge(villager);
            w.func_72838_d(new EntityItem(w, villager.field_70165_t, villager.field_70163_u + 0.5, villager.field_70161_v, flask));
        }

        // The effects below use ammon's coordinates, which were copied from the villager above, so
        // removing the villager first does not move them.
        villager.func_70106_y();
        w.func_72838_d(ammon);
        w.func_175739_a(EnumParticleTypes.SPELL_WITCH, ammon.field_70165_t, ammon.field_70163_u + 1.0, ammon.field_70161_v, 60, 0.4, 0.8, 0.4, 0.1);
        w.func_175739_a(EnumParticleTypes.PORTAL, ammon.field_70165_t, ammon.field_70163_u + 1.0, ammon.field_70161_v, 80, 0.4, 0.8, 0.4, 0.6);
        float vol = (float) LTConfig.ammoniusVolume;
        w.func_184148_a(null, ammon.field_70165_t, ammon.field_70163_u + 1.6, ammon.field_70161_v, HSounds.AWW_GAWD, net.minecraft.util.SoundCategory.NEUTRAL, vol, 1.0f);
        w.func_184148_a(null, ammon.field_70165_t, ammon.field_70163_u + 1.0, ammon.field_70161_v, HSounds.ALABASTRON_DOSE, net.minecraft.util.SoundCategory.PLAYERS, 1f, 0.9f);
        w.func_184148_a(null, ammon.field_70165_t, ammon.field_70163_u + 1.0, ammon.field_70161_v, HSounds.SQUISH_SMALL, net.minecraft.util.SoundCategory.PLAYERS, 1f, 1.1f);

        HAdv.grant(who, "tenure_track");
        // This is one static counter for every world; nothing here resets it or guards it against
        // concurrent calls.
        conversions++;
        WeldeLor.LOG.info("A librarian remembered he was Doctor Ammonius at {} (dosed by {})", ammon.func_180425_c(), who.func_70005_c_());
        return ammon;
    }
}
