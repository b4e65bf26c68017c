// Stand-in for Minecraft 1.12.2's PlayerAdvancements: only what this mod uses.
package net.minecraft.advancements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootContext;

/** One player's advancement progress, saved as JSON in the world's advancements folder; rewards on completion. */
public class PlayerAdvancements {
    private final MinecraftServer server;
    private final File file;
    private EntityPlayerMP player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<Advancement, AdvancementProgress>();
    private JsonObject saved;

    public PlayerAdvancements(MinecraftServer server, File file, EntityPlayerMP player) {
        this.server = server;
        this.file = file;
        this.player = player;
        if (file.isFile()) {
            try {
                saved = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                saved = null;
            }
        }
    }

    public void func_192739_a(EntityPlayerMP player) { this.player = player; }

    public void func_192745_a() { func_192749_b(); }

    public AdvancementProgress func_192747_a(Advancement adv) {
        AdvancementProgress p = progress.get(adv);
        if (p == null) {
            p = new AdvancementProgress();
            p.func_192099_a(adv.func_192073_f(), adv.func_192074_h());
            if (saved != null && saved.has(adv.func_192067_g().toString())) {
                JsonObject o = saved.getAsJsonObject(adv.func_192067_g().toString());
                if (o.has("criteria"))
                    for (Map.Entry<String, JsonElement> e : o.getAsJsonObject("criteria").entrySet()) p.func_192109_a(e.getKey());
            }
            progress.put(adv, p);
        }
        return p;
    }

    /** Grants the criterion; completing the advancement gives its rewards. */
    public boolean func_192750_a(Advancement adv, String criterion) {
        AdvancementProgress p = func_192747_a(adv);
        boolean wasDone = p.func_192105_a();
        if (!p.func_192109_a(criterion)) return false;
        // Completion here only gives rewards; Minecraft also announces it in chat when the display
        // asks for it and the announceAdvancements rule is on.
        if (!wasDone && p.func_192105_a()) reward(adv);
        return true;
    }

    public boolean func_192744_b(Advancement adv, String criterion) { return func_192747_a(adv).func_192101_b(criterion); }

    private void reward(Advancement adv) {
        JsonObject r = adv.getRewardsJson();
        if (player == null || r == null) return;
        // Only experience and loot are given here; Minecraft's rewards also unlock recipes and run
        // a function.
        if (r.has("experience")) player.func_71023_q(r.get("experience").getAsInt());
        if (r.has("loot") && player.field_70170_p instanceof WorldServer) {
            WorldServer w = (WorldServer) player.field_70170_p;
            LootContext ctx = new LootContext.Builder(w).func_186472_a(player).func_186470_a(player).func_186469_a(player.func_184817_da()).func_186471_a();
            for (JsonElement e : r.getAsJsonArray("loot")) {
                List<ItemStack> items = w.func_184146_ak().func_186521_a(new ResourceLocation(e.getAsString())).func_186462_a(player.func_70681_au(), ctx);
                for (ItemStack s : items) {
                    if (!player.field_71071_by.func_70441_a(s)) player.func_71019_a(s, false);
                }
            }
        }
    }

    /** Writes the progress of every advancement with a completed criterion. */
    public void func_192749_b() {
        // Entries already in the file are kept, and loaded progress with nothing done is written
        // too; Minecraft writes only progress with a completed criterion.
        JsonObject root = saved != null ? saved : new JsonObject();
        for (Map.Entry<Advancement, AdvancementProgress> e : progress.entrySet()) {
            JsonObject o = new JsonObject();
            JsonObject crit = new JsonObject();
            for (String c : e.getValue().func_192102_e()) crit.addProperty(c, e.getValue().doneMap().get(c));
            o.add("criteria", crit);
            o.addProperty("done", e.getValue().func_192105_a());
            root.add(e.getKey().func_192067_g().toString(), o);
        }
        saved = root;
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            throw new RuntimeException("could not save advancements to " + file, ex);
        }
    }
}
