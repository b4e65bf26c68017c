// Stand-in for Minecraft 1.12.2's DifficultyInstance: only what this mod uses.
package net.minecraft.world;

import net.minecraft.util.math.MathHelper;

public class DifficultyInstance {
    private final EnumDifficulty difficulty;
    private final float additional;

    public DifficultyInstance(EnumDifficulty difficulty, long worldTime, long chunkInhabitedTime, float moonPhaseFactor) {
        this.difficulty = difficulty;
        this.additional = calculate(difficulty, worldTime, chunkInhabitedTime, moonPhaseFactor);
    }

    public EnumDifficulty func_151525_a() { return difficulty; }

    public float func_180168_b() { return additional; }

    public boolean func_193845_a(float f) { return additional > f; }

    /** Clamped 0..1 form of the additional difficulty. */
    public float func_180170_c() {
        if (additional < 2.0F) return 0.0F;
        return additional > 4.0F ? 1.0F : (additional - 2.0F) / 2.0F;
    }

    private static float calculate(EnumDifficulty d, long worldTime, long inhabited, float moon) {
        if (d == EnumDifficulty.PEACEFUL) return 0.0F;
        boolean hard = d == EnumDifficulty.HARD;
        float f = 0.75F;
        float timeFactor = MathHelper.func_76131_a(((float) worldTime - 72000.0F) / 1440000.0F, 0.0F, 1.0F) * 0.25F;
        f += timeFactor;
        float local = 0.0F;
        local += MathHelper.func_76131_a((float) inhabited / 3600000.0F, 0.0F, 1.0F) * (hard ? 1.0F : 0.75F);
        local += MathHelper.func_76131_a(moon * 0.25F, 0.0F, timeFactor);
        if (d == EnumDifficulty.EASY) local *= 0.5F;
        f += local;
        return (float) d.func_151525_a() * f;
    }
}
