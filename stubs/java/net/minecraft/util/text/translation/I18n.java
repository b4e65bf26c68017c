// Stand-in for Minecraft 1.12.2's I18n (util.text.translation): only what this mod uses.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Translations come from every /assets/<ns>/lang/en_us.lang on the class path (key=value lines).
public class I18n {
    private static final Pattern NUMERIC = Pattern.compile("%(\\d+\\$)?[\\d\\.]*[df]");
    private static final Pattern LANG = Pattern.compile("assets/[^/]+/lang/en_us\\.lang");
    private static Map<String, String> table;

    private static synchronized Map<String, String> table() {
        if (table == null) {
            table = new HashMap<String, String>();
            try {
                ClassLoader cl = I18n.class.getClassLoader();
                Enumeration<URL> roots = cl.getResources("assets");
                while (roots.hasMoreElements()) {
                    URL u = roots.nextElement();
                    if ("file".equals(u.getProtocol())) {
                        File[] dirs = new File(u.toURI()).listFiles();
                        if (dirs != null) for (File d : dirs) {
                            File f = new File(d, "lang/en_us.lang");
                            if (f.isFile()) load(f.toURI().toURL().openStream());
                        }
                    } else if ("jar".equals(u.getProtocol())) {
                        JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile();
                        for (Enumeration<JarEntry> es = jar.entries(); es.hasMoreElements(); ) {
                            JarEntry e = es.nextElement();
                            if (LANG.matcher(e.getName()).matches()) load(jar.getInputStream(e));
                        }
                    }
                }
            } catch (Exception e) {
                // no lang files: keys stand for themselves
            }
        }
        return table;
    }

    private static void load(InputStream in) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty() || line.charAt(0) == '#') continue;
                int eq = line.indexOf('=');
                if (eq <= 0) continue;
                // as the game does: numeric placeholders (%d, %.1f, %1$d) become string ones
                Matcher m = NUMERIC.matcher(line.substring(eq + 1));
                StringBuffer sb = new StringBuffer();
                while (m.find()) m.appendReplacement(sb, m.group(1) == null ? "%s" : "%" + Matcher.quoteReplacement(m.group(1)) + "s");
                m.appendTail(sb);
                table.put(line.substring(0, eq), sb.toString());
            }
        } finally {
            r.close();
        }
    }

    public static String func_74838_a(String key) {
        String v = table().get(key);
        return v == null ? key : v;
    }

    public static String func_74837_a(String key, Object... args) {
        String v = func_74838_a(key);
        try {
            return String.format(v, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + v;
        }
    }

    public static boolean func_94522_b(String key) { return table().containsKey(key); }
}
