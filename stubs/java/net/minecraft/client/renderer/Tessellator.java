// Stand-in for Minecraft 1.12.2's Tessellator: only what this mod uses.
package net.minecraft.client.renderer;

public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator(2097152);
    private final BufferBuilder buffer;
    /** How many batches and vertices were "drawn" (nothing is drawn). */
    public int draws, vertices;

    public Tessellator(int capacity) {
        buffer = new BufferBuilder(capacity);
    }

    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    public BufferBuilder func_178180_c() {
        return buffer;
    }

    public void func_78381_a() {
        draws++;
        vertices += buffer.finish();
    }
}
