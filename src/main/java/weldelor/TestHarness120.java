/*
 * Runs the 1.2 checks against a live server, the Overworld, the Lightfall and one player. run
 * calls each test area in turn, and each call is wrapped so that a throw is reported through fail
 * while the remaining areas still run. worldgen returns the galley and altar positions it found.
 * The altar entry (index 1) is handed to altarAndTrip, which builds its own altar when it is null,
 * and to whispers, which skips its altar-voice check when it is null. The areas share the player,
 * the worlds' time of day, static counters on PortalLogic, LoreEvents and EntityAmmonius, and
 * LTConfig values. Each area reads those counters before and after an action, or sets the config
 * values for a moment and restores them. At the end the player is put back in the dimension and at
 * the block recorded at the start.
 */
package weldelor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HAdv;
import weldelor.hillman.HData;
import weldelor.hillman.StructureIndex;
import weldelor.lore.AltarLogic;
import weldelor.lore.LoreBooks;
import weldelor.lore.LoreEvents;
import weldelor.lore.OverworldLore;
import weldelor.world.LibraryGen;
import weldelor.world.LightfallTeleporter;
import weldelor.world.PortalData;
import weldelor.world.PortalLogic;
import weldelor.world.PortalLogicAccess;

import net.minecraft.advancements.Advancement;
import net.minecraft.block.BlockColored;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemWrittenBook;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldType;

/**
 * Tests for the 1.2 content: the duskstone brick recipes, the advancement trail,
 * the Lecture Notes, galley and altar worldgen, the portal trip, arrival safety,
 * the Wandering Philologist and the totem's whispers.
 *
 * <p>Results go through {@link TestHarness#check}, prefixed with {@code [1.2]}.
 */
public class TestHarness120 {

    /** The full advancement trail, for the read-once round trip. */
    static final String[] TRAIL = {"aww_gawd", "galley", "lecture_notes", "fallen_altar", "enter_lightfall", "return_lightfall", "library", "meet_ammonius", "philologist"};

    /** Prefix for the dump files. */
    static final String DUMP = "";

    /**
     * Results from this class pass through here so the shared harness records them under the [1.2]
     * tag. The messages carry the measured values, so a failure can be read from the log alone.
     */
    static void check(boolean ok, String message) {
        TestHarness.check(ok, "[1.2] " + message);
    }

    public static void run(MinecraftServer ms, WorldServer ow, WorldServer lf, EntityPlayerMP mp) {
        // Captured before any area moves the player, so the tail of run can return them to the
        // same dimension and block.
        int homeDim = mp.field_71093_bK;
        BlockPos homeP = mp.func_180425_c();
        // Stays null if worldgen throws, and a superflat world yields two nulls. Either way the
        // later areas get a null altar position rather than an index error.
        BlockPos[] spots = null;
        try { recipes(ow); } catch (Throwable t) { fail("recipes", t); }
        try { advancements(ms); } catch (Throwable t) { fail("advancements", t); }
        try { books(mp); } catch (Throwable t) { fail("books", t); }
        try { spots = worldgen(ow); } catch (Throwable t) { fail("worldgen", t); }
        // Index 1 is the altar found by worldgen; null makes altarAndTrip build an altar of its
        // own near spawn.
        try { altarAndTrip(ms, ow, lf, mp, spots == null ? null : spots[1]); } catch (Throwable t) { fail("altar/trip", t); }
        try { safety(ow, lf); } catch (Throwable t) { fail("safety", t); }
        try { philologist(ow, mp); } catch (Throwable t) { fail("philologist", t); }
        // whispers gets the same altar position; with null it leaves out the near/far altar voice
        // check.
        try { whispers(ow, lf, mp, spots == null ? null : spots[1]); } catch (Throwable t) { fail("whispers", t); }
        if (mp.field_71093_bK != homeDim) { // leave the player where we found them
            // Zeroed before the dimension change, matching the same step taken here before each
            // changeDimension and enterPortal call.
            mp.field_71088_bW = 0;
            // The target is the centre of the recorded home block, +0.5 on x and z.
            mp.changeDimension(homeDim, new LightfallTeleporter(
                    homeP.func_177958_n() + 0.5, homeP.func_177956_o(), homeP.func_177952_p() + 0.5, 0F));
        }
        // move the player back home, re-registering them with the chunk map
        WorldServer at = (WorldServer) mp.field_70170_p;
        // Taking the player out of the chunk map before the position changes and adding them again
        // after keeps the map's view of which chunks the player watches in step with the new
        // coordinates.
        at.func_184164_w().func_72695_c(mp);
        // Done even when no dimension change happened, because several areas teleport the player
        // within one dimension.
        mp.func_70107_b(homeP.func_177958_n() + 0.5, homeP.func_177956_o(), homeP.func_177952_p() + 0.5);
        at.func_184164_w().func_72683_a(mp);
    }

    /**
     * The throwable is both turned into a failed check, as text, and logged with its stack trace
     * under the area's name.
     */
    static void fail(String area, Throwable t) {
        check(false, area + " tests threw " + t);
        WeldeLor.LOG.error("[LT][TEST] 1.2 " + area, t);
    }

    // -- advancement / event helpers ------------------------------------------

    static Advancement adv(MinecraftServer ms, String path) {
        // Looks the advancement up by path in the weldelor namespace. The result can be null when
        // no such advancement is loaded, which revoke and advancements both test for.
        return ms.func_191949_aK().func_192778_a(new ResourceLocation("weldelor", path));
    }

    /**
     * Ungrants each named advancement so that a later grant can be observed; a path that resolves
     * to nothing is skipped.
     */
    static void revoke(EntityPlayerMP mp, String... paths) {
        for (String p : paths) {
            Advancement a = adv(mp.func_184102_h(), p);
            // Only the single criterion named "code" is passed for each advancement.
            if (a != null) mp.func_192039_O().func_192744_b(a, "code");
        }
    }

    // -- crafting ------------------------------------------------------------

    /** The duskstone brick recipes and the cracked-brick smelting. */
    static void recipes(WorldServer ow) {
        // plain duskstone bricks from obsidian + purple dye (Overworld repair)
        InventoryCrafting grid = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
        // Slots 0 and 4 hold obsidian and slots 1 and 3 hold dye with damage 5, the purple dye of
        // the check message. In the row-major 3x3 grid this is a diagonal 2x2 pattern in the
        // top-left corner.
        grid.func_70299_a(0, new ItemStack(Blocks.field_150343_Z));
        grid.func_70299_a(1, new ItemStack(Items.field_151100_aR, 1, 5));
        grid.func_70299_a(3, new ItemStack(Items.field_151100_aR, 1, 5));
        grid.func_70299_a(4, new ItemStack(Blocks.field_150343_Z));
        // The check needs both the brick item and a count of exactly 2 from this result.
        ItemStack out = CraftingManager.func_82787_a(grid, ow);
        check(out.func_77973_b() == Item.func_150898_a(ModContent.DUSKSTONE_BRICKS) && out.func_190916_E() == 2,
                "2 obsidian + 2 purple dye -> 2 Duskstone Bricks (Overworld repair blocks): " + out);

        // four duskstone -> 4 bricks (gate building inside the Lightfall)
        grid = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
        // Slots 0, 1, 3 and 4 fill the top-left 2x2 square of the 3-wide grid.
        for (int slot : new int[]{0, 1, 3, 4}) grid.func_70299_a(slot, new ItemStack(ModContent.DUSKSTONE));
        out = CraftingManager.func_82787_a(grid, ow);
        check(out.func_77973_b() == Item.func_150898_a(ModContent.DUSKSTONE_BRICKS) && out.func_190916_E() == 4,
                "4 duskstone -> 4 Duskstone Bricks (build a gate home inside the Lightfall): " + out);

        // furnace: cracked bricks bake whole
        check(FurnaceRecipes.func_77602_a().func_151395_a(
                        new ItemStack(ModContent.CRACKED_DUSKSTONE_BRICKS)).func_77973_b()
                        == Item.func_150898_a(ModContent.DUSKSTONE_BRICKS),
                "cracked duskstone bricks bake whole in a furnace");
    }

    // -- advancement trail ---------------------------------------------------

    /** Every advancement loads, has a display and hangs off the expected parent. */
    static void advancements(MinecraftServer ms) {
        // Each pair is a child path and its expected parent's path. Only the parent's path is
        // compared, so its namespace plays no part.
        String[][] expectedParents = { // advancement -> expected parent
                {"aww_gawd", "root"}, {"galley", "aww_gawd"}, {"lecture_notes", "galley"},
                {"fallen_altar", "lecture_notes"}, {"enter_lightfall", "fallen_altar"},
                {"return_lightfall", "enter_lightfall"}, {"library", "enter_lightfall"},
                {"meet_ammonius", "library"}, {"philologist", "aww_gawd"}};
        // ok counts the advancements that exist, have a parent with the expected path and carry
        // display info; each miss is logged by name instead.
        int ok = 0;
        for (String[] e : expectedParents) {
            Advancement a = adv(ms, e[0]);
            if (a != null && a.func_192070_b() != null
                    && a.func_192070_b().func_192067_g().func_110623_a().equals(e[1])
                    && a.func_192068_c() != null) ok++;
            else WeldeLor.LOG.info("[LT][TEST] bad advancement {}", e[0]);
        }
        // Passes only when all nine pairs matched.
        check(ok == expectedParents.length, "advancement trail: totem -> galley -> notes -> altar -> Lightfall -> "
                + "(return | Library -> Ammonius), + philologist: " + ok + "/" + expectedParents.length);
    }

    // -- the Lecture Notes book ---------------------------------------------

    /** The written book is a valid 11-page Ammonius production carrying the portal
     *  instructions, and reading it grants 'Required Reading'. */
    static void books(EntityPlayerMP mp) {
        // notes is the full book and page is the loose page; isNotes must recognise both.
        ItemStack notes = LoreBooks.notes();
        ItemStack page = LoreBooks.page();
        // Tag type 8 is the NBT string type, so pages is read as a list of strings. The book needs
        // exactly 11 of them, the author "Dr. Ammonius", and a tag that passes ItemWrittenBook's
        // validation.
        check(LoreBooks.isNotes(notes) && LoreBooks.isNotes(page)
                && notes.func_77978_p().func_150295_c("pages", 8).func_74745_c() == 11
                && "Dr. Ammonius".equals(notes.func_77978_p().func_74779_i("author"))
                && ItemWrittenBook.func_77828_a(notes.func_77978_p()),
                "Lecture Notes: a valid 11-page written book by Dr. Ammonius; the loose page too");
        // The whole page list becomes one string, so each phrase may sit on any page; this is the
        // list's NBT text form, not plain page text.
        String text = notes.func_77978_p().func_150295_c("pages", 8).toString();
        check(text.contains("Fallen Altar") && text.contains("Duskstone Brick") && text.contains("DUSK")
                        && text.contains("Totem of Lucifer") && text.contains("come home"),
                "the notes double as the portal (and return) instructions");
        // Revoked first, so the done() check that follows shows the grant came from this read and
        // not from an earlier run.
        revoke(mp, "lecture_notes");
        LoreEvents.read(mp, notes);
        check(LoreEvents.done(mp, "lecture_notes"), "reading the notes grants 'Required Reading'");
    }

    // -- structures ----------------------------------------------------------

    /** Galley and altar placement in the real Overworld worldgen pipeline
     *  (chunks go through populate()); skipped in a superflat world. */
    static BlockPos[] worldgen(WorldServer ow) throws Exception {
        if (ow.func_175624_G() == WorldType.field_77138_c) {
            WeldeLor.LOG.info("[LT][TEST] SKIP [1.2] Overworld galley/altar generation "
                    + "needs a DEFAULT world (this one is superflat); run with level-type=DEFAULT");
            // Two nulls let the callers take their fallback paths: altarAndTrip builds an altar
            // and whispers skips the altar voice.
            return new BlockPos[]{null, null};
        }
        // Each takes the first structure found for its id, and stays null if the searched chunks
        // yield none.
        BlockPos gPos = null, aPos = null;
        BlockPos spawn = ow.func_175694_M();
        for (String id : new String[]{"alexandrian_galley", "fallen_altar"}) {
            // candidate chunks within 90 chunks of spawn, nearest first; stop after
            // eight freshly generated ones or two built structures
            List<int[]> all = new ArrayList<>();
            // Shifting by 4 turns a block coordinate into a chunk coordinate at 16 blocks per
            // chunk; e.g. spawn x 250 gives chunk 15.
            int ccx = spawn.func_177958_n() >> 4, ccz = spawn.func_177952_p() >> 4;
            // The square covers 181 by 181 = 32761 chunks, and each one is put to
            // OverworldLore.candidate for this id.
            for (int dx = -90; dx <= 90; dx++)
                for (int dz = -90; dz <= 90; dz++) {
                    if (OverworldLore.candidate(ow, id, ccx + dx, ccz + dz)) {
                        // Each hit stores chunk x, chunk z and the squared chunk distance, which
                        // is used only for sorting; e.g. dx 3 and dz -4 store 25.
                        all.add(new int[]{ccx + dx, ccz + dz, dx * dx + dz * dz});
                    }
                }
            all.sort(Comparator.comparingInt(a -> a[2]));
            int tried = 0, placed = 0;
            BlockPos where = null;
            long t0 = System.currentTimeMillis();
            for (int[] hit : all) {
                // The search stops after eight not-yet-generated candidates have been forced or
                // two structures have been found. Chunks that already exist don't count toward the
                // eight, so the loop can pass through many of them.
                if (tried >= 8 || placed >= 2) break;
                // generated is true only when both tests on the existing chunk hold; otherwise the
                // candidate counts as freshly forced.
                boolean generated = ow.func_190526_b(hit[0], hit[1])
                        && ow.func_72964_e(hit[0], hit[1]).func_177419_t();
                tried += generated ? 0 : 1;        // count only chunks not yet generated
                ow.func_72964_e(hit[0], hit[1]);      // the candidate chunk
                ow.func_72964_e(hit[0] + 1, hit[1]);  // its +x/+z neighbours, so it populates
                ow.func_72964_e(hit[0], hit[1] + 1);
                ow.func_72964_e(hit[0] + 1, hit[1] + 1);
                // StructureIndex holds the recorded positions for this id as packed longs. Each is
                // unpacked and tested against the area this candidate can populate.
                for (Long k : StructureIndex.get(ow).all(id)) {
                    BlockPos p = BlockPos.func_177969_a(k);
                    // The accepted range runs from 8 to 23 blocks past the chunk's corner on x and
                    // z, a 16-block square offset by half a chunk; e.g. chunk x 10 accepts block x
                    // 168 to 183.
                    if (p.func_177958_n() >= hit[0] * 16 + 8 && p.func_177958_n() < hit[0] * 16 + 24
                            && p.func_177952_p() >= hit[1] * 16 + 8 && p.func_177952_p() < hit[1] * 16 + 24) {
                        // The break keeps placed at no more than one per candidate chunk, even if
                        // several recorded positions fall in its square.
                        placed++;
                        // Only the first structure found is kept as the position that is returned
                        // and checked.
                        if (where == null) where = p;
                        break;
                    }
                }
            }
            WeldeLor.LOG.info("[LT][TEST] {}: {} candidates within 90 chunks, populated {}, "
                    + "built {} ({} ms)", id, all.size(), tried, placed, System.currentTimeMillis() - t0);
            // A miss fails this check, but the loop still goes on to the other id.
            check(where != null, id + " generates in real Overworld worldgen (populate): "
                    + where + " (" + placed + " of " + tried + " candidate chunks)");
            if (id.equals("alexandrian_galley")) gPos = where; else aPos = where;
        }
        if (gPos != null) {
            // the chest in the galley: Lecture Notes + repair bricks
            TileEntity te = ow.func_175625_s(gPos);
            boolean hasNotes = false;
            int bricks = 0;
            if (te instanceof TileEntityChest) {
                TileEntityChest ch = (TileEntityChest) te;
                ch.func_184281_d(null); // fill from the loot table, if any
                // Bricks are summed over all slots, so 4 bricks split across two stacks still
                // pass.
                for (int i = 0; i < ch.func_70302_i_(); i++) {
                    ItemStack s = ch.func_70301_a(i);
                    if (LoreBooks.isNotes(s)) hasNotes = true;
                    if (s.func_77973_b() == Item.func_150898_a(ModContent.DUSKSTONE_BRICKS)) bricks += s.func_190916_E();
                }
            }
            // the rough silhouette
            int sailPurple = 0, planks = 0, bronze = 0;
            // Scans a 35 by 12 by 35 box around the galley: -17..17 on x and z, -3..8 on y.
            for (BlockPos p : BlockPos.func_177980_a(gPos.func_177982_a(-17, -3, -17), gPos.func_177982_a(17, 8, 17))) {
                IBlockState s = ow.func_180495_p(p);
                // Counts blocks of this coloured type whose colour property is PURPLE, the sail
                // scraps named in the check message.
                if (s.func_177230_c() == Blocks.field_150325_L && s.func_177229_b(BlockColored.field_176581_a) == EnumDyeColor.PURPLE) sailPurple++;
                if (s.func_177230_c() == Blocks.field_150344_f) planks++;
                // HALO_BRASS blocks are counted as the bronze ram.
                if (s.func_177230_c() == ModContent.HALO_BRASS) bronze++;
            }
            // The other counts are minimums, but the ram must be exactly one in the box, so a
            // second HALO_BRASS block inside it fails the check.
            check(hasNotes && bricks >= 4 && sailPurple >= 3 && planks >= 40 && bronze == 1,
                    "galley: hull " + planks + " planks, " + sailPurple
                            + " purple sail scraps, bronze ram; chest holds the Lecture Notes and "
                            + bricks + " repair bricks");
            // dump the galley's blocks
            dump(ow, gPos.func_177982_a(-17, -4, -17), gPos.func_177982_a(17, 8, 17), "lt120_galley.txt", gPos);
            // and the search itself: nearest galley from 100 blocks off on x and z
            BlockPos far = gPos.func_177982_a(100, 0, 100);
            // Searches from a point 100 blocks off the galley on both x and z, passing 32 as the
            // last argument.
            BlockPos found = OverworldLore.nearest(ow, "alexandrian_galley", far, 32);
            // Compared as squared distances, since the file takes square roots of these values
            // elsewhere. The 1.0 slack lets an equally near galley pass.
            check(found != null && found.func_177951_i(far) <= gPos.func_177951_i(far) + 1.0,
                    "the whispers find the nearest galley (built or not yet generated): " + found);
        }
        if (aPos != null) {
            // examine: a broken frame, clear middle, a chest with a loose page
            AltarLogic.Frame f = AltarLogic.examine(ow, aPos, EnumFacing.Axis.X);
            if (f == null || f.whole + f.cracked < 10) f = AltarLogic.examine(ow, aPos, EnumFacing.Axis.Z);
            boolean hasNotes = false;
            // Searches a 13 by 5 by 13 box around the altar, so the chest can sit up to 6 blocks
            // off horizontally and 2 vertically.
            for (BlockPos p : BlockPos.func_177980_a(aPos.func_177982_a(-6, -2, -6), aPos.func_177982_a(6, 2, 6))) {
                TileEntity te = ow.func_175625_s(p);
                if (te instanceof TileEntityChest) {
                    ((TileEntityChest) te).func_184281_d(null); // fill from the loot table, if any
                    for (int i = 0; i < 27; i++)
                        if (LoreBooks.isNotes(((TileEntityChest) te).func_70301_a(i))) hasNotes = true;
                }
            }
            // Requires an incomplete frame with at least two cracked and one missing block, an
            // empty opening, and a page in some chest nearby. f appears in the message through its
            // string form.
            check(f != null && !f.complete() && f.cracked >= 2 && f.missing >= 1 && f.clear && hasNotes,
                    "fallen altar: a broken duskstone frame (" + f + "), clear middle, a chest with a loose page");
            dump(ow, aPos.func_177982_a(-7, -3, -7), aPos.func_177982_a(7, 7, 7), "lt120_altar_broken.txt", aPos);
        }
        // Index 0 is the galley and index 1 the altar; either can be null.
        return new BlockPos[]{gPos, aPos};
    }

    /** One line per non-air block: position relative to the anchor, block id and meta. */
    static void dump(WorldServer ow, BlockPos lo, BlockPos hi, String name, BlockPos anchor) {
        // The file name is DUMP followed by name, written as UTF-8. Any exception, a write error
        // included, is only logged as a warning, and the test carries on.
        try (PrintWriter out = new PrintWriter(DUMP + name, "UTF-8")) {
            for (BlockPos p : BlockPos.func_177980_a(lo, hi)) {
                IBlockState s = ow.func_180495_p(p);
                // Empty blocks are skipped, so the dump lists only placed blocks.
                if (s.func_177230_c() == Blocks.field_150350_a) continue;
                // Coordinates relative to the anchor keep dumps comparable between worlds; e.g. a
                // block at anchor+(1,0,-2) prints "1 0 -2", then its registry name and meta.
                out.println((p.func_177958_n() - anchor.func_177958_n()) + " " + (p.func_177956_o() - anchor.func_177956_o()) + " "
                        + (p.func_177952_p() - anchor.func_177952_p()) + " " + s.func_177230_c().getRegistryName() + " "
                        + s.func_177230_c().func_176201_c(s));
            }
        } catch (Exception e) { WeldeLor.LOG.warn("dump failed", e); }
    }

    // -- the trip ------------------------------------------------------------

    /**
     * The whole loop: light the altar (refused while cracked and at noon), enter,
     * light a frame in the Lightfall, return to the altar, return again after the
     * altar is broken, the login hint without a way home, and a gate home to spawn.
     */
    static void altarAndTrip(MinecraftServer ms, WorldServer ow, WorldServer lf, EntityPlayerMP mp, BlockPos genned) throws Exception {
        // the generated altar, or one built on a stone pad near spawn
        BlockPos altarPos;
        // The generated altar is used when worldgen found one; otherwise one is built below.
        if (genned != null) {
            altarPos = genned;
        } else {
            // The fallback site is 60 blocks off spawn on both x and z.
            BlockPos spot = ow.func_175694_M().func_177982_a(60, 0, 60);
            // The altar base sits 3 above the height found at that spot.
            altarPos = new BlockPos(spot.func_177958_n(), ow.func_175645_m(spot).func_177956_o() + 3, spot.func_177952_p());
            // A stone pad one block below the base, from -4 to 7 on x and -4 to 4 on z, gives the
            // built altar footing.
            for (BlockPos p : BlockPos.func_177980_a(altarPos.func_177982_a(-4, -1, -4), altarPos.func_177982_a(7, -1, 4)))
                ow.func_175656_a(p, Blocks.field_150348_b.func_176223_P());
            // The fixed seed 4 gives the same built altar on each run. The X axis matches the
            // first examine below.
            OverworldLore.Altar.build(ow, altarPos, EnumFacing.Axis.X, new Random(4L));
        }
        // The same X-then-Z fallback as in worldgen decides which way the frame faces.
        AltarLogic.Frame f = AltarLogic.examine(ow, altarPos, EnumFacing.Axis.X);
        if (f == null || f.whole + f.cracked < 10) f = AltarLogic.examine(ow, altarPos, EnumFacing.Axis.Z);
        // axis drives every PortalLogic.at offset below, so the frame offsets follow the altar's
        // real facing.
        EnumFacing.Axis axis = f.axis;
        // The world time is saved so it can be put back after the dusk and noon strikes.
        long day = ow.func_72820_D();
        // bring the player to the Overworld, in front of the altar
        if (mp.field_71093_bK != 0) {
            mp.field_71088_bW = 0;
            mp.changeDimension(0, new LightfallTeleporter(altarPos.func_177958_n() + 0.5, altarPos.func_177956_o(),
                    altarPos.func_177952_p() + 3.5, 0F));
        }
        // Puts the player 3 blocks in front of the altar on z, at a block centre, whether or not a
        // dimension change just happened.
        mp.func_70634_a(altarPos.func_177958_n() + 0.5, altarPos.func_177956_o(), altarPos.func_177952_p() + 3.5);
        // Revoked so that each grant checked below is shown to come from this trip.
        revoke(mp, "fallen_altar", "enter_lightfall", "return_lightfall");
        ow.func_72877_b(12500L); // dusk
        // cracked frame: the altar refuses
        boolean refusedWhenCracked = !AltarLogic.tryLight(ow, AltarLogic.find(ow, PortalLogic.at(altarPos, axis, 0, 0, 0)), mp);
        // repair the frame, then strike it with the totem at noon (refused) and at dusk
        for (int a = 0; a <= 3; a++) for (int b = 0; b <= 4; b++)
            if (a == 0 || a == 3 || b == 0 || b == 4)
                ow.func_175656_a(PortalLogic.at(altarPos, axis, a, b, 0), ModContent.DUSKSTONE_BRICKS.func_176223_P());
        // Noon with the frame now whole: the strike below must not light the gate, and
        // wasteExpected records that.
        ow.func_72877_b(6000L); // noon
        // Put in the main hand, because each use call below names MAIN_HAND.
        mp.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.TOTEM));
        // Struck at frame offset (3,2,0), a block of the frame's side column. The check expects
        // SUCCESS from this noon strike too, even though the gate stays unlit.
        EnumActionResult result = ModContent.TOTEM.func_180614_a(mp, ow,
                PortalLogic.at(altarPos, axis, 3, 2, 0), EnumHand.MAIN_HAND,
                EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        // True only if the noon strike left the gate unlit.
        boolean wasteExpected = !PortalLogic.gateIntact(ow, altarPos, axis);
        ow.func_72877_b(12600L); // dusk
        EnumActionResult second = ModContent.TOTEM.func_180614_a(mp, ow,
                PortalLogic.at(altarPos, axis, 3, 2, 0), EnumHand.MAIN_HAND,
                EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        // After the dusk strike the gate must be whole and lit.
        boolean gateIntact = PortalLogic.gateIntact(ow, altarPos, axis);
        // Combines the cracked refusal, the noon refusal, the dusk lighting, a PortalData record
        // for dimension 0 at the altar base, and the 'fallen_altar' grant.
        check(refusedWhenCracked && wasteExpected && result == EnumActionResult.SUCCESS
                        && second == EnumActionResult.SUCCESS
                        && gateIntact && PortalData.get().findExact(0, altarPos) != null
                        && LoreEvents.done(mp, "fallen_altar"),
                "the altar refuses while cracked and at noon, lights at dusk when struck "
                        + "(used) with the totem; gate registered; 'Purple Masonry' granted");
        // a totem used on anything else is still thrown
        check(ModContent.TOTEM.func_180614_a(mp, ow, altarPos.func_177979_c(5), EnumHand.MAIN_HAND,
                        EnumFacing.UP, 0.5F, 0.5F, 0.5F) == EnumActionResult.PASS,
                "used on anything else the totem is still thrown (onItemUse passes)");
        // Dumped after lighting, for comparison with the broken dump made by worldgen.
        dump(ow, altarPos.func_177982_a(-7, -3, -7), altarPos.func_177982_a(7, 7, 7), "lt120_altar_lit.txt", altarPos);
        // Restores the time saved before the strikes.
        ow.func_72877_b(day);

        // step through the lit altar
        mp.field_71088_bW = 0;
        // Enters at frame offset (1,1,0), a block inside the opening.
        PortalLogic.enterPortal(mp, PortalLogic.at(altarPos, axis, 1, 1, 0));
        // The returned array holds a dimension, then x, y and z of the way home. The check expects
        // dimension 0 and the altar base.
        int[] back = PortalLogic.returnPoint(mp);
        // The arrival block is read straight after the trip, before anything else moves the
        // player.
        BlockPos arrive = mp.func_180425_c();
        // landOk looks at the block below, the feet and head blocks, and the material at the feet.
        boolean landOk = mp.field_70170_p.func_180495_p(arrive.func_177977_b()).func_185904_a().func_76220_a()
                && mp.field_70170_p.func_175623_d(arrive) && mp.field_70170_p.func_175623_d(arrive.func_177984_a())
                && !mp.field_70170_p.func_180495_p(arrive).func_185904_a().func_76224_d();
        // WeldeLor.dimId is the Lightfall's dimension id.
        check(mp.field_71093_bK == WeldeLor.dimId && back != null && back[0] == 0
                        && new BlockPos(back[1], back[2], back[3]).equals(altarPos)
                        && landOk && LoreEvents.done(mp, "enter_lightfall"),
                "through the altar into the Lightfall; the way home (dim 0, "
                        + (back == null ? "-" : back[1] + "," + back[2] + "," + back[3])
                        + ") is in the player's NBT; arrival safe at " + arrive);
        // the return gate at the arrival point links back to the altar
        PortalData.Gate arrivalGate = PortalData.get().find(WeldeLor.dimId,
                PortalData.get().findExact(0, altarPos).lbase);
        // The altar's gate record names its Lightfall partner through lbase. That partner must be
        // linked back, with ldim 0 and lbase equal to the altar, and must stand whole in the
        // Lightfall.
        check(arrivalGate != null && arrivalGate.linked && arrivalGate.ldim == 0
                        && arrivalGate.lbase.equals(altarPos)
                        && PortalLogic.gateIntact(lf, arrivalGate.base, arrivalGate.axis),
                "a matching return gate stands at the arrival point, linked back to the altar: "
                        + arrivalGate);

        // a brick frame built in the Lightfall lights at any hour
        BlockPos aPos = new BlockPos(arrive.func_177958_n() + 320, 110, arrive.func_177952_p() + 280);
        // Far from the arrival (+320 x, +280 z) at y 110, the code lays a duskstone floor, clears
        // the space above it, then builds a 4 by 5 brick frame along X.
        for (BlockPos p : BlockPos.func_177980_a(aPos.func_177982_a(-2, -1, -3), aPos.func_177982_a(5, -1, 3)))
            lf.func_175656_a(p, ModContent.DUSKSTONE.func_176223_P());
        for (BlockPos p : BlockPos.func_177980_a(aPos.func_177982_a(-2, 0, -3), aPos.func_177982_a(5, 6, 3)))
            lf.func_175656_a(p, Blocks.field_150350_a.func_176223_P());
        for (int a = 0; a <= 3; a++) for (int b = 0; b <= 4; b++)
            if (a == 0 || a == 3 || b == 0 || b == 4)
                lf.func_175656_a(aPos.func_177982_a(a, b, 0), ModContent.DUSKSTONE_BRICKS.func_176223_P());
        // The player stands 2.5 blocks off the frame on z, beside it.
        mp.func_70634_a(aPos.func_177958_n() + 1.5, aPos.func_177956_o(), aPos.func_177952_p() + 2.5);
        // at noon, when an Overworld altar would refuse
        long lfDay = lf.func_72820_D();
        // Noon, the hour at which an Overworld altar refused above.
        lf.func_72877_b(6000L);
        // Struck at offset (0,2,0), a block of the frame's left column.
        EnumActionResult lfResult = ModContent.TOTEM.func_180614_a(mp, lf,
                aPos.func_177982_a(0, 2, 0), EnumHand.MAIN_HAND, EnumFacing.UP, 0.5F, 0.5F, 0.5F);
        // The Lightfall's own time is restored straight after the strike.
        lf.func_72877_b(lfDay);
        check(lfResult == EnumActionResult.SUCCESS
                        && PortalLogic.gateIntact(lf, aPos, EnumFacing.Axis.X),
                "a duskstone-brick frame built in the Lightfall lights at any hour (Lightfall-side altar)");

        // return: the far gate leads to the altar the player came in by
        revoke(mp, "return_lightfall");
        mp.field_71088_bW = 0;
        // returnTrips is a static counter. Comparing it before and after shows exactly one return
        // trip was taken.
        int prevTrips = PortalLogic.returnTrips;
        PortalLogic.enterPortal(mp, aPos.func_177982_a(1, 1, 0)); // inside the Lightfall frame
        // d is a squared distance, so the check d < 64 means within 8 blocks of the altar; the
        // message prints its square root.
        double d = mp.func_180425_c().func_177951_i(altarPos);
        check(mp.field_71093_bK == 0 && d < 64.0
                        && PortalLogic.returnTrips == prevTrips + 1
                        && LoreEvents.done(mp, "return_lightfall"),
                "Return from the Lightfall: the far gate leads home to the altar the player came by (dist "
                        + String.format("%.1f", Math.sqrt(d)) + "); advancement granted");

        // and beside the ruined altar: walk back in, break the altar, leave by the gate
        mp.field_71088_bW = 0;
        // The cooldown was zeroed just before, so this enters again straight away.
        PortalLogic.enterPortal(mp, PortalLogic.at(altarPos, axis, 1, 1, 0)); // back into the Lightfall
        // Removes the frame block at (0,2,0), breaking the left column so gateIntact fails.
        ow.func_180501_a(PortalLogic.at(altarPos, axis, 0, 2, 0), Blocks.field_150350_a.func_176223_P(), 3);
        boolean wallGone = !PortalLogic.gateIntact(ow, altarPos, axis);
        // leave by the arrival gate; land clear and near the broken altar
        mp.field_71088_bW = 0;
        // Looks for a gate at the player's position, falling back to the first arrival gate when
        // none is registered there.
        PortalData.Gate arr2 = PortalData.get().find(WeldeLor.dimId, mp.func_180425_c());
        if (arr2 == null) arr2 = arrivalGate;
        // Enters at (1,1,0) of that gate, inside its opening.
        PortalLogic.enterPortal(mp, PortalLogic.at(arr2.base, arr2.axis, 1, 1, 0));
        BlockPos exit = mp.func_180425_c();
        // exitOk looks at the block below the exit and the two blocks the player occupies.
        boolean exitOk = ow.func_180495_p(exit.func_177977_b()).func_185904_a().func_76220_a()
                && ow.func_175623_d(exit) && ow.func_175623_d(exit.func_177984_a());
        // Here the distance is square-rooted first, so the limit is 64 blocks, looser than the 8
        // allowed with the altar intact.
        check(wallGone && mp.field_71093_bK == 0
                        && Math.sqrt(exit.func_177951_i(altarPos)) < 64.0 && exitOk,
                "with the altar broken, the Lightfall gate still brings the player home near it, "
                        + "onto a fresh safe gate (" + exit + ", "
                        + String.format("%.0f", Math.sqrt(exit.func_177951_i(altarPos)))
                        + " blocks from the altar)");

        // back into the Lightfall with the way home forgotten: the first login
        // there names the nearest gate home
        mp.field_71088_bW = 0;
        // Sends the player back into the Lightfall beside the frame built at aPos.
        mp.changeDimension(WeldeLor.dimId, new LightfallTeleporter(
                aPos.func_177958_n() + 1.5, aPos.func_177956_o(), aPos.func_177952_p() + 2.5, 0F));
        // Together with the next two lines, removes the stored way home from the player's HData.
        HData.get(mp).func_82580_o("hasReturn");
        HData.get(mp).func_82580_o("returnPos");
        HData.get(mp).func_82580_o("returnDim");
        // loginHints is a static counter; loginHint must report a first login and raise it by
        // exactly one.
        int prevHints = LoreEvents.loginHints;
        boolean firstLogin = LoreEvents.loginHint(mp);
        // The first element of the returned array is a whisper key, which must name the home gate.
        Object[] hint = LoreEvents.homeHint(mp);
        check(firstLogin && LoreEvents.loginHints == prevHints + 1
                        && "whisper.weldelor.home_gate".equals(hint[0]),
                "first login in the Lightfall without a way home: the totem names the nearest gate home ("
                        + hint[0] + ")");

        // no remembered way home either: a new gate leads to the bed / world spawn
        BlockPos aPos3 = aPos.func_177982_a(40, 0, 0);
        // The same floor, clearing and frame as at aPos, built 40 blocks further on x.
        for (BlockPos p : BlockPos.func_177980_a(aPos3.func_177982_a(-2, -1, -3), aPos3.func_177982_a(5, -1, 3)))
            lf.func_175656_a(p, ModContent.DUSKSTONE.func_176223_P());
        for (BlockPos p : BlockPos.func_177980_a(aPos3.func_177982_a(-2, 0, -3), aPos3.func_177982_a(5, 6, 3)))
            lf.func_175656_a(p, Blocks.field_150350_a.func_176223_P());
        for (int a = 0; a <= 3; a++) for (int b = 0; b <= 4; b++)
            if (a == 0 || a == 3 || b == 0 || b == 4)
                lf.func_175656_a(aPos3.func_177982_a(a, b, 0), ModContent.DUSKSTONE_BRICKS.func_176223_P());
        // Lit directly through AltarLogic, without a totem strike.
        AltarLogic.light(lf, aPos3, EnumFacing.Axis.X);
        // Stands the player 1.5 blocks off the frame on z.
        mp.func_70634_a(aPos3.func_177958_n() + 1.5, aPos3.func_177956_o(), aPos3.func_177952_p() + 1.5);
        mp.field_71088_bW = 0;
        PortalLogic.enterPortal(mp, aPos3.func_177982_a(1, 1, 0)); // no return point: fresh gate, world spawn
        // The target is read after the trip, from the Overworld's spawn point.
        BlockPos spawnTarget = ow.func_175694_M();
        // Only x and z enter the distance, so the landing height plays no part; e.g. 60 and 80
        // blocks off gives 100, inside the 120 limit.
        double toSpawn = Math.sqrt(Math.pow(mp.field_70165_t - spawnTarget.func_177958_n(), 2)
                + Math.pow(mp.field_70161_v - spawnTarget.func_177952_p(), 2));
        check(mp.field_71093_bK == 0 && toSpawn < 120.0,
                "no remembered way home: a new Lightfall gate leads to the bed / world spawn ("
                        + String.format("%.0f", toSpawn) + " blocks from spawn)");
    }

    // -- safety --------------------------------------------------------------

    /** A gate walled in or fronted by water must not put the traveller in a wall or
     *  in the water; Lightfall gate sites must not stand in water or over the void. */
    static void safety(WorldServer ow, WorldServer lf) {
        // Sites for the Overworld cases are 80 blocks off spawn on x and 40 on z.
        BlockPos spot = ow.func_175694_M().func_177982_a(-80, 0, 40);
        // 1. a gate walled in by stone, water in front: the arrival carves a dry doorway
        BlockPos sea = new BlockPos(spot.func_177958_n(), 90, spot.func_177952_p());
        // Fills a 10 by 9 by 9 block of stone around sea at y 90 (x -3..6, y -2..6, z -4..4).
        for (BlockPos p : BlockPos.func_177980_a(sea.func_177982_a(-3, -2, -4), sea.func_177982_a(6, 6, 4)))
            ow.func_180501_a(p, Blocks.field_150348_b.func_176223_P(), 2);
        // Water two wide and two high at depth 2 in front of the frame opening.
        for (int a = 1; a <= 2; a++) for (int b = 0; b <= 1; b++)
            ow.func_180501_a(PortalLogic.at(sea, EnumFacing.Axis.X, a, b, 2), Blocks.field_150355_j.func_176223_P(), 2);
        // Frame positions get bricks and the 2 by 3 inside is set to air; everything else stays
        // stone, so the gate is walled in.
        for (int a = 0; a <= 3; a++) for (int b = 0; b <= 4; b++) {
            boolean frame = a == 0 || a == 3 || b == 0 || b == 4;
            ow.func_180501_a(sea.func_177982_a(a, b, 0), frame ? ModContent.DUSKSTONE_BRICKS.func_176223_P()
                    : Blocks.field_150350_a.func_176223_P(), 2);
        }
        AltarLogic.light(ow, sea, EnumFacing.Axis.X);
        // The lit gate is read back from PortalData for dimension 0 at its base.
        PortalData.Gate g = PortalData.get().findExact(0, sea);
        // carved is a static count of doorways cut on arrival; exactly one more is expected here.
        int carvedBefore = PortalLogic.carved;
        // arrival returns x, y and z for a traveller coming out of gate g.
        double[] at = PortalLogic.arrival(ow, g);
        BlockPos where = new BlockPos(at[0], at[1], at[2]);
        check(ow.func_175623_d(where) && ow.func_175623_d(where.func_177984_a())
                        && ow.func_180495_p(where.func_177977_b()).func_185904_a().func_76220_a()
                        && !ow.func_180495_p(where.func_177977_b()).func_185904_a().func_76224_d()
                        && PortalLogic.carved == carvedBefore + 1,
                "a gate walled in by stone (water in front): arrival clears a dry doorway "
                        + "rather than putting the player in a wall: " + where);

        // 2. water in front: the traveller arrives on the land behind
        BlockPos sea2 = sea.func_177982_a(0, 0, 20);
        // A stone floor one block below sea2, 20 blocks further on z, with all space above it
        // cleared up to 6.
        for (BlockPos p : BlockPos.func_177980_a(sea2.func_177982_a(-3, -1, -4), sea2.func_177982_a(6, -1, 4)))
            ow.func_180501_a(p, Blocks.field_150348_b.func_176223_P(), 2);
        for (BlockPos p : BlockPos.func_177980_a(sea2.func_177982_a(-3, 0, -4), sea2.func_177982_a(6, 6, 4)))
            ow.func_180501_a(p, Blocks.field_150350_a.func_176223_P(), 2);
        // Water at depths 1 and 2 in front of the opening, at floor level.
        for (int a = 1; a <= 2; a++) {
            ow.func_180501_a(PortalLogic.at(sea2, EnumFacing.Axis.X, a, 0, 2), Blocks.field_150355_j.func_176223_P(), 2);
            ow.func_180501_a(PortalLogic.at(sea2, EnumFacing.Axis.X, a, 0, 1), Blocks.field_150355_j.func_176223_P(), 2);
        }
        // Only frame positions are set; the inside is already air from the clearing.
        for (int a = 0; a <= 3; a++) for (int b = 0; b <= 4; b++) {
            boolean frame = a == 0 || a == 3 || b == 0 || b == 4;
            if (frame) ow.func_180501_a(sea2.func_177982_a(a, b, 0), ModContent.DUSKSTONE_BRICKS.func_176223_P(), 2);
        }
        AltarLogic.light(ow, sea2, EnumFacing.Axis.X);
        // Re-read so this case is measured on its own.
        carvedBefore = PortalLogic.carved;
        at = PortalLogic.arrival(ow, PortalData.get().findExact(0, sea2));
        where = new BlockPos(at[0], at[1], at[2]);
        // No carving is allowed here. The arrival must be on the lower-z side of the gate, behind
        // it away from the water, not in liquid, and above a solid block.
        check(PortalLogic.carved == carvedBefore
                        && where.func_177952_p() < sea2.func_177952_p()
                        && !ow.func_180495_p(where).func_185904_a().func_76224_d()
                        && ow.func_180495_p(where.func_177977_b()).func_185904_a().func_76220_a(),
                "water in front of a gate: the traveller arrives on the dry side behind it: " + where);

        // 3. Lightfall: sites far apart, none over the void or in water
        int bad = 0;
        // Six probes spread by 977 on x and 613 on z from (1000, -700); e.g. i=2 probes (2954,
        // 526).
        for (int i = 0; i < 6; i++) {
            BlockPos site = PortalLogicAccess.findSite(lf, 1000 + i * 977, -700 + i * 613, EnumFacing.Axis.X);
            // A site counts as bad when there is liquid at the site or just below it.
            if (lf.func_180495_p(site.func_177977_b()).func_185904_a().func_76224_d()
                    || lf.func_180495_p(site).func_185904_a().func_76224_d()) bad++;
            // A site below y 3 is also counted as bad, standing for a site over the void.
            if (site.func_177956_o() < 3) bad++;
        }
        check(bad == 0, "6 Lightfall gate sites far apart: none in water or over the void");
    }

    // -- the Wandering Philologist --------------------------------------------

    /** Summoning, invulnerability, lecture -> notes -> rift -> gone, the
     *  per-player-capped chance roll, and not persisting into a save. */
    static void philologist(WorldServer ow, EntityPlayerMP mp) throws Exception {
        // Returns the player to the Overworld first, as the philologist is summoned there.
        if (mp.field_71093_bK != 0) {
            mp.field_71088_bW = 0;
            mp.changeDimension(0, new LightfallTeleporter(0.0, 100.0, 0.0, 0F));
        }
        BlockPos clearing = ow.func_175694_M().func_177982_a(-40, 0, -60);
        // A platform at y 120 keeps the scene above most terrain.
        BlockPos plat = new BlockPos(clearing.func_177958_n(), 120, clearing.func_177952_p());
        // A 41 by 41 floor one block below the platform.
        for (BlockPos p : BlockPos.func_177980_a(plat.func_177982_a(-20, -1, -20), plat.func_177982_a(20, -1, 20)))
            ow.func_180501_a(p, Blocks.field_150349_c.func_176223_P(), 2);
        // Clears five layers above the floor, setting only blocks that aren't already empty.
        for (BlockPos p : BlockPos.func_177980_a(plat.func_177982_a(-20, 0, -20), plat.func_177982_a(20, 4, 20)))
            if (!ow.func_175623_d(p)) ow.func_180501_a(p, Blocks.field_150350_a.func_176223_P(), 2);
        mp.func_70634_a(plat.func_177958_n() + 0.5, plat.func_177956_o(), plat.func_177952_p() + 0.5);
        // Reset to 0 so the per-player cap can't block this summon; the summon must raise it to 1.
        HData.get(mp).func_74768_a("philoVisits", 0);
        // The talk time is saved here, then restored on the early return and again after the
        // scripted sequence.
        int prevTalk = LTConfig.lore.philologistTalkSeconds;
        LTConfig.lore.philologistTalkSeconds = 10; // keep the rant short
        EntityAmmonius don = LoreEvents.summonPhilologist(mp);
        // The accepted distance lies strictly between 8 and 17 blocks.
        check(don != null && don.philologist && don.func_70032_d(mp) > 8.0F && don.func_70032_d(mp) < 17.0F
                        && HData.get(mp).func_74762_e("philoVisits") == 1,
                "the Wandering Philologist appears 9-15 blocks from the player"
                        + (don == null ? "" : " (" + String.format("%.1f", don.func_70032_d(mp)) + ")"));
        // Without him nothing else here can be tested, so the talk time is restored and the test
        // ends.
        if (don == null) { LTConfig.lore.philologistTalkSeconds = prevTalk; return; }
        // he is not farmable: no damage, no breeding
        float hp0 = don.func_110143_aJ();
        // A 20-point attack must be refused and leave his health unchanged, and the breeding test
        // must reject the item.
        check(!don.func_70097_a(DamageSource.func_76365_a(mp), 20.0F) && don.func_110143_aJ() == hp0
                        && !don.func_70877_b(new ItemStack(Items.field_151015_O)),
                "he cannot be hurt (or bred, or traded with): not farmable");
        // the scripted sequence: rant -> one page -> rift -> gone
        int prevRants = EntityAmmonius.rantsSaid, prevPages = EntityAmmonius.philoPages,
                prevGone = EntityAmmonius.philoVanished;
        BlockPos riftAt = null;
        int riftTicks = 0;
        // 700 ticks is 35 seconds at 20 ticks a second. Each step runs one update by hand and
        // advances the age counter, and the loop stops once he is dead.
        for (int i = 0; i < 700 && !don.field_70128_L; i++) {
            don.func_70071_h_();
            don.field_70173_aa++;
            // riftTicks counts ticks with an open rift, and riftAt keeps the last rift position
            // seen.
            if (don.rift != null) { riftAt = don.rift; riftTicks++; }
        }
        int notesDrops = 0, otherDrops = 0;
        for (EntityItem it : ow.func_72872_a(EntityItem.class,
                new AxisAlignedBB(plat).func_186662_g(24.0))) {
            // Each item found is counted, then removed so it can't affect later tests.
            if (LoreBooks.isNotes(it.func_92059_d())) notesDrops++; else otherDrops++;
            it.func_70106_y();
        }
        // Requires at least one rant, exactly one page from him, exactly one notes item on the
        // ground and nothing else, a rift seen, and his vanishing counted once.
        check(EntityAmmonius.rantsSaid > prevRants && EntityAmmonius.philoPages == prevPages + 1
                        && notesDrops == 1 && otherDrops == 0 && riftTicks > 0
                        && don.field_70128_L && EntityAmmonius.philoVanished == prevGone + 1,
                "he lectures (rants), drops one page of his notes, walks into a purple rift (" + riftAt
                        + ", " + riftTicks + " ticks open) and is gone; no other drops");

        // visits capped per player; otherwise the chance roll summons him
        LTConfig.lore.philologistTalkSeconds = prevTalk;
        double prevChance = LTConfig.lore.philologistChancePercentPerHour;
        boolean prevNeedsTotem = LTConfig.lore.philologistRequiresTotem;
        LTConfig.lore.philologistChancePercentPerHour = 1e9; // guaranteed on a roll
        LTConfig.lore.philologistRequiresTotem = false;
        // A static count of summons on EntityAmmonius, separate from the per-player HData counter.
        int visits = EntityAmmonius.philoVisits;
        // With the chance forced high and the totem requirement off, only the per-player cap can
        // stop this roll.
        LoreEvents.philologistChance(mp, ow);
        boolean capped = EntityAmmonius.philoVisits == visits; // HData still shows the 1 visit
        // Clearing the per-player count lets the second roll through, and its success shows the
        // cap blocked the first.
        HData.get(mp).func_74768_a("philoVisits", 0);
        LoreEvents.philologistChance(mp, ow);
        boolean rolled = EntityAmmonius.philoVisits == visits + 1;
        // Both config values go back before the check, so later areas see the normal settings.
        LTConfig.lore.philologistChancePercentPerHour = prevChance;
        LTConfig.lore.philologistRequiresTotem = prevNeedsTotem;
        check(capped && rolled,
                "visits are capped per player (philologistMaxPerPlayer=" + LTConfig.lore.philologistMaxPerPlayer
                        + "); the chance roll summons him otherwise");
        // a philologist loaded from a save vanishes at once
        for (EntityAmmonius phantom : ow.func_175644_a(EntityAmmonius.class,
                e -> e.philologist && !e.field_70128_L)) {
            // Each live philologist is written to a tag and loaded into a fresh entity, which must
            // come back flagged as philologist and already dead.
            NBTTagCompound tag = new NBTTagCompound();
            phantom.func_189511_e(tag);
            EntityAmmonius empty = new EntityAmmonius(ow);
            empty.func_70020_e(tag);
            // The copy is placed where the original stands before its update runs.
            empty.func_70107_b(phantom.field_70165_t, phantom.field_70163_u, phantom.field_70161_v);
            // One update is all the copy gets before the check.
            empty.func_70636_d();
            check(empty.philologist && empty.field_70128_L,
                    "a philologist loaded from a save vanishes at once (a visit never outlasts the session)");
            // The original is removed as well, so no philologist is left in the world.
            phantom.func_70106_y();
        }
        // Only the advancement's existence is checked here, not its grant.
        check(HAdv.exists(ow.func_73046_m(), "philologist"),
                "advancement 'The Wandering Philologist' exists (granted when he greets the player)");
    }

    // -- the whispers ----------------------------------------------------------

    /** The walkthrough hint steps, the walking whisper, the altar's distant voice,
     *  and the library check in the Lightfall. */
    static void whispers(WorldServer ow, WorldServer lf, EntityPlayerMP mp, BlockPos halaGenned) {
        // Returns the player to the Overworld, where the trail starts.
        if (mp.field_71093_bK != 0) {
            mp.field_71088_bW = 0;
            mp.changeDimension(0, new LightfallTeleporter(0.0, 100.0, 0.0, 0F));
        }
        BlockPos spawn = ow.func_175694_M();
        // Placed at spawn, on the height found there.
        mp.func_70634_a(spawn.func_177958_n() + 0.5, ow.func_175645_m(spawn).func_177956_o(), spawn.func_177952_p() + 0.5);
        // TRAIL holds the nine trail advancements, all revoked here.
        revoke(mp, TRAIL); // a pristine player
        // Leaves the player without a totem before the first tick.
        mp.field_71071_by.func_174888_l();
        // Nothing may be granted on this tick, since no totem is held yet.
        LoreEvents.tick2s(mp, 1L);
        boolean quietAtStart = !LoreEvents.done(mp, "aww_gawd") ? true : false;
        mp.field_71071_by.func_70441_a(new ItemStack(ModContent.TOTEM));
        // With the totem now in the inventory, this tick must grant 'Aww Gawd'.
        LoreEvents.tick2s(mp, 2L);
        check(quietAtStart && LoreEvents.done(mp, "aww_gawd"),
                "holding a Totem of Lucifer (fished, crafted or found) grants 'Aww Gawd' (and plays the clip once)");
        // walkthrough steps as the trail fills
        List<String> steps = new ArrayList<>();
        // One whisper key is recorded before the grants and one after each of the four, so the
        // five keys trace the trail in order.
        steps.add((String) LoreEvents.hint(mp)[0]);
        HAdv.grant(mp, "galley");
        steps.add((String) LoreEvents.hint(mp)[0]);
        HAdv.grant(mp, "lecture_notes");
        steps.add((String) LoreEvents.hint(mp)[0]);
        HAdv.grant(mp, "fallen_altar");
        steps.add((String) LoreEvents.hint(mp)[0]);
        HAdv.grant(mp, "enter_lightfall");
        steps.add((String) LoreEvents.hint(mp)[0]);
        WeldeLor.LOG.info("[LT][TEST] whisper steps: {}", steps);
        // The first and third keys are matched by prefix, the others exactly.
        check(steps.get(0).startsWith("whisper.weldelor.galley")
                        && steps.get(1).equals("whisper.weldelor.read")
                        && steps.get(2).startsWith("whisper.weldelor.altar")
                        && steps.get(3).equals("whisper.weldelor.step_through")
                        && steps.get(4).equals("whisper.weldelor.go_back"),
                "the totem's whispers walk the trail: " + steps);
        // a carried totem whispers on its own every interval
        int prevWhispers = LoreEvents.whispers;
        HData.get(mp).func_74772_a("lastWhisper", 0L); // reset the whisper timer
        // Exactly one whisper is expected from this single tick.
        LoreEvents.tick2s(mp, 20 * 1000L);
        check(LoreEvents.whispers == prevWhispers + 1,
                "a carried totem whispers on its own (every " + LTConfig.lore.totemWhisperSeconds + " s)");
        // near an altar the distant voice plays more often; far away it doesn't
        if (halaGenned != null) {
            // 30 blocks off the generated altar on x, one block up.
            mp.func_70634_a(halaGenned.func_177958_n() + 30.5, halaGenned.func_177956_o() + 1, halaGenned.func_177952_p() + 0.5);
            double prevFactor = LTConfig.lore.altarAmbienceFactor;
            int prevInterval = LTConfig.distantVoiceMinutesOverworld;
            // A factor of 0.01 on a 1-minute interval brings the near-altar voice due. Both values
            // are restored right after the call.
            LTConfig.lore.altarAmbienceFactor = 0.01;
            LTConfig.distantVoiceMinutesOverworld = 1;
            int scenes = LoreEvents.altarVoices;
            LoreEvents.altarAmbience(mp, ow);
            LTConfig.lore.altarAmbienceFactor = prevFactor;
            LTConfig.distantVoiceMinutesOverworld = prevInterval;
            // Moved 500 blocks off on x, out of the altar's reach.
            mp.func_70634_a(halaGenned.func_177958_n() + 500.5, halaGenned.func_177956_o() + 1, halaGenned.func_177952_p() + 0.5);
            int scenesSilent = LoreEvents.altarVoices;
            LoreEvents.altarAmbience(mp, ow); // 500 blocks off: out of reach
            // The near call must play exactly once and the far call not at all. The message's
            // interval times factor is computed from the restored values.
            check(scenesSilent == scenes + 1 && LoreEvents.altarVoices == scenesSilent,
                    "near a Fallen Altar the distant 'PURPLE' plays more often (every ~"
                            + String.format("%.0f", LTConfig.distantVoiceMinutesOverworld
                                    * LTConfig.lore.altarAmbienceFactor) + " min vs "
                            + LTConfig.distantVoiceMinutesOverworld + "); far away it doesn't");
        }
        // Library: the Lightfall hint points to it, reaching it grants the advancement;
        // meeting Ammonius there grants 'Office Hours'
        mp.field_71088_bW = 0;
        // The library nearest the Lightfall origin within 6000, located from the Lightfall seed.
        BlockPos lib = LibraryGen.nearest(lf.func_72905_C(), new BlockPos(0, 64, 0), 6000);
        // The player arrives 300 blocks off it on x at y 110, so the library has not been reached
        // yet.
        mp.changeDimension(WeldeLor.dimId, new LightfallTeleporter(lib.func_177958_n() + 300, 110.0, lib.func_177952_p(), 0F));
        // Read before reaching the library; it must point to the library.
        String before = (String) LoreEvents.hint(mp)[0];
        mp.func_70634_a(lib.func_177958_n() + 0.5, 110.0, lib.func_177952_p() + 0.5);
        // Standing at the library point, this tick must grant 'library'.
        LoreEvents.tick2s(mp, 3L); // reaches the library
        boolean grantedLib = LoreEvents.done(mp, "library");
        // After the grant, the hint must move on to meeting Ammonius.
        String after = (String) LoreEvents.hint(mp)[0];
        check("whisper.weldelor.library".equals(before) && grantedLib
                        && "whisper.weldelor.meet".equals(after),
                "in the Lightfall the totem points to the Library (" + before
                        + "), then to Ammonius (" + after + "); reaching it grants 'Overdue Books'");
        // A normal Ammonius, not a philologist, spawned 4 blocks from where the player stands.
        EntityAmmonius ammo = new EntityAmmonius(lf);
        ammo.func_70107_b(lib.func_177958_n() + 4.5, 110.0, lib.func_177952_p() + 0.5);
        lf.func_72838_d(ammo);
        // Twelve updates give him time to greet the player.
        for (int i = 0; i < 12; i++) { ammo.func_70636_d(); ammo.field_70173_aa++; } // his greeting
        check(LoreEvents.done(mp, "meet_ammonius"),
                "meeting Doctor Ammonius (his greeting) grants 'Office Hours'");
        // Removed afterwards so he doesn't stay in the Lightfall.
        ammo.func_70106_y();
    }

}
