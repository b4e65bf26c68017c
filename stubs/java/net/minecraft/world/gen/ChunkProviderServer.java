// Stand-in for Minecraft 1.12.2's ChunkProviderServer: only what this mod uses.
package net.minecraft.world.gen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;

/** Loaded chunks of a world: from the save folder when saved there, else from the generator (then populated). */
public class ChunkProviderServer implements IChunkProvider {
    public final IChunkGenerator field_186029_c;
    public final AnvilChunkLoader field_73247_e;
    public final WorldServer field_73251_h;
    private final Map<Long, Chunk> loaded = new LinkedHashMap<Long, Chunk>();

    public ChunkProviderServer(WorldServer world, AnvilChunkLoader loader, IChunkGenerator generator) {
        this.field_73251_h = world;
        this.field_73247_e = loader;
        this.field_186029_c = generator;
    }

    public Collection<Chunk> func_189548_a() { return loaded.values(); }

    @Override
    public Chunk func_186026_b(int x, int z) { return loaded.get(ChunkPos.func_77272_a(x, z)); }

    /** A loaded or saved chunk; never generates. */
    public Chunk func_186028_c(int x, int z) {
        Chunk c = func_186026_b(x, z);
        if (c == null && field_73247_e != null) {
            try {
                c = field_73247_e.func_75815_a(field_73251_h, x, z);
            } catch (Exception e) {
                throw new RuntimeException("could not load chunk " + x + "," + z, e);
            }
            if (c != null) {
                loaded.put(ChunkPos.func_77272_a(x, z), c);
                c.func_76631_c();
                field_73247_e.loadEntities(field_73251_h, c);
                c.func_186030_a(this, field_186029_c);
            }
        }
        return c;
    }

    @Override
    public Chunk func_186025_d(int x, int z) {
        Chunk c = func_186028_c(x, z);
        if (c == null) {
            c = field_186029_c.func_185932_a(x, z);
            loaded.put(ChunkPos.func_77272_a(x, z), c);
            c.func_76631_c();
            c.func_186030_a(this, field_186029_c);
        }
        return c;
    }

    public boolean func_73149_a(int x, int z) { return loaded.containsKey(ChunkPos.func_77272_a(x, z)); }

    @Override
    public boolean func_191062_e(int x, int z) {
        return func_73149_a(x, z) || (field_73247_e != null && field_73247_e.func_191063_a(x, z));
    }

    /** Saves every changed chunk (all chunks when all is true). */
    public boolean func_186027_a(boolean all) {
        if (field_73247_e == null) return true;
        List<Chunk> list = new ArrayList<Chunk>(loaded.values());
        Map<Long, List<Entity>> byChunk = new java.util.HashMap<Long, List<Entity>>();
        for (Entity e : field_73251_h.field_72996_f) {
            if (e.field_70128_L || e instanceof net.minecraft.entity.player.EntityPlayer) continue;
            long key = ChunkPos.func_77272_a(net.minecraft.util.math.MathHelper.func_76128_c(e.field_70165_t) >> 4,
                    net.minecraft.util.math.MathHelper.func_76128_c(e.field_70161_v) >> 4);
            List<Entity> l = byChunk.get(key);
            if (l == null) byChunk.put(key, l = new ArrayList<Entity>());
            l.add(e);
        }
        for (Chunk c : list) {
            List<Entity> ents = byChunk.get(ChunkPos.func_77272_a(c.field_76635_g, c.field_76647_h));
            // Also saves a chunk that holds a live non-player entity. The modified flag is never
            // cleared and there is no limit per call, unlike Minecraft, which clears it and stops
            // after 24 chunks when all is false.
            if (!all && !c.func_76601_a(false) && ents == null) continue;
            try {
                field_73247_e.func_75816_a(field_73251_h, c, ents);
            } catch (Exception e) {
                throw new RuntimeException("could not save chunk " + c.field_76635_g + "," + c.field_76647_h, e);
            }
        }
        return true;
    }

    @Override
    public boolean func_73156_b() { return false; }

    @Override
    public String func_73148_d() { return "ServerChunkCache: " + loaded.size(); }

    public int func_73152_e() { return loaded.size(); }

    public List<net.minecraft.world.biome.Biome.SpawnListEntry> func_177458_a(net.minecraft.entity.EnumCreatureType type, net.minecraft.util.math.BlockPos pos) {
        return field_186029_c.func_177458_a(type, pos);
    }
}
