// Stand-in for Minecraft 1.12.2's AbstractAttributeMap: only what this mod uses.
package net.minecraft.entity.ai.attributes;

import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractAttributeMap {
    protected final Map<IAttribute, IAttributeInstance> field_111154_a = new LinkedHashMap<IAttribute, IAttributeInstance>();
    /**
     * Minecraft's name map ignores case. This HashMap matches names exactly, so lookups and the
     * duplicate check in func_111150_b are case-sensitive.
     */
    protected final Map<String, IAttributeInstance> field_111153_b = new HashMap<String, IAttributeInstance>();

    public IAttributeInstance func_111151_a(IAttribute a) { return field_111154_a.get(a); }

    public IAttributeInstance func_111152_a(String name) { return field_111153_b.get(name); }

    public IAttributeInstance func_111150_b(IAttribute a) {
        if (field_111153_b.containsKey(a.func_111108_a())) throw new IllegalArgumentException("Attribute is already registered!");
        IAttributeInstance inst = func_180376_c(a);
        field_111153_b.put(a.func_111108_a(), inst);
        field_111154_a.put(a, inst);
        return inst;
    }

    protected abstract IAttributeInstance func_180376_c(IAttribute a);

    /**
     * Unlike Minecraft, which returns a live view, this returns a copy.
     */
    public Collection<IAttributeInstance> func_111146_a() { return new ArrayList<IAttributeInstance>(field_111153_b.values()); }

    public void func_180794_a(IAttributeInstance changed) {}

    public void func_111148_a(Multimap<String, AttributeModifier> mods) {
        for (Map.Entry<String, AttributeModifier> e : mods.entries()) {
            IAttributeInstance inst = func_111152_a(e.getKey());
            if (inst != null) inst.func_111124_b(e.getValue());
        }
    }

    public void func_111147_b(Multimap<String, AttributeModifier> mods) {
        for (Map.Entry<String, AttributeModifier> e : mods.entries()) {
            IAttributeInstance inst = func_111152_a(e.getKey());
            if (inst != null) {
                inst.func_111124_b(e.getValue());
                inst.func_111121_a(e.getValue());
            }
        }
    }
}
