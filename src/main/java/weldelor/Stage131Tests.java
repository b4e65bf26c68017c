/*
 * Runs the 1.3.1 release checks in three groups: the alabastron item model resources, the
 * lodged-scale config field, and how LeakGuard clears a player's entity references. Each group
 * runs inside guard, so an exception in one is recorded as a failure and the next group still
 * runs. Every result goes through check, which adds the release tag and hands the condition to
 * TestHarness. The leak group changes the player's references, so run calls it last.
 */
package weldelor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import weldelor.block.WateryEvents;
import weldelor.v131.LeakGuard;

import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.config.Config;

/** 1.3.1 - real 3D alabastron, tunable lodged size, and the cross-world reference leak fix. */
public class Stage131Tests {

    /**
     * Every message gets the same release prefix, so failures from this group can be told apart in
     * the harness output.
     */
    static void check(boolean condition, String message) {
        TestHarness.check(condition, "[1.3.1] " + message);
    }

    /**
     * Catches any Throwable, errors included, records it as a failed check and logs the stack
     * trace.
     */
    static void guard(String name, Runnable body) {
        try { body.run(); }
        catch (Throwable t) { check(false, name + " threw " + t); WeldeLor.LOG.error("[LT][TEST]", t); }
    }

    /**
     * The groups run in a fixed order, and the leak group, which changes the player's state, runs
     * last.
     */
    public static void run(MinecraftServer server, WorldServer overworld, WorldServer lightfall,
                    EntityPlayerMP player, BlockPos pad, int radius) {
        guard("alabastron model", Stage131Tests::alabastronModel);
        guard("lodged scale config", Stage131Tests::lodgedScale);
        guard("leak fix", () -> leakFix(server, overworld, lightfall, player));
    }

    // --- a real 3D alabastron model ------------------------------------------------------------

    static JsonObject json(String path) throws Exception {
        // The path is resolved on the classpath under /assets/weldelor/. A missing resource
        // returns null rather than throwing, so callers must test for null.
        try (InputStream in = Stage131Tests.class.getResourceAsStream("/assets/weldelor/" + path)) {
            if (in == null) return null;
            // Throws if the file's root value is not a JSON object; alabastronModel catches that
            // as a failure.
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static boolean png(String texture) throws Exception {
        // Strips the namespace, so "weldelor:item/x" resolves to textures/item/x.png. With no
        // colon, indexOf gives -1 and the whole string is kept.
        String path = texture.substring(texture.indexOf(':') + 1);
        try (InputStream in = Stage131Tests.class.getResourceAsStream("/assets/weldelor/textures/" + path + ".png")) {
            if (in == null) return false;
            // ImageIO.read returns null when no reader recognises the data, and that counts as a
            // failure here.
            BufferedImage image = ImageIO.read(in);
            return image != null && image.getWidth() == 16 && image.getHeight() == 16;
        }
    }

    static void alabastronModel() {
        try {
            JsonObject model = json("models/item/alabastron.json");
            JsonObject laced = json("models/item/alabastron_laced.json");
            // A null model only fails this check. The next line then throws a
            // NullPointerException, which is caught below and reported as a JSON error.
            check(model != null && laced != null, "alabastron.json + alabastron_laced.json load from the jar");

            JsonArray elements = model.getAsJsonArray("elements");
            check(elements != null && elements.size() >= 8,
                    "Alabastron is a real 3D model (" + (elements == null ? 0 : elements.size()) + " elements)");

            boolean inBounds = true;
            boolean hasLip = false, twoLugs = false;
            // minNeckWidth starts at 99, above any in-bounds width (at most 48). With no neck
            // element it stays 99, so the neck-narrower comparison fails.
            float minNeckWidth = 99, maxBodyWidth = 0, maxY = 0;
            int lugs = 0;
            for (JsonElement e : elements) {
                JsonObject el = e.getAsJsonObject();
                JsonArray from = el.getAsJsonArray("from"), to = el.getAsJsonArray("to");
                for (int i = 0; i < 3; i++) {
                    float a = from.get(i).getAsFloat(), b = to.get(i).getAsFloat();
                    // Checked per axis: from must be at least -16, to at most 32, and from not
                    // beyond to. For example, from x = -17 fails.
                    if (a < -16 || b > 32 || a > b) inBounds = false;
                }
                // Unnamed elements get an empty name and match none of the roles below.
                String name = el.has("name") ? el.get("name").getAsString() : "";
                // Width is measured on the x axis only.
                float width = to.get(0).getAsFloat() - from.get(0).getAsFloat();
                if (name.contains("lip")) hasLip = true;
                if (name.contains("lug")) lugs++;
                if (name.contains("neck")) minNeckWidth = Math.min(minNeckWidth, width);
                // Body roles match by name prefix, while lip, lug and neck match anywhere in the
                // name.
                if (name.startsWith("body") || name.startsWith("belly") || name.startsWith("shoulder"))
                    maxBodyWidth = Math.max(maxBodyWidth, width);
                maxY = Math.max(maxY, to.get(1).getAsFloat());
            }
            // Exactly two lug elements are required; a third makes the check fail.
            twoLugs = lugs == 2;
            check(inBounds, "every element sits inside the vanilla -16..32 model bounds");
            check(hasLip && twoLugs && minNeckWidth < maxBodyWidth,
                    "flask anatomy: flat disc lip, two lug handles, neck (" + minNeckWidth
                            + ") narrower than the body (" + maxBodyWidth + ")");

            JsonObject display = model.getAsJsonObject("display");
            // Starts true only if a display object exists, then each required transform key is
            // ANDed in.
            boolean displays = display != null;
            for (String t : new String[]{"thirdperson_righthand", "firstperson_righthand", "ground",
                    "fixed", "gui", "head"})
                displays &= display != null && display.has(t);
            check(displays, "display transforms for 1st/3rd person, ground, item frame, gui, head");

            JsonArray overrides = model.getAsJsonArray("overrides");
            boolean lacedOverride = false;
            if (overrides != null) for (JsonElement e : overrides) {
                JsonObject override = e.getAsJsonObject();
                // An override without a predicate object throws here and is reported through the
                // catch below.
                if (override.getAsJsonObject("predicate").has("weldelor:laced")
                        && override.get("model").getAsString().equals("weldelor:item/alabastron_laced"))
                    lacedOverride = true;
            }
            check(lacedOverride, "laced flasks switch to the purple-tinted model");

            check(png(model.getAsJsonObject("textures").get("body").getAsString())
                            && png(laced.getAsJsonObject("textures").get("body").getAsString()),
                    "stone + laced textures load as 16x16 PNGs");
            // Compares the texture reference strings, not the image contents.
            check(!model.getAsJsonObject("textures").get("body").getAsString()
                            .equals(laced.getAsJsonObject("textures").get("body").getAsString()),
                    "laced model uses its own (purple) texture");
        } catch (Exception e) {
            check(false, "alabastron model json: " + e);
        }
    }

    static void lodgedScale() {
        // An exact double comparison is sound because 1.5 is exactly representable.
        check(LTConfig.alabastronLodgedScale == 1.5, "alabastronLodgedScale defaults to 1.5 ("
                + LTConfig.alabastronLodgedScale + ")");
        try {
            // getField finds public fields only, so a non-public field is reported as missing.
            Config.RangeDouble range = LTConfig.class.getField("alabastronLodgedScale")
                    .getAnnotation(Config.RangeDouble.class);
            check(range != null && range.min() == 0.5 && range.max() == 2.5,
                    "alabastronLodgedScale range 0.5-2.5");
        } catch (NoSuchFieldException e) {
            check(false, "alabastronLodgedScale missing");
        }
    }

    // --- 1.3.1: combat references must not leak into other worlds ------------------------------

    static void leakFix(MinecraftServer server, WorldServer overworld, WorldServer end,
                                EntityPlayerMP player) {
        // The queue size must be 0 or 1 at this point.
        check(WateryEvents.pendingWorlds() <= 1, "old-save conversion queue is keyed per dimension, "
                + "not per World object (" + WateryEvents.pendingWorlds() + ")");

        check(LTConfig.leakGuard, "leakGuard on by default");

        // a fight in the player's own world
        EntityZombie zombie = new EntityZombie(end);
        zombie.func_70107_b(player.field_70165_t, player.field_70163_u, player.field_70161_v);
        // here is the player's current world, which may be either of the two worlds passed in.
        WorldServer here = (WorldServer) player.field_70170_p;
        zombie.func_70029_a(here);
        player.func_130011_c(zombie);
        player.func_70604_c(zombie);
        // With a null world argument, the test expects the zombie, placed in the player's own
        // world, to be kept in both references.
        LeakGuard.forget(player, null); // attacker shares the player's world
        check(player.func_110144_aD() == zombie && player.func_70643_av() == zombie,
                "a fight in the world you are standing in is remembered");

        // now an attacker from the other world
        WorldServer otherWorld = here == overworld ? end : overworld;
        EntityZombie angel = new EntityZombie(otherWorld);
        player.func_130011_c(angel);
        player.func_70604_c(angel);
        // Same call as before, but now both references must be cleared because the attacker
        // belongs to the other world.
        LeakGuard.forget(player, null);
        check(player.func_110144_aD() == null && player.func_70643_av() == null,
                "references into a world you left are forgotten (the 1.3.0 Lightfall leak)");

        // an unloading world takes the reference with it
        player.func_130011_c(zombie);
        LeakGuard.forget(player, here);
        check(player.func_110144_aD() == null,
                "an unloading world is forgotten even by players standing in it");
    }
}
