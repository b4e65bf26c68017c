// Stand-in for Minecraft 1.12.2's EnumPacketDirection: only what this mod uses.
package net.minecraft.network;

public enum EnumPacketDirection {
    SERVERBOUND, CLIENTBOUND
}
