// Stand-in for Minecraft 1.12.2's PositionedSoundRecord: only what this mod uses.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class PositionedSoundRecord extends PositionedSound {
    /**
     * Minecraft's also sets no repeat and linear attenuation here; this stub keeps neither.
     */
    public PositionedSoundRecord(SoundEvent sound, SoundCategory category, float volume, float pitch, float x, float y,
                                 float z) {
        super(sound.func_187503_a(), category);
        this.field_147662_b = volume;
        this.field_147663_c = pitch;
        this.field_147660_d = x;
        this.field_147661_e = y;
        this.field_147658_f = z;
    }
}
