/*
 * Runs a one-shot suite of server-side assertions against the Lightfall dimension and the mod's
 * content, logging each result as PASS or FAIL and keeping running totals. start calls run, which
 * checks registration, packaged assets, lang keys, generated terrain and structures, spawner and
 * chest contents, loot tables, crafting, the thrown totem, portal travel, medusae and land
 * medusae, then hands off to the TestHarness110, TestHarness111, TestHarness120, TestHarness121
 * and TestHarness130 suites. Checks that need ticking chunks are stored in pendingFinish and run
 * by Ticker once 100 server ticks have passed, after which the summary is logged. Static counters
 * (pass, fail, deaths, valkSpawners and the drop tallies) are shared across all of these steps and
 * the listeners.
 */
package weldelor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import weldelor.world.LightfallProvider;
import weldelor.world.LightfallSea;
import weldelor.world.LightfallStructures;
import weldelor.world.PortalData;
import weldelor.world.PortalLogic;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.EnumPacketDirection;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Server-side self tests.
 * Verifies dimension registration, lang coverage, world generation (biome + structures),
 * structure block integrity (spawners/loot), portal build + two-way navigation, the Totem
 * projectile behaviour, medusae AI, land medusae, and the spawn/loot-table rolls.
 */
public class TestHarness {

    /**
     * Running totals for every check, plus one fail for each caught exception; nothing here resets
     * them, so the summary covers everything since class load.
     */
    static int pass = 0, fail = 0;

    /**
     * Records one assertion: bumps exactly one of the two counters and logs the message, so
     * callers build messages that also carry the observed values for diagnosis.
     */
    static void check(boolean ok, String msg) {
        if (ok) pass++; else fail++;
        WeldeLor.LOG.info("[LT][TEST] {} {}", ok ? "PASS" : "FAIL", msg);
    }

    // ---- death tracking (source name observed via event) ----
    static final List<String> deaths = new ArrayList<>();

    /**
     * Entry point: runs the synchronous checks, then either defers the tick-dependent ones or logs
     * the summary at once. An exception anywhere in run aborts the remaining synchronous checks
     * but is counted as a single failure.
     */
    public static void start() {
        try {
            run();
        } catch (Throwable t) {
            fail++;
            // Clearing the deferred work on failure makes the else branch log the summary now,
            // instead of running deferred checks against a half-built setup.
            pendingFinish = null;
            WeldeLor.LOG.error("[LT][TEST] FAIL exception", t);
        }
        if (pendingFinish != null) {
            // Defer natural-spawn checks until chunks around the player tick (~100 ticks).
            WeldeLor.LOG.info("[LT][TEST] deferring natural-spawn checks by 100 ticks");
            // Ticker reads pendingFinish on every server tick and unregisters itself after running
            // it once.
            MinecraftForge.EVENT_BUS.register(new Ticker());
        } else {
            WeldeLor.LOG.info("[LT][TEST] SUMMARY pass={} fail={}", pass, fail);
        }
    }

    /**
     * Collects every living death seen on the event bus as "SimpleClassName:damageType" text, for
     * example "EntityZombie:lucifer", which the zombie check searches for.
     */
    public static class DeathListener {
        @SubscribeEvent
        public void onDeath(LivingDeathEvent e) {
            // Entries are only ever added, so the list also holds deaths caused by other tests;
            // the checks use contains rather than exact contents.
            deaths.add(e.getEntityLiving().getClass().getSimpleName() + ":" + e.getSource().func_76355_l());
        }
    }

    /**
     * Gives fake and test players a network handler whose outgoing-packet method does nothing; the
     * instances built at 346 and 415 are not kept, so any effect comes from the
     * NetHandlerPlayServer constructor wiring itself to the player.
     */
    static class NullNetHandler extends NetHandlerPlayServer {
        NullNetHandler(MinecraftServer s, EntityPlayerMP p) {
            // A fresh serverbound NetworkManager with no open channel backs the handler.
            super(s, new NetworkManager(EnumPacketDirection.SERVERBOUND), p);
        }
        /**
         * Empty override: packets handed to this handler are dropped.
         */
        @Override
        public void func_147359_a(Packet<?> pkt) {}
    }

    /**
     * Exists only because InventoryCrafting needs a Container; it is never opened by a player, so
     * the single required method just returns false.
     */
    static class DummyContainer extends Container {
        @Override
        public boolean func_75145_c(EntityPlayer player) { return false; }
    }

    /**
     * Performs every immediate check in order; later sections depend on earlier ones, such as the
     * portal checks using the gate built by the villager smite and the medusa tests using the
     * traveller player.
     */
    static void run() throws Exception {
        MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
        // Registered before any test kills something, so DeathListener sees the zombie's death at
        // 358.
        MinecraftForge.EVENT_BUS.register(new DeathListener());

        // Dimension 0 is the overworld; the gate check at 408 also expects g.dim == 0.
        WorldServer overworld = server.func_71218_a(0);
        int dim = WeldeLor.dimId;

        // ----- dimension registration -----
        check(WeldeLor.dimRegistered && DimensionManager.isDimensionRegistered(dim),
                "dimension " + dim + " registered, type=" + DimensionManager.getProviderType(dim));
        // The Lightfall world; every later section reads or generates terrain through this
        // instance.
        WorldServer ws = server.func_71218_a(dim);
        check(ws != null && ws.field_73011_w instanceof LightfallProvider,
                "Lightfall world loads: " + (ws == null ? null : ws.field_73011_w.getClass().getName()));
        check(ws.func_180494_b(new BlockPos(0, 80, 0)) == ModContent.BIOME,
                "biome is lightfall: " + ws.func_180494_b(new BlockPos(0, 80, 0)).getRegistryName());
        check(ModContent.BIOME.getWaterColorMultiplier() == 0xa040ff && ModContent.BIOME
                .getWaterColorMultiplier() == 0xa040ff, "Lightfall biome water colour #"
                + Integer.toHexString(ModContent.BIOME.getWaterColorMultiplier()));
        java.util.Set<String> biomes = new java.util.TreeSet<>();
        // Samples a 17 by 17 grid of columns at y=40, from -256 to 256 in steps of 32, so sea and
        // island columns are both likely to be hit.
        for (int x = -256; x <= 256; x += 32)
            for (int z = -256; z <= 256; z += 32)
                biomes.add(String.valueOf(ws.func_180494_b(new BlockPos(x, 40, z)).getRegistryName()));
        // The TreeSet holds distinct biome names, so any second biome anywhere in the 289 samples
        // makes the size exceed 1.
        check(biomes.size() == 1 && biomes.contains("weldelor:lightfall"),
                "every sampled Lightfall column (sea + islands) uses our biome: " + biomes);
        // ----- assets packaged -----
        java.io.File jar = net.minecraftforge.fml.common.Loader.instance().getIndexedModList()
                .get("weldelor").getSource();
        // When the mod runs from a directory instead of a jar, the packaging checks are replaced
        // by one failure.
        if (jar.isFile()) {
            try (java.util.zip.ZipFile zf = new java.util.zip.ZipFile(jar)) {
                check(zf.getEntry("assets/weldelor/lang/en_us.lang") != null,
                        "jar " + jar.getName() + " has assets/weldelor/lang/en_us.lang");
                java.util.zip.ZipEntry mcmeta = zf.getEntry("pack.mcmeta");
                // The "\A" delimiter makes the Scanner return the whole stream as one token; a
                // missing pack.mcmeta yields an empty string, which then fails the next check.
                String json = mcmeta == null ? "" : new java.util.Scanner(zf.getInputStream(mcmeta), "UTF-8")
                        .useDelimiter("\\A").next();
                // Spaces are stripped first, so both "pack_format":3 and "pack_format": 3 match.
                check(json.replace(" ", "").contains("\"pack_format\":3"),
                        "jar has pack.mcmeta with pack_format 3 (else Forge wraps it in LegacyV2Adapter, which asks for en_US.lang)");
                check(zf.getEntry("assets/weldelor/textures/blocks/lightfall_water_still.png") != null
                        && zf.getEntry("assets/weldelor/textures/misc/lightfall_underwater.png") != null,
                        "jar has the violet water textures");
            }
        } else check(false, "mod source is not a jar: " + jar);
        // every registered weldelor item/block loads its display name from the lang file
        java.util.List<String> missingLang = new java.util.ArrayList<>();
        // Only entries in the weldelor namespace are checked; the key is the translation key plus
        // ".name", and each missing key is collected so one check reports them all.
        for (net.minecraft.item.Item it : net.minecraftforge.fml.common.registry.ForgeRegistries.ITEMS)
            if ("weldelor".equals(it.getRegistryName().func_110624_b())) {
                String key = it.func_77667_c(new net.minecraft.item.ItemStack(it)) + ".name";
                if (!I18n.func_94522_b(key)) missingLang.add(key);
            }
        for (net.minecraft.block.Block b : net.minecraftforge.fml.common.registry.ForgeRegistries.BLOCKS)
            if ("weldelor".equals(b.getRegistryName().func_110624_b())) {
                String key = b.func_149739_a() + ".name";
                if (!I18n.func_94522_b(key)) missingLang.add(key);
            }
        // every registered weldelor entity has a lang name too (mobs live in the entity registry, not Items)
        for (net.minecraftforge.fml.common.registry.EntityEntry ee : net.minecraftforge.fml.common.registry.ForgeRegistries.ENTITIES)
            if ("weldelor".equals(ee.getRegistryName().func_110624_b())) {
                // Entity keys are built from the registered entity name as "entity.<name>.name",
                // the same shape looked up for the land medusa at 704.
                String key = "entity." + ee.getName() + ".name";
                if (!I18n.func_94522_b(key)) missingLang.add(key);
            }
        // The creative tab key is checked separately because it belongs to no registry entry.
        if (!I18n.func_94522_b("itemGroup.weldelor")) missingLang.add("itemGroup.weldelor");
        check(missingLang.isEmpty(), "every registered weldelor item/block/entity + creative tab has a lang key; missing=" + missingLang);
        check("Totem of Lucifer".equals(I18n.func_74838_a("item.weldelor.totem_of_lucifer.name"))
                && "Bottle of Theriac".equals(I18n.func_74838_a("item.weldelor.theriac.name"))
                && "Priapus Totem".equals(I18n.func_74838_a("item.weldelor.priapus_totem.name")),
                "core item names translate to title case");
        // Passes when it is not raining, or when it is but rain strength reads exactly zero.
        check(!ws.func_72896_J() || ws.func_72867_j(1f) == 0f,
                "no rain strength in Lightfall: " + ws.func_72867_j(1f));

        // ----- generation pass (radius configurable, default 20) -----
        int radius = Integer.getInteger("lt.radius", 20);
        long t0 = System.currentTimeMillis();
        int chunks = 0;
        // Each chunk in the square is requested so generation and population run before the
        // structure counters are read.
        for (int cx = -radius; cx <= radius; cx++)
            for (int cz = -radius; cz <= radius; cz++) {
                ws.func_72863_F().func_186025_d(cx, cz);
                chunks++;
            }
        long dt = System.currentTimeMillis() - t0;
        WeldeLor.LOG.info("[LT][TEST] generated {} chunks in {} ms ({} ms/chunk)",
                chunks, dt, String.format("%.2f", (double) dt / chunks));
        // The structure and sea counters are static totals filled in during generation, so they
        // are read only after the whole square has been produced.
        check(LightfallStructures.outOfWindowWrites == 0,
                "no structure block writes outside the populate window: " + LightfallStructures.outOfWindowWrites);
        WeldeLor.LOG.info("[LT][TEST] structure counts: {}", LightfallStructures.COUNTS);
        check(LightfallStructures.COUNTS.getOrDefault("fallen_spire", 0) > 0, "fallen spires generated");
        check(LightfallStructures.COUNTS.getOrDefault("sunken_shrine", 0) > 0, "sunken shrines generated");
        check(LightfallStructures.COUNTS.getOrDefault("light_shrine", 0) > 0, "light shrines generated");
        check(LightfallStructures.COUNTS.getOrDefault("morningstar_citadel", 0) > 0, "morningstar citadels generated");

        // ----- the sea world: every weird feature generated, writes stayed in the populate window -----
        WeldeLor.LOG.info("[LT][TEST] sea feature counts: {}", LightfallSea.COUNTS);
        check(LightfallSea.outOfWindowWrites == 0,
                "no sea block writes outside the populate window: " + LightfallSea.outOfWindowWrites);
        // Each sea feature name must appear with a positive count in LightfallSea.COUNTS; one
        // check is logged per feature.
        for (String key : new String[]{"drowned_choir", "giant_winged_skeleton",
                "fallen_angel_statue", "floating_halo", "whirlpool_spiral", "bone_reef",
                "upside_down_tree"})
            check(LightfallSea.COUNTS.getOrDefault(key, 0) > 0,
                    "sea feature generated: " + key + " x" + LightfallSea.COUNTS.getOrDefault(key, 0));

        // ----- scan loaded chunks: spawners (mob ids), chests, lit weirdness -----
        Map<String, Integer> mobs = new java.util.TreeMap<>();
        Map<String, Integer> chests = new java.util.TreeMap<>();
        int unknownMob = 0, pigOrEmpty = 0;
        int grassCount = 0, crystalCount = 0, featherCount = 0, waterCount = 0, leafCount = 0;
        // Walks every tile entity in the generated square and tallies spawners by mob id and
        // chests by loot table name.
        for (int cx = -radius; cx <= radius; cx++)
            for (int cz = -radius; cz <= radius; cz++) {
                Chunk c = ws.func_72964_e(cx, cz);
                for (TileEntity te : c.func_177434_r().values()) {
                    if (te instanceof TileEntityMobSpawner) {
                        // The spawner's state is written to a fresh NBT compound so the mob id can
                        // be read from its SpawnData tag.
                        NBTTagCompound t = te.func_189515_b(new NBTTagCompound());
                        String id = t.func_74775_l("SpawnData").func_74779_i("id");
                        mobs.merge(id, 1, Integer::sum);
                        // Valkyrie spawner positions are stored in the static list for
                        // valkyrieSpawnerTest; the list is appended to, not cleared.
                        if (id.equals(AetherCompat.VALKYRIE.toString())) valkSpawners.add(te.func_174877_v());
                        // An empty id is not looked up in the registry; it is counted only by
                        // pigOrEmpty on the next line.
                        if (!id.isEmpty() && !ForgeRegistries.ENTITIES.containsKey(new net.minecraft.util.ResourceLocation(id)))
                            unknownMob++;
                        // Empty and pig ids are both treated as a spawner whose mob was never set.
                        if (id.isEmpty() || id.equals("minecraft:pig")) pigOrEmpty++;
                    } else if (te instanceof TileEntityChest) {
                        NBTTagCompound t = te.func_189515_b(new NBTTagCompound());
                        chests.merge(t.func_74779_i("LootTable"), 1, Integer::sum);
                    }
                }
            }
        WeldeLor.LOG.info("[LT][TEST] spawners by mob: {}", mobs);
        WeldeLor.LOG.info("[LT][TEST] chests by loot table: {}", chests);
        // sea flora + crystal blocks below y=60: assert presence, not exact counts
        Map<String, Integer> weird = new java.util.TreeMap<>();
        // Scans only the inner chunks, one chunk in from each edge, and every column from y=1 to
        // 59, tallying the listed flora and crystal blocks by registry path.
        for (int cx = -radius + 1; cx < radius; cx++)
            for (int cz = -radius + 1; cz < radius; cz++) {
                Chunk c = ws.func_72964_e(cx, cz);
                for (int x = 0; x < 16; x++)
                    for (int z = 0; z < 16; z++)
                        for (int y = 1; y < 60; y++) {
                            net.minecraft.block.Block b = c.func_186032_a(x, y, z).func_177230_c();
                            if (b == ModContent.TENDRIL || b == ModContent.TENDRIL_BULB
                                    || b == ModContent.DUSK_CORAL || b == ModContent.STARFISH
                                    || b == ModContent.WATCHER || b == ModContent.HALO_BRASS
                                    || b == net.minecraft.init.Blocks.field_189880_di
                                    || b == ModContent.GLOW_CRYSTAL)
                                weird.merge(b.getRegistryName().func_110623_a(), 1, Integer::sum);
                        }
            }
        WeldeLor.LOG.info("[LT][TEST] sea block tally (y<60): {}", weird);
        // Thresholds are lower bounds on presence, not expected totals, so they hold across seeds
        // with plenty of sea.
        check(weird.getOrDefault("tendril_bulb", 0) > 100
                && weird.getOrDefault("watcher_eye", 0) > 10
                && weird.getOrDefault("starfish", 0) > 100,
                "weird sea flora present");
        check(unknownMob == 0, "every spawner mob id resolves in the entity registry (" + unknownMob + " unresolved)");
        // Aether compat must be active exactly when the aether_legacy mod is loaded, in both
        // directions.
        check(AetherCompat.active() == Loader.isModLoaded("aether_legacy"),
                "Aether compat active=" + AetherCompat.active() + " (aether loaded=" + Loader.isModLoaded("aether_legacy") + ")");
        // With the Aether present, at least one Valkyrie spawner must have been found and most
        // must be able to spawn; without it no spawner may name the Valkyrie.
        if (AetherCompat.active()) {
            check(!valkSpawners.isEmpty(), "Valkyrie spawners placed in Fallen Spires / Citadels: " + valkSpawners.size());
            valkyrieSpawnerTest(ws);
        } else
            check(!mobs.containsKey("aether_legacy:valkyrie"), "no Valkyrie spawners without the Aether");
        // every spawner mob id must come from the intended set
        java.util.Set<String> allowedMobs = new java.util.HashSet<>(java.util.Arrays.asList(
                "aether_legacy:valkyrie",
                "minecraft:guardian", "minecraft:skeleton", "minecraft:stray", "minecraft:vex",
                "minecraft:witch", "minecraft:zombie", "minecraft:enderman", "minecraft:blaze",
                "weldelor:enchantress"));
        // Fails when no spawner was found, when any spawner was empty or a pig, or when any id
        // lies outside the allowed set.
        check(!mobs.isEmpty() && pigOrEmpty == 0 && allowedMobs.containsAll(mobs.keySet()),
                "all spawners have intended mob ids: " + mobs.keySet());

        // ----- ASCII map export of the global layout -----
        int half = radius * 16;
        // Writes lightfall_map.txt in the server's working directory; the first line gives the
        // minimum and maximum block coordinate of each axis.
        try (java.io.PrintWriter pw = new java.io.PrintWriter("lightfall_map.txt")) {
            pw.println((-half) + " " + (half + 15));
            // Rows run over z and columns over x across the whole generated square: with radius 20
            // that is -320 to 335, 656 cells per row and two characters per cell.
            for (int z = -half; z <= half + 15; z++) {
                StringBuilder row = new StringBuilder();
                for (int x = -half; x <= half + 15; x++) {
                    int y = 200;
                    IBlockState st = null;
                    // Scans down from y=200 to the first block whose material is not air; if the
                    // whole column is air, st ends up as the air block at y=1 and y ends at 0.
                    while (y > 0) {
                        st = ws.func_180495_p(new BlockPos(x, y, z));
                        if (st.func_185904_a() != net.minecraft.block.material.Material.field_151579_a) break;
                        y--;
                    }
                    // '?' marks any top block that is not in the list below; the grass, crystal,
                    // feather, water and leaf branches also count towards the surface tally.
                    char ch = '?';
                    if (st.func_177230_c() == ModContent.STAR_GRASS) { ch = 'g'; grassCount++; }
                    else if (st.func_177230_c() == ModContent.DUSKSTONE) ch = 's';
                    else if (st.func_177230_c() == ModContent.DUSKSTONE_BRICKS) ch = 'b';
                    else if (st.func_177230_c() == ModContent.GLOW_CRYSTAL) { ch = 'c'; crystalCount++; }
                    else if (st.func_177230_c() == ModContent.FALLEN_FEATHER) { ch = 'f'; featherCount++; }
                    else if (st.func_177230_c() == net.minecraft.init.Blocks.field_150355_j) { ch = 'w'; waterCount++; }
                    else if (st.func_177230_c() == net.minecraft.init.Blocks.field_150362_t) { ch = 'l'; leafCount++; }
                    else if (st.func_177230_c() == net.minecraft.init.Blocks.field_150364_r) ch = 'o';
                    else if (st.func_177230_c() == net.minecraft.init.Blocks.field_185767_cT
                            || st.func_177230_c() == net.minecraft.init.Blocks.field_185768_cU) ch = 'p';
                    else if (st.func_177230_c() == net.minecraft.init.Blocks.field_150486_ae) ch = 'C';
                    else if (st.func_177230_c() == net.minecraft.init.Blocks.field_150474_ac) ch = 'S';
                    // second char per cell encodes the ground height in steps of 3 blocks
                    row.append(ch).append((char) ('0' + Math.max(0, Math.min(74, y / 3))));
                }
                pw.println(row);
            }
        }
        WeldeLor.LOG.info("[LT][TEST] surface tally: grass={} crystal={} feather={} water={} leaves={}",
                grassCount, crystalCount, featherCount, waterCount, leafCount);
        // Both counts come from the top block of each mapped column, so this confirms dry land and
        // open sea are both widespread.
        check(grassCount > 1000 && waterCount > 1000, "islands and sea both present");

        // ----- every loot table rolls items -----
        for (net.minecraft.util.ResourceLocation lt : new net.minecraft.util.ResourceLocation[]{
                WeldeLor.LOOT_LIGHT_SHRINE, WeldeLor.LOOT_SPIRE, WeldeLor.LOOT_CRYPT,
                WeldeLor.LOOT_CITADEL, WeldeLor.LOOT_CHOIR}) {
            // Each mod loot table is fetched from the world's loot table manager and rolled once.
            net.minecraft.world.storage.loot.LootTable table = ws.func_184146_ak().func_186521_a(lt);
            // A fixed seed of 42 makes each roll repeat from run to run for unchanged table
            // contents.
            List<net.minecraft.item.ItemStack> out = table.func_186462_a(new Random(42),
                    new net.minecraft.world.storage.loot.LootContext.Builder(ws).func_186471_a());
            StringBuilder sb = new StringBuilder();
            for (net.minecraft.item.ItemStack s : out)
                sb.append(s.func_190916_E()).append("x").append(s.func_77973_b().getRegistryName())
                        .append(s.func_77948_v() || s.func_77973_b() == net.minecraft.init.Items.field_151134_bR ? "(ench)" : "")
                        .append(" ");
            // The table must not be the shared LootTable constant it is compared against, and the
            // roll must produce at least one stack.
            check(table != LootTable.field_186464_a && !out.isEmpty(),
                    "loot table " + lt + " rolls: " + sb);
        }

        // ----- crafting recipe served by the server -----
        for (String recipeId : new String[]{"totem_of_lucifer", "totem_of_lucifer_shards"}) {
            // Both recipe ids must resolve and produce the Totem of Lucifer item.
            net.minecraft.item.crafting.IRecipe r = CraftingManager.func_193373_a(
                    new net.minecraft.util.ResourceLocation("weldelor", recipeId));
            check(r != null && r.func_77571_b().func_77973_b() == ModContent.TOTEM,
                    "recipe " + recipeId + " registered -> " + (r == null ? null : r.func_77571_b()));
        }
        // simulate the actual crafting grid:
        // 3x3: GBlk at 0,2,6,8; obsidian 3,5,7; eye at 1, nether star at 4
        InventoryCrafting grid = new InventoryCrafting(new DummyContainer(), 3, 3);
        net.minecraft.item.ItemStack gb = new net.minecraft.item.ItemStack(net.minecraft.init.Blocks.field_150340_R);
        net.minecraft.item.ItemStack ob = new net.minecraft.item.ItemStack(net.minecraft.init.Blocks.field_150343_Z);
        net.minecraft.item.ItemStack evb = new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151061_bv);
        net.minecraft.item.ItemStack star = new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151156_bN);
        // Slot order is row by row: gold block corners at 0, 2, 6 and 8, the eye at 1, the star in
        // the centre at 4, obsidian at 3, 5 and 7.
        net.minecraft.item.ItemStack[] shape = {gb, evb, gb, ob, star, ob, gb, ob, gb};
        for (int i = 0; i < 9; i++) grid.func_70299_a(i, shape[i].func_77946_l());
        // Matched against the overworld, so the grid must resolve to the totem through the
        // server's normal recipe lookup.
        net.minecraft.item.ItemStack out = net.minecraft.item.crafting.CraftingManager.func_82787_a(grid, overworld);
        check(out.func_77973_b() == ModContent.TOTEM, "crafting grid (gold blocks/eye/obsidian/nether star) -> " + out);

        // nameUUIDFromBytes gives the same UUID for "lt_thrower" on every run, so the factory
        // hands back the same fake player each time.
        EntityPlayerMP fake = FakePlayerFactory.get(overworld,
                new com.mojang.authlib.GameProfile(java.util.UUID.nameUUIDFromBytes("lt_thrower".getBytes()), "lt_thrower"));
        new NullNetHandler(server, fake);
        BlockPos spawn = overworld.func_175694_M();
        // The spawn point is moved to the surface height so entities placed relative to it stand
        // on the ground.
        spawn = overworld.func_175645_m(spawn); // actual surface feet-Y
        fake.func_70107_b(spawn.func_177958_n() + 0.5, spawn.func_177956_o(), spawn.func_177952_p() + 0.5);

        // ----- projectile behaviour: spawn beside zombie, hit, expect death + bolt fx -----
        EntityZombie zombie = new EntityZombie(overworld);
        // The zombie stands 6 blocks along x from the thrower, at the same feet height.
        zombie.func_70107_b(spawn.func_177958_n() + 6.5, spawn.func_177956_o(), spawn.func_177952_p() + 0.5);
        overworld.func_72838_d(zombie);
        int boltsBefore = count(overworld, EntityPurpleBolt.class);
        // Size of the world's weather effect list before the strike; if a vanilla lightning bolt
        // were added there, the count would differ afterwards.
        int lightningBefore = overworld.field_73007_j.size(); // vanilla weather lightning only

        // hit calls the totem's impact directly, so the outcome is decided at once, without
        // projectile flight or extra ticks.
        hit(fake, zombie);

        check(zombie.field_70128_L || zombie.func_110143_aJ() <= 0f, "purple bolt kills a zombie (health " + zombie.func_110143_aJ() + ")");
        check(deaths.contains("EntityZombie:lucifer"), "zombie death source is 'lucifer': " + deaths);
        check(count(overworld, EntityPurpleBolt.class) > boltsBefore, "EntityPurpleBolt spawned");
        // Needs both an unchanged weather effect list and proof that EntityPurpleBolt is not a
        // subclass of EntityLightningBolt.
        check(overworld.field_73007_j.size() == lightningBefore
                && !EntityLightningBolt.class.isAssignableFrom(EntityPurpleBolt.class),
                "no vanilla EntityLightningBolt involved");
        // no fire anywhere near the strike
        BlockPos bp = new BlockPos(zombie);
        boolean fireFound = false;
        // Scans the 5 by 5 by 5 cube centred on the zombie's block, 125 positions, for the block
        // the code compares against.
        for (BlockPos p : BlockPos.func_177980_a(bp.func_177982_a(-2, -2, -2), bp.func_177982_a(2, 2, 2)))
            if (overworld.func_180495_p(p).func_177230_c() == net.minecraft.init.Blocks.field_150480_ab) fireFound = true;
        check(!fireFound, "no fire placed around the strike");

        // ----- no friendly fire: tamed wolf -----
        EntityWolf wolf = new EntityWolf(overworld);
        wolf.func_70107_b(spawn.func_177958_n() + 0.5, spawn.func_177956_o(), spawn.func_177952_p() + 6.5);
        overworld.func_72838_d(wolf);
        // Taming the wolf to the thrower is what makes this a friendly fire case; the check needs
        // exactly unchanged health, not just survival.
        wolf.func_193101_c(fake);
        float wolfHp = wolf.func_110143_aJ();
        hit(fake, wolf);
        check(!wolf.field_70128_L && wolf.func_110143_aJ() == wolfHp, "tamed wolf unharmed (no friendly fire)");
        // the thrower cannot hit itself
        float hp = fake.func_110143_aJ();
        // The thrower is also the target here; its health must stay exactly equal.
        hit(fake, fake);
        check(!fake.field_70128_L && fake.func_110143_aJ() == hp, "thrower/player unharmed");

        // ----- boss: heavy damage, survives -----
        EntityWither wither = new EntityWither(overworld);
        // The wither is placed 8 blocks along negative x and 4 blocks up; its health must drop yet
        // stay above zero.
        wither.func_70107_b(spawn.func_177958_n() - 8.5, spawn.func_177956_o() + 4, spawn.func_177952_p() + 0.5);
        overworld.func_72838_d(wither);
        float witherHp = wither.func_110143_aJ();
        hit(fake, wither);
        check(!wither.field_70128_L && wither.func_110143_aJ() < witherHp && wither.func_110143_aJ() > 0f,
                "boss (wither) takes heavy damage but survives: " + witherHp + " -> " + wither.func_110143_aJ());
        wither.func_70106_y();

        // ----- villager smite auto-builds the gate nearby -----
        int gatesBefore = PortalData.get().gates.size();
        // The villager sits 20 blocks diagonally from spawn, at the surface height of that column,
        // so the gate has to be built around it.
        EntityVillager villager = new EntityVillager(overworld);
        // vspawn is kept unadjusted and used as the reference point for the gate distance in the
        // message.
        BlockPos vspawn = new BlockPos(spawn.func_177958_n() + 20, spawn.func_177956_o(), spawn.func_177952_p() + 20);
        villager.func_70107_b(vspawn.func_177958_n() + 0.5, overworld.func_175645_m(vspawn).func_177956_o(),
                vspawn.func_177952_p() + 0.5);
        overworld.func_72838_d(villager);
        hit(fake, villager);
        check(villager.field_70128_L || villager.func_110143_aJ() <= 0f, "villager smitten");
        PortalData pd = PortalData.get();
        check(pd.gates.size() == gatesBefore + 1, "gate registered (" + pd.gates.size() + ")");
        // The newest gate is taken as the one this smite built; the preceding check confirms
        // exactly one was added.
        PortalData.Gate g = pd.gates.get(pd.gates.size() - 1);
        // The gate must be in dimension 0 and still pass the intact-frame test at its stored base
        // and axis.
        check(g.dim == 0 && PortalLogic.gateIntact(overworld, g.base, g.axis),
                "gate built in overworld near villager: " + g + " dist=" + Math.sqrt(g.base.func_177951_i(vspawn)));

        // ----- portal navigation: enter → Lightfall arrival point → linked return → overworld -----
        EntityPlayerMP bub = new EntityPlayerMP(server, overworld,
                new com.mojang.authlib.GameProfile(java.util.UUID.nameUUIDFromBytes("lt_traveller".getBytes()), "lt_traveller"),
                new net.minecraft.server.management.PlayerInteractionManager(overworld));
        new NullNetHandler(server, bub);
        // Offsets 1, 1, 0 from the gate base pick a cell inside the frame, where the traveller
        // stands to enter.
        BlockPos inner = PortalLogic.at(g.base, g.axis, 1, 1, 0);
        bub.func_70107_b(inner.func_177958_n() + 0.5, inner.func_177956_o(), inner.func_177952_p() + 0.5);
        overworld.func_72838_d(bub);
        // The traveller is added to the world and then to the world's player tracking, so it
        // exists like a joined player before teleporting.
        overworld.func_184164_w().func_72683_a(bub);

        // enterPortal must report success, and both the stored dimension id and the world
        // reference must now be the Lightfall.
        check(PortalLogic.enterPortal(bub, inner) && bub.field_71093_bK == dim && bub.field_70170_p == ws,
                "traveller teleported to the Lightfall (dim now " + bub.field_71093_bK + ") at " + bub.func_180425_c());
        BlockPos landing = bub.func_180425_c();
        net.minecraft.block.state.IBlockState below = ws.func_180495_p(landing.func_177977_b());
        // Arrival is safe when the block below is solid material and both the feet and head blocks
        // are air.
        check(below.func_185904_a().func_76220_a() && ws.func_175623_d(landing) && ws.func_175623_d(landing.func_177984_a()),
                "arrival is safe: below=" + below.func_177230_c().getRegistryName() + " feet/head air");

        // The return gate is found by the linked base stored on the outgoing gate; the links must
        // point back at each other.
        PortalData.Gate back = pd.findExact(dim, g.lbase);
        check(g.linked && g.ldim == dim && back != null && back.linked && back.ldim == 0
                        && back.lbase.equals(g.base) && PortalLogic.gateIntact(ws, back.base, back.axis),
                "linked return gate in Lightfall: " + back);

        // step out then back through the return gate: must land at the original gate, no duplicate
        bub.field_71088_bW = 0; // reset portal cooldown
        // Cooldown cleared so the immediate re-entry is not blocked; the return uses cell 2, 2, 0
        // inside the return gate.
        BlockPos backInner = PortalLogic.at(back.base, back.axis, 2, 2, 0);
        boolean ok2 = PortalLogic.enterPortal(bub, backInner);
        double dxz = Math.sqrt(bub.func_180425_c().func_177951_i(g.base));
        // dxz is the straight-line distance from the original gate's base, so landing must be
        // under 6 blocks from it.
        check(ok2 && bub.field_71093_bK == 0 && dxz < 6, "return trip lands at the original gate (dim "
                + bub.field_71093_bK + ", dist " + String.format("%.1f", dxz) + ")");
        // Exactly two gates, the outgoing and the return one, may exist beyond the starting count;
        // a third would mean the return trip built a new gate.
        check(pd.gates.size() == gatesBefore + 2, "no duplicate gates created on return (" + pd.gates.size() + ")");
        BlockPos landing2 = bub.func_180425_c();
        check(overworld.func_180495_p(landing2.func_177977_b()).func_185904_a().func_76220_a()
                && overworld.func_175623_d(landing2), "overworld arrival safe");

        // second entry uses the linked (exact) gate, not a new one
        bub.field_71088_bW = 0;
        PortalLogic.enterPortal(bub, inner);
        // The squared distance limit of 36 means landing within 6 blocks of the return gate base,
        // with no new gate added.
        check(bub.field_71093_bK == dim && pd.gates.size() == gatesBefore + 2
                && bub.func_180425_c().func_177951_i(back.base) < 36, "second trip re-uses linked gate");

        // ====== Medusa mob: spawn, swim patrol, sting, Priapus Totem ======
        medusaTests(server, ws, bub, fake);
        // ====== land medusae, Bottle of Theriac, PURPLE potion ======
        landMedusaTests(ws, bub, fake);
        // Each further suite runs in its own try block, so one throwing counts as a single failure
        // and the later suites still run.
        try {
            TestHarness110.run(server, overworld, ws, bub, fake, radius);
        } catch (Throwable t) {
            fail++;
            WeldeLor.LOG.error("[LT][TEST] FAIL exception in 1.1.0 tests", t);
        }
        try {
            TestHarness111.run(server, ws, bub, fake, radius);
        } catch (Throwable t) {
            fail++;
            WeldeLor.LOG.error("[LT][TEST] FAIL exception in 1.1.1 tests", t);
        }
        try {
            TestHarness120.run(server, overworld, ws, bub);
        } catch (Throwable t) {
            fail++;
            WeldeLor.LOG.error("[LT][TEST] FAIL exception in 1.2.0 tests", t);
        }
        try {
            TestHarness121.run(server, overworld, ws, bub);
        } catch (Throwable t) {
            fail++;
            WeldeLor.LOG.error("[LT][TEST] FAIL exception in 1.2.1 tests", t);
        }
        try {
            TestHarness130.run(server, overworld, ws, bub, fake, radius);
        } catch (Throwable t) {
            fail++;
            WeldeLor.LOG.error("[LT][TEST] FAIL exception in 1.3.0 tests", t);
        }
        // the remaining checks need ticking chunks; run them from a one-shot tick
        final PortalData pd0 = pd;
        final PortalData.Gate g0 = g;
        final BlockPos inner0 = inner;
        final EntityPlayerMP bub0 = bub;
        // Medusa and squid counts are captured now, before any deferred spawning, so
        // finishGateTests can measure the increase.
        medusaBaseline = count(ws, EntityMedusa.class);
        squidBaseline = count(ws, net.minecraft.entity.passive.EntitySquid.class);
        // The lambda holds the worlds, gate data and traveller for the deferred pass; a non-null
        // pendingFinish is what makes start register Ticker.
        pendingFinish = () -> finishGateTests(server, overworld, ws, pd0, g0, inner0, bub0);
    }

    // ===== Valkyrie spawners =====
    static java.util.List<BlockPos> valkSpawners = new java.util.ArrayList<>();

    /**
     * Rolls vanilla-style spawn positions around each Valkyrie spawner; at least 70% of the
     * spawners must find a spot where a Valkyrie is allowed to spawn.
     */
    static void valkyrieSpawnerTest(WorldServer ws) {
        // ok counts spawners that produced at least one acceptable position within their 300
        // tries.
        int ok = 0;
        // A fixed seed makes the candidate positions the same from run to run.
        Random r = new Random(1L);
        for (BlockPos p : valkSpawners) {
            net.minecraft.tileentity.MobSpawnerBaseLogic logic =
                    ((TileEntityMobSpawner) ws.func_175625_s(p)).func_145881_a();
            boolean spawned = false;
            // A fresh Valkyrie is built for each try only to test a position; it is never added to
            // the world.
            for (int i = 0; i < 300 && !spawned; i++) {
                Entity e = EntityList.func_188429_b(AetherCompat.VALKYRIE, ws);
                // The difference of two uniform doubles gives an offset between -4 and 4 weighted
                // towards the spawner; adding 0.5 centres it on the block.
                double x = p.func_177958_n() + (r.nextDouble() - r.nextDouble()) * 4 + 0.5;
                // Vertical offset is -1, 0 or 1 around the spawner's y.
                double y = p.func_177956_o() + r.nextInt(3) - 1;
                double z = p.func_177952_p() + (r.nextDouble() - r.nextDouble()) * 4 + 0.5;
                e.func_70012_b(x, y, z, 0f, 0f);
                // Forge's spawner spawn rule decides whether this position, tied to this spawner's
                // logic, would accept the Valkyrie.
                if (net.minecraftforge.event.ForgeEventFactory.canEntitySpawnSpawner(
                        (net.minecraft.entity.EntityLiving) e, ws, (float) x, (float) y, (float) z, logic)) {
                    spawned = true;
                    ok++;
                }
            }
        }
        // Integer form of at least 70 percent: with 10 spawners, ok*10 >= 70 needs 7 successes.
        check(ok * 10 >= valkSpawners.size() * 7,
                "Valkyrie spawners can actually spawn (dark, 2-high room): " + ok + "/" + valkSpawners.size());
    }

    /** Natural Valkyrie spawning, local cap, neutrality, despawn rules and the Totem kill. */
    static void valkyrieLiveTests(WorldServer ws, EntityPlayerMP bub) {
        // ----- it naturally spawns, and not everywhere -----
        double prev = LTConfig.valkyrieSpawnChance;
        // Spawn chance is forced to 1.0 only for the 40 spawn passes below and put back right
        // after, so later code sees the configured value.
        LTConfig.valkyrieSpawnChance = 1.0;
        net.minecraft.world.WorldEntitySpawner spawner = new net.minecraft.world.WorldEntitySpawner();
        for (int i = 0; i < 40; i++)
            spawner.func_77192_a(ws, true, false, false);
        LTConfig.valkyrieSpawnChance = prev;

        java.util.List<Entity> vals = new java.util.ArrayList<>();
        int misplaced = 0;
        // Only Valkyries carrying the weldelor_natural tag count, so spawner-placed ones from
        // generation are ignored.
        for (Entity e : ws.field_72996_f)
            if (AetherCompat.isValkyrie(e) && e.func_184216_O().contains("weldelor_natural")) {
                vals.add(e);
                BlockPos feet = new BlockPos(e);
                net.minecraft.block.Block under = ws.func_180495_p(feet.func_177977_b()).func_177230_c();
                // A natural Valkyrie is misplaced when the block under its feet is not star grass,
                // duskstone or duskstone bricks, or when func_175678_i is false for its feet
                // position.
                if (!(under == ModContent.STAR_GRASS || under == ModContent.DUSKSTONE || under == ModContent.DUSKSTONE_BRICKS)
                        || !ws.func_175678_i(feet)) misplaced++;
            }
        check(!vals.isEmpty() && misplaced == 0, "Valkyries spawn naturally on Lightfall island tops: "
                + vals.size() + " (" + misplaced + " misplaced)");
        // locality cap: no cluster bigger than cap+1 within 64 blocks (naturals only)
        int maxNear = 0;
        for (Entity v : vals) {
            int n = 0;
            // The squared distance is compared with 64*64; n includes v itself, since its distance
            // to itself is zero.
            for (Entity o : vals) if (v.func_70068_e(o) < 64 * 64) n++;
            maxNear = Math.max(maxNear, n);
        }
        // Allows the cap plus one within any 64 block cluster.
        check(maxNear <= LTConfig.valkyrieLocalCap + 1, "natural Valkyries respect the local cap (max "
                + maxNear + " within 64 blocks, cap " + LTConfig.valkyrieLocalCap + ")");

        // ----- neutral until struck -----
        net.minecraft.entity.EntityLiving val = (net.minecraft.entity.EntityLiving)
                EntityList.func_188429_b(AetherCompat.VALKYRIE, ws);
        // The test Valkyrie is set 3 blocks from the traveller along x and initialised with the
        // local difficulty before being spawned.
        val.func_70012_b(bub.field_70165_t + 3, bub.field_70163_u, bub.field_70161_v, 0f, 0f);
        val.func_180482_a(ws.func_175649_E(new BlockPos(val)), null);
        ws.func_72838_d(val);
        bub.func_70606_j(20f);
        // Up to 300 updates with the traveller at full health; field_70173_aa is bumped by hand
        // alongside each update call.
        for (int i = 0; i < 300 && !val.field_70128_L; i++) {
            val.func_70071_h_();
            val.field_70173_aa++;
        }
        // Neutral means it is still alive, has no target and the traveller has lost no health.
        check(!val.field_70128_L && val.func_70638_az() == null && bub.func_110143_aJ() == 20f,
                "Valkyrie is neutral to an unprovoking player in the Lightfall (dead="
                        + val.field_70128_L + ", target=" + val.func_70638_az() + ")");

        // ----- allow-despawn whitelist: naturals go once nobody is near, spawner-placed never -----
        LivingSpawnEvent.AllowDespawn spawnerOne = new LivingSpawnEvent.AllowDespawn(val);
        // This Valkyrie has no weldelor_natural tag yet, so the despawn listener must leave the
        // result at DEFAULT.
        MinecraftForge.EVENT_BUS.post(spawnerOne); // untagged = not naturally spawned
        check(spawnerOne.getResult() == Event.Result.DEFAULT,
                "untagged (spawner) Valkyrie is not force-despawned");
        // Tagging it marks it as natural for the next two despawn queries.
        val.func_184211_a("weldelor_natural");
        LivingSpawnEvent.AllowDespawn keep = new LivingSpawnEvent.AllowDespawn(val);
        MinecraftForge.EVENT_BUS.post(keep);
        check(keep.getResult() == Event.Result.DEFAULT,
                "natural Valkyrie stays while a player is within 48 blocks");
        // Moved 200 blocks along x, away from every player, which must turn the result into ALLOW.
        val.func_70107_b(val.field_70165_t + 200, val.field_70163_u, val.field_70161_v);
        LivingSpawnEvent.AllowDespawn gone = new LivingSpawnEvent.AllowDespawn(val);
        MinecraftForge.EVENT_BUS.post(gone); // no player near any candidate
        check(gone.getResult() == Event.Result.ALLOW,
                "natural Valkyrie may despawn with nobody near");

        // ----- and the Totem of Lucifer still erases one instantly -----
        val.func_70107_b(bub.field_70165_t + 3, bub.field_70163_u, bub.field_70161_v);
        // The traveller is used as the shooter here.
        hit(bub, val);
        check(val.field_70128_L || val.func_110143_aJ() <= 0f,
                "Totem of Lucifer kills a Valkyrie (health " + val.func_110143_aJ() + ")");

        // cleanup so later tests don't see valkyries
        for (Entity v : vals)
            v.func_70106_y();
    }

    /** Runs the deferred checks once 100 server ticks have passed. */
    public static class Ticker {
        /**
         * Counts END phase server ticks while work is pending; on the 100th it runs the deferred
         * checks once and logs the summary.
         */
        @SubscribeEvent
        public void tick(net.minecraftforge.fml.common.gameevent.TickEvent.ServerTickEvent e) {
            // START phase ticks are ignored, so each server tick is counted once.
            if (e.phase != net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END || pendingFinish == null) return;
            // Pre-increment means the body first runs when deferredTicks reaches 100.
            if (++deferredTicks < 100) return;
            // pendingFinish is cleared and the listener unregistered before running, so an
            // exception inside the deferred work can never make it run a second time.
            Runnable r = pendingFinish;
            pendingFinish = null;
            MinecraftForge.EVENT_BUS.unregister(this);
            try {
                r.run();
            } catch (Throwable t) {
                fail++;
                WeldeLor.LOG.error("[LT][TEST] FAIL exception (deferred)", t);
            }
            // Logged after the deferred work whether it passed, failed or threw.
            WeldeLor.LOG.info("[LT][TEST] SUMMARY pass={} fail={}", pass, fail);
        }
    }

    /**
     * Entity counts taken at the end of run, before the deferred spawn passes.
     */
    static int medusaBaseline = 0, squidBaseline = 0;
    // deferred checks and the server ticks waited for them so far
    static Runnable pendingFinish;
    /**
     * Counts END ticks seen while waiting; it is never reset, so deferral works once per class
     * load.
     */
    static int deferredTicks;

    /** Deferred checks: natural spawning (medusae, land medusae, Valkyries) and the gate collapse. */
    static void finishGateTests(MinecraftServer server, WorldServer overworld, WorldServer ws,
                                PortalData pd, PortalData.Gate g, BlockPos inner, EntityPlayerMP bub) {
        // Runs after 100 ticks, once chunks near the players have been ticking: spawn passes,
        // population limits, land medusa spawning, Valkyrie live tests and the gate collapse.
        int medusaAfter = 0, squidAfter = 0, hostileAfter = 0;
        net.minecraft.world.WorldEntitySpawner spawner = new net.minecraft.world.WorldEntitySpawner();
        int spawned = 0;
        // Sixty extra spawn passes with the second of the three flags set; their return values are
        // summed only for the log message.
        for (int i = 0; i < 60; i++)
            spawned += spawner.func_77192_a(ws, false, true, false);
        medusaAfter = count(ws, EntityMedusa.class);
        squidAfter = count(ws, net.minecraft.entity.passive.EntitySquid.class);
        // Passes when medusae grew in number over the baseline taken at the end of run, whether
        // from normal ticking or the manual passes.
        check(medusaAfter - medusaBaseline > 0, "medusae spawn naturally in the Lightfall sea: +"
                + (medusaAfter - medusaBaseline) + " (squid +" + (squidAfter - squidBaseline)
                + "; extra manual cycles spawned " + spawned + ", WATER_CREATURE count now "
                + ws.countEntities(net.minecraft.entity.EnumCreatureType.WATER_CREATURE, true) + ")");
        int dry = 0, swimming = 0, total = 0;
        for (Entity e : ws.field_72996_f) {
            if (e instanceof EntityMedusa) {
                total++;
                if (!e.func_70090_H()) dry++;
            }
            // Hostile mobs are counted for the log only; no check depends on them.
            if (e instanceof net.minecraft.entity.monster.IMob) hostileAfter++;
        }
        check(dry == 0, "all medusae are in water (" + dry + " of " + total + " not)");
        check(total <= 867, "medusa population respects the per-chunk cap (" + total + ")");
        WeldeLor.LOG.info("[LT][TEST] hostile mobs present in Lightfall after spawn cycles: {}", hostileAfter);

        // ----- land medusae: spawn naturally on island tops only -----
        int landBaseline = count(ws, EntityLandMedusa.class);
        double prevLand = LTConfig.landMedusaSpawnChance;
        // Forced to 1.0 for the 40 passes and then restored, as in valkyrieLiveTests.
        LTConfig.landMedusaSpawnChance = 1.0;
        net.minecraft.world.WorldEntitySpawner landSpawner = new net.minecraft.world.WorldEntitySpawner();
        for (int i = 0; i < 40; i++)
            landSpawner.func_77192_a(ws, true, false, false);
        LTConfig.landMedusaSpawnChance = prevLand;
        int landAfter = 0, wrongSurface = 0;
        // Only living land medusae are counted; one passes only when it is out of water and
        // standing on star grass or duskstone.
        for (Entity e : ws.field_72996_f) if (e instanceof EntityLandMedusa && !e.field_70128_L) {
            landAfter++;
            net.minecraft.block.Block under = ws.func_180495_p(new BlockPos(e).func_177977_b()).func_177230_c();
            if (!e.func_70090_H()
                    && (under == ModContent.STAR_GRASS || under == ModContent.DUSKSTONE))
                continue;
            wrongSurface++; // wrong surface or actually submerged
        }
        check(landAfter - landBaseline > 0 && wrongSurface == 0, "land medusae spawn naturally on Lightfall islands: +"
                + (landAfter - landBaseline) + " (" + wrongSurface + " in water / off-island)");
        // All land medusae are removed so they cannot affect the Valkyrie tests that follow.
        for (Entity e : ws.field_72996_f) if (e instanceof EntityLandMedusa) e.func_70106_y();

        // ----- Valkyrie natural spawning tests (Aether worlds) -----
        if (AetherCompat.active()) valkyrieLiveTests(ws, bub);

        // ----- breaking the frame collapses the gate -----
        bub.field_71088_bW = 0;
        // The traveller goes through the gate again; the return value is not checked.
        PortalLogic.enterPortal(bub, inner);
        // Replacing the frame block at offset 0, 2, 0 with the block's default state breaks the
        // frame.
        overworld.func_180501_a(PortalLogic.at(g.base, g.axis, 0, 2, 0), net.minecraft.init.Blocks.field_150350_a.func_176223_P(), 3);
        // With that frame block gone, the intact-frame test must now fail.
        check(!PortalLogic.gateIntact(overworld, g.base, g.axis), "breaking the frame collapses the gate");

        // cleanup
        overworld.func_184164_w().func_72695_c(bub);
        // The traveller is removed from player tracking and then from whichever world it ended in.
        bub.field_70170_p.func_72900_e(bub);
        pd.func_76185_a();
    }

    // ===== Bottle of Theriac + PURPLE potion =====
    static int theriacDrops = 0, landDeaths = 0;

    /**
     * Counts land medusa deaths and Theriac drops; cancelling keeps the 600 kill loops from
     * leaving items in the world.
     */
    public static class LandDropListener {
        @SubscribeEvent
        public void drops(LivingDropsEvent e) {
            // Any other entity's drops pass through unchanged.
            if (!(e.getEntityLiving() instanceof EntityLandMedusa)) return;
            landDeaths++;
            for (EntityItem it : e.getDrops())
                if (it.func_92059_d().func_77973_b() == ModContent.THERIAC) theriacDrops++;
            e.setCanceled(true);
        }
    }

    /**
     * Checks land medusa registration, its spawn rules, neutrality and retaliation, melee effect,
     * slow fall, Theriac drop rates with and without Looting, and the PURPLE effect Theriac gives.
     */
    static void landMedusaTests(WorldServer ws, EntityPlayerMP bub, EntityPlayerMP fake) throws Exception {
        // ----- registration + lang -----
        net.minecraft.util.ResourceLocation id = EntityList.func_191306_a(EntityLandMedusa.class);
        check(id != null && EntityList.field_75627_a.containsKey(id), "land medusa registered with spawn egg: " + id);
        check(I18n.func_74838_a("entity.weldelor.land_medusa.name").equals("Land Medusa"), "land medusa lang name");

        // ----- spawn rules: island top only -----
        BlockPos surf = null;
        // Ring search around the traveller: radius 2 to 39, checking each surface position for
        // star grass below with air above it.
        for (int r = 2; r < 40 && surf == null; r++)
            for (int dx = -r; dx <= r && surf == null; dx++)
                for (int dz = -r; dz <= r && surf == null; dz += (Math.abs(dx) == r ? 1 : 2 * r)) {
                    // dz steps by 1 only on the left and right edges and jumps by 2r elsewhere, so
                    // only the square's perimeter is visited; for r=2 that is 16 positions.
                    BlockPos bp = ws.func_175645_m(bub.func_180425_c().func_177982_a(dx, 0, dz));
                    if (ws.func_180495_p(bp.func_177977_b()).func_177230_c() == ModContent.STAR_GRASS
                            && ws.func_175623_d(bp.func_177984_a()))
                        surf = bp;
                }
        check(surf != null, "found an island top: " + surf);
        double prevLand = LTConfig.landMedusaSpawnChance;
        LTConfig.landMedusaSpawnChance = 1.0;

        // One probe entity is moved between three positions and asked each time whether it could
        // spawn there.
        EntityLandMedusa probe = new EntityLandMedusa(ws);
        probe.func_70107_b(surf.func_177958_n() + 0.5, surf.func_177956_o(), surf.func_177952_p() + 0.5);
        // Spawn chance is 1.0 during these probes so only placement rules can decide the answers.
        boolean onIsland = probe.func_70601_bi();
        BlockPos lakePos = findWater(ws, bub.func_180425_c());
        probe.func_70107_b(lakePos.func_177958_n() + 0.5, lakePos.func_177956_o(), lakePos.func_177952_p() + 0.5);
        // The water probe uses findWater, a spot with water from 2 below to 3 above.
        boolean inSea = probe.func_70601_bi();
        probe.func_70107_b(surf.func_177958_n() + 0.5, surf.func_177956_o() + 12, surf.func_177952_p() + 0.5);
        // Twelve blocks above the island top must be refused.
        boolean midAir = probe.func_70601_bi();
        LTConfig.landMedusaSpawnChance = prevLand;
        check(onIsland && !inSea && !midAir, "land medusa spawn rules: island top=" + onIsland
                + ", sea=" + inSea + ", mid-air=" + midAir);

        // ----- neutral until hurt -----
        EntityLandMedusa guard = new EntityLandMedusa(ws);
        guard.func_70012_b(surf.func_177958_n() + 0.5, surf.func_177956_o(), surf.func_177952_p() + 0.5, 0f, 0f);
        guard.func_180482_a(ws.func_175649_E(surf), null);
        ws.func_72838_d(guard);
        bub.func_70606_j(20f);
        bub.func_184846_L();
        // Up to 200 updates, with the traveller at full health and field_70173_aa bumped by hand
        // as in the Valkyrie test.
        for (int i = 0; i < 200 && !guard.field_70128_L; i++) {
            guard.func_70071_h_();
            guard.field_70173_aa++;
        }
        check(!guard.field_70128_L && guard.func_70638_az() == null && bub.func_110143_aJ() == 20f,
                "land medusa is neutral when unprovoked (target=" + guard.func_70638_az() + ")");
        // One point of player damage from the traveller is the provocation; ten updates then give
        // the AI time to pick its target.
        guard.func_70097_a(net.minecraft.util.DamageSource.func_76365_a(bub), 1f);
        for (int i = 0; i < 10; i++) {
            guard.func_70071_h_();
            guard.field_70173_aa++;
        }
        check(guard.func_70638_az() == bub, "land medusa fights back when struck (target="
                + guard.func_70638_az() + ")");
        // Health reset between phases so the melee check can compare against exactly 20.
        bub.field_70172_ad = 0; // clear invulnerability frames
        bub.func_70606_j(20f);
        // melee contact: sticky goo
        bub.func_70674_bp(); // clear leftover effects
        // Melee must take health and apply the effect the sticky goo check names, field_76421_d.
        guard.func_70652_k(bub);
        check(bub.func_110143_aJ() < 20f && bub.func_70644_a(net.minecraft.init.MobEffects.field_76421_d),
                "land medusa melee: health " + bub.func_110143_aJ() + " + sticky goo slowness");

        bub.func_70674_bp();
        bub.func_70606_j(20f);
        // Without dropping the target the medusa could move towards the traveller instead of
        // falling straight down.
        guard.func_70624_b(null); // drop the attack target before the glide test

        // ----- graceful fall: 15 blocks, slow, no damage -----
        guard.func_70107_b(surf.func_177958_n() + 0.5, surf.func_177956_o() + 15, surf.func_177952_p() + 0.5);
        // The fall starts from rest, 15 blocks above the island top, with the ground flag cleared.
        guard.field_70181_x = 0;
        guard.field_70143_R = 0f;
        guard.field_70122_E = false;
        float hpBefore = guard.func_110143_aJ();
        double minVy = 0;
        // Records the most negative vertical speed across up to 200 updates until field_70122_E
        // turns true.
        for (int i = 0; i < 200 && !guard.field_70122_E; i++) {
            guard.func_70071_h_();
            guard.field_70173_aa++;
            minVy = Math.min(minVy, guard.field_70181_x);
        }
        // Five more updates after landing so any landing damage would already be applied.
        for (int i = 0; i < 5; i++) { // a few more ticks after landing
            guard.func_70071_h_();
            guard.field_70173_aa++;
        }
        // Fails if the medusa never landed, lost health, or fell faster than 0.20 blocks per tick.
        check(guard.field_70122_E && guard.func_110143_aJ() >= hpBefore && minVy >= -0.20,
                "land medusa glides down 15 blocks (min vy " + String.format("%.2f", minVy)
                        + ", health " + guard.func_110143_aJ() + "/" + hpBefore + ")");
        guard.func_70106_y();

        // ----- Theriac drop rate 17% (config) -----
        LandDropListener ll = new LandDropListener();
        MinecraftForge.EVENT_BUS.register(ll);
        // Each of the 600 land medusae takes 1000 damage from the fake player, so it dies at once
        // and the listener sees its drops.
        for (int i = 0; i < 600; i++) {
            EntityLandMedusa lm = new EntityLandMedusa(ws);
            lm.func_70107_b(surf.func_177958_n() + 0.5, surf.func_177956_o(), surf.func_177952_p() + 0.5);
            ws.func_72838_d(lm);
            lm.func_70097_a(net.minecraft.util.DamageSource.func_76365_a(fake), 1000f);
            lm.func_70106_y();
        }
        // Math.max keeps the divisor at least 1; with 600 deaths the expected rate of 17 percent
        // means about 102 drops.
        double r = theriacDrops / (double) Math.max(1, landDeaths);
        // Every kill must reach the drop event, and the rate must fall between 11 and 24 percent.
        check(landDeaths == 600 && r > 0.11 && r < 0.24, "Bottle of Theriac drop rate "
                + theriacDrops + "/" + landDeaths + " = " + String.format("%.1f%%", r * 100) + " (config 17%)");
        // looting stacks: Looting III should lift it to ~32%
        net.minecraft.item.ItemStack looter = new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151048_u);
        // The item from Items.field_151048_u is given enchantment level 3 and put in the fake
        // player's main hand as the killer's weapon.
        looter.func_77966_a(net.minecraft.init.Enchantments.field_185304_p, 3);
        fake.func_184611_a(net.minecraft.util.EnumHand.MAIN_HAND, looter);
        // Counters are reset so the second batch is measured on its own.
        theriacDrops = 0;
        landDeaths = 0;
        for (int i = 0; i < 600; i++) {
            EntityLandMedusa lm = new EntityLandMedusa(ws);
            lm.func_70107_b(surf.func_177958_n() + 0.5, surf.func_177956_o(), surf.func_177952_p() + 0.5);
            ws.func_72838_d(lm);
            lm.func_70097_a(net.minecraft.util.DamageSource.func_76365_a(fake), 1000f);
            lm.func_70106_y();
        }
        double r3 = theriacDrops / (double) Math.max(1, landDeaths);
        // Must be higher than the first batch's rate and above 24 percent.
        check(r3 > r && r3 > 0.24, "Looting III raises the Theriac rate to "
                + String.format("%.1f%%", r3 * 100) + " (expected ~32%)");
        // The main hand is emptied and the listener removed, so later kills count and drop
        // normally again.
        fake.func_184611_a(net.minecraft.util.EnumHand.MAIN_HAND, net.minecraft.item.ItemStack.field_190927_a);
        MinecraftForge.EVENT_BUS.unregister(ll);

        // ----- PURPLE potion registered, named "PURPLE", purple particles -----
        check(ForgeRegistries.POTIONS.getValue(new net.minecraft.util.ResourceLocation("weldelor", "purple")) == ModContent.PURPLE,
                "PURPLE potion registered");
        // The effect's translation key must resolve to exactly "PURPLE".
        String pname = I18n.func_74838_a(ModContent.PURPLE.func_76393_a());
        check("PURPLE".equals(pname), "effect display name is exactly '" + pname + "'");
        check(ModContent.PURPLE.func_76401_j() == PotionPurple.COLOR, "PURPLE particle colour #"
                + Integer.toHexString(ModContent.PURPLE.func_76401_j()));

        // ----- drinking: 60 s of PURPLE, returns a glass bottle -----
        bub.func_70674_bp();
        bub.func_70606_j(20f);
        // A 200 tick effect is applied before drinking, so the cure check has something to remove.
        bub.func_70690_d(new net.minecraft.potion.PotionEffect(net.minecraft.init.MobEffects.field_76436_u, 200, 0));
        net.minecraft.item.ItemStack dose = new net.minecraft.item.ItemStack(ModContent.THERIAC);
        bub.func_184611_a(net.minecraft.util.EnumHand.MAIN_HAND, dose);
        check(ModContent.THERIAC.func_77661_b(dose) == net.minecraft.item.EnumAction.DRINK,
                "Theriac is drunk like a potion");
        // call the drink finisher directly
        net.minecraft.item.ItemStack after = ModContent.THERIAC.func_77654_b(dose, ws, bub);
        net.minecraft.potion.PotionEffect purple = bub.func_70660_b(ModContent.PURPLE);
        check(after.func_77973_b() == net.minecraft.init.Items.field_151069_bo
                && purple != null && purple.func_76459_b() == ItemTheriac.DURATION,
                "drinking returns a glass bottle and gives PURPLE for 60 s (" + purple + ")");
        // field_70173_aa is advanced by two before the effect tick runs.
        for (int i = 0; i < 2; i++) bub.field_70173_aa++;
        ModContent.PURPLE.func_76394_a(bub, 0);
        // The effect tick must remove the earlier poison.
        check(!bub.func_70644_a(net.minecraft.init.MobEffects.field_76436_u), "PURPLE cures poison");
        // and you cannot be poisoned or withered while it lasts
        bub.func_70690_d(new net.minecraft.potion.PotionEffect(net.minecraft.init.MobEffects.field_82731_v, 200, 0));
        check(!bub.func_70644_a(net.minecraft.init.MobEffects.field_82731_v),
                "PURPLE wards off new wither/poison");

        // ----- PURPLE: 20% less damage -----
        bub.field_70172_ad = 0; // clear invulnerability frames
        bub.func_70606_j(20f);
        net.minecraft.util.DamageSource flat = net.minecraft.util.DamageSource.field_76377_j; // generic damage
        // With PURPLE active, 10 generic damage at 20 health must leave 12, meaning 8 taken, 20
        // percent less.
        bub.func_70097_a(flat, 10f);
        check(Math.abs(bub.func_110143_aJ() - 12f) < 0.01, "PURPLE: 20% less damage (10 -> "
                + (20f - bub.func_110143_aJ()) + ")");
        // regeneration: +1 HP on this effect tick
        bub.func_70606_j(10f);
        // field_70173_aa is pinned at 100 for this effect tick, which must raise health from 10 to
        // exactly 11.
        bub.field_70173_aa = 100;
        ModContent.PURPLE.func_76394_a(bub, 0);
        check(bub.func_110143_aJ() == 11f, "PURPLE regenerates (health " + bub.func_110143_aJ() + ")");

        // tidy up
        bub.func_70674_bp();
        bub.func_70606_j(20f);
        // The traveller's inventory is cleared so the Priapus slot tests and later suites start
        // empty.
        bub.field_71071_by.func_174888_l();
    }

    // ===== Priapus Totem drops from medusae =====
    static int priapusDrops = 0, medusaDeaths = 0;

    /**
     * Counts medusa deaths and Priapus Totem drops during the 400 kill loop.
     */
    public static class DropListener {
        @SubscribeEvent
        public void drops(LivingDropsEvent e) {
            if (!(e.getEntityLiving() instanceof EntityMedusa)) return;
            medusaDeaths++;
            for (EntityItem it : e.getDrops())
                if (it.func_92059_d().func_77973_b() == ModContent.PRIAPUS) priapusDrops++;
            // Registered once and never unregistered, so it keeps counting and cancelling any
            // later medusa drops.
            e.setCanceled(true); // leave no items in the world
        }
    }

    /**
     * Returns the first position at y=41 whose column from y=39 to 44 is all water material, or
     * null if none is found.
     */
    static BlockPos findWater(WorldServer ws, BlockPos near) {
        // searches outward for a spot at y=41 with water from 2 below to 3 above
        for (int r = 0; r < 64; r += 2)
            for (int dx = -r; dx <= r; dx += 2)
                for (int dz = -r; dz <= r; dz += 2) {
                    // r steps by 2 up to 62 and the whole square is scanned at that spacing each
                    // time, so inner positions are checked again at each larger radius.
                    BlockPos p = new BlockPos(near.func_177958_n() + dx, 41, near.func_177952_p() + dz);
                    boolean all = true;
                    // Stops at the first block that is not water.
                    for (int dy = -2; dy <= 3 && all; dy++)
                        if (ws.func_180495_p(p.func_177981_b(dy)).func_185904_a() != net.minecraft.block.material.Material.field_151586_h)
                            all = false;
                    if (all) return p;
                }
        // No matching column within the searched area.
        return null;
    }

    /**
     * Checks medusa registration, squid spawning in the sea, the medusa's underwater patrol, its
     * sting, the Priapus Totem drop rate and what carrying a Priapus Totem does.
     */
    static void medusaTests(MinecraftServer server, WorldServer ws, EntityPlayerMP bub, EntityPlayerMP thrower) throws Exception {
        // ----- spawn egg registered and vanilla squid spawning in the sea -----
        check(EntityList.func_191306_a(EntityMedusa.class) != null
                && EntityList.field_75627_a.containsKey(EntityList.func_191306_a(EntityMedusa.class)),
                "medusa registered with spawn egg: " + EntityList.func_191306_a(EntityMedusa.class));
        net.minecraft.entity.passive.EntitySquid squid = new net.minecraft.entity.passive.EntitySquid(ws);
        // Sea positions for the squid, the medusa and the kill loop all come from this one search
        // near the traveller.
        BlockPos sea = findWater(ws, bub.func_180425_c());
        check(sea != null, "found open sea near the gate: " + sea);
        squid.func_70107_b(sea.func_177958_n() + 0.5, sea.func_177956_o(), sea.func_177952_p() + 0.5);
        // Forge's natural spawn rule must return ALLOW for a squid at this sea spot.
        check(net.minecraftforge.event.ForgeEventFactory.canEntitySpawn(squid, ws,
                (float) squid.field_70165_t, (float) squid.field_70163_u, (float) squid.field_70161_v, false)
                == Event.Result.ALLOW, "squid allowed in the low Lightfall sea");

        // ----- the medusa actually swims around underwater -----
        EntityMedusa medusa = new EntityMedusa(ws);
        medusa.func_70107_b(sea.func_177958_n() + 0.5, sea.func_177956_o(), sea.func_177952_p() + 0.5);
        ws.func_72838_d(medusa);
        double sx = medusa.field_70165_t, sy = medusa.field_70163_u, sz = medusa.field_70161_v;
        StringBuilder seen = new StringBuilder();
        // Up to 400 manual updates, stopping early if it dies; a position line is recorded every
        // 10 updates, 40 in all.
        for (int i = 0; i < 400 && !medusa.field_70128_L; i++) {
            medusa.func_70071_h_();
            medusa.field_70173_aa++;
            if (i % 10 == 0)
                seen.append(String.format(" %d:(%.1f,%.1f,%.1f %s w=%s vy=%.2f)", i, medusa.field_70165_t, medusa.field_70163_u, medusa.field_70161_v,
                        ws.func_180495_p(new BlockPos(medusa)).func_177230_c().getRegistryName(), medusa.func_70090_H(), medusa.field_70181_x));
        }
        // The path trace, last damage type and surrounding blocks are logged only when it died or
        // left the water.
        if (medusa.field_70128_L || !medusa.func_70090_H()) {
            WeldeLor.LOG.info("[LT][DIAG] medusa path" + seen + " last=" + (medusa.func_189748_bU() == null ? "-"
                    : medusa.func_189748_bU().func_76355_l()) + " hp=" + medusa.func_110143_aJ() + " at "
                    + ws.func_180495_p(new BlockPos(medusa)) + " below " + ws.func_180495_p(new BlockPos(medusa).func_177977_b()));
        }
        double moved = Math.sqrt(medusa.func_70092_e(sx, sy, sz));
        // It must be alive, in water, more than 1 block from its start and below y=45.
        check(!medusa.field_70128_L && medusa.func_70090_H() && moved > 1.0 && medusa.field_70163_u < 45,
                "medusa patrols underwater: moved " + String.format("%.1f", moved) + " blocks in 400 ticks, y="
                        + String.format("%.1f", medusa.field_70163_u) + " dead=" + medusa.field_70128_L + " inWater=" + medusa.func_70090_H());

        // ----- sting: touching a medusa hurts and gives poison + slowness -----
        java.lang.reflect.Field recent = EntityPlayerMP.class.getDeclaredField("field_147101_bU");
        // The traveller's field_147101_bU is set to 0 through reflection before the touch test.
        recent.setAccessible(true);
        recent.setInt(bub, 0); // clear the player's invulnerability ticks
        bub.field_70172_ad = 0;
        bub.func_70606_j(20f);
        bub.func_184846_L();
        // Calling the collision method directly makes the medusa touch the traveller.
        medusa.func_70100_b_(bub);
        check(bub.func_110143_aJ() < 20f
                && bub.func_70644_a(net.minecraft.init.MobEffects.field_76436_u)
                && bub.func_70644_a(net.minecraft.init.MobEffects.field_76421_d),
                "touching a medusa stings: health " + bub.func_110143_aJ() + ", poison+slowness");
        bub.func_70674_bp();
        bub.func_70606_j(20f);

        // ----- Priapus Totem drop rate 18% over 400 kills -----
        MinecraftForge.EVENT_BUS.register(new DropListener());
        // 400 medusae are killed at the sea spot by the thrower with 1000 damage each, so every
        // kill reaches the drop listener.
        for (int i = 0; i < 400; i++) {
            EntityMedusa m = new EntityMedusa(ws);
            m.func_70107_b(sea.func_177958_n() + 0.5, sea.func_177956_o(), sea.func_177952_p() + 0.5);
            ws.func_72838_d(m);
            m.func_70097_a(net.minecraft.util.DamageSource.func_76365_a(thrower), 1000f);
            m.func_70106_y();
        }
        // An 18 percent rate over 400 kills means about 72 totems.
        double rate = priapusDrops / (double) Math.max(1, medusaDeaths);
        // Every kill must be seen, and the rate must fall between 10 and 27 percent.
        check(medusaDeaths == 400 && rate > 0.10 && rate < 0.27,
                "Priapus Totem drop rate " + priapusDrops + "/" + medusaDeaths + " = "
                        + String.format("%.1f%%", rate * 100) + " (config 18%)");

        // ----- player totem effect: Speed I + heal, one totem counts, three do not stack -----
        bub.field_71071_by.func_174888_l();
        bub.func_70606_j(10f);
        // With an empty inventory, the call must leave health and speed unchanged.
        CommonEvents.applyPriapus(bub, 40);
        check(!bub.func_70644_a(net.minecraft.init.MobEffects.field_76424_c)
                && bub.func_110143_aJ() == 10f, "no totem -> no effect");
        // Slot 4 is in the hotbar row of slots 0 to 8.
        bub.field_71071_by.func_70299_a(4, new net.minecraft.item.ItemStack(ModContent.PRIAPUS));
        CommonEvents.applyPriapus(bub, 40);
        net.minecraft.potion.PotionEffect sp = bub.func_70660_b(net.minecraft.init.MobEffects.field_76424_c);
        // Speed must be at amplifier 0, level I, and health must rise by exactly 1, from 10 to 11.
        check(sp != null && sp.func_76458_c() == 0 && bub.func_110143_aJ() == 11f,
                "totem in hotbar -> Speed I + heal (health " + bub.func_110143_aJ() + ")");
        // three totems: still only one effect level, +1 health total
        bub.field_71071_by.field_184439_c.set(0, new net.minecraft.item.ItemStack(ModContent.PRIAPUS));
        // One totem in the offhand list and two in hotbar slots 4 and 5, three in all.
        bub.field_71071_by.func_70299_a(5, new net.minecraft.item.ItemStack(ModContent.PRIAPUS));
        // Still amplifier 0 and only 1 health more, 11 to 12.
        CommonEvents.applyPriapus(bub, 80);
        check(bub.func_70660_b(net.minecraft.init.MobEffects.field_76424_c).func_76458_c() == 0
                && bub.func_110143_aJ() == 12f, "three totems do not stack (Speed I, +1 health only)");
        bub.field_71071_by.func_174888_l();
        bub.field_71071_by.field_184439_c.set(0, new net.minecraft.item.ItemStack(ModContent.PRIAPUS));
        check(CommonEvents.carriesPriapus(bub), "offhand totem counts");
        // the hotbar-only rule: a totem parked in the main inventory must not count
        bub.field_71071_by.func_174888_l();
        // Slot 20 is outside the hotbar, so carriesPriapus must return false.
        bub.field_71071_by.func_70299_a(20, new net.minecraft.item.ItemStack(ModContent.PRIAPUS));
        check(!CommonEvents.carriesPriapus(bub), "totem in main inventory (not hotbar) does not count");
        bub.field_71071_by.func_174888_l();
    }

    // ===== helpers =====

    static void hit(EntityPlayerMP shooter, Entity target) {
        // Builds a thrown totem owned by the shooter and runs its impact on the target straight
        // away; the projectile is never added to the world.
        new EntityThrownTotem(shooter.field_70170_p, shooter).func_70184_a(new net.minecraft.util.math.RayTraceResult(target));
    }

    /**
     * Counts loaded entities of the given type or its subclasses whose field_70128_L is false.
     */
    static int count(WorldServer ws, Class<?> type) {
        int n = 0;
        for (Entity e : ws.field_72996_f)
            if (type.isInstance(e) && !e.field_70128_L) n++;
        return n;
    }
}
