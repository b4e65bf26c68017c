/*
 * Starts one server in a temporary directory and checks the mod's loot tables, advancements and
 * recipes as that running game resolves them. Before the server starts, a config file is written
 * that switches the crown recipe off. Each test then uses the shared server and Overworld. Galley
 * chests and murex kills are checked against the loot counts they should yield, and fishing is
 * rolled 10000 times to measure the Totem rate. Drinking Theriac beside Ammonius and carrying the
 * Scythian bow are checked for their advancements. Crafting grids are matched through
 * CraftingManager, with the config-gated recipe expected to be missing.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.PotionTypes;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.LootTableList;
import standin.Launcher;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HAdv;
import weldelor.hillman.HItems;
import weldelor.lore.OverworldLore;
import weldelor.v130.Apothecary;
import weldelor.v130.EntityMurex;
import weldelor.v130.Stage3;

/** The mod's loot tables, advancements and recipes as the game loads them. */
class DataFilesTest {

    /**
     * JUnit creates this directory once for the whole class, and the config and the world are both
     * written into it.
     */
    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer overworld;

    /**
     * Runs once before any test; the config must exist before startServer, since the last test
     * expects crown_of_thorns to be missing.
     */
    @BeforeAll
    static void start() throws Exception {
        // the Crown of Thorns recipe is gated by config (CrownRecipeCondition): switched off here
        File cfg = new File(dir, "config/weldelor.cfg");
        // Creates the config folder, because Files.write does not create missing parent
        // directories and would throw.
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), "general {\n    v132 {\n        B:crownRecipe=false\n    }\n}\n".getBytes(StandardCharsets.UTF_8));
        server = Launcher.startServer(dir);
        // Dimension 0; every test below builds, spawns and crafts in this world.
        overworld = server.func_71218_a(0);
    }

    /**
     * Sums stack sizes, not stacks: a stack of 3 bricks and a stack of 2 give 5. Empty stacks
     * never match a real item.
     */
    static int count(Iterable<ItemStack> stacks, Item item) {
        int n = 0;
        for (ItemStack s : stacks) if (s.func_77973_b() == item) n += s.func_190916_E();
        return n;
    }

    @Test
    void galleyChestFillsFromItsTable() {
        // Only the y of the top block at x=200, z=200 is used, as the galley's ground level.
        BlockPos ground = overworld.func_175645_m(new BlockPos(200, 0, 200));
        // A fixed seed of 7 makes the loot roll the same on every run; the returned position is
        // the chest's.
        BlockPos at = OverworldLore.Galley.build(overworld, 200, ground.func_177956_o(), 200, true, new Random(7L), false, 63);
        TileEntityChest chest = (TileEntityChest) overworld.func_175625_s(at);
        List<ItemStack> items = new ArrayList<>();
        // The loop bound is the chest's own slot count, so this works for any chest size.
        for (int i = 0; i < chest.func_70302_i_(); i++) if (i != 13) items.add(chest.func_70301_a(i)); // 13: the notes
        int bricks = count(items, Item.func_150898_a(ModContent.DUSKSTONE_BRICKS));
        // Both ends of the brick range are inclusive: 4 and 8 pass, 3 and 9 fail.
        assertTrue(bricks >= 4 && bricks <= 8, "repair bricks: " + bricks);
        // Counts occupied slots, not items, so a single stack of bricks plus three other stacks is
        // enough.
        assertTrue(items.stream().filter(s -> !s.func_190926_b()).count() >= 4, "bricks and 3-6 things in the hold: " + items);
    }

    @Test
    void murexDropsTyrianPurpleFromItsTable() {
        BlockPos at = overworld.func_175645_m(new BlockPos(40, 0, 40));
        // A player joins so the damage below names a player as the killer.
        EntityPlayerMP killer = Players.join(server, overworld, "diver", at);
        int purple = 0;
        // Five murexes, each placed 3.5 blocks east of the player and dealt 100 damage at once.
        for (int i = 0; i < 5; i++) {
            EntityMurex murex = new EntityMurex(overworld);
            murex.func_70107_b(at.func_177958_n() + 3.5, at.func_177956_o(), at.func_177952_p() + 0.5);
            overworld.func_72838_d(murex);
            murex.func_70097_a(DamageSource.func_76365_a(killer), 100f);
        }
        // Searches a box grown 8 blocks each way around the spot, which takes in drops landing
        // near the kill point 3 blocks off.
        for (EntityItem e : overworld.func_72872_a(EntityItem.class, new AxisAlignedBB(at).func_186662_g(8))) {
            if (e.func_92059_d().func_77973_b() == Apothecary.TYRIAN_PURPLE) purple += e.func_92059_d().func_190916_E();
        }
        // At 1-3 per murex over five kills, the total must lie between 5 and 15.
        assertTrue(purple >= 5 && purple <= 15, "1-3 Tyrian Purple a murex: " + purple);
    }

    @Test
    void totemIsCaughtAboutFivePercentOfTheTime() {
        // Fetches the fishing table through the world's loot table manager, as a cast would.
        LootTable fishing = overworld.func_184146_ak().func_186521_a(LootTableList.field_186387_al);
        // The failure message is the recorded text itself, so a failure shows where the Totem was
        // actually injected.
        assertTrue(FishingLoot.injected.startsWith("main pool"), FishingLoot.injected);
        // A fixed seed makes the 10000 casts deterministic, so the percentage check below cannot
        // flake.
        Random rng = new Random(99L);
        int n = 10000, totems = 0, catches = 0;
        for (int i = 0; i < n; i++) {
            // Each roll uses a bare context with no player and no luck, which is why a single cast
            // can be rolled this cheaply.
            for (ItemStack s : fishing.func_186462_a(rng, new LootContext.Builder(overworld).func_186471_a())) {
                catches++;
                if (s.func_77973_b() == ModContent.TOTEM) totems++;
            }
        }
        assertEquals(n, catches); // one catch a cast, the Totem in place of the rest
        // Example: 512 Totems in 10000 casts gives 5.12 percent.
        double pct = 100.0 * totems / n;
        // The tolerance is one percentage point, so with a configured 5 percent any result from 4
        // to 6 passes.
        assertEquals(LTConfig.totemFishingChancePercent, pct, 1.0, "totem " + pct + "%");
    }

    @Test
    void theriacBesideAmmoniusAndHoldingTheBowGrantAdvancements() {
        BlockPos at = overworld.func_175645_m(new BlockPos(-60, 0, 30));
        EntityPlayerMP p = Players.join(server, overworld, "drinker", at);
        EntityAmmonius ammonius = new EntityAmmonius(overworld);
        ammonius.func_70107_b(at.func_177958_n() + 3.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        overworld.func_72838_d(ammonius);
        // Guards the result below: the advancement must not already be held.
        assertFalse(HAdv.has(p, "something_in_the_drink"));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.THERIAC));
        // Calls the item's finish-using method directly, as if drinking had just ended, without
        // waiting out the use time.
        ModContent.THERIAC.func_77654_b(p.func_184614_ca(), overworld, p);
        // The root advancement is expected to be granted along with the Theriac one.
        assertTrue(HAdv.has(p, "something_in_the_drink") && HAdv.has(p, "root"));

        // scythian_bow has a vanilla trigger: having the bow in the inventory
        server.tick();
        // One tick has already passed without the bow, so a grant can only come from adding it
        // below.
        assertFalse(HAdv.has(p, "scythian_bow"));
        p.field_71071_by.func_70441_a(new ItemStack(Stage3.SCYTHIAN_BOW));
        // A single tick after the bow enters the inventory is enough for the grant.
        server.tick();
        assertTrue(HAdv.has(p, "scythian_bow"));
    }

    /**
     * Fills the 3x3 grid in row order, slots 0 to 8. A null leaves its slot empty, and missing
     * trailing cells stay empty, so grid(book, oak, birch) fills only the top row. Each cell is
     * copied, so one ItemStack can be reused across cells and grids.
     */
    static InventoryCrafting grid(ItemStack... cells) {
        InventoryCrafting inv = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
        for (int i = 0; i < cells.length; i++) if (cells[i] != null) inv.func_70299_a(i, cells[i].func_77946_l());
        return inv;
    }

    /**
     * Returns the id of the recipe the grid matches, or null if none matches, so tests can assert
     * on both.
     */
    static ResourceLocation recipe(InventoryCrafting inv) {
        IRecipe r = CraftingManager.func_192413_b(inv, overworld);
        return r == null ? null : r.getRegistryName();
    }

    @Test
    void craftingTotemOreDictionaryNbtAndConditions() {
        ItemStack gb = new ItemStack(Blocks.field_150340_R), ob = new ItemStack(Blocks.field_150343_Z);
        ItemStack eye = new ItemStack(Items.field_151061_bv), star = new ItemStack(Items.field_151156_bN);
        // Pattern rows: gb eye gb / ob star ob / gb ob gb.
        assertEquals(ModContent.TOTEM, CraftingManager.func_82787_a(grid(gb, eye, gb, ob, star, ob, gb, ob, gb), overworld).func_77973_b());
        assertNull(recipe(grid(gb, eye, gb, ob, star, ob, gb, ob, ob))); // one corner wrong

        // treeLeaves: any leaves of either block, in any slots
        ItemStack book = new ItemStack(Items.field_151122_aG);
        ItemStack oak = new ItemStack(Blocks.field_150362_t), birch = new ItemStack(Blocks.field_150362_t, 1, 2);
        ItemStack acacia = new ItemStack(Blocks.field_150361_u);
        // The leaves sit in slots 1, 4 and 8 and the book in slot 3, scattered rather than in a
        // fixed shape.
        InventoryCrafting leaves = grid(null, oak, null, book, birch, null, null, null, acacia);
        assertEquals(new ResourceLocation("weldelor", "sibylline_leaves"), recipe(leaves));
        assertEquals(HItems.SIBYLLINE, CraftingManager.func_82787_a(leaves, overworld).func_77973_b());
        assertNull(recipe(grid(book, oak, birch))); // two leaves are not enough

        // item_nbt: a water bottle, not any potion
        ItemStack water = PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b);
        ItemStack awkward = PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185233_e);
        ItemStack eyeF = new ItemStack(Items.field_151071_bq), sugar = new ItemStack(Items.field_151102_aT);
        assertEquals(HItems.YOUNG_VINEGAR, CraftingManager.func_82787_a(grid(sugar, water, eyeF), overworld).func_77973_b());
        // The awkward potion fits every other part of the recipe, so only the NBT check rejects
        // it.
        assertNull(recipe(grid(sugar, awkward, eyeF)));

        // a result with a tag
        IRecipe seasoned = CraftingManager.func_193373_a(new ResourceLocation("weldelor", "seasoned_cooked_beef"));
        assertTrue(seasoned.func_77571_b().func_77978_p().func_74767_n("lt_silphium"));

        // a recipe whose condition fails is left out
        assertNull(CraftingManager.func_193373_a(new ResourceLocation("weldelor", "crown_of_thorns")));
        // Another recipe in the same namespace is found, so the null above is not a general lookup
        // failure.
        assertNotNull(CraftingManager.func_193373_a(new ResourceLocation("weldelor", "dionysus_mask")));
    }
}
