// Stand-in for Minecraft 1.12.2's ModelBox: only what this mod uses.
package net.minecraft.client.model;

/** One cuboid of a model part: its corners (grown by delta) and texture offset. */
public class ModelBox {
    public final float field_78252_a, field_78250_b, field_78251_c;
    public final float field_78248_d, field_78249_e, field_78246_f;
    public final int texU, texV;
    public final boolean mirror;
    public String field_78247_g;

    public ModelBox(ModelRenderer renderer, int u, int v, float x, float y, float z, int dx, int dy, int dz, float delta,
                    boolean mirror) {
        this.texU = u;
        this.texV = v;
        this.mirror = mirror;
        this.field_78252_a = x - delta;
        this.field_78250_b = y - delta;
        this.field_78251_c = z - delta;
        this.field_78248_d = x + dx + delta;
        this.field_78249_e = y + dy + delta;
        this.field_78246_f = z + dz + delta;
    }
}
