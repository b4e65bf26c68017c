// Stand-in for Minecraft 1.12.2's ShaderGroup: only what this mod uses.
package net.minecraft.client.shader;

/** A loaded post-processing chain, known by its name only. */
public class ShaderGroup {
    private final String field_148031_g;

    public ShaderGroup(String name) {
        this.field_148031_g = name;
    }

    public String func_148022_b() {
        return field_148031_g;
    }
}
