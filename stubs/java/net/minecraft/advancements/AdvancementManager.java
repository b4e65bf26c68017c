// Stand-in for Minecraft 1.12.2's AdvancementManager: only what this mod uses.
package net.minecraft.advancements;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Advancements read on first use from every /assets/<ns>/advancements/**.json on the class path. */
public class AdvancementManager {
    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger("AdvancementManager");
    private final File dir;
    private Map<ResourceLocation, Advancement> advancements;

    public AdvancementManager(File dir) { this.dir = dir; }

    public Advancement func_192778_a(ResourceLocation id) { return all().get(id); }

    public Iterable<Advancement> func_192780_b() { return all().values(); }

    /**
     * Only clears the cache, so the files are read again on the next lookup; Minecraft's reload
     * reads them at once, and Minecraft also loads in the constructor.
     */
    public void func_192779_a() { advancements = null; }

    private synchronized Map<ResourceLocation, Advancement> all() {
        if (advancements == null) advancements = load();
        return advancements;
    }

    // ---------------------------------------------------------------- loading

    private Map<ResourceLocation, Advancement> load() {
        Map<ResourceLocation, JsonObject> raw = new TreeMap<ResourceLocation, JsonObject>();
        try {
            Enumeration<URL> roots = AdvancementManager.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) scan(roots.nextElement(), raw);
        } catch (Exception e) {
            LOG.error("could not list advancements", e);
        }
        if (dir != null && dir.isDirectory()) scanDir(dir.toPath(), "", raw);
        Map<ResourceLocation, Advancement> out = new LinkedHashMap<ResourceLocation, Advancement>();
        boolean progress = true;
        while (progress && !raw.isEmpty()) {
            progress = false;
            for (ResourceLocation id : new ArrayList<ResourceLocation>(raw.keySet())) {
                JsonObject json = raw.get(id);
                Advancement parent = null;
                if (json.has("parent")) {
                    parent = out.get(new ResourceLocation(json.get("parent").getAsString()));
                    if (parent == null) continue;
                }
                try {
                    out.put(id, build(id, parent, json));
                } catch (Exception e) {
                    LOG.error("could not parse advancement {}", id, e);
                }
                raw.remove(id);
                progress = true;
            }
        }
        for (ResourceLocation id : raw.keySet()) LOG.error("advancement {} has a missing parent", id);
        LOG.info("Loaded {} advancements", out.size());
        return out;
    }

    private void scan(URL root, Map<ResourceLocation, JsonObject> raw) throws Exception {
        if ("file".equals(root.getProtocol())) {
            Path assets = Paths.get(root.toURI());
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path adv = ns.resolve("advancements");
                    if (Files.isDirectory(adv)) scanDir(adv, ns.getFileName().toString(), raw);
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
            Enumeration<JarEntry> en = jar.entries();
            while (en.hasMoreElements()) {
                String name = en.nextElement().getName();
                String[] parts = name.split("/", 4);
                if (parts.length == 4 && parts[0].equals("assets") && parts[2].equals("advancements") && name.endsWith(".json")) {
                    ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
                    InputStream in = jar.getInputStream(jar.getEntry(name));
                    try {
                        raw.put(id, new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                    } finally {
                        in.close();
                    }
                }
            }
        }
    }

    /** dir holds <path>.json files; with ns empty, dir holds <ns>/<path>.json (the world's data folder). */
    private void scanDir(Path dir, String ns, Map<ResourceLocation, JsonObject> raw) {
        // One unreadable or unparsable file ends the scan of the whole folder here, since the
        // catch sits outside the loop; Minecraft logs that file and reads the rest.
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (!p.toString().endsWith(".json")) continue;
                String rel = dir.relativize(p).toString().replace(File.separatorChar, '/');
                rel = rel.substring(0, rel.length() - 5);
                ResourceLocation id;
                if (ns.isEmpty()) {
                    int i = rel.indexOf('/');
                    if (i < 0) continue;
                    id = new ResourceLocation(rel.substring(0, i), rel.substring(i + 1));
                } else {
                    id = new ResourceLocation(ns, rel);
                }
                raw.put(id, new JsonParser().parse(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject());
            }
        } catch (Exception e) {
            LOG.error("could not read advancements in {}", dir, e);
        }
    }

    private static Advancement build(ResourceLocation id, Advancement parent, JsonObject json) {
        Map<String, JsonObject> criteria = new LinkedHashMap<String, JsonObject>();
        JsonObject c = json.getAsJsonObject("criteria");
        for (Map.Entry<String, JsonElement> e : c.entrySet()) criteria.put(e.getKey(), e.getValue().getAsJsonObject());
        String[][] req;
        // Requirements are not checked against the criteria here, while Minecraft rejects unknown
        // names, unused criteria and an empty criteria object.
        if (json.has("requirements")) {
            JsonArray arr = json.getAsJsonArray("requirements");
            req = new String[arr.size()][];
            for (int i = 0; i < arr.size(); i++) {
                JsonArray g = arr.get(i).getAsJsonArray();
                req[i] = new String[g.size()];
                for (int j = 0; j < g.size(); j++) req[i][j] = g.get(j).getAsString();
            }
        } else {
            req = new String[criteria.size()][];
            int i = 0;
            for (String name : criteria.keySet()) req[i++] = new String[]{name};
        }
        DisplayInfo display = null;
        if (json.has("display")) {
            JsonObject d = json.getAsJsonObject("display");
            ItemStack icon = ItemStack.field_190927_a;
            if (d.has("icon")) {
                JsonObject ic = d.getAsJsonObject("icon");
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(ic.get("item").getAsString()));
                if (item != null) icon = new ItemStack(item, 1, ic.has("data") ? ic.get("data").getAsInt() : 0);
            }
            // A missing title or description becomes empty text and an unknown icon item leaves an
            // empty stack, while Minecraft rejects the advancement; show_toast and background are
            // not read here.
            display = new DisplayInfo(icon, text(d.get("title")), text(d.get("description")),
                    d.has("frame") ? d.get("frame").getAsString() : "task",
                    !d.has("announce_to_chat") || d.get("announce_to_chat").getAsBoolean(),
                    d.has("hidden") && d.get("hidden").getAsBoolean());
        }
        return new Advancement(id, parent, display, criteria, req, json.has("rewards") ? json.getAsJsonObject("rewards") : new JsonObject());
    }

    /**
     * Only translate (without its with arguments) or text is read here; Minecraft parses the full
     * JSON text format, including style and extra parts.
     */
    private static ITextComponent text(JsonElement e) {
        if (e == null) return new TextComponentString("");
        if (e.isJsonPrimitive()) return new TextComponentString(e.getAsString());
        JsonObject o = e.getAsJsonObject();
        if (o.has("translate")) return new TextComponentTranslation(o.get("translate").getAsString());
        return new TextComponentString(o.has("text") ? o.get("text").getAsString() : "");
    }

    /** Saves every player's progress (called by the server when it saves). */
    public void saveAll(PlayerList players) {
        players.saveAdvancements();
    }
}
