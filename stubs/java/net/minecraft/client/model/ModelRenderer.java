// Stand-in for Minecraft 1.12.2's ModelRenderer: only what this mod uses.
package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

/** A model part: boxes, rotation point and angles, children. Rendering draws nothing. */
public class ModelRenderer {
    public float field_78801_a = 64.0F;
    public float field_78799_b = 32.0F;
    private int field_78803_o;
    private int field_78813_p;
    public float field_78800_c, field_78797_d, field_78798_e;
    public float field_78795_f, field_78796_g, field_78808_h;
    public boolean field_78809_i;
    public boolean field_78806_j = true;
    public boolean field_78807_k;
    public List<ModelBox> field_78804_l = new ArrayList<>();
    public List<ModelRenderer> field_78805_m;
    public final String field_78802_n;
    private final ModelBase field_78810_s;

    public ModelRenderer(ModelBase model, String boxName) {
        this.field_78810_s = model;
        this.field_78802_n = boxName;
        model.field_78092_r.add(this);
        func_78787_b(model.field_78090_t, model.field_78089_u);
    }

    public ModelRenderer(ModelBase model) {
        this(model, null);
    }

    public ModelRenderer(ModelBase model, int texOffX, int texOffY) {
        this(model);
        func_78784_a(texOffX, texOffY);
    }

    public void func_78792_a(ModelRenderer child) {
        if (field_78805_m == null) field_78805_m = new ArrayList<>();
        field_78805_m.add(child);
    }

    public ModelRenderer func_78784_a(int x, int y) {
        field_78803_o = x;
        field_78813_p = y;
        return this;
    }

    public ModelRenderer func_78789_a(float x, float y, float z, int w, int h, int d) {
        field_78804_l.add(new ModelBox(this, field_78803_o, field_78813_p, x, y, z, w, h, d, 0.0F, field_78809_i));
        return this;
    }

    public void func_78790_a(float x, float y, float z, int w, int h, int d, float delta) {
        field_78804_l.add(new ModelBox(this, field_78803_o, field_78813_p, x, y, z, w, h, d, delta, field_78809_i));
    }

    public void func_78793_a(float x, float y, float z) {
        field_78800_c = x;
        field_78797_d = y;
        field_78798_e = z;
    }

    /** Would draw the boxes and children; only walks the children. */
    public void func_78785_a(float scale) {
        if (field_78807_k || !field_78806_j) return;
        // Unlike Minecraft, the children are walked without first translating and rotating by this
        // part's rotation point and angles, and no display list is compiled or called.
        if (field_78805_m != null) {
            for (ModelRenderer child : field_78805_m) child.func_78785_a(scale);
        }
    }

    /** Moves the (no-op) matrix to this part, for things attached to it. */
    public void func_78794_c(float scale) {
        if (field_78807_k || !field_78806_j) return;
        GlStateManager.func_179109_b(field_78800_c * scale, field_78797_d * scale, field_78798_e * scale);
        if (field_78808_h != 0.0F) GlStateManager.func_179114_b(field_78808_h * 57.295776F, 0.0F, 0.0F, 1.0F);
        if (field_78796_g != 0.0F) GlStateManager.func_179114_b(field_78796_g * 57.295776F, 0.0F, 1.0F, 0.0F);
        if (field_78795_f != 0.0F) GlStateManager.func_179114_b(field_78795_f * 57.295776F, 1.0F, 0.0F, 0.0F);
    }

    public ModelRenderer func_78787_b(int w, int h) {
        field_78801_a = w;
        field_78799_b = h;
        return this;
    }
}
