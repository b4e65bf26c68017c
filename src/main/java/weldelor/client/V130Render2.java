package weldelor.client;

import weldelor.v130.EntityBacchant;
import weldelor.v130.EntityBandGoat;
import weldelor.v130.EntityBandSinger;
import weldelor.v130.EntityDrakaina;
import weldelor.v130.EntityHekateHound;
import weldelor.v130.EntityHuntress;
import weldelor.v130.EntityHydra;
import weldelor.v130.EntityLucifer;
import weldelor.v130.EntityToxiconArrow;
import weldelor.v130.EntityVenomSpit;
import weldelor.v130.V130;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelWolf;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.RenderArrow;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderSnowball;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.resources.I18n;
import net.minecraft.init.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** Renderers for summons/bosses/projectiles, plus client-side feedback. */
public final class V130Render2 {

    private V130Render2() {
    }

    static ResourceLocation tex(String name) {
        return new ResourceLocation("weldelor", "textures/entity/" + name + ".png");
    }

    public static void renderers() {
        stage4();
        stage5();
        final ResourceLocation[] BAC = {tex("bacchant_0"), tex("bacchant_1"), tex("bacchant_2"), tex("bacchant_3")};
        RenderingRegistry.registerEntityRenderingHandler(EntityBacchant.class, m -> new RenderBiped<EntityBacchant>(m, new ModelBiped(0, 0, 64, 64), 0.5F) {
            @Override
            protected ResourceLocation func_110775_a(EntityBacchant e) {
                return BAC[java.lang.Math.floorMod(e.look(), BAC.length)];
            }
        });
        final ResourceLocation HUN = tex("scythian_huntress");
        RenderingRegistry.registerEntityRenderingHandler(EntityHuntress.class, m -> new RenderBiped<EntityHuntress>(m, new ModelBiped(0, 0, 64, 64), 0.5F) {
            @Override
            protected ResourceLocation func_110775_a(EntityHuntress e) {
                return HUN;
            }
        });
        final ResourceLocation ARROW = tex("toxicon_arrow");
        RenderingRegistry.registerEntityRenderingHandler(EntityToxiconArrow.class, m -> new RenderArrow<EntityToxiconArrow>(m) {
            @Override
            protected ResourceLocation func_110775_a(EntityToxiconArrow e) {
                return ARROW;
            }
        });
        final ResourceLocation HOUND = tex("hekate_hound"), EYES = tex("hekate_hound_eyes");
        RenderingRegistry.registerEntityRenderingHandler(EntityHekateHound.class, m -> {
            RenderLiving R = new RenderLiving<EntityHekateHound>(m, new ModelWolf(), 0.5F) {
                @Override
                protected ResourceLocation func_110775_a(EntityHekateHound e) {
                    return HOUND;
                }

                @Override
                protected float func_77044_a(EntityHekateHound e, float t) {
                    return e.func_70920_v();
                }
            };
            R.func_177094_a(new LayerRenderer<EntityHekateHound>() {
                public void func_177141_a(EntityHekateHound e, float s, float p, float t, float i, float r, float xr, float sc) {
                    R.func_110776_a(EYES);
                    GlStateManager.func_179147_l();
                    GlStateManager.func_179118_c();
                    GlStateManager.func_187401_a(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
                    GlStateManager.func_179132_a(!e.func_82150_aj());
                    OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 61680.0F, 0.0F);
                    GlStateManager.func_179131_c(1, 1, 1, 1);
                    Minecraft.func_71410_x().field_71460_t.func_191514_d(true);
                    R.func_177087_b().func_78088_a(e, s, p, i, r, xr, sc);
                    Minecraft.func_71410_x().field_71460_t.func_191514_d(false);
                    int blk = e.func_70070_b();
                    OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, blk % 65536, blk / 65536);
                    GlStateManager.func_179132_a(true);
                    GlStateManager.func_179084_k();
                    GlStateManager.func_179141_d();
                }

                public boolean func_177142_b() {
                    return false;
                }
            });
            return R;
        });
    }

    // ---- Stage 4: band and Lucifer ----
    static void stage4() {
        final ResourceLocation GOAT = tex("band_goat"), SINGER = tex("band_singer"), LUC = tex("lucifer"), LUC_GLOW = tex("lucifer_glow");
        RenderingRegistry.registerEntityRenderingHandler(EntityBandGoat.class, m -> new RenderLiving<EntityBandGoat>(m, new ModelGoat(), 0.6F) {
            @Override
            protected ResourceLocation func_110775_a(EntityBandGoat e) {
                return GOAT;
            }
        });
        RenderingRegistry.registerEntityRenderingHandler(EntityBandSinger.class, m -> new RenderBiped<EntityBandSinger>(m, new ModelSnakeHair(), 0.5F) {
            @Override
            protected ResourceLocation func_110775_a(EntityBandSinger e) {
                return SINGER;
            }
        });
        RenderingRegistry.registerEntityRenderingHandler(EntityLucifer.class, m -> {
            RenderBiped R = new RenderBiped<EntityLucifer>(m, new ModelBiped(0, 0, 64, 64), 0.5F) {
                @Override
                protected ResourceLocation func_110775_a(EntityLucifer e) {
                    return LUC;
                }
            };
            R.func_177094_a(new LayerRenderer<EntityLucifer>() {
                public void func_177141_a(EntityLucifer e, float s, float p, float t, float i, float r, float xr, float sc) {
                    R.func_110776_a(LUC_GLOW);
                    GlStateManager.func_179147_l();
                    GlStateManager.func_179118_c();
                    GlStateManager.func_187401_a(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
                    OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 61680.0F, 0.0F);
                    GlStateManager.func_179131_c(1, 1, 1, 1);
                    R.func_177087_b().func_78088_a(e, s, p, i, r, xr, sc);
                    int blk = e.func_70070_b();
                    OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, blk % 65536, blk / 65536);
                    GlStateManager.func_179084_k();
                    GlStateManager.func_179141_d();
                }

                public boolean func_177142_b() {
                    return false;
                }
            });
            return R;
        });
    }

    // ---- Stage 5: Drakaina and Hydra ----
    static void stage5() {
        final ResourceLocation DRA = tex("drakaina"), HYD = tex("hydra");
        RenderingRegistry.registerEntityRenderingHandler(EntityDrakaina.class, m -> new RenderLiving<EntityDrakaina>(m, new ModelDrakaina(), 0.7F) {
            @Override
            protected ResourceLocation func_110775_a(EntityDrakaina e) {
                return DRA;
            }

            @Override
            protected void func_77041_b(EntityDrakaina e, float t) {
                GlStateManager.func_179152_a(1.25F, 1.25F, 1.25F);
            }
        });
        RenderingRegistry.registerEntityRenderingHandler(EntityHydra.class, m -> new RenderLiving<EntityHydra>(m, new ModelHydra(), 1.3F) {
            @Override
            protected ResourceLocation func_110775_a(EntityHydra e) {
                return HYD;
            }

            @Override
            protected void func_77041_b(EntityHydra e, float t) {
                GlStateManager.func_179152_a(1.4F, 1.4F, 1.4F);
            }
        });
        RenderingRegistry.registerEntityRenderingHandler(EntityVenomSpit.class, m -> new RenderSnowball<>(m, Items.field_151123_aH, Minecraft.func_71410_x().func_175599_af()));
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new V130Render2());
    }

    // Items tagged lt_silphium get a "seasoned" tooltip line.
    @SubscribeEvent
    public void tooltip(ItemTooltipEvent ev) {
        if (ev.getItemStack().func_77942_o() && ev.getItemStack().func_77978_p().func_74767_n("lt_silphium"))
            ev.getToolTip().add(TextFormatting.GOLD + I18n.func_135052_a("tooltip.weldelor.seasoned"));
    }

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent ev) {
        if (ev.phase != TickEvent.Phase.END) return;
        EntityPlayerSP p = Minecraft.func_71410_x().field_71439_g;
        if (p == null || Minecraft.func_71410_x().func_147113_T()) return;
        if (p.func_70644_a(V130.MANIA)) {
            // Mania: irresistible sprint drive + the lurching of intoxication.
            if (p.field_71158_b != null && p.field_71158_b.field_192832_b > 0 && !p.func_70093_af() && p.func_71024_bL().func_75116_a() > 6)
                p.func_70031_b(true);
            p.field_70177_z += (float) (java.lang.Math.sin(p.field_70173_aa * 0.7) * 2.2 + (p.func_70681_au().nextFloat() - 0.5F) * 3);
            p.field_70125_A += (p.func_70681_au().nextFloat() - 0.5F) * 1.5F;
        }
    }

}
