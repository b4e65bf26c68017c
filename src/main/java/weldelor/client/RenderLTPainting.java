/*
 * Draws a painting entity as a slab one model unit deep, built from 16-unit tiles. The front face
 * uses a texture chosen by the art name, and the back and four edges use fixed regions of the
 * vanilla painting sheet. func_76986_a sets up the transform, runs quads once with the entity
 * texture bound, then rebinds the vanilla sheet and runs it again for the edges. quads lights and
 * draws each tile separately through light.
 */
package weldelor.client;

import java.util.HashMap;
import java.util.Map;

import weldelor.paint.EntityLTPainting;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;

/** Renders WeldeLor paintings: the art face from a per-art texture,
 *  the edges and back from the vanilla painting sheet. */
public class RenderLTPainting extends Render<EntityLTPainting> {

    static final ResourceLocation VANILLA = new ResourceLocation("textures/painting/paintings_kristoffer_zetterstrand.png");
    /**
     * Keyed by art name, this grows by one entry per distinct name and is never cleared.
     */
    static final Map<String, ResourceLocation> TEX = new HashMap<>();

    public RenderLTPainting(RenderManager m) {
        super(m);
    }

    @Override
    protected ResourceLocation func_110775_a(EntityLTPainting e) {
        // Art name "sunset" maps to weldelor:textures/painting/sunset.png, and later calls with
        // that name return the same object.
        return TEX.computeIfAbsent(e.art.name, name -> new ResourceLocation("weldelor", "textures/painting/" + name + ".png"));
    }

    @Override
    public void func_76986_a(EntityLTPainting painting, double x, double y, double z, float entityYaw, float partialTicks) {
        GlStateManager.func_179094_E();
        // Translates, then rotates by 180 - yaw about Y, then scales by 0.0625, so a 16-unit tile
        // spans one unit of the translated space.
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179114_b(180.0F - entityYaw, 0.0F, 1.0F, 0.0F);
        GlStateManager.func_179091_B();
        GlStateManager.func_179152_a(0.0625F, 0.0625F, 0.0625F);
        // Outline mode is entered here only when field_188301_f is set, and left in reverse order
        // after drawing.
        if (field_188301_f) {
            GlStateManager.func_179142_g();
            GlStateManager.func_187431_e(func_188298_c(painting));
        }
        int px = painting.art.px(), py = painting.art.py();
        // Art face with the painting's own texture, then edges and back
        // with the vanilla sheet.
        func_180548_c(painting);
        quads(painting, px, py, true);
        // quads draws each tile before returning, so the face pass is finished before this
        // rebinding changes the texture for the edge pass.
        func_110776_a(VANILLA);
        quads(painting, px, py, false);
        if (field_188301_f) {
            GlStateManager.func_187417_n();
            GlStateManager.func_179119_h();
        }
        GlStateManager.func_179101_C();
        GlStateManager.func_179121_F();
        // Called only after the matrix is popped, so super works in the untransformed space.
        super.func_76986_a(painting, x, y, z, entityYaw, partialTicks);
    }

    /** Draws the painting in 16-pixel tiles: either the art face, or the
     *  back and the four edges. */
    private void quads(EntityLTPainting painting, int width, int height, boolean art) {
        // Centres the painting on the origin: width 32 gives originX -16, so tile 0 spans -16..0
        // and tile 1 spans 0..16.
        float originX = -width / 2.0F;
        float originY = -height / 2.0F;
        final Tessellator tessellator = Tessellator.func_178181_a();
        final BufferBuilder builder = tessellator.func_178180_c();
        // Integer division drops any remainder below 16, and a width or height under 16 draws no
        // tiles.
        for (int tx = 0; tx < width / 16; ++tx) {
            for (int ty = 0; ty < height / 16; ++ty) {
                float px1 = originX + (tx + 1) * 16;
                float px0 = originX + tx * 16;
                float py1 = originY + (ty + 1) * 16;
                float py0 = originY + ty * 16;
                // Light is sampled at each tile's centre, for example (-8, -8) for the first tile
                // of a 32x32 painting.
                light(painting, (px1 + px0) / 2.0F, (py1 + py0) / 2.0F);
                // Each begin/draw pair covers one tile: 4 vertices for the face, or 24 (six quads)
                // for the back and edges.
                builder.func_181668_a(7, DefaultVertexFormats.field_181710_j);
                if (art) {
                    // UVs fall from 1 to 0 across the painting. With width 32 and tx 0, lx0 is 1
                    // and lx1 is 0.5, so one copy of the art spans all the tiles.
                    float lx0 = (float) (width - tx * 16) / width;
                    float lx1 = (float) (width - (tx + 1) * 16) / width;
                    float ly0 = (float) (height - ty * 16) / height;
                    float ly1 = (float) (height - (ty + 1) * 16) / height;
                    // The face lies at z -0.5 with its normal toward -z.
                    builder.func_181662_b(px1, py0, -0.5).func_187315_a(lx1, ly0).func_181663_c(0, 0, -1).func_181675_d();
                    builder.func_181662_b(px0, py0, -0.5).func_187315_a(lx0, ly0).func_181663_c(0, 0, -1).func_181675_d();
                    builder.func_181662_b(px0, py1, -0.5).func_187315_a(lx0, ly1).func_181663_c(0, 0, -1).func_181675_d();
                    builder.func_181662_b(px1, py1, -0.5).func_187315_a(lx1, ly1).func_181663_c(0, 0, -1).func_181675_d();
                } else {
                    float u = 0.75F, v = 0.0F, du = 0.0625F, dv = 0.0625F;
                    // The back lies at z +0.5 and repeats the same u 0.75..0.8125, v 0..0.0625
                    // region on every tile.
                    builder.func_181662_b(px1, py1, +0.5).func_187315_a(u, v).func_181663_c(0, 0, 1).func_181675_d();
                    builder.func_181662_b(px0, py1, +0.5).func_187315_a(u + du, v).func_181663_c(0, 0, 1).func_181675_d();
                    builder.func_181662_b(px0, py0, +0.5).func_187315_a(u + du, v + dv).func_181663_c(0, 0, 1).func_181675_d();
                    builder.func_181662_b(px1, py0, +0.5).func_187315_a(u, v + dv).func_181663_c(0, 0, 1).func_181675_d();
                    // The top (py1) and bottom (py0) edges have normals +y and -y and use a single
                    // v value for all their vertices.
                    builder.func_181662_b(px1, py1, -0.5).func_187315_a(u, v + 0.001953125).func_181663_c(0, 1, 0).func_181675_d();
                    builder.func_181662_b(px0, py1, -0.5).func_187315_a(u + du, v + 0.001953125).func_181663_c(0, 1, 0).func_181675_d();
                    builder.func_181662_b(px0, py1, +0.5).func_187315_a(u + du, v + 0.001953125).func_181663_c(0, 1, 0).func_181675_d();
                    builder.func_181662_b(px1, py1, +0.5).func_187315_a(u, v + 0.001953125).func_181663_c(0, 1, 0).func_181675_d();
                    builder.func_181662_b(px1, py0, +0.5).func_187315_a(u, v + 0.001953125).func_181663_c(0, -1, 0).func_181675_d();
                    builder.func_181662_b(px0, py0, +0.5).func_187315_a(u + du, v + 0.001953125).func_181663_c(0, -1, 0).func_181675_d();
                    builder.func_181662_b(px0, py0, -0.5).func_187315_a(u + du, v + 0.001953125).func_181663_c(0, -1, 0).func_181675_d();
                    builder.func_181662_b(px1, py0, -0.5).func_187315_a(u, v + 0.001953125).func_181663_c(0, -1, 0).func_181675_d();
                    // The side edges use one u for every vertex and vary only v. The px1 side has
                    // normal -x and the px0 side +x.
                    u = 0.751953125F;
                    builder.func_181662_b(px1, py1, +0.5).func_187315_a(u, v).func_181663_c(-1, 0, 0).func_181675_d();
                    builder.func_181662_b(px1, py0, +0.5).func_187315_a(u, v + dv).func_181663_c(-1, 0, 0).func_181675_d();
                    builder.func_181662_b(px1, py0, -0.5).func_187315_a(u, v + dv).func_181663_c(-1, 0, 0).func_181675_d();
                    builder.func_181662_b(px1, py1, -0.5).func_187315_a(u, v).func_181663_c(-1, 0, 0).func_181675_d();
                    builder.func_181662_b(px0, py1, -0.5).func_187315_a(u, v).func_181663_c(1, 0, 0).func_181675_d();
                    builder.func_181662_b(px0, py0, -0.5).func_187315_a(u, v + dv).func_181663_c(1, 0, 0).func_181675_d();
                    builder.func_181662_b(px0, py0, +0.5).func_187315_a(u, v + dv).func_181663_c(1, 0, 0).func_181675_d();
                    builder.func_181662_b(px0, py1, +0.5).func_187315_a(u, v).func_181663_c(1, 0, 0).func_181675_d();
                }
                // Drawing each tile here keeps the light set for this tile from affecting the next
                // one.
                tessellator.func_78381_a();
            }
        }
    }

    /** Sets the lightmap from the block at the tile's centre. */
    private void light(EntityLTPainting painting, float offX, float offY) {
        // Starts from the floored entity position, shifts Y by offY/16, then shifts only the
        // horizontal axis along the wall, with the sign set by facing. For posX 10.5 and offX -8,
        // NORTH gives floor(10.0) = 10 and SOUTH gives floor(11.0) = 11.
        int bx = MathHelper.func_76128_c(painting.field_70165_t);
        int by = MathHelper.func_76128_c(painting.field_70163_u + offY / 16.0F);
        int bz = MathHelper.func_76128_c(painting.field_70161_v);
        EnumFacing dir = painting.field_174860_b;
        if (dir == EnumFacing.NORTH) bx = MathHelper.func_76128_c(painting.field_70165_t + offX / 16.0F);
        if (dir == EnumFacing.WEST) bz = MathHelper.func_76128_c(painting.field_70161_v - offX / 16.0F);
        if (dir == EnumFacing.SOUTH) bx = MathHelper.func_76128_c(painting.field_70165_t - offX / 16.0F);
        if (dir == EnumFacing.EAST) bz = MathHelper.func_76128_c(painting.field_70161_v + offX / 16.0F);
        int light = field_76990_c.field_78722_g.func_175626_b(new BlockPos(bx, by, bz), 0);
        // Splits the value into its low and high 16-bit halves: 3*65536 + 5 gives 5 and 3.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, light % 65536, light / 65536);
        // Colour is set to full white before the tile's vertices are emitted.
        GlStateManager.func_179124_c(1.0F, 1.0F, 1.0F);
    }
}
