// Stand-in for Minecraft 1.12.2's Style: only what this mod uses.
package net.minecraft.util.text;

import com.google.gson.JsonObject;
import java.util.Locale;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

// Unset values come from the parent style (the style of the component this one was appended to).
public class Style {
    private Style parent;
    private TextFormatting color;
    private Boolean bold, italic, underlined, strikethrough, obfuscated;
    private ClickEvent clickEvent;
    private HoverEvent hoverEvent;

    public TextFormatting func_150215_a() { return color != null ? color : parent != null ? parent.func_150215_a() : null; }

    public boolean func_150223_b() { return bold != null ? bold : parent != null && parent.func_150223_b(); }

    public boolean func_150242_c() { return italic != null ? italic : parent != null && parent.func_150242_c(); }

    public boolean func_150236_d() { return strikethrough != null ? strikethrough : parent != null && parent.func_150236_d(); }

    public boolean func_150234_e() { return underlined != null ? underlined : parent != null && parent.func_150234_e(); }

    public boolean func_150233_f() { return obfuscated != null ? obfuscated : parent != null && parent.func_150233_f(); }

    public ClickEvent func_150235_h() { return clickEvent != null ? clickEvent : parent != null ? parent.func_150235_h() : null; }

    public HoverEvent func_150210_i() { return hoverEvent != null ? hoverEvent : parent != null ? parent.func_150210_i() : null; }

    public Style func_150238_a(TextFormatting c) { color = c; return this; }

    public Style func_150227_a(Boolean b) { bold = b; return this; }

    public Style func_150217_b(Boolean b) { italic = b; return this; }

    public Style func_150225_c(Boolean b) { strikethrough = b; return this; }

    public Style func_150228_d(Boolean b) { underlined = b; return this; }

    public Style func_150237_e(Boolean b) { obfuscated = b; return this; }

    public Style func_150241_a(ClickEvent e) { clickEvent = e; return this; }

    public Style func_150209_a(HoverEvent e) { hoverEvent = e; return this; }

    public Style func_150221_a(Style p) { parent = p; return this; }

    // the formatting codes this style stands for
    public String func_150218_j() {
        StringBuilder sb = new StringBuilder();
        if (func_150215_a() != null) sb.append(func_150215_a());
        if (func_150223_b()) sb.append(TextFormatting.BOLD);
        if (func_150242_c()) sb.append(TextFormatting.ITALIC);
        if (func_150234_e()) sb.append(TextFormatting.UNDERLINE);
        if (func_150233_f()) sb.append(TextFormatting.OBFUSCATED);
        if (func_150236_d()) sb.append(TextFormatting.STRIKETHROUGH);
        return sb.toString();
    }

    // a copy with the same own values and parent
    public Style func_150232_l() {
        Style s = new Style();
        s.parent = parent;
        s.color = color;
        s.bold = bold;
        s.italic = italic;
        s.underlined = underlined;
        s.strikethrough = strikethrough;
        s.obfuscated = obfuscated;
        s.clickEvent = clickEvent;
        s.hoverEvent = hoverEvent;
        return s;
    }

    /**
     * This stub has no insertion value, unlike the game's Style, whose emptiness check, copy and
     * JSON also cover the shift-click insertion text.
     */
    public boolean func_150229_g() {
        return color == null && bold == null && italic == null && underlined == null && strikethrough == null
                && obfuscated == null && clickEvent == null && hoverEvent == null;
    }

    // JSON form of this style's own values, as in the game's chat JSON
    void writeJson(JsonObject o) {
        if (bold != null) o.addProperty("bold", bold);
        if (italic != null) o.addProperty("italic", italic);
        if (underlined != null) o.addProperty("underlined", underlined);
        if (strikethrough != null) o.addProperty("strikethrough", strikethrough);
        if (obfuscated != null) o.addProperty("obfuscated", obfuscated);
        if (color != null) o.addProperty("color", color.func_96297_d());
        if (clickEvent != null) {
            JsonObject c = new JsonObject();
            c.addProperty("action", clickEvent.func_150669_a().name().toLowerCase(Locale.ROOT));
            c.addProperty("value", clickEvent.func_150668_b());
            o.add("clickEvent", c);
        }
        if (hoverEvent != null) {
            JsonObject h = new JsonObject();
            h.addProperty("action", hoverEvent.func_150701_a().name().toLowerCase(Locale.ROOT));
            h.add("value", ITextComponent.Serializer.toTree(hoverEvent.func_150702_b()));
            o.add("hoverEvent", h);
        }
    }

    void readJson(JsonObject o) {
        if (o.has("bold")) bold = o.get("bold").getAsBoolean();
        if (o.has("italic")) italic = o.get("italic").getAsBoolean();
        if (o.has("underlined")) underlined = o.get("underlined").getAsBoolean();
        if (o.has("strikethrough")) strikethrough = o.get("strikethrough").getAsBoolean();
        if (o.has("obfuscated")) obfuscated = o.get("obfuscated").getAsBoolean();
        // An unrecognized color name leaves the color null, and this stub's TextFormatting lookup
        // is stricter than the game's.
        if (o.has("color")) color = TextFormatting.func_96300_b(o.get("color").getAsString());
        if (o.has("clickEvent") && o.get("clickEvent").isJsonObject()) {
            JsonObject c = o.getAsJsonObject("clickEvent");
            try {
                // Any action name the enum holds is accepted here, while the game drops click
                // actions not allowed in chat, such as open_file.
                clickEvent = new ClickEvent(ClickEvent.Action.valueOf(c.get("action").getAsString().toUpperCase(Locale.ROOT)),
                        c.get("value").getAsString());
            } catch (RuntimeException ignored) {
                // unknown action: left out, as the game does
            }
        }
        if (o.has("hoverEvent") && o.get("hoverEvent").isJsonObject()) {
            JsonObject h = o.getAsJsonObject("hoverEvent");
            try {
                hoverEvent = new HoverEvent(HoverEvent.Action.valueOf(h.get("action").getAsString().toUpperCase(Locale.ROOT)),
                        ITextComponent.Serializer.fromTree(h.get("value")));
            } catch (RuntimeException ignored) {
                // unknown action: left out
            }
        }
    }
}
