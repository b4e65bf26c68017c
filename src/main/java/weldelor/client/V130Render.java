package weldelor.client;

import weldelor.LTConfig;
import weldelor.hillman.EntityAmmonius;
import weldelor.v130.EntityPeerReviewer;
import weldelor.v130.EntityThrownBook;
import weldelor.v130.V130Net;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.RenderSnowball;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

/**
 * Renderers for v130: the peer reviewer, thrown books, the mortarboard on flagged players and on Ammonius, and the Mystes tattoo.
 */
public final class V130Render
{

	private V130Render()
	{
	}

	static final ResourceLocation MORTAR_TEX = new ResourceLocation( "weldelor", "textures/models/armor/mortarboard.png" );
	static ModelBiped ARMOR;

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
		RenderingRegistry.registerEntityRenderingHandler( EntityThrownBook.class, manager -> new RenderSnowball<>( manager, Items.field_151122_aG, Minecraft.func_71410_x().func_175599_af() ) );
		V130Render2.renderers();
	}

	public static void init()
	{
		final RenderManager manager = Minecraft.func_71410_x().func_175598_ae();
		for( RenderPlayer player : manager.getSkinMap().values() )
		{
			player.func_177094_a( new MortarLayer( player.func_177087_b().field_78116_c, false ) );
			player.func_177094_a( new MystesLayer( player ) );
		}
		final Render render = (Render) manager.field_78729_o.get( EntityAmmonius.class );
		if( render instanceof RenderBiped )
			( (RenderBiped) render ).func_177094_a( new MortarLayer( ( (ModelBiped) ( (RenderBiped) render ).func_177087_b() ).field_78116_c, true ) );
		V130Render2.init();
	}

	/**
	 * The board proper: a cap, brim and tassel at the given height.
	 */
	static ModelRenderer[] board( ModelBiped biped, float height )
	{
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
		if( ARMOR == null )
		{
			ARMOR = new ModelBiped( 0, 0, 64, 32 );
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
		final ModelBiped holder = new ModelBiped( 0, 0, 64, 32 );
		final ModelRenderer[] parts;

		MortarLayer( ModelRenderer head, boolean ammonius )
		{
			this.head = head;
			this.ammonius = ammonius;
			parts = V130Render.board( holder, ammonius ? -20 : -11.5f );
		}

		@Override
		public void func_177141_a( EntityLivingBase entity, float f, float f1, float partialTicks, float bob, float lookY, float lookX, float scale )
		{
			if( ammonius )
			{
				if( !( entity instanceof EntityAmmonius ) || !( (EntityAmmonius) entity ).mortarboard() )
					return;
			}
			else
			{
				// Bit 1 of the synced flags: wearing the mortarboard
				final Integer flags = V130Net.CLIENT.get( entity.func_145782_y() );
				if( flags == null || ( flags & 1 ) == 0 )
					return;
			}
			Minecraft.func_71410_x().func_110434_K().func_110577_a( MORTAR_TEX );
			GlStateManager.func_179094_E();
			if( entity.func_70093_af() )
				GlStateManager.func_179109_b( 0, 0.2f, 0 );
			head.func_78794_c( scale );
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
			if( !LTConfig.v130.showMystesTattoo || !( entity instanceof EntityPlayer ) )
				return;
			// Bit 2 of the synced flags: bears the Mystes tattoo
			final Integer flags = V130Net.CLIENT.get( entity.func_145782_y() );
			if( flags == null || ( flags & 2 ) == 0 )
				return;
			r.func_110776_a( TEX );
			GlStateManager.func_179147_l();
			GlStateManager.func_179131_c( 1, 1, 1, 1 );
			final ModelBiped m = r.func_177087_b();
			m.func_178686_a( r.func_177087_b() );
			GlStateManager.func_179094_E();
			GlStateManager.func_179152_a( 1.002f, 1.002f, 1.002f ); // Slightly larger, to sit over the player's skin
			m.field_78116_c.func_78785_a( scale );
			m.field_78115_e.func_78785_a( scale );
			m.field_178723_h.func_78785_a( scale );
			m.field_178724_i.func_78785_a( scale );
			GlStateManager.func_179121_F();
			GlStateManager.func_179084_k();
		}

		@Override
		public boolean func_177142_b()
		{
			return true;
		}
	}

}
