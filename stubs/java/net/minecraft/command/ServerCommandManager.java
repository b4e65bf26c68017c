// Stand-in for Minecraft 1.12.2's ServerCommandManager: only what this mod uses.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

/** The server's command handler (no vanilla commands are registered). */
public class ServerCommandManager extends CommandHandler {
    private final MinecraftServer server;

    public ServerCommandManager(MinecraftServer server) { this.server = server; }

    @Override
    protected MinecraftServer func_184879_a() { return server; }
}
