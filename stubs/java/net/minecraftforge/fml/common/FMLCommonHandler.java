// Stand-in for Forge 14.23's FMLCommonHandler: only what this mod uses.
package net.minecraftforge.fml.common;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private volatile MinecraftServer server;
    /**
     * Starts as SERVER until the launcher calls setSide, whereas Forge takes the side from whether
     * the client or the dedicated server was launched.
     */
    private volatile Side side = Side.SERVER;
    private volatile Thread serverThread;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }

    public Side getSide() {
        return side;
    }

    /** The logical side of the calling thread: the server thread (or any thread on a dedicated server) is SERVER. */
    public Side getEffectiveSide() {
        if (side == Side.SERVER) return Side.SERVER;
        Thread t = Thread.currentThread();
        return t == serverThread || t.getName().startsWith("Server thread") ? Side.SERVER : Side.CLIENT;
    }

    public void firePlayerLoggedIn(EntityPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void firePlayerLoggedOut(EntityPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    public void firePlayerRespawnEvent(EntityPlayer player, boolean endConquered) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, endConquered));
    }

    public void firePlayerChangedDimensionEvent(EntityPlayer player, int fromDim, int toDim) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, fromDim, toDim));
    }

    // --- set by the launcher ---
    public void setServer(MinecraftServer server) {
        this.server = server;
        this.serverThread = server == null ? null : Thread.currentThread();
    }

    public void setSide(Side side) {
        this.side = side;
    }

    public void setServerThread(Thread t) {
        serverThread = t;
    }
}
