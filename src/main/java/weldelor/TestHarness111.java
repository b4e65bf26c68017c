/*
 * Runs in-game checks of the watery decor blocks, the alabastron self-dose, the sound assets,
 * Doctor Ammonius's voice, pose math, breeding and drops, and the fishing loot table. Each result
 * goes through check with a "[1.1.1] " prefix. run is the entry point: it takes an origin 170 high
 * and 24 blocks along +z from the player, in the player's world, and gives each group its own
 * vertical slice of it. Each group is wrapped so that a throw becomes one failed check plus a
 * logged stack trace, and the next group still runs. Static counters on other classes are compared
 * as deltas against snapshots.
 */
package weldelor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import weldelor.block.BlockWatery;
import weldelor.block.WateryEvents;
import weldelor.hillman.Alabastron;
import weldelor.hillman.AmmoniusClips;
import weldelor.hillman.AmmoniusPose;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HEvents;
import weldelor.hillman.HItems;
import weldelor.hillman.HSounds;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.PotionTypes;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * LIVE tests of 1.1.1 (Watery Depths, the Doctor's voice, fishing).
 */
public class TestHarness111 {

    /**
     * Every check from these groups is forwarded to the shared TestHarness.check with a "[1.1.1] "
     * prefix, so results from this file can be told apart in the shared report.
     */
    static void check(boolean ok, String what) { TestHarness.check(ok, "[1.1.1] " + what); }

    /**
     * chunks is the radius, in chunks, searched in the lightfall world by seaSpot and by the
     * worldgen scan. The lightfall world is passed to wateryTests as its over parameter, while
     * every built structure goes into the player's own world.
     */
    public static void run(MinecraftServer server, WorldServer lightfall, EntityPlayerMP player,
                           EntityPlayerMP helper, int chunks) throws Exception {
        // The player's current world is the build world for every structure; the cast assumes this
        // runs on the server side.
        WorldServer end = (WorldServer) player.field_70170_p;
        // Origin at y 170. The later groups use base raised by 12, 20 and 28, so their boxes span
        // rows -1..5, 11..15, 19..24 and 27..32 relative to 170 and never overlap.
        BlockPos base = new BlockPos(player.field_70165_t, 170, player.field_70161_v + 24);

        // Catching Throwable rather than Exception also catches assertion and linkage errors, so
        // one group cannot skip the rest; the throw is reported as a failed check and its stack
        // trace is logged.
        try { wateryTests(end, lightfall, player, base, chunks); }
        catch (Throwable t) { check(false, "watery tests threw " + t); WeldeLor.LOG.error("[LT][TEST] watery", t); }
        try { selfDoseTests(player); }
        catch (Throwable t) { check(false, "self-dose tests threw " + t); WeldeLor.LOG.error("[LT][TEST] self-dose", t); }
        try { soundTests(); }
        catch (Throwable t) { check(false, "sound tests threw " + t); WeldeLor.LOG.error("[LT][TEST] sounds", t); }
        try { voiceTests(end, player, base.func_177981_b(12)); }
        catch (Throwable t) { check(false, "voice tests threw " + t); WeldeLor.LOG.error("[LT][TEST] voice", t); }
        try { animTests(end, player, base.func_177981_b(20)); }
        catch (Throwable t) { check(false, "animation tests threw " + t); WeldeLor.LOG.error("[LT][TEST] anim", t); }
        try { fishingTests(end); }
        catch (Throwable t) { check(false, "fishing tests threw " + t); WeldeLor.LOG.error("[LT][TEST] fishing", t); }
        try { breedTests(end, player, base.func_177981_b(28)); }
        catch (Throwable t) { check(false, "wheat/breeding/drops tests threw " + t); WeldeLor.LOG.error("[LT][TEST] breed", t); }
    }

    /** The watery decor blocks. */
    static Block[] watery() {
        // Returns a new array on each call. The state-property loop uses all five blocks, while
        // the drowning loop lists its own four without the bulb.
        return new Block[]{ ModContent.TENDRIL, ModContent.TENDRIL_BULB, ModContent.DUSK_CORAL,
                ModContent.STARFISH, ModContent.CRYSTAL_CORAL };
    }

    /** A pig with its head in a tendril must drown; the bulb is supported water; the item must exist. */
    static void wateryTests(WorldServer end, WorldServer over, EntityPlayerMP player,
                            BlockPos base, int chunks) {
        // Vanilla water's default state is the reference: its light opacity must also be 3, and
        // the pool below is filled with it.
        IBlockState water = Blocks.field_150355_j.func_176223_P();
        // allPlants goes false at the first failing block, but the loop keeps going so that bad
        // lists every failing one.
        boolean allPlants = true;
        StringBuilder bad = new StringBuilder();
        for (Block b : watery()) {
            IBlockState st = b.func_176223_P();
            // A block passes only if every property matches: water material, opacity 3, LEVEL 0,
            // metadata 0 both ways, a state id that maps back to the same state, not an opaque
            // cube, no collision box, an item form, and the mod's creative tab.
            boolean ok = st.func_185904_a() == Material.field_151586_h && st.func_185891_c() == 3
                    && water.func_185891_c() == 3
                    && st.func_177229_b(BlockLiquid.field_176367_b) == 0 && b.func_176201_c(st) == 0
                    && b.func_176203_a(0) == st
                    && Block.func_176220_d(Block.func_176210_f(st)) == st
                    && !st.func_185914_p()
                    && st.func_185890_d(end, base) == Block.field_185506_k
                    && Item.func_150898_a(b) != Items.field_190931_a
                    && b.func_149708_J() == WeldeLor.TAB;
            if (!ok) { allPlants = false; bad.append(b.getRegistryName()).append(' '); }
        }
        // bad is empty when everything passes, so the message names failing blocks only when there
        // are some.
        check(allPlants, "tendril, bulb, dusk coral, starfish, crystal coral: Material.WATER + LEVEL 0,"
                + " meta 0 (old saves load), opacity 3 like water, no collision, item in the tab " + bad);

        // Build the diorama: a glass-walled water pool on a stone floor, with a dry floor beyond it.
        for (BlockPos cell : BlockPos.func_177980_a(base.func_177982_a(-3, -1, -3), base.func_177982_a(3, 5, 9))) {
            // Offsets from base run dx -3..3, dy -1..5, dz -3..9. Cells with dz above 3 form a dry
            // annex: stone at dy -1 and air above. The rest is the pool: a stone floor at dy -1,
            // glass walls on the ring where |dx| or |dz| is 3 up to dy 4, and water inside up to
            // dy 3. That makes the water a 5x5 interior (dx, dz in -2..2), four layers deep.
            int dx = cell.func_177958_n() - base.func_177958_n(), dy = cell.func_177956_o() - base.func_177956_o(),
                    dz = cell.func_177952_p() - base.func_177952_p();
            // Air is the default, so every cell not matched below, including the top rows, is
            // cleared of whatever was there.
            IBlockState st = Blocks.field_150350_a.func_176223_P();
            if (dz > 3) {
                if (dy == -1) st = Blocks.field_150348_b.func_176223_P();
            } else if (dy == -1) st = Blocks.field_150348_b.func_176223_P();
            else if (Math.abs(dx) == 3 || Math.abs(dz) == 3) {
                if (dy <= 4) st = Blocks.field_150359_w.func_176223_P();
            } else if (dy <= 3) st = water;
            // Flag 2 sends the change to clients without notifying neighbours.
            end.func_180501_a(cell, st, 2);
        }
        BlockPos free = base.func_177982_a(0, 0, 6); // dry air on the floor outside the pool
        end.func_180501_a(base.func_177982_a(1, 3, 1), Blocks.field_150348_b.func_176223_P(), 2); // rock above
        BlockPos air = base.func_177982_a(1, 2, 1);  // water right under that rock
        // edge is a mid-water cell at dy 2, with water below it at dy 1 and above it at dy 3 (the
        // rock sits at dx 1, dz 1, not here).
        BlockPos edge = base.func_177982_a(-1, 2, -1);

        // --- placement: only into water, only when sustained ---
        boolean placeOk = ModContent.TENDRIL.func_176196_c(end, base)
                && ModContent.STARFISH.func_176196_c(end, base)
                && ModContent.DUSK_CORAL.func_176196_c(end, base)
                && ModContent.CRYSTAL_CORAL.func_176196_c(end, base)
                // crystal coral hangs from cave ceilings: supported by rock above it
                && ModContent.CRYSTAL_CORAL.func_176196_c(end, air);
        // The refusals cover three cases: dry air on stone (free), open mid-water (edge), and the
        // starfish under the rock, whose cell has water below it at dy 1 rather than a floor. The
        // last two terms use the world-level placement test for dusk coral, which must be false at
        // free and true at base on the pool floor.
        boolean noAirOk = !ModContent.TENDRIL.func_176196_c(end, free)
                && !ModContent.STARFISH.func_176196_c(end, free)
                && !ModContent.CRYSTAL_CORAL.func_176196_c(end, free)
                // mid-water, with water on all sides but nothing solid under or above: nowhere to sit
                && !ModContent.TENDRIL.func_176196_c(end, edge)
                && !ModContent.STARFISH.func_176196_c(end, air)
                && !end.func_190527_a(ModContent.DUSK_CORAL, free, false, EnumFacing.UP, null)
                && end.func_190527_a(ModContent.DUSK_CORAL, base, false, EnumFacing.UP, null);
        // Both halves appear in the message, so a failure shows which side broke.
        check(placeOk && noAirOk, "placement: only into still water and only when supported (sea floor;"
                + " crystal coral may also hang from rock); refused in air and mid-water"
                + " (place=" + placeOk + ", refuse=" + noAirOk + ")");

        // --- a tendril stands, with a bulb, flanked by water and waterlogged in it ---
        end.func_180501_a(base, ModContent.TENDRIL.func_176223_P(), 3);
        // Flag 3 also notifies neighbours, so the water checks that follow see the surroundings
        // after neighbour updates.
        end.func_180501_a(base.func_177984_a(), ModContent.TENDRIL_BULB.func_176223_P(), 3);
        // source() demands a still water block at level 0. Both the east neighbour and the cell
        // two above base, which is above the bulb, must stay sources.
        check(end.func_180495_p(base).func_177230_c() == ModContent.TENDRIL
                && end.func_180495_p(base.func_177984_a()).func_177230_c() == ModContent.TENDRIL_BULB
                && source(end.func_180495_p(base.func_177974_f())) && source(end.func_180495_p(base.func_177981_b(2))),
                "a tendril with a bulb stands in the water; the water around it stays full water ("
                        + end.func_180495_p(base) + ", " + end.func_180495_p(base.func_177984_a())
                        + ", " + end.func_180495_p(base.func_177974_f()) + ", "
                        + end.func_180495_p(base.func_177981_b(2)) + ")");

        // --- on land: a pig with its head in a tendril breathes nothing and drowns; controls survive ---
        EntityPig pig = new EntityPig(end);
        // The pig is centred on base with its feet on base.y; a pig is under one block tall, so
        // its eyes sit inside the base cell.
        pig.func_70107_b(base.func_177958_n() + 0.5, base.func_177956_o(), base.func_177952_p() + 0.5);
        end.func_72838_d(pig);
        // The non-short-circuit & runs handleWaterMovement even when the first test fails, so the
        // pig's in-water state is updated either way.
        boolean blocksBreathing = pig.func_70055_a(Material.field_151586_h) & pig.func_70072_I();
        boolean everywhere = true;
        StringBuilder places = new StringBuilder();
        // Each decor block in turn replaces the base cell while the pig stays put. Every one must
        // read as water at the pig's eyes, and places records each result for the message.
        for (Block b : new Block[]{ ModContent.TENDRIL, ModContent.DUSK_CORAL, ModContent.STARFISH,
                ModContent.CRYSTAL_CORAL }) {
            end.func_180501_a(base, b.func_176223_P(), 2);
            boolean here = pig.func_70055_a(Material.field_151586_h);
            everywhere &= here;
            places.append(b.getRegistryName().func_110623_a()).append('=').append(here).append(' ');
        }
        // Glow crystal is the dry control: the same cell and the same pig must not read as water.
        end.func_180501_a(base, ModContent.GLOW_CRYSTAL.func_176223_P(), 2);
        boolean controlDry = !pig.func_70055_a(Material.field_151586_h); // same spot, dry decor
        check(blocksBreathing && everywhere, "a head inside the decor is under water"
                + " (isInsideOfMaterial(WATER)) and the body swims (" + places + ")");
        check(controlDry, "control: the old dry glow crystal in the same spot was a breathable air pocket");
        // The tendril goes back before the drowning run so the pig's head is again in a
        // water-material block.
        end.func_180501_a(base, ModContent.TENDRIL.func_176223_P(), 2);
        // Air starts at 0 so drowning comes quickly: vanilla lowers air each tick under water and
        // deals drown damage when air reaches -20, which 25 updates cover.
        pig.func_70050_g(0);
        float before = pig.func_110143_aJ();
        // Clearing hurt resistance before every update keeps an earlier hit from blocking the
        // drown damage.
        for (int i = 0; i < 25; i++) { pig.field_70172_ad = 0; pig.func_70030_z(); }
        check(pig.func_110143_aJ() < before, "drowning: a pig with its head in a tendril runs out of air"
                + " and takes drown damage (" + before + " -> " + pig.func_110143_aJ() + ")");
        // The pig is removed so it does not stay in the diorama.
        pig.func_70106_y();

        // --- a player with eyes in the bulb is not breathing ---
        if (player.field_70170_p == end) {
            // The player's position is saved here and restored right after the probe.
            double x = player.field_70165_t, y = player.field_70163_u, z = player.field_70161_v;
            // Feet at base.y + 1.5 minus the eye height put the eyes at base.y + 1.5, the vertical
            // middle of the cell above base.
            player.func_70107_b(base.func_177958_n() + 0.5,
                    base.func_177956_o() + 1.5 - player.func_70047_e(), base.func_177952_p() + 0.5);
            // The bulb is set again above base just before the probe, so the eye cell is known to
            // hold it.
            end.func_180501_a(base.func_177984_a(), ModContent.TENDRIL_BULB.func_176223_P(), 2);
            boolean bathing = player.func_70055_a(Material.field_151586_h);
            player.func_70107_b(x, y, z);
            check(bathing, "a player with eyes in a tendril bulb is under water"
                    + " (no air pocket to breathe in)");
        }

        // --- breaking the base pops the bulb off instead of destroying chain ---
        int bulbItemsBefore = end.func_72872_a(EntityItem.class,
                new AxisAlignedBB(base).func_186662_g(3)).size();
        // The break goes through removedByPlayer with willHarvest true, on whatever block is at
        // base at this point. Items within 3 blocks are counted before and after, so a dropped
        // bulb shows as an increase.
        IBlockState cell = end.func_180495_p(base);
        cell.func_177230_c().removedByPlayer(cell, end, base, player, true);
        int bulbItemsAfter = end.func_72872_a(EntityItem.class,
                new AxisAlignedBB(base).func_186662_g(3)).size();
        // Both the base cell and the cell above must end as water sources, and there must be more
        // item entities within 3 blocks than before.
        check(source(end.func_180495_p(base)) && source(end.func_180495_p(base.func_177984_a()))
                && bulbItemsAfter > bulbItemsBefore, "broken: the cell refills with still water"
                + " (no air pocket); the unsupported bulb above pops off as an item and becomes water");

        // --- the tall decor is not a bucket source either ---
        end.func_180501_a(base, ModContent.DUSK_CORAL.func_176223_P(), 2);
        // The bucket event is fired directly, with a hit on the top face of the coral cell. A null
        // result (no handler decided) fails the check. A FAIL result passes only if the coral is
        // still in place.
        ActionResult<ItemStack> bucket =
                ForgeEventFactory.onBucketUse(player,
                        end, new ItemStack(Items.field_151133_ar),
                        new RayTraceResult(
                                new Vec3d(base.func_177958_n() + 0.5, base.func_177956_o() + 0.5,
                                        base.func_177952_p() + 0.5),
                                EnumFacing.UP, base));
        boolean bucketOk = bucket != null && bucket.func_188397_a() == EnumActionResult.FAIL
                && end.func_180495_p(base).func_177230_c() == ModContent.DUSK_CORAL;
        check(bucketOk, "an empty bucket can't scoop up the coral (it would have deleted it)");

        // --- the pre-1.1.1 layer: old chunks get their underwater glow crystals converted ---
        BlockPos probe = seaSpot(over, new BlockPos(player.field_70165_t, 0, player.field_70161_v), chunks);
        if (probe == null) {
            check(false, "found a sea column near the gate for the conversion test");
        } else {
            // A glow crystal is planted at the found cell and the conversion is run on that cell's
            // chunk. The returned count must be at least one, and this cell must now hold crystal
            // coral.
            over.func_180501_a(probe, ModContent.GLOW_CRYSTAL.func_176223_P(), 2);
            int converted = WateryEvents.convert(over, over.func_175726_f(probe));
            check(converted >= 1
                            && over.func_180495_p(probe).func_177230_c() == ModContent.CRYSTAL_CORAL,
                    "pre-1.1.1 chunks: underwater glow crystals are turned into crystal coral ("
                            + converted + " in that chunk)");
        }

        // --- worldgen: the sea is full of it, and nothing dry survives underwater ---
        int crystals = 0, dry = 0, columns = 0;
        // TreeMap keeps the per-block tally sorted by name, so the logged and reported maps come
        // out in a stable order.
        Map<String, Integer> found = new TreeMap<>();
        // SEA is the y of the surface layer being tested; seaSpot uses the same value.
        final int SEA = 44;
        // These are the player's chunk coordinates. Flooring before the shift keeps negative
        // positions in the right chunk: x -0.5 floors to -1, and -1 >> 4 is chunk -1.
        int ucx = (int) Math.floor(player.field_70165_t) >> 4, ucz = (int) Math.floor(player.field_70161_v) >> 4;
        for (int cx = ucx - chunks + 1; cx < ucx + chunks; cx++)
            for (int cz = ucz - chunks + 1; cz < ucz + chunks; cz++) {
                // Chunk offsets run from -(chunks-1) to chunks-1 on each axis, so chunks 4 gives a
                // 7 x 7 square. Chunks never generated are skipped so the scan does not generate
                // terrain. Unpopulated ones are skipped as well.
                if (!over.func_190526_b(cx, cz)) continue;
                Chunk chunk = over.func_72964_e(cx, cz);
                if (!chunk.func_177419_t()) continue;
                for (int x = 0; x < 16; x++)
                    for (int z = 0; z < 16; z++) {
                        // A column counts as sea only if the block at y SEA is water material;
                        // columns counts these for the size threshold.
                        if (chunk.func_186032_a(x, SEA, z).func_185904_a() != Material.field_151586_h) continue;
                        columns++;
                        // The scan walks down from just under the surface. Water and air are
                        // passed over, any other block is tallied, and the first full block ends
                        // the column. Decor on the floor is therefore counted, but nothing below
                        // the sea bed.
                        for (int y = SEA - 1; y > 1; y--) {
                            IBlockState s = chunk.func_186032_a(x, y, z);
                            Block b = s.func_177230_c();
                            if (b == ModContent.GLOW_CRYSTAL) crystals++;
                            if (b instanceof BlockWatery) found.merge(b.getRegistryName().func_110623_a(), 1, Integer::sum);
                            // Every air cell under the surface adds to dry, but only the first
                            // three are logged; ++dry is evaluated only when the material is air.
                            if (s.func_185904_a() == Material.field_151579_a && ++dry <= 3)
                                WeldeLor.LOG.info("[LT][TEST] sea air pocket at {} {} {}",
                                        chunk.field_76635_g * 16 + x, y, chunk.field_76647_h * 16 + z);
                            if (s.func_185904_a() == Material.field_151586_h
                                    || s.func_185904_a() == Material.field_151579_a) continue;
                            if (s.func_185917_h()) break;
                        }
                    }
            }
        // watery2 sums the counts of all BlockWatery subclasses; the check also wants at least
        // five distinct names among them.
        int watery2 = found.values().stream().mapToInt(Integer::intValue).sum();
        WeldeLor.LOG.info("[LT][TEST] watery sea decor tally: {} in {} sea columns", found, columns);
        // Thresholds: more than 1000 sea columns scanned, more than 200 watery blocks, and at
        // least 5 kinds.
        check(columns > 1000 && watery2 > 200 && found.size() >= 5,
                "worldgen places the watery versions in the sea: " + found);
        check(crystals == 0, "no dry (air-pocket) glow crystals left under the sea surface by"
                + " worldgen (" + crystals + ")");
        check(dry == 0, "no unintended air pockets in the open sea columns (" + dry + ")");
    }

    /**
     * True only for a still, full water block: a BlockLiquid with water material and LEVEL 0.
     * Decor blocks fail the instanceof, so this separates refilled water from a decor block left
     * in place.
     */
    static boolean source(IBlockState s) {
        return s.func_177230_c() instanceof BlockLiquid && s.func_185904_a() == Material.field_151586_h
                && s.func_177229_b(BlockLiquid.field_176367_b) == 0;
    }

    /**
     * Probes rings of radius 0, 3, 6 and so on, below chunks*16, at 16 angles 22.5 degrees apart.
     * For chunks 4 that is 22 radii and 352 probes; radius 0 repeats one point 16 times. It
     * returns the first qualifying floor cell, or null.
     */
    static BlockPos seaSpot(WorldServer over, BlockPos near, int chunks) {
        final int SEA = 44;
        for (int r = 0; r < chunks * 16; r += 3)
            for (int ang = 0; ang < 16; ang++) {
                // cos and sin of ang * pi/8 step round the circle, and the int cast truncates
                // toward zero.
                int x = near.func_177958_n() + (int) (Math.cos(ang * Math.PI / 8) * r);
                int z = near.func_177952_p() + (int) (Math.sin(ang * Math.PI / 8) * r);
                // Ungenerated chunks are skipped so that probing does not generate terrain; x >> 4
                // is the chunk coordinate.
                if (!over.func_190526_b(x >> 4, z >> 4)) continue;
                BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, SEA, z);
                // Only columns whose block at SEA is vanilla water qualify.
                if (over.func_180495_p(p).func_177230_c() != Blocks.field_150355_j) continue;
                // Descends to the first non-water block, stopping at y 2.
                while (p.func_177956_o() > 2 && over.func_180495_p(p).func_177230_c() == Blocks.field_150355_j)
                    p.func_185336_p(p.func_177956_o() - 1);
                // The floor must be a full block below SEA - 4, with water two cells above it. The
                // returned cell is the one just above the floor, which the descent guarantees is
                // water.
                if (p.func_177956_o() < SEA - 4 && over.func_180495_p(p).func_185917_h()
                        && over.func_180495_p(p.func_177981_b(2)).func_177230_c() == Blocks.field_150355_j)
                    return p.func_177984_a().func_185334_h();
            }
        return null;
    }

    /** Sneak + use with a potion: the potion is swigged, the flask lodges. And back out with the pull. */
    static void selfDoseTests(EntityPlayerMP player) {
        // Any flask already lodged on the player is pulled out first, so the self-dose is not
        // refused as a second flask.
        TestHarness110.reset(player);
        if (Alabastron.isLodged(player)) Alabastron.unlodge(player);
        // Sneaking selects the self-dose path. The off hand is emptied because a potion there
        // switches the use to lacing.
        player.func_70095_a(true);
        TestHarness110.hold(player, TestHarness110.lacedWith(
                new PotionEffect(MobEffects.field_76424_c, 3600, 0)));
        player.func_184611_a(EnumHand.OFF_HAND, ItemStack.field_190927_a);
        // selfDoses is a static counter, so it is compared with this snapshot rather than with a
        // fixed number.
        int doses = Alabastron.selfDoses;
        ActionResult<ItemStack> r = HItems.ALABASTRON.func_77659_a(
                player.field_70170_p, player, EnumHand.MAIN_HAND);
        PotionEffect speed = player.func_70660_b(MobEffects.field_76424_c);
        // The laced effect is Speed, amplifier 0, for 3600 ticks. The check requires amplifier 1
        // for 5400 ticks: one level higher and one and a half times as long.
        check(r.func_188397_a() == EnumActionResult.SUCCESS
                        && Alabastron.selfDoses == doses + 1
                        && speed != null && speed.func_76458_c() == 1 && speed.func_76459_b() == 5400,
                "sneak + use a laced alabastron: self-administered boosted dose Speed I 3:00 -> " + speed);
        // After the dose the main hand must be empty, and the lodged stack must be the flask, no
        // longer laced.
        check(player.func_184614_ca().func_190926_b() && Alabastron.isLodged(player)
                        && !Alabastron.laced(Alabastron.lodgedStack(player)),
                "...and the empty flask lodges on yourself");

        // only one fits
        TestHarness110.hold(player, TestHarness110.lacedWith(new PotionEffect(MobEffects.field_76430_j, 600, 0)));
        // With one flask already lodged, a second sneaking use with a Jump Boost flask must leave
        // that flask laced and apply no Jump Boost.
        HItems.ALABASTRON.func_77659_a(player.field_70170_p, player, EnumHand.MAIN_HAND);
        check(Alabastron.laced(player.func_184614_ca()) && !player.func_70644_a(MobEffects.field_76430_j),
                "only one fits: a second self-dose isn't used up");

        // not sneaking -> plain use (no dose); potion in off hand -> lacing instead
        player.func_70095_a(false);
        // Without sneaking the use returns PASS, and the held Jump Boost flask stays laced.
        check(HItems.ALABASTRON.func_77659_a(player.field_70170_p, player, EnumHand.MAIN_HAND)
                        .func_188397_a() == EnumActionResult.PASS
                        && Alabastron.laced(player.func_184614_ca()),
                "not sneaking: no self-dose");
        // Back to sneaking, now with a potion in the off hand. The result must be PASS, the
        // off-hand potion must still count 1, and the held flask's first effect must still be Jump
        // Boost, so it was neither dosed nor relaced.
        player.func_70095_a(true);
        ItemStack brew2 = PotionUtils.func_185188_a(
                new ItemStack(Items.field_151068_bn), PotionTypes.field_185223_F);
        player.func_184611_a(EnumHand.OFF_HAND, brew2);
        check(HItems.ALABASTRON.func_77659_a(player.field_70170_p, player, EnumHand.MAIN_HAND)
                        .func_188397_a() == EnumActionResult.PASS
                        && player.func_184592_cb().func_190916_E() == 1
                        && Alabastron.effects(player.func_184614_ca()).get(0)
                            .func_188419_a() == MobEffects.field_76430_j,
                "a potion in the off hand means lacing, never self-dosing (and a laced flask isn't relaced)");

        // the pull-out: your own flask comes back with empty hands
        player.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // Both hands and the whole inventory are emptied, so the only alabastron found afterwards
        // is the one pulled out.
        player.func_184611_a(EnumHand.OFF_HAND, ItemStack.field_190927_a);
        player.field_71071_by.func_174888_l();
        // pullOwn returns whether a flask was removed, and the slot scan confirms that it reached
        // the inventory.
        boolean pulled = Alabastron.pullOwn(player);
        boolean back = false;
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++)
            if (player.field_71071_by.func_70301_a(i).func_77973_b() == HItems.ALABASTRON) back = true;
        check(pulled && !Alabastron.isLodged(player) && back,
                "sneak + use with an empty hand pulls your own flask back out");

        // an empty flask with a potion in the off hand is still lacing
        TestHarness110.hold(player, new ItemStack(HItems.ALABASTRON));
        // Sneaking is still on here. An unlaced flask with a potion in the off hand must come out
        // laced, and nothing may become lodged.
        player.func_184611_a(EnumHand.OFF_HAND,
                PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185220_C));
        HItems.ALABASTRON.func_77659_a(player.field_70170_p, player, EnumHand.MAIN_HAND);
        check(Alabastron.laced(player.func_184614_ca()) && !Alabastron.isLodged(player),
                "an empty flask + potion in the off hand still laces (even sneaking), no dose");
        // canTranslate confirms that both self-dose language keys exist in the server's
        // translation table.
        check(I18n.func_94522_b("tooltip.weldelor.alabastron.self")
                        && I18n.func_94522_b("msg.weldelor.alabastron.self"),
                "self-dose lang: tooltip hint + 'Self-administered!'");
        // Sneaking is turned off and the player is reset, leaving no state for the next group.
        player.func_70095_a(false);
        TestHarness110.reset(player);
    }

    /** Every event plays a real Ogg, casing/format included. */
    static void soundTests() throws Exception {
        JsonObject json;
        // sounds.json is read from the mod jar on the classpath. If it is absent, in is null and
        // building the reader throws, which run reports as a failed check.
        try (InputStream in = WeldeLor.class.getResourceAsStream(
                "/assets/weldelor/sounds.json")) {
            json = new JsonParser()
                    .parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // refs counts file references in the weldelor namespace. missing, badFormat and empty
        // count failures. notRegistered counts mismatches in both directions between the json and
        // the registry.
        int refs = 0, missing = 0, badFormat = 0, empty = 0;
        int events = 0, registered = 0, notRegistered = 0;
        StringBuilder bad = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            events++;
            // Each json key must be registered as weldelor:<key>.
            if (!ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("weldelor", e.getKey()))) {
                notRegistered++;
                bad.append("unregistered:").append(e.getKey()).append(' ');
            }
            // An event whose sounds array is empty would play nothing.
            if (e.getValue().getAsJsonObject().getAsJsonArray("sounds").size() == 0) empty++;
            for (JsonElement s : e.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                // An entry is either a bare name string or an object with a name and an optional
                // type. The type defaults to file. Event-type references and names outside the
                // weldelor namespace are skipped.
                JsonObject sound = s.isJsonObject() ? s.getAsJsonObject() : null;
                String name = sound != null ? sound.get("name").getAsString() : s.getAsString();
                String type = sound != null && sound.has("type") ? sound.get("type").getAsString() : "file";
                if (!type.equals("file") || !name.startsWith("weldelor:")) continue;
                refs++;
                // The part after the colon is the path under sounds/, so weldelor:a/b maps to
                // /assets/weldelor/sounds/a/b.ogg.
                String path = name.substring(name.indexOf(':') + 1);
                // Resource lookups in a jar are case-sensitive, so any uppercase letter in the
                // path counts as a format failure.
                if (!path.equals(path.toLowerCase())) { badFormat++; bad.append("uppercase:").append(path).append(' '); }
                try (InputStream ogg = WeldeLor.class.getResourceAsStream(
                        "/assets/weldelor/sounds/" + path + ".ogg")) {
                    // A missing file skips the header checks for that reference.
                    if (ogg == null) { missing++; bad.append("missing:").append(path).append(' '); continue; }
                    // read may return fewer bytes than asked for, so it is called until 64 bytes
                    // are in or the stream ends; n is the number actually read.
                    byte[] head = new byte[64];
                    int n = 0, read;
                    while (n < head.length && (read = ogg.read(head, n, head.length - n)) > 0) n += read;
                    // An Ogg stream begins with the capture pattern OggS. ISO-8859-1 maps each
                    // byte to one char for that comparison.
                    String headStr = new String(head, 0, 4, StandardCharsets.ISO_8859_1);
                    // The search looks for the Vorbis identification header: a packet type byte of
                    // 1 followed by the letters vorbis.
                    int vorbis = -1;
                    for (int i = 0; i < n - 7; i++)
                        if (head[i] == 1 && head[i + 1] == 'v' && head[i + 2] == 'o' && head[i + 3] == 'r'
                                && head[i + 4] == 'b' && head[i + 5] == 'i' && head[i + 6] == 's') {
                            vorbis = i;
                            break;
                        }
                    // In that header a 4-byte version follows the 7-byte signature, so channels is
                    // the byte at offset 11 and the sample rate is the little-endian 32-bit value
                    // at 12..15. & 255 reads each byte as unsigned. If no header was found both
                    // stay -1 and fail.
                    int channels = vorbis < 0 ? -1 : head[vorbis + 11] & 255;
                    int rate = vorbis < 0 ? -1 : (head[vorbis + 12] & 255) | (head[vorbis + 13] & 255) << 8
                            | (head[vorbis + 14] & 255) << 16 | (head[vorbis + 15] & 255) << 24;
                    // Only mono Ogg at 44100 Hz passes.
                    if (!headStr.equals("OggS") || channels != 1 || rate != 44100) {
                        badFormat++;
                        bad.append("format:").append(path).append(" ch=").append(channels).append(" rate=").append(rate).append(' ');
                    }
                }
            }
        }
        // every registered weldelor sound event is in the json
        for (SoundEvent ev : ForgeRegistries.SOUND_EVENTS.getValuesCollection()) {
            // Reverse pass: every registered sound event in the weldelor namespace must have a
            // json key equal to its path, so an entry missing from either side is caught.
            if (!ev.getRegistryName().func_110624_b().equals("weldelor")) continue;
            registered++;
            if (!json.has(ev.getRegistryName().func_110623_a())) {
                notRegistered++;
                bad.append("not-in-json:").append(ev.getRegistryName()).append(' ');
            }
        }
        // Passes with more than 50 events, no mismatches in either direction, and no empty sound
        // lists.
        check(events > 50 && notRegistered == 0 && empty == 0, "sounds.json in the jar parses; all "
                + events + " events registered (" + registered + " weldelor sound events),"
                + " none empty " + bad);
        // Requires at least 57 file references, none missing, none uppercase, and none outside
        // mono 44.1 kHz.
        check(refs >= 57 && missing == 0 && badFormat == 0, "every weldelor sound file exists"
                + " in the jar, lowercase, Ogg Vorbis mono 44.1 kHz (" + refs + " refs) " + bad);
        // Requires one line event per clip name, at least 30 of them, the small squish present,
        // and the first clip's event registered as ammonius.line.<name>.
        check(HSounds.LINES.length == AmmoniusClips.NAME.length
                        && HSounds.LINES.length >= 30 && HSounds.SQUISH_SMALL != null
                        && ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("weldelor",
                        "ammonius.line." + AmmoniusClips.NAME[0])),
                "one sound event per Ammonius clip (" + HSounds.LINES.length + ") + the audible"
                        + " small squish");
    }

    /** Distant voice config, Ammonius talking and his potion blurts. */
    static void voiceTests(WorldServer end, EntityPlayerMP player, BlockPos base) {
        // The distant voice timer: ~6 minutes Lightfall / ~25 Overworld, per dimension.
        boolean cadence = LTConfig.distantVoiceMinutesLightfall == 6
                && LTConfig.distantVoiceMinutesOverworld == 25;
        // Ammonius talking volume + cadence defaults.
        boolean ammoniusCfg = LTConfig.ammoniusTalkTicksMin == 40
                && LTConfig.ammoniusTalkTicksMax == 80
                && Math.abs(LTConfig.ammoniusVolume - 1.8) < 1e-6;
        // These compare the loaded config values, so a changed config file fails them just as
        // changed defaults would.
        check(cadence, "distant voice: ~6 min Lightfall / ~25 min Overworld (new keys"
                +" distantVoiceMinutes*, so old 20/90 configs no longer hold it back)");
        check(ammoniusCfg, "Ammonius voice config: talk every 40-80 ticks, volume 1.8");

        // a quiet room with a floor, for the voice tests
        for (BlockPos p : BlockPos.func_177980_a(base.func_177982_a(-8, -1, -8), base.func_177982_a(8, 3, 8)))
            end.func_180501_a(p, p.func_177956_o() == base.func_177956_o() - 1
                    ? Blocks.field_150348_b.func_176223_P()
                    : Blocks.field_150350_a.func_176223_P(), 2);
        // The player's position is saved, and the player is moved to the room centre so that
        // Ammonius, placed 6 blocks along x, is within greeting range.
        double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
        player.func_70107_b(base.func_177958_n() + 0.5, base.func_177956_o(), base.func_177952_p() + 0.5);

        EntityAmmonius amm = new EntityAmmonius(end);
        amm.func_70107_b(base.func_177958_n() + 6.5, base.func_177956_o(), base.func_177952_p() + 0.5);
        end.func_72838_d(amm);
        // With AI off he stays 6 blocks away for the whole run, which keeps the distance fixed for
        // the greeting and potion checks.
        amm.func_94061_f(true); // talking scheduler still runs

        // Phase 1: he greets a player on first sight, once.
        int talk0 = EntityAmmonius.linesSpoken;
        int greets0 = EntityAmmonius.greetings;
        int repeats0 = EntityAmmonius.repeats;
        // 400 living updates, with the tick counter advanced by hand, make 20 seconds at 20 ticks
        // per second. One line every 40 to 80 ticks gives about 5 to 10 lines, and the check
        // allows 5 to 11.
        for (int i = 0; i < 400; i++) { amm.func_70636_d(); amm.field_70173_aa++; }
        int lines = EntityAmmonius.linesSpoken - talk0;
        check(EntityAmmonius.greetings == greets0 + 1,
                "Doctor Ammonius greets a player on first sight within 12 blocks (once)");
        check(lines >= 5 && lines <= 11 && EntityAmmonius.repeats == repeats0,
                "an assault on the senses: " + lines + " voice lines in 20 s (every 2-4 s, never"
                + " over himself), never the same clip twice in a row");
        // The sound volume must equal the configured 1.8 within float tolerance.
        check(Math.abs(amm.func_70599_aP() - 1.8f) < 1e-4,
                "his voice is loud: volume " + amm.func_70599_aP() + " (heard to ~29 blocks)");

        // a potion drunk near him -> a PURPLE blurt
        int blurts = EntityAmmonius.potionBlurts;
        // potionHeard is called directly with the player as the drinker and returns whether a
        // reaction happened. The clip he picked must be in PURPLE.
        boolean heardPurple = HEvents.potionHeard(player,
                PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185250_v));
        boolean fromPurpleSet = false;
        for (int c : AmmoniusClips.PURPLE) if (c == amm.lastClip) fromPurpleSet = true;
        // plain water doesn't
        boolean ignoredWater = HEvents.potionHeard(player,
                PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b));
        // The blurt counter must rise by exactly one, so the plain-water call must not make him
        // speak.
        check(heardPurple && fromPurpleSet && EntityAmmonius.potionBlurts == blurts + 1 && !ignoredWater,
                "drinking a potion within 16 blocks makes him blurt a PURPLE line (plain water doesn't)");

        // Ammonius is removed and the player is put back where the player stood.
        amm.func_70106_y();
        player.func_70107_b(px, py, pz);
    }

    /** A flat stone platform cleared of everything above it. */
    static void platform(WorldServer end, BlockPos base) {
        // Covers x and z from -9 to 9 around base and y from base-1 to base+4. The base-1 layer
        // becomes stone and every cell above it becomes air.
        for (BlockPos p : BlockPos.func_177980_a(base.func_177982_a(-9, -1, -9), base.func_177982_a(9, 4, 9)))
            end.func_180501_a(p, p.func_177956_o() == base.func_177956_o() - 1
                    ? Blocks.field_150348_b.func_176223_P()
                    : Blocks.field_150350_a.func_176223_P(), 2);
    }

    /** Voice lines reach the client, idle moods vary, all poses are finite. */
    static void animTests(WorldServer end, EntityPlayerMP player, BlockPos base) throws Exception {
        platform(end, base);
        EntityAmmonius amm = new EntityAmmonius(end);
        amm.func_70107_b(base.func_177958_n() + 0.5, base.func_177956_o(), base.func_177952_p() + 0.5);
        end.func_72838_d(amm);
        // Clearing the dirty marks left by spawning means the dirty list read below holds only
        // what speak changed.
        amm.func_184212_Q().func_187230_e(); // drain registration marks

        // --- marking the TALK DataParameter dirty reaches the client ---
        int seed0 = amm.talkSeed();
        // speak with the PURPLE set must raise the seed by one, set the kind to 1, and mark TALK
        // dirty.
        amm.speak(AmmoniusClips.PURPLE);
        boolean marked = false;
        // getDirty returns null when nothing is dirty, hence the null guards.
        List<EntityDataManager.DataEntry<?>> dirty = amm.func_184212_Q().func_187221_b();
        if (dirty != null) for (EntityDataManager.DataEntry<?> e : dirty)
            if (e.func_187205_a().equals(EntityAmmonius.TALK)) marked = true;
        // the packet encode/decode round-trip the value types intact too
        ByteBuf wire = Unpooled.buffer();
        PacketBuffer pb = new PacketBuffer(wire);
        // The dirty entries are written to a packet buffer and read back the way a client would,
        // and TALK is matched by its numeric id on the decoded side.
        EntityDataManager.func_187229_a(dirty, pb);
        List<EntityDataManager.DataEntry<?>> decoded = EntityDataManager.func_187215_b(pb);
        Object seedOnClient = null;
        if (decoded != null) for (EntityDataManager.DataEntry<?> e : decoded)
            if (e.func_187205_a().func_187155_a() == EntityAmmonius.TALK.func_187155_a())
                seedOnClient = e.func_187206_b();
        // The server's TALK value, which must be seed0 + 1, has to equal the decoded one.
        check(marked && amm.talkSeed() == seed0 + 1 && amm.talkKind() == 1
                        && Integer.valueOf(amm.func_184212_Q().func_187225_a(EntityAmmonius.TALK)).equals(seedOnClient),
                "voice line -> TALK DataParameter marked dirty and survives the network encode/decode"
                        + " (" + seedOnClient + ")");
        // the client spotting a NEW seed starts a gesture burst (client-side logic)
        amm.field_70173_aa = 500;
        // This is the callback run when a tracked value changes. Calling it at tick 500 must
        // record 500 as the start of the gesture burst.
        amm.func_184206_a(EntityAmmonius.TALK);
        check(amm.talkStart == 500, "a TALK change starts the client's gesture burst (talkStart="
                + amm.talkStart + ")");

        // --- idle moods change over time; a freeze is followed by a lurch ---
        Set<Integer> moods = new TreeSet<>();
        // freezeThenLurch tracks the latest exit from FREEZE: it turns true when FREEZE is
        // followed by LURCH and false when FREEZE is followed by anything else. It ends true only
        // if the last freeze seen led into a lurch.
        boolean freezeThenLurch = false;
        int prevMood = amm.animMode();
        // AI is off again, 3000 living updates (150 seconds) are run, and every mood seen is
        // collected.
        amm.func_94061_f(true);
        for (int i = 0; i < 3000; i++) {
            amm.func_70636_d();
            amm.field_70173_aa++;
            int m = amm.animMode();
            moods.add(m);
            if (prevMood == AmmoniusPose.FREEZE && m == AmmoniusPose.LURCH) freezeThenLurch = true;
            if (prevMood == AmmoniusPose.FREEZE && m != AmmoniusPose.FREEZE && m != AmmoniusPose.LURCH) freezeThenLurch = false;
            prevMood = m;
        }
        // At least five distinct moods must appear.
        check(moods.size() >= 5 && freezeThenLurch, "idle moods: pacing, freeze -> lurch, looking"
                + " around, crouch-and-spring, lecturing to nobody; seen " + moods);
        amm.func_70106_y();

        // --- fuzz: random pose inputs always give finite, in-range values ---
        Random rng = new Random(7);
        // The fixed seed makes the 20000 samples the same on every run. purpleUp starts true and
        // can only turn false; the three has flags start false and can only turn true.
        boolean finite = true, hasSpin = false, hasHop = false, hasShudder = false, purpleUp = true;
        for (int i = 0; i < 20000; i++) {
            // Inputs cover wide ranges, including values outside normal play: partial from -10 to
            // 70, frac up to 10000, frozen up to 200, kind 0..5, and a last argument 0..998.
            int mood = rng.nextInt(3);
            int phase = rng.nextInt(5000), kind = rng.nextInt(6);
            float frac = rng.nextFloat() * 10000, partial = rng.nextFloat() * 80 - 10;
            float frozen = rng.nextFloat() * 200;
            float[] p = AmmoniusPose.compute(frac, partial, mood, phase, kind, frozen, rng.nextInt(999));
            // Every output must be a real number within ±400, and both arm x rotations within
            // ±3.3.
            for (float v : p) if (Float.isNaN(v) || Float.isInfinite(v) || Math.abs(v) > 400) finite = false;
            if (Math.abs(p[AmmoniusPose.R_X]) > 3.3f || Math.abs(p[AmmoniusPose.L_X]) > 3.3f) finite = false; // arms stay sane
            // A spin between 30 and 330 counts as a real turn, which excludes values near 0 or
            // 360.
            if (p[AmmoniusPose.SPIN] > 30 && p[AmmoniusPose.SPIN] < 330) hasSpin = true;
            if (p[AmmoniusPose.HOP] > 0.2f) hasHop = true;
            if (Math.abs(p[AmmoniusPose.SHUDDER]) > 2) hasShudder = true;
            // For PURPLE mood with partial between 8 and 30, both arm x rotations must be below
            // -2.2; a single sample that is not fails the whole property.
            if (mood == AmmoniusPose.PURPLE && partial > 8 && partial < 30
                    && !(p[AmmoniusPose.R_X] < -2.2f && p[AmmoniusPose.L_X] < -2.2f)) purpleUp = false;
        }
        check(finite && hasSpin && hasHop && hasShudder && purpleUp,
                "pose math: always finite/in range; spins, hops and shudders occur; both arms"
                        + " thrown up on PURPLE lines");
    }

    /** Hand over wheat -> he follows you; feed him wheat -> love + a baby Doctor Ammonius
     *  at half size, age -20 min; babies drop nothing; full drop table for grown ones. */
    static void breedTests(WorldServer end, EntityPlayerMP player, BlockPos base) throws Exception {
        // A fresh platform is built and the player reset. When the player is in the build world,
        // the player moves to the platform centre; nearby feeds the tempt check.
        platform(end, base);
        TestHarness110.reset(player);
        double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
        boolean nearby = player.field_70170_p == end;
        if (nearby) player.func_70107_b(base.func_177958_n() + 0.5, base.func_177956_o(), base.func_177952_p() + 0.5);

        // Two adults stand one block apart, 4.5 and 5.5 blocks along x from the player.
        EntityAmmonius a = new EntityAmmonius(end), b = new EntityAmmonius(end);
        a.func_70107_b(base.func_177958_n() + 4.5, base.func_177956_o(), base.func_177952_p() + 0.5);
        b.func_70107_b(base.func_177958_n() + 5.5, base.func_177956_o(), base.func_177952_p() + 0.5);
        end.func_72838_d(a); end.func_72838_d(b);
        // Wheat must be a breeding item and emerald must not; emerald is the item the baby trade
        // check uses later.
        boolean isAnimal = a instanceof EntityAnimal
                && a.func_70877_b(new ItemStack(Items.field_151015_O))
                && !a.func_70877_b(new ItemStack(Items.field_151166_bC));
        check(isAnimal, "Doctor Ammonius is an animal now: wheat is his breeding item");

        // --- tempted by wheat: follows a player holding it, ignores an empty hand ---
        EntityAITempt tempt = a.tempt;
        TestHarness110.hold(player, ItemStack.field_190927_a);
        // shouldExecute is polled with an empty hand, where it must be false, and then with 64
        // wheat, where it must be true.
        boolean notTempted = tempt != null && !tempt.func_75250_a();
        TestHarness110.hold(player, new ItemStack(Items.field_151015_O, 64));
        boolean tempted = tempt != null && tempt.func_75250_a();
        double dBefore = a.func_70032_d(player);
        if (tempted) { // drive controls the way the entity AI would, long enough to close in
            // startExecuting runs once, then 60 rounds of task update, navigator update,
            // move-helper update and living update stand in for the AI loop. The distance to the
            // player must drop by more than half a block.
            tempt.func_75249_e();
            for (int i = 0; i < 60; i++) {
                tempt.func_75246_d();
                a.func_70661_as().func_75501_e();
                a.func_70605_aq().func_75641_c();
                a.func_70636_d();
                a.field_70173_aa++;
            }
        }
        double dAfter = a.func_70032_d(player);
        // nearby is part of the condition, so a player outside the build world fails this check.
        check(nearby && notTempted && tempted && dAfter < dBefore - 0.5,
                "tempted by wheat: follows a player holding wheat ("
                        + String.format("%.1f -> %.1f blocks", dBefore, dAfter)
                        + "), ignores an empty hand");

        // --- feed them wheat: love, a baby, and the trade must NOT trigger on the parents ---
        a.func_70107_b(base.func_177958_n() + 4.5, base.func_177956_o(), base.func_177952_p() + 0.5);
        // a is put back at its start after following. The trade counter is snapshotted because
        // feeding must not count as a trade.
        int trades = EntityAmmonius.trades;
        // Each interaction while holding 64 wheat uses one, so 62 remain after both.
        a.func_184645_a(player, EnumHand.MAIN_HAND);
        b.func_184645_a(player, EnumHand.MAIN_HAND);
        check(a.func_70880_s() && b.func_70880_s() && EntityAmmonius.trades == trades
                        && player.func_184614_ca().func_190916_E() == 62,
                "fed wheat: both in love mode, 2 wheat used, no trade triggered");
        // The player moves to the far corner with empty hands, so the parents have nothing to
        // follow while breeding.
        player.func_70107_b(base.func_177958_n() - 8.5, base.func_177956_o(), base.func_177952_p() - 8.5);
        TestHarness110.hold(player, ItemStack.field_190927_a);
        // Every Ammonius already within 12 blocks is listed, so any child not in this list is the
        // new baby.
        List<EntityAmmonius> others = end.func_72872_a(EntityAmmonius.class,
                new AxisAlignedBB(base).func_186662_g(12));
        EntityAmmonius baby = null;
        // Up to 600 full updates of both parents, stopping as soon as a new child appears.
        for (int i = 0; i < 600 && baby == null; i++) {
            a.func_70071_h_(); b.func_70071_h_();
            a.field_70173_aa++; b.field_70173_aa++;
            for (EntityAmmonius e : end.func_72872_a(EntityAmmonius.class,
                    new AxisAlignedBB(base).func_186662_g(12)))
                if (e.func_70631_g_() && !others.contains(e)) baby = e;
        }
        // A fresh baby's age must be below -20000 ticks, and canDespawnForTest must return false.
        check(baby != null && baby.func_70874_b() < -20000 && !baby.canDespawnForTest(),
                "breeding spawns a persistent baby Doctor Ammonius (age "
                        + (baby == null ? "-" : baby.func_70874_b()) + ")");
        if (baby != null) {
            // The baby's width and height must both be under 0.6 times the parent's.
            check(baby.field_70130_N < a.field_70130_N * 0.6f && baby.field_70131_O < a.field_70131_O * 0.6f,
                    "the baby is half size (" + baby.field_70130_N + " x " + baby.field_70131_O + ")");

            // --- babies don't trade ---
            TestHarness110.hold(player, new ItemStack(Items.field_151166_bC, 5));
            // With 5 emeralds held, interacting with the baby must neither count a trade nor take
            // an emerald.
            trades = EntityAmmonius.trades;
            baby.func_184645_a(player, EnumHand.MAIN_HAND);
            check(EntityAmmonius.trades == trades && player.func_184614_ca().func_190916_E() == 5,
                    "babies don't trade");

            // --- babies drop nothing ---
            List<EntityItem> before = end.func_72872_a(EntityItem.class,
                    baby.func_174813_aQ().func_186662_g(3));
            // dropForTest is called with 3, as in the grown-drop check below. The item count
            // around the baby must be unchanged afterwards.
            baby.dropForTest(3);
            check(end.func_72872_a(EntityItem.class, baby.func_174813_aQ().func_186662_g(3)).stream()
                            .filter(e -> !e.field_70128_L).count()
                            == end.func_72872_a(EntityItem.class, baby.func_174813_aQ().func_186662_g(3)).size()
                            - 0
                            && end.func_72872_a(EntityItem.class, baby.func_174813_aQ().func_186662_g(3)).size()
                            == before.size(),
                    "babies drop nothing");

            // --- and they grow up (gated ~20 min) ---
            baby.func_70873_a(-2);
            // Age -2 is set first, so a few living updates bring it to 0. The baby must then be an
            // adult taller than 1.8 blocks.
            for (int i = 0; i < 4; i++) { baby.func_70636_d(); baby.field_70173_aa++; }
            check(!baby.func_70631_g_() && baby.field_70131_O > 1.8f, "the baby grows up (normally after ~20 min)");
            baby.func_70106_y();
        }
        // Leftover items within 12 blocks are killed so they do not enter the drop tally.
        for (EntityItem leftover : end.func_72872_a(EntityItem.class,
                new AxisAlignedBB(base).func_186662_g(12))) leftover.func_70106_y();

        // --- a grown Ammonius's full drop table (looting III, statistical) ---
        EntityAmmonius grown = new EntityAmmonius(end);
        grown.func_70107_b(base.func_177958_n() + 0.5, base.func_177956_o(), base.func_177952_p() + 6.5);
        end.func_72838_d(grown);
        // Ten drops with argument 3. Each round's items are counted and then killed, so the next
        // round does not count them again.
        int bottles = 0, chunks = 0, books = 0;
        for (int i = 0; i < 10; i++) {
            grown.dropForTest(3);
            for (EntityItem it : end.func_72872_a(EntityItem.class,
                    grown.func_174813_aQ().func_186662_g(3))) {
                if (it.field_70128_L) continue;
                ItemStack s = it.func_92059_d();
                // villagerChunk is null when Villager Drop is absent. The check then requires it
                // to stay null and skips the chunk bounds.
                if (EntityAmmonius.villagerChunk() != null && s.func_77973_b() == EntityAmmonius.villagerChunk())
                    chunks += s.func_190916_E();
                if (s.func_77973_b() == Items.field_151062_by) bottles += s.func_190916_E();
                if (s.func_77973_b() == Items.field_151122_aG) books++;
                it.func_70106_y();
            }
        }
        boolean villagerDrop = Loader.isModLoaded("villagerdrop");
        // Over 10 drops: 10..60 bottles, exactly 10 books (one per drop), and 10..60 chunks when
        // the mod is loaded.
        check(bottles >= 10 && bottles <= 60 && books == 10
                        && (villagerDrop ? chunks >= 10 && chunks <= 60 : EntityAmmonius.villagerChunk() == null),
                "drops (looting III, x10): " + bottles + " bottles o' enchanting, " + books + " books"
                        + (villagerDrop ? ", " + chunks + " Villager Drop chunks (villagerdrop:piece_of_villager)"
                        : ", Villager Drop not installed: skipped, no crash"));
        grown.func_70106_y();

        // Both parents are removed, the player's position is restored, and the player is reset.
        a.func_70106_y(); b.func_70106_y();
        player.func_70107_b(px, py, pz);
        TestHarness110.reset(player);
    }

    /**
     * Rolls the vanilla fishing loot table directly: 10000 times at luck 0 and 10000 times at luck
     * 3. The totem share is compared with the configured chance. Index 0 of each count array is
     * luck 0 and index 1 is luck 3.
     */
    static void fishingTests(WorldServer end) {
        LootTable fishing = end.func_184146_ak()
                .func_186521_a(LootTableList.field_186387_al);
        // The fixed seed keeps the rolls repeatable.
        Random rng = new Random(1234L);
        final int N = 10000;
        int[] totems = {0, 0}, fish = {0, 0}, other = {0, 0}, catches = {0, 0};
        Set<String> mods = new HashSet<>();
        for (int luck = 0; luck < 2; luck++)
            for (int i = 0; i < N; i++) {
                // luck * 3 gives luck 0, then luck 3.
                LootContext ctx = new LootContext.Builder(end).func_186469_a(luck * 3).func_186471_a();
                // A roll may yield several stacks and catches counts them all, so the 9900..10100
                // bound below checks that a roll yields about one item.
                for (ItemStack s : fishing.func_186462_a(rng, ctx)) {
                    catches[luck]++;
                    if (s.func_77973_b() == ModContent.TOTEM) totems[luck]++;
                    // vanilla fish apart; everything else (junk, treasure, other mods' fish) counted together
                    else if (s.func_77973_b() == Items.field_151115_aP) fish[luck]++;
                    else other[luck]++;
                    // mods collects the namespace of each caught item.
                    mods.add(s.func_77973_b().getRegistryName().func_110624_b());
                }
            }
        // The totem share is a percentage of rolls: 180 totems in 10000 rolls is 1.80%.
        double pct = 100.0 * totems[0] / N, pct3 = 100.0 * totems[1] / N;
        WeldeLor.LOG.info("[LT][TEST] fishing ({}): luck0 totem {}% fish {} other {} items {}; luck3 totem {}%",
                FishingLoot.injected, pct, fish[0], other[0], catches[0], pct3);
        // The luck-0 share must lie within 1.5 percentage points of the configured chance.
        check(Math.abs(pct - LTConfig.totemFishingChancePercent) < 1.5
                        && catches[0] >= 9900 && catches[0] <= 10100,
                String.format("fishing: %.2f%% of %dk catches are a Totem of Lucifer"
                        + " (config %.1f%%, %s), one item per catch", pct, N / 1000,
                        LTConfig.totemFishingChancePercent, FishingLoot.injected));
        // Luck 3 must give a higher share, but by less than 5 points.
        check(pct3 > pct && pct3 < pct + 5, String.format(
                "Luck of the Sea III raises it slightly: %.2f%%", pct3));
        // Non-totem items must exceed 90% of rolls (9000) and vanilla fish alone 3% (300). If
        // harvestcraft is loaded, its items must appear among the catches.
        check(fish[0] + other[0] > N * 0.90 && fish[0] > N * 0.03
                        && (!Loader.isModLoaded("harvestcraft")
                        || mods.contains("harvestcraft")),
                "other fishing loot intact (vanilla fish " + fish[0] + ", junk/treasure/other mods'"
                        + " fish " + other[0] + "; item sources " + mods + ")");
    }
}
