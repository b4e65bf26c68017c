/*
 * Defines the client models and renderers for four mobs, and each renderer returns one fixed
 * texture built by tex. The Ammonius model reads talk and animation timing from its entity each
 * frame and passes it to AmmoniusPose.compute. It then lays the returned array over the vanilla
 * biped angles, while its renderer applies whole-body hop, spin and shudder from the entity's own
 * pose. The Pythia and Gorgon models drive their extra parts from ageInTicks alone, and the witch
 * renderer only swaps the texture.
 */
package weldelor.client;

import weldelor.hillman.AmmoniusPose;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.EntityGorgon;
import weldelor.hillman.EntityPythia;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderWitch;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

/** Renderers for the Hillman mobs. Textures live under
 *  assets/weldelor/textures/entity/&lt;name&gt;.png. */
public class RenderHillman {

    /**
     * Builds a path in the weldelor namespace, so "gorgon" gives textures/entity/gorgon.png. Each
     * renderer calls it once into a static constant rather than once per frame.
     */
    static ResourceLocation tex(String name) {
        return new ResourceLocation("weldelor", "textures/entity/" + name + ".png");
    }

    // ---------------- Ammonius -------------------------------------------
    /** Biped body with a mitre and ribbon tails on the head; the pose
     *  arrays from AmmoniusPose drive head, arms, body and mitre. */
    public static class ModelAmmonius extends ModelBiped {
        /**
         * Attached to field_78116_c at the end of the constructor, so it carries that part's
         * rotation plus its own two angles, which are set from the pose each frame or zeroed when
         * there is none.
         */
        ModelRenderer mitre;

        public ModelAmmonius() {
            super(0, 0, 64, 64);
            // Rebuilds field_178724_i and field_178722_k as new 4x12x4 boxes from texture row 48,
            // replacing the ones super created.
            field_178724_i = new ModelRenderer(this, 32, 48);
            field_178724_i.func_78789_a(-1.0F, -2.0F, -2.0F, 4, 12, 4);
            field_178724_i.func_78793_a(5.0F, 2.0F, 0.0F);
            field_178722_k = new ModelRenderer(this, 16, 48);
            field_178722_k.func_78789_a(-2.0F, 0.0F, -2.0F, 4, 12, 4);
            field_178722_k.func_78793_a(1.9F, 12.0F, 0.0F);

            // Mitre: base band and crown, plus a pair of tilted front/back
            // plates that tilt with the head.
            mitre = new ModelRenderer(this, 0, 32);
            // An 8x2x8 band inflated by 0.3 on every side, with a 7x3x3 crown above it.
            mitre.func_78784_a(0, 32).func_78790_a(-4.0F, -9.5F, -4.0F, 8, 2, 8, 0.3F);
            mitre.func_78784_a(6, 42).func_78789_a(-3.5F, -12.0F, -1.5F, 7, 3, 3);
            // Runs twice: side -1 pivots the plate at z -2 with tilt -0.1, and side 1 pivots it at
            // z 2 with tilt 0.1, giving a mirrored front and back pair.
            for (int side = -1; side <= 1; side += 2) {
                ModelRenderer lappet = new ModelRenderer(this, 28, 42);
                lappet.func_78793_a(0, -9, 2 * side);
                lappet.field_78795_f = 0.1F * side;
                // Three stacked boxes, 7, 6 and then 4 wide going upward, form one plate.
                lappet.func_78784_a(28, 42).func_78789_a(-3.5F, -4.0F, -0.5F, 7, 4, 1);
                lappet.func_78784_a(44, 42).func_78789_a(-3.0F, -6.0F, -0.5F, 6, 2, 1);
                lappet.func_78784_a(32, 32).func_78789_a(-2.0F, -8.0F, -0.5F, 4, 2, 1);
                mitre.func_78792_a(lappet);
            }
            field_78116_c.func_78792_a(mitre);

            // Static pair of ribbon tails at the nape.
            ModelRenderer tails = new ModelRenderer(this, 0, 44);
            // Both tails are flat 2x9 boxes with zero depth, placed at z 4.01, just outside the
            // band's -4..4 depth.
            tails.func_78789_a(-2.5F, -8.0F, 4.01F, 2, 9, 0);
            tails.func_78789_a(0.5F, -8.0F, 4.01F, 2, 9, 0);
            field_78116_c.func_78792_a(tails);
        }

        @Override
        public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks,
                                 float netHeadYaw, float headPitch, float scaleFactor, Entity entityIn) {
            // Stays null for any entity other than EntityAmmonius, and that case gets plain biped
            // motion with the mitre reset below.
            float[] pose = null;
            if (entityIn instanceof EntityAmmonius) {
                EntityAmmonius doctor = (EntityAmmonius) entityIn;
                // The pose is computed before the freeze check zeroes ageInTicks, so it always
                // sees real time. The talk and mode clocks are passed as ticks elapsed since
                // talkStart and modeStart.
                pose = AmmoniusPose.compute(ageInTicks,
                        ageInTicks - doctor.talkStart, doctor.talkKind(), doctor.talkSeed(),
                        doctor.animMode(), ageInTicks - doctor.modeStart, doctor.animSeed());
                field_78117_n = pose[AmmoniusPose.SNEAK] > 0;
                if (pose[AmmoniusPose.FREEZE_F] > 0) {   // frozen pose: no limb swing or idle motion
                    // Only the super call below sees these zeroed values, and the legs are also
                    // pinned after super.
                    limbSwingAmount = ageInTicks = 0;
                }
            }
            super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks,
                    netHeadYaw, headPitch, scaleFactor, entityIn);
            if (pose == null) {
                // Mitre angles persist on the model object between calls, so they are cleared
                // whenever no pose applies.
                mitre.field_78808_h = mitre.field_78795_f = 0;
                return;
            }
            // Head: pose[18] replaces the vanilla head angles, otherwise the
            // pose adds to them
            if (pose[AmmoniusPose.HEAD_ABS] > 0) {
                // With HEAD_ABS set, a pose yaw of 0.4 becomes the yaw whatever netHeadYaw gave.
                // Without it, a looking yaw of 0.3 becomes 0.7.
                field_78116_c.field_78796_g = pose[AmmoniusPose.HEAD_YAW];
                field_78116_c.field_78795_f = pose[AmmoniusPose.HEAD_PITCH];
            } else {
                field_78116_c.field_78796_g += pose[AmmoniusPose.HEAD_YAW];
                field_78116_c.field_78795_f += pose[AmmoniusPose.HEAD_PITCH];
            }
            // Roll is always assigned outright, never added.
            field_78116_c.field_78808_h = pose[AmmoniusPose.HEAD_ROLL];
            // Arms: pose wins by its blend weight over vanilla's swing
            float pb = pose[AmmoniusPose.ARM_W];
            // Linear blend where pb 0 keeps super's angle and pb 1 takes the pose's. With pb 0.25,
            // super 0.8 and pose 0, the result is 0.8*0.75 = 0.6.
            field_178723_h.field_78795_f = field_178723_h.field_78795_f * (1 - pb) + pose[AmmoniusPose.R_X] * pb;
            field_178723_h.field_78796_g = field_178723_h.field_78796_g * (1 - pb) + pose[AmmoniusPose.R_Y] * pb;
            field_178723_h.field_78808_h = field_178723_h.field_78808_h * (1 - pb) + pose[AmmoniusPose.R_Z] * pb;
            field_178724_i.field_78795_f = field_178724_i.field_78795_f * (1 - pb) + pose[AmmoniusPose.L_X] * pb;
            field_178724_i.field_78796_g = field_178724_i.field_78796_g * (1 - pb) + pose[AmmoniusPose.L_Y] * pb;
            field_178724_i.field_78808_h = field_178724_i.field_78808_h * (1 - pb) + pose[AmmoniusPose.L_Z] * pb;
            // While the SNEAK flag set above is on, body pitch stays as super left it. Otherwise
            // the pose value replaces it, even when that value is 0.
            if (!field_78117_n) field_78115_e.field_78795_f = pose[AmmoniusPose.BODY_PITCH];
            if (pose[AmmoniusPose.FREEZE_F] > 0) {
                // When frozen, super already got zero swing, and both legs are also forced to zero
                // pitch here.
                field_178721_j.field_78795_f = 0;
                field_178722_k.field_78795_f = 0;
            }
            mitre.field_78808_h = pose[AmmoniusPose.MITRE_Z];
            mitre.field_78795_f = pose[AmmoniusPose.MITRE_X];
            // Runs after every head change above, so func_178685_a receives the final
            // field_78116_c angles.
            func_178685_a(field_78116_c, this.field_178720_f);
        }
    }

    public static class Ammonius extends RenderBiped<EntityAmmonius> {
        private static final ResourceLocation TEX = tex("doctor_ammonius");
        public Ammonius(RenderManager m) { super(m, new ModelAmmonius(), 0.5F); }
        @Override protected ResourceLocation func_110775_a(EntityAmmonius entity) { return TEX; }

        /**
         * After super's body rotation it translates by HOP, then rotates SPIN about Y and SHUDDER
         * about Z. Each GL call is skipped when its value is exactly 0.
         */
        @Override
        protected void func_77043_a(EntityAmmonius entity, float ageInTicks, float rotationYaw, float partialTicks) {
            super.func_77043_a(entity, ageInTicks, rotationYaw, partialTicks);
            // A separate pose call made with partialTicks, independent of the compute call the
            // model makes with ageInTicks.
            float[] pose = entity.pose(partialTicks);
            float sc = entity.func_70631_g_() ? 0.5F : 1.0F;   // half offset for children
            if (pose[AmmoniusPose.HOP] != 0) {
                // Only HOP is scaled: a HOP of 0.4 moves a child 0.2 and an adult 0.4, while the
                // spin and shudder angles are unchanged for children.
                GlStateManager.func_179109_b(0, pose[AmmoniusPose.HOP] * sc, 0);
            }
            if (pose[AmmoniusPose.SPIN] != 0) {
                GlStateManager.func_179114_b(pose[AmmoniusPose.SPIN], 0, 1, 0);
            }
            if (pose[AmmoniusPose.SHUDDER] != 0) {
                GlStateManager.func_179114_b(pose[AmmoniusPose.SHUDDER], 0, 0, 1);
            }
        }
    }

    // ---------------- Pythia ---------------------------------------------
    /** Biped body on a tripod base disc with three legs, laurel on the head. */
    public static class ModelPythia extends ModelBiped {
        /**
         * Not attached to any biped part, so it ignores their rotations and must be drawn
         * explicitly in func_78088_a.
         */
        final ModelRenderer tripod = new ModelRenderer(this, 0, 32);
        final ModelRenderer laurel;

        public ModelPythia() {
            super(0, 0, 64, 64);
            // The pivot sits at y 24 and the disc box spans -13..-11 from it, so the disc occupies
            // y 11..13.
            tripod.func_78793_a(0, 24, 0);
            tripod.func_78784_a(0, 32).func_78789_a(-5.0F, -13.0F, -5.0F, 10, 2, 10);
            // Three legs on radius 4 at 120-degree steps: i=0 sits at (4, -12, 0) with z tilt 0.18
            // and x tilt 0, and i=1 at about (-2, -12, 3.46) with z tilt -0.09 and x tilt about
            // -0.156.
            for (int i = 0; i < 3; i++) {
                ModelRenderer leg = new ModelRenderer(this, 40, 32);
                leg.func_78789_a(-0.5F, 0.0F, -0.5F, 1, 12, 1);
                double a = i * Math.PI * 2.0 / 3.0;
                leg.func_78793_a((float) Math.cos(a) * 4.0F, -12, (float) Math.sin(a) * 4.0F);
                leg.field_78808_h = (float) Math.cos(a) * 0.18F;
                leg.field_78795_f = -(float) Math.sin(a) * 0.18F;
                tripod.func_78792_a(leg);
            }
            // Laurel wreath at the brow
            laurel = new ModelRenderer(this, 0, 44);
            laurel.func_78789_a(-4.5F, -8.5F, -4.5F, 9, 2, 9);
            field_78116_c.func_78792_a(laurel);
        }

        @Override
        public void func_78086_a(EntityLivingBase e, float a, float b, float c) {
            // The flag is set before the super call here and again in both overrides below.
            field_78093_q = true; // seated pose
            super.func_78086_a(e, a, b, c);
        }

        @Override
        public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount,
                                 float ageInTicks, float netHeadYaw, float headPitch, float scale) {
            field_78093_q = true;
            // Inside the push/pop, only the biped parts are shifted -0.25 on Y. The tripod is
            // drawn after the pop, so it keeps its own position.
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(0, -0.25F, 0);
            super.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
            GlStateManager.func_179121_F();
            tripod.func_78785_a(scale);
        }

        @Override
        public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks,
                                 float netHeadYaw, float headPitch, float scaleFactor, Entity entityIn) {
            field_78093_q = true; // seated pose, no walk cycle
            // Zero limb swing and swing amount strip the walk cycle, while the head still follows
            // netHeadYaw and headPitch.
            super.func_78087_a(0, 0, ageInTicks, netHeadYaw, headPitch, scaleFactor, entityIn);
            // Head roll is sin(0.05 t) * 0.08, at most 0.08 either way, with one cycle about every
            // 126 ticks.
            field_78116_c.field_78808_h = MathHelper.func_76126_a(ageInTicks * 0.05F) * 0.08F;
            // Set after super, so these values override super's arm angles. Both arms pitch -0.9,
            // with mirrored rolls of -0.25 and 0.25.
            field_178723_h.field_78795_f = field_178724_i.field_78795_f = -0.9F;
            field_178723_h.field_78808_h = -0.25F;
            field_178724_i.field_78808_h = 0.25F;
        }
    }

    public static class Pythia extends RenderBiped<EntityPythia> {
        private static final ResourceLocation TEX = tex("pythia");
        public Pythia(RenderManager m) { super(m, new ModelPythia(), 0.5F); }
        @Override protected ResourceLocation func_110775_a(EntityPythia entity) { return TEX; }
    }

    // ---------------- Gorgon ---------------------------------------------
    /** Biped body with a ring of ten writhing snakes on the head, tusks,
     *  and a pair of flapping wings on the back. */
    public static class ModelGorgon extends ModelBiped {
        /**
         * Each snake's index sets both its place on the ring and its writhe phase.
         */
        final ModelRenderer[] snakes = new ModelRenderer[10];
        final ModelRenderer wingL, wingR, tusks;

        public ModelGorgon() {
            super(0, 0, 64, 64);
            for (int i = 0; i < snakes.length; i++) {
                // Texture x alternates between 32 for even indices and 38 for odd ones.
                snakes[i] = new ModelRenderer(this, 32 + (i % 2) * 6, 32);
                snakes[i].func_78789_a(-0.5F, -6.0F, -0.5F, 1, 6, 1);
                double a = i * Math.PI * 2.0 / snakes.length;
                // Snakes sit 36 degrees apart on radius 3.2 at y -7: i=0 at (3.2, -7, 0), i=5 at
                // about (-3.2, -7, 0).
                snakes[i].func_78793_a((float) Math.cos(a) * 3.2F, -7, (float) Math.sin(a) * 3.2F);
                field_78116_c.func_78792_a(snakes[i]);
            }
            // Tusks jutting under the jaw
            tusks = new ModelRenderer(this, 48, 32);
            tusks.func_78789_a(-2.0F, -2.0F, -4.6F, 1, 2, 1);
            tusks.func_78789_a(1.0F, -2.0F, -4.6F, 1, 2, 1);
            field_78116_c.func_78792_a(tusks);
            wingR = new ModelRenderer(this, 0, 32);
            // The right box runs from x -12 to 0 and the left one from 0 to 12, each from a pivot
            // 1.5 off centre, so both extend outward. Only the left sets field_78809_i.
            wingR.func_78789_a(-12, -2, 0, 12, 12, 1);
            wingR.func_78793_a(-1.5F, 1.5F, 2.5F);
            field_78115_e.func_78792_a(wingR);
            wingL = new ModelRenderer(this, 0, 32);
            wingL.field_78809_i = true;
            wingL.func_78789_a(0, -2, 0, 12, 12, 1);
            wingL.func_78793_a(1.5F, 1.5F, 2.5F);
            field_78115_e.func_78792_a(wingL);
        }

        @Override
        public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks,
                                 float netHeadYaw, float headPitch, float scaleFactor, Entity entityIn) {
            super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scaleFactor, entityIn);
            for (int i = 0; i < snakes.length; i++) {
                double a = i * Math.PI * 2.0 / snakes.length;
                // Writhe is sin(0.2 t + i) * 0.3, so neighbours are i radians apart in phase. With
                // its base tilt of 0.7 along the ring angle, i=0 gets x tilt equal to writhe and z
                // tilt -0.7 + writhe/2.
                float writhe = MathHelper.func_76126_a(ageInTicks * 0.2F + i) * 0.3F;
                snakes[i].field_78795_f = (float) Math.sin(a) * 0.7F + writhe;
                snakes[i].field_78808_h = -(float) Math.cos(a) * 0.7F + writhe * 0.5F;
            }
            // Flap stays between 0.2 and 0.5 (0.35 ± 0.15) with a period of about 63 ticks, and
            // the opposite signs keep the wings a mirrored pair.
            float flap = 0.35F + MathHelper.func_76126_a(ageInTicks * 0.1F) * 0.15F;
            wingR.field_78796_g = flap;
            wingL.field_78796_g = -flap;
        }
    }

    public static class Gorgon extends RenderBiped<EntityGorgon> {
        private static final ResourceLocation TEX = tex("gorgon");
        /**
         * Passes a third argument of 0.7, where the other renderers pass 0.5.
         */
        public Gorgon(RenderManager m) { super(m, new ModelGorgon(), 0.7F); }
        @Override protected ResourceLocation func_110775_a(EntityGorgon entity) { return TEX; }
        /**
         * Replaces super's pre-render step with a uniform 1.25 scale on all three axes.
         */
        @Override protected void func_77041_b(EntityGorgon entity, float partialTicks) {
            GlStateManager.func_179152_a(1.25F, 1.25F, 1.25F);
        }
    }


    // ---------------- Thessalian Witch -----------------------------------
    public static class Witch extends RenderWitch {
        private static final ResourceLocation TEX = tex("thessalian_witch");
        public Witch(RenderManager m) { super(m); }
        /**
         * Keeps everything from RenderWitch except the texture, which is the same for every witch
         * entity passed in.
         */
        @Override protected ResourceLocation func_110775_a(EntityWitch entity) { return TEX; }
    }

}
