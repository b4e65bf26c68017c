/*
 * Runs one pass of in-world checks for the 1.2.1 features on a live server, using the Overworld,
 * the Lightfall world and one player. run calls each test area in a fixed order, and each call
 * sits in its own try/catch, so a thrown error is reported as a failed check and the later areas
 * still run. The areas hand results forward: the pad centre P, the converted Ammon and the rift he
 * opens. Global counters are read before and after each action, and a marker file carries a rift
 * position from one server process to the next. Config values changed for a check are saved and
 * put back, and the player is returned to the starting dimension and position at the end.
 */
package weldelor;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import weldelor.hillman.Alabastron;
import weldelor.hillman.AmmonConversion;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HItems;
import weldelor.lore.LoreEvents;
import weldelor.paint.EntityLTPainting;
import weldelor.paint.ItemLadyBabylonPainting;
import weldelor.paint.Paintings;
import weldelor.world.LibraryGen;
import weldelor.world.LightfallTeleporter;
import weldelor.world.PortalData;
import weldelor.world.PortalLogic;
import weldelor.world.RiftLogic;

import net.minecraft.advancements.Advancement;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.item.EntityPainting;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

/**
 * Every method is static and reports through check, so a failing expectation never stops the run;
 * only an exception ends an area early, and run catches that.
 */
public class TestHarness121 {

    /** marker holding the position of a rift whose survival through a server restart
     * is checked on the next run. */
    static final File MARK = new File("lt121_rift.txt");

    /**
     * Adds the release tag to every message and passes the result to TestHarness.check, so this
     * class's results share the main harness's reporting.
     */
    static void check(boolean ok, String m) { TestHarness.check(ok, "[1.2.1] " + m); }

    /**
     * Records the throwable as a failed check under the area's name, then logs the full stack
     * trace with the same label so the report and the log can be matched.
     */
    static void fail(String area, Throwable t) {
        check(false, area + " tests threw " + t);
        WeldeLor.LOG.error("[LT][TEST] 1.2.1 " + area, t);
    }

    /**
     * The order of calls matters: persistedFromLastRun must read the marker before persistence and
     * closing overwrite it, and travel, persistence and closing each need the rift that riftOpens
     * returns.
     */
    public static void run(MinecraftServer server, WorldServer ow, WorldServer lf, EntityPlayerMP p) {

        // Dimension and block position are captured before any teleport, so the restore at the end
        // can undo every move made by the areas below.
        int startDim = p.field_71093_bK;
        BlockPos startPos = p.func_180425_c();

        /* --- The rift: the Ammon climbs out, opens a door, and stays --- */
        try { persistedFromLastRun(ow); } catch (Throwable t) { fail("persistence (previous run)", t); }

        // P stays null if pad throws; conversion, midRant and paintings then fail inside their own
        // try blocks and are reported, while libraryPaintings does not use P.
        BlockPos P = null;
        try { P = pad(ow, p); } catch (Throwable t) { fail("pad", t); }

        EntityAmmonius amm = null;
        try { amm = conversion(ow, p, P); } catch (Throwable t) { fail("conversion", t); }

        // Stays null when conversion produced no Ammon or riftOpens threw, and the three
        // rift-dependent areas below are then skipped without any report of their own.
        BlockPos rift = null;
        try { rift = riftOpens(ow, p, amm); } catch (Throwable t) { fail("rift opens", t); }

        try { if (rift != null) travel(ow, lf, p, rift); } catch (Throwable t) { fail("travel", t); }

        try { if (rift != null) persistence(ow, rift); } catch (Throwable t) { fail("persistence", t); }

        try { if (rift != null) closing(server, ow, lf, p, rift); } catch (Throwable t) { fail("closing", t); }

        // midRant and the painting checks use only P and the worlds, so they run even when the
        // rift areas were skipped.
        try { midRant(ow, p, P); } catch (Throwable t) { fail("mid-rant reload", t); }

        try { paintings(ow, lf, p, P); } catch (Throwable t) { fail("paintings", t); }

        try { libraryPaintings(lf); } catch (Throwable t) { fail("library paintings", t); }

        /* --- restore: home dimension, then the real position --- */
        if (p.field_71093_bK != startDim) {
            // This field is zeroed before every changeDimension call and every portal or rift
            // entry in this class.
            p.field_71088_bW = 0;
            p.changeDimension(startDim, new LightfallTeleporter(
                startPos.func_177958_n() + 0.5, startPos.func_177956_o(), startPos.func_177952_p() + 0.5, 0));
        }
        p.func_70095_a(false);
        // The world is read after the possible dimension change, so it is the world the player is
        // in now, not necessarily the one the run started in.
        WorldServer sw = (WorldServer) p.field_70170_p;
        sw.func_184164_w().func_72695_c(p);
        // The new position is set between the two calls that take the player on that world's
        // func_184164_w() object, first func_72695_c and then func_72683_a; keep that order when
        // changing this restore.
        p.func_70107_b(startPos.func_177958_n() + 0.5, startPos.func_177956_o(), startPos.func_177952_p() + 0.5);
        sw.func_184164_w().func_72683_a(p);
    }

    /**
     * The id is looked up in the "weldelor" namespace; the result can be null, which conversion
     * guards against before using it.
     */
    static Advancement adv(MinecraftServer s, String id) {
        return s.func_191949_aK().func_192778_a(new ResourceLocation("weldelor", id));
    }

    /* ---------------------------------------------------------------- setup */

    static BlockPos pad(WorldServer ow, EntityPlayerMP p) {
        // Any dimension other than 0 first sends the player to the Overworld at (0, 100, 0), and
        // the real placement follows below.
        if (p.field_71093_bK != 0) { p.field_71088_bW = 0; p.changeDimension(0, new LightfallTeleporter(0.0, 100.0, 0.0, 0)); }
        // The pad centre is 90 blocks toward +X and 90 toward -Z from the world spawn, and its
        // height is fixed at 120 whatever the terrain; for a spawn at (10, 64, 20), P is (100,
        // 120, -70).
        BlockPos spawn = ow.func_175694_M().func_177982_a(90, 0, -90);
        BlockPos P = new BlockPos(spawn.func_177958_n(), 120, spawn.func_177952_p());
        // Lays a 41 by 41 layer one block below P, offsets -20 to +20 on both axes; for P at x =
        // 100 that covers x 80 to 120.
        for (BlockPos b : BlockPos.func_177980_a(P.func_177982_a(-20, -1, -20), P.func_177982_a(20, -1, 20)))
            ow.func_180501_a(b, Blocks.field_150349_c.func_176223_P(), 2);
        // clear the space above the pad and remove stray villagers nearby
        for (BlockPos b : BlockPos.func_177980_a(P.func_177982_a(-20, 0, -20), P.func_177982_a(20, 6, 20)))
            if (!ow.func_175623_d(b)) ow.func_180501_a(b, Blocks.field_150350_a.func_176223_P(), 2);
        // Removes every villager within 24 blocks of the pad, including ones left by earlier runs,
        // before new test villagers are spawned.
        for (EntityVillager v : ow.func_72872_a(
                EntityVillager.class, new AxisAlignedBB(P).func_186662_g(24.0)))
            v.func_70106_y();
        // The player starts on the centre of block P, on top of the layer just laid.
        p.func_70634_a(P.func_177958_n() + 0.5, P.func_177956_o(), P.func_177952_p() + 0.5);
        return P;
    }

    /**
     * A flask with one effect, 200 ticks at amplifier 0; the conversion checks need this laced
     * flask, while the empty-flask case uses a bare ItemStack instead.
     */
    static ItemStack laced() {
        return Alabastron.withEffects(new ItemStack(HItems.ALABASTRON),
            Collections.singletonList(new PotionEffect(MobEffects.field_76424_c, 200, 0)));
    }

    /** spawn a pad villager of the given profession, facing +Z */
    static EntityVillager villager(WorldServer ow, BlockPos at, int profession, boolean baby) {
        // The tests pass 1 for librarians and 0 for farmers; the farmer check confirms that 0 maps
        // to "minecraft:farmer".
        EntityVillager v = new EntityVillager(ow, profession);
        // A negative growing age makes the villager a child; only the baby-librarian check asks
        // for one.
        if (baby) v.func_70873_a(-24000);
        // The villager is centred on the block and all three yaw fields are zeroed, so it faces
        // +Z; hit depends on this to decide what counts as behind.
        v.func_70012_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5, 0, 0);
        v.field_70761_aq = 0;
        v.field_70759_as = 0;
        v.field_70760_ar = 0;
        ow.func_72838_d(v);
        return v;
    }

    /** stand behind (or in front of) v, equip a laced alabastron, and strike once; returns strike()'s result */
    static int hit(EntityPlayerMP p, EntityVillager v, boolean behind) {
        // With the villager facing +Z, behind means lower z; a villager at z = 10.5 is struck from
        // z = 9.0 when behind and from z = 12.0 when in front.
        p.func_70634_a(v.field_70165_t, v.field_70163_u, v.field_70161_v + (behind ? -1.5 : 1.5));
        // The body yaw is zeroed again because the villager may have turned since it was spawned.
        v.field_70761_aq = 0;
        p.func_184611_a(EnumHand.MAIN_HAND, laced());
        // The checks below read these results from strike: 1 for a front bonk, 2 for an ordinary
        // dose, 3 for an empty flask and 6 for a conversion.
        return Alabastron.strike(p, v);
    }

    /**
     * Counts only live rift-makers within 30 blocks of P; the checks treat an empty list as
     * "nobody converted", so a stray Ammon from earlier would show up here.
     */
    static List<EntityAmmonius> ammons(WorldServer ow, BlockPos P) {
        return ow.func_175647_a(EntityAmmonius.class,
            new AxisAlignedBB(P).func_186662_g(30.0), a -> a != null && a.riftMaker && !a.field_70128_L);
    }

    /* ---------------------------------------------------------- conversion */

    /** Struck from behind with a laced alabastron, a librarian becomes Doctor Ammonius at
     * once, name kept, a rift-maker bound to the striker, and the Tenure Track advancement
     * is granted. Front strikes, other professions, babies and empty flasks convert no one. */
    static EntityAmmonius conversion(WorldServer ow, EntityPlayerMP p, BlockPos P) {
        // leftover advancement state from earlier runs must not swallow the grants below
        MinecraftServer srv = p.func_184102_h();
        // The "code" criterion of Tenure Track is taken back first, so the grant check at the end
        // can only pass if this run's conversion grants it again.
        Advancement ta = adv(srv, "tenure_track");
        if (ta != null) p.func_192039_O().func_192744_b(ta, "code");

        // Checks the shipped config before any test changes it: conversion must be enabled and the
        // list must contain "minecraft:librarian".
        check(Arrays.asList(LTConfig.ammon.professions).contains("minecraft:librarian")
            && LTConfig.ammon.conversionEnabled,
            "config default: conversion on, professions = " + Arrays.toString(LTConfig.ammon.professions));

        // --- front strike: never converts, only a bonk ---
        EntityVillager lib = villager(ow, P.func_177982_a(-6, 0, 0), 1, false);
        // Expects 1: the villager is still alive and no rift-maker appears anywhere near the pad.
        int r = hit(p, lib, false);
        check(r == 1 && !lib.field_70128_L && ammons(ow, P).isEmpty(),
            "a librarian struck from the FRONT is only bonked (strike=" + r + "), stays a villager");

        // --- every OTHER profession: behind-strike, the mundane dose only ---
        EntityVillager farmer = villager(ow, P.func_177982_a(-3, 0, 0), 0, false);
        // Expects 2 with the flask left lodged in the farmer, and professionOf must name the
        // farmer, which also checks the profession number used by villager.
        r = hit(p, farmer, true);
        check(r == 2 && !farmer.field_70128_L && Alabastron.isLodged(farmer) && ammons(ow, P).isEmpty()
              && "minecraft:farmer".equals(AmmonConversion.professionOf(farmer)),
            "a FARMER struck from behind is just dosed (strike=" + r + ", flask lodged), no Ammon");

        // --- no baby librarians: a child takes the ordinary dose, never converts ---
        EntityVillager baby = villager(ow, P.func_177982_a(0, 0, -6), 1, true);
        // A baby librarian struck from behind with a laced flask must still get result 2, the
        // ordinary dose, and no Ammon.
        r = hit(p, baby, true);
        check(r == 2 && !baby.field_70128_L && ammons(ow, P).isEmpty(),
              "a baby librarian is never converted (strike=" + r + ", ordinary dose)");

        // --- an empty flask converts nobody ---
        EntityVillager plain = villager(ow, P.func_177982_a(6, 0, -6), 1, false);
        // Same approach as hit, 1.5 blocks behind, but with a bare flask and without re-zeroing
        // the yaw; expects result 3.
        p.func_70634_a(plain.field_70165_t, plain.field_70163_u, plain.field_70161_v - 1.5);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(HItems.ALABASTRON));
        r = Alabastron.strike(p, plain);
        check(r == 3 && !plain.field_70128_L, "an EMPTY alabastron converts no one (strike=" + r + ")");
        plain.func_70106_y();

        // --- the LIST is config: remove the librarian and only farmers convert ---
        String[] saved = LTConfig.ammon.professions;
        LTConfig.ammon.professions = new String[]{"farmer"};
        EntityVillager f2 = villager(ow, P.func_177982_a(-12, 0, 6), 0, false);
        EntityVillager lib2 = villager(ow, P.func_177982_a(-12, 0, 12), 1, false);
        // Only eligible is asked here, and neither villager is struck, so nothing converts while
        // the list is swapped.
        boolean libOut = !AmmonConversion.eligible(lib2);
        boolean farOK = AmmonConversion.eligible(f2);
        LTConfig.ammon.professions = saved;
        lib2.func_70106_y(); f2.func_70106_y();
        check(libOut && farOK, "the profession list is config: with professions=[farmer] a farmer is eligible and a librarian is not");

        // --- behind-strike a librarian with a laced alabastron: conversion ---
        EntityVillager clerk = villager(ow, P.func_177982_a(4, 0, 4), 1, false);
        // The name is set before the strike so the next check can show that the Ammon keeps it.
        clerk.func_96094_a("Hypatia's Clerk");
        // Both counters are captured before the strike and must each grow by exactly one, so a
        // double conversion also fails the check.
        int convBefore = AmmonConversion.conversions, madeBefore = EntityAmmonius.ammonsMade;
        r = hit(p, clerk, true);
        List<EntityAmmonius> found = ammons(ow, P);
        EntityAmmonius amm = found.isEmpty() ? null : found.get(0);
        // Counts alabastron item drops within 3 blocks of where the clerk stood and removes each
        // one it counts, so none stay in the world.
        int drops = 0;
        for (EntityItem it : ow.func_72872_a(EntityItem.class,
            new AxisAlignedBB(clerk.func_180425_c()).func_186662_g(3.0)))
            if (it.func_92059_d().func_77973_b() == HItems.ALABASTRON) { drops++; it.func_70106_y(); }
        // A full conversion needs result 6, the clerk gone, an Ammon found near P, both counters
        // +1, at least one dropped flask and an empty main hand.
        check(r == 6 && clerk.field_70128_L && amm != null
              && AmmonConversion.conversions == convBefore + 1
              && EntityAmmonius.ammonsMade == madeBefore + 1
              && drops >= 1 && p.func_184614_ca().func_190926_b(),
            "a LIBRARIAN struck from behind with a laced alabastron becomes Doctor Ammonius (strike=" + r
            + "; villager gone; the emptied flask dropped: " + drops + ")");
        // The Ammon must stand within 1 block of the clerk's last position, carry the name set
        // above and be bound to this player's UUID.
        check(amm != null && amm.func_70011_f(clerk.field_70165_t, clerk.field_70163_u, clerk.field_70161_v) < 1.0
              && "Hypatia's Clerk".equals(amm.func_95999_t())
              && amm.riftMaker && p.func_110124_au().equals(amm.philoFor),
            "he stands where the librarian stood, keeps the name tag, and is a rift-maker bound to the player");
        check(LoreEvents.done(p, "tenure_track"), "'Tenure Track' advancement granted");

        // lib2, f2 and plain were already removed and the clerk vanished when it converted, so
        // only these three are left to clear.
        for (EntityVillager v : new EntityVillager[]{lib, farmer, baby}) v.func_70106_y();
        return amm;
    }

    /* -------------------------------------------------------- opening + persistence */

    /** Ticks the Ammon until he leaves; the rift he opens must stay open, be registered
     * to the converting player, and replace no blocks */
    static BlockPos riftOpens(WorldServer ow, EntityPlayerMP p, EntityAmmonius amm) {
        // Without an Ammon the area records one failure and returns null, which makes run skip
        // travel, persistence and closing.
        if (amm == null) { check(false, "no Ammon to watch"); return null; }
        // stand a few blocks off
        p.func_70634_a(amm.field_70165_t + 4, amm.field_70163_u, amm.field_70161_v);
        int rantsBefore = EntityAmmonius.rantsSaid;
        int gonerBefore = EntityAmmonius.ammonsGone;
        int openedBefore = RiftLogic.opened;
        // The snapshot is taken before any tick, so blocks the rift later fills were recorded in
        // their earlier state.
        Map<BlockPos, IBlockState> backdrop = snapshot(ow, amm.func_180425_c(), 8);

        // Each pass runs one update and also bumps the tick counter by hand; the loop ends as soon
        // as the Ammon is dead, after at most 1200 passes.
        for (int t = 0; t < 1200 && !amm.field_70128_L; t++) {   // up to a minute of ticks
            amm.func_70071_h_();
            amm.field_70173_aa++;
        }
        // Read after the loop: a non-null rift is the position the Ammon recorded before leaving.
        BlockPos rift = amm.rift;
        // findExact(0, rift) looks the gate up in dimension 0 at exactly this base position.
        PortalData.Gate g = rift == null ? null : PortalData.get().findExact(0, rift);
        check(EntityAmmonius.rantsSaid > rantsBefore && amm.field_70128_L
              && EntityAmmonius.ammonsGone == gonerBefore + 1 && amm.riftOpened,
            "the Ammon rants, then steps into his rift and is gone (" + (amm.field_70128_L ? "despawned" : "still here") + ")");
        // The rift must be counted once, still have both blocks and be registered as a rift whose
        // maker string equals the player's UUID.
        check(rift != null && RiftLogic.opened == openedBefore + 1
              && RiftLogic.intact(ow, rift) && g != null && g.rift
              && p.func_110124_au().toString().equals(g.maker),
            "the rift he leaves STAYS OPEN: two rift blocks at " + rift + ", registered " + g
            + ", maker = the converting player");
        // Only positions that held a non-air block are compared, so air filled by the new rift
        // does not count; states are compared by identity, since block states are shared
        // instances.
        int changed = 0;
        for (Map.Entry<BlockPos, IBlockState> ent : backdrop.entrySet())
            if (ent.getValue().func_177230_c() != Blocks.field_150350_a && ow.func_180495_p(ent.getKey()) != ent.getValue()) changed++;
        check(changed == 0, "opening it replaced no blocks (" + changed + " changed non-air blocks within 8)");
        return rift;
    }

    /**
     * Records every state in a box r blocks out on each horizontal side and from 3 below to 4
     * above c; with r = 8 that is 17 × 8 × 17 = 2312 positions.
     */
    static Map<BlockPos, IBlockState> snapshot(WorldServer ow, BlockPos c, int r) {
        Map<BlockPos, IBlockState> m = new HashMap<>();
        for (BlockPos b : BlockPos.func_177980_a(c.func_177982_a(-r, -3, -r), c.func_177982_a(r, 4, r)))
            m.put(b.func_185334_h(), ow.func_180495_p(b));
        return m;
    }

    /* ----------------------------------------------------------------- travel */

    /** Step into the rift: you arrive in the Lightfall on a safe pad, with the rift as your
     * way home; step into the way home: you arrive in the Overworld beside the rift — not
     * inside it — and the rift is never touched by any of it. */
    static void travel(WorldServer ow, WorldServer lf, EntityPlayerMP p, BlockPos rift) {
        // The rift already exists when this snapshot is taken, so below every position is
        // compared, air included; with radius 5 that is 11 × 8 × 11 = 968 positions.
        Map<BlockPos, IBlockState> backdrop = snapshot(ow, rift, 5);
        p.func_70634_a(rift.func_177958_n() + 0.5, rift.func_177956_o(), rift.func_177952_p() + 0.5);
        p.field_71088_bW = 0;
        int enteredBefore = RiftLogic.entered;
        // Calls the rift block's handler with the player directly, standing in for the player
        // walking into it, after the field reset needed for travel.
        ModContent.RIFT.func_180634_a(ow, rift, ow.func_180495_p(rift), p);

        // The checks read the return point as {dimension, x, y, z}; it must point back to
        // dimension 0 and to the rift position.
        int[] back = PortalLogic.returnPoint(p);
        BlockPos safe = p.func_180425_c();
        // A safe arrival means the block below is solid and the feet and head blocks are air.
        boolean onPad = p.field_70170_p.func_180495_p(safe.func_177977_b()).func_185904_a().func_76220_a()
            && p.field_70170_p.func_175623_d(safe) && p.field_70170_p.func_175623_d(safe.func_177984_a());
        PortalData.Gate rg = PortalData.get().findExact(0, rift);
        // The rift's registry entry stores the dimension and base of the Lightfall gate it links
        // to; that gate must be registered as linked back to dimension 0 at the rift.
        PortalData.Gate loriginalhome = (rg != null && rg.linked) ? PortalData.get().findExact(rg.ldim, rg.lbase) : null;
        check(RiftLogic.entered == enteredBefore + 1 && p.field_71093_bK == WeldeLor.dimId
              && back != null && back[0] == 0 && new BlockPos(back[1], back[2], back[3]).equals(rift) && onPad,
            "walking into the rift takes the player to the Lightfall (safe at " + safe
            + "); the way home is the rift (" + (back == null ? "-" : back[1] + "," + back[2] + "," + back[3]) + ")");
        check(loriginalhome != null && loriginalhome.linked && loriginalhome.ldim == 0
              && loriginalhome.lbase.equals(rift) && PortalLogic.gateIntact(lf, loriginalhome.base, loriginalhome.axis),
              "a return gate stands in the Lightfall, linked to the rift: " + loriginalhome);
        // Without a return gate, the return trip and the second entry cannot be tested, so the
        // area ends here.
        if (loriginalhome == null) return;

        // --- and back: the way home is the rift itself; you land beside it, never inside ---
        p.field_71088_bW = 0;
        int backBefore = PortalLogic.returnTrips;
        // Enters the Lightfall gate at the offset (1, 1, 0) from its base along its axis, which
        // the code takes as a position inside the gate.
        PortalLogic.enterPortal(p, PortalLogic.at(loriginalhome.base, loriginalhome.axis, 1, 1, 0));
        BlockPos landed = p.func_180425_c();
        // Landing beside the rift means standing on solid ground with air at the feet and head,
        // and the feet block must not be a rift block.
        boolean beside = ow.func_180495_p(landed.func_177977_b()).func_185904_a().func_76220_a()
            && ow.func_175623_d(landed) && ow.func_175623_d(landed.func_177984_a())
            && ow.func_180495_p(landed).func_177230_c() != ModContent.RIFT;
        // The landing point must be within 3 blocks of the rift; one landing 2 blocks east and 1
        // south is √5 ≈ 2.2 away and passes.
        check(p.field_71093_bK == 0 && Math.sqrt(landed.func_177951_i(rift)) <= 3.0
              && beside && PortalLogic.returnTrips == backBefore + 1 && RiftLogic.intact(ow, rift),
            "and back: the Lightfall gate brings the player out beside the rift (" + landed + ", "
            + String.format("%.1f", Math.sqrt(landed.func_177951_i(rift))) + " blocks), standing, not inside it; rift still open");
        int changed = 0;
        for (Map.Entry<BlockPos, IBlockState> ent : backdrop.entrySet())
            if (ow.func_180495_p(ent.getKey()) != ent.getValue()) changed++;
        check(changed == 0, "the round trip dug and placed nothing around the rift (" + changed + " blocks changed)");

        // --- a second step into the same rift reuses the same Lightfall gate ---
        int gatesBefore = PortalData.get().gates.size();
        p.field_71088_bW = 0;
        RiftLogic.enter(p, rift);
        boolean reused = p.field_71093_bK == WeldeLor.dimId
            && Math.sqrt(p.func_180425_c().func_177951_i(loriginalhome.base)) < 6
            && PortalData.get().gates.size() == gatesBefore;
        p.field_71088_bW = 0;
        // The player is sent back through the same gate, so closing starts in the Overworld next
        // to the rift.
        PortalLogic.enterPortal(p, PortalLogic.at(loriginalhome.base, loriginalhome.axis, 1, 1, 0));
        check(reused && p.field_71093_bK == 0,
            "a second trip reuses the same Lightfall gate (no new gates: " + PortalData.get().gates.size() + ") and comes back again");
    }

    /* ----------------------------------------------------------- persistence */

    static void persistence(WorldServer ow, BlockPos rift) throws Exception {
        // The live registry is written to NBT and read into a separate PortalData named
        // "lt121copy", so the checks below look at what a load would rebuild, not at the live one.
        NBTTagCompound nbt = PortalData.get().func_189551_b(new NBTTagCompound());
        PortalData copy = new PortalData("lt121copy");
        copy.func_76184_a(nbt);
        PortalData.Gate f = copy.findExact(0, rift);
        PortalData.Gate live = PortalData.get().findExact(0, rift);
        check(f != null && f.rift && live != null
              && f.maker.equals(live.maker) && f.linked == live.linked
              && (!f.linked || f.lbase.equals(live.lbase)),
            "the rift survives a PortalData save/load round trip (rift flag, maker, link): " + f);
        // find, unlike findExact, is given the block above the base and must return the gate whose
        // base is the rift.
        PortalData.Gate fromUp = copy.find(0, rift.func_177984_a());
        check(fromUp != null && fromUp.base.equals(rift),
            "find() on the upper rift block resolves to its base");

        // mark it, flush like a shutdown, and prove the next process finds it intact
        ow.func_73044_a(true, null);
        PortalData.get().func_76185_a();
        ow.func_175693_T().func_75744_a();
        // closing usually overwrites this marker with its own lasting rift, since the rift written
        // here is closed later in the same run.
        Files.write(MARK.toPath(),
            (rift.func_177958_n() + " " + rift.func_177956_o() + " " + rift.func_177952_p() + "\n").getBytes());
        WeldeLor.LOG.info("[LT][TEST] 1.2.1 rift marker written for the next run: {}", rift);
    }

    /** At the start of a run: the rift recorded by the previous server process must still
     * be open and registered. */
    static void persistedFromLastRun(WorldServer ow) throws Exception {
        // A missing marker is not a failure; it is only logged, as on a first run.
        if (!MARK.exists()) {
            WeldeLor.LOG.info("[LT][TEST] 1.2.1 no rift marker from a previous run (fresh world)");
            return;
        }
        // Expects the "x y z" line written by persistence or closing; a marker in any other form
        // throws here and is reported as a failure.
        String[] s = new String(Files.readAllBytes(MARK.toPath())).trim().split(" ");
        MARK.delete();   // a marker is checked once only
        BlockPos rift = new BlockPos(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
        // The chunk holding the rift is requested from the world before its blocks are read.
        ow.func_175726_f(rift);
        PortalData.Gate f = PortalData.get().findExact(0, rift);
        check(f != null && f.rift && RiftLogic.intact(ow, rift),
            "AFTER A SERVER RESTART the rift from the previous run is still open and registered: " + rift + " " + f);
    }

    /* --------------------------------------------------------------- closing */

    /** Explosions, hand mining, pistons and withers leave the rift alone; a totem used
     * without sneaking does nothing, a sneaking totem use closes it (only for its maker
     * unless anyone may close). Removing one half removes the other and the registry
     * forgets it; the config caps permanent rifts; a rift never opens over a block. */
    static void closing(MinecraftServer server, WorldServer ow, WorldServer lf, EntityPlayerMP p, BlockPos rift) {
        // back to the Overworld, next to the rift
        if (p.field_71093_bK != 0) { p.field_71088_bW = 0; p.changeDimension(0,
            new LightfallTeleporter(rift.func_177958_n() + 2.5, rift.func_177956_o(), rift.func_177952_p() + 0.5, 0)); }
        // The player stands 2.5 blocks east of the rift's block corner, with the totem in the main
        // hand for the checks below.
        p.func_70634_a(rift.func_177958_n() + 2.5, rift.func_177956_o(), rift.func_177952_p() + 0.5);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.TOTEM));
        // A strength-3 explosion one block above the rift's base, with no exploding entity.
        ow.func_72876_a(null, rift.func_177958_n() + .5, rift.func_177956_o() + 1, rift.func_177952_p() + .5, 3f, false);
        check(RiftLogic.intact(ow, rift),
            "an explosion at the rift leaves it open (it never drops, never breaks)");
        // The three conditions match the message in order: negative hardness, BLOCK push reaction,
        // and a newly made wither that may not destroy the block.
        check(ModContent.RIFT.func_176195_g(ow.func_180495_p(rift), ow, rift) < 0
              && ow.func_180495_p(rift).func_185905_o() == EnumPushReaction.BLOCK
              && !ModContent.RIFT.canEntityDestroy(ow.func_180495_p(rift), ow, rift, new EntityWither(ow)),
              "unbreakable by hand, immovable by pistons, wither-proof");
        p.func_70095_a(false);
        // With sneaking off, using the totem on the upper rift block must give PASS and leave the
        // rift intact.
        check(ModContent.TOTEM.func_180614_a(p, ow, rift.func_177984_a(), EnumHand.MAIN_HAND, EnumFacing.EAST, .5f, .5f, .5f) == EnumActionResult.PASS
              && RiftLogic.intact(ow, rift),
            "using the totem on it WITHOUT sneaking does nothing to it (PASS)");

        // restricted closing: forbid strangers, and make the maker someone unknown
        PortalData.Gate g = PortalData.get().findExact(0, rift);
        // Maker and anyoneMayClose are saved, changed for one use and restored before the check,
        // so later steps see the real gate and config.
        String savedMaker = g.maker;
        boolean savedAnyone = LTConfig.ammon.anyoneMayClose;
        LTConfig.ammon.anyoneMayClose = false;
        g.maker = UUID.randomUUID().toString();
        // If the player is an operator this check passes anyway, and the message says it was
        // skipped.
        boolean wasOp = server.func_184103_al().func_152596_g(p.func_146103_bH());
        // Sneaking is switched on here and stays on through the real closing below, until it is
        // switched off after that.
        p.func_70095_a(true);
        ModContent.TOTEM.func_180614_a(p, ow, rift, EnumHand.MAIN_HAND, EnumFacing.EAST, .5f, .5f, .5f);
        boolean stillThere = RiftLogic.intact(ow, rift);
        LTConfig.ammon.anyoneMayClose = savedAnyone;
        g.maker = savedMaker;
        check(wasOp || stillThere, "with anyoneMayClose=false a stranger's rift cannot be closed by a non-op survival player"
            + (wasOp ? " (skipped: the test player is op)" : ""));

        // proper closing: sneak + totem on the upper block
        PortalData.Gate far = g.linked ? PortalData.get().findExact(g.ldim, g.lbase) : null;
        int closedBefore = RiftLogic.closedCount;
        EnumActionResult closeRes = ModContent.TOTEM.func_180614_a(p, ow, rift.func_177984_a(), EnumHand.MAIN_HAND, EnumFacing.EAST, .5f, .5f, .5f);
        p.func_70095_a(false);
        boolean closed = ow.func_175623_d(rift) && ow.func_175623_d(rift.func_177984_a())
            && PortalData.get().findExact(0, rift) == null && RiftLogic.closedCount == closedBefore + 1;
        // Closing must return SUCCESS, leave air in both rift blocks, drop the registry entry, add
        // one to closedCount, and leave the block under the rift as grass.
        check(closeRes == EnumActionResult.SUCCESS && closed
              && ow.func_180495_p(rift.func_177977_b()).func_177230_c() == Blocks.field_150349_c,
            "SNEAK + use the totem on it: the rift closes (both blocks gone, ground untouched, registry entry dropped)");
        check(far == null || !far.linked,
            "the Lightfall gate that led to it is unlinked (it will find a new way home): " + far);

        // removal: taking one half away (as a command would) removes the other and
        // forgets the rift
        BlockPos spot = RiftLogic.findSpot(ow, rift.func_177982_a(5, 0, 5));
        PortalData.Gate made = spot == null ? null : RiftLogic.open(ow, spot, EnumFacing.Axis.X, p);
        if (made != null) ow.func_180501_a(spot, Blocks.field_150350_a.func_176223_P(), 3);   // as /setblock would
        check(made != null && ow.func_175623_d(spot) && ow.func_175623_d(spot.func_177984_a())
              && PortalData.get().findExact(0, spot) == null,
            "removing one half (commands) removes the other and forgets the rift");

        // permanent rifts are allowed, and bounded by the config cap
        int savedMax = LTConfig.ammon.maxPermanentRifts;
        // The cap is set to the current rift count so the next open is refused; with 3 permanent
        // rifts the cap becomes 3. It is restored before the check.
        LTConfig.ammon.maxPermanentRifts = RiftLogic.count();
        BlockPos spot2 = RiftLogic.findSpot(ow, rift.func_177982_a(-5, 0, 5));
        PortalData.Gate refused = spot2 == null ? null : RiftLogic.open(ow, spot2, EnumFacing.Axis.X, p);
        LTConfig.ammon.maxPermanentRifts = savedMax;
        check(spot2 != null && refused == null && ow.func_175623_d(spot2),
            "maxPermanentRifts caps them (refused at the cap; the Ammon then uses a temporary rift)");

        // and a rift never opens where a block stands
        BlockPos block = rift.func_177982_a(0, 0, 8);
        ow.func_175656_a(block.func_177984_a(), Blocks.field_150342_X.func_176223_P());
        check(RiftLogic.open(ow, block, EnumFacing.Axis.X, p) == null
              && ow.func_180495_p(block.func_177984_a()).func_177230_c() == Blocks.field_150342_X,
            "a rift never opens where a block stands (a bookshelf in the way: refused, bookshelf kept)");
        ow.func_175656_a(block.func_177984_a(), Blocks.field_150350_a.func_176223_P());

        // re-marked with a lasting rift, for the restart verification of the NEXT run
        BlockPos lasting = RiftLogic.findSpot(ow, rift.func_177982_a(10, 0, -10));
        if (lasting != null && RiftLogic.open(ow, lasting, EnumFacing.Axis.Z, p) != null) {
            try {
                ow.func_73044_a(true, null);
                ow.func_175693_T().func_75744_a();
                Files.write(MARK.toPath(),
                    (lasting.func_177958_n() + " " + lasting.func_177956_o() + " " + lasting.func_177952_p() + "\n").getBytes());
            } catch (Exception e) { WeldeLor.LOG.error("marker", e); }
        }
    }

    /* --------------------------------------------------------- mid-rant reload */

    /** Save and reload an Ammon mid-rant: he leaves at once on reload, and still opens
     * his rift. */
    static void midRant(WorldServer ow, EntityPlayerMP p, BlockPos P) {
        // The player stands about 4 blocks from the new Ammon, which is placed 14.5 blocks from P
        // toward -X and -Z.
        if (p.field_71093_bK != 0) { p.field_71088_bW = 0; p.changeDimension(0, new LightfallTeleporter(P.func_177958_n() + 0.5, P.func_177956_o(), P.func_177952_p() + 0.5, 0)); }
        p.func_70634_a(P.func_177958_n() - 10.5, P.func_177956_o(), P.func_177952_p() - 10.5);
        EntityAmmonius a = new EntityAmmonius(ow);
        a.func_70012_b(P.func_177958_n() - 14.5, P.func_177956_o(), P.func_177952_p() - 14.5, 0, 0);
        ow.func_72838_d(a);
        a.makeRiftMaker(p);
        // Twenty ticks are enough for a few words of the rant before the save.
        for (int t = 0; t < 20; t++) { a.func_70071_h_(); a.field_70173_aa++; }   // let him get out a few words
        NBTTagCompound nbt = new NBTTagCompound();
        // The original is written to NBT and removed, and a fresh Ammon is read from the same tag,
        // so only the saved state carries the rift-maker role over.
        a.func_189511_e(nbt);
        a.func_70106_y();
        EntityAmmonius b = new EntityAmmonius(ow);
        b.func_70020_e(nbt);
        ow.func_72838_d(b);
        // Counted after the reload, so only a rift opened by the reloaded Ammon adds to it.
        int openedBefore = RiftLogic.opened;
        // At most five ticks: the reloaded Ammon has to leave almost at once.
        for (int t = 0; t < 5 && !b.field_70128_L; t++) { b.func_70071_h_(); b.field_70173_aa++; }
        BlockPos rift = b.rift;
        check(b.field_70128_L && RiftLogic.opened == openedBefore + 1 && rift != null
              && RiftLogic.intact(ow, rift) && PortalData.get().findExact(0, rift) != null,
            "an Ammon saved mid-rant leaves at once on reload, but still leaves his door open (" + rift + ")");
        // The rift is closed again, with a null player and false.
        if (rift != null) RiftLogic.close(ow, rift, null, false);
    }

    /* --------------------------------------------------------------- paintings */

    static void paintings(WorldServer ow, WorldServer lf, EntityPlayerMP p, BlockPos P) {
        // The variant count must be between 5 and 14, and the CLASSIC set must hold exactly 8.
        int kinds = Paintings.ALL.size();
        check(kinds >= 5 && kinds <= 14 && Paintings.CLASSIC.size() == 8,
            kinds + " Lady Babylon paintings: " + Paintings.ALL);
        check(Paintings.ALL.stream().anyMatch(x -> x.w == 1 && x.h == 1)
              && Paintings.ALL.stream().anyMatch(x -> x.w == 4 && x.h == 2),
            "sizes range from 1x1 to 4x2");
        // Vanilla's art list must keep all 26 entries, so the new pictures do not change it.
        check(EntityPainting.EnumArt.values().length == 26, "vanilla paintings untouched (26 EnumArt values)");

        // --- crafting: a plain painting, dyed purple ---
        InventoryCrafting inv = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
        inv.func_70299_a(0, new ItemStack(Items.field_151159_an));
        inv.func_70299_a(4, new ItemStack(Items.field_151100_aR, 1, 5));
        ItemStack out = CraftingManager.func_82787_a(inv, ow);
        check(out.func_77973_b() == HItems.PAINTING && ItemLadyBabylonPainting.variant(out) == null,
            "painting + purple dye -> Lady Babylon Painting: " + out);

        // --- hanging: plain item = largest fit, dyed item = that exact picture ---
        if (p.field_71093_bK != 0) { p.field_71088_bW = 0; p.changeDimension(0, new LightfallTeleporter(P.func_177958_n() + 0.5, P.func_177956_o(), P.func_177952_p() + 0.5, 0)); }
        // Builds a 17-wide, 6-high wall 15 blocks toward +Z from P, then clears three layers of
        // air on its -Z side for the player and the paintings.
        BlockPos wall = P.func_177982_a(0, 0, 15);   // a fresh wall beside the pad
        for (BlockPos b : BlockPos.func_177980_a(wall.func_177982_a(-8, 0, 0), wall.func_177982_a(8, 5, 0)))
            ow.func_180501_a(b, Blocks.field_150417_aV.func_176223_P(), 2);
        for (BlockPos b : BlockPos.func_177980_a(wall.func_177982_a(-8, 0, -3), wall.func_177982_a(8, 5, -1)))
            ow.func_180501_a(b, Blocks.field_150350_a.func_176223_P(), 2);
        p.func_70634_a(wall.func_177958_n() + 0.5, wall.func_177956_o(), wall.func_177952_p() - 2.5);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(HItems.PAINTING));
        // Clicks the north face of the wall block at offset (-3, 2, 0), so the painting faces out
        // toward the player.
        EnumActionResult res = HItems.PAINTING.func_180614_a(p, ow, wall.func_177982_a(-3, 2, 0), EnumHand.MAIN_HAND, EnumFacing.NORTH, .5f, .5f, .5f);
        List<EntityLTPainting> hung = ow.func_72872_a(EntityLTPainting.class, new AxisAlignedBB(wall).func_186662_g(10));
        EntityLTPainting pic = hung.isEmpty() ? null : hung.get(0);

        // The plain item must choose "devils_flight", be on a valid wall, face north, and use up
        // the held item.
        check(res == EnumActionResult.SUCCESS && pic != null
              && pic.art.name.equals("devils_flight") && pic.func_70518_d()
              && p.func_184614_ca().func_190926_b() && pic.field_174860_b == EnumFacing.NORTH,
            "the plain item hangs the largest painting that fits (" + (pic == null ? "none" : pic.art) + ") on the wall, facing out");

        // A "galen" item is hung at offset (5, 1, 0); any painting found near the wall other than
        // the first is taken as the new one.
        p.func_184611_a(EnumHand.MAIN_HAND, ItemLadyBabylonPainting.of(Paintings.byName("galen")));
        res = HItems.PAINTING.func_180614_a(p, ow, wall.func_177982_a(5, 1, 0), EnumHand.MAIN_HAND, EnumFacing.NORTH, .5f, .5f, .5f);
        EntityLTPainting pic2 = null;
        for (EntityLTPainting e : ow.func_72872_a(EntityLTPainting.class, new AxisAlignedBB(wall).func_186662_g(10)))
            if (e != pic) pic2 = e;
        check(res == EnumActionResult.SUCCESS && pic2 != null && pic2.art.name.equals("galen"),
            "a variant item hangs exactly its picture: " + (pic2 == null ? "none" : pic2.art));

        // overlap: no second painting may cover the first; floors are no walls
        p.func_184611_a(EnumHand.MAIN_HAND, ItemLadyBabylonPainting.of(Paintings.byName("galen")));
        // The same spot again must FAIL over the existing painting, and an UP face two blocks out
        // must FAIL as a floor; a held count of 1 shows neither use took the item.
        EnumActionResult overlap = HItems.PAINTING.func_180614_a(p, ow, wall.func_177982_a(5, 1, 0), EnumHand.MAIN_HAND, EnumFacing.NORTH, .5f, .5f, .5f);
        EnumActionResult floor = HItems.PAINTING.func_180614_a(p, ow, wall.func_177982_a(5, -1, -2), EnumHand.MAIN_HAND, EnumFacing.UP, .5f, .5f, .5f);
        check(overlap == EnumActionResult.FAIL && floor == EnumActionResult.FAIL
              && p.func_184614_ca().func_190916_E() == 1,
            "it will not hang over another painting, nor on a floor");

        if (pic != null && pic2 != null) {
            // --- save / load: picture AND place survive ---
            NBTTagCompound nbt = new NBTTagCompound();
            pic.func_189511_e(nbt);
            EntityLTPainting loaded = new EntityLTPainting(ow);
            loaded.func_70020_e(nbt);
            check(loaded.art == pic.art && loaded.func_174857_n().equals(pic.func_174857_n())
                  && loaded.field_174860_b == pic.field_174860_b
                  && loaded.func_174813_aQ().equals(pic.func_174813_aQ())
                  && "devils_flight".equals(nbt.func_74779_i("Motive")),
                "save/load keeps picture, wall position and facing (" + nbt.func_74779_i("Motive") + ")");

            // --- the client rebuilds the painting from its spawn data (multiplayer) ---
            ByteBuf buf = Unpooled.buffer();
            pic2.writeSpawnData(buf);
            EntityLTPainting net = new EntityLTPainting(ow);
            net.readSpawnData(buf);
            check(net.art == pic2.art && net.func_174857_n().equals(pic2.func_174857_n())
                  && net.field_174860_b == pic2.field_174860_b
                  && net.func_174813_aQ().equals(pic2.func_174813_aQ()),
                "the client spawn data carries picture, wall position and facing (multiplayer)");

            // --- breaking it gives the picture back as a Lady Babylon Painting ---
            pic2.func_110128_b(null);
            pic2.func_70106_y();
            ItemStack given = ItemStack.field_190927_a;
            for (EntityItem ei : ow.func_72872_a(EntityItem.class, new AxisAlignedBB(pic2.func_174857_n()).func_186662_g(3)))
                if (ei.func_92059_d().func_77973_b() == HItems.PAINTING) { given = ei.func_92059_d(); ei.func_70106_y(); }
            Paintings.Variant got = given.func_190926_b() ? null : ItemLadyBabylonPainting.variant(given);
            check(got != null && got.name.equals("galen"),
                "a broken painting drops itself with its picture: " + given + " " + got);

            // --- placement restrictions: a painting that lost its wall is no longer valid ---
            ow.func_180501_a(wall.func_177982_a(-3, 2, 0), Blocks.field_150350_a.func_176223_P(), 3);
            check(!pic.func_70518_d(), "without its wall it is no longer valid (falls on the next hanging check)");
            pic.func_70106_y();
        }
    }

    /* ------------------------------------------------------------------ library */

    /** Paintings in the library nearest the origin must number at least three and all
     * hang on valid walls. */
    static void libraryPaintings(WorldServer lf) {
        // Predicts from the Lightfall seed the library nearest (0, 64, 0), searching up to 8000
        // blocks; no prediction counts as one failure.
        BlockPos lib = LibraryGen.nearest(lf.func_72905_C(), new BlockPos(0, 64, 0), 8000);
        if (lib == null) { check(false, "no library predicted"); return; }
        // The box spans half the plot size plus 2 blocks each way horizontally, from 5 below to 30
        // above the library position; a SIZE of 40 would give offsets -22 to +22.
        int plot = LibraryGen.SIZE;
        int half = plot / 2;
        AxisAlignedBB box = new AxisAlignedBB(lib.func_177982_a(-half - 2, -5, -half - 2), lib.func_177982_a(half + 2, 30, half + 2));
        List<EntityLTPainting> hung = lf.func_72872_a(EntityLTPainting.class, box);
        int valid = 0;
        // A TreeSet keeps the names sorted and without repeats for the message.
        Set<String> kinds = new TreeSet<>();
        for (EntityLTPainting x : hung) {
            if (x.func_70518_d()) valid++;
            kinds.add(x.art.name);
        }
        // Needs at least three paintings in the box, each of them on a valid wall; the worldgen
        // count is only reported, not checked.
        check(hung.size() >= 3 && valid == hung.size(),
            "paintings hang in the Library of Alexandria: " + hung.size()
            + " (all on valid walls: " + valid + "), kinds " + kinds
            + "; hung by worldgen this run: " + LibraryGen.paintingsHung);
    }
}
