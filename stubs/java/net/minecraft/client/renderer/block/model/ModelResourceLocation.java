// Stand-in for Minecraft 1.12.2's ModelResourceLocation: only what this mod uses.
package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

/** A resource location with a variant: "namespace:path#variant". */
public class ModelResourceLocation extends ResourceLocation {
    private final String field_177519_c;

    public ModelResourceLocation(String pathIn) {
        this(new ResourceLocation(pathIn.indexOf('#') < 0 ? pathIn : pathIn.substring(0, pathIn.indexOf('#'))),
                pathIn.indexOf('#') < 0 ? "normal" : pathIn.substring(pathIn.indexOf('#') + 1));
    }

    /**
     * An empty variant stays empty here; the game turns it into "normal".
     */
    public ModelResourceLocation(ResourceLocation location, String variant) {
        super(location.func_110624_b(), location.func_110623_a());
        this.field_177519_c = variant.toLowerCase(java.util.Locale.ROOT);
    }

    public String func_177518_c() {
        return field_177519_c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ModelResourceLocation) || !super.equals(o)) return false;
        return field_177519_c.equals(((ModelResourceLocation) o).field_177519_c);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + field_177519_c.hashCode();
    }

    @Override
    public String toString() {
        return super.toString() + '#' + field_177519_c;
    }
}
