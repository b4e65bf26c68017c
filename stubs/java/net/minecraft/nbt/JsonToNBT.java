// Stand-in for Minecraft 1.12.2's JsonToNBT: only what this mod uses.
package net.minecraft.nbt;

import java.util.regex.Pattern;

/** Reads the text form of a tag: {key:value,...}, [a,b,...], "text", 1b 2s 3 4L 5.0f 6.0d, true/false. */
public class JsonToNBT {
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE_PLAIN = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);

    private final String text;
    private int cursor;

    private JsonToNBT(String text) { this.text = text; }

    /** getTagFromJson */
    public static NBTTagCompound func_180713_a(String json) throws NBTException {
        JsonToNBT p = new JsonToNBT(json);
        NBTTagCompound tag = p.compound();
        p.skip();
        if (p.cursor < json.length()) throw p.error("Trailing data found");
        return tag;
    }

    private NBTException error(String message) { return new NBTException(message, text, cursor); }

    private void skip() { while (cursor < text.length() && Character.isWhitespace(text.charAt(cursor))) cursor++; }

    private char peek() throws NBTException {
        skip();
        if (cursor >= text.length()) throw error("Unexpected end");
        return text.charAt(cursor);
    }

    private void expect(char c) throws NBTException {
        if (peek() != c) throw error("Expected '" + c + "'");
        cursor++;
    }

    private NBTTagCompound compound() throws NBTException {
        expect('{');
        NBTTagCompound tag = new NBTTagCompound();
        while (peek() != '}') {
            String key = peek() == '"' ? quoted() : unquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.func_74782_a(key, value());
            if (peek() != ',') break;
            cursor++;
        }
        expect('}');
        return tag;
    }

    private NBTBase value() throws NBTException {
        char c = peek();
        if (c == '{') return compound();
        // Typed arrays such as [I;1,2] are not read here: the letter parses as a bare value, and
        // the ';' then fails the expect of ']', while the game builds int, byte and long array
        // tags from them.
        if (c == '[') return list();
        if (c == '"') return new NBTTagString(quoted());
        String s = unquoted();
        if (s.isEmpty()) throw error("Expected value");
        return typed(s);
    }

    private NBTBase list() throws NBTException {
        expect('[');
        NBTTagList list = new NBTTagList();
        while (peek() != ']') {
            NBTBase v = value();
            if (list.func_74745_c() > 0 && list.func_150303_d() != v.func_74732_a()) throw error("Mixed types in a list");
            list.func_74742_a(v);
            if (peek() != ',') break;
            cursor++;
        }
        expect(']');
        return list;
    }

    private String quoted() throws NBTException {
        expect('"');
        StringBuilder sb = new StringBuilder();
        boolean escaped = false;
        for (; cursor < text.length(); cursor++) {
            char c = text.charAt(cursor);
            // Any character after a backslash is kept here, whereas the game accepts only a
            // backslash or a quote there and reports an error for others.
            if (escaped) { sb.append(c); escaped = false; }
            else if (c == '\\') escaped = true;
            else if (c == '"') { cursor++; return sb.toString(); }
            else sb.append(c);
        }
        throw error("Missing closing quote");
    }

    private String unquoted() throws NBTException {
        skip();
        int start = cursor;
        while (cursor < text.length()) {
            char c = text.charAt(cursor);
            // Character.isLetterOrDigit also lets non-ASCII letters and digits into bare keys and
            // values, where the game allows only ASCII ones.
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+')) break;
            cursor++;
        }
        return text.substring(start, cursor);
    }

    private static NBTBase typed(String s) {
        try {
            if (FLOAT.matcher(s).matches()) return new NBTTagFloat(Float.parseFloat(s.substring(0, s.length() - 1)));
            if (BYTE.matcher(s).matches()) return new NBTTagByte(Byte.parseByte(s.substring(0, s.length() - 1)));
            if (LONG.matcher(s).matches()) return new NBTTagLong(Long.parseLong(s.substring(0, s.length() - 1)));
            if (SHORT.matcher(s).matches()) return new NBTTagShort(Short.parseShort(s.substring(0, s.length() - 1)));
            if (INT.matcher(s).matches()) return new NBTTagInt(Integer.parseInt(s));
            if (DOUBLE.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s.substring(0, s.length() - 1)));
            if (DOUBLE_PLAIN.matcher(s).matches()) return new NBTTagDouble(Double.parseDouble(s));
        } catch (NumberFormatException ignored) {
            // out of range: kept as text, as the game does
        }
        if (s.equalsIgnoreCase("true")) return new NBTTagByte((byte) 1);
        if (s.equalsIgnoreCase("false")) return new NBTTagByte((byte) 0);
        return new NBTTagString(s);
    }
}
