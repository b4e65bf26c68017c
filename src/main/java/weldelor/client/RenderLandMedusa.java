/*
 * Pairs the land medusa entity with its model, its shadow and one texture for drawing on the
 * client.
 */
package weldelor.client;

import weldelor.EntityLandMedusa;

import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;

/** Renders the land medusa with its biped model. */
public class RenderLandMedusa extends RenderBiped<EntityLandMedusa> {

    /**
     * One texture serves every land medusa and is looked up under the weldelor resource domain.
     */
    private static final ResourceLocation TEX = new ResourceLocation("weldelor", "textures/entity/land_medusa.png");

    public RenderLandMedusa(RenderManager m) {
        // 0.5F is the shadow radius drawn under the entity.
        super(m, new ModelLandMedusa(), 0.5F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityLandMedusa entity) {
        return TEX;
    }
}
