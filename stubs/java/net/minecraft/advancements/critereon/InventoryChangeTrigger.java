// Stand-in for Minecraft 1.12.2's InventoryChangeTrigger: only what this mod uses.
package net.minecraft.advancements.critereon;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/** minecraft:inventory_changed: grants a criterion once every item it lists (item and data, when given) is in the inventory. */
public class InventoryChangeTrigger {
    public void func_192208_a(EntityPlayerMP player, InventoryPlayer inv) {
        if (player.func_184102_h() == null) return;
        PlayerAdvancements pa = player.func_192039_O();
        for (Advancement adv : player.func_184102_h().func_191949_aK().func_192780_b()) {
            for (Map.Entry<String, JsonObject> c : adv.func_192073_f().entrySet()) {
                if (!"minecraft:inventory_changed".equals(new ResourceLocation(c.getValue().get("trigger").getAsString()).toString())) continue;
                if (matches(c.getValue(), inv)) pa.func_192750_a(adv, c.getKey());
            }
        }
    }

    private static boolean matches(JsonObject criterion, InventoryPlayer inv) {
        // The slots condition is ignored, and listed items match on item and data only; Minecraft
        // also checks occupied, full and empty slot counts and the full item predicate.
        if (!criterion.has("conditions") || !criterion.getAsJsonObject("conditions").has("items")) return true;
        for (JsonElement e : criterion.getAsJsonObject("conditions").getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            boolean found = false;
            for (int i = 0; i < inv.func_70302_i_() && !found; i++) {
                ItemStack s = inv.func_70301_a(i);
                found = !s.func_190926_b()
                        && (!item.has("item") || new ResourceLocation(item.get("item").getAsString()).equals(s.func_77973_b().getRegistryName()))
                        && (!item.has("data") || item.get("data").getAsInt() == s.func_77960_j());
            }
            if (!found) return false;
        }
        return true;
    }
}
