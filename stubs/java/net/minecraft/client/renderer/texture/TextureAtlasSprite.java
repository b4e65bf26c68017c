// Stand-in for Minecraft 1.12.2's TextureAtlasSprite: only what this mod uses.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    private final String field_110984_i;

    protected TextureAtlasSprite(String spriteName) {
        this.field_110984_i = spriteName;
    }

    public String func_94215_i() {
        return field_110984_i;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{name='" + field_110984_i + "'}";
    }
}
