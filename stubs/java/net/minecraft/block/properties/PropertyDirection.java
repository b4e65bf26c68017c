// Stand-in for Minecraft 1.12.2's PropertyDirection: only what this mod uses.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import net.minecraft.util.EnumFacing;

public class PropertyDirection extends PropertyEnum<EnumFacing> {
    protected PropertyDirection(String name, Collection<EnumFacing> values) {
        super(name, EnumFacing.class, values);
    }

    /** create(name): all six faces */
    public static PropertyDirection func_177714_a(String name) {
        return func_177712_a(name, Predicates.<EnumFacing>alwaysTrue());
    }

    /** create(name, filter) */
    public static PropertyDirection func_177712_a(String name, Predicate<EnumFacing> filter) {
        List<EnumFacing> l = new ArrayList<EnumFacing>();
        for (EnumFacing f : EnumFacing.values()) if (filter.apply(f)) l.add(f);
        return new PropertyDirection(name, l);
    }

    /** create(name, values) */
    public static PropertyDirection func_177713_a(String name, Collection<EnumFacing> values) {
        return new PropertyDirection(name, values);
    }
}
