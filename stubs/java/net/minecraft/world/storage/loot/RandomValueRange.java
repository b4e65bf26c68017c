// Stand-in for Minecraft 1.12.2's RandomValueRange: only what this mod uses.
package net.minecraft.world.storage.loot;

import java.util.Random;

import net.minecraft.util.math.MathHelper;

public class RandomValueRange {
    private final float min, max;

    public RandomValueRange(float min, float max) { this.min = min; this.max = max; }

    public RandomValueRange(float value) { this(value, value); }

    public float func_186509_a() { return min; }

    public float func_186512_b() { return max; }

    public int func_186511_a(Random rand) { return MathHelper.func_76136_a(rand, MathHelper.func_76141_d(min), MathHelper.func_76141_d(max)); }

    public float func_186507_b(Random rand) { return min >= max ? min : rand.nextFloat() * (max - min) + min; }

    public boolean func_186510_a(int value) { return value <= max && value >= min; }
}
