// Stand-in for Minecraft 1.12.2's BufferBuilder: only what this mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

/** Counts vertices between begin and draw; draws nothing. */
public class BufferBuilder {
    private int mode = -1;
    private VertexFormat format;
    private int vertexCount;

    public BufferBuilder(int capacity) {
    }

    public void func_181668_a(int glMode, VertexFormat format) {
        this.mode = glMode;
        this.format = format;
        this.vertexCount = 0;
    }

    public BufferBuilder func_181662_b(double x, double y, double z) { return this; }
    public BufferBuilder func_187315_a(double u, double v) { return this; }
    public BufferBuilder func_181666_a(float r, float g, float b, float a) { return this; }
    public BufferBuilder func_181663_c(float x, float y, float z) { return this; }
    public void func_181675_d() { vertexCount++; }

    /** Stand-in: what a draw would get, then cleared. */
    int finish() {
        int n = vertexCount;
        mode = -1;
        format = null;
        vertexCount = 0;
        return n;
    }
}
