package weldelor.client;

import weldelor.hillman.EntityDipsas;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

// Programmatic dipsas model: slender snake with a narrow head, a jaw and a
// flickering tongue; segments overlap into a continuous spine. While harmless(),
// the sacred texture is used.
public class RenderDipsas extends RenderLiving<EntityDipsas> {
    private static final ResourceLocation TEX =
            new ResourceLocation("weldelor", "textures/entity/dipsas.png");
    private static final ResourceLocation TEX_SACRED =
            new ResourceLocation("weldelor", "textures/entity/dipsas_sacred.png");

    public RenderDipsas(RenderManager manager) {
        super(manager, new Model(), 0.3F);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityDipsas e) {
        return e.harmless() ? TEX_SACRED : TEX;
    }

    public static class Model extends ModelBase {
        final ModelRenderer head, jaw, tongue;
        final ModelRenderer[] seg = new ModelRenderer[8];

        public Model() {
            this.field_78090_t = 32;
            this.field_78089_u = 32;

            // Head is thin and rectangular; jaw and tongue hang from it.
            head = new ModelRenderer(this, 0, 0);
            head.func_78789_a(-2.0F, -2.0F, -5.0F, 4, 2, 5);
            head.func_78793_a(0.0F, 22.0F, -6.0F);
            jaw = new ModelRenderer(this, 0, 7);
            jaw.func_78789_a(-1.5F, 0.0F, -4.5F, 3, 1, 4);
            head.func_78792_a(jaw);
            tongue = new ModelRenderer(this, 14, 7);
            tongue.func_78789_a(-0.5F, -0.5F, -7.0F, 1, 0, 2);
            head.func_78792_a(tongue);

            // Body is a continuous spine, overlapping and similar-width for a slender serpent silhouette.
            for (int i = 0; i < seg.length; i++) {
                float w = i < 5 ? 3.0F : 3.0F - (i - 4) * 0.5F;   // steady body, gentle taper at the tail
                seg[i] = new ModelRenderer(this, 0, 12 + (i % 2) * 6);
                seg[i].func_78789_a(-w / 2.0F, -2.0F + (3.0F - w) / 2.0F, 0.0F,
                        (int) Math.ceil(w), (int) Math.ceil(w) - 1, 3);
                seg[i].func_78793_a(0.0F, 22.0F, -6.0F + i * 2.6F);   // spacing < depth => spine overlap
            }
        }

        @Override
        public void func_78088_a(Entity entity, float limbSwing, float limb, float age, float yaw, float pitch, float scale) {
            func_78087_a(limbSwing, limb, age, yaw, pitch, scale, entity);
            head.func_78785_a(scale);
            for (ModelRenderer s : seg) s.func_78785_a(scale);
        }

        @Override
        public void func_78087_a(float limbSwing, float limb, float age, float yaw, float pitch, float scale, Entity entity) {
            // Slithering spine wave; amplitude grows with walking speed (limb).
            float wave = age * 0.25F + limbSwing * 1.5F;
            float amp  = 0.25F + Math.min(1.0F, limb) * 0.6F;
            for (int i = 0; i < seg.length; i++) {
                float k = MathHelper.func_76126_a(wave - i * 0.8F) * amp * (1.2F + i * 0.35F);
                seg[i].field_78800_c = k;   // sideways sine offset
                seg[i].field_78796_g = MathHelper.func_76134_b(wave - i * 0.8F) * amp * 0.5F;   // gentle yaw so the spine reads as 3-D
            }
            head.field_78796_g = yaw * 0.0174533F * 0.5F + MathHelper.func_76126_a(wave + 0.8F) * amp * 0.2F;
            head.field_78795_f = pitch * 0.0174533F * 0.3F;
            // Jaw opens wider while hurt; tongue flicks on a timed cycle.
            jaw.field_78795_f = ((EntityDipsas) entity).field_70737_aN > 0 ? 0.5F : 0.05F;
            tongue.field_78806_j = MathHelper.func_76126_a(age * 0.9F) > 0.6F;
        }
    }
}
