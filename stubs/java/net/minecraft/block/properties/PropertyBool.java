// Stand-in for Minecraft 1.12.2's PropertyBool: only what this mod uses.
package net.minecraft.block.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Values sit in a list here, not the game's immutable set.
 */
public class PropertyBool extends PropertyHelper<Boolean> {
    private static final Collection<Boolean> VALUES =
            Collections.unmodifiableList(Arrays.asList(Boolean.TRUE, Boolean.FALSE));

    protected PropertyBool(String name) { super(name, Boolean.class); }

    /** create */
    public static PropertyBool func_177716_a(String name) { return new PropertyBool(name); }

    public Collection<Boolean> func_177700_c() { return VALUES; }

    public String func_177702_a(Boolean value) { return value.toString(); }
}
