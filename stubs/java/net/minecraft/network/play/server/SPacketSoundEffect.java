// Stand-in for Minecraft 1.12.2's SPacketSoundEffect: only what this mod uses.
package net.minecraft.network.play.server;

import java.io.IOException;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.INetHandlerPlayClient;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class SPacketSoundEffect implements Packet<INetHandlerPlayClient> {
    private SoundEvent sound;
    private SoundCategory category;
    private int posX, posY, posZ; // eighths of a block, as on the wire
    private float soundVolume, soundPitch;

    public SPacketSoundEffect() {
    }

    public SPacketSoundEffect(SoundEvent sound, SoundCategory category, double x, double y, double z, float volume, float pitch) {
        this.sound = sound;
        this.category = category;
        this.posX = (int) (x * 8.0D);
        this.posY = (int) (y * 8.0D);
        this.posZ = (int) (z * 8.0D);
        this.soundVolume = volume;
        this.soundPitch = pitch;
    }

    public void func_148837_a(PacketBuffer buf) throws IOException {
        // The sound travels as its registry name string here, while the game sends its numeric
        // registry id as a VarInt, so the two wire forms differ.
        sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(buf.func_150789_c(256)));
        category = buf.func_179257_a(SoundCategory.class);
        posX = buf.readInt();
        posY = buf.readInt();
        posZ = buf.readInt();
        soundVolume = buf.readFloat();
        soundPitch = buf.readFloat();
    }

    public void func_148840_b(PacketBuffer buf) throws IOException {
        buf.func_180714_a(String.valueOf(sound.getRegistryName()));
        buf.func_179249_a(category);
        buf.writeInt(posX);
        buf.writeInt(posY);
        buf.writeInt(posZ);
        buf.writeFloat(soundVolume);
        buf.writeFloat(soundPitch);
    }

    /**
     * Does nothing here, where the game passes the packet to the handler's sound effect method.
     */
    public void func_148833_a(INetHandlerPlayClient handler) {
    }

    public SoundEvent func_186978_a() { return sound; }

    public SoundCategory func_186977_b() { return category; }

    public double func_149207_d() { return posX / 8.0F; }

    public double func_149211_e() { return posY / 8.0F; }

    public double func_149210_f() { return posZ / 8.0F; }

    public float func_149208_g() { return soundVolume; }

    public float func_149209_h() { return soundPitch; }
}
