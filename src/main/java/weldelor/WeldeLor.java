/*
 * Mod entry point. Forge calls the instance handlers in lifecycle order (preInit, init, postInit,
 * then server starting and started), while the static @SubscribeEvent methods answer registry and
 * config events. preInit reads the dimension id from config and registers the Lightfall only if
 * that id is free, then registers entities, loot tables, networking and the proxy's early setup.
 * init wires event handlers, world generation, smelting, brewing and spawns, and it uses blocks
 * that the registry handlers have already assigned. Shared state lives in static fields: the
 * dimension type, its id, whether it registered, loot table locations and the creative tab.
 */
package weldelor;

import weldelor.block.WateryEvents;
import weldelor.hillman.Alabastron;
import weldelor.hillman.HBlocks;
import weldelor.hillman.HContent;
import weldelor.hillman.HEvents;
import weldelor.hillman.HItems;
import weldelor.hillman.HPotions;
import weldelor.hillman.HSounds;
import weldelor.lore.LoreEvents;
import weldelor.lore.OverworldLore;
import weldelor.v130.Crops;
import weldelor.v130.Interview;
import weldelor.v130.V130;
import weldelor.v131.LeakGuard;
import weldelor.world.LightfallBiome;
import weldelor.world.LightfallProvider;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.DimensionType;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartedEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = WeldeLor.MODID, name = "Phosphoros: Purple Mysteries", version = "1.3.3",
     acceptedMinecraftVersions = "[1.12.2]")
@Mod.EventBusSubscriber(modid = WeldeLor.MODID)
public class WeldeLor {

    public static final String MODID = "weldelor";
    public static final Logger LOG = LogManager.getLogger("WeldeLor");

    @Mod.Instance(MODID) public static WeldeLor INSTANCE;

    @SidedProxy(clientSide = "weldelor.client.ClientProxy",
                serverSide = "weldelor.CommonProxy")
    public static CommonProxy proxy;

    /** The Lightfall's dimension type and id. */
    public static DimensionType LIGHTFALL_TYPE;
    /**
     * The default of 616 is replaced by LTConfig.dimensionId at the start of preInit.
     */
    public static int dimId = 616;
    /**
     * Stays false when the configured id is already taken, and LIGHTFALL_TYPE is then left null.
     */
    public static boolean dimRegistered = false;

    /** Loot tables. */
    public static final ResourceLocation LOOT_LIGHT_SHRINE = new ResourceLocation(MODID, "chests/light_shrine");
    public static final ResourceLocation LOOT_SPIRE = new ResourceLocation(MODID, "chests/fallen_spire");
    public static final ResourceLocation LOOT_CRYPT = new ResourceLocation(MODID, "chests/sunken_shrine");
    public static final ResourceLocation LOOT_CITADEL = new ResourceLocation(MODID, "chests/morningstar_citadel");
    public static final ResourceLocation LOOT_CHOIR = new ResourceLocation(MODID, "chests/drowned_choir");
    public static final ResourceLocation LOOT_DELPHI = new ResourceLocation(MODID, "chests/delphi");

    /** Single creative tab shared by everything. */
    public static final CreativeTabs TAB = new CreativeTabs(MODID) {
        @SideOnly(Side.CLIENT)
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(ModContent.TOTEM);
        }
    };

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        dimId = LTConfig.dimensionId;
        // If another mod already holds the id, the dimension is skipped and loading goes on with
        // only an error logged. For example, with dimensionId 616 free, the "lightfall" type is
        // created with LightfallProvider and bound to 616.
        if (DimensionManager.isDimensionRegistered(dimId)) {
            LOG.error("Dimension id {} is already registered by another mod; the Lightfall is "
                    + "DISABLED. Change dimensionId in config/weldelor.cfg.", dimId);
        } else {
            LIGHTFALL_TYPE = DimensionType.register("lightfall", "_lightfall", dimId,
                    LightfallProvider.class, false);
            DimensionManager.registerDimension(dimId, LIGHTFALL_TYPE);
            dimRegistered = true;
            LOG.info("Registered the Lightfall as dimension {}", dimId);
        }

        // Entities.
        int id = 0;
        EntityRegistry.registerModEntity(new ResourceLocation(MODID, "thrown_totem"),
                EntityThrownTotem.class, "weldelor.thrown_totem", id++, this, 64, 10, true);
        EntityRegistry.registerModEntity(new ResourceLocation(MODID, "purple_bolt"),
                EntityPurpleBolt.class, "weldelor.purple_bolt", id++, this, 160, 20, false);
        // The two hex colours make this overload also register a spawn egg.
        EntityRegistry.registerModEntity(new ResourceLocation(MODID, "medusa"),
                EntityMedusa.class, "weldelor.medusa", id++, this, 64, 3, true,
                0x6A1FB0, 0xF0B8FF);
        // Medusa spawns in water: make sure the placement rule allows it
        EntitySpawnPlacementRegistry.setPlacementType(EntityMedusa.class,
                EntityLiving.SpawnPlacementType.IN_WATER);
        // Unlike the water medusa, this variant uses the on-ground placement rule.
        EntityRegistry.registerModEntity(new ResourceLocation(MODID, "land_medusa"),
                EntityLandMedusa.class, "weldelor.land_medusa", id++, this, 80, 3, true,
                0xEDE4FF, 0x8E2BD9);
        EntitySpawnPlacementRegistry.setPlacementType(EntityLandMedusa.class,
                EntityLiving.SpawnPlacementType.ON_GROUND);
        // Receives the next free id, so HContent's entities continue the same numbering without
        // clashing.
        HContent.entities(this, id);

        // Registers the chest tables, including two owned by OverworldLore, so the loot system
        // loads them.
        LootTableList.func_186375_a(LOOT_LIGHT_SHRINE);
        LootTableList.func_186375_a(LOOT_SPIRE);
        LootTableList.func_186375_a(LOOT_CRYPT);
        LootTableList.func_186375_a(LOOT_CITADEL);
        LootTableList.func_186375_a(LOOT_CHOIR);
        LootTableList.func_186375_a(OverworldLore.LOOT_GALLEY);
        LootTableList.func_186375_a(OverworldLore.LOOT_ALTAR);
        Alabastron.network();
        // The side-specific proxy runs after all common pre-init work above.
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Fresh handler instances go on the Forge bus here; the static handlers of this class are
        // registered separately by @Mod.EventBusSubscriber.
        MinecraftForge.EVENT_BUS.register(new CommonEvents());
        MinecraftForge.EVENT_BUS.register(new HEvents());
        MinecraftForge.EVENT_BUS.register(new Alabastron.Events());
        MinecraftForge.EVENT_BUS.register(new WateryEvents());
        MinecraftForge.EVENT_BUS.register(new LeakGuard());
        MinecraftForge.EVENT_BUS.register(new FishingLoot());
        MinecraftForge.EVENT_BUS.register(new LoreEvents());
        // OverworldLore generates into the overworld with a generation weight of 50.
        GameRegistry.registerWorldGenerator(new OverworldLore(), 50);
        // Smelting cracked duskstone bricks gives one duskstone brick block and 0.1 experience.
        // Both blocks were set by the block registry event, which runs before init.
        GameRegistry.addSmelting(ModContent.CRACKED_DUSKSTONE_BRICKS,
                new ItemStack(ModContent.DUSKSTONE_BRICKS), 0.1F);
        HContent.brewing();
        HContent.spawns();
        V130.init();
        proxy.init();
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        // init runs first so that active() can report on it; the compat handler goes on the bus
        // only when active() is true.
        weldelor.AetherCompat.init();
        if (weldelor.AetherCompat.active()) {
            MinecraftForge.EVENT_BUS.register(new weldelor.AetherCompat());
        }
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new Interview.Cmd());
    }

    @Mod.EventHandler
    public void serverStarted(FMLServerStartedEvent event) {
        // The test harness starts only when the config flag is set, after the server is fully up.
        if (LTConfig.testHarness) weldelor.TestHarness.start();
    }

    // ---------------------------------------------------------------- registry

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> e) {
        // Forge fires the block registry event before the item one, which ModContent.registerItems
        // depends on to find ITEM_BLOCKS filled.
        ModContent.registerBlocks(e.getRegistry());
        HBlocks.register(e.getRegistry());
        V130.blocks(e.getRegistry());
    }

    @SubscribeEvent
    public static void registerSounds(RegistryEvent.Register<SoundEvent> e) {
        HSounds.register(e.getRegistry());
    }

    @SubscribeEvent
    public static void registerRecipes(RegistryEvent.Register<IRecipe> e) {
        HContent.recipes(e.getRegistry());
        V130.recipes(e.getRegistry());
    }

    @SubscribeEvent
    public static void registerPotions(RegistryEvent.Register<Potion> e) {
        // The potion object is created here at registration time, not in ModContent, and the same
        // instance is stored and registered.
        ModContent.PURPLE = new PotionPurple();
        e.getRegistry().register(ModContent.PURPLE);
        HPotions.register(e.getRegistry());
        V130.potions(e.getRegistry());
    }

    @SubscribeEvent
    public static void registerPotionTypes(RegistryEvent.Register<PotionType> e) {
        // Potion types come only from Crops.
        Crops.potionTypes(e.getRegistry());
    }

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> e) {
        // ModContent goes first, so its block items and standalone items are registered before
        // HItems and V130 add theirs.
        ModContent.registerItems(e.getRegistry());
        HItems.register(e.getRegistry());
        V130.items(e.getRegistry());
    }

    @SubscribeEvent
    public static void registerBiomes(RegistryEvent.Register<Biome> e) {
        // The one Lightfall biome is registered, kept in ModContent.BIOME, and tagged MAGICAL and
        // VOID in the biome dictionary.
        LightfallBiome biome = new LightfallBiome();
        biome.setRegistryName(MODID, "lightfall");
        e.getRegistry().register(biome);
        ModContent.BIOME = biome;
        BiomeDictionary.addTypes(biome, BiomeDictionary.Type.MAGICAL, BiomeDictionary.Type.VOID);
    }

    @SubscribeEvent
    public static void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent e) {
        // The event fires for every mod's config screen, so only this mod's id triggers a sync of
        // its @Config values.
        if (MODID.equals(e.getModID())) {
            ConfigManager.sync(MODID, Config.Type.INSTANCE);
        }
    }
}
