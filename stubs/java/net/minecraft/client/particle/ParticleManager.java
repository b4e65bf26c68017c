// Stand-in for Minecraft 1.12.2's ParticleManager: only what this mod uses.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.World;

/** Keeps the live particles and ticks them; draws nothing. */
public class ParticleManager {
    protected World field_78878_a;
    private final TextureManager field_78877_c;
    /** Stand-in: the live particles, oldest first. */
    public final List<Particle> particles = new ArrayList<>();

    public ParticleManager(World world, TextureManager textureManager) {
        this.field_78878_a = world;
        this.field_78877_c = textureManager;
    }

    public void func_78873_a(Particle effect) {
        if (effect != null) particles.add(effect);
    }

    public void func_78870_a(World world) {
        field_78878_a = world;
        particles.clear();
    }

    /** Ticks every particle and drops the expired ones. */
    public void func_78868_a() {
        for (Particle p : new ArrayList<>(particles)) {
            p.func_189213_a();
        }
        particles.removeIf(p -> !p.func_187113_k());
    }
}
