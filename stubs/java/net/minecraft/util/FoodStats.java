// Stand-in for Minecraft 1.12.2's FoodStats: only what this mod uses.
package net.minecraft.util;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

// Food level, saturation and exhaustion, with the game's plain rules for using them up.
public class FoodStats {
    private int foodLevel = 20;
    private float foodSaturationLevel = 5.0F;
    private float foodExhaustionLevel;
    private int foodTimer;

    public void func_75122_a(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        foodSaturationLevel = Math.min(foodSaturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    // once a tick: exhaustion eats saturation then food; a full bar heals, an empty one starves
    public void func_75118_a(EntityPlayer player) {
        if (foodExhaustionLevel > 4.0F) {
            foodExhaustionLevel -= 4.0F;
            if (foodSaturationLevel > 0.0F) foodSaturationLevel = Math.max(foodSaturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        // The game also checks the naturalRegeneration rule, heals every 10 ticks while saturation
        // remains on a full bar, skips hunger on peaceful and starves lower on harder
        // difficulties; this stub has no rule or difficulty.
        if (foodLevel >= 18 && player.func_110143_aJ() > 0.0F && player.func_110143_aJ() < player.func_110138_aP()) {
            if (++foodTimer >= 80) {
                player.func_70691_i(1.0F);
                func_75113_a(6.0F);
                foodTimer = 0;
            }
        } else if (foodLevel <= 0) {
            if (++foodTimer >= 80) {
                if (player.func_110143_aJ() > 10.0F) player.func_70097_a(DamageSource.field_76366_f, 1.0F);
                foodTimer = 0;
            }
        } else {
            foodTimer = 0;
        }
    }

    public void func_75112_a(NBTTagCompound tag) {
        if (tag.func_150297_b("foodLevel", 99)) {
            foodLevel = tag.func_74762_e("foodLevel");
            foodTimer = tag.func_74762_e("foodTickTimer");
            foodSaturationLevel = tag.func_74760_g("foodSaturationLevel");
            foodExhaustionLevel = tag.func_74760_g("foodExhaustionLevel");
        }
    }

    public void func_75117_b(NBTTagCompound tag) {
        tag.func_74768_a("foodLevel", foodLevel);
        tag.func_74768_a("foodTickTimer", foodTimer);
        tag.func_74776_a("foodSaturationLevel", foodSaturationLevel);
        tag.func_74776_a("foodExhaustionLevel", foodExhaustionLevel);
    }

    public int func_75116_a() { return foodLevel; }

    public boolean func_75121_c() { return foodLevel < 20; }

    public void func_75113_a(float exhaustion) { foodExhaustionLevel = Math.min(foodExhaustionLevel + exhaustion, 40.0F); }

    public float func_75115_e() { return foodSaturationLevel; }

    public void func_75114_a(int food) { foodLevel = food; }

    public void func_75119_b(float saturation) { foodSaturationLevel = saturation; }
}
