// Stand-in for Forge 14.23's CraftingHelper: only what this mod uses.
package net.minecraftforge.common.crafting;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreIngredient;

/**
 * The JSON recipes: every mod's assets/<modid>/recipes/**.json (files starting with '_' aside),
 * registered as <modid>:<path> after the recipe registry event; _factories.json names the mod's
 * condition factories, and a recipe whose "conditions" fail is left out.
 */
public class CraftingHelper {
    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger("CraftingHelper");
    /**
     * Starts empty and holds only what the mods' _factories.json files name, unlike Forge, which
     * has built-in conditions such as forge:mod_loaded, forge:not, forge:or and
     * minecraft:item_exists; those type names throw "Unknown condition type" here.
     */
    private static final Map<ResourceLocation, IConditionFactory> conditions = new HashMap<ResourceLocation, IConditionFactory>();

    public static void loadRecipes() {
        ModContainer active = Loader.instance().activeModContainer();
        for (ModContainer mod : Loader.instance().getActiveModList()) {
            Loader.instance().setActiveModContainer(mod);
            try {
                loadRecipes(mod);
            } catch (Exception e) {
                LOG.error("Error loading recipes of {}", mod.getModId(), e);
            }
        }
        Loader.instance().setActiveModContainer(active);
    }

    private static void loadRecipes(ModContainer mod) throws Exception {
        if (mod.getSource() == null) return;
        Path source = mod.getSource().toPath();
        FileSystem fs = Files.isDirectory(source) ? null : FileSystems.newFileSystem(source, (ClassLoader) null);
        try {
            Path root = (fs == null ? source : fs.getPath("/")).resolve("assets/" + mod.getModId() + "/recipes");
            if (!Files.isDirectory(root)) return;
            JsonContext ctx = new JsonContext(mod.getModId());
            Path factories = root.resolve("_factories.json");
            // Factories are read for each mod just before its own recipes, so a recipe that uses a
            // condition from a mod later in the list finds it unknown, whereas Forge reads every
            // mod's factories first. Only _factories.json is read; Forge also loads
            // _constants.json and resolves "#" constant references, which fail here as unknown
            // items.
            if (Files.exists(factories)) loadFactories(read(factories).getAsJsonObject(), ctx);
            Set<String> names = new TreeSet<String>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    String rel = root.relativize(p).toString().replace('\\', '/');
                    if (rel.endsWith(".json") && !p.getFileName().toString().startsWith("_")) names.add(rel);
                }
            }
            int n = 0;
            for (String rel : names) {
                ResourceLocation key = new ResourceLocation(ctx.getModId(), rel.substring(0, rel.length() - 5));
                try {
                    JsonObject json = read(root.resolve(rel)).getAsJsonObject();
                    if (json.has("conditions") && !processConditions(json.getAsJsonArray("conditions"), ctx)) continue;
                    IRecipe recipe = getRecipe(json, ctx);
                    recipe.setRegistryName(key);
                    ForgeRegistries.RECIPES.register(recipe);
                    n++;
                } catch (Exception e) {
                    LOG.error("Parsing error loading recipe {}", key, e);
                }
            }
            LOG.info("Loaded {} recipes of {}", n, mod.getModId());
        } finally {
            if (fs != null) fs.close();
        }
    }

    private static JsonElement read(Path p) throws Exception {
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        }
    }

    private static void loadFactories(JsonObject json, JsonContext ctx) throws Exception {
        for (Map.Entry<String, JsonElement> kind : json.entrySet()) {
            // Forge also accepts "recipes" and "ingredients" factory kinds in this file; here they
            // are only logged.
            if (!kind.getKey().equals("conditions")) {
                LOG.error("{} factories are not in the stand-in", kind.getKey());
                continue;
            }
            for (Map.Entry<String, JsonElement> e : kind.getValue().getAsJsonObject().entrySet()) {
                ResourceLocation key = new ResourceLocation(ctx.getModId(), e.getKey());
                if (conditions.containsKey(key)) throw new JsonSyntaxException("Duplicate conditions factory: " + key);
                Class<?> c = Class.forName(e.getValue().getAsString(), true, CraftingHelper.class.getClassLoader());
                conditions.put(key, (IConditionFactory) c.getDeclaredConstructor().newInstance());
            }
        }
    }

    private static boolean processConditions(JsonArray list, JsonContext ctx) {
        for (JsonElement e : list) {
            JsonObject json = e.getAsJsonObject();
            ResourceLocation type = new ResourceLocation(ctx.appendModId(json.get("type").getAsString()));
            IConditionFactory factory = conditions.get(type);
            if (factory == null) throw new JsonSyntaxException("Unknown condition type: " + type);
            if (!factory.parse(ctx, json).getAsBoolean()) return false;
        }
        return true;
    }

    private static IRecipe getRecipe(JsonObject json, JsonContext ctx) {
        String type = ctx.appendModId(json.get("type").getAsString());
        String group = json.has("group") ? json.get("group").getAsString() : "";
        ItemStack result = getItemStack(json.getAsJsonObject("result"), ctx, true);
        if (type.equals("minecraft:crafting_shaped")) {
            Map<Character, Ingredient> key = new HashMap<Character, Ingredient>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("key").entrySet()) {
                if (e.getKey().length() != 1 || e.getKey().equals(" "))
                    throw new JsonSyntaxException("Invalid key entry: '" + e.getKey() + "'");
                key.put(e.getKey().charAt(0), getIngredient(e.getValue(), ctx));
            }
            JsonArray rows = json.getAsJsonArray("pattern");
            if (rows.size() == 0 || rows.size() > 3) throw new JsonSyntaxException("Invalid pattern: 1 to 3 rows");
            int width = rows.get(0).getAsString().length();
            NonNullList<Ingredient> input = NonNullList.func_191197_a(width * rows.size(), Ingredient.field_193370_a);
            Set<Character> unused = new TreeSet<Character>(key.keySet());
            for (int y = 0; y < rows.size(); y++) {
                String row = rows.get(y).getAsString();
                if (row.length() != width || width > 3) throw new JsonSyntaxException("Invalid pattern: rows of 1 to 3, all as wide");
                for (int x = 0; x < width; x++) {
                    char c = row.charAt(x);
                    if (c == ' ') continue;
                    if (!key.containsKey(c)) throw new JsonSyntaxException("Pattern references symbol '" + c + "' but it's not defined in the key");
                    input.set(x + y * width, key.get(c));
                    unused.remove(c);
                }
            }
            if (!unused.isEmpty()) throw new JsonSyntaxException("Key defines symbols that aren't used in pattern: " + unused);
            return new ShapedRecipes(group, width, rows.size(), input, result);
        }
        if (type.equals("minecraft:crafting_shapeless")) {
            NonNullList<Ingredient> ings = NonNullList.func_191196_a();
            for (JsonElement e : json.getAsJsonArray("ingredients")) ings.add(getIngredient(e, ctx));
            if (ings.isEmpty() || ings.size() > 9) throw new JsonSyntaxException("A shapeless recipe takes 1 to 9 ingredients");
            return new ShapelessRecipes(group, result, ings);
        }
        // Forge also knows forge:ore_shaped, forge:ore_shapeless and recipe types from mod
        // factories; in this stub they reach this throw, and the recipe is logged and skipped.
        throw new JsonSyntaxException("Unknown recipe type: " + type);
    }

    /** An ingredient: a list of alternatives, an item (with data), forge:ore_dict or minecraft:item_nbt. */
    private static Ingredient getIngredient(JsonElement json, JsonContext ctx) {
        if (json.isJsonArray()) {
            final List<Ingredient> any = new ArrayList<Ingredient>();
            List<ItemStack> stacks = new ArrayList<ItemStack>();
            boolean plain = true;
            for (JsonElement e : json.getAsJsonArray()) {
                Ingredient i = getIngredient(e, ctx);
                any.add(i);
                plain &= i.getClass() == Ingredient.class;
                for (ItemStack s : i.func_193365_a()) stacks.add(s);
            }
            if (any.isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
            if (plain) return Ingredient.func_193369_a(stacks.toArray(new ItemStack[0]));
            return new Ingredient(stacks.toArray(new ItemStack[0])) { // a compound of other kinds
                public boolean apply(ItemStack stack) {
                    for (Ingredient i : any) if (i.apply(stack)) return true;
                    return false;
                }
            };
        }
        JsonObject obj = json.getAsJsonObject();
        String type = ctx.appendModId(obj.has("type") ? obj.get("type").getAsString() : "minecraft:item");
        if (type.equals("minecraft:item")) return Ingredient.func_193369_a(getItemStack(obj, ctx, false));
        if (type.equals("minecraft:item_nbt")) return new IngredientNBT(getItemStack(obj, ctx, true));
        if (type.equals("forge:ore_dict")) return new OreIngredient(obj.get("ore").getAsString());
        throw new JsonSyntaxException("Unknown ingredient type: " + type);
    }

    /** item, data (0 unless given), count (1), and with readNBT its nbt as an object or a string. */
    private static ItemStack getItemStack(JsonObject json, JsonContext ctx, boolean readNBT) {
        String name = ctx.appendModId(json.get("item").getAsString());
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
        if (item == null) throw new JsonSyntaxException("Unknown item '" + name + "'");
        ItemStack stack = new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1,
                json.has("data") ? json.get("data").getAsInt() : 0);
        if (readNBT && json.has("nbt")) {
            JsonElement nbt = json.get("nbt");
            try {
                stack.func_77982_d(JsonToNBT.func_180713_a(nbt.isJsonObject() ? nbt.toString() : nbt.getAsString()));
            } catch (Exception e) {
                throw new JsonSyntaxException("Invalid NBT entry: " + e);
            }
        }
        return stack;
    }
}
