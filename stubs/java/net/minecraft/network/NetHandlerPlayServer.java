// Stand-in for Minecraft 1.12.2's NetHandlerPlayServer: only what this mod uses.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

// The server side of a player's connection; nothing is sent.
public class NetHandlerPlayServer implements INetHandler {
    public final NetworkManager field_147371_a;
    private final MinecraftServer server;
    public EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(MinecraftServer server, NetworkManager manager, EntityPlayerMP player) {
        this.server = server;
        // The manager is never handed this handler here, unlike Minecraft, which calls
        // setNetHandler.
        this.field_147371_a = manager;
        this.field_147369_b = player;
        player.field_71135_a = this;
    }

    public NetworkManager func_147362_b() { return field_147371_a; }

    public void func_147359_a(Packet<?> packet) {
    }

    // teleport the player (the client would be told; here only the position changes)
    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        field_147369_b.func_70080_a(x, y, z, yaw, pitch);
    }
}
