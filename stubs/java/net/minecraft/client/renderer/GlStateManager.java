// Stand-in for Minecraft 1.12.2's GlStateManager: only what this mod uses.
package net.minecraft.client.renderer;

/** No OpenGL here: every call only records the plain state it would set. */
public class GlStateManager {
    // Plain state, readable by tests.
    public static boolean blend, alpha = true, texture2D = true, cull = true, fog, lighting, depthMask = true,
            rescaleNormal, normalize, colorMaterial, outline;
    public static float red = 1, green = 1, blue = 1, alphaColor = 1, fogStart, fogEnd = 1;
    public static FogMode fogMode = FogMode.EXP;
    public static int shadeModel = 7425, matrixDepth, outlineColor;
    public static SourceFactor srcFactor = SourceFactor.ONE;
    public static DestFactor dstFactor = DestFactor.ZERO;

    public static void func_179147_l() { blend = true; }
    public static void func_179084_k() { blend = false; }
    public static void func_179141_d() { alpha = true; }
    public static void func_179118_c() { alpha = false; }
    public static void func_179098_w() { texture2D = true; }
    public static void func_179090_x() { texture2D = false; }
    public static void func_179089_o() { cull = true; }
    public static void func_179129_p() { cull = false; }
    public static void func_179127_m() { fog = true; }
    public static void func_179106_n() { fog = false; }
    public static void func_179145_e() { lighting = true; }
    public static void func_179140_f() { lighting = false; }
    public static void func_179091_B() { rescaleNormal = true; }
    public static void func_179101_C() { rescaleNormal = false; }
    public static void func_179108_z() { normalize = true; }
    public static void func_179142_g() { colorMaterial = true; }
    public static void func_179119_h() { colorMaterial = false; }
    public static void func_179132_a(boolean flag) { depthMask = flag; }
    public static void func_179103_j(int mode) { shadeModel = mode; }
    public static void func_179094_E() { matrixDepth++; }
    /**
     * Depth never goes below zero here, whereas Minecraft passes the pop straight to OpenGL, which
     * reports a stack underflow.
     */
    public static void func_179121_F() { if (matrixDepth > 0) matrixDepth--; }
    /**
     * Translate, rotate and scale ignore their arguments here and change no state; in Minecraft
     * they multiply the current matrix.
     */
    public static void func_179109_b(float x, float y, float z) { }
    public static void func_179137_b(double x, double y, double z) { }
    public static void func_179114_b(float angle, float x, float y, float z) { }
    public static void func_179152_a(float x, float y, float z) { }
    public static void func_179124_c(float r, float g, float b) { func_179131_c(r, g, b, 1.0F); }
    public static void func_179131_c(float r, float g, float b, float a) { red = r; green = g; blue = b; alphaColor = a; }
    public static void func_179102_b(float start) { fogStart = start; }
    public static void func_179153_c(float end) { fogEnd = end; }
    public static void func_187430_a(FogMode mode) { fogMode = mode; }
    public static void func_187401_a(SourceFactor src, DestFactor dst) { srcFactor = src; dstFactor = dst; }
    /**
     * The separate alpha factors are ignored here; Minecraft sets them apart from the colour
     * factors.
     */
    public static void func_187428_a(SourceFactor src, DestFactor dst, SourceFactor srcAlpha, DestFactor dstAlpha) {
        srcFactor = src;
        dstFactor = dst;
    }
    public static void func_187431_e(int color) { outline = true; outlineColor = color; }
    public static void func_187417_n() { outline = false; }

    public enum FogMode {
        LINEAR(9729), EXP(2048), EXP2(2049);
        public final int field_187351_d;
        FogMode(int id) { field_187351_d = id; }
    }

    public enum SourceFactor {
        CONSTANT_ALPHA(32771), CONSTANT_COLOR(32769), DST_ALPHA(772), DST_COLOR(774), ONE(1),
        ONE_MINUS_CONSTANT_ALPHA(32772), ONE_MINUS_CONSTANT_COLOR(32770), ONE_MINUS_DST_ALPHA(773),
        ONE_MINUS_DST_COLOR(775), ONE_MINUS_SRC_ALPHA(771), ONE_MINUS_SRC_COLOR(769), SRC_ALPHA(770),
        SRC_ALPHA_SATURATE(776), SRC_COLOR(768), ZERO(0);
        public final int field_187395_p;
        SourceFactor(int factor) { field_187395_p = factor; }
    }

    public enum DestFactor {
        CONSTANT_ALPHA(32771), CONSTANT_COLOR(32769), DST_ALPHA(772), DST_COLOR(774), ONE(1),
        ONE_MINUS_CONSTANT_ALPHA(32772), ONE_MINUS_CONSTANT_COLOR(32770), ONE_MINUS_DST_ALPHA(773),
        ONE_MINUS_DST_COLOR(775), ONE_MINUS_SRC_ALPHA(771), ONE_MINUS_SRC_COLOR(769), SRC_ALPHA(770),
        SRC_COLOR(768), ZERO(0);
        public final int field_187345_o;
        DestFactor(int factor) { field_187345_o = factor; }
    }
}
