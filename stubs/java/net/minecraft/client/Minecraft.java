// Stand-in for Minecraft 1.12.2's Minecraft: only what this mod uses.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * The client without a window. The launcher makes it (new Minecraft(dir)) before preInit, calls
 * loadClientResources() after the registry events (models, sprites, entity renderers), and
 * func_71407_l() once per client tick. Nothing is drawn or played.
 */
public class Minecraft {
    private static Minecraft field_71432_P;

    public final File field_71412_D;
    public WorldClient field_71441_e;
    public EntityPlayerSP field_71439_g;
    public GameSettings field_71474_y;
    public EntityRenderer field_71460_t;
    public ParticleManager field_71452_i;
    public RenderGlobal field_71438_f;
    public FontRenderer field_71466_p;
    public GuiScreen field_71462_r;
    private final TextureManager field_71446_o;
    private final TextureMap field_147128_au;
    private final RenderItem field_175621_X;
    private final ItemRenderer field_175620_Y;
    private final SoundHandler field_147127_av;
    private RenderManager field_175616_W;
    private BlockRendererDispatcher field_175618_aM;
    private Entity field_175622_Z;
    private boolean field_71445_n;
    private final Queue<ListenableFutureTask<?>> field_152351_aB = new ArrayDeque<>();
    private final Thread field_152352_aC;

    public Minecraft(File gameDir) {
        field_71432_P = this;
        this.field_71412_D = gameDir;
        this.field_152352_aC = Thread.currentThread();
        this.field_71474_y = new GameSettings(gameDir);
        this.field_71446_o = new TextureManager();
        this.field_147128_au = new TextureMap("textures");
        this.field_175621_X = new RenderItem(field_71446_o);
        this.field_175620_Y = new ItemRenderer(this);
        this.field_147127_av = new SoundHandler();
        this.field_71466_p = new FontRenderer();
        this.field_71460_t = new EntityRenderer(this);
        this.field_71438_f = new RenderGlobal();
        this.field_71452_i = new ParticleManager(null, field_71446_o);
    }

    public static Minecraft func_71410_x() {
        return field_71432_P;
    }

    /**
     * Stand-in for the client part of the game's start (after the registries are filled, before
     * FML init): ModelRegistryEvent, the block atlas (TextureStitchEvent Pre/Post), then the render
     * manager, which builds every entity renderer registered with RenderingRegistry. Runs once.
     */
    public void loadClientResources() {
        if (field_175616_W != null) return;
        MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        for (String name : new String[] {"water_still", "water_flow", "water_overlay", "lava_still", "lava_flow"}) {
            field_147128_au.func_174942_a(new ResourceLocation("minecraft", "blocks/" + name));
        }
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Pre(field_147128_au));
        field_147128_au.stitch();
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post(field_147128_au));
        field_175618_aM = new BlockRendererDispatcher();
        field_175616_W = new RenderManager(field_71446_o, field_175621_X);
        field_175616_W.field_78722_g = field_71441_e;
    }

    /** One client tick: ClientTickEvent START, scheduled tasks, world and particles, ClientTickEvent END. */
    public void func_71407_l() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Queued tasks run inside the tick here, after the START event; the real client drains its
        // task queue in the frame loop, outside the tick.
        runScheduledTasks();
        if (field_71441_e != null && !field_71445_n) {
            field_71441_e.func_72939_s();
            field_71441_e.func_72835_b();
            field_71452_i.func_78868_a();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void runScheduledTasks() {
        ListenableFutureTask<?> task;
        while (true) {
            synchronized (field_152351_aB) {
                task = field_152351_aB.poll();
            }
            if (task == null) break;
            task.run();
        }
    }

    /** Sets (or clears, with null) the client world; a new world gets a fresh local player. */
    public void func_71403_a(WorldClient world) {
        if (field_71441_e != null) {
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(field_71441_e));
        }
        field_71441_e = world;
        field_71452_i.func_78870_a(world);
        if (field_175616_W != null) field_175616_W.field_78722_g = world;
        if (world == null) {
            field_71439_g = null;
            field_175622_Z = null;
            return;
        }
        field_71439_g = new EntityPlayerSP(this, world);
        world.func_72838_d(field_71439_g);
        field_175622_Z = field_71439_g;
    }

    /**
     * Here the screen is only stored and sized to a fixed 854 by 480. The real client also closes
     * the old screen and posts GuiOpenEvent. It replaces null with the main menu or death screen
     * and sizes the screen by the window's scaled resolution.
     */
    public void func_147108_a(GuiScreen screen) {
        field_71462_r = screen;
        if (screen != null) screen.func_146280_a(this, 854, 480);
    }

    public boolean func_147113_T() {
        return field_71445_n;
    }

    /** Stand-in: pause or resume the client (single-player pause). */
    public void setPaused(boolean paused) {
        // The real client works out the pause flag each frame from the single-player server and
        // the open screen; here it changes only through this call.
        field_71445_n = paused;
    }

    public ListenableFuture<Object> func_152344_a(Runnable task) {
        return func_152343_a(Executors.callable(task));
    }

    /**
     * No null check here, unlike the real client, which rejects a null task; on the client thread
     * a null task ends as a failed future here.
     */
    public <V> ListenableFuture<V> func_152343_a(Callable<V> task) {
        if (Thread.currentThread() == field_152352_aC) {
            try {
                return Futures.immediateFuture(task.call());
            } catch (Exception e) {
                return Futures.immediateFailedFuture(e);
            }
        }
        ListenableFutureTask<V> future = ListenableFutureTask.create(task);
        synchronized (field_152351_aB) {
            field_152351_aB.add(future);
        }
        return future;
    }

    public TextureManager func_110434_K() { return field_71446_o; }
    public TextureMap func_147117_R() { return field_147128_au; }
    public RenderItem func_175599_af() { return field_175621_X; }
    public ItemRenderer func_175597_ag() { return field_175620_Y; }
    public RenderManager func_175598_ae() { return field_175616_W; }
    public BlockRendererDispatcher func_175602_ab() { return field_175618_aM; }
    public SoundHandler func_147118_V() { return field_147127_av; }

    public Entity func_175606_aa() {
        return field_175622_Z;
    }

    public void func_175607_a(Entity viewingEntity) {
        field_175622_Z = viewingEntity;
    }
}
