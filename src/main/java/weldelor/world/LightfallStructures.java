package weldelor.world;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import weldelor.AetherCompat;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.WeldeLor;
import weldelor.hillman.EntityGorgon;
import weldelor.hillman.EntityPythia;
import weldelor.hillman.EntityThessalianWitch;
import weldelor.hillman.HBlocks;
import weldelor.hillman.StructureIndex;
import weldelor.hillman.Trophonius;
import weldelor.v130.Stage5;

import net.minecraft.block.Block;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockLadder;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The Lightfall's structures, built per chunk as the structure index rolls them.
 *
 * Everything is built inside the chunk's population window; a write that would fall outside it
 * is dropped and counted. A structure that finds no fit site is not built and not indexed.
 */
public class LightfallStructures {

    /**
     * Shared across all worlds, and only ever incremented here.
     */
    public static final Map<String, Integer> COUNTS = new HashMap<>();
    public static int outOfWindowWrites = 0;
    public static int gorgons = 0;

    static final int SEA = LightfallSea.SEA;
    /**
     * The salt for this class's per-chunk random, passed to chunkRandom along with the seed and
     * chunk.
     */
    static final long SALT = 22447L;
    static final IBlockState AIR = Blocks.field_150350_a.func_176223_P();
    /**
     * Unit corner signs; callers multiply them by a radius.
     */
    static final int[][] CORNERS = {{-1, -1}, {1, -1}, {-1, 1}, {1, 1}};

    /**
     * These are methods rather than static fields, so the ModContent blocks are read when a
     * structure is built, not when this class loads.
     */
    static IBlockState BRICK()   { return ModContent.DUSKSTONE_BRICKS.func_176223_P(); }
    static IBlockState CRACKED() { return ModContent.CRACKED_DUSKSTONE_BRICKS.func_176223_P(); }
    static IBlockState STONE()   { return ModContent.DUSKSTONE.func_176223_P(); }
    static IBlockState QPILLAR() { return Blocks.field_150371_ca.func_176203_a(2); }

    private final World world;
    private final Random random;
    private final int bx, bz;

    private LightfallStructures(World world, Random random, int bx, int bz) {
        this.world = world;
        this.random = random;
        this.bx = bx;
        this.bz = bz;
    }

    /** Builds the chunk's rolled structure, if any, in the window [cx*16+8, +16) x [cz*16+8, +16). */
    public static void populate(World world, long seed, int cx, int cz) {
        // The roll depends only on seed and chunk, so a chunk always rolls the same type.
        String type = StructureIndex.typeForRoll(StructureIndex.roll(seed, cx, cz));
        if (type == null) return;
        // cx*16 + 16 is the window's middle column (bx + 8). A gate in this dimension within 11
        // blocks of it on both axes cancels the structure; with cx 2 the middle is 48, so gate x
        // from 37 to 59 counts.
        for (PortalData.Gate g : PortalData.get().gates) // a gate built here before the chunk was populated keeps its ground
            if (g.dim == world.field_73011_w.getDimension() && Math.abs(g.base.func_177958_n() - cx * 16 - 16) < 12
                    && Math.abs(g.base.func_177952_p() - cz * 16 - 16) < 12) return;
        LightfallStructures s = new LightfallStructures(world,
                LightfallChunkGenerator.chunkRandom(seed, cx, cz, SALT), cx * 16 + 8, cz * 16 + 8);
        BlockPos at;
        switch (type) {
            case "morningstar_citadel": at = s.citadel(); break;
            case "fallen_spire":        at = s.spire(); break;
            case "sunken_shrine":       at = s.sunkenShrine(); break;
            case "light_shrine":        at = s.lightShrine(); break;
            case "trophonius_pit":      at = s.trophoniusPit(); break;
            case "delphic_vent":        at = s.delphicVent(); break;
            case "witch_circle":        at = s.witchCircle(); break;
            default: at = null;
        }
        // An unfit site leaves nothing recorded or counted.
        if (at == null) return;
        StructureIndex.record(world, type, at);
        COUNTS.merge(type, 1, Integer::sum);
        if (LTConfig.testHarness) WeldeLor.LOG.info("[LT][GEN] {} at {}", type, at);
    }

    // ---- primitives: nothing is written outside the window ----

    private boolean in(int x, int y, int z) {
        // This also keeps y off 0 and 255.
        return x >= bx && x < bx + 16 && z >= bz && z < bz + 16 && y > 0 && y < 255;
    }

    private IBlockState get(int x, int y, int z) {
        return world.func_180495_p(new BlockPos(x, y, z));
    }

    private void set(int x, int y, int z, IBlockState state) {
        if (!in(x, y, z)) {
            outOfWindowWrites++;
            return;
        }
        // Flag 2 tells clients of the change but sends no neighbour updates.
        world.func_180501_a(new BlockPos(x, y, z), state, 2);
    }

    /** Fill a box, corners in any order. */
    private void fill(int x1, int y1, int z1, int x2, int y2, int z2, IBlockState state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                    set(x, y, z, state);
    }

    /** A shell of one state with the inside filled by another. */
    private void box(int x1, int y1, int z1, int x2, int y2, int z2, IBlockState shell, IBlockState inside) {
        fill(x1, y1, z1, x2, y2, z2, shell);
        // The inside is one block in from the shell on every face.
        fill(x1 + 1, y1 + 1, z1 + 1, x2 - 1, y2 - 1, z2 - 1, inside);
    }

    private void chest(int x, int y, int z, EnumFacing face, ResourceLocation table) {
        set(x, y, z, Blocks.field_150486_ae.func_176223_P().func_177226_a(BlockChest.field_176459_a, face));
        // The tile entity is only looked up where the write went through. The loot seed comes from
        // the structure random.
        TileEntity te = in(x, y, z) ? world.func_175625_s(new BlockPos(x, y, z)) : null;
        if (te instanceof TileEntityChest) ((TileEntityChest) te).func_189404_a(table, random.nextLong());
    }

    private void spawner(int x, int y, int z, String id) {
        set(x, y, z, Blocks.field_150474_ac.func_176223_P());
        TileEntity te = in(x, y, z) ? world.func_175625_s(new BlockPos(x, y, z)) : null;
        if (te instanceof TileEntityMobSpawner) ((TileEntityMobSpawner) te).func_145881_a().func_190894_a(new ResourceLocation(id));
    }

    /** Spire and citadel spawners hold Valkyries when the Aether is there; otherwise one of the vanilla ids. */
    private String mobId(boolean valkyrie, String... ids) {
        if (valkyrie && AetherCompat.active() && LTConfig.valkyrieSpawners) return AetherCompat.VALKYRIE.toString();
        // ids must not be empty. The Valkyrie branch draws no number, so everything built after it
        // differs between games with and without the Aether.
        return "minecraft:" + ids[random.nextInt(ids.length)];
    }

    private void ladder(int x, int y1, int y2, int z, EnumFacing facing) {
        for (int y = y1; y <= y2; y++)
            set(x, y, z, Blocks.field_150468_ap.func_176223_P().func_177226_a(BlockLadder.field_176382_a, facing));
    }

    private <T extends EntityLiving> T mob(T e, double x, double y, double z) {
        // Random yaw, level pitch.
        e.func_70012_b(x, y, z, random.nextFloat() * 360f, 0f);
        e.func_180482_a(world.func_175649_E(new BlockPos(x, y, z)), null);
        // Persistent, so structure mobs never despawn.
        e.func_110163_bv();
        world.func_72838_d(e);
        return e;
    }

    private boolean solid(IBlockState s) {
        Block b = s.func_177230_c();
        // field_150362_t and field_150364_r never count as solid, so foundations fill through them
        // and surface scans past them.
        return s.func_185904_a().func_76220_a() && b != Blocks.field_150362_t && b != Blocks.field_150364_r;
    }

    /** Fill under a floor with duskstone, through air and water, down to solid ground, at most maxDepth. */
    private void foundation(int x1, int z1, int x2, int z2, int floorY, int maxDepth) {
        // In each column the fill stops at solid ground, after maxDepth blocks, or at y 1.
        for (int x = x1; x <= x2; x++)
            for (int z = z1; z <= z2; z++)
                for (int y = floorY - 1; y >= floorY - maxDepth && y > 0 && !solid(get(x, y, z)); y--)
                    set(x, y, z, STONE());
    }

    /** The island top (star grass or duskstone) of the column, or -1 over the sea or anything else. */
    private int surface(int x, int z) {
        // Scans from the top of the column down to just above SEA, passing over plants and other
        // non-solids.
        for (int y = world.func_175645_m(new BlockPos(x, 0, z)).func_177956_o(); y > SEA; y--) {
            IBlockState s = get(x, y, z);
            if (s.func_177230_c() == ModContent.STAR_GRASS || s.func_177230_c() == ModContent.DUSKSTONE) return y;
            // Any other solid, or a liquid, on top means there is no island here.
            if (solid(s) || s.func_185904_a().func_76224_d()) return -1;
        }
        return -1;
    }

    /** Island ground at least minY under the centre with the corners of a 2r+1 square within maxDrop: the lowest, or -1. */
    private int site(int x, int z, int r, int maxDrop, int minY) {
        int base = surface(x, z);
        // A column with no island (-1) fails any minY above -1.
        if (base < minY) return -1;
        int low = base;
        for (int[] c : CORNERS) {
            int s = surface(x + r * c[0], z + r * c[1]);
            // Every corner must be island ground within maxDrop of the centre.
            if (s < 0 || Math.abs(s - base) > maxDrop) return -1;
            low = Math.min(low, s);
        }
        // Building at the lowest level means a pad's foundation fills the low side and its
        // clearing cuts the high side.
        return low;
    }

    /**
     * The fit site nearest the window's middle with its centre at window offsets [x0, x1] x [z0, z1]:
     * {x, ground y, z}, or null. A further test, if given, must pass too.
     */
    private int[] find(int x0, int x1, int z0, int z1, int r, int maxDrop, int minY, Predicate<int[]> also) {
        int[] best = null;
        int bestD = Integer.MAX_VALUE;
        for (int x = bx + x0; x <= bx + x1; x++)
            for (int z = bz + z0; z <= bz + z1; z++) {
                // This is the distance from the window's middle. A candidate no nearer than the
                // best is skipped before its site is surveyed, and among ties the first one found
                // in x-then-z order stays.
                int d = (x - bx - 8) * (x - bx - 8) + (z - bz - 8) * (z - bz - 8);
                if (d >= bestD) continue;
                int[] at = {x, site(x, z, r, maxDrop, minY), z};
                if (at[1] >= 0 && (also == null || also.test(at))) {
                    best = at;
                    bestD = d;
                }
            }
        return best;
    }

    /** Where no island will do, open sea: a duskstone islet raised from the floor to SEA + 2, or null. */
    private int[] islet(int x, int z, int r) {
        // Needs water at SEA and air directly above it.
        if (get(x, SEA, z).func_185904_a() != Material.field_151586_h || !world.func_175623_d(new BlockPos(x, SEA + 1, z))) return null;
        // Fills down from SEA + 2 for up to 48 blocks, so the islet's top is SEA + 2.
        foundation(x - r, z - r, x + r, z + r, SEA + 3, 48);
        return new int[]{x, SEA + 2, z};
    }

    /** Ground levelled at y for a 2r+1 square: a brick floor on a foundation, cleared up to y+h. */
    private void pad(int x, int z, int r, int y, int h) {
        // The foundation reaches at most 8 blocks below the floor.
        foundation(x - r, z - r, x + r, z + r, y, 8);
        fill(x - r, y, z - r, x + r, y, z + r, BRICK());
        fill(x - r, y + 1, z - r, x + r, y + h, z + r, AIR);
    }

    // ---- the structures; each returns its anchor, or null when the site is unfit ----

    /**
     * Morningstar citadel: a brick keep with the Gorgon in its dark heart, a sealed two-high spawner
     * floor above, a hall under a flat roof where Lucifer keeps his post, and a ladder to the roof.
     * Where there is no island it stands on a foundation out of the sea, so it nearly always builds.
     */
    private BlockPos citadel() {
        int x = bx + 8, z = bz + 8;
        int g = surface(x, z);
        // With no island at the middle, the citadel stands at SEA + 4 on a foundation out of the
        // sea.
        if (g < 0) g = SEA + 4;
        // The clearing reaches g + 16 and in() refuses y 255, so g + 16 must stay at or below 254.
        if (g + 16 > 254) return null;
        // Foundation first, then clearing, then shell, so the clearing never cuts the shell.
        foundation(x - 6, z - 6, x + 6, z + 6, g, 48);
        fill(x - 6, g + 1, z - 6, x + 6, g + 16, z + 6, AIR);
        box(x - 6, g, z - 6, x + 6, g + 12, z + 6, BRICK(), AIR);
        fill(x - 5, g + 5, z - 5, x + 5, g + 5, z + 5, BRICK());   // heart ceiling
        fill(x - 5, g + 8, z - 5, x + 5, g + 8, z + 5, BRICK());   // spawner floor ceiling
        for (int[] c : CORNERS) {                                   // corner turrets
            int tx = x + 5 * c[0], tz = z + 5 * c[1];
            // Each turret is 2x2x3, running from the corner at 5 outward to the wall line at 6.
            fill(tx, g + 13, tz, tx + c[0], g + 15, tz + c[1], BRICK());
        }
        // Merlons stand at -3, -1, 1 and 3 along each wall.
        for (int i = -3; i <= 3; i += 2) {                          // battlements
            set(x + i, g + 13, z - 6, BRICK());
            set(x + i, g + 13, z + 6, BRICK());
            set(x - 6, g + 13, z + i, BRICK());
            set(x + 6, g + 13, z + i, BRICK());
        }
        for (int i = -3; i <= 3; i += 3) {                          // hall windows
            set(x + i, g + 10, z - 6, AIR);
            set(x + i, g + 10, z + 6, AIR);
        }
        fill(x - 1, g + 1, z + 6, x + 1, g + 3, z + 6, AIR);        // gate
        // Walls the ladder shaft off on the spawner floor, which lies between the ceilings at g +
        // 5 and g + 8.
        fill(x - 4, g + 6, z - 5, x - 2, g + 7, z - 4, BRICK());    // the shaft walled off from the spawner floor
        // The ladder runs against the north wall, from the heart up to the hall.
        ladder(x - 3, g + 1, g + 12, z - 5, EnumFacing.SOUTH);
        chest(x, g + 1, z - 4, EnumFacing.SOUTH, WeldeLor.LOOT_CITADEL);
        spawner(x, g + 6, z, mobId(true, "blaze", "vex", "skeleton"));
        // The Gorgon's home is the heart's centre, with radius 5.
        if (LTConfig.gorgonInCitadel) {
            EntityGorgon gorgon = mob(new EntityGorgon(world), x + 0.5, g + 1, z + 0.5);
            gorgon.func_175449_a(new BlockPos(x, g + 1, z), 5);
            gorgons++;
        }
        return new BlockPos(x, g + 1, z);
    }

    /** Fallen spire: the broken stump of a brick tower over a sealed, lightless spawner room, its top lying beside it. */
    private BlockPos spire() {
        // The centre offsets leave room for the fallen top at x + 8: offset 7 + 8 = 15, the
        // window's last column. Along z, offsets 3..12 with radius 3 span columns 0..15.
        int[] at = find(3, 7, 3, 12, 3, 3, 50, null);
        if (at == null) return null;
        int x = at[0], g = at[1], z = at[2];
        // The stump's top is 7 to 10 blocks above the ground.
        int top = g + 7 + random.nextInt(4);
        pad(x, z, 3, g, top - g);
        box(x - 3, g, z - 3, x + 3, top, z + 3, BRICK(), AIR);
        fill(x - 2, g + 3, z - 2, x + 2, g + 3, z + 2, BRICK());    // the room's ceiling
        fill(x - 2, top, z - 2, x + 2, top, z + 2, AIR);            // open, broken top
        // Six random gaps on the north or south wall, at the top or just below it.
        for (int i = 0; i < 6; i++)
            set(x - 3 + random.nextInt(7), top - random.nextInt(2), z + (random.nextBoolean() ? 3 : -3), AIR);
        // Ground for the fallen top, up to 6 blocks deep.
        foundation(x + 4, z - 1, x + 8, z + 1, g + 1, 6);
        // The core of the fallen top (dy 2, dz 0) is always air, and about a quarter of the rest
        // is missing.
        for (int i = 4; i <= 8; i++)                                // the fallen top
            for (int dy = 1; dy <= 3; dy++)
                for (int dz = -1; dz <= 1; dz++)
                    set(x + i, g + dy, z + dz, dy == 2 && dz == 0 ? AIR
                            : random.nextInt(4) == 0 ? AIR : random.nextBoolean() ? CRACKED() : BRICK());
        spawner(x, g + 1, z, mobId(true, "skeleton", "stray", "vex"));
        chest(x - 2, g + 1, z, EnumFacing.EAST, WeldeLor.LOOT_SPIRE);
        return new BlockPos(x, g + 1, z);
    }

    /**
     * Sunken shrine: a 9x9x7 duskstone-brick room whose floor is 12 below the island top, with its
     * chest, its spawner and a ladder up; the Hydra may then make it her chapel.
     */
    private BlockPos sunkenShrine() {
        // Offsets 4..11 with radius 4 keep the room inside window columns 0..15. A minY of 62
        // keeps the floor, 12 lower, at 50 or above.
        int[] at = find(4, 11, 4, 11, 4, 3, 62, this::inRock);
        if (at == null) return null;
        int x = at[0], g = at[1], z = at[2], f = g - 12;
        box(x - 4, f, z - 4, x + 4, f + 6, z + 4, BRICK(), AIR);
        // The ladder runs from the floor up to the island top itself.
        ladder(x + 3, f + 1, g, z, EnumFacing.WEST);                // up through the roof and the rock
        chest(x, f + 1, z + 3, EnumFacing.NORTH, WeldeLor.LOOT_CRYPT);
        spawner(x - 2, f + 1, z + 2, mobId(false, "zombie", "skeleton", "witch"));
        Stage5.sunkenChapel(world, bx, bz, x, f, z);
        // The anchor is the spawner, not the room's centre.
        return new BlockPos(x - 2, f + 1, z + 2);
    }

    /** Rock under the site down past a room 12 below it, and over the room's corners. */
    private boolean inRock(int[] at) {
        // The centre column must be solid from 13 below the top, one block under the floor, up to
        // just under the top. Each roof corner of the room, 6 below the top, must be solid too.
        for (int y = at[1] - 13; y < at[1]; y++)
            if (!solid(get(at[0], y, at[2]))) return false;
        for (int[] c : CORNERS)
            if (!solid(get(at[0] + 4 * c[0], at[1] - 6, at[2] + 4 * c[1]))) return false;
        return true;
    }

    /** Light shrine: a quartz canopy on a brick dais over a chest, crowned with a sea lantern. */
    private BlockPos lightShrine() {
        int[] at = find(2, 13, 2, 13, 2, 2, 50, null);
        if (at == null) return null;
        int x = at[0], g = at[1], z = at[2];
        pad(x, z, 2, g, 5);
        for (int[] c : CORNERS) fill(x + 2 * c[0], g + 1, z + 2 * c[1], x + 2 * c[0], g + 3, z + 2 * c[1], QPILLAR());
        fill(x - 2, g + 4, z - 2, x + 2, g + 4, z + 2, Blocks.field_150371_ca.func_176223_P());
        set(x, g + 5, z, Blocks.field_180398_cJ.func_176223_P());
        chest(x, g + 1, z, EnumFacing.SOUTH, WeldeLor.LOOT_LIGHT_SHRINE);
        return new BlockPos(x, g + 1, z);
    }

    /**
     * Trophonius pit: the altar on a brick dais on an island (or an islet out of the sea); far below,
     * on the maze floor, a roofed, lightless 7x7-cell maze from the arrival cell at (-7, -7) to the
     * exit at (+5, +5).
     */
    private BlockPos trophoniusPit() {
        // The maze spans x - 8..x + 6, so centre offsets 8..9 give window columns 0..15.
        int[] at = find(8, 9, 8, 9, 2, 2, SEA + 3, null);  // the maze below must fit the window
        // Otherwise an islet at the window's middle.
        if (at == null) at = islet(bx + 8, bz + 8, 2);
        if (at == null) return null;
        int x = at[0], g = at[1], z = at[2];
        // The maze floor is a fixed height, not relative to the ground.
        int f = Trophonius.MAZE_FLOOR;
        // A solid 15x15x4 brick block goes in first; the carving then opens passages two blocks
        // high.
        fill(x - 8, f, z - 8, x + 6, f + 3, z + 6, BRICK());
        boolean[][] seen = new boolean[7][7];
        Deque<int[]> stack = new ArrayDeque<>();
        // Cell (i, j) sits at x - 7 + 2i, z - 7 + 2j: cell 0 at x - 7, cell 6 at x + 5.
        stack.push(new int[]{0, 0});
        seen[0][0] = true;
        // Opens the arrival cell; the other cells open as the carving reaches them.
        fill(x - 7, f + 1, z - 7, x - 7, f + 2, z - 7, AIR);
        while (!stack.isEmpty()) {                                  // depth-first carving
            int[] c = stack.peek();
            List<int[]> next = new ArrayList<>();
            for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int i = c[0] + d[0], j = c[1] + d[1];
                if (i >= 0 && i < 7 && j >= 0 && j < 7 && !seen[i][j]) next.add(new int[]{i, j});
            }
            // A dead end backtracks. The loop ends only when every cell has been seen, so all 49
            // cells are joined.
            if (next.isEmpty()) {
                stack.pop();
                continue;
            }
            int[] n = next.get(random.nextInt(next.size()));
            seen[n[0]][n[1]] = true;
            // Opens the wall between the two cells and then the new cell: going from c 2 to n 3
            // clears x - 2 through x - 1.
            fill(x - 7 + c[0] + n[0], f + 1, z - 7 + c[1] + n[1], x - 7 + 2 * n[0], f + 2, z - 7 + 2 * n[1], AIR);
            stack.push(n);
        }
        set(x + 5, f + 1, z + 5, HBlocks.EXIT.func_176223_P());
        pad(x, z, 2, g, 3);
        for (int[] c : CORNERS) fill(x + 2 * c[0], g + 1, z + 2 * c[1], x + 2 * c[0], g + 2, z + 2 * c[1], BRICK());
        set(x, g + 1, z, HBlocks.ALTAR.func_176223_P());
        return new BlockPos(x, g + 1, z);
    }

    /**
     * Delphic vent: the vapour vent in a columned precinct on an island (or an islet out of the sea),
     * the Pythia by it, an offering chest, and the Drakaina's lair beneath.
     */
    private BlockPos delphicVent() {
        int[] at = find(4, 11, 4, 11, 3, 2, SEA + 3, null);  // so must the lair beneath
        if (at == null) at = islet(bx + 8, bz + 8, 3);
        if (at == null) return null;
        int x = at[0], g = at[1], z = at[2];
        pad(x, z, 3, g, 5);
        for (int[] c : CORNERS) fill(x + 3 * c[0], g + 1, z + 3 * c[1], x + 3 * c[0], g + 3, z + 3 * c[1], QPILLAR());
        set(x, g, z, HBlocks.VENT.func_176223_P());
        chest(x - 2, g + 1, z + 2, EnumFacing.EAST, WeldeLor.LOOT_DELPHI);
        // The Pythia stands two blocks east of the vent.
        mob(new EntityPythia(world), x + 2.5, g + 1, z + 0.5);
        Stage5.lair(world, bx, bz, x, g, z);
        return new BlockPos(x, g + 1, z);
    }

    /** Witch circle: a ring of mossy stones round a bare centre, and a coven of Thessalian witches bound to it. */
    private BlockPos witchCircle() {
        int[] at = find(4, 11, 4, 11, 3, 3, SEA + 3, null);
        if (at == null) return null;
        int x = at[0], g = at[1], z = at[2];
        BlockPos centre = new BlockPos(x, g + 1, z);
        set(x, g + 1, z, AIR);
        for (int[] o : new int[][]{{4, 0}, {-4, 0}, {0, 4}, {0, -4}, {3, 3}, {-3, 3}, {3, -3}, {-3, -3}}) {
            // Each stone sits on its own column's surface; a column with no island gets none.
            int s = surface(x + o[0], z + o[1]);
            if (s > 0) set(x + o[0], s + 1, z + o[1], Blocks.field_150341_Y.func_176223_P());
        }
        // Three or four witches.
        int n = 3 + random.nextInt(2);
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            // Radius 2.5, with Math.round rounding halves up: the first witch stands at x + 3, and
            // with four witches the third stands at x - 2.
            int wx = x + (int) Math.round(2.5 * Math.cos(a)), wz = z + (int) Math.round(2.5 * Math.sin(a));
            int s = surface(wx, wz);
            // Over a column with no island, the witch stands at the centre's height.
            mob(new EntityThessalianWitch(world), wx + 0.5, (s < 0 ? g : s) + 1, wz + 0.5).setCenter(centre);
        }
        return centre;
    }

}
