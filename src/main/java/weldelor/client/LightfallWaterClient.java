/*
 * Gives Lightfall water its own look on the client through static Forge event handlers. Before the
 * atlas is stitched, the three Lightfall sprite names are added to it. At the end of each client
 * tick, the fluid renderer's water sprites are swapped by reflection to the Lightfall set or the
 * vanilla set, chosen by the current world's provider. Fog colour, fog density and the screen
 * overlay are replaced only when the view is in water and the entity's world has a
 * LightfallProvider. The reflected fields and the broken flag are static state shared across
 * ticks.
 */
package weldelor.client;

import java.lang.reflect.Field;

import weldelor.WeldeLor;
import weldelor.world.LightfallProvider;

import net.minecraft.block.material.Material;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockFluidRenderer;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.opengl.GL11;

/**
 * The water of Lightfall (client only): swaps the water sprites of the fluid
 * renderer while in Lightfall, and colours the underwater fog and overlay.
 */
@Mod.EventBusSubscriber(modid = "weldelor", value = Side.CLIENT)
public class LightfallWaterClient {
  public static final String STILL = "weldelor:blocks/lightfall_water_still";
  public static final String FLOW = "weldelor:blocks/lightfall_water_flow";
  public static final String OVERLAY = "weldelor:blocks/lightfall_water_overlay";
  private static final ResourceLocation UNDERWATER = new ResourceLocation("weldelor", "textures/misc/lightfall_underwater.png");
  /**
   * Colour components in the 0 to 1 range, handed unchanged to the fog-colour event in fogColor.
   */
  public static final float FOG_R = 0.40F, FOG_G = 0.12F, FOG_B = 0.66F;

  /**
   * Cached reflective handles, looked up together on the first tick that has a world; a non-null
   * fluidRendererField is what marks the cache as filled.
   */
  private static Field fluidRendererField, waterSpritesField, overlaySpriteField;
  /**
   * Set once any step of the swap throws, and never cleared, so tick returns at once for the rest
   * of the run and the warning is logged only once.
   */
  private static boolean broken;

  /**
   * Returns false for a null entity or a null world, so the handlers can pass event entities
   * straight in.
   */
  static boolean inLightfall(Entity entity) {
    return entity != null && entity.field_70170_p != null && entity.field_70170_p.field_73011_w instanceof LightfallProvider;
  }

  /**
   * Without these additions, the lookup of STILL in tick would get the missing sprite and the swap
   * would never happen.
   */
  @SubscribeEvent
  public static void stitch(TextureStitchEvent.Pre event) {
    event.getMap().func_174942_a(new ResourceLocation(STILL));
    event.getMap().func_174942_a(new ResourceLocation(FLOW));
    event.getMap().func_174942_a(new ResourceLocation(OVERLAY));
  }

  /**
   * Puts the Lightfall water sprites into the fluid renderer while the world
   * is Lightfall, and the vanilla ones otherwise. Gives up for good if the
   * reflection fails.
   */
  @SubscribeEvent
  public static void tick(TickEvent.ClientTickEvent event) {
    // Acting only in the END phase gives one swap attempt per tick.
    if (event.phase != TickEvent.Phase.END || broken) {
      return;
    }
    Minecraft mc = Minecraft.func_71410_x();
    // With no world loaded there is no provider to choose the sprites by.
    if (mc.field_71441_e == null) {
      return;
    }
    try {
      // If any lookup throws, the catch below sets broken, so a partly filled cache is never used.
      if (fluidRendererField == null) {
        fluidRendererField = ReflectionHelper.findField(BlockRendererDispatcher.class, "field_175025_e", "fluidRenderer");
        waterSpritesField = ReflectionHelper.findField(BlockFluidRenderer.class, "field_178271_b", "atlasSpritesWater");
        overlaySpriteField = ReflectionHelper.findField(BlockFluidRenderer.class, "field_187501_d", "atlasSpriteWaterOverlay");
      }
      Object renderer = fluidRendererField.get(mc.func_175602_ab());
      if (renderer == null) {
        return;
      }
      // The array is changed in place, so the renderer sees the new sprites without this field
      // being written back; index 0 is used for the still sprite and index 1 for the flowing one.
      TextureAtlasSprite[] sprites = (TextureAtlasSprite[]) waterSpritesField.get(renderer);
      TextureMap map = mc.func_147117_R();
      boolean lightfall = mc.field_71441_e.field_73011_w instanceof LightfallProvider;
      TextureAtlasSprite still = map.func_110572_b(lightfall ? STILL : "minecraft:blocks/water_still");
      if (still == map.func_174944_f()) {
        return; // sprite not in the atlas (missing sprite returned)
      }
      if (sprites[0] == still) {
        return; // already set for the current dimension
      }
      // Because still is written first, later ticks stop at the check above until the dimension
      // changes, so the rebuild below runs once per change.
      sprites[0] = still;
      sprites[1] = map.func_110572_b(lightfall ? FLOW : "minecraft:blocks/water_flow");
      // The overlay is a single sprite rather than an array slot, so it has to be written back
      // through its field.
      overlaySpriteField.set(renderer, map.func_110572_b(lightfall ? OVERLAY : "minecraft:blocks/water_overlay"));
      if (mc.field_71438_f != null) {
        mc.field_71438_f.func_72712_a(); // rebuild chunks built with the old sprites
      }
    }
    catch (Throwable e) {
      // Catching Throwable means a failed cast, a missing field or an access error all end here.
      broken = true;
      WeldeLor.LOG.warn("Lightfall: could not swap water sprites (another mod changed the fluid renderer?); the sea keeps the biome tint only", e);
    }
  }

  /** Colours the fog while the view is inside water in Lightfall. */
  @SubscribeEvent(priority = EventPriority.HIGH)
  public static void fogColor(EntityViewRenderEvent.FogColors event) {
    // HIGH priority makes these colours apply before handlers at normal priority, which can still
    // overwrite them.
    if (event.getState().func_185904_a() == Material.field_151586_h && inLightfall(event.getEntity())) {
      event.setRed(FOG_R);
      event.setGreen(FOG_G);
      event.setBlue(FOG_B);
    }
  }

  /** Exponential underwater fog in Lightfall, thinned by Respiration. */
  @SubscribeEvent
  public static void fogDensity(EntityViewRenderEvent.FogDensity event) {
    if (event.getState().func_185904_a() == Material.field_151586_h && inLightfall(event.getEntity())) {
      // With a value of 2 from the enchantment helper, density becomes 0.06 − 2 × 0.015 = 0.03; a
      // value of 3 gives 0.015, which the floor below raises to 0.02.
      float density = 0.06F;
      if (event.getEntity() instanceof EntityLivingBase) {
        density -= EnchantmentHelper.func_185292_c((EntityLivingBase) event.getEntity()) * 0.015F;
      }
      // Cancelling the event is what makes Forge use the density set here instead of the vanilla
      // fog.
      GlStateManager.func_187430_a(GlStateManager.FogMode.EXP);
      event.setDensity(Math.max(0.02F, density));
      event.setCanceled(true);
    }
  }

  /** Replaces the vanilla underwater overlay with the Lightfall texture. */
  @SubscribeEvent
  public static void overlay(RenderBlockOverlayEvent event) {
    if (event.getOverlayType() != RenderBlockOverlayEvent.OverlayType.WATER || !inLightfall(event.getPlayer())) {
      return;
    }
    // Cancelling drops the vanilla water overlay, and the quad below is drawn in its place.
    event.setCanceled(true);
    EntityPlayer player = event.getPlayer();
    Minecraft mc = Minecraft.func_71410_x();
    mc.func_110434_K().func_110577_a(UNDERWATER);
    Tessellator tess = Tessellator.func_178181_a();
    BufferBuilder buf = tess.func_178180_c();
    // The player value is floored at 0.6, used for all three equal channels with 0.45 as the
    // fourth, and put back to all ones after drawing.
    float light = Math.max(0.6F, player.func_70013_c());
    GlStateManager.func_179131_c(light, light, light, 0.45F);
    GlStateManager.func_179147_l();
    GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
        GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
    GlStateManager.func_179094_E();
    // texture scrolls with the player's yaw and pitch
    float u = -player.field_70177_z / 64;
    float v = player.field_70125_A / 64;
    buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
    // The quad spans −1 to 1 on both axes at depth −0.5 and 4 texture units each way, with u
    // falling as x rises.
    buf.func_181662_b(-1, -1, -0.5D).func_187315_a(4 + u, 4 + v).func_181675_d();
    buf.func_181662_b(1, -1, -0.5D).func_187315_a(0 + u, 4 + v).func_181675_d();
    buf.func_181662_b(1, 1, -0.5D).func_187315_a(0 + u, 0 + v).func_181675_d();
    buf.func_181662_b(-1, 1, -0.5D).func_187315_a(4 + u, 0 + v).func_181675_d();
    tess.func_78381_a();
    // Undoes the state pushed and enabled above, so later rendering starts from the same state.
    GlStateManager.func_179121_F();
    GlStateManager.func_179131_c(1, 1, 1, 1);
    GlStateManager.func_179084_k();
  }
}
