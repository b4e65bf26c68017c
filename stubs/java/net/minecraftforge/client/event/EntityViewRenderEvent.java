// Stand-in for Forge 14.23's EntityViewRenderEvent: only what this mod uses.
package net.minecraftforge.client.event;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Fog and camera events, about the view entity and the block state at the camera. */
public abstract class EntityViewRenderEvent extends Event {
    private final EntityRenderer renderer;
    private final Entity entity;
    private final IBlockState state;
    private final double renderPartialTicks;

    public EntityViewRenderEvent(EntityRenderer renderer, Entity entity, IBlockState state, double renderPartialTicks) {
        this.renderer = renderer;
        this.entity = entity;
        this.state = state;
        this.renderPartialTicks = renderPartialTicks;
    }

    public EntityRenderer getRenderer() { return renderer; }
    public Entity getEntity() { return entity; }
    public IBlockState getState() { return state; }
    public double getRenderPartialTicks() { return renderPartialTicks; }

    @Cancelable
    public static class FogDensity extends EntityViewRenderEvent {
        private float density;

        public FogDensity(EntityRenderer renderer, Entity entity, IBlockState state, double partialTicks, float density) {
            super(renderer, entity, state, partialTicks);
            this.density = density;
        }

        public float getDensity() { return density; }
        public void setDensity(float density) { this.density = density; }
    }

    public static class RenderFogEvent extends EntityViewRenderEvent {
        private final int fogMode;
        private final float farPlaneDistance;

        public RenderFogEvent(EntityRenderer renderer, Entity entity, IBlockState state, double partialTicks,
                              int fogMode, float farPlaneDistance) {
            super(renderer, entity, state, partialTicks);
            this.fogMode = fogMode;
            this.farPlaneDistance = farPlaneDistance;
        }

        public int getFogMode() { return fogMode; }
        public float getFarPlaneDistance() { return farPlaneDistance; }
    }

    public static class FogColors extends EntityViewRenderEvent {
        private float red, green, blue;

        public FogColors(EntityRenderer renderer, Entity entity, IBlockState state, double partialTicks,
                         float red, float green, float blue) {
            super(renderer, entity, state, partialTicks);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() { return red; }
        public float getGreen() { return green; }
        public float getBlue() { return blue; }
        public void setRed(float red) { this.red = red; }
        public void setGreen(float green) { this.green = green; }
        public void setBlue(float blue) { this.blue = blue; }
    }
}
