/*
 * Client proxy that fills in the common proxy's hooks. preInit registers entity renderers and
 * hands the rest to HClient and V130Client; init then adds the alabastron item override and render
 * layers before V130Client's own init. The remaining hooks pass alabastron state and book opening
 * on to the client helpers, or spawn client-only effects. Static handlers on the client event bus
 * tint fog and register item models and state mappers.
 */
package weldelor.client;

import java.util.Random;

import weldelor.CommonProxy;
import weldelor.EntityLandMedusa;
import weldelor.EntityMedusa;
import weldelor.EntityPurpleBolt;
import weldelor.EntityThrownTotem;
import weldelor.ModContent;
import weldelor.block.BlockWatery;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.StateMap;
import net.minecraft.client.renderer.entity.RenderSnowball;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;

/** Client-side proxy: renderers, model registration and client effects. */
@Mod.EventBusSubscriber(modid = "weldelor", value = Side.CLIENT)
public class ClientProxy extends CommonProxy {

	@Override
	public void preInit() {
		// RenderSnowball draws the thrown totem as the totem item's flat sprite.
		RenderingRegistry.registerEntityRenderingHandler(EntityThrownTotem.class,
				manager -> new RenderSnowball<EntityThrownTotem>(manager, ModContent.TOTEM,
						Minecraft.func_71410_x().func_175599_af()));
		RenderingRegistry.registerEntityRenderingHandler(EntityPurpleBolt.class, RenderPurpleBolt::new);
		RenderingRegistry.registerEntityRenderingHandler(EntityMedusa.class, RenderMedusa::new);
		RenderingRegistry.registerEntityRenderingHandler(EntityLandMedusa.class, RenderLandMedusa::new);
		HClient.renderers();
		V130Client.renderers();
	}

	@Override
	public void init() {
		AlabastronClient.registerOverrides();
		// Layers attach only to renderers already held in the render manager's maps, so this runs
		// in init rather than preInit.
		AlabastronClient.addLayers();
		V130Client.init();
	}

	@Override
	public void alabastronState(int entityId, boolean lodged) {
		// AlabastronClient.state queues the change onto the client thread, so it is safe to call
		// from a network thread.
		AlabastronClient.state(entityId, lodged);
	}

	@Override
	public void openSibylBook(EntityPlayer player, ItemStack stack) {
		HClient.openBook(player, stack);
	}

	@Override
	public void boltFlash(World world) {
		// Only a client world takes the flash; a call with a server world does nothing.
		if (world.field_72995_K) world.func_175702_c(2);
	}

	/** Spawns goo drips around a land medusa, more often while it moves, and sometimes a puddle
	 *  drop at its feet while it slithers on the ground. */
	@Override
	public void gooDrip(EntityLandMedusa medusa) {
		Minecraft minecraft = Minecraft.func_71410_x();
		// Skipped on minimal particle settings.
		if (minecraft.field_71474_y.field_74362_aa >= 2 || minecraft.field_71452_i == null) return;
		Random rand = medusa.func_70681_au();
		// Horizontal movement since the previous tick, also reused below as a small push for the
		// drip.
		double vx = medusa.field_70165_t - medusa.field_70169_q, vz = medusa.field_70161_v - medusa.field_70166_s;
		// Squared speed; 0.0004 means more than 0.02 blocks per tick.
		boolean slithering = vx * vx + vz * vz > 0.0004D;
		// A moving medusa drips on about half of its calls, a still one on about 1 in 25.
		if (slithering ? rand.nextInt(2) != 0 : rand.nextInt(25) != 0) return;
		// Body yaw in degrees converted to radians.
		float yaw = medusa.field_70761_aq * 0.017453292F;
		// With yaw 0 this gives an x offset of 0 and a z offset of -0.28, putting the drip behind
		// the body, plus up to 0.1 of jitter on each axis.
		double x = medusa.field_70165_t + MathHelper.func_76126_a(yaw) * 0.28D + (rand.nextDouble() - 0.5D) * 0.2D;
		double z = medusa.field_70161_v - MathHelper.func_76134_b(yaw) * 0.28D + (rand.nextDouble() - 0.5D) * 0.2D;
		minecraft.field_71452_i.func_78873_a(new ParticleGoo(medusa.field_70170_p, x,
				medusa.field_70163_u + 0.8D + rand.nextDouble() * 0.15D, z, vx * 0.2D, 0, vz * 0.2D, false));
		// A puddle drop is 1 in 20 of the drips made while slithering on the ground, so about 1 in
		// 40 calls overall.
		if (slithering && medusa.field_70122_E && rand.nextInt(20) == 0) {
			minecraft.field_71452_i.func_78873_a(new ParticleGoo(medusa.field_70170_p, x,
					medusa.field_70163_u + 0.02D, z, 0, 0, 0, true));
		}
	}

	/** Tints the fog purple while the viewer has the purple effect. */
	@SubscribeEvent
	public static void fog(EntityViewRenderEvent.FogColors event) {
		Entity entity = event.getEntity();
		if (ModContent.PURPLE == null || !(entity instanceof EntityLivingBase)
				|| !((EntityLivingBase) entity).func_70644_a(ModContent.PURPLE)) return;
		// Each channel is dimmed and then lifted toward purple; a white fog of 1, 1, 1 becomes
		// 0.85, 0.53, 0.95.
		event.setRed(event.getRed() * 0.55F + 0.30F);
		event.setGreen(event.getGreen() * 0.45F + 0.08F);
		event.setBlue(event.getBlue() * 0.55F + 0.40F);
	}

	@SubscribeEvent
	public static void registerModels(ModelRegistryEvent event) {
		for (Block block : ModContent.ITEM_BLOCKS) {
			item(Item.func_150898_a(block));
		}
		item(ModContent.TOTEM);
		item(ModContent.SHARD);
		item(ModContent.PRIAPUS);
		item(ModContent.THERIAC);
		ModelLoader.setCustomStateMapper(ModContent.PORTAL,
				new StateMap.Builder().func_178441_a());
		// Watery blocks use one model whatever their level.
		for (Block watered : ModContent.ITEM_BLOCKS) {
			if (watered instanceof BlockWatery) {
				ModelLoader.setCustomStateMapper(watered,
						new StateMap.Builder().func_178442_a(BlockWatery.LEVEL).func_178441_a());
			}
		}
	}

	/**
	 * Only metadata 0 is mapped, to the item's registry name with the "inventory" variant.
	 */
	private static void item(Item item) {
		ModelLoader.setCustomModelResourceLocation(item, 0,
				new ModelResourceLocation(item.getRegistryName(), "inventory"));
	}
}
