/*
 * Runs an in-world self-test sequence on a live server for the mod's potions, plants, creatures,
 * structures, the alabastron and the library, and reports every outcome through check. run drives
 * the main sequence, mostly in the Lightfall world passed as lf, and finishes by calling
 * alabastronTests and then libraryTests. Each block builds its own scene from blocks and entities,
 * calls the mod's handlers directly or posts Forge events on the bus, and then asserts on world
 * state, static counters in mod classes and advancement progress. reset is called between blocks
 * so each test starts from the same player state. Several tests change static config fields or the
 * server's PvP flag and put the saved value back afterwards.
 */
package weldelor;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import weldelor.hillman.Alabastron;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.EntityBookWraith;
import weldelor.hillman.EntityDipsas;
import weldelor.hillman.EntityEnchantress;
import weldelor.hillman.EntityGorgon;
import weldelor.hillman.EntityMedeaFlask;
import weldelor.hillman.EntityPythia;
import weldelor.hillman.EntityThessalianWitch;
import weldelor.hillman.HAdv;
import weldelor.hillman.HBlocks;
import weldelor.hillman.HContent;
import weldelor.hillman.HData;
import weldelor.hillman.HEvents;
import weldelor.hillman.HItems;
import weldelor.hillman.HPotions;
import weldelor.hillman.HSounds;
import weldelor.hillman.Prophecies;
import weldelor.hillman.Shout;
import weldelor.hillman.StructureIndex;
import weldelor.hillman.Trophonius;
import weldelor.hillman.Venom;
import weldelor.world.LibraryGen;
import weldelor.world.LightfallStructures;

import net.minecraft.advancements.Advancement;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityCaveSpider;
import net.minecraft.entity.monster.EntityHusk;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityShulkerBullet;
import net.minecraft.init.Biomes;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.PotionTypes;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** 1.1.0 checks. */
public class TestHarness110 {

    /**
     * Adds the "[1.1] " prefix to every message and hands the result and message on to
     * TestHarness.check, which decides what a false result does; every assertion in this class
     * goes through here.
     */
    static void check(boolean truth, String message) {
        TestHarness.check(truth, "[1.1] " + message);
    }

    /** Clears effects, health, hunger, inventory, fire and pitch between the tests. */
    static void reset(EntityPlayerMP player) {
        // The first step removes active effects so an effect left by one test (Nausea, Insania,
        // Petrified, PURPLE) cannot satisfy or spoil the has-effect checks of the next.
        player.func_70674_bp();
        // Health goes back to the player's own maximum, so tests that compare health before and
        // after, such as the mandrake scream, start from a known value.
        player.func_70606_j(player.func_110138_aP());
        // Zeroes the hurt-resistance timer, so damage in the next test is applied at once instead
        // of being absorbed by the invulnerability window left from earlier damage.
        player.field_70172_ad = 0;
        // A food level of 20 is what the Trophonius test treats as well-fed and refused; that test
        // lowers it to 5 to pass the fasting rule, so this value must stay high enough to fail
        // that rule.
        player.func_71024_bL().func_75114_a(20);
        // Clears the whole inventory so the slot-scanning checks (Theriac count, venom vials,
        // written leaves) count only what the current test produced.
        player.field_71071_by.func_174888_l();
        player.func_70066_B();
        // Pitch is reset because look() tilts the player's head toward a target; body yaw is left
        // as it is.
        player.field_70125_A = 0F;
    }

    /**
     * Looks up the advancement weldelor:path in the server's advancement manager and returns false
     * when no such id is loaded, instead of failing on null; otherwise it returns whether the
     * player's progress for it is done.
     */
    static boolean adv(EntityPlayerMP player, String path) {
        Advancement advancement = player.func_184102_h().func_191949_aK()
                .func_192778_a(new ResourceLocation("weldelor", path));
        // The null test comes first so a missing advancement reads as not granted rather than
        // throwing inside the progress lookup.
        return advancement != null && player.func_192039_O().func_192747_a(advancement).func_192105_a();
    }

    /**
     * Overwrites the main-hand slot; whatever stack was there is replaced, not moved to the
     * inventory.
     */
    static void hold(EntityPlayerMP player, ItemStack stack) {
        player.func_184611_a(EnumHand.MAIN_HAND, stack);
    }

    /** The skip-th star-grass block near 'start', searched ring by ring, with three air blocks above it. */
    static BlockPos grass(WorldServer world, BlockPos start, int skip) {
        int skipped = 0;
        // Rings are searched outward so lower skip values yield turf nearer to start; 80 rings
        // bound the search at a 159-block square.
        for (int radius = 0; radius < 80; radius++)
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++) {
                    // Keeps only the positions on the rim of the current ring, so each column is
                    // visited once overall; for radius 2, (2, -1) is kept and (1, 1) is skipped
                    // because it already belonged to radius 1.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) continue;
                    // Walks down from y 140 and stops above 46, so columns with nothing solid in
                    // that band are ignored.
                    for (int y = 140; y > 46; y--) {
                        BlockPos check = start.func_177982_a(dx, 0, dz);
                        BlockPos pos = new BlockPos(check.func_177958_n(), y, check.func_177952_p());
                        IBlockState state = world.func_180495_p(pos);
                        if (state.func_177230_c() == Blocks.field_150350_a) continue;
                        if (state.func_177230_c() == ModContent.STAR_GRASS
                                && world.func_175623_d(pos.func_177984_a()) && world.func_175623_d(pos.func_177981_b(2))
                                && world.func_175623_d(pos.func_177981_b(3))) {
                            // The post-increment compares the old count: with skip 0 the first
                            // match returns, with skip 5 the first five matches are passed over
                            // and the sixth returns.
                            if (skipped++ >= skip) return pos;
                        }
                        // Any non-air block ends the column, whether it matched or not, so grass
                        // buried under another block is never picked.
                        break;
                    }
                }
        // Reached only when the 80 rings hold fewer than skip + 1 qualifying columns.
        return null;
    }

    /**
     * Counts entities of the given class whose boxes meet the one-block box at centre widened by
     * radius on every side, so a radius of 2.0 covers a 5x5x5 block cube around centre.
     */
    static int countNear(WorldServer world, Class<? extends Entity> type, BlockPos centre, double radius) {
        return world.func_72872_a(type, new AxisAlignedBB(centre).func_186662_g(radius)).size();
    }

    /**
     * Runs the main sequence in a fixed order: registration and data files, generated structures
     * and plants, then each feature's behaviour. Later blocks rely on state set up by earlier
     * ones: the StructureIndex and the structure counts are read once and reused, Doctor Ammonius
     * is spawned during the Theriac block and reused until the neutrality test, and the grass turf
     * found for the mandrake is reused for planting. pregen is the chunk radius that the plant
     * count scans, and other is a second player used for chat and PvP checks.
     */
    public static void run(MinecraftServer server, WorldServer overworld, WorldServer lf,
                           EntityPlayerMP player, EntityPlayerMP other, int pregen) throws Exception {
        // The player's starting block is kept as the anchor for turf searches, structure searches
        // and the final return.
        BlockPos gate = player.func_180425_c();
        reset(player);

        // ---- registration ----
        String[] items = {"venom_vial", "diluted_venom", "mithridatium", "young_vinegar", "aged_vinegar",
                "mandrake_root", "henbane_leaves", "honey_cake", "sibylline_leaves", "sibyl_leaf",
                "medea_fire_flask", "star_foam", "great_theriac", "pythian_laurel", "bronze_shield",
                "gorgon_blood_left", "gorgon_blood_right", "alabastron",
                "mandrake", "henbane", "medea_cauldron", "vapor_vent", "trophonius_altar", "trophonius_exit",
                "fallen_star", "petrified_statue"};
        // One list gathers every missing id from all registries, each tagged with its kind, so a
        // single check reports all gaps together.
        List<String> missing = new ArrayList<>();
        // The item list also holds the block names from mandrake onward, which tests that those
        // blocks have item forms registered under the same ids.
        for (String s : items) if (!ForgeRegistries.ITEMS.containsKey(new ResourceLocation("weldelor", s))) missing.add(s);
        for (String s : new String[]{"mandrake", "mandrake_pet", "henbane", "medea_cauldron", "medea_fire",
                "vapor_vent", "trophonius_altar", "trophonius_exit", "fallen_star", "petrified_statue"})
            if (!ForgeRegistries.BLOCKS.containsKey(new ResourceLocation("weldelor", s))) missing.add("block " + s);
        for (String s : new String[]{"dipsas", "doctor_ammonius", "thessalian_witch", "pythia", "gorgon", "medea_flask"})
            if (!ForgeRegistries.ENTITIES.containsKey(new ResourceLocation("weldelor", s))) missing.add("entity " + s);
        for (String s : new String[]{"insania", "pneuma", "dipsas_thirst", "petrifying", "petrified",
                "oracle_of_trophonius", "trophonian_gloom"})
            if (!ForgeRegistries.POTIONS.containsKey(new ResourceLocation("weldelor", s))) missing.add("effect " + s);
        for (String s : new String[]{"purple_shout", "ammonius.idle", "ammonius.hurt", "ammonius.death",
                "ammonius.attack", "ammonius.purple", "ambient.distant_ammonius", "mandrake_scream", "dipsas.hiss",
                "ritual.snap", "ritual.star_fall", "pythia.speak", "trophonius.whisper", "alabastron.dose",
                "alabastron.bonk"})
            if (!ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("weldelor", s))) missing.add("sound " + s);
        // Passes only when nothing in any of the five lists was absent from its registry.
        check(missing.isEmpty(), "all 1.1.0 items/blocks/entities/effects/sounds registered; missing=" + missing);

        // ---- lang keys translate on the server ----
        List<String> badLang = new ArrayList<>();
        for (String key : new String[]{"item.weldelor.great_theriac.name", "tile.weldelor.medea_cauldron.name",
                "entity.weldelor.doctor_ammonius.name", "effect.weldelor.insania",
                "chat.weldelor.ammonius_says", "prophecy.weldelor.line", "wind.weldelor.zephyros",
                "msg.weldelor.trophonius.exit", "advancements.weldelor.perseus.title",
                "subtitles.weldelor.ambient.distant_ammonius"})
            if (!I18n.func_94522_b(key)) badLang.add(key);
        check(badLang.isEmpty(), "1.1.0 lang keys translate on the server; missing=" + badLang);

        // ---- advancements load ----
        List<String> badAdv = new ArrayList<>();
        for (String path : new String[]{"root", "something_in_the_drink", "root_cutter", "poison_king",
                "trophonius", "old_ram_new_lamb", "sibyl", "star_fall", "oracle", "perseus"})
            if (!HAdv.exists(server, path)) badAdv.add(path);
        check(badAdv.isEmpty(), "10 advancements load; missing=" + badAdv);

        // ---- recipes: registered, with the right outputs ----
        Map<String, Object> recipes = new LinkedHashMap<>();
        recipes.put("sibylline_leaves", HItems.SIBYLLINE);
        recipes.put("honey_cake", HItems.HONEY_CAKE);
        recipes.put("young_vinegar", HItems.YOUNG_VINEGAR);
        recipes.put("diluted_venom", HItems.DILUTED_VENOM);
        recipes.put("medea_fire_flask", HItems.MEDEA_FLASK);
        recipes.put("medea_cauldron", Item.func_150898_a(HBlocks.CAULDRON));
        recipes.put("great_theriac", HItems.GREAT_THERIAC);
        recipes.put("pythian_laurel", HItems.PYTHIAN_LAUREL);
        recipes.put("bronze_shield", HItems.BRONZE_SHIELD);
        recipes.put("alabastron", HItems.ALABASTRON);
        List<String> badRecipes = new ArrayList<>();
        for (Map.Entry<String, Object> r : recipes.entrySet()) {
            IRecipe recipe = CraftingManager.func_193373_a(new ResourceLocation("weldelor", r.getKey()));
            // Only the output item is compared, by identity; output count and NBT are not checked,
            // and a recipe missing from the manager counts as bad.
            if (recipe == null || recipe.func_77571_b().func_77973_b() != r.getValue()) badRecipes.add(r.getKey());
        }
        check(badRecipes.isEmpty(), "10 crafting recipes registered with the right outputs; bad=" + badRecipes);

        // Young Vinegar from a water bottle (NBT ingredient), fermented spider eye and sugar.
        InventoryCrafting recipeGrid = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
        // The ingredient is a potion item carrying the water potion type in its NBT, which is how
        // the test shows that the recipe matches on that NBT and not on the bare potion item.
        recipeGrid.func_70299_a(0, PotionUtils.func_185188_a(
                new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b));
        recipeGrid.func_70299_a(1, new ItemStack(Items.field_151071_bq));
        recipeGrid.func_70299_a(2, new ItemStack(Items.field_151102_aT));
        // Matching is done against the overworld; an empty stack comes back when nothing matches,
        // and the check then fails on the item comparison.
        ItemStack craftedVinegar = CraftingManager.func_82787_a(recipeGrid, overworld);
        check(craftedVinegar.func_77973_b() == HItems.YOUNG_VINEGAR,
                "young vinegar crafts from a WATER bottle (item_nbt) + fermented spider eye + sugar -> " + craftedVinegar);

        // Sibylline Leaves from a book and three leaves.
        recipeGrid.func_174888_l();
        recipeGrid.func_70299_a(0, new ItemStack(Items.field_151122_aG));
        recipeGrid.func_70299_a(1, new ItemStack(Blocks.field_150362_t));
        recipeGrid.func_70299_a(2, new ItemStack(Blocks.field_150362_t));
        // One of the three leaves has metadata 2, so the check covers a leaf variant other than
        // the default one.
        recipeGrid.func_70299_a(3, new ItemStack(Blocks.field_150362_t, 1, 2));
        ItemStack craftedLeaves = CraftingManager.func_82787_a(recipeGrid, overworld);
        check(craftedLeaves.func_77973_b() == HItems.SIBYLLINE,
                "sibylline leaves craft from a book + any 3 leaves (ore dict) -> " + craftedLeaves);

        // Brewing: awkward + venom vial = Mithridatium.
        ItemStack awkward = PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185233_e);
        // The brewing registry is asked for the output of the awkward-potion base with a venom
        // vial as ingredient, without a brewing stand.
        ItemStack mithridatum = BrewingRecipeRegistry.getOutput(awkward, new ItemStack(HItems.VENOM_VIAL));
        check(mithridatum.func_77973_b() == HItems.MITHRIDATIUM,
                "brewing: awkward potion + venom vial -> Mithridatium");
        ItemStack wateryVial = BrewingRecipeRegistry.getOutput(
                PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b),
                new ItemStack(HItems.VENOM_VIAL));
        // The same ingredient on a water bottle must produce an empty stack, which shows the
        // recipe requires the awkward base.
        check(wateryVial.func_190926_b(), "brewing: water + venom vial does nothing");

        // ---- loot tables ----
        for (ResourceLocation loot : new ResourceLocation[]{HContent.LOOT_DIPSAS, WeldeLor.LOOT_DELPHI}) {
            // The loot table manager answers a table it cannot load with the shared empty table,
            // so identity with that constant means the file failed to load.
            check(lf.func_184146_ak().func_186521_a(loot) != LootTable.field_186464_a,
                    "loot table " + loot + " loads");
        }

        // ---- the new structures exist where the index says they do ----
        Map<String, Integer> counts = LightfallStructures.COUNTS;
        for (String s : new String[]{"trophonius_pit", "delphic_vent"})
            check(counts.getOrDefault(s, 0) > 0, "1.1.0 structure generated: " + s + " x" + counts.getOrDefault(s, 0));
        // The index for the Lightfall world is fetched once here and reused by the Trophonius,
        // Pythia and locate tests further down.
        StructureIndex index = StructureIndex.get(lf);
        int indexed = 0;
        int mismatches = 0;
        for (String type : StructureIndex.TYPES)
            for (Long packed : index.all(type)) {
                // Entries are stored as packed longs and unpacked back into positions.
                BlockPos origin = BlockPos.func_177969_a(packed);
                indexed++;
                // Subtracting 8 before floor division maps an origin back to its chunk; origin x
                // 24 gives (24 - 8) / 16 = chunk 1, and x -1 gives floorDiv(-9, 16) = chunk -1,
                // where plain integer division would give 0.
                int cx = Math.floorDiv(origin.func_177958_n() - 8, 16);
                int cz = Math.floorDiv(origin.func_177952_p() - 8, 16);
                // Re-rolls the chunk from the world seed and chunk coordinates and compares the
                // predicted type with the recorded one; any disagreement would mean a search by
                // prediction could not find that structure.
                if (!type.equals(StructureIndex.typeForRoll(
                        StructureIndex.roll(lf.func_72905_C(), cx, cz)))) mismatches++;
            }
        // More than 20 indexed structures are required so that a near-empty index cannot pass
        // trivially.
        check(indexed > 20 && mismatches == 0,
                "StructureIndex: every recorded structure (" + indexed + ") sits in a chunk whose predicted roll "
                + "is its type (" + mismatches + " mismatches) -> oracles can predict ungenerated ones");

        // ---- henbane and shrieking mandrakes grow on the islands ----
        int henbane = 0;
        int mandrakes = 0;
        // Covers chunks from -pregen + 1 to pregen - 1 on both axes; with pregen 5 that is chunks
        // -4 to 4, a 9x9 square of 81 chunks.
        for (int cx = -pregen + 1; cx < pregen; cx++)
            for (int cz = -pregen + 1; cz < pregen; cz++) {
                for (ExtendedBlockStorage section : lf.func_72964_e(cx, cz).func_76587_i()) {
                    // Sections with no blocks are null in the chunk's storage array and are
                    // skipped.
                    if (section == null) continue;
                    for (int i = 0; i < 4096; i++) {
                        // The index is unpacked as x = bits 0-3, z = bits 4-7, y = bits 8-11; i =
                        // 291 (0x123) gives x 3, z 2, y 1. All 4096 cells of the section are
                        // visited exactly once.
                        Block block = section.func_177485_a(i & 15, (i >> 8) & 15, (i >> 4) & 15).func_177230_c();
                        if (block == HBlocks.HENBANE) henbane++;
                        else if (block == HBlocks.MANDRAKE) mandrakes++;
                    }
                }
            }
        // Thresholds of more than 20 henbane and more than 5 mandrakes only check that both plants
        // generate at all.
        check(henbane > 20 && mandrakes > 5,
                "henbane (" + henbane + ") and shrieking mandrakes (" + mandrakes + ") grow on the islands");

        // ---- citadels now have gorgons somewhere ----
        check(counts.getOrDefault("morningstar_citadel", 0) == 0 || LightfallStructures.gorgons > 0,
                "a Gorgon guards new citadels (gorgons=" + LightfallStructures.gorgons
                        + ", citadels=" + counts.getOrDefault("morningstar_citadel", 0) + ")");

        // ---- Theriac now shouts ----
        int shoutsBefore = Shout.shouts;
        hold(player, new ItemStack(ModContent.THERIAC));
        // Calls the Theriac item's finish-use method directly, which stands in for the player
        // drinking it to the end.
        ModContent.THERIAC.func_77654_b(player.func_184614_ca(), lf, player);
        check(Shout.shouts == shoutsBefore + 1 && player.func_70644_a(ModContent.PURPLE),
                "drinking Theriac shouts (" + Shout.lastLine + ") and gives PURPLE");
        check(adv(player, "something_in_the_drink") && adv(player, "root"),
                "advancement 'Something in the Drink' granted");
        // A Medusa kill may shout PURPLE; the chance is forced to 1-in-1 for the test.
        int medusaBefore = HEvents.medusaShouts;
        // The configured chance is saved so it can be restored; setting it to 1 makes the roll
        // certain.
        int chanceBefore = LTConfig.purpleOnMedusaKillOneIn;
        LTConfig.purpleOnMedusaKillOneIn = 1;
        EntityLandMedusa medusa = new EntityLandMedusa(lf);
        medusa.func_70107_b(player.field_70165_t + 2.0, player.field_70163_u, player.field_70161_v);
        lf.func_72838_d(medusa);
        // Only the death event is posted; the medusa is not actually killed, so the check
        // exercises the event handler on its own.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(medusa, DamageSource.func_76365_a(player)));
        // The chance is restored right after the event and before the check, so the config is back
        // to normal even if the check fails.
        LTConfig.purpleOnMedusaKillOneIn = chanceBefore;
        medusa.func_70106_y();
        check(HEvents.medusaShouts == medusaBefore + 1,
                "killing a Medusa shouts PURPLE! (forced 1-in-1 for the test; default 1 in "
                        + chanceBefore + ")");
        // If Doctor Ammonius stands within earshot, he shouts it himself.
        EntityAmmonius ammonius = new EntityAmmonius(lf);
        ammonius.func_70107_b(player.field_70165_t + 3.0, player.field_70163_u, player.field_70161_v);
        lf.func_72838_d(ammonius);
        // A new Theriac is put in the hand, since the previous one was used up by the first drink.
        hold(player, new ItemStack(ModContent.THERIAC));
        ModContent.THERIAC.func_77654_b(player.func_184614_ca(), lf, player);
        check(Shout.lastLine.contains("Doctor Ammonius") && Shout.lastLine.contains("PURPLE"),
                "Doctor Ammonius nearby shouts PURPLE himself: " + Shout.lastLine);
        reset(player);

        // ---- Doctor Ammonius ----
        // Selling Theriac for emeralds.
        hold(player, new ItemStack(Items.field_151166_bC, 3));
        ammonius.func_184645_a(player, EnumHand.MAIN_HAND);
        // All main-inventory slots are summed, because the Theriac may land in the hand or in
        // another slot; the check accepts either an empty hand or a Theriac in it.
        int theriacs = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a)
            if (stack.func_77973_b() == ModContent.THERIAC) theriacs += stack.func_190916_E();
        check(theriacs == 1 && (player.func_184614_ca().func_190926_b()
                        || player.func_184614_ca().func_77973_b() == ModContent.THERIAC),
                "Doctor Ammonius sells Theriac for 3 emeralds (theriac=" + theriacs + ", held=" + player.func_184614_ca()
                        + ", creative=" + player.field_71075_bZ.field_75098_d + ", target=" + ammonius.func_70638_az() + ")");
        reset(player);
        // Writing Sibylline Leaves into a book.
        hold(player, new ItemStack(Items.field_151122_aG));
        ammonius.func_184645_a(player, EnumHand.MAIN_HAND);
        // Starts as the empty stack; the last Sibylline stack found in the inventory replaces it.
        ItemStack written = ItemStack.field_190927_a;
        for (ItemStack stack : player.field_71071_by.field_70462_a)
            if (stack.func_77973_b() == HItems.SIBYLLINE) written = stack;
        check(!written.func_190926_b() && HItems.ItemSibylline.hasPages(written),
                "Doctor Ammonius turns a book into written Sibylline Leaves ("
                        + HItems.ItemSibylline.pages(written).size() + " pages)");
        reset(player);
        // Ranting and talking run without errors.
        int ranted = EntityAmmonius.rantsSaid;
        ammonius.rant();
        ammonius.func_184645_a(player, EnumHand.MAIN_HAND);
        check(EntityAmmonius.rantsSaid == ranted + 1,
                "Doctor Ammonius rants / glosses / points to the Pythia without errors");
        // He is neutral: no attack target over 40 ticks beside a player.
        for (int i = 0; i < 40; i++) ammonius.func_70071_h_();
        check(ammonius.func_70638_az() == null,
                "Doctor Ammonius is neutral (no target after 40 ticks beside a player)");
        // One point of damage from the player, then five more ticks for the AI to react; either
        // the revenge target or the attack target being the player passes.
        ammonius.func_70097_a(DamageSource.func_76365_a(player), 1.0F);
        for (int i = 0; i < 5; i++) ammonius.func_70071_h_();
        check(ammonius.func_70643_av() == player || ammonius.func_70638_az() == player,
                "...but hits back when struck");
        ammonius.func_70106_y();
        // He spawns in the Lightfall and, rarely, in Overworld plains.
        boolean inBiome = false;
        // Scans the Lightfall biome's monster spawn list for an entry whose entity class is
        // EntityAmmonius.
        for (Biome.SpawnListEntry entry : ModContent.BIOME.func_76747_a(EnumCreatureType.MONSTER))
            if (entry.field_76300_b == EntityAmmonius.class) inBiome = true;
        boolean inPlains = false;
        // Biomes.field_76772_c is the overworld biome checked here; the message names it the
        // plains.
        for (Biome.SpawnListEntry entry : Biomes.field_76772_c.func_76747_a(EnumCreatureType.MONSTER))
            if (entry.field_76300_b == EntityAmmonius.class) inPlains = true;
        check(inBiome && inPlains, "Doctor Ammonius spawns in the Lightfall (" + inBiome
                + ") and rarely in Overworld plains (" + inPlains + ")");
        reset(player);

        // ---- mandrake: careless pull, sword circles, silent harvest ----
        BlockPos turf = grass(lf, gate, 0);
        check(turf != null, "found island turf for plant tests: " + turf);
        BlockPos mandrakePos = turf.func_177984_a();
        // Puts the player 1.5 blocks east of the plant, centred on the block in the other axis.
        player.func_70634_a(mandrakePos.func_177958_n() + 1.5, mandrakePos.func_177956_o(), mandrakePos.func_177952_p() + 0.5);

        lf.func_175656_a(mandrakePos, HBlocks.MANDRAKE.func_176223_P());
        int before = HBlocks.BlockMandrake.screams;
        float health = player.func_110143_aJ();
        // Yaw 180 faces the player north, away from the harvest-safe direction used below, so this
        // pull counts as careless.
        player.field_70177_z = 180.0F; // facing north
        // The final true asks for a harvesting removal, the same path a player breaking the block
        // would take.
        HBlocks.MANDRAKE.removedByPlayer(lf.func_180495_p(mandrakePos), lf, mandrakePos, player, true);
        check(HBlocks.BlockMandrake.screams == before + 1 && player.func_110143_aJ() < health
                        && player.func_70644_a(MobEffects.field_76431_k),
                "pulling a mandrake carelessly: it screams (" + health + " -> " + player.func_110143_aJ() + " hp, nausea)");
        reset(player);

        // Three sword circles, then harvest facing west.
        lf.func_175656_a(mandrakePos, HBlocks.MANDRAKE.func_176223_P());
        hold(player, new ItemStack(Items.field_151040_l));
        // Three right-clicks on the plant with a sword in hand; each is expected to raise the
        // block's CIRCLES property by one.
        for (int i = 0; i < 3; i++)
            HBlocks.MANDRAKE.func_180639_a(lf, mandrakePos, lf.func_180495_p(mandrakePos),
                    player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        check(lf.func_180495_p(mandrakePos).func_177229_b(HBlocks.BlockMandrake.CIRCLES) == 3,
                "three sword circles recorded on the plant");
        // Yaw 90 faces west; the check also confirms the player's horizontal facing reads WEST, so
        // a wrong yaw convention would show up there.
        player.field_70177_z = 90.0F; // facing west
        // Both counters are sampled now so the check can require no new scream and exactly one new
        // safe harvest.
        before = HBlocks.BlockMandrake.screams;
        int harvests = HBlocks.BlockMandrake.safeHarvests;
        HBlocks.MANDRAKE.removedByPlayer(lf.func_180495_p(mandrakePos), lf, mandrakePos, player, true);
        check(player.func_174811_aO() == EnumFacing.WEST
                        && HBlocks.BlockMandrake.screams == before
                        && HBlocks.BlockMandrake.safeHarvests == harvests + 1
                        && adv(player, "root_cutter"),
                "three circles + facing west: harvested silently, 'Root Cutter' granted");
        reset(player);

        // A leashed tame dog tied to the mandrake uproots it instead.
        lf.func_175656_a(mandrakePos, HBlocks.MANDRAKE.func_176223_P());
        // The dog is spawned one block south of the plant, tamed by the player and leashed to the
        // player before the right-click on the plant.
        EntityWolf dog = new EntityWolf(lf);
        dog.func_70107_b(mandrakePos.func_177958_n() + 0.5, mandrakePos.func_177956_o(), mandrakePos.func_177952_p() + 1.5);
        lf.func_72838_d(dog);
        dog.func_193101_c(player);
        dog.func_110162_b(player, true);
        // Right-clicking the plant while holding the leashed dog is expected to mark the dog with
        // the lt_mandrake tag in its entity data.
        HBlocks.MANDRAKE.func_180639_a(lf, mandrakePos, lf.func_180495_p(mandrakePos),
                player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        check(dog.getEntityData().func_74764_b("lt_mandrake"), "a leashed tame dog can be tied to the mandrake");
        // The dog is moved 7 blocks east and one up before HEvents.mandrakeDogs runs for the
        // player; the plant must then be gone, with no scream and an item dropped within 2 blocks.
        dog.func_70107_b(mandrakePos.func_177958_n() + 7.5, mandrakePos.func_177956_o() + 1, mandrakePos.func_177952_p() + 0.5);
        before = HBlocks.BlockMandrake.screams;
        HEvents.mandrakeDogs(player);
        check(lf.func_175623_d(mandrakePos) && HBlocks.BlockMandrake.screams == before
                        && countNear(lf, EntityItem.class, mandrakePos, 2.0) > 0,
                "the dog walks off and pulls the root out (no scream, root dropped)");
        dog.func_70106_y();
        // Dropped items within 3 blocks are removed so later tests that count items near this spot
        // start clean.
        for (EntityItem item : lf.func_72872_a(EntityItem.class, new AxisAlignedBB(mandrakePos).func_186662_g(3.0)))
            item.func_70106_y();

        // Sneak-use the root to plant a living one.
        hold(player, new ItemStack(HItems.MANDRAKE_ROOT));
        // Sneaking is switched on only for the use call and off again straight after, since later
        // tests depend on a standing player.
        player.func_70095_a(true);
        // The root is used on the top face of the turf, so the planted block is expected one block
        // up, at mandrakePos.
        HItems.MANDRAKE_ROOT.func_180614_a(player, lf, turf, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 1.0F, 0.5F);
        player.func_70095_a(false);
        check(lf.func_180495_p(mandrakePos).func_177230_c() == HBlocks.PET_ROOT,
                "sneak-use plants the root as a squeaking pet");
        // The pet root is removed afterwards so the spot is free again.
        lf.func_175698_g(mandrakePos);
        reset(player);

        // ---- venom: milking a spider, tolerance, mithridates ----
        HData.setVenomTolerance(player, 0);
        HData.get(player).func_82580_o("lastDose");
        EntityCaveSpider spider = new EntityCaveSpider(lf);
        spider.func_70107_b(player.field_70165_t + 1.0, player.field_70163_u, player.field_70161_v);
        lf.func_72838_d(spider);
        // Two glass bottles let the second milking succeed if the spider were not dry.
        hold(player, new ItemStack(Items.field_151069_bo, 2));
        // Two milkings in a row: the first takes the venom, the second finds the same spider dry.
        boolean milked = Venom.milk(player, EnumHand.MAIN_HAND, spider);
        int vialsAfterFirst = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a)
            if (stack.func_77973_b() == HItems.VENOM_VIAL) vialsAfterFirst += stack.func_190916_E();
        // After this second milking the vial count must still be 1, showing the same spider gave
        // nothing.
        Venom.milk(player, EnumHand.MAIN_HAND, spider);
        int vials = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a)
            if (stack.func_77973_b() == HItems.VENOM_VIAL) vials += stack.func_190916_E();
        check(milked && vialsAfterFirst == 1 && vials == 1,
                "a glass bottle milks venom from a cave spider; the same spider is dry for a while ("
                        + vialsAfterFirst + "," + vials + ")");
        spider.func_70106_y();

        // Tolerance: diluted gives 1 (once per day), mithridatium gives 5.
        reset(player);
        // Two diluted doses back to back; tolerance must end at 1, showing the second dose within
        // the same day adds nothing.
        Venom.drinkDiluted(player);
        player.field_70172_ad = 0; // reset the hurt-resistance timer
        Venom.drinkDiluted(player);
        check(HData.venomTolerance(player) == 1,
                "diluted venom: +1 tolerance, only once per day (" + HData.venomTolerance(player) + ")");
        // Mithridatium adds 5 on top of the 1 from diluted venom, so the expected total is 6.
        Venom.drinkMithridatium(player);
        check(HData.venomTolerance(player) == 6, "Mithridatium: +5 tolerance ("
                + HData.venomTolerance(player) + ")");
        // Persistence: the tag sits in the player's persisted NBT.
        check(player.getEntityData().func_74775_l("PlayerPersisted").func_74775_l("weldelor")
                        .func_74762_e("venomTolerance") == 6,
                "tolerance is stored in the player's persisted NBT (survives death)");
        reset(player);
        // Tolerance 50 halves poison; 100 gives immunity to poison and wither and the advancement.
        HData.setVenomTolerance(player, 50);
        // A 200-tick poison is applied at tolerance 50; the check reads back 100 ticks, so the
        // halving happens when the effect is added.
        player.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 200, 0));
        PotionEffect poison = player.func_70660_b(MobEffects.field_76436_u);
        check(poison != null && poison.func_76459_b() == 100,
                "tolerance 50 halves poison (200 -> " + (poison == null ? 0 : poison.func_76459_b()) + " ticks)");
        reset(player);
        HData.setVenomTolerance(player, 99);
        // Starts at 99 and adds 1 through addTolerance, so reaching 100 goes through the same path
        // that grants the advancement.
        Venom.addTolerance(player, 1);
        // The wither effect is added at tolerance 100 and must not be present afterwards.
        player.func_70690_d(new PotionEffect(MobEffects.field_82731_v, 200, 0));
        check(!player.func_70644_a(MobEffects.field_82731_v) && adv(player, "poison_king"),
                "tolerance 100: immune to poison/wither, 'Mithridates' granted");
        // Snakes leave a high-tolerance player alone.
        EntityDipsas dipsas = new EntityDipsas(lf);
        // Tolerance is still 100 from the step above, so this reading is the protected case; 10
        // then shows the same snake would target a normal player.
        boolean blocked = !dipsas.wouldTarget(player);
        HData.setVenomTolerance(player, 10);
        boolean dangerous = dipsas.wouldTarget(player);
        HData.setVenomTolerance(player, 100);
        check(blocked && dangerous, "snakes leave a Mithridates king alone");
        dipsas.func_70106_y();
        HData.setVenomTolerance(player, 0);
        reset(player);

        // ---- the Trophonius pit ----
        BlockPos altar = null;
        // Takes the first indexed pit whose stored position holds the altar block, skipping
        // entries whose altar is not there.
        for (Long packed : index.all("trophonius_pit")) {
            BlockPos pos = BlockPos.func_177969_a(packed);
            if (lf.func_180495_p(pos).func_177230_c() == HBlocks.ALTAR) {
                altar = pos;
                break;
            }
        }
        check(altar != null, "a Trophonius altar exists where the index says: " + altar);
        if (altar != null) {
            // The maze: open arrival, exit block in the far corner, enough corridor cells and no sky light.
            BlockPos arrival = Trophonius.arrival(altar);
            // The exit is expected 5 blocks east and 5 south of the altar at y 6, the maze's fixed
            // level.
            BlockPos exit = new BlockPos(altar.func_177958_n() + 5, 6, altar.func_177952_p() + 5);
            int airInside = 0;
            int maxLight = 0;
            // Scans a 15x15 area, altar -8 to +6 on both axes, at y 6; it must hold at least 90
            // air cells, and the highest sky light found must be 0.
            for (int x = altar.func_177958_n() - 8; x <= altar.func_177958_n() + 6; x++)
                for (int z = altar.func_177952_p() - 8; z <= altar.func_177952_p() + 6; z++) {
                    if (lf.func_175623_d(new BlockPos(x, 6, z))) airInside++;
                    maxLight = Math.max(maxLight,
                            lf.func_175642_b(EnumSkyBlock.SKY, new BlockPos(x, 6, z)));
                }
            check(lf.func_175623_d(arrival) && lf.func_180495_p(exit).func_177230_c() == HBlocks.EXIT
                            && airInside >= 90 && maxLight == 0,
                    "the snake pit maze: arrival open, exit block in the far corner, "
                            + airInside + " corridor cells, sky light " + maxLight + " (pitch black)");

            // Entry condition: fasting + a honey cake.
            player.func_70634_a(altar.func_177958_n() + 0.5, altar.func_177956_o() + 1, altar.func_177952_p() + 1.5);
            hold(player, new ItemStack(HItems.HONEY_CAKE));
            check(!Trophonius.tryDescend(player, altar) && !Trophonius.inPit(player),
                    "a well-fed player is refused (must fast)");
            // A food level of 5 meets the fasting rule; the second try must teleport the player to
            // the arrival cell, add Blindness and use up the cake.
            player.func_71024_bL().func_75114_a(5);
            check(Trophonius.tryDescend(player, altar) && Trophonius.inPit(player)
                            && player.func_180425_c().equals(arrival)
                            && player.func_70644_a(MobEffects.field_76440_q)
                            && player.func_184614_ca().func_190926_b(),
                    "fasting + honey cake: descended into the dark pit at " + player.func_180425_c());
            // altar.down(y - 6) keeps the altar's x and z but drops to y 6; an altar at y 70 is
            // moved down by 64. Snakes are looked for within 12 blocks of that point.
            check(countNear(lf, EntityDipsas.class, altar.func_177979_c(altar.func_177956_o() - 6), 12.0) > 0,
                    "harmless sacred snakes share the pit");

            // No torches and no digging: placement and breaking are cancelled.
            BlockSnapshot snap = new BlockSnapshot(lf, arrival, Blocks.field_150350_a.func_176223_P());
            lf.func_180501_a(arrival, Blocks.field_150478_aa.func_176223_P(), 2); // plant one directly
            BlockEvent.PlaceEvent place = new BlockEvent.PlaceEvent(snap,
                    lf.func_180495_p(arrival.func_177977_b()), player, EnumHand.MAIN_HAND);
            MinecraftForge.EVENT_BUS.post(place);
            // The torch is removed whatever the handler did, so the arrival cell is open again.
            lf.func_175698_g(arrival);
            // The break event targets the block north of the arrival cell, part of the maze wall.
            BlockEvent.BreakEvent dig = new BlockEvent.BreakEvent(lf, arrival.func_177978_c(),
                    lf.func_180495_p(arrival.func_177978_c()), player);
            MinecraftForge.EVENT_BUS.post(dig);
            check(place.isCanceled() && dig.isCanceled(),
                    "no torches and no digging in the pit (place cancelled=" + place.isCanceled()
                            + ", break cancelled=" + dig.isCanceled() + ")");

            // Walking into the exit block returns you to the altar, blessed.
            lf.func_180495_p(exit).func_177230_c().func_180634_a(lf, exit, lf.func_180495_p(exit), player);
            // A squared distance under 9 puts the player within 3 blocks of the altar after the
            // return.
            check(!Trophonius.inPit(player) && player.func_70644_a(HPotions.ORACLE)
                            && player.func_70644_a(HPotions.GLOOM) && HData.gloomy(player)
                            && adv(player, "trophonius") && player.func_174818_b(altar) < 9.0,
                    "walking into the exit: back at the altar with the Oracle (structure locations) + a day of gloom; advancement granted");

            // Gloomy chat rule: suffix the line.
            ServerChatEvent chat = new ServerChatEvent(player, "hello", new TextComponentString("<lt_traveller> hello"));
            MinecraftForge.EVENT_BUS.post(chat);
            check(chat.getComponent().func_150260_c().endsWith("*(gloomily)*"),
                    "chat while gloomy: " + chat.getComponent().func_150260_c());
            // The second player's chat is posted the same way and must come through without the
            // gloom suffix.
            ServerChatEvent other1 = new ServerChatEvent(other, "hi",
                    new TextComponentString("<lt_thrower> hi"));
            MinecraftForge.EVENT_BUS.post(other1);
            check(!other1.getComponent().func_150260_c().contains("gloomily"),
                    "other players' chat is unchanged");
            // Sets gloomUntil to 0 in the player's mod data so the gloom suffix does not follow
            // the player into later tests.
            HData.get(player).func_74772_a("gloomUntil", 0L); // end the gloom for the rest of the run
            player.func_70634_a(gate.func_177958_n() + 0.5, gate.func_177956_o(), gate.func_177952_p() + 0.5);
        }

        // ---- thirst ----
        reset(player);
        // A Dipsas bite is called directly on the player, without a snake entity.
        EntityDipsas.bite(player);
        check(player.func_70644_a(HPotions.THIRST), "a Dipsas bite brings Dipsas Thirst");
        ItemStack bread = new ItemStack(Items.field_151025_P);
        // Food starts at 6; the use-start event is posted, 5 food is then added as if the bread
        // were eaten, and HEvents.finishUse must bring the level back to 6.
        player.func_71024_bL().func_75114_a(6);
        MinecraftForge.EVENT_BUS.post(
                new LivingEntityUseItemEvent.Start(player, bread, 32));
        player.func_71024_bL().func_75122_a(5, 0.6F);
        HEvents.finishUse(player, bread);
        check(player.func_71024_bL().func_75116_a() == 6,
                "food does not satisfy while thirsty (food " + player.func_71024_bL().func_75116_a() + ")");
        // Finishing milk must leave the thirst effect with at most 600 ticks, which is 30 seconds
        // at 20 ticks per second.
        HEvents.finishUse(player, new ItemStack(Items.field_151117_aB));
        PotionEffect left = player.func_70660_b(HPotions.THIRST);
        check(left != null && left.func_76459_b() <= 600,
                "milk only shortens it to 30 s (" + (left == null ? 0 : left.func_76459_b()) + ")");
        // A water bottle must then cut what remains to at most 300 ticks.
        HEvents.finishUse(player, PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b));
        left = player.func_70660_b(HPotions.THIRST);
        check(left != null && left.func_76459_b() <= 300,
                "a water bottle halves the rest (" + (left == null ? 0 : left.func_76459_b()) + ")");
        hold(player, new ItemStack(HItems.AGED_VINEGAR));
        // The aged vinegar's finish-use result is the stack handed back, which must be a glass
        // bottle.
        ItemStack afterAged = HItems.AGED_VINEGAR.func_77654_b(
                player.func_184614_ca(), lf, player);
        check(!player.func_70644_a(HPotions.THIRST) && afterAged.func_77973_b() == Items.field_151069_bo,
                "aged vinegar cures it (bottle returned: " + afterAged + ")");
        reset(player);

        // ---- young vinegar ages ----
        ItemStack young = new ItemStack(HItems.YOUNG_VINEGAR);
        // Sets the born timestamp, then moves it 24001 ticks into the past, one tick more than a
        // 24000-tick day.
        HItems.ItemYoungVinegar.born(young, lf);
        young.func_77978_p().func_74772_a("born", lf.func_82737_E() - 24001L);
        // The vinegar is put in slot 3 and ticked with slot index 3, since the aging is checked by
        // reading what slot 3 holds afterwards.
        player.field_71071_by.func_70299_a(3, young);
        HItems.YOUNG_VINEGAR.func_77663_a(young, lf, player, 3, false);
        check(player.field_71071_by.func_70301_a(3).func_77973_b() == HItems.AGED_VINEGAR,
                "young vinegar ages into aged vinegar after a day");

        // ---- sacred snakes never bite; where Dipsas spawn ----
        EntityDipsas sacred = new EntityDipsas(lf);
        // setHarmless marks this snake as one of the pit's sacred snakes; its attack on the player
        // must return false and leave no thirst.
        sacred.setHarmless(true);
        check(!sacred.func_70652_k(player) && !player.func_70644_a(HPotions.THIRST),
                "the sacred (harmless) snakes never bite");
        boolean desert = false;
        // Biomes.field_76769_d is the overworld biome checked here; the message names it the
        // desert.
        for (Biome.SpawnListEntry entry : Biomes.field_76769_d.func_76747_a(EnumCreatureType.MONSTER))
            if (entry.field_76300_b == EntityDipsas.class) desert = true;
        boolean lightfallSpawn = false;
        for (Biome.SpawnListEntry entry : ModContent.BIOME.func_76747_a(EnumCreatureType.MONSTER))
            if (entry.field_76300_b == EntityDipsas.class) lightfallSpawn = true;
        check(desert && lightfallSpawn, "Dipsas spawn on Lightfall islands (" + lightfallSpawn
                + ") and in Overworld deserts (" + desert + ")");

        // ---- Sibylline Leaves: write, wind, re-bind ----
        reset(player);
        hold(player, new ItemStack(HItems.SIBYLLINE));
        // The first right-click writes the pages into the held stack.
        HItems.SIBYLLINE.func_77659_a(lf, player, EnumHand.MAIN_HAND);
        List<String> pages = HItems.ItemSibylline.pages(player.func_184614_ca());
        boolean valid = true;
        // Each page must parse as a JSON text component; any parse exception marks the whole set
        // invalid.
        for (String page : pages)
            try {
                ITextComponent.Serializer.func_150699_a(page).func_150260_c();
            } catch (Exception e) {
                valid = false;
            }
        check(pages.size() >= 4 && valid && adv(player, "sibyl"),
                "first use writes the prophecy (" + pages.size() + " JSON pages incl. true directions), "
                        + "'The Sibyl's Leaves' granted");
        // The wind roll is deterministic and ~10 %.
        boolean roll1 = HItems.ItemSibylline.windRoll(player.func_184614_ca());
        boolean roll2 = HItems.ItemSibylline.windRoll(player.func_184614_ca());
        int windy = 0;
        // A copy is used so that changing its opens tag leaves the held stack untouched; opens 0
        // to 999 are rolled, and between 61 and 139 windy results pass as about 10 %.
        ItemStack copy = player.func_184614_ca().func_77946_l();
        for (int opens = 0; opens < 1000; opens++) {
            copy.func_77978_p().func_74768_a("opens", opens);
            if (HItems.ItemSibylline.windRoll(copy)) windy++;
        }
        check(roll1 == roll2 && windy > 60 && windy < 140,
                "wind roll is deterministic (client = server) and ~10%: " + windy + "/1000");
        // Scatter the pages, then bind them again with string.
        List<EntityItem> scattered = HItems.ItemSibylline.scatter(lf, player, player.func_184614_ca());
        check(scattered.size() == pages.size() && player.func_184614_ca().func_190926_b(),
                "the wind scatters the pages: " + scattered.size() + " leaves flying");
        InventoryCrafting grid = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
        int slot = 0;
        for (EntityItem leaf : scattered) {
            // Only the first 8 leaves fit beside the string in a 3x3 grid; every scattered entity
            // is removed, including any beyond eight.
            if (slot < 8) grid.func_70299_a(slot++, leaf.func_92059_d().func_77946_l()); // 8 leaves + string fill the grid
            leaf.func_70106_y();
        }
        // The string goes in the first free slot: with 6 pages, leaves fill 0-5 and the string
        // lands in 6, and the bound book must then hold slot - 1 = 5 pages.
        grid.func_70299_a(slot, new ItemStack(Items.field_151007_F));
        ItemStack bound = CraftingManager.func_82787_a(grid, lf);
        check(bound.func_77973_b() == HItems.SIBYLLINE
                        && HItems.ItemSibylline.pages(bound).size() == slot - 1,
                "re-binding the leaves with string: the wind keeps one page ("
                        + HItems.ItemSibylline.pages(bound).size() + "/" + slot + ")");
        reset(player);

        // ---- Medea's cauldron ----
        BlockPos potPos = grass(lf, gate, 5).func_177984_a();
        lf.func_175656_a(potPos, HBlocks.CAULDRON.func_176223_P());
        // The Theriac is dropped 0.3 blocks above the cauldron's base and the cauldron's collision
        // method is then called for it.
        EntityItem thrown = new EntityItem(lf, potPos.func_177958_n() + 0.5, potPos.func_177956_o() + 0.3,
                potPos.func_177952_p() + 0.5, new ItemStack(ModContent.THERIAC));
        lf.func_72838_d(thrown);
        HBlocks.CAULDRON.func_180634_a(lf, potPos, lf.func_180495_p(potPos), thrown);
        // The cauldron must now have CHARGED set, and the thrown item must be dead, showing it was
        // used up.
        check(lf.func_180495_p(potPos).func_177229_b(HBlocks.BlockMedeaCauldron.CHARGED)
                        && thrown.field_70128_L,
                "a Theriac thrown in charges Medea's Cauldron");
        // An old ram walks in, a lamb comes out (one charge).
        EntitySheep ram = new EntitySheep(lf);
        // The sheep is placed inside the cauldron, and the player stands 2.5 blocks away while it
        // enters; it must be an adult before and a child after.
        ram.func_70107_b(potPos.func_177958_n() + 0.5, potPos.func_177956_o() + 0.32, potPos.func_177952_p() + 0.5);
        lf.func_72838_d(ram);
        player.func_70634_a(potPos.func_177958_n() + 2.5, potPos.func_177956_o(), potPos.func_177952_p() + 0.5);
        boolean wasAdult = !ram.func_70631_g_();
        HBlocks.CAULDRON.func_180634_a(lf, potPos, lf.func_180495_p(potPos), ram);
        check(wasAdult && ram.func_70631_g_()
                        && !lf.func_180495_p(potPos).func_177229_b(HBlocks.BlockMedeaCauldron.CHARGED)
                        && adv(player, "old_ram_new_lamb"),
                "an old ram steps in and comes out a lamb (charge used, 'Old Ram, New Lamb')");
        ram.func_70106_y();
        // Recharge and mend a worn pickaxe.
        lf.func_175656_a(potPos, HBlocks.CAULDRON.func_176223_P().func_177226_a(HBlocks.BlockMedeaCauldron.CHARGED, true));
        ItemStack worn = new ItemStack(Items.field_151035_b);
        // The pickaxe starts with 200 damage, and the cauldron must bring it back to 0.
        worn.func_77964_b(200);
        EntityItem tool = new EntityItem(lf, potPos.func_177958_n() + 0.5, potPos.func_177956_o() + 0.3,
                potPos.func_177952_p() + 0.5, worn);
        lf.func_72838_d(tool);
        HBlocks.CAULDRON.func_180634_a(lf, potPos, lf.func_180495_p(potPos), tool);
        check(tool.func_92059_d().func_77952_i() == 0, "a worn tool comes out mended");
        tool.func_70106_y();
        lf.func_175698_g(potPos);

        // ---- Medea's fire on the water ----
        BlockPos seaSurface = null;
        // Searches in steps of 3 along the z = gate.z + radius line for radius 0 to 198, at y 44,
        // for water with air above; only that one edge of each ring is tested.
        for (int radius = 0; radius < 200 && seaSurface == null; radius += 3)
            for (int dx = -radius; dx <= radius && seaSurface == null; dx += 3) {
                BlockPos pos = new BlockPos(gate.func_177958_n() + dx, 44, gate.func_177952_p() + radius);
                if (lf.func_180495_p(pos).func_177230_c() == Blocks.field_150355_j
                        && lf.func_175623_d(pos.func_177984_a()))
                    seaSurface = pos;
            }
        check(seaSurface != null, "found open sea: " + seaSurface);
        if (seaSurface != null) {
            // Returns the number of flames placed; the log line records the states above and at
            // the water for diagnosis.
            int flames = EntityMedeaFlask.ignite(lf, seaSurface);
            IBlockState above = lf.func_180495_p(seaSurface.func_177984_a());
            WeldeLor.LOG.info("[LT][DIAG] medea after ignite: above=" + above
                    + " at=" + lf.func_180495_p(seaSurface));
            // Run one update tick on the flame with a fixed random.
            if (above.func_177230_c() == HBlocks.MEDEA_FIRE)
                HBlocks.MEDEA_FIRE.func_180650_b(lf, seaSurface.func_177984_a(), above, new Random(1L));
            check(flames > 0 && lf.func_180495_p(seaSurface.func_177984_a()).func_177230_c() == HBlocks.MEDEA_FIRE
                            && lf.func_180495_p(seaSurface).func_185904_a() == Material.field_151586_h,
                    "Medea's fire burns ON the water (" + flames + " flames), the water stays; above="
                            + lf.func_180495_p(seaSurface.func_177984_a()) + " at=" + lf.func_180495_p(seaSurface));
            // It sets creatures alight.
            EntityZombie zombie = new EntityZombie(lf);
            zombie.func_70107_b(seaSurface.func_177958_n() + 0.5, seaSurface.func_177956_o() + 1, seaSurface.func_177952_p() + 0.5);
            lf.func_72838_d(zombie);
            // The zombie is placed above the water and the fire block's collision method is called
            // with the state read before the tick.
            HBlocks.MEDEA_FIRE.func_180634_a(lf, seaSurface.func_177984_a(), above, zombie);
            check(zombie.func_70027_ad(), "it sets creatures alight");
            zombie.func_70106_y();
            // Clean up the flames.
            for (BlockPos pos : BlockPos.func_177980_a(seaSurface.func_177982_a(-1, -2, -1), seaSurface.func_177982_a(1, 3, 1)))
                if (lf.func_180495_p(pos).func_177230_c() == HBlocks.MEDEA_FIRE)
                    lf.func_175698_g(pos);
        }
        reset(player);

        // ---- Insania: henbane, and what cures it ----
        hold(player, new ItemStack(HItems.HENBANE_LEAVES));
        // Eating is done through the item's finish-use method, as with Theriac.
        HItems.HENBANE_LEAVES.func_77654_b(player.func_184614_ca(), lf, player);
        check(player.func_70644_a(HPotions.INSANIA),
                "eating henbane brings Insania (client: wobble shader, phantom mobs, false sounds, blood-orange fog)");
        int cured = HEvents.insaniaCures;
        // A 200-tick PURPLE is added, then one END-phase player tick is run through a new HEvents
        // instance; Insania must be gone and insaniaCures up by one.
        player.func_70690_d(new PotionEffect(ModContent.PURPLE, 200, 0));
        new HEvents().playerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        check(!player.func_70644_a(HPotions.INSANIA) && HEvents.insaniaCures == cured + 1,
                "PURPLE cures it (with a shout)");
        reset(player);

        // ---- the Great Theriac ----
        hold(player, new ItemStack(HItems.GREAT_THERIAC));
        // Slowness at amplifier 1 and thirst are added first, so the check can show the Great
        // Theriac removes both.
        player.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 400, 1));
        player.func_70690_d(new PotionEffect(HPotions.THIRST, 400, 0));
        HItems.GREAT_THERIAC.func_77654_b(player.func_184614_ca(), lf, player);
        PotionEffect greatPurple = player.func_70660_b(ModContent.PURPLE);
        // An amplifier of 1 is level II, which the message calls PURPLE II.
        check(greatPurple != null && greatPurple.func_76458_c() == 1
                        && !player.func_70644_a(MobEffects.field_76421_d)
                        && !player.func_70644_a(HPotions.THIRST),
                "Great Theriac: PURPLE II, all ill effects washed away");
        reset(player);

        // ---- the Thessalian coven and the Fallen Star ritual ----
        BlockPos circle = StructureIndex.locate(lf, "witch_circle", gate, 40, 40);
        int coven = 0;
        if (circle != null) {
            // Only witches that have a ritual centre set count toward the coven.
            List<EntityThessalianWitch> found = lf.func_175647_a(EntityThessalianWitch.class,
                    new AxisAlignedBB(circle).func_186662_g(10.0), w -> w.center() != null);
            coven = found.size();
        }
        check(circle != null && coven >= 3, "a witch circle generates with its coven: " + circle
                + " (" + coven + " witches; forced " + StructureIndex.lastForced + " chunks; "
                + counts.getOrDefault("witch_circle", 0) + " in the pre-generated area)");

        // Full ritual: shorten the time, then three witches chant.
        int seconds = LTConfig.ritualSeconds;
        LTConfig.ritualSeconds = 10;
        // The 13th qualifying turf (skip 12) is used as the ritual centre.
        BlockPos ritualCenter = grass(lf, gate, 12).func_177984_a();
        // The player stands nearby while the coven chants.
        player.func_70634_a(ritualCenter.func_177958_n() + 6.5, ritualCenter.func_177956_o(), ritualCenter.func_177952_p() + 0.5);
        List<EntityThessalianWitch> panel = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            EntityThessalianWitch witch = new EntityThessalianWitch(lf);
            // The three witches stand in a row at x -1, 0 and +1 from the centre, one block to the
            // south, each given the same centre.
            witch.func_70107_b(ritualCenter.func_177958_n() + 0.5 + i - 1.0, ritualCenter.func_177956_o(), ritualCenter.func_177952_p() + 1.5);
            witch.setCenter(ritualCenter);
            lf.func_72838_d(witch);
            panel.add(witch);
        }
        int startCompleted = EntityThessalianWitch.completed;
        int progress40 = 0;
        // Runs up to 400 ticks and stops as soon as the static completed counter moves;
        // field_70173_aa is raised by hand after each update.
        for (int tick = 0; tick < 400 && EntityThessalianWitch.completed == startCompleted; tick++) {
            for (EntityThessalianWitch witch : panel)
                if (!witch.field_70128_L) {
                    witch.func_70071_h_();
                    witch.field_70173_aa++;
                }
            // The first witch's progress is sampled at tick 40, two seconds in, which the check
            // needs to be above 0.
            if (tick == 40) progress40 = panel.get(0).progress();
            // The player is put back 6 blocks east every tick, so the chant always has a player
            // nearby.
            player.func_70634_a(ritualCenter.func_177958_n() + 6.5, ritualCenter.func_177956_o(), ritualCenter.func_177952_p() + 0.5);
        }
        BlockPos sky = ritualCenter;
        // Walks up from the centre for at most five blocks until it meets the Fallen Star block.
        while (lf.func_180495_p(sky).func_177230_c() != HBlocks.FALLEN_STAR && sky.func_177956_o() < ritualCenter.func_177956_o() + 5)
            sky = sky.func_177984_a();
        check(progress40 > 0 && EntityThessalianWitch.completed == startCompleted + 1
                        && lf.func_180495_p(sky).func_177230_c() == HBlocks.FALLEN_STAR
                        && panel.get(0).field_70128_L && adv(player, "star_fall"),
                "three witches chanting near a player pull down the Morningstar (progress "
                        + progress40 + "/1000 at 2 s -> Fallen Star, coven vanishes, 'Drawing Down the Star')");
        // The star yields its foam.
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        // The drops are asked for with fortune 0, and the first one must be Star Foam.
        HBlocks.FALLEN_STAR.getDrops(drops, lf, sky, lf.func_180495_p(sky), 0);
        check(!drops.isEmpty() && drops.get(0).func_77973_b() == HItems.STAR_FOAM,
                "the Fallen Star yields Star Foam (" + drops + ")");
        lf.func_175698_g(sky);

        // A second ritual, broken off by a death.
        panel.clear();
        for (int i = 0; i < 3; i++) {
            EntityThessalianWitch witch = new EntityThessalianWitch(lf);
            witch.func_70107_b(ritualCenter.func_177958_n() + 0.5 + i - 1.0, ritualCenter.func_177956_o(), ritualCenter.func_177952_p() + 1.5);
            witch.setCenter(ritualCenter);
            lf.func_72838_d(witch);
            panel.add(witch);
        }
        // Forty-one ticks bring the ritual partway; the progress must lie strictly between 0 and
        // 1000, and the witch must be listed in the static ACTIVE list.
        for (int tick = 0; tick < 41; tick++)
            for (EntityThessalianWitch witch : panel) {
                witch.func_70071_h_();
                witch.field_70173_aa++;
            }
        int progress = panel.get(1).progress();
        check(progress > 0 && progress < 1000 && !EntityThessalianWitch.ACTIVE.isEmpty(),
                "a second ritual runs (" + progress + "/1000) and is visible to the Pythia");
        // A death snaps it.
        int snaps = EntityThessalianWitch.snapped;
        // The third witch is killed by setting health to 0, calling its death method with a player
        // source, and removing it.
        panel.get(2).func_70606_j(0.0F);
        panel.get(2).func_70645_a(DamageSource.func_76365_a(player));
        panel.get(2).func_70106_y();
        // Only the two surviving witches are ticked; after 10 ticks both must show progress 0 and
        // the snapped counter must have grown.
        for (int tick = 0; tick < 10; tick++)
            for (int i = 0; i < 2; i++) {
                panel.get(i).func_70071_h_();
                panel.get(i).field_70173_aa++;
            }
        check(EntityThessalianWitch.snapped > snaps && panel.get(0).progress() == 0
                        && panel.get(1).progress() == 0,
                "killing a witch snaps the spell (progress reset)");
        for (EntityThessalianWitch witch : panel) witch.func_70106_y();
        // ACTIVE is static and shared, so it is cleared here to keep a finished test from looking
        // like a live ritual to later code.
        EntityThessalianWitch.ACTIVE.clear();
        LTConfig.ritualSeconds = seconds;
        reset(player);

        // ---- the Delphic Pythia ----
        check(Prophecies.sector(BlockPos.field_177992_a, new BlockPos(0, 0, -100)) == 0
                        && Prophecies.sector(BlockPos.field_177992_a, new BlockPos(100, 0, 0)) == 2
                        && Prophecies.sector(BlockPos.field_177992_a, new BlockPos(0, 0, 100)) == 4
                        && Prophecies.sector(BlockPos.field_177992_a, new BlockPos(-100, 0, 0)) == 6
                        && Prophecies.sector(BlockPos.field_177992_a, new BlockPos(70, 0, -70)) == 1,
                "Greek wind compass: Boreas N, Kaikias NE, Apeliotes E, Notos S, Zephyros W");
        EntityPythia pythia = null;
        BlockPos vent = null;
        // The first indexed delphic vent that has a Pythia within 4 blocks and the vent block one
        // below the stored position is used.
        for (Long packed : index.all("delphic_vent")) {
            BlockPos pos = BlockPos.func_177969_a(packed);
            List<EntityPythia> pythias = lf.func_72872_a(EntityPythia.class, new AxisAlignedBB(pos).func_186662_g(4.0));
            if (!pythias.isEmpty() && lf.func_180495_p(pos.func_177977_b()).func_177230_c() == HBlocks.VENT) {
                pythia = pythias.get(0);
                vent = pos.func_177977_b();
                break;
            }
        }
        check(pythia != null, "a Pythia sits by a Delphic vent: " + vent);
        if (pythia != null) {
            player.func_70634_a(vent.func_177958_n() + 0.5, vent.func_177956_o() + 1, vent.func_177952_p() + 0.5);
            float hp = pythia.func_110143_aJ();
            // A 50-point hit from the player must leave health unchanged and the Pythia alive.
            pythia.func_70097_a(DamageSource.func_76365_a(player), 50.0F);
            check(pythia.func_110143_aJ() == hp && !pythia.field_70128_L, "the Pythia cannot be harmed");
            // Without Pneuma: silent.
            int spoke = EntityPythia.prophecies;
            hold(player, new ItemStack(HItems.PYTHIAN_LAUREL));
            // Right-clicking with a laurel before taking the Pneuma must not raise the prophecy
            // counter.
            pythia.func_184645_a(player, EnumHand.MAIN_HAND);
            check(EntityPythia.prophecies == spoke, "without the Pneuma she stays silent");
            // The vent gives the Pneuma.
            HBlocks.VENT.func_176199_a(lf, vent, player);
            check(player.func_70644_a(HPotions.PNEUMA), "walking on the vent fills you with the Pneuma");
            // Now she speaks, the laurel is taken, and the advancement comes.
            pythia.func_184645_a(player, EnumHand.MAIN_HAND);
            check(EntityPythia.prophecies == spoke + 1 && player.func_184614_ca().func_190926_b()
                            && adv(player, "oracle"),
                    "Pneuma + laurel: she prophesies (laurel taken, 'Delphic Oracle')");
            // The prophecy text itself.
            List<ITextComponent> lines = Prophecies.oracle(lf, player, vent);
            StringBuilder reading = new StringBuilder();
            for (ITextComponent line : lines) reading.append(line.func_150260_c()).append(" | ");
            check(lines.size() >= 3, "prophecy text: " + reading);
        }
        // locate() points at an existing structure with a real block under it.
        BlockPos lastPit = null;
        // The last pit returned by the index is kept as the reference point.
        for (Long packed : index.all("trophonius_pit"))
            lastPit = BlockPos.func_177969_a(packed);
        // The search starts 150 blocks east and 90 north of that pit, or at the gate when the
        // index held no pit.
        BlockPos farAway = lastPit == null ? gate : lastPit.func_177982_a(150, 0, -90);
        BlockPos located = StructureIndex.locate(lf, "trophonius_pit", farAway, 32, 0);
        check(located != null && lf.func_180495_p(located).func_177230_c() == HBlocks.ALTAR,
                "locate(trophonius_pit) from " + farAway + " points at a real altar: " + located);
        // Predictive search beyond the explored area: nothing, or a real freshly generated vent.
        BlockPos predicted = StructureIndex.locate(lf, "delphic_vent",
                new BlockPos((pregen + 30) * 16, 80, 0), 24, 8);
        // Either no result or a position with the vent block directly below it passes.
        check(predicted == null
                        || lf.func_180495_p(predicted.func_177977_b()).func_177230_c() == HBlocks.VENT,
                "predictive locate beyond the explored area finds a real (freshly generated) "
                        + "vent or nothing: " + predicted + " (forced " + StructureIndex.lastForced + " chunks)");

        // ---- the Gorgon ----
        reset(player);
        // The lair sits at y 160 above the gate; a box from -4 to +10 in x, -1 to +6 in y and -4
        // to +4 in z is set to air, with a duskstone floor one block down.
        BlockPos lair = new BlockPos(gate.func_177958_n(), 160, gate.func_177952_p());
        for (BlockPos pos : BlockPos.func_177980_a(lair.func_177982_a(-4, -1, -4), lair.func_177982_a(10, 6, 4)))
            lf.func_180501_a(pos, pos.func_177956_o() == lair.func_177956_o() - 1
                    ? ModContent.DUSKSTONE.func_176223_P() : Blocks.field_150350_a.func_176223_P(), 2);
        EntityGorgon gorgon = new EntityGorgon(lf);
        gorgon.func_70107_b(lair.func_177958_n() + 0.5, lair.func_177956_o(), lair.func_177952_p() + 0.5);
        lf.func_72838_d(gorgon);
        // Runs the gorgon's initial-spawn setup with the local difficulty and no group data.
        gorgon.func_180482_a(lf.func_175649_E(lair), null);
        // The player stands 6 blocks east of the gorgon, inside the cleared lair.
        player.func_70634_a(lair.func_177958_n() + 6.5, lair.func_177956_o(), lair.func_177952_p() + 0.5);

        // Eye contact needs looking at her.
        look(player, gorgon);
        check(gorgon.meetsGaze(player), "looking at the Gorgon meets her gaze (gorgon "
                + new BlockPos(gorgon) + " in " + lf.func_180495_p(new BlockPos(gorgon))
                + ", player " + player.func_180425_c() + ", sees="
                + player.func_70685_l(gorgon) + ")");
        int gaze = 0;
        // Five gazes in a row; the last return value must be 2, with Petrified on and the
        // Petrifying stacks gone.
        for (int i = 0; i < 5; i++) gaze = gorgon.gaze(player);
        check(gaze == 2 && player.func_70644_a(HPotions.PETRIFIED)
                        && !player.func_70644_a(HPotions.PETRIFYING),
                "five gazes petrify (Petrified, stacks cleared)");
        // Petrified: no jumping.
        player.field_70181_x = 0.42;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(player));
        check(player.field_70181_x == 0.0, "petrified: cannot jump");
        reset(player);

        // Bronze Shield: the gaze rebounds onto the gorgon.
        look(player, gorgon);
        hold(player, new ItemStack(HItems.BRONZE_SHIELD));
        // The shield is raised with the active-hand call and its use counter is then set by
        // reflection to 71990.
        player.func_184598_c(EnumHand.MAIN_HAND);
        setUseCount(player, 71990);
        float gorgonHp = gorgon.func_110143_aJ();
        // With the shield up the gaze must return 3, add no Petrifying, and lower the gorgon's
        // health.
        gaze = gorgon.gaze(player);
        check(gaze == 3 && !player.func_70644_a(HPotions.PETRIFYING)
                        && gorgon.func_110143_aJ() < gorgonHp,
                "blocking with the Bronze Shield: only her reflection, the gaze rebounds ("
                        + gorgonHp + " -> " + gorgon.func_110143_aJ() + ")");
        // The active hand is released before reset, so the shield use does not carry over.
        player.func_184602_cy();
        reset(player);

        // Light her up: stunned.
        look(player, gorgon);
        // A glowstone block just north of her head.
        BlockPos lamp = new BlockPos(gorgon.field_70165_t,
                gorgon.field_70163_u + 1.5, gorgon.field_70161_v).func_177978_c();
        lf.func_175656_a(lamp, Blocks.field_150426_aN.func_176223_P());
        check(gorgon.stunned() && gorgon.gaze(player) == 0, "day-blind: strong light on her stuns her gaze");
        lf.func_175698_g(lamp);

        // She stones the living.
        EntityZombie victim = new EntityZombie(lf);
        victim.func_70107_b(lair.func_177958_n() + 2.5, lair.func_177956_o(), lair.func_177952_p() + 0.5);
        lf.func_72838_d(victim);
        MinecraftForge.EVENT_BUS.post(
                new LivingDeathEvent(victim, DamageSource.func_76358_a(gorgon)));
        IBlockState statue = lf.func_180495_p(new BlockPos(victim));
        check(statue.func_177230_c() == HBlocks.STATUE, "creatures the Gorgon kills turn to stone ("
                + statue + " at " + new BlockPos(victim) + ")");
        lf.func_175698_g(new BlockPos(victim));
        victim.func_70106_y();

        // Half health: she calls vipers.
        gorgon.func_70606_j(gorgon.func_110138_aP() * 0.45F);
        gorgon.func_70071_h_();
        check(countNear(lf, EntityDipsas.class, lair, 6.0) >= 3, "at half health she calls Dipsas vipers");
        // The vipers within 8 blocks are removed so they do not affect later steps.
        for (EntityDipsas viper : lf.func_72872_a(EntityDipsas.class, new AxisAlignedBB(lair).func_186662_g(8.0)))
            viper.func_70106_y();

        // Kill her: boss, both drops, the advancement.
        check(!gorgon.func_184222_aU(), "she is a boss (boss bar, Totem bolt boss damage)");
        // A 1-point hit from the player comes before the killing blow, so the death is attributed
        // to a player.
        gorgon.func_70097_a(DamageSource.func_76365_a(player), 1.0F);
        gorgon.func_70606_j(0.0F);
        gorgon.func_70645_a(DamageSource.func_76365_a(player));
        boolean dropsLeft = false;
        boolean dropsRight = false;
        // Both blood drops are looked for within 4 blocks, and every item found is removed.
        for (EntityItem drop : lf.func_72872_a(EntityItem.class, new AxisAlignedBB(lair).func_186662_g(4.0))) {
            if (drop.func_92059_d().func_77973_b() == HItems.BLOOD_LEFT) dropsLeft = true;
            if (drop.func_92059_d().func_77973_b() == HItems.BLOOD_RIGHT) dropsRight = true;
            drop.func_70106_y();
        }
        check(dropsLeft && dropsRight && adv(player, "perseus"),
                "she drops the blood of both veins; 'Perseus' granted");
        gorgon.func_70106_y();

        // Blood left: coats the blade.
        reset(player);
        ItemStack blade = new ItemStack(Items.field_151040_l);
        // coat marks the sword with the left-vein coating before it is put in hand.
        HItems.ItemGorgonBlood.coat(blade);
        hold(player, blade);
        EntityZombie target = new EntityZombie(lf);
        target.func_70107_b(player.field_70165_t + 1.0, player.field_70163_u, player.field_70161_v);
        lf.func_72838_d(target);
        // Only the hurt event is posted, with 2 damage from the player; the zombie must gain
        // Wither and the blade's counter must read 23 afterwards.
        MinecraftForge.EVENT_BUS.post(
                new LivingHurtEvent(target, DamageSource.func_76365_a(player), 2.0F));
        check(target.func_70644_a(MobEffects.field_82731_v)
                        && blade.func_77978_p().func_74762_e("lt_gorgon_coat") == 23,
                "left-vein coated blade withers (23 strikes left)");
        target.func_70106_y();
        reset(player);

        // Blood right: raises from death once.
        player.field_71071_by.func_70299_a(5, new ItemStack(HItems.BLOOD_RIGHT));
        player.func_70606_j(0.5F);
        LivingDeathEvent death = new LivingDeathEvent(player, DamageSource.field_76377_j);
        MinecraftForge.EVENT_BUS.post(death);
        // The event must be cancelled, health restored to at least 10, and slot 5 emptied.
        check(death.isCanceled() && player.func_110143_aJ() >= 10.0F
                        && player.field_71071_by.func_70301_a(5).func_190926_b(),
                "right-vein blood raises the carrier from death once (consumed)");
        reset(player);

        // ---- sounds ----
        // The voice clips are in the jar and the events are defined.
        File jar = Loader.instance().getIndexedModList().get("weldelor").getSource();
        int clips = 0;
        int ambients = 0;
        boolean wavs = false;
        String soundsJson = "";
        if (jar.isFile())
            try (ZipFile zip = new ZipFile(jar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // The ambient folder is tested first because it also lies under the ammonius
                    // prefix; the else-if keeps those files out of the clip count.
                    if (name.startsWith("assets/weldelor/sounds/ammonius/ambient/") && name.endsWith(".ogg"))
                        ambients++; // distant ambient variants are counted separately
                    else if (name.startsWith("assets/weldelor/sounds/ammonius/") && name.endsWith(".ogg"))
                        clips++;
                    // A .wav anywhere in the jar sets the flag, not only under the sounds folder.
                    if (name.endsWith(".wav")) wavs = true;
                }
                // The \A delimiter makes the Scanner return the whole stream as one token.
                soundsJson = new Scanner(
                        zip.getInputStream(zip.getEntry("assets/weldelor/sounds.json")),
                        "UTF-8").useDelimiter("\\A").next();
            }
        // Needs at least 40 voice clips, exactly 11 distant ambient variants and no .wav file.
        check(clips >= 40 && ambients == 11 && !wavs,
                "voice clips shipped (1.3.0: 8 + 3 guest distant variants): " + clips + " Ammonius clips + "
                        + ambients + " distant ambient variants, no wavs");
        // Plain substring checks on the quoted event names in sounds.json.
        check(soundsJson.contains("\"ambient.distant_ammonius\"")
                        && soundsJson.contains("\"ammonius.purple\"")
                        && soundsJson.contains("\"purple_shout\""),
                "sounds.json defines ambient.distant_ammonius, ammonius.* and purple_shout");
        // The distant voice is on by default, more often in the Lightfall than in the Overworld.
        check(LTConfig.distantAmbient && LTConfig.distantVoiceMinutesLightfall > 0
                        && LTConfig.distantVoiceMinutesOverworld > LTConfig.distantVoiceMinutesLightfall,
                "distant ambient on by default: every ~" + LTConfig.distantVoiceMinutesLightfall
                        + " min in the Lightfall, ~" + LTConfig.distantVoiceMinutesOverworld
                        + " min in the Overworld (configurable, off switch)");

        // The alabastron tests run first, then the library tests, both after the main sequence.
        alabastronTests(server, lf, player, other, gate);

        libraryTests(server, lf, player, gate);

        // Leave the player beside the gate.
        player.func_70634_a(gate.func_177958_n() + 0.5, gate.func_177956_o(), gate.func_177952_p() + 0.5);
        reset(player);
    }

    /** A fresh alabastron laced with the given effects. */
    static ItemStack lacedWith(PotionEffect... effects) {
        // The effects are passed as a list to Alabastron.withEffects on a new alabastron stack,
        // and its result is returned.
        return Alabastron.withEffects(new ItemStack(HItems.ALABASTRON), Arrays.asList(effects));
    }

    /** The Alabastron: crafting and lacing, the from-behind dose, single capacity,
     *  bonks, instant effects, persistence, pulling it out, the drop on death,
     *  PvP gating and the dose sound. */
    static void alabastronTests(MinecraftServer server, WorldServer lf, EntityPlayerMP player,
                                EntityPlayerMP other, BlockPos gate) throws Exception {
        // Starts from a clean player, since this is also reached from run after the sound checks.
        reset(player);

        // ---- crafting: terracotta around a glass bottle ----
        InventoryCrafting grid = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
        // The bottle sits in the centre slot 4, with terracotta in slots 1, 3 and 5; slot 3 uses
        // coloured terracotta with metadata 11 to cover the any-colour case.
        grid.func_70299_a(1, new ItemStack(Blocks.field_150405_ch));
        grid.func_70299_a(3, new ItemStack(Blocks.field_150406_ce, 1, 11));
        grid.func_70299_a(4, new ItemStack(Items.field_151069_bo));
        grid.func_70299_a(5, new ItemStack(Blocks.field_150405_ch));
        ItemStack plain = CraftingManager.func_82787_a(grid, lf);
        check(plain.func_77973_b() == HItems.ALABASTRON && !Alabastron.laced(plain),
                "alabastron crafts from terracotta (any colour) around a glass bottle -> " + plain);
        // Cleared before the lacing recipe, so the leftover terracotta does not block the match.
        grid.func_174888_l();

        // Lacing by crafting: alabastron + a vanilla potion; the effects travel
        // in NBT into the crafted item and the bottle comes back.
        grid.func_70299_a(0, new ItemStack(HItems.ALABASTRON));
        grid.func_70299_a(4, PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185223_F));
        ItemStack laced = CraftingManager.func_82787_a(grid, lf);
        List<PotionEffect> brewed = Alabastron.effects(laced);
        // The remaining-items list mirrors the grid slots, so index 4 holds what is left in the
        // potion's place.
        NonNullList<ItemStack> after = CraftingManager.func_180303_b(grid, lf);
        check(brewed.size() == 1 && brewed.get(0).func_188419_a() == MobEffects.field_76420_g
                        && after.get(4).func_77973_b() == Items.field_151069_bo,
                "lacing by crafting with a vanilla potion stores its effects in NBT (" + brewed + "), bottle returned");
        // Replacing slot 4 with Theriac reuses the same alabastron in slot 0.
        grid.func_70299_a(4, new ItemStack(ModContent.THERIAC));
        List<PotionEffect> theriac = Alabastron.effects(CraftingManager.func_82787_a(grid, lf));
        check(theriac.size() == 1 && theriac.get(0).func_188419_a() == ModContent.PURPLE, "...and with Theriac (PURPLE)");

        // A lingering potion gives no bottle back.
        grid.func_70299_a(4, PotionUtils.func_185188_a(new ItemStack(Items.field_185156_bI), PotionTypes.field_185244_p));
        List<PotionEffect> lingering = Alabastron.effects(CraftingManager.func_82787_a(grid, lf));
        // For the lingering potion, slot 4 of the remainders must be empty, unlike the vanilla
        // potion case.
        NonNullList<ItemStack> afterLinger = CraftingManager.func_180303_b(grid, lf);
        check(lingering.size() == 1 && lingering.get(0).func_188419_a() == MobEffects.field_76424_c
                        && afterLinger.get(4).func_190926_b(),
                "...and with a lingering potion (no bottle back)");

        // A laced alabastron can't be laced again.
        grid.func_70299_a(0, laced);
        check(CraftingManager.func_82787_a(grid, lf).func_190926_b(),
                "an already laced alabastron can't be laced again");

        // Lacing by hand: right-click with a splash potion in the off hand.
        hold(player, new ItemStack(HItems.ALABASTRON));
        // The splash potion goes in the off hand; after the right-click the main hand holds the
        // laced result and the off hand is empty.
        player.func_184611_a(EnumHand.OFF_HAND, PotionUtils.func_185188_a(new ItemStack(Items.field_185155_bH), PotionTypes.field_185220_C));
        HItems.ALABASTRON.func_77659_a(lf, player, EnumHand.MAIN_HAND);
        List<PotionEffect> handLaced = Alabastron.effects(player.func_184614_ca());
        check(handLaced.size() == 1 && handLaced.get(0).func_188419_a() == MobEffects.field_76428_l
                        && player.func_184592_cb().func_190926_b(),
                "right-click with a splash potion in the off hand laces it (" + handLaced + ")");
        // Translation checks for the laced name, the tooltip, the dose message and the dose
        // subtitle.
        check(I18n.func_94522_b("item.weldelor.alabastron.laced.name")
                        && I18n.func_94522_b("tooltip.weldelor.alabastron.lore")
                        && I18n.func_94522_b("msg.weldelor.alabastron.dosed")
                        && I18n.func_94522_b("subtitles.weldelor.alabastron.dose"),
                "alabastron lang keys present");
        reset(player);

        // ---- from behind it is a dose ----
        BlockPos spot = grass(lf, gate, 30).func_177984_a();
        EntityZombie zombie = new EntityZombie(lf);
        zombie.func_70107_b(spot.func_177958_n() + 0.5, spot.func_177956_o(), spot.func_177952_p() + 0.5);
        lf.func_72838_d(zombie);
        // Yaw 0 faces +Z, so behind the zombie is the -Z side; head, body and main yaw are all
        // set.
        zombie.field_70759_as = 0.0F; // facing +Z
        zombie.field_70761_aq = 0.0F;
        zombie.field_70177_z = 0.0F;

        // The angle test: directly behind and 50 degrees off count as behind;
        // the front, 70 degrees off and the side do not.
        Entity locator = new EntityZombie(lf);
        // Each entry is {dx, dz, behind}: (0, -2) is straight behind, (2 sin 50, -2 cos 50) is
        // about (1.53, -1.29) and behind, (2 sin 70, -2 cos 70) is about (1.88, -0.68) and not,
        // (2, 0) is the side and not, and (0, 2) is in front and not.
        double[][] spots = {{0.0, -2.0, 1.0}, {0.0, 2.0, 0.0},
                {2.0 * Math.sin(Math.toRadians(50.0)), -2.0 * Math.cos(Math.toRadians(50.0)), 1.0},
                {2.0 * Math.sin(Math.toRadians(70.0)), -2.0 * Math.cos(Math.toRadians(70.0)), 0.0}, {2.0, 0.0, 0.0}};
        boolean cone = true;
        for (double[] s : spots) {
            locator.func_70107_b(zombie.field_70165_t + s[0], zombie.field_70163_u, zombie.field_70161_v + s[1]);
            // Any spot whose result disagrees with its expected flag fails the whole cone test.
            if (Alabastron.fromBehind(locator, zombie) != (s[2] == 1.0)) cone = false;
        }
        check(cone, "from-behind check: directly behind and 50 deg off = behind; front, 70 deg and side = not (limit 60.0 deg)");

        // Strike from directly behind: a boosted dose, and the alabastron
        // leaves the hand and lodges in the target.
        player.func_70634_a(zombie.field_70165_t, zombie.field_70163_u, zombie.field_70161_v - 1.5); // behind it
        hold(player, lacedWith(new PotionEffect(MobEffects.field_76424_c, 3600, 0)));
        int behindDoses = Alabastron.doses;
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, zombie));
        PotionEffect dose = zombie.func_70660_b(MobEffects.field_76424_c);
        check(Alabastron.doses == behindDoses + 1 && dose != null && dose.func_76458_c() == 1
                        && dose.func_76459_b() == 5400,
                "struck from behind: boosted dose Speed I 3:00 -> " + dose);
        // The hand must be empty afterwards, and the stack lodged in the zombie must carry no
        // effects.
        check(player.func_184614_ca().func_190926_b() && Alabastron.isLodged(zombie)
                        && !Alabastron.laced(Alabastron.lodgedStack(zombie)),
                "the (now empty) alabastron leaves the hand and lodges in the target");

        // Only one fits: a second one is not used up.
        hold(player, lacedWith(new PotionEffect(MobEffects.field_76430_j, 600, 0)));
        // A second laced alabastron against the same zombie must make strike return 4, stay laced
        // in the hand, and apply no Jump Boost.
        check(Alabastron.strike(player, zombie) == 4 && Alabastron.laced(player.func_184614_ca())
                        && !zombie.func_70644_a(MobEffects.field_76430_j),
                "only one fits: a second one isn't used up");

        // Struck from the front it just bonks.
        EntityZombie devout = new EntityZombie(lf);
        devout.func_70107_b(spot.func_177958_n() + 0.5, spot.func_177956_o(), spot.func_177952_p() + 4.5);
        lf.func_72838_d(devout);
        // Yaw 180 faces -Z, so the player at -1.5 z stands in front of this zombie.
        devout.field_70761_aq = 180.0F; // facing -Z
        devout.field_70177_z = 180.0F;
        player.func_70634_a(devout.field_70165_t, devout.field_70163_u, devout.field_70161_v - 1.5); // in front of it
        int sacredBonks = Alabastron.bonks;
        // The bonk counter must rise by one, with no effect applied, the alabastron still laced
        // and nothing lodged.
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, devout));
        check(Alabastron.bonks == sacredBonks + 1 && !devout.func_70644_a(MobEffects.field_76430_j)
                        && Alabastron.laced(player.func_184614_ca()) && !Alabastron.isLodged(devout),
                "struck from the front it just bonks: no dose, not used up");
        devout.func_70106_y();

        // Instant effects one level up: Harming I hurts like II.
        EntityVillager villager = new EntityVillager(lf);
        villager.func_70107_b(spot.func_177958_n() + 0.5, spot.func_177956_o(), spot.func_177952_p() + 8.5);
        lf.func_72838_d(villager);
        villager.field_70761_aq = 0.0F;
        villager.field_70177_z = 0.0F;
        player.func_70634_a(villager.field_70165_t, villager.field_70163_u, villager.field_70161_v - 1.5);
        // Instant Harming at amplifier 0 is put into the alabastron.
        hold(player, lacedWith(new PotionEffect(MobEffects.field_76433_i, 1, 0)));
        float before = villager.func_110143_aJ();
        Alabastron.strike(player, villager);
        check(before - villager.func_110143_aJ() >= 11.9F, "instant Harming I is delivered as Harming II (" + before
                + " -> " + villager.func_110143_aJ() + " hp)");

        // ---- persistence: with an entity, and with a player ----
        NBTTagCompound saved = new NBTTagCompound();
        // The zombie is written to NBT and read into a new zombie, which must also report a lodged
        // alabastron.
        zombie.func_189511_e(saved);
        EntityZombie reloaded = new EntityZombie(lf);
        reloaded.func_70020_e(saved);
        check(Alabastron.isLodged(reloaded), "the lodged alabastron is saved with the entity (survives save/reload)");

        // An alabastron is lodged in the player directly, without a strike, to test the player's
        // saved data.
        Alabastron.lodge(player, new ItemStack(HItems.ALABASTRON));
        NBTTagCompound playerSaved = new NBTTagCompound();
        player.func_189511_e(playerSaved);
        // Checks for the lt_alabastron key under ForgeData in the player's saved NBT.
        check(playerSaved.func_74775_l("ForgeData").func_74764_b("lt_alabastron"),
                "...and with a player (survives logout)");

        // A player pulls their own out with sneak + right-click in the air.
        player.func_70095_a(true);
        // Sneaking is on only for the pull call; the check needs an alabastron somewhere in the
        // main inventory and nothing still lodged.
        boolean pulled = Alabastron.pullOwn(player);
        player.func_70095_a(false);
        boolean pocketed = false;
        for (ItemStack stack : player.field_71071_by.field_70462_a)
            if (stack.func_77973_b() == HItems.ALABASTRON) pocketed = true;
        check(pulled && pocketed && !Alabastron.isLodged(player),
                "a player pulls their own out (sneak + right-click air, empty hand)");

        // Another player takes it back out of the target.
        other.field_71071_by.func_174888_l();
        other.func_70095_a(true);
        PlayerInteractEventHelper.interact(other, zombie);
        other.func_70095_a(false);
        boolean removed = false;
        for (ItemStack stack : other.field_71071_by.field_70462_a)
            if (stack.func_77973_b() == HItems.ALABASTRON) removed = true;
        check(removed && !Alabastron.isLodged(zombie), "anyone sneak-right-clicking the target takes it back");

        // If the target dies, the alabastron drops.
        Alabastron.lodge(zombie, new ItemStack(HItems.ALABASTRON));
        // A death event is posted for the zombie; the drop is looked for within 2 blocks and
        // removed once found.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(zombie, DamageSource.field_76377_j));
        boolean dropped = false;
        for (EntityItem drop : lf.func_72872_a(EntityItem.class, new AxisAlignedBB(new BlockPos(zombie)).func_186662_g(2.0)))
            if (drop.func_92059_d().func_77973_b() == HItems.ALABASTRON) {
                dropped = true;
                drop.func_70106_y();
            }
        check(dropped && !Alabastron.isLodged(zombie), "if the target dies the alabastron drops");
        zombie.func_70106_y();
        villager.func_70106_y();

        // ---- PvP gating: with PvP off players are not dosed ----
        boolean pvp = server.func_71219_W();
        other.func_70674_bp();
        // The second player's effects and any lodged alabastron are cleared, so this test starts
        // from a known state.
        other.getEntityData().func_82580_o("lt_alabastron");
        other.func_70634_a(spot.func_177958_n() + 0.5, spot.func_177956_o(), spot.func_177952_p() + 0.5);
        // The second player faces +Z, and the striker stands 1.5 blocks on the -Z side, behind
        // them.
        other.field_70759_as = 0.0F; // facing +Z
        other.field_70761_aq = 0.0F;
        other.field_70177_z = 0.0F;
        player.func_70634_a(other.field_70165_t, other.field_70163_u, other.field_70161_v - 1.5); // striking from behind
        server.func_71188_g(false);
        hold(player, lacedWith(new PotionEffect(MobEffects.field_76439_r, 600, 0)));
        // With PvP off the strike must return 5, apply no Night Vision and leave the alabastron
        // laced in hand.
        check(Alabastron.strike(player, other) == 5 && !other.func_70644_a(MobEffects.field_76439_r)
                        && Alabastron.laced(player.func_184614_ca()),
                "PvP off: players can't be dosed (nothing used up)");

        // PvP on: the dose lands, and the victim gets the alabastron lodged.
        server.func_71188_g(true);
        // With PvP on, the same alabastron strikes again; it must return 2, and Night Vision for
        // 600 ticks must land as amplifier 1 for 900.
        int delivered = Alabastron.strike(player, other);
        PotionEffect pvpDose = other.func_70660_b(MobEffects.field_76439_r);
        check(delivered == 2 && pvpDose != null && pvpDose.func_76458_c() == 1 && pvpDose.func_76459_b() == 900
                        && Alabastron.isLodged(other),
                "PvP on: a player struck from behind is dosed and gets one lodged");
        // PvP is restored, and the lodged alabastron, effects and inventory of the second player
        // are cleared.
        server.func_71188_g(pvp);
        Alabastron.unlodge(other);
        other.func_70674_bp();
        other.field_71071_by.func_174888_l();

        // ---- the dose sound: registered, and defined in sounds.json ----
        File jar = Loader.instance().getIndexedModList().get("weldelor").getSource();
        String json = "";
        if (jar.isFile())
            try (ZipFile zip = new ZipFile(jar)) {
                json = new Scanner(
                        zip.getInputStream(zip.getEntry("assets/weldelor/sounds.json")),
                        "UTF-8").useDelimiter("\\A").next();
            }
        // The dose entry uses the vanilla random/eat sounds, and no alabastron.pop entry remains.
        int doseStart = json.indexOf("\"alabastron.dose\"");
        // The entry is cut off at the first "}\n }" after its key, taken as the end of that entry;
        // when that text is absent, the rest of the file is used.
        int doseEnd = doseStart < 0 ? -1 : json.indexOf("}\n }", doseStart);
        String doseEntry = doseStart < 0 ? "" : json.substring(doseStart, doseEnd < 0 ? json.length() : doseEnd);
        // The registered event must be the same object as HSounds.ALABASTRON_DOSE, the entry must
        // name both eat sounds, and no alabastron.pop text may be left anywhere.
        check(HSounds.ALABASTRON_DOSE != null
                        && ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("weldelor", "alabastron.dose"))
                        == HSounds.ALABASTRON_DOSE
                        && doseEntry.contains("minecraft:random/eat1")
                        && doseEntry.contains("minecraft:random/eat3")
                        && !json.contains("alabastron.pop"),
                "sound event weldelor:alabastron.dose resolves (registered; "
                        + "low-pitched vanilla random/eat1-3 by name, layered with the small-slime squish in code)");

        // Leave the posture the rest of the suite expects a player to stand in.
        reset(player);
        // Sneaking is cleared again after reset, since the pull and interact tests toggled it.
        player.func_70095_a(false);
    }

    /** The Library of Alexandria: registration, loot tables, the predicted
     *  location, the sliced build, its contents and residents, the Pythia's
     *  prophecy, the Alexandrian Map, a text plan of the hall, the
     *  Enchantress's spells and the guards' enchanted gear. */
    static void libraryTests(MinecraftServer server, WorldServer lf, EntityPlayerMP player,
                             BlockPos gate) throws Exception {
        // Starts from a clean player after the alabastron tests.
        reset(player);

        // Registration, lang keys.
        String[] langKeys = {"entity.weldelor.enchantress.name", "entity.weldelor.book_wraith.name",
                "place.weldelor.library", "item.weldelor.alexandrian_map.name",
                "chat.weldelor.ammonius.library"};
        // Stays true only if every key translates; the check also needs both entity ids
        // registered.
        boolean referenced = true;
        for (String key : langKeys) if (!I18n.func_94522_b(key)) referenced = false;
        check(referenced
                        && ForgeRegistries.ENTITIES.containsKey(new ResourceLocation("weldelor", "enchantress"))
                        && ForgeRegistries.ENTITIES.containsKey(new ResourceLocation("weldelor", "book_wraith")),
                "Enchantress + Book Wraith registered, library lang keys present");

        // The four loot tables load and roll.
        for (ResourceLocation loot : new ResourceLocation[]{LibraryGen.LOOT, LibraryGen.LOOT_APOTHECARY,
                LibraryGen.LOOT_STARMAP, EntityEnchantress.LOOT}) {
            LootTable table = lf.func_184146_ak().func_186521_a(loot);
            // Each table is rolled once with a fixed Random(7) and a plain loot context; the
            // Enchantress table may roll nothing, the others must yield at least one item.
            List<ItemStack> roll = table.func_186462_a(new Random(7L),
                    new LootContext.Builder(lf).func_186471_a());
            check(table != LootTable.field_186464_a
                            && (loot == EntityEnchantress.LOOT || !roll.isEmpty()),
                    "loot table " + loot + " loads; sample roll: " + roll);
        }

        // The library is predictable from the seed.
        BlockPos library = LibraryGen.nearest(lf.func_72905_C(), gate, 8000);
        check(library != null, "a Library of Alexandria is predicted from the seed: " + library
                + " (" + (library == null ? 0 : (int) Math.sqrt(library.func_177954_c(gate.func_177958_n(),
                library.func_177956_o(), gate.func_177952_p()))) + " blocks from the gate)");
        if (library == null) return;

        // Load the chunks around the hall and measure the slices built while they populate.
        int span = LibraryGen.SIZE;
        int outset = LibraryGen.MARGIN;
        int floorY = LibraryGen.Y0;
        // The hall spans SIZE blocks centred on the predicted point, so minX is the west edge and
        // minZ the north edge.
        int minX = library.func_177958_n() - span / 2;
        int minZ = library.func_177952_p() - span / 2;
        int sliceBefore = LibraryGen.slices;
        long nanosBefore = LibraryGen.nanos;
        // The chunk window covers the hall plus MARGIN and an extra 20 blocks on the low sides and
        // 4 on the high sides, then widens by one chunk below and two above.
        int haloMinX = Math.floorDiv(minX - outset - 20, 16) - 1;
        int haloMaxX = Math.floorDiv(minX + span + outset + 4, 16) + 2;
        int haloMinZ = Math.floorDiv(minZ - outset - 20, 16) - 1;
        int haloMaxZ = Math.floorDiv(minZ + span + outset + 4, 16) + 2;
        long timeStart = System.nanoTime();
        // Fetching each chunk in the window lets generation and population run, during which the
        // library's slices are built.
        for (int cx = haloMinX; cx <= haloMaxX; cx++)
            for (int cz = haloMinZ; cz <= haloMaxZ; cz++)
                lf.func_72964_e(cx, cz);
        long elapsedMs = (System.nanoTime() - timeStart) / 1_000_000;
        // slices and nanos are static counters in LibraryGen, so the difference is what this
        // loading produced.
        int slices = LibraryGen.slices - sliceBefore;
        // The mean per slice is in milliseconds, and is 0 when no slice was built, to avoid
        // dividing by zero.
        double meanMs = slices == 0 ? 0 : (LibraryGen.nanos - nanosBefore) / 1e6 / slices;
        // Between 9 and 25 slices, under 300 ms each on average and under 4000 ms in total.
        check(slices >= 9 && slices <= 25 && meanMs < 300 && meanMs * slices < 4000,
                "the library is built slice by slice inside populate windows (no cascade): "
                        + slices + " slices, " + String.format("%.1f", meanMs) + " ms per slice, "
                        + String.format("%.0f", meanMs * slices) + " ms total ("
                        + elapsedMs + " ms for all " + (haloMaxX - haloMinX + 1) * (haloMaxZ - haloMinZ + 1)
                        + " chunks incl. terrain)");
        // The index must contain the library's centre as a packed long.
        check(StructureIndex.get(lf).all("library").contains(library.func_177986_g()),
                "recorded in the structure index at its centre");

        // The central star and the dome's apex.
        check(lf.func_180495_p(library).func_177230_c() == Blocks.field_150340_R
                        && lf.func_180495_p(library.func_177981_b(23)).func_177230_c() == Blocks.field_150340_R,
                "Grand Reading Hall: golden star at the centre, golden apex on the dome");
        int shelves = 0, chests = 0, libraryChests = 0, enchantressSpawners = 0, stained = 0;
        // Scans the hall plus MARGIN on each side, from one block under the floor to 30 above it.
        for (int x = minX - outset; x <= minX + span + outset; x++)
            for (int z = minZ - outset; z <= minZ + span + outset; z++)
                for (int y = floorY - 1; y <= floorY + 30; y++) {
                    BlockPos at = new BlockPos(x, y, z);
                    Block block = lf.func_180495_p(at).func_177230_c();
                    if (block == Blocks.field_150342_X) shelves++;
                    else if (block == Blocks.field_150399_cn) stained++;
                    else if (block == Blocks.field_150486_ae) {
                        chests++;
                        TileEntity te = lf.func_175625_s(at);
                        // A chest counts as library loot only if its loot table path starts with
                        // chests/library; the check needs every chest in the scan to qualify.
                        if (te instanceof TileEntityChest
                                && ((TileEntityChest) te).func_184276_b() != null
                                && ((TileEntityChest) te).func_184276_b()
                                .func_110623_a().startsWith("chests/library")) libraryChests++;
                    } else if (block == Blocks.field_150474_ac) {
                        TileEntity te = lf.func_175625_s(at);
                        // The spawner tile is written to a new compound so its SpawnData id can be
                        // compared with weldelor:enchantress.
                        if (te != null && te.func_189515_b(new NBTTagCompound()).func_74775_l("SpawnData")
                                .func_74779_i("id").equals("weldelor:enchantress")) enchantressSpawners++;
                    }
                }
        check(shelves > 900, "books everywhere: " + shelves + " bookshelves");
        check(chests >= 8 && libraryChests == chests, "loot chests: " + libraryChests + "/" + chests
                + " with library loot tables (incl. apothecary + star-map)");
        check(enchantressSpawners >= 3, "Enchantress spawners resolve to weldelor:enchantress: "
                + enchantressSpawners);
        check(stained > 100, "a purple glass dome (" + stained + " panes)");

        // Residents: the librarian and the guards.
        AxisAlignedBB bay = new AxisAlignedBB(
                minX - outset, floorY - 2, minZ - outset, minX + span + outset, floorY + 40, minZ + span + outset);
        // Librarians are the Ammonius entities carrying the lt_librarian flag; exactly one must
        // exist, alive, with a home set.
        List<EntityAmmonius> librarians = lf.func_175647_a(EntityAmmonius.class, bay,
                a -> a.getEntityData().func_74767_n("lt_librarian"));
        check(librarians.size() == 1 && librarians.get(0).func_110175_bO() && !librarians.get(0).field_70128_L,
                "Doctor Ammonius lives here: exactly one persistent librarian, home set ("
                        + librarians.size() + ")");
        if (!librarians.isEmpty()) {
            // His home survives save/reload.
            NBTTagCompound saved = new NBTTagCompound();
            // The librarian is saved to NBT and loaded into a new entity, whose home must match
            // the original's.
            librarians.get(0).func_189511_e(saved);
            EntityAmmonius reloaded = new EntityAmmonius(lf);
            reloaded.func_70020_e(saved);
            check(reloaded.func_110175_bO() && reloaded.func_180486_cf().equals(librarians.get(0).func_180486_cf()),
                    "his home survives save/reload");
        }
        List<EntityEnchantress> enchantresses = lf.func_72872_a(
                EntityEnchantress.class, bay);
        int armoured = 0;
        // Counts the husks and skeletons in the bay that carry any enchanted gear.
        for (EntityLivingBaseHolder guard : EntityLivingBaseHolder.of(lf, bay)) if (guard.enchanted) armoured++;
        check(enchantresses.size() >= 3, "persistent Enchantresses placed: " + enchantresses.size());
        check(armoured >= 1, "guards in enchanted gear: " + armoured);

        // The Pythia knows where it is.
        BlockPos pythia = Prophecies.find(lf, gate, "library", 0);
        StringBuilder reading = new StringBuilder();
        for (ITextComponent line : Prophecies.oracle(lf, player, gate))
            reading.append(line.func_150260_c()).append(" | ");
        check(library.equals(pythia) && reading.toString().contains("Library of Alexandria"),
                "the Pythia points the way: " + reading);

        // The Alexandrian Map, and Ammonius drawing it for an empty map.
        ItemStack map = EntityAmmonius.alexandrianMap(lf, gate);
        // The map must be a filled map with a tag whose Decorations list, of compound entries (tag
        // type 10), holds exactly one marker, and whose name contains Alexandrian.
        check(map.func_77973_b() == Items.field_151098_aY && map.func_77942_o()
                        && map.func_77978_p().func_150295_c("Decorations", 10).func_74745_c() == 1
                        && map.func_82833_r().contains("Alexandrian"),
                "Alexandrian Map: a filled map with the Library marked ("
                        + map.func_82833_r() + ", " + (map.func_77942_o()
                        ? map.func_77978_p().func_150295_c("Decorations", 10) : "-") + ")");
        if (!librarians.isEmpty()) {
            // An empty map is held out to the librarian; any filled map found in the inventory
            // afterwards passes.
            hold(player, new ItemStack(Items.field_151148_bJ));
            librarians.get(0).func_184645_a(player, EnumHand.MAIN_HAND);
            boolean handedOut = false;
            for (ItemStack stack : player.field_71071_by.field_70462_a)
                if (stack.func_77973_b() == Items.field_151098_aY) handedOut = true;
            check(handedOut, "Doctor Ammonius draws you the map for an empty map");
            reset(player);
        }

        // A text plan of the hall, one section every 7 blocks up.
        try (PrintWriter picture = new PrintWriter("lt_library_plan.txt", "UTF-8")) {
            for (int y = 0; y < 3; y++) {
                picture.println("floor " + y);
                for (int z = minZ - outset; z <= minZ + span + outset; z++) {
                    StringBuilder row = new StringBuilder();
                    for (int x = minX - outset; x <= minX + span + outset; x++)
                        row.append(planChar(lf, new BlockPos(x, floorY + y * LibraryGen.FH, z)));
                    picture.println(row);
                }
            }
        }

        // Enchantress: hexes, the lift bolt and the wraiths, on a cleared platform.
        BlockPos stage = new BlockPos(gate.func_177958_n() + 20, 170, gate.func_177952_p());
        for (BlockPos pos : BlockPos.func_177980_a(stage.func_177982_a(-8, -1, -8), stage.func_177982_a(8, 6, 8)))
            lf.func_180501_a(pos, pos.func_177956_o() == stage.func_177956_o() - 1
                    ? ModContent.DUSKSTONE.func_176223_P() : Blocks.field_150350_a.func_176223_P(), 2);
        EntityEnchantress caster = new EntityEnchantress(lf);
        caster.func_70107_b(stage.func_177958_n() + 0.5, stage.func_177956_o(), stage.func_177952_p() + 0.5);
        lf.func_72838_d(caster);
        caster.func_180482_a(lf.func_175649_E(stage), null);
        player.func_70634_a(stage.func_177958_n() + 0.5, stage.func_177956_o(), stage.func_177952_p() + 6.5);
        // Spell indices 1 and 2 are cast first; the player must then have Slowness and Weakness.
        caster.cast(player, 1);
        boolean slowed = player.func_70644_a(MobEffects.field_76421_d);
        caster.cast(player, 2);
        boolean weakened = player.func_70644_a(MobEffects.field_76437_t);
        check(slowed && weakened, "Enchantress hexes: Slowness + Weakness");
        // Spell 0 must leave a shulker bullet within 3 blocks of the caster's box.
        caster.cast(player, 0);
        check(!lf.func_72872_a(EntityShulkerBullet.class,
                caster.func_174813_aQ().func_186662_g(3.0)).isEmpty(),
                "Enchantress casts a levitating Lift bolt");
        // Spell 3 must place exactly two Book Wraiths within 6 blocks, the first one owned by the
        // caster.
        caster.cast(player, 3);
        List<EntityBookWraith> wraiths = lf.func_72872_a(EntityBookWraith.class,
                caster.func_174813_aQ().func_186662_g(6.0));
        check(wraiths.size() == 2 && wraiths.get(0).func_190645_o() == caster,
                "Enchantress calls two Book Wraiths");
        // Remove everything but players from the platform.
        for (Entity thrown : lf.func_175647_a(
                Entity.class, new AxisAlignedBB(stage).func_186662_g(12.0),
                e -> !(e instanceof EntityPlayerMP)))
            thrown.func_70106_y();

        // Library guards get random enchanted gear.
        EntityHusk husk = new EntityHusk(lf);
        // The husk is never spawned; a fixed Random(3) makes the gear choice the same on every
        // run.
        LibraryGen.equipEnchanted(husk, new Random(3L));
        check(husk.func_184614_ca().func_77948_v(),
                "library guards: random enchanted gear, 8.5 % drop chance like illagers (" + husk.func_184614_ca() + " "
                        + husk.func_184614_ca().func_77986_q() + ")");
        reset(player);
    }

    /** One plan character for the floor block at pos and the two blocks above it. */
    static char planChar(WorldServer world, BlockPos pos) {
        Block floor = world.func_180495_p(pos).func_177230_c();
        Block above = world.func_180495_p(pos.func_177984_a()).func_177230_c();
        Block two = world.func_180495_p(pos.func_177981_b(2)).func_177230_c();
        if (floor == Blocks.field_150350_a && above == Blocks.field_150350_a) return ' ';
        if (two == Blocks.field_150342_X || above == Blocks.field_150342_X) return 'B';
        if (above == Blocks.field_150486_ae) return 'C';
        if (above == Blocks.field_150474_ac) return 'S';
        if (above == Blocks.field_150381_bn) return 'E';
        if (above == Blocks.field_150382_bo || above == Blocks.field_150383_bp) return 'A';
        if (two == Blocks.field_150371_ca || above == Blocks.field_150371_ca) return 'P';
        if (two == ModContent.DUSKSTONE_BRICKS) return '#';
        if (two == Blocks.field_150397_co) return 'w';
        if (above == Blocks.field_150476_ad || above == Blocks.field_150370_cb) return '^';
        if (above == Blocks.field_150468_ap) return 'H';
        if (above == Blocks.field_180407_aO) return 't';
        if (floor == Blocks.field_150340_R) return '*';
        if (floor == Blocks.field_192443_dR) return 'n';
        if (floor == ModContent.STAR_GRASS) return ',';
        if (above == Blocks.field_150404_cg) return '-';
        return '.';
    }

    /** Sets the player's active item use counter by reflection (SRG name first, then the deobfuscated one). */
    static void setUseCount(EntityPlayerMP player, int count) throws Exception {
        Field field;
        try {
            field = EntityLivingBase.class.getDeclaredField("field_184628_bn");
        } catch (NoSuchFieldException e) {
            field = EntityLivingBase.class.getDeclaredField("activeItemStackUseCount");
        }
        field.setAccessible(true);
        field.setInt(player, count);
    }

    /** Turns the player's body and head to look at the entity's eyes. */
    static void look(EntityPlayerMP player, Entity target) {
        double dx = target.field_70165_t - player.field_70165_t;
        double dz = target.field_70161_v - player.field_70161_v;
        double dy = target.field_70163_u + target.func_70047_e() - (player.field_70163_u + player.func_70047_e());
        player.field_70177_z = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        player.field_70125_A = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI);
        player.field_70759_as = player.field_70177_z;
    }

    static class PlayerInteractEventHelper {
        /**
         * Posts a main-hand entity-interact event on the Forge bus, so the mod's interaction
         * handler runs as if the player had right-clicked the target.
         */
        static void interact(EntityPlayerMP player, Entity target) {
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, EnumHand.MAIN_HAND, target));
        }
    }

    /** Whether each husk or skeleton in the box carries any enchanted gear. */
    static class EntityLivingBaseHolder {
        /**
         * True when the entity's main-hand stack or any stack from func_184193_aE is enchanted.
         */
        boolean enchanted;

        /**
         * Builds one holder for each husk or skeleton in the box; other living entities are
         * filtered out by the predicate.
         */
        static List<EntityLivingBaseHolder> of(WorldServer world, AxisAlignedBB bb) {
            List<EntityLivingBaseHolder> list = new ArrayList<>();
            for (EntityLiving living : world.func_175647_a(EntityLiving.class, bb,
                    l -> l instanceof EntityHusk || l instanceof EntitySkeleton)) {
                EntityLivingBaseHolder holder = new EntityLivingBaseHolder();
                // The main hand is checked first; the loop then sets the flag if any stack from
                // func_184193_aE is enchanted, so one enchanted piece is enough.
                holder.enchanted = living.func_184614_ca().func_77948_v();
                for (ItemStack stack : living.func_184193_aE())
                    if (stack.func_77948_v()) holder.enchanted = true;
                list.add(holder);
            }
            return list;
        }
    }
}
