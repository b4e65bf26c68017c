// Stand-in for Minecraft 1.12.2's ModelWolf: only what this mod uses.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/** A four-legged wolf: head, body, mane, legs, tail; the tail follows the renderer's rotation float. */
public class ModelWolf extends ModelBase {
    public ModelRenderer field_78185_a, field_78183_b, field_78184_c, field_78181_d, field_78182_e, field_78179_f,
            field_78180_g, field_78186_h;

    public ModelWolf() {
        field_78185_a = box(0, 0, -2, -3, -2, 6, 6, 4, -1, 13.5F, -7);
        field_78183_b = box(18, 14, -3, -2, -3, 6, 9, 6, 0, 14, 2);
        field_78186_h = box(21, 0, -3, -3, -3, 8, 6, 7, -1, 14, 2);
        field_78184_c = box(0, 18, 0, 0, -1, 2, 8, 2, -2.5F, 16, 7);
        field_78181_d = box(0, 18, 0, 0, -1, 2, 8, 2, 0.5F, 16, 7);
        field_78182_e = box(0, 18, 0, 0, -1, 2, 8, 2, -2.5F, 16, -4);
        field_78179_f = box(0, 18, 0, 0, -1, 2, 8, 2, 0.5F, 16, -4);
        field_78180_g = box(9, 18, 0, 0, -1, 2, 8, 2, -1, 12, 8);
    }

    private ModelRenderer box(int u, int v, float x, float y, float z, int w, int h, int d, float px, float py, float pz) {
        ModelRenderer r = new ModelRenderer(this, u, v);
        r.func_78789_a(x, y, z, w, h, d);
        r.func_78793_a(px, py, pz);
        return r;
    }

    /**
     * Always draws the adult size; the real model draws a child with a full-size head over a
     * half-size body.
     */
    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                             float headPitch, float scale) {
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        for (ModelRenderer r : new ModelRenderer[] {field_78185_a, field_78183_b, field_78184_c, field_78181_d,
                field_78182_e, field_78179_f, field_78180_g, field_78186_h}) {
            r.func_78785_a(scale);
        }
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch,
                             float scaleFactor, Entity entity) {
        field_78185_a.field_78795_f = headPitch * 0.017453292F;
        field_78185_a.field_78796_g = netHeadYaw * 0.017453292F;
        field_78180_g.field_78795_f = ageInTicks;
        float walk = limbSwing * 0.6662F;
        field_78184_c.field_78795_f = MathHelper.func_76134_b(walk) * 1.4F * limbSwingAmount;
        field_78181_d.field_78795_f = MathHelper.func_76134_b(walk + (float) Math.PI) * 1.4F * limbSwingAmount;
        field_78182_e.field_78795_f = MathHelper.func_76134_b(walk + (float) Math.PI) * 1.4F * limbSwingAmount;
        field_78179_f.field_78795_f = MathHelper.func_76134_b(walk) * 1.4F * limbSwingAmount;
    }
}
