// Stand-in for Forge 14.23's FML loader and the game's main: does FML's part for this mod and no more.
package standin;

import java.io.*;
import java.lang.reflect.*;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.*;
import net.minecraft.client.Minecraft;
import net.minecraft.init.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.*;
import net.minecraftforge.fml.common.event.*;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Usage: {@code server|client [--ticks N] [--dir D] [--seed S]}. Without --ticks the game runs at
 * 20 ticks a second until {@code stop} is typed; other lines typed on a server are run as commands.
 * With --ticks it runs that many ticks back to back.
 */
public class Launcher {
    private static Object mod;
    private static Class<?> modClass;
    private static Minecraft client;

    public static void main(String[] args) throws Exception {
        boolean isClient = false;
        int ticks = -1;
        File dir = new File(".");
        long seed = new Random().nextLong();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("client")) isClient = true;
            else if (args[i].equals("server")) isClient = false;
            else if (args[i].equals("--ticks")) ticks = Integer.parseInt(args[++i]);
            else if (args[i].equals("--dir")) dir = new File(args[++i]);
            else if (args[i].equals("--seed")) seed = Long.parseLong(args[++i]);
            else throw new IllegalArgumentException("Unknown argument " + args[i]);
        }
        MinecraftServer server = null;
        if (isClient) startClient(dir);
        else {
            Thread.currentThread().setName("Server thread");
            server = startServer(dir, seed);
        }
        final ConcurrentLinkedQueue<String> console = new ConcurrentLinkedQueue<String>();
        if (ticks < 0) {
            Thread reader = new Thread("Server console handler") {
                public void run() {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                        String line;
                        while ((line = in.readLine()) != null) console.add(line.trim());
                    } catch (IOException ignored) {
                    }
                    console.add("stop");
                }
            };
            reader.setDaemon(true);
            reader.start();
        }
        for (int n = 0; ticks < 0 || n < ticks; n++) {
            long start = System.nanoTime();
            if (server != null) server.tick();
            else clientTick();
            String line;
            boolean stop = false;
            while ((line = console.poll()) != null) {
                if (line.equals("stop") || line.equals("/stop")) stop = true;
                else if (!line.isEmpty() && server != null) server.func_71187_D().func_71556_a(server, line);
            }
            if (stop) break;
            if (ticks < 0) {
                long left = 50 - (System.nanoTime() - start) / 1000000L;
                if (left > 0) Thread.sleep(left);
            }
        }
        // No FMLServerStoppingEvent or FMLServerStoppedEvent reaches the mod here, unlike a Forge
        // server shutting down.
        if (server != null) server.stopServer();
        System.exit(0);
    }

    /** Loads the mod for a server, makes the server and its worlds and posts the starting events. */
    public static MinecraftServer startServer(File dir) {
        return startServer(dir, new Random().nextLong());
    }

    /** The same, with a given world seed (as {@code --seed}). */
    public static MinecraftServer startServer(File dir, long seed) {
        loadMod(dir, Side.SERVER);
        MinecraftServer server = new MinecraftServer(dir, seed);
        FMLCommonHandler.instance().setServer(server);
        server.createWorlds();
        // FML posts FMLServerAboutToStartEvent before the starting event; this launcher does not.
        lifecycle(new FMLServerStartingEvent(server));
        lifecycle(new FMLServerStartedEvent());
        return server;
    }

    /** Loads the mod for a client (client proxy, client subscribers) against the window-less Minecraft. */
    public static void startClient(File dir) {
        loadMod(dir, Side.CLIENT);
    }

    private static void clientTick() {
        client.func_71407_l();
    }

    // ------------------------------------------------------------------ FML's loading

    private static synchronized void loadMod(File dir, Side side) {
        if (mod != null) return; // registries and subscribers are made once per JVM
        try {
            FMLCommonHandler.instance().setSide(side);
            Loader.instance().setConfigDir(new File(dir, "config"));
            Bootstrap.func_151354_b();
            if (side == Side.CLIENT) client = new Minecraft(dir); // the game exists before FML loads mods

            File source = null;
            for (File entry : classPath()) {
                // Classes are picked by a raw byte search for the annotation descriptor rather
                // than by reading their annotations as FML does, so the isAnnotationPresent check
                // drops classes that only mention the type; only the first @Mod class found is
                // loaded, while FML loads every mod on the class path.
                for (Class<?> c : load(scan(entry, "Lnet/minecraftforge/fml/common/Mod;"))) {
                    if (source == null && c.isAnnotationPresent(Mod.class)) {
                        source = entry;
                        modClass = c;
                    }
                }
                if (source != null) break;
            }
            if (source == null) throw new IllegalStateException("No @Mod class found on the class path");
            Mod info = modClass.getAnnotation(Mod.class);
            ModContainer container = new FMLModContainer(info.modid(), info.name(), info.version(), source);
            Loader.instance().addMod(container);
            Loader.instance().setActiveModContainer(container);

            // configs, then the mod object, its instance and proxy fields, then its subscribers
            for (Class<?> c : load(scan(source, "Lnet/minecraftforge/common/config/Config;"))) {
                Config cfg = c.getAnnotation(Config.class);
                if (cfg != null && cfg.modid().equals(info.modid())) ConfigManager.load(cfg.modid(), c);
            }
            Constructor<?> ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            mod = ctor.newInstance();
            for (Field f : modClass.getDeclaredFields()) {
                Mod.Instance inst = f.getAnnotation(Mod.Instance.class);
                if (inst != null && (inst.value().isEmpty() || inst.value().equals(info.modid()))) set(f, mod);
            }
            for (Class<?> c : load(scan(source, "Lnet/minecraftforge/fml/common/SidedProxy;"))) {
                for (Field f : c.getDeclaredFields()) {
                    SidedProxy sp = f.getAnnotation(SidedProxy.class);
                    if (sp == null) continue;
                    String name = side == Side.CLIENT ? sp.clientSide() : sp.serverSide();
                    Constructor<?> pc = Class.forName(name, true, Launcher.class.getClassLoader()).getDeclaredConstructor();
                    pc.setAccessible(true);
                    set(f, pc.newInstance());
                }
            }
            for (Class<?> c : load(scan(source, "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;"))) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(info.modid()))) continue;
                if (Arrays.asList(sub.value()).contains(side)) MinecraftForge.EVENT_BUS.register(c);
            }

            // No FMLConstructionEvent is posted before pre-init and no FMLLoadCompleteEvent after
            // post-init, though FML posts both.
            lifecycle(new FMLPreInitializationEvent(Loader.instance().getConfigDir(), info.modid()));
            register("blocks", ForgeRegistries.BLOCKS);
            register("items", ForgeRegistries.ITEMS);
            register("potions", ForgeRegistries.POTIONS);
            register("biomes", ForgeRegistries.BIOMES);
            register("soundevents", ForgeRegistries.SOUND_EVENTS);
            register("potiontypes", ForgeRegistries.POTION_TYPES);
            register("enchantments", ForgeRegistries.ENCHANTMENTS);
            register("villagerprofessions", ForgeRegistries.VILLAGER_PROFESSIONS);
            register("entities", ForgeRegistries.ENTITIES);
            register("recipes", ForgeRegistries.RECIPES);
            CraftingHelper.loadRecipes(); // the JSON recipes, as Forge loads them before init
            if (client != null) client.loadClientResources();
            lifecycle(new FMLInitializationEvent());
            lifecycle(new FMLPostInitializationEvent());
            Loader.instance().setActiveModContainer(null);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException("Loading the mod failed", e);
        }
    }

    private static <T extends net.minecraftforge.registries.IForgeRegistryEntry<T>> void register(String name, IForgeRegistry<T> registry) {
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<T>(new ResourceLocation("minecraft", name), registry));
    }

    /** Calls the mod's @Mod.EventHandler methods that take this lifecycle event. */
    private static void lifecycle(Object event) {
        for (Method m : modClass.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(Mod.EventHandler.class) || m.getParameterTypes().length != 1) continue;
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.setAccessible(true);
                m.invoke(Modifier.isStatic(m.getModifiers()) ? null : mod, event);
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException) t;
                if (t instanceof Error) throw (Error) t;
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void set(Field f, Object value) throws IllegalAccessException {
        f.setAccessible(true);
        f.set(null, value);
    }

    private static List<Class<?>> load(List<String> names) throws ClassNotFoundException {
        List<Class<?>> out = new ArrayList<Class<?>>();
        for (String n : names) out.add(Class.forName(n, false, Launcher.class.getClassLoader()));
        return out;
    }

    /** Class path folders and jars that may hold mods: not the libraries in the Maven repository or the JDK. */
    private static List<File> classPath() throws Exception {
        LinkedHashSet<File> out = new LinkedHashSet<File>();
        URI own = Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI();
        out.add(new File(own));
        for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (p.isEmpty() || p.contains(File.separator + ".m2" + File.separator)) continue;
            out.add(new File(p).getAbsoluteFile());
        }
        return new ArrayList<File>(out);
    }

    /** Names of the classes in a folder or jar whose bytes mention the given annotation descriptor. */
    private static List<String> scan(File entry, String descriptor) throws IOException {
        byte[] needle = descriptor.getBytes(StandardCharsets.UTF_8);
        List<String> out = new ArrayList<String>();
        if (entry.isDirectory()) {
            Path root = entry.toPath();
            List<Path> files = new ArrayList<Path>();
            try (java.util.stream.Stream<Path> s = Files.walk(root)) {
                s.filter(p -> p.toString().endsWith(".class")).forEach(files::add);
            }
            Collections.sort(files);
            for (Path p : files) {
                if (contains(Files.readAllBytes(p), needle)) out.add(className(root.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        } else if (entry.isFile() && entry.getName().endsWith(".jar")) {
            try (ZipFile zip = new ZipFile(entry)) {
                for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
                    ZipEntry ze = en.nextElement();
                    if (!ze.getName().endsWith(".class")) continue;
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = zip.getInputStream(ze)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                    }
                    if (contains(bytes.toByteArray(), needle)) out.add(className(ze.getName()));
                }
            }
        }
        return out;
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
