// Stand-in for Forge 14.23's ConfigManager: only what this mod uses.
package net.minecraftforge.common.config;

import java.io.*;
import java.lang.reflect.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraftforge.fml.common.Loader;

/**
 * Binds @Config classes to Forge's cfg text format: static fields of the class sit in the
 * category (default "general"), object fields become sub-categories; keys are typed
 * (B: boolean, I: int, D: double, S: string; arrays as "S:key <" ... ">" lists).
 */
public class ConfigManager {
    private static final Map<String, List<Class<?>>> CONFIGS = new HashMap<String, List<Class<?>>>();

    /** Reads (and adds missing keys to) the config file of a @Config class; called when the mod is constructed. */
    public static void load(String modid, Class<?> cls) {
        List<Class<?>> list = CONFIGS.get(modid);
        if (list == null) CONFIGS.put(modid, list = new ArrayList<Class<?>>());
        if (!list.contains(cls)) list.add(cls);
        File file = fileOf(cls);
        Map<String, List<String>> values = file.isFile() ? parse(file) : new HashMap<String, List<String>>();
        boolean[] missing = {false};
        Config cfg = cls.getAnnotation(Config.class);
        read(cls, null, cfg.category().toLowerCase(Locale.ROOT), values, missing);
        if (missing[0] || !file.isFile()) write(cls, file);
    }

    /** Writes the current field values of the mod's configs to their files. */
    public static void sync(String modid, Config.Type type) {
        List<Class<?>> list = CONFIGS.get(modid);
        // Unlike Forge, which finds a mod's @Config classes of the given type by itself, this stub
        // rewrites only the classes already passed to load, ignores the type, and does nothing for
        // a mod that has none.
        if (list == null) return;
        for (Class<?> cls : list) write(cls, fileOf(cls));
    }

    private static File fileOf(Class<?> cls) {
        Config cfg = cls.getAnnotation(Config.class);
        String name = cfg.name().isEmpty() ? cfg.modid() : cfg.name();
        return new File(Loader.instance().getConfigDir(), name + ".cfg");
    }

    /**
     * A Map field is not a leaf here, so read and writeCategory recurse into the map object's own
     * class, find no fields to bind, and write an empty category. Forge instead stores each map
     * entry as a key of that sub-category.
     */
    private static boolean isLeaf(Class<?> t) {
        return t.isPrimitive() || t == String.class || t.isArray() || t.isEnum() || t == Integer.class
                || t == Double.class || t == Boolean.class || t == Float.class;
    }

    private static List<Field> fields(Class<?> cls, boolean statics) {
        List<Field> out = new ArrayList<Field>();
        for (Field f : cls.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) != statics || !Modifier.isPublic(m) || Modifier.isFinal(m) || f.isSynthetic()) continue;
            out.add(f);
        }
        return out;
    }

    private static char typeChar(Class<?> t) {
        if (t.isArray()) t = t.getComponentType();
        if (t == boolean.class || t == Boolean.class) return 'B';
        if (t == int.class || t == Integer.class) return 'I';
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return 'D';
        return 'S';
    }

    private static void read(Class<?> cls, Object instance, String category, Map<String, List<String>> values, boolean[] missing) {
        for (Field f : fields(cls, instance == null)) {
            try {
                Class<?> t = f.getType();
                String name = f.getName();
                if (!isLeaf(t)) {
                    Object sub = f.get(instance);
                    if (sub != null) read(sub.getClass(), sub, category + "." + name.toLowerCase(Locale.ROOT), values, missing);
                    continue;
                }
                List<String> raw = values.get(category + "." + typeChar(t) + ":" + name);
                if (raw == null) {
                    missing[0] = true;
                    continue;
                }
                Object v = convert(f, raw);
                if (v != null) f.set(instance, v);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The typed value of a raw entry, or null (keep the default) when it does not parse or is out of range. */
    private static Object convert(Field f, List<String> raw) {
        Class<?> t = f.getType();
        try {
            if (t.isArray()) {
                Class<?> c = t.getComponentType();
                Object arr = Array.newInstance(c, raw.size());
                for (int i = 0; i < raw.size(); i++) {
                    Object v = scalar(c, raw.get(i));
                    if (v == null) return null;
                    Array.set(arr, i, v);
                }
                return arr;
            }
            if (raw.size() != 1) return null;
            Object v = scalar(t, raw.get(0));
            Config.RangeInt ri = f.getAnnotation(Config.RangeInt.class);
            if (ri != null && v instanceof Integer && ((Integer) v < ri.min() || (Integer) v > ri.max())) return null;
            Config.RangeDouble rd = f.getAnnotation(Config.RangeDouble.class);
            if (rd != null && v instanceof Number && (((Number) v).doubleValue() < rd.min() || ((Number) v).doubleValue() > rd.max())) return null;
            return v;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object scalar(Class<?> t, String s) {
        s = s.trim();
        if (t == boolean.class || t == Boolean.class) {
            if (s.equalsIgnoreCase("true")) return Boolean.TRUE;
            if (s.equalsIgnoreCase("false")) return Boolean.FALSE;
            return null;
        }
        if (t == int.class || t == Integer.class) return Integer.parseInt(s);
        if (t == double.class || t == Double.class) return Double.parseDouble(s);
        if (t == float.class || t == Float.class) return Float.parseFloat(s);
        if (t.isEnum()) return Enum.valueOf((Class) t, s);
        return s;
    }

    /** Parses a cfg file into "category.sub.T:key" -> values. */
    private static Map<String, List<String>> parse(File file) {
        Map<String, List<String>> out = new HashMap<String, List<String>>();
        Deque<String> cats = new ArrayDeque<String>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            String listKey = null;
            List<String> list = null;
            while ((line = r.readLine()) != null) {
                String s = line.trim();
                if (list != null) {
                    if (s.equals(">")) {
                        out.put(listKey, list);
                        list = null;
                    } else if (!s.isEmpty()) {
                        list.add(s);
                    }
                    continue;
                }
                if (s.isEmpty() || s.startsWith("#")) continue;
                if (s.equals("}")) {
                    if (!cats.isEmpty()) cats.pop();
                    continue;
                }
                if (s.endsWith("{")) {
                    String name = unquote(s.substring(0, s.length() - 1).trim()).toLowerCase(Locale.ROOT);
                    cats.push(cats.isEmpty() ? name : cats.peek() + "." + name);
                    continue;
                }
                String prefix = cats.isEmpty() ? "" : cats.peek() + ".";
                if (s.endsWith("<")) {
                    listKey = prefix + key(s.substring(0, s.length() - 1).trim());
                    list = new ArrayList<String>();
                    continue;
                }
                int eq = s.indexOf('=');
                if (eq > 0) out.put(prefix + key(s.substring(0, eq).trim()), Collections.singletonList(s.substring(eq + 1)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static String key(String typed) {
        int colon = typed.indexOf(':');
        if (colon < 0) return typed;
        return typed.substring(0, colon + 1) + unquote(typed.substring(colon + 1));
    }

    private static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    private static void write(Class<?> cls, File file) {
        StringBuilder sb = new StringBuilder("# Configuration file\n\n");
        Config cfg = cls.getAnnotation(Config.class);
        writeCategory(sb, cls, null, cfg.category().toLowerCase(Locale.ROOT), null, "");
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            w.write(sb.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String quoted(String name) {
        return name.matches("[A-Za-z0-9_.\\-]+") ? name : "\"" + name + "\"";
    }

    private static void comment(StringBuilder sb, String indent, Config.Comment c) {
        if (c == null) return;
        for (String part : c.value()) {
            for (String l : part.split("\n")) sb.append(indent).append("# ").append(l).append('\n');
        }
    }

    private static void writeCategory(StringBuilder sb, Class<?> cls, Object instance, String name, Config.Comment c, String indent) {
        if (c != null) {
            String bar = "##########################################################################################################";
            sb.append(indent).append(bar).append('\n').append(indent).append("# ").append(name).append('\n');
            sb.append(indent).append("#--------------------------------------------------------------------------------------------------------#\n");
            comment(sb, indent, c);
            sb.append(indent).append(bar).append("\n\n");
        }
        sb.append(indent).append(quoted(name)).append(" {\n\n");
        String in = indent + "    ";
        TreeMap<String, Field> leaves = new TreeMap<String, Field>();
        TreeMap<String, Field> subs = new TreeMap<String, Field>();
        for (Field f : fields(cls, instance == null)) {
            (isLeaf(f.getType()) ? leaves : subs).put(f.getName(), f);
        }
        try {
            for (Field f : leaves.values()) {
                comment(sb, in, f.getAnnotation(Config.Comment.class));
                Config.RangeInt ri = f.getAnnotation(Config.RangeInt.class);
                if (ri != null) sb.append(in).append("# Min: ").append(ri.min()).append('\n').append(in).append("# Max: ").append(ri.max()).append('\n');
                Config.RangeDouble rd = f.getAnnotation(Config.RangeDouble.class);
                if (rd != null) sb.append(in).append("# Min: ").append(rd.min()).append('\n').append(in).append("# Max: ").append(rd.max()).append('\n');
                String key = typeChar(f.getType()) + ":" + quoted(f.getName());
                Object v = f.get(instance);
                if (f.getType().isArray()) {
                    sb.append(in).append(key).append(" <\n");
                    for (int i = 0; v != null && i < Array.getLength(v); i++) sb.append(in).append("    ").append(Array.get(v, i)).append('\n');
                    sb.append(in).append(" >\n\n");
                } else {
                    sb.append(in).append(key).append('=').append(v == null ? "" : v).append("\n\n");
                }
            }
            for (Field f : subs.values()) {
                Object sub = f.get(instance);
                if (sub != null) writeCategory(sb, sub.getClass(), sub, f.getName().toLowerCase(Locale.ROOT), f.getAnnotation(Config.Comment.class), in);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        sb.append(indent).append("}\n\n");
    }
}
