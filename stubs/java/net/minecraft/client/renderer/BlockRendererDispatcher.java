// Stand-in for Minecraft 1.12.2's BlockRendererDispatcher: only what this mod uses.
package net.minecraft.client.renderer;

/** Made after the block atlas is stitched; draws nothing. */
public class BlockRendererDispatcher {
    private final BlockFluidRenderer field_175025_e = new BlockFluidRenderer();

    /** Stand-in accessor for tests (the field is private as in the game). */
    public BlockFluidRenderer fluidRenderer() {
        return field_175025_e;
    }
}
