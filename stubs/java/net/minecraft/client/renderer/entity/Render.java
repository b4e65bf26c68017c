// Stand-in for Minecraft 1.12.2's Render: only what this mod uses.
package net.minecraft.client.renderer.entity;


import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class Render<T extends Entity> {
    protected final RenderManager field_76990_c;
    protected float field_76989_e;
    protected float field_76987_f = 1.0F;
    protected boolean field_188301_f;

    protected Render(RenderManager renderManager) {
        this.field_76990_c = renderManager;
    }

    /** Draws the entity; the base draws nothing (no name tags without a window). */
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
    }

    protected abstract ResourceLocation func_110775_a(T entity);

    protected boolean func_180548_c(T entity) {
        ResourceLocation location = func_110775_a(entity);
        if (location == null) return false;
        func_110776_a(location);
        return true;
    }

    public void func_110776_a(ResourceLocation location) {
        field_76990_c.field_78724_e.func_110577_a(location);
    }

    /**
     * Always white here; the game uses the colour of the entity's team prefix.
     */
    protected int func_188298_c(T entity) {
        return 16777215;
    }

    public RenderManager func_177068_d() {
        return field_76990_c;
    }

    /** Stand-in accessor for tests: the texture this renderer would bind for the entity. */
    public ResourceLocation textureOf(T entity) {
        return func_110775_a(entity);
    }
}
