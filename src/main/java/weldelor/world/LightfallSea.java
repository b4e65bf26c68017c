package weldelor.world;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;

import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockLeaves;
import net.minecraft.block.BlockLog;
import net.minecraft.block.BlockOldLeaf;
import net.minecraft.block.BlockOldLog;
import net.minecraft.block.BlockPlanks;
import net.minecraft.block.BlockPrismarine;
import net.minecraft.block.BlockQuartz;
import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Population of the Lightfall Sea: small floor decorations for every window, plus at most
 * one rare structure rolled from the {@link LTConfig#sea} weights.
 *
 * The drowned choir places a guardian spawner and a chest carrying a named loot table from
 * {@link WeldeLor}.
 */
public class LightfallSea {

    /** Test-harness tally of structures placed, by kind. */
    public static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();
    /** Test-harness counter: writes skipped because they fell outside the 16x16 population window. */
    public static int outOfWindowWrites;

    static final int SEA = 44;
    static final IBlockState WATER = Blocks.field_150355_j.func_176223_P();
    static final IBlockState BONE = Blocks.field_189880_di.func_176223_P();

    private final World world;
    private final Random random;
    private final int bx, bz;

    private LightfallSea(World world, Random random, int bx, int bz) {
        this.world = world;
        this.random = random;
        this.bx = bx;
        this.bz = bz;
    }

    // ---- primitives (writes are clamped to the population window; a structure may spill past it) ----

    private boolean in(int x, int y, int z) {
        return x >= bx && x < bx + 16 && z >= bz && z < bz + 16 && y > 0 && y < 255;
    }

    private IBlockState get(int x, int y, int z) {
        return world.func_180495_p(new BlockPos(x, y, z));
    }

    private boolean wet(int x, int y, int z) {
        return in(x, y, z) && get(x, y, z).func_185904_a() == Material.field_151586_h;
    }

    private boolean open(int x, int y, int z) {
        Material mat = get(x, y, z).func_185904_a();
        return mat == Material.field_151586_h || mat == Material.field_151579_a;
    }

    private void set(int x, int y, int z, IBlockState state) {
        if (!in(x, y, z)) {
            outOfWindowWrites++;
            return;
        }
        // Flag 2 sends the change to clients without notifying neighbouring blocks.
        world.func_180501_a(new BlockPos(x, y, z), state, 2);
    }

    /** Underwater spots grow crystal coral; anything not submerged takes the glow crystal. */
    private IBlockState crystalAt(int x, int y, int z) {
        // Reads the block as it is now, so callers evaluate it as the argument of the set() at the
        // same spot, before that write.
        return in(x, y, z) && get(x, y, z).func_185904_a() == Material.field_151586_h
                ? ModContent.CRYSTAL_CORAL.func_176223_P()
                : ModContent.GLOW_CRYSTAL.func_176223_P();
    }

    /** Writes only where the spot is open water or air. */
    private void setOpen(int x, int y, int z, IBlockState state) {
        // in() is tested first, so open() only reads inside the window.
        if (in(x, y, z) && open(x, y, z)) {
            set(x, y, z, state);
        }
    }

    /** Highest non-water block below sea level in the column, or -1 if the column isn't water at sea level. */
    int floor(int x, int z) {
        // The window check inside wet() also makes every column outside the window report -1.
        if (!wet(x, SEA, z)) {
            return -1;
        }
        int y = SEA;
        // Returns the first non-water block from the surface down. For example, water from 44 to
        // 31 over a block at 30 gives 30. Water all the way down stops the scan at 1.
        while (y > 1 && get(x, y, z).func_185904_a() == Material.field_151586_h) {
            y--;
        }
        return y;
    }

    // ---- population ----

    public static void populate(World world, Random random, int bx, int bz) {
        LightfallSea s = new LightfallSea(world, random, bx, bz);
        // Decoration runs first, so the structure's floor() and open() reads see the coral,
        // tendrils and trees already placed.
        s.decorate();
        String id = null;
        // One roll picks at most one structure from cumulative bands. For example, choir weight 5
        // and skeleton weight 10 give rolls 0-4 and 5-14. Rolls past the summed weights place
        // nothing, and a builder that rejects its site does not fall through to another kind.
        int roll = random.nextInt(1000);
        LTConfig.Sea cfg = LTConfig.sea;
        int t = cfg.drownedChoir;
        if (roll < t) { if (s.choir()) id = "drowned_choir"; }
        else if (roll < (t += cfg.giantSkeleton)) { if (s.giantSkeleton()) id = "giant_winged_skeleton"; }
        else if (roll < (t += cfg.angelStatue)) { if (s.statue()) id = "fallen_angel_statue"; }
        else if (roll < (t += cfg.floatingHalo)) { if (s.halo()) id = "floating_halo"; }
        else if (roll < (t += cfg.whirlpool)) { if (s.whirlpool()) id = "whirlpool_spiral"; }
        else if (roll < (t += cfg.boneReef)) { if (s.boneReef()) id = "bone_reef"; }
        // Only structures whose builder returned true are tallied.
        if (id != null) {
            COUNTS.merge(id, 1, Integer::sum);
            if (LTConfig.testHarness) WeldeLor.LOG.info("[LT][GEN] {} at window {},{}", id, bx, bz);
        }
    }

    private void decorate() {
        for (int i = 0; i < 6; i++) { // tendrils rising from the floor, tipped with a bulb
            int x = bx + random.nextInt(16), z = bz + random.nextInt(16);
            int floor = floor(x, z);
            if (floor >= 0) {
                tendril(x, floor + 1, z, 3 + random.nextInt(11));
            }
        }
        for (int i = 0; i < 7; i++) { // dusk coral on the wet floor
            int x = bx + random.nextInt(16), z = bz + random.nextInt(16);
            int floor = floor(x, z);
            if (floor >= 0 && floor < SEA - 1) {
                set(x, floor + 1, z, ModContent.DUSK_CORAL.func_176223_P());
            }
        }
        for (int i = 0; i < 4; i++) {
            int x = bx + random.nextInt(16), z = bz + random.nextInt(16);
            int floor = floor(x, z);
            if (floor >= 0 && floor < SEA - 1) {
                set(x, floor + 1, z, ModContent.STARFISH.func_176223_P());
            }
        }
        // An offset of 3..12 plus the reef's radius of 3 keeps the reef inside columns bx..bx+15.
        // The boulder (4..11, radius at most 3) and the hanging tree (2..13, ±2) stay inside the
        // same way.
        if (random.nextInt(3) == 0) {
            reef(bx + 3 + random.nextInt(10), bz + 3 + random.nextInt(10));
        }
        if (random.nextInt(7) == 0) {
            watcherBoulder(bx + 4 + random.nextInt(8), bz + 4 + random.nextInt(8));
        }
        if (random.nextInt(3) == 0) { // upside-down tree hanging from a duskstone ceiling
            hangingTree(bx + 2 + random.nextInt(12), bz + 2 + random.nextInt(12));
        }
    }

    private void tendril(int x, int y, int z, int length) {
        // The cap at 43 keeps the stalk below the surface block. top must exceed y, so a tendril
        // always has at least one stalk block plus the bulb. For example, y 40 with length 10
        // gives a stalk at 40-42 and the bulb at 43.
        int top = Math.min(y + length - 1, SEA - 1);
        if (top <= y) {
            return;
        }
        for (int yy = y; yy < top; yy++) {
            // Stops at the first non-water block and leaves that stalk without a bulb. A start at
            // y 0, which comes from a floor() of -1, fails here at once.
            if (!wet(x, yy, z)) {
                return;
            }
            set(x, yy, z, ModContent.TENDRIL.func_176223_P());
        }
        if (wet(x, top, z)) {
            set(x, top, z, ModContent.TENDRIL_BULB.func_176223_P());
        }
    }

    private void reef(int cx, int cz) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                // x² + z² ≤ 10 keeps offsets such as (3,1) and drops (3,2); one spot in three is
                // skipped.
                if (x * x + z * z > 10 || random.nextInt(3) == 0) {
                    continue;
                }
                int px = cx + x, pz = cz + z;
                int floor = floor(px, pz);
                // A floor of 40 or lower leaves room for the two-block stacks below the surface.
                if (floor < 0 || floor >= SEA - 3) {
                    continue;
                }
                // Kinds 0, 1 and 2 each come up one time in six; kinds 3 to 5 give plain coral.
                int kind = random.nextInt(6);
                if (kind == 0) {
                    set(px, floor + 1, pz, crystalAt(px, floor + 1, pz));
                } else if (kind == 1) {
                    set(px, floor + 1, pz, Blocks.field_185767_cT.func_176223_P());
                    if (wet(px, floor + 2, pz)) {
                        set(px, floor + 2, pz, crystalAt(px, floor + 2, pz));
                    }
                } else if (kind == 2) {
                    set(px, floor + 1, pz, Blocks.field_180397_cI.func_176223_P());
                    if (wet(px, floor + 2, pz)) {
                        set(px, floor + 2, pz, ModContent.DUSK_CORAL.func_176223_P());
                    }
                } else {
                    set(px, floor + 1, pz, ModContent.DUSK_CORAL.func_176223_P());
                }
            }
        }
    }

    private void watcherBoulder(int cx, int cz) {
        int floor = floor(cx, cz);
        // A floor of 38 or lower keeps the dome's loop bound, floor + 1 + 3, below the surface at
        // 44.
        if (floor < 0 || floor > SEA - 6) {
            return;
        }
        int r = 2 + random.nextInt(2);
        for (int x = -r; x <= r; x++) {
            for (int y = -1; y <= r; y++) { // squashed dome of duskstone
                for (int z = -r; z <= r; z++) {
                    // The 1.4 weight squashes the dome. With r 2 the limit is 4.5, so the highest
                    // row is y 1, since y 2 gives 5.6.
                    if (x * x + y * y * 1.4 + z * z <= r * r + 0.5) {
                        setOpen(cx + x, floor + 1 + y, cz + z, ModContent.DUSKSTONE.func_176223_P());
                    }
                }
            }
        }
        int watchers = 1 + random.nextInt(3);
        int[][] caves = {{r, 1, 0}, {-r, 1, 0}, {0, 1, r}, {0, 1, -r}, {0, r + 1, 0}};
        for (int i = 0; i < watchers; i++) {
            // Sockets are drawn with replacement, so two picks can land on the same spot. set()
            // rather than setOpen() lets a watcher replace duskstone. The top socket at r + 1 sits
            // one block above the dome's peak.
            int[] o = caves[random.nextInt(caves.length)];
            set(cx + o[0], floor + o[1], cz + o[2], ModContent.WATCHER.func_176223_P());
        }
    }

    /**
     * An upside-down tree: a birch trunk hanging down from a duskstone ceiling, an oak-leaf
     * crown at its lower end and a crystal below the crown. Needs a 5x5 open space under
     * the ceiling.
     */
    private void hangingTree(int x, int z) {
        int ceil = 45;
        // Scans up from just above sea level to the first block that is neither water nor air.
        // Only a duskstone block found below 92 counts as a ceiling.
        while (ceil < 92 && open(x, ceil, z)) {
            ceil++;
        }
        if (ceil >= 92 || get(x, ceil, z).func_177230_c() != ModContent.DUSKSTONE) {
            return; // needs a duskstone ceiling
        }
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Only the 5x5 row directly under the ceiling is tested, not the space below it.
                if (!open(x + dx, ceil - 1, z + dz)) {
                    return;
                }
            }
        }
        int top = ceil - 1; // the trunk starts right under the ceiling
        int trunk = 5 + random.nextInt(6);
        IBlockState log = Blocks.field_150364_r.func_176223_P()
                .func_177226_a(BlockOldLog.field_176301_b, BlockPlanks.EnumType.BIRCH)
                .func_177226_a(BlockLog.field_176299_a, BlockLog.EnumAxis.Y);
        IBlockState leaf = Blocks.field_150362_t.func_176223_P()
                .func_177226_a(BlockOldLeaf.field_176239_P, BlockPlanks.EnumType.OAK)
                .func_177226_a(BlockLeaves.field_176237_a, false)
                .func_177226_a(BlockLeaves.field_176236_b, false);
        // The trunk covers trunk + 1 blocks from top down to baseY, and never goes below 40. For
        // example, a ceiling at 60 with trunk 7 gives logs from 59 down to 52.
        int baseY = Math.max(40, top - trunk);
        for (int y = top; y >= baseY; y--) {
            setOpen(x, y, z, log);
        }
        for (int layer = 0; layer <= 3; layer++) { // crown growing downward, corners randomly trimmed
            // Layers sit at baseY + 1 down to baseY - 2 with radii 1, 2, 2 and 1. setOpen keeps
            // the leaves from replacing the trunk logs they overlap.
            int ly = baseY + 1 - layer;
            int r = layer == 0 || layer == 3 ? 1 : 2;
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (Math.abs(dx) == r && Math.abs(dz) == r && random.nextBoolean()) {
                        continue;
                    }
                    setOpen(x + dx, ly, z + dz, leaf);
                }
            }
        }
        // One block under the lowest crown layer; crystalAt() picks coral only if that spot is
        // water.
        setOpen(x, baseY - 3, z, crystalAt(x, baseY - 3, z)); // crystal hanging below the crown
        // Counted here whenever the ceiling checks pass, not through populate().
        COUNTS.merge("upside_down_tree", 1, Integer::sum);
    }

    // ---- local-frame helpers for rotated features ----

    private int cx0, cz0; // feature center (world coords)
    private int rot;      // 0..3: feature's local +u axis direction

    /**
     * Each rot value turns the frame a quarter-turn, so local +u points east, south, west or north
     * for rot 0 to 3.
     */
    private int wx(int u, int v) {
        switch (rot) {
            case 1: return cx0 - v;
            case 2: return cx0 - u;
            case 3: return cx0 + v;
            default: return cx0 + u;
        }
    }

    private int wz(int u, int v) {
        switch (rot) {
            case 1: return cz0 + u;
            case 2: return cz0 - v;
            case 3: return cz0 - u;
            default: return cz0 + v;
        }
    }

    private void lset(int u, int y, int v, IBlockState state) {
        set(wx(u, v), y, wz(u, v), state);
    }

    private void lsetOpen(int u, int y, int v, IBlockState state) {
        setOpen(wx(u, v), y, wz(u, v), state);
    }

    /**
     * Centers the feature on the window, picks its rotation and returns the floor height at
     * the center, or -1 unless the center is at least {@code minDepth} below sea level and
     * the four corners at {@code halfWidth} are wet floor within 4 blocks of the center's height.
     */
    private int seaSite(int halfWidth, int minDepth) {
        // Sets cx0, cz0 and rot for the lset/lsetOpen helpers, so every builder using the local
        // frame must call this first. rot is drawn before the site checks, so a rejected site
        // still uses up one random value.
        cx0 = bx + 8;
        cz0 = bz + 8;
        rot = random.nextInt(4);
        int floor = floor(cx0, cz0);
        // For example, minDepth 8 admits only floors at 36 or lower.
        if (floor < 0 || SEA - floor < minDepth) {
            return -1;
        }
        // The corner square is the same under every rotation, so checking it unrotated covers all
        // four. A halfWidth above 7 always fails: bx + 8 + 8 lies outside the window, where
        // floor() returns -1.
        int[][] corners = {{-halfWidth, -halfWidth}, {halfWidth, -halfWidth}, {-halfWidth, halfWidth}, {halfWidth, halfWidth}};
        for (int[] c : corners) {
            int f = floor(cx0 + c[0], cz0 + c[1]);
            if (f < 0 || Math.abs(f - floor) > 4) {
                return -1;
            }
        }
        return floor;
    }

    // ---- The Floating Halo ----

    private boolean halo() {
        cx0 = bx + 8;
        cz0 = bz + 8;
        // The ring is centred on sea level, so its upper half stands in air, which setOpen()
        // allows.
        if (!wet(cx0, SEA, cz0)) {
            return false;
        }
        boolean alongX = random.nextBoolean();
        // A radius of 4.5..5.5 rounds to at most 6 blocks from the centre, which stays inside the
        // window.
        double radius = 4.5 + random.nextDouble();
        // -1000 is never within 35 of an angle in 0..357, so unbroken rings skip nothing.
        int brokenFrom = random.nextInt(3) == 0 ? random.nextInt(360) : -1000; // 1 in 3 rings get a broken arc
        for (int a = 0; a < 360; a += 3) {
            if (Math.abs(a - brokenFrom) < 35) {
                continue; // the broken segment
            }
            double t = Math.toRadians(a);
            int hx = (int) Math.round(Math.cos(t) * radius);
            int hy = (int) Math.round(Math.sin(t) * radius);
            setOpen(alongX ? cx0 + hx : cx0, SEA + hy, alongX ? cz0 : cz0 + hx, ModContent.HALO_BRASS.func_176223_P());
        }
        return true;
    }

    // ---- The Whirlpool Spiral ----

    private boolean whirlpool() {
        int floor = seaSite(7, 8);
        if (floor < 0) {
            return false;
        }
        for (int arm = 0; arm < 3; arm++) {
            // The arms start 120 degrees apart and wind 0.9 radians per block of radius, out to
            // about 7, the site's half-width.
            for (double r = 0.6; r < 7.2; r += 0.15) {
                double a = r * 0.9 + arm * (Math.PI * 2 / 3);
                int x = cx0 + (int) Math.round(Math.cos(a) * r);
                int z = cz0 + (int) Math.round(Math.sin(a) * r);
                int f = floor(x, z);
                if (f >= 0) {
                    if (((int) (r * 3)) % 4 == 0) {
                        if (wet(x, f + 1, z)) {
                            set(x, f + 1, z, crystalAt(x, f + 1, z)); // light-lines along the arm
                        }
                        set(x, f, z, ModContent.DUSKSTONE_BRICKS.func_176223_P());
                    } else {
                        set(x, f, z, ModContent.DUSKSTONE_BRICKS.func_176223_P());
                    }
                    if (((int) (r * 3)) % 5 == 0 && wet(x, f + 1, z)) {
                        set(x, f + 1, z, ModContent.DUSK_CORAL.func_176223_P());
                    }
                }
            }
        }
        // A water shaft down into the floor at the center with a watcher at its bottom.
        for (int k = 0; k <= 2; k++) {
            set(cx0, floor - k, cz0, WATER);
        }
        set(cx0, floor - 3, cz0, ModContent.WATCHER.func_176223_P());
        // Two tall tendrils flanking the shaft.
        tendril(cx0 + 1, floor(cx0 + 1, cz0) + 1, cz0, 14);
        // floor() is re-read after the arms and the shaft, so the tendrils start on whatever now
        // tops those columns. Their tops are capped at 43 whatever the length.
        tendril(cx0 - 1, floor(cx0 - 1, cz0) + 1, cz0, 12);
        return true;
    }

    // ---- The Bone Reef ----

    /** Vertical arch in the v-y plane at local offset u: uprights of {@code height}, half-span {@code width}. */
    private void ribArch(int v, int y, int width, int height) {
        // The first argument is the u offset, and w runs along v. With width 3 and height 3, the
        // uprights at |w| 3 fill y + 1 and y + 2, |w| 2 sits at y + 3, and |w| ≤ 1 sits at y + 4.
        for (int w = -width; w <= width; w++) {
            int aw = Math.abs(w);
            if (aw == width) {
                for (int h = 1; h <= height - 1; h++) {
                    lsetOpen(v, y + h, w, BONE);
                }
            } else if (aw >= width - 1) {
                lsetOpen(v, y + height, w, BONE);
            } else {
                lsetOpen(v, y + height + 1, w, BONE); // the middle rises one block higher
            }
        }
    }

    private boolean boneReef() {
        int floor = seaSite(5, 8);
        if (floor < 0) {
            return false;
        }
        // Two to four ribs, at u -4, -2, 0 and 2.
        int ribs = 2 + random.nextInt(3);
        for (int i = 0; i < ribs; i++) {
            ribArch(-4 + i * 2, floor, 3, 3 + random.nextInt(2));
        }
        for (int u = -5; u <= 4; u++) { // keel bone along the axis
            lsetOpen(u, floor + 1, 0, BONE);
        }
        // floor() is read after the ribs and keel are written, so it sees them.
        for (int i = 0; i < 10; i++) {
            int x = cx0 - 5 + random.nextInt(11), z = cz0 - 5 + random.nextInt(11);
            int f = floor(x, z);
            if (f >= 0 && f < SEA - 1) {
                set(x, f + 1, z, random.nextBoolean() ? ModContent.DUSK_CORAL.func_176223_P()
                        : ModContent.STARFISH.func_176223_P());
            }
        }
        return true;
    }

    // ---- The Angel Statue ----

    private static IBlockState quartz() {
        return Blocks.field_150371_ca.func_176223_P();
    }

    private static IBlockState quartzPillar() {
        return Blocks.field_150371_ca.func_176223_P()
                .func_177226_a(BlockQuartz.field_176335_a, BlockQuartz.EnumType.LINES_Y);
    }

    private boolean statue() {
        // minDepth 10 keeps the floor at 34 or lower, yet the halo at y0 + 13 can reach 47, above
        // the surface. lsetOpen writes into air there.
        int floor = seaSite(6, 10);
        if (floor < 0) {
            return false;
        }
        int y0 = floor;
        // Dais: duskstone base, duskstone brick top, 3x3 inset on top of that.
        for (int u = -2; u <= 2; u++) {
            for (int v = -2; v <= 2; v++) {
                // lset, not lsetOpen, so the dais replaces the floor block and any decoration
                // standing on it.
                lset(u, y0 + 1, v, ModContent.DUSKSTONE_BRICKS.func_176223_P());
                lset(u, y0, v, ModContent.DUSKSTONE.func_176223_P());
            }
        }
        for (int u = -1; u <= 1; u++) {
            for (int v = -1; v <= 1; v++) {
                lset(u, y0 + 2, v, Blocks.field_185767_cT.func_176223_P());
            }
        }
        // Legs: twin columns climbing to the hips. Torso: quartz block above.
        for (int h = 3; h <= 5; h++) {
            lsetOpen(0, y0 + h, -1, quartzPillar());
            lsetOpen(0, y0 + h, 1, quartzPillar());
            lsetOpen(0, y0 + h, 0, quartz());
        }
        for (int h = 6; h <= 9; h++) {
            for (int v = -1; v <= 1; v++) {
                lsetOpen(0, y0 + h, v, quartz());
            }
        }
        // Arms raised at the sides; the +v arm sometimes ends one block short.
        for (int h = 8; h <= 11; h++) {
            lsetOpen(0, y0 + h, -2, quartzPillar());
            if (h < 11 || random.nextBoolean()) {
                lsetOpen(0, y0 + h, 2, quartzPillar());
            }
        }
        int headless = random.nextInt(3) == 0 ? 1 : 0; // 1 in 3: no head, the halo fallen to the floor
        // Head.
        if (headless == 0) {
            lsetOpen(0, y0 + 10, 0, quartz());
            lsetOpen(0, y0 + 11, 0, quartz());
        }
        // Bone wings behind the statue; some +v feathers are snapped short.
        for (int v = -6; v <= 6; v++) {
            int av = Math.abs(v);
            if (av < 2) {
                continue;
            }
            // By |v|, the wing bases are y0 + 6 for 2 and 3, y0 + 7 for 4 and 5, and y0 + 8 for 6.
            // The tips are y0 + 12 up to |v| 4, then y0 + 11 and y0 + 10.
            int base = y0 + 6 + (av - 2) / 2;
            int tip = y0 + 12 - (av > 4 ? av - 4 : 0);
            boolean snapped = v > 0 && random.nextInt(4) == 0;
            for (int h = base; h <= (snapped ? base + 1 : tip); h++) {
                lsetOpen(-1, h, v, BONE);
            }
        }
        if (headless == 0) { // the halo hovering above the head
            // This leaves one empty block above the head's top at y0 + 11.
            int halo = y0 + 13;
            for (int[] c : new int[][]{{-1, -1}, {-1, 0}, {-1, 1}, {0, -1}, {0, 1}, {1, -1}, {1, 0}, {1, 1}}) {
                lsetOpen(c[0], halo, c[1], ModContent.HALO_BRASS.func_176223_P());
            }
        } else { // the fallen head beside the dais, ringed by pieces of the halo on the floor
            // Local (3, 3) is just past the dais corner at (2, 2). The halo pieces ring it, each
            // dropped onto its own column's floor.
            lsetOpen(3, y0 + 1, 3, quartz());
            lsetOpen(3, y0 + 2, 3, quartz());
            for (int[] c : new int[][]{{2, 2}, {2, 3}, {2, 4}, {3, 2}, {3, 4}, {4, 2}, {4, 3}, {4, 4}}) {
                int wx = wx(c[0], c[1]), wz = wz(c[0], c[1]);
                int f = floor(wx, wz);
                if (f >= 0) {
                    set(wx, f + 1, wz, ModContent.HALO_BRASS.func_176223_P());
                }
            }
        }
        return true;
    }

    // ---- The Giant Winged Skeleton ----

    /** Rasterized line in the local u-v plane at height y, written only into open spots. */
    private void line(int u, int v, int u2, int v2, int y, IBlockState state) {
        int steps = Math.max(Math.abs(u2 - u), Math.abs(v2 - v));
        for (int i = 0; i <= steps; i++) {
            // Math.max(1, steps) avoids dividing by zero when both ends coincide, which gives a
            // single point. For example, (2, 1) to (-1, 4) gives steps 3 and the points (2,1),
            // (1,2), (0,3) and (-1,4).
            int cu = u + Math.round(((float) (u2 - u) * i) / Math.max(1, steps));
            int cv = v + Math.round(((float) (v2 - v) * i) / Math.max(1, steps));
            lsetOpen(cu, y, cv, state);
        }
    }

    private boolean giantSkeleton() {
        int floor = seaSite(7, 9);
        if (floor < 0) {
            return false;
        }
        // Here y0 is one above the floor; the other builders pass the floor itself.
        int y0 = floor + 1;
        // The skeleton lies along the u axis with its skull at +u.
        // Spine, dipping at the tail end.
        for (int u = -7; u <= 5; u++) {
            lsetOpen(u, y0 + (u > -5 ? 1 : 0), 0, BONE);
        }
        for (int u = -3; u <= 3; u += 2) {
            ribArch(u, y0, 3, 3); // rib cage
        }
        // Skull, two watchers filling the eye sockets.
        for (int u = 5; u <= 7; u++) {
            for (int h = 0; h <= 2; h++) {
                for (int v = -1; v <= 1; v++) {
                    lsetOpen(u, y0 + h, v, BONE);
                }
            }
        }
        // lset, not lsetOpen, so the watchers and the jaw gap replace skull bone already placed.
        lset(7, y0 + 1, -1, ModContent.WATCHER.func_176223_P());
        lset(7, y0 + 1, 1, ModContent.WATCHER.func_176223_P());
        lset(7, y0, 0, WATER); // dark jaw gap

        // Wings on both sides: a bone from the shoulder out to the wing joint, then three
        // feathers fanning rearward from the joint.
        for (int s = -1; s <= 1; s += 2) {
            // The wings reach v ±7 and the body spans u -7..7, which matches half-width 7.
            line(2, s, -1, 4 * s, y0 + 2, BONE);  // wing bone
            line(-1, 4 * s, -6, 7 * s, y0 + 1, BONE); // outer feather
            line(-1, 4 * s, -3, 7 * s, y0 + 1, BONE); // middle feather

            line(-1, 4 * s, 1, 7 * s, y0 + 1, BONE); // inner feather
        }
        return true;
    }

    // ---- The Drowned Choir ----

    private boolean choir() {
        // minDepth 11 keeps the floor at 33 or lower, so the roof at y0 + 8 stays at 41 or below,
        // under the surface.
        int floor = seaSite(6, 11);
        if (floor < 0) {
            return false;
        }
        int y0 = floor;
        IBlockState dusk = ModContent.DUSKSTONE_BRICKS.func_176223_P();
        // Shell: 13x9 hall with a prismarine floor, water-filled inside.
        for (int u = -6; u <= 6; u++) {
            for (int v = -4; v <= 4; v++) {
                lset(u, y0, v, Blocks.field_180397_cI.func_176223_P());
                boolean wall = Math.abs(u) == 6 || Math.abs(v) == 4;
                for (int h = 1; h <= 7; h++) {
                    if (wall) {
                        // The nextInt(6) for brick walls is only drawn when no breach was rolled.
                        boolean breach = random.nextInt(12) == 0 && h > 2 && h < 7;
                        lset(u, y0 + h, v,
                                breach ? WATER // a hole broken through the wall
                                : random.nextInt(6) == 0 ? Blocks.field_180397_cI.func_176223_P().func_177226_a(
                                        BlockPrismarine.field_176332_a,
                                        BlockPrismarine.EnumType.BRICKS) : dusk);
                    } else {
                        // lset, so anything already inside the hall, decorations included, becomes
                        // water.
                        lset(u, y0 + h, v, WATER); // open water above the floor
                    }
                }
                // Roof: dark prismarine with a duskstone brick rim, a few holes near the +u end.
                boolean hole = u >= 4 && Math.abs(v) < 4 && random.nextInt(4) == 0;
                lset(u, y0 + 8, v, hole ? WATER
                        : Math.abs(v) == 4 || Math.abs(u) == 6 ? dusk
                        : Blocks.field_180397_cI.func_176223_P().func_177226_a(
                                BlockPrismarine.field_176332_a,
                                BlockPrismarine.EnumType.DARK));
            }
        }
        // Foundation: fill open space under the hall with duskstone, up to 6 blocks down.
        for (int u = -6; u <= 6; u++) {
            for (int v = -4; v <= 4; v++) {
                for (int depth = 1; depth <= 6; depth++) {
                    int wx = wx(u, v), wz = wz(u, v);
                    // Stops at the first solid block or the window edge; in() is tested before
                    // open() reads.
                    if (!in(wx, y0 - depth, wz) || !open(wx, y0 - depth, wz)) {
                        break;
                    }
                    set(wx, y0 - depth, wz, ModContent.DUSKSTONE.func_176223_P());
                }
            }
        }
        // Pillars, then rows of pews with bones between some of them.
        for (int u = -4; u <= 4; u += 4) {
            for (int v = -3; v <= 3; v += 6) {
                for (int h = 1; h <= 7; h++) {
                    lset(u, y0 + h, v, Blocks.field_185768_cU.func_176223_P()
                            .func_177226_a(BlockRotatedPillar.field_176298_M, EnumFacing.Axis.Y));
                }
            }
        }
        for (int u = 0; u <= 4; u += 2) {
            for (int v = -3; v <= 3; v++) {
                if (v == 0) {
                    continue;
                }
                // Pews come after the pillars, so the pews at u 0 and 4, v ±3 replace each
                // pillar's lowest block.
                lset(u, y0 + 1, v, Blocks.field_185771_cX.func_176223_P());
                if (random.nextInt(3) == 0) {
                    lset(u + 1, y0 + 1, v, BONE);
                    lset(u + 1, y0 + 2, v, BONE);
                }
            }
        }
        // Altar at the -u end.
        for (int v = -1; v <= 1; v++) {
            lset(-5, y0 + 1, v, Blocks.field_185767_cT.func_176223_P());
        }
        // Loot chest on the altar and a guardian spawner in front of it.
        int cx = wx(-5, 0), cz = wz(-5, 0);
        // Chest and spawner are written directly rather than through set(), so their tile entities
        // can be fetched at the same position. This in() check does set()'s clamping, but a
        // skipped placement is not counted in outOfWindowWrites.
        if (in(cx, y0 + 2, cz)) {
            BlockPos chest = new BlockPos(cx, y0 + 2, cz);
            world.func_180501_a(chest, Blocks.field_150486_ae.func_176223_P()
                    .func_177226_a(BlockChest.field_176459_a, facingToward(0)), 2);
            // The loot seed comes from the population random.
            TileEntity te = world.func_175625_s(chest);
            if (te instanceof TileEntityChest) {
                ((TileEntityChest) te).func_189404_a(WeldeLor.LOOT_CHOIR, random.nextLong());
            }
        }
        int sx = wx(-3, 0), sz = wz(-3, 0);
        if (in(sx, y0 + 1, sz)) {
            BlockPos spawner = new BlockPos(sx, y0 + 1, sz);
            world.func_180501_a(spawner, Blocks.field_150474_ac.func_176223_P(), 2);
            TileEntity te = world.func_175625_s(spawner);
            if (te instanceof TileEntityMobSpawner) {
                ((TileEntityMobSpawner) te).func_145881_a()
                        .func_190894_a(new ResourceLocation("minecraft:guardian"));
            }
        }
        // Doorway in the +u wall.
        for (int h = 1; h <= 3; h++) {
            // Carved last, so it cuts through the wall blocks written above.
            lset(6, y0 + h, 0, WATER);
        }
        return true;
    }

    private EnumFacing facingToward(int dummy) {
        // Returns the world direction of local +u, matching wx() and wz(). The choir chest
        // therefore faces down the hall toward the doorway at u 6.
        switch (rot) {
            case 1: return EnumFacing.SOUTH;
            case 2: return EnumFacing.WEST;
            case 3: return EnumFacing.NORTH;
            default: return EnumFacing.EAST;
        }
    }
}
