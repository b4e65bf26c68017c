package weldelor.hillman;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Persistent per-player state for the Hillman expansion.
 *
 * Stored under player NBT key: {"PlayerPersisted": {"weldelor": { ...flat tags... }}}
 *
 * Fields:
 *  - venomTolerance  : int 0..100
 *  - gloomUntil      : long total world time until which the player is gloomy
 */
public class HData {

    public static NBTTagCompound get(EntityPlayer p) {
        NBTTagCompound base = p.getEntityData();
        NBTTagCompound pers = base.func_74775_l("PlayerPersisted");
        if (!base.func_74764_b("PlayerPersisted")) base.func_74782_a("PlayerPersisted", pers);
        NBTTagCompound lt = pers.func_74775_l("weldelor");
        if (!pers.func_74764_b("weldelor")) pers.func_74782_a("weldelor", lt);
        return lt;
    }

    public static int venomTolerance(EntityPlayer p) { return get(p).func_74762_e("venomTolerance"); }
    public static void setVenomTolerance(EntityPlayer p, int val) {
        get(p).func_74768_a("venomTolerance", Math.max(0, Math.min(100, val)));
    }

    public static long gloomUntil(EntityPlayer p) { return get(p).func_74763_f("gloomUntil"); }
    public static boolean gloomy(EntityPlayer p) { return p.field_70170_p.func_82737_E() < gloomUntil(p); }
}
