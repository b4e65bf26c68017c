/*
 * Tests Doctor Ammonius, the EntityAmmonius class, against one server started for the whole class
 * in a temporary folder. Each test builds its own walled pad at a different x (0, 300, 600 and so
 * on up to 2100) so that entities and blocks from one test stay out of another. Most checks read
 * static counters on EntityAmmonius, such as greetings, linesSpoken, trades, rantsSaid, lectures
 * and ammonsGone, before and after an action, and compare the difference, so counts left by
 * earlier tests do no harm. Updates are driven by hand, either one living update at a time or
 * through live(), and tests that change LTConfig values put the old values back.
 */
package weldelor.hillman;

import static org.junit.jupiter.api.Assertions.*;
import static weldelor.hillman.EntityAmmonius.*;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.authlib.GameProfile;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.PotionTypes;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapData;
import standin.Launcher;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.lore.LoreBooks;
import weldelor.lore.LoreEvents;
import weldelor.v130.Crops;
import weldelor.v130.EntityPeerReviewer;
import weldelor.world.PortalData;
import weldelor.world.RiftLogic;

/** Doctor Ammonius: voice, trades, breeding, temper, lectures and rants,
 *  the rift-maker, the philologist, and what he keeps in a save. */
class AmmoniusTest {

    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer ow;

    @BeforeAll
    static void start() {
        // One server serves every test; ow is its world for dimension id 0, where every pad and
        // entity below is placed.
        server = Launcher.startServer(dir);
        ow = server.func_71218_a(0);
    }

    /** A walled stone floor at y-1 with air above, radius r. */
    static BlockPos pad(int x, int r) {
        // The box runs from y 119 to y 124 and from x-r to x+r; z is measured from 0 because every
        // pad sits on z 0.
        BlockPos c = new BlockPos(x, 120, 0);
        for (BlockPos p : BlockPos.func_177980_a(c.func_177982_a(-r, -1, -r), c.func_177982_a(r, 4, r))) {
            // With r 8 this gives a 17 by 17 stone floor at y 119, fenced by the outer ring at y
            // 120 and 121 (two blocks high), with air everywhere else in the box, which also
            // clears what an earlier run left there.
            boolean wall = p.func_177956_o() < 122 && (Math.abs(p.func_177958_n() - x) == r || Math.abs(p.func_177952_p()) == r);
            ow.func_175656_a(p, (p.func_177956_o() == 119 || wall ? Blocks.field_150348_b : Blocks.field_150350_a).func_176223_P());
        }
        return c;
    }

    static EntityPlayerMP join(String name, BlockPos at) {
        // The UUID is derived from the name bytes, so a given name always gets the same UUID,
        // which the rift-maker test compares with the gate's maker.
        EntityPlayerMP p = new EntityPlayerMP(server, ow, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name),
                new PlayerInteractionManager(ow));
        // The player stands at the block's center before it is handed to the server.
        p.func_70107_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        server.func_184103_al().func_72377_c(p);
        return p;
    }

    static EntityAmmonius spawn(BlockPos at) {
        EntityAmmonius a = new EntityAmmonius(ow);
        // Centered on the block, with yaw and pitch 0, then added to ow so that lookups in the
        // world can find him.
        a.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5, 0f, 0f);
        ow.func_72838_d(a);
        return a;
    }

    /** Ticks the entities as the world would, until n ticks pass or the first is gone. */
    static int live(int n, EntityAmmonius... all) {
        int t = 0;
        // t counts the finished rounds, so a return below n means the first entity died early; the
        // rift-maker test reads this to learn how long he stayed. Only all[0] is checked, so later
        // entities are updated even after they die.
        for (; t < n && !all[0].field_70128_L; t++)
            for (EntityAmmonius e : all) {
                e.func_70071_h_();
                // The age counter is raised by hand after each update because the talk timing
                // reads it: the potion blurt below compares talkStart with it.
                e.field_70173_aa++;
            }
        return t;
    }

    static int count(EntityPlayerMP p, Item item) {
        int n = 0;
        // Adds up stack sizes of every matching stack in the main inventory list, so split stacks
        // are counted together.
        for (ItemStack s : p.field_71071_by.field_70462_a) if (s.func_77973_b() == item) n += s.func_190916_E();
        return n;
    }

    static ItemStack find(EntityPlayerMP p, Item item) {
        for (ItemStack s : p.field_71071_by.field_70462_a) if (s.func_77973_b() == item) return s;
        // Returns the empty stack rather than null, so callers can call methods on the result
        // without a check.
        return ItemStack.field_190927_a;
    }

    static boolean in(int[] pool, int clip) {
        for (int c : pool) if (c == clip) return true;
        return false;
    }

    static List<EntityItem> items(BlockPos c, double r) {
        // The box around c is grown by r on every side, and dead items are left out so that items
        // removed earlier in a test do not count.
        return ow.func_175647_a(EntityItem.class, new AxisAlignedBB(c).func_186662_g(r), e -> !e.field_70128_L);
    }

    @Test
    void talksEveryFewSecondsNeverOverHimselfAndGreetsOnce() {
        BlockPos c = pad(0, 8);
        EntityPlayerMP p = join("listener", c);
        EntityAmmonius a = spawn(c.func_177982_a(6, 0, 0));
        a.func_94061_f(true); // the scheduler runs without AI
        // Snapshots of the static counters and of his talkSeed; the checks below compare
        // differences only.
        int greets = greetings, reps = repeats, spoken = linesSpoken, seed = a.talkSeed();
        List<int[]> lines = new ArrayList<>();
        for (int t = 0; t < 400; t++) {
            a.func_70636_d();
            // A line is recorded whenever linesSpoken moves, as its tick and its clip; spoken
            // follows the counter so each line is recorded once.
            if (linesSpoken != spoken) { lines.add(new int[]{t, a.lastClip}); spoken = linesSpoken; }
            a.field_70173_aa++;
        }
        assertEquals(greets + 1, greetings);
        assertTrue(in(AmmoniusClips.GREET, lines.get(0)[1]));
        assertTrue(HAdv.has(p, "meet_ammonius"));
        // At the 40-tick minimum gap, 400 ticks hold at most 10 lines, so 11 leaves a margin of
        // one; 3 is the fewest allowed when long clips stretch the gaps.
        assertTrue(lines.size() >= 3 && lines.size() <= 11, "lines " + lines.size());
        for (int i = 1; i < lines.size(); i++) {
            // The gap after a line depends on that line's clip length: a 30-tick clip allows a gap
            // of 40 to 80 ticks, while a 100-tick clip forces exactly 100, since max(40, 100) and
            // max(80, 100) are both 100.
            int gap = lines.get(i)[0] - lines.get(i - 1)[0], len = AmmoniusClips.TICKS[lines.get(i - 1)[1]];
            assertTrue(gap >= Math.max(40, len) && gap <= Math.max(80, len), "gap " + gap + " after a clip of " + len);
            assertNotEquals(lines.get(i - 1)[1], lines.get(i)[1]);
        }
        assertEquals(reps, repeats);
        // talkSeed moves forward by exactly one for each line spoken.
        assertEquals(seed + lines.size(), a.talkSeed());

        // out of earshot he is quiet; back within it, no second greeting
        p.func_70107_b(c.func_177958_n() + 45.5, c.func_177956_o(), c.func_177952_p());
        for (int t = 0; t < 200; t++) { a.func_70636_d(); a.field_70173_aa++; }
        // spoken still holds the count from the end of the first loop, so any line during these
        // 200 ticks would fail this.
        assertEquals(spoken, linesSpoken);
        p.func_70107_b(c.func_177958_n() + 0.5, c.func_177956_o(), c.func_177952_p());
        for (int t = 0; t < 200; t++) { a.func_70636_d(); a.field_70173_aa++; }
        assertTrue(linesSpoken > spoken);
        // Coming back within range must not count as a second meeting.
        assertEquals(greets + 1, greetings);

        // a potion drunk near him: a PURPLE blurt at once, even mid-line
        int blurts = potionBlurts;
        // potionHeard must report that he heard the potion, which must be built with its potion
        // type through PotionUtils.
        assertTrue(HEvents.potionHeard(p, PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185250_v)));
        assertTrue(in(AmmoniusClips.PURPLE, a.lastClip) && a.talkKind() == AmmoniusPose.PURPLE && potionBlurts == blurts + 1);
        // talkStart equal to the current age shows that the blurt began on this tick instead of
        // waiting out the gap.
        assertEquals(a.field_70173_aa, a.talkStart);
        a.func_70106_y();
    }

    @Test
    void tradesTheriacLeavesAndTheMapElseAGloss() {
        BlockPos c = pad(300, 8);
        EntityPlayerMP p = join("customer", c);
        EntityAmmonius a = spawn(c.func_177982_a(2, 0, 0));
        // Four of the held item buy one Theriac and leave one, so one trade costs three; handing
        // him a book then counts as a second trade.
        int t0 = trades;
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151166_bC, 4));
        assertTrue(a.func_184645_a(p, EnumHand.MAIN_HAND));
        assertEquals(1, count(p, ModContent.THERIAC));
        assertEquals(1, count(p, Items.field_151166_bC));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151122_aG));
        a.func_184645_a(p, EnumHand.MAIN_HAND);
        // The book becomes a Sibylline item that already has pages.
        assertTrue(HItems.ItemSibylline.hasPages(find(p, HItems.SIBYLLINE)));
        assertEquals(0, count(p, Items.field_151122_aG));
        assertEquals(t0 + 2, trades);

        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151148_bJ));
        a.func_184645_a(p, EnumHand.MAIN_HAND);
        ItemStack map = find(p, Items.field_151098_aY);
        assertEquals(0, count(p, Items.field_151148_bJ));
        // The map's Decorations tag, a list of compound tags (NBT type 10), holds exactly one
        // marker.
        assertEquals(1, map.func_77978_p().func_150295_c("Decorations", 10).func_74745_c());
        assertTrue(map.func_82833_r().contains("Alexandrian"), map.func_82833_r());
        // The Library nearest to where he stands, searched within 4096 using ow.func_72905_C(),
        // must match where the map is drawn.
        BlockPos library = weldelor.world.LibraryGen.nearest(ow.func_72905_C(), new BlockPos(a), 4096);
        // The map's data is stored under "map_" followed by the map's damage value.
        MapData drawn = (MapData) ow.func_175693_T().func_75742_a(MapData.class, "map_" + map.func_77960_j());
        assertEquals(library.func_177952_p(), drawn.field_76199_b, "the map is drawn around the Library");

        // an empty hand: a gloss, a line and words in chat, neither a rant nor a trade
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // Snapshots before the empty-handed click: rants, spoken lines, and the number of chat
        // messages the player has received.
        int rants = rantsSaid, lines = linesSpoken, said = p.standinMessages.size();
        assertTrue(a.func_184645_a(p, EnumHand.MAIN_HAND));
        assertEquals(rants, rantsSaid);
        assertEquals(lines + 1, linesSpoken);
        assertEquals(said + 1, p.standinMessages.size());
        assertEquals(t0 + 2, trades);

        // babies and the philologist never trade
        EntityAmmonius baby = spawn(c.func_177982_a(-2, 0, 0));
        // An age of -24000 makes this Ammonius a baby.
        baby.func_70873_a(-24000);
        // The philologist is never added to the world; the click is checked on the entity alone.
        EntityAmmonius don = new EntityAmmonius(ow);
        don.makePhilologist(p);
        for (EntityAmmonius shy : new EntityAmmonius[]{baby, don}) {
            p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151166_bC, 3));
            shy.func_184645_a(p, EnumHand.MAIN_HAND);
            // Three items stay in the hand after each click, so neither the baby nor the
            // philologist took anything.
            assertEquals(3, p.func_184614_ca().func_190916_E());
        }
        assertEquals(t0 + 2, trades);
        a.func_70106_y();
        baby.func_70106_y();
    }

    @Test
    void breedsOnGrainIntoAPersistentHalfSizeBabyThatDropsNothing() {
        BlockPos c = pad(600, 8);
        EntityPlayerMP p = join("farmer", c);
        EntityAmmonius a = spawn(c.func_177982_a(4, 0, 0)), b = spawn(c.func_177982_a(5, 0, 0));
        // func_70877_b accepts barley as a breeding item but not the trade item.
        assertTrue(a.func_70877_b(new ItemStack(Crops.BARLEY)) && !a.func_70877_b(new ItemStack(Items.field_151166_bC)));
        // A freshly spawned adult may still despawn; the baby checked further down may not.
        assertTrue(a.canDespawnForTest());
        int t0 = trades;
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151015_O, 64));
        a.func_184645_a(p, EnumHand.MAIN_HAND);
        b.func_184645_a(p, EnumHand.MAIN_HAND);
        assertTrue(a.func_70880_s() && b.func_70880_s());
        // Each adult takes one item from the 64-stack, leaving 62, and feeding counts as no trade.
        assertEquals(62, p.func_184614_ca().func_190916_E());
        assertEquals(t0, trades);
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);

        EntityAmmonius baby = null;
        // Up to 600 ticks of both parents, each followed by a search for any child Ammonius within
        // 12 blocks of the pad.
        for (int i = 0; i < 600 && baby == null; i++) {
            live(1, a, b);
            for (EntityAmmonius e : ow.func_72872_a(EntityAmmonius.class, new AxisAlignedBB(c).func_186662_g(12)))
                if (e.func_70631_g_()) baby = e;
        }
        assertNotNull(baby);
        // An age below -20000 shows the baby was just born.
        assertTrue(baby.func_70874_b() < -20000 && !baby.canDespawnForTest());
        // Both width and height must stay under 0.6 of the adult's, so the baby is about half
        // size.
        assertTrue(baby.field_70130_N < a.field_70130_N * 0.6f && baby.field_70131_O < a.field_70131_O * 0.6f);

        for (EntityItem it : items(c, 12)) it.func_70106_y();
        // Items near the pad were cleared first, so any item found now would have come from the
        // baby.
        baby.dropForTest(3);
        assertTrue(items(c, 12).isEmpty());
        a.dropForTest(3);
        int books = 0, bottles = 0, other = 0;
        for (EntityItem it : items(c, 12)) {
            Item item = it.func_92059_d().func_77973_b();
            if (item == Items.field_151122_aG) books += it.func_92059_d().func_190916_E();
            else if (item == Items.field_151062_by) bottles += it.func_92059_d().func_190916_E();
            else other++;
            it.func_70106_y();
        }
        // An adult's drops with argument 3 must be exactly one book, one to six bottles, and
        // nothing else.
        assertTrue(books == 1 && bottles >= 1 && bottles <= 6 && other == 0, books + " " + bottles + " " + other);
        assertNull(EntityAmmonius.villagerChunk());

        // An age of -2 leaves the baby two ticks from growing up; four living updates carry it
        // past zero.
        baby.func_70873_a(-2);
        for (int i = 0; i < 4; i++) baby.func_70636_d();
        assertFalse(baby.func_70631_g_());
        // Grown up, he takes back the full adult height of 1.95.
        assertEquals(1.95f, baby.field_70131_O, 1e-4);
        for (EntityAmmonius e : ow.func_72872_a(EntityAmmonius.class, new AxisAlignedBB(c).func_186662_g(12))) e.func_70106_y();
    }

    @Test
    void neutralUntilStruckAndAttacksPeerReviewers() {
        BlockPos c = pad(900, 8);
        EntityPlayerMP p = join("scholar", c);
        EntityAmmonius a = spawn(c.func_177982_a(2, 0, 0));
        // Forty ticks near a player who has not struck him leave him with no target.
        live(40, a);
        assertNull(a.func_70638_az());
        a.func_70097_a(DamageSource.func_76365_a(p), 1.0F);
        live(5, a);
        // Either the revenge target or the attack target may hold the player, so both are
        // accepted.
        assertTrue(a.func_70643_av() == p || a.func_70638_az() == p);
        a.func_70106_y();

        // The second pad lies 100 blocks from the first, so the reviewer is the only possible
        // target nearby.
        BlockPos far = pad(1000, 8);
        EntityAmmonius b = spawn(far);
        EntityPeerReviewer reviewer = new EntityPeerReviewer(ow);
        reviewer.func_70012_b(far.func_177958_n() + 4.5, far.func_177956_o(), far.func_177952_p() + 0.5, 0f, 0f);
        ow.func_72838_d(reviewer);
        // The reviewer stands four blocks away; he may take up to 200 ticks to pick it as his
        // target.
        for (int i = 0; i < 200 && !(b.func_70638_az() instanceof EntityPeerReviewer); i++) live(1, b);
        assertTrue(b.func_70638_az() instanceof EntityPeerReviewer);
        b.func_70106_y();
        reviewer.func_70106_y();
    }

    @Test
    void lecturesAndRantsWithTheOccasionalSignOff() {
        BlockPos c = pad(1200, 8);
        EntityPlayerMP p = join("student", c);
        // The truant stands 40 blocks away, used below to check the range of the sign-off
        // advancement.
        EntityPlayerMP farAway = join("truant", c.func_177982_a(40, 0, 0));
        EntityAmmonius a = spawn(c.func_177982_a(2, 0, 0));
        int l0 = lectures, said = p.standinMessages.size();
        int clip = a.lecture();
        assertTrue(in(AmmoniusClips.LECTURE, clip) && a.lastClip == clip && lectures == l0 + 1);
        ITextComponent line = p.standinMessages.get(said);
        // The chat line is a translation whose first argument is itself a translation, and that
        // inner key names the clip.
        Object words = ((TextComponentTranslation) line).func_150271_j()[0];
        assertEquals("quote.weldelor.ammonius." + AmmoniusClips.NAME[clip], ((TextComponentTranslation) words).func_150268_i());

        int dice = LTConfig.v130.signOffOneIn, s0 = signOffs, r0 = rantsSaid;
        // A signOffOneIn of 0 gives no sign-off in five rants; 1 gives one on the next rant.
        LTConfig.v130.signOffOneIn = 0;
        for (int i = 0; i < 5; i++) a.rant();
        assertEquals(s0, signOffs);
        LTConfig.v130.signOffOneIn = 1;
        a.rant();
        LTConfig.v130.signOffOneIn = dice;
        assertEquals(s0 + 1, signOffs);
        // Five rants plus one make six, whether or not the rant signed off.
        assertEquals(r0 + 6, rantsSaid);
        // Only the nearby player earns sign_off; the one 40 blocks off does not.
        assertTrue(HAdv.has(p, "sign_off") && !HAdv.has(farAway, "sign_off"));

        // the dice forced: his idle chatter turns into a lecture, once
        EntityAmmonius.forceLecture = true;
        // Up to 1500 full updates, stopping once he clears the flag himself, which shows the
        // forced lecture was used.
        for (int i = 0; i < 1500 && EntityAmmonius.forceLecture; i++) a.func_70071_h_();
        assertFalse(EntityAmmonius.forceLecture);
        // Two lectures in total: the one called directly above and the forced one.
        assertEquals(l0 + 2, lectures);
        a.func_70106_y();
    }

    @Test
    void theRiftMakerRantsThenLeavesThroughARiftThatStaysOpen() {
        BlockPos c = pad(1500, 9);
        EntityPlayerMP p = join("dosed", c.func_177982_a(4, 0, 0));
        Map<BlockPos, IBlockState> before = new HashMap<>();
        // Every block in the area is recorded before he arrives, to show later that his rift
        // replaced nothing solid.
        for (BlockPos b : BlockPos.func_177980_a(c.func_177982_a(-8, -3, -8), c.func_177982_a(8, 4, 8)))
            before.put(b.func_185334_h(), ow.func_180495_p(b));
        EntityAmmonius a = new EntityAmmonius(ow);
        a.func_70012_b(c.func_177958_n() + 0.5, c.func_177956_o(), c.func_177952_p() + 0.5, 0f, 0f);
        int made = ammonsMade, gone = ammonsGone, rants = rantsSaid, opened = RiftLogic.opened;
        // He is made a rift-maker for the dosed player before he enters the world.
        a.makeRiftMaker(p);
        ow.func_72838_d(a);
        int t = live(1200, a);
        // talkSeconds is in seconds and a tick is a twentieth of one, so he must have stayed at
        // least talkSeconds * 20 ticks.
        assertTrue(t >= LTConfig.ammon.talkSeconds * 20, "left after " + t);
        assertTrue(a.field_70128_L && a.riftOpened && rantsSaid > rants);
        assertEquals(made + 1, ammonsMade);
        assertEquals(gone + 1, ammonsGone);
        assertEquals(opened + 1, RiftLogic.opened);
        assertTrue(RiftLogic.intact(ow, a.rift));
        PortalData.Gate g = PortalData.get().findExact(0, a.rift);
        // The portal registry holds a rift gate at his rift in dimension 0, whose maker is the
        // dosed player's UUID as text.
        assertTrue(g != null && g.rift && p.func_110124_au().toString().equals(g.maker));
        // Only blocks that were not air are compared, so the rift may fill empty space; assertSame
        // works because the states are compared as the same shared objects.
        for (Map.Entry<BlockPos, IBlockState> e : before.entrySet())
            if (e.getValue().func_177230_c() != Blocks.field_150350_a) assertSame(e.getValue(), ow.func_180495_p(e.getKey()));
        // The rift is closed so it does not stay in the world for the tests that follow.
        RiftLogic.close(ow, a.rift, null, false);
    }

    @Test
    void aReloadedRiftMakerLeavesAtOnceAndPastTheCapHisDoorSeals() {
        BlockPos c = pad(1800, 9);
        EntityPlayerMP p = join("reloader", c.func_177982_a(4, 0, 0));
        EntityAmmonius a = spawn(c);
        a.makeRiftMaker(p);
        live(20, a);
        NBTTagCompound nbt = new NBTTagCompound();
        // After 20 ticks he is written to NBT and removed, and a new entity is read from that tag
        // and spawned.
        a.func_189511_e(nbt);
        a.func_70106_y();
        EntityAmmonius b = new EntityAmmonius(ow);
        b.func_70020_e(nbt);
        ow.func_72838_d(b);
        live(5, b);
        // Within five ticks the reloaded rift-maker is gone, yet his rift stays intact and
        // registered.
        assertTrue(b.field_70128_L && b.riftMaker && RiftLogic.intact(ow, b.rift) && PortalData.get().findExact(0, b.rift) != null);
        RiftLogic.close(ow, b.rift, null, false);

        // at the cap: a temporary door, gone with him
        int cap = LTConfig.ammon.maxPermanentRifts, talk = LTConfig.ammon.talkSeconds, opened = RiftLogic.opened;
        // With the cap set to the current rift count, his rift cannot become a permanent one.
        LTConfig.ammon.maxPermanentRifts = RiftLogic.count();
        // Two seconds is 40 ticks, well inside the 200-tick loop.
        LTConfig.ammon.talkSeconds = 2;
        EntityAmmonius d = spawn(c);
        d.makeRiftMaker(p);
        BlockPos door = null;
        for (int i = 0; i < 200 && !d.field_70128_L; i++) {
            live(1, d);
            // The door is recorded while he holds it, because his rift field is null again once he
            // has gone.
            if (d.rift != null) door = d.rift;
        }
        LTConfig.ammon.maxPermanentRifts = cap;
        LTConfig.ammon.talkSeconds = talk;
        assertTrue(d.field_70128_L && d.riftOpened && door != null && d.rift == null, d.field_70128_L + " " + d.riftOpened + " " + door + " " + d.rift);
        assertTrue(ow.func_175623_d(door) && ow.func_175623_d(door.func_177984_a()));
        // A temporary door does not raise RiftLogic.opened.
        assertEquals(opened, RiftLogic.opened);
    }

    @Test
    void thePhilologistLecturesLeavesOnePageAndGoes() {
        // A pad of radius 20 gives room for wherever the philologist is summoned.
        BlockPos c = pad(2100, 20);
        EntityPlayerMP p = join("reader", c);
        int talk = LTConfig.lore.philologistTalkSeconds, visits = philoVisits;
        // Ten seconds of talk is 200 ticks, inside the 700-tick loop below.
        LTConfig.lore.philologistTalkSeconds = 10;
        EntityAmmonius don = LoreEvents.summonPhilologist(p);
        assertTrue(don != null && don.philologist && philoVisits == visits + 1);
        p.func_70107_b(don.field_70165_t + 3, don.field_70163_u, don.field_70161_v); // close enough to be greeted
        float hp = don.func_110143_aJ();
        // His damage method reports failure and his health does not change.
        assertFalse(don.func_70097_a(DamageSource.func_76365_a(p), 20.0F));
        assertEquals(hp, don.func_110143_aJ());
        // Wheat does not count as breeding food for the philologist.
        assertFalse(don.func_70877_b(new ItemStack(Items.field_151015_O)));

        int rants = rantsSaid, pages = philoPages, vanished = philoVanished;
        BlockPos door = null;
        for (int i = 0; i < 700 && !don.field_70128_L; i++) {
            live(1, don);
            if (don.rift != null) door = don.rift;
        }
        LTConfig.lore.philologistTalkSeconds = talk;
        int notes = 0, other = 0;
        // Items within 24 blocks of the pad center are sorted into his notes and anything else,
        // and each one is removed.
        for (EntityItem it : items(c, 24)) {
            if (LoreBooks.isNotes(it.func_92059_d())) notes++; else other++;
            it.func_70106_y();
        }
        assertTrue(don.field_70128_L && rantsSaid > rants && notes == 1 && other == 0);
        assertEquals(pages + 1, philoPages);
        assertEquals(vanished + 1, philoVanished);
        // His door, and the block above it, are air again after he leaves.
        assertTrue(door != null && ow.func_175623_d(door) && ow.func_175623_d(door.func_177984_a()));
        assertTrue(HAdv.has(p, "meet_ammonius") && HAdv.has(p, "philologist"));

        // one loaded from a save vanishes at once
        EntityAmmonius ghost = new EntityAmmonius(ow);
        ghost.makePhilologist(p);
        NBTTagCompound nbt = new NBTTagCompound();
        ghost.func_189511_e(nbt);
        EntityAmmonius copy = new EntityAmmonius(ow);
        copy.func_70020_e(nbt);
        // One living update of the reloaded philologist is enough to make him vanish.
        copy.func_70636_d();
        assertTrue(copy.philologist && copy.field_70128_L);
    }

    @Test
    void keepsHisHomeAndMortarboardInASave() {
        BlockPos home = new BlockPos(10, 101, -20);
        EntityAmmonius a = new EntityAmmonius(ow), plain = new EntityAmmonius(ow);
        // A home radius of 22 is set together with the home position.
        a.func_175449_a(home, 22);
        a.setMortarboard(true);
        NBTTagCompound nbt = new NBTTagCompound(), none = new NBTTagCompound();
        // Neither entity is added to the world; the test only writes their tags and reads them
        // back.
        a.func_189511_e(nbt);
        plain.func_189511_e(none);
        EntityAmmonius b = new EntityAmmonius(ow), c = new EntityAmmonius(ow);
        b.func_70020_e(nbt);
        c.func_70020_e(none);
        assertTrue(b.func_110175_bO() && b.mortarboard());
        assertEquals(home, b.func_180486_cf());
        assertEquals(22f, b.func_110174_bM());
        // An Ammonius saved with no home and no mortarboard comes back with neither.
        assertFalse(c.func_110175_bO() || c.mortarboard());
    }
}
