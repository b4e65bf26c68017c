/*
 * Draws a custom sky, with most passes scaled by a ritual value read from HClient. render builds a
 * seeded star table on its first call, then draws in a fixed order: a sky-coloured plane overhead,
 * a smooth-shaded glow fan, additive twinkling stars, the halo and star textures through quad, and
 * a darker plane below. Depth writes stay off for the whole pass and are turned back on at the
 * end. Face culling is put back only if it was on beforehand.
 */
package weldelor.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.IRenderHandler;

import org.lwjgl.opengl.GL11;

/**
 * The Lightfall sky (client only): a flat sky plane, a shaded glow fan,
 * twinkling stars and the Morning Star with its halo, all dimmed and enlarged
 * by the ritual progress.
 */
public class LightfallSkyRenderer extends IRenderHandler {
  public static final LightfallSkyRenderer INSTANCE = new LightfallSkyRenderer();

  private static final ResourceLocation STAR_TEX = new ResourceLocation("weldelor", "textures/environment/morning_star.png");
  private static final ResourceLocation HALO_TEX = new ResourceLocation("weldelor", "textures/environment/morning_star_halo.png");

  /** x,y,z on the unit sphere, size, rotation/twinkle phase: 5 floats per star */
  private float[] stars;

  /**
   * Picks points in the cube and keeps only those inside the unit sphere and outside radius 0.1,
   * so normalizing never divides by a tiny length. It then pushes them onto the sphere, which
   * gives evenly spread directions. The fixed seed gives the same sky on every build. About π/6 of
   * the 1800 tries survive, roughly 940 stars, so the table is trimmed to n entries.
   */
  private void buildStars() {
    Random rand = new Random(10842);
    float[] tmp = new float[1800 * 5];
    int n = 0;
    for (int i = 0; i < 1800; i++) {
      double x = rand.nextFloat() * 2 - 1, y = rand.nextFloat() * 2 - 1, z = rand.nextFloat() * 2 - 1;
      double len = x * x + y * y + z * z;
      if (len >= 1 || len <= 0.01) {
        continue;
      }
      len = 1 / Math.sqrt(len);
      tmp[n * 5] = (float) (x * len);
      tmp[n * 5 + 1] = (float) (y * len);
      tmp[n * 5 + 2] = (float) (z * len);
      // Sizes range from 0.12 to 0.30. The phase at index 4 spans one full turn and serves both as
      // the twinkle offset and as the square's roll.
      tmp[n * 5 + 3] = 0.12F + rand.nextFloat() * 0.18F;
      tmp[n * 5 + 4] = rand.nextFloat() * 6.283F;
      n++;
    }
    stars = new float[n * 5];
    System.arraycopy(tmp, 0, stars, 0, n * 5);
  }

  @Override
  public void render(float partialTicks, WorldClient world, Minecraft mc) {
    // Built lazily on the first frame rather than at construction.
    if (stars == null) {
      buildStars();
    }
    Tessellator tess = Tessellator.func_178181_a();
    BufferBuilder buf = tess.func_178180_c();
    Vec3d col = world.func_72833_a(mc.func_175606_aa(), partialTicks);
    // At ritual 0.5 the sky colour is scaled by 0.7, and at ritual 1 by 0.4.
    float dim = 1 - 0.6F * HClient.ritual; // darker as the ritual progresses
    float r = (float) col.field_72450_a * dim;
    float g = (float) col.field_72448_b * dim;
    float b = (float) col.field_72449_c * dim;
    // remember face culling so it can be restored afterwards
    boolean cull = GL11.glIsEnabled(GL11.GL_CULL_FACE);
    GlStateManager.func_179129_p();
    GlStateManager.func_179090_x();

    // flat sky plane above the camera in the sky colour
    GlStateManager.func_179132_a(false);
    GlStateManager.func_179127_m();
    GlStateManager.func_179124_c(r, g, b);
    buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
    // The plane spans ±384 blocks at height 16, so it fills the view above the horizon.
    final float sky = 16;
    buf.func_181662_b(-sky * 24, sky, -sky * 24).func_181675_d();
    buf.func_181662_b(sky * 24, sky, -sky * 24).func_181675_d();
    buf.func_181662_b(sky * 24, sky, sky * 24).func_181675_d();
    buf.func_181662_b(-sky * 24, sky, sky * 24).func_181675_d();
    tess.func_78381_a();
    GlStateManager.func_179106_n();
    GlStateManager.func_179118_c();
    GlStateManager.func_179147_l();
    GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
        GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
    RenderHelper.func_74518_a();
    GlStateManager.func_179103_j(GL11.GL_SMOOTH);

    // glow fan fading from a pink centre to a transparent purple rim
    buf.func_181668_a(GL11.GL_TRIANGLE_FAN, DefaultVertexFormats.field_181706_f);
    // The fan's centre sits at x = -100. The 25 rim points sweep angles from -π/2 to π/2: a = 0
    // gives (-85, 34, 0) and the two ends give (0, -4, ±125). Rim alpha 0 with smooth shading
    // makes the glow fade outward.
    buf.func_181662_b(-100F, 6F, 0F).func_181666_a(1F, 0.62F, 0.78F, 0.75F).func_181675_d();
    for (int i = 0; i <= 24; i++) {
      float a = (float) (i * Math.PI / 24) - 1.5707964F;
      float sa = MathHelper.func_76126_a(a), ca = MathHelper.func_76134_b(a);
      buf.func_181662_b(-ca * 85F, -4F + ca * 38F, sa * 125F).func_181666_a(0.55F, 0.2F, 0.7F, 0F).func_181675_d();
    }
    tess.func_78381_a();

    // stars: rotated squares, fading toward the horizon, twinkling
    GlStateManager.func_179103_j(GL11.GL_FLAT);
    // Advances by 0.05 per tick, so each star's sine twinkle repeats about every 126 ticks.
    float twinkle = (world.func_82737_E() + partialTicks) * 0.05F;
    // Additive blending, so overlapping stars and the later star textures only brighten what lies
    // beneath.
    GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
    for (int i = 0; i < stars.length; i += 5) {
      double x = stars[i], y = stars[i + 1], z = stars[i + 2];
      // Stars below the horizon are skipped. The fade factor reaches full at y = 0.2 and is 0.2 at
      // y = 0, so stars dim out toward the horizon. The twinkle term ranges from 0.1 to 1.
      if (y < -0.05) {
        continue;
      }
      float star = stars[i + 3];
      float c = (0.55F + 0.45F * MathHelper.func_76126_a(twinkle + stars[i + 4])) * (float) Math.min(1, (y + 0.05) * 4);
      double yaw = Math.atan2(x, z), sya = Math.sin(yaw), cya = Math.cos(yaw);
      double pitch = Math.atan2(Math.sqrt(x * x + z * z), y), spi = Math.sin(pitch), cpi = Math.cos(pitch);
      double roll = stars[i + 4], sro = Math.sin(roll), cro = Math.cos(roll);
      x *= 100;
      y *= 100;
      z *= 100;
      for (int k = 0; k < 4; k++) {
        // Corners k = 0 to 3 give (u, v) = (-s,-s), (-s,s), (s,s), (s,-s), going round the square.
        // They are rolled by the phase, tilted by pitch and turned by yaw, so each square lies
        // flat against the sphere at radius 100.
        double u = ((k & 2) - 1) * star, v = (((k + 1) & 2) - 1) * star;
        double m1 = u * cro - v * sro, m2 = v * cro + u * sro;
        double m3 = m1 * spi, m4 = -m1 * cpi;
        buf.func_181662_b(x + (m4 * sya - m2 * cya), y + m3, z + (m2 * sya + m4 * cya))
            .func_181666_a(0.95F, 0.85F, 1F, c).func_181675_d();
      }
    }
    tess.func_78381_a();
    GlStateManager.func_179098_w();

    // the Morning Star and its halo, tilted and enlarged by the ritual
    GlStateManager.func_179094_E();
    GlStateManager.func_179114_b(-90, 0, 1, 0);
    float ritual = HClient.ritual;
    GlStateManager.func_179114_b(67 + 15 * ritual, 1, 0, 0);
    // Twice the twinkle value in degrees, which is 0.1 degree per tick.
    GlStateManager.func_179114_b((twinkle * 2) % 360, 0, 1, 0); // slow spin
    float pulse = 1 + 0.04F * MathHelper.func_76126_a(twinkle * 1.7F);
    mc.func_110434_K().func_110577_a(HALO_TEX);
    GlStateManager.func_179131_c(1, 0.75F, 1, 0.85F);
    // At ritual 1 the halo half-width grows from 80 to 208 and the star's from 34 to 88.4. The
    // pulse swings the halo size by ±4%.
    float grow = 1 + 1.6F * ritual;
    quad(buf, tess, 80 * pulse * grow);
    mc.func_110434_K().func_110577_a(STAR_TEX);
    // The star loses green and blue as the ritual rises. At ritual 1 its tint is (1, 0.7, 0.85).
    GlStateManager.func_179131_c(1, 1 - 0.3F * ritual, 1 - 0.15F * ritual, 1);
    quad(buf, tess, 34 * grow);
    GlStateManager.func_179121_F();

    GlStateManager.func_179090_x();
    GlStateManager.func_179131_c(1, 1, 1, 1);
    GlStateManager.func_179084_k();
    GlStateManager.func_179141_d();
    GlStateManager.func_179127_m();
    // darker plane below the camera
    GlStateManager.func_179124_c(r * 0.35F, g * 0.25F, b * 0.45F);
    buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181705_e);
    buf.func_181662_b(-sky * 24, -sky, sky * 24).func_181675_d();
    buf.func_181662_b(sky * 24, -sky, sky * 24).func_181675_d();
    buf.func_181662_b(sky * 24, -sky, -sky * 24).func_181675_d();
    buf.func_181662_b(-sky * 24, -sky, -sky * 24).func_181675_d();
    tess.func_78381_a();
    GlStateManager.func_179131_c(1, 1, 1, 1);
    GlStateManager.func_179098_w();
    // Turns back on the depth writes that were switched off before the upper plane.
    GlStateManager.func_179132_a(true);

    if (cull) {
      GlStateManager.func_179089_o();
    }
  }

  /**
   * Draws one textured square of half-width s at height 100 in the current rotated frame, with UVs
   * mapping the whole texture once. It begins and draws its own batch, so no other batch may be
   * open when it is called.
   */
  private static void quad(BufferBuilder buf, Tessellator tess, float s) {
    float h = 100;
    buf.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181707_g);
    buf.func_181662_b(-s, h, -s).func_187315_a(0, 0).func_181675_d();
    buf.func_181662_b(s, h, -s).func_187315_a(1, 0).func_181675_d();
    buf.func_181662_b(s, h, s).func_187315_a(1, 1).func_181675_d();
    buf.func_181662_b(-s, h, s).func_187315_a(0, 1).func_181675_d();
    tess.func_78381_a();
  }
}
