// Stand-in for Minecraft 1.12.2's PropertyHelper: only what this mod uses.
package net.minecraft.block.properties;

public abstract class PropertyHelper<T extends Comparable<T>> implements IProperty<T> {
    private final Class<T> valueClass;
    private final String name;

    protected PropertyHelper(String name, Class<T> valueClass) {
        this.valueClass = valueClass;
        this.name = name;
    }

    public String func_177701_a() { return name; }

    public Class<T> func_177699_b() { return valueClass; }

    /**
     * Gives just the name here, where Minecraft's PropertyHelper lists the name, value class and
     * allowed values.
     */
    public String toString() { return name; }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PropertyHelper)) return false;
        PropertyHelper<?> p = (PropertyHelper<?>) o;
        return valueClass.equals(p.valueClass) && name.equals(p.name)
                && func_177700_c().equals(p.func_177700_c());
    }

    public int hashCode() { return 31 * valueClass.hashCode() + name.hashCode(); }
}
