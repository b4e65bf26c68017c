// Stand-in for Minecraft 1.12.2's ISound: only what this mod uses.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public interface ISound {
    ResourceLocation func_147650_b();
    SoundCategory func_184365_d();
    float func_147653_e();
    float func_147655_f();
    float func_147649_g();
    float func_147654_h();
    float func_147651_i();
}
