/*
 * Supplies client rendering for EntityDionysus and for a crown drawn on players. renderers()
 * registers RenderDionysus, and init() adds one CrownLayer to each renderer in the player skin
 * map. The crown's geometry comes from crown(), which is shared by each layer (built at height
 * -8.6) and by the single ARMOR model (built at -7.6). Each frame, a layer draws only if the
 * entity's id has an entry in V130Net.CLIENT with the V130Net.CROWN bit set.
 */
package weldelor.client;

import weldelor.v130.V130Net;
import weldelor.v132.EntityDionysus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

/** Client renderers and layers for Dionysus and the Crown of Thorns. */
public final class V132Client {

    private V132Client() {
    }

    // ---------- Crown of Thorns ----------
    static final ResourceLocation CROWN_TEX = new ResourceLocation(
            "weldelor", "textures/models/armor/crown_of_thorns.png");
    /**
     * Null until crownArmor() first runs; later calls reuse this one instance.
     */
    static ModelBiped ARMOR;

    public static void renderers() {
        RenderingRegistry.registerEntityRenderingHandler(EntityDionysus.class, RenderDionysus::new);
    }

    public static void init() {
        // Attach the crown layer to every player skin renderer.
        for (RenderPlayer r : Minecraft.func_71410_x().func_175598_ae()
                .getSkinMap().values())
            r.func_177094_a(new CrownLayer(r.func_177087_b().field_78116_c));
    }

    /**
     * Builds the crown model parts: two bands and a set of small thorn
     * cubes, placed around the head at height y.
     */
    public static ModelRenderer[] crown(ModelBiped model, float y) {
        // outer band
        ModelRenderer band = new ModelRenderer(model, 0, 0);
        // All three parts share this 64x32 size, so their UV offsets (0,0), (0,12) and (0,24) are
        // read against one sheet.
        band.func_78787_b(64, 32);
        band.func_78789_a(-4.5F, y, -5, 9, 1, 1);
        band.func_78789_a(-4.5F, y, 4, 9, 1, 1);
        band.func_78789_a(-5, y, -4.5F, 1, 1, 9);
        band.func_78789_a(4, y, -4.5F, 1, 1, 9);
        // The second ring sits at y - 1 and uses 8-long pieces at ±4.8/3.8, against 9-long pieces
        // at -5/4 for the first ring.
        ModelRenderer band2 = new ModelRenderer(model, 0, 12);
        band2.func_78787_b(64, 32);
        band2.func_78789_a(-4, y - 1, -4.8F, 8, 1, 1);
        band2.func_78789_a(-4, y - 1, 3.8F, 8, 1, 1);
        band2.func_78789_a(-4.8F, y - 1, -4, 1, 1, 8);
        band2.func_78789_a(3.8F, y - 1, -4, 1, 1, 8);
        ModelRenderer thorns = new ModelRenderer(model, 0, 24);
        thorns.func_78787_b(64, 32);
        // These are (x, z) pairs. With the layer's y of -8.6, these thorns sit at -10.8.
        float[][] vertical = {{-3.5F, -5.4F}, {0, -5.5F}, {3, -5.4F},
                {-5.4F, -2}, {-5.4F, 2.5F}, {4.4F, -1}, {4.4F, 3}, {-2, 4.4F}, {2, 4.4F}};
        for (float[] t : vertical)
            thorns.func_78790_a(t[0], y - 2.2F, t[1], 1, 1, 1, -0.25F);
        // Only t[0] and t[1] are read. This lower row sits at y - 0.4 (-9.0 for the layer) and
        // uses -0.3 as its last argument, against -0.25 above.
        for (float[] t : new float[][]{{-2, -6, 0}, {2, -6, 0}, {-6, 0, 1},
                {5, 1, 1}, {0, 5, 0}})
            thorns.func_78790_a(t[0], y - 0.4F, t[1], 1, 1, 1, -0.3F);
        // Callers render or attach all three parts, in this order.
        return new ModelRenderer[]{band, band2, thorns};
    }

    public static ModelBiped crownArmor() {
        if (ARMOR == null) {
            ARMOR = new ModelBiped(0, 0, 64, 32);
            // Both cube lists are emptied, so the crown parts attached below field_78116_c are the
            // only geometry left.
            ARMOR.field_78116_c.field_78804_l.clear();
            ARMOR.field_178720_f.field_78804_l.clear();
            for (ModelRenderer r : crown(ARMOR, -7.6F))
                ARMOR.field_78116_c.func_78792_a(r);
        }
        return ARMOR;
    }

    /** Layer: draws the crown on the head of flagged entities. */
    public static class CrownLayer implements LayerRenderer<EntityLivingBase> {
        final ModelRenderer head;
        /**
         * Owner model for the crown parts. It is not itself rendered.
         */
        final ModelBiped holder = new ModelBiped(0, 0, 64, 32);
        final ModelRenderer[] parts;

        CrownLayer(ModelRenderer head) {
            this.head = head;
            // The layer builds its crown one unit further along y (-8.6) than crownArmor (-7.6).
            parts = crown(holder, -8.6F);
        }

        public void func_177141_a(EntityLivingBase e, float lim, float swing, float pt, float age, float yaw, float pitch, float scale) {
            // The lookup uses the entity's numeric id. An entity with no entry gets no crown.
            Integer mask = V130Net.CLIENT.get(e.func_145782_y());
            // The crown shows only while the entity's synced flags have bit value 4 set.
            if (mask == null || (mask & V130Net.CROWN) == 0) return;
            Minecraft.func_71410_x().func_110434_K().func_110577_a(CROWN_TEX);
            // Pushed here and popped at the end, so the offset and scale below do not leak into
            // later layers.
            GlStateManager.func_179094_E();
            if (e.func_70093_af()) GlStateManager.func_179109_b(0, 0.2F, 0);
            // Applying the player's head part with the same scale, before the parts draw, ties the
            // crown to that part.
            head.func_78794_c(scale);
            // Uniform 1.08 scale, so a 9-unit band draws about 9.7 units wide.
            GlStateManager.func_179152_a(1.08F, 1.08F, 1.08F);
            // All four channels are set to 1 before drawing.
            GlStateManager.func_179131_c(1, 1, 1, 1);
            for (ModelRenderer r : parts) r.func_78785_a(scale);
            GlStateManager.func_179121_F();
        }

        public boolean func_177142_b() {
            return false;
        }
    }

    // ---------- Dionysus ----------
    public static class RenderDionysus extends RenderBiped<EntityDionysus> {
        static final ResourceLocation TEX = new ResourceLocation(
                "weldelor", "textures/entity/dionysus.png");

        public RenderDionysus(RenderManager m) {
            super(m, new ModelDionysus(), 0.5F);
        }

        protected ResourceLocation func_110775_a(EntityDionysus e) {
            return TEX;
        }

        /**
         * Scales by 1.05 on every frame. It adds a further 0.55 shift on y when func_70906_o() is
         * true.
         */
        protected void func_77041_b(EntityDionysus e, float pt) {
            GlStateManager.func_179152_a(1.05F, 1.05F, 1.05F);
            if (e.func_70906_o())
                GlStateManager.func_179109_b(0, 0.55F, 0);
        }
    }

    public static class ModelDionysus extends ModelBiped {
        public ModelDionysus() {
            super(0, 0, 64, 64); // 64x64 layout frees UV for the ivy
            // Emptying this part's cube list leaves it with nothing to draw.
            field_178720_f.field_78804_l.clear();
            ModelRenderer leaves = new ModelRenderer(this, 0, 32);
            leaves.func_78789_a(-4.5F, 11, -2.5F, 9, 10, 5); // swept overgarment
            field_78115_e.func_78792_a(leaves);
            ModelRenderer ivy = new ModelRenderer(this, 32, 48);
            // Attached to the head part, so this piece follows it.
            ivy.func_78790_a(-4.2F, -8.2F, 3.4F, 8, 11, 1, 0.2F); // back curtain
            field_78116_c.func_78792_a(ivy);
            ModelRenderer ivySide = new ModelRenderer(this, 52, 32);
            ivySide.func_78790_a(-4.7F, -7.5F, -2, 1, 9, 5, 0.1F); // side fall — face stays readable
            ivySide.func_78790_a(3.7F, -7.5F, -2, 1, 9, 5, 0.1F);
            field_78116_c.func_78792_a(ivySide);
            ModelRenderer wreath = new ModelRenderer(this, 0, 52);
            wreath.func_78789_a(-3.5F, -3.5F, -4.6F, 7, 5, 1); // front piece over the lower face
            field_78116_c.func_78792_a(wreath);
        }

        public void func_78086_a(EntityLivingBase e, float sw, float swa, float pt) {
            super.func_78086_a(e, sw, swa, pt);
            // Uses the same flag as the renderer's 0.55 shift. Any entity that is not an
            // EntityDionysus gets false.
            field_78093_q = e instanceof EntityDionysus && ((EntityDionysus) e).func_70906_o();
        }

        public void func_78087_a(float sw, float swa, float age, float yaw, float pitch, float s, Entity e) {
            // Damped example: a swing amount of 1.0 reaches the base model as 0.7.
            super.func_78087_a(sw, swa * 0.7F, age, yaw, pitch, s, e); // damped limb swing
        }
    }

}
