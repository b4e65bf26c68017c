// Stand-in for Forge 14.23's NetworkRegistry: only what this mod uses.
package net.minecraftforge.fml.common.network;

import java.util.*;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, SimpleNetworkWrapper> channels = new HashMap<String, SimpleNetworkWrapper>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        // Only a duplicate name is refused here, whereas Forge also refuses channel names
        // beginning with MC| or FML.
        if (channels.containsKey(name)) throw new RuntimeException("That channel is already registered: " + name);
        SimpleNetworkWrapper w = new SimpleNetworkWrapper(name);
        channels.put(name, w);
        return w;
    }
}
