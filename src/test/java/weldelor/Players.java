package weldelor;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

/** Test helper: players join the server as the game's player list joins them. */
public final class Players {

    private Players() {}

    /** A survival player named {@code name} joins {@code world} at {@code at}. */
    public static EntityPlayerMP join(MinecraftServer server, WorldServer world, String name, BlockPos at) {
        // The UUID is name-based, so the same name always gets the same UUID.
        EntityPlayerMP p = new EntityPlayerMP(server, world,
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), new PlayerInteractionManager(world));
        // The dimension is set before the player list takes the player, so it joins world and not
        // the Overworld.
        p.field_71093_bK = world.field_73011_w.getDimension();
        p.func_70107_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        // Joined through the player list as a login would be. Callers log the player out through
        // the same list.
        server.func_184103_al().func_72377_c(p);
        return p;
    }

}
