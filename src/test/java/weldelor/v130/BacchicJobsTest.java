package weldelor.v130;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.BlockJukebox;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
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
import weldelor.hillman.HAdv;
import weldelor.hillman.HItems;

/**
 * Bacchants, the Thyrsus and Mania, the Ivy Crown, Bacchic Wine and dancing
 * at a jukebox; Scythian Huntresses on horses, the Scythian Bow and toxicon arrows; Hekate's hour,
 * offerings at the Hekataion, the Key, the gate and the hounds.
 */
class BacchicJobsTest {

    /**
     * All tests share one server. Their floors sit 30 blocks apart along z, which is more than two
     * floor widths (walls included), so they never overlap.
     */
    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer lf;

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir, 45L); // a fixed world, the same every run
        lf = server.func_71218_a(WeldeLor.dimId);
        // Natural spawning is off, so the only mobs present are the ones the tests make.
        lf.func_82736_K().func_82764_b("doMobSpawning", "false");
    }

    /** A duskstone floor at y-1 (square radius r) with air up to y+5, walled two high around so
     *  no mob wanders off it and no knocked-back player falls; returns the centre at foot level.
     *  The chunks around are generated and populated first, so no structure is built over it later
     *  (a player joining loads them), and the mobs they brought are cleared away. */
    static BlockPos floor(int x, int y, int z, int r) {
        // - binds tighter than >>, so this is (x - r) >> 4, the edge column's chunk, plus two more
        // chunks. For x 0 and r 8 that is chunks -3 to 2.
        for (int cx = (x - r >> 4) - 2; cx <= (x + r >> 4) + 2; cx++)
            for (int cz = (z - r >> 4) - 2; cz <= (z + r >> 4) + 2; cz++) lf.func_72964_e(cx, cz);
        // Mobs brought by chunk generation are removed 40 blocks out at full height, which reaches
        // past the widest floor (r 12).
        for (EntityLiving e : lf.func_72872_a(EntityLiving.class, new AxisAlignedBB(x - 40, 0, z - 40, x + 40, 256, z + 40)))
            e.func_70106_y();
        for (BlockPos p : BlockPos.func_177980_a(new BlockPos(x - r - 1, y - 1, z - r - 1), new BlockPos(x + r + 1, y + 5, z + r + 1))) {
            // The wall is the ring one block outside the square radius r, and it stands only at
            // heights y and y+1.
            boolean wall = Math.max(Math.abs(p.func_177958_n() - x), Math.abs(p.func_177952_p() - z)) > r && p.func_177956_o() <= y + 1;
            lf.func_180501_a(p, (p.func_177956_o() == y - 1 || wall ? ModContent.DUSKSTONE : Blocks.field_150350_a).func_176223_P(), 2);
        }
        return new BlockPos(x, y, z);
    }

    /** A player on the floor; {@code hurt}: wait out the joining grace, so blows land. */
    static EntityPlayerMP join(String name, BlockPos at, boolean hurt) {
        EntityPlayerMP p = Players.join(server, lf, name, at);
        if (hurt) tick(61);
        return p;
    }

    static void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    static <T extends EntityLiving> T spawn(T mob, BlockPos at) {
        mob.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5, 0, 0);
        // The mob is positioned before its initial spawn, so the difficulty it equips itself with
        // is read at its spawn point.
        mob.func_180482_a(lf.func_175649_E(at), null);
        lf.func_72838_d(mob);
        return mob;
    }

    static List<String> keys(EntityPlayerMP p, int from) {
        List<String> out = new ArrayList<>();
        // from must not be past the message count. Translated messages give their key, so the
        // assertions compare keys rather than text.
        for (ITextComponent c : p.standinMessages.subList(from, p.standinMessages.size()))
            out.add(c instanceof TextComponentTranslation ? ((TextComponentTranslation) c).func_150268_i() : c.func_150260_c());
        return out;
    }

    static int count(EntityPlayerMP p, net.minecraft.item.Item item) {
        int n = 0;
        // Only the main inventory is counted.
        for (ItemStack s : p.field_71071_by.field_70462_a) if (s.func_77973_b() == item) n += s.func_190916_E();
        return n;
    }

    /** Right-click with the stack in the main hand, then hold it for {@code hold} ticks (drinks). */
    static void use(EntityPlayerMP p, ItemStack stack, int hold) {
        p.func_184611_a(EnumHand.MAIN_HAND, stack);
        // The item's right-click is called directly, so no block is clicked on. With hold 0 no
        // tick runs.
        p.func_184614_ca().func_77973_b().func_77659_a(lf, p, EnumHand.MAIN_HAND);
        tick(hold);
    }

    // ---------------------------------------------------------------- the Bacchae

    @Test
    void bacchantsMaddenWithTheThyrsusTheIvyCrownCuresAndAJukeboxSetsThemDancing() {
        BlockPos at = floor(0, 120, 300, 8);
        EntityPlayerMP p = join("pentheus", at, true);
        EntityBacchant b = spawn(new EntityBacchant(lf), at.func_177965_g(1));
        assertSame(Stage3.THYRSUS, b.func_184614_ca().func_77973_b());

        // she fights: her blows (and a thyrsus's) can bring on Mania (one landed blow in three, and
        // blows land some 40 ticks apart: give her time enough)
        int hits = EntityBacchant.maniaHits;
        // The player's health is reset every tick so he lives through up to 60 seconds of blows.
        for (int i = 0; i < 1200 && EntityBacchant.maniaHits == hits; i++) {
            p.func_70606_j(20f);
            tick(1);
        }
        assertTrue(EntityBacchant.maniaHits > hits && p.func_70644_a(V130.MANIA), "no maddening blow landed");
        EntityCow cow = spawn(new EntityCow(lf), at.func_177964_d(3));
        // Maddening is a chance, so the thyrsus strikes up to 60 times.
        for (int i = 0; i < 60 && !cow.func_70644_a(V130.MANIA); i++)
            Stage3.THYRSUS.func_77644_a(new ItemStack(Stage3.THYRSUS), cow, p);
        assertTrue(cow.func_70644_a(V130.MANIA));

        // the Ivy Crown, put on from the hand, shrugs Mania off
        use(p, new ItemStack(Stage3.IVY_CROWN), 0);
        assertSame(Stage3.IVY_CROWN, p.func_184582_a(EntityEquipmentSlot.HEAD).func_77973_b());
        tick(1);
        assertFalse(p.func_70644_a(V130.MANIA));
        assertTrue(HAdv.has(p, "ivy_crown"));

        // a playing jukebox: the maenad drops her fight and dances
        BlockPos jb = at.func_177982_a(4, 0, 4);
        // Both the block state and the tile entity's record are set, so the jukebox counts as
        // playing.
        lf.func_175656_a(jb, Blocks.field_150421_aI.func_176223_P().func_177226_a(BlockJukebox.field_176432_a, true));
        ((BlockJukebox.TileEntityJukebox) lf.func_175625_s(jb)).func_145857_a(new ItemStack(Stage4.RECORD_DEVILS_FLIGHT));
        tick(21);
        assertTrue(b.dancing() && b.func_70638_az() == null);
        assertTrue(HAdv.has(p, "bacchanal"));
        // the music stops: she calms down over ten seconds, then fights again
        lf.func_175656_a(jb, Blocks.field_150421_aI.func_176223_P());
        tick(100);
        assertTrue(b.dancing(), "the dance outlasts the music a while");
        // By 220 ticks (11 s) after the music stops, the ten-second calm-down is over.
        tick(120);
        assertFalse(b.dancing());
        b.func_70106_y();
        cow.func_70106_y();
        // She is healed before drinking, so Strength and Nausea can come only from the wine.
        p.func_70606_j(20f);

        // Bacchic Wine: Strength and Nausea, and the bottle back
        int from = p.standinMessages.size();
        use(p, new ItemStack(Stage3.BACCHIC_WINE), 33);
        assertTrue(p.func_70644_a(MobEffects.field_76420_g) && p.func_70644_a(MobEffects.field_76431_k));
        assertSame(Items.field_151069_bo, p.func_184614_ca().func_77973_b());
        assertTrue(keys(p, from).contains("msg.weldelor.bacchic_wine"), keys(p, from).toString());
    }

    // ---------------------------------------------------------------- the Scythians

    @Test
    void aMountedHuntressShootsToxiconArrowsAndTheScythianBowDrawsFaster() {
        BlockPos at = floor(0, 120, 330, 12);
        EntityPlayerMP p = join("herodotus", at, true);
        EntityHuntress h = new EntityHuntress(lf);
        h.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 8.5, 0, 0);
        lf.func_72838_d(h);
        h.func_180482_a(lf.func_175649_E(at), null);
        // A huntress that spawned on foot must be able to mount when asked.
        if (!h.func_184218_aH()) assertTrue(h.mount()); // one in four walks
        assertTrue(h.func_184187_bx() instanceof EntityHorse);
        assertSame(Stage3.SCYTHIAN_BOW, h.func_184614_ca().func_77973_b());

        // she hunts the player: an arrow stings (Slowness IV), and two seconds later, Mania
        int shots = EntityHuntress.shots, hits = Stage3.toxiconHits;
        for (int i = 0; i < 400 && Stage3.toxiconHits == hits; i++) {
            p.func_70606_j(20f);
            tick(1);
        }
        assertTrue(EntityHuntress.shots > shots && Stage3.toxiconHits > hits, "shots " + (EntityHuntress.shots - shots));
        PotionEffect slow = p.func_70660_b(MobEffects.field_76421_d);
        // Amplifier 3 is Slowness IV. Mania does not come at once.
        assertTrue(slow != null && slow.func_76458_c() == 3 && !p.func_70644_a(V130.MANIA));
        assertTrue(HAdv.has(p, "toxicon"));
        // The huntress and her horse are removed so no more arrows land during the wait.
        h.func_184187_bx().func_70106_y();
        h.func_70106_y();
        // 41 ticks is just past two seconds.
        tick(41);
        assertTrue(p.func_70644_a(V130.MANIA));

        // the player's Scythian Bow looses toxicon arrows faster than the world's bow on the same draw
        double vanilla = shoot(p, new ItemStack(Items.field_151031_f)), scythian = shoot(p, new ItemStack(Stage3.SCYTHIAN_BOW));
        assertTrue(scythian > vanilla * 1.25, scythian + " vs " + vanilla);
    }

    /** The player draws the bow for 10 ticks with toxicon arrows in the bag; the arrow's speed. */
    static double shoot(EntityPlayerMP p, ItemStack bow) {
        p.field_71071_by.func_70299_a(20, new ItemStack(Stage3.TOXICON_ARROW, 4));
        // Pitch 0 draws the same way each time, so the two bows' arrow speeds can be compared.
        p.field_70125_A = 0;
        use(p, bow, 10);
        // The shot is loosed only when the draw is released.
        p.func_184597_cx();
        List<EntityToxiconArrow> shot = lf.func_72872_a(EntityToxiconArrow.class, p.func_174813_aQ().func_186662_g(4));
        assertEquals(1, shot.size());
        assertEquals(3, count(p, Stage3.TOXICON_ARROW));
        EntityArrow a = shot.get(0);
        // The arrow is removed and the slot cleared so the next call finds only its own arrow and
        // arrow count.
        a.func_70106_y();
        p.field_71071_by.func_70299_a(20, ItemStack.field_190927_a);
        // The arrow's speed is the length of its motion vector.
        return Math.sqrt(a.field_70159_w * a.field_70159_w + a.field_70181_x * a.field_70181_x + a.field_70179_y * a.field_70179_y);
    }

    // ---------------------------------------------------------------- Hekate

    static String offer(BlockPos altar, EntityPlayerMP p, ItemStack gift) {
        p.func_184611_a(EnumHand.MAIN_HAND, gift);
        IBlockState s = lf.func_180495_p(altar);
        int from = p.standinMessages.size();
        s.func_177230_c().func_180639_a(lf, altar, s, p, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
        return String.join(" ", keys(p, from));
    }

    static ItemStack offering(int night) {
        // Index 0 and 1 each have their own gift. Any other index gives the third.
        return new ItemStack(night == 0 ? HItems.HONEY_CAKE : night == 1 ? Items.field_151110_aK : Items.field_151115_aP);
    }

    /** Sets the world clock to {@code t} ticks into the same day. */
    static void clock(long t) {
        // Rounding down to a multiple of 24000 keeps the day. At time 30500 with t = 20000, this
        // gives 44000.
        lf.func_82738_a(lf.func_82737_E() / 24000 * 24000 + t);
    }

    @Test
    void atHekatesHourTheRightOfferingGivesTheKeyThatOpensHerGate() {
        BlockPos at = floor(0, 120, 360, 8);
        EntityPlayerMP p = join("medea", at, false);
        BlockPos altar = at.func_177982_a(0, 0, 2), gate = at.func_177982_a(3, 0, 0);
        lf.func_175656_a(altar, Stage3.HEKATAION.func_176223_P());
        lf.func_175656_a(gate, Stage3.HEKATE_GATE.func_176223_P());
        lf.func_175656_a(gate.func_177984_a(), Stage3.HEKATE_GATE.func_176223_P());

        clock(20000); // her hour is over: the hint names tomorrow night's gift
        // The night's index is read after the clock is set, so it matches the offers that follow.
        int night = Stage3.offeringIndex(lf);
        assertEquals("msg.weldelor.hekate.hint." + Stage3.OFFERINGS[(night + 1) % 3] + " msg.weldelor.hekate.wait",
                offer(altar, p, ItemStack.field_190927_a));
        clock(12000);
        assertEquals("msg.weldelor.hekate.hint." + Stage3.OFFERINGS[night] + " msg.weldelor.hekate.wait",
                offer(altar, p, ItemStack.field_190927_a));
        clock(18000);
        assertEquals("msg.weldelor.hekate.hint." + Stage3.OFFERINGS[night] + " msg.weldelor.hekate.now",
                offer(altar, p, ItemStack.field_190927_a));
        assertEquals("msg.weldelor.hekate.key", offer(altar, p, offering(night)));
        assertEquals(0, count(p, offering(night).func_77973_b()), "the offering is taken");
        assertEquals(1, count(p, Stage3.KEY_OF_HEKATE));
        assertTrue(HAdv.has(p, "key_of_hekate"));

        // her gate: locked to an empty hand, the key opens both leaves, a scheduled tick shuts them
        IBlockState g = lf.func_180495_p(gate);
        int from = p.standinMessages.size();
        int key = p.field_71071_by.field_70461_c;
        assertSame(Stage3.KEY_OF_HEKATE, p.func_184614_ca().func_77973_b());
        // % 9 keeps the selection inside the hotbar.
        p.field_71071_by.field_70461_c = (key + 1) % 9; // an empty hand
        g.func_177230_c().func_180639_a(lf, gate, g, p, EnumHand.MAIN_HAND, EnumFacing.WEST, 0, 0.5f, 0.5f);
        assertEquals("msg.weldelor.hekate.locked", keys(p, from).get(0));
        // A collision box means the gate is shut. No box (below) means it can be walked through.
        assertNotNull(lf.func_180495_p(gate).func_185890_d(lf, gate));
        p.field_71071_by.field_70461_c = key;
        g.func_177230_c().func_180639_a(lf, gate, g, p, EnumHand.MAIN_HAND, EnumFacing.WEST, 0, 0.5f, 0.5f);
        assertTrue(lf.func_180495_p(gate).func_177229_b(Stage3.BlockHekateGate.OPEN)
                && lf.func_180495_p(gate.func_177984_a()).func_177229_b(Stage3.BlockHekateGate.OPEN));
        assertNull(lf.func_180495_p(gate).func_185890_d(lf, gate));
        assertTrue(HAdv.has(p, "unlocked"));
        // The wait runs past the scheduled tick that shuts the gate.
        tick(201);
        assertFalse(lf.func_180495_p(gate).func_177229_b(Stage3.BlockHekateGate.OPEN)
                || lf.func_180495_p(gate.func_177984_a()).func_177229_b(Stage3.BlockHekateGate.OPEN));
    }

    @Test
    void offeringsOutOfHerHourOrTheWrongGiftBringHoundsThatCannotBeTamed() {
        BlockPos at = floor(0, 120, 390, 8);
        EntityPlayerMP p = join("jason", at, false);
        BlockPos altar = at.func_177982_a(0, 0, 2);
        lf.func_175656_a(altar, Stage3.HEKATAION.func_176223_P());
        AxisAlignedBB near = new AxisAlignedBB(altar).func_186662_g(6);

        clock(6000); // noon: the right gift, the wrong hour
        // houndPacks is a shared static counter, so the test compares it with its value taken
        // here.
        int night = Stage3.offeringIndex(lf), packs = Stage3.houndPacks;
        assertEquals("msg.weldelor.hekate.hounds", offer(altar, p, offering(night)));
        List<EntityHekateHound> pack = lf.func_72872_a(EntityHekateHound.class, near);
        assertEquals(3, pack.size());
        for (EntityHekateHound h : pack) assertSame(p, h.func_70638_az());
        assertEquals(packs + 1, Stage3.houndPacks);
        assertTrue(HAdv.has(p, "hekates_hounds") && count(p, Stage3.KEY_OF_HEKATE) == 0);
        assertTrue(p.func_184614_ca().func_190926_b(), "the gift is lost all the same");

        // a bone does not tame them; their bite is always 4
        EntityHekateHound h = pack.get(0);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151103_aS, 8));
        for (int i = 0; i < 8; i++) assertFalse(h.func_184645_a(p, EnumHand.MAIN_HAND));
        assertFalse(h.func_70909_n());
        EntityCow cow = spawn(new EntityCow(lf), at.func_177964_d(3));
        float before = cow.func_110143_aJ();
        assertTrue(h.func_70652_k(cow));
        assertEquals(before - 4f, cow.func_110143_aJ(), 0.01f);
        for (EntityHekateHound x : pack) x.func_70106_y();
        cow.func_70106_y();

        clock(18000); // her hour, the wrong gift
        // Any index but tonight's names a wrong gift.
        int wrong = (night + 1) % 3;
        assertEquals("msg.weldelor.hekate.hounds", offer(altar, p, offering(wrong)));
        assertEquals(3, lf.func_72872_a(EntityHekateHound.class, near).size());
        assertEquals(0, count(p, Stage3.KEY_OF_HEKATE));
        for (EntityHekateHound x : lf.func_72872_a(EntityHekateHound.class, near)) x.func_70106_y();
    }
}
