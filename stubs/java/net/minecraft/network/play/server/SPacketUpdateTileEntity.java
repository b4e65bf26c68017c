// Stand-in for Minecraft 1.12.2's SPacketUpdateTileEntity: only what this mod uses.
package net.minecraft.network.play.server;

import java.io.IOException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.util.math.BlockPos;

public class SPacketUpdateTileEntity implements Packet<INetHandlerPlayClient> {
    private BlockPos blockPos;
    private int tileEntityType;
    private NBTTagCompound nbt;

    public SPacketUpdateTileEntity() {
    }

    public SPacketUpdateTileEntity(BlockPos pos, int type, NBTTagCompound tag) {
        this.blockPos = pos;
        this.tileEntityType = type;
        this.nbt = tag;
    }

    public void func_148837_a(PacketBuffer buf) throws IOException {
        blockPos = buf.func_179259_c();
        tileEntityType = buf.readUnsignedByte();
        nbt = buf.func_150793_b();
    }

    public void func_148840_b(PacketBuffer buf) throws IOException {
        buf.func_179255_a(blockPos);
        buf.writeByte((byte) tileEntityType);
        buf.func_150786_a(nbt);
    }

    /**
     * Empty here, where the game hands the packet to the client handler's tile entity update
     * method.
     */
    public void func_148833_a(INetHandlerPlayClient handler) {
    }

    public BlockPos func_179823_a() { return blockPos; }

    public int func_148853_f() { return tileEntityType; }

    public NBTTagCompound func_148857_g() { return nbt; }
}
