// Stand-in for Minecraft 1.12.2's RenderBiped: only what this mod uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.EntityLiving;
import net.minecraft.util.ResourceLocation;

public class RenderBiped<T extends EntityLiving> extends RenderLiving<T> {
    private static final ResourceLocation field_177118_j = new ResourceLocation("textures/entity/steve.png");

    /**
     * Unlike the game, adds no head, elytra or held-item layers.
     */
    public RenderBiped(RenderManager renderManager, ModelBiped model, float shadowSize) {
        super(renderManager, model, shadowSize);
    }

    @Override
    protected ResourceLocation func_110775_a(T entity) {
        return field_177118_j;
    }
}
