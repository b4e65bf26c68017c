/*
 * Tests Galen's dispensary, the new crops and the interview with Lucifer on one server shared by
 * the class, with natural mob spawning switched off in both worlds. Each test takes a fresh player
 * from player(), which gives it its own floor, then drives the game through helpers that act as
 * input does: click posts Forge's right-click event before the block's own handler, and consume
 * keeps using an item until the use ends. Outcomes are read from the player's inventory, dropped
 * items, potion effects, advancements, HData tags, static counters on the game classes, and the
 * translation keys of chat messages in standinMessages. Some tests flip LTConfig switches or
 * Crops.timeShift and set them back within the same test.
 */
package weldelor.v130;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.BlockBed;
import net.minecraft.block.BlockFarmland;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.PotionTypes;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import standin.Launcher;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.Players;
import weldelor.WeldeLor;
import weldelor.hillman.HAdv;
import weldelor.hillman.HData;
import weldelor.hillman.HItems;
import weldelor.hillman.HPotions;

/** Galen's dispensary, the crops, the interview with Lucifer. */
class DispensaryJobsTest {

    /**
     * One temporary directory for the whole class, handed to the launcher in start.
     */
    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer over, lf;
    /**
     * Moves each new floor 40 blocks east of the last; floors are 17 blocks wide, so they never
     * overlap.
     */
    static int spot = 0;

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir);
        over = server.func_71218_a(0);
        lf = server.func_71218_a(WeldeLor.dimId);
        // With natural spawning off, every mob near a floor is one the test spawned, which the cow
        // and hound checks depend on.
        for (WorldServer w : new WorldServer[] { over, lf }) w.func_82736_K().func_82764_b("doMobSpawning", "false");
    }

    /** A fresh player on a star-grass floor of its own, high over the Lightfall. */
    static EntityPlayerMP player(WorldServer w, String name) {
        // The first floor is at x 1000, the next at 1040 and so on, all at y 150.
        int x = 1000 + 40 * spot++, y = 150;
        // Star grass at y 149 over a 17 by 17 area, with air from 150 to 154 so the player has
        // room.
        for (BlockPos p : BlockPos.func_177980_a(new BlockPos(x - 8, y - 1, -8), new BlockPos(x + 8, y + 4, 8)))
            w.func_180501_a(p, (p.func_177956_o() == y - 1 ? ModContent.STAR_GRASS : Blocks.field_150350_a).func_176223_P(), 2);
        // The player joins standing on the centre of the new floor.
        return Players.join(server, w, name, new BlockPos(x, y, 0));
    }

    static BlockPos at(EntityPlayer p, int dx, int dz) {
        // Offsets in blocks from the player's own block, keeping foot level; callers shift one
        // block from it where they need the ground.
        return new BlockPos(p).func_177982_a(dx, 0, dz);
    }

    /** Right-click on a block as the game does it: Forge's event first, then the block unless cancelled. */
    static boolean click(EntityPlayerMP p, BlockPos pos) {
        // A cancelled event counts as handled and the block's handler is skipped, as in the game;
        // the Somnus nap relies on this.
        PlayerInteractEvent.RightClickBlock e = ForgeHooks.onRightClickBlock(p, EnumHand.MAIN_HAND, pos, EnumFacing.UP, new Vec3d(pos));
        if (e.isCanceled()) return true;
        IBlockState s = p.field_70170_p.func_180495_p(pos);
        // The hit is always at the top centre of the block.
        return s.func_177230_c().func_180639_a(p.field_70170_p, pos, s, p, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
    }

    /** Hold the stack and use it in the air until the use finishes (drinks, food). */
    static ItemStack consume(EntityPlayerMP p, ItemStack stack) {
        p.func_184611_a(EnumHand.MAIN_HAND, stack);
        stack.func_77973_b().func_77659_a(p.field_70170_p, p, EnumHand.MAIN_HAND);
        // Ticks for at most 40 ticks until the use ends; a longer use fails the assert below.
        for (int i = 0; i < 40 && p.func_184587_cr(); i++) server.tick();
        assertFalse(p.func_184587_cr());
        // Returns what the main hand holds after the use, for instance the empty bottle left by a
        // drink.
        return p.func_184614_ca();
    }

    static int count(EntityPlayer p, Item item) {
        int n = 0;
        // Sums stack sizes over the main inventory only.
        for (ItemStack s : p.field_71071_by.field_70462_a) if (s.func_77973_b() == item) n += s.func_190916_E();
        return n;
    }

    static int dropped(WorldServer w, BlockPos at, Item item) {
        int n = 0;
        // Item entities within 3 blocks of the position, skipping any already flagged gone, summed
        // by stack size.
        for (EntityItem e : w.func_72872_a(EntityItem.class, new AxisAlignedBB(at).func_186662_g(3)))
            if (!e.field_70128_L && e.func_92059_d().func_77973_b() == item) n += e.func_92059_d().func_190916_E();
        return n;
    }

    static String lastKey(EntityPlayer p) {
        // Throws if the player has no messages yet; plain components give their text.
        ITextComponent m = p.standinMessages.get(p.standinMessages.size() - 1);
        return m instanceof TextComponentTranslation ? ((TextComponentTranslation) m).func_150268_i() : m.func_150260_c();
    }

    static <T extends Entity> T spawn(T e, double x, double y, double z) {
        e.func_70012_b(x, y, z, 0, 0);
        // Added to the entity's own world, so it works for either dimension.
        e.field_70170_p.func_72838_d(e);
        return e;
    }

    static void bed(WorldServer w, BlockPos foot) {
        // A bed facing north: the foot at the given block, the head on the block north of it.
        IBlockState bed = Blocks.field_150324_C.func_176223_P().func_177226_a(BlockBed.field_185512_D, EnumFacing.NORTH);
        w.func_180501_a(foot, bed.func_177226_a(BlockBed.field_176472_a, BlockBed.EnumPartType.FOOT), 2);
        w.func_180501_a(foot.func_177978_c(), bed.func_177226_a(BlockBed.field_176472_a, BlockBed.EnumPartType.HEAD), 2);
    }

    // ---------------------------------------------------------------- Galen's dispensary

    @Test
    void galensDispensary() {
        EntityPlayerMP p = player(lf, "galen");
        // a Brain Soap washes the mind and leaves the body's effects alone
        for (net.minecraft.potion.Potion e : new net.minecraft.potion.Potion[] { HPotions.INSANIA, V130.SOMNUS, V130.MANIA, V130.STINK, MobEffects.field_76424_c })
            p.func_70690_d(new PotionEffect(e, 600, 0));
        // Three soaps, so the count check below can see that exactly one was used.
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Apothecary.BRAIN_SOAP, 3));
        Apothecary.BRAIN_SOAP.func_77659_a(lf, p, EnumHand.MAIN_HAND);
        assertTrue(!p.func_70644_a(HPotions.INSANIA) && !p.func_70644_a(V130.SOMNUS) && !p.func_70644_a(V130.MANIA)
                && !p.func_70644_a(V130.STINK) && p.func_70644_a(MobEffects.field_76424_c));
        // One soap used: 3 became 2.
        assertEquals(2, p.func_184614_ca().func_190916_E());
        assertTrue(HAdv.has(p, "brain_soaps"));

        // shears bleed a Dusk Poppy of its tears, which bring on Somnus
        BlockPos poppy = at(p, 3, 0);
        lf.func_175656_a(poppy, Apothecary.DUSK_POPPY.func_176223_P());
        ItemStack shears = new ItemStack(Items.field_151097_aZ);
        p.func_184611_a(EnumHand.MAIN_HAND, shears);
        assertTrue(click(p, poppy));
        assertTrue(lf.func_180495_p(poppy).func_177229_b(Apothecary.BlockDuskPoppy.TAPPED));
        assertEquals(1, dropped(lf, poppy, Apothecary.POPPY_TEARS));
        // One tapping wears the shears by one point.
        assertEquals(1, shears.func_77952_i());
        // Walk speed is read before the drink so the Somnus slowdown can be compared.
        double walk = p.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e();
        assertSame(Items.field_151069_bo, consume(p, new ItemStack(Apothecary.POPPY_TEARS)).func_77973_b());
        // Duration must be within 60 ticks (3 seconds) of somnusSeconds times 20, allowing for
        // ticks spent drinking.
        assertTrue(p.func_70660_b(V130.SOMNUS).func_76459_b() > LTConfig.v130.somnusSeconds * 20 - 60);
        // Somnus must cut walk speed by more than 10 percent.
        assertTrue(p.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e() < walk * 0.9);
        assertTrue(HAdv.has(p, "poppy_tears"));

        // under Somnus a Lightfall bed gives a dreamless nap, and stays a bed
        BlockPos foot = at(p, -3, 2);
        bed(lf, foot);
        // Health set to 10 so the nap's healing shows: it must reach at least 16.
        p.func_70606_j(10);
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        int naps = Apothecary.naps;
        assertTrue(click(p, foot));
        assertEquals(naps + 1, Apothecary.naps);
        // The nap ends Somnus, heals and leaves the bed standing.
        assertTrue(p.func_70644_a(MobEffects.field_76428_l) && !p.func_70644_a(V130.SOMNUS) && p.func_110143_aJ() >= 16);
        assertSame(Blocks.field_150324_C, lf.func_180495_p(foot).func_177230_c());
        assertTrue(HAdv.has(p, "somnus_nap"));

        // ten murex crushed within a minute: The Stink, and the cows run from it
        for (int i = 0; i < 10; i++)
            spawn(new EntityMurex(lf), p.field_70165_t + 2, p.field_70163_u, p.field_70161_v)
                    .func_70097_a(DamageSource.func_76365_a(p), 100);
        // All ten kills come in the same tick, well inside the one-minute window.
        assertTrue(p.func_70644_a(V130.STINK) && p.func_70644_a(MobEffects.field_76431_k) && HAdv.has(p, "the_stink"));
        EntityCow cow = spawn(new EntityCow(lf), p.field_70165_t + 3, p.field_70163_u, p.field_70161_v);
        for (int i = 0; i < 20; i++) server.tick();
        // After 20 ticks the cow's navigator must have a path, the sign it is moving.
        assertNotNull(cow.func_70661_as().func_75505_d());

        // the Theriac Crock: honey, three vipers and poppy, sealed, aged three days
        BlockPos crock = at(p, 0, -3);
        lf.func_175656_a(crock, Apothecary.CROCK.func_176223_P());
        // Honey, three venom vials and poppy tears, each added by its own click.
        for (Item i : new Item[] { HItems.HONEY_CAKE, HItems.VENOM_VIAL, HItems.VENOM_VIAL, HItems.VENOM_VIAL, Apothecary.POPPY_TEARS }) {
            p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(i));
            assertTrue(click(p, crock));
            // Each click must take the held item: the hand ends empty or holding something else.
            assertTrue(p.func_184614_ca().func_190926_b() || p.func_184614_ca().func_77973_b() != i);
        }
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // Sneaking with an empty hand seals the crock; the flag is cleared at once so later clicks
        // are plain.
        p.func_70095_a(true);
        click(p, crock);
        p.func_70095_a(false);
        Apothecary.TileCrock tile = (Apothecary.TileCrock) lf.func_175625_s(crock);
        assertTrue(tile.sealed && tile.tier == Apothecary.THERIAC);
        // Moving sealedAt back three crock days ages it without ticking the world.
        tile.sealedAt -= 3L * LTConfig.v130.crockDayTicks;
        int theriac = count(p, ModContent.THERIAC);
        click(p, crock);
        // A ripe Theriac crock yields three Theriac and empties.
        assertEquals(theriac + 3, count(p, ModContent.THERIAC));
        assertTrue(!tile.sealed && tile.contents.isEmpty() && HAdv.has(p, "aged_to_perfection"));

        // Imperial Theriac purges the poison and gives PURPLE III
        p.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 600, 0));
        consume(p, new ItemStack(Apothecary.IMPERIAL_THERIAC));
        // Amplifier 2 is level III, amplifiers counting from zero.
        assertEquals(2, p.func_70660_b(ModContent.PURPLE).func_76458_c());
        assertTrue(!p.func_70644_a(MobEffects.field_76436_u) && p.func_70644_a(MobEffects.field_76428_l));
        // The first drink sets the habit counter to 1.
        assertEquals(1, HData.get(p).func_74762_e("theriacTolerance"));
        assertTrue(HAdv.has(p, "galens_patient"));

        // Tyrian Purple dyes leather porphyry; the code names show in tooltips
        InventoryCrafting grid = new InventoryCrafting(new Container() {
            // The crafting grid needs a container; this one accepts any player.
            public boolean func_75145_c(EntityPlayer pl) { return true; }
        }, 3, 3);
        // Slot 0 holds the leather armour piece, slot 4 (the centre) one dye.
        grid.func_70299_a(0, new ItemStack(Items.field_151027_R));
        grid.func_70299_a(4, new ItemStack(Apothecary.TYRIAN_PURPLE));
        ItemStack dyed = CraftingManager.func_82787_a(grid, lf);
        assertEquals(Apothecary.PORPHYRY, ((ItemArmor) Items.field_151027_R).func_82814_b(dyed));
        // A second dye spoils the recipe: the result is empty.
        grid.func_70299_a(5, new ItemStack(Apothecary.TYRIAN_PURPLE));
        assertTrue(CraftingManager.func_82787_a(grid, lf).func_190926_b());
        List<String> tip = new ArrayList<>();
        // Only the venom vial has a code name, so beef adds no line and one line is expected.
        Apothecary.codeTooltip(new ItemStack(HItems.VENOM_VIAL), tip);
        Apothecary.codeTooltip(new ItemStack(Items.field_151083_be), tip);
        assertEquals(1, tip.size());
        assertTrue(tip.get(0).contains("Galen's code: Viper Venom"), tip.get(0));
        // Every key in CODE must name a registered item.
        for (String key : Apothecary.CODE.keySet()) assertNotNull(Item.func_111206_d(key), key);
    }

    @Test
    void dispensaryRulesAndRefusals() {
        EntityPlayerMP p = player(lf, "ailing");
        // soaps switched off do nothing
        LTConfig.v130.brainSoaps = false;
        p.func_70690_d(new PotionEffect(HPotions.INSANIA, 600, 0));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Apothecary.BRAIN_SOAP, 2));
        Apothecary.BRAIN_SOAP.func_77659_a(lf, p, EnumHand.MAIN_HAND);
        LTConfig.v130.brainSoaps = true;
        assertTrue(p.func_70644_a(HPotions.INSANIA));
        assertEquals(2, p.func_184614_ca().func_190916_E());

        // a tapped poppy is dry until a random tick heals it; bare hands don't bleed it
        BlockPos poppy = at(p, 3, 0);
        lf.func_175656_a(poppy, Apothecary.DUSK_POPPY.func_176223_P());
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // Bare hands: the click is not handled.
        assertFalse(click(p, poppy));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151097_aZ));
        // The first click taps the poppy, the second finds it dry.
        click(p, poppy);
        click(p, poppy);
        assertEquals("msg.weldelor.poppy_dry", lastKey(p));
        assertEquals(1, dropped(lf, poppy, Apothecary.POPPY_TEARS));
        // Seeded so the random ticks heal in a repeatable number of tries, at most 40.
        Random r = new Random(3);
        for (int i = 0; i < 40 && lf.func_180495_p(poppy).func_177229_b(Apothecary.BlockDuskPoppy.TAPPED); i++)
            Apothecary.DUSK_POPPY.func_180650_b(lf, poppy, lf.func_180495_p(poppy), r);
        assertFalse(lf.func_180495_p(poppy).func_177229_b(Apothecary.BlockDuskPoppy.TAPPED));

        // no Somnus, no nap: the bed is left to the game
        bed(lf, at(p, -3, 2));
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // Without Somnus the event is not cancelled, so the game's bed handling runs.
        assertFalse(ForgeHooks.onRightClickBlock(p, EnumHand.MAIN_HAND, at(p, -3, 2), EnumFacing.UP, Vec3d.field_186680_a).isCanceled());

        // nine crushed murex, a pause of over a minute, then one more: no Stink
        for (int i = 0; i < 9; i++)
            spawn(new EntityMurex(lf), p.field_70165_t + 2, p.field_70163_u, p.field_70161_v).func_70097_a(DamageSource.func_76365_a(p), 100);
        // Jumping world time 1300 ticks (65 seconds) puts the tenth kill outside the one-minute
        // window, so the nine before it no longer count.
        lf.func_82738_a(lf.func_82737_E() + 1300);
        spawn(new EntityMurex(lf), p.field_70165_t + 2, p.field_70163_u, p.field_70161_v).func_70097_a(DamageSource.func_76365_a(p), 100);
        assertFalse(p.func_70644_a(V130.STINK));

        // the crock refuses what is not in Galen's code, one of each herb, and seals only with its principals
        BlockPos at = at(p, 0, -3);
        lf.func_175656_a(at, Apothecary.CROCK.func_176223_P());
        Apothecary.TileCrock crock = (Apothecary.TileCrock) lf.func_175625_s(at);
        // Holds the item, sneaks if asked, clicks, clears sneaking and returns the last message
        // key.
        java.util.function.BiFunction<ItemStack, Boolean, String> use = (held, sneak) -> {
            p.func_184611_a(EnumHand.MAIN_HAND, held);
            p.func_70095_a(sneak);
            click(p, at);
            p.func_70095_a(false);
            return lastKey(p);
        };
        // A block outside Galen's code is refused.
        assertEquals("msg.weldelor.crock.refuse", use.apply(new ItemStack(Blocks.field_150346_d), false));
        // Sealing an empty crock reports what is missing.
        assertEquals("msg.weldelor.crock.missing", use.apply(ItemStack.field_190927_a, true));
        ItemStack cakes = new ItemStack(HItems.HONEY_CAKE, 2);
        assertEquals("msg.weldelor.crock.added", use.apply(cakes, false));
        // Only one of the two cakes is taken; offering the second answers "enough".
        assertEquals(1, cakes.func_190916_E());
        assertEquals("msg.weldelor.crock.enough", use.apply(cakes, false));
        for (int i = 0; i < 3; i++) use.apply(new ItemStack(HItems.VENOM_VIAL), false);
        use.apply(ItemStack.field_190927_a, true);
        // After honey and three venoms the missing principal is the poppy, so the seal fails.
        assertEquals("poppy", crock.missing());
        assertFalse(crock.sealed);
        // ten distinct ingredients seal as Imperial, ready after ten days, not nine
        for (Item i : new Item[] { Apothecary.POPPY_TEARS, HItems.HENBANE_LEAVES, HItems.MANDRAKE_ROOT, Apothecary.TYRIAN_PURPLE,
                HItems.STAR_FOAM, HItems.AGED_VINEGAR, Items.field_151070_bp, Items.field_151150_bK })
            use.apply(new ItemStack(i), false);
        // Honey, venom and these eight make ten distinct ingredients, enough for the Imperial
        // tier.
        use.apply(ItemStack.field_190927_a, true);
        assertEquals(Apothecary.IMPERIAL, crock.tier);
        // Nine days on, the crock still answers "aging".
        crock.sealedAt -= 9L * LTConfig.v130.crockDayTicks;
        assertEquals("msg.weldelor.crock.aging", use.apply(new ItemStack(HItems.HENBANE_LEAVES), false));
        // The tenth day makes it ready; the next click empties it.
        crock.sealedAt -= LTConfig.v130.crockDayTicks;
        use.apply(ItemStack.field_190927_a, false);
        // An Imperial crock yields one Imperial Theriac and one Great Theriac.
        assertEquals(1, count(p, Apothecary.IMPERIAL_THERIAC));
        assertEquals(1, count(p, HItems.GREAT_THERIAC));
        // an unsealed crock broken spills its herbs; switched off, it does not answer
        use.apply(new ItemStack(HItems.HONEY_CAKE), false);
        use.apply(new ItemStack(HItems.VENOM_VIAL), false);
        // Saved and reloaded into a new tile, the unsealed crock's honey and venom must survive.
        NBTTagCompound saved = crock.func_189515_b(new NBTTagCompound());
        Apothecary.TileCrock reborn = new Apothecary.TileCrock();
        reborn.func_145839_a(saved);
        assertEquals(crock.contents, reborn.contents);
        LTConfig.v130.theriacCrock = false;
        // With the crock switched off, the click is not handled.
        assertFalse(click(p, at));
        LTConfig.v130.theriacCrock = true;
        // Destroyed with the flag false, the herbs still lie on the ground: one honey cake, one
        // venom vial.
        lf.func_175655_b(at, false);
        assertEquals(1, dropped(lf, at, HItems.HONEY_CAKE));
        assertEquals(1, dropped(lf, at, HItems.VENOM_VIAL));
    }

    /** On the world's first day too, the habit rises by one a drink. */
    @Test
    void theTheriacHabitCountsOneADrinkAndSobersADayAtATime() {
        EntityPlayerMP p = player(lf, "habitual");
        // Time 100 on the world's first day.
        lf.func_82738_a(100);
        consume(p, new ItemStack(Apothecary.IMPERIAL_THERIAC));
        // drinkImperial is called directly, without the drinking ticks; five drinks in all.
        for (int i = 0; i < 4; i++) Apothecary.drinkImperial(p);
        assertEquals(5, HData.get(p).func_74762_e("theriacTolerance"));
        // Removed so the next duration comes from that drink alone.
        p.func_184589_d(ModContent.PURPLE);
        // Three days later at the same time of day.
        lf.func_82738_a(3 * 24000L + 100);
        Apothecary.drinkImperial(p);
        assertEquals(3, HData.get(p).func_74762_e("theriacTolerance"));  // 5 less three days, plus this drink
        // With the habit at 3 the Purple lasts under 5400 ticks, 90 percent of 6000.
        assertTrue(p.func_70660_b(ModContent.PURPLE).func_76459_b() < 6000 * 0.9);
    }

    // ---------------------------------------------------------------- Crops

    @Test
    void cropsFromSeedToTable() {
        EntityPlayerMP p = player(lf, "farmer");
        // Seeded so growth and drops repeat each run.
        Random r = new Random(7);
        // silphium seeds planted on sand by the water: it ripens and gives resin
        BlockPos sand = at(p, 3, 0).func_177977_b();
        lf.func_175656_a(sand, Blocks.field_150354_m.func_176223_P());
        // Water two blocks east and two south of the sand, at the same level.
        lf.func_175656_a(at(p, 5, 2).func_177977_b(), Blocks.field_150355_j.func_176223_P());
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Crops.SILPHIUM_SEEDS, 2));
        Crops.SILPHIUM_SEEDS.func_180614_a(p, lf, sand, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
        BlockPos plant = sand.func_177984_a();
        assertSame(Crops.SILPHIUM, lf.func_180495_p(plant).func_177230_c());
        // Planting took one of the two seeds.
        assertEquals(1, p.func_184614_ca().func_190916_E());
        // Random ticks are applied directly, up to 400, until the plant is at its maximum age.
        for (int i = 0; i < 400 && !Crops.SILPHIUM.func_185525_y(lf.func_180495_p(plant)); i++)
            Crops.SILPHIUM.func_180650_b(lf, plant, lf.func_180495_p(plant), r);
        assertTrue(Crops.SILPHIUM.func_185525_y(lf.func_180495_p(plant)));
        // Broken by the player, as in play, so the plant drops its harvest.
        p.field_71134_c.func_180237_b(plant);
        assertTrue(dropped(lf, plant, Crops.SILPHIUM_RESIN) >= 1);

        // food seasoned with silphium: Regeneration once eaten
        ItemStack beef = new ItemStack(Items.field_151083_be);
        // The SEASONED tag, a byte of 1, marks the beef as seasoned.
        beef.func_77983_a(Crops.SEASONED, new net.minecraft.nbt.NBTTagByte((byte) 1));
        // Hunger is set below full so the beef can be eaten.
        p.func_71024_bL().func_75114_a(10);
        consume(p, beef);
        assertTrue(p.func_70644_a(MobEffects.field_76428_l) && p.func_70644_a(MobEffects.field_76443_y));

        // moly eaten: the Moly Ward lifts Mania and keeps it off; brewed, it is the Potion of the Moly Ward
        p.func_70690_d(new PotionEffect(V130.MANIA, 400, 0));
        consume(p, new ItemStack(Crops.MOLY));
        assertTrue(p.func_70644_a(Crops.MOLY_WARD) && !p.func_70644_a(V130.MANIA));
        p.func_70690_d(new PotionEffect(V130.MANIA, 400, 0));
        // While the ward holds, a new Mania does not take.
        assertFalse(p.func_70644_a(V130.MANIA));
        assertTrue(HAdv.has(p, "hermes_gift"));
        ItemStack awkward = PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185233_e);
        // Awkward potion plus moly brews the ward; brewing that again gives the long version.
        ItemStack ward = BrewingRecipeRegistry.getOutput(awkward, new ItemStack(Crops.MOLY));
        assertSame(Crops.MOLY_WARD_TYPE, PotionUtils.func_185191_c(ward));
        assertSame(Crops.MOLY_WARD_LONG, PotionUtils.func_185191_c(BrewingRecipeRegistry.getOutput(ward, new ItemStack(Items.field_151137_ax))));

        // barley on farmland: grain, seeds and (here always) ergot; the Hierophant's Kykeon
        BlockPos field = at(p, -3, 0).func_177977_b();
        lf.func_175656_a(field, Blocks.field_150458_ak.func_176223_P());
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Crops.BARLEY_SEEDS));
        Crops.BARLEY_SEEDS.func_180614_a(p, lf, field, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
        int ergot = LTConfig.v130.ergotPercent;
        // At 100 percent every grown barley carries ergot; the old value is restored right after
        // growing.
        LTConfig.v130.ergotPercent = 100;
        for (int i = 0; i < 200 && !Crops.BARLEY_PLANT.func_185525_y(lf.func_180495_p(field.func_177984_a())); i++)
            Crops.BARLEY_PLANT.func_180650_b(lf, field.func_177984_a(), lf.func_180495_p(field.func_177984_a()), r);
        LTConfig.v130.ergotPercent = ergot;
        assertTrue(lf.func_180495_p(field.func_177984_a()).func_177229_b(Crops.ERGOT_P));
        p.field_71134_c.func_180237_b(field.func_177984_a());
        assertEquals(1, dropped(lf, field, Crops.BARLEY));
        assertEquals(1, dropped(lf, field, Crops.ERGOT));
        int visions = Stage4.visions;
        consume(p, new ItemStack(Crops.KYKEON_HIEROPHANT));
        assertEquals(1, p.func_70660_b(V130.KYKEON).func_76458_c());
        // Drinking the Kykeon counts one vision.
        assertEquals(visions + 1, Stage4.visions);

        // a cow fed barley falls in love
        EntityCow cow = spawn(new EntityCow(lf), p.field_70165_t + 2, p.field_70163_u, p.field_70161_v + 2);
        ItemStack grain = new ItemStack(Crops.BARLEY, 2);
        p.func_184611_a(EnumHand.MAIN_HAND, grain);
        PlayerInteractEvent.EntityInteract feed = new PlayerInteractEvent.EntityInteract(p, EnumHand.MAIN_HAND, cow);
        // Forge's post returns true when a handler cancels the event, here by taking the feeding.
        assertTrue(MinecraftForge.EVENT_BUS.post(feed));
        assertTrue(cow.func_70880_s());
        // Feeding used one of the two grains.
        assertEquals(1, grain.func_190916_E());

        // Theriac on farmland blesses it; Purple Ambrosia ripens there and feeds the gods' way
        BlockPos soil = at(p, 0, 3).func_177977_b();
        lf.func_175656_a(soil, Blocks.field_150458_ak.func_176223_P());
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.THERIAC));
        // Counted first: blessing the soil hands back one glass bottle.
        int bottles = count(p, Items.field_151069_bo);
        assertTrue(click(p, soil));
        assertSame(Crops.BLESSED_FARMLAND, lf.func_180495_p(soil).func_177230_c());
        assertEquals(bottles + 1, count(p, Items.field_151069_bo));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Crops.AMBROSIA_SEEDS));
        Crops.AMBROSIA_SEEDS.func_180614_a(p, lf, soil, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
        for (int i = 0; i < 400 && !Crops.AMBROSIA.func_185525_y(lf.func_180495_p(soil.func_177984_a())); i++)
            Crops.AMBROSIA.func_180650_b(lf, soil.func_177984_a(), lf.func_180495_p(soil.func_177984_a()), r);
        // Ripe ambrosia gives off light of at least 9.
        assertTrue(Crops.AMBROSIA.getLightValue(lf.func_180495_p(soil.func_177984_a()), lf, soil.func_177984_a()) >= 9);
        p.field_71134_c.func_180237_b(soil.func_177984_a());
        assertEquals(1, dropped(lf, soil, Crops.PURPLE_AMBROSIA));
        // After the harvest the farmland's level property stays at 7.
        assertEquals(7, (int) lf.func_180495_p(soil).func_177229_b(BlockFarmland.field_176531_a));
        p.func_71024_bL().func_75114_a(2);
        consume(p, new ItemStack(Crops.PURPLE_AMBROSIA));
        // Food goes from 2 to the full 20.
        assertEquals(20, p.func_71024_bL().func_75116_a());
        assertEquals(1, p.func_70660_b(ModContent.PURPLE).func_76458_c());
        assertEquals(1, p.func_70660_b(MobEffects.field_76444_x).func_76458_c());
        assertTrue(HAdv.has(p, "food_of_the_gods"));
        consume(p, new ItemStack(Crops.PURPLE_NECTAR));
        // Nectar raises the Purple amplifier from 1 to 2.
        assertEquals(2, p.func_70660_b(ModContent.PURPLE).func_76458_c());

        // bushes broken in the Lightfall sometimes give seeds; the loot tables carry the new seeds
        int seeds = 0;
        for (int i = 0; i < 120; i++) {
            // 120 poppies broken in ten spots, z cycling from -5 to 4 relative to the player.
            BlockPos bush = at(p, -5, -5 + i % 10);
            lf.func_175656_a(bush, Apothecary.DUSK_POPPY.func_176223_P());
            p.field_71134_c.func_180237_b(bush);
        }
        for (EntityItem e : lf.func_72872_a(EntityItem.class, new AxisAlignedBB(at(p, -5, 0)).func_186662_g(8)))
            if (e.func_92059_d().func_77973_b() == Crops.BARLEY_SEEDS) seeds += e.func_92059_d().func_190916_E();
        assertTrue(seeds > 0);
        // Each of these loot tables must have an "lt_crops" pool, and the drakaina lair must not.
        for (String t : new String[] { "chests/library", "chests/morningstar_citadel", "entities/bacchant", "entities/scythian_huntress" })
            assertNotNull(lf.func_184146_ak().func_186521_a(new ResourceLocation("weldelor", t)).getPool("lt_crops"), t);
        assertNull(lf.func_184146_ak().func_186521_a(new ResourceLocation("weldelor", "chests/drakaina_lair")).getPool("lt_crops"));
    }

    @Test
    void cropRules() {
        EntityPlayerMP p = player(lf, "botanist");
        // Seeded so the hundred growth ticks repeat each run.
        Random r = new Random(11);
        // silphium will not take on stone, nor grow away from water
        BlockPos stone = at(p, 3, 0).func_177977_b(), sand = at(p, -3, 0).func_177977_b();
        lf.func_175656_a(stone, Blocks.field_150348_b.func_176223_P());
        lf.func_175656_a(sand, Blocks.field_150354_m.func_176223_P());
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Crops.SILPHIUM_SEEDS, 2));
        // Stone refuses the seed: the block above stays air.
        Crops.SILPHIUM_SEEDS.func_180614_a(p, lf, stone, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
        assertTrue(lf.func_175623_d(stone.func_177984_a()));
        Crops.SILPHIUM_SEEDS.func_180614_a(p, lf, sand, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f);
        BlockPos plant = sand.func_177984_a();
        // No water near this sand: 100 random ticks leave age 0.
        for (int i = 0; i < 100; i++) Crops.SILPHIUM.func_180650_b(lf, plant, lf.func_180495_p(plant), r);
        assertEquals(0, Crops.SILPHIUM.func_176201_c(lf.func_180495_p(plant)));

        // overharvested, it goes extinct in that place for a while
        lf.func_175656_a(sand.func_177982_a(-2, 0, 0), Blocks.field_150355_j.func_176223_P());
        boolean gone = false;
        for (int i = 0; i < LTConfig.v130.silphiumExtinctHarvests; i++) {
            // Each pass sets a ripe plant (AGE3 at 3) and harvests it.
            lf.func_175656_a(plant, Crops.SILPHIUM.func_176223_P().func_177226_a(Crops.AGE3, 3));
            p.field_71134_c.func_180237_b(plant);
            gone = Crops.SilphiumData.get(lf).extinct(plant, lf.func_82737_E());
            // extinct must turn true on the last of the silphiumExtinctHarvests harvests, and not
            // before.
            assertEquals(i == LTConfig.v130.silphiumExtinctHarvests - 1, gone);
        }
        assertTrue(HAdv.has(p, "extinct_again"));
        lf.func_175656_a(plant, Crops.SILPHIUM.func_176223_P());
        for (int i = 0; i < 100; i++) Crops.SILPHIUM.func_180650_b(lf, plant, lf.func_180495_p(plant), r);
        assertEquals(0, Crops.SILPHIUM.func_176201_c(lf.func_180495_p(plant)));
        // While extinct, neither random ticks nor the second growth check move the plant.
        assertFalse(Crops.SILPHIUM.func_176473_a(lf, plant, lf.func_180495_p(plant), false));
        // 64 blocks away the site is not extinct: extinction is tied to a place.
        assertFalse(Crops.SilphiumData.get(lf).extinct(plant.func_177982_a(64, 0, 0), lf.func_82737_E()));
        // timeShift moves the time Crops sees past silphiumExtinctDays; it is reset to 0 right
        // after.
        Crops.timeShift = (LTConfig.v130.silphiumExtinctDays + 1) * 24000L;
        for (int i = 0; i < 100 && Crops.SILPHIUM.func_176201_c(lf.func_180495_p(plant)) == 0; i++)
            Crops.SILPHIUM.func_180650_b(lf, plant, lf.func_180495_p(plant), r);
        Crops.timeShift = 0;
        assertEquals(1, Crops.SILPHIUM.func_176201_c(lf.func_180495_p(plant)));

        // ripe moly holds fast against bare hands half the time; shears always get it
        BlockPos moly = at(p, 0, 3);
        lf.func_175656_a(moly.func_177977_b(), Blocks.field_150458_ak.func_176223_P());
        IBlockState ripe = Crops.MOLY_PLANT.func_176203_a(3);
        p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        int held = 0;
        for (int i = 0; i < 20; i++) {
            lf.func_175656_a(moly, ripe);
            if (!p.field_71134_c.func_180237_b(moly)) held++;
        }
        // Bare hands must fail at least once and succeed at least once in 20 tries.
        assertTrue(held > 0 && held < 20, held + " of 20");
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151097_aZ));
        for (int i = 0; i < 10; i++) {
            lf.func_175656_a(moly, ripe);
            assertTrue(p.field_71134_c.func_180237_b(moly));
        }

        // the ward: a witch's curse slides off, good effects still take, a Hekate hound drops the hunt
        Crops.ward(p, 600);
        // A witch 3 blocks off is present when the effect is applied, then removed.
        EntityWitch witch = spawn(new EntityWitch(lf), p.field_70165_t + 3, p.field_70163_u, p.field_70161_v);
        p.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 200, 0));
        // The harmful effect is refused while the ward holds, yet the one below still applies.
        assertFalse(p.func_70644_a(MobEffects.field_76437_t));
        witch.func_70106_y();
        p.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 200, 0));
        assertTrue(p.func_70644_a(MobEffects.field_76424_c));
        EntityHekateHound hound = spawn(new EntityHekateHound(lf), p.field_70165_t + 2, p.field_70163_u, p.field_70161_v);
        hound.func_70624_b(p);
        // One living update with the player as target; the ward makes the hound drop it.
        hound.func_70636_d();
        assertNull(hound.func_70638_az());
        // plain water brews nothing with moly
        assertTrue(BrewingRecipeRegistry.getOutput(PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b),
                new ItemStack(Crops.MOLY)).func_190926_b());

        // ambrosia: not on plain Overworld farmland; blessed farmland is for Theriac only
        BlockPos soil = new BlockPos(3000, 120, 3000);
        over.func_175656_a(soil, Blocks.field_150458_ak.func_176223_P());
        over.func_175656_a(soil.func_177984_a(), Crops.AMBROSIA.func_176223_P());
        assertFalse(Crops.AMBROSIA.canGrowHere(over, soil.func_177984_a()));
        // An empty bottle does not bless; Great Theriac does, and then ambrosia can grow there.
        assertFalse(Crops.bless(over, soil, p, new ItemStack(Items.field_151069_bo)));
        assertTrue(Crops.bless(over, soil, p, new ItemStack(HItems.GREAT_THERIAC)));
        assertTrue(Crops.AMBROSIA.canGrowHere(over, soil.func_177984_a()));

        // seeds are a gift only once
        assertTrue(Crops.gift(p, "ambrosiaTest", 2));
        // The same gift key given twice: only the first returns true.
        assertFalse(Crops.gift(p, "ambrosiaTest", 2));
    }

    // ---------------------------------------------------------------- The interview with Lucifer

    @Test
    void interviewWithLucifer() {
        EntityPlayerMP p = player(lf, "reporter");
        EntityLucifer lucifer = spawn(new EntityLucifer(lf), p.field_70165_t + 2, p.field_70163_u, p.field_70161_v);
        int before = p.standinMessages.size();
        assertTrue(lucifer.func_184230_a(p, EnumHand.MAIN_HAND));
        List<ITextComponent> menu = p.standinMessages.subList(before, p.standinMessages.size());
        // The menu is 13 messages long.
        assertEquals(13, menu.size());
        // The second message carries a click event whose value is the command to run.
        String click = menu.get(1).func_150256_b().func_150235_h().func_150668_b();
        assertEquals("/ltinterview who", click);
        assertNull(menu.get(4).func_150256_b().func_150235_h()); // 'purple' waits for its advancement

        // the menu's own click runs the command, as the client sends it
        server.func_71187_D().func_71556_a(p, click);
        assertEquals("interview.weldelor.says", lastKey(p));
        assertTrue(HAdv.has(p, "interview") && HData.get(p).func_74767_n("asked_who"));
        // five questions answered: a gift of ambrosia seeds, once
        HAdv.grant(p, "something_in_the_drink");
        HAdv.grant(p, "meet_ammonius");
        for (String q : new String[] { "place", "totem", "purple", "ammonius" })
            server.func_71187_D().func_71556_a(p, "/ltinterview " + q);
        assertEquals(2, count(p, Crops.AMBROSIA_SEEDS));
        // Asking again gives no more seeds.
        server.func_71187_D().func_71556_a(p, "/ltinterview who");
        assertEquals(2, count(p, Crops.AMBROSIA_SEEDS));
    }

    @Test
    void interviewRefusals() {
        EntityPlayerMP p = player(lf, "heckler");
        // No Lucifer near the player yet: the answer is "far".
        assertEquals("far", Interview.ask(p, "who"));
        EntityLucifer lucifer = spawn(new EntityLucifer(lf), p.field_70165_t + 2, p.field_70163_u, p.field_70161_v);
        assertEquals("unknown", Interview.ask(p, "nonsense"));
        // A question locked behind an advancement is refused with "not_yet" until it is granted.
        assertEquals("locked", Interview.ask(p, "labyrinth"));
        assertEquals("interview.weldelor.not_yet", lastKey(p));
        HAdv.grant(p, "labyrinth");
        assertEquals("answered", Interview.ask(p, "labyrinth"));
        // The command is registered under the name "ltinterview".
        assertTrue(server.func_71187_D().func_71555_a().containsKey("ltinterview"));
        lucifer.func_70106_y();
    }
}
