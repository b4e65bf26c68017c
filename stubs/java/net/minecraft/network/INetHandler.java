// Stand-in for Minecraft 1.12.2's INetHandler: only what this mod uses.
package net.minecraft.network;

public interface INetHandler {
}
