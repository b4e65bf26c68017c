// Stand-in for Minecraft 1.12.2's INetHandlerPlayClient: only what this mod uses.
package net.minecraft.network.play;

import net.minecraft.network.INetHandler;

/**
 * Declares no handler methods, unlike the game's interface.
 */
public interface INetHandlerPlayClient extends INetHandler {
}
