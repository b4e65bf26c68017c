// Stand-in for Minecraft 1.12.2's PropertyInteger: only what this mod uses.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PropertyInteger extends PropertyHelper<Integer> {
    /**
     * A list in this stub, where Minecraft's keeps the allowed values in an ImmutableSet.
     */
    private final List<Integer> values;

    protected PropertyInteger(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0) throw new IllegalArgumentException("Min value of " + name + " must be 0 or greater");
        if (max <= min) throw new IllegalArgumentException("Max value of " + name + " must be greater than min (" + min + ")");
        List<Integer> l = new ArrayList<Integer>();
        for (int i = min; i <= max; i++) l.add(i);
        values = Collections.unmodifiableList(l);
    }

    /** create */
    public static PropertyInteger func_177719_a(String name, int min, int max) {
        return new PropertyInteger(name, min, max);
    }

    public Collection<Integer> func_177700_c() { return values; }

    public String func_177702_a(Integer value) { return value.toString(); }
}
