// Stand-in for Minecraft 1.12.2's MathHelper: only what this mod uses.
package net.minecraft.util.math;

import java.util.Random;
import java.util.UUID;

public class MathHelper {
    /**
     * Exact Math.sin here; the game's sin and cos read a precomputed table, so their results
     * differ slightly.
     */
    public static float func_76126_a(float a) { return (float) Math.sin(a); }

    public static float func_76134_b(float a) { return (float) Math.cos(a); }

    public static float func_76129_c(float v) { return (float) Math.sqrt(v); }

    public static float func_76133_a(double v) { return (float) Math.sqrt(v); }

    public static int func_76141_d(float v) { return (int) Math.floor(v); }

    public static int func_76128_c(double v) { return (int) Math.floor(v); }

    public static int func_76123_f(float v) { return (int) Math.ceil(v); }

    public static int func_76143_f(double v) { return (int) Math.ceil(v); }

    public static int func_76125_a(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }

    public static float func_76131_a(float v, float lo, float hi) { return v < lo ? lo : (v > hi ? hi : v); }

    public static double func_151237_a(double v, double lo, double hi) { return v < lo ? lo : (v > hi ? hi : v); }

    public static float func_76142_g(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static double func_76138_g(double deg) {
        double d = deg % 360.0D;
        if (d >= 180.0D) d -= 360.0D;
        if (d < -180.0D) d += 360.0D;
        return d;
    }

    // number rounded up to a multiple of interval
    public static int func_154354_b(int number, int interval) {
        if (interval == 0) return 0;
        if (number == 0) return interval;
        if (number < 0) interval = -interval;
        int r = number % interval;
        return r == 0 ? number : number + interval - r;
    }

    /**
     * Plain Math.atan2 here, where the game uses its own faster approximation.
     */
    public static double func_181159_b(double y, double x) { return Math.atan2(y, x); }

    public static int func_76136_a(Random rand, int min, int max) {
        return min >= max ? min : rand.nextInt(max - min + 1) + min;
    }

    // a random version-4 UUID
    public static UUID func_180182_a(Random rand) {
        long most = rand.nextLong() & -61441L | 16384L;
        long least = rand.nextLong() & 4611686018427387903L | Long.MIN_VALUE;
        return new UUID(most, least);
    }
}
