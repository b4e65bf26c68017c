package weldelor.client;

import weldelor.hillman.EntityBookWraith;
import weldelor.hillman.EntityEnchantress;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelBook;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

/**
 * Client renderers for the library hillfolk: the enchantress and the flying book wraith.
 */
public class RenderLibrary
{

	/** Book model for the book wraith, flipping and opening its pages over time. */
	public static class ModelFlyingBook extends ModelBook
	{
		@Override
		public void func_78088_a( Entity entity, float f, float f1, float bob, float lookY, float lookX, float scale )
		{
			final float flip = bob * 0.08f, open = 0.55f + 0.45f * MathHelper.func_76126_a( bob * 0.55f );
			super.func_78088_a( entity, bob, flip - (float) Math.floor( flip ), flip + 0.3f - (float) Math.floor( flip + 0.3f ), open, 0, scale );
		}
	}

	/** The book wraith, drawn as the enchanting table's book, hovering above the ground. */
	public static class BookWraith extends RenderLiving<EntityBookWraith>
	{
		private static final ResourceLocation TEX = new ResourceLocation( "textures/entity/enchanting_table_book.png" );

		public BookWraith( RenderManager manager )
		{
			super( manager, new ModelFlyingBook(), 0.2f );
		}

		@Override
		protected ResourceLocation func_110775_a( EntityBookWraith entity )
		{
			return TEX;
		}

		@Override
		protected void func_77041_b( EntityBookWraith entity, float partialTicks )
		{
			GlStateManager.func_179109_b( 0, 1.05f + 0.06f * MathHelper.func_76126_a( ( entity.field_70173_aa + partialTicks ) * 0.3f ), 0 );
			GlStateManager.func_179114_b( 90f, 1, 0, 0 );
			GlStateManager.func_179152_a( 0.9f, 0.9f, 0.9f );
		}
	}

	/**
	 * The enchantress: a plain biped with a 64x64 skin.
	 */
	public static class Enchantress extends RenderBiped<EntityEnchantress>
	{
		private static final ResourceLocation TEX = RenderHillman.tex( "enchantress" );

		public Enchantress( RenderManager manager )
		{
			super( manager, new ModelBiped( 0, 0, 64, 64 ), 0.5f );
		}

		@Override
		protected ResourceLocation func_110775_a( EntityEnchantress entity )
		{
			return TEX;
		}
	}

}
