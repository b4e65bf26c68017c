// Stand-in for Minecraft 1.12.2's PlayerList: only what this mod uses.
package net.minecraft.server.management;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.block.BlockBed;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.fml.common.FMLCommonHandler;

/** The logged-in players, operators, advancements per player, and moving players between dimensions. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
    private final Set<UUID> ops = new HashSet<UUID>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<UUID, PlayerAdvancements>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer func_72365_p() { return server; }

    public List<EntityPlayerMP> func_181057_v() { return players; }

    public int func_72394_k() { return players.size(); }

    public String[] func_72369_d() {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) names[i] = players.get(i).func_70005_c_();
        return names;
    }

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP p : players) if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        return null;
    }

    public EntityPlayerMP func_177451_a(UUID id) {
        for (EntityPlayerMP p : players) if (p.func_110124_au().equals(id)) return p;
        return null;
    }

    /** A player joins: into the list and their world, with the logged-in event. */
    public void func_72377_c(EntityPlayerMP player) {
        if (!players.contains(player)) players.add(player);
        WorldServer world = server.func_71218_a(player.field_71093_bK);
        if (!world.field_72996_f.contains(player)) world.func_72838_d(player);
        world.func_184164_w().func_72683_a(player);
        FMLCommonHandler.instance().firePlayerLoggedIn(player);
    }

    /**
     * Unlike the game, which writes the player's data file on logout, nothing about the player
     * entity is saved here; only the advancements object is dropped from the map and released.
     */
    public void func_72367_e(EntityPlayerMP player) {
        FMLCommonHandler.instance().firePlayerLoggedOut(player);
        WorldServer world = (WorldServer) player.field_70170_p;
        world.func_72900_e(player);
        world.func_184164_w().func_72695_c(player);
        players.remove(player);
        PlayerAdvancements adv = advancements.remove(player.func_110124_au());
        if (adv != null) adv.func_192745_a();
    }

    // ----- operators

    public boolean func_152596_g(GameProfile profile) { return ops.contains(profile.getId()); }

    /**
     * Operators live only in this in-memory set and are gone with the server object; the game
     * writes them to ops.json and sends the player their new permission level.
     */
    public void func_152605_a(GameProfile profile) { ops.add(profile.getId()); }

    public void func_152610_b(GameProfile profile) { ops.remove(profile.getId()); }

    // ----- chat (nothing is sent; players get the message)

    public void func_148539_a(ITextComponent message) {
        server.func_145747_a(message);
        for (EntityPlayerMP p : players) p.func_145747_a(message);
    }

    /**
     * The system flag is ignored here; the game uses it to send the chat packet typed as system or
     * as chat.
     */
    public void func_148544_a(ITextComponent message, boolean isSystem) { func_148539_a(message); }

    // ----- advancements

    public PlayerAdvancements func_192054_h(EntityPlayerMP player) {
        UUID id = player.func_110124_au();
        PlayerAdvancements adv = advancements.get(id);
        if (adv == null) {
            File dir = new File(server.getWorldDir(), "advancements");
            adv = new PlayerAdvancements(server, new File(dir, id + ".json"), player);
            advancements.put(id, adv);
        }
        adv.func_192739_a(player);
        return adv;
    }

    public void saveAdvancements() {
        for (PlayerAdvancements adv : advancements.values()) adv.func_192749_b();
    }

    // ----- dimensions

    /** recreatePlayerEntity: the dead player comes back as a new entity, in the dimension asked for unless its
     *  world may not be respawned in (then the provider's respawn dimension), at a bed there or the world spawn. */
    public EntityPlayerMP func_72368_a(EntityPlayerMP old, int dimension, boolean conqueredEnd) {
        WorldServer world = server.func_71218_a(dimension);
        if (world == null) dimension = 0;
        else if (!world.field_73011_w.func_76567_e()) dimension = world.field_73011_w.getRespawnDimension(old);
        WorldServer from = old.func_71121_q();
        from.func_184164_w().func_72695_c(old);
        from.func_72973_f(old);
        players.remove(old);
        WorldServer to = server.func_71218_a(dimension);
        EntityPlayerMP p = new EntityPlayerMP(server, to, old.func_146103_bH(), new PlayerInteractionManager(to));
        p.field_71135_a = old.field_71135_a;
        p.func_193104_a(old, conqueredEnd);
        p.field_71093_bK = dimension;
        p.func_145769_d(old.func_145782_y());
        p.field_71134_c.func_73076_a(old.field_71134_c.func_73081_b());
        BlockPos bed = old.getBedLocation(dimension);
        if (bed != null && (old.isSpawnForced(dimension) || to.func_180495_p(bed).func_177230_c() instanceof BlockBed))
            p.func_70012_b(bed.func_177958_n() + 0.5D, bed.func_177956_o() + 0.1D, bed.func_177952_p() + 0.5D, 0.0F, 0.0F);
        to.func_72863_F().func_186025_d((int) Math.floor(p.field_70165_t) >> 4, (int) Math.floor(p.field_70161_v) >> 4);
        to.func_72838_d(p);
        to.func_184164_w().func_72683_a(p);
        players.add(p);
        FMLCommonHandler.instance().firePlayerRespawnEvent(p, conqueredEnd);
        return p;
    }

    /** Forge: moves the player into the dimension through the teleporter. */
    public void transferPlayerToDimension(EntityPlayerMP player, int dimension, ITeleporter teleporter) {
        int old = player.field_71093_bK;
        WorldServer from = server.func_71218_a(old);
        WorldServer to = server.func_71218_a(dimension);
        player.field_71093_bK = dimension;
        from.func_72973_f(player);
        player.field_70128_L = false;
        transferEntityToWorld(player, old, from, to, teleporter);
        from.func_184164_w().func_72695_c(player);
        to.func_184164_w().func_72683_a(player);
        to.func_72863_F().func_186025_d((int) player.field_70165_t >> 4, (int) player.field_70161_v >> 4);
        player.field_71134_c.func_73080_a(to);
        FMLCommonHandler.instance().firePlayerChangedDimensionEvent(player, old, dimension);
    }

    /** Forge: places the entity in the new world through the teleporter and spawns it there. */
    public void transferEntityToWorld(Entity entity, int lastDimension, WorldServer from, WorldServer to, ITeleporter teleporter) {
        if (entity.func_70089_S()) {
            entity.func_70012_b(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, entity.field_70177_z, entity.field_70125_A);
            entity.func_70029_a(to);
            teleporter.placeEntity(to, entity, entity.field_70177_z);
            to.func_72838_d(entity);
            to.func_72866_a(entity, false);
        }
        entity.func_70029_a(to);
    }
}
