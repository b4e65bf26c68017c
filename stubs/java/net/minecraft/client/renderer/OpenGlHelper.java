// Stand-in for Minecraft 1.12.2's OpenGlHelper: only what this mod uses.
package net.minecraft.client.renderer;

public class OpenGlHelper {
    /** Post shaders are plain state in the stand-in (EntityRenderer keeps the loaded group). */
    public static boolean field_148824_g = true;
    public static int field_77476_b = 33985;
    /** Last lightmap coordinates set (no GL). */
    public static float lastBrightnessX, lastBrightnessY;

    public static void func_77475_a(int target, float x, float y) {
        lastBrightnessX = x;
        lastBrightnessY = y;
    }
}
