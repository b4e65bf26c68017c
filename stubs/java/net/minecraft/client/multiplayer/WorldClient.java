// Stand-in for Minecraft 1.12.2's WorldClient: only what this mod uses.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.entity.Entity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

/**
 * The client's world: no server connection, chunks made empty on demand, entities added and removed
 * by id (as the network handler would), local sounds go to the sound handler.
 */
public class WorldClient extends World {
    private final Map<Integer, Entity> field_73032_d = new HashMap<>();

    public WorldClient(WorldInfo info, WorldProvider provider) {
        super(info, provider, true);
        this.field_73020_y = func_72970_h();
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(this));
    }

    @Override
    protected IChunkProvider func_72970_h() {
        return new ChunkProviderClient(this);
    }

    @Override
    protected boolean func_175680_a(int x, int z, boolean allowEmpty) {
        return true;
    }

    /** Ticks the world and moves its clock on, as the client does between server time updates. */
    @Override
    public void func_72835_b() {
        super.func_72835_b();
        field_72986_A.func_82572_b(field_72986_A.func_82573_f() + 1L);
        if (func_82736_K().func_82766_b("doDaylightCycle")) {
            field_72986_A.func_76068_b(field_72986_A.func_76073_f() + 1L);
        }
    }

    /** Adds an entity under the given id, replacing any entity that had it. */
    public void func_73027_a(int entityID, Entity entity) {
        Entity old = field_73032_d.get(entityID);
        if (old != null) func_72900_e(old);
        entity.func_145769_d(entityID);
        field_73032_d.put(entityID, entity);
        func_72838_d(entity);
    }

    /** Removes the entity with the given id; it leaves the entity list on the next update. */
    public Entity func_73028_b(int entityID) {
        Entity entity = field_73032_d.remove(entityID);
        if (entity != null) func_72900_e(entity);
        return entity;
    }

    @Override
    public Entity func_73045_a(int id) {
        Entity entity = field_73032_d.get(id);
        return entity != null ? entity : super.func_73045_a(id);
    }

    @Override
    public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume,
                              float pitch, boolean distanceDelay) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc != null) {
            mc.func_147118_V().func_147682_a(new PositionedSoundRecord(sound, category, volume, pitch, (float) x,
                    (float) y, (float) z));
        }
    }
}
