/*
 * Builds a bitmask of three cosmetic flags from a player's HData and pushes it to clients, which
 * store or drop it in CLIENT by entity id. The server sends it on login, dimension change and
 * respawn, and to a player who starts tracking another player. network() must run first, because
 * sync and track do nothing while NET is null.
 */
package weldelor.v130;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import weldelor.hillman.HData;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Syncs per-player cosmetic flags (mortarboard, mystes, crown) to clients over
 * the "lt_v130" channel; clients keep them in CLIENT keyed by entity id.
 */
public final class V130Net {
    public static SimpleNetworkWrapper NET;

    /**
     * Each value is a distinct power of two, so the flags OR into one int; for example,
     * mortarboard plus crown gives 1 | 4 = 5.
     */
    public static final int MORTARBOARD = 1, MYSTES = 2, CROWN = 4;

    private V130Net() {
    }

    /**
     * An absent key means a mask of zero, because the handler removes an entry instead of storing
     * zero.
     */
    public static final Map<Integer, Integer> CLIENT = new ConcurrentHashMap<Integer, Integer>(); //clientside render consult

    /**
     * Counts only the send calls that returned without throwing.
     */
    public static int sent = 0;

    public static void network() {
        // Repeat calls keep the first channel, so the message is registered once, with
        // discriminator 0, to be handled on the client side.
        if (NET != null) return;
        NET = NetworkRegistry.INSTANCE.newSimpleChannel("lt_v130");
        NET.registerMessage(V130Net.Handler.class, V130Net.MsgFlags.class, 0, Side.CLIENT);
    }

    public static int flags(EntityPlayer p) {
        // A player with only the mystes key true gets a mask of 2; with all three keys true, 7.
        int f = 0;
        if (HData.get(p).func_74767_n("cosmeticMortarboard")) f |= MORTARBOARD;
        if (HData.get(p).func_74767_n("mystes")) f |= MYSTES;
        if (HData.get(p).func_74767_n("cosmeticCrown")) f |= CROWN;
        return f;
    }

    public static class MsgFlags implements IMessage {
        public int id, flags;

        public MsgFlags() {
        }

        public MsgFlags(int id, int flags) {
            this.id = id;
            this.flags = flags;
        }

        /**
         * The fields are read in the same order toBytes writes them: two ints, eight bytes.
         */
        public void fromBytes(ByteBuf bb) {
            this.id = bb.readInt();
            this.flags = bb.readInt();
        }

        public void toBytes(ByteBuf bb) {
            bb.writeInt(this.id);
            bb.writeInt(this.flags);
        }
    }

    public static class Handler implements IMessageHandler<MsgFlags, IMessage> {
        @Override
        public IMessage onMessage(MsgFlags m, MessageContext ctx) {
            if (m.flags == 0) CLIENT.remove(m.id);
            else CLIENT.put(m.id, m.flags);
            return null;
        }
    }

    /**
     * Excludes FakePlayer and checks each link of the connection chain for null before it reaches
     * channel().
     */
    static boolean realClient(EntityPlayerMP p) {
        return !(p instanceof FakePlayer)
                && p.field_71135_a != null && p.field_71135_a.func_147362_b() != null
                && p.field_71135_a.func_147362_b().channel() != null;
    }

    public static void sync(EntityPlayer p) {
        if (NET == null || p.field_70170_p.field_72995_K) return;
        MsgFlags m = new MsgFlags(p.func_145782_y(), flags(p));
        // Any failure is swallowed, so a bad send never interrupts the event that triggered it.
        try {
            NET.sendToAllTracking(m, p);
            sent++;
        } catch (Throwable t) {
        }
        // The tracking broadcast goes to players watching p, not to p, so p's own client needs
        // this separate send.
        if (p instanceof EntityPlayerMP && realClient((EntityPlayerMP) p)) {
            try {
                NET.sendTo(m, (EntityPlayerMP) p);
                sent++;
            } catch (Throwable t) {
            }
        }
    }

    public static class Events {
        @SubscribeEvent
        public void track(PlayerEvent.StartTracking e) {
            if (!(e.getTarget() instanceof EntityPlayer)) return;
            if (!(e.getEntityPlayer() instanceof EntityPlayerMP) || NET == null) return;
            int f = flags((EntityPlayer) e.getTarget());
            // A zero mask is not sent when tracking starts.
            if (f == 0 || !realClient((EntityPlayerMP) e.getEntityPlayer())) return;
            try {
                NET.sendTo(new MsgFlags(e.getTarget().func_145782_y(), f), (EntityPlayerMP) e.getEntityPlayer());
                sent++;
            } catch (Throwable t) {
            }
        }

        @SubscribeEvent
        public void login(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent e) {
            // Login, dimension change and respawn all resend the full mask through sync.
            sync(e.player);
        }

        @SubscribeEvent
        public void dim(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent e) {
            sync(e.player);
        }

        @SubscribeEvent
        public void respawn(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent e) {
            sync(e.player);
        }
    }
}
