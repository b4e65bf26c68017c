// Stand-in for Minecraft 1.12.2's PlayerChunkMap: only what this mod uses.
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.WorldServer;

/** The players a world keeps chunks loaded around (radius 8 chunks); nothing is sent. */
public class PlayerChunkMap {
    /**
     * Fixed at 8 chunks here; the game takes the radius from the server's view distance, and it
     * also sends the chunks to the players.
     */
    private static final int RADIUS = 8;
    private final WorldServer world;
    private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
    private final Map<EntityPlayerMP, long[]> lastChunk = new HashMap<EntityPlayerMP, long[]>();

    public PlayerChunkMap(WorldServer world) { this.world = world; }

    public WorldServer func_72688_a() { return world; }

    public void func_72683_a(EntityPlayerMP player) {
        if (!players.contains(player)) players.add(player);
        load(player);
    }

    public void func_72695_c(EntityPlayerMP player) {
        players.remove(player);
        lastChunk.remove(player);
    }

    public boolean func_72694_a(EntityPlayerMP player, int cx, int cz) {
        int px = (int) Math.floor(player.field_70165_t) >> 4, pz = (int) Math.floor(player.field_70161_v) >> 4;
        return players.contains(player) && Math.abs(px - cx) <= RADIUS && Math.abs(pz - cz) <= RADIUS;
    }

    /** Loads the chunks around players who moved into another chunk. */
    public void func_72693_b() {
        for (EntityPlayerMP p : new ArrayList<EntityPlayerMP>(players)) {
            if (p.field_70170_p != world) continue;
            load(p);
        }
    }

    public void func_187304_a(EntityPlayerMP player) { load(player); }

    private void load(EntityPlayerMP p) {
        long px = (long) Math.floor(p.field_70165_t) >> 4, pz = (long) Math.floor(p.field_70161_v) >> 4;
        long[] last = lastChunk.get(p);
        if (last != null && last[0] == px && last[1] == pz) return;
        lastChunk.put(p, new long[]{px, pz});
        for (int dx = -RADIUS; dx <= RADIUS; dx++)
            for (int dz = -RADIUS; dz <= RADIUS; dz++)
                world.func_72863_F().func_186025_d((int) px + dx, (int) pz + dz);
    }

    public List<EntityPlayerMP> getPlayers() { return players; }
}
