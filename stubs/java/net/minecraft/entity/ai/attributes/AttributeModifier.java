// Stand-in for Minecraft 1.12.2's AttributeModifier: only what this mod uses.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final double amount;
    private final int operation;
    private final String name;
    private final UUID id;
    private boolean isSaved = true;

    public AttributeModifier(String name, double amount, int operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public AttributeModifier(UUID id, String name, double amount, int operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
        // This stub accepts a null or empty name, unlike Minecraft, whose constructor rejects such
        // a name with an exception.
        if (operation < 0 || operation > 2) throw new IllegalArgumentException("Invalid operation " + operation);
    }

    public UUID func_111167_a() { return id; }

    public String func_111166_b() { return name; }

    public int func_111169_c() { return operation; }

    public double func_111164_d() { return amount; }

    public boolean func_111165_e() { return isSaved; }

    public AttributeModifier func_111168_a(boolean saved) { this.isSaved = saved; return this; }

    public boolean equals(Object o) { return o instanceof AttributeModifier && id.equals(((AttributeModifier) o).id); }

    public int hashCode() { return id.hashCode(); }

    public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}"; }
}
