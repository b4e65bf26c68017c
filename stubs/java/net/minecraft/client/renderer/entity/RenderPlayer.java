// Stand-in for Minecraft 1.12.2's RenderPlayer: only what this mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.util.ResourceLocation;

public class RenderPlayer extends RenderLivingBase<AbstractClientPlayer> {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/alex.png");
    private final boolean field_177140_a;

    public RenderPlayer(RenderManager renderManager) {
        this(renderManager, false);
    }

    public RenderPlayer(RenderManager renderManager, boolean useSmallArms) {
        super(renderManager, new ModelPlayer(0.0F, useSmallArms), 0.5F);
        this.field_177140_a = useSmallArms;
    }

    @Override
    public ModelPlayer func_177087_b() {
        return (ModelPlayer) super.func_177087_b();
    }

    @Override
    protected ResourceLocation func_110775_a(AbstractClientPlayer entity) {
        // A fixed default skin by arm width, where Minecraft returns the player's own skin.
        return field_177140_a ? ALEX : STEVE;
    }
}
