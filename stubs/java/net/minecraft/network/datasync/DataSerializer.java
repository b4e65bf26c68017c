// Stand-in for Minecraft 1.12.2's DataSerializer: only what this mod uses.
package net.minecraft.network.datasync;

import net.minecraft.network.PacketBuffer;

public interface DataSerializer<T> {
    void func_187160_a(PacketBuffer buf, T value);

    T func_187159_a(PacketBuffer buf) throws java.io.IOException;

    DataParameter<T> func_187161_a(int id);

    T func_192717_a(T value);
}
