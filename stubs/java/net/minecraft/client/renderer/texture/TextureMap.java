// Stand-in for Minecraft 1.12.2's TextureMap: only what this mod uses.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * The block atlas as a plain map of sprite names. A sprite is stitched when its png is on the class
 * path (assets/NS/textures/PATH.png) or it is a vanilla one; others give the missing sprite.
 */
public class TextureMap {
    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");
    private final String field_94254_c;
    private final Map<String, TextureAtlasSprite> field_94252_e = new LinkedHashMap<>();
    private final Map<String, TextureAtlasSprite> field_110574_e = new LinkedHashMap<>();
    private final TextureAtlasSprite field_94249_f = new TextureAtlasSprite("missingno") { };

    public TextureMap(String basePath) {
        this.field_94254_c = basePath;
    }

    /** Registers a sprite to be stitched; the vanilla water sprites are always there. */
    public TextureAtlasSprite func_174942_a(ResourceLocation location) {
        String name = location.toString();
        TextureAtlasSprite sprite = field_110574_e.get(name);
        if (sprite == null) {
            sprite = new TextureAtlasSprite(name) { };
            field_110574_e.put(name, sprite);
        }
        return sprite;
    }

    /** Stitches the registered sprites whose image exists (stand-in for loading the atlas). */
    public void stitch() {
        field_94252_e.clear();
        for (Map.Entry<String, TextureAtlasSprite> e : field_110574_e.entrySet()) {
            ResourceLocation loc = new ResourceLocation(e.getKey());
            String file = "assets/" + loc.func_110624_b() + "/" + field_94254_c + "/" + loc.func_110623_a() + ".png";
            if ("minecraft".equals(loc.func_110624_b()) || TextureMap.class.getClassLoader().getResource(file) != null) {
                field_94252_e.put(e.getKey(), e.getValue());
            }
        }
    }

    public TextureAtlasSprite func_110572_b(String iconName) {
        TextureAtlasSprite sprite = field_94252_e.get(new ResourceLocation(iconName).toString());
        return sprite == null ? field_94249_f : sprite;
    }

    public TextureAtlasSprite func_174944_f() {
        return field_94249_f;
    }
}
