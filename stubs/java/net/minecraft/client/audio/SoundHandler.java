// Stand-in for Minecraft 1.12.2's SoundHandler: only what this mod uses.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

/** No audio output: keeps every sound it was asked to play, in order. */
public class SoundHandler {
    /** Stand-in: the sounds played so far. */
    public final List<ISound> played = new ArrayList<>();

    public void func_147682_a(ISound sound) {
        if (sound != null) played.add(sound);
    }
}
