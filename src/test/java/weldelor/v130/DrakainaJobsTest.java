/*
 * Runs server-side JUnit checks of the v130 content against one server that is started once and
 * shared by every test in the class. Helpers build an air-topped pad, join and remove players,
 * spawn mobs, count dropped items and read a player's newest message. Each test works at its own
 * coordinates, so tests do not collide while their entities stay in the shared worlds. Progress is
 * measured through static counters on the mod's classes, such as spits, bites, hits, incubations
 * and sent packets. Those counters keep growing from test to test, so each test records a value
 * first and asserts only on the change.
 */
package weldelor.v130;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.EnumPacketDirection;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import standin.Launcher;
import weldelor.ModContent;
import weldelor.Players;
import weldelor.WeldeLor;
import weldelor.hillman.HAdv;
import weldelor.hillman.HData;
import weldelor.hillman.HPotions;

/**
 * The Drakaina and her venom spit, the Hydra whose heads grow back,
 * incubation on a kline once a day, the Red Thread and the labyrinth's heart; cosmetic flags sent to
 * a client that starts tracking a player.
 */
class DrakainaJobsTest {

    /**
     * JUnit fills this static directory before start runs, and the server keeps its files there.
     */
    @TempDir static File dir;
    static MinecraftServer server;
    /**
     * The two worlds the tests use: ow is fetched with 0 and lf with WeldeLor.dimId, where most
     * tests take place.
     */
    static WorldServer ow, lf;

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir);
        ow = server.func_71218_a(0);
        lf = server.func_71218_a(WeldeLor.dimId);
        // With mob spawning off in both worlds, the only mobs near a pad are those a test spawns,
        // so stray mobs cannot take a target or move a counter.
        for (WorldServer w : new WorldServer[] { ow, lf })
            w.func_82736_K().func_82764_b("doMobSpawning", "false");
    }

    /**
     * Advances the whole server n ticks on the calling thread, so every world and entity moves on
     * together, including whatever earlier tests left behind.
     */
    static void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    /** A 21x21 duskstone pad at y 199, air above it; returns its centre at y 200. */
    static BlockPos pad(WorldServer w, int x, int z) {
        // Covers 21 columns each way, from -10 to 10, and seven layers, from 199 to 205: duskstone
        // at the bottom and six layers of air above it, so nothing built there earlier blocks a
        // mob or a projectile.
        for (int dx = -10; dx <= 10; dx++)
            for (int dz = -10; dz <= 10; dz++)
                for (int y = 199; y < 206; y++)
                    w.func_180501_a(new BlockPos(x + dx, y, z + dz), (y == 199 ? ModContent.DUSKSTONE
                            : Blocks.field_150350_a).func_176223_P(), 2);
        return new BlockPos(x, 200, z);
    }

    /** A player past the joining grace. */
    static EntityPlayerMP join(WorldServer w, String name, BlockPos at) {
        EntityPlayerMP p = Players.join(server, w, name, at);
        // Every player placed with join costs 61 ticks of server time before the test goes on.
        tick(61);
        return p;
    }

    static void leave(EntityPlayerMP... ps) {
        // Removes each player through the server's player list so later tests do not target or
        // track them.
        for (EntityPlayerMP p : ps) server.func_184103_al().func_72367_e(p);
    }

    static <T extends EntityLiving> T spawn(T e, BlockPos at) {
        // Centres the entity on the block, adding 0.5 on x and z, at the block's own y, then adds
        // it to the world it was constructed with.
        e.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5, 0f, 0f);
        e.field_70170_p.func_72838_d(e);
        return e;
    }

    static int dropped(WorldServer w, BlockPos at, Item item) {
        int n = 0;
        // Sums stack sizes rather than entities, so one stack of two and two single items both
        // count as 2. Only item entities inside the box around at, widened by 6, are seen.
        for (EntityItem e : w.func_72872_a(EntityItem.class, new AxisAlignedBB(at).func_186662_g(6)))
            if (e.func_92059_d().func_77973_b() == item) n += e.func_92059_d().func_190916_E();
        return n;
    }

    static String lastKey(EntityPlayerMP p) {
        // Assumes the player has received at least one message.
        ITextComponent c = p.standinMessages.get(p.standinMessages.size() - 1);
        // A translation message yields its key, which is what the tests compare, and any other
        // message yields its text.
        return c instanceof TextComponentTranslation ? ((TextComponentTranslation) c).func_150268_i() : c.func_150260_c();
    }

    // ---------------------------------------------------------------- the Drakaina

    @Test
    void drakainaSpitsVenomAtAPlayerInSightAndHerDeathIsBeforeApollo() {
        BlockPos c = pad(lf, 40, 40);
        EntityPlayerMP p = join(lf, "pythia", c.func_177982_a(0, 0, 3));
        // Creative mode during setup keeps her from taking the player as a target early. The
        // switch back to survival makes the player a target only once she stands in place.
        p.func_71033_a(GameType.CREATIVE);
        EntityDrakaina dk = spawn(new EntityDrakaina(lf), c.func_177982_a(0, 0, -3));
        tick(41);   // she has been about a while; then back where she was, and the player is fair game
        // With the player joined at z plus 3, she now stands about 6 blocks away, beyond the
        // 4-block reach within which she bites instead of spitting.
        dk.func_70012_b(c.func_177958_n() + 0.5, 200, c.func_177952_p() - 2.5, 0f, 0f);
        p.func_71033_a(GameType.SURVIVAL);
        int hits = EntityVenomSpit.hits, bites = EntityDrakaina.bites;
        // Ticks at most 200 times and stops at the first spit hit or bite, so exactly one event is
        // counted and the asserts below tell which kind it was.
        for (int i = 0; i < 200 && EntityVenomSpit.hits == hits && EntityDrakaina.bites == bites; i++) tick(1);
        assertSame(p, dk.func_70638_az(), "she hunts the player");
        assertEquals(hits + 1, EntityVenomSpit.hits, "her spit flies 6 blocks and hits");
        assertEquals(bites, EntityDrakaina.bites);
        PotionEffect poison = p.func_70660_b(MobEffects.field_76436_u);
        assertNotNull(poison, "the venom poisons");
        assertEquals(1, poison.func_76458_c());
        assertEquals(15f, p.func_110143_aJ(), 0.01);

        // A 1000-point blow with the player as its source kills her at once and credits the
        // player, which grants the advancement checked next.
        dk.func_70097_a(DamageSource.func_76365_a(p), 1000f);
        assertTrue(dk.func_110143_aJ() <= 0 && HAdv.has(p, "drakaina"), "slain: 'Before Apollo'");
        // Her scales are counted around the block where she died.
        assertTrue(dropped(lf, new BlockPos(dk), Stage5.DRAKAINA_SCALE) >= 2, "she drops her scales");
        leave(p);
    }

    @Test
    void drakainaBitesPoisonsNoSpitUpCloseAndHerOwnSpitSparesHer() {
        BlockPos c = pad(lf, 40, 80);
        EntityDrakaina dk = spawn(new EntityDrakaina(lf), c);
        EntityCow cow = spawn(new EntityCow(lf), c.func_177982_a(0, 0, 1));
        // Raising the cow's maximum to 100 and filling its health lets it outlive the bites in
        // this test.
        cow.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(100);
        cow.func_70606_j(100f);
        cow.func_94061_f(true);   // a cow that does not run
        // up close (within 4 blocks) she does not spit, she bites
        dk.func_70624_b(cow);
        int spits = EntityDrakaina.spits, bites = EntityDrakaina.bites;
        // Waits up to 60 ticks for the first bite. The 45 ticks after it leave time for a spit to
        // show up in the spits counter, which must stay unchanged.
        for (int i = 0; i < 60 && EntityDrakaina.bites == bites; i++) tick(1);
        assertTrue(EntityDrakaina.bites > bites, "she bites what is in reach");
        tick(45);
        assertEquals(spits, EntityDrakaina.spits);
        assertEquals(1, cow.func_70660_b(MobEffects.field_76436_u).func_76458_c());
        // immune to poison, her spit does not hurt her, and a spit on a block is spent
        dk.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 100, 0));
        // The poison just applied does not stay on her, which is how her immunity shows.
        assertFalse(dk.func_70644_a(MobEffects.field_76436_u));
        EntityVenomSpit own = new EntityVenomSpit(lf, dk);
        float hp = dk.func_110143_aJ();
        int hits = EntityVenomSpit.hits;
        // Calling hit directly, with herself as the target, leaves both her health and the hits
        // counter unchanged.
        own.hit(dk);
        assertEquals(hp, dk.func_110143_aJ());
        assertEquals(hits, EntityVenomSpit.hits);
        EntityVenomSpit wild = new EntityVenomSpit(lf, dk);
        // Starts one block above the floor, 6 blocks from both mobs, and is thrown straight down
        // at speed 1, so it meets the duskstone within the 5 ticks below without touching any mob.
        wild.func_70012_b(c.func_177958_n() + 0.5, 201, c.func_177952_p() + 6.5, 0f, 0f);
        wild.func_70186_c(0, -1, 0, 1.0f, 0f);
        lf.func_72838_d(wild);
        tick(5);
        assertTrue(wild.field_70128_L, "it splashes on the floor");
        assertEquals(hits, EntityVenomSpit.hits);
        // Both mobs are removed because the world outlives the test.
        dk.func_70106_y();
        cow.func_70106_y();
    }

    // ---------------------------------------------------------------- the Hydra

    @Test
    void hydraHeadsGrowBackUnlessBurnedAndTheLastCutKillsHer() {
        BlockPos c = pad(lf, 80, 40);
        EntityPlayerMP p = join(lf, "iolaus", c.func_177982_a(0, 0, 8));
        p.func_71033_a(GameType.CREATIVE);   // out of her reach
        EntityHydra h = spawn(new EntityHydra(lf), c);
        DamageSource blow = DamageSource.func_76365_a(p);
        // She starts with 3 heads, and a blow of 5 damage cuts nothing while a blow of 10 cuts a
        // head.
        h.func_70097_a(blow, 5f);
        assertEquals(3, h.heads(), "a light blow cuts nothing");
        tick(11);
        h.func_70097_a(blow, 10f);
        assertEquals(2, h.heads(), "a heavy blow cuts a head");
        // The cut leaves 2 heads, and REGROW_TICKS + 1 ticks later she has 4: two heads grow where
        // one was lost.
        tick(EntityHydra.REGROW_TICKS + 1);
        assertEquals(4, h.heads(), "two grow back");

        h.func_70015_d(30);   // a torch to the stump
        // While she burns, four heavy blows spaced 11 ticks apart take all 4 heads with none
        // growing back, and the last cut kills her. If she lives, the failure message shows her
        // head count.
        for (int i = 0; i < 4; i++) {
            tick(11);
            h.func_70097_a(blow, 10f);
        }
        assertTrue(h.field_70128_L || h.func_110143_aJ() <= 0, "burning, no head grows back: " + h.heads());
        assertTrue(HAdv.has(p, "hydra"), "'Bring a Torch'");
        assertTrue(dropped(lf, new BlockPos(h), Stage5.HYDRA_VENOM) >= 2, "she drops her venom");
        leave(p);
    }

    @Test
    void hydraBitesHarderWithMoreHeadsAndStumpsCauterizeWhileBurning() {
        BlockPos c = pad(lf, 80, 80);
        EntityHydra h = spawn(new EntityHydra(lf), c);
        EntityCow cow = spawn(new EntityCow(lf), c.func_177982_a(0, 0, 6));
        cow.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(100);
        cow.func_70606_j(100f);
        h.setHeads(1);
        // A one-headed bite sets the baseline damage kept in one, and the poison it leaves lasts
        // 80 ticks.
        h.func_70652_k(cow);
        float one = 100f - cow.func_110143_aJ();
        assertEquals(80, cow.func_70660_b(MobEffects.field_76436_u).func_76459_b());
        cow.func_70606_j(100f);
        // Health and this field are reset together, so the second attack meets the cow in the same
        // state as the first.
        cow.field_70172_ad = 0;
        h.setHeads(5);
        h.func_70652_k(cow);
        // Worked: 5 heads are 4 more than 1, and at 1.5 each that adds 6 damage to the one-headed
        // bite.
        assertEquals(one + 6f, 100f - cow.func_110143_aJ(), 0.01, "1.5 more per head");

        // without a true source no head is cut; burning, the stump closes
        h.setHeads(3);
        // Even 12 damage, more than the 10 that cuts a head below, leaves her with 3 heads.
        h.func_70097_a(DamageSource.field_76379_h, 12f);
        assertEquals(3, h.heads());
        h.func_70015_d(10);
        tick(11);
        // A blow caused by a mob cuts one head while she burns, and regrowAt stays -1, so no
        // regrowth is scheduled.
        h.func_70097_a(DamageSource.func_76358_a(cow), 10f);
        assertEquals(2, h.heads());
        assertEquals(-1, h.regrowAt);
        h.func_70066_B();
        // After the next call and REGROW_TICKS + 1 ticks she still has 2 heads: a stump closed
        // while burning stays closed.
        tick(EntityHydra.REGROW_TICKS + 1);
        assertEquals(2, h.heads());
        // She refuses poison outright.
        assertFalse(h.func_70687_e(new PotionEffect(MobEffects.field_76436_u, 100)));
        h.func_70106_y();
        cow.func_70106_y();
    }

    // ---------------------------------------------------------------- the kline

    static boolean click(WorldServer w, BlockPos pos, EntityPlayerMP p, EnumHand hand) {
        IBlockState s = w.func_180495_p(pos);
        // Activates the block at pos as if p used the given hand on the centre of its top face,
        // and returns the block's answer.
        return s.func_177230_c().func_180639_a(w, pos, s, p, hand, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
    }

    @Test
    void klineIncubationHealsOnceADay() {
        BlockPos c = pad(lf, 120, 40);
        EntityPlayerMP p = join(lf, "sleeper", c.func_177982_a(0, 0, 2));
        ItemStack kline = new ItemStack(Stage5.KLINE);
        p.func_184611_a(EnumHand.MAIN_HAND, kline);
        // Uses the item on the block below c, so the kline ends up at c itself, as the next line
        // checks.
        assertEquals(EnumActionResult.SUCCESS, kline.func_77973_b().func_180614_a(p, lf, c.func_177977_b(),
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f));
        assertSame(Stage5.KLINE, lf.func_180495_p(c).func_177230_c());
        // Empties the main hand so the clicks below are made bare-handed.
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);

        p.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 400, 1));
        p.func_70690_d(new PotionEffect(HPotions.INSANIA, 400, 0));
        p.func_70690_d(new PotionEffect(V130.MANIA, 400, 0));
        // A fourth effect beside the three harmful ones, used to check that incubation keeps some
        // effects.
        p.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 400, 0));
        // Health is cut to 6 so that the heal to full maximum shows.
        p.func_70606_j(6f);
        int n = Stage5.incubations;
        assertTrue(click(lf, c, p, EnumHand.MAIN_HAND));
        assertEquals(n + 1, Stage5.incubations);
        assertEquals("msg.weldelor.kline.healed", lastKey(p));
        assertFalse(p.func_70644_a(MobEffects.field_76436_u) || p.func_70644_a(HPotions.INSANIA) || p.func_70644_a(V130.MANIA));
        assertTrue(p.func_70644_a(MobEffects.field_76424_c), "good effects stay");
        // Incubation also grants two effects of its own.
        assertTrue(p.func_70644_a(MobEffects.field_76444_x) && p.func_70644_a(MobEffects.field_76428_l));
        assertEquals(p.func_110138_aP(), p.func_110143_aJ());
        assertTrue(HAdv.has(p, "asklepieion"), "'Incubation'");

        // once a day; the off hand does nothing; the next day again
        p.func_70606_j(6f);
        // A second click on the same day gives the rested message and no heal.
        click(lf, c, p, EnumHand.MAIN_HAND);
        assertEquals("msg.weldelor.kline.rested", lastKey(p));
        // The off hand is ignored: incubations stays at n + 1 and health stays at 6.
        click(lf, c, p, EnumHand.OFF_HAND);
        assertEquals(n + 1, Stage5.incubations);
        assertEquals(6f, p.func_110143_aJ());
        // Moves ow's world time forward by 24000 ticks, one full day, and that alone lets the
        // kline in lf heal again.
        ow.func_72912_H().func_82572_b(ow.func_72912_H().func_82573_f() + 24000L);
        click(lf, c, p, EnumHand.MAIN_HAND);
        assertEquals(n + 2, Stage5.incubations);
        assertEquals(p.func_110138_aP(), p.func_110143_aJ());
        leave(p);
    }

    // ---------------------------------------------------------------- the Red Thread

    static EnumActionResult pull(EntityPlayerMP p) {
        // Uses the held stack through the player's interaction manager, the way a right-click with
        // the main hand does.
        return p.field_71134_c.func_187250_a(p, p.field_70170_p, p.func_184614_ca(), EnumHand.MAIN_HAND);
    }

    @Test
    void redThreadFromThePorchChestLeadsToTheHeart() {
        long seed = lf.func_72905_C();
        BlockPos o = null;
        // Scans a 5 by 5 grid of region offsets from -2 to 2 until Labyrinth.origin returns a
        // position. For example, r = 7 asks for offsets (0, -1).
        for (int r = 0; o == null && r < 25; r++) o = Labyrinth.origin(seed, r % 5 - 2, r / 5 - 2);
        assertNotNull(o, "no labyrinth in 25 regions");
        BlockPos porch = Labyrinth.entrance(o);
        EntityPlayerMP p = join(lf, "ariadne", porch);   // the chunks around load, the labyrinth is built
        TileEntityChest chest = (TileEntityChest) lf.func_175625_s(porch.func_177982_a(-2, 0, -1));
        assertNotNull(chest, "the porch chest");
        ItemStack thread = ItemStack.field_190927_a;
        for (int i = 0; i < chest.func_70302_i_(); i++)
            if (chest.func_70301_a(i).func_77973_b() == Stage5.RED_THREAD) thread = chest.func_70301_a(i);
        assertFalse(thread.func_190926_b(), "the Red Thread lies in the porch chest");

        // Places the player 31.5 and 1.5 blocks in from the origin, at the maze height LY.
        p.func_70634_a(o.func_177958_n() + 31.5, Labyrinth.LY, o.func_177952_p() + 1.5);   // just inside
        // Hands the player a copy, so wear from pulling never touches the chest's stack.
        p.func_184611_a(EnumHand.MAIN_HAND, thread.func_77946_l());
        assertEquals(EnumActionResult.SUCCESS, pull(p));
        assertEquals("msg.weldelor.thread.path", lastKey(p));
        assertTrue(Labyrinth.lastPath > 5);
        assertEquals(1, p.func_184614_ca().func_77952_i(), "a pull wears it");
        // A second pull right away passes. The 21 ticks after it let the cooldown run out before
        // the pull at the heart.
        assertEquals(EnumActionResult.PASS, pull(p), "then it cools down");
        tick(21);

        BlockPos heart = Labyrinth.center(o);
        assertFalse(HAdv.has(p, "labyrinth"));
        p.func_70634_a(heart.func_177958_n() + 0.5, Labyrinth.LY, heart.func_177952_p() + 2.5);
        // Standing beside the heart for 40 ticks grants the advancement, with no pull needed.
        tick(40);
        assertTrue(HAdv.has(p, "labyrinth"), "'The Lady at the Heart'");
        pull(p);
        assertEquals("msg.weldelor.thread.heart", lastKey(p));
        leave(p);
    }

    @Test
    void redThreadOutsideTheLabyrinthPointsToItsEntranceAndIsMuteInTheOverworld() {
        // This player is joined without the 61-tick wait of join.
        EntityPlayerMP q = Players.join(server, ow, "theseus", ow.func_175645_m(new BlockPos(300, 0, 300)));
        q.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Stage5.RED_THREAD));
        pull(q);
        assertEquals("msg.weldelor.thread.far", lastKey(q));
        // Labyrinth.guide returns the same verdict that the pull reported as a message.
        assertEquals("far", Labyrinth.guide(q));
        leave(q);

        long seed = lf.func_72905_C();
        BlockPos o = null;
        for (int r = 0; o == null && r < 25; r++) o = Labyrinth.origin(seed, r % 5 - 2, r / 5 - 2);
        // Repeats the previous test's search with the same seed, then places the player 40 blocks
        // out on both axes and 30 below the origin.
        EntityPlayerMP p = Players.join(server, lf, "minos", o.func_177982_a(-40, -30, -40));
        assertEquals("outside", Labyrinth.guide(p));
        // No pull happens here, so the test expects the newest message left by join and guide to
        // be the outside message, with a direction key, 80 and LY as its arguments.
        TextComponentTranslation m = (TextComponentTranslation) p.standinMessages.get(p.standinMessages.size() - 1);
        assertEquals("msg.weldelor.thread.outside", m.func_150268_i());
        assertEquals("dir.weldelor.south-east", ((TextComponentTranslation) m.func_150271_j()[0]).func_150268_i());
        assertEquals(80, m.func_150271_j()[1]);
        assertEquals(Labyrinth.LY, m.func_150271_j()[2]);
        // Standing over the maze, 20 above LY, still counts as outside.
        p.func_70634_a(o.func_177958_n() + 31.5, Labyrinth.LY + 20, o.func_177952_p() + 31.5);
        assertEquals("outside", Labyrinth.guide(p), "above the maze is outside it");
        leave(p);
    }

    // ---------------------------------------------------------------- cosmetic flags

    /** A player with a client connection behind it. */
    static EntityPlayerMP client(WorldServer w, String name, BlockPos at) {
        EntityPlayerMP p = Players.join(server, w, name, at);
        // An EmbeddedChannel needs no socket. Overriding channel() hands it to the NetworkManager,
        // so the handler built next gives p a client connection that tracking messages can go to.
        Channel ch = new EmbeddedChannel();
        new NetHandlerPlayServer(server, new NetworkManager(EnumPacketDirection.SERVERBOUND) {
            @Override public Channel channel() { return ch; }
        }, p);
        return p;
    }

    @Test
    void cosmeticFlagsReachAClientThatStartsTrackingTheWearer() {
        BlockPos c = pad(ow, 160, 40);
        EntityPlayerMP wearer = Players.join(server, ow, "wearer", c);
        // Both flags are set before the watcher exists, so nothing has been sent for them yet.
        HData.get(wearer).func_74757_a("cosmeticCrown", true);
        HData.get(wearer).func_74757_a("cosmeticMortarboard", true);
        tick(1);
        // The watcher joins 300 blocks away, out of tracking range, so tracking starts only with
        // the teleport.
        EntityPlayerMP watcher = client(ow, "watcher", c.func_177982_a(300, 0, 0));
        tick(1);
        int sent = V130Net.NET.sentCount;
        watcher.func_70634_a(c.func_177958_n() + 20.5, 200, c.func_177952_p() + 0.5);
        tick(1);
        assertEquals(sent + 1, V130Net.NET.sentCount, "one message as the wearer comes into view");
        V130Net.MsgFlags m = (V130Net.MsgFlags) V130Net.NET.lastSent;
        assertEquals(wearer.func_145782_y(), m.id);
        // Both flags travel as one bitwise OR in a single int.
        assertEquals(V130Net.CROWN | V130Net.MORTARBOARD, m.flags);
        tick(5);
        assertEquals(sent + 1, V130Net.NET.sentCount, "not again while it stays in view");

        // what the client does with it
        ByteBuf buf = Unpooled.buffer();
        m.toBytes(buf);
        V130Net.MsgFlags read = new V130Net.MsgFlags();
        read.fromBytes(buf);
        // The round trip through bytes checks serialization. The handler is called with a null
        // context and stores the flags by entity id in CLIENT.
        new V130Net.Handler().onMessage(read, null);
        assertEquals(Integer.valueOf(V130Net.CROWN | V130Net.MORTARBOARD), V130Net.CLIENT.get(wearer.func_145782_y()));
        // CLIENT is static, so it is cleared before other tests read it.
        V130Net.CLIENT.clear();
        leave(watcher, wearer);
    }

    @Test
    void noFlagsNoClientNoMessage() {
        BlockPos c = pad(ow, 160, 80);
        EntityPlayerMP bare = Players.join(server, ow, "bare", c);
        // Joins 600 blocks away, out of range of the watcher.
        EntityPlayerMP crowned = Players.join(server, ow, "crowned", c.func_177982_a(600, 0, 0));
        HData.get(crowned).func_74757_a("cosmeticCrown", true);
        EntityPlayerMP watcher = client(ow, "watcher2", c.func_177982_a(2, 0, 0));
        tick(1);   // the client watches a player without flags: nothing to send
        int sent = V130Net.NET.sentCount;
        crowned.func_70634_a(c.func_177958_n() - 3.5, 200, c.func_177952_p() + 0.5);
        tick(1);
        // Both bare and the watcher now see crowned, but only the watcher has a connection, so
        // sentCount rises by one.
        assertEquals(sent + 1, V130Net.NET.sentCount, "only the client is told, not the player without a connection");
        assertEquals(crowned.func_145782_y(), ((V130Net.MsgFlags) V130Net.NET.lastSent).id);
        // out of view and back: told again
        watcher.func_70634_a(c.func_177958_n() + 400.5, 200, c.func_177952_p() + 0.5);
        tick(1);
        watcher.func_70634_a(c.func_177958_n() + 2.5, 200, c.func_177952_p() + 0.5);
        tick(1);
        assertEquals(sent + 2, V130Net.NET.sentCount);
        leave(bare, crowned, watcher);
    }
}
