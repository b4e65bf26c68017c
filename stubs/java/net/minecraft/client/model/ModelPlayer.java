// Stand-in for Minecraft 1.12.2's ModelPlayer: only what this mod uses.
package net.minecraft.client.model;

/** The player's 64x64 biped (the returned model of RenderPlayer.getMainModel). */
public class ModelPlayer extends ModelBiped {
    private final boolean field_178735_y;

    public ModelPlayer(float modelSize, boolean smallArms) {
        super(modelSize, 0.0F, 64, 64);
        this.field_178735_y = smallArms;
    }
}
