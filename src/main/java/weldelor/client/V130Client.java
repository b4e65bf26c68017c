/*
 * Sets up client-side pieces. It draws status-effect icons from one sheet, registers the murex
 * renderer, and passes renderer and init setup on to V130Render and V132Client. It also shortens
 * fog for living entities under the Somnus effect and forwards item tooltips to Apothecary. The
 * event methods reach the Forge event bus through the class annotation, while renderers and init
 * are plain static calls that the caller must make. ModelMurex builds its parts once, and
 * RenderMurex pairs that model with a fixed texture.
 */
package weldelor.client;

import weldelor.v130.Apothecary;
import weldelor.v130.EntityMurex;
import weldelor.v130.V130;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Client side of v130: effect icons, the Somnus fog, its renderers, and the Apothecary's tooltip.
 */
@Mod.EventBusSubscriber( modid = "weldelor", value = Side.CLIENT )
public class V130Client
{

	static final ResourceLocation ICONS = new ResourceLocation( "weldelor", "textures/gui/effects_130.png" );

	public static void drawEffectIcon( int index, int x, int y, float opacity )
	{
		final Minecraft mc = Minecraft.func_71410_x();
		mc.func_110434_K().func_110577_a( ICONS );
		GlStateManager.func_179147_l();
		// opacity sets the icon's alpha, which takes effect because blending was enabled just
		// above.
		GlStateManager.func_179131_c( 1, 1, 1, opacity );
		// The sheet is read as 144 by 18, eight 18-pixel icons in a row, so index picks the
		// column: index 3 starts at u = 54.
		Gui.func_146110_a( x, y, index * 18, 0, 18, 18, 18.0f * 8, 18.0f );
	}

	public static void renderers()
	{
		RenderingRegistry.registerEntityRenderingHandler( EntityMurex.class, RenderMurex::new );
		V130Render.renderers();
		V132Client.renderers();
	}

	public static void init()
	{
		V130Render.init();
		V132Client.init();
	}

	@SubscribeEvent
	public static void fog( EntityViewRenderEvent.RenderFogEvent event )
	{
		// Returns early when the viewer is not living or Somnus is null, which keeps the cast and
		// effect lookup on the next check valid.
		if( !( event.getEntity() instanceof EntityLivingBase ) || V130.SOMNUS == null )
			return;
		if( !( (EntityLivingBase) event.getEntity() ).func_70644_a( V130.SOMNUS ) )
			return;
		// Short linear fog while under Somnus
		GlStateManager.func_187430_a( GlStateManager.FogMode.LINEAR );
		GlStateManager.func_179102_b( 2 );
		// The fog end never goes past 22, but a nearer far plane is kept as it is.
		GlStateManager.func_179153_c( Math.min( event.getFarPlaneDistance(), 22 ) );
	}

	/** Adds the Apothecary's lines to item tooltips. */
	@SubscribeEvent
	public static void tooltip( ItemTooltipEvent event )
	{
		Apothecary.codeTooltip( event.getItemStack(), event.getToolTip() );
	}

	/** The murex: a foot under a spined shell with a spire, tip and siphon. */
	public static class ModelMurex extends ModelBase
	{
		/**
		 * Only foot and shell are rendered directly; spire, siphon and spines hang off shell, and
		 * tip hangs off spire, so all of them move with the shell.
		 */
		final ModelRenderer foot, shell, spire, tip, siphon;
		final ModelRenderer[] spines = new ModelRenderer[ 6 ];

		public ModelMurex()
		{
			field_78090_t = 32;
			field_78089_u = 32;
			foot = new ModelRenderer( this, 0, 22 );
			foot.func_78789_a( -2, -1, -4, 4, 1, 8 );
			foot.func_78793_a( 0, 24, 0 );
			shell = new ModelRenderer( this, 0, 0 );
			shell.func_78789_a( -2.5f, -4, -2.5f, 5, 4, 6 );
			shell.func_78793_a( 0, 23, 0 );
			spire = new ModelRenderer( this, 0, 10 );
			spire.func_78789_a( -1.5f, -3, -1, 3, 3, 4 );
			spire.func_78793_a( 0, -3.5f, 2 );
			shell.func_78792_a( spire );
			tip = new ModelRenderer( this, 14, 10 );
			tip.func_78789_a( -0.5f, -2, 0, 1, 2, 2 );
			tip.func_78793_a( 0, -2.5f, 2 );
			spire.func_78792_a( tip );
			siphon = new ModelRenderer( this, 22, 0 );
			siphon.func_78789_a( -0.5f, -1, -4, 1, 1, 3 );
			siphon.func_78793_a( 0, -1, -2 );
			shell.func_78792_a( siphon );
			for( int i = 0; i < spines.length; ++i )
			{
				spines[ i ] = new ModelRenderer( this, 22, 6 );
				spines[ i ].func_78789_a( -0.5f, -2, -0.5f, 1, 2, 1 );
				// Even indices go left and odd go right, while i / 2 picks the row: spines 0 to 5
				// sit in pairs at z = -1.5, 0.5 and 2.5, each tilted outward by 0.7 radians.
				final float x = i % 2 == 0 ? -2.5f : 2.5f;
				spines[ i ].func_78793_a( x, -2.5f, -1.5f + ( i / 2 ) * 2 );
				spines[ i ].field_78808_h = x < 0 ? -0.7f : 0.7f;
				shell.func_78792_a( spines[ i ] );
			}
			spire.field_78795_f = -0.35f;
		}

		@Override
		public void func_78088_a( Entity entity, float f, float f1, float bob, float lookY, float lookX, float scale )
		{
			// Foot slides back and forth over time
			foot.field_78798_e = (float) Math.sin( bob * 0.15f ) * 0.3f;
			foot.func_78785_a( scale );
			shell.func_78785_a( scale );
		}
	}

	/** Renderer for the murex. */
	public static class RenderMurex extends RenderLiving<EntityMurex>
	{
		static final ResourceLocation TEX = new ResourceLocation( "weldelor", "textures/entity/murex.png" );

		public RenderMurex( RenderManager manager )
		{
			super( manager, new ModelMurex(), 0.2f );
		}

		@Override
		protected ResourceLocation func_110775_a( EntityMurex entity )
		{
			return TEX;
		}
	}

}
