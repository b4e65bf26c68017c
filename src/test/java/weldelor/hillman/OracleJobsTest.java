/*
 * Runs integration tests against one server started for the whole class on a temporary world saved
 * with a fixed seed, working in the mod's dimension with mob spawning and random ticks switched
 * off. Each test either finds a generated structure near the origin through StructureIndex or
 * builds a floating duskstone pad far from the others, then joins players and drives blocks and
 * entities by calling their methods directly and ticking the server. Assertions read potion
 * effects, advancements, block states, translation keys in the player's message list and static
 * counters on the entity classes. The server, the world and those counters are shared and never
 * reset between tests, so each test reads a counter first and checks only how far it moved.
 */
package weldelor.hillman;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.authlib.GameProfile;

import net.minecraft.advancements.Advancement;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityShulkerBullet;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import standin.Launcher;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.Players;
import weldelor.WeldeLor;

/** Delphi, the pit of Trophonius, the Thessalian coven, the Gorgon, the Great Theriac and the
 *  library's Enchantress, met in the Lightfall as a player meets them. */
class OracleJobsTest {

    /**
     * JUnit fills this static field once for the class, so every test uses the same directory,
     * which holds the world save.
     */
    @TempDir static File dir;
    /**
     * Both fields are set once in start() and shared by every test.
     */
    static MinecraftServer server;
    /**
     * The world of the mod's dimension, looked up by WeldeLor.dimId. Every helper and test places
     * blocks and entities here.
     */
    static WorldServer lf;
    /**
     * find() relies on this seed putting each searched structure near the origin. Another seed may
     * move one out of range and fail that test.
     */
    static final long SEED = 616L;

    /**
     * Runs once before any test. The level file must exist before the server starts, or the server
     * would not load this seed.
     */
    @BeforeAll
    static void start() throws IOException {
        // a world saved with a known seed, so each run meets the same structures
        new File(dir, "world").mkdirs();
        // The saved world info goes under a "Data" child of the root tag, the layout the level
        // file is read with.
        NBTTagCompound root = new NBTTagCompound();
        root.func_74782_a("Data", new WorldInfo(SEED, "world").func_76066_a());
        try (OutputStream out = new FileOutputStream(new File(dir, "world/level.dat"))) {
            CompressedStreamTools.func_74799_a(root, out);
        }
        // The server is started on the directory that holds the "world" folder written above.
        server = Launcher.startServer(dir);
        lf = server.func_71218_a(WeldeLor.dimId);
        // With no spawning and no random ticks, the entity counts and block states the tests
        // assert stay under their control.
        lf.func_82736_K().func_82764_b("doMobSpawning", "false");
        lf.func_82736_K().func_82764_b("randomTickSpeed", "0");
    }

    // ---- helpers ----

    static void ticks(int n) {
        // Runs n whole server ticks, so every loaded entity and world moves on together. Zero or a
        // negative n does nothing.
        for (int i = 0; i < n; i++) server.tick();
    }

    /**
     * Searches from (0, 80, 0) with the two limits 40 and 40. A miss fails the calling test with
     * the type and seed in the message, so callers never receive null.
     */
    static BlockPos find(String type) {
        BlockPos at = StructureIndex.locate(lf, type, new BlockPos(0, 80, 0), 40, 40);
        assertNotNull(at, type + " near the spawn, seed " + SEED);
        return at;
    }

    /** A player joining at 'at', past the new player's invulnerability. */
    static EntityPlayerMP join(String name, BlockPos at) {
        // Only the player's own update runs here, 61 times; the server and the rest of the world
        // do not advance during the loop.
        EntityPlayerMP p = Players.join(server, lf, name, at);
        for (int i = 0; i < 61; i++) p.func_70071_h_();
        return p;
    }

    /** A 25x25 duskstone floor at y 199 with air above, high in the sky. */
    static BlockPos pad(int x, int z) {
        // The region runs from y 199 to y 206: the floor layer at 199 and seven layers of air
        // above it. The returned centre sits at y 200, so anything placed there stands on the
        // floor.
        BlockPos c = new BlockPos(x, 200, z);
        for (BlockPos p : BlockPos.func_177980_a(c.func_177982_a(-12, -1, -12), c.func_177982_a(12, 6, 12)))
            lf.func_175656_a(p, (p.func_177956_o() == 199 ? ModContent.DUSKSTONE : Blocks.field_150350_a).func_176223_P());
        return c;
    }

    /**
     * Returns false for an advancement that is not registered instead of throwing, and true only
     * once its progress is complete.
     */
    static boolean adv(EntityPlayerMP p, String path) {
        Advancement a = server.func_191949_aK().func_192778_a(new ResourceLocation("weldelor", path));
        return a != null && p.func_192039_O().func_192747_a(a).func_192105_a();
    }

    /**
     * Gives translated lines their key and any other component its plain text, so one string
     * comparison covers both kinds.
     */
    static String key(ITextComponent t) {
        return t instanceof TextComponentTranslation ? ((TextComponentTranslation) t).func_150268_i() : t.func_150260_c();
    }

    /**
     * Throws when the player has no messages yet, so call it only after something has been said.
     */
    static String lastKey(EntityPlayer p) {
        return key(p.standinMessages.get(p.standinMessages.size() - 1));
    }

    /** The key of a translated line's first argument: what the Pythia says, the place a line names. */
    static String arg0(ITextComponent t) {
        // Throws a cast exception for a plain-text line and an index exception for a translated
        // line with no arguments.
        return key((ITextComponent) ((TextComponentTranslation) t).func_150271_j()[0]);
    }

    /**
     * Counts every message with that key, repeats included. The tests use it to check that a line
     * was sent exactly once.
     */
    static long said(EntityPlayer p, String key) {
        return p.standinMessages.stream().filter(t -> key.equals(key(t))).count();
    }

    /** Turns the player's eyes to a point. */
    static void look(EntityPlayer p, double x, double y, double z) {
        // dy is measured from the eyes, not the feet, so aiming at a point level with the eyes
        // gives a pitch of 0.
        double dx = x - p.field_70165_t, dy = y - (p.field_70163_u + p.func_70047_e()), dz = z - p.field_70161_v;
        // Yaw is the atan2 angle minus 90 degrees. A point straight south (dx 0, dz 10) gives
        // atan2 90, so yaw 0; a point straight north gives -90 - 90 = -180.
        p.field_70177_z = p.field_70126_B = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90);
        // The pitch is negative when the point is above the eyes. Setting the previous-tick values
        // as well leaves no half-finished turn between ticks.
        p.field_70125_A = p.field_70127_C = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        // The head is turned along with the body so both face the same way.
        p.field_70759_as = p.field_70758_at = p.field_70177_z;
    }

    /** The player keeps his eyes on hers while the server ticks. */
    static void watch(EntityPlayer p, EntityGorgon g, int ticks) {
        // She moves between ticks, so the player aims at her eyes again before every tick rather
        // than once.
        for (int i = 0; i < ticks; i++) {
            look(p, g.field_70165_t, g.field_70163_u + g.func_70047_e(), g.field_70161_v);
            ticks(1);
        }
    }

    /** Ticks until she has stood on the ground without moving for ten ticks (a gaze turned back on
     *  her knocks her away from the wall, and she walks back in). */
    static void settle(EntityGorgon g) {
        // Gives up after 200 ticks even if she never stops. A tick counts as still only when she
        // is on the ground and has moved a squared distance under 1e-4 (0.01 blocks); any other
        // tick resets the count to 0.
        Vec3d last = null;
        for (int i = 0, still = 0; i < 200 && still < 10; i++) {
            ticks(1);
            Vec3d now = g.func_174791_d();
            still = g.field_70122_E && last != null && now.func_72436_e(last) < 1e-4 ? still + 1 : 0;
            last = now;
        }
    }

    /** A right-click with the stack in the hand; a started use goes on as the server ticks. */
    static EnumActionResult use(EntityPlayerMP p, EnumHand hand, ItemStack stack) {
        // The stack is placed in the hand first because the item's use reads it from there.
        p.func_184611_a(hand, stack);
        net.minecraft.util.ActionResult<ItemStack> r = stack.func_77973_b().func_77659_a(lf, p, hand);
        // The stack the use returns goes back into the hand, since a used item may come back as a
        // different stack.
        p.func_184611_a(hand, r.func_188398_b());
        // Keeps ticking, at most 40 times, while the hand is still in use and not yet blocking.
        // This lets a drink finish or a shield come up before the caller goes on.
        for (int i = 0; i < 40 && p.func_184587_cr() && !p.func_184585_cz(); i++) server.tick();
        // Returns the result of the click itself, not of the ticks that followed.
        return r.func_188397_a();
    }

    static <T extends Entity> T spawn(T e, double x, double y, double z) {
        // Position and a zero facing are set before the entity is added, so it enters the world
        // where it belongs.
        e.func_70012_b(x, y, z, 0f, 0f);
        lf.func_72838_d(e);
        return e;
    }

    static ItemStack pickUp(List<EntityItem> drops, Item item) {
        // Returns the first matching stack, or the shared empty stack when none matches, so
        // callers test for emptiness rather than null.
        for (EntityItem e : drops)
            if (e.func_92059_d().func_77973_b() == item) return e.func_92059_d();
        return ItemStack.field_190927_a;
    }

    // ---- Delphi ----

    @Test
    void thePythiaProphesiesForLaurelOnceTheVentsPneumaFillsYou() {
        // The vent block lies one below the position the index gives for the structure.
        BlockPos vent = find("delphic_vent").func_177977_b();
        assertSame(HBlocks.VENT, lf.func_180495_p(vent).func_177230_c());
        // The vent's block box grown by 4 on every side; exactly one Pythia must stand in it.
        List<EntityPythia> pythias = lf.func_72872_a(EntityPythia.class, new AxisAlignedBB(vent).func_186662_g(4));
        assertEquals(1, pythias.size());
        EntityPythia pythia = pythias.get(0);
        // The player starts one block above the vent and one north of it, so a one-block step
        // south lands on the vent.
        EntityPlayerMP p = join("delphi", vent.func_177984_a().func_177978_c());

        // A 50-point hit leaves her at 20 health, so the hit did nothing.
        pythia.func_70097_a(DamageSource.func_76365_a(p), 50f);
        assertEquals(20f, pythia.func_110143_aJ(), "she cannot be harmed");
        // The counter is static and other tests may have raised it, so only the change from this
        // value is checked.
        int spoke = EntityPythia.prophecies;
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(HItems.PYTHIAN_LAUREL, 2));
        // She answers the click, returning true, yet gives no prophecy, because the player has no
        // pneuma yet.
        assertTrue(pythia.func_184230_a(p, EnumHand.MAIN_HAND));
        assertEquals(spoke, EntityPythia.prophecies);
        assertEquals("pythia.weldelor.silent", arg0(p.standinMessages.get(p.standinMessages.size() - 1)));

        assertFalse(p.func_70644_a(HPotions.PNEUMA));
        // Moving onto the vent is itself what applies the pneuma effect.
        p.func_70091_d(MoverType.SELF, 0, -0.1, 1.0);  // a step onto the vent
        assertTrue(p.func_70644_a(HPotions.PNEUMA));
        int before = p.standinMessages.size();
        // With laurel and pneuma she prophesies once and takes one laurel of the two.
        pythia.func_184230_a(p, EnumHand.MAIN_HAND);
        assertEquals(spoke + 1, EntityPythia.prophecies);
        assertEquals(1, p.func_184614_ca().func_190916_E(), "the laurel is taken");
        assertTrue(adv(p, "oracle"));
        List<ITextComponent> reading = p.standinMessages.subList(before, p.standinMessages.size());
        // A reading is at least three lines, each wrapped in the same "pythia_says" key.
        assertTrue(reading.size() >= 3 && reading.stream().allMatch(t -> key(t).equals("chat.weldelor.pythia_says")));
        assertTrue(reading.stream().anyMatch(t -> arg0(t).equals("prophecy.weldelor.line")), "she names a place");

        // A second ask straight after is refused as tired, and the remaining laurel is kept.
        pythia.func_184230_a(p, EnumHand.MAIN_HAND);
        assertEquals(spoke + 1, EntityPythia.prophecies);
        assertEquals("pythia.weldelor.tired", arg0(p.standinMessages.get(p.standinMessages.size() - 1)));
        assertEquals(1, p.func_184614_ca().func_190916_E());
        // The stored tick under "lt_pythia" is pushed 200 ticks into the past. The next answer is
        // no longer "tired", so this ends her wait.
        p.getEntityData().func_74772_a("lt_pythia", lf.func_82737_E() - 200);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151025_P));
        pythia.func_184230_a(p, EnumHand.MAIN_HAND);
        assertEquals(spoke + 1, EntityPythia.prophecies);
        assertEquals("pythia.weldelor.gift", arg0(p.standinMessages.get(p.standinMessages.size() - 1)), "bread is no gift");
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(HItems.GREAT_THERIAC));
        // The Great Theriac is accepted as a gift and the single stack is used up.
        pythia.func_184230_a(p, EnumHand.MAIN_HAND);
        assertEquals(spoke + 2, EntityPythia.prophecies, "Great Theriac is a gift");
        assertTrue(p.func_184614_ca().func_190926_b());
        // A click with the off hand is refused outright.
        assertFalse(pythia.func_184230_a(p, EnumHand.OFF_HAND));
    }

    @Test
    void theWindCompassAndTheProphecyLine() {
        BlockPos o = BlockPos.field_177992_a;
        // Sectors are numbered clockwise from north in eighths, so N 0, NE 1, E 2, S 4, W 6, NW 7.
        int[] sectors = {Prophecies.sector(o, new BlockPos(0, 0, -100)), Prophecies.sector(o, new BlockPos(70, 0, -70)),
                Prophecies.sector(o, new BlockPos(100, 0, 0)), Prophecies.sector(o, new BlockPos(0, 0, 100)),
                Prophecies.sector(o, new BlockPos(-100, 0, 0)), Prophecies.sector(o, new BlockPos(-70, 0, -70))};
        assertArrayEquals(new int[]{0, 1, 2, 4, 6, 7}, sectors, "Boreas N, Kaikias NE, Apeliotes E, Notos S, Zephyros W, Skiron NW");
        // The target lies 300 east and 400 south, in sector 3, named euros.
        Object[] args = ((TextComponentTranslation) Prophecies.line("trophonius_pit", o, new BlockPos(300, 40, 400))).func_150271_j();
        assertEquals("place.weldelor.trophonius_pit", key((ITextComponent) args[0]));
        // The distance is horizontal only: sqrt(300² + 400²) = 500, and the target's y of 40 is
        // ignored. This argument is 500 / 185 printed to one decimal, "2.7".
        assertEquals(String.format("%.1f", 500 / 185.0), args[1]);
        assertEquals(500, args[2]);
        assertEquals("wind.weldelor.euros", key((ITextComponent) args[3]));
        // The last argument is the target's y, taken as it stands.
        assertEquals(40, args[4]);
    }

    // ---- the pit of Trophonius ----

    @Test
    void aFastingPlayerWithAHoneyCakeDescendsAndLeavesWithTheOracleAndGloom() {
        // The altar stands at the position the index gives for the pit.
        BlockPos altar = find("trophonius_pit");
        assertSame(HBlocks.ALTAR, lf.func_180495_p(altar).func_177230_c());
        EntityPlayerMP p = join("trophonius", altar.func_177982_a(0, 0, 1));
        EntityPlayerMP other = join("bystander", altar.func_177982_a(1, 0, 1));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(HItems.HONEY_CAKE));
        // A fed player is refused with the fasting message and stays out of the pit.
        HBlocks.ALTAR.func_180639_a(lf, altar, lf.func_180495_p(altar), p, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
        assertFalse(Trophonius.inPit(p));
        assertEquals("msg.weldelor.trophonius.fast", lastKey(p));

        // Dropping the food level to 5 makes him count as fasting.
        p.func_71024_bL().func_75114_a(5);
        HBlocks.ALTAR.func_180639_a(lf, altar, lf.func_180495_p(altar), p, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
        BlockPos arrival = Trophonius.arrival(altar);
        assertTrue(Trophonius.inPit(p));
        assertEquals(arrival, p.func_180425_c());
        // The descent blinds him and takes the honey cake.
        assertTrue(p.func_70644_a(MobEffects.field_76440_q) && p.func_184614_ca().func_190926_b());
        // Only snakes that the harmless test accepts, within 14 blocks of the arrival cell, are
        // counted.
        assertFalse(lf.func_175647_a(EntityDipsas.class, new AxisAlignedBB(arrival).func_186662_g(14), EntityDipsas::harmless).isEmpty(),
                "sacred snakes share the pit");

        // inside: blind, no light, no digging
        ticks(81);
        assertTrue(Trophonius.inPit(p) && p.func_70644_a(MobEffects.field_76440_q));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Blocks.field_150478_aa, 4));
        // Placing a torch on the floor under the arrival cell fails. The cell stays air and all
        // four torches stay in the hand.
        assertEquals(EnumActionResult.FAIL, Item.func_150898_a(Blocks.field_150478_aa).func_180614_a(p, lf, arrival.func_177977_b(),
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f));
        assertTrue(lf.func_175623_d(arrival));
        assertEquals(4, p.func_184614_ca().func_190916_E());
        assertEquals("msg.weldelor.trophonius.no_light", lastKey(p));
        BlockPos wall = arrival.func_177976_e();
        assertFalse(lf.func_175623_d(wall));
        // The harvest attempt returns false and the wall block stays.
        assertFalse(p.field_71134_c.func_180237_b(wall));
        assertFalse(lf.func_175623_d(wall), "no digging");
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Blocks.field_150348_b));
        // Stone may be placed where a torch may not.
        assertEquals(EnumActionResult.SUCCESS, Item.func_150898_a(Blocks.field_150348_b).func_180614_a(p, lf, arrival.func_177977_b(),
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f), "a dark block may be placed");
        // The placed stone is removed again, which leaves the arrival cell as it was.
        lf.func_175698_g(arrival);

        // the exit in the far corner: back at the altar with the Oracle and a day's gloom
        BlockPos exit = new BlockPos(altar.func_177958_n() + 5, 6, altar.func_177952_p() + 5);
        assertSame(HBlocks.EXIT, lf.func_180495_p(exit).func_177230_c());
        int before = p.standinMessages.size();
        p.func_70634_a(exit.func_177958_n() + 0.5, exit.func_177956_o(), exit.func_177952_p() + 0.5);
        // A small downward move into the exit cell is what sets it off; the teleport alone does
        // not.
        p.func_70091_d(MoverType.SELF, 0, -0.1, 0);  // walked into the exit cell
        assertFalse(Trophonius.inPit(p));
        // A squared distance under 9 means he is back within 3 blocks of the altar.
        assertTrue(p.func_174818_b(altar) < 9 && !p.func_70644_a(MobEffects.field_76440_q));
        assertTrue(p.func_70644_a(HPotions.ORACLE) && p.func_70644_a(HPotions.GLOOM) && HData.gloomy(p));
        assertTrue(adv(p, "trophonius"));
        assertTrue(p.standinMessages.subList(before, p.standinMessages.size()).stream()
                .filter(t -> key(t).equals("prophecy.weldelor.line")).count() >= 2, "the reveal names places");

        ServerChatEvent chat = new ServerChatEvent(p, "hello", new TextComponentString("<trophonius> hello"));
        MinecraftForge.EVENT_BUS.post(chat);
        // A gloomy player's chat gets the suffix appended. The bystander's message below is left
        // unchanged.
        assertEquals("<trophonius> hello *(gloomily)*", chat.getComponent().func_150260_c());
        ServerChatEvent cheerful = new ServerChatEvent(other, "hi", new TextComponentString("<bystander> hi"));
        MinecraftForge.EVENT_BUS.post(cheerful);
        assertEquals("<bystander> hi", cheerful.getComponent().func_150260_c());

        // every thirty seconds the Oracle points the way
        lf.func_72912_H().func_82572_b((lf.func_82737_E() / 600 + 1) * 600 - 1);
        before = p.standinMessages.size();
        ticks(1);
        // Exactly one line must come on that tick.
        assertEquals(1, p.standinMessages.subList(before, p.standinMessages.size()).stream()
                .filter(t -> key(t).equals("prophecy.weldelor.line")).count());
    }

    @Test
    void thePitsRules() {
        BlockPos altar = find("trophonius_pit");
        EntityPlayerMP p = join("pitrules", altar.func_177982_a(-1, 0, 0));
        // Clicks the altar with the main hand; the lambda reads the altar's state anew each time
        // it runs.
        Runnable click = () -> HBlocks.ALTAR.func_180639_a(lf, altar, lf.func_180495_p(altar), p,
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
        p.func_71024_bL().func_75114_a(5);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151025_P));
        // A fasting player holding bread is refused with the cake message.
        click.run();
        assertFalse(Trophonius.inPit(p));
        assertEquals("msg.weldelor.trophonius.cake", lastKey(p));
        // A click with the off hand returns false.
        assertFalse(HBlocks.ALTAR.func_180639_a(lf, altar, lf.func_180495_p(altar), p, EnumHand.OFF_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f));

        // a day without a meal is a fast too
        p.func_71024_bL().func_75114_a(20);
        // With a full food level of 20, a "lastMeal" a full 24000 ticks back still counts as a
        // fast.
        HData.get(p).func_74772_a("lastMeal", lf.func_82737_E() - 24000);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(HItems.HONEY_CAKE, 2));
        click.run();
        assertTrue(Trophonius.inPit(p));
        // One of the two cakes is taken for the descent.
        assertEquals(1, p.func_184614_ca().func_190916_E());
        click.run();
        // A click from inside the pit takes nothing more.
        assertEquals(1, p.func_184614_ca().func_190916_E(), "no second descent from inside");

        // climbing out leaves the pit unblessed
        p.func_70634_a(p.field_70165_t, 20, p.field_70161_v);
        ticks(1);
        assertFalse(Trophonius.inPit(p));
        assertFalse(p.func_70644_a(HPotions.ORACLE));
        // and the exit block only lifts a player who is not in the pit to the top
        BlockPos exit = new BlockPos(altar.func_177958_n() + 5, 6, altar.func_177952_p() + 5);
        // The exit's collision handler is called directly on a player who is no longer in the pit.
        HBlocks.EXIT.func_180634_a(lf, exit, lf.func_180495_p(exit), p);
        // He ends above y 13 and gains no Oracle.
        assertTrue(p.field_70163_u > 13 && !p.func_70644_a(HPotions.ORACLE));

        // a creative player may go down fed, keeps the cake, and may dig
        p.func_71033_a(GameType.CREATIVE);
        // He is put back beside the altar before the next click.
        p.func_70634_a(altar.func_177958_n() - 0.5, altar.func_177956_o(), altar.func_177952_p() + 0.5);
        // Removing "lastMeal" together with a full food level would refuse a survival player;
        // creative mode goes down anyway.
        HData.get(p).func_82580_o("lastMeal");
        click.run();
        assertTrue(Trophonius.inPit(p));
        assertEquals(1, p.func_184614_ca().func_190916_E());
        BlockPos wall = Trophonius.arrival(altar).func_177978_c();
        // The block north of the arrival cell is dug and left as air.
        assertTrue(p.field_71134_c.func_180237_b(wall) && lf.func_175623_d(wall));
        // Survival mode is restored because the player stays in the shared world.
        p.func_71033_a(GameType.SURVIVAL);
    }

    /** The Oracle shows the nearest indexed place more than 16 blocks off, even when
     *  another of the same kind stands within 16. */
    @Test
    void theOraclePointsPastAPlaceOfTheSameKindRightHere() {
        // The player is built directly instead of joined, so he starts with an empty message list.
        EntityPlayerMP p = new EntityPlayerMP(server, lf, new GameProfile(UUID.randomUUID(), "seer"), new PlayerInteractionManager(lf));
        // The player stands far from where the other tests work.
        BlockPos at = new BlockPos(400000, 70, 400000);
        p.func_70107_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        // A pit only sqrt(3² + 2²) ≈ 3.6 blocks away is within 16, so the tick says nothing.
        StructureIndex.record(lf, "trophonius_pit", at.func_177982_a(3, 0, 2));
        Trophonius.oracleTick(p);
        assertTrue(p.standinMessages.isEmpty(), "nothing beyond 16 blocks yet");
        // Now a pit 40 east and the citadel 100 north are recorded. The nearest place beyond 16 is
        // the pit at 40, in the east sector, apeliotes.
        StructureIndex.record(lf, "trophonius_pit", at.func_177982_a(40, 0, 0));
        StructureIndex.record(lf, "morningstar_citadel", at.func_177982_a(0, 0, -100));
        Trophonius.oracleTick(p);
        Object[] args = ((TextComponentTranslation) p.standinMessages.get(0)).func_150271_j();
        assertEquals("place.weldelor.trophonius_pit", key((ITextComponent) args[0]));
        assertEquals(40, args[2]);
        assertEquals("wind.weldelor.apeliotes", key((ITextComponent) args[3]));
    }

    // ---- the Thessalian coven ----

    @Test
    void theCovenDrawsDownAStarUnlessADeathBreaksTheRitual() {
        BlockPos centre = find("witch_circle");
        // Only witches whose centre equals the circle's centre, within 10 blocks of it, are
        // counted as the coven.
        List<EntityThessalianWitch> coven = lf.func_175647_a(EntityThessalianWitch.class,
                new AxisAlignedBB(centre).func_186662_g(10), w -> centre.equals(w.center()));
        assertTrue(coven.size() >= 3);
        int seconds = LTConfig.ritualSeconds;
        // Lowers the global ritual length so the test ends sooner. The finally block restores it
        // even if an assertion fails, since other tests share the config.
        LTConfig.ritualSeconds = 10;
        try {
            BlockPos watch = centre.func_177982_a(0, 30, 0);  // out of the witches' reach, within 64
            // A block under the watcher's feet keeps him from falling at that height.
            lf.func_175656_a(watch.func_177977_b(), ModContent.DUSKSTONE.func_176223_P());
            EntityPlayerMP p = join("watcher", watch);
            // Static counter; only the change from this value is checked.
            int done = EntityThessalianWitch.completed;
            ticks(41);
            // The active ritual is registered under the centre's packed long form.
            assertTrue(coven.get(0).progress() > 0 && EntityThessalianWitch.ACTIVE.containsKey(centre.func_177986_g()));
            // Ticks until the counter moves, at most 300 ticks.
            for (int i = 0; i < 300 && EntityThessalianWitch.completed == done; i++) ticks(1);
            assertEquals(done + 1, EntityThessalianWitch.completed);
            BlockPos star = centre;
            // The fallen star may sit up to five blocks above the centre, so the search climbs
            // block by block.
            while (lf.func_180495_p(star).func_177230_c() != HBlocks.FALLEN_STAR && star.func_177956_o() < centre.func_177956_o() + 5)
                star = star.func_177984_a();
            assertSame(HBlocks.FALLEN_STAR, lf.func_180495_p(star).func_177230_c());
            // Witches of this circle within 16 blocks that are still alive must be gone.
            assertTrue(lf.func_175647_a(EntityThessalianWitch.class, new AxisAlignedBB(centre).func_186662_g(16),
                    w -> !w.field_70128_L && centre.equals(w.center())).isEmpty(), "the coven vanishes");
            assertTrue(adv(p, "star_fall"));
            assertEquals(1, said(p, "msg.weldelor.ritual.done"));

            // the star broken yields its foam
            p.func_70634_a(star.func_177958_n() + 0.5, star.func_177956_o() + 1, star.func_177952_p() + 2.5);
            assertTrue(p.field_71134_c.func_180237_b(star));
            List<EntityItem> foam = lf.func_175647_a(EntityItem.class, new AxisAlignedBB(star).func_186662_g(2),
                    e -> e.func_92059_d().func_77973_b() == HItems.STAR_FOAM);
            // The stack sizes of all star foam drops within 2 of the star are summed; the total
            // must be between 2 and 4.
            int n = foam.stream().mapToInt(e -> e.func_92059_d().func_190916_E()).sum();
            assertTrue(n >= 2 && n <= 4, n + " star foam");
            // The drops are removed so they do not linger in the shared world.
            foam.forEach(Entity::func_70106_y);
            p.func_70634_a(watch.func_177958_n() + 0.5, watch.func_177956_o(), watch.func_177952_p() + 0.5);

            // a second coven, broken off by a death
            coven.clear();
            for (int i = 0; i < 3; i++) {
                // Three new witches stand side by side one block south of the centre, each told
                // its circle.
                EntityThessalianWitch w = spawn(new EntityThessalianWitch(lf), centre.func_177958_n() + i - 0.5,
                        centre.func_177956_o(), centre.func_177952_p() + 1.5);
                w.setCenter(centre);
                coven.add(w);
            }
            ticks(41);
            assertTrue(coven.get(1).progress() > 0);
            int snaps = EntityThessalianWitch.snapped;
            // Killing one witch breaks the ritual. The counter goes up by one, the others'
            // progress resets to 0 and the circle is no longer registered.
            coven.get(2).func_70097_a(DamageSource.func_76365_a(p), 1000f);
            assertTrue(coven.get(2).func_110143_aJ() <= 0);
            assertEquals(snaps + 1, EntityThessalianWitch.snapped);
            assertEquals(0, coven.get(0).progress());
            assertEquals(0, coven.get(1).progress());
            assertEquals(1, said(p, "msg.weldelor.ritual.snap"));
            assertFalse(EntityThessalianWitch.ACTIVE.containsKey(centre.func_177986_g()));
            // After 40 ticks the two survivors have not started again.
            ticks(40);
            assertEquals(0, coven.get(0).progress(), "two witches cannot chant");
            // The remaining witches are removed.
            coven.forEach(Entity::func_70106_y);
        } finally {
            LTConfig.ritualSeconds = seconds;
        }
    }

    // ---- the Gorgon ----

    @Test
    void theGorgonsGazeStonesThoseWhoMeetItUnlessShieldedOrSheIsDazzled() {
        BlockPos core = find("morningstar_citadel");
        // Exactly one Gorgon lives within 6 of the citadel's core.
        assertEquals(1, lf.func_72872_a(EntityGorgon.class, new AxisAlignedBB(core).func_186662_g(6)).size());

        // A separate pad keeps the fight away from the citadel.
        BlockPos lair = pad(300, 300);
        lf.func_72912_H().func_82572_b(lf.func_82737_E() + 400);  // past a new world's first ten seconds
        EntityGorgon gorgon = spawn(new EntityGorgon(lf), lair.func_177958_n() + 0.5, 200, lair.func_177952_p() - 3.5);
        // Runs her spawn setup for the pad's difficulty, with no group data.
        gorgon.func_180482_a(lf.func_175649_E(lair), null);
        // the player keeps out of her reach behind a low wall
        for (int x = -12; x <= 12; x++) lf.func_175656_a(lair.func_177982_a(x, 0, 2), ModContent.DUSKSTONE.func_176223_P());
        // The player stands at z + 4, two blocks past the wall at z + 2, and she starts at z -
        // 3.5.
        EntityPlayerMP p = join("perseus", lair.func_177982_a(0, 0, 4));
        int stoned = EntityGorgon.petrifications;
        // Fifty ticks of holding her gaze petrify him once. The finished state replaces the
        // petrifying stage.
        watch(p, gorgon, 50);
        assertEquals(stoned + 1, EntityGorgon.petrifications);
        assertTrue(p.func_70644_a(HPotions.PETRIFIED) && !p.func_70644_a(HPotions.PETRIFYING));
        assertTrue(p.func_70644_a(MobEffects.field_76419_f));
        // The jump flag is held for one tick only; afterwards he must have no upward motion and
        // still stand near y 200.
        p.func_70637_d(true);
        ticks(1);
        p.func_70637_d(false);
        assertTrue(p.field_70181_x <= 0 && p.field_70163_u < 200.01, "petrified: no jumping");
        // His effects are cleared so the next part starts clean.
        p.func_70674_bp();

        // looking up at the sky, nothing happens
        p.field_70125_A = p.field_70127_C = -90f;
        ticks(20);
        assertFalse(p.func_70644_a(HPotions.PETRIFYING));

        // the bronze shield raised towards her turns the gaze back on her
        float hp = gorgon.func_110143_aJ();
        int bounced = EntityGorgon.reflections;
        // The bronze shield is raised before he meets her eyes.
        use(p, EnumHand.MAIN_HAND, new ItemStack(HItems.BRONZE_SHIELD));
        watch(p, gorgon, 20);
        // The reflection counter rises and she loses health.
        assertTrue(EntityGorgon.reflections > bounced && gorgon.func_110143_aJ() < hp);
        assertFalse(p.func_70644_a(HPotions.PETRIFYING));
        // Twenty ticks of reflecting send the message only once.
        assertEquals(1, said(p, "msg.weldelor.gorgon.reflect"), "the message at most every ten seconds");
        // The shield is lowered before the next check.
        p.func_184602_cy();

        // a vanilla shield does not
        use(p, EnumHand.MAIN_HAND, new ItemStack(Items.field_185159_cQ));
        watch(p, gorgon, 10);
        // A vanilla shield does not stop petrifying from starting within 10 ticks.
        assertTrue(p.func_70644_a(HPotions.PETRIFYING));
        p.func_184602_cy();
        p.func_70674_bp();

        // a lamp by her head dazzles her (put up once she stands still, the player looking away)
        p.field_70125_A = p.field_70127_C = -90f;
        // She may have been knocked away by her reflected gaze, so the test waits for her to stand
        // still before placing the lamp.
        settle(gorgon);
        // The lamp goes one block west of the cell at her eye level plus 1.5.
        BlockPos lamp = new BlockPos(gorgon.field_70165_t, gorgon.field_70163_u + 1.5, gorgon.field_70161_v).func_177976_e();
        lf.func_175656_a(lamp, Blocks.field_150426_aN.func_176223_P());
        int gazes = EntityGorgon.gazeHits;
        // One tick with the lamp leaves her stunned and slowed.
        ticks(1);
        assertTrue(gorgon.stunned() && gorgon.func_70644_a(MobEffects.field_76421_d));
        watch(p, gorgon, 10);
        // While dazzled her gaze hits nothing, so the counter does not move.
        assertEquals(gazes, EntityGorgon.gazeHits);
        lf.func_175698_g(lamp);

        // her victims turn to stone; her bite poisons
        EntityZombie victim = spawn(new EntityZombie(lf), gorgon.field_70165_t + 1.5, 200, gorgon.field_70161_v - 1);
        // At 3 health the zombie dies to her single attack and leaves a statue block where it
        // stood.
        victim.func_70606_j(3f);
        gorgon.func_70652_k(victim);
        assertSame(HBlocks.STATUE, lf.func_180495_p(new BlockPos(victim)).func_177230_c());
        EntityVillager bitten = spawn(new EntityVillager(lf), gorgon.field_70165_t - 1.5, 200, gorgon.field_70161_v - 1);
        gorgon.func_70652_k(bitten);
        // Her bite gives poison at amplifier 1.
        assertEquals(1, bitten.func_70660_b(MobEffects.field_76436_u).func_76458_c());
        bitten.func_70106_y();

        // wounded to half she calls vipers; killed she bleeds both veins
        gorgon.func_70606_j(gorgon.func_110138_aP() * 0.45f);
        ticks(1);
        List<EntityDipsas> vipers = lf.func_72872_a(EntityDipsas.class, new AxisAlignedBB(lair).func_186662_g(12));
        assertTrue(vipers.size() >= 3);
        vipers.forEach(Entity::func_70106_y);
        assertFalse(gorgon.func_184222_aU());
        // A 1000-point hit from the player kills her.
        gorgon.func_70097_a(DamageSource.func_76365_a(p), 1000f);
        assertTrue(gorgon.func_110143_aJ() <= 0);
        List<EntityItem> drops = lf.func_72872_a(EntityItem.class, new AxisAlignedBB(lair).func_186662_g(8));
        // Both veins of blood and a shard must be among the drops within 8 of the pad.
        assertFalse(pickUp(drops, HItems.BLOOD_LEFT).func_190926_b());
        assertFalse(pickUp(drops, HItems.BLOOD_RIGHT).func_190926_b());
        assertFalse(pickUp(drops, ModContent.SHARD).func_190926_b());
        assertTrue(adv(p, "perseus"));
        drops.forEach(Entity::func_70106_y);
        gorgon.func_70106_y();
        // The statue block left by the zombie is cleared.
        lf.func_175698_g(new BlockPos(victim));
    }

    @Test
    void gorgonsBloodLeftCoatsABladeRightRaisesTheCarrierOnce() {
        BlockPos at = pad(300, 360);
        EntityPlayerMP p = join("asklepios", at);
        ItemStack sword = new ItemStack(Items.field_151040_l);
        p.func_184611_a(EnumHand.MAIN_HAND, sword);
        // Blood used from the off hand coats the main-hand sword with 24 coats and takes one of
        // the three bloods.
        assertEquals(EnumActionResult.SUCCESS, use(p, EnumHand.OFF_HAND, new ItemStack(HItems.BLOOD_LEFT, 3)));
        assertEquals(24, sword.func_77978_p().func_74762_e("lt_gorgon_coat"));
        assertEquals(2, p.func_184592_cb().func_190916_E());
        EntityZombie foe = spawn(new EntityZombie(lf), at.func_177958_n() + 1.5, 200, at.func_177952_p() + 0.5);
        foe.func_70097_a(DamageSource.func_76365_a(p), 2f);
        // The player's hit gives the effect at amplifier 2 and spends one coat, 24 down to 23.
        assertEquals(2, foe.func_70660_b(MobEffects.field_82731_v).func_76458_c());
        assertEquals(23, sword.func_77978_p().func_74762_e("lt_gorgon_coat"));
        // One coat is left so that the next player hit spends the last.
        sword.func_77978_p().func_74768_a("lt_gorgon_coat", 1);
        foe.func_70674_bp();
        // The hit cooldown counter is reset so the next hit lands at once and is not ignored.
        foe.field_70172_ad = 0;
        // A hit whose source is the zombie itself gives no effect.
        foe.func_70097_a(DamageSource.func_76358_a(foe), 2f);
        assertFalse(foe.func_70644_a(MobEffects.field_82731_v), "only the carrier's blows");
        foe.field_70172_ad = 0;
        foe.func_70097_a(DamageSource.func_76365_a(p), 2f);
        // The spent coat removes the tag entirely rather than leaving it at 0.
        assertFalse(sword.func_77978_p().func_74764_b("lt_gorgon_coat"), "the last coat is spent");
        foe.func_70106_y();

        // no blade in the other hand: nothing to coat
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Blocks.field_150348_b, 8));
        // With stone in the main hand, use fails and keeps all three bloods.
        assertEquals(EnumActionResult.FAIL, use(p, EnumHand.OFF_HAND, new ItemStack(HItems.BLOOD_LEFT, 3)));
        assertEquals(3, p.func_184592_cb().func_190916_E());
        assertEquals("msg.weldelor.blood.need_weapon", lastKey(p));
        // The off hand is emptied so it holds nothing for the next use.
        p.func_184611_a(EnumHand.OFF_HAND, ItemStack.field_190927_a);

        // the right vein: a death answered once
        assertEquals(EnumActionResult.PASS, use(p, EnumHand.MAIN_HAND, new ItemStack(HItems.BLOOD_RIGHT)));
        p.field_71071_by.func_70299_a(0, ItemStack.field_190927_a);
        // The blood sits in inventory slot 5, with the main slot emptied, so it works without
        // being held.
        p.field_71071_by.func_70299_a(5, new ItemStack(HItems.BLOOD_RIGHT));
        // A 100-point hit would kill him; the blood revives him.
        p.func_70097_a(DamageSource.field_76380_i, 100f);
        // He is alive with at least 10 health and two effects, and the blood in slot 5 is used up.
        assertTrue(p.func_70089_S() && p.func_110143_aJ() >= 10f);
        assertTrue(p.func_70644_a(MobEffects.field_76428_l) && p.func_70644_a(MobEffects.field_76429_m));
        assertTrue(p.field_71071_by.func_70301_a(5).func_190926_b());
        assertEquals("msg.weldelor.blood.revived", lastKey(p));
        // His effects and hit cooldown are cleared, so the second lethal hit meets no protection
        // from the first revival.
        p.func_70674_bp();
        p.field_70172_ad = 0;
        p.func_70097_a(DamageSource.field_76380_i, 100f);
        assertTrue(p.func_110143_aJ() <= 0, "once only");
    }

    // ---- the Great Theriac ----

    @Test
    void theGreatTheriacGivesPurpleTwoAndWashesAwayIllEffects() {
        BlockPos at = pad(360, 300);
        EntityPlayerMP p = join("mithridates", at);
        // Two harmful effects and one good one are given before drinking.
        p.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 400, 1));
        p.func_70690_d(new PotionEffect(HPotions.THIRST, 400, 0));
        p.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 400, 0));
        use(p, EnumHand.MAIN_HAND, new ItemStack(HItems.GREAT_THERIAC));
        // Ticks until the drink is finished, at most 40 ticks.
        for (int i = 0; i < 40 && p.func_184587_cr(); i++) ticks(1);
        PotionEffect purple = p.func_70660_b(ModContent.PURPLE);
        assertNotNull(purple);
        // Purple is applied at amplifier 1.
        assertEquals(1, purple.func_76458_c());
        assertFalse(p.func_70644_a(MobEffects.field_76421_d) || p.func_70644_a(HPotions.THIRST));
        assertTrue(p.func_70644_a(MobEffects.field_76424_c), "good effects stay");
        // An empty bottle is left in the hand.
        assertSame(Items.field_151069_bo, p.func_184614_ca().func_77973_b());
        // Drinking also records a meal within the last 5 ticks.
        assertTrue(lf.func_82737_E() - HData.get(p).func_74763_f("lastMeal") < 5, "a meal too");
    }

    // ---- the Enchantress and her book wraiths ----

    @Test
    void theEnchantressHexesLiftsAndSummonsBookWraiths() {
        BlockPos at = pad(360, 360);
        EntityEnchantress witch = spawn(new EntityEnchantress(lf), at.func_177958_n() + 0.5, 200, at.func_177952_p() - 2.5);
        // Her spawn setup is what puts the checked item in her hand.
        witch.func_180482_a(lf.func_175649_E(at), null);
        assertSame(Items.field_151134_bR, witch.func_184614_ca().func_77973_b());
        EntityPlayerMP p = join("reader", at.func_177982_a(0, 0, 3));
        // Static counters; only their growth is checked.
        int casts = EntityEnchantress.casts, summons = EntityEnchantress.summons;
        // the wraiths are looked at as they come (later one of her lifting bolts may strike one and turn it on her)
        for (int i = 0; i < 300 && EntityEnchantress.summons == summons; i++) ticks(1);
        assertEquals(summons + 1, EntityEnchantress.summons);
        List<EntityBookWraith> wraiths = lf.func_72872_a(EntityBookWraith.class, new AxisAlignedBB(at).func_186662_g(16));
        assertEquals(2, wraiths.size());
        // Both wraiths name her as owner and the player as their target.
        assertTrue(wraiths.stream().allMatch(w -> w.func_190645_o() == witch && w.func_70638_az() == p));
        for (int i = 0; i < 300 && EntityEnchantress.casts < casts + 3; i++) ticks(1);
        // The message shows the count, her target, both positions and his health if the wait for
        // three casts falls short.
        assertTrue(EntityEnchantress.casts >= casts + 3, "a spell every two seconds: " + (EntityEnchantress.casts - casts)
                + " " + witch.func_70638_az() + " " + witch.func_174791_d() + " " + p.func_174791_d() + " " + p.func_110143_aJ());
        p.func_71033_a(GameType.CREATIVE);
        // Forty ticks in creative bring no new summon.
        ticks(40);
        assertEquals(summons + 1, EntityEnchantress.summons, "no more while two wraiths serve her");
        // their borrowed life runs out
        for (EntityBookWraith w : wraiths)
            for (int i = 0; i < 1200 && w.func_110143_aJ() > 0; i++) w.func_70071_h_();
        assertTrue(wraiths.stream().allMatch(w -> w.func_110143_aJ() <= 0));
        witch.func_70106_y();
        p.func_71033_a(GameType.SURVIVAL);
        p.func_70674_bp();

        // each spell by itself, on a cleared field: her bolts still flying and the wraiths gone, both back in place
        for (Entity e : lf.func_72872_a(Entity.class, new AxisAlignedBB(at).func_186662_g(16)))
            if (e instanceof EntityShulkerBullet || e instanceof EntityBookWraith) e.func_70106_y();
        ticks(1);
        witch.func_70634_a(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() - 2.5);
        p.func_70634_a(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 3.5);
        // His motion is zeroed so the earlier lift does not carry on.
        p.field_70159_w = p.field_70181_x = p.field_70179_y = 0;
        int lifts = EntityEnchantress.lifts, hexes = EntityEnchantress.hexes;
        // Spell 1 gives slowness at amplifier 1 and spell 2 weakness at amplifier 1; together they
        // add two hexes.
        witch.cast(p, 1);
        assertEquals(1, p.func_70660_b(MobEffects.field_76421_d).func_76458_c());
        witch.cast(p, 2);
        assertEquals(1, p.func_70660_b(MobEffects.field_76437_t).func_76458_c());
        assertEquals(hexes + 2, EntityEnchantress.hexes);
        // Spell 0 fires a bullet; the test ticks until it is dead, at most 100 ticks, and then
        // expects him lifted.
        witch.cast(p, 0);
        assertEquals(lifts + 1, EntityEnchantress.lifts);
        EntityShulkerBullet bolt = lf.func_72872_a(EntityShulkerBullet.class, new AxisAlignedBB(at).func_186662_g(8)).get(0);
        for (int i = 0; i < 100 && !bolt.field_70128_L; i++) ticks(1);
        assertTrue(p.func_70644_a(MobEffects.field_188424_y), "the bolt lifts");
        // a wall between them: no hex
        p.func_70674_bp();
        // He is put back on the pad after the lift.
        p.func_70634_a(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 3.5); // down from the lift
        // A wall five blocks wide and five high at z + 1 stands between her at z - 2.5 and him at
        // z + 3.5.
        for (int x = -2; x <= 2; x++)
            for (int y = 0; y < 5; y++) lf.func_175656_a(at.func_177982_a(x, y, 1), ModContent.DUSKSTONE.func_176223_P());
        witch.cast(p, 1);
        // With the wall in the way, the slowness hex does not land.
        assertFalse(p.func_70644_a(MobEffects.field_76421_d));
    }
}
