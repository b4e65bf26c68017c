// Stand-in for Minecraft 1.12.2's ChunkProviderClient: only what this mod uses.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;

/** The client's chunks: empty chunks made on first use (no server sends any). */
public class ChunkProviderClient implements IChunkProvider {
    private final World field_73235_d;
    private final Map<Long, Chunk> field_73236_b = new HashMap<>();

    public ChunkProviderClient(World world) {
        this.field_73235_d = world;
    }

    @Override
    public Chunk func_186026_b(int x, int z) {
        return field_73236_b.get(ChunkPos.func_77272_a(x, z));
    }

    @Override
    public Chunk func_186025_d(int x, int z) {
        // Stores a new chunk for any miss, unlike the real client, which returns a shared blank
        // chunk without storing it.
        Chunk chunk = field_73236_b.get(ChunkPos.func_77272_a(x, z));
        if (chunk == null) {
            chunk = new Chunk(field_73235_d, x, z);
            field_73236_b.put(ChunkPos.func_77272_a(x, z), chunk);
        }
        return chunk;
    }

    @Override
    public boolean func_73156_b() {
        return false;
    }

    @Override
    public String func_73148_d() {
        return "MultiplayerChunkCache: " + field_73236_b.size();
    }

    @Override
    public boolean func_191062_e(int x, int z) {
        return field_73236_b.containsKey(ChunkPos.func_77272_a(x, z));
    }
}
