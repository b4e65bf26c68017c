// Stand-in for Minecraft 1.12.2's FontRenderer: only what this mod uses.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Text measuring with a plain 6-pixel advance per character (formatting codes take none). */
public class FontRenderer {
    public int func_78256_a(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                width += 6;
            }
        }
        return width;
    }

    /** Word-wraps text to lines no wider than the given width; newlines break lines. */
    public List<String> func_78271_c(String text, int wrapWidth) {
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && func_78256_a(next) > wrapWidth) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(next);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
