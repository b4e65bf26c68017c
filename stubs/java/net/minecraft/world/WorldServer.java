// Stand-in for Minecraft 1.12.2's WorldServer: only what this mod uses.
package net.minecraft.world;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerChunkMap;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.IProgressUpdate;
import net.minecraft.util.WeightedRandom;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.gen.ChunkProviderServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.DimensionManager;

/** A server world: ticks time, weather, spawning, scheduled and random block updates, tracks entities; saves to its folder. */
public class WorldServer extends World {
    private final MinecraftServer server;
    private final PlayerChunkMap playerChunkMap;
    private final WorldEntitySpawner spawner = new WorldEntitySpawner();
    private final net.minecraft.entity.EntityTracker tracker = new net.minecraft.entity.EntityTracker(this);
    private final File dimensionDir;

    /** dir is the save folder (the world folder, or its DIMn sub-folder); global is the overworld's shared storage or null for the overworld. */
    public WorldServer(MinecraftServer server, WorldInfo info, int dimension, File dir, MapStorage global) {
        super(info, providerFor(dimension), false);
        this.server = server;
        this.dimensionDir = dir;
        this.field_72988_C = global != null ? global : new MapStorage(new File(dir, "data"));
        this.perWorldStorage = new MapStorage(new File(dir, "data"));
        this.field_184151_B = server.getLootTableManager();
        this.playerChunkMap = new PlayerChunkMap(this);
        this.field_73020_y = func_72970_h();
        field_73011_w.calculateInitialWeather();
        func_72966_v();
    }

    private static WorldProvider providerFor(int dimension) {
        return DimensionManager.createProviderFor(dimension);
    }

    public File getChunkSaveLocation() { return dimensionDir; }

    @Override
    protected ChunkProviderServer func_72970_h() {
        return new ChunkProviderServer(this, new AnvilChunkLoader(dimensionDir), field_73011_w.func_186060_c());
    }

    @Override
    public ChunkProviderServer func_72863_F() { return (ChunkProviderServer) field_73020_y; }

    @Override
    protected boolean func_175680_a(int x, int z, boolean allowEmpty) { return func_72863_F().func_73149_a(x, z); }

    @Override
    public MinecraftServer func_73046_m() { return server; }

    public PlayerChunkMap func_184164_w() { return playerChunkMap; }

    // ---------------------------------------------------------------- tick

    /** One world tick: weather, spawning, time, scheduled and random block updates, players' chunks. */
    @Override
    public void func_72835_b() {
        field_73011_w.updateWeather();
        if (func_82736_K().func_82766_b("doMobSpawning")) {
            spawner.func_77192_a(this, func_175659_aa() != EnumDifficulty.PEACEFUL, true, func_82737_E() % 400L == 0L);
        }
        func_72966_v();
        if (field_73011_w.getDimension() == 0) {
            field_72986_A.func_82572_b(field_72986_A.func_82573_f() + 1L);
            if (func_82736_K().func_82766_b("doDaylightCycle")) func_72877_b(func_72820_D() + 1L);
        }
        tickScheduledUpdates();
        randomTicks();
        playerChunkMap.func_72693_b();
    }

    @Override
    public void func_72939_s() {
        field_73011_w.onWorldUpdateEntities();
        super.func_72939_s();
        tracker.func_72788_a();
    }

    /** randomTickSpeed random block ticks per section of every chunk near a player. */
    private void randomTicks() {
        // Only random block ticks run here, and only in chunks within 8 chunks of a player
        // (squared distance up to 64); the game's WorldServer also strikes lightning during
        // thunderstorms and freezes water and lays snow in cold biomes in the same pass.
        int speed = func_82736_K().func_180263_c("randomTickSpeed");
        if (speed <= 0 || field_73010_i.isEmpty()) return;
        List<Chunk> chunks = new ArrayList<Chunk>();
        for (Chunk c : func_72863_F().func_189548_a()) {
            for (EntityPlayer p : field_73010_i) {
                int dx = c.field_76635_g - ((int) Math.floor(p.field_70165_t) >> 4);
                int dz = c.field_76647_h - ((int) Math.floor(p.field_70161_v) >> 4);
                if (dx * dx + dz * dz <= 64) {
                    chunks.add(c);
                    break;
                }
            }
        }
        for (Chunk c : chunks) {
            for (ExtendedBlockStorage sec : c.func_76587_i()) {
                if (sec == null || sec.func_76663_a()) continue;
                for (int i = 0; i < speed; i++) {
                    int x = field_73012_v.nextInt(16), y = field_73012_v.nextInt(16), z = field_73012_v.nextInt(16);
                    IBlockState s = sec.func_177485_a(x, y, z);
                    Block b = s.func_177230_c();
                    if (b.func_149653_t()) {
                        BlockPos pos = new BlockPos(c.field_76635_g * 16 + x, sec.func_76662_d() + y, c.field_76647_h * 16 + z);
                        b.func_180645_a(this, pos, s, field_73012_v);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- spawning support

    public Biome.SpawnListEntry func_175734_a(EnumCreatureType type, BlockPos pos) {
        List<Biome.SpawnListEntry> list = func_72863_F().func_177458_a(type, pos);
        return list == null || list.isEmpty() ? null : WeightedRandom.func_76271_a(field_73012_v, list);
    }

    public boolean func_175732_a(EnumCreatureType type, Biome.SpawnListEntry entry, BlockPos pos) {
        List<Biome.SpawnListEntry> list = func_72863_F().func_177458_a(type, pos);
        return list != null && !list.isEmpty() && list.contains(entry);
    }

    public BlockPos func_190528_a(String name, BlockPos pos, boolean findUnexplored) {
        return func_72863_F().field_186029_c.func_180513_a(this, name, pos, findUnexplored);
    }

    // ---------------------------------------------------------------- entities

    public Entity func_175733_a(UUID id) {
        for (Entity e : field_72996_f) if (id.equals(e.func_110124_au())) return e;
        return null;
    }

    @Override
    protected void func_72847_b(Entity entity) {
        if (entity instanceof net.minecraft.entity.player.EntityPlayerMP) playerChunkMap.func_72695_c((net.minecraft.entity.player.EntityPlayerMP) entity);
    }

    // ---------------------------------------------------------------- particles (nothing is sent)

    public void func_175739_a(EnumParticleTypes type, double x, double y, double z, int count, double dx, double dy, double dz, double speed, int... args) { }

    /**
     * These particle methods do nothing in this stub, whereas the game's WorldServer sends
     * particle packets to the players near the position.
     */
    public void func_180505_a(EnumParticleTypes type, boolean longDistance, double x, double y, double z, int count, double dx, double dy, double dz, double speed, int... args) { }

    public void func_184161_a(net.minecraft.entity.player.EntityPlayerMP player, EnumParticleTypes type, boolean longDistance, double x, double y, double z,
                              int count, double dx, double dy, double dz, double speed, int... args) { }

    // ---------------------------------------------------------------- saving

    /** Saves the world's saved data and its chunks. */
    public void func_73044_a(boolean all, IProgressUpdate progress) throws MinecraftException {
        // Unlike the game's saveAllChunks, this ignores the progress callback, does not write the
        // level data, posts no save event and queues no unwatched chunks for unloading.
        if (field_73011_w.getDimension() == 0) field_72988_C.func_75744_a();
        perWorldStorage.func_75744_a();
        field_73011_w.onWorldSave();
        func_72863_F().func_186027_a(all);
    }

    /**
     * Does nothing here, whereas the game's WorldServer flushes pending save data to disk.
     */
    public void func_73041_k() { }

    public com.google.common.util.concurrent.ListenableFuture<Object> func_152344_a(Runnable task) { return server.func_152344_a(task); }

    /**
     * Always true in this stub, whereas the game's WorldServer asks the server whether the caller
     * is on its main thread.
     */
    public boolean func_152345_ab() { return true; }
}
