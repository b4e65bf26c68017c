// Stand-in for Minecraft 1.12.2's RangedAttribute: only what this mod uses.
package net.minecraft.entity.ai.attributes;

public class RangedAttribute extends BaseAttribute {
    private final double minimumValue;
    private final double maximumValue;
    private String description;

    public RangedAttribute(IAttribute parent, String name, double defaultValue, double min, double max) {
        super(parent, name, defaultValue);
        this.minimumValue = min;
        this.maximumValue = max;
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        if (defaultValue < min) throw new IllegalArgumentException("Default value cannot be lower than minimum value!");
        if (defaultValue > max) throw new IllegalArgumentException("Default value cannot be bigger than maximum value!");
    }

    public RangedAttribute func_111117_a(String description) { this.description = description; return this; }

    public String func_111116_f() { return description; }

    public double func_111109_a(double value) {
        if (Double.isNaN(value)) return minimumValue;
        return Math.max(minimumValue, Math.min(maximumValue, value));
    }
}
