// Stand-in for Minecraft 1.12.2's BaseAttribute: only what this mod uses.
package net.minecraft.entity.ai.attributes;

public abstract class BaseAttribute implements IAttribute {
    private final IAttribute parent;
    private final String name;
    private final double defaultValue;
    private boolean shouldWatch;

    protected BaseAttribute(IAttribute parent, String name, double defaultValue) {
        this.parent = parent;
        this.name = name;
        this.defaultValue = defaultValue;
        if (name == null) throw new IllegalArgumentException("Name cannot be null!");
    }

    public String func_111108_a() { return name; }

    public double func_111110_b() { return defaultValue; }

    public boolean func_111111_c() { return shouldWatch; }

    public BaseAttribute func_111112_a(boolean watch) { this.shouldWatch = watch; return this; }

    public IAttribute func_180372_d() { return parent; }

    public int hashCode() { return name.hashCode(); }

    public boolean equals(Object o) { return o instanceof IAttribute && name.equals(((IAttribute) o).func_111108_a()); }
}
