/*
 * Draws the purple bolt entity as a jagged, glowing column of untextured quads. The shape comes
 * from a Random seeded with the entity's boltVertex, so the same seed rebuilds the same bolt every
 * frame. The GL state switched off at the start is switched back on at the end, so the two blocks
 * must stay paired.
 */
package weldelor.client;

import java.util.Random;

import weldelor.EntityPurpleBolt;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

public class RenderPurpleBolt extends Render<EntityPurpleBolt>
{

	public RenderPurpleBolt( RenderManager manager )
	{
		super( manager );
	}

	@Override
	protected ResourceLocation func_110775_a( EntityPurpleBolt entity )
	{
		return null; // Light only
	}

	@Override
	public void func_76986_a( EntityPurpleBolt entity, double x, double y, double z, float entityYaw, float partialTicks )
	{
		final Tessellator tessellator = Tessellator.func_178181_a();
		final BufferBuilder buffer = tessellator.func_178180_c();
		// Textures and lighting go off, and blending adds source-alpha colour onto the frame, so
		// overlapping layers build up a glow.
		GlStateManager.func_179090_x();
		GlStateManager.func_179140_f();
		GlStateManager.func_179147_l();
		GlStateManager.func_187401_a( GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE );

		// Jagged lightning-style bolt, in purple
		double offsetX = 0, offsetZ = 0;
		// These are eight joints, one per 16-unit segment. They are filled from index 7 down, each
		// a random -5..5 step from the one above.
		final double[] xp = new double[ 8 ], zp = new double[ 8 ];
		Random random = new Random( entity.boltVertex );

		for( int i = 7; i >= 0; --i )
		{
			xp[ i ] = offsetX;
			zp[ i ] = offsetZ;
			offsetX += random.nextInt( 11 ) - 5;
			offsetZ += random.nextInt( 11 ) - 5;
		}

		for( int quad = 0; quad < 4; ++quad )
		{
			// Each layer is reseeded so that all four layers draw the same branches and differ
			// only in width and colour.
			random = new Random( entity.boltVertex );
			// The innermost layer is paler
			final float red = quad == 0 ? 0.85f : 0.6f;
			final float green = quad == 0 ? 0.7f : 0.18f;
			final float blue = quad == 0 ? 1f : 0.95f;

			for( int bolts = 0; bolts < 3; ++bolts )
			{
				// Pass 0 is the trunk, from joint 7 down to 0. Passes 1 and 2 are branches that
				// start at joints 6 and 5 and end at 4 and 3, with wider -15..15 steps.
				int i = 7, end = 0;
				if( bolts > 0 )
					i = 7 - bolts;
				if( bolts > 0 )
					end = i - 2;

				double cScale, cRX = xp[ i ] - offsetX, cRZ = zp[ i ] - offsetZ;

				for( ; i >= end; --i )
				{
					final double offsetRX = cRX;
					final double offsetRZ = cRZ;

					if( bolts == 0 )
					{
						cRX += random.nextInt( 11 ) - 5;
						cRZ += random.nextInt( 11 ) - 5;
					}
					else
					{
						cRX += random.nextInt( 31 ) - 15;
						cRZ += random.nextInt( 31 ) - 15;
					}

					buffer.func_181668_a( 5, DefaultVertexFormats.field_181706_f );

					// Half-width grows with the layer: 0.1, 0.3, 0.5, 0.7. On the trunk it also
					// widens upward; for example, layer 0 at i=7 gives 0.17 at the top edge and
					// 0.16 at the bottom.
					cScale = 0.1 + quad * 0.2;
					if( bolts == 0 )
						cScale *= i * 0.1 + 1.0;
					double rScale = 0.1 + quad * 0.2;
					if( bolts == 0 )
						rScale *= ( i - 1 ) * 0.1 + 1.0;

					// The fifth corner repeats the first, so each triangle strip closes into a
					// four-sided tube.
					for( int j = 0; j < 5; ++j )
					{
						double xNS1 = x + 0.5 - cScale;
						double zNS1 = z + 0.5 - cScale;

						if( j == 1 || j == 2 )
							xNS1 += cScale * 2;
						if( j == 2 || j == 3 )
							zNS1 += cScale * 2;

						double xNS2 = x + 0.5 - rScale;
						double zNS2 = z + 0.5 - rScale;

						if( j == 1 || j == 2 )
							xNS2 += rScale * 2;
						if( j == 2 || j == 3 )
							zNS2 += rScale * 2;

						buffer.func_181662_b( xNS2 + cRX, y + i * 16, zNS2 + cRZ ).func_181666_a( red, green, blue, 0.32f ).func_181675_d();
						buffer.func_181662_b( xNS1 + offsetRX, y + ( i + 1 ) * 16, zNS1 + offsetRZ ).func_181666_a( red, green, blue, 0.32f ).func_181675_d();
					}

					tessellator.func_78381_a();
				}
			}
		}

		GlStateManager.func_179084_k();
		GlStateManager.func_179145_e();
		GlStateManager.func_179098_w();
	}

}
