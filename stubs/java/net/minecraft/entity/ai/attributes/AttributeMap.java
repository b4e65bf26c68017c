// Stand-in for Minecraft 1.12.2's AttributeMap: only what this mod uses.
package net.minecraft.entity.ai.attributes;

public class AttributeMap extends AbstractAttributeMap {
    public ModifiableAttributeInstance func_111151_a(IAttribute a) { return (ModifiableAttributeInstance) super.func_111151_a(a); }

    public ModifiableAttributeInstance func_111152_a(String name) { return (ModifiableAttributeInstance) super.func_111152_a(name); }

    /**
     * Attribute changes are not collected for client syncing here, unlike Minecraft.
     */
    protected IAttributeInstance func_180376_c(IAttribute a) { return new ModifiableAttributeInstance(this, a); }
}
