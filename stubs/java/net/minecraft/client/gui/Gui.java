// Stand-in for Minecraft 1.12.2's Gui: only what this mod uses.
package net.minecraft.client.gui;

/** Screen drawing helpers; nothing is drawn. */
public class Gui {
    public static void func_146110_a(int x, int y, float u, float v, int width, int height, float textureWidth,
                                     float textureHeight) {
    }
}
