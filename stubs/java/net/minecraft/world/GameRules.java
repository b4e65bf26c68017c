// Stand-in for Minecraft 1.12.2's GameRules: only what this mod uses.
package net.minecraft.world;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.nbt.NBTTagCompound;

/** Game rules as strings, with the game's defaults. */
public class GameRules {
    private final Map<String, String> rules = new TreeMap<String, String>();

    public GameRules() {
        String[][] defaults = {
            {"doFireTick", "true"}, {"mobGriefing", "true"}, {"keepInventory", "false"}, {"doMobSpawning", "true"},
            {"doMobLoot", "true"}, {"doTileDrops", "true"}, {"doEntityDrops", "true"}, {"commandBlockOutput", "true"},
            {"naturalRegeneration", "true"}, {"doDaylightCycle", "true"}, {"logAdminCommands", "true"},
            {"showDeathMessages", "true"}, {"randomTickSpeed", "3"}, {"sendCommandFeedback", "true"},
            {"reducedDebugInfo", "false"}, {"spectatorsGenerateChunks", "true"}, {"spawnRadius", "10"},
            {"disableElytraMovementCheck", "false"}, {"maxEntityCramming", "24"}, {"doWeatherCycle", "true"},
            {"doLimitedCrafting", "false"}, {"maxCommandChainLength", "65536"}, {"announceAdvancements", "true"},
            {"gameLoopFunction", "-"}};
        for (String[] d : defaults) rules.put(d[0], d[1]);
    }

    public void func_82764_b(String name, String value) { rules.put(name, value); }

    public String func_82767_a(String name) {
        String v = rules.get(name);
        return v == null ? "" : v;
    }

    /**
     * Only the exact text "true" counts here, while the game parses booleans ignoring case.
     */
    public boolean func_82766_b(String name) { return "true".equals(rules.get(name)); }

    /**
     * A value of "true" gives 0 here, while the game's rules give 1 for it.
     */
    public int func_180263_c(String name) {
        try {
            return Integer.parseInt(func_82767_a(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean func_82765_e(String name) { return rules.containsKey(name); }

    public String[] func_82763_b() { return rules.keySet().toArray(new String[0]); }

    public NBTTagCompound func_82770_a() {
        NBTTagCompound tag = new NBTTagCompound();
        for (Map.Entry<String, String> e : rules.entrySet()) tag.func_74778_a(e.getKey(), e.getValue());
        return tag;
    }

    public void func_82768_a(NBTTagCompound tag) {
        for (String key : tag.func_150296_c()) rules.put(key, tag.func_74779_i(key));
    }
}
