package weldelor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

// Square 18x18 purple effect icon.
public class PurpleIcon {

    private static final ResourceLocation ICON =
            new ResourceLocation("weldelor", "textures/gui/purple_effect.png");

    // Draw the purple icon at (x,y) (its 18x18 footprint) with the given alpha.
    public static void draw(int x, int y, float alpha) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(ICON);

        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(1f, 1f, 1f, alpha);
        Gui.func_146110_a(x, y, 0, 0, 18, 18, 18f, 18f);
    }
}
