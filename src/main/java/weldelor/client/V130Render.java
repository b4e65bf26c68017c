/*
 * Registers client renderers for the v130 and summon entities, adds mortarboard and tattoo layers
 * to the existing player and Ammonius renderers, and hooks a tooltip and a per-tick mania effect
 * into the Forge event bus. renderers() only registers factories. init() reads renderers the
 * RenderManager has already built and then calls registerFeedback(), so it must run after those
 * renderers exist. Both layers read per-entity flags from V130Net.CLIENT by entity id, and
 * mortarboardArmor caches one shared model in ARMOR.
 */
package weldelor.client;

import weldelor.LTConfig;
import weldelor.hillman.EntityAmmonius;
import weldelor.v130.EntityBacchant;
import weldelor.v130.EntityBandGoat;
import weldelor.v130.EntityBandSinger;
import weldelor.v130.EntityDrakaina;
import weldelor.v130.EntityHekateHound;
import weldelor.v130.EntityHuntress;
import weldelor.v130.EntityHydra;
import weldelor.v130.EntityLucifer;
import weldelor.v130.EntityPeerReviewer;
import weldelor.v130.EntityThrownBook;
import weldelor.v130.EntityToxiconArrow;
import weldelor.v130.EntityVenomSpit;
import weldelor.v130.V130;
import weldelor.v130.V130Net;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.model.ModelWolf;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderArrow;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.RenderSnowball;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Renderers for v130: the peer reviewer, thrown books, the mortarboard on flagged players and on Ammonius, and the Mystes tattoo.
 */
public final class V130Render
{

	private V130Render()
	{
	}

	/**
	 * MortarLayer binds this texture, and board() lays its boxes out on a 64x32 texture.
	 */
	static final ResourceLocation MORTAR_TEX = new ResourceLocation( "weldelor", "textures/models/armor/mortarboard.png" );
	/**
	 * This stays null until the first mortarboardArmor call builds it.
	 */
	static ModelBiped ARMOR;

	/**
	 * This registers factories only. It calls summonRenderers so that every entity in this class
	 * gets its renderer from one call.
	 */
	public static void renderers()
	{
		RenderingRegistry.registerEntityRenderingHandler( EntityPeerReviewer.class, manager -> new RenderBiped<EntityPeerReviewer>( manager, new ModelBiped( 0, 0, 64, 64 ), 0.5f )
		{
			final ResourceLocation T = new ResourceLocation( "weldelor", "textures/entity/peer_reviewer.png" );

			@Override
			protected ResourceLocation func_110775_a( EntityPeerReviewer entity )
			{
				return T;
			}
		} );
		// Thrown books render as a flat item sprite, like a snowball.
		RenderingRegistry.registerEntityRenderingHandler( EntityThrownBook.class, manager -> new RenderSnowball<>( manager, Items.field_151122_aG, Minecraft.func_71410_x().func_175599_af() ) );
		summonRenderers();
	}

	public static void init()
	{
		final RenderManager manager = Minecraft.func_71410_x().func_175598_ae();
		// There is one renderer per player skin type, and each gets both layers. The mortar layer
		// is tied to that renderer's head box so the board follows head turns.
		for( RenderPlayer player : manager.getSkinMap().values() )
		{
			player.func_177094_a( new MortarLayer( player.func_177087_b().field_78116_c, false ) );
			player.func_177094_a( new MystesLayer( player ) );
		}
		final Render render = manager.field_78729_o.get( EntityAmmonius.class );
		// If Ammonius has no biped renderer, no board is added for him and nothing is reported.
		if( render instanceof RenderBiped )
			( (RenderBiped) render ).func_177094_a( new MortarLayer( ( (ModelBiped) ( (RenderBiped) render ).func_177087_b() ).field_78116_c, true ) );
		// Event handlers are registered here, so the tooltip and mania effects start only once
		// init has run.
		registerFeedback();
	}

	/**
	 * The board proper: a cap, brim and tassel at the given height.
	 */
	static ModelRenderer[] board( ModelBiped biped, float height )
	{
		// All three boxes use 64x32 texture space, and in model space a smaller y is higher. The
		// 8x3x8 cap spans height to height+3, the 12x1x12 brim's top lies 1.2 above the cap's top,
		// and the 1x6x1 tassel hangs at x=5, inside the brim's 6-unit edge.
		final ModelRenderer base = new ModelRenderer( biped, 0, 0 );
		base.func_78787_b( 64, 32 );
		base.func_78790_a( -4, height, -4, 8, 3, 8, 0.45f );
		final ModelRenderer eaves = new ModelRenderer( biped, 0, 12 );
		eaves.func_78787_b( 64, 32 );
		eaves.func_78790_a( -6, height - 1.2f, -6, 12, 1, 12, 0.2f );
		final ModelRenderer tassel = new ModelRenderer( biped, 48, 0 );
		tassel.func_78787_b( 64, 32 );
		tassel.func_78789_a( 5, height - 0.5f, -1, 1, 6, 1 );
		return new ModelRenderer[]{ base, eaves, tassel };
	}

	/** Armour model showing only the mortarboard, built once and shared; the given model is not used. */
	public static ModelBiped mortarboardArmor( ModelBiped biped )
	{
		// Every caller shares this one instance, so pose changes that one renderer makes on it
		// carry over to the next.
		if( ARMOR == null )
		{
			ARMOR = new ModelBiped( 0, 0, 64, 32 );
			// Clearing the head and headwear boxes leaves only the board, which is added as head
			// children so it follows the head's rotation. At -10.5 it sits one unit lower than the
			// player layer's -11.5.
			ARMOR.field_78116_c.field_78804_l.clear();
			ARMOR.field_178720_f.field_78804_l.clear();
			for( ModelRenderer renderer : board( ARMOR, -10.5f ) )
				ARMOR.field_78116_c.func_78792_a( renderer );
		}
		return ARMOR;
	}

	/** Draws the mortarboard on the head of flagged players, or on Ammonius when he wears it. */
	public static class MortarLayer implements LayerRenderer<EntityLivingBase>
	{
		final ModelRenderer head;
		final boolean ammonius;
		/**
		 * This model only owns the board boxes and supplies their texture size; it is never
		 * rendered itself.
		 */
		final ModelBiped holder = new ModelBiped( 0, 0, 64, 32 );
		final ModelRenderer[] parts;

		MortarLayer( ModelRenderer head, boolean ammonius )
		{
			this.head = head;
			this.ammonius = ammonius;
			// Ammonius's board is placed 8.5 units higher, at -20.
			parts = V130Render.board( holder, ammonius ? -20 : -11.5f );
		}

		@Override
		public void func_177141_a( EntityLivingBase entity, float f, float f1, float partialTicks, float bob, float lookY, float lookX, float scale )
		{
			if( ammonius )
			{
				// Ammonius mode reads the entity's own mortarboard() state instead of the synced
				// flags, and any other entity gets nothing.
				if( !( entity instanceof EntityAmmonius ) || !( (EntityAmmonius) entity ).mortarboard() )
					return;
			}
			else
			{
				// Bit 1 of the synced flags: wearing the mortarboard
				final Integer flags = V130Net.CLIENT.get( entity.func_145782_y() );
				// A missing entry for this entity id counts as no board.
				if( flags == null || ( flags & V130Net.MORTARBOARD ) == 0 )
					return;
			}
			// The texture is bound through the texture manager because this layer holds no
			// renderer.
			Minecraft.func_71410_x().func_110434_K().func_110577_a( MORTAR_TEX );
			GlStateManager.func_179094_E();
			// While sneaking, the board moves down 0.2 so it stays on the lowered head.
			if( entity.func_70093_af() )
				GlStateManager.func_179109_b( 0, 0.2f, 0 );
			// This applies the head box's position and rotation, so the board boxes, built around
			// the origin, land on the head.
			head.func_78794_c( scale );
			// The colour is reset so that a tint left by an earlier layer does not carry onto the
			// board.
			GlStateManager.func_179131_c( 1, 1, 1, 1 );
			for( ModelRenderer renderer : parts )
				renderer.func_78785_a( scale );
			GlStateManager.func_179121_F();
		}

		@Override
		public boolean func_177142_b()
		{
			return false;
		}
	}

	/** Draws the Mystes tattoo over flagged players' skin, if enabled in the config. */
	public static class MystesLayer implements LayerRenderer<EntityLivingBase>
	{
		static final ResourceLocation TEX = new ResourceLocation( "weldelor", "textures/entity/mystes_tattoo.png" );
		final RenderPlayer r;

		MystesLayer( RenderPlayer r )
		{
			this.r = r;
		}

		@Override
		public void func_177141_a( EntityLivingBase entity, float f, float f1, float partialTicks, float bob, float lookY, float lookX, float scale )
		{
			// The cheap config and type checks come before the map lookup.
			if( !LTConfig.v130.showMystesTattoo || !( entity instanceof EntityPlayer ) )
				return;
			// Bit 2 of the synced flags: bears the Mystes tattoo
			final Integer flags = V130Net.CLIENT.get( entity.func_145782_y() );
			// As with the mortarboard, a missing entry means no tattoo.
			if( flags == null || ( flags & V130Net.MYSTES ) == 0 )
				return;
			r.func_110776_a( TEX );
			GlStateManager.func_179147_l();
			GlStateManager.func_179131_c( 1, 1, 1, 1 );
			final ModelBiped m = r.func_177087_b();
			m.func_178686_a( r.func_177087_b() );
			GlStateManager.func_179094_E();
			GlStateManager.func_179152_a( 1.002f, 1.002f, 1.002f ); // Slightly larger, to sit over the player's skin
			// Only the head, body and arms get the tattoo; the legs are not drawn.
			m.field_78116_c.func_78785_a( scale );
			m.field_78115_e.func_78785_a( scale );
			m.field_178723_h.func_78785_a( scale );
			m.field_178724_i.func_78785_a( scale );
			GlStateManager.func_179121_F();
			// Blending is turned back off after the overlay.
			GlStateManager.func_179084_k();
		}

		@Override
		public boolean func_177142_b()
		{
			return true;
		}
	}


    // Renderers for summons/bosses/projectiles, plus client-side feedback.
    static ResourceLocation tex(String name) {
        // Builds a path under the weldelor namespace; for example, tex("hydra") gives
        // textures/entity/hydra.png.
        return new ResourceLocation("weldelor", "textures/entity/" + name + ".png");
    }

    public static void summonRenderers() {
        bandRenderers();
        serpentRenderers();
        // floorMod keeps the index in 0..3 even when look() is negative; for example, -1 gives
        // bacchant_3 and 5 gives bacchant_1.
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
            // This uses the wolf model. The rotation value the model animates with comes from the
            // hound's own method instead of the entity's age.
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
            // In this glow layer, the eye texture is drawn over the same model pose with additive
            // blending, no alpha test and a fixed lightmap value. The eyes therefore show at the
            // same strength whatever the block light.
            R.func_177094_a(new LayerRenderer<EntityHekateHound>() {
                public void func_177141_a(EntityHekateHound e, float s, float p, float t, float i, float r, float xr, float sc) {
                    R.func_110776_a(EYES);
                    GlStateManager.func_179147_l();
                    GlStateManager.func_179118_c();
                    GlStateManager.func_187401_a(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
                    // Depth writes stay on only while the hound is visible, so an invisible
                    // hound's eyes do not hide what lies behind it.
                    GlStateManager.func_179132_a(!e.func_82150_aj());
                    OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 61680.0F, 0.0F);
                    GlStateManager.func_179131_c(1, 1, 1, 1);
                    // Fog colour handling is switched on only around the model draw and switched
                    // off right after.
                    Minecraft.func_71410_x().field_71460_t.func_191514_d(true);
                    R.func_177087_b().func_78088_a(e, s, p, i, r, xr, sc);
                    Minecraft.func_71410_x().field_71460_t.func_191514_d(false);
                    // This restores the entity's own brightness, split into its low and high
                    // 16-bit halves; for example, 131088 gives 16 and 2.
                    int blk = e.func_70070_b();
                    OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, blk % 65536, blk / 65536);
                    // Depth writes, blending and alpha testing are put back so that later layers
                    // and entities draw normally.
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

    // ---- band and Lucifer ----
    static void bandRenderers() {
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
            // Lucifer's glow works like the hound's eye layer but leaves depth writes and fog
            // alone.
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

    // ---- Drakaina and Hydra ----
    static void serpentRenderers() {
        final ResourceLocation DRA = tex("drakaina"), HYD = tex("hydra");
        RenderingRegistry.registerEntityRenderingHandler(EntityDrakaina.class, m -> new RenderLiving<EntityDrakaina>(m, new ModelDrakaina(), 0.7F) {
            @Override
            protected ResourceLocation func_110775_a(EntityDrakaina e) {
                return DRA;
            }

            @Override
            protected void func_77041_b(EntityDrakaina e, float t) {
                // The model is scaled by 1.25 before drawing, but the 0.7 shadow radius is not
                // scaled with it.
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
        // Venom spit renders as a flat item sprite.
        RenderingRegistry.registerEntityRenderingHandler(EntityVenomSpit.class, m -> new RenderSnowball<>(m, Items.field_151123_aH, Minecraft.func_71410_x().func_175599_af()));
    }

    public static void registerFeedback() {
        // Each call registers a new instance, so a second call would double the tooltip line and
        // the mania nudges.
        MinecraftForge.EVENT_BUS.register(new V130Render());
    }

    // Items tagged lt_silphium get a "seasoned" tooltip line.
    @SubscribeEvent
    public void tooltip(ItemTooltipEvent ev) {
        // hasTagCompound is checked first because the compound may be absent, and a missing key
        // reads as false.
        if (ev.getItemStack().func_77942_o() && ev.getItemStack().func_77978_p().func_74767_n("lt_silphium"))
            ev.getToolTip().add(TextFormatting.GOLD + I18n.func_135052_a("tooltip.weldelor.seasoned"));
    }

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent ev) {
        // This runs once per tick, in the end phase only.
        if (ev.phase != TickEvent.Phase.END) return;
        EntityPlayerSP p = Minecraft.func_71410_x().field_71439_g;
        // The effect is skipped when there is no client player or while the game is paused.
        if (p == null || Minecraft.func_71410_x().func_147113_T()) return;
        // While Mania is active, sprinting is forced when the player moves forward, is not
        // sneaking and has food above 6, and the view is jolted each tick.
        if (p.func_70644_a(V130.MANIA)) {
            // Mania: irresistible sprint drive + the lurching of intoxication.
            if (p.field_71158_b != null && p.field_71158_b.field_192832_b > 0 && !p.func_70093_af() && p.func_71024_bL().func_75116_a() > 6)
                p.func_70031_b(true);
            // Yaw swings with a sine of the tick count by up to 2.2 degrees, plus a random
            // -1.5..1.5, so it moves at most about 3.7 degrees per tick.
            p.field_70177_z += (float) (java.lang.Math.sin(p.field_70173_aa * 0.7) * 2.2 + (p.func_70681_au().nextFloat() - 0.5F) * 3);
            // Pitch gets a random nudge of -0.75..0.75 degrees.
            p.field_70125_A += (p.func_70681_au().nextFloat() - 0.5F) * 1.5F;
        }
    }

}
