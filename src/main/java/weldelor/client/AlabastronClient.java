package weldelor.client;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.hillman.Alabastron;
import weldelor.hillman.HItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Client side of the lodged alabastron: tracks which entities carry one and renders it on their
 * bodies through an extra layer on every living renderer.
 */
@Mod.EventBusSubscriber(modid = "weldelor", value = Side.CLIENT)
public class AlabastronClient {

	/** Entity ids that currently carry a lodged alabastron. */
	public static final Set<Integer> LODGED = ConcurrentHashMap.newKeySet();

	/** Seat offset on the body, in model pixels. */
	public static final float SEAT_Y = 11.5f;
	public static final float SEAT_Z = 2;
	/** Tilt of the lodged jar around the x axis. */
	public static final float LODGE_PITCH = -110;
	/** How far the jar is lowered after scaling. */
	public static final float LIP_INSET = 0.4f;

	private static ItemStack stack;

	public static void state(int id, boolean on) {
		Minecraft.func_71410_x().func_152344_a(() -> {
			if (on) LODGED.add(id);
			else LODGED.remove(id);
		});
	}

	public static void addLayers() {
		RenderManager manager = Minecraft.func_71410_x().func_175598_ae();
		int added = 0;
		for (RenderPlayer render : manager.getSkinMap().values()) {
			render.func_177094_a(new Layer(render));
			added++;
		}
		for (Render<?> render : manager.field_78729_o.values()) {
			if (render instanceof RenderLivingBase && !(render instanceof RenderPlayer)) {
				((RenderLivingBase<?>) render).func_177094_a(new Layer((RenderLivingBase<?>) render));
				added++;
			}
		}
		WeldeLor.LOG.info("Alabastron layer added to {} renderers", added);
	}

	@SubscribeEvent
	public static void unload(WorldEvent.Unload event) {
		if (event.getWorld().field_72995_K) LODGED.clear();
	}

	/** Sneak-right-clicking empty air with an empty main hand asks the server to pull the lodged jar. */
	@SubscribeEvent
	public static void rightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
		if (event.getHand() == EnumHand.MAIN_HAND && event.getEntityPlayer().func_70093_af()
				&& event.getEntityPlayer().func_184614_ca().func_190926_b()
				&& LODGED.contains(event.getEntityPlayer().func_145782_y())
				&& Alabastron.NET != null) {
			Alabastron.NET.sendToServer(new Alabastron.MsgPull());
		}
	}

	/** Configured scale of the lodged jar, clamped to 0.5..2.5. */
	public static double lodgedScale() {
		return Math.max(0.5D, Math.min(2.5D, LTConfig.alabastronLodgedScale));
	}

	public static void registerOverrides() {
		if (HItems.ALABASTRON == null) return;
		HItems.ALABASTRON.func_185043_a(new ResourceLocation("weldelor", "laced"),
				(stack, world, entity) -> Alabastron.laced(stack) ? 1.0F : 0.0F);
	}

	/** Renders the lodged jar on the entity using its own renderer's model. */
	public static class Layer implements LayerRenderer<EntityLivingBase> {

		final RenderLivingBase<?> renderer;

		Layer(RenderLivingBase<?> renderer) {
			this.renderer = renderer;
		}

		@Override
		public void func_177141_a(EntityLivingBase entity, float swing, float amount, float partialTicks,
		                          float age, float yaw, float pitch, float scale) {
			if (!LODGED.contains(entity.func_145782_y()) || HItems.ALABASTRON == null) return;
			if (entity.func_70631_g_()) return;
			if (stack == null) stack = new ItemStack(HItems.ALABASTRON);

			GlStateManager.func_179094_E();
			ModelBase model = renderer.func_177087_b();
			if (model instanceof ModelBiped) {
				// Follow the body part so the jar moves with the torso.
				ModelRenderer body = ((ModelBiped) model).field_78115_e;
				if (entity.func_70093_af()) GlStateManager.func_179109_b(0.0F, 0.2F, 0.0F);
				body.func_78794_c(scale);
				GlStateManager.func_179109_b(0, SEAT_Y * scale, SEAT_Z * scale);
			} else {
				// No biped body: place it by the entity's size.
				GlStateManager.func_179109_b(0, 1.5F - entity.field_70131_O * 0.385F, entity.field_70130_N * 0.5F);
			}

			GlStateManager.func_179114_b(180, 0, 0, 1);
			GlStateManager.func_179114_b(LODGE_PITCH, 1, 0, 0);
			float grow = 0.42f * (float) lodgedScale();
			GlStateManager.func_179152_a(grow, grow, grow);
			GlStateManager.func_179109_b(0, -LIP_INSET, 0);

			Minecraft.func_71410_x().func_175597_ag()
					.func_178099_a(entity, stack, ItemCameraTransforms.TransformType.NONE);
			GlStateManager.func_179121_F();
		}

		@Override
		public boolean func_177142_b() {
			return false;
		}
	}
}
