// Stand-in for Forge 14.23's FakePlayerFactory: only what this mod uses.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.world.WorldServer;

public class FakePlayerFactory {
    private static final GameProfile MINECRAFT = new GameProfile(UUID.fromString("41C82C87-7AfB-4024-BA57-13D2C99CAE77"), "[Minecraft]");
    private static final Map<GameProfile, FakePlayer> PLAYERS = new HashMap<GameProfile, FakePlayer>();

    public static FakePlayer getMinecraft(WorldServer world) {
        return get(world, MINECRAFT);
    }

    /** One fake player per profile; it stays in the world it was first made for. */
    public static synchronized FakePlayer get(WorldServer world, GameProfile username) {
        FakePlayer p = PLAYERS.get(username);
        if (p == null) {
            p = new FakePlayer(world, username);
            PLAYERS.put(username, p);
        }
        return p;
    }

    public static synchronized void unloadWorld(WorldServer world) {
        for (Iterator<FakePlayer> it = PLAYERS.values().iterator(); it.hasNext(); ) {
            if (it.next().field_70170_p == world) it.remove();
        }
    }
}
