/*
 * Builds a many-headed model with a body, tail, four legs and nine prebuilt neck chains, each neck
 * carrying a head with a jaw. Only as many necks are drawn as the entity reports. func_78088_a
 * stores that count in headCount before calling func_78087_a, which fans the active necks out
 * symmetrically and sways them with age. An entity that is not an EntityHydra shows three heads.
 */
package weldelor.client;

import weldelor.v130.EntityHydra;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

public class ModelHydra extends ModelBase {
    final ModelRenderer body, tail, l1, l2, l3, l4;
    /**
     * Both arrays have nine slots, so the loops bounded by headCount depend on heads() returning
     * at most nine.
     */
    final ModelRenderer[] necks = new ModelRenderer[9], heads = new ModelRenderer[9];

    public ModelHydra() {
        this.field_78090_t = 128;
        this.field_78089_u = 64;
        body = new ModelRenderer(this, 0, 0);
        body.func_78789_a(-8.0F, -5.0F, -10.0F, 16, 10, 20);
        body.func_78793_a(0.0F, 13.0F, 0.0F);
        tail = new ModelRenderer(this, 0, 30);
        tail.func_78789_a(-2.5F, -2.0F, 0.0F, 5, 4, 16);
        tail.func_78793_a(0.0F, 14.0F, 9.0F);
        l1 = leg(-6, -7);
        l2 = leg(6, -7);
        l3 = leg(-6, 7);
        l4 = leg(6, 7);
        for (int i = 0; i < necks.length; i++) {
            necks[i] = new ModelRenderer(this, 72, 0);
            necks[i].func_78789_a(-1.5F, -1.5F, -14, 3, 3, 14);
            heads[i] = new ModelRenderer(this, 72, 20);
            heads[i].func_78789_a(-2.5F, -2.0F, -7.0F, 5, 4, 7);
            // Each head pivots near the far end of its 14-long neck box, so it rides on the neck's
            // rotation.
            heads[i].func_78793_a(0.0F, 0.0F, -13.0F);
            ModelRenderer jaw = new ModelRenderer(this, 72, 32);
            jaw.func_78789_a(-2.0F, 0.0F, -6.0F, 4, 1, 6);
            jaw.func_78793_a(0.0F, 2.0F, 0.0F);
            heads[i].func_78792_a(jaw);
            necks[i].func_78792_a(heads[i]);
        }
    }

    ModelRenderer leg(float x, float z) {
        ModelRenderer leg = new ModelRenderer(this, 44, 30);
        leg.func_78789_a(-2.5F, 0.0F, -2.5F, 5, 6, 5);
        leg.func_78793_a(x, 18.0F, z);
        return leg;
    }

    /**
     * This count is shared state: func_78088_a writes it and func_78087_a reads it, so posing on
     * its own uses whatever count the last render left.
     */
    int headCount = 3;

    @Override
    public void func_78088_a(net.minecraft.entity.Entity entity, float limbSwing, float limb, float age, float yaw, float pitch, float scale) {
        headCount = entity instanceof EntityHydra ? ((EntityHydra) entity).heads() : 3;
        func_78087_a(limbSwing, limb, age, yaw, pitch, scale, entity);
        body.func_78785_a(scale);
        tail.func_78785_a(scale);
        l1.func_78785_a(scale);
        l2.func_78785_a(scale);
        l3.func_78785_a(scale);
        l4.func_78785_a(scale);
        for (int i = 0; i < headCount; i++) necks[i].func_78785_a(scale);
    }

    @Override
    public void func_78087_a(float limbSwing, float limb, float age, float yaw, float pitch, float scale, net.minecraft.entity.Entity entity) {
        for (int i = 0; i < headCount; i++) {
            // spread runs evenly from -1 for the first neck to 1 for the last; three heads give
            // -1, 0, 1 and five give -1, -0.5, 0, 0.5, 1. A single head is given 0 directly, which
            // avoids dividing by zero.
            float spread = headCount == 1 ? 0.0F : ((float) i - (float) (headCount - 1) / 2.0F) / ((float) (headCount - 1) / 2.0F);
            ModelRenderer neck = necks[i];
            // The neck base x is spread times 6, so three necks sit at -6, 0 and 6.
            neck.func_78793_a(spread * 6.0F, 10.0F, -8.0F);
            // Each neck's yaw is biased opposite to its spread, by up to 0.55 radians at the ends.
            // Yaw adds only a slight turn, and the i*1.7 offset keeps the necks from swaying in
            // step.
            neck.field_78796_g = -spread * 0.55F + yaw * 0.006F + MathHelper.func_76126_a(age * 0.1F + i * 1.7F) * 0.12F;
            // Centre necks pitch further than outer ones: a spread of 0 gives a base of -1.0 and
            // the ends give -0.75, plus a small age-driven bob.
            neck.field_78795_f = -0.75F - (1.0F - Math.abs(spread)) * 0.25F + MathHelper.func_76134_b(age * 0.08F + i) * 0.1F;
            // Each head pitches 0.9 relative to its neck, and the look pitch adds only a slight
            // tilt.
            heads[i].field_78795_f = 0.9F + pitch * 0.008F;
        }
        tail.field_78796_g = MathHelper.func_76126_a(age * 0.07F) * 0.3F;
        tail.field_78795_f = -0.15F;
        l1.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.0F * limb;
        // l1 and l4 share one angle while l2 and l3 take its negation, so diagonal pairs move
        // together.
        l4.field_78795_f = l1.field_78795_f;
        l2.field_78795_f = -l1.field_78795_f;
        l3.field_78795_f = -l1.field_78795_f;
    }
}
