// Stand-in for Minecraft 1.12.2's NetworkManager: only what this mod uses.
package net.minecraft.network;

// A connection that goes nowhere: packets handed to it are dropped.
public class NetworkManager {
    private final EnumPacketDirection direction;

    public NetworkManager(EnumPacketDirection direction) { this.direction = direction; }

    public void func_179290_a(Packet<?> packet) {
    }

    public boolean func_150724_d() { return false; }

    // no Netty channel behind it
    public io.netty.channel.Channel channel() { return null; }
}
