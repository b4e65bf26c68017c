// Stand-in for Minecraft 1.12.2's ITextComponent: only what this mod uses.
package net.minecraft.util.text;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

public interface ITextComponent {
    ITextComponent func_150255_a(Style style);

    Style func_150256_b();

    ITextComponent func_150258_a(String text);

    ITextComponent func_150257_a(ITextComponent component);

    // this component's own text, without siblings
    String func_150261_e();

    // own text plus the siblings' text, without formatting codes
    String func_150260_c();

    // own text plus the siblings' text, with formatting codes
    String func_150254_d();

    List<ITextComponent> func_150253_a();

    ITextComponent func_150259_f();

    // The game's chat JSON: "text"/"translate"+"with", style keys, "extra" for siblings; a plain
    // unstyled text component is just a JSON string.
    class Serializer {
        /**
         * A plain Gson writes characters such as <, > and & as unicode escapes; the game builds
         * its Gson with HTML escaping off, so its output keeps them literal.
         */
        private static final Gson GSON = new Gson();

        public static String func_150696_a(ITextComponent c) { return GSON.toJson(toTree(c)); }

        // strict parsing, as the game's non-lenient reader
        public static ITextComponent func_150699_a(String json) {
            try {
                JsonElement e = GSON.getAdapter(JsonElement.class).read(new JsonReader(new StringReader(json)));
                return e == null || e.isJsonNull() ? null : fromTree(e);
            } catch (IOException | IllegalStateException e) {
                throw new JsonParseException(e);
            }
        }

        static JsonElement toTree(ITextComponent c) {
            if (c instanceof TextComponentString && c.func_150256_b().func_150229_g() && c.func_150253_a().isEmpty()) {
                return new JsonPrimitive(((TextComponentString) c).func_150265_g());
            }
            JsonObject o = new JsonObject();
            c.func_150256_b().writeJson(o);
            if (!c.func_150253_a().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (ITextComponent s : c.func_150253_a()) extra.add(toTree(s));
                o.add("extra", extra);
            }
            if (c instanceof TextComponentString) {
                o.addProperty("text", ((TextComponentString) c).func_150265_g());
            } else if (c instanceof TextComponentTranslation) {
                TextComponentTranslation t = (TextComponentTranslation) c;
                o.addProperty("translate", t.func_150268_i());
                if (t.func_150271_j().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : t.func_150271_j()) {
                        with.add(a instanceof ITextComponent ? toTree((ITextComponent) a) : new JsonPrimitive(String.valueOf(a)));
                    }
                    o.add("with", with);
                }
            } else {
                // The game also writes score, selector and keybind components; here anything but
                // plain text and translations throws.
                throw new IllegalArgumentException("Don't know how to serialize " + c + " as a Component");
            }
            return o;
        }

        static ITextComponent fromTree(JsonElement e) {
            if (e.isJsonPrimitive()) return new TextComponentString(e.getAsString());
            if (e.isJsonArray()) {
                ITextComponent first = null;
                for (JsonElement x : e.getAsJsonArray()) {
                    ITextComponent c = fromTree(x);
                    if (first == null) first = c; else first.func_150257_a(c);
                }
                if (first == null) throw new JsonParseException("Unexpected empty array of components");
                return first;
            }
            if (!e.isJsonObject()) throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            JsonObject o = e.getAsJsonObject();
            ITextComponent c;
            if (o.has("text")) {
                c = new TextComponentString(o.get("text").getAsString());
            } else if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        ITextComponent a = fromTree(with.get(i));
                        boolean plain = a instanceof TextComponentString && a.func_150256_b().func_150229_g() && a.func_150253_a().isEmpty();
                        args[i] = plain ? ((TextComponentString) a).func_150265_g() : a;
                    }
                }
                c = new TextComponentTranslation(o.get("translate").getAsString(), args);
            } else {
                // The game also reads score, selector and keybind objects, which throw here.
                throw new JsonParseException("Don't know how to turn " + e + " into a Component");
            }
            if (o.has("extra")) {
                JsonArray extra = o.getAsJsonArray("extra");
                if (extra.size() <= 0) throw new JsonParseException("Unexpected empty array of components");
                for (JsonElement x : extra) c.func_150257_a(fromTree(x));
            }
            c.func_150256_b().readJson(o);
            return c;
        }
    }
}
