// Stand-in for Minecraft 1.12.2's BiomeProviderSingle: only what this mod uses.
package net.minecraft.world.biome;

/** One biome everywhere. */
public class BiomeProviderSingle extends BiomeProvider {
    private final Biome biome;

    public BiomeProviderSingle(Biome biome) { this.biome = biome; }

    @Override
    protected Biome biomeAt(int x, int z) { return biome; }
}
