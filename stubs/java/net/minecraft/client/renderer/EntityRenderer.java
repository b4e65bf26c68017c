// Stand-in for Minecraft 1.12.2's EntityRenderer: only what this mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.util.ResourceLocation;

/** Keeps the post shader that is loaded; renders nothing. */
public class EntityRenderer {
    private final Minecraft field_78531_r;
    private ShaderGroup field_147707_d;
    private boolean field_175083_ad;
    /** Stand-in: whether the fog colour was last set up for a black fog (setupFogColor). */
    public boolean fogBlack;

    public EntityRenderer(Minecraft mc) {
        this.field_78531_r = mc;
    }

    public ShaderGroup func_147706_e() {
        return field_147707_d;
    }

    public void func_175069_a(ResourceLocation location) {
        if (!OpenGlHelper.field_148824_g) return;
        field_147707_d = new ShaderGroup(location.toString());
        field_175083_ad = true;
    }

    public void func_181022_b() {
        field_147707_d = null;
    }

    public boolean func_147702_a() {
        return OpenGlHelper.field_148824_g && field_147707_d != null;
    }

    public void func_191514_d(boolean black) {
        fogBlack = black;
    }
}
