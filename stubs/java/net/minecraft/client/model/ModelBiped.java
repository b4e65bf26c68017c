// Stand-in for Minecraft 1.12.2's ModelBiped: only what this mod uses.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/** Humanoid model: head, hat layer, body, two arms, two legs; a plain walk/ride/sneak pose. */
public class ModelBiped extends ModelBase {
    public ModelRenderer field_78116_c;
    public ModelRenderer field_178720_f;
    public ModelRenderer field_78115_e;
    public ModelRenderer field_178723_h;
    public ModelRenderer field_178724_i;
    public ModelRenderer field_178721_j;
    public ModelRenderer field_178722_k;
    public boolean field_78117_n;

    public ModelBiped() {
        this(0.0F);
    }

    public ModelBiped(float modelSize) {
        this(modelSize, 0.0F, 64, 32);
    }

    public ModelBiped(float modelSize, float yOffset, int textureWidth, int textureHeight) {
        this.field_78090_t = textureWidth;
        this.field_78089_u = textureHeight;
        field_78116_c = part(0, 0, -4, -8, -4, 8, 8, 8, modelSize, 0, yOffset, 0);
        field_178720_f = part(32, 0, -4, -8, -4, 8, 8, 8, modelSize + 0.5F, 0, yOffset, 0);
        field_78115_e = part(16, 16, -4, 0, -2, 8, 12, 4, modelSize, 0, yOffset, 0);
        field_178723_h = part(40, 16, -3, -2, -2, 4, 12, 4, modelSize, -5, 2 + yOffset, 0);
        field_178724_i = new ModelRenderer(this, 40, 16);
        field_178724_i.field_78809_i = true;
        field_178724_i.func_78790_a(-1, -2, -2, 4, 12, 4, modelSize);
        field_178724_i.func_78793_a(5, 2 + yOffset, 0);
        field_178721_j = part(0, 16, -2, 0, -2, 4, 12, 4, modelSize, -1.9F, 12 + yOffset, 0);
        field_178722_k = new ModelRenderer(this, 0, 16);
        field_178722_k.field_78809_i = true;
        field_178722_k.func_78790_a(-2, 0, -2, 4, 12, 4, modelSize);
        field_178722_k.func_78793_a(1.9F, 12 + yOffset, 0);
    }

    private ModelRenderer part(int u, int v, float x, float y, float z, int w, int h, int d, float size,
                               float px, float py, float pz) {
        ModelRenderer r = new ModelRenderer(this, u, v);
        r.func_78790_a(x, y, z, w, h, d, size);
        r.func_78793_a(px, py, pz);
        return r;
    }

    /**
     * Child scaling and the sneak offset that the real model applies before drawing are skipped,
     * so every part is drawn at full size and in its set position.
     */
    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                             float headPitch, float scale) {
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        field_78116_c.func_78785_a(scale);
        field_78115_e.func_78785_a(scale);
        field_178723_h.func_78785_a(scale);
        field_178724_i.func_78785_a(scale);
        field_178721_j.func_78785_a(scale);
        field_178722_k.func_78785_a(scale);
        field_178720_f.func_78785_a(scale);
    }

    /**
     * Only walking, riding, sneaking and idle sway are posed. The real model also computes
     * held-item arm poses, the attack swing, bow aiming and the limb slowdown while flying with an
     * elytra.
     */
    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch,
                             float scaleFactor, Entity entity) {
        float rad = (float) Math.PI / 180.0F;
        field_78116_c.field_78796_g = netHeadYaw * rad;
        field_78116_c.field_78795_f = headPitch * rad;
        field_78116_c.field_78808_h = 0.0F;
        field_78115_e.field_78796_g = 0.0F;
        field_178723_h.func_78793_a(-5, 2, 0);
        field_178724_i.func_78793_a(5, 2, 0);
        float walk = limbSwing * 0.6662F;
        field_178723_h.field_78795_f = MathHelper.func_76134_b(walk + (float) Math.PI) * limbSwingAmount;
        field_178724_i.field_78795_f = MathHelper.func_76134_b(walk) * limbSwingAmount;
        field_178723_h.field_78796_g = field_178724_i.field_78796_g = 0.0F;
        field_178723_h.field_78808_h = field_178724_i.field_78808_h = 0.0F;
        field_178721_j.field_78795_f = MathHelper.func_76134_b(walk) * 1.4F * limbSwingAmount;
        field_178722_k.field_78795_f = MathHelper.func_76134_b(walk + (float) Math.PI) * 1.4F * limbSwingAmount;
        field_178721_j.field_78796_g = field_178722_k.field_78796_g = 0.0F;
        field_178721_j.field_78808_h = field_178722_k.field_78808_h = 0.0F;
        if (field_78093_q) {
            // seated: arms forward, legs raised and spread
            field_178723_h.field_78795_f -= (float) Math.PI / 5.0F;
            field_178724_i.field_78795_f -= (float) Math.PI / 5.0F;
            field_178721_j.field_78795_f = field_178722_k.field_78795_f = -1.4137167F;
            field_178721_j.field_78796_g = (float) Math.PI / 10.0F;
            field_178722_k.field_78796_g = -(float) Math.PI / 10.0F;
            field_178721_j.field_78808_h = 0.07853982F;
            field_178722_k.field_78808_h = -0.07853982F;
        }
        // idle arm sway
        field_178723_h.field_78808_h += MathHelper.func_76134_b(ageInTicks * 0.09F) * 0.05F + 0.05F;
        field_178724_i.field_78808_h -= MathHelper.func_76134_b(ageInTicks * 0.09F) * 0.05F + 0.05F;
        field_178723_h.field_78795_f += MathHelper.func_76126_a(ageInTicks * 0.067F) * 0.05F;
        field_178724_i.field_78795_f -= MathHelper.func_76126_a(ageInTicks * 0.067F) * 0.05F;
        if (field_78117_n) {
            field_78115_e.field_78795_f = 0.5F;
            field_178723_h.field_78795_f += 0.4F;
            field_178724_i.field_78795_f += 0.4F;
            field_178721_j.field_78798_e = field_178722_k.field_78798_e = 4.0F;
            field_178721_j.field_78797_d = field_178722_k.field_78797_d = 9.0F;
            field_78116_c.field_78797_d = 1.0F;
        } else {
            field_78115_e.field_78795_f = 0.0F;
            field_178721_j.field_78798_e = field_178722_k.field_78798_e = 0.1F;
            field_178721_j.field_78797_d = field_178722_k.field_78797_d = 12.0F;
            field_78116_c.field_78797_d = 0.0F;
        }
        func_178685_a(field_78116_c, field_178720_f);
    }

    @Override
    public void func_178686_a(ModelBase model) {
        super.func_178686_a(model);
        if (model instanceof ModelBiped) {
            this.field_78117_n = ((ModelBiped) model).field_78117_n;
        }
    }
}
