/*
 * Tests the Hillman items, blocks and creatures a player meets, on one server shared by the whole
 * class, using both dimension 0 and the Lightfall dimension. Each test lays its own pad 64 blocks
 * further along x, counted by a static field, while the slower Lightfall pad is made once and
 * shared. Players join through Players.join and are then updated 61 times; items are used through
 * use(), which copies what a right-click does. Behavior is triggered by posting Forge events on
 * MinecraftForge.EVENT_BUS, by calling item and block methods directly, or by ticking entities,
 * and is checked through inventory counts, potion effects, chat message keys, advancements and
 * static counters. Tests that change LTConfig values or the server's PvP setting put them back
 * afterwards.
 */
package weldelor.hillman;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.advancements.Advancement;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityCaveSpider;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.PotionTypes;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import standin.Launcher;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.Players;
import weldelor.WeldeLor;

/** The Hillman jobs a player meets: venom, the Dipsas and vinegar, the mandrake and henbane,
 *  the Sibyl's leaves, Medea's flask and cauldron, the Alabastron and the librarian's conversion. */
class HillmanJobsTest {

    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer ow, lf;
    /**
     * Counts the pads made so far; each new pad uses it for its x and then raises it.
     */
    static int pads;

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir);
        ow = server.func_71218_a(0);
        // lf is the Lightfall world, looked up by WeldeLor.dimId.
        lf = server.func_71218_a(WeldeLor.dimId);
    }

    // ---- ground, players, hands ----

    /** A fresh 17x17 floor of the given block at y 119 (air above), far from the other pads. */
    static BlockPos pad(WorldServer w, Block floor) {
        // Pads sit at x 0, 64, 128 and so on, all at z 200, so a 17-wide pad never overlaps its
        // neighbor.
        BlockPos c = new BlockPos(64 * pads++, 120, 200);
        // The box runs from y 119 to y 125; the bottom layer gets the given block and the rest
        // becomes air.
        for (BlockPos p : BlockPos.func_177980_a(c.func_177982_a(-8, -1, -8), c.func_177982_a(8, 5, 8)))
            w.func_175656_a(p, (p.func_177956_o() == 119 ? floor : Blocks.field_150350_a).func_176223_P());
        return c;
    }

    static BlockPos lfPad;

    /** One pad in the Lightfall, shared: its chunks are slow to make. */
    static BlockPos lfPad() {
        // Made on the first call and cached in lfPad; tests that need open sky share it, and one
        // of them builds its own roof at an offset.
        return lfPad != null ? lfPad : (lfPad = pad(lf, Blocks.field_150348_b));
    }

    /** A player joining at 'at', past the new player's invulnerability. */
    static EntityPlayerMP join(String name, WorldServer w, BlockPos at) {
        return live(Players.join(server, w, name, at), 61);
    }

    static void ticks(int n) {
        // Runs whole server ticks, so every entity and block moves, not just one; the dog pulling
        // the mandrake relies on this.
        for (int i = 0; i < n; i++) server.tick();
    }

    /** The entity's own updates, as its world would run them. */
    static <T extends Entity> T live(T e, int n) {
        // Stops early once the entity is dead and raises its age counter after each update; it
        // returns the same entity so calls can be chained.
        for (int i = 0; i < n && !e.field_70128_L; i++) {
            e.func_70071_h_();
            e.field_70173_aa++;
        }
        return e;
    }

    /** Right-click with the stack in the main hand, as the game does: the hand gets the result,
     *  and a started use runs on until it finishes. */
    static EnumActionResult use(EntityPlayerMP p, ItemStack stack) {
        p.func_184611_a(EnumHand.MAIN_HAND, stack);
        // The item's own right-click is called with the player's world, and the stack it returns
        // replaces the one in the hand, so an empty bottle left after drinking shows up there.
        net.minecraft.util.ActionResult<ItemStack> r = stack.func_77973_b().func_77659_a(p.field_70170_p, p, EnumHand.MAIN_HAND);
        p.func_184611_a(EnumHand.MAIN_HAND, r.func_188398_b());
        // Updates the player while an item use is in progress, capped at 40 updates, so drinking
        // and eating finish before the result is checked.
        for (int i = 0; i < 40 && p.func_184587_cr(); i++) live(p, 1);
        return r.func_188397_a();
    }

    static int count(EntityPlayer p, Item item) {
        int n = 0;
        // Walks every slot index the inventory reports, rather than the main list alone.
        for (int i = 0; i < p.field_71071_by.func_70302_i_(); i++) {
            ItemStack s = p.field_71071_by.func_70301_a(i);
            if (s.func_77973_b() == item) n += s.func_190916_E();
        }
        return n;
    }

    static boolean adv(EntityPlayerMP p, String path) {
        Advancement a = server.func_191949_aK().func_192778_a(new ResourceLocation("weldelor", path));
        // Returns false when no advancement with this weldelor path is registered, as well as when
        // the player has not yet completed it.
        return a != null && p.func_192039_O().func_192747_a(a).func_192105_a();
    }

    static String lastKey(EntityPlayer p) {
        ITextComponent t = p.standinMessages.get(p.standinMessages.size() - 1);
        // A translated message gives its key, which tests compare with "msg.weldelor..." strings;
        // any other message gives its plain text.
        return t instanceof TextComponentTranslation ? ((TextComponentTranslation) t).func_150268_i() : t.func_150260_c();
    }

    static <T extends Entity> T put(T e, BlockPos at, float yaw) {
        e.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5, yaw, 0f);
        // Living entities also get their body and head yaw set, so the facing checks in the
        // Alabastron tests read the yaw given here.
        if (e instanceof net.minecraft.entity.EntityLivingBase) {
            ((net.minecraft.entity.EntityLivingBase) e).field_70761_aq = yaw;
            ((net.minecraft.entity.EntityLivingBase) e).field_70759_as = yaw;
        }
        e.field_70170_p.func_72838_d(e);
        return e;
    }

    static List<EntityItem> items(World w, BlockPos c, double r, Item item) {
        return w.func_175647_a(EntityItem.class, new AxisAlignedBB(c).func_186662_g(r),
                e -> !e.field_70128_L && e.func_92059_d().func_77973_b() == item);
    }

    static ItemStack potion(Item kind, PotionType type) {
        return PotionUtils.func_185188_a(new ItemStack(kind), type);
    }

    static ItemStack laced(PotionEffect e) {
        // An Alabastron carrying exactly one effect, used as the laced flask in the tests below.
        return Alabastron.withEffects(new ItemStack(HItems.ALABASTRON), java.util.Collections.singletonList(e));
    }

    static InventoryCrafting grid(ItemStack... stacks) {
        // A container that no player can use is enough to back a crafting grid for recipe lookups.
        InventoryCrafting g = new InventoryCrafting(new Container() {
            @Override public boolean func_75145_c(EntityPlayer player) { return false; }
        }, 3, 3);
        // Slots are filled from 0 in order and unfilled slots stay empty, so grid(a, b) puts two
        // items into the first two slots.
        for (int i = 0; i < stacks.length; i++) g.func_70299_a(i, stacks[i]);
        return g;
    }

    // ---- venom ----

    @Test
    void venomIsMilkedBrewedAndDrunkIntoATolerance() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("milker", ow, c);
        // The spider stands one block east of the player.
        EntityCaveSpider spider = put(new EntityCaveSpider(ow), c.func_177982_a(1, 0, 0), 0f);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151069_bo, 2));
        PlayerInteractEvent.EntityInteract milk = new PlayerInteractEvent.EntityInteract(p, EnumHand.MAIN_HAND, spider);
        // Milking works through the interaction event: it is canceled with a SUCCESS result
        // instead of reaching the spider.
        MinecraftForge.EVENT_BUS.post(milk);
        assertTrue(milk.isCanceled());
        assertEquals(EnumActionResult.SUCCESS, milk.getCancellationResult());
        assertEquals(1, count(p, HItems.VENOM_VIAL));
        // Of the two bottles one was filled, giving one vial and one empty bottle.
        assertEquals(1, count(p, Items.field_151069_bo));
        spider.func_70106_y(); // it bites

        // A potion with this type plus a venom vial brews Mithridatium.
        ItemStack brewed = BrewingRecipeRegistry.getOutput(potion(Items.field_151068_bn, PotionTypes.field_185233_e),
                new ItemStack(HItems.VENOM_VIAL));
        assertEquals(HItems.MITHRIDATIUM, brewed.func_77973_b());

        float hp = p.func_110143_aJ();
        use(p, new ItemStack(HItems.DILUTED_VENOM));
        // Each dose of diluted venom adds 1 to the tolerance.
        assertEquals(1, HData.venomTolerance(p));
        assertTrue(p.func_110143_aJ() < hp, "diluted venom stings");
        assertEquals(Items.field_151069_bo, p.func_184614_ca().func_77973_b(), "the bottle comes back");
        p.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 400, 0));
        // Mithridatium adds 5, taking the tolerance from 1 to 6, and removes the poison applied
        // just before.
        use(p, brewed);
        assertEquals(6, HData.venomTolerance(p));
        assertFalse(p.func_70644_a(MobEffects.field_76436_u), "Mithridatium cures poison");

        // The player is written to NBT and read into a new player with the same profile, to show
        // the tolerance is saved with the player.
        NBTTagCompound saved = p.func_189511_e(new NBTTagCompound());
        EntityPlayerMP back = new EntityPlayerMP(server, ow, p.func_146103_bH(), new PlayerInteractionManager(ow));
        back.func_70020_e(saved);
        assertEquals(6, HData.venomTolerance(back), "tolerance is saved with the player");
    }

    @Test
    void milkingRestsAndToleranceShortensPoisonUntilImmunity() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("taster", ow, c);
        EntityCaveSpider spider = put(new EntityCaveSpider(ow), c.func_177982_a(1, 0, 0), 0f);
        EntityZombie zombie = put(new EntityZombie(ow), c.func_177982_a(-1, 0, 0), 0f);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151069_bo, 3));
        // The first milking succeeds; the second, at once, is refused.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, EnumHand.MAIN_HAND, spider));
        PlayerInteractEvent.EntityInteract again = new PlayerInteractEvent.EntityInteract(p, EnumHand.MAIN_HAND, spider);
        MinecraftForge.EVENT_BUS.post(again);
        assertTrue(again.isCanceled());
        assertEquals("msg.weldelor.venom.dry", lastKey(p));
        assertEquals(1, count(p, HItems.VENOM_VIAL), "a milked spider is dry for five minutes");
        // Moving the "lt_milked" time back by Venom.COOLDOWN makes the spider count as rested.
        spider.getEntityData().func_74772_a("lt_milked", ow.func_82737_E() - Venom.COOLDOWN);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, EnumHand.MAIN_HAND, spider));
        assertEquals(2, count(p, HItems.VENOM_VIAL), "rested, it gives venom again");
        spider.func_70106_y();
        // The event is posted with a zombie as the target, and the zombie yields no venom.
        PlayerInteractEvent.EntityInteract none = new PlayerInteractEvent.EntityInteract(p, EnumHand.MAIN_HAND, zombie);
        MinecraftForge.EVENT_BUS.post(none);
        assertFalse(none.isCanceled(), "a zombie has no venom");
        zombie.func_70106_y();
        // A potion with this other type plus venom brews nothing, so the output's item is that of
        // the empty stack.
        assertEquals(ItemStack.field_190927_a.func_77973_b(),
                BrewingRecipeRegistry.getOutput(potion(Items.field_151068_bn, PotionTypes.field_185230_b),
                        new ItemStack(HItems.VENOM_VIAL)).func_77973_b(), "water and venom brew nothing");

        // once a day for diluted venom
        HData.setVenomTolerance(p, 0);
        use(p, new ItemStack(HItems.DILUTED_VENOM, 2));
        // The second dose from the same stack on the same day is refused, so the tolerance stays
        // at 1.
        use(p, p.func_184614_ca());
        assertEquals(1, HData.venomTolerance(p));
        assertEquals("msg.weldelor.venom.too_soon", lastKey(p));

        HData.setVenomTolerance(p, 9);
        p.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 200, 0));
        // At tolerance 9 a 200-tick poison keeps its full duration.
        assertEquals(200, p.func_70660_b(MobEffects.field_76436_u).func_76459_b(), "below ten: no help");
        p.func_70674_bp();
        HData.setVenomTolerance(p, 50);
        p.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 200, 0));
        p.func_70690_d(new PotionEffect(MobEffects.field_82731_v, 200, 1));
        // At tolerance 50 both effects last 100 ticks instead of 200, while the second keeps its
        // amplifier of 1.
        assertEquals(100, p.func_70660_b(MobEffects.field_76436_u).func_76459_b());
        assertEquals(1, p.func_70660_b(MobEffects.field_82731_v).func_76458_c());
        assertEquals(100, p.func_70660_b(MobEffects.field_82731_v).func_76459_b());
        p.func_70674_bp();
        // 98 plus Mithridatium's 5 would make 103, but the tolerance is capped at 100.
        HData.setVenomTolerance(p, 98);
        use(p, new ItemStack(HItems.MITHRIDATIUM));
        assertEquals(100, HData.venomTolerance(p), "tolerance stops at a hundred");
        assertTrue(adv(p, "poison_king"));
        p.func_70690_d(new PotionEffect(MobEffects.field_82731_v, 200, 0));
        p.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 200, 0));
        // At 100 neither effect is applied at all.
        assertFalse(p.func_70644_a(MobEffects.field_82731_v) || p.func_70644_a(MobEffects.field_76436_u), "immune at 100");
    }

    // ---- the Dipsas, thirst and vinegar ----

    @Test
    void dipsasBiteBringsAThirstFoodCannotMendButMilkWaterAndVinegarCan() {
        BlockPos c = pad(ow, Blocks.field_150354_m);
        EntityPlayerMP p = join("thirsty", ow, c);
        // The snake stands one block east with yaw 90.
        EntityDipsas snake = put(new EntityDipsas(ow), c.func_177982_a(1, 0, 0), 90f);
        // Up to 200 snake updates, until the player has THIRST.
        for (int i = 0; i < 200 && !p.func_70644_a(HPotions.THIRST); i++) live(snake, 1);
        assertTrue(p.func_70644_a(HPotions.THIRST), "the Dipsas bites");
        snake.func_70106_y();

        // The food level is set to 6 so any gain from bread would show.
        p.func_71024_bL().func_75114_a(6);
        use(p, new ItemStack(Items.field_151025_P));
        assertEquals(6, p.func_71024_bL().func_75116_a(), "bread does not satisfy");
        assertEquals("msg.weldelor.dipsas.food", lastKey(p));
        use(p, new ItemStack(Items.field_151117_aB));
        assertTrue(p.func_70644_a(HPotions.THIRST), "milk cannot cure it");
        int left = p.func_70660_b(HPotions.THIRST).func_76459_b();
        // 600 ticks is 30 seconds at 20 ticks a second.
        assertTrue(left <= 600, "milk shortens it to 30 s: " + left);
        use(p, potion(Items.field_151068_bn, PotionTypes.field_185230_b));
        // After the water the thirst has at most half of what milk left.
        assertTrue(p.func_70660_b(HPotions.THIRST).func_76459_b() <= left / 2, "water halves it");

        ItemStack young = new ItemStack(HItems.YOUNG_VINEGAR);
        young.func_77980_a(ow, p, 1); // crafted: the birth time is stamped
        // Moving "born" back by more than a day makes the vinegar old enough to age.
        young.func_77978_p().func_74772_a("born", ow.func_82737_E() - PAST_A_DAY);
        p.field_71071_by.func_70299_a(3, young);
        // One player update is enough for the vinegar to age where it lies.
        live(p, 1);
        ItemStack aged = p.field_71071_by.func_70301_a(3);
        assertEquals(HItems.AGED_VINEGAR, aged.func_77973_b(), "a day later it is aged vinegar");
        use(p, aged);
        assertFalse(p.func_70644_a(HPotions.THIRST), "aged vinegar cures the thirst");
        assertEquals(Items.field_151069_bo, p.func_184614_ca().func_77973_b());
    }

    /**
     * One tick more than ItemYoungVinegar.AGE, so a birth time moved back by this much is always
     * past the aging age.
     */
    static final long PAST_A_DAY = HItems.ItemYoungVinegar.AGE + 1;

    @Test
    void youngVinegarAgesInItsOwnSlotAndOnlyAfterADay() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("vintner", ow, c);
        // Bread in slot 0 is a control, to show the aging does not touch other slots.
        p.field_71071_by.func_70299_a(0, new ItemStack(Items.field_151025_P));
        p.field_71071_by.func_70299_a(1, new ItemStack(HItems.YOUNG_VINEGAR));
        ItemStack off = new ItemStack(HItems.YOUNG_VINEGAR);
        p.func_184611_a(EnumHand.OFF_HAND, off);
        live(p, 1);
        // After one update the carried vinegar has a "born" stamp.
        assertTrue(p.field_71071_by.func_70301_a(1).func_77978_p().func_74764_b("born"), "carried: stamped");
        assertEquals(HItems.YOUNG_VINEGAR, p.field_71071_by.func_70301_a(1).func_77973_b(), "still young");
        // Only the off-hand vinegar is made a day old; slot 1 keeps its fresh stamp.
        off.func_77978_p().func_74772_a("born", ow.func_82737_E() - PAST_A_DAY);
        live(p, 1);
        assertEquals(Items.field_151025_P, p.field_71071_by.func_70301_a(0).func_77973_b(), "the hotbar is left alone");
        assertEquals(HItems.AGED_VINEGAR, p.func_184592_cb().func_77973_b(), "the off hand's vinegar ages");
        assertEquals(HItems.YOUNG_VINEGAR, p.field_71071_by.func_70301_a(1).func_77973_b());
    }

    @Test
    void sacredSnakesNeverBiteAndStaySacred() {
        BlockPos c = pad(ow, Blocks.field_150354_m);
        EntityPlayerMP p = join("pilgrim", ow, c);
        // The snake is made harmless before it is spawned.
        EntityDipsas snake = new EntityDipsas(ow);
        snake.setHarmless(true);
        put(snake, c.func_177982_a(1, 0, 0), 90f);
        live(snake, 100);
        assertFalse(p.func_70644_a(HPotions.THIRST));
        // A direct attack on the player from the sacred snake reports no hit.
        assertFalse(snake.func_70652_k(p));
        EntityDipsas copy = new EntityDipsas(ow);
        // The snake is written to NBT and read into a fresh one to show that it stays harmless
        // after saving.
        copy.func_70020_e(snake.func_189511_e(new NBTTagCompound()));
        assertTrue(copy.harmless() && !copy.wouldTarget(p), "saved sacred");
        EntityDipsas wild = new EntityDipsas(ow);
        assertTrue(wild.wouldTarget(p));
        // At tolerance 100 even a wild snake leaves the player alone.
        HData.setVenomTolerance(p, 100);
        assertFalse(wild.wouldTarget(p), "snakes leave the poison king alone");
        snake.func_70106_y();
    }

    // ---- the mandrake and henbane ----

    @Test
    void mandrakeIsHarvestedInCirclesFacingWestPulledByADogAndPlantedAsAPet() {
        BlockPos c = pad(ow, Blocks.field_150349_c);
        // The player stands one block east of the root.
        EntityPlayerMP p = join("rootcutter", ow, c.func_177982_a(1, 0, 0));
        BlockPos root = c;
        ow.func_175656_a(root, HBlocks.MANDRAKE.func_176223_P());
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151040_l));
        // Three right-clicks with the held item bring CIRCLES to 3 and send circles_done.
        for (int i = 0; i < 3; i++)
            HBlocks.MANDRAKE.func_180639_a(ow, root, ow.func_180495_p(root), p, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
        assertEquals(3, (int) ow.func_180495_p(root).func_177229_b(HBlocks.BlockMandrake.CIRCLES));
        assertEquals("msg.weldelor.mandrake.circles_done", lastKey(p));
        p.field_70177_z = 90f; // west
        int screams = HBlocks.BlockMandrake.screams;
        float hp = p.func_110143_aJ();
        // All three circles are cut and the cutter faces west, so the root comes out with no
        // scream and no damage.
        assertTrue(HBlocks.MANDRAKE.removedByPlayer(ow.func_180495_p(root), ow, root, p, true));
        assertTrue(ow.func_175623_d(root));
        assertEquals(screams, HBlocks.BlockMandrake.screams, "a silent harvest");
        assertEquals(hp, p.func_110143_aJ());
        assertTrue(adv(p, "root_cutter"));

        // the tied dog pulls it out
        ow.func_175656_a(root, HBlocks.MANDRAKE.func_176223_P());
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        EntityWolf dog = put(new EntityWolf(ow), root.func_177982_a(0, 0, 1), 0f);
        // These two calls bind the dog to p before the root is clicked with an empty hand.
        dog.func_193101_c(p);
        dog.func_110162_b(p, true);
        assertTrue(HBlocks.MANDRAKE.func_180639_a(ow, root, ow.func_180495_p(root), p, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f));
        assertEquals("msg.weldelor.mandrake.dog_tied", lastKey(p));
        // Ten server ticks with the dog still beside the root leave it in the ground.
        ticks(10);
        assertFalse(ow.func_175623_d(root), "the dog waits beside it");
        // Moved seven blocks east, the dog pulls on the root.
        dog.func_70634_a(root.func_177958_n() + 7.5, root.func_177956_o(), root.func_177952_p() + 0.5);
        ticks(10);
        assertTrue(ow.func_175623_d(root), "the dog walked off and pulled the root");
        assertEquals(screams, HBlocks.BlockMandrake.screams);
        assertFalse(items(ow, root, 2, HItems.MANDRAKE_ROOT).isEmpty(), "the root lies there");
        assertEquals("msg.weldelor.mandrake.dog_pulled", lastKey(p));
        // The dog's "lt_mandrake" tag is removed once the root is out.
        assertFalse(dog.getEntityData().func_74764_b("lt_mandrake"));

        // a pet root, planted sneaking
        p.func_70095_a(true);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(HItems.MANDRAKE_ROOT, 2));
        // turf is the floor block itself, so the pet root goes in the air block above it.
        BlockPos turf = c.func_177982_a(-3, -1, 0);
        assertEquals(EnumActionResult.SUCCESS, HItems.MANDRAKE_ROOT.func_180614_a(p, ow, turf, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f));
        assertEquals(HBlocks.PET_ROOT, ow.func_180495_p(turf.func_177984_a()).func_177230_c());
        assertEquals(1, p.func_184614_ca().func_190916_E());
        p.func_70095_a(false);
        // Not sneaking, the same placement one block further west is passed on instead of
        // planting.
        assertEquals(EnumActionResult.PASS, HItems.MANDRAKE_ROOT.func_180614_a(p, ow, turf.func_177982_a(-1, 0, 0), EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f));
        use(p, p.func_184614_ca());
        // The last root in hand is eaten through use(), which gives two effects.
        assertTrue(p.func_70644_a(MobEffects.field_76421_d) && p.func_70644_a(MobEffects.field_76437_t), "an eaten root weighs on you");
    }

    @Test
    void aCarelessPullScreamsUnlessAllCirclesAreCutAndTheCutterFacesWest() {
        BlockPos c = pad(ow, Blocks.field_150349_c);
        EntityPlayerMP p = join("careless", ow, c.func_177982_a(1, 0, 0));
        // One sheep stands two blocks west of the root and another seven blocks south.
        EntitySheep near = put(new EntitySheep(ow), c.func_177982_a(-2, 0, 0), 0f);
        EntitySheep far = put(new EntitySheep(ow), c.func_177982_a(0, 0, 7), 0f);
        BlockPos root = c;
        // Each case fails one rule: 0 circles facing west, all 3 facing yaw 180, and 2 facing
        // west.
        int[][] cases = {{0, 90}, {3, 180}, {2, 90}}; // circles, yaw: none is safe
        for (int[] k : cases) {
            ow.func_175656_a(root, HBlocks.MANDRAKE.func_176203_a(k[0]));
            p.field_70177_z = k[1];
            // Health, the field_70172_ad timer and the effects are reset, so each case starts from
            // the same state.
            p.func_70606_j(20f);
            p.field_70172_ad = 0;
            p.func_70674_bp();
            int screams = HBlocks.BlockMandrake.screams;
            HBlocks.MANDRAKE.removedByPlayer(ow.func_180495_p(root), ow, root, p, true);
            assertEquals(screams + 1, HBlocks.BlockMandrake.screams, "circles " + k[0] + " yaw " + k[1]);
            // Each scream takes exactly LTConfig.mandrakeScreamDamage from 20 health.
            assertEquals(20f - (float) LTConfig.mandrakeScreamDamage, p.func_110143_aJ(), 0.01f);
            assertTrue(p.func_70644_a(MobEffects.field_76431_k));
        }
        assertTrue(near.func_110143_aJ() < near.func_110138_aP() && near.func_70644_a(MobEffects.field_76431_k), "the sheep beside it hears it");
        // The sheep seven blocks away keeps full health.
        assertEquals(far.func_110138_aP(), far.func_110143_aJ(), "seven blocks off is out of earshot");
        assertFalse(adv(p, "root_cutter"));
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        // Henbane drops two stacks: first its own block item, then the leaves.
        HBlocks.HENBANE.getDrops(drops, ow, root, HBlocks.HENBANE.func_176223_P(), 0);
        assertEquals(Item.func_150898_a(HBlocks.HENBANE), drops.get(0).func_77973_b());
        assertEquals(HItems.HENBANE_LEAVES, drops.get(1).func_77973_b());
    }

    @Test
    void henbaneBringsInsaniaAndTheriacsPurpleCuresIt() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("dreamer", ow, c);
        // Eating the leaves gives Insania, which is still there after 20 updates.
        use(p, new ItemStack(HItems.HENBANE_LEAVES));
        assertTrue(p.func_70644_a(HPotions.INSANIA), "henbane brings Insania");
        live(p, 20);
        assertTrue(p.func_70644_a(HPotions.INSANIA), "it lasts");
        int cures = HEvents.insaniaCures;
        // Theriac gives PURPLE; one more update is needed before Insania is gone and the cure is
        // counted.
        use(p, new ItemStack(ModContent.THERIAC));
        live(p, 1);
        assertTrue(p.func_70644_a(ModContent.PURPLE));
        assertFalse(p.func_70644_a(HPotions.INSANIA), "PURPLE cures it");
        assertEquals(cures + 1, HEvents.insaniaCures);
    }

    // ---- the Sibylline Leaves ----

    @Test
    void sibyllineIsWrittenReadScatteredByTheWindAndReboundLosingAPage() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("reader", ow, c);
        // Using a blank Sibylline writes at least four pages, each of which parses as a JSON text
        // component.
        use(p, new ItemStack(HItems.SIBYLLINE));
        ItemStack book = p.func_184614_ca();
        List<String> pages = HItems.ItemSibylline.pages(book);
        assertTrue(pages.size() >= 4, "written: " + pages);
        for (String page : pages) assertNotNull(ITextComponent.Serializer.func_150699_a(page));
        assertTrue(adv(p, "sibyl"));
        assertEquals("msg.weldelor.sibyl.written", lastKey(p));
        // Using it again counts one opening and keeps the same pages.
        use(p, book);
        assertEquals(1, book.func_77978_p().func_74762_e("opens"), "read");
        assertEquals(pages, HItems.ItemSibylline.pages(p.func_184614_ca()));

        // under the Lightfall's open sky, on a windy opening
        BlockPos top = lfPad();
        EntityPlayerMP q = join("windswept", lf, top);
        int opens = 0;
        while (!HItems.ItemSibylline.windRoll(book)) book.func_77978_p().func_74768_a("opens", ++opens);
        use(q, book);
        assertTrue(q.func_184614_ca().func_190926_b(), "the book is gone");
        List<EntityItem> leaves = items(lf, top, 4, HItems.SIBYL_LEAF);
        assertEquals(pages.size(), leaves.size());
        // One slot per leaf plus one for the string; each leaf goes to the slot given by its
        // "index" tag.
        ItemStack[] held = new ItemStack[leaves.size() + 1];
        for (EntityItem leaf : leaves) {
            NBTTagCompound t = leaf.func_92059_d().func_77978_p();
            held[t.func_74762_e("index")] = leaf.func_92059_d();
            assertEquals(pages.get(t.func_74762_e("index")), t.func_74779_i("page"));
            leaf.func_70106_y();
        }
        held[leaves.size()] = new ItemStack(Items.field_151007_F);
        // Binding the leaves back up loses the last page.
        ItemStack bound = CraftingManager.func_82787_a(grid(held), lf);
        assertEquals(HItems.SIBYLLINE, bound.func_77973_b());
        assertEquals(pages.subList(0, pages.size() - 1), HItems.ItemSibylline.pages(bound), "one page is lost");
        // With the leaves in reverse slot order the same pages come back, so the pages are bound
        // by their index tags rather than by slot.
        java.util.Collections.reverse(java.util.Arrays.asList(held).subList(0, leaves.size()));
        assertEquals(pages.subList(0, pages.size() - 1),
                HItems.ItemSibylline.pages(CraftingManager.func_82787_a(grid(held), lf)), "bound in page order");
    }

    @Test
    void rebindingNeedsOneStringAndLeavesOfOneBookAndTheWindNeedsOpenSky() {
        ItemStack a = leaf("a", 1L), b = leaf("b", 1L), other = leaf("x", 2L), string = new ItemStack(Items.field_151007_F);
        // One string plus leaves of one book bind; each of the cases after it breaks one rule and
        // gives nothing.
        assertTrue(CraftingManager.func_82787_a(grid(a, string, b), ow).func_77973_b() == HItems.SIBYLLINE);
        assertTrue(CraftingManager.func_82787_a(grid(a, b), ow).func_190926_b(), "no string");
        assertTrue(CraftingManager.func_82787_a(grid(a, b, string, string.func_77946_l()), ow).func_190926_b(), "two strings");
        assertTrue(CraftingManager.func_82787_a(grid(a, string), ow).func_190926_b(), "one leaf");
        assertTrue(CraftingManager.func_82787_a(grid(a, b, other, string), ow).func_190926_b(), "two books");
        assertTrue(CraftingManager.func_82787_a(grid(a, b, string, new ItemStack(Items.field_151025_P)), ow).func_190926_b());

        BlockPos top = lfPad().func_177982_a(5, 0, 5);
        // A stone block four above the player roofs the spot, so there is no open sky.
        lf.func_175656_a(top.func_177982_a(0, 4, 0), Blocks.field_150348_b.func_176223_P());
        EntityPlayerMP q = join("sheltered", lf, top);
        ItemStack book = new ItemStack(HItems.SIBYLLINE);
        HItems.ItemSibylline.setPages(book, java.util.Arrays.asList("\"a\"", "\"b\""), 7L);
        int opens = 0;
        while (!HItems.ItemSibylline.windRoll(book)) book.func_77978_p().func_74768_a("opens", ++opens);
        use(q, book);
        assertEquals(HItems.SIBYLLINE, q.func_184614_ca().func_77973_b(), "under a roof the pages stay");
        // Opening the book still counts, raising "opens" by one, though no leaves are scattered.
        assertEquals(opens + 1, book.func_77978_p().func_74762_e("opens"));
        assertTrue(items(lf, top, 4, HItems.SIBYL_LEAF).isEmpty());
    }

    static ItemStack leaf(String page, long book) {
        ItemStack s = new ItemStack(HItems.SIBYL_LEAF);
        NBTTagCompound t = new NBTTagCompound();
        // The page is stored as a quoted string, which is valid JSON text; "book" marks which book
        // the leaf came from.
        t.func_74778_a("page", "\"" + page + "\"");
        t.func_74772_a("book", book);
        s.func_77982_d(t);
        return s;
    }

    // ---- Medea ----

    @Test
    void medeasFlaskSetsFireOnTheWaterThatBurnsWhatTouchesIt() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        // Every floor block outside the 3 by 3 center becomes water, so the player stands on stone
        // surrounded by water.
        for (BlockPos w : BlockPos.func_177980_a(c.func_177982_a(-8, -1, -8), c.func_177982_a(8, -1, 8)))
            if (Math.abs(w.func_177958_n() - c.func_177958_n()) > 1 || Math.abs(w.func_177952_p() - c.func_177952_p()) > 1)
                ow.func_175656_a(w, Blocks.field_150355_j.func_176223_P());
        // Stone one layer under the water holds it in place.
        for (BlockPos w : BlockPos.func_177980_a(c.func_177982_a(-8, -2, -8), c.func_177982_a(8, -2, 8)))
            ow.func_175656_a(w, Blocks.field_150348_b.func_176223_P());
        EntityPlayerMP p = join("colchian", ow, c);
        p.field_70177_z = 0f; // throw south, out over the water
        // Pitch 20 with yaw 0 throws the flask out over the water.
        p.field_70125_A = 20f;
        // Throwing uses one flask of the two.
        use(p, new ItemStack(HItems.MEDEA_FLASK, 2));
        assertEquals(1, p.func_184614_ca().func_190916_E());
        List<EntityMedeaFlask> flasks = ow.func_175647_a(EntityMedeaFlask.class, new AxisAlignedBB(c).func_186662_g(3), e -> !e.field_70128_L);
        assertEquals(1, flasks.size(), "thrown");
        // 100 updates give the flask time to land and break.
        live(flasks.get(0), 100);
        BlockPos fire = null;
        // The first MEDEA_FIRE block found in the area is taken as where the flask landed.
        for (BlockPos at : BlockPos.func_177980_a(c.func_177982_a(-8, 0, -8), c.func_177982_a(8, 2, 8)))
            if (ow.func_180495_p(at).func_177230_c() == HBlocks.MEDEA_FIRE) { fire = at.func_185334_h(); break; }
        assertNotNull(fire, "the flask set fire on the water");
        assertEquals(Blocks.field_150355_j, ow.func_180495_p(fire.func_177977_b()).func_177230_c(), "the water stays under it");
        EntitySheep sheep = put(new EntitySheep(ow), fire, 0f);
        live(sheep, 2);
        assertTrue(sheep.func_70027_ad(), "it sets what walks in alight");
        sheep.func_70106_y();
        // With the water under it replaced by air, the fire is gone at once.
        ow.func_175656_a(fire.func_177977_b(), Blocks.field_150350_a.func_176223_P());
        assertTrue(ow.func_175623_d(fire), "without water or ground under it the fire goes out");
    }

    @Test
    void medeasCauldronChargesWithTheriacMakesALambAndMendsATool() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("medea", ow, c.func_177982_a(2, 0, 0));
        ow.func_175656_a(c, HBlocks.CAULDRON.func_176223_P());
        ItemStack worn = new ItemStack(Items.field_151035_b);
        // A worn tool with 200 damage, so any mending would show.
        worn.func_77964_b(200);
        // Dropped as an item into the uncharged cauldron, the tool comes out as worn as it went
        // in.
        EntityItem tool = live(put(new EntityItem(ow, 0, 0, 0, worn.func_77946_l()), c, 0f), 3);
        assertEquals(200, tool.func_92059_d().func_77952_i(), "uncharged, it mends nothing");
        tool.func_70106_y();
        // A Theriac item dropped in charges the cauldron and is used up.
        EntityItem theriac = live(put(new EntityItem(ow, 0, 0, 0, new ItemStack(ModContent.THERIAC)), c, 0f), 3);
        assertTrue(ow.func_180495_p(c).func_177229_b(HBlocks.BlockMedeaCauldron.CHARGED), "Theriac charges it");
        assertTrue(theriac.field_70128_L);
        EntitySheep lamb = new EntitySheep(ow);
        // A lamb walks through without using the charge.
        lamb.func_70873_a(-24000);
        live(put(lamb, c, 0f), 3);
        assertTrue(ow.func_180495_p(c).func_177229_b(HBlocks.BlockMedeaCauldron.CHARGED), "a lamb needs no charge");
        lamb.func_70106_y();
        // The adult sheep becomes a lamb and uses the charge.
        EntitySheep ram = live(put(new EntitySheep(ow), c, 0f), 3);
        assertTrue(ram.func_70631_g_(), "the old ram comes out a lamb");
        assertFalse(ow.func_180495_p(c).func_177229_b(HBlocks.BlockMedeaCauldron.CHARGED));
        assertTrue(adv(p, "old_ram_new_lamb"));
        ram.func_70106_y();
        // Great Theriac charges it again, and the worn tool then comes out at 0 damage, using the
        // charge.
        live(put(new EntityItem(ow, 0, 0, 0, new ItemStack(HItems.GREAT_THERIAC)), c, 0f), 3);
        tool = live(put(new EntityItem(ow, 0, 0, 0, worn), c, 0f), 3);
        assertEquals(0, tool.func_92059_d().func_77952_i(), "a worn tool comes out mended");
        assertFalse(ow.func_180495_p(c).func_177229_b(HBlocks.BlockMedeaCauldron.CHARGED));
    }

    // ---- the Alabastron ----

    @Test
    void alabastronIsLacedDosesFromBehindLodgesAndComesBackOut() {
        ItemStack clay = new ItemStack(Blocks.field_150405_ch);
        // A shaped recipe: the grid fills row by row from the top left, so the bottle sits in the
        // center slot with the other items around it.
        ItemStack plain = CraftingManager.func_82787_a(grid(ItemStack.field_190927_a, clay, ItemStack.field_190927_a,
                new ItemStack(Blocks.field_150406_ce, 1, 11), new ItemStack(Items.field_151069_bo), clay.func_77946_l()), ow);
        assertEquals(HItems.ALABASTRON, plain.func_77973_b(), "terracotta around a bottle");
        assertFalse(Alabastron.laced(plain));
        // A plain flask plus a potion gives a flask laced with that potion's effect.
        InventoryCrafting g = grid(plain, potion(Items.field_151068_bn, PotionTypes.field_185223_F));
        ItemStack strong = CraftingManager.func_82787_a(g, ow);
        assertEquals(MobEffects.field_76420_g, Alabastron.effects(strong).get(0).func_188419_a());
        // Slot 1 held the potion and gives back an empty bottle.
        assertEquals(Items.field_151069_bo, CraftingManager.func_180303_b(g, ow).get(1).func_77973_b(), "the bottle comes back");

        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("apothecary", ow, c.func_177982_a(0, 0, -2));
        // Used by a player who is not sneaking, with Theriac in the off hand, the flask is laced
        // with PURPLE, and the off hand is left holding a bottle.
        p.func_184611_a(EnumHand.OFF_HAND, new ItemStack(ModContent.THERIAC));
        use(p, plain.func_77946_l());
        assertEquals(ModContent.PURPLE, Alabastron.effects(p.func_184614_ca()).get(0).func_188419_a(), "laced by hand with Theriac");
        assertEquals(Items.field_151069_bo, p.func_184592_cb().func_77973_b());
        p.func_184611_a(EnumHand.OFF_HAND, ItemStack.field_190927_a);

        // from behind: a boosted dose, and the flask stays in the wound
        EntityZombie zombie = put(new EntityZombie(ow), c, 0f); // facing +z, the player stands at -z
        p.func_184611_a(EnumHand.MAIN_HAND, laced(new PotionEffect(MobEffects.field_76424_c, 3600, 0)));
        AttackEntityEvent hit = new AttackEntityEvent(p, zombie);
        MinecraftForge.EVENT_BUS.post(hit);
        PotionEffect dose = zombie.func_70660_b(MobEffects.field_76424_c);
        // From behind, a dose lasting 3600 ticks at amplifier 0 lands as amplifier 1 for 5400
        // ticks, half as long again.
        assertEquals(1, dose.func_76458_c());
        assertEquals(5400, dose.func_76459_b());
        assertTrue(p.func_184614_ca().func_190926_b());
        // The lodged flask is empty; the attacker's hand is empty too.
        assertTrue(Alabastron.isLodged(zombie) && !Alabastron.laced(Alabastron.lodgedStack(zombie)));
        EntityZombie reloaded = new EntityZombie(ow);
        reloaded.func_70020_e(zombie.func_189511_e(new NBTTagCompound()));
        assertTrue(Alabastron.isLodged(reloaded), "saved with the entity");

        // anyone sneaking takes it back out
        EntityPlayerMP other = join("surgeon", ow, c.func_177982_a(2, 0, 0));
        // A second player who is sneaking pulls the flask out through the interaction event and
        // gets it.
        other.func_70095_a(true);
        PlayerInteractEvent.EntityInteract pull = new PlayerInteractEvent.EntityInteract(other, EnumHand.MAIN_HAND, zombie);
        MinecraftForge.EVENT_BUS.post(pull);
        assertTrue(pull.isCanceled());
        assertEquals(1, count(other, HItems.ALABASTRON));
        assertFalse(Alabastron.isLodged(zombie));

        // a carrier's death drops it
        Alabastron.lodge(zombie, new ItemStack(HItems.ALABASTRON));
        zombie.func_70097_a(DamageSource.field_76380_i, 1000f);
        assertEquals(1, items(ow, c, 3, HItems.ALABASTRON).size(), "dropped on death");

        // self-dose, and pulling it out again
        p.func_70095_a(true);
        // Sneaking with nothing in the off hand, the player doses himself, gets the boosted
        // amplifier, and the flask lodges in him.
        assertEquals(EnumActionResult.SUCCESS, use(p, laced(new PotionEffect(MobEffects.field_76424_c, 3600, 0))));
        assertEquals(1, p.func_70660_b(MobEffects.field_76424_c).func_76458_c());
        assertTrue(Alabastron.isLodged(p) && p.func_184614_ca().func_190926_b());
        assertTrue(p.func_189511_e(new NBTTagCompound()).func_74775_l("ForgeData").func_74764_b(Alabastron.TAG_LODGED),
                "saved with the player");
        // A handler is built for p before the message context is made from p.field_71135_a.
        new NetHandlerPlayServer(server, null, p);
        new Alabastron.PullHandler().onMessage(new Alabastron.MsgPull(), new MessageContext(p.field_71135_a, Side.SERVER));
        // One server tick passes before the pull is checked.
        ticks(1);
        assertFalse(Alabastron.isLodged(p), "pulled out");
        assertEquals(1, count(p, HItems.ALABASTRON));
    }

    @Test
    void alabastronBonksFromTheFrontAndRefusesEmptyOccupiedAndPvpOff() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("bonker", ow, c.func_177982_a(0, 0, -2));
        EntityZombie zombie = put(new EntityZombie(ow), c, 180f); // facing the player
        p.func_184611_a(EnumHand.MAIN_HAND, laced(new PotionEffect(MobEffects.field_76430_j, 600, 0)));
        int bonks = Alabastron.bonks;
        // Struck from the front, the flask bonks: no effect, nothing lodged, and the flask stays
        // laced.
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(p, zombie));
        assertEquals(bonks + 1, Alabastron.bonks, "from the front it bonks");
        assertFalse(zombie.func_70644_a(MobEffects.field_76430_j) || Alabastron.isLodged(zombie));
        assertTrue(Alabastron.laced(p.func_184614_ca()), "not spent");
        zombie.field_70761_aq = 50f; // the player stands 50 degrees off its back: still behind
        assertTrue(Alabastron.fromBehind(p, zombie));
        // The cutoff for behind lies between 50 and 70 degrees.
        zombie.field_70761_aq = 70f;
        assertFalse(Alabastron.fromBehind(p, zombie));
        zombie.field_70761_aq = 0f;
        Alabastron.lodge(zombie, new ItemStack(HItems.ALABASTRON));
        // strike's return codes as used here: 1 a bonk from the front, 2 a dose, 3 an empty flask,
        // 4 a target that already holds one, 5 PvP off.
        assertEquals(4, Alabastron.strike(p, zombie), "only one fits");
        assertTrue(Alabastron.laced(p.func_184614_ca()) && !zombie.func_70644_a(MobEffects.field_76430_j));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(HItems.ALABASTRON));
        assertEquals(3, Alabastron.strike(p, zombie), "an empty flask");

        // A villager of profession 0; the player then moves 1.5 blocks behind it.
        EntityVillager farmer = put(new EntityVillager(ow, 0), c.func_177982_a(4, 0, 0), 0f);
        p.func_70634_a(farmer.field_70165_t, farmer.field_70163_u, farmer.field_70161_v - 1.5);
        p.func_184611_a(EnumHand.MAIN_HAND, laced(new PotionEffect(MobEffects.field_76433_i, 1, 0)));
        float hp = farmer.func_110143_aJ();
        assertEquals(2, Alabastron.strike(p, farmer), "a farmer is only dosed");
        // 11.9 allows for rounding around the 12 health that Harming II takes.
        assertTrue(hp - farmer.func_110143_aJ() >= 11.9f, "Harming I lands as Harming II");

        EntityPlayerMP victim = join("victim", ow, c.func_177982_a(-4, 0, 0));
        victim.field_70177_z = 0f;
        p.func_70634_a(victim.field_70165_t, victim.field_70163_u, victim.field_70161_v - 1.5);
        p.func_184611_a(EnumHand.MAIN_HAND, laced(new PotionEffect(MobEffects.field_76439_r, 600, 0)));
        // The server's PvP setting is saved and put back after both strikes.
        boolean pvp = server.func_71219_W();
        server.func_71188_g(false);
        assertEquals(5, Alabastron.strike(p, victim), "PvP off");
        assertTrue(Alabastron.laced(p.func_184614_ca()) && !victim.func_70644_a(MobEffects.field_76439_r));
        server.func_71188_g(true);
        assertEquals(2, Alabastron.strike(p, victim));
        // 600 ticks become 900, half as long again, as with the zombie.
        assertEquals(900, victim.func_70660_b(MobEffects.field_76439_r).func_76459_b());
        assertTrue(Alabastron.isLodged(victim));
        server.func_71188_g(pvp);

        // the hand: not sneaking, or a source in the off hand, is no self-dose
        ItemStack jump = laced(new PotionEffect(MobEffects.field_76430_j, 600, 0));
        // Not sneaking, the use passes.
        assertEquals(EnumActionResult.PASS, use(p, jump));
        p.func_70095_a(true);
        p.func_184611_a(EnumHand.OFF_HAND, potion(Items.field_151068_bn, PotionTypes.field_185223_F));
        // Sneaking with a potion in the off hand passes as well, so nothing is lodged.
        assertEquals(EnumActionResult.PASS, use(p, jump));
        assertFalse(Alabastron.isLodged(p));
        // crafting: a laced flask takes no more; a lingering source gives no bottle back
        assertTrue(CraftingManager.func_82787_a(grid(jump, potion(Items.field_151068_bn, PotionTypes.field_185223_F)), ow).func_190926_b());
        InventoryCrafting g = grid(new ItemStack(HItems.ALABASTRON), potion(Items.field_185156_bI, PotionTypes.field_185244_p));
        assertEquals(MobEffects.field_76424_c, Alabastron.effects(CraftingManager.func_82787_a(g, ow)).get(0).func_188419_a());
        // Slot 1 held the lingering potion and gives nothing back.
        assertTrue(CraftingManager.func_180303_b(g, ow).get(1).func_190926_b());
    }

    // ---- the librarian remembers he is Doctor Ammonius ----

    @Test
    void aLibrarianDosedFromBehindBecomesDoctorAmmoniusWhoRantsAndLeavesThroughHisRift() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("dosser", ow, c.func_177982_a(0, 0, -2));
        // A villager of profession 1; the player stands two blocks behind it on the -z side.
        EntityVillager clerk = put(new EntityVillager(ow, 1), c, 0f);
        clerk.func_96094_a("Hypatia's Clerk");
        p.func_184611_a(EnumHand.MAIN_HAND, laced(new PotionEffect(MobEffects.field_76424_c, 600, 0)));
        AttackEntityEvent hit = new AttackEntityEvent(p, clerk);
        MinecraftForge.EVENT_BUS.post(hit);
        // The event is canceled and the clerk removed, with an Ammonius in his place.
        assertTrue(hit.isCanceled(), "converted, not hurt");
        assertTrue(clerk.field_70128_L);
        List<EntityAmmonius> found = ow.func_175647_a(EntityAmmonius.class, new AxisAlignedBB(c).func_186662_g(4), e -> !e.field_70128_L);
        assertEquals(1, found.size());
        EntityAmmonius amm = found.get(0);
        // Ammonius appears within one block of the clerk and keeps the clerk's name.
        assertTrue(amm.func_70011_f(clerk.field_70165_t, clerk.field_70163_u, clerk.field_70161_v) < 1.0);
        assertEquals("Hypatia's Clerk", amm.func_95999_t());
        assertTrue(amm.riftMaker);
        // philoFor holds the UUID of the player who dosed him.
        assertEquals(p.func_110124_au(), amm.philoFor);
        assertTrue(p.func_184614_ca().func_190926_b());
        assertFalse(items(ow, c, 3, HItems.ALABASTRON).isEmpty(), "the spent flask drops");
        assertTrue(adv(p, "tenure_track"));

        live(amm, 1);
        assertTrue(java.util.Arrays.stream(AmmoniusClips.RANT).anyMatch(k -> k == amm.lastClip), "he rants");
        int gone = EntityAmmonius.ammonsGone;
        // talkSeconds * 20 ticks of talk plus 40 to spare.
        live(amm, LTConfig.ammon.talkSeconds * 20 + 40);
        assertTrue(amm.field_70128_L && amm.riftOpened, "and leaves through his rift");
        assertEquals(gone + 1, EntityAmmonius.ammonsGone);
        assertEquals(ModContent.RIFT, ow.func_180495_p(amm.rift).func_177230_c(), "the rift stays open");
    }

    @Test
    void onlyAdultListedVillagersStruckFromBehindConvert() {
        BlockPos c = pad(ow, Blocks.field_150348_b);
        EntityPlayerMP p = join("tenured", ow, c);
        EntityVillager front = put(new EntityVillager(ow, 1), c.func_177982_a(0, 0, -2), 0f); // faces +z
        EntityVillager farmer = put(new EntityVillager(ow, 0), c.func_177982_a(3, 0, 0), 0f);
        EntityVillager baby = new EntityVillager(ow, 1);
        baby.func_70873_a(-24000);
        put(baby, c.func_177982_a(-3, 0, 0), 0f);
        int made = EntityAmmonius.ammonsMade;
        for (EntityVillager v : new EntityVillager[]{front, farmer, baby}) {
            // The front villager faces +z and the player stands 1.5 blocks on its +z side, in
            // front of it; the other two are struck from the -z side, behind them.
            p.func_70634_a(v.field_70165_t, v.field_70163_u, v.field_70161_v + (v == front ? 1.5 : -1.5));
            p.func_184611_a(EnumHand.MAIN_HAND, laced(new PotionEffect(MobEffects.field_76424_c, 600, 0)));
            // Only the front villager is bonked; the farmer and the baby are merely dosed, and
            // none of the three dies.
            assertEquals(v == front ? 1 : 2, Alabastron.strike(p, v));
            assertFalse(v.field_70128_L);
        }
        assertEquals(made, EntityAmmonius.ammonsMade);
        String[] listed = LTConfig.ammon.professions;
        try {
            // With only "farmer" listed, a profession-0 villager is eligible and a profession-1
            // scribe is not.
            LTConfig.ammon.professions = new String[]{"farmer"};
            EntityVillager scribe = new EntityVillager(ow, 1);
            assertTrue(AmmonConversion.eligible(new EntityVillager(ow, 0)) && !AmmonConversion.eligible(scribe));
            LTConfig.ammon.professions = listed;
            // With conversion turned off, even the scribe under the old list is not eligible.
            LTConfig.ammon.conversionEnabled = false;
            assertFalse(AmmonConversion.eligible(scribe));
        } finally {
            // Put back even when an assertion above fails, so later tests see conversion on and
            // the old list.
            LTConfig.ammon.professions = listed;
            LTConfig.ammon.conversionEnabled = true;
        }
    }
}
