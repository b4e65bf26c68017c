/*
 * Runs the stage-four checks against a live server, world and player. Registration of blocks,
 * items, entities, advancements, sound and texture assets and a command is checked first. Four
 * world scenarios follow, each built at its own offset from spawn (280, 320, 360 and 400) so their
 * structures do not overlap. Each scenario is wrapped by guard, so a thrown exception becomes one
 * failed check and the later scenarios still run. Scenarios change the player (effects, stored
 * data, position) and Stage4's static counters, and read results as before/after differences; the
 * ones that get past their early returns move the player back to spawn.
 */
package weldelor;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import weldelor.hillman.AmmoniusClips;
import weldelor.hillman.HData;
import weldelor.hillman.HItems;
import weldelor.hillman.StructureIndex;
import weldelor.v130.EntityBandGoat;
import weldelor.v130.EntityBandSinger;
import weldelor.v130.EntityLucifer;
import weldelor.v130.Gen130;
import weldelor.v130.Interview;
import weldelor.v130.Stage4;
import weldelor.v130.V130;
import weldelor.v130.V130Net;

import net.minecraft.block.BlockJukebox;
import net.minecraft.block.properties.IProperty;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemRecord;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.common.registry.EntityRegistry;

/**
 * The {@link Stage4} rites — the Kykeon, the Mysteries, the Lyre-Radio,
 * the Devil's Flight band camp, Lucifer on his roof, and the Interview.
 */
public class Stage4Tests {

    /**
     * Every message gets the same prefix, so failures from this stage can be picked out in the
     * harness report.
     */
    static void check(boolean cond, String msg) {
        TestHarness.check(cond, "[1.3.0/4] " + msg);
    }

    /**
     * Catches Throwable, not just Exception, so Errors also turn into a failed check naming the
     * scenario and are logged with their stack trace; the scenario's remaining checks are skipped,
     * but the caller goes on.
     */
    static void guard(String name, Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            check(false, name + " threw " + t);
            WeldeLor.LOG.error("[LT][TEST]", t);
        }
    }

    public static void run(final MinecraftServer server, final WorldServer ow, final WorldServer world,
            final EntityPlayerMP mp, final BlockPos spawn, final int radius) {
        // Lucifer runs last; its interview checks compare against the advancements the player
        // holds at that point, including any granted by the mysteries scenario.
        guard("registration", () -> registration(server));
        guard("mysteries", () -> mysteries(world, mp, spawn));
        guard("radio", () -> radio(world, mp, spawn));
        guard("band camp", () -> camp(world, mp, spawn));
        guard("lucifer", () -> lucifer(server, world, mp, spawn));
    }

    static void registration(MinecraftServer server) {
        check(Stage4.KYKEON_CUP != null && Stage4.RECORD_DEVILS_FLIGHT instanceof ItemRecord,
                "Kykeon + the Devil's Flight disc registered");
        check(Stage4.ON_AIR_SIGN != null && Stage4.LYRE_RADIO != null && Stage4.SACRUM != null
                && Stage4.ANAKTORON != null, "ON AIR sign, Lyre-Radio, Sacred Cista, Anaktoron registered");

        // Each class is looked up once, so a count of 3 means every one of the three entities has
        // a registry entry.
        int ents = 0;
        for (Class<?> c : Arrays.<Class<?>>asList(EntityBandGoat.class, EntityBandSinger.class, EntityLucifer.class))
            if (EntityRegistry.getEntry(c) != null) ents++;
        check(ents == 3, "goat, singer and Lucifer entities registered (" + ents + ")");

        int advs = 0;
        String[] names = { "kykeon", "mystes", "on_air", "band_camp", "devils_flight", "interview" };
        // An advancement counts only if TestHarness130.advancement finds it; all six names must
        // resolve.
        for (String n : names) if (TestHarness130.advancement(server, n) != null) advs++;
        check(advs == names.length, "stage 4 advancements load (" + advs + "/" + names.length + ")");

        // Reads the private field of the disc by its field name and compares with ==, so the disc
        // must hold that very sound object, not an equal one.
        check(ObfuscationReflectionHelper.getPrivateValue(ItemRecord.class,
                (ItemRecord) Stage4.RECORD_DEVILS_FLIGHT, "field_185076_b") == V130.DISC_DEVILS_FLIGHT,
                "the disc plays record.devils_flight");
        URL songUrl = Stage4Tests.class
                .getResource("/assets/weldelor/sounds/records/devils_flight.ogg");
        long songKb = 0L;
        try {
            // getContentLengthLong gives -1 when the length is unknown and any exception leaves 0;
            // both fail the lower bound. The value is in bytes and only the message divides by
            // 1024, e.g. 800000 bytes prints 781 KB.
            songKb = songUrl == null ? 0L : songUrl.openConnection().getContentLengthLong();
        } catch (Exception ignored) {
        }
        check(songUrl != null && songKb > 100_000 && songKb < 1_500_000,
                "the original chiptune ships (" + (songKb / 1024) + " KB)");

        int tex = 0;
        for (String t : new String[] {
                "entity/band_goat", "entity/band_singer", "entity/lucifer", "entity/lucifer_glow",
                "entity/mystes_tattoo", "blocks/on_air_sign", "blocks/lyre_radio_front",
                "blocks/sacrum_pomegranate", "blocks/anaktoron_top", "items/kykeon",
                "items/record_devils_flight" }) {
            if (Stage4Tests.class.getResource("/assets/weldelor/textures/" + t + ".png") != null) tex++;
        }
        // Eleven paths are listed above, each counted at most once, so 11 means all are present.
        check(tex == 11, "stage 4 textures ship (" + tex + "/11)");
        // Looks the command up by its name in the server's command map.
        check(server.func_71187_D().func_71555_a().containsKey("ltinterview"),
                "/ltinterview command registered (the clickable interview menu)");
    }

    /** Kykeon and the Mysteries: the whole route from the drink to the initiation. */
    static void mysteries(WorldServer world, EntityPlayerMP mp, BlockPos spawn) {
        WorldServer w = world;
        BlockPos p = spawn;

        // Offset 280 from spawn keeps this hall apart from the other scenarios' structures;
        // plateau is asked for level 200.
        int cx = p.func_177958_n() + 280;
        BlockPos entry = Stage3Tests.plateau(w, cx, p.func_177952_p(), 200);
        // The fixed seed 7 makes the hall layout the same on every run.
        check(Gen130.build(w, "mystery_hall", cx, p.func_177952_p(), new Random(7)),
                "a Mystery Hall builds (hidden under a small well-house)");
        BlockPos anak = Stage4.anaktoron(w, entry, 14);
        // The Anaktoron must sit below 195, more than five under the plateau level of 200.
        check(anak != null && anak.func_177956_o() < 200 - 5, "the Anaktoron is underground (" + anak + ")");

        int sacra = 0;
        Map<Object, BlockPos> sacred = new HashMap<>();
        // Scans the 17x15x17 box from 14 below the entry up to entry level. sacra counts matching
        // blocks, while the map is keyed by SYMBOL value, so two blocks with the same symbol
        // collapse into one entry; both must reach 3.
        for (BlockPos c : BlockPos.func_177980_a(entry.func_177982_a(-8, -14, -8), entry.func_177982_a(8, 0, 8)))
            if (w.func_180495_p(c).func_177230_c() == Stage4.SACRUM) {
                sacra++;
                sacred.put(w.func_180495_p(c).func_177229_b((IProperty) Stage4.BlockSacrum.SYMBOL), c);
            }
        check(sacra == 3 && sacred.size() == 3, "three sacred things: wheat, pomegranate, torch (" + sacred.keySet() + ")");

        check(Stage3Tests.paintings(w, anak == null ? entry : anak, "mysteries") == 1,
                "'The Road to Eleusis' hangs in the hall");
        check(Stage3Tests.chests(w, anak == null ? entry : anak, 14, Stage4.LOOT_HALL) == 1,
                "a chest of the rites");

        // Every later step needs the Anaktoron and all three sacred positions, so the rest is
        // skipped without them.
        if (anak == null || sacred.size() < 3) return;

        // Removing the Kykeon effect first makes the player sober whatever earlier runs left
        // behind.
        mp.func_184589_d(V130.KYKEON);
        // The map lookups pass ints that autobox to Integer, so they find entries only when
        // SYMBOL's values are Integers.
        check(Stage4.touch(w, sacred.get(0), mp).equals("sober"), "sober, the sacred things mean nothing");

        check(Stage4.initiate(w, anak, mp).equals("sober"), "sober, the Anaktoron refuses");

        // The drink opens it
        TestHarness130.moveTo(mp, w, entry.func_177982_a(30, 1, 10));
        // visions is a shared counter; the check expects exactly one more after a single drink.
        int v0 = Stage4.visions;
        ((HItems.ItemDrink) Stage4.KYKEON_CUP).func_77654_b(new ItemStack(Stage4.KYKEON_CUP), w, mp);
        check(mp.func_70644_a(V130.KYKEON) && Stage4.visions == v0 + 1
                && TestHarness130.adv(mp, "kykeon"), "Kykeon: the effect, a vision, 'Something in the Barley'");

        // The vision knows where to go
        BlockPos seen = Stage4.vision(mp);
        check(seen != null && seen.func_177951_i(entry) < 81.0,
                "the vision leads to this hall (" + seen + ", "
                + Stage4.compass(entry.func_177958_n() - mp.field_70165_t, entry.func_177952_p() - mp.field_70161_v) + ")");
        // Worked cases: (0, -10) is north and (10, 0) is east, so (-7, 7), negative first and
        // positive second, reads south-west.
        check(Stage4.compass(0, -10).equals("north") && Stage4.compass(10, 0).equals("east")
                && Stage4.compass(-7, 7).equals("south-west"), "compass directions");

        // Out of order starts over; then the vision's order opens the door
        int[] ord = Stage4.order(anak);
        // ord holds the three symbol indices in the vision's order; touching ord[1] first must
        // answer "wrong" and reset eleusisStep to 0.
        check(Stage4.touch(w, sacred.get(ord[1]), mp).equals("wrong")
                && HData.get(mp).func_74762_e("eleusisStep") == 0, "out of order: start again (and the hall spins)");
        check(Stage4.initiate(w, anak, mp).equals("unready"), "the Anaktoron waits until all three are shown");
        boolean allDone = true;
        // &= does not short-circuit, so all three touches happen even if an earlier one fails, and
        // eleusisStep must then read 3.
        for (int i = 0; i < 3; i++)
            allDone &= Stage4.touch(w, sacred.get(ord[i]), mp).equals("shown");
        check(allDone && HData.get(mp).func_74762_e("eleusisStep") == 3, "in the vision's order: shown 1, 2, 3");

        // The rite
        check(Stage4.initiate(w, anak, mp).equals("initiated") && HData.get(mp).func_74767_n("mystes"),
                "at the Anaktoron: initiated, a ΜΥΣΤΗΣ");
        // The mystes state must also be set as a bit in V130Net.flags, the value the check treats
        // as synced.
        check((V130Net.flags(mp) & V130Net.MYSTES) != 0
                && TestHarness130.adv(mp, "mystes"), "the tattoo flag is synced, 'ΜΥΣΤΗΣ' granted");
        check(LTConfig.v130.showMystesTattoo, "the tattoo can be hidden in the config (showMystesTattoo)");
        // A second initiation after success answers "already" rather than repeating the rite.
        check(Stage4.initiate(w, anak, mp).equals("already"), "once is enough");

        // Clears the Kykeon effect and two MobEffects entries so the following scenarios start
        // from a plain player.
        mp.func_184589_d(V130.KYKEON);
        mp.func_184589_d(MobEffects.field_76431_k);
        mp.func_184589_d(MobEffects.field_76439_r);
        TestHarness130.moveTo(mp, w, spawn);
    }

    /** The Lyre-Radio: pressure plate in, Doctor Ammonius out. */
    static void radio(WorldServer world, EntityPlayerMP mp, BlockPos spawn) {
        WorldServer w = world;
        BlockPos p = spawn;

        int cx = p.func_177958_n() + 320;
        BlockPos entry = Stage3Tests.plateau(w, cx, p.func_177952_p(), 200);
        // Seed 8 fixes the studio layout; the search box below is 15x9x15 around the entry.
        check(Gen130.build(w, "on_air_studio", cx, p.func_177952_p(), new Random(8)),
                "an On Air Studio builds");
        BlockPos lyre = null;
        int glows = 0;
        for (BlockPos c : BlockPos.func_177980_a(entry.func_177982_a(-7, 0, -7), entry.func_177982_a(7, 8, 7))) {
            // If several desks match, the last one scanned wins.
            if (w.func_180495_p(c).func_177230_c() == Stage4.LYRE_RADIO) lyre = c.func_185334_h();
            if (w.func_180495_p(c).func_177230_c() == Stage4.ON_AIR_SIGN) glows++;
        }
        check(lyre != null && glows == 2, "... with a Lyre-Radio and two glowing ON AIR signs (" + glows + ")");
        // The sign's default state must give at least 10 from this call for the glow check to
        // pass.
        check(Stage4.ON_AIR_SIGN.func_149750_m(Stage4.ON_AIR_SIGN.func_176223_P()) >= 10,
                "the ON AIR sign glows");
        check(Stage3Tests.paintings(w, entry, "on_air") == 1, "Lady Babylon's 'On Air' hangs in the studio");

        if (lyre == null) return;

        // A pressure plate beside the desk
        boolean plateThere = false;
        for (EnumFacing f : EnumFacing.field_176754_o)
            plateThere |= w.func_180495_p(lyre.func_177972_a(f)).func_177230_c() == Blocks.field_150452_aw;
        check(plateThere, "a pressure plate in front of the desk puts it on air");

        // A redstone pulse on the desk: Doctor Ammonius
        TestHarness130.moveTo(mp, w, lyre.func_177970_e(2));
        // radioPlays is a static counter, read before and after each step instead of being reset.
        int p0 = Stage4.radioPlays;
        // Setting the block above the desk is the pulse; exactly one play must follow and
        // lastRadioClip must be a valid index.
        w.func_175656_a(lyre.func_177984_a(), Blocks.field_150451_bX.func_176223_P());
        check(Stage4.radioPlays == p0 + 1 && Stage4.lastRadioClip >= 0,
                "a redstone pulse: it plays a Doctor Ammonius clip ("
                + (Stage4.lastRadioClip >= 0 ? AmmoniusClips.NAME[Stage4.lastRadioClip] : "-") + ")");
        check(TestHarness130.adv(mp, "on_air"), "'On Air' for listeners nearby");

        // Held on must not loop; a second call is refused
        w.func_190524_a(lyre, Blocks.field_150451_bX, lyre.func_177984_a());
        check(Stage4.radioPlays == p0 + 1, "held on: no replay (rising edge only)");
        w.func_175698_g(lyre.func_177984_a());
        int refused = Stage4.radioRefused;
        // Removing and re-placing gives a new rising edge, but inside the cooldown it only adds
        // one to radioRefused and leaves radioPlays unchanged.
        w.func_175656_a(lyre.func_177984_a(), Blocks.field_150451_bX.func_176223_P());
        check(Stage4.radioPlays == p0 + 1 && Stage4.radioRefused == refused + 1,
                "a second pulse right away: cooling down");
        w.func_175698_g(lyre.func_177984_a());

        // Past the cooldown: lectures are likely, but not always
        TileEntity te = w.func_175625_s(lyre);
        int lec = 0, mus = 0;
        Set<Integer> lec_set = new HashSet<>();
        for (int i : AmmoniusClips.LECTURE) lec_set.add(i);
        for (int i = 0; i < 60; i++) {
            ((Stage4.TileRadio) te).last = -100000L;
            int clip = Stage4.play(w, lyre, (Stage4.TileRadio) te);
            // play answers with a negative number when nothing played, otherwise the clip index,
            // checked here against the lecture set.
            if (clip >= 0) {
                mus++;
                if (lec_set.contains(clip)) lec++;
            }
        }
        // All 60 must play, and lectures must number from 26 to 54 of them; e.g. 40 lectures
        // passes, 25 fails.
        check(mus == 60 && lec > 25 && lec < 55, "after the cooldown it plays again; " + lec + "/60 were lectures");
        TestHarness130.moveTo(mp, w, spawn);
    }

    /** The Devil's Flight band camp: jukebox, goat and singer, a gift. */
    static void camp(WorldServer world, EntityPlayerMP mp, BlockPos spawn) {
        WorldServer w = world;
        BlockPos p = spawn;

        // Offset 360 and seed 9 give the camp its own fixed site.
        int cx = p.func_177958_n() + 360;
        BlockPos camp_pos = Stage3Tests.plateau(w, cx, p.func_177952_p(), 200);
        check(Gen130.build(w, "band_camp", cx, p.func_177952_p(), new Random(9)),
                "a Devil's Flight band camp builds");

        BlockPos jb = null;
        for (BlockPos c : BlockPos.func_177980_a(camp_pos.func_177982_a(-7, 0, -7), camp_pos.func_177982_a(7, 6, 7)))
            if (w.func_180495_p(c).func_177230_c() == Blocks.field_150421_aI) jb = c.func_185334_h();
        TileEntity te = jb == null ? null : w.func_175625_s(jb);
        // instanceof is false for a null tile, so a missing jukebox fails here without a null
        // check.
        check(te instanceof BlockJukebox.TileEntityJukebox
                && ((BlockJukebox.TileEntityJukebox) te).func_145856_a().func_77973_b() == Stage4.RECORD_DEVILS_FLIGHT,
                "the stage jukebox holds the Devil's Flight disc");
        check(Stage3Tests.paintings(w, camp_pos, "devils_flight") == 1,
                "the 'Devil's Flight' band poster is the backdrop");
        check(Stage3Tests.chests(w, camp_pos, 8, Stage4.LOOT_CAMP) == 1,
                "a camp chest (with another copy of the disc)");

        // Goats and singers are both searched in the camp block's box grown by 8.
        List<EntityBandGoat> goats = w.func_72872_a(EntityBandGoat.class,
                new AxisAlignedBB(camp_pos).func_186662_g(8.0));
        List<EntityBandSinger> singers = w.func_72872_a(EntityBandSinger.class,
                new AxisAlignedBB(camp_pos).func_186662_g(8.0));
        check(goats.size() == 1 && singers.size() == 1,
                "the black goat and the snake-haired singer are at camp");
        // The goat and singer steps below need one of each.
        if (goats.isEmpty() || singers.isEmpty()) return;
        EntityBandGoat goat = goats.get(0);

        // One living update lets the goat notice the playing jukebox
        goat.field_70173_aa = 1;
        goat.func_70636_d();
        check(goat.rocking, "with the disc in the jukebox, the goat headbangs");
        // Neither the goat nor the singer may implement IMob.
        check(!(goat instanceof IMob) && !(singers.get(0) instanceof IMob),
                "neither of them is hostile");

        TestHarness130.moveTo(mp, w, camp_pos.func_177984_a());
        // The disc count before the singing, to measure the gift as a difference.
        int d0 = TestHarness130.count(mp, Stage4.RECORD_DEVILS_FLIGHT);
        EntityBandSinger singer = singers.get(0);
        // Both sing calls run in one expression and are compared with !=, so two calls in a row
        // must not give the same result.
        check(singer.sing(mp) != singer.sing(mp) && TestHarness130.adv(mp, "band_camp"),
                "she sings verse after verse; 'Groupie'");
        // Two sings, but only one more disc: the gift is given once.
        check(TestHarness130.count(mp, Stage4.RECORD_DEVILS_FLIGHT) == d0 + 1,
                "... and gives you the disc once");

        TestHarness130.moveTo(mp, w, spawn);
    }

    /** Lucifer: on the roof, invulnerable, riddling. */
    static void lucifer(MinecraftServer server, WorldServer world, EntityPlayerMP mp, BlockPos spawn) {
        WorldServer w = world;
        BlockPos p = spawn;

        int cx = p.func_177958_n() + 400;
        // Fixed ground level 180: the roof goes at 192 with four cleared layers above it, and dc
        // sits at the middle of the far edge at 181.
        int ground = 180;
        BlockPos dc = new BlockPos(cx + 7, ground + 1, p.func_177952_p() + 14);
        // A roof of our own, over a clear pocket, so nothing natural is in the way
        for (int x = cx; x <= cx + 14; x++)
            for (int z = p.func_177952_p(); z <= p.func_177952_p() + 14; z++) {
                w.func_175656_a(new BlockPos(x, ground + 12, z), ModContent.DUSKSTONE_BRICKS.func_176223_P());
                for (int y = ground + 13; y < ground + 17; y++)
                    w.func_175698_g(new BlockPos(x, y, z));
            }
        // Records the citadel at dc in StructureIndex before ensureLucifer is asked for him there.
        StructureIndex.record(w, "morningstar_citadel", dc);
        EntityLucifer lucifer = Stage4.ensureLucifer(w, dc);
        check(lucifer != null && lucifer.field_70163_u > ground + 12,
                "Lucifer stands on the roof of the Morningstar Citadel (" + (lucifer == null ? "-" : lucifer.func_180425_c()) + ")");
        // A second ensureLucifer must return the same instance, not spawn another.
        check(Stage4.ensureLucifer(w, dc) == lucifer, "... only one of him");
        if (lucifer == null) return;
        // Both damage attempts, one from a DamageSource constant and one attributed to the player,
        // must report false.
        check(!lucifer.func_70097_a(DamageSource.field_76377_j, 50.0F)
                && !lucifer.func_70097_a(DamageSource.func_76365_a(mp), 50.0F),
                "he cannot be harmed");

        // The interview
        TestHarness130.moveTo(mp, w, lucifer.func_180425_c().func_177964_d(2));
        // The menu is opened before any question is asked.
        Interview.menu(mp, lucifer);
        check(Interview.ask(mp, "who").equals("answered")
                && TestHarness130.adv(mp, "interview"), "ask 'Who are you?': a riddling answer, 'Interview with Lucifer'");
        // The expected answer follows the player's current advancement, so this passes whether or
        // not the mysteries scenario granted it.
        check(Interview.ask(mp, "mysteries").equals(TestHarness130.adv(mp, "mystes") ? "answered" : "locked"),
                "the Mysteries question unlocks with the 'ΜΥΣΤΗΣ' advancement");
        check(Interview.ask(mp, "labyrinth").equals(TestHarness130.adv(mp, "labyrinth") ? "answered" : "locked"),
                "the Labyrinth question waits for the Labyrinth");
        check(Interview.ask(mp, "nonsense").equals("unknown"), "unknown questions are ignored");

        // Every question's advancement exists
        int ok = 0;
        for (Interview.Q q : Interview.QUESTIONS)
            if (q.adv == null || TestHarness130.advancement(server, q.adv) != null) ok++;
        check(ok == Interview.QUESTIONS.length, "every question's advancement exists (" + ok + "/" + Interview.QUESTIONS.length + ")");

        TestHarness130.moveTo(mp, w, spawn);
        // After the player moves back to spawn, the same question must answer "far".
        check(Interview.ask(mp, "who").equals("far"), "from far away he can't hear you");
        lucifer.func_70106_y();
    }
}
