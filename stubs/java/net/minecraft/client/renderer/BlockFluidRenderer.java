// Stand-in for Minecraft 1.12.2's BlockFluidRenderer: only what this mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;

/** Holds the water sprites (the mod swaps them by reflection); draws nothing. */
public class BlockFluidRenderer {
    private final TextureAtlasSprite[] field_178272_a = new TextureAtlasSprite[2];
    private final TextureAtlasSprite[] field_178271_b = new TextureAtlasSprite[2];
    private TextureAtlasSprite field_187501_d;

    public BlockFluidRenderer() {
        func_178268_a();
    }

    /** Takes the lava and water sprites from the stitched block atlas. */
    protected void func_178268_a() {
        TextureMap map = Minecraft.func_71410_x().func_147117_R();
        field_178272_a[0] = map.func_110572_b("minecraft:blocks/lava_still");
        field_178272_a[1] = map.func_110572_b("minecraft:blocks/lava_flow");
        field_178271_b[0] = map.func_110572_b("minecraft:blocks/water_still");
        field_178271_b[1] = map.func_110572_b("minecraft:blocks/water_flow");
        field_187501_d = map.func_110572_b("minecraft:blocks/water_overlay");
    }

    /** Stand-in accessors for tests (the fields are private as in the game). */
    public TextureAtlasSprite[] waterSprites() { return field_178271_b; }
    public TextureAtlasSprite waterOverlay() { return field_187501_d; }
}
