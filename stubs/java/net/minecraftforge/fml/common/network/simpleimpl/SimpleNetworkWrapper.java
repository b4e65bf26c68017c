// Stand-in for Forge 14.23's SimpleNetworkWrapper: only what this mod uses. Nothing is sent: messages are encoded and dropped.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.*;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        // The handler is built only to check that it can be, then dropped along with side, so no
        // handler ever runs, while Forge wires it into the channel for that side.
        try {
            messageHandler.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot instantiate handler " + messageHandler.getName(), e);
        }
        discriminators.put(requestMessageType, discriminator);
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            IMessageHandler<? super REQ, ? extends REPLY> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        discriminators.put(requestMessageType, discriminator);
    }

    /** Stand-in, for tests: how many messages were sent (encoded, then dropped) and the last one. */
    public int sentCount;
    public IMessage lastSent;

    private void encode(IMessage message) {
        sentCount++;
        lastSent = message;
        Integer d = discriminators.get(message.getClass());
        if (d == null) throw new IllegalArgumentException("Undefined message for channel " + channelName + ": " + message.getClass().getName());
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(d);
        message.toBytes(buf);
        buf.release();
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        encode(message);
    }

    public void sendToAll(IMessage message) {
        encode(message);
    }

    public void sendToAllTracking(IMessage message, Entity entity) {
        encode(message);
    }

    public void sendToServer(IMessage message) {
        encode(message);
    }
}
