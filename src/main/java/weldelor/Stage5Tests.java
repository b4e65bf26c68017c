/*
 * Runs the stage five scenario checks against a live server world. The Drakaina, Hydra and
 * Asklepieion scenarios each prepare a site 440, 480 or 520 blocks east of the origin, while the
 * labyrinth scenario works with seed-placed regions. Each scenario then inspects the resulting
 * blocks, chests, entities, potion effects and player advancements. run calls the five scenarios
 * in a fixed order, and guard wraps each one so that a thrown error counts as a failed check and
 * the remaining scenarios still run. All scenarios share one player, whom they teleport, dose with
 * effects and finally return near the origin.
 */
package weldelor;

import weldelor.hillman.HData;
import weldelor.hillman.HPotions;
import weldelor.hillman.StructureIndex;
import weldelor.v130.Apothecary;
import weldelor.v130.EntityDrakaina;
import weldelor.v130.EntityHekateHound;
import weldelor.v130.EntityHydra;
import weldelor.v130.EntityVenomSpit;
import weldelor.v130.Gen130;
import weldelor.v130.Interview;
import weldelor.v130.Labyrinth;
import weldelor.v130.Stage3;
import weldelor.v130.Stage5;
import weldelor.v130.V130;
import weldelor.world.LibraryGen;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

/** Scenario tests for the Drakaina, the Hydra, the Asklepieion's kline, the Red Thread and the Labyrinth. */
public class Stage5Tests {

    /**
     * Every label gets the "[1.3.0/5] " prefix, so stage five results can be told apart in the
     * shared TestHarness report.
     */
    static void check(boolean ok, String label) { TestHarness.check(ok, "[1.3.0/5] " + label); }

    /**
     * Catches Throwable, not only Exception, so assertion errors or linkage errors inside a
     * scenario are also turned into one failed check plus a logged stack trace instead of aborting
     * the whole run.
     */
    static void guard(String label, Runnable r) {
        try { r.run(); } catch (Throwable t) { check(false, label + " threw " + t); WeldeLor.LOG.error("[LT][TEST]", t); }
    }

    public static void run(net.minecraft.server.MinecraftServer server, WorldServer overworld,
                           WorldServer world, EntityPlayerMP mp, BlockPos origin, int radius) {
        // Registration is checked first because the later scenarios use the registered items,
        // blocks and entities.
        guard("registration", () -> registration(server));
        guard("drakaina", () -> drakaina(world, mp, origin));
        guard("hydra", () -> hydra(world, mp, origin));
        guard("asklepieion", () -> asklepieion(world, mp, origin));
        guard("labyrinth", () -> labyrinth(world, mp, origin));
    }

    static void registration(net.minecraft.server.MinecraftServer server) {
        // All four static handles must be non-null; a null one means its registration step never
        // assigned it.
        check(Stage5.DRAKAINA_SCALE != null && Stage5.HYDRA_VENOM != null
                && Stage5.RED_THREAD != null && Stage5.KLINE != null, "Drakaina Scale, Hydra Venom, Red Thread, Kline registered");
        int reg = 0;
        // An entity class counts only if the Forge entity registry returns an entry for it, so the
        // expected total is the three classes in this list.
        for (Class<? extends Entity> c : java.util.Arrays.asList(EntityDrakaina.class, EntityHydra.class, EntityVenomSpit.class))
            if (net.minecraftforge.fml.common.registry.EntityRegistry.getEntry(c) != null) reg++;
        check(reg == 3, "Drakaina, Hydra and venom entities registered (" + reg + ")");
        int advs = 0;
        for (String id : new String[]{"drakaina", "hydra", "labyrinth", "asklepieion"})
            if (TestHarness130.advancement(server, id) != null) advs++;
        check(advs == 4, "stage 5 advancements load (" + advs + "/4)");
        // every interview question's advancement must now exist
        int qOK = 0;
        // A question whose adv is null needs no advancement and is counted as passing, so qOK must
        // equal the full question count.
        for (Interview.Q q : Interview.QUESTIONS)
            if (q.adv == null || TestHarness130.advancement(server, q.adv) != null) qOK++;
        check(qOK == Interview.QUESTIONS.length,
                "every interview question's advancement now exists (" + qOK + "/" + Interview.QUESTIONS.length + ")");
        // Both item ids must map to their codes in the Apothecary table, which is what lets the
        // Theriac Crock accept them.
        check("drakaina".equals(Apothecary.CODE.get("weldelor:drakaina_scale"))
                && "hydra".equals(Apothecary.CODE.get("weldelor:hydra_venom")),
                "Drakaina Scale and Hydra Venom go in the Theriac Crock");
        int tex = 0;
        // The eight names are looked up on the classpath under the mod's textures folder; any
        // missing file lowers tex below 8.
        for (String t : new String[]{"entity/drakaina", "entity/hydra", "blocks/kline_top",
                "blocks/kline_side", "blocks/kline_end", "items/drakaina_scale", "items/hydra_venom",
                "items/red_thread"})
            if (Stage5Tests.class.getResource("/assets/weldelor/textures/" + t + ".png") != null) tex++;
        check(tex == 8, "stage 5 textures ship (" + tex + "/8)");
        // Looks up the crafting recipe by its resource id; a null result means the recipe JSON did
        // not load.
        check(net.minecraft.item.crafting.CraftingManager.func_193373_a(
                new net.minecraft.util.ResourceLocation("weldelor", "toxicon_arrow_hydra")) != null,
                "Hydra Venom makes 8 Toxicon Arrows");
    }

    /** Lays a duskstone slab topped with star grass and clears the air above; returns the site's centre at grass level. */
    static BlockPos deep(WorldServer world, int ox, int oz, int surfaceY) {
        // Covers a 20 by 20 footprint from ox-2 to ox+17, so the centre ox+8 has at least 10
        // blocks of prepared ground on every side.
        for (int x = ox - 2; x < ox + 18; x++)
            for (int z = oz - 2; z < oz + 18; z++) {
                // Thirty blocks of solid duskstone below the grass give the lair and chapel code
                // rock to carve into, whatever the world had there.
                for (int y = surfaceY - 30; y < surfaceY; y++)
                    world.func_180501_a(new BlockPos(x, y, z), ModContent.DUSKSTONE.func_176223_P(), 2);
                world.func_180501_a(new BlockPos(x, surfaceY, z), ModContent.STAR_GRASS.func_176223_P(), 2);
                // Clears eleven blocks of air above the grass so structures and entities above the
                // surface are not blocked.
                for (int y = surfaceY + 1; y < surfaceY + 12; y++)
                    world.func_175698_g(new BlockPos(x, y, z));
            }
        // For example, ox = 1000 and surfaceY = 200 give (1008, 200, oz+8), the grass block at the
        // centre.
        return new BlockPos(ox + 8, surfaceY, oz + 8);
    }

    /**
     * Spawns a plain cow at the exact position with zero yaw and pitch, to serve as a target for
     * attacks and poison.
     */
    static EntityCow cow(WorldServer world, double x, double y, double z) {
        EntityCow c = new EntityCow(world);
        c.func_70012_b(x, y, z, 0, 0);
        world.func_72838_d(c);
        return c;
    }

    static void drakaina(WorldServer world, EntityPlayerMP mp, BlockPos origin) {
        // With origin x = 0 the site centre becomes x = 448, because deep adds 8 to ox.
        int ox = origin.func_177958_n() + 440, oz = origin.func_177952_p();
        BlockPos spot = deep(world, ox, oz, 200);
        check(Stage5.lair(world, ox, oz, spot.func_177958_n(), 200, spot.func_177952_p()), "a lair is carved beneath the Delphic vent");
        // there is a trapdoor in the shrine floor and a ladder down, and a hoard
        int lairY = 200 - 11;
        check(world.func_180495_p(new BlockPos(spot.func_177958_n() + 2, 200, spot.func_177952_p() - 3)).func_177230_c()
                == Blocks.field_150415_aT && world.func_180495_p(new BlockPos(spot.func_177958_n() + 2, lairY + 3, spot.func_177952_p() - 3)).func_177230_c()
                == Blocks.field_150468_ap, "a trapdoor in the shrine floor, a ladder down");
        // Counts chests within 6 blocks of the lair floor centre that use the lair loot table, and
        // exactly one is required.
        check(Stage3Tests.chests(world, new BlockPos(spot.func_177958_n(), lairY, spot.func_177952_p()), 6,
                Stage5.LOOT_LAIR) == 1, "her hoard chest");
        // she is in it
        java.util.List<EntityDrakaina> dks = world.func_72872_a(EntityDrakaina.class,
                new net.minecraft.util.math.AxisAlignedBB(spot.func_177958_n() - 5, lairY - 1,
                        spot.func_177952_p() - 5, spot.func_177958_n() + 5, lairY + 5, spot.func_177952_p() + 5));
        check(dks.size() == 1, "the Drakaina coils in her lair (" + dks.size() + ")");
        // The structure index stores positions as packed longs, so the lair centre is packed the
        // same way before the lookup.
        check(StructureIndex.get(world).all("drakaina_lair").contains(
                new BlockPos(spot.func_177958_n(), lairY, spot.func_177952_p()).func_177986_g()),
                "the lair is recorded");
        // Every later step needs the entity, so the scenario stops here if none was found, after
        // the failing check is recorded.
        if (dks.isEmpty()) return;
        EntityDrakaina dk = dks.get(0);
        // The first test passes only if max health is at least 80 and the entity is not flagged as
        // a non-boss, which is what gives her a boss bar.
        check(dk.func_110138_aP() >= 80 && !dk.func_184222_aU(), "80 health, a boss bar");
        // she spits; it poisons; so does her bite; and she is immune
        EntityCow cow = cow(world, spot.func_177958_n() + 0.5, lairY, spot.func_177952_p() - 1.5);
        // spits is a static counter, so the test reads it before the ranged attack and expects
        // exactly one more after it.
        int spits = EntityDrakaina.spits;
        dk.func_82196_d(cow, 1.0f);
        check(EntityDrakaina.spits == spits + 1, "she spits venom");
        EntityVenomSpit shot = new EntityVenomSpit(world, dk);
        // Calls the projectile's hit handler directly on the cow instead of waiting for the spit
        // to fly and collide.
        shot.hit(cow);
        check(cow.func_70644_a(MobEffects.field_76436_u), "the venom poisons");
        // Poison from the spit is removed first, otherwise the bite check below would pass even if
        // the bite applied nothing.
        cow.func_184589_d(MobEffects.field_76436_u);
        dk.func_70652_k(cow);
        check(cow.func_70644_a(MobEffects.field_76436_u), "so does her bite");
        check(!dk.func_70687_e(new PotionEffect(MobEffects.field_76436_u, 100)), "she is immune to poison");
        // slay her: advancement
        mp.func_70634_a(spot.func_177958_n() + 0.5, lairY, spot.func_177952_p() + 2.5);
        // 1000 damage far exceeds her roughly 80 health, so one player-sourced hit must kill her.
        dk.func_70097_a(DamageSource.func_76365_a(mp), 1000f);
        check(dk.func_110143_aJ() <= 0 && TestHarness130.adv(mp, "drakaina"), "she can be slain: 'Before Apollo'");
        cow.func_70106_y();
        // Removes the cow and any dropped items within 20 blocks of the site, so leftovers do not
        // leak into later checks.
        world.func_72872_a(EntityItem.class, new net.minecraft.util.math.AxisAlignedBB(spot)
                .func_72314_b(20, 20, 20)).forEach(net.minecraft.entity.Entity::func_70106_y);
    }

    static void hydra(WorldServer world, EntityPlayerMP mp, BlockPos origin) {
        int ox = origin.func_177958_n() + 480, oz = origin.func_177952_p();
        BlockPos spot = deep(world, ox, oz, 200);
        // a brick shrine room 12 below the surface
        int floor = 200 - 12, cx = spot.func_177958_n(), cz = spot.func_177952_p();
        for (int y = floor; y <= floor + 6; y++)
            for (int x = cx - 4; x <= cx + 4; x++)
                for (int z = cz - 4; z <= cz + 4; z++) {
                    // A block is wall if it lies on the floor or ceiling layer or on the ring at
                    // distance 4, which leaves a 7 by 7 by 5 air space inside a 9 by 9 by 7 brick
                    // shell.
                    boolean wall = y == floor || y == floor + 6
                            || Math.abs(x - cx) == 4 || Math.abs(z - cz) == 4;
                    world.func_180501_a(new BlockPos(x, y, z),
                            wall ? ModContent.DUSKSTONE_BRICKS.func_176223_P()
                                 : Blocks.field_150350_a.func_176223_P(), 2);
                }
        // The config is saved so the two forced values (0, then 100) can be undone. That makes the
        // Hydra's presence deterministic for the test.
        int sav = LTConfig.v130.hydraPercent;
        LTConfig.v130.hydraPercent = 0;
        check(!Stage5.sunkenChapel(world, ox, oz, cx, floor, cz), "hydraPercent=0: no Hydra");
        LTConfig.v130.hydraPercent = 100;
        boolean made = Stage5.sunkenChapel(world, ox, oz, cx, floor, cz);
        // Restored right after the second call and before any check, so a failed check still
        // leaves the original percentage in place.
        LTConfig.v130.hydraPercent = sav;
        check(made, "the shrine floods into a Sunken Chapel");
        // One block above the floor, off-centre, must be water for the chapel to count as flooded.
        check(world.func_180495_p(new BlockPos(cx + 1, floor + 1, cz + 1)).func_177230_c() == Blocks.field_150355_j,
                "the chapel is flooded");
        check(Stage3Tests.paintings(world, new BlockPos(cx, floor + 3, cz), "hydra") == 1, "Lady Babylon's 'Hydra' hangs in the chapel");
        java.util.List<EntityHydra> hs = world.func_72872_a(EntityHydra.class,
                new net.minecraft.util.math.AxisAlignedBB(cx - 5, floor, cz - 5, cx + 5, floor + 6, cz + 5));
        check(hs.size() == 1, "the Hydra lurks there (" + hs.size() + ")");
        if (hs.isEmpty()) return;
        EntityHydra h = hs.get(0);
        // Expects three heads at spawn and the ability to breathe water, since she lives in the
        // flooded room.
        check(h.heads() == 3 && h.func_70648_aU(), "three heads; breathes water");
        mp.func_70634_a(cx + 0.5, floor + 1, cz + 2.5);
        DamageSource dmg = DamageSource.func_76365_a(mp);
        // a light blow cuts nothing
        h.field_70172_ad = 0;
        // 5 damage is below the threshold for severing, so the head count stays at 3.
        h.func_70097_a(dmg, 5f);
        check(h.heads() == 3, "a light blow cuts nothing");
        // a heavy blow cuts one; two grow back, later
        h.field_70172_ad = 0;
        // 10 damage severs one head, 3 down to 2, and schedules two to regrow, so pending becomes
        // 2.
        h.func_70097_a(dmg, 10f);
        check(h.heads() == 2 && h.pending == 2, "a heavy blow cuts off a head");
        // Jumping the tick counter to regrowAt and running one living update makes the scheduled
        // regrowth fire at once: 2 heads plus 2 pending gives 4.
        h.field_70173_aa = h.regrowAt;
        h.func_70636_d();
        check(h.heads() == 4, "...and two grow back (" + h.heads() + ")");
        // burning cauterizes the stump: no regrowth
        h.func_70015_d(10);
        h.field_70172_ad = 0;
        h.func_70097_a(dmg, 10f);
        check(h.heads() == 3 && h.regrowAt < 0, "burning: the stump is cauterized");
        h.func_70066_B();
        // each head bites
        EntityCow cow = cow(world, cx + 0.5, floor + 1, cz - 3.0);
        float h0 = cow.func_110143_aJ();
        h.func_70652_k(cow);
        check(cow.func_110143_aJ() < h0 && cow.func_70644_a(MobEffects.field_76436_u),
                "every head bites (" + (h0 - cow.func_110143_aJ()) + " damage)");
        cow.func_70106_y();
        // the last head: "Bring a Torch"
        h.setHeads(1);
        h.func_70606_j(h.func_110138_aP());
        h.field_70172_ad = 0;
        h.func_70097_a(dmg, 10f);
        check(h.func_110143_aJ() <= 0 && TestHarness130.adv(mp, "hydra"), "cut the last head and she dies: 'Bring a Torch'");
        // Removes loose item drops around the site after the Hydra dies.
        world.func_72872_a(EntityItem.class, new net.minecraft.util.math.AxisAlignedBB(spot)
                .func_72314_b(20, 20, 20)).forEach(net.minecraft.entity.Entity::func_70106_y);
    }

    static void asklepieion(WorldServer world, EntityPlayerMP mp, BlockPos origin) {
        int ox = origin.func_177958_n() + 520, oz = origin.func_177952_p();
        // plateau prepares flat ground and returns its centre, which the checks below use as the
        // Asklepieion's reference point.
        BlockPos spot = Stage3Tests.plateau(world, ox, oz, 200);
        // A fixed Random seed of 5 makes the building's random choices repeatable between runs.
        check(Gen130.build(world, "asklepieion", ox, oz, new java.util.Random(5)), "an Asklepieion builds");
        int beds = 0;
        BlockPos bed = null;
        // Scans a 13 by 4 by 13 box around the centre for kline blocks. bed keeps an immutable
        // copy of the last one found, because the positions returned by the box iterator may be
        // reused.
        for (BlockPos p : BlockPos.func_177980_a(spot.func_177982_a(-6, 0, -6), spot.func_177982_a(6, 3, 6)))
            if (world.func_180495_p(p).func_177230_c() == Stage5.KLINE) { beds++; bed = p.func_185334_h(); }
        check(beds == 4, "four couches in the enkoimeterion (" + beds + ")");
        check(Stage3Tests.paintings(world, spot, "asklepios") == 1, "Lady Babylon's 'Asklepios' hangs over the sacred spring");
        check(world.func_180495_p(spot.func_177982_a(0, 0, -2)).func_177230_c() == Blocks.field_150355_j, "the sacred spring");
        check(Stage3Tests.chests(world, spot, 8, Stage5.LOOT_ASKLEPIEION) == 1, "a chest of remedies");
        if (bed == null) return;
        // rest on the kline: heals, cures, and once a day
        HData.get(mp).func_82580_o("asklepiosDay");
        // Gives three bad effects (poison II, Insania, Mania) and one good effect (Speed), all
        // lasting 400 ticks, so the test can check that incubation removes only the bad ones.
        mp.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 400, 1));
        mp.func_70690_d(new PotionEffect(HPotions.INSANIA, 400, 0));
        mp.func_70690_d(new PotionEffect(V130.MANIA, 400, 0));
        mp.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 400, 0));
        String first = Stage5.incubate(world, bed, mp);
        check("healed".equals(first), "lie on the kline: a healing dream");
        check(!mp.func_70644_a(MobEffects.field_76436_u) && !mp.func_70644_a(HPotions.INSANIA)
                && !mp.func_70644_a(V130.MANIA), "poison, Insania and Mania are gone");
        check(mp.func_70644_a(MobEffects.field_76424_c), "good effects stay");
        check(mp.func_70644_a(MobEffects.field_76444_x) && TestHarness130.adv(mp, "asklepieion"),
                "Absorption, 'Incubation'");
        // A second rest on the same day returns "rested" and does not heal again.
        check("rested".equals(Stage5.incubate(world, bed, mp)), "once a day");
        // Adding 24000 ticks, one full Minecraft day, to the static shift makes incubate see the
        // next day without waiting. The shift is reset to 0 afterwards.
        Stage5.dayShift += 24000L;
        check("healed".equals(Stage5.incubate(world, bed, mp)), "the next day, again");
        Stage5.dayShift = 0;
        // Clears Speed, Absorption, Regeneration and Blindness from the player so later scenarios
        // start without these effects.
        for (net.minecraft.potion.Potion potion : new net.minecraft.potion.Potion[]{
                MobEffects.field_76424_c, MobEffects.field_76444_x, MobEffects.field_76428_l,
                MobEffects.field_76440_q}) mp.func_184589_d(potion);
    }

    static void labyrinth(WorldServer world, EntityPlayerMP mp, BlockPos origin) {
        long seed = world.func_72905_C();
        BlockPos site = new BlockPos(16000, 110, 16000);
        // The maze depends only on the world seed and the site, and a second call must return the
        // very same object from the cache.
        Labyrinth.Maze maze = Labyrinth.maze(seed, site);
        check(Labyrinth.maze(seed, site) == maze, "mazes are cached");
        // one entrance, one gate into the sanctum
        check(!maze.wall[31][0] && !maze.wall[31][39], "an entrance, and a gate into the heart");
        // solvable from anywhere outside the sanctum
        java.util.List<int[]> path = Labyrinth.path(maze, Labyrinth.MID, 0);
        check(path.size() > 10, "every maze is solvable from the entrance (" + path.size() + " cells)");
        int bad = 0;
        // Every cell outside the sanctum is tried as a start point, and any cell with an empty
        // path counts as sealed off.
        for (int cx = 0; cx < Labyrinth.N; cx++)
            for (int cz = 0; cz < Labyrinth.N; cz++)
                if (!Labyrinth.sanctum(cx, cz) && Labyrinth.path(maze, cx, cz).isEmpty()) bad++;
        check(bad == 0, "no sealed-off corners (" + bad + ")");
        // At least seven dead ends are needed: one for the key, some for treasure and some for the
        // guard hounds.
        check(maze.deadEnds.size() >= 7, "enough dead ends for the key, treasure and guards (" + maze.deadEnds.size() + ")");
        // not in every region, never near a Library
        int built = 0, nearLib = 0;
        BlockPos first = null;
        // Checks the 13 by 13 = 169 regions around region 0,0. origin returns null where a region
        // has no labyrinth.
        for (int rx = -6; rx <= 6; rx++)
            for (int rz = -6; rz <= 6; rz++) {
                BlockPos o = Labyrinth.origin(seed, rx, rz);
                if (o == null) continue;
                built++;
                // Any labyrinth whose centre has a Library within 100 blocks counts against the
                // rule that they never sit near one.
                if (LibraryGen.nearest(seed, Labyrinth.center(o), 100) != null) nearLib++;
                // Keeps the labyrinth closest to the test origin, by squared distance, to build
                // and inspect below.
                if (first == null || o.func_177951_i(origin) < first.func_177951_i(origin)) first = o;
            }
        // At least 21 regions must have a labyrinth, but not all 169.
        check(built > 20 && built < 169 && nearLib == 0, "labyrinths: " + built + " of 169 regions, none near a Library");
        if (first == null) return;
        // building is sliced
        long nanos0 = Labyrinth.nanos;
        int sl0 = Labyrinth.slices;
        long worst0 = Labyrinth.worst;
        // worst is set to zero so the maximum measured here belongs to this build alone. It is
        // merged back with the earlier worst afterwards.
        Labyrinth.worst = 0;
        // Loads every chunk from two chunks before the labyrinth's origin to two chunks past its
        // far edge, origin plus SIZE, on both axes. Loading them triggers generation, which builds
        // the labyrinth in slices.
        for (int cx = (first.func_177958_n() >> 4) - 2; cx <= (first.func_177958_n() + Labyrinth.SIZE >> 4) + 2; cx++)
            for (int cz = (first.func_177952_p() >> 4) - 2; cz <= (first.func_177952_p() + Labyrinth.SIZE >> 4) + 2; cz++)
                world.func_72964_e(cx, cz);
        int slices = Labyrinth.slices - sl0;
        // Nanoseconds are divided by 1e6 to get milliseconds for both the total time and the worst
        // single slice.
        double ms = (Labyrinth.nanos - nanos0) / 1e6, wms = Labyrinth.worst / 1e6;
        Labyrinth.worst = Math.max(worst0, Labyrinth.worst);
        check(slices >= 16, "the Labyrinth at " + first + " was built in " + slices + " slices");
        // No slice may take 60 ms or more, and the whole build must stay under 1.5 s.
        check(wms < 60 && ms < 1500, String.format("spread out: worst slice %.1f ms, total %.0f ms"
                + " (the Library's single 2.5 s stall is not repeated)", wms, ms));
        // it is floating, it has gates, a painting, treasure, the thread
        BlockPos heart = Labyrinth.center(first);
        int fx = first.func_177958_n(), fz = first.func_177952_p(), fy = Labyrinth.LY;
        // The block just under the floor level LY, 5 blocks in from the corner, must be solid.
        check(world.func_180495_p(new BlockPos(fx + 5, fy - 1, fz + 5)).func_185904_a().func_76220_a(),
                "its floor floats at y " + fy);
        int gates = 0;
        // Counts Gate of Hekate blocks along the row z = GATE_Z across the full labyrinth width;
        // exactly two are expected.
        for (int x = fx; x < fx + Labyrinth.SIZE; x++)
            if (world.func_180495_p(new BlockPos(x, fy, fz + Labyrinth.GATE_Z)).func_177230_c() == Stage3.HEKATE_GATE) gates++;
        check(gates == 2, "a Gate of Hekate guards the heart (" + gates + ")");
        check(Stage3Tests.paintings(world, heart, "labyrinth") == 1, "Lady Babylon's 'Labyrinth' hangs at the heart");
        check(Stage3Tests.chests(world, heart, 10, Stage5.LOOT_LABYRINTH) >= 2, "treasure at the heart");
        // the porch chest beside the entrance uses the entrance loot table
        net.minecraft.tileentity.TileEntity porch = world.func_175625_s(
                Labyrinth.entrance(first).func_177982_a(-2, 0, -1));
        String got = porch == null ? "no chest" : porch.func_189515_b(
                new net.minecraft.nbt.NBTTagCompound()).func_74779_i("LootTable");
        check(Stage5.LOOT_LAB_ENTRANCE.toString().equals(got),
                "an entrance chest on the porch (the Red Thread) " + got);
        // there is a key in a dead end, and three hounds standing guard
        int keys = 0;
        // Goes through every loaded tile entity, keeps chests less than 40 blocks from the heart
        // on both x and z, and counts each slot holding a Key of Hekate.
        for (net.minecraft.tileentity.TileEntity te : world.field_147482_g)
            if (te instanceof net.minecraft.tileentity.TileEntityChest
                    && Math.abs(te.func_174877_v().func_177958_n() - heart.func_177958_n()) < 40
                    && Math.abs(te.func_174877_v().func_177952_p() - heart.func_177952_p()) < 40)
                for (int i = 0; i < ((net.minecraft.tileentity.TileEntityChest) te).func_70302_i_(); i++)
                    if (((net.minecraft.tileentity.TileEntityChest) te).func_70301_a(i).func_77973_b() == Stage3.KEY_OF_HEKATE) keys++;
        check(keys == 1, "the Key of Hekate lies in a dead end");
        java.util.List<EntityHekateHound> guards = world.func_72872_a(EntityHekateHound.class,
                new net.minecraft.util.math.AxisAlignedBB(fx, fy - 1, fz, fx + Labyrinth.SIZE, fy + 4, fz + Labyrinth.SIZE));
        // Only hounds with the guard flag count. All hounds found in the box are then removed so
        // they do not attack the player during the thread tests.
        long g = guards.stream().filter(e -> e.guard).count();
        check(g == 3, "three of Hekate's hounds stand guard (" + g + ")");
        guards.forEach(net.minecraft.entity.Entity::func_70106_y);
        // registry
        check(StructureIndex.get(world).all("labyrinth").contains(new BlockPos(heart.func_177958_n(), fy, heart.func_177952_p()).func_177986_g()),
                "recorded for the oracles");
        // the thread
        mp.func_70634_a(fx + 0.5 + 30 + 1, fy, fz + 1.5);  // inside
        check("path".equals(Labyrinth.guide(mp)) && Labyrinth.lastPath > 5, "inside, the Red Thread shows the path (" + Labyrinth.lastPath + " cells)");
        // 40 blocks out from the corner and 30 below the floor is outside the maze, so the guide
        // points to the entrance instead.
        mp.func_70634_a(fx - 40.5, fy - 30, fz - 40.5);
        check("outside".equals(Labyrinth.guide(mp)), "outside, it points to the entrance");
        mp.func_70634_a(heart.func_177958_n() + 0.5, fy, heart.func_177952_p() + 2.5);
        check("heart".equals(Labyrinth.guide(mp)), "at the heart it is still");
        // Standing at the heart and calling checkHeart grants the 'labyrinth' advancement.
        Labyrinth.checkHeart(mp);
        check(TestHarness130.adv(mp, "labyrinth"), "'The Lady at the Heart'");
        ItemStack thread = new ItemStack(Stage5.RED_THREAD);
        // The thread has a durability of 64 and does not stack, so one item gives 64 pulls.
        check(thread.func_77958_k() == 64 && thread.func_77976_d() == 1, "the thread wears out after 64 pulls");
        // The player is returned near the test origin after all the teleports in this scenario.
        mp.func_70634_a(origin.func_177958_n() + 0.5, origin.func_177956_o(), origin.func_177952_p() + 0.5);
    }
}
