/*
 * Runs the 1.3.2 self-tests against a live server: registration and assets, the wall mask and its
 * drops, the two-block wall icon and standing statue, the icon over the nearest Library, raising
 * Dionysus from a statue on a T of logs, the mask in a generated fountain, and the Crown of
 * Thorns. run calls each test through guard, so a throw is reported as a failed check and the next
 * test still runs. The tests build their own structures at fixed offsets from the given pad and
 * drive blocks, items and entities directly. They report through check, which tags each message.
 * Several tests change shared state (config values, the player's hand, head slot, game mode,
 * position) and set it back when they finish.
 */
package weldelor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

import weldelor.hillman.EntityDipsas;
import weldelor.hillman.HData;
import weldelor.v130.EntityBacchant;
import weldelor.v130.EntityHekateHound;
import weldelor.v130.EntityHuntress;
import weldelor.v130.EntityPeerReviewer;
import weldelor.v130.Gen130;
import weldelor.v130.Stage3;
import weldelor.v130.V130Net;
import weldelor.v132.Crown;
import weldelor.v132.EntityDionysus;
import weldelor.v132.Tall;
import weldelor.v132.V132;
import weldelor.v132.Xoanon;
import weldelor.world.LibraryGen;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityTippedArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.PotionTypes;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * 1.3.2: Dionysus - the wall icon, the statue and the god raised from it;
 * the mask, hung on the wall or found in the fountains; the Crown of Thorns.
 */
public class Stage132Tests {

    /**
     * Every message gets the [1.3.2] tag, so failures from this stage can be told apart from other
     * stages in the shared harness output.
     */
    static void check(boolean ok, String s) { TestHarness.check(ok, "[1.3.2] " + s); }

    /** One test must never take down the rest of the run. */
    static void guard(String name, Runnable test) {
        // Catches Throwable, not just Exception, so errors as well as exceptions become one failed
        // check named after the test, with the stack trace logged.
        try { test.run(); }
        catch (Throwable t) { check(false, name + " threw " + t); WeldeLor.LOG.error("[LT][TEST]", t); }
    }

    /**
     * Registration runs first and the rest follow in this fixed order. Each one is isolated by
     * guard, so a failure in one does not skip the others. Most tests work in the lf world; only
     * crown also uses over.
     */
    public static void run(MinecraftServer server, WorldServer over, WorldServer lf,
                             EntityPlayerMP mp, BlockPos pad, int radius) {
        guard("registration", () -> registration(server));

        guard("mask", () -> mask(lf, mp, pad));
        guard("icon + statue", () -> iconStatue(lf, mp, pad));
        guard("library icon", () -> libraryIcon(lf));
        guard("xoanon", () -> xoanon(lf, mp, pad));
        guard("fountain mask", () -> fountain(lf));
        guard("crown", () -> crown(over, lf, mp, pad));
    }

    /**
     * Checks that the blocks, items, entity, three advancements and both recipes resolve, that the
     * four feature flags are on, and that each listed asset is on the classpath.
     */
    static void registration(MinecraftServer server) {
        // one wall-ornament icon, and the statue it is taken down as
        check(V132.ICON != null && V132.STATUE != null
                && Item.func_150898_a(V132.STATUE) != Items.field_190931_a,
                "Dionysus icon (wall ornament) and Dionysus Statue (with item) registered");
        check(V132.CROWN != null && V132.MASK != null
                && EntityRegistry.getEntry(EntityDionysus.class) != null,
                "Crown of Thorns, Dionysus mask and Dionysus registered");
        check(V132.CROWN instanceof ItemArmor
                && ((ItemArmor) V132.CROWN).field_77881_a == EntityEquipmentSlot.HEAD,
                "the Crown of Thorns goes in the helmet slot");

        // Counts how many of the three advancement ids resolve, so a failure shows, for example,
        // 2/3 instead of a bare false.
        int adv = 0;
        for (String a : new String[]{"xoanon", "it_is_finished", "crown_of_thorns"})
            if (TestHarness130.advancement(server, a) != null) adv++;
        check(adv == 3, "1.3.2 advancements load (" + adv + "/3)");
        check(CraftingManager.func_193373_a(new ResourceLocation("weldelor", "dionysus_mask")) != null,
                "Dionysus mask recipe loads");
        check(CraftingManager.func_193373_a(new ResourceLocation("weldelor", "crown_of_thorns")) != null,
                "Crown of Thorns recipe loads (config crownRecipe=true, custom condition)");
        // Reads the live config values, so this check also fails if a loaded config turned any of
        // the four off.
        check(LTConfig.v132.dionysus && LTConfig.v132.crownOfThorns
                && LTConfig.v132.maskInFountains && LTConfig.v132.wineMiracle,
                "1.3.2 features default on");

        // Each path is taken relative to /assets/weldelor/ and gets its own check, so a failure
        // names the exact missing file; getResource returns null when the resource is absent.
        for (String a : new String[]{
                "textures/models/armor/crown_of_thorns.png",
                "textures/items/crown_of_thorns.png",
                "textures/entity/dionysus.png",
                "textures/blocks/dionysus_mask.png",
                "textures/blocks/dionysus_icon_lower.png",
                "textures/blocks/dionysus_icon_upper.png",
                "textures/blocks/dionysus_statue.png",
                "blockstates/dionysus_icon.json",
                "blockstates/dionysus_statue.json",
                "models/block/dionysus_statue_lower.json",
                "models/block/dionysus_statue_upper.json",
                "models/block/dionysus_icon_lower.json",
                "models/block/dionysus_icon_upper.json",
                "models/item/dionysus_statue.json",
                "models/block/dionysus_mask.json",
                "models/item/dionysus_mask.json",
                "models/item/crown_of_thorns.json",
                "blockstates/dionysus_mask.json"})
            check(Stage132Tests.class.getResource("/assets/weldelor/" + a) != null,
                    "asset " + a);
    }

    // ---- masks ----

    static IBlockState mask(EnumFacing f, boolean wild) {
        // Starts from the block's default state and sets both properties, so the result depends
        // only on f and wild.
        return V132.MASK.func_176223_P()
                .func_177226_a(V132.BlockMask.FACING, f)
                .func_177226_a(V132.BlockMask.WILD, wild);
    }

    static void mask(WorldServer w, EntityPlayerMP mp, BlockPos lands) {
        // The wall sits 12 blocks back on both horizontal axes from the pad, apart from the other
        // tests' sites; the mask is placed in the neighbouring block the comment calls south.
        BlockPos wall = lands.func_177982_a(-12, 0, -12);
        w.func_180501_a(wall, Blocks.field_150417_aV.func_176223_P(), 3);
        BlockPos at = wall.func_177968_d();      // the mask hangs facing SOUTH, away from the wall
        w.func_180501_a(at, mask(EnumFacing.SOUTH, false), 3);
        // Compares the block's metadata for the placed state with the number EnumFacing gives for
        // SOUTH, so the facing has to be encoded in what is stored.
        check(w.func_180495_p(at).func_177230_c() == V132.MASK
                        && V132.MASK.func_176201_c(w.func_180495_p(at)) == EnumFacing.SOUTH.func_176736_b(),
                "the mask hangs on a wall, facing out");

        // meta survives persistence (facing + wild)
        IBlockState s = V132.MASK.func_176203_a(V132.MASK.func_176201_c(
                mask(EnumFacing.WEST, true)));
        // s was rebuilt only from the metadata of a WEST, wild state, so both properties must fit
        // in and come back out of that one number.
        check(s.func_177229_b(V132.BlockMask.FACING) == EnumFacing.WEST
                && s.func_177229_b(V132.BlockMask.WILD),
                "facing + wild survive meta round-trip");

        // hung: drops itself, nothing more
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        // A tame (not wild) state is passed, which must give the plain drop of a placed mask.
        V132.MASK.getDrops(drops, w, at, mask(EnumFacing.SOUTH, false), 0);
        check(drops.size() == 1 && drops.get(0).func_77973_b()
                        == Item.func_150898_a(V132.MASK),
                "a hung (placed) mask drops itself, and only itself: " + drops);

        // wild: always itself, sometimes a crown (1-in-1 here)
        int was = LTConfig.v132.crownFromMaskOneIn;
        // The old chance is kept in was; setting 1 makes the crown certain, so this check is
        // deterministic.
        LTConfig.v132.crownFromMaskOneIn = 1;
        drops.clear();
        V132.MASK.getDrops(drops, w, at, mask(EnumFacing.SOUTH, true), 0);
        // Each item just sets a flag, so the check passes whatever order the mask and the crown
        // come in.
        boolean crown = false, back = false;
        for (ItemStack d : drops) {
            if (d.func_77973_b() == V132.CROWN) crown = true;
            if (d.func_77973_b() == Item.func_150898_a(V132.MASK)) back = true;
        }
        check(back && crown, "a wild (fountain) mask drops itself and, at 1-in-1, a Crown of Thorns: " + drops);
        // 0 must turn the crown off entirely: the list then has to hold the mask alone.
        LTConfig.v132.crownFromMaskOneIn = 0;
        drops.clear();
        V132.MASK.getDrops(drops, w, at, mask(EnumFacing.SOUTH, true), 0);
        check(drops.size() == 1, "crownFromMaskOneIn=0: no crown");
        // Puts back the configured chance, so later tests and play see the original value.
        LTConfig.v132.crownFromMaskOneIn = was;

        TestHarness130.clearDrops(w, at, 3);
    }

    // ---- xoanon ----

    static void logs(WorldServer w, BlockPos top, boolean arms, boolean lower) {
        // one log under the statue, optionally a second below it and the two arms of the T
        w.func_180501_a(top.func_177977_b(), Blocks.field_150364_r.func_176223_P(), 3);
        // lower adds a second log two below top, making the upright of the T two logs tall.
        if (lower) w.func_180501_a(top.func_177979_c(2), Blocks.field_150364_r.func_176223_P(), 3);
        // The arms go on opposite sides of the upper log, the one straight under the statue.
        if (arms) {
            w.func_180501_a(top.func_177977_b().func_177974_f(), Blocks.field_150364_r.func_176223_P(), 3);
            w.func_180501_a(top.func_177977_b().func_177976_e(), Blocks.field_150364_r.func_176223_P(), 3);
        }
    }

    /** Put a statue of Dionysus on whatever logs are at {@code top}, as the player. */
    static EntityDionysus place(WorldServer w, EntityPlayerMP mp, BlockPos top) {
        // A new stack is held and used, then the hand is emptied, so nothing from the player's own
        // inventory is spent.
        ItemStack statue = new ItemStack(V132.STATUE);
        TestHarness130.hold(mp, statue);
        mp.field_70177_z = 0f;                       // facing south
        ((ItemBlock) statue.func_77973_b()).func_180614_a(mp, w, top.func_177977_b(),
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1.0f, 0.5f);
        // The use targets the block under top with face UP, so the statue's lower half lands at
        // top.
        TestHarness130.hold(mp, ItemStack.field_190927_a);
        // Any Dionysus within 3 blocks of top counts, since the raised entity need not stand
        // exactly on that block.
        List<EntityDionysus> found = w.func_72872_a(EntityDionysus.class,
                new AxisAlignedBB(top).func_186662_g(3));
        // null means no Dionysus was raised, which the two wrong-shape cases rely on.
        return found.isEmpty() ? null : found.get(0);
    }

    static void xoanon(WorldServer w, EntityPlayerMP mp, BlockPos lands) {
        // Three sites: a two-log pole and arms without the lower log, neither of which may raise
        // him, then a full T, which must.
        BlockPos top = lands.func_177982_a(10, 2, -10);

        logs(w, top, false, true);               // a pole: base to neck, nothing else
        // Beyond no entity, both halves must still stand at top and one above, so a failed raise
        // leaves the placed statue alone.
        check(place(w, mp, top) == null
                        && w.func_180495_p(top).func_177230_c() == V132.STATUE
                        && w.func_180495_p(top.func_177984_a()).func_177230_c() == V132.STATUE,
                "statue on a two-log pole: no Dionysus (wrong shape), the statue just stands there (both halves)");

        // the arms of the T with no lower log beneath them
        BlockPos arms = lands.func_177982_a(14, 2, -10);
        logs(w, arms, true, false);
        check(place(w, mp, arms) == null,
                "statue on arms without the lower log: no Dionysus");
        // Clears the box from top+(-2,-3,-2) to arms+(2,1,2): relative to the pad that is x 8..16,
        // y -1..3, z -12..-8. It covers both failed sites but not the T, whose blocks are all at z
        // -14.
        for (BlockPos p : BlockPos.func_177980_a(top.func_177982_a(-2, -3, -2), arms.func_177982_a(2, 1, 2)))
            w.func_180501_a(p, Blocks.field_150350_a.func_176223_P(), 2);

        // four logs in a T
        BlockPos tee = lands.func_177982_a(10, 2, -14);
        logs(w, tee, true, true);
        // Xoanon.raised is a shared counter, so the check is on a rise of exactly one, not on its
        // value.
        int wasUp = Xoanon.raised;
        EntityDionysus he = place(w, mp, tee);
        check(he != null && Xoanon.raised == wasUp + 1,
                "four logs in a T + the statue on top: Dionysus comes to life");
        // Every later check uses the entity, so without him they would only fail on null.
        if (he == null) return;                    // the rest needs him
        // All six spots, the two statue halves and the four logs, must be air after the raise.
        check(w.func_175623_d(tee.func_177984_a()) && w.func_175623_d(tee)
                        && w.func_175623_d(tee.func_177977_b())
                        && w.func_175623_d(tee.func_177979_c(2))
                        && w.func_175623_d(tee.func_177977_b().func_177974_f())
                        && w.func_175623_d(tee.func_177977_b().func_177976_e()),
                "the logs and the statue are used up");
        check(he.func_70909_n() && he.func_152114_e(mp), "he belongs to whoever set the statue");
        check(TestHarness130.adv(mp, "xoanon"), "advancement: The God Who Arrives");
        // Both the HData flag and a codex book in the main inventory are required.
        check(HData.get(mp).func_74767_n("codex132_dionysus")
                        && hasCodex(mp, "dionysus"),
                "codex entry (written book) for Dionysus handed out");

        // sit, follow, takes on hostiles, never targets a player
        TestHarness130.hold(mp, ItemStack.field_190927_a);
        // Two empty-hand interactions in a row must switch sitting on and then back off.
        he.func_184645_a(mp, EnumHand.MAIN_HAND);
        boolean sat = he.func_70906_o();
        he.func_184645_a(mp, EnumHand.MAIN_HAND);
        check(sat && !he.func_70906_o(), "empty hand: he sits, and again: he follows");
        // Offered the player as target, he must end with no target, and his own check on the pair
        // (mp, mp) must be false.
        he.func_70624_b(mp);
        check(he.func_70638_az() == null && !he.func_142018_a(mp, mp),
                "he will not target a player");
        // A zombie two blocks off along x serves as the hostile he must accept as a target.
        EntityZombie foe = new EntityZombie(w);
        foe.func_70107_b(he.field_70165_t + 2, he.field_70163_u, he.field_70161_v);
        w.func_72838_d(foe);
        he.func_70624_b(foe);
        check(he.func_70638_az() == foe && he.func_142018_a(foe, mp),
                "he takes on hostiles");
        // Health is read before and after one direct attack, so any positive damage passes.
        float hp0 = foe.func_110143_aJ();
        he.func_70652_k(foe);
        check(foe.func_110143_aJ() < hp0, "his blow lands (" + hp0 + " -> " + foe.func_110143_aJ() + ")");
        // The zombie is removed and his target cleared so the wine interaction below starts clean.
        foe.func_70106_y();
        he.func_70624_b(null);

        // and it ferments: a water bottle becomes Bacchic Wine
        TestHarness130.hold(mp, PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b));
        // conversions is a shared counter, checked for a rise of exactly one.
        int was = EntityDionysus.conversions;
        he.func_184645_a(mp, EnumHand.MAIN_HAND);
        // The wine may end up in the hand or elsewhere in the inventory, so either place passes.
        check(EntityDionysus.conversions == was + 1
                        && (mp.func_184614_ca().func_77973_b() == Stage3.BACCHIC_WINE
                        || TestHarness130.count(mp, Stage3.BACCHIC_WINE) > 0),
                "water bottle -> Bacchic Wine");
        check(TestHarness130.adv(mp, "it_is_finished"), "advancement: It Is Finished... Fermenting");
        TestHarness130.hold(mp, ItemStack.field_190927_a);
        he.func_70106_y();

        // Compares the direct superclass only, so any class placed between the two would fail this
        // check.
        check(EntityDionysus.class.getSuperclass() == EntityTameable.class,
                "Dionysus is a tameable follower (sit/follow AI)");
    }

    /** The icon and the statue. The icon hangs as a two-block figure on the
     *  wall; breaking either half takes the whole figure away and drops one
     *  Dionysus Statue. The statue item places a two-tall statue. */
    static void iconStatue(WorldServer w, EntityPlayerMP mp, BlockPos lands) {
        BlockPos base = lands.func_177982_a(-14, 0, 12);
        // A three-block column of wall blocks built up from base is the mount; it is removed again
        // before the statue part.
        for (int i = 0; i < 3; i++)
            w.func_180501_a(base.func_177981_b(i), Blocks.field_150417_aV.func_176223_P(), 2);

        // --- the wall ornament: a two-block figure hung ON the wall ---
        BlockPos iconLow = base.func_177978_c();     // lower half on the wall, head above it
        // placeBoth puts both halves down at once with the given facing; the upper one must carry
        // Tall.UPPER.
        V132.ICON.placeBoth(w, iconLow, EnumFacing.NORTH, 3);
        check(w.func_180495_p(iconLow).func_177230_c() == V132.ICON
                        && w.func_180495_p(iconLow.func_177984_a()).func_177230_c() == V132.ICON
                        && w.func_180495_p(iconLow.func_177984_a()).func_177229_b(Tall.UPPER),
                "the icon is a life-sized two-block figure on the wall");

        NonNullList<ItemStack> d = NonNullList.func_191196_a();
        // Only the upper half is asked here; it must give nothing, so a broken figure yields one
        // statue and not two.
        V132.ICON.getDrops(d, w, iconLow.func_177984_a(), w.func_180495_p(iconLow.func_177984_a()), 0);
        check(d.isEmpty(), "the upper half carries no drop of its own");

        // break it: the whole figure comes away, and the only thing that
        // comes out is the Dionysus Statue block.
        w.func_175655_b(iconLow, true);
        // Breaking the lower half with drops on must clear both halves.
        check(w.func_175623_d(iconLow) && w.func_175623_d(iconLow.func_177984_a()),
                "break it: the whole figure comes away");
        // Exactly one statue within 2 blocks; a drop from each half would make this 2.
        check(TestHarness130.dropped(w, iconLow, Item.func_150898_a(V132.STATUE), 2) == 1,
                "...and drops exactly one Dionysus Statue");
        TestHarness130.clearDrops(w, iconLow, 3);

        // the same from the other end, in survival
        GameType before = mp.field_71134_c.func_73081_b();
        // A second icon five blocks away keeps this case apart from any leftovers of the first
        // site.
        BlockPos iconUp = iconLow.func_177965_g(5);
        V132.ICON.placeBoth(w, iconUp, EnumFacing.NORTH, 3);
        // The break runs in survival mode, and the message below prints the creative flag to
        // confirm it; the saved mode is restored after.
        mp.func_71033_a(GameType.SURVIVAL);
        // The block's hook that takes the player is called on the upper half, then that half is
        // set to air by hand; the lower half must then be gone with one statue dropped.
        V132.ICON.func_176208_a(w, iconUp.func_177984_a(), w.func_180495_p(iconUp.func_177984_a()), mp);
        w.func_180501_a(iconUp.func_177984_a(), Blocks.field_150350_a.func_176223_P(), 3);
        // The message carries the lower state, the drop count and the creative flag to show which
        // part went wrong.
        check(w.func_175623_d(iconUp) && TestHarness130.dropped(w, iconUp,
                        Item.func_150898_a(V132.STATUE), 2) == 1,
                "break the head end: same, one statue (lower now " + w.func_180495_p(iconUp)
                        + ", dropped " + TestHarness130.dropped(w, iconUp, Item.func_150898_a(V132.STATUE), 2)
                        + ", creative " + mp.field_71075_bZ.field_75098_d + ")");
        TestHarness130.clearDrops(w, iconUp, 3);
        mp.func_71033_a(before);
        for (int i = 0; i < 3; i++) w.func_180501_a(base.func_177981_b(i), Blocks.field_150350_a.func_176223_P(), 2);

        // --- the statue item places as a standing two-block figure ---
        BlockPos statue = lands.func_177982_a(-14, 0, 6);
        // The statue item is used on the block under statue with face UP, as in place, so both
        // halves should appear at statue and above.
        ItemStack item = new ItemStack(V132.STATUE);
        TestHarness130.hold(mp, item);
        ((ItemBlock) item.func_77973_b()).func_180614_a(mp, w, statue.func_177977_b(),
                EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1.0f, 0.5f);
        check(w.func_180495_p(statue).func_177230_c() == V132.STATUE
                        && w.func_180495_p(statue.func_177984_a()).func_177230_c() == V132.STATUE,
                "the statue item places a 2-tall statue");
        // clean up, without drops
        w.func_175655_b(statue.func_177984_a(), false);
        // Breaking the upper half without drops may leave the lower one, so it is set to air as
        // well.
        w.func_180501_a(statue, Blocks.field_150350_a.func_176223_P(), 3);
        TestHarness130.hold(mp, ItemStack.field_190927_a);

        // no item is registered for the wall icon itself
        check(ForgeRegistries.ITEMS.getValue(new ResourceLocation("weldelor", "dionysus_icon")) == null,
                "the wall icon itself has no item: you take it down as a statue");
    }

    // ---- the Library foyer ----

    /** The nearest predicted Library: Dionysus hangs over its door, on the
     *  inner wall, facing north, with a full block behind him and air below. */
    static void libraryIcon(WorldServer w) {
        // LibraryGen.nearest is given a value from the world, the point (0,64,0) and 8000; a null
        // result ends the test after one failed check.
        BlockPos lib = LibraryGen.nearest(
                w.func_72905_C(), new BlockPos(0, 64, 0), 8000);
        check(lib != null, "a Library is predicted");
        if (lib == null) return;

        // iconPos gives where the icon should hang for that Library, and the checks read the
        // blocks there.
        BlockPos want = LibraryGen.iconPos(lib);
        w.func_175726_f(want);
        IBlockState lower = w.func_180495_p(want), upper = w.func_180495_p(want.func_177984_a());
        // Both halves must be the icon, the lower facing NORTH, the block to its south solid (the
        // block behind him) and the one below it air; the message also prints Tall.hung.
        check(lower.func_177230_c() == V132.ICON && upper.func_177230_c() == V132.ICON
                        && lower.func_177229_b(Tall.FACING) == EnumFacing.NORTH
                        && w.func_180495_p(want.func_177968_d()).func_185917_h()
                        && w.func_175623_d(want.func_177977_b()),
                "the purple-splashed Dionysus hangs over the Library door, on the inner wall, "
                        + "looking into the hall (" + lower + " at " + want + "; hung by worldgen "
                        + "this run: " + Tall.hung + ")");
    }

    static boolean hasCodex(EntityPlayerMP mp, String which) {
        // Scans only the main inventory list and returns on the first book whose ltCodex132 tag
        // equals which.
        for (ItemStack s : mp.field_71071_by.field_70462_a)
            if (s.func_77973_b() == Items.field_151164_bB && s.func_77942_o()
                    && which.equals(s.func_77978_p().func_74779_i("ltCodex132"))) return true;
        return false;
    }

    // ---- the fountain's mask ----

    static void fountain(WorldServer w) {
        // The fountain site is offset 700 on x and 400 on z from a point of the world, and plateau
        // prepares the ground there with size 200 before the build.
        int x = w.func_175694_M().func_177958_n() + 700;
        int z = w.func_175694_M().func_177952_p() + 400;
        Stage3Tests.plateau(w, x, z, 200);
        // A fixed seed of 132 makes the build, and so the mask count, repeatable.
        boolean built = Gen130.build(w, "bacchic_fountain", x, z, new Random(132));
        check(built, "a Bacchic fountain builds");
        if (!built) return;
        // count the masks, and the wild ones, in the fountain's 16x16 footprint
        final int[] n = {0, 0};
        // Scans x..x+15 and z..z+15 at every height 0..255: 16 * 16 * 256 = 65536 positions.
        for (BlockPos p : BlockPos.func_177980_a(new BlockPos(x, 0, z), new BlockPos(x + 15, 255, z + 15))) {
            IBlockState s = w.func_180495_p(p);
            if (s.func_177230_c() == V132.MASK) {
                n[0]++;
                if (s.func_177229_b(V132.BlockMask.WILD)) n[1]++;
            }
        }
        // Exactly one mask, and it must be wild.
        check(n[0] == 1 && n[1] == 1, "the fountain's pergola carries one wild Dionysus mask ("
                + n[0] + "/" + n[1] + ")");
    }

    // ---- the crown ----

    static void crown(WorldServer over, WorldServer lf, EntityPlayerMP mp, BlockPos lands) {
        // Game mode and head item are saved first and put back in finally, so even a throw leaves
        // the player as found.
        final GameType G = mp.field_71134_c.func_73081_b();
        mp.func_71033_a(GameType.SURVIVAL);
        ItemStack keep = mp.func_184582_a(EntityEquipmentSlot.HEAD);
        try {
            // wear it: it only means anything up here
            TestHarness130.moveTo(mp, lf, lands);
            // The crown goes straight into the head slot as armor; the cosmetic route is tested
            // further down.
            mp.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(V132.CROWN));
            check(Crown.active(mp), "crowned in the Lightfall: the crown is active");

            BlockPos spot = lands.func_177982_a(4, 0, 4);
            // the Lightfall's mobs, the land medusa, and a vanilla mob
            String[] names = {"Bacchant", "Huntress", "Hekate hound", "Peer Reviewer", "land medusa",
                    "zombie"};
            // names and mk match by index and made keeps that order: 0 is the Bacchant, 1 the
            // Huntress, 5 the zombie.
            List<Function<WorldServer, EntityLiving>> mk =
                    Arrays.<Function<WorldServer, EntityLiving>>asList(
                    EntityBacchant::new, EntityHuntress::new, EntityHekateHound::new,
                    EntityPeerReviewer::new, EntityLandMedusa::new,
                    EntityZombie::new);
            List<EntityLiving> made = new ArrayList<>();
            for (int i = 0; i < mk.size(); i++) {
                EntityLiving m = mk.get(i).apply(lf);
                // Each mob stands one block further along x from spot.
                m.func_70107_b(spot.func_177958_n() + i, spot.func_177956_o(), spot.func_177952_p());
                lf.func_72838_d(m);
                made.add(m);
                // Offered the crowned player as target, each mob must be left with none.
                m.func_70624_b(mp);
                check(m.func_70638_az() == null,
                        names[i] + " will not take a crowned player as its target");
                // and a blow from it lands on nothing
                int c = Crown.cancelledHits;
                boolean dealt = ForgeHooks.onPlayerAttack(
                        mp, DamageSource.func_76358_a(m), 2);
                check(!dealt && Crown.cancelledHits == c + 1,
                        names[i] + "'s unprovoked blow does nothing (lands=" + dealt
                                + ", cancelled " + (Crown.cancelledHits - c) + ", spares=" + Crown.spares(m, mp) + ")");
            }

            // strike the zombie first: it may fight back
            EntityLiving zom = made.get(5), bac = made.get(0);
            zom.field_70172_ad = 0;
            // The player hits the zombie first, which must mark it provoked so it may target him
            // and hit back.
            zom.func_70097_a(DamageSource.func_76365_a(mp), 1);
            zom.func_70624_b(mp);
            check(Crown.provoked(zom, mp) && zom.func_70638_az() == mp,
                    "strike first: that mob fights back");
            // true from onPlayerAttack means the provoked zombie's blow goes through.
            check(ForgeHooks.onPlayerAttack(mp, DamageSource.func_76358_a(zom), 2),
                    "...and its blows land");
            // an unprovoked ranged attacker's arrow is cancelled too
            check(!ForgeHooks.onPlayerAttack(mp,
                            DamageSource.func_76353_a(new EntityTippedArrow(lf),
                                    made.get(1)), 2),
                    "an unprovoked Huntress' arrow does nothing either");
            // the Bacchant, which was not hit, stays peaceful
            bac.func_70624_b(mp);
            // Only the zombie was provoked, so the Bacchant still ends with no target.
            check(bac.func_70638_az() == null, "the rest stay peaceful (the Bacchant you did not hit)");

            // the Dipsas still hunts a crowned player, and its bite still gives PURPLE
            EntityDipsas viper = new EntityDipsas(lf);
            viper.func_70107_b(spot.func_177958_n(), spot.func_177956_o(), spot.func_177952_p() + 3);
            lf.func_72838_d(viper);
            viper.func_70624_b(mp);
            // The Dipsas is exempt from the crown's effect on targeting.
            check(viper.func_70638_az() == mp, "the Dipsas still hunts a crowned player");
            // PURPLE is removed first so only the bite can make the next check pass, and removed
            // again after it.
            mp.func_184589_d(ModContent.PURPLE);
            EntityDipsas.bite(mp);
            check(mp.func_70644_a(ModContent.PURPLE),
                    "a Dipsas bite on a crowned head in the Lightfall gives PURPLE");
            mp.func_184589_d(ModContent.PURPLE);

            // the advancement + the codex entry, handed out while he is wearing it
            Crown.Events events = new Crown.Events();
            // A player field is set to 40, then one END-phase player tick is fed directly to a
            // fresh Events; the advancement and the crown codex book must both be handed out.
            mp.field_70173_aa = 40;
            events.tick(new TickEvent.PlayerTickEvent(
                    TickEvent.Phase.END, mp));
            check(TestHarness130.adv(mp, "crown_of_thorns") && hasCodex(mp, "crown"),
                    "advancement A Crown of Thorns + codex entry");

            // take it off: the Bacchant may target him again
            mp.func_184201_a(EntityEquipmentSlot.HEAD, ItemStack.field_190927_a);
            // With the head slot emptied the crown must be inactive and the Bacchant may target
            // again; its target is then cleared.
            bac.func_70624_b(mp);
            check(!Crown.active(mp) && bac.func_70638_az() == mp,
                    "crown off: the Bacchant may target you again");
            bac.func_70624_b(null);

            // sneak + use: worn as a cosmetic, synced to clients (flag bit 4)
            ItemStack got = new ItemStack(V132.CROWN);
            // wearCosmetic must use up the whole stack, set the CROWN bit in the synced flags and
            // make the crown active.
            V132.wearCosmetic(mp, got);
            check(got.func_190926_b() && (V130Net.flags(mp) & V130Net.CROWN) != 0
                            && Crown.active(mp),
                    "sneak + use: worn as a cosmetic (synced flag), and it works");
            bac.func_70624_b(mp);
            // The cosmetic crown must keep the Bacchant from targeting just as the worn one did.
            check(bac.func_70638_az() == null,
                    "cosmetic crown pacifies too");
            // the same gesture takes it back off
            check(V132.takeOffCosmetic(mp) && (V130Net.flags(mp) & V130Net.CROWN) == 0
                            && TestHarness130.count(mp, V132.CROWN) >= 1,
                    "sneak + right-click: the cosmetic crown comes back off");
            // The crown goes back on the head so the check in the over world runs while it is
            // worn.
            mp.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(V132.CROWN));

            // All six test mobs and the Dipsas are removed before leaving the lf world.
            for (EntityLiving m : made) m.func_70106_y();
            viper.func_70106_y();

            // in the Overworld the crown does nothing
            TestHarness130.moveTo(mp, over, over.func_175672_r(
                    over.func_175694_M()).func_177984_a());
            // In the over world, with the crown worn, the crown must be inactive and a fresh
            // zombie three blocks off must still target the player.
            EntityZombie zombie = new EntityZombie(over);
            zombie.func_70107_b(mp.field_70165_t + 3, mp.field_70163_u, mp.field_70161_v);
            over.func_72838_d(zombie);
            zombie.func_70624_b(mp);
            check(!Crown.active(mp) && zombie.func_70638_az() == mp,
                    "in the Overworld the crown does nothing (zombie still targets)");
            zombie.func_70106_y();

            // Back in lf; the exemption check uses a Dipsas that is built but never spawned.
            TestHarness130.moveTo(mp, lf, lands);
            check(Crown.exempt(new EntityDipsas(lf)), "Dipsas is exempt");
        } finally {
            // Restores the head item, removes the cosmeticCrown key from HData and restores game
            // mode, even if a check above threw.
            mp.func_184201_a(EntityEquipmentSlot.HEAD, keep);
            HData.get(mp).func_82580_o("cosmeticCrown");
            mp.func_71033_a(G);
            mp.func_70606_j(mp.func_110138_aP());
        }
    }
}
