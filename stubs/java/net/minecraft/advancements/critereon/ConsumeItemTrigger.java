// Stand-in for Minecraft 1.12.2's ConsumeItemTrigger: only what this mod uses.
package net.minecraft.advancements.critereon;

import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/** minecraft:consume_item: grants the matching criteria (item and data, when given) of every advancement. */
public class ConsumeItemTrigger {
    public void func_193148_a(EntityPlayerMP player, ItemStack stack) {
        if (player.func_184102_h() == null) return;
        PlayerAdvancements pa = player.func_192039_O();
        for (Advancement adv : player.func_184102_h().func_191949_aK().func_192780_b()) {
            for (Map.Entry<String, JsonObject> c : adv.func_192073_f().entrySet()) {
                if (!"minecraft:consume_item".equals(new ResourceLocation(c.getValue().get("trigger").getAsString()).toString())) continue;
                if (matches(c.getValue(), stack)) pa.func_192750_a(adv, c.getKey());
            }
        }
    }

    private static boolean matches(JsonObject criterion, ItemStack stack) {
        if (!criterion.has("conditions") || !criterion.getAsJsonObject("conditions").has("item")) return true;
        JsonObject item = criterion.getAsJsonObject("conditions").getAsJsonObject("item");
        if (item.has("item") && !new ResourceLocation(item.get("item").getAsString()).equals(stack.func_77973_b().getRegistryName())) return false;
        // Only item and data are compared; Minecraft's item predicate also checks count,
        // durability, enchantments, potion and NBT.
        return !item.has("data") || item.get("data").getAsInt() == stack.func_77960_j();
    }
}
