// Stand-in for Minecraft 1.12.2's PropertyEnum: only what this mod uses.
package net.minecraft.block.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import net.minecraft.util.IStringSerializable;

public class PropertyEnum<T extends Enum<T> & IStringSerializable> extends PropertyHelper<T> {
    private final List<T> values;

    protected PropertyEnum(String name, Class<T> valueClass, Collection<T> allowed) {
        super(name, valueClass);
        // Values are kept here as a list in the order given, duplicates included, and no check is
        // made that names differ; Minecraft keeps an ImmutableSet and throws
        // IllegalArgumentException when two values share a name.
        values = Collections.unmodifiableList(new ArrayList<T>(allowed));
    }

    /** create(name, class): all constants */
    public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> func_177709_a(String name, Class<T> clazz) {
        return func_177708_a(name, clazz, Predicates.<T>alwaysTrue());
    }

    /** create(name, class, filter) */
    public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> func_177708_a(String name, Class<T> clazz, Predicate<T> filter) {
        List<T> l = new ArrayList<T>();
        for (T t : clazz.getEnumConstants()) if (filter.apply(t)) l.add(t);
        return new PropertyEnum<T>(name, clazz, l);
    }

    /** create(name, class, values...) */
    @SafeVarargs
    public static <T extends Enum<T> & IStringSerializable> PropertyEnum<T> func_177706_a(String name, Class<T> clazz, T... values) {
        return new PropertyEnum<T>(name, clazz, Arrays.asList(values));
    }

    public Collection<T> func_177700_c() { return values; }

    public String func_177702_a(T value) { return value.func_176610_l(); }
}
