// Stand-in for Minecraft 1.12.2's PositionedSound: only what this mod uses.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public abstract class PositionedSound implements ISound {
    protected ResourceLocation field_147664_a;
    protected SoundCategory field_184372_m;
    protected float field_147662_b = 1.0F;
    protected float field_147663_c = 1.0F;
    protected float field_147660_d, field_147661_e, field_147658_f;

    protected PositionedSound(ResourceLocation sound, SoundCategory category) {
        this.field_147664_a = sound;
        this.field_184372_m = category;
    }

    @Override public ResourceLocation func_147650_b() { return field_147664_a; }
    @Override public SoundCategory func_184365_d() { return field_184372_m; }
    /**
     * Volume and pitch come back as stored, where Minecraft's multiplies each by the resolved
     * sound's own value.
     */
    @Override public float func_147653_e() { return field_147662_b; }
    @Override public float func_147655_f() { return field_147663_c; }
    @Override public float func_147649_g() { return field_147660_d; }
    @Override public float func_147654_h() { return field_147661_e; }
    @Override public float func_147651_i() { return field_147658_f; }
}
