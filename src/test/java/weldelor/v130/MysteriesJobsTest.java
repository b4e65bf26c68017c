/*
 * Drives the v130 content on one live server that is started once for the class: the Kykeon vision
 * and the sacrum rite, the Lyre-Radio and ON AIR sign, the band camp, Lucifer's roof post, and
 * Doctor Ammonius's office hours and Peer Reviewers. Static helpers level terrain and build
 * structures (plateau, hall), add players (join), advance the server (tick, post) and read back
 * the translation keys a player received (keys, said, find, toldOrder). Each test then acts on
 * blocks, items and entities directly and asserts on those messages and on HData NBT, HAdv
 * advancements, V130Net flags and static counters. The server, both worlds and the static counters
 * are shared by all tests, so tests record counter values before acting and compare the change.
 * Each test also works in its own x or z region.
 */
package weldelor.v130;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.Block;
import net.minecraft.block.BlockJukebox;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemRecord;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import standin.Launcher;
import weldelor.ModContent;
import weldelor.Players;
import weldelor.WeldeLor;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HAdv;
import weldelor.hillman.HData;
import weldelor.hillman.StructureIndex;

/**
 * Kykeon and the Mysteries, the Lyre-Radio and the ON AIR sign, the
 * Devil's Flight disc, the band goat and singer, Lucifer's post, the vision's order for a hall whose
 * chunk is not loaded; office hours with Doctor Ammonius and the Peer Reviewers.
 */
class MysteriesJobsTest {

    /**
     * JUnit gives the whole class one temporary directory, and the started server keeps its files
     * there.
     */
    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer ow, lf;

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir, 130L); // a fixed world, the same every run
        // ow is dimension 0 and lf is the dimension WeldeLor.dimId; the office-hours, Peer
        // Reviewer and tourist checks run in ow and the rest in lf.
        ow = server.func_71218_a(0);
        lf = server.func_71218_a(WeldeLor.dimId);
        // Turning doMobSpawning off in both worlds means the entity searches below, such as
        // exactly one goat or one Lucifer in a box, see only what the builds and the tests placed.
        for (WorldServer w : new WorldServer[] { ow, lf })
            w.func_82736_K().func_82764_b("doMobSpawning", "false");
    }

    /**
     * Levels a 20x20 site: duskstone, star grass at y, air above; returns the window's centre at y.
     * The chunks around are loaded first, so no later population builds on the levelled site.
     */
    static BlockPos plateau(WorldServer w, int x, int z, int y) {
        // Chunks are loaded from (x-18)>>4 to (x+33)>>4 on each axis, which is the site x-2..x+17
        // widened by 16 blocks each way; for example, x = 600 loads chunks 36 to 39.
        for (int cx = (x - 18) >> 4; cx <= (x + 33) >> 4; cx++)
            for (int cz = (z - 18) >> 4; cz <= (z + 33) >> 4; cz++) w.func_72964_e(cx, cz);
        // Columns x-2..x+17 by z-2..z+17 are filled from y-12 to y+23, so a structure placed at
        // window (x, z) sits on a flat, empty site with two spare blocks on the low sides.
        for (int fx = x - 2; fx < x + 18; fx++)
            for (int fz = z - 2; fz < z + 18; fz++)
                for (int fy = y - 12; fy < y + 24; fy++)
                    w.func_180501_a(new BlockPos(fx, fy, fz), (fy < y ? ModContent.DUSKSTONE : fy == y
                            ? ModContent.STAR_GRASS : Blocks.field_150350_a).func_176223_P(), 2);
        // The returned centre (x+8, y, z+8) is the point hall() expects Gen130.lastAt to equal
        // once it is moved one block up.
        return new BlockPos(x + 8, y, z + 8);
    }

    /** A player on a block of duskstone at {@code at}, past the joining grace. */
    static EntityPlayerMP join(WorldServer w, String name, BlockPos at) {
        // Solid ground under the player and two cleared blocks for feet and head, so the join
        // position is never inside terrain.
        w.func_175656_a(at.func_177977_b(), ModContent.DUSKSTONE.func_176223_P());
        w.func_175698_g(at);
        w.func_175698_g(at.func_177984_a());
        return Players.join(server, w, name, at);
    }

    /**
     * Adds the stack sizes of every matching stack in the scanned inventory list; it returns 0
     * when there are none.
     */
    static int count(EntityPlayerMP p, net.minecraft.item.Item item) {
        int n = 0;
        for (ItemStack s : p.field_71071_by.field_70462_a) if (s.func_77973_b() == item) n += s.func_190916_E();
        return n;
    }

    /**
     * Each call advances the whole server, both worlds and all players, by n ticks.
     */
    static void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    /** One tick that ends on the player's 100-tick beat, when Lucifer's post is checked (as the in-game checks set it). */
    static void post(EntityPlayerMP p) {
        // The same counter value is written on every call, so every post() lands on the same beat
        // however many ticks ran before it.
        p.field_70173_aa = 136;
        tick(1);
    }

    /**
     * Callers take standinMessages.size() before acting and pass it as from, so only the messages
     * produced by that action are returned; translation components give their key and other
     * components their plain text.
     */
    static List<String> keys(EntityPlayerMP p, int from) {
        List<String> out = new ArrayList<>();
        for (ITextComponent c : p.standinMessages.subList(from, p.standinMessages.size()))
            out.add(c instanceof TextComponentTranslation ? ((TextComponentTranslation) c).func_150268_i() : c.func_150260_c());
        return out;
    }

    /** What Doctor Ammonius said to the player (his lines come wrapped in chat.weldelor.ammonius_says). */
    static List<String> said(EntityPlayerMP p, int from) {
        // Only the ammonius_says wrappers are kept, and for each one the key of its first format
        // argument is returned; that argument must be a translation component or the cast throws.
        List<String> out = new ArrayList<>();
        for (ITextComponent c : p.standinMessages.subList(from, p.standinMessages.size()))
            if (c instanceof TextComponentTranslation && ((TextComponentTranslation) c).func_150268_i().equals("chat.weldelor.ammonius_says"))
                out.add(((TextComponentTranslation) ((TextComponentTranslation) c).func_150271_j()[0]).func_150268_i());
        return out;
    }

    static TextComponentTranslation find(EntityPlayerMP p, String key) {
        // The scan runs from the newest message back, so the most recent match wins; null means no
        // message with the key was ever received.
        for (int i = p.standinMessages.size() - 1; i >= 0; i--)
            if (p.standinMessages.get(i) instanceof TextComponentTranslation
                    && ((TextComponentTranslation) p.standinMessages.get(i)).func_150268_i().equals(key))
                return (TextComponentTranslation) p.standinMessages.get(i);
        return null;
    }

    /** The sacrum symbols named by the last {@code msg.weldelor.kykeon.order} line. */
    static int[] toldOrder(EntityPlayerMP p) {
        TextComponentTranslation m = find(p, "msg.weldelor.kykeon.order");
        assertNotNull(m, "no order in the vision: " + keys(p, 0));
        int[] ord = new int[3];
        for (int i = 0; i < 3; i++) {
            String k = ((TextComponentTranslation) m.func_150271_j()[i]).func_150268_i();
            // The argument key minus its "sacrum.weldelor." prefix is looked up in Stage4.SACRA,
            // and its index is the symbol value the sacra() map is keyed by; a name not in SACRA
            // gives -1, and a later sacra.get would then return null.
            ord[i] = java.util.Arrays.asList(Stage4.SACRA).indexOf(k.substring("sacrum.weldelor.".length()));
        }
        return ord;
    }

    /** The player drinks a cup of Kykeon as from the hotbar: right-click, then hold for the drink. */
    static void drink(EntityPlayerMP p) {
        // A fresh cup always goes into the main hand, so drink works whatever the player held;
        // after the 33 ticks the callers expect the effect and the vision messages to be there
        // already.
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Stage4.KYKEON_CUP));
        Stage4.KYKEON_CUP.func_77659_a(p.field_70170_p, p, EnumHand.MAIN_HAND);
        tick(33);
    }

    /**
     * The activation method of whatever block is at pos is called directly, with the main hand,
     * the up face and a hit point at the top centre, and its boolean result is passed back.
     */
    static boolean click(WorldServer w, BlockPos pos, EntityPlayerMP p) {
        IBlockState s = w.func_180495_p(pos);
        return s.func_177230_c().func_180639_a(w, pos, s, p, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
    }

    /** The sacra of a built hall by symbol. */
    static Map<Integer, BlockPos> sacra(WorldServer w, BlockPos anak) {
        // The box runs from 10 blocks out and 1 below the anaktoron to 10 out and 3 above; if two
        // sacra shared a symbol, the one found later would replace the earlier in the map.
        Map<Integer, BlockPos> out = new HashMap<>();
        for (BlockPos c : BlockPos.func_177980_a(anak.func_177982_a(-10, -1, -10), anak.func_177982_a(10, 3, 10)))
            if (w.func_180495_p(c).func_177230_c() == Stage4.SACRUM)
                out.put(w.func_180495_p(c).func_177229_b(Stage4.BlockSacrum.SYMBOL), c.func_185334_h());
        return out;
    }

    /** Builds a Mystery Hall in the Lightfall at window (x, z); returns its anaktoron. */
    static BlockPos hall(int x, int z) {
        // The site is levelled at y 200 and seed 7 is fixed, so the same hall is built at a given
        // window; lastAt must be the entry one block up, e.g. (608, 201, 8) for window (600, 0).
        BlockPos entry = plateau(lf, x, z, 200);
        assertTrue(Gen130.build(lf, "mystery_hall", x, z, new Random(7)));
        assertEquals(entry.func_177984_a(), Gen130.lastAt);
        // A null anaktoron fails here, so callers can rely on a real position.
        BlockPos anak = Stage4.anaktoron(lf, entry, 14);
        assertNotNull(anak);
        return anak;
    }

    // ---------------------------------------------------------------- Kykeon and the Mysteries

    @Test
    void kykeonShowsTheHallAndItsOrderAndTheRiteInitiates() {
        // For window (600, 0) the entry is (608, 200, 8) and the player joins at (638, 201, 18),
        // 30 blocks east and 10 south of it.
        BlockPos anak = hall(600, 0);
        Map<Integer, BlockPos> sacra = sacra(lf, anak);
        assertEquals(3, sacra.size());
        EntityPlayerMP p = join(lf, "mystes", new BlockPos(638, 201, 18));
        int from = p.standinMessages.size();
        drink(p);
        assertTrue(p.func_70644_a(V130.KYKEON) && HAdv.has(p, "kykeon"), keys(p, from).toString());
        assertTrue(keys(p, from).contains("msg.weldelor.kykeon.vision"), keys(p, from).toString());
        // The first vision argument is the direction key; the hall lies 30 blocks west of the
        // player, so west is expected.
        assertEquals("dir.weldelor.west", ((TextComponentTranslation) find(p, "msg.weldelor.kykeon.vision").func_150271_j()[0]).func_150268_i());

        int[] ord = toldOrder(p);
        for (int i = 0; i < 3; i++) {
            from = p.standinMessages.size();
            // The symbols are touched in exactly the order the vision named; each touch must
            // answer shown first.
            click(lf, sacra.get(ord[i]), p);
            assertEquals("msg.weldelor.sacrum.shown", keys(p, from).get(0));
        }
        from = p.standinMessages.size();
        // Only after all three steps does the anaktoron initiate, which then sets the mystes NBT
        // flag, the advancement and the network flag.
        click(lf, anak, p);
        assertTrue(keys(p, from).contains("msg.weldelor.anaktoron.initiated"), keys(p, from).toString());
        assertTrue(HData.get(p).func_74767_n("mystes") && HAdv.has(p, "mystes"));
        assertTrue((V130Net.flags(p) & V130Net.MYSTES) != 0);
        // The effect that a wrong sacrum gives, as the next test shows, must be absent after a
        // clean rite.
        assertTrue(p.func_70644_a(MobEffects.field_76428_l) && !p.func_70644_a(MobEffects.field_76431_k));
    }

    @Test
    void theRiteRefusesTheSoberAndTheOutOfOrderAndTheVisionOnlyComesInTheLightfall() {
        BlockPos anak = hall(680, 0);
        Map<Integer, BlockPos> sacra = sacra(lf, anak);
        // Stage4.order gives the rite's order from the anaktoron's position alone, with no drink
        // or vision needed.
        int[] ord = Stage4.order(anak);
        EntityPlayerMP p = join(lf, "profane", anak.func_177982_a(0, 1, 3));
        int from = p.standinMessages.size();
        click(lf, sacra.get(ord[0]), p);
        click(lf, anak, p);
        // Without the Kykeon effect, both the sacrum and the anaktoron answer sober; assertEquals
        // on the list proves nothing else was sent.
        assertEquals(java.util.Arrays.asList("msg.weldelor.sacrum.sober", "msg.weldelor.anaktoron.sober"), keys(p, from));

        // The effect is applied straight away for 2400 ticks at level 0, skipping the drink and
        // its vision.
        p.func_70690_d(new net.minecraft.potion.PotionEffect(V130.KYKEON, 2400, 0));
        from = p.standinMessages.size();
        click(lf, sacra.get(ord[1]), p); // out of order
        assertEquals("msg.weldelor.sacrum.wrong", keys(p, from).get(0));
        // A wrong step also puts an effect on the player.
        assertTrue(p.func_70644_a(MobEffects.field_76431_k));
        click(lf, sacra.get(ord[0]), p);
        click(lf, sacra.get(ord[2]), p); // right first, then wrong: back to the start
        assertEquals(0, HData.get(p).func_74762_e("eleusisStep"));
        from = p.standinMessages.size();
        click(lf, anak, p);
        // With the step back at 0, the anaktoron answers unready instead of initiating.
        assertEquals("msg.weldelor.anaktoron.unready", keys(p, from).get(0));
        for (int i = 0; i < 3; i++) click(lf, sacra.get(ord[i]), p);
        from = p.standinMessages.size();
        // After a full sequence, touching a sacrum again answers done, so the completed progress
        // is not reset by a further touch.
        click(lf, sacra.get(ord[0]), p);
        assertEquals("msg.weldelor.sacrum.done", keys(p, from).get(0));
        // The first anaktoron click initiates, and the second, checked below, answers already.
        click(lf, anak, p);
        from = p.standinMessages.size();
        click(lf, anak, p);
        assertEquals("msg.weldelor.anaktoron.already", keys(p, from).get(0));

        // a sacrum with no anaktoron near answers nothing
        BlockPos lone = anak.func_177982_a(0, 30, 30);
        lf.func_175656_a(lone, Stage4.SACRUM.func_176223_P());
        // Stage4.touch returns its outcome as a short word: none here and shown in the
        // unloaded-hall test.
        assertEquals("none", Stage4.touch(lf, lone, p));

        // The tourist drinks in ow, not lf, and the whole reply is the single vision_far key, with
        // no order line.
        EntityPlayerMP tourist = join(ow, "tourist", new BlockPos(40, 90, 40));
        from = tourist.standinMessages.size();
        drink(tourist);
        assertEquals(java.util.Arrays.asList("msg.weldelor.kykeon.vision_far"), keys(tourist, from));
    }

    /** A hall whose chunk is not loaded is told in the order its rite asks for. */
    @Test
    void theVisionOfAnUnloadedHallTellsTheOrderTheRiteWants() {
        int x = 3000;
        // x steps one chunk at a time until the order computed at (x+8, 201, 8) differs from the
        // order at a point 11 blocks lower and 5 blocks north; if the two positions gave the same
        // order, a vision using the wrong one could still pass.
        while (java.util.Arrays.equals(Stage4.order(new BlockPos(x + 8, 201, 8)),
                Stage4.order(new BlockPos(x + 8, 190, 3)))) x += 16;
        BlockPos at = new BlockPos(x + 8, 201, 8);
        // Joining 300 blocks east leaves the hall's chunk unloaded, and one tick is run before
        // checking that.
        EntityPlayerMP p = join(lf, "pilgrim", at.func_177982_a(300, 0, 0));
        tick(1);
        assertFalse(lf.func_175667_e(at), "the hall's chunk is loaded");
        StructureIndex.record(lf, "mystery_hall", at); // known from an earlier visit
        drink(p);
        // Drinking must tell the vision from the recorded position without loading the hall's
        // chunk.
        assertFalse(lf.func_175667_e(at));
        Object[] seen = find(p, "msg.weldelor.kykeon.vision").func_150271_j(); // this hall, 300 blocks west
        assertEquals("dir.weldelor.west", ((TextComponentTranslation) seen[0]).func_150268_i());
        // The distance comes as the second argument and is compared with a boxed Integer, so it
        // must be an Integer of exactly 300.
        assertEquals(300, seen[1]);
        int[] told = toldOrder(p);

        BlockPos anak = hall(x, 0); // the pilgrim arrives: the hall loads
        Map<Integer, BlockPos> sacra = sacra(lf, anak);
        // Teleporting to 3 blocks south of the anaktoron puts the player at the rite, as in the
        // loaded-hall test.
        p.func_70634_a(anak.func_177958_n() + 0.5, anak.func_177956_o(), anak.func_177952_p() + 3.5);
        // The order told while the chunk was unloaded must be accepted by the real hall, symbol by
        // symbol.
        for (int i = 0; i < 3; i++) assertEquals("shown", Stage4.touch(lf, sacra.get(told[i]), p), "symbol " + (i + 1));
    }

    // ---------------------------------------------------------------- the Lyre-Radio and ON AIR

    @Test
    void aPulseOnTheLyreRadioPutsAmmoniusOnAirOncePerClip() {
        // Seed 8 fixes the studio's layout at window (760, 0).
        BlockPos entry = plateau(lf, 760, 0, 200);
        assertTrue(Gen130.build(lf, "on_air_studio", 760, 0, new Random(8)));
        BlockPos lyre = null;
        int signs = 0;
        // The scan covers 7 blocks each way and 8 up from the entry; if more than one lyre were
        // found, the last one would be used.
        for (BlockPos c : BlockPos.func_177980_a(entry.func_177982_a(-7, 0, -7), entry.func_177982_a(7, 8, 7))) {
            Block b = lf.func_180495_p(c).func_177230_c();
            if (b == Stage4.LYRE_RADIO) lyre = c.func_185334_h();
            if (b == Stage4.ON_AIR_SIGN) signs++;
        }
        assertNotNull(lyre);
        assertEquals(2, signs);
        // The ON AIR sign's default state must give at least 10 from func_149750_m.
        assertTrue(Stage4.ON_AIR_SIGN.func_149750_m(Stage4.ON_AIR_SIGN.func_176223_P()) >= 10);
        EntityPlayerMP p = join(lf, "listener", lyre.func_177970_e(2));
        int from = p.standinMessages.size();
        click(lf, lyre, p);
        // A plain right-click only answers with a hint message.
        assertEquals("msg.weldelor.radio.hint", keys(p, from).get(0));

        // The counters are static and shared with every other test, so only their change from
        // these values is checked.
        int plays = Stage4.radioPlays, refused = Stage4.radioRefused;
        from = p.standinMessages.size();
        // Setting this block on top of the lyre is the pulse; the play counter has risen when the
        // set call returns, with no tick run.
        lf.func_175656_a(lyre.func_177984_a(), Blocks.field_150451_bX.func_176223_P());
        assertEquals(plays + 1, Stage4.radioPlays);
        assertTrue(HAdv.has(p, "on_air"));
        boolean lecture = false;
        // The chat line appears exactly when the clip picked is in AmmoniusClips.LECTURE, so both
        // cases of the pick are covered.
        for (int k : weldelor.hillman.AmmoniusClips.LECTURE) lecture |= k == Stage4.lastRadioClip;
        assertEquals(lecture, keys(p, from).contains("chat.weldelor.radio"));

        lf.func_190524_a(lyre, Blocks.field_150451_bX, lyre.func_177984_a()); // held on: no replay
        assertEquals(plays + 1, Stage4.radioPlays);
        lf.func_175698_g(lyre.func_177984_a());
        lf.func_175656_a(lyre.func_177984_a(), Blocks.field_150451_bX.func_176223_P()); // the clip still plays
        assertEquals(plays + 1, Stage4.radioPlays);
        // A second pulse during the clip is counted as a refusal, not as a play.
        assertEquals(refused + 1, Stage4.radioRefused);
        lf.func_175698_g(lyre.func_177984_a());
        // World time is moved on by 400 instead of ticked, so nothing else in the world runs while
        // the clip and the cooldown elapse.
        lf.func_82738_a(lf.func_82737_E() + 400); // long after the clip and the cooldown
        lf.func_175656_a(lyre.func_177984_a(), Blocks.field_150451_bX.func_176223_P());
        assertEquals(plays + 2, Stage4.radioPlays);

        // a player hangs an ON AIR sign on a wall: it faces away from the wall
        BlockPos wall = entry.func_177982_a(12, 3, 0);
        // The wall block is 12 blocks east of the entry and 3 up, away from the studio.
        lf.func_175656_a(wall, ModContent.DUSKSTONE.func_176223_P());
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Stage4.ON_AIR_SIGN));
        net.minecraft.item.Item.func_150898_a(Stage4.ON_AIR_SIGN).func_180614_a(p, lf, wall, EnumHand.MAIN_HAND,
                EnumFacing.EAST, 1f, 0.5f, 0.5f);
        // Using the sign item on the wall's east face puts the sign in the block east of the wall,
        // facing EAST, the face that was clicked.
        IBlockState sign = lf.func_180495_p(wall.func_177974_f());
        assertSame(Stage4.ON_AIR_SIGN, sign.func_177230_c());
        assertEquals(EnumFacing.EAST, sign.func_177229_b(Stage4.BlockOnAir.FACING));
    }

    // ---------------------------------------------------------------- the band camp

    @Test
    void theBandCampRocksToTheDiscAndTheSingerGivesItOnce() {
        BlockPos camp = plateau(lf, 840, 0, 200);
        // Seed 9 fixes the camp at window (840, 0).
        assertTrue(Gen130.build(lf, "band_camp", 840, 0, new Random(9)));
        // The disc item must play the V130.DISC_DEVILS_FLIGHT sound.
        assertSame(V130.DISC_DEVILS_FLIGHT, ((ItemRecord) Stage4.RECORD_DEVILS_FLIGHT).func_185075_h());
        BlockPos jb = null;
        for (BlockPos c : BlockPos.func_177980_a(camp.func_177982_a(-7, 0, -7), camp.func_177982_a(7, 6, 7)))
            if (lf.func_180495_p(c).func_177230_c() == Blocks.field_150421_aI) jb = c.func_185334_h();
        TileEntity te = lf.func_175625_s(jb);
        // The generated jukebox already holds the disc, which is what makes the goat rock.
        assertSame(Stage4.RECORD_DEVILS_FLIGHT, ((BlockJukebox.TileEntityJukebox) te).func_145856_a().func_77973_b());
        // The box reaches 8 blocks around the camp; with spawning off, exactly one goat and one
        // singer must be there.
        AxisAlignedBB box = new AxisAlignedBB(camp).func_186662_g(8);
        List<EntityBandGoat> goats = lf.func_72872_a(EntityBandGoat.class, box);
        List<EntityBandSinger> singers = lf.func_72872_a(EntityBandSinger.class, box);
        assertEquals(1, goats.size());
        assertEquals(1, singers.size());

        EntityPlayerMP p = join(lf, "groupie", camp.func_177982_a(0, 1, 3));
        // 21 ticks give the goat time to pick up the music before rocking is read.
        tick(21);
        assertTrue(goats.get(0).rocking, "the goat headbangs to the disc");
        int from = p.standinMessages.size();
        // The first talk returns true; two talks produce a singer line, the disc message and
        // another singer line, as the list below requires.
        assertTrue(singers.get(0).func_184230_a(p, EnumHand.MAIN_HAND));
        singers.get(0).func_184230_a(p, EnumHand.MAIN_HAND);
        List<String> heard = keys(p, from);
        assertEquals(java.util.Arrays.asList("chat.weldelor.singer", "msg.weldelor.singer.disc", "chat.weldelor.singer"), heard);
        // The two singer lines must differ in their first argument, compared via toString.
        assertNotEquals(((TextComponentTranslation) p.standinMessages.get(from)).func_150271_j()[0].toString(),
                ((TextComponentTranslation) p.standinMessages.get(from + 2)).func_150271_j()[0].toString());
        int discs = 0;
        for (ItemStack s : p.field_71071_by.field_70462_a) if (s.func_77973_b() == Stage4.RECORD_DEVILS_FLIGHT) discs += s.func_190916_E();
        // Two talks still give exactly one disc, so the singer hands it out only once per player.
        assertEquals(1, discs);
        // The advancements are checked only after one more tick.
        tick(1);
        assertTrue(HAdv.has(p, "band_camp") && HAdv.has(p, "devils_flight"));

        // the music stops (the record out, the note block gone): so does the goat
        lf.func_175656_a(jb, Blocks.field_150421_aI.func_176223_P());
        for (BlockPos c : BlockPos.func_177980_a(camp.func_177982_a(-7, 0, -7), camp.func_177982_a(7, 6, 7)))
            if (lf.func_180495_p(c).func_177230_c() == Blocks.field_150323_B) lf.func_175698_g(c);
        tick(20);
        assertFalse(goats.get(0).rocking);
    }

    // ---------------------------------------------------------------- Lucifer on the roof

    @Test
    void luciferTakesHisPostOnTheCitadelRoofAndKeepsIt() {
        // A 15x15 brick roof is laid at y 192 over x 920..934 and z 0..14, with the four layers
        // above cleared; dc is (927, 181, 14), so spot is (930, 193, 10), the first air layer on
        // the roof.
        int ground = 180, x0 = 920;
        BlockPos dc = new BlockPos(x0 + 7, ground + 1, 14);
        for (int x = x0; x <= x0 + 14; x++)
            for (int z = 0; z <= 14; z++) {
                lf.func_175656_a(new BlockPos(x, ground + 12, z), ModContent.DUSKSTONE_BRICKS.func_176223_P());
                for (int y = ground + 13; y < ground + 17; y++) lf.func_175698_g(new BlockPos(x, y, z));
            }
        BlockPos spot = dc.func_177982_a(3, 12, -4);
        AxisAlignedBB around = new AxisAlignedBB(spot).func_186662_g(16);
        EntityPlayerMP p = join(lf, "reporter", spot.func_177970_e(3));
        post(p);
        // A post beat with no citadel recorded must not place a Lucifer.
        assertTrue(lf.func_72872_a(EntityLucifer.class, around).isEmpty(), "no citadel is known yet");

        // Once the citadel is recorded at dc, the next beat places Lucifer at dc + (3, 12, -4).
        StructureIndex.record(lf, "morningstar_citadel", dc);
        int placed = Stage4.lucifersPlaced;
        post(p);
        List<EntityLucifer> there = lf.func_72872_a(EntityLucifer.class, around);
        assertEquals(1, there.size());
        EntityLucifer lu = there.get(0);
        assertEquals(spot, new BlockPos(lu));
        assertEquals(placed + 1, Stage4.lucifersPlaced);
        // Both damage sources are refused, and full health shows no damage got through.
        assertFalse(lu.func_70097_a(DamageSource.field_76377_j, 50f) || lu.func_70097_a(DamageSource.func_76365_a(p), 50f));
        assertEquals(lu.func_110138_aP(), lu.func_110143_aJ());
        // Moving him 5 blocks east of his post; the next beat must bring him back, not place a
        // second Lucifer.
        lu.func_70634_a(spot.func_177958_n() + 5.5, spot.func_177956_o(), spot.func_177952_p() + 0.5);
        post(p);
        assertEquals(1, lf.func_72872_a(EntityLucifer.class, around).size());
        assertEquals(spot, new BlockPos(lu), "he returns to his post");
        assertEquals(placed + 1, Stage4.lucifersPlaced);

        // his spot walled up: no other Lucifer is placed
        lu.func_70106_y();
        // With the dead Lucifer gone and a brick one block above his spot, the beat places none,
        // and the placement counter stays where it was.
        lf.func_175656_a(spot.func_177984_a(), ModContent.DUSKSTONE_BRICKS.func_176223_P());
        post(p);
        assertTrue(lf.func_72872_a(EntityLucifer.class, around).isEmpty());
    }

    // ---------------------------------------------------------------- office hours

    /** Sneak + right-click Doctor Ammonius with an empty hand; the quest state afterwards. */
    static String office(EntityAmmonius amm, EntityPlayerMP p) {
        // The empty hand, then sneak, interact and unsneak, in that order, is the gesture; the
        // quest id read back is empty when none is set.
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        p.func_70095_a(true);
        amm.func_184230_a(p, EnumHand.MAIN_HAND);
        p.func_70095_a(false);
        return HData.get(p).func_74779_i("ouQuest");
    }

    static EntityAmmonius librarian(BlockPos at) {
        // Each librarian is spawned at the centre of the block in ow, and the tests remove him at
        // their end.
        EntityAmmonius amm = new EntityAmmonius(ow);
        amm.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5, 0, 0);
        amm.getEntityData().func_74757_a("lt_librarian", true); // as LibraryGen tags him
        ow.func_72838_d(amm);
        return amm;
    }

    @Test
    void officeHoursQuestsGraduateWithDiplomaAndMortarboard() {
        BlockPos at = new BlockPos(200, 90, 200);
        EntityPlayerMP p = join(ow, "student", at);
        EntityAmmonius amm = librarian(at.func_177965_g(2));
        java.util.Set<String> given = new java.util.HashSet<>();
        // The loop runs questsToGraduate times; given.add fails on a repeated id, so every quest
        // handed out is new and non-empty.
        for (int i = 0; i < weldelor.LTConfig.v130.questsToGraduate; i++) {
            String id = office(amm, p);
            assertTrue(!id.isEmpty() && given.add(id), "quest " + i + ": " + id);
            assertTrue(HAdv.has(p, "office_hours"));
            Stage2.Quest q = Stage2.quest(id);
            if (i == 0) {
                // Slot 9 gets one item too few, clamped at 0; with a quest count of 1 this is an
                // empty stack.
                p.field_71071_by.func_70299_a(9, new ItemStack(q.item, q.count - 1 > 0 ? q.count - 1 : 0));
                int from = p.standinMessages.size();
                office(amm, p);
                // Too few items yield only a reminder, and the quest stays set.
                assertEquals(java.util.Arrays.asList("quest.weldelor.remind"), said(p, from), "too few: only a reminder");
                assertEquals(id, HData.get(p).func_74779_i("ouQuest"));
            }
            // Slot 9 is overwritten with the full count, so the short stack placed before is gone.
            p.field_71071_by.func_70299_a(9, new ItemStack(q.item, q.count));
            int lectures = EntityAmmonius.lectures, emeralds = count(p, net.minecraft.init.Items.field_151166_bC);
            office(amm, p);
            // Turning in clears the quest and takes every one of its items.
            assertTrue(HData.get(p).func_74779_i("ouQuest").isEmpty() && count(p, q.item) == 0);
            boolean last = i == weldelor.LTConfig.v130.questsToGraduate - 1; // graduation closes with its own clip
            assertEquals(last ? "museum_alexandria" : q.clip, weldelor.hillman.AmmoniusClips.NAME[amm.lastClip]);
            assertEquals(last, HData.get(p).func_74767_n("ouGraduated"));
            assertTrue(EntityAmmonius.lectures > lectures);
            // Each turn-in must pay at least 2 of this item more than the player held before.
            assertTrue(count(p, net.minecraft.init.Items.field_151166_bC) >= emeralds + 2);
        }
        assertTrue(HData.get(p).func_74767_n("ouGraduated") && HAdv.has(p, "graduate"));
        ItemStack diploma = ItemStack.field_190927_a;
        for (ItemStack s : p.field_71071_by.field_70462_a) if (s.func_77973_b() == Stage2.DIPLOMA) diploma = s;
        // The diploma's NBT names the graduate by the player's name.
        assertEquals("student", diploma.func_77978_p().func_74779_i("graduate"));
        assertEquals(1, count(p, Stage2.MORTARBOARD));
        assertTrue(amm.mortarboard());
        // The mortarboard state is written to NBT and read into a new entity, so it persists
        // through a save and load.
        net.minecraft.nbt.NBTTagCompound nbt = new net.minecraft.nbt.NBTTagCompound();
        amm.func_189511_e(nbt);
        EntityAmmonius again = new EntityAmmonius(ow);
        again.func_70020_e(nbt);
        assertTrue(again.mortarboard(), "his mortarboard survives a save");
        int from = p.standinMessages.size();
        office(amm, p);
        // After graduating, another visit brings the alumni line.
        assertTrue(said(p, from).contains("quest.weldelor.alumni"), said(p, from).toString());

        // the mortarboard worn as a cosmetic (sneak + use), and taken off with the diploma
        int slot = -1;
        // The last main-inventory slot holding the mortarboard is used.
        for (int i = 0; i < 36; i++) if (p.field_71071_by.func_70301_a(i).func_77973_b() == Stage2.MORTARBOARD) slot = i;
        ItemStack hat = p.field_71071_by.func_70301_a(slot);
        p.field_71071_by.func_70299_a(slot, ItemStack.field_190927_a);
        p.func_184611_a(EnumHand.MAIN_HAND, hat);
        p.func_70095_a(true);
        Stage2.MORTARBOARD.func_77659_a(ow, p, EnumHand.MAIN_HAND);
        // Sneak and use with the hat moves it out of the hand and sets the MORTARBOARD flag.
        assertTrue(p.func_184614_ca().func_190926_b() && (V130Net.flags(p) & V130Net.MORTARBOARD) != 0);
        p.func_184611_a(EnumHand.MAIN_HAND, diploma.func_77946_l());
        // Using the diploma while still sneaking clears the flag and gives the hat back, leaving
        // exactly one.
        Stage2.DIPLOMA.func_77659_a(ow, p, EnumHand.MAIN_HAND);
        p.func_70095_a(false);
        assertTrue((V130Net.flags(p) & V130Net.MORTARBOARD) == 0 && count(p, Stage2.MORTARBOARD) == 1);
        amm.func_70106_y();
    }

    @Test
    void officeHoursNeedASneakingEmptyHandedStudentAndAProfessor() {
        BlockPos at = new BlockPos(200, 90, 240);
        EntityPlayerMP p = join(ow, "auditor", at);
        EntityAmmonius amm = librarian(at.func_177965_g(2));
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // Without sneaking, no quest is started.
        amm.func_184230_a(p, EnumHand.MAIN_HAND); // not sneaking
        assertEquals("", HData.get(p).func_74779_i("ouQuest"));
        p.func_70095_a(true);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(net.minecraft.init.Items.field_151103_aS));
        // With an item in hand, officeHours returns null.
        assertNull(Stage2.officeHours(amm, p, EnumHand.MAIN_HAND), "something in hand");
        p.func_70095_a(false);
        // This Ammonius lacks the lt_librarian tag, so sneaking empty-handed still gets no quest.
        EntityAmmonius wanderer = new EntityAmmonius(ow); // no Library here
        wanderer.func_70012_b(at.func_177958_n() - 1.5, at.func_177956_o(), at.func_177952_p() + 0.5, 0, 0);
        ow.func_72838_d(wanderer);
        assertEquals("", office(wanderer, p));
        // The config is static and shared by all tests, so the finally block turns it back on even
        // if the assert fails.
        weldelor.LTConfig.v130.officeHours = false;
        try {
            assertEquals("", office(amm, p));
        } finally {
            weldelor.LTConfig.v130.officeHours = true;
        }
        // every quest mastered: the round starts over instead of running dry
        HData.get(p).func_74768_a("ouMask", 255);
        // A non-empty quest and a mask of 0 afterwards show that the full mask was cleared instead
        // of the request being refused.
        assertFalse(office(amm, p).isEmpty());
        assertEquals(0, HData.get(p).func_74762_e("ouMask"));
        wanderer.func_70106_y();
        amm.func_70106_y();
    }

    @Test
    void peerReviewersThrowBooksAndDropRedPens() {
        BlockPos at = new BlockPos(200, 90, 280);
        // The lane is stone below the player's level and air from there up to 3 above, 5 blocks
        // wide and running from z-2 to z+9.
        for (BlockPos c : BlockPos.func_177980_a(at.func_177982_a(-2, -1, -2), at.func_177982_a(2, 3, 9)))
            ow.func_175656_a(c, (c.func_177956_o() < at.func_177956_o() ? Blocks.field_150348_b : Blocks.field_150350_a).func_176223_P());
        EntityPlayerMP p = join(ow, "author", at);
        // 61 ticks pass before the reviewer arrives.
        tick(61);
        EntityPeerReviewer r = new EntityPeerReviewer(ow);
        // The reviewer stands 7 blocks down the lane facing the player and gets its spawn setup
        // with the local difficulty before it is added to the world.
        r.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 7.5, 180, 0);
        r.func_180482_a(ow.func_175649_E(at), null);
        ow.func_72838_d(r);
        int hits = EntityThrownBook.hits, thrown = EntityPeerReviewer.thrown;
        // Health is reset to 20 each tick so the player survives; the loop stops at the first book
        // hit or after 300 ticks.
        for (int i = 0; i < 300 && EntityThrownBook.hits == hits; i++) {
            p.func_70606_j(20f);
            tick(1);
        }
        assertTrue(EntityPeerReviewer.thrown > thrown && EntityThrownBook.hits > hits);
        assertNotNull(find(p, "shout.weldelor.reviewer.citation"));
        r.func_70106_y();

        int pens = 0;
        for (int i = 0; i < 10; i++) {
            EntityPeerReviewer v = new EntityPeerReviewer(ow);
            v.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 4.5, 0, 0);
            ow.func_72838_d(v);
            // Each of the ten reviewers takes 200 damage from the player in one hit.
            v.func_70097_a(DamageSource.func_76365_a(p), 200f);
        }
        for (net.minecraft.entity.item.EntityItem e : ow.func_72872_a(net.minecraft.entity.item.EntityItem.class,
                new AxisAlignedBB(at).func_186662_g(10)))
            if (e.func_92059_d().func_77973_b() == Stage2.RED_PEN) pens += e.func_92059_d().func_190916_E();
        // Pens from all ten are summed, and 1 to 10 allows for a reviewer dropping none but
        // requires at least one pen.
        assertTrue(pens >= 1 && pens <= 10, pens + " red pens");
        assertTrue(HAdv.has(p, "peer_review"));
    }
}
