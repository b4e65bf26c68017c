// Stand-in for Minecraft 1.12.2's RenderHelper: only what this mod uses.
package net.minecraft.client.renderer;

public class RenderHelper {
    public static void func_74518_a() {
        GlStateManager.func_179140_f();
    }
}
