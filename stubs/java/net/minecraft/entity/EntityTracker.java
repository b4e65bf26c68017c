// Stand-in for Minecraft 1.12.2's EntityTracker: only what this mod uses.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Which players watch which entities of a world. A player starts tracking an entity within its range (512 blocks
 *  for players, 80 for other living things, 64 for the rest; at most the view distance) in a chunk the player has
 *  loaded: the entity's addTrackingPlayer, then Forge's StartTracking. Out of range, dead or gone: removeTrackingPlayer.
 *  Nothing is sent. */
public class EntityTracker {
    private static final int VIEW = 8 * 16 - 16;   // the PlayerChunkMap's radius of 8 chunks
    private final WorldServer world;
    private final Map<Entity, Set<EntityPlayerMP>> watchers = new IdentityHashMap<Entity, Set<EntityPlayerMP>>();

    public EntityTracker(WorldServer world) { this.world = world; }

    /**
     * The game gives each entity type its own range; this stub uses three classes for all.
     */
    static int range(Entity e) {
        return Math.min(e instanceof EntityPlayer ? 512 : e instanceof EntityLiving ? 80 : 64, VIEW);
    }

    /** Runs after the world's entities are updated. */
    public void func_72788_a() {
        for (Iterator<Map.Entry<Entity, Set<EntityPlayerMP>>> it = watchers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Entity, Set<EntityPlayerMP>> w = it.next();
            if (!w.getKey().field_70128_L && w.getKey().field_70170_p == world) continue;
            for (EntityPlayerMP p : w.getValue()) w.getKey().func_184203_c(p);
            it.remove();
        }
        for (Entity e : new ArrayList<Entity>(world.field_72996_f)) {
            if (e.field_70128_L || e.field_70170_p != world) continue;
            Set<EntityPlayerMP> set = watchers.get(e);
            if (set == null) watchers.put(e, set = Collections.newSetFromMap(new IdentityHashMap<EntityPlayerMP, Boolean>()));
            int r = range(e);
            for (EntityPlayerMP p : new ArrayList<EntityPlayerMP>(set)) {
                if (p.field_70170_p == world && world.field_73010_i.contains(p)) continue;
                set.remove(p);
                e.func_184203_c(p);
            }
            for (EntityPlayer ep : new ArrayList<EntityPlayer>(world.field_73010_i)) {
                if (!(ep instanceof EntityPlayerMP) || ep == e) continue;
                EntityPlayerMP p = (EntityPlayerMP) ep;
                boolean sees = Math.abs(p.field_70165_t - e.field_70165_t) <= r && Math.abs(p.field_70161_v - e.field_70161_v) <= r
                        && world.func_184164_w().func_72694_a(p, (int) Math.floor(e.field_70165_t) >> 4, (int) Math.floor(e.field_70161_v) >> 4);
                if (sees && set.add(p)) {
                    e.func_184178_b(p);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, e));
                } else if (!sees && set.remove(p)) {
                    // Forge's StopTracking event is never posted here, unlike in the game.
                    e.func_184203_c(p);
                }
            }
        }
    }
}
