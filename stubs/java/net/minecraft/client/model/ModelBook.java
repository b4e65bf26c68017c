// Stand-in for Minecraft 1.12.2's ModelBook: only what this mod uses.
package net.minecraft.client.model;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/** The enchanting-table book: two covers, spine, two page blocks and two flipping pages. */
public class ModelBook extends ModelBase {
    public ModelRenderer field_78102_a = new ModelRenderer(this).func_78784_a(0, 0).func_78789_a(-6, -5, 0, 6, 10, 0);
    public ModelRenderer field_78100_b = new ModelRenderer(this).func_78784_a(16, 0).func_78789_a(0, -5, 0, 6, 10, 0);
    public ModelRenderer field_78101_c = new ModelRenderer(this).func_78784_a(0, 10).func_78789_a(0, -4, -1, 5, 8, 1);
    public ModelRenderer field_78098_d = new ModelRenderer(this).func_78784_a(12, 10).func_78789_a(0, -4, -1, 5, 8, 1);
    public ModelRenderer field_78099_e = new ModelRenderer(this).func_78784_a(24, 10).func_78789_a(0, -4, 0, 5, 8, 0);
    public ModelRenderer field_78096_f = new ModelRenderer(this).func_78784_a(24, 10).func_78789_a(0, -4, 0, 5, 8, 0);
    public ModelRenderer field_78097_g = new ModelRenderer(this).func_78784_a(12, 0).func_78789_a(-1, -5, 0, 2, 10, 0);

    public ModelBook() {
        field_78102_a.func_78793_a(0, 0, -1);
        field_78100_b.func_78793_a(0, 0, 1);
        field_78097_g.field_78796_g = (float) Math.PI / 2F;
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                             float headPitch, float scale) {
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        // Each part's render here only walks its children, so nothing is drawn, where in Minecraft
        // these calls draw the covers, spine and page boxes.
        field_78102_a.func_78785_a(scale);
        field_78100_b.func_78785_a(scale);
        field_78097_g.func_78785_a(scale);
        field_78101_c.func_78785_a(scale);
        field_78098_d.func_78785_a(scale);
        field_78099_e.func_78785_a(scale);
        field_78096_f.func_78785_a(scale);
    }

    /** Opens the covers by the spread (netHeadYaw) and turns the pages by the flip fractions. */
    @Override
    public void func_78087_a(float limbSwing, float flipLeft, float flipRight, float spread, float headPitch,
                             float scaleFactor, Entity entity) {
        float open = (MathHelper.func_76126_a(limbSwing * 0.02F) * 0.1F + 1.25F) * spread;
        field_78102_a.field_78796_g = (float) Math.PI + open;
        field_78100_b.field_78796_g = -open;
        field_78101_c.field_78796_g = open;
        field_78098_d.field_78796_g = -open;
        field_78099_e.field_78796_g = open - open * 2.0F * flipLeft;
        field_78096_f.field_78796_g = open - open * 2.0F * flipRight;
        field_78101_c.field_78800_c = MathHelper.func_76126_a(open);
        field_78098_d.field_78800_c = MathHelper.func_76126_a(open);
        field_78099_e.field_78800_c = MathHelper.func_76126_a(open);
        field_78096_f.field_78800_c = MathHelper.func_76126_a(open);
    }
}
