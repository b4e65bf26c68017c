/*
 * Draws the medusa entity translucently, with one fixed texture and no shadow, and animates a
 * squash-and-bob pulse from the entity's pulse fields. Each frame the pre-render hook scales and
 * shifts the model. The render override wraps the inherited drawing in alpha blending with depth
 * writes turned off.
 */
package weldelor.client;

import weldelor.EntityMedusa;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

/**
 * The jellyfish: translucent, pulsing in place.
 */
public class RenderMedusa extends RenderLiving<EntityMedusa>
{

	private static final ResourceLocation TEX = new ResourceLocation( "weldelor", "textures/entity/medusa.png" );

	public RenderMedusa( RenderManager manager )
	{
		super( manager, new ModelMedusa(), 0f );
	}

	@Override
	protected ResourceLocation func_110775_a( EntityMedusa entity )
	{
		return TEX;
	}

	@Override
	protected void func_77041_b( EntityMedusa entity, float partialTicks )
	{
		// Blends last tick's pulse with this tick's by partialTicks; at s = 1 the body is 1.1 wide
		// and 0.88 tall.
		final float pulse = entity.prevPulse + ( entity.pulse - entity.prevPulse ) * partialTicks, s = MathHelper.func_76126_a( pulse );
		GlStateManager.func_179152_a( 1 + 0.1f * s, 1 - 0.12f * s, 1 + 0.1f * s );
		GlStateManager.func_179109_b( 0, 0.05f * MathHelper.func_76126_a( pulse * 0.5f ), 0 );
	}

	@Override
	public void func_76986_a( EntityMedusa entity, double x, double y, double z, float entityYaw, float partialTicks )
	{
		GlStateManager.func_179147_l();
		GlStateManager.func_187401_a( GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA );
		// Depth writes stay off only around the inherited render, so the translucent body does not
		// hide what is drawn after it; they are turned back on right after.
		GlStateManager.func_179132_a( false );
		GlStateManager.func_179108_z();
		super.func_76986_a( entity, x, y, z, entityYaw, partialTicks );
		GlStateManager.func_179132_a( true );
		GlStateManager.func_179084_k();
	}

}
