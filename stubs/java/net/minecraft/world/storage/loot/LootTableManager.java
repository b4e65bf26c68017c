// Stand-in for Minecraft 1.12.2's LootTableManager: only what this mod uses.
package net.minecraft.world.storage.loot;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.conditions.KilledByPlayer;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.RandomChance;
import net.minecraft.world.storage.loot.conditions.RandomChanceWithLooting;
import net.minecraft.world.storage.loot.functions.EnchantRandomly;
import net.minecraft.world.storage.loot.functions.EnchantWithLevels;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraft.world.storage.loot.functions.LootingEnchantBonus;
import net.minecraft.world.storage.loot.functions.SetCount;
import net.minecraft.world.storage.loot.functions.SetMetadata;
import net.minecraft.world.storage.loot.functions.SetNBT;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Loads loot tables on first use: the world's data/loot_tables folder, else the class path at
 * /assets/<ns>/loot_tables/<path>.json; posts LootTableLoadEvent, then freezes the table.
 * Unknown names give the EMPTY table.
 */
public class LootTableManager {
    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger("LootTableManager");
    private final File folder;
    private final Map<ResourceLocation, LootTable> cache = new HashMap<ResourceLocation, LootTable>();

    public LootTableManager(File folder) { this.folder = folder; }

    public LootTable func_186521_a(ResourceLocation name) {
        LootTable t = cache.get(name);
        if (t == null) {
            t = load(name);
            cache.put(name, t);
        }
        return t;
    }

    /**
     * Only empties the cache; Minecraft's reload also loads every built-in table again right away.
     */
    public void func_186522_a() { cache.clear(); }

    private LootTable load(ResourceLocation name) {
        String text = null;
        try {
            if (folder != null) {
                File f = new File(new File(folder, name.func_110624_b()), name.func_110623_a() + ".json");
                if (f.isFile()) text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
            if (text == null) {
                InputStream in = LootTableManager.class.getResourceAsStream(
                        "/assets/" + name.func_110624_b() + "/loot_tables/" + name.func_110623_a() + ".json");
                if (in == null) return LootTable.field_186464_a;
                Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
                try {
                    text = new JsonParser().parse(r).toString();
                } finally {
                    r.close();
                }
            }
        } catch (Exception e) {
            LOG.error("Couldn't load loot table {}", name, e);
            return LootTable.field_186464_a;
        }
        LootTable table;
        try {
            table = parseTable(new JsonParser().parse(text).getAsJsonObject(), name);
        } catch (Exception e) {
            LOG.error("Couldn't parse loot table {}", name, e);
            return LootTable.field_186464_a;
        }
        // Posted for tables from the world folder as well; Forge posts LootTableLoadEvent only for
        // tables read from the class path.
        LootTableLoadEvent event = new LootTableLoadEvent(name, table, this);
        if (MinecraftForge.EVENT_BUS.post(event)) return LootTable.field_186464_a;
        table = event.getTable();
        if (table == null) return LootTable.field_186464_a;
        table.freeze();
        return table;
    }

    // ---------------------------------------------------------------- JSON

    private static LootTable parseTable(JsonObject json, ResourceLocation name) {
        List<LootPool> pools = new ArrayList<LootPool>();
        if (json.has("pools")) {
            JsonArray arr = json.getAsJsonArray("pools");
            for (int i = 0; i < arr.size(); i++) {
                JsonObject p = arr.get(i).getAsJsonObject();
                String poolName = p.has("name") ? p.get("name").getAsString() : (i == 0 ? "main" : "pool" + i);
                pools.add(parsePool(p, poolName));
            }
        }
        return new LootTable(pools.toArray(new LootPool[0]));
    }

    private static LootPool parsePool(JsonObject p, String name) {
        List<LootEntry> entries = new ArrayList<LootEntry>();
        if (p.has("entries")) {
            for (JsonElement el : p.getAsJsonArray("entries")) {
                LootEntry e = parseEntry(el.getAsJsonObject(), entries.size());
                if (e != null) entries.add(e);
            }
        }
        // A missing rolls value defaults to 1 here; Minecraft rejects the pool, and so the whole
        // table.
        RandomValueRange rolls = range(p.get("rolls"), 1);
        RandomValueRange bonus = p.has("bonus_rolls") ? range(p.get("bonus_rolls"), 0) : new RandomValueRange(0);
        return new LootPool(entries.toArray(new LootEntry[0]), conditions(p), rolls, bonus, name);
    }

    private static LootEntry parseEntry(JsonObject e, int index) {
        String type = e.has("type") ? e.get("type").getAsString() : "item";
        int weight = e.has("weight") ? e.get("weight").getAsInt() : 1;
        int quality = e.has("quality") ? e.get("quality").getAsInt() : 0;
        LootCondition[] conds = conditions(e);
        String n = e.has("name") ? e.get("name").getAsString() : null;
        String entryName = e.has("entryName") ? e.get("entryName").getAsString() : (n != null ? n : "empty#" + index);
        if (type.equals("empty")) return new LootEntryEmpty(weight, quality, conds, entryName);
        if (type.equals("loot_table")) return new LootEntryTable(new ResourceLocation(n), weight, quality, conds, entryName);
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(n));
        // An unknown item only drops this entry here; Minecraft throws a JsonSyntaxException,
        // which makes the whole table load as EMPTY.
        if (item == null) {
            LOG.warn("loot entry names unknown item {}", n);
            return null;
        }
        List<LootFunction> fns = new ArrayList<LootFunction>();
        if (e.has("functions")) {
            for (JsonElement el : e.getAsJsonArray("functions")) {
                LootFunction f = function(el.getAsJsonObject());
                if (f != null) fns.add(f);
            }
        }
        return new LootEntryItem(item, weight, quality, fns.toArray(new LootFunction[0]), conds, entryName);
    }

    private static LootFunction function(JsonObject f) {
        String fn = new ResourceLocation(f.get("function").getAsString()).func_110623_a();
        LootCondition[] c = conditions(f);
        if (fn.equals("set_count")) return new SetCount(c, range(f.get("count"), 1));
        if (fn.equals("set_data")) return new SetMetadata(c, range(f.get("data"), 0));
        if (fn.equals("looting_enchant"))
            return new LootingEnchantBonus(c, range(f.get("count"), 0), f.has("limit") ? f.get("limit").getAsInt() : 0);
        if (fn.equals("enchant_with_levels"))
            return new EnchantWithLevels(c, range(f.get("levels"), 1), f.has("treasure") && f.get("treasure").getAsBoolean());
        if (fn.equals("enchant_randomly")) {
            List<Enchantment> list = new ArrayList<Enchantment>();
            if (f.has("enchantments")) {
                for (JsonElement el : f.getAsJsonArray("enchantments")) {
                    Enchantment ench = Enchantment.func_180305_b(el.getAsString());
                    if (ench == null) throw new JsonSyntaxException("Unknown enchantment '" + el.getAsString() + "'");
                    list.add(ench);
                }
            }
            return new EnchantRandomly(c, list);
        }
        if (fn.equals("set_nbt")) {
            try {
                return new SetNBT(c, JsonToNBT.func_180713_a(f.get("tag").getAsString()));
            } catch (NBTException e) {
                throw new JsonSyntaxException(e);
            }
        }
        // Unknown functions are dropped here, and set_damage, set_attributes, furnace_smelt and
        // exploration_map are among those not handled; Minecraft knows these and throws on a name
        // it does not know.
        LOG.warn("loot function {} is not in the stand-in; ignored", fn);
        return null;
    }

    private static LootCondition[] conditions(JsonObject o) {
        List<LootCondition> out = new ArrayList<LootCondition>();
        if (o.has("conditions")) {
            for (JsonElement el : o.getAsJsonArray("conditions")) {
                JsonObject c = el.getAsJsonObject();
                // Conditions other than these three are treated as met; Minecraft also supports
                // entity_properties and entity_scores, and rejects unknown names.
                String cn = new ResourceLocation(c.get("condition").getAsString()).func_110623_a();
                if (cn.equals("random_chance")) out.add(new RandomChance(c.get("chance").getAsFloat()));
                else if (cn.equals("random_chance_with_looting"))
                    out.add(new RandomChanceWithLooting(c.get("chance").getAsFloat(), c.get("looting_multiplier").getAsFloat()));
                else if (cn.equals("killed_by_player"))
                    out.add(new KilledByPlayer(c.has("inverse") && c.get("inverse").getAsBoolean()));
                else LOG.warn("loot condition {} is not in the stand-in; taken as met", cn);
            }
        }
        return out.toArray(new LootCondition[0]);
    }

    private static RandomValueRange range(JsonElement el, float def) {
        if (el == null) return new RandomValueRange(def);
        if (el.isJsonPrimitive()) return new RandomValueRange(el.getAsFloat());
        JsonObject o = el.getAsJsonObject();
        return new RandomValueRange(o.get("min").getAsFloat(), o.get("max").getAsFloat());
    }
}
