/*
 * Runs one server on a fixed seed with mob spawning off, then finds a generated galley wreck and a
 * Fallen Altar near spawn. Ordered tests build on those finds: the structures' contents and search
 * rules, mending and lighting the altar, the trip to the Lightfall and back, altar rules, lore
 * books and whispers, login hints, and LeakGuard. Tests share static state and depend on their
 * order. The altar lit in test 3 records the Lightfall gate that later tests expect, and test 99
 * looks up the "duelist" who joined in test 7. Test 99 stops the server, so it must run last.
 * Tests that change LTConfig restore it in finally blocks, so a failure does not leak settings
 * into later tests.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockColored;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemWrittenBook;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import standin.Launcher;
import weldelor.hillman.HAdv;
import weldelor.hillman.StructureIndex;
import weldelor.lore.AltarLogic;
import weldelor.lore.LoreBooks;
import weldelor.lore.LoreEvents;
import weldelor.lore.OverworldLore;
import weldelor.v131.LeakGuard;
import weldelor.world.LightfallTeleporter;
import weldelor.world.PortalData;
import weldelor.world.PortalLogic;

/**
 * LeakGuard, the galley wrecks and Fallen Altars of the
 * Overworld, lighting an altar and the trip through it, the lore books, whispers and hints.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoreJobsTest {

    /**
     * One directory for the whole class, holding the world every ordered test shares.
     */
    @TempDir static File dir;
    static MinecraftServer server;
    /**
     * ow is dimension 0 and lf is the mod's Lightfall dimension.
     */
    static WorldServer ow, lf;
    /**
     * Set once in start(); null if none of the nearest candidates built the structure.
     */
    static BlockPos galley, altar;

    @BeforeAll
    static void start() {
        // a fixed world: with some seeds a Lightfall spire, populated only once the player arrives,
        // lands on the return gate the trip has just built
        server = Launcher.startServer(dir, 1L);
        ow = server.func_71218_a(0);
        lf = server.func_71218_a(WeldeLor.dimId);
        // With natural spawning off in both worlds, the only mobs present are the ones the tests
        // place.
        for (WorldServer w : new WorldServer[]{ow, lf}) w.func_82736_K().func_82764_b("doMobSpawning", "false");
        // The galley is searched for first, then the altar.
        galley = generate(OverworldLore.GALLEY);
        altar = generate(OverworldLore.ALTAR);
    }

    /** Loads the nearest candidate chunks (and their +x/+z neighbours, so they populate) until one builds. */
    static BlockPos generate(String id) {
        // Shifting right by 4 turns block coordinates into chunk coordinates, rounding down: x=-5
        // gives chunk -1.
        BlockPos spawn = ow.func_175694_M();
        int ccx = spawn.func_177958_n() >> 4, ccz = spawn.func_177952_p() >> 4;
        List<int[]> all = new ArrayList<>();
        // Scans a 181 by 181 chunk square around spawn, keeping each candidate chunk with its
        // squared chunk distance from spawn.
        for (int dx = -90; dx <= 90; dx++)
            for (int dz = -90; dz <= 90; dz++)
                if (OverworldLore.candidate(ow, id, ccx + dx, ccz + dz)) all.add(new int[]{ccx + dx, ccz + dz, dx * dx + dz * dz});
        // Sorts nearest first, so the closest candidate is tried first.
        all.sort(Comparator.comparingInt(a -> a[2]));
        // Tries at most the 12 nearest candidates, which bounds how much world gets generated.
        for (int[] c : all.subList(0, Math.min(12, all.size()))) {
            // i = 0..3 loads (0,0), (1,0), (0,1) and (1,1) relative to the candidate, so the
            // candidate has the +x/+z neighbours it needs to populate.
            for (int i = 0; i < 4; i++) ow.func_72964_e(c[0] + (i & 1), c[1] + (i >> 1));
            // Recorded sites are packed BlockPos longs and are unpacked here.
            for (long k : StructureIndex.get(ow).all(id)) {
                BlockPos p = BlockPos.func_177969_a(k);
                // The recorded site lies 8 blocks into its chunk: x=168 gives (168-8)>>4 = 10. The
                // first site in this candidate chunk is returned.
                if ((p.func_177958_n() - 8) >> 4 == c[0] && (p.func_177952_p() - 8) >> 4 == c[1]) return p;
            }
        }
        // Reached only when none of the tried candidates built the structure.
        return null;
    }

    /**
     * Examines the frame along both axes and keeps the one with more whole plus cracked bricks. &&
     * binds before ||, so Z wins only when it is non-null and larger, or when X is null. Example:
     * X with 10+2 against Z with 5+0 returns X; if both are null, the result is null.
     */
    static AltarLogic.Frame frame(WorldServer w, BlockPos base) {
        AltarLogic.Frame f = AltarLogic.examine(w, base, EnumFacing.Axis.X);
        AltarLogic.Frame z = AltarLogic.examine(w, base, EnumFacing.Axis.Z);
        return f == null || z != null && z.whole + z.cracked > f.whole + f.cracked ? z : f;
    }

    /**
     * Reads all 27 slots of every chest in a box r blocks out horizontally and dy vertically; r=0,
     * dy=0 is just the block at the given position.
     */
    static List<ItemStack> chestNear(BlockPos at, int r, int dy) {
        List<ItemStack> out = new ArrayList<>();
        for (BlockPos p : BlockPos.func_177980_a(at.func_177982_a(-r, -dy, -r), at.func_177982_a(r, dy, r))) {
            TileEntity te = ow.func_175625_s(p);
            if (te instanceof TileEntityChest)
                for (int i = 0; i < 27; i++) out.add(((TileEntityChest) te).func_70301_a(i));
        }
        return out;
    }

    /**
     * Sums the sizes of all stacks holding the item, so 3 bricks plus 2 bricks counts 5.
     */
    static int count(List<ItemStack> stacks, Item item) {
        int n = 0;
        for (ItemStack s : stacks) if (s.func_77973_b() == item) n += s.func_190916_E();
        return n;
    }

    /** The translation key of the player's last message (chat or action bar). */
    static TextComponentTranslation last(EntityPlayerMP p) {
        // The cast assumes the last message is a translation component, and any other type throws
        // ClassCastException. An empty list gives null.
        List<ITextComponent> m = p.standinMessages;
        return m.isEmpty() ? null : (TextComponentTranslation) m.get(m.size() - 1);
    }

    /**
     * Runs n full server ticks; at 20 ticks a second, 40 ticks are 2 seconds.
     */
    static void tick(int n) { for (int i = 0; i < n; i++) server.tick(); }

    /** A spot in the Lightfall near where the altar's trip arrives (its chunks are loaded by then). */
    static BlockPos lfSite(int dx, int dz) { return new BlockPos(altar.func_177958_n() + dx, 101, altar.func_177952_p() + dz); }

    /** A spot d blocks off {@code from} along x or z, farther than r from every recorded site of that kind. */
    static BlockPos clearOf(String id, BlockPos from, int d, int r) {
        // Tries the four horizontal directions in turn and returns the first spot whose squared
        // distance to every recorded site exceeds r², for example more than 900 for r=30.
        for (EnumFacing f : EnumFacing.field_176754_o) {
            BlockPos c = from.func_177967_a(f, d);
            if (StructureIndex.get(ow).all(id).stream().allMatch(k -> BlockPos.func_177969_a(k).func_177951_i(c) > r * r)) return c;
        }
        // Fallback of 10·d blocks east, which is not checked against the sites.
        return from.func_177982_a(d * 10, 0, 0);
    }

    /** The player hops onto the sill of a gate and steps into its middle. */
    static void walkInto(EntityPlayerMP p, BlockPos base, EnumFacing.Axis axis) {
        // Judging by frameAt, the first two offsets run along the frame and up it; this picks
        // column 2, one block above the sill, and one block out of the frame plane.
        BlockPos front = PortalLogic.at(base, axis, 2, 1, 1);
        // Along X, x = base+2.0 falls between the opening's two columns, and z is the centre of
        // the block in front; the Z case swaps the roles.
        double x = axis == EnumFacing.Axis.X ? base.func_177958_n() + 2.0 : front.func_177958_n() + 0.5;
        double z = axis == EnumFacing.Axis.X ? front.func_177952_p() + 0.5 : base.func_177952_p() + 2.0;
        p.func_70634_a(x, front.func_177956_o(), z);
        // Moving one block back toward the frame plane goes through normal movement and collision,
        // which is what carries the player into the gate.
        p.func_70091_d(MoverType.PLAYER, axis == EnumFacing.Axis.X ? 0 : -1.0, 0, axis == EnumFacing.Axis.X ? -1.0 : 0);
    }

    // ---- galley wrecks and Fallen Altars in the Overworld ----

    @Test @Order(1)
    void galleyAndFallenAltarGenerateWithTheirChests() {
        assertNotNull(galley, "a galley wreck generates on a shore or sea candidate chunk");
        // With r and dy both 0, only the block at the recorded galley position is read, so that
        // position is the chest's.
        List<ItemStack> hold = chestNear(galley, 0, 0);
        assertTrue(hold.stream().anyMatch(LoreBooks::isNotes), "the Lecture Notes lie in the hold");
        assertTrue(count(hold, Item.func_150898_a(ModContent.DUSKSTONE_BRICKS)) >= 4, "repair bricks in the hold: " + hold);
        int planks = 0, sail = 0;
        // Searches a 35 by 12 by 35 box around the chest for the hull's planks and purple sail
        // wool.
        for (BlockPos p : BlockPos.func_177980_a(galley.func_177982_a(-17, -3, -17), galley.func_177982_a(17, 8, 17))) {
            IBlockState s = ow.func_180495_p(p);
            if (s.func_177230_c() == Blocks.field_150344_f) planks++;
            if (s.func_177230_c() == Blocks.field_150325_L && s.func_177229_b(BlockColored.field_176581_a) == EnumDyeColor.PURPLE) sail++;
        }
        assertTrue(planks >= 40 && sail >= 3, planks + " planks, " + sail + " purple sail");
        EnumFacing aft = ow.func_180495_p(galley).func_177229_b(BlockChest.field_176459_a);   // the chest faces the stern
        // The block 14 blocks from the chest in its facing direction, one down, must be the brass
        // ram.
        assertEquals(ModContent.HALO_BRASS, ow.func_180495_p(galley.func_177967_a(aft, 14).func_177977_b()).func_177230_c(), "the bronze ram");

        assertNotNull(altar, "a Fallen Altar generates on a dry-land candidate chunk");
        AltarLogic.Frame f = frame(ow, altar);
        // Broken means not complete, with at least 2 cracked bricks and at least 1 missing;
        // f.clear must also hold.
        assertTrue(f != null && !f.complete() && f.cracked >= 2 && f.missing >= 1 && f.clear, "a broken frame: " + f);
        // Searches chests within 6 blocks horizontally and 2 vertically of the altar's base.
        assertTrue(chestNear(altar, 6, 2).stream().anyMatch(LoreBooks::isNotes), "the loose page lies in the altar's chest");

        // the whispers' search finds the galley (or a nearer candidate) from 140 blocks away
        BlockPos far = galley.func_177982_a(100, 0, 100);
        BlockPos found = OverworldLore.nearest(ow, OverworldLore.GALLEY, far, 32);
        // Passes if the result is no farther, in squared distance, than the known galley plus 1.0,
        // so a nearer candidate also counts.
        assertTrue(found != null && found.func_177951_i(far) <= galley.func_177951_i(far) + 1.0, "nearest galley: " + found);
    }

    @Test @Order(2)
    void loreSitesFollowTheirRules() {
        // the search never generates: far out, it names candidate chunk centres without loading them
        BlockPos far = new BlockPos(40000, 64, -40000);
        BlockPos site = OverworldLore.nearest(ow, OverworldLore.ALTAR, far, 64);
        assertNotNull(site);
        // Subtracting 16 before the shift maps the returned point back to its candidate chunk,
        // which must then pass the candidate check.
        int scx = (site.func_177958_n() - 16) >> 4, scz = (site.func_177952_p() - 16) >> 4;
        assertTrue(OverworldLore.candidate(ow, OverworldLore.ALTAR, scx, scz));
        // Neither the found site's chunk nor the search origin's chunk may have been generated.
        assertFalse(ow.func_190526_b(scx, scz), "the search loaded a chunk");
        assertFalse(ow.func_190526_b(far.func_177958_n() >> 4, far.func_177952_p() >> 4));

        // a galley chunk is never an altar chunk; galleyChance 0 disables galleys
        int gcx = (galley.func_177958_n() - 8) >> 4, gcz = (galley.func_177952_p() - 8) >> 4;
        assertFalse(OverworldLore.candidate(ow, OverworldLore.ALTAR, gcx, gcz));
        // The chance is restored in finally, so later tests see the original setting even if the
        // assert fails.
        int prev = LTConfig.lore.galleyChance;
        LTConfig.lore.galleyChance = 0;
        try {
            assertFalse(OverworldLore.candidate(ow, OverworldLore.GALLEY, gcx, gcz));
        } finally {
            LTConfig.lore.galleyChance = prev;
        }

        // whatever the loot rolls, the galley's chest keeps its repair bricks beside the notes
        BlockPos yard = new BlockPos(galley.func_177958_n() + 300, 120, galley.func_177952_p());
        // 40 seeds give 40 different loot rolls, all built at the same spot.
        for (long seed = 0; seed < 40; seed++) {
            BlockPos chest = OverworldLore.Galley.build(ow, yard.func_177958_n(), yard.func_177956_o(), yard.func_177952_p(),
                    true, new Random(seed), false, 63);
            List<ItemStack> hold = chestNear(chest, 0, 0);
            assertTrue(hold.stream().anyMatch(LoreBooks::isNotes)
                    && count(hold, Item.func_150898_a(ModContent.DUSKSTONE_BRICKS)) >= 4, "seed " + seed + ": " + hold);
            // The chest is removed after each check, so the next build places a fresh one.
            ow.func_175698_g(chest);
        }
    }

    // ---- lighting a Fallen Altar at dusk, the trip and the way home ----

    @Test @Order(3)
    void fallenAltarLightsAtDuskAndLeadsToTheLightfallAndBack() {
        // Relies on the altar found in start() and left unlit by test 1.
        AltarLogic.Frame f = frame(ow, altar);
        EnumFacing.Axis axis = f.axis;
        // The player stands two blocks out from the frame's plane.
        EntityPlayerMP p = Players.join(server, ow, "mason", PortalLogic.at(altar, axis, 2, 0, 2));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.TOTEM));
        BlockPos brick = null;
        // Walks the ring of the 4-wide, 5-tall frame (the cells where a or b is at an edge) and
        // stops at the first cracked brick. break leaves only the inner loop; the outer condition
        // then ends the search.
        for (int a = 0; a <= 3 && brick == null; a++)
            for (int b = 0; b <= 4; b++)
                if ((a == 0 || a == 3 || b == 0 || b == 4)
                        && ow.func_180495_p(PortalLogic.at(altar, axis, a, b, 0)).func_177230_c() == ModContent.CRACKED_DUSKSTONE_BRICKS) {
                    brick = PortalLogic.at(altar, axis, a, b, 0);
                    break;
                }

        // at dusk, but cracked: refused, with the number of stones to mend
        ow.func_72877_b(12500L);
        // The use still returns SUCCESS when the altar refuses; only the message shows the
        // refusal.
        assertEquals(EnumActionResult.SUCCESS, useTotem(p, brick));
        assertEquals("altar.weldelor.cracked", last(p).func_150268_i());
        // The first message argument is the number of stones to mend: 2 cracked plus 1 missing
        // gives 3.
        assertEquals(f.cracked + f.missing, last(p).func_150271_j()[0]);
        assertFalse(PortalLogic.gateIntact(ow, altar, axis));

        // mended; at noon still refused
        for (int a = 0; a <= 3; a++)
            for (int b = 0; b <= 4; b++)
                if (a == 0 || a == 3 || b == 0 || b == 4)
                    ow.func_175656_a(PortalLogic.at(altar, axis, a, b, 0), ModContent.DUSKSTONE_BRICKS.func_176223_P());
        // Every ring cell was just rebuilt with whole bricks, so only the time can refuse now:
        // 6000 is noon.
        ow.func_72877_b(6000L);
        assertEquals(EnumActionResult.SUCCESS, useTotem(p, brick));
        assertEquals("altar.weldelor.not_dusk", last(p).func_150268_i());
        assertFalse(PortalLogic.gateIntact(ow, altar, axis));

        // at dusk it burns: a gate, registered, and 'Purple Masonry'
        ow.func_72877_b(24000L + 12600L);
        // 36600 is 12600 into the second day, inside the dusk window.
        assertEquals(EnumActionResult.SUCCESS, useTotem(p, brick));
        assertEquals("altar.weldelor.lit", last(p).func_150268_i());
        assertTrue(PortalLogic.gateIntact(ow, altar, axis));
        // Lighting records the gate under dimension 0 at the altar's base.
        assertNotNull(PortalData.get().findExact(0, altar));
        assertTrue(LoreEvents.done(p, "fallen_altar"));

        // through it into the Lightfall; the way home is the altar
        p.field_71088_bW = 0;
        // The portal cooldown was zeroed just before this, so stepping in triggers the trip.
        walkInto(p, altar, axis);
        assertEquals(WeldeLor.dimId, p.field_71093_bK);
        // The return point is {dimension, x, y, z}, and here it is the altar's base in dimension
        // 0.
        assertArrayEquals(new int[]{0, altar.func_177958_n(), altar.func_177956_o(), altar.func_177952_p()}, PortalLogic.returnPoint(p));
        assertTrue(LoreEvents.done(p, "enter_lightfall"));

        // and back through the gate it stands beside, once the portal cooldown is over
        PortalData.Gate there = PortalData.get().findExact(WeldeLor.dimId, PortalData.get().findExact(0, altar).lbase);
        // The Overworld gate's record holds lbase, the base of its Lightfall partner; that partner
        // must be recorded and intact.
        assertTrue(there != null && PortalLogic.gateIntact(lf, there.base, there.axis), "a return gate: " + there);
        p.field_71088_bW = 0;   // the portal cooldown has run out
        walkInto(p, there.base, there.axis);
        assertEquals(0, p.field_71093_bK);
        // Home means within 64 blocks of the altar, compared in squared distance as 4096.
        assertTrue(p.func_180425_c().func_177951_i(altar) < 64 * 64, "home beside the altar: " + p.func_180425_c());
        assertTrue(LoreEvents.done(p, "return_lightfall"));
        // Logs the player out, so they take no part in later tests.
        server.func_184103_al().func_72367_e(p);
    }

    static EnumActionResult useTotem(EntityPlayerMP p, BlockPos pos) {
        // Strikes the block's top face at its centre, as a player's right-click on that block
        // would.
        return ModContent.TOTEM.func_180614_a(p, p.field_70170_p, pos, EnumHand.MAIN_HAND, EnumFacing.UP, .5f, .5f, .5f);
    }

    @Test @Order(4)
    void altarRules() {
        // Joins in the Lightfall near the spot where test 3's trip arrived.
        EntityPlayerMP p = Players.join(server, lf, "builder", lfSite(40, 40));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.TOTEM));
        // a frame built in the Lightfall lights at noon
        BlockPos base = lfSite(40, 42);
        frameAt(lf, base);
        lf.func_72877_b(6000L);
        // Lighting succeeds at noon in the Lightfall; the strike lands on a right-column brick at
        // (3, 2).
        assertEquals(EnumActionResult.SUCCESS, useTotem(p, base.func_177982_a(3, 2, 0)));
        assertTrue(PortalLogic.gateIntact(lf, base, EnumFacing.Axis.X));
        // struck again: it already burns
        useTotem(p, base.func_177982_a(0, 4, 0));
        // The second strike, on the top-left corner brick, reports that the gate already burns.
        assertEquals("altar.weldelor.burning", last(p).func_150268_i());

        // in the Overworld: dusk is 11000..14500 of any day, unless the operator lifts the rule
        BlockPos ob = altar.func_177982_a(40, 30, 40);
        frameAt(ow, ob);
        p.field_71088_bW = 0;
        // With the cooldown zeroed, the player is moved to the Overworld, 2.5 blocks in front of
        // the new frame.
        p.changeDimension(0, new LightfallTeleporter(ob.func_177958_n() + 2, ob.func_177956_o(), ob.func_177952_p() + 2.5, 0));
        // Just before the window, just after it, and noon of the second day.
        long[] refused = {10999L, 14501L, 24000L + 6000L};
        for (long t : refused) {
            ow.func_72877_b(t);
            useTotem(p, ob);
            assertEquals("altar.weldelor.not_dusk", last(p).func_150268_i(), "time " + t);
        }
        // None of the three refused strikes lit the frame.
        assertFalse(PortalLogic.gateIntact(ow, ob, EnumFacing.Axis.X));
        // altarDuskOnly is set back to true in finally, even if an assert fails.
        LTConfig.lore.altarDuskOnly = false;
        try {
            assertEquals(EnumActionResult.SUCCESS, useTotem(p, ob));
            assertTrue(PortalLogic.gateIntact(ow, ob, EnumFacing.Axis.X));
        } finally {
            LTConfig.lore.altarDuskOnly = true;
        }
        // a frame whose middle is walled up is no altar: the totem is thrown as usual
        BlockPos walled = ob.func_177982_a(0, 0, 8);
        frameAt(ow, walled);
        // Stone at (1, 2) fills a cell of the 2 by 3 opening.
        ow.func_175656_a(walled.func_177982_a(1, 2, 0), Blocks.field_150348_b.func_176223_P());
        // 14500 is inside the dusk window, so any refusal below comes from the wall, not the time.
        ow.func_72877_b(14500L);
        assertEquals(EnumActionResult.PASS, useTotem(p, walled));
        // Striking the floor block under the frame also passes.
        assertEquals(EnumActionResult.PASS, useTotem(p, walled.func_177977_b()));
        assertFalse(PortalLogic.gateIntact(ow, walled, EnumFacing.Axis.X));
        server.func_184103_al().func_72367_e(p);
    }

    /** A whole brick frame along X on a floor, room around it. */
    static void frameAt(WorldServer w, BlockPos base) {
        // Clears an air box from -2 to 5 along x, 0 to 6 up and -3 to 3 along z, so nothing blocks
        // the frame.
        for (BlockPos q : BlockPos.func_177980_a(base.func_177982_a(-2, 0, -3), base.func_177982_a(5, 6, 3)))
            w.func_175656_a(q, Blocks.field_150350_a.func_176223_P());
        // A duskstone floor one block below the whole box.
        for (BlockPos q : BlockPos.func_177980_a(base.func_177982_a(-2, -1, -3), base.func_177982_a(5, -1, 3)))
            w.func_175656_a(q, ModContent.DUSKSTONE.func_176223_P());
        // The ring of a 4-wide, 5-tall frame, leaving a 2-wide, 3-tall opening.
        for (int a = 0; a <= 3; a++)
            for (int b = 0; b <= 4; b++)
                if (a == 0 || a == 3 || b == 0 || b == 4)
                    w.func_175656_a(base.func_177982_a(a, b, 0), ModContent.DUSKSTONE_BRICKS.func_176223_P());
    }

    // ---- books, the trail, whispers, hints and the distant voice ----

    @Test @Order(5)
    void loreBooksAndTheTrailWalkThePlayerThroughTheStory() {
        ItemStack notes = LoreBooks.notes();
        // 8 is the NBT tag type for strings, so this counts the string pages.
        assertEquals(11, notes.func_77978_p().func_150295_c("pages", 8).func_74745_c());
        assertEquals(2, LoreBooks.page().func_77978_p().func_150295_c("pages", 8).func_74745_c());
        // The tag must pass the written-book validity check and carry the expected author.
        assertTrue(ItemWrittenBook.func_77828_a(notes.func_77978_p()) && "Dr. Ammonius".equals(notes.func_77978_p().func_74779_i("author")));
        // The list's string form holds all page text, so each phrase can be searched with
        // contains.
        String text = notes.func_77978_p().func_150295_c("pages", 8).toString();
        for (String s : new String[]{"Fallen Altar", "Duskstone Brick", "DUSK", "Totem of Lucifer", "come home"})
            assertTrue(text.contains(s), s);

        // The old values are kept here and restored in the finally block below.
        int interval = LTConfig.lore.totemWhisperSeconds, signOff = LTConfig.v130.signOffWhisperOneIn;
        LTConfig.lore.totemWhisperSeconds = 2;   // the operator wants a whisper every 2 s ...
        LTConfig.v130.signOffWhisperOneIn = 0;   // ... and no random sign-off
        try {
            // Spawns at ground level 48 blocks from the galley, more than 30 from every recorded
            // galley site.
            EntityPlayerMP p = Players.join(server, ow, "scholar", ow.func_175645_m(clearOf(OverworldLore.GALLEY, galley, 48, 30)));
            // 40 ticks are 2 seconds, one check at the 2-second interval.
            tick(40);
            assertFalse(LoreEvents.done(p, "aww_gawd"), "without a Totem the 2-second check grants nothing");
            p.field_71071_by.func_70441_a(new ItemStack(ModContent.TOTEM));
            int whispers = LoreEvents.whispers;
            tick(40);
            assertTrue(LoreEvents.done(p, "aww_gawd"), "holding the Totem grants 'Aww Gawd'");
            // Exactly one whisper in 40 ticks.
            assertEquals(whispers + 1, LoreEvents.whispers);
            assertEquals("whisper.weldelor.galley", last(p).func_150268_i(), "the totem points to the galley");

            // reaching the wreck, reading its notes
            p.func_70634_a(galley.func_177958_n() + 0.5, galley.func_177956_o() + 3, galley.func_177952_p() + 0.5);
            tick(40);
            assertTrue(LoreEvents.done(p, "galley"));
            assertEquals("whisper.weldelor.read", last(p).func_150268_i());
            ItemStack plain = new ItemStack(Items.field_151164_bB);
            // The copy keeps the page's content but drops the LoreBooks.TAG marker.
            plain.func_77982_d(LoreBooks.page().func_77978_p().func_74737_b());
            plain.func_77978_p().func_82580_o(LoreBooks.TAG);
            p.func_184611_a(EnumHand.OFF_HAND, plain);
            // Uses the book from the off hand the way a right-click does.
            p.field_71134_c.func_187250_a(p, ow, plain, EnumHand.OFF_HAND);
            assertFalse(LoreEvents.done(p, "lecture_notes"), "any other written book is just a book");
            p.func_184611_a(EnumHand.OFF_HAND, notes);
            p.field_71134_c.func_187250_a(p, ow, notes, EnumHand.OFF_HAND);
            assertTrue(LoreEvents.done(p, "lecture_notes"), "reading the notes grants 'Required Reading'");

            // the rest of the ladder
            assertTrue(((String) LoreEvents.hint(p)[0]).startsWith("whisper.weldelor.altar"));
            HAdv.grant(p, "fallen_altar");
            assertEquals("whisper.weldelor.step_through", LoreEvents.hint(p)[0]);
            HAdv.grant(p, "enter_lightfall");
            assertEquals("whisper.weldelor.go_back", LoreEvents.hint(p)[0]);
            HAdv.grant(p, "library");
            assertTrue(((String) LoreEvents.hint(p)[0]).startsWith("whisper.weldelor.purple."));
            // Forces the next whisper to be the sign-off.
            LoreEvents.forceSignOff = true;
            LoreEvents.whisper(p);
            assertEquals("whisper.weldelor.signoff", last(p).func_150268_i());
            LoreEvents.whisper(p);
            // The sign-off appears once and is not repeated.
            assertNotEquals("whisper.weldelor.signoff", last(p).func_150268_i(), "the sign-off is not repeated");
            server.func_184103_al().func_72367_e(p);
        } finally {
            // Restored in finally, so a failed assert does not carry the changed intervals into
            // later tests.
            LTConfig.lore.totemWhisperSeconds = interval;
            LTConfig.v130.signOffWhisperOneIn = signOff;
        }
    }

    @Test @Order(6)
    void distantVoiceAndHomeHints() {
        // near a Fallen Altar, Ammonius is heard from afar; past its 96-block radius he is not
        double factor = LTConfig.lore.altarAmbienceFactor;
        int minutes = LTConfig.distantVoiceMinutesOverworld;
        // Both values are shrunk so a distant voice comes within the 40 ticks below.
        LTConfig.lore.altarAmbienceFactor = 0.01;
        LTConfig.distantVoiceMinutesOverworld = 1;
        try {
            // 30 blocks from the altar, within earshot.
            EntityPlayerMP p = Players.join(server, ow, "listener", altar.func_177982_a(30, 2, 0));
            int voices = LoreEvents.altarVoices;
            tick(40);
            assertEquals(voices + 1, LoreEvents.altarVoices);
            // At least 110 blocks off and more than 100 from every altar site.
            BlockPos away = clearOf(OverworldLore.ALTAR, altar.func_177982_a(0, 2, 0), 110, 100);
            p.func_70634_a(away.func_177958_n() + 0.5, away.func_177956_o(), away.func_177952_p() + 0.5);
            tick(40);
            // The count is unchanged after another 40 ticks out of earshot.
            assertEquals(voices + 1, LoreEvents.altarVoices, "out of earshot (96 blocks)");
            server.func_184103_al().func_72367_e(p);
        } finally {
            LTConfig.lore.altarAmbienceFactor = factor;
            LTConfig.distantVoiceMinutesOverworld = minutes;
        }

        // logging in inside the Lightfall with no way home: the nearest gate home, or build one
        BlockPos gate = lfSite(-40, 40);
        frameAt(lf, gate);
        // Lit directly, without a totem or a time check.
        AltarLogic.light(lf, gate, EnumFacing.Axis.X);
        // A fresh player with no return point, 10 blocks from the new gate.
        EntityPlayerMP lost = Players.join(server, lf, "lost", gate.func_177982_a(2, 0, 10));
        TextComponentTranslation login = last(lost);
        assertEquals("whisper.weldelor.login", login.func_150268_i());
        // The hint is the login message's second part; its second argument is the gate's x.
        TextComponentTranslation hint = (TextComponentTranslation) login.func_150253_a().get(1);
        assertEquals("whisper.weldelor.home_gate", hint.func_150268_i());
        assertEquals(gate.func_177958_n(), hint.func_150271_j()[1]);
        server.func_184103_al().func_72367_e(lost);

        // Removing the ring brick at column 0, height 2 breaks each Lightfall gate's frame.
        for (PortalData.Gate g : PortalData.get().gates)   // every gate in the Lightfall falls
            if (g.dim == WeldeLor.dimId) lf.func_175698_g(PortalLogic.at(g.base, g.axis, 0, 2, 0));
        EntityPlayerMP stranded = Players.join(server, lf, "stranded", gate.func_177982_a(2, 0, 10));
        assertEquals("whisper.weldelor.home_build", ((TextComponentTranslation) last(stranded).func_150253_a().get(1)).func_150268_i());
        server.func_184103_al().func_72367_e(stranded);

        EntityPlayerMP known = Players.join(server, lf, "known", gate.func_177982_a(2, 0, 10));
        // Clears the first login's messages, sets a return point, then logs the player out and
        // back in.
        known.standinMessages.clear();
        PortalLogic.setReturn(known, 0, altar);
        server.func_184103_al().func_72367_e(known);
        server.func_184103_al().func_72377_c(known);
        assertTrue(known.standinMessages.isEmpty(), "a player with a way home is not told");
        server.func_184103_al().func_72367_e(known);
    }

    // ---- LeakGuard ----

    @Test @Order(7)
    void changingWorldsForgetsCombatReferencesIntoTheOldWorld() {
        BlockPos at = lfSite(0, -40);
        // A duskstone block under the spot gives the player solid ground.
        lf.func_175656_a(at.func_177977_b(), ModContent.DUSKSTONE.func_176223_P());
        EntityPlayerMP p = Players.join(server, lf, "duelist", at);
        EntityZombie z = zombie(lf, at);
        tick(61);                   // past the joining player's grace
        z.func_70652_k(p);          // it strikes the player ...
        p.func_130011_c(z);         // ... who strikes back
        // The player's revenge target is the zombie that struck them.
        assertSame(z, p.func_70643_av());
        p.field_71088_bW = 0;
        p.changeDimension(0, new LightfallTeleporter(0.5, 120, 0.5, 0));
        // Both the revenge target and the last attacked entity point into the Lightfall, so moving
        // to the Overworld clears both.
        assertNull(p.func_70643_av());
        assertNull(p.func_110144_aD());

        // a foe in the world the player arrives in is kept; with leakGuard off nothing is forgotten
        EntityZombie home = zombie(ow, new BlockPos(0, 120, 0));
        // The revenge target is in the Overworld, where the player stands; the last attacked
        // zombie is in the Lightfall.
        p.func_70604_c(home);
        p.func_130011_c(z);
        p.field_71088_bW = 0;
        p.changeDimension(WeldeLor.dimId, new LightfallTeleporter(at.func_177958_n() + .5, at.func_177956_o(), at.func_177952_p() + .5, 0));
        // Going to the Lightfall clears the Overworld foe and keeps the zombie that lives there.
        assertNull(p.func_70643_av());
        assertSame(z, p.func_110144_aD());
        // leakGuard is set back to true in finally, even if the assert fails.
        LTConfig.leakGuard = false;
        try {
            p.field_71088_bW = 0;
            p.changeDimension(0, new LightfallTeleporter(0.5, 120, 0.5, 0));
            assertSame(z, p.func_110144_aD());
        } finally {
            LTConfig.leakGuard = true;
        }
    }

    static EntityZombie zombie(WorldServer w, BlockPos at) {
        EntityZombie z = new EntityZombie(w);
        // Placed 1.5 blocks east of the given spot.
        z.func_70107_b(at.func_177958_n() + 1.5, at.func_177956_o(), at.func_177952_p() + 0.5);
        w.func_72838_d(z);
        return z;
    }

    @Test @Order(99)
    void unloadingAWorldForgetsItsEntities() {
        // The "duelist" from test 7 was never logged out and ended that test in the Overworld.
        EntityPlayerMP p = server.func_184103_al().func_152612_a("duelist");
        EntityZombie z = zombie(ow, p.func_180425_c());
        p.func_70604_c(z);
        p.func_130011_c(z);
        int cleared = LeakGuard.cleared;
        // Stopping the server unloads the worlds; no later test can use it.
        server.stopServer();   // the worlds unload
        assertNull(p.func_70643_av(), "even a player standing in the unloading world forgets it");
        assertNull(p.func_110144_aD());
        // The LeakGuard counter must have risen during the unload.
        assertTrue(LeakGuard.cleared > cleared);
    }
}
