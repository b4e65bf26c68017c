// Stand-in for Minecraft 1.12.2's TextureManager: only what this mod uses.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/** Remembers the last bound texture; loads nothing. */
public class TextureManager {
    private ResourceLocation bound;

    public void func_110577_a(ResourceLocation resource) {
        bound = resource;
    }

    /** Stand-in: the texture bound last. */
    public ResourceLocation getBoundTexture() {
        return bound;
    }
}
