// Stand-in for Minecraft 1.12.2's ModifiableAttributeInstance: only what this mod uses.
package net.minecraft.entity.ai.attributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Base value plus modifiers: op 0 adds, op 1 adds base*amount, op 2 multiplies by (1+amount). */
public class ModifiableAttributeInstance implements IAttributeInstance {
    private final AbstractAttributeMap map;
    private final IAttribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<UUID, AttributeModifier>();
    private double baseValue;

    public ModifiableAttributeInstance(AbstractAttributeMap map, IAttribute attribute) {
        this.map = map;
        this.attribute = attribute;
        this.baseValue = attribute.func_111110_b();
    }

    public IAttribute func_111123_a() { return attribute; }

    public double func_111125_b() { return baseValue; }

    public void func_111128_a(double base) {
        if (base != baseValue) { baseValue = base; changed(); }
    }

    public Collection<AttributeModifier> func_111122_c() { return new ArrayList<AttributeModifier>(modifiers.values()); }

    public AttributeModifier func_111127_a(UUID id) { return modifiers.get(id); }

    public boolean func_180374_a(AttributeModifier m) { return modifiers.containsKey(m.func_111167_a()); }

    public void func_111121_a(AttributeModifier m) {
        if (modifiers.containsKey(m.func_111167_a())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.func_111167_a(), m);
        changed();
    }

    public void func_111124_b(AttributeModifier m) {
        if (modifiers.remove(m.func_111167_a()) != null) changed();
    }

    public void func_188479_b(UUID id) {
        if (modifiers.remove(id) != null) changed();
    }

    public void func_142049_d() {
        modifiers.clear();
        changed();
    }

    private void changed() {
        if (map != null) map.func_180794_a(this);
    }

    /**
     * This is recomputed on every call with no cache. Unlike Minecraft, modifiers on the
     * attribute's parent attributes are not counted.
     */
    public double func_111126_e() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 0) v += m.func_111164_d();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 1) r += v * m.func_111164_d();
        for (AttributeModifier m : modifiers.values()) if (m.func_111169_c() == 2) r *= 1.0D + m.func_111164_d();
        return attribute.func_111109_a(r);
    }
}
