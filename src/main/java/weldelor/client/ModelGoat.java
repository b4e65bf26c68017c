/*
 * Builds and animates a four-legged model. The constructor assembles a head with two horns and a
 * nose as children, a body, and four legs. Each render call first sets joint angles through
 * func_78087_a and then draws the head, body and legs at the given scale. Because horns and nose
 * are children of the head, they follow its rotation. An EntityBandGoat whose rocking flag is set
 * gets an age-driven head pitch in place of the look pitch.
 */
package weldelor.client;

import weldelor.v130.EntityBandGoat;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

public class ModelGoat extends ModelBase {
    /**
     * These are the six top-level parts drawn each frame; the horns and nose are reached only
     * through head.
     */
    final ModelRenderer head, body, leg1, leg2, leg3, leg4;

    public ModelGoat() {
        this.field_78090_t = 64;
        this.field_78089_u = 32;
        head = new ModelRenderer(this, 0, 0);
        head.func_78789_a(-3.0F, -4.0F, -6.0F, 6, 6, 7);
        ModelRenderer horn = new ModelRenderer(this, 26, 0);
        horn.func_78789_a(1.0F, -9.0F, -1.0F, 2, 6, 2);
        horn.field_78795_f = -0.5F;
        head.func_78792_a(horn);
        ModelRenderer horn2 = new ModelRenderer(this, 26, 0);
        // The mirror flag is set before the box is added, so this horn uses the flipped texture;
        // it spans x -3 to -1, against the first horn's 1 to 3.
        horn2.field_78809_i = true;
        horn2.func_78789_a(-3.0F, -9.0F, -1.0F, 2, 6, 2);
        horn2.field_78795_f = -0.5F;
        head.func_78792_a(horn2);
        ModelRenderer nose = new ModelRenderer(this, 34, 0);
        nose.func_78789_a(-1.0F, 2.0F, -6.0F, 2, 3, 1);
        head.func_78792_a(nose);
        head.func_78793_a(0.0F, 7.0F, -8.0F);
        body = new ModelRenderer(this, 28, 8);
        body.func_78789_a(-4.0F, -9.0F, -6.0F, 8, 15, 7);
        body.func_78793_a(0.0F, 10.0F, 2.0F);
        // Rear legs sit at z 7 and front legs at z -5, each 2.5 either side of the centre line.
        leg1 = leg(-2.5F, 14.0F, 7.0F);
        leg2 = leg(2.5F, 14.0F, 7.0F);
        leg3 = leg(-2.5F, 14.0F, -5.0F);
        leg4 = leg(2.5F, 14.0F, -5.0F);
    }

    /**
     * Every leg shares texture offset (0,16) and a 3x10x3 box hanging down from its pivot, so only
     * the pivot differs between legs.
     */
    ModelRenderer leg(float x, float y, float z) {
        ModelRenderer leg = new ModelRenderer(this, 0, 16);
        leg.func_78789_a(-1.5F, 0.0F, -1.5F, 3, 10, 3);
        leg.func_78793_a(x, y, z);
        return leg;
    }

    @Override
    public void func_78088_a(net.minecraft.entity.Entity entity, float limbSwing, float limb, float age, float yaw, float pitch, float scale) {
        // Angles are set before drawing because each part renders with whatever rotation it
        // currently holds.
        func_78087_a(limbSwing, limb, age, yaw, pitch, scale, entity);
        head.func_78785_a(scale);
        body.func_78785_a(scale);
        leg1.func_78785_a(scale);
        leg2.func_78785_a(scale);
        leg3.func_78785_a(scale);
        leg4.func_78785_a(scale);
    }

    @Override
    public void func_78087_a(float limbSwing, float limb, float age, float yaw, float pitch, float scale, net.minecraft.entity.Entity entity) {
        // 0.017453292 is π/180, converting the yaw and pitch from degrees to radians.
        head.field_78796_g = yaw * 0.017453292F;
        head.field_78795_f = pitch * 0.017453292F;
        if (entity instanceof EntityBandGoat && ((EntityBandGoat) entity).rocking) {
            // While rocking, this replaces the look pitch with a base of 0.2 plus an age-driven
            // term scaled by 0.65.
            head.field_78795_f = 0.2F + MathHelper.func_76126_a(age * 0.95F) * 0.65F;
        }
        // The body box is built along y and turned a quarter turn so it lies horizontal.
        body.field_78795_f = ((float) Math.PI / 2F);
        leg1.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.4F * limb;
        // leg1 and leg4 share one formula, and leg2 and leg3 share the same formula shifted by π,
        // so diagonal pairs step together; limb scales the swing, so a limb of zero leaves the
        // legs straight.
        leg2.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limb;
        leg3.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limb;
        leg4.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.4F * limb;
    }
}
