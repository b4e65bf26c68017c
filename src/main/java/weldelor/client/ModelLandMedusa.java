/*
 * Extends the biped model with back hair and a skirt on the body part, two wings on the body part,
 * and a four-bar halo on the head part. func_78086_a runs with partialTicks and interpolates the
 * entity's wing phase into the wing field. func_78087_a then uses that value to flap the wings
 * after the standard biped pose.
 */
package weldelor.client;

import weldelor.EntityLandMedusa;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.MathHelper;

public class ModelLandMedusa extends ModelBiped {
    private final ModelRenderer hairBack = new ModelRenderer(this, 0, 32);
    private final ModelRenderer skirt, wingR, wingL, halo;
    /**
     * This is instance state, not per-entity state: it keeps the last stored phase until an
     * EntityLandMedusa updates it.
     */
    private float wing;

    public ModelLandMedusa() {
        // A 64 by 64 texture leaves room below the standard biped layout for the extra parts at v
        // 32 and 46.
        super(0.0F, 0.0F, 64, 64);
        hairBack.func_78789_a(-4.0F, -1.0F, 2.1F, 8, 12, 2);
        field_78115_e.func_78792_a(hairBack);

        skirt = new ModelRenderer(this, 24, 32);
        // The 0.6 inflation makes the skirt box larger than its 8x6x4 size, so it stands out
        // around the body.
        skirt.func_78790_a(-4.0F, 9.0F, -2.0F, 8, 6, 4, 0.6F);
        field_78115_e.func_78792_a(skirt);

        wingR = new ModelRenderer(this, 0, 46);
        wingR.func_78789_a(-12.0F, -2.0F, 0.0F, 12, 16, 1);
        wingR.func_78793_a(-1.5F, 1.5F, 2.5F);
        field_78115_e.func_78792_a(wingR);

        wingL = new ModelRenderer(this, 0, 46);
        // The mirror flag is set before the box is added, so the left wing reuses the right wing's
        // texture flipped.
        wingL.field_78809_i = true;
        wingL.func_78789_a(0.0F, -2.0F, 0.0F, 12, 16, 1);
        wingL.func_78793_a(1.5F, 1.5F, 2.5F);
        field_78115_e.func_78792_a(wingL);

        halo = new ModelRenderer(this, 48, 32);
        halo.func_78789_a(-3.0F, -11.0F, -3.0F, 6, 1, 1);
        halo.func_78789_a(-3.0F, -11.0F, 2.0F, 6, 1, 1);
        // The halo is one part holding four boxes that form a square ring at y -11. The front and
        // back bars are 6 long, and the two side bars are 4 long and use texture offset (48,34).
        halo.func_78784_a(48, 34).func_78789_a(-3.0F, -11.0F, -2.0F, 1, 1, 4);
        halo.func_78784_a(48, 34).func_78789_a(2.0F, -11.0F, -2.0F, 1, 1, 4);
        field_78116_c.func_78792_a(halo);
    }

    @Override
    public void func_78086_a(net.minecraft.entity.EntityLivingBase entity, float limbSwing, float limb, float partialTicks) {
        super.func_78086_a(entity, limbSwing, limb, partialTicks);
        if (entity instanceof EntityLandMedusa) {
            EntityLandMedusa medusa = (EntityLandMedusa) entity;
            // This interpolates linearly between the previous and current tick; for example, prev
            // 1.0, current 1.4 and partialTicks 0.5 give 1.2.
            wing = medusa.prevWingPhase + (medusa.wingPhase - medusa.prevWingPhase) * partialTicks;
        }
    }

    @Override
    public void func_78087_a(float limbSwing, float limb, float age, float yaw, float pitch, float scale, net.minecraft.entity.Entity entity) {
        super.func_78087_a(limbSwing, limb, age, yaw, pitch, scale, entity);
        // Both wings take the same flap with opposite sign, so they move symmetrically around a
        // base yaw of 0.55 and a base roll of 0.15.
        float flap = MathHelper.func_76126_a(wing) * 0.35F;
        wingR.field_78796_g = 0.55F + flap;
        wingL.field_78796_g = -0.55F - flap;
        wingR.field_78808_h = 0.15F + flap * 0.4F;
        wingL.field_78808_h = -0.15F - flap * 0.4F;
        // The hair tilts further as limb grows, so it sways more with faster walking.
        hairBack.field_78795_f = 0.06F + limb * 0.25F;
        skirt.field_78795_f = 0.0F;
    }
}
