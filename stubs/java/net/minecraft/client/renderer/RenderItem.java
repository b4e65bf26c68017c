// Stand-in for Minecraft 1.12.2's RenderItem: only what this mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureManager;

/** Item model renderer handed to RenderSnowball; draws nothing. */
public class RenderItem {
    private final TextureManager field_175057_n;

    public RenderItem(TextureManager textureManager) {
        this.field_175057_n = textureManager;
    }
}
