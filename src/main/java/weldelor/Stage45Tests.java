/*
 * Runs in-game checks for four crops, one section each after a registration pass, against a live
 * server, world and player. Each section goes through guard, so a throw becomes one failed check
 * and the next section still runs. Each growth or dig roll is given the fixed Random ZERO, so
 * those outcomes do not depend on chance. Sections build their sites at their own x offsets from
 * spot (560, 600, 640, 680) so they do not disturb each other. Global state changed on the way
 * (ergotPercent, Crops.timeShift, effects, the hand, the inventory) is put back before the section
 * ends.
 */
package weldelor;

import java.util.Random;

import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HData;
import weldelor.hillman.HPotions;
import weldelor.v130.Apothecary;
import weldelor.v130.Crops;
import weldelor.v130.EntityHekateHound;
import weldelor.v130.Stage4;
import weldelor.v130.V130;

import net.minecraft.block.BlockFarmland;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.PotionTypes;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagByte;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

/** The crops.
 *  Silphium grows near the sea and goes extinct where it is overharvested;
 *  Moly wards off the Mania, the Insania and the witches; Barley can carry
 *  ergot; Ambrosia grows on Theriac-watered farmland. */
public class Stage45Tests {

    /**
     * Every message gets the "[1.3.0/4.5] " prefix, so this stage's results can be told apart in
     * the shared harness output.
     */
    static void check(boolean ok, String what) { TestHarness.check(ok, "[1.3.0/4.5] " + what); }

    /**
     * Catches Throwable, not just Exception, so even an Error from one section is recorded as a
     * failed check and logged with its stack trace instead of ending the run.
     */
    static void guard(String what, Runnable run) {
        try { run.run(); }
        catch (Throwable t) { check(false, what + " threw " + t); WeldeLor.LOG.error("[LT][TEST]", t); }
    }

    /** a random that always says 0 (and false) */
    static final Random ZERO = new Random() {
        // The overrides ignore any seed, so this one shared instance gives the same answers on
        // every call. Only these three methods are replaced; any other Random method still draws
        // from the normal seeded sequence.
        @Override public int nextInt(int bound) { return 0; }
        @Override public float nextFloat() { return 0; }
        @Override public boolean nextBoolean() { return false; }
    };

    /**
     * Only ambrosia receives both worlds; it uses over for the Theriac-farmland part and world for
     * the rest, while every other section works in world.
     */
    public static void run(MinecraftServer server, WorldServer over, WorldServer world,
                           EntityPlayerMP mp, BlockPos spot, int radius) {
        // Registration runs first, but each section is guarded on its own, so a missing
        // registration shows as failures rather than skipping the crop sections.
        guard("registration", () -> registration(server));
        guard("silphium", () -> silphium(world, mp, spot));
        guard("moly", () -> moly(world, mp, spot));
        guard("barley", () -> barley(world, mp, spot));
        guard("ambrosia", () -> ambrosia(over, world, mp, spot));
    }

    /* ---------- registration ---------- */

    static void registration(MinecraftServer server) {
        check(Crops.SILPHIUM_SEEDS != null && Crops.MOLY_SEEDS != null
                && Crops.BARLEY_SEEDS != null && Crops.AMBROSIA_SEEDS != null,
                "four kinds of seeds registered");
        check(Crops.SILPHIUM != null && Crops.MOLY_PLANT != null && Crops.BARLEY_PLANT != null
                && Crops.AMBROSIA != null && Crops.BLESSED_FARMLAND != null,
                "four crops + Theriac-watered farmland registered");
        // The numbers compared are one less than the stage counts in the message, the highest
        // stage counted from 0: barley 7 means stages 0 through 7, eight in all.
        check(Crops.SILPHIUM.func_185526_g() == 3 && Crops.MOLY_PLANT.func_185526_g() == 3
                && Crops.BARLEY_PLANT.func_185526_g() == 7 && Crops.AMBROSIA.func_185526_g() == 4,
                "growth stages: silphium 4, moly 4, barley 8, ambrosia 5");
        check(Crops.MOLY_WARD != null && Crops.MOLY_WARD_TYPE != null
                && Crops.MOLY_WARD_TYPE.getRegistryName() != null, "the Moly Ward effect and potion");
        // n is one counter reused by three loops and reset to 0 before each, so each check sees
        // only its own count.
        int n = 0;
        for (String name : new String[] { "extinct_again", "hermes_gift", "you_were_warned",
                "food_of_the_gods" })
            if (TestHarness130.advancement(server, name) != null) n++;
        // All four must be found; the found count is printed, for example 3/4, so a partial load
        // can be diagnosed.
        check(n == 4, "crop advancements load (" + n + "/4)");
        n = 0;
        for (String name : new String[] { "bread_from_barley", "kykeon_from_barley",
                "kykeon_hierophant", "purple_nectar", "seasoned_cooked_beef", "seasoned_bread",
                "seasoned_cooked_fish", "seasoned_cooked_fish_1" }) {
            // Each name is looked up under the weldelor namespace; seasoned_cooked_fish and
            // seasoned_cooked_fish_1 are separate ids and both count toward the eight.
            if (CraftingManager.func_193373_a(new ResourceLocation("weldelor", name)) != null) n++;
        }
        check(n == 8, "crop recipes load: bread, Kykeon, Hierophant's Kykeon, Nectar, seasoning (" + n + "/8)");
        // The beef recipe is fetched again to inspect its output; the check below tests for null
        // first, so && stops before a missing recipe can throw.
        IRecipe seasoned = CraftingManager.func_193373_a(
                new ResourceLocation("weldelor", "seasoned_cooked_beef"));
        // The output must have a tag and must read true for "lt_silphium", the same key the
        // silphium section puts on its test beef.
        check(seasoned != null && seasoned.func_77571_b().func_77942_o()
                && seasoned.func_77571_b().func_77978_p().func_74767_n("lt_silphium"),
                "seasoned food carries its tag (shows in JEI as a plain recipe)");
        // The literal comes first, so an absent key, where get returns null, gives false instead
        // of throwing.
        check("silphium".equals(Apothecary.CODE.get("weldelor:silphium_resin")),
                "Silphium resin goes in the Theriac Crock");
        n = 0;
        // Each name is turned into a classpath resource under /assets/weldelor/textures/ with
        // ".png" added; thirteen names are listed, and the check demands all of them.
        for (String tex : new String[] { "blocks/silphium_stage_3", "blocks/moly_stage_3",
                "blocks/barley_stage_7", "blocks/barley_stage_7_ergot", "blocks/ambrosia_stage_4",
                "blocks/blessed_farmland", "items/silphium_resin", "items/moly", "items/barley",
                "items/ergot", "items/purple_ambrosia", "items/purple_nectar",
                "items/kykeon_hierophant" })
            if (Stage45Tests.class.getResource("/assets/weldelor/textures/" + tex + ".png")
                    != null) n++;
        check(n == 13, "crop textures ship (" + n + "/13)");
    }

    /* ---------- shared bits ---------- */

    /** dirt under the spot, the given block on it, air above; returns the pos above */
    static BlockPos bed(World w, BlockPos soil, IBlockState bottom) {
        // The block under soil is set first, then soil itself, then the space above is cleared;
        // both placements pass flag 2.
        w.func_180501_a(soil.func_177977_b(), Blocks.field_150346_d.func_176223_P(), 2);
        w.func_180501_a(soil, bottom, 2);
        w.func_175698_g(soil.func_177984_a());
        // The returned position is the empty block on top of the bottom block, where callers put
        // the crop.
        return soil.func_177984_a();
    }

    /**
     * Counts how many calls succeed, not the final stage. The state is re-read every try because
     * each success changes it. A crop with stages 0 to 3 given 6 tries should report 3, as the
     * moly check expects, since tries past the last stage must fail.
     */
    static int grow(Crops.BlockCropLT crop, World w, BlockPos pos, int tries) {
        int grew = 0;
        for (int i = 0; i < tries; i++)
            if (crop.tryGrow(w, pos, w.func_180495_p(pos), ZERO)) grew++;
        return grew;
    }

    /**
     * Fills a fresh list from the crop's drop logic for the block now at pos, with 0 as the last
     * argument.
     */
    static NonNullList<ItemStack> drops(Crops.BlockCropLT crop, World w, BlockPos pos) {
        NonNullList<ItemStack> list = NonNullList.func_191196_a();
        crop.getDrops(list, w, pos, w.func_180495_p(pos), 0);
        return list;
    }

    /**
     * Adds up stack sizes, not stack numbers, so one stack of 2 counts as 2.
     */
    static int count(NonNullList<ItemStack> list, Item item) {
        int n = 0;
        for (ItemStack s : list) if (s.func_77973_b() == item) n += s.func_190916_E();
        return n;
    }

    /**
     * Overwrites whatever is in the main hand with one fresh stack of the seeds, then uses it on
     * the top face of on at hit point (.5, 1, .5). Only SUCCESS counts as planted.
     */
    static boolean plant(EntityPlayerMP mp, World w, BlockPos on, Item seeds) {
        mp.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(seeds));
        return seeds.func_180614_a(mp, w, on, EnumHand.MAIN_HAND, EnumFacing.UP,
                .5f, 1, .5f) == EnumActionResult.SUCCESS;
    }

    /* ---------- silphium: resin near the sea, extinction when overharvested ---------- */

    static void silphium(WorldServer world, EntityPlayerMP mp, BlockPos spot) {
        // The plateau starts 560 blocks east of spot at height 200, away from the other crop
        // sites.
        BlockPos ground = Stage3Tests.plateau(world, spot.func_177958_n() + 560, spot.func_177952_p(), 200);
        // Sand is 4 blocks west of ground and stone 2 west, so the sand, the stone and the
        // farmland at ground are three separate beds on one row.
        BlockPos sand = ground.func_177982_a(-4, 0, 0);
        BlockPos stone = ground.func_177982_a(-2, 0, 0);
        world.func_180501_a(sand, Blocks.field_150354_m.func_176223_P(), 2);
        world.func_180501_a(stone, Blocks.field_150348_b.func_176223_P(), 2);
        check(plant(mp, world, sand, Crops.SILPHIUM_SEEDS)
                && world.func_180495_p(sand.func_177984_a()).func_177230_c() == Crops.SILPHIUM,
                "silphium seeds plant on sand");
        // Planting on stone must fail.
        check(!plant(mp, world, stone, Crops.SILPHIUM_SEEDS), "...but not on stone");
        // Adding (0, 0, 0) gives the same position, so the farmland replaces the ground block
        // itself.
        BlockPos farmland = ground.func_177982_a(0, 0, 0);
        world.func_180501_a(farmland, Blocks.field_150458_ak.func_176223_P(), 2);
        check(plant(mp, world, farmland, Crops.SILPHIUM_SEEDS), "...and on farmland");

        // Only the silphium on sand is grown and harvested below; the one planted on farmland is
        // left alone.
        BlockPos plant = sand.func_177984_a();
        // No water has been placed yet, so all 5 tries must fail.
        check(grow(Crops.SILPHIUM, world, plant, 5) == 0, "far from the sea it will not grow");
        // Water goes 4 blocks from the sand in z, at the same height. With it, 5 tries must give
        // exactly 3 successes, and the state must then pass func_185525_y.
        world.func_180501_a(ground.func_177982_a(-4, 0, 4), Blocks.field_150355_j.func_176223_P(), 2);
        check(grow(Crops.SILPHIUM, world, plant, 5) == 3
                        && Crops.SILPHIUM.func_185525_y(world.func_180495_p(plant)),
                "near the sea it grows, slowly, to its 4th stage");
        NonNullList<ItemStack> ripe = drops(Crops.SILPHIUM, world, plant);
        check(count(ripe, Crops.SILPHIUM_RESIN) >= 1, "ripe silphium gives resin (" + ripe + ")");
        check(Crops.SILPHIUM.bonemealChance() < Crops.MOLY_PLANT.bonemealChance(),
                "bone meal works, but less often on silphium");

        // Fetched before harvesting, so the extinction query and the clear at the end act on the
        // same data object.
        Crops.SilphiumData data = Crops.SilphiumData.get(world);
        boolean gone = false;
        int harvests = 0;
        // The loop stops at the first true from harvested, or after silphiumExtinctHarvests tries.
        // The check needs true to come on exactly the last allowed harvest: with a setting of 5,
        // four harvests return false and the fifth true. Going extinct earlier also fails.
        for (int i = 0; i < LTConfig.v130.silphiumExtinctHarvests && !gone; i++) {
            gone = Crops.harvested(world, plant, mp);
            harvests++;
        }
        check(gone && harvests == LTConfig.v130.silphiumExtinctHarvests,
                "harvest " + harvests + " ripe plants in one place and it goes extinct there");
        check(TestHarness130.adv(mp, "extinct_again"), "'Extinct Again'");
        // Puts a fresh default silphium back in the extinct spot to show that neither growth nor
        // func_176473_a works there.
        world.func_180501_a(plant, Crops.SILPHIUM.func_176223_P(), 2);
        check(grow(Crops.SILPHIUM, world, plant, 5) == 0
                && !Crops.SILPHIUM.func_176473_a(world, plant, world.func_180495_p(plant), false),
                "extinct: nothing grows, not even with bone meal");
        // A point 64 blocks east, queried with the world's current total time, must not be
        // extinct.
        check(!data.extinct(plant.func_177982_a(64, 0, 0), world.func_82737_E()),
                "...only in that area");
        // Shifts time by the configured days plus one, at 24000 ticks a day: with 3 days, that is
        // 4 × 24000 = 96000.
        Crops.timeShift = (long) (LTConfig.v130.silphiumExtinctDays + 1) * 24000L;
        check(grow(Crops.SILPHIUM, world, plant, 1) == 1,
                "after " + LTConfig.v130.silphiumExtinctDays + " days it comes back");
        // timeShift is reset and the extinction map cleared, so later sections and later runs do
        // not see this area as extinct.
        Crops.timeShift = 0;
        data.until.clear();

        /* resin seasons food (and nothing else) */
        ItemStack beef = new ItemStack(Items.field_151083_be);
        // A byte tag of 1 under "lt_silphium", the same key the seasoned-beef recipe check looks
        // for.
        beef.func_77983_a("lt_silphium", new NBTTagByte((byte) 1));
        // The effect is removed first, so the check only passes if seasoned applies it again.
        mp.func_184589_d(MobEffects.field_76428_l);
        check(Crops.seasoned(mp, beef)
                        && mp.func_70644_a(MobEffects.field_76428_l)
                        && mp.func_70644_a(MobEffects.field_76443_y),
                "seasoned food: Saturation and a little Regeneration");
        // Untagged beef must make seasoned return false.
        check(!Crops.seasoned(mp, new ItemStack(Items.field_151083_be)),
                "plain food: nothing extra");
        // Both effects added by seasoning are cleared before the moly section.
        mp.func_184589_d(MobEffects.field_76428_l);
        mp.func_184589_d(MobEffects.field_76443_y);
    }

    /* ---------- moly: the herb against the Mania ---------- */

    static void moly(WorldServer world, EntityPlayerMP mp, BlockPos spot) {
        // The moly site is 600 blocks east of spot, on farmland laid by bed.
        BlockPos ground = Stage3Tests.plateau(world, spot.func_177958_n() + 600, spot.func_177952_p(), 200);
        BlockPos plant = bed(world, ground, Blocks.field_150458_ak.func_176223_P());
        world.func_180501_a(plant, Crops.MOLY_PLANT.func_176223_P(), 2);
        // Six tries with only 3 successes show growth stops at the last stage.
        check(grow(Crops.MOLY_PLANT, world, plant, 6) == 3, "moly grows through 4 stages");
        NonNullList<ItemStack> ripe = drops(Crops.MOLY_PLANT, world, plant);
        check(count(ripe, Crops.MOLY) >= 1 && count(ripe, Crops.MOLY_SEEDS) >= 1,
                "ripe moly: the herb and its seeds");

        /* digging it up: bare hands vs. shears and a golden hoe */
        mp.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // Bare hands with ZERO must make digFails true, which shows failure can happen, not that
        // it always does.
        check(Crops.digFails(mp, ZERO), "hard for mortals to dig up: bare hands can fail");
        mp.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151097_aZ));
        // The shears result is kept, then combined with the golden hoe result in one check.
        boolean shearsOk = !Crops.digFails(mp, ZERO);
        mp.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151013_M));
        check(shearsOk && !Crops.digFails(mp, ZERO), "shears or a golden hoe always work");
        mp.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);

        /* the ward itself */
        mp.func_70690_d(new PotionEffect(V130.MANIA, 400, 0));
        // Mania is applied first, so the ward's effect of lifting it at once can be seen.
        Crops.ward(mp, 600);
        check(mp.func_70644_a(Crops.MOLY_WARD) && !mp.func_70644_a(V130.MANIA),
                "the Moly Ward: Mania lifts at once");
        // All three effects are applied while the ward is active, and none may remain.
        mp.func_70690_d(new PotionEffect(V130.MANIA, 400, 0));
        mp.func_70690_d(new PotionEffect(HPotions.INSANIA, 400, 0));
        mp.func_70690_d(new PotionEffect(HPotions.PETRIFYING, 100, 0));
        check(!mp.func_70644_a(V130.MANIA) && !mp.func_70644_a(HPotions.INSANIA)
                        && !mp.func_70644_a(HPotions.PETRIFYING),
                "while warded: no Mania, no Insania, no petrification");

        /* witches' curses and the hounds of Hekate */
        EntityWitch witch = new EntityWitch(world);
        // The curse is applied while a witch stands 3 blocks from the player; the witch is removed
        // straight after the check.
        witch.func_70012_b(mp.field_70165_t + 3, mp.field_70163_u, mp.field_70161_v, 0, 0);
        world.func_72838_d(witch);
        mp.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 200, 0));
        check(!mp.func_70644_a(MobEffects.field_76437_t), "a witch's curse slides off");
        witch.func_70106_y();
        // A second effect is applied as a control, showing the ward does not block every effect.
        mp.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 200, 0));
        check(mp.func_70644_a(MobEffects.field_76424_c), "good effects still work");

        // The hound is spawned 2 blocks off, given the player as target, then run through one
        // update; afterwards its target must be null.
        EntityHekateHound hound = new EntityHekateHound(world);
        hound.func_70012_b(mp.field_70165_t + 2, mp.field_70163_u, mp.field_70161_v, 0, 0);
        world.func_72838_d(hound);
        hound.func_70624_b(mp);
        hound.func_70636_d();
        check(hound.func_70638_az() == null, "Hekate's hounds will not hunt the warded");
        hound.func_70106_y();
        // The advancement is checked only after the ward, curse and hound steps.
        check(TestHarness130.adv(mp, "hermes_gift"), "'Hermes' Gift'");

        /* brewing the Potion of the Moly Ward */
        ItemStack awkward = PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn),
                PotionTypes.field_185233_e);
        // The input is an Awkward potion; the Forge brewing registry must turn it into the Moly
        // Ward type.
        ItemStack brewed = BrewingRecipeRegistry.getOutput(awkward, new ItemStack(Crops.MOLY));
        check(PotionUtils.func_185191_c(brewed) == Crops.MOLY_WARD_TYPE,
                "brew Moly into an Awkward Potion: Potion of the Moly Ward");
        // The same herb with the water type as input must give an empty stack.
        check(BrewingRecipeRegistry.getOutput(PotionUtils.func_185188_a(
                new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b),
                new ItemStack(Crops.MOLY)).func_190926_b(),
                "...not into plain water");
        // The ward and the control effect are removed, so the next check can show Mania sticking
        // again.
        for (Potion p : new Potion[] { Crops.MOLY_WARD, MobEffects.field_76424_c })
            mp.func_184589_d(p);
        mp.func_70690_d(new PotionEffect(V130.MANIA, 100, 0));
        check(mp.func_70644_a(V130.MANIA), "without the ward, Mania takes hold again");
        mp.func_184589_d(V130.MANIA);
    }

    /* ---------- barley: grain, ergot and Kykeon ---------- */

    static void barley(WorldServer world, EntityPlayerMP mp, BlockPos spot) {
        // y is kept, because the cow is later placed at y + 1, one block above the plateau height.
        int x = spot.func_177958_n() + 640, z = spot.func_177952_p(), y = 200;
        BlockPos ground = Stage3Tests.plateau(world, x, z, y);
        world.func_180501_a(ground, Blocks.field_150458_ak.func_176223_P(), 2);
        check(plant(mp, world, ground, Crops.BARLEY_SEEDS), "barley seeds plant on farmland");
        BlockPos pos = ground.func_177984_a();

        // The config value is saved and forced to 0 here and to 100 later, then restored before
        // the ergot checks; the checks in between see only the forced values.
        int was = LTConfig.v130.ergotPercent;
        LTConfig.v130.ergotPercent = 0;
        // Ten tries must give 7 successes, and the ergot property must stay false.
        check(grow(Crops.BARLEY_PLANT, world, pos, 10) == 7
                        && !world.func_180495_p(pos).func_177229_b(Crops.ERGOT_P),
                "barley grows through 8 stages (ergotPercent 0: clean)");
        NonNullList<ItemStack> ripe = drops(Crops.BARLEY_PLANT, world, pos);
        // Exactly one grain is required, and no ergot.
        check(count(ripe, Crops.BARLEY) == 1 && count(ripe, Crops.BARLEY_SEEDS) >= 1
                && count(ripe, Crops.ERGOT) == 0, "ripe barley: grain and seeds");

        // The default state resets the plant to its first stage, so it can regrow with ergot
        // forced to 100%.
        world.func_180501_a(pos, Crops.BARLEY_PLANT.func_176223_P(), 2);
        LTConfig.v130.ergotPercent = 100;
        grow(Crops.BARLEY_PLANT, world, pos, 10);
        LTConfig.v130.ergotPercent = was;
        check(world.func_180495_p(pos).func_177229_b(Crops.ERGOT_P)
                        && count(drops(Crops.BARLEY_PLANT, world, pos), Crops.ERGOT) == 1,
                "ergot on the ripe heads (purple-black), dropped with the grain");
        // Converting the state to metadata and back must give the very same state object (==
        // comparison), ergot flag included.
        check(Crops.BARLEY_PLANT.func_176203_a(Crops.BARLEY_PLANT.func_176201_c(
                world.func_180495_p(pos))) == world.func_180495_p(pos),
                "the ergot survives a save (meta round-trip)");

        /* eating raw ergot */
        mp.func_184589_d(HPotions.INSANIA);
        // The item is taken from one fresh stack and eaten through another, so no inventory stack
        // is used up.
        new ItemStack(Crops.ERGOT).func_77973_b().func_77654_b(
                new ItemStack(Crops.ERGOT), world, mp);
        check(mp.func_70644_a(MobEffects.field_76431_k) && mp.func_70644_a(HPotions.INSANIA)
                        && TestHarness130.adv(mp, "you_were_warned"),
                "raw ergot: Nausea and Insania ('You Were Warned')");
        mp.func_184589_d(MobEffects.field_76431_k);
        mp.func_184589_d(HPotions.INSANIA);

        /* the Hierophant's Kykeon */
        int visions = Stage4.visions;
        Crops.KYKEON_HIEROPHANT.func_77654_b(new ItemStack(Crops.KYKEON_HIEROPHANT), world, mp);
        PotionEffect kykeon = mp.func_70660_b(V130.KYKEON);
        check(kykeon != null && kykeon.func_76458_c() == 1
                        && Stage4.visions == visions + 1,
                "the Hierophant's Kykeon: a stronger, longer vision");
        // Kykeon and the two other effects are cleared before the cow test.
        mp.func_184589_d(V130.KYKEON);
        mp.func_184589_d(MobEffects.field_76431_k);
        mp.func_184589_d(MobEffects.field_76439_r);

        /* barley is a grain for cattle too */
        EntityCow cow = new EntityCow(world);
        // The cow is 3.5 blocks east of the barley, centred on its block with .5 in z, and one
        // block above plateau height.
        cow.func_70012_b(ground.func_177958_n() + 3.5, y + 1, ground.func_177952_p() + .5, 0, 0);
        world.func_72838_d(cow);
        ItemStack grain = new ItemStack(Crops.BARLEY, 2);
        // Feeding from a stack of 2 must leave 1, so exactly one grain is used. func_70880_s must
        // also hold.
        check(Crops.feedBarley(mp, cow, grain) && cow.func_70880_s() && grain.func_190916_E() == 1,
                "cows eat barley (and breed)");
        cow.func_70106_y();
        // A new, never-spawned EntityAmmonius is only asked whether it accepts barley.
        check(new EntityAmmonius(world).func_70877_b(new ItemStack(Crops.BARLEY)),
                "Doctor Ammonius likes barley as well as wheat");
    }

    /* ---------- ambrosia: food of the gods, on Theriac-watered farmland ---------- */

    static void ambrosia(WorldServer over, WorldServer world, EntityPlayerMP mp, BlockPos spot) {
        /* Theriac on the farmland */
        BlockPos spawn = over.func_175694_M();
        // The bed is built 40 blocks off spawn in x and z at height 230. The returned position is
        // the crop spot, so soil.func_177977_b() below is the farmland.
        BlockPos soil = bed(over, new BlockPos(spawn.func_177958_n() + 40, 230,
                spawn.func_177952_p() + 40), Blocks.field_150458_ak.func_176223_P());
        over.func_180501_a(soil, Crops.AMBROSIA.func_176223_P(), 2);
        // Placed as a block but not grown; canGrowHere must still refuse on plain farmland in this
        // world.
        check(!Crops.AMBROSIA.canGrowHere(over, soil), "in the Overworld, on plain farmland, "
                + "Ambrosia will not grow");

        ItemStack theriac = new ItemStack(ModContent.THERIAC);
        // The inventory is cleared first, so the bottle count afterwards can only come from using
        // the Theriac.
        mp.field_71071_by.func_174888_l();
        // The Theriac is used on the farmland block, one below the crop spot, which must then
        // become BLESSED_FARMLAND.
        check(Crops.bless(over, soil.func_177977_b(), mp, theriac)
                        && over.func_180495_p(soil.func_177977_b()).func_177230_c()
                                == Crops.BLESSED_FARMLAND,
                "right-click farmland with Theriac: Theriac-watered farmland");
        // The Theriac stack must be empty, and exactly one Items.field_151069_bo must be in the
        // inventory.
        check(theriac.func_190926_b()
                        && TestHarness130.count(mp, Items.field_151069_bo) == 1,
                "the Theriac is used up (you keep the bottle)");
        // Both canGrowHere and func_180671_f must now accept the same spot.
        check(Crops.AMBROSIA.canGrowHere(over, soil)
                        && Crops.AMBROSIA.func_180671_f(over, soil, over.func_180495_p(soil)),
                "on blessed farmland it grows anywhere");
        // One call on the fresh crop must leave its metadata at exactly 1.
        Crops.AMBROSIA.func_176487_g(over, soil, over.func_180495_p(soil));
        check(Crops.AMBROSIA.func_176201_c(over.func_180495_p(soil)) == 1,
                "bone meal: one stage at a time");
        // The blessed farmland's BlockFarmland.field_176531_a must read 7.
        check(over.func_180495_p(soil.func_177977_b()).func_177229_b(BlockFarmland.field_176531_a)
                == 7, "blessed farmland stays moist");
        // Removes the crop, the farmland and the dirt two below, the three blocks bed set, so the
        // spot is left as it was.
        over.func_175698_g(soil);
        over.func_175698_g(soil.func_177977_b());
        over.func_175698_g(soil.func_177979_c(2));

        /* and the plant itself, in the Lightfall */
        BlockPos ground = Stage3Tests.plateau(world, spot.func_177958_n() + 680, spot.func_177952_p(), 200);
        // The ambrosia site is 680 blocks east of spot, on ordinary farmland.
        world.func_180501_a(ground, Blocks.field_150458_ak.func_176223_P(), 2);
        check(plant(mp, world, ground, Crops.AMBROSIA_SEEDS), "ambrosia seeds plant on farmland");
        BlockPos pos = ground.func_177984_a();
        // Eight tries must give exactly 4 successes, ending at the last stage.
        check(Crops.AMBROSIA.canGrowHere(world, pos)
                        && grow(Crops.AMBROSIA, world, pos, 8) == 4,
                "in the Lightfall it grows through 5 stages");
        IBlockState ripe = world.func_180495_p(pos);
        // The ripe state must report a light value of at least 9.
        check(Crops.AMBROSIA.getLightValue(ripe, world, pos) >= 9,
                "the ripe fruit glows violet");
        // The first drop roll must hold exactly one Purple Ambrosia.
        NonNullList<ItemStack> fruit = drops(Crops.AMBROSIA, world, pos);
        check(count(fruit, Crops.PURPLE_AMBROSIA) == 1,
                "harvest: one Purple Ambrosia (seeds back only sometimes)");
        // The same ripe state is rolled 400 more times and the seeds summed. The window 41 to 169
        // is about 10% to 42% of the rolls, so a rate of 0 or 100% fails.
        int seeds = 0;
        for (int i = 0; i < 400; i++) {
            NonNullList<ItemStack> list = NonNullList.func_191196_a();
            Crops.AMBROSIA.getDrops(list, world, pos, ripe, 0);
            seeds += count(list, Crops.AMBROSIA_SEEDS);
        }
        check(seeds > 40 && seeds < 170,
                "seeds come back at a low rate (" + seeds + "/400)");

        /* eating it, near Doctor Ammonius */
        EntityAmmonius ammonius = new EntityAmmonius(world);
        ammonius.func_70012_b(mp.field_70165_t + 3, mp.field_70163_u, mp.field_70161_v, 0, 0);
        world.func_72838_d(ammonius);
        // The static blurt counter is read before eating, so exactly one new blurt can be checked.
        int blurts = EntityAmmonius.potionBlurts;
        // The food value is lowered to 2 first, so reading 20 afterwards can only come from the
        // fruit.
        mp.func_71024_bL().func_75114_a(2);
        new ItemStack(Crops.PURPLE_AMBROSIA).func_77973_b().func_77654_b(
                new ItemStack(Crops.PURPLE_AMBROSIA), world, mp);
        PotionEffect purple = mp.func_70660_b(ModContent.PURPLE);
        PotionEffect absorption = mp.func_70660_b(MobEffects.field_76444_x);
        check(mp.func_71024_bL().func_75116_a() == 20, "Ambrosia fills you up completely");
        // Amplifier 1 is level II, for both PURPLE and Absorption.
        check(purple != null && purple.func_76458_c() == 1
                        && absorption != null && absorption.func_76458_c() == 1
                        && mp.func_70644_a(MobEffects.field_76428_l),
                "PURPLE, Absorption II and a short Regeneration");
        check(EntityAmmonius.potionBlurts == blurts + 1,
                "Doctor Ammonius shouts PURPLE when you eat it near him");
        check(TestHarness130.adv(mp, "food_of_the_gods"), "'Food of the Gods'");
        ammonius.func_70106_y();

        /* 'Ambrosial': the rare glow */
        int lit = Crops.ambrosial;
        // Sixty calls to Crops.ambrosia must raise the static counter at least once; the message
        // prints how many of the 60 did.
        for (int i = 0; i < 60; i++) Crops.ambrosia(mp, false);
        check(Crops.ambrosial > lit,
                "sometimes 'Ambrosial': you glow (" + (Crops.ambrosial - lit) + "/60)");

        /* Nectar */
        Crops.PURPLE_NECTAR.func_77654_b(new ItemStack(Crops.PURPLE_NECTAR), world, mp);
        PotionEffect nectar = mp.func_70660_b(ModContent.PURPLE);
        check(nectar != null && nectar.func_76458_c() == 2 && nectar.func_76459_b() > 4000,
                "Purple Nectar: stronger PURPLE, for longer");
        // The four effects from the ambrosia and nectar steps are cleared, so later runs start
        // clean.
        for (Potion p : new Potion[] { ModContent.PURPLE, MobEffects.field_76444_x,
                MobEffects.field_76428_l, MobEffects.field_188423_x })
            mp.func_184589_d(p);

        /* the seed-gift helper behind Lucifer's interview and the diploma */
        HData.get(mp).func_82580_o("ambrosiaTest");
        // The key is removed from HData and the inventory cleared first, so the gift can fire
        // again and its seeds are counted exactly.
        mp.field_71071_by.func_174888_l();
        // The first gift must return true and give 2 seeds; a second call with the same key must
        // return false.
        check(Crops.gift(mp, "ambrosiaTest", 2)
                        && TestHarness130.count(mp, Crops.AMBROSIA_SEEDS) == 2
                        && !Crops.gift(mp, "ambrosiaTest", 2),
                "seed gifts (Lucifer's interview, the diploma) come once");
        // The gifted seeds are cleared, so the player leaves the stage with an empty inventory.
        mp.field_71071_by.func_174888_l();
    }
}
