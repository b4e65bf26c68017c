// Stand-in for Minecraft 1.12.2's RenderLivingBase: only what this mod uses.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;

/**
 * A living entity's renderer: a main model and layers. doRender runs the model's pose maths and the
 * layers (so their state changes happen) with every draw call a no-op.
 */
public abstract class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase field_77045_g;
    protected List<LayerRenderer<T>> field_177097_h = new ArrayList<>();

    public RenderLivingBase(RenderManager renderManager, ModelBase model, float shadowSize) {
        super(renderManager);
        this.field_77045_g = model;
        this.field_76989_e = shadowSize;
    }

    @SuppressWarnings("unchecked")
    public <V extends EntityLivingBase, U extends LayerRenderer<V>> boolean func_177094_a(U layer) {
        return field_177097_h.add((LayerRenderer<T>) layer);
    }

    public ModelBase func_177087_b() {
        return field_77045_g;
    }

    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        field_77045_g.field_78091_s = entity.func_70631_g_();
        float age = func_77044_a(entity, partialTicks);
        func_77043_a(entity, age, entity.field_70761_aq, partialTicks);
        func_77041_b(entity, partialTicks);
        // Swing, amount and head yaw take this tick's values with no partial-tick blending, unlike
        // Minecraft, which mixes in the previous tick's values.
        float swing = entity.field_184619_aG;
        float amount = Math.min(1.0F, entity.field_70721_aZ);
        float headYaw = entity.field_70759_as - entity.field_70761_aq;
        float pitch = entity.field_70125_A;
        field_77045_g.func_78086_a(entity, swing, amount, partialTicks);
        field_77045_g.func_78087_a(swing, amount, age, headYaw, pitch, 0.0625F, entity);
        func_180548_c(entity);
        field_77045_g.func_78088_a(entity, swing, amount, age, headYaw, pitch, 0.0625F);
        for (LayerRenderer<T> layer : field_177097_h) {
            layer.func_177141_a(entity, swing, amount, partialTicks, age, headYaw, pitch, 0.0625F);
        }
        GlStateManager.func_179121_F();
        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
    }

    protected void func_77043_a(T entity, float ageInTicks, float rotationYaw, float partialTicks) {
        // Only the yaw turn is applied; Minecraft also tips dying entities over.
        GlStateManager.func_179114_b(180.0F - rotationYaw, 0.0F, 1.0F, 0.0F);
    }

    protected void func_77041_b(T entity, float partialTickTime) {
    }

    protected float func_77044_a(T entity, float partialTicks) {
        return entity.field_70173_aa + partialTicks;
    }
}
