/*
 * Holds the fixed catalogue of painting motifs, each an immutable name plus width and height in
 * blocks. The list order is what the item's creative tab shows. Lookups scan ALL by name,
 * returning null or, through orDefault, the first entry.
 */
package weldelor.paint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Lady Babylon painting variants: 14 motifs with their sizes in blocks. */
public final class Paintings {

    /**
     * Immutable once built; the name also builds the translation keys and is what the item's NBT
     * stores.
     */
    public static final class Variant {
        public final String name;
        public final int w, h; // in blocks

        Variant(String name, int w, int h) {
            this.name = name;
            this.w = w;
            this.h = h;
        }

        /**
         * Sixteen pixels per block, so devils_flight at 4x2 gives 64 by 32.
         */
        public int px() { return w * 16; }
        public int py() { return h * 16; }
        public String titleKey() { return "painting.weldelor." + name + ".title"; }
        public String authorKey() { return "painting.weldelor." + name + ".author"; }

        @Override
        public String toString() { return name + " " + w + "x" + h; }
    }

    /**
     * Names must stay unique, because byName returns the first match; the order here is the
     * creative tab order.
     */
    public static final List<Variant> ALL = Collections.unmodifiableList(Arrays.asList(
        new Variant("aletheia", 2, 2),
        new Variant("on_air", 2, 2),
        new Variant("gilded_oval", 2, 2),
        new Variant("moon_goddess", 1, 2),
        new Variant("devils_flight", 4, 2),
        new Variant("purple_theriac", 1, 1),
        new Variant("library_burning", 2, 1),
        new Variant("galen", 1, 1),
        new Variant("bacchanal", 2, 1),
        new Variant("hekate", 1, 2),
        new Variant("mysteries", 2, 2),
        new Variant("asklepios", 1, 2),
        new Variant("labyrinth", 2, 2),
        new Variant("hydra", 2, 1)
    ));

    /** The first eight variants. */
    public static final List<Variant> CLASSIC = ALL.subList(0, 8);

    /**
     * A linear scan over 14 entries; a null name matches nothing and returns null.
     */
    public static Variant byName(String name) {
        for (Variant v : ALL) if (v.name.equals(name)) return v;
        return null;
    }

    /** Unset or unknown motif falls back to the first variant. */
    public static Variant orDefault(String name) {
        // For example "hydra" returns hydra, while an unknown name returns aletheia.
        Variant v = byName(name);
        return v != null ? v : ALL.get(0);
    }

    private Paintings() {}
}
