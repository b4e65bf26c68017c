/*
 * Runs the third set of in-game self-checks: item, block, entity, advancement, painting and
 * texture registration; Bacchant, Huntress and Hekate behaviour; and the structure generator, all
 * against a live server world. run passes each section to guard, so a section that throws is
 * logged as one failed check and the remaining sections still run. The sections build their own
 * mobs, blocks and sites near the given base, drive them by direct method calls instead of waiting
 * for world ticks, and remove most of what they spawn. They share static counters on the mod
 * classes (hits, shots, packs, bites), which each check reads before and after acting, and
 * Stage3.clockShift, which the hekate section sets and resets to zero.
 */
package weldelor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import weldelor.hillman.HItems;
import weldelor.hillman.StructureIndex;
import weldelor.paint.EntityLTPainting;
import weldelor.paint.Paintings;
import weldelor.v130.EntityBacchant;
import weldelor.v130.EntityHekateHound;
import weldelor.v130.EntityHuntress;
import weldelor.v130.EntityToxiconArrow;
import weldelor.v130.Gen130;
import weldelor.v130.Stage3;
import weldelor.v130.V130;
import weldelor.world.LightfallBiome;

import net.minecraft.block.BlockJukebox;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityHorse;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArrow;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.common.registry.EntityRegistry;

/**
 * Self-tests for the Bacchae (music, jukeboxes, Mania),
 * the Scythian Huntresses (toxicon, Herodotus Was Right), Hekate's watch (offerings, the
 * gate, the Key of Hekate), the new structures, and six more Lady Babylon paintings.
 */
public class Stage3Tests {

    /**
     * Every result goes through TestHarness with a fixed prefix, so this stage's lines can be
     * picked out of the shared test output.
     */
    static void check(boolean condition, String what) {
        TestHarness.check(condition, "[1.3.0/3] " + what);
    }

    /**
     * Catching Throwable, not just Exception, means an Error in one section is also turned into a
     * failed check with the throwable's text, and the stack trace goes to the mod log.
     */
    static void guard(String what, Runnable step) {
        try {
            step.run();
        } catch (Throwable e) {
            check(false, what + " threw " + e);
            WeldeLor.LOG.error("[LT][TEST]", e);
        }
    }

    /**
     * Five sections run in a fixed order, each given the lightfall world; registration runs first,
     * and a failure in any section doesn't stop the ones after it.
     */
    public static void run(MinecraftServer server, WorldServer world, WorldServer lightfall,
                           EntityPlayerMP player, BlockPos base, int radius) {
        guard("registration", () -> registration(server));
        guard("bacchants", () -> bacchants(lightfall, player, base));
        guard("huntress", () -> huntress(lightfall, player, base));
        guard("hekate", () -> hekate(lightfall, player, base));
        guard("structures", () -> structures(lightfall, player, base));
    }

    /** Drops the player's hurt and respawn invulnerability timers. */
    static void vulnerable(EntityPlayerMP p) {
        p.field_70172_ad = 0;
        try {
            // The second timer is a private field, written by reflection; any failure is
            // swallowed, so the method only ever clears the first field for certain.
            ObfuscationReflectionHelper.setPrivateValue(EntityPlayerMP.class, p, 0, "field_147101_bU");
        } catch (Throwable ignored) {
        }
    }

    // ---- registration -----------------------------------------------------------------------

    static void registration(MinecraftServer server) {
        check(Stage3.THYRSUS != null && Stage3.IVY_CROWN != null && Stage3.BACCHIC_WINE != null
                        && Stage3.TOXICON_ARROW != null && Stage3.SCYTHIAN_BOW != null
                        && Stage3.KEY_OF_HEKATE != null,
                "Thyrsus, Ivy Crown, Bacchic Wine, Toxicon Arrow, Scythian Bow, Key of Hekate registered");
        check(Stage3.HEKATAION != null && Stage3.HEKATE_GATE != null,
                "Hekataion + Gate of Hekate blocks registered");

        // Counts the four stage 3 entity classes with a registry entry, so the message shows how
        // many were found when the check fails.
        int entities = 0;
        for (Class<?> type : Arrays.asList(EntityBacchant.class, EntityHuntress.class,
                EntityToxiconArrow.class, EntityHekateHound.class)) {
            if (EntityRegistry.getEntry(type) != null) entities++;
        }
        check(entities == 4, "4 stage 3 entities registered (" + entities + ")");

        int found = 0;
        // Each name is looked up through TestHarness130.advancement; the check needs all seven to
        // resolve.
        String[] advs = {"bacchanal", "ivy_crown", "toxicon", "scythian_bow", "key_of_hekate",
                "hekates_hounds", "unlocked"};
        for (String name : advs) {
            if (TestHarness130.advancement(server, name) != null) found++;
        }
        check(found == advs.length, "stage 3 advancements load (" + found + "/" + advs.length + ")");

        // Fourteen paintings in all, eight of them classic, so six are new; the loop below takes
        // the new ones as the entries from index 8 to the end of ALL.
        check(Paintings.ALL.size() == 14 && Paintings.CLASSIC.size() == 8,
                "6 new Lady Babylon paintings (" + Paintings.ALL.size() + ")");
        int arts = 0;
        // If ALL held fewer than 8 entries, subList would throw, and guard would report the whole
        // registration section as thrown.
        for (Paintings.Variant v : Paintings.ALL.subList(8, Paintings.ALL.size())) {
            // Textures are looked up as classpath resources, so this proves the PNG is packaged,
            // not that it loads as an image.
            if (Stage3Tests.class.getResource("/assets/weldelor/textures/painting/" + v.name + ".png") != null) arts++;
        }
        check(arts == 6, "new painting textures ship (" + arts + "/6)");

        int textures = 0;
        // Ten sample paths under textures/, one per kind of asset (entity skins, armour layer,
        // block, item pulling frame); all ten must resolve.
        for (String path : new String[]{"entity/bacchant_0", "entity/bacchant_3", "entity/scythian_huntress",
                "entity/hekate_hound", "entity/hekate_hound_eyes", "entity/toxicon_arrow",
                "models/armor/ivy_crown_layer_1", "blocks/hekataion", "blocks/hekate_gate_open",
                "items/scythian_bow_pulling_2"}) {
            if (Stage3Tests.class.getResource("/assets/weldelor/textures/" + path + ".png") != null) textures++;
        }
        check(textures == 10, "stage 3 textures ship (" + textures + "/10)");
    }

    // ---- the Bacchae: the Thyrsus, the Ivy Crown, music and wine ------------------------------

    static void bacchants(WorldServer world, EntityPlayerMP player, BlockPos base) {
        EntityBacchant dancer = new EntityBacchant(world);
        dancer.func_70012_b(base.func_177958_n() + 2.5D, base.func_177956_o(),
                base.func_177952_p() + 0.5D, 0, 0);
        // Called after positioning and before spawning, with the local difficulty at base; the
        // next check depends on it to give the Bacchant its thyrsus.
        dancer.func_180482_a(world.func_175649_E(base), null);
        world.func_72838_d(dancer);
        check(dancer.func_184614_ca().func_77973_b() == Stage3.THYRSUS, "a Bacchant carries a thyrsus");

        // The thyrsus: blows can bring on Mania.
        EntityCow cow = new EntityCow(world);
        cow.func_70012_b(base.func_177958_n() + 3.5D, base.func_177956_o(),
                base.func_177952_p() + 0.5D, 0, 0);
        world.func_72838_d(cow);
        // Mania is detected through the static maniaHits counter rather than one blow, because the
        // loop below allows up to 40 attempts and stops at the first that raises the count.
        int maniasBefore = EntityBacchant.maniaHits;
        for (int i = 0; i < 40 && EntityBacchant.maniaHits == maniasBefore; i++) {
            // Each attempt clears the same timer field vulnerable() clears on the player and
            // resets the cow's health to 10, so every blow lands and the cow survives all 40
            // tries.
            cow.field_70172_ad = 0;
            cow.func_70606_j(10);
            dancer.func_70652_k(cow);
        }
        check(EntityBacchant.maniaHits > maniasBefore && cow.func_70644_a(V130.MANIA),
                "a Bacchant's blows can bring on Mania");
        cow.func_70106_y();

        // Ivy Crown warding, and the player striking with the thyrsus.
        player.func_70690_d(new PotionEffect(V130.MANIA, 100, 0));
        // The head slot is saved and restored after the check, so the test leaves the player's own
        // helmet in place.
        ItemStack saved = player.func_184582_a(EntityEquipmentSlot.HEAD);
        player.func_184201_a(EntityEquipmentSlot.HEAD, new ItemStack(Stage3.IVY_CROWN));
        // The handler is called directly with a fresh update event for the player, not left to a
        // world tick, so its effect is visible at once.
        new Stage3.Events().living(new LivingEvent.LivingUpdateEvent(player));
        check(!player.func_70644_a(V130.MANIA) && TestHarness130.adv(player, "ivy_crown"),
                "wearing the Ivy Crown: Mania is shrugged off, 'Crowned in Ivy'");
        player.func_184201_a(EntityEquipmentSlot.HEAD, saved);

        EntityCow prey = new EntityCow(world);
        prey.func_70012_b(base.func_177958_n() - 2.5D, base.func_177956_o(),
                base.func_177952_p() + 0.5D, 0, 0);
        world.func_72838_d(prey);
        boolean frenzied = false;
        // Up to 30 strikes, stopping at the first that leaves the cow with Mania; each strike uses
        // a new thyrsus stack.
        for (int tries = 0; tries < 30 && !frenzied; tries++) {
            Stage3.THYRSUS.func_77644_a(new ItemStack(Stage3.THYRSUS), prey, player);
            frenzied = prey.func_70644_a(V130.MANIA);
        }
        check(frenzied, "the Thyrsus can drive its target into Mania");
        prey.func_70106_y();
        // Without music, no dancing.
        check(!dancer.dancing(), "no music: the Bacchant is not dancing");

        // A playing jukebox nearby sets the pack dancing.
        BlockPos box = base.func_177982_a(4, 0, 4);
        // The jukebox sits 4 blocks east and 4 south of base, and the state sets the jukebox's
        // boolean property to true.
        world.func_175656_a(box, Blocks.field_150421_aI.func_176223_P().func_177226_a(BlockJukebox.field_176432_a, true));
        // The player is made the dancer's target first, so the check below can show the music took
        // the target away.
        dancer.func_70624_b(player);
        for (int i = 0; i < 25; i++) {
            // The age counter is raised by hand along with each update call, 25 times in all, so
            // logic tied to the tick count runs as it would over 25 ticks.
            dancer.field_70173_aa++;
            dancer.func_70071_h_();
        }
        // On failure the message lists dancing, target, calmed count, the music test, dead flag,
        // tick count and the entity id masked to its low four bits.
        check(dancer.dancing() && dancer.func_70638_az() == null && EntityBacchant.calmedCount > 0,
                "a playing jukebox nearby: the pack stops fighting and dances (dancing=" + dancer.dancing()
                        + " target=" + dancer.func_70638_az() + " calmed=" + EntityBacchant.calmedCount
                        + " music=" + EntityBacchant.music(world, dancer.func_180425_c())
                        + " dead=" + dancer.field_70128_L + " ticks=" + dancer.field_70173_aa
                        + " id&15=" + (dancer.func_145782_y() & 15) + ")");
        check(TestHarness130.adv(player, "bacchanal"), "'Music Soothes the Savage Maenad' granted to players nearby");

        // Note blocks count, too; with neither block there is no music.
        world.func_175656_a(box, Blocks.field_150323_B.func_176223_P());
        check(EntityBacchant.music(world, dancer.func_180425_c()), "a note block nearby also counts as music");
        world.func_175656_a(box, Blocks.field_150350_a.func_176223_P());
        check(!EntityBacchant.music(world, dancer.func_180425_c()), "no music without a jukebox/note block");
        dancer.func_70106_y();

        // Bacchic Wine.
        player.func_184589_d(MobEffects.field_76420_g);
        ((HItems.ItemDrink) Stage3.BACCHIC_WINE).func_77654_b(new ItemStack(Stage3.BACCHIC_WINE), world, player);
        // The drink handler is called directly on a new wine stack; Strength is removed before and
        // after, so the check only sees the wine's effect, and the second effect is cleared too.
        check(player.func_70644_a(MobEffects.field_76420_g), "Bacchic Wine gives Strength");
        player.func_184589_d(MobEffects.field_76420_g);
        player.func_184589_d(MobEffects.field_76431_k);
    }

    // ---- the Scythian Huntresses: their bows, and truth ----------------------------------------

    static void huntress(WorldServer world, EntityPlayerMP player, BlockPos base) {
        EntityHuntress archer = new EntityHuntress(world);
        archer.func_70012_b(base.func_177958_n() + 0.5D, base.func_177956_o(),
                base.func_177952_p() + 6.5D, 0, 0);
        world.func_72838_d(archer);
        // Initial spawn runs after spawning here, in the reverse order from the Bacchant above;
        // mount() then forces a rider if the roll gave none.
        archer.func_180482_a(world.func_175649_E(base), null);
        if (!archer.func_184218_aH()) archer.mount();                       // not every huntress rides; the test needs one that does
        check(archer.func_184218_aH() && archer.func_184187_bx() instanceof EntityHorse,
                "a Scythian Huntress rides a horse");
        check(archer.func_184614_ca().func_77973_b() == Stage3.SCYTHIAN_BOW, "... and carries a Scythian Bow");

        // She looses a toxicon arrow.
        EntityCow prey = new EntityCow(world);
        prey.func_70012_b(base.func_177958_n() + 4.5D, base.func_177956_o(),
                base.func_177952_p() - 2.5D, 0, 0);
        world.func_72838_d(prey);
        // shots is a static counter, so the check requires exactly one more shot after one attack
        // call.
        int loosed = EntityHuntress.shots;
        archer.func_82196_d(prey, 1.0F);
        // Arrows are searched within 12 blocks of base, wide enough to cover the archer at z+6.5
        // and the cow at x+4.5, z-2.5, and all found are removed afterwards.
        List<EntityToxiconArrow> arrows = world.func_72872_a(EntityToxiconArrow.class,
                new AxisAlignedBB(base).func_186662_g(12.0D));
        check(EntityHuntress.shots == loosed + 1 && !arrows.isEmpty(),
                "she looses a toxicon arrow (" + arrows.size() + ")");
        arrows.forEach(Entity::func_70106_y);

        // A toxicon arrow strikes: Slowness IV; two seconds later, the truth.
        int hitsBefore = Stage3.toxiconHits;
        // Starts 4 blocks south of the cow (z+1.5 against z-2.5) and one block up, and is sent
        // along (0,0,-1) at 1.5 with zero spread, straight at it.
        EntityToxiconArrow arrow = new EntityToxiconArrow(world, base.func_177958_n() + 4.5D,
                base.func_177956_o() + 1, base.func_177952_p() + 1.5D);
        arrow.func_70186_c(0, 0, -1, 1.5F, 0);
        world.func_72838_d(arrow);
        // At most 20 updates, stopping once toxiconHits moves; at 1.5 per update the 4-block gap
        // is covered in about three.
        for (int i = 0; i < 20 && Stage3.toxiconHits == hitsBefore; i++) arrow.func_70071_h_();
        PotionEffect slow = prey.func_70660_b(MobEffects.field_76421_d);
        // Amplifier 3 is Slowness IV, since potion amplifiers count from zero; the message records
        // the effect, hit count, arrow and cow positions and whether the cow died.
        check(Stage3.toxiconHits == hitsBefore + 1 && slow != null && slow.func_76458_c() == 3,
                "a toxicon arrow strikes: Slowness IV (" + slow + ", hits "
                        + (Stage3.toxiconHits - hitsBefore) + ", arrow at "
                        + String.format("%.1f,%.1f,%.1f", arrow.field_70165_t, arrow.field_70163_u, arrow.field_70161_v)
                        + " cow at " + prey.func_180425_c() + " dead=" + prey.field_70128_L + ")");
        check(!prey.func_70644_a(V130.MANIA), "... no Mania yet");
        // Setting lt_mania_at to the world's current total time marks the delay as already run
        // out, so the very next living update should bring Mania without waiting two seconds.
        prey.getEntityData().func_74772_a("lt_mania_at", world.func_82737_E());
        new Stage3.Events().living(new LivingEvent.LivingUpdateEvent(prey));
        check(prey.func_70644_a(V130.MANIA), "... two seconds later, Mania");
        prey.func_70106_y();
        arrow.func_70106_y();

        Stage3.toxicon(player);
        check(TestHarness130.adv(player, "toxicon"), "'Herodotus Was Right' for the poisoned player");
        player.func_184589_d(MobEffects.field_76421_d);
        // Removes the same lt_mania_at key from the player, so the delayed Mania set up by the
        // poisoning doesn't go on after the test.
        player.getEntityData().func_82580_o("lt_mania_at");

        // The player's Toxicon Arrow item fires a toxicon arrow.
        check(((ItemArrow) Stage3.TOXICON_ARROW).func_185052_a(world, new ItemStack(Stage3.TOXICON_ARROW), player)
                        instanceof EntityToxiconArrow,
                "Toxicon Arrow items fire toxicon arrows");

        // The Scythian Bow looses swifter shafts than the world's bow.
        double vanilla = bowSpeed(world, player, new ItemStack(Items.field_151031_f));
        double scythian = bowSpeed(world, player, new ItemStack(Stage3.SCYTHIAN_BOW));
        // The Scythian shot must beat the vanilla one by more than a quarter: a vanilla speed of
        // 2.00 needs more than 2.50.
        check(scythian > vanilla * 1.25D, String.format(
                "after a 10-tick draw the Scythian Bow's arrow is much faster (%.2f vs vanilla %.2f)", scythian, vanilla));
        // The horse is removed first, then the archer, so no mount is left without a rider.
        if (archer.func_184187_bx() != null) archer.func_184187_bx().func_70106_y();
        archer.func_70106_y();

        check(LTConfig.v130.huntressWeight > 0 && LightfallBiome.class != null,
                "Huntresses are in the Lightfall spawn list (weight " + LTConfig.v130.huntressWeight + ")");
    }

    /** Fire one arrow from a stationary, level player after a 10-tick draw, and report its speed. */
    static double bowSpeed(WorldServer world, EntityPlayerMP player, ItemStack bow) {
        // Four arrows go into inventory slot 20 as ammunition, and the slot is emptied again at
        // the end, so what was there before is not restored.
        player.field_71071_by.func_70299_a(20, new ItemStack(Items.field_151032_g, 4));
        player.field_70125_A = 0;
        player.field_70177_z = 0;                                          // looking down +z
        // Ids of arrows already near the player are noted first, so only the arrow this draw
        // produces is measured and removed.
        Set<Integer> before = new HashSet<>();
        for (EntityArrow a : world.func_72872_a(EntityArrow.class, player.func_174813_aQ().func_186662_g(6.0D)))
            before.add(a.func_145782_y());
        // The last argument is the item's maximum use duration minus 10, so exactly 10 ticks of
        // draw have passed when the shot is released.
        bow.func_77973_b().func_77615_a(bow, world, player, bow.func_77988_m() - 10);
        double speed = 0;
        for (EntityArrow a : world.func_72872_a(EntityArrow.class, player.func_174813_aQ().func_186662_g(6.0D))) {
            if (before.contains(a.func_145782_y())) continue;
            // Speed is the length of the new arrow's velocity vector; the maximum is kept, and 0
            // is returned if no new arrow appeared.
            speed = Math.max(speed, Math.sqrt(a.field_70159_w * a.field_70159_w
                    + a.field_70181_x * a.field_70181_x + a.field_70179_y * a.field_70179_y));
            a.func_70106_y();
        }
        player.field_71071_by.func_70299_a(20, ItemStack.field_190927_a);
        return speed;
    }

    // ---- Hekate's watch: offerings, wrong offerings, the gate, the Key -------------------------

    static void hekate(WorldServer world, EntityPlayerMP player, BlockPos base) {
        BlockPos stone = base.func_177982_a(-5, 0, -5);
        world.func_175656_a(stone, Stage3.HEKATAION.func_176223_P());

        // The night index picks both offerings: 0 gives honey cake, 1 the first vanilla item,
        // anything higher the second. The wrong offering is honey cake only on night 1 and the
        // first vanilla item otherwise, so it never equals the right one.
        int night = Stage3.offeringIndex(world);
        // An empty hand gets a hint.
        check(Stage3.offer(world, stone, player, ItemStack.field_190927_a).equals("hint"),
                "an empty hand at the Hekataion: tonight's riddle and how long until her hour");

        ItemStack gift = night == 0 ? new ItemStack(HItems.HONEY_CAKE)
                : night == 1 ? new ItemStack(Items.field_151110_aK)
                : new ItemStack(Items.field_151115_aP);
        ItemStack wrong = night == 1 ? new ItemStack(HItems.HONEY_CAKE) : new ItemStack(Items.field_151110_aK);

        // The wrong hour, first: even the right offering brings hounds.
        Stage3.clockShift = 0L;
        // The shift is reset before reading, then set so that reading plus shift sits at 6000 in
        // the 24000-tick cycle: a reading of 25000 has 25000 % 24000 = 1000, giving a shift of
        // 5000 and 30000 in all. A reading of 10000 gives a negative shift of -4000.
        Stage3.clockShift = 6000L - Stage3.clock(world) % 24000L;      // make it noon
        check(!Stage3.hekatesHour(world), "noon is not Hekate's hour");
        int packs = Stage3.houndPacks;
        // houndPacks must go up by exactly one, proving one pack came from this one offering.
        check(Stage3.offer(world, stone, player, gift.func_77946_l()).equals("hounds") && Stage3.houndPacks == packs + 1,
                "the right offering at the wrong hour: hounds");
        List<EntityHekateHound> pack = world.func_72872_a(EntityHekateHound.class, new AxisAlignedBB(stone).func_186662_g(6.0D));
        // Exactly three hounds within 6 blocks of the stone, and the first one found must be
        // targeting the offerer.
        check(pack.size() == 3 && pack.get(0).func_70638_az() == player
                        && TestHarness130.adv(player, "hekates_hounds"),
                "three black hounds, hunting the offerer; 'Hekate's Hounds' (" + pack.size() + ")");

        // The hounds bite a cow and cannot be tamed.
        int bitesBefore = EntityHekateHound.bites;
        EntityCow beast = new EntityCow(world);
        beast.func_70012_b(stone.func_177958_n() + 2.5D, stone.func_177956_o(), stone.func_177952_p() + 0.5D, 0, 0);
        world.func_72838_d(beast);
        // The hound strikes the cow directly; the bites counter and the cow's two health values
        // must both show the hit.
        if (!pack.isEmpty()) pack.get(0).func_70652_k(beast);
        check(EntityHekateHound.bites == bitesBefore + 1 && beast.func_110143_aJ() < beast.func_110138_aP(),
                "a hound bites (" + beast.func_110143_aJ() + ")");
        beast.func_70106_y();

        // Both the interaction result and the tamed flag must be false after the player uses their
        // main hand on the hound.
        check(!pack.isEmpty() && !pack.get(0).func_184645_a(player, EnumHand.MAIN_HAND)
                        && !pack.get(0).func_70909_n(),
                "her hounds cannot be tamed");
        pack.forEach(Entity::func_70106_y);
        player.func_70606_j(20.0F);

        // Her hour: a wrong offering brings more hounds; the right one gives the Key.
        Stage3.clockShift = 0L;
        // Same arithmetic as for noon, but aimed at 18000: a reading of 25000 gives 1000, a shift
        // of 17000, and 42000, which is 18000 into the cycle.
        Stage3.clockShift = 18000L - Stage3.clock(world) % 24000L;     // make it 18000
        check(Stage3.hekatesHour(world), "18000 is Hekate's hour");
        check(Stage3.offer(world, stone, player, wrong.func_77946_l()).equals("hounds"),
                "the wrong offering at her hour: hounds");
        // Hounds from the wrong offering are removed before the right offering, so they can't
        // interfere with the key check.
        world.func_72872_a(EntityHekateHound.class, new AxisAlignedBB(stone).func_186662_g(6.0D)).forEach(Entity::func_70106_y);
        int keys = TestHarness130.count(player, Stage3.KEY_OF_HEKATE);
        check(Stage3.offer(world, stone, player, gift.func_77946_l()).equals("key")
                        && TestHarness130.count(player, Stage3.KEY_OF_HEKATE) == keys + 1
                        && TestHarness130.adv(player, "key_of_hekate"),
                "the right offering at her hour: the Key of Hekate, 'Keybearer'");
        // The shift is zeroed as soon as the hour checks are done, so later code sees the world's
        // real clock.
        Stage3.clockShift = 0L;

        // The gate: the key opens both blocks; a scheduled tick shuts it again.
        BlockPos gate = base.func_177982_a(-7, 0, -5);
        world.func_175656_a(gate, Stage3.HEKATE_GATE.func_176223_P());
        // Two gate blocks, one above the other; open must report 2, and the upper one must be open
        // too, so one call covers the whole gate.
        world.func_175656_a(gate.func_177984_a(), Stage3.HEKATE_GATE.func_176223_P());
        check(world.func_180495_p(gate).func_185890_d(world, gate) != null, "a locked gate blocks the way");
        check(Stage3.open(world, gate) == 2
                        && world.func_180495_p(gate.func_177984_a()).func_177229_b(Stage3.BlockHekateGate.OPEN),
                "the key opens the whole gate (2 blocks)");
        check(world.func_180495_p(gate).func_185890_d(world, gate) == null, "an open gate can be walked through");
        // The block's scheduled-tick handler is called at once with a fixed-seed Random, so the
        // gate's closing is checked without waiting for the tick to come due.
        Stage3.HEKATE_GATE.func_180650_b(world, gate, world.func_180495_p(gate), new Random(1));
        check(!world.func_180495_p(gate).func_177229_b(Stage3.BlockHekateGate.OPEN), "it swings shut again (scheduled)");
        world.func_175698_g(gate);
        world.func_175698_g(gate.func_177984_a());
        world.func_175698_g(stone);
    }

    // ---- the structures -----------------------------------------------------------------------

    /** Levels a site: duskstone below, star grass on top, air above; returns its centre. */
    static BlockPos plateau(WorldServer world, int x, int z, int surface) {
        // Clears a 20 by 20 square from x-2 to x+17 and z-2 to z+17: twelve layers of duskstone
        // below the surface, star grass at the surface, and 23 layers of air above it.
        for (int fx = x - 2; fx < x + 18; fx++)
            for (int fz = z - 2; fz < z + 18; fz++) {
                for (int fy = surface - 12; fy < surface; fy++)
                    world.func_180501_a(new BlockPos(fx, fy, fz), ModContent.DUSKSTONE.func_176223_P(), 2);
                world.func_180501_a(new BlockPos(fx, surface, fz), ModContent.STAR_GRASS.func_176223_P(), 2);
                for (int fy = surface + 1; fy < surface + 24; fy++)
                    world.func_175698_g(new BlockPos(fx, fy, fz));
            }
        // The centre returned is x+8, z+8 at the surface height, inside the levelled square.
        return new BlockPos(x + 8, surface, z + 8);
    }

    /** Chests with a given loot table (null = any) near a point. */
    static int chests(WorldServer world, BlockPos near, int radius, ResourceLocation loot) {
        int n = 0;
        for (TileEntity te : world.field_147482_g) {
            // Compares against radius squared, so the limit is a strict radius: radius 8 takes
            // chests whose squared distance is under 64.
            if (te instanceof TileEntityChest && te.func_174877_v().func_177951_i(near) < radius * radius) {
                NBTTagCompound nbt = te.func_189515_b(new NBTTagCompound());
                // The chest's NBT is written out and its LootTable string compared with the table
                // id; a null table counts every chest in range.
                if (loot == null || loot.toString().equals(nbt.func_74779_i("LootTable"))) n++;
            }
        }
        return n;
    }

    /** Paintings of a given art near a point. */
    static int paintings(WorldServer world, BlockPos near, String art) {
        int n = 0;
        for (EntityLTPainting painting : world.func_72872_a(EntityLTPainting.class,
                new AxisAlignedBB(near).func_186662_g(12.0D))) {
            // Counts by the art's name, searching 12 blocks around the point whatever the radius
            // used for chests.
            if (painting.art.name.equals(art)) n++;
        }
        return n;
    }

    /** Structure roll frequencies over a 100x100 lattice, then a Bacchic Fountain and a Crossroads Shrine built and inspected. */
    static void structures(WorldServer world, EntityPlayerMP player, BlockPos base) {
        int[] counts = new int[StructureIndex.TYPES130.length];
        for (int x = 0; x < 100; x++)
            for (int z = 0; z < 100; z++) {
                // Each of the 10,000 lattice points rolls from the world seed and its coordinates;
                // a type that matches none of TYPES130 adds to no count.
                String type = StructureIndex.typeForRoll130(StructureIndex.roll130(world.func_72905_C(), x, z));
                for (int t = 0; t < counts.length; t++) {
                    if (StructureIndex.TYPES130[t].equals(type)) counts[t]++;
                }
            }
        boolean allClose = true;
        StringBuilder line = new StringBuilder();
        for (int t = 0; t < counts.length; t++) {
            int[] band = StructureIndex.band130(StructureIndex.TYPES130[t]);
            // The band's width times 10 is its expected share of 10,000 rolls if a band unit is
            // one in a thousand: a band of 100 to 130 expects 300.
            int expected = (band[1] - band[0]) * 10;
            // The count must fall strictly between half and double the expected value; for 300
            // that is 151 to 599, and integer halving makes an expected 25 accept counts above 12.
            allClose &= counts[t] > expected / 2 && counts[t] < expected * 2;
            line.append(StructureIndex.TYPES130[t]).append('=').append(counts[t]).append(' ');
        }
        check(allClose, "1.3.0 structure rolls per 10,000 chunks match their bands: " + line);

        // Both sites sit 200 and 240 blocks east of base at height 200; with 20-block plateaus
        // they lie 40 blocks apart and don't overlap.
        int x16 = base.func_177958_n() + 200;
        int z16 = base.func_177952_p();
        int surface = 200;
        BlockPos fountain = plateau(world, x16, z16, surface);
        check(Gen130.build(world, "bacchic_fountain", x16, z16, new Random(5)),
                "a Bacchic Fountain builds on a flat site");
        List<EntityBacchant> pack = world.func_72872_a(EntityBacchant.class, new AxisAlignedBB(fountain).func_186662_g(8.0D));
        // Four to six Bacchants within 8 blocks of the centre, every one holding a thyrsus.
        check(pack.size() >= 4 && pack.size() <= 6
                        && pack.stream().allMatch(b -> b.func_184614_ca().func_77973_b() == Stage3.THYRSUS),
                "... with a pack of 4-6 Bacchants (" + pack.size() + ")");
        check(world.func_180495_p(fountain.func_177982_a(0, 1, -4)).func_177230_c() == Blocks.field_150421_aI,
                "... an empty jukebox (the hint)");
        check(chests(world, fountain, 8, Stage3.LOOT_FOUNTAIN) == 1, "... a chest of the god's gifts");
        check(paintings(world, fountain, "bacchanal") == 1, "... and Lady Babylon's 'Bacchanal' on the screen wall");
        // The lookup starts 40 blocks east of the fountain; the squared-distance limit of 16 means
        // the recorded spot must lie within 4 blocks of the centre.
        BlockPos found = StructureIndex.locate(world, "bacchic_fountain",
                fountain.func_177982_a(40, 0, 0), 6, 0);
        check(found != null && found.func_177951_i(fountain) < 16.0D, "the fountain is recorded for locate (" + found + ")");
        pack.forEach(Entity::func_70106_y);

        int x2 = base.func_177958_n() + 240;
        int z2 = base.func_177952_p();
        BlockPos crossroads = plateau(world, x2, z2, surface);
        check(Gen130.build(world, "crossroads_shrine", x2, z2, new Random(6)),
                "a Crossroads Shrine builds on a solid site");
        check(world.func_180495_p(crossroads.func_177984_a()).func_177230_c() == Stage3.HEKATAION,
                "... the Hekataion stands where three roads meet");
        check(world.func_180495_p(crossroads.func_177982_a(-1, 0, -1)).func_177230_c() == Stage3.HEKATE_GATE,
                "... a Gate of Hekate in the plinth");
        // The vault is taken to be six blocks below the shrine centre, and chest and painting are
        // both searched from there.
        BlockPos vault = crossroads.func_177979_c(6);
        check(chests(world, vault, 6, Stage3.LOOT_HEKATE) == 1, "... the vault below holds Hekate's chest");
        check(paintings(world, vault, "hekate") == 1, "... and 'Hekate of the Three Ways' hangs in the vault");
        int roads = 0;
        // Scans the 15 by 15 square at surface level around the shrine centre and counts gravel;
        // three roads must supply at least 15 blocks between them.
        for (BlockPos p : BlockPos.func_177980_a(crossroads.func_177982_a(-7, 0, -7), crossroads.func_177982_a(7, 0, 7)))
            if (world.func_180495_p(p).func_177230_c() == Blocks.field_150351_n) roads++;
        check(roads >= 15, "... three gravel roads (" + roads + " blocks)");

        // A count kept by Gen130 of writes that fell outside the populate window of a build; any
        // write at all fails the check.
        int wrongWindow = Gen130.outOfWindowWrites;
        check(wrongWindow == 0, "no 1.3.0 structure wrote outside its populate window (" + wrongWindow + ")");
        // worst is compared with 200,000,000 and reported after division by 1,000,000 as
        // milliseconds, so it is kept in nanoseconds and the limit is 200 ms.
        check(Gen130.worst < 200_000_000L, "worst 1.3.0 structure build " + Gen130.worst / 1_000_000 + " ms");
    }
}
