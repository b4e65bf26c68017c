/*
 * Exercises the Dionysus content and the Crown of Thorns on one server started from a fixed seed,
 * with mob spawning off in both worlds so that only the mobs a test spawns are present. Each test
 * builds a duskstone pad at its own coordinates and joins a named player there. It then drives
 * blocks, items and entities through the calls the game makes (item use, block breaking,
 * interaction, damage, the right-click hook). Finally it checks blocks, drops, inventory, chat
 * keys and advancements. dropped removes the items it counts, so a later count at the same spot
 * sees only new drops. Config switches flipped by a test are put back in finally blocks.
 */
package weldelor.v132;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityTippedArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.PotionTypes;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.crafting.JsonContext;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import standin.Launcher;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.Players;
import weldelor.WeldeLor;
import weldelor.hillman.EntityDipsas;
import weldelor.hillman.HAdv;
import weldelor.hillman.HData;
import weldelor.v130.Apothecary;
import weldelor.v130.EntityBacchant;
import weldelor.v130.EntityHuntress;
import weldelor.v130.Stage3;
import weldelor.v130.V130Net;
import weldelor.world.LibraryGen;

/**
 * Dionysus (the mask, the icon over the Library door, the statue, the
 * Vintner's codices, the wooden companion) and the Crown of Thorns (worn or worn over a helmet,
 * pacifying the Lightfall unless you strike first, its advancement and codex, its recipe condition).
 * Raising him on a T of logs is CommonContentTest's.
 */
class DionysusJobsTest {

    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer ow, lf;

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir, 132L);   // a fixed world, the same every run
        ow = server.func_71218_a(0);
        lf = server.func_71218_a(WeldeLor.dimId);
        // With doMobSpawning false in both dimensions, targets, damage and entity counts come only
        // from mobs the tests spawn themselves.
        for (WorldServer w : new WorldServer[] { ow, lf })
            w.func_82736_K().func_82764_b("doMobSpawning", "false");
    }

    /**
     * Each step is one server tick; tests use it to let AI, timers and advancement checks run.
     */
    static void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    /** A duskstone pad of radius r at y 199, air above it; returns its centre at y 200. */
    static BlockPos pad(WorldServer w, int x, int z, int r) {
        // Rewrites a (2r+1)-square column from y 199 to 205: duskstone at 199 and air at 200..205.
        // For example, r = 6 gives a 13-by-13 pad, and any earlier test's blocks in that column
        // are cleared.
        for (int dx = -r; dx <= r; dx++)
            for (int dz = -r; dz <= r; dz++)
                for (int y = 199; y < 206; y++)
                    w.func_180501_a(new BlockPos(x + dx, y, z + dz), (y == 199 ? ModContent.DUSKSTONE
                            : Blocks.field_150350_a).func_176223_P(), 2);
        return new BlockPos(x, 200, z);
    }

    static EntityPlayerMP join(WorldServer w, String name, BlockPos at) {
        EntityPlayerMP p = Players.join(server, w, name, at);
        tick(61);   // past the joining grace
        return p;
    }

    static void leave(EntityPlayerMP... ps) {
        // Removes each player from the server's player list so later tests do not see them.
        for (EntityPlayerMP p : ps) server.func_184103_al().func_72367_e(p);
    }

    static <T extends EntityLiving> T spawn(T e, BlockPos at) {
        // Centres the entity on the block horizontally, keeps the block's y, and adds it to its
        // own world; the same object is returned so callers can chain.
        e.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5, 0f, 0f);
        e.field_70170_p.func_72838_d(e);
        return e;
    }

    /** A helmet keeps a zombie from burning in the sun: no fire damage (and its hurt-time swallowing a light blow). */
    static EntityZombie helmeted(EntityZombie z) {
        z.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(Items.field_151028_Y));
        return z;
    }

    static int dropped(WorldServer w, BlockPos at, Item item) {
        int n = 0;
        // Sums stack sizes, not entities, of the item within 3 blocks. Dead entities are skipped
        // and counted ones are killed, so a second call at the same spot only sees newer drops.
        for (EntityItem e : w.func_72872_a(EntityItem.class, new AxisAlignedBB(at).func_186662_g(3)))
            if (e.func_92059_d().func_77973_b() == item && !e.field_70128_L) {
                n += e.func_92059_d().func_190916_E();
                e.func_70106_y();
            }
        return n;
    }

    static String lastKey(EntityPlayer p) {
        // Reads the newest message recorded on the player; a translation yields its key, so
        // asserts can compare keys such as msg.weldelor.crown_on. With no messages the get call
        // fails.
        ITextComponent c = p.standinMessages.get(p.standinMessages.size() - 1);
        return c instanceof TextComponentTranslation ? ((TextComponentTranslation) c).func_150268_i() : c.func_150260_c();
    }

    static int count(EntityPlayer p, Item item) {
        int n = 0;
        // Visits every slot index the inventory reports, not just the main inventory, and sums the
        // item counts.
        for (int i = 0; i < p.field_71071_by.func_70302_i_(); i++)
            if (p.field_71071_by.func_70301_a(i).func_77973_b() == item) n += p.field_71071_by.func_70301_a(i).func_190916_E();
        return n;
    }

    static int codices(EntityPlayer p, String which) {
        int n = 0;
        // Counts stacks, not items, in the main inventory, keeping only the book item whose
        // CODEX_TAG string equals which, so the test can tell the Dionysus codex from the crown
        // codex.
        for (ItemStack s : p.field_71071_by.field_70462_a)
            if (s.func_77973_b() == Items.field_151164_bB && s.func_77942_o()
                    && which.equals(s.func_77978_p().func_74779_i(V132.CODEX_TAG))) n++;
        return n;
    }

    /** Right-click with the held item, as the player's interaction manager does. */
    static EnumActionResult use(EntityPlayerMP p) {
        // Goes through the player's interaction manager with the main-hand stack, so equip and use
        // logic runs as in play.
        return p.field_71134_c.func_187250_a(p, p.field_70170_p, p.func_184614_ca(), EnumHand.MAIN_HAND);
    }

    static EnumActionResult placeOn(EntityPlayerMP p, BlockPos clicked, EnumFacing face, ItemStack stack) {
        // The given stack is put in the hand itself, so any count change made by placement is
        // visible in the caller's variable, as the failed-placement check relies on.
        p.func_184611_a(EnumHand.MAIN_HAND, stack);
        return stack.func_77973_b().func_180614_a(p, p.field_70170_p, clicked, EnumHand.MAIN_HAND, face,
                0.5f, 0.5f, 0.5f);
    }

    static IBlockState mask(EnumFacing f, boolean wild) {
        // Builds a mask state from facing and the wild flag; wild masks are the ones that may hold
        // a crown.
        return V132.MASK.func_176223_P().func_177226_a(V132.BlockMask.FACING, f).func_177226_a(V132.BlockMask.WILD, wild);
    }

    // ---------------------------------------------------------------- the mask

    @Test
    void maskHangsOnAWallDropsItselfAndFallsWhenNothingHoldsIt() {
        // Pad at (0, 400) with radius 6; c is at y 200, just above the duskstone.
        BlockPos c = pad(ow, 0, 400, 6);
        EntityPlayerMP p = join(ow, "carver", c.func_177982_a(0, 0, 4));
        BlockPos wall = c.func_177984_a();
        // Solid blocks at c and directly above it: the upper one is the wall, the lower one later
        // backs the floor mask.
        ow.func_175656_a(c, Blocks.field_150417_aV.func_176223_P());
        ow.func_175656_a(wall, Blocks.field_150417_aV.func_176223_P());
        // Clicking the wall's south face puts the mask into the block south of the wall.
        assertEquals(EnumActionResult.SUCCESS, placeOn(p, wall, EnumFacing.SOUTH, new ItemStack(Item.func_150898_a(V132.MASK))));
        BlockPos at = wall.func_177968_d();
        // A mask the player places is never wild.
        assertEquals(mask(EnumFacing.SOUTH, false), ow.func_180495_p(at), "hung on the wall, facing out");
        assertTrue(p.func_184614_ca().func_190926_b());

        // Breaking in the default survival mode, so the block should drop.
        assertTrue(p.field_71134_c.func_180237_b(at));
        assertEquals(1, dropped(ow, at, Item.func_150898_a(V132.MASK)), "it drops itself");

        // a mask over air falls when its wall goes; one standing on a floor does not
        ow.func_175656_a(at, mask(EnumFacing.SOUTH, false));
        // low is south of c at y 200, standing on the duskstone, while at hangs at y 201 with only
        // the wall behind it.
        BlockPos low = c.func_177968_d();
        ow.func_175656_a(low, mask(EnumFacing.SOUTH, false));
        ow.func_175656_a(wall, Blocks.field_150350_a.func_176223_P());
        // Removing the wall leaves at with no support, so it goes and drops one mask.
        assertTrue(ow.func_175623_d(at));
        assertEquals(1, dropped(ow, at, Item.func_150898_a(V132.MASK)));
        // Removing c takes away low's backing, but the duskstone below still holds it.
        ow.func_175656_a(c, Blocks.field_150350_a.func_176223_P());
        assertSame(V132.MASK, ow.func_180495_p(low).func_177230_c(), "the floor still holds it");
        leave(p);
    }

    @Test
    void wildMaskMayHoldACrownOfThorns() {
        BlockPos c = pad(ow, 0, 440, 4);
        EntityPlayerMP p = join(ow, "reveller", c.func_177982_a(0, 0, 3));
        // The config value is saved here and restored in finally.
        int oneIn = LTConfig.v132.crownFromMaskOneIn;
        try {
            // With a one-in of 1 every wild mask gives a crown; with 0 none does.
            int[][] cases = { { 1, 1 }, { 0, 0 } };   // one-in, crowns
            for (int[] k : cases) {
                LTConfig.v132.crownFromMaskOneIn = k[0];
                // A fresh wild mask is placed for each case, since the previous one was broken.
                ow.func_175656_a(c, mask(EnumFacing.NORTH, true));
                p.field_71134_c.func_180237_b(c);
                assertEquals(1, dropped(ow, c, Item.func_150898_a(V132.MASK)));
                assertEquals(k[1], dropped(ow, c, V132.CROWN), "one in " + k[0]);
            }
            LTConfig.v132.crownFromMaskOneIn = 1;
            ow.func_175656_a(c, mask(EnumFacing.NORTH, false));   // a mask you hung yourself
            p.field_71134_c.func_180237_b(c);
            assertEquals(0, dropped(ow, c, V132.CROWN));
            // Turning the crown off stops drops even with a one-in of 1.
            LTConfig.v132.crownOfThorns = false;
            ow.func_175656_a(c, mask(EnumFacing.NORTH, true));
            p.field_71134_c.func_180237_b(c);
            assertEquals(0, dropped(ow, c, V132.CROWN), "no crowns with the crown off");
        } finally {
            LTConfig.v132.crownFromMaskOneIn = oneIn;
            LTConfig.v132.crownOfThorns = true;
        }
        leave(p);
    }

    // ---------------------------------------------------------------- the icon and the statue

    @Test
    void iconHangsOverTheLibraryDoorAndComesDownAsAStatue() {
        // Looks for the nearest predicted Library within 8000 blocks of (0, 64, 0), using the
        // Lightfall seed.
        BlockPos lib = LibraryGen.nearest(lf.func_72905_C(), new BlockPos(0, 64, 0), 8000);
        assertNotNull(lib, "a Library is predicted");
        BlockPos at = LibraryGen.iconPos(lib);
        // Picks the chunk whose 8-offset population window holds the icon; e.g. x = 1000 gives
        // (992 >> 4) = 62, whose window is x 1000..1015. Loading 62..63 lets chunk 62 populate.
        int cx = (at.func_177958_n() - 8) >> 4, cz = (at.func_177952_p() - 8) >> 4;
        for (int x = cx; x <= cx + 1; x++)
            for (int z = cz; z <= cz + 1; z++) lf.func_72964_e(x, z);
        // The icon is two blocks tall: the lower half has UPPER false and the half above has UPPER
        // true.
        IBlockState lower = lf.func_180495_p(at), upper = lf.func_180495_p(at.func_177984_a());
        assertSame(V132.ICON, lower.func_177230_c(), "the icon over the door at " + at);
        assertSame(V132.ICON, upper.func_177230_c());
        assertFalse(lower.func_177229_b(Tall.UPPER));
        assertTrue(upper.func_177229_b(Tall.UPPER));
        assertEquals(EnumFacing.NORTH, lower.func_177229_b(Tall.FACING), "looking into the hall");
        // The block south of the icon must be solid: the inner wall it hangs on.
        assertTrue(lf.func_180495_p(at.func_177968_d()).func_185917_h(), "on the inner wall");

        // A fake player is used here because it is not added to the player list, so nothing needs
        // to leave.
        EntityPlayerMP thief = FakePlayerFactory.get(lf, new GameProfile(UUID.randomUUID(), "thief"));
        thief.func_70107_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() - 1.5);
        // Breaking only the upper half must remove both halves.
        thief.field_71134_c.func_180237_b(at.func_177984_a());   // the head end
        assertTrue(lf.func_175623_d(at) && lf.func_175623_d(at.func_177984_a()), "the whole figure comes away");
        assertEquals(1, dropped(lf, at, Item.func_150898_a(V132.STATUE)), "as one statue");
        // No item is registered for the icon; breaking it yields a statue item instead.
        assertNull(ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("weldelor", "dionysus_icon")), "the icon itself has no item");
    }

    @Test
    void statueStandsTwoTallNeedsRoomAndBreaksAsOne() {
        BlockPos c = pad(ow, 40, 400, 6);
        EntityPlayerMP p = join(ow, "sculptor2", c.func_177982_a(0, 0, 3));
        // The statue should end up facing back toward the player, i.e. south.
        p.field_70177_z = 180f;   // looking north, at the spot
        // Clicks the top face of the block below c, so the lower half lands at c and the upper
        // half above it.
        assertEquals(EnumActionResult.SUCCESS, placeOn(p, c.func_177977_b(), EnumFacing.UP, new ItemStack(V132.STATUE)));
        assertSame(V132.STATUE, ow.func_180495_p(c).func_177230_c());
        assertTrue(ow.func_180495_p(c.func_177984_a()).func_177229_b(Tall.UPPER));
        assertEquals(EnumFacing.SOUTH, ow.func_180495_p(c).func_177229_b(Tall.FACING), "it faces whoever set it");
        assertTrue(p.func_184614_ca().func_190926_b());

        BlockPos low = c.func_177974_f().func_177974_f();   // no room under a block
        // Stone one block above low leaves no room for the upper half.
        ow.func_175656_a(low.func_177984_a(), Blocks.field_150348_b.func_176223_P());
        ItemStack one = new ItemStack(V132.STATUE);
        // Placement fails, nothing is set at low, and the one-item stack is not used up.
        assertEquals(EnumActionResult.FAIL, placeOn(p, low.func_177977_b(), EnumFacing.UP, one));
        assertTrue(ow.func_175623_d(low) && one.func_190916_E() == 1);

        // breaking the head end in survival takes both and drops one statue; in creative nothing drops
        p.field_71134_c.func_180237_b(c.func_177984_a());
        assertTrue(ow.func_175623_d(c) && ow.func_175623_d(c.func_177984_a()));
        assertEquals(1, dropped(ow, c, Item.func_150898_a(V132.STATUE)));
        // Both halves are rebuilt directly, without an item, for the creative case.
        V132.STATUE.placeBoth(ow, c, EnumFacing.NORTH, 3);
        // In creative mode the same break removes both halves but drops nothing.
        p.func_71033_a(GameType.CREATIVE);
        p.field_71134_c.func_180237_b(c.func_177984_a());
        assertTrue(ow.func_175623_d(c) && ow.func_175623_d(c.func_177984_a()));
        assertEquals(0, dropped(ow, c, Item.func_150898_a(V132.STATUE)));
        leave(p);
    }

    // ---------------------------------------------------------------- Dionysus

    /** Four logs in a T under the spot, then the statue on top, set by the player. */
    static EntityDionysus raise(EntityPlayerMP p, BlockPos top) {
        // Logs at top-1 and top-2, plus top-1 east and west: a T with its bar right under the
        // statue spot.
        for (BlockPos log : new BlockPos[] { top.func_177977_b(), top.func_177979_c(2),
                top.func_177977_b().func_177974_f(), top.func_177977_b().func_177976_e() })
            ow.func_175656_a(log, Blocks.field_150364_r.func_176223_P());
        // Setting the statue on the bar raises him. The search is limited to 3 blocks around top,
        // and null is returned when no Dionysus appeared.
        placeOn(p, top.func_177977_b(), EnumFacing.UP, new ItemStack(V132.STATUE));
        List<EntityDionysus> found = ow.func_72872_a(EntityDionysus.class, new AxisAlignedBB(top).func_186662_g(3));
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    void dionysusRisesWithHisCodexSitsFollowsAndFightsForHisOwner() {
        // A radius-16 pad (33 by 33) leaves room for the owner to step 15 blocks away and stay on
        // it.
        BlockPos c = pad(ow, 80, 400, 16);
        EntityPlayerMP p = join(ow, "maenad", c.func_177982_a(0, 0, 4));
        // top is at y 202, so the logs sit at 200 and 201, on the duskstone.
        EntityDionysus he = raise(p, c.func_177981_b(2));
        assertNotNull(he);
        assertTrue(HAdv.has(p, "xoanon"), "'The God Who Arrives'");
        assertEquals(1, codices(p, "dionysus"), "the Vintner's codex of Dionysus");
        ItemStack book = null;
        // Keeps the last matching book in the main inventory, which the codex count above says is
        // the only codex.
        for (ItemStack s : p.field_71071_by.field_70462_a) if (s.func_77973_b() == Items.field_151164_bB) book = s;
        assertEquals("Codex: Dionysus", book.func_77978_p().func_74779_i("title"));
        // Tag type 8 is the NBT string type, so these are the book's five text pages.
        assertEquals(5, book.func_77978_p().func_150295_c("pages", 8).func_74745_c());
        // A second T six blocks east; a second god may rise, but the codex count must stay at 1.
        EntityDionysus second = raise(p, c.func_177982_a(6, 2, 0));
        assertNotNull(second, "a second god");
        assertEquals(1, codices(p, "dionysus"), "the codex is given once");
        second.func_70106_y();
        // One tick lets the world remove the second god before the owner's interactions.
        tick(1);

        // an empty hand: he sits, and stays while the owner walks off; again, and he follows
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // An empty-handed interaction by the owner toggles sitting and reports it through the
        // dionysus_sits key.
        assertTrue(he.func_184645_a(p, EnumHand.MAIN_HAND));
        assertTrue(he.func_70906_o());
        assertEquals("msg.weldelor.dionysus_sits", lastKey(p));
        // Moves the owner 15 blocks south on the pad.
        p.func_70634_a(c.func_177958_n() + 0.5, 200, c.func_177952_p() + 15.5);
        BlockPos sat = new BlockPos(he);
        tick(30);
        // After 30 ticks a sitting god has not left his block.
        assertEquals(sat, new BlockPos(he));
        he.func_184645_a(p, EnumHand.MAIN_HAND);
        assertFalse(he.func_70906_o());
        tick(30);
        assertTrue(he.func_70068_e(p) < 16, "he comes to his owner");

        // he takes on a hostile, never a player
        int swings = EntityDionysus.swings;
        // A zombie one block south of him wears a helmet, so sunlight does not burn it and end the
        // fight early.
        EntityZombie foe = helmeted(spawn(new EntityZombie(ow), new BlockPos(he).func_177970_e(1)));
        for (int i = 0; i < 300 && EntityDionysus.swings == swings; i++) tick(1);   // random AI timing: give it time
        // Swings rose, so the zombie must be his target, and its health must now be below its
        // maximum.
        assertSame(foe, he.func_70638_az());
        assertTrue(EntityDionysus.swings > swings && foe.func_110143_aJ() < foe.func_110138_aP(), "his blow lands");
        foe.func_70106_y();
        // Setting the owner as his target is refused, and the check with the player as both
        // arguments is false too.
        he.func_70624_b(p);
        assertNull(he.func_70638_az(), "never a player");
        assertFalse(he.func_142018_a(p, p));

        // only his owner may handle him
        EntityPlayerMP stranger = Players.join(server, ow, "stranger", c.func_177982_a(3, 0, 10));
        stranger.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // A stranger's interaction is refused and does not make him sit.
        assertFalse(he.func_184645_a(stranger, EnumHand.MAIN_HAND));
        assertFalse(he.func_70906_o());

        // poison does not take, and he falls back into a statue and two logs
        he.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 100));
        // The poison effect is applied but does not stay on him.
        assertFalse(he.func_70644_a(MobEffects.field_76436_u));
        // His last position is kept so that drops can be counted there after he dies.
        BlockPos end = new BlockPos(he);
        // 1000 damage kills him: one statue and two logs drop, fewer logs than the four used to
        // raise him.
        he.func_70097_a(DamageSource.func_76365_a(stranger), 1000f);
        assertEquals(1, dropped(ow, end, Item.func_150898_a(V132.STATUE)));
        assertEquals(2, dropped(ow, end, Item.func_150898_a(Blocks.field_150364_r)));
        leave(p, stranger);
    }

    @Test
    void dionysusTurnsWaterToWineAndMendsOnWine() {
        BlockPos c = pad(ow, 120, 400, 6);
        EntityPlayerMP p = join(ow, "host", c.func_177982_a(0, 0, 4));
        EntityDionysus he = raise(p, c.func_177981_b(2));
        // A water bottle: a potion item carrying the water potion type.
        ItemStack water = PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b);
        p.func_184611_a(EnumHand.MAIN_HAND, water);
        // Baseline for the static conversion counter, which also shows that the refused case below
        // converts nothing.
        int n = EntityDionysus.conversions;
        assertTrue(he.func_184645_a(p, EnumHand.MAIN_HAND));
        assertEquals(n + 1, EntityDionysus.conversions);
        assertSame(Stage3.BACCHIC_WINE, p.func_184614_ca().func_77973_b(), "the bottle is wine now");
        assertTrue(HAdv.has(p, "it_is_finished"), "'It Is Finished... Fermenting'");

        // wine mends him when he is hurt: the bottle comes back
        he.func_70606_j(30f);
        assertTrue(he.func_184645_a(p, EnumHand.MAIN_HAND));
        // Health goes from 30 to 42, a gain of 12, so his maximum is at least 42.
        assertEquals(42f, he.func_110143_aJ(), 0.01);
        // The wine is drunk and exactly one empty bottle comes back to the player.
        assertEquals(0, count(p, Stage3.BACCHIC_WINE));
        assertEquals(1, count(p, Items.field_151069_bo));

        // without the miracle the water stays water
        LTConfig.v132.wineMiracle = false;
        try {
            // A fresh water bottle is used, since the first one was turned into wine.
            p.func_184611_a(EnumHand.MAIN_HAND, PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b));
            he.func_184645_a(p, EnumHand.MAIN_HAND);
            assertEquals("msg.weldelor.dionysus_no_miracle", lastKey(p));
            assertSame(Items.field_151068_bn, p.func_184614_ca().func_77973_b());
            // The counter stays at its earlier value: no conversion happened while the miracle was
            // off.
            assertEquals(n + 1, EntityDionysus.conversions);
        } finally {
            LTConfig.v132.wineMiracle = true;
        }
        he.func_70106_y();
        leave(p);
    }

    // ---------------------------------------------------------------- the Crown of Thorns

    @Test
    void crownWornAsAHelmetPacifiesTheLightfallUntilYouStrikeFirst() {
        // Lightfall pad at (0, 300); the crown only acts in the Lightfall.
        BlockPos c = pad(lf, 0, 300, 8);
        EntityPlayerMP p = join(lf, "wearer", c.func_177982_a(0, 0, 4));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(V132.CROWN));
        // Using the crown with a bare head moves it into the head slot and empties the hand.
        assertEquals(EnumActionResult.SUCCESS, use(p));
        assertSame(V132.CROWN, p.func_184582_a(EntityEquipmentSlot.HEAD).func_77973_b(), "worn as a helmet");
        assertTrue(p.func_184614_ca().func_190926_b());

        // A zombie 2 blocks west and a Bacchant 2 blocks east: one plain hostile and one mod mob.
        EntityZombie zombie = helmeted(spawn(new EntityZombie(lf), c.func_177982_a(-2, 0, 0)));
        EntityBacchant bacchant = spawn(new EntityBacchant(lf), c.func_177982_a(2, 0, 0));
        p.field_70173_aa = 1;
        // 40 ticks with the crown on: neither mob targets the player, and the player stays at 20
        // health.
        tick(40);
        assertNull(zombie.func_70638_az());
        assertNull(bacchant.func_70638_az());
        assertEquals(20f, p.func_110143_aJ(), 0.01);
        assertTrue(HAdv.has(p, "crown_of_thorns"), "'A Crown of Thorns'");
        assertEquals(1, codices(p, "crown"), "the Vintner's codex of the crown");

        // strike the zombie: that one fights back, the Bacchant stays calm
        zombie.func_70097_a(DamageSource.func_76365_a(p), 1f);
        // Damage dealt by the player marks this zombie as provoked against that player; the
        // Bacchant was not hit and stays calm.
        assertTrue(Crown.provoked(zombie, p));
        for (int i = 0; i < 300 && p.func_110143_aJ() >= 20f; i++) tick(1);   // random AI timing: give it time
        assertSame(p, zombie.func_70638_az());
        assertTrue(p.func_110143_aJ() < 20f, "its blows land");
        assertNull(bacchant.func_70638_az());
        // 40 more ticks give the codex check time to run again, which must not hand out a second
        // copy.
        tick(40);
        assertEquals(1, codices(p, "crown"), "the codex is given once");
        zombie.func_70106_y();
        bacchant.func_70106_y();
        leave(p);
    }

    @Test
    void crownMeansNothingOutsideTheLightfallAndNothingToTheDipsas() {
        BlockPos c = pad(ow, 160, 400, 16);   // wide, so a wandering zombie stays on it
        EntityPlayerMP p = join(ow, "tourist", c.func_177982_a(0, 0, 3));
        // Worn in the Overworld, where it has no pacifying effect.
        p.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(V132.CROWN));
        EntityZombie zombie = helmeted(spawn(new EntityZombie(ow), c.func_177982_a(0, 0, -2)));
        // it looks for a player one AI pass in ten (every 3 ticks): give it time
        for (int i = 0; i < 600 && zombie.func_70638_az() == null; i++) tick(1);
        // The zombie still picks the crowned player as its target.
        assertSame(p, zombie.func_70638_az(), "in the Overworld it is just a hat");
        zombie.func_70106_y();
        leave(p);

        BlockPos d = pad(lf, 0, 340, 4);
        EntityPlayerMP q = join(lf, "bitten", d.func_177982_a(0, 0, 3));
        q.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(V132.CROWN));
        EntityDipsas viper = spawn(new EntityDipsas(lf), d.func_177982_a(0, 0, -2));
        // The Dipsas accepts the crowned player as its target, unlike the pacified mobs.
        viper.func_70624_b(q);
        assertSame(q, viper.func_70638_az(), "the Dipsas does not care");
        // Its bite gives PURPLE even to a crowned head.
        EntityDipsas.bite(q);
        assertTrue(q.func_70644_a(ModContent.PURPLE), "its bite on a crowned head: PURPLE");
        viper.func_70106_y();
        leave(q);
    }

    @Test
    void crownWornOverAHelmetAsACosmeticAndTakenOffAgain() {
        BlockPos c = pad(lf, 40, 300, 6);
        EntityPlayerMP p = join(lf, "dandy", c.func_177982_a(0, 0, 3));
        // With a helmet already on, the crown is worn as a cosmetic over it instead of replacing
        // it.
        p.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(Items.field_151028_Y));
        p.func_70095_a(true);
        // A stack of two, so the test can see exactly one crown taken per use.
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(V132.CROWN, 2));
        use(p);
        assertEquals(1, p.func_184614_ca().func_190916_E(), "one crown goes on");
        assertSame(Items.field_151028_Y, p.func_184582_a(EntityEquipmentSlot.HEAD).func_77973_b(), "over the helmet");
        assertEquals("msg.weldelor.crown_on", lastKey(p));
        // The cosmetic crown is tracked as the CROWN bit in the player's V130Net flags, not in the
        // head slot.
        assertEquals(V130Net.CROWN, V130Net.flags(p) & V130Net.CROWN);
        assertTrue(Crown.active(p));
        // A second use while one crown is on takes nothing more.
        use(p);
        assertEquals(1, p.func_184614_ca().func_190916_E(), "one at a time");

        // an unprovoked archer's arrow does nothing
        EntityHuntress archer = spawn(new EntityHuntress(lf), c.func_177982_a(0, 0, -4));
        // Arrow damage credited to an unprovoked Huntress is refused and health stays full.
        assertFalse(p.func_70097_a(DamageSource.func_76353_a(new EntityTippedArrow(lf), archer), 4f));
        assertEquals(20f, p.func_110143_aJ(), 0.01);
        archer.func_70106_y();

        // sneak and right-click a block with an empty hand: it comes off
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        p.func_70095_a(false);
        // Without sneaking, the right-click event goes through and the crown stays on.
        assertFalse(ForgeHooks.onRightClickBlock(p, EnumHand.MAIN_HAND, c.func_177977_b(), EnumFacing.UP, Vec3d.field_186680_a).isCanceled());
        p.func_70095_a(true);
        // Sneaking, the event is cancelled: the crown comes off, the flag clears and the crown
        // returns to the inventory.
        assertTrue(ForgeHooks.onRightClickBlock(p, EnumHand.MAIN_HAND, c.func_177977_b(), EnumFacing.UP, Vec3d.field_186680_a).isCanceled());
        assertEquals(0, V130Net.flags(p) & V130Net.CROWN);
        assertEquals(1, count(p, V132.CROWN));
        assertEquals("msg.weldelor.crown_off", lastKey(p));
        assertFalse(Crown.active(p));
        leave(p);
    }

    @Test
    void crownRecipeWeavesVinesPoppiesAndWineWhenTheConfigAllows() {
        // The recipe must be registered under weldelor:crown_of_thorns.
        assertNotNull(CraftingManager.func_193373_a(new ResourceLocation("weldelor", "crown_of_thorns")));
        // A container that any player may use, needed only to back the 3-by-3 grid.
        InventoryCrafting grid = new InventoryCrafting(new Container() {
            @Override public boolean func_75145_c(EntityPlayer player) { return true; }
        }, 3, 3);
        // Read row by row: vines at the corners, poppies on the edges and wine in the centre.
        String pattern = "VPVPWPVPV";
        for (int i = 0; i < 9; i++)
            grid.func_70299_a(i, new ItemStack(pattern.charAt(i) == 'V' ? Item.func_150898_a(Blocks.field_150395_bd)
                    : pattern.charAt(i) == 'P' ? Item.func_150898_a(Apothecary.DUSK_POPPY) : Stage3.BACCHIC_WINE));
        assertSame(V132.CROWN, CraftingManager.func_82787_a(grid, ow).func_77973_b());
        // Slot 4 is the centre; a plain potion there in place of wine gives no result.
        grid.func_70299_a(4, new ItemStack(Items.field_151068_bn));
        assertTrue(CraftingManager.func_82787_a(grid, ow).func_190926_b(), "no wine, no crown");

        CrownRecipeCondition cond = new CrownRecipeCondition();
        JsonContext ctx = new JsonContext("weldelor");
        // The condition reads the config when parsed: true with both switches on, false if either
        // the recipe or the crown itself is off.
        assertTrue(cond.parse(ctx, new JsonObject()).getAsBoolean());
        try {
            LTConfig.v132.crownRecipe = false;
            assertFalse(cond.parse(ctx, new JsonObject()).getAsBoolean());
            LTConfig.v132.crownRecipe = true;
            LTConfig.v132.crownOfThorns = false;
            assertFalse(cond.parse(ctx, new JsonObject()).getAsBoolean());
        } finally {
            LTConfig.v132.crownRecipe = true;
            LTConfig.v132.crownOfThorns = true;
        }
    }
}
