// Stand-in for Minecraft 1.12.2's MinecraftServer: only what this mod uses.
package net.minecraft.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Queue;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import net.minecraft.advancements.AdvancementManager;
import net.minecraft.command.ICommandManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraft.world.storage.loot.LootTableManager;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The server: a WorldServer for every registered dimension, a command manager, a player list,
 * advancements and loot tables from the class path, and a tick loop. Nothing goes over a network.
 */
public class MinecraftServer implements ICommandSender {
    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger("MinecraftServer");

    public WorldServer[] field_71305_c = new WorldServer[0];
    public final Hashtable<Integer, long[]> worldTickTimes = new Hashtable<Integer, long[]>();
    private final File runDir;
    private final File worldDir;
    private final WorldInfo info;
    private final ServerCommandManager commands;
    private final PlayerList playerList;
    private final LootTableManager lootTables;
    private final AdvancementManager advancements;
    private final Queue<ListenableFutureTask<?>> tasks = new ArrayDeque<ListenableFutureTask<?>>();
    private boolean pvp = true;
    private int tickCounter;
    private boolean running = true;

    public MinecraftServer(File runDir, long seed) {
        this.runDir = runDir;
        this.worldDir = new File(runDir, "world");
        this.info = loadInfo(new File(worldDir, "level.dat"), seed);
        this.commands = new ServerCommandManager(this);
        this.playerList = new PlayerList(this);
        this.lootTables = new LootTableManager(new File(worldDir, "data/loot_tables"));
        this.advancements = new AdvancementManager(new File(worldDir, "data/advancements"));
    }

    private static WorldInfo loadInfo(File f, long seed) {
        if (f.isFile()) {
            try {
                InputStream in = new FileInputStream(f);
                try {
                    return new WorldInfo(CompressedStreamTools.func_74796_a(in).func_74775_l("Data"));
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                LOG.warn("could not read {}, starting a new world", f, e);
            }
        }
        return new WorldInfo(seed, "world");
    }

    public File getWorldDir() { return worldDir; }

    public File func_71238_n() { return runDir; }

    public String func_71270_I() { return "world"; }

    public LootTableManager getLootTableManager() { return lootTables; }

    /** Makes a WorldServer for every registered dimension (the Overworld first), posting WorldEvent.Load for each. */
    public void createWorlds() {
        List<WorldServer> list = new ArrayList<WorldServer>();
        WorldServer overworld = new WorldServer(this, info, 0, worldDir, null);
        list.add(overworld);
        DimensionManager.setWorld(0, overworld, this);
        for (Integer id : DimensionManager.getStaticDimensionIDs()) {
            if (id == 0) continue;
            WorldServer w = new WorldServer(this, info, id, new File(worldDir, "DIM" + id), overworld.func_175693_T());
            list.add(w);
            DimensionManager.setWorld(id, w, this);
        }
        field_71305_c = list.toArray(new WorldServer[0]);
        for (WorldServer w : field_71305_c) MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(w));
        if (!new File(worldDir, "level.dat").isFile()) findSpawn(overworld);
    }

    /** The first land column near the origin, as the spawn point. */
    private void findSpawn(WorldServer w) {
        // The spawn here is the first column, on square rings of radius 0, 8, 16 and so on up to
        // 248 in steps of 8 blocks, whose top is above sea level and not over a liquid; the game
        // instead looks for a spawn biome through the biome provider and moves from there in
        // random steps.
        for (int r = 0; r < 256; r += 8)
            for (int x = -r; x <= r; x += 8)
                for (int z = -r; z <= r; z += 8) {
                    if (Math.max(Math.abs(x), Math.abs(z)) != r) continue;
                    int h = w.func_189649_b(x, z);
                    if (h > w.func_181545_F() && !w.func_180495_p(new BlockPos(x, h - 1, z)).func_185904_a().func_76224_d()) {
                        info.func_176143_a(new BlockPos(x, h, z));
                        return;
                    }
                }
        info.func_176143_a(new BlockPos(0, w.func_189649_b(0, 0), 0));
    }

    public WorldServer func_71218_a(int dimension) {
        return DimensionManager.getWorld(dimension);
    }

    /** One server tick: scheduled tasks, ServerTickEvent START, every world's tick and entities, ServerTickEvent END. */
    public void tick() {
        ListenableFutureTask<?> task;
        synchronized (tasks) {
            task = tasks.poll();
        }
        while (task != null) {
            task.run();
            synchronized (tasks) {
                task = tasks.poll();
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer w : field_71305_c.clone()) {
            long t0 = System.nanoTime();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.START, w));
            w.func_72835_b();
            w.func_72939_s();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, w));
            long[] times = worldTickTimes.get(w.field_73011_w.getDimension());
            if (times == null) worldTickTimes.put(w.field_73011_w.getDimension(), times = new long[100]);
            times[tickCounter % 100] = System.nanoTime() - t0;
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        tickCounter++;
    }

    public int func_71259_af() { return tickCounter; }

    /** Saves level.dat, every world's saved data and chunks. */
    public void saveAll() {
        for (WorldServer w : field_71305_c) {
            try {
                w.func_73044_a(true, null);
            } catch (Exception e) {
                LOG.error("could not save dimension {}", w.field_73011_w.getDimension(), e);
            }
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Save(w));
        }
        try {
            worldDir.mkdirs();
            NBTTagCompound root = new NBTTagCompound();
            root.func_74782_a("Data", info.func_76066_a());
            OutputStream out = new FileOutputStream(new File(worldDir, "level.dat"));
            try {
                CompressedStreamTools.func_74799_a(root, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LOG.error("could not save level.dat", e);
        }
        advancements.saveAll(playerList);
    }

    /** Saves everything, then unloads the worlds (WorldEvent.Unload). */
    public void stopServer() {
        if (!running) return;
        running = false;
        saveAll();
        for (WorldServer w : field_71305_c) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(w));
            DimensionManager.setWorld(w.field_73011_w.getDimension(), null, this);
        }
    }

    public boolean func_71278_l() { return running; }

    public void func_71263_m() { running = false; }

    public ICommandManager func_71187_D() { return commands; }

    public PlayerList func_184103_al() { return playerList; }

    public AdvancementManager func_191949_aK() { return advancements; }

    public boolean func_71219_W() { return pvp; }

    public void func_71188_g(boolean allow) { pvp = allow; }

    public boolean func_71262_S() { return true; }

    /**
     * Fixed at false here; the game reports single-player whenever the server has an owner name
     * set.
     */
    public boolean func_71264_H() { return false; }

    public boolean func_71193_K() { return true; }

    public boolean func_71268_U() { return true; }

    public EnumDifficulty func_147135_j() { return info.func_176130_y(); }

    public void func_147139_a(EnumDifficulty d) { info.func_176144_a(d); }

    /**
     * Always true here, whatever thread calls it; the game compares the calling thread with the
     * server thread.
     */
    public boolean func_152345_ab() { return true; }

    /**
     * Every task waits in the queue for the next tick() here, even when called from the tick's own
     * thread; the game runs the call at once when already on the server thread and queues it only
     * from other threads.
     */
    public <V> ListenableFuture<V> func_175586_a(java.util.concurrent.Callable<V> call) {
        ListenableFutureTask<V> t = ListenableFutureTask.create(call);
        synchronized (tasks) {
            tasks.add(t);
        }
        return t;
    }

    public ListenableFuture<Object> func_152344_a(Runnable r) {
        return func_175586_a(java.util.concurrent.Executors.callable(r));
    }

    // ----- ICommandSender (the console)

    @Override
    public String func_70005_c_() { return "Server"; }

    @Override
    public void func_145747_a(ITextComponent message) { LOG.info(message.func_150260_c()); }

    @Override
    public boolean func_70003_b(int permLevel, String command) { return true; }

    @Override
    public World func_130014_f_() { return field_71305_c.length > 0 ? field_71305_c[0] : null; }

    @Override
    public MinecraftServer func_184102_h() { return this; }
}
