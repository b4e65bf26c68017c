package weldelor.v130;

import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.hillman.StructureIndex;
import weldelor.paint.EntityLTPainting;
import weldelor.paint.Paintings;
import weldelor.v132.V132;
import weldelor.world.LightfallChunkGenerator;

import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockLadder;
import net.minecraft.block.BlockRotatedPillar;
import net.minecraft.block.BlockStairs;
import net.minecraft.block.BlockTorch;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.init.Blocks;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The generation dispatcher and the support class the builders stand
 * on: bounds-checked block writes, covering fills, chests, laddering,
 * paintings, and mob spawning.
 *
 * <p>A write outside the 16x16 window being populated is dropped, never
 * applied, and counted in {@link #outOfWindowWrites}.
 */
public final class Gen130 {

    Gen130(World w, Random r, int bx, int bz) {
        this.w = w;
        this.r = r;
        this.bx = bx;
        this.bz = bz;
    }

    final World w;
    final Random r;
    final int bx, bz;

    /** Anchor of the finished build, recorded in the structure index. */
    BlockPos at;

    // ------------------------------------------------------------------------
    // Dispatch
    // ------------------------------------------------------------------------

    /** Roll and build at most one structure for this chunk. */
    public static void structures(World world, long seed, int cx, int cz, int bx, int bz) {
        String type = StructureIndex.typeForRoll130(StructureIndex.roll130(seed, cx, cz));
        if (type == null) return;
        build(world, type, bx, bz, LightfallChunkGenerator.chunkRandom(seed, cx, cz, 4876L));
    }

    /** Build exactly this type at this window. */
    public static boolean build(World world, String type, int bx, int bz, Random random) {
        long t0 = System.nanoTime();
        Gen130 g = new Gen130(world, random, bx, bz);
        boolean ok;
        switch (type) {
            case "bacchic_fountain":   ok = g.fountain();      break;
            case "crossroads_shrine":  ok = g.crossroads();    break;
            case "mystery_hall":       ok = Stage4.hall(g);    break;
            case "on_air_studio":      ok = Stage4.studio(g);  break;
            case "band_camp":          ok = Stage4.camp(g);    break;
            case "asklepieion":        ok = Stage5.asklepieion(g); break;
            default: ok = false;
        }
        long dt = System.nanoTime() - t0;
        nanos += dt;
        worst = Math.max(worst, dt);
        if (ok) {
            COUNTS.merge(type, 1, Integer::sum);
            if (g.at != null) StructureIndex.record(world, type, g.at);
            if (LTConfig.testHarness) {
                WeldeLor.LOG.info("[LT][GEN] {} at window {},{} ({} us)", type, bx, bz, dt / 1000);
            }
        }
        lastAt = g.at;
        return ok;
    }

    /** Per-structure counts of successful builds. */
    public static final java.util.Map<String, Integer> COUNTS = new java.util.concurrent.ConcurrentHashMap<>();
    /** Writes that fell outside the window being populated. */
    public static int outOfWindowWrites = 0;
    /** Paintings hung. */
    public static int paintings = 0;
    /** Generation mobs spawned. */
    public static int mobs = 0;
    /** Time spent building, total and worst single build, in nanoseconds. */
    public static long nanos = 0, worst = 0;
    public static BlockPos lastAt;

    // ------------------------------------------------------------------------
    // The palette
    // ------------------------------------------------------------------------

    public IBlockState BRICK()  { return ModContent.DUSKSTONE_BRICKS.func_176223_P(); }
    public IBlockState STONE()  { return ModContent.DUSKSTONE.func_176223_P(); }
    /** Air, for carving. */
    public static final IBlockState AIR = Blocks.field_150350_a.func_176223_P();
    public static IBlockState QUARTZ()  { return Blocks.field_150371_ca.func_176223_P(); }
    public static IBlockState QPILLAR() { return Blocks.field_150371_ca.func_176203_a(2); }

    public static IBlockState wool(EnumDyeColor c)   { return Blocks.field_150325_L.func_176203_a(c.func_176765_a()); }
    public static IBlockState carpet(EnumDyeColor c) { return Blocks.field_150404_cg.func_176203_a(c.func_176765_a()); }
    public static IBlockState pillar()               { return Blocks.field_185768_cU.func_176223_P().func_177226_a(BlockRotatedPillar.field_176298_M, EnumFacing.Axis.Y); }
    public static IBlockState stairs(IBlockState material, EnumFacing face) {
        return material.func_177226_a(BlockStairs.field_176309_a, face);
    }

    // ------------------------------------------------------------------------
    // The rule — never write outside the window being populated
    // ------------------------------------------------------------------------

    public boolean in(int x, int y, int z) {
        return x >= bx && x < bx + 16 && z >= bz && z < bz + 16 && y > 0 && y < 255;
    }

    public void set(int x, int y, int z, IBlockState state) {
        if (!in(x, y, z)) { outOfWindowWrites++; return; }
        w.func_180501_a(new BlockPos(x, y, z), state, 2);
    }

    /** Fill a box, corners given in any order, with one state. */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, IBlockState state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
        for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
        for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
            set(x, y, z, state);
        }
    }

    /** A room shell: shell material throughout, then the inside filled unless it is null. */
    public void box(int x1, int y1, int z1, int x2, int y2, int z2, IBlockState shell, IBlockState inside) {
        fill(x1, y1, z1, x2, y2, z2, shell);
        if (inside != null) fill(x1 + 1, y1 + 1, z1 + 1, x2 - 1, y2 - 1, z2 - 1, inside);
    }

    public IBlockState get(int x, int y, int z) {
        return w.func_180495_p(new BlockPos(x, y, z));
    }

    /** A chest with its loot table set after placement. */
    public void chest(int x, int y, int z, EnumFacing face, ResourceLocation table) {
        if (!in(x, y, z)) { outOfWindowWrites++; return; }
        BlockPos p = new BlockPos(x, y, z);
        w.func_180501_a(p, Blocks.field_150486_ae.func_176223_P()
                .func_177226_a(BlockChest.field_176459_a, face), 2);
        TileEntity te = w.func_175625_s(p);
        if (te instanceof TileEntityChest) ((TileEntityChest) te).func_189404_a(table, r.nextLong());
    }

    /** A column of ladders from {@code yBottom} to {@code yTop}, both inclusive. */
    public void ladder(int x, int yBottom, int yTop, int z, EnumFacing facing) {
        for (int y = yBottom; y <= yTop; y++) {
            set(x, y, z, Blocks.field_150468_ap.func_176223_P()
                    .func_177226_a(BlockLadder.field_176382_a, facing));
        }
    }

    public void torch(int x, int y, int z, EnumFacing facing) {
        set(x, y, z, Blocks.field_150478_aa.func_176223_P().func_177226_a(BlockTorch.field_176596_a, facing));
    }

    /**
     * Fill under the floor with stone down to solid ground (leaves and logs
     * don't count), at most {@code maxDepth} blocks deep. Never reaches past
     * its own window.
     */
    public void foundation(int x1, int z1, int x2, int z2, int floorY, int maxDepth) {
        for (int x = x1; x <= x2; x++)
        for (int z = z1; z <= z2; z++) {
            for (int d = 1; d <= maxDepth && in(x, floorY - d, z); d++) {
                BlockPos p = new BlockPos(x, floorY - d, z);
                IBlockState there = w.func_180495_p(p);
                if (there.func_185904_a().func_76220_a()
                        && there.func_177230_c() != Blocks.field_150362_t
                        && there.func_177230_c() != Blocks.field_150364_r) break;
                w.func_180501_a(p, STONE(), 2);
            }
        }
    }

    /**
     * The y of the first star grass or duskstone going down from the top, or
     * {@code -1} if another solid block comes first or none is found above y 45.
     */
    public int surface(int x, int z) {
        int top = LightfallChunkGenerator.topY(w, x, z, 45);
        for (int y = top; y > 44; y--) {
            IBlockState s = w.func_180495_p(new BlockPos(x, y, z));
            if (s.func_177230_c() == ModContent.STAR_GRASS || s.func_177230_c() == ModContent.DUSKSTONE) return y;
            if (s.func_185904_a().func_76220_a()
                    && s.func_177230_c() != Blocks.field_150362_t
                    && s.func_177230_c() != Blocks.field_150364_r) return -1; // solid, but not the right ground
        }
        return -1;
    }

    /**
     * Find ground flat enough to put a structure on: the centre at y 60 or
     * above, and the four corners of an {@code 2r+1} site within
     * {@code maxDrop} of it. Returns the lowest of these surfaces, or
     * {@code -1} if the site is unfit.
     */
    public int site(int x, int z, int r, int maxDrop) {
        int base = surface(x, z);
        if (base < 60) return -1;
        int lowest = base;
        for (int[] c : new int[][]{{-r, -r}, {r, -r}, {-r, r}, {r, r}}) {
            int s = surface(x + c[0], z + c[1]);
            if (s < 0 || Math.abs(s - base) > maxDrop) return -1;
            lowest = Math.min(lowest, s);
        }
        return lowest; // bank from the low corner, never hang
    }

    /**
     * Whether the columns at {@code x}, {@code z} and {@code half} blocks
     * either side are solid at every other y from {@code botY} up to
     * {@code topY}.
     */
    public boolean solidBelow(int x, int z, int half, int topY, int botY) {
        for (int dx = x - half; dx <= x + half; dx += half)
        for (int dz = z - half; dz <= z + half; dz += half)
        for (int y = botY; y <= topY; y += 2) {
            if (!get(dx, y, dz).func_185904_a().func_76220_a()) return false;
        }
        return true;
    }

    // ------------------------------------------------------------------------
    // Paintings
    // ------------------------------------------------------------------------

    /**
     * Hang a painting on a prepared wall. Every block the painting would
     * occupy must be in-window and air, and the block behind each must be
     * in-window and solid; the painting must also be on a valid surface.
     */
    public boolean painting(int x, int y, int z, EnumFacing facing, String variantName) {
        Paintings.Variant variant = Paintings.byName(variantName);
        if (variant == null) return false;
        EntityLTPainting entity = new EntityLTPainting(
                w, new BlockPos(x, y, z), facing, variant, new Random(r.nextLong()));
        AxisAlignedBB box = entity.func_174813_aQ();
        for (BlockPos fill : BlockPos.func_177980_a(
                new BlockPos(box.field_72340_a + 0.01, box.field_72338_b + 0.01, box.field_72339_c + 0.01),
                new BlockPos(box.field_72336_d - 0.01, box.field_72337_e - 0.01, box.field_72334_f - 0.01))) {
            BlockPos wallCell = fill.func_177972_a(facing.func_176734_d());
            if (!in(fill.func_177958_n(), fill.func_177956_o(), fill.func_177952_p())
                    || !in(wallCell.func_177958_n(), wallCell.func_177956_o(), wallCell.func_177952_p())) return false;
            if (!w.func_175623_d(fill)) return false;
            if (!w.func_180495_p(wallCell).func_185904_a().func_76220_a()) return false;
        }
        if (!entity.func_70518_d()) return false; // the last gate: a valid surface
        w.func_72838_d(entity);
        paintings++;
        return true;
    }

    // ------------------------------------------------------------------------
    // Occupants
    // ------------------------------------------------------------------------

    /** Spawn a persistent generation mob, or return null if the spot is outside the window. */
    public <T extends EntityLiving> T mob(java.util.function.Function<World, T> make,
                                          double x, double y, double z) {
        if (!in((int) Math.floor(x), (int) y, (int) Math.floor(z))) return null;
        T m = make.apply(w);
        m.func_70012_b(x, y, z, r.nextFloat() * 360f, 0);
        m.func_180482_a(w.func_175649_E(new BlockPos(x, y, z)), null);
        m.func_110163_bv();
        w.func_72838_d(m);
        mobs++;
        return m;
    }

    // ========================================================================
    // Bacchic fountain
    // ========================================================================

    boolean fountain() {
        int cx = bx + 8, cz = bz + 8;
        int y = site(cx, cz, 5, 2);
        if (y < 0) return false;
        // bank the structure down to its lowest corner
        foundation(cx - 5, cz - 5, cx + 5, cz + 5, y, 6);
        fill(cx - 5, y, cz - 5, cx + 5, y, cz + 5, QUARTZ());          // floor
        fill(cx - 5, y + 1, cz - 5, cx + 5, y + 6, cz + 5, AIR);       // clear the sky above
        // checkerboard the floor outside the pool
        for (int dx = -5; dx <= 5; dx++)
        for (int dz = -5; dz <= 5; dz++) {
            if (((cx + dx + cz + dz) & 1) == 0 && (Math.abs(dx) > 2 | Math.abs(dz) > 2)) {
                set(cx + dx, y, cz + dz, Blocks.field_185767_cT.func_176223_P());
            }
        }
        fill(cx - 2, y - 1, cz - 2, cx + 2, y - 1, cz + 2, QUARTZ());  // sunken pool floor
        fill(cx - 2, y + 1, cz - 2, cx + 2, y + 1, cz + 2, Blocks.field_150371_ca.func_176203_a(1)); // rim
        fill(cx - 1, y + 0, cz - 1, cx + 1, y + 0, cz + 1,             // purple glass pool bottom
                Blocks.field_150399_cn.func_176203_a(EnumDyeColor.PURPLE.func_176765_a()));
        fill(cx - 1, y + 1, cz - 1, cx + 1, y + 1, cz + 1, Blocks.field_150355_j.func_176223_P());
        set(cx, y + 1, cz, QPILLAR());                                 // the statue plinth
        set(cx, y + 2, cz, QPILLAR());
        set(cx, y + 3, cz, Blocks.field_150383_bp.func_176203_a(3));   // the cauldron relic
        // four columns
        int[][] cols = {{-4, -4}, {4, -4}, {-4, 4}, {4, 4}};
        for (int[] c : cols) fill(cx + c[0], y + 1, cz + c[1], cx + c[0], y + 4, cz + c[1], QPILLAR());
        // the roof: a ring of dark oak over an open louvre
        for (int d = -4; d <= 4; d++) {
            set(cx + d, y + 5, cz - 4, Blocks.field_150344_f.func_176203_a(5));
            set(cx + d, y + 5, cz + 4, Blocks.field_150344_f.func_176203_a(5));
            set(cx - 4, y + 5, cz + d, Blocks.field_150344_f.func_176203_a(5));
            set(cx + 4, y + 5, cz + d, Blocks.field_150344_f.func_176203_a(5));
        }
        for (int lx = -3; lx <= 3; lx += 2)
        for (int lz = -3; lz <= 3; lz++) {
            if (r.nextInt(3) != 0) set(cx + lx, y + 5, cz + lz, Blocks.field_150362_t.func_176203_a(4));
        }
        // vines on some of the columns
        for (int[] c : cols) {
            if (r.nextBoolean()) {
                set(cx + c[0], y + 4, cz + c[1] + (c[1] > 0 ? -1 : 1), Blocks.field_150395_bd.func_176203_a(c[1] < 0 ? 4 : 1));
            }
        }
        // a seat on each side
        set(cx - 3, y + 1, cz, stairs(Blocks.field_185769_cV.func_176223_P(), EnumFacing.WEST));
        set(cx + 3, y + 1, cz, stairs(Blocks.field_185769_cV.func_176223_P(), EnumFacing.EAST));
        // the loot
        chest(cx, y + 1, cz + 4, EnumFacing.NORTH, Stage3.LOOT_FOUNTAIN);
        // a jukebox between two quartz blocks
        set(cx, y + 1, cz - 4, Blocks.field_150421_aI.func_176223_P());
        set(cx - 1, y + 1, cz - 4, QUARTZ());
        set(cx + 1, y + 1, cz - 4, QUARTZ());
        // the wall the painting hangs on
        fill(cx + 1, y + 1, cz + 5, cx + 3, y + 2, cz + 5, QUARTZ());
        painting(cx + 2, y + 2, cz + 4, EnumFacing.NORTH, "bacchanal");
        // bacchants
        int count = 4 + r.nextInt(3);
        if (LTConfig.v132.maskInFountains && V132.MASK != null) {
            // a wild mask beside the north-west column
            set(cx - 4, y + 3, cz - 3, V132.MASK.func_176223_P()
                    .func_177226_a(V132.BlockMask.FACING, EnumFacing.SOUTH)
                    .func_177226_a(V132.BlockMask.WILD, true));
        }
        for (int i = 0; i < count; i++) {
            double ang = i * Math.PI * 2 / count;
            mob(EntityBacchant::new,
                    cx + 0.5 + Math.cos(ang) * 3.5, y + 1, cz + 0.5 + Math.sin(ang) * 3.5);
        }
        at = new BlockPos(cx, y + 1, cz);
        return true;
    }

    // ========================================================================
    // Crossroads shrine
    // ========================================================================

    boolean crossroads() {
        int cx = bx + 8, cz = bz + 8;
        int y = site(cx, cz, 4, 2);
        if (y < 0 || !solidBelow(cx, cz, 3, y - 1, y - 7)) return false;
        int dir = r.nextInt(3);  // rotation of the three roads
        // three roads out, worn where they meet, gravel to nothing
        double base = dir * Math.PI / 6.0;
        for (int arm = 0; arm < 3; arm++) {
            double ang = base + arm * Math.PI * 2 / 3.0;
            for (double d = 1; d <= 7; d += 0.5) {
                int x = cx + (int) Math.round(Math.cos(ang) * d);
                int z = cz + (int) Math.round(Math.sin(ang) * d);
                int surf = surface(x, z);
                if (surf <= 0 || Math.abs(surf - y) > 2) continue;
                set(x, surf, z, Blocks.field_150351_n.func_176223_P()); // a worn path
                fill(x, surf + 1, z, x, surf + 2, z, AIR);
            }
            // a milestone post topped with a torch
            int lx = cx + (int) Math.round(Math.cos(ang + Math.PI / 3) * 3);
            int lz = cz + (int) Math.round(Math.sin(ang + Math.PI / 3) * 3);
            set(lx, y + 1, lz, Blocks.field_180406_aS.func_176223_P());
            set(lx, y + 2, lz, Blocks.field_180406_aS.func_176223_P());
            set(lx, y + 3, lz, Blocks.field_150478_aa.func_176223_P());
        }
        // a small bare shrine at the junction
        fill(cx - 1, y, cz - 1, cx + 1, y, cz + 1, BRICK());
        fill(cx - 1, y + 1, cz - 1, cx + 1, y + 3, cz + 1, AIR);
        set(cx, y + 1, cz, Stage3.HEKATAION.func_176223_P());           // an idol stands at the crossing
        set(cx + 1, y, cz + 1, Blocks.field_150425_aM.func_176223_P());      // and soul sand at one corner
        // the hidden room below
        int hy = y - 6; // room floor, six below the surface
        box(cx - 3, hy - 1, cz - 3, cx + 3, hy + 3, cz + 3, BRICK(), AIR);
        set(cx - 1, y, cz - 1, Stage3.HEKATE_GATE.func_176223_P());      // the gate, flush with the ground
        // the shaft down to the room
        fill(cx - 1, hy + 3, cz - 1, cx - 1, y - 1, cz - 1, AIR);
        ladder(cx - 1, hy, y - 1, cz - 1, EnumFacing.SOUTH);
        set(cx - 1, hy, cz - 2, BRICK());
        fill(cx - 1, hy, cz - 2, cx - 1, y - 1, cz - 2, BRICK());  // bank the shaft's outer wall
        chest(cx + 2, hy, cz + 2, EnumFacing.NORTH, Stage3.LOOT_HEKATE);
        torch(cx + 2, hy + 1, cz - 2, EnumFacing.SOUTH);
        torch(cx - 2, hy + 1, cz + 2, EnumFacing.EAST);
        // soul sand under the room's centre
        set(cx, hy - 1, cz, Blocks.field_150425_aM.func_176223_P());
        painting(cx + 1, hy + 1, cz + 2, EnumFacing.NORTH, "hekate");
        at = new BlockPos(cx, y + 1, cz);
        return true;
    }
}
