/*
 * Builds a bell-shaped body from four boxes sharing one pivot, plus eight tentacles spaced around
 * a ring. Each frame only the tentacles are animated. Rendering sets the tentacle angles through
 * func_78087_a and then draws the core, bell, top, rim and tentacles; the bell parts are never
 * rotated.
 */
package weldelor.client;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

public class ModelMedusa extends ModelBase {
    private final ModelRenderer bell, bellTop, rim, core;
    private final ModelRenderer[] tentacles = new ModelRenderer[8];

    public ModelMedusa() {
        this.field_78090_t = 64;
        this.field_78089_u = 64;
        bell = new ModelRenderer(this, 0, 0);
        bell.func_78789_a(-6.0F, -6.0F, -6.0F, 12, 6, 12);
        // The bell, top, rim and core all pivot at y 10 so they stay aligned; the rim is the
        // widest at 14.
        bell.func_78793_a(0.0F, 10.0F, 0.0F);
        bellTop = new ModelRenderer(this, 0, 18);
        bellTop.func_78789_a(-4.0F, -9.0F, -4.0F, 8, 3, 8);
        bellTop.func_78793_a(0.0F, 10.0F, 0.0F);
        rim = new ModelRenderer(this, 0, 29);
        rim.func_78789_a(-7.0F, 0.0F, -7.0F, 14, 1, 14);
        rim.func_78793_a(0.0F, 10.0F, 0.0F);
        core = new ModelRenderer(this, 32, 18);
        core.func_78789_a(-2.5F, -5.0F, -2.5F, 5, 5, 5);
        core.func_78793_a(0.0F, 10.0F, 0.0F);
        for (int i = 0; i < 8; i++) {
            // Alternate tentacles take texture u 56 or 52.
            ModelRenderer tentacle = new ModelRenderer(this, 56 - (i % 2) * 4, 0);
            tentacle.func_78789_a(-0.5F, 0.0F, -0.5F, 1, 14, 1);
            // Angles step by π/4, so the eight tentacles sit every 45 degrees on a circle of
            // radius 4.5; for example, i = 2 gives x 0 and z 4.5.
            double angle = i * Math.PI / 4.0D;
            tentacle.func_78793_a((float) Math.cos(angle) * 4.5F, 11.0F, (float) Math.sin(angle) * 4.5F);
            tentacles[i] = tentacle;
        }
    }

    @Override
    public void func_78088_a(net.minecraft.entity.Entity entity, float limbSwing, float limb, float age, float yaw, float pitch, float scale) {
        func_78087_a(limbSwing, limb, age, yaw, pitch, scale, entity);
        core.func_78785_a(scale);
        bell.func_78785_a(scale);
        bellTop.func_78785_a(scale);
        rim.func_78785_a(scale);
        for (ModelRenderer tentacle : tentacles) tentacle.func_78785_a(scale);
    }

    @Override
    public void func_78087_a(float limbSwing, float limb, float age, float yaw, float pitch, float scale, net.minecraft.entity.Entity entity) {
        for (int i = 0; i < 8; i++) {
            // The i*0.8 term gives each tentacle its own phase, so they do not wave in unison.
            float phase = age * 0.12F + i * 0.8F;
            // The Math.sin and Math.cos terms of each tentacle's ring angle add a fixed lean of up
            // to 0.12 tied to its place on the ring. For example, tentacle 0 gets no extra pitch
            // and -0.12 extra roll.
            tentacles[i].field_78795_f = MathHelper.func_76126_a(phase) * 0.25F + (float) Math.sin(i * Math.PI / 4) * 0.12F;
            tentacles[i].field_78808_h = MathHelper.func_76134_b(phase * 0.9F) * 0.25F - (float) Math.cos(i * Math.PI / 4) * 0.12F;
        }
    }
}
