/*
 * Clears players' references to their revenge target and last attacked entity when those entities
 * are in another world, on the server only and only while the leakGuard setting is on. Two event
 * handlers feed forget: a dimension change checks the one player who moved, and a world unload
 * checks every online player against that world.
 */
package weldelor.v131;

import weldelor.LTConfig;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class LeakGuard {

    /**
     * Counts the players for whom forget dropped at least one reference; it is shared by both
     * handlers and is never reset here.
     */
    public static int cleared = 0;

    // Drops the player's revenge target and last attacked entity when they live
    // in `world` or in a world other than the player's, and resets combat tracking.
    public static boolean forget(EntityPlayer p, World world) {
        boolean found = false;
        EntityLivingBase ra = p.func_110144_aD();
        if (ra != null && (ra.field_70170_p == world
                || ra.field_70170_p != p.field_70170_p)) {
            p.func_130011_c(null); found = true;
        }
        EntityLivingBase le = p.func_70643_av();
        if (le != null && (le.field_70170_p == world
                || le.field_70170_p != p.field_70170_p)) {
            p.func_70604_c(null); found = true;
        }
        // The combat tracker is reset only when a reference was actually dropped.
        if (found) {
            p.func_110142_aN().func_94549_h();
            cleared++;
        }
        return found;
    }

    @SubscribeEvent
    public void changed(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (!LTConfig.leakGuard || e.player.field_70170_p.field_72995_K) return;
        // Passing null means only the test for a world other than the player's own can match.
        forget(e.player, null);
    }

    @SubscribeEvent
    public void unload(WorldEvent.Unload e) {
        if (!LTConfig.leakGuard
                || e.getWorld().field_72995_K) return;
        MinecraftServer ms = FMLCommonHandler.instance().getMinecraftServerInstance();
        if (ms == null) return;
        // Each online player is checked, since any of them may still point at an entity from the
        // unloading world.
        for (EntityPlayerMP p : ms.func_184103_al().func_181057_v()) {
            forget(p, e.getWorld());
        }
    }
}
