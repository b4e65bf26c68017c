package weldelor.world;

import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.block.BlockLightfallPortal;
import weldelor.hillman.HAdv;
import weldelor.hillman.HData;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

/**
 * Lightfall gates: geometry, building, finding and linking the paired gate,
 * teleporting through it and the arrival spot on the other side.
 */
public class PortalLogic {

    /** Block position relative to {@code base}: a along the width, b up,
     *  c across the gate plane. */
    public static BlockPos at(BlockPos base, EnumFacing.Axis axis, int a, int b, int c) {
        // Example: base (10,64,20) on axis Z with a=3, c=1 gives (11,64,23). On X the same values
        // give (13,64,21).
        return axis == EnumFacing.Axis.X ? base.func_177982_a(a, b, c) : base.func_177982_a(c, b, a);
    }

    private static boolean replaceable(World world, BlockPos pos) {
        IBlockState s = world.func_180495_p(pos);
        // Air always counts; other blocks count only if func_176200_f allows it and the material
        // is not liquid, since && binds tighter than ||.
        return s.func_177230_c().isAir(s, world, pos) || s.func_177230_c().func_176200_f(world, pos)
                && !s.func_185904_a().func_76224_d();
    }

    private static boolean solidGround(World world, BlockPos pos) {
        IBlockState s = world.func_180495_p(pos);
        return s.func_185904_a().func_76220_a() && !s.func_185904_a().func_76224_d() && s.func_185917_h()
                && s.func_177230_c() != Blocks.field_150362_t && s.func_177230_c() != Blocks.field_150361_u;
    }

    /** A gate fits at base: solid ground under the frame and replaceable
     *  room around it. */
    static boolean siteOK(World world, BlockPos base, EnumFacing.Axis axis) {
        // The frame spans heights 0..4 above base and the footing sits at -1, so base y needs room
        // below and 5 above.
        if (base.func_177956_o() < 2 || base.func_177956_o() + 5 > world.func_72940_L()) return false;
        for (int a = 0; a <= 3; a++) if (!solidGround(world, at(base, axis, a, -1, 0))) return false;
        // Checks a 6x5x3 room of 90 cells. The ground under it is checked only beneath the four
        // frame columns.
        for (int a = -1; a <= 4; a++) for (int b = 0; b <= 4; b++)
            for (int c = -1; c <= 1; c++)
                if (!replaceable(world, at(base, axis, a, b, c))) return false;
        return true;
    }

    /**
     * Raise a gate with its bottom-left frame corner at base, framed in
     * duskstone brick. force=true clears and pads regardless of the
     * existing terrain.
     */
    public static void buildGate(World world, BlockPos base, EnumFacing.Axis axis, boolean force) {
        IBlockState frame = ModContent.DUSKSTONE_BRICKS.func_176223_P();
        IBlockState pad = ModContent.DUSKSTONE_BRICKS.func_176223_P();
        // clearance + a footing pad
        for (int a = -1; a <= 4; a++) for (int c = -2; c <= 2; c++) {
            BlockPos floor = at(base, axis, a, -1, c);
            if (!solidGround(world, floor) && (force || replaceable(world, floor)
                    || world.func_180495_p(floor).func_185904_a().func_76224_d()))
                world.func_180501_a(floor, pad, 2);
            for (int b = 0; b <= 4; b++) {
                // These cells are overwritten by frame and portal just below.
                if (c == 0 && a >= 0 && a <= 3) continue; // the opening
                BlockPos p = at(base, axis, a, b, c);
                if (!world.func_175623_d(p) && (force || replaceable(world, p)))
                    world.func_180501_a(p, Blocks.field_150350_a.func_176223_P(), 2);
            }
        }
        IBlockState portal = ModContent.PORTAL.func_176223_P().func_177226_a(BlockLightfallPortal.AXIS, axis);
        for (int a = 0; a <= 3; a++) for (int b = 0; b <= 4; b++) {
            // The outer ring is frame; the 2x3 interior (a 1..2, b 1..3) is portal, exactly what
            // gateIntact checks.
            boolean fr = a == 0 || a == 3 || b == 0 || b == 4;
            world.func_180501_a(at(base, axis, a, b, 0), fr ? frame : portal, 2);
        }
        // Send block updates for the whole gate once it is in place.
        for (int a = 0; a <= 3; a++) for (int b = 0; b <= 4; b++)
            world.func_184138_a(at(base, axis, a, b, 0), Blocks.field_150350_a.func_176223_P(),
                    world.func_180495_p(at(base, axis, a, b, 0)), 3);
        if (world instanceof WorldServer) {
            BlockPos mid = at(base, axis, 2, 2, 0);
            ((WorldServer) world).func_175739_a(EnumParticleTypes.PORTAL,
                    mid.func_177958_n(), mid.func_177956_o(), mid.func_177952_p(), 120, 1.0, 1.5, 1.0, 0.6);
            world.func_184133_a(null, mid, SoundEvents.field_193782_bq,
                    SoundCategory.BLOCKS, 0.8F, 1.3F);
        }
    }

    /** Dispatch by gate kind: rifts are checked by RiftLogic, the rest as a
     *  framed doorway. */
    static boolean intact(World world, PortalData.Gate g, BlockPos base, EnumFacing.Axis axis) {
        if (g != null && g.rift) return RiftLogic.intact(world, base);
        return gateIntact(world, base, axis);
    }

    public static boolean gateIntact(World world, BlockPos base, EnumFacing.Axis axis) {
        // Only the portal interior is checked; a missing frame block does not count as broken.
        for (int a = 1; a <= 2; a++) for (int b = 1; b <= 3; b++)
            if (world.func_180495_p(at(base, axis, a, b, 0)).func_177230_c() != ModContent.PORTAL) return false;
        return true;
    }

    /**
     * Open a gate near the given position: expanding square rings up to 10
     * blocks out, at heights close to the player's, are searched for a
     * valid site; failing that one is raised beside the position.
     * Returns the registered gate.
     */
    public static PortalData.Gate openGateNear(World world, BlockPos player) {
        BlockPos site = null;
        EnumFacing.Axis axis = EnumFacing.Axis.X;
        searchOut:
        for (int ring = 2; ring <= 10; ring++)
            for (int dy : new int[]{0, -1, 1, -2, 2, -3, 3, 4, 5})
                for (int dx = -ring; dx <= ring; dx++)
                    for (int dz = -ring; dz <= ring; dz++) {
                        // Only the ring's perimeter is tested; ring 2 keeps the gate off the
                        // player's own block.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                        BlockPos base = player.func_177982_a(dx, dy, dz);
                        for (EnumFacing.Axis ax : new EnumFacing.Axis[]{EnumFacing.Axis.X, EnumFacing.Axis.Z})
                            if (siteOK(world, base, ax)) {
                                site = base;
                                axis = ax;
                                break searchOut;
                            }
                    }
        if (site == null) {
            // fall back to raising one beside the player, moving up until there is room
            int y = world.func_175645_m(player).func_177956_o() + 1;
            BlockPos base = new BlockPos(player.func_177958_n() + 3, y, player.func_177952_p());
            // Climbs until a clear room is found, but stops 8 below the build height and builds
            // there regardless. The axis stays X.
            while (base.func_177956_o() < world.func_72940_L() - 8
                    && !volumeAir(world, base, axis)) base = base.func_177984_a();
            site = base;
        }
        buildGate(world, site, axis, false);
        PortalData d = PortalData.get();
        PortalData.Gate g = d.findExact(world.field_73011_w.getDimension(), site);
        // Reuses an existing record at this site so the same gate is not registered twice.
        if (g == null) {
            g = new PortalData.Gate(world.field_73011_w.getDimension(), site, axis);
            d.gates.add(g);
        }
        d.func_76185_a();
        WeldeLor.LOG.info("A villager's soul opened a Lightfall gate at {} in dim {}",
                site, world.field_73011_w.getDimension());
        return g;
    }

    private static boolean volumeAir(World world, BlockPos base, EnumFacing.Axis axis) {
        // Larger than siteOK's room: it includes the footing row and two cells each side, and does
        // not require solid ground.
        for (int a = -1; a <= 4; a++) for (int b = -1; b <= 4; b++)
            for (int c = -2; c <= 2; c++)
                if (!replaceable(world, at(base, axis, a, b, c))) return false;
        return true;
    }

    /** Walk a portal block out to the full gate it belongs to. */
    static PortalData.Gate detect(World world, BlockPos broken) {
        IBlockState s = world.func_180495_p(broken);
        if (s.func_177230_c() != ModContent.PORTAL) return null;
        EnumFacing.Axis axis = s.func_177229_b(BlockLightfallPortal.AXIS);
        EnumFacing width = axis == EnumFacing.Axis.X ? EnumFacing.WEST : EnumFacing.NORTH;
        BlockPos p = broken;
        while (world.func_180495_p(p.func_177977_b()).func_177230_c() == ModContent.PORTAL) p = p.func_177977_b();
        while (world.func_180495_p(p.func_177972_a(width)).func_177230_c() == ModContent.PORTAL) p = p.func_177972_a(width);
        // p is now the bottom-left portal block; the gate's base is the
        // frame corner diagonally below it.
        return new PortalData.Gate(world.field_73011_w.getDimension(), p.func_177977_b().func_177972_a(width), axis);
    }

    /** Find a gate site in expanding rings around x/z: in the nether or
     *  worlds without sky light by scanning down from y 110, elsewhere on
     *  the surface. Falls back to a fixed height at x/z. */
    static BlockPos findSite(WorldServer target, int x, int z, EnumFacing.Axis axis) {
        boolean lightfall = target.field_73011_w.getDimension() == WeldeLor.dimId;
        boolean away = target.field_73011_w.func_177495_o() || !target.field_73011_w.func_191066_m();
        // Sites are sampled every 4 blocks on square ring perimeters; ring 0 tests x/z itself. In
        // Lightfall that is up to 25 rings out to 96 blocks.
        for (int ring = 0; ring <= (lightfall ? 96 : 48); ring += 4)
            for (int dx = -ring; dx <= ring; dx += 4)
                for (int dz = -ring; dz <= ring; dz += 4) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    int sx = x + dx, sz = z + dz;
                    final int top;
                    // The no-sky-light test is checked before the Lightfall test, so a dimension
                    // matching both scans downward.
                    if (away) {
                        top = -1;    // handled below: scan down for a valid site
                    } else if (lightfall) {
                        top = LightfallChunkGenerator.topY(target, sx, sz, 50);
                    } else {
                        top = target.func_175645_m(new BlockPos(sx, 0, sz)).func_177956_o() - 1;
                    }
                    if (away) {
                        // Scans from y 110, or 8 below the build height if that is lower, down to
                        // y 9.
                        for (int sy = Math.min(110, target.func_72940_L() - 8); sy > 8; sy--) {
                            BlockPos s = new BlockPos(sx, sy, sz);
                            if (siteOK(target, s, axis)) return s;
                        }
                        continue;
                    }
                    if (top < 2) continue;
                    BlockPos base = new BlockPos(sx, top + 1, sz);
                    if (siteOK(target, base, axis)) return base;
                }
        // If no site is found, the gate goes at x/z itself: y 100 in Lightfall, 64 for the
        // downward-scan case, otherwise above the height map and at least func_181545_F()+2.
        return new BlockPos(x, lightfall ? 100
                : (away ? 64 : Math.max(
                        target.func_175645_m(new BlockPos(x, 0, z)).func_177956_o() + 1,
                        target.func_181545_F() + 2)), z);
    }

    // -------- teleporting --------

    /** Walk the player through the gate they are touching. */
    public static boolean enterPortal(EntityPlayerMP player, BlockPos portal) {
        net.minecraft.world.World from = player.field_70170_p;
        int fromDim = from.field_73011_w.getDimension();
        PortalData data = PortalData.get();
        PortalData.Gate g = data.find(fromDim, portal);
        // Any standing gate touched is adopted into the saved list, even if it was never
        // registered.
        if (g == null) {          // not registered yet: adopt it
            g = detect(from, portal);
            if (g == null) return false;
            data.gates.add(g);
        }

        boolean inLightfall = fromDim == WeldeLor.dimId;
        // Destination rules: a linked gate goes to its linked dimension, otherwise it toggles
        // between Lightfall and dimension 0. Leaving Lightfall with a stored return point
        // overrides an unlinked or self-linked gate. Never the same dimension, and an unregistered
        // target falls back to 0.
        int toDim = g.linked ? g.ldim
                : (inLightfall ? 0 : WeldeLor.dimId);
        // leaving Lightfall, an unlinked gate (or one linked back into
        // Lightfall) heads for the dimension of the stored return point
        int[] ret = inLightfall ? returnPoint(player) : null;
        if (inLightfall && ret != null && (!g.linked || g.ldim == fromDim)) toDim = ret[0];
        if (toDim == fromDim) toDim = inLightfall ? 0 : WeldeLor.dimId;
        if (!net.minecraftforge.common.DimensionManager.isDimensionRegistered(toDim)) toDim = 0;
        WorldServer to = player.func_184102_h().func_71218_a(toDim);

        // remember the gate we left from, so the way back leads here
        if (!inLightfall) setReturn(player, fromDim, g.base);

        // a remembered link only counts if the far gate still stands
        PortalData.Gate partner = null;
        // A stored link counts only if it points into the chosen dimension and its far gate still
        // stands. An unregistered but standing far gate is registered here.
        if (g.linked && g.ldim == toDim) {
            partner = data.findExact(toDim, g.lbase);
            if (!intact(to, partner, g.lbase, g.laxis)) partner = null;
            else if (partner == null) {
                partner = new PortalData.Gate(toDim, g.lbase, g.laxis);
                data.gates.add(partner);
            }
        }
        // Second choice of partner: a standing gate at the stored return point, only when leaving
        // Lightfall towards that point's dimension.
        if (partner == null && inLightfall && ret != null && ret[0] == toDim) {
            // the gate at the stored return point, if it still stands
            PortalData.Gate keep = data.findExact(toDim, new BlockPos(ret[1], ret[2], ret[3]));
            if (keep != null && intact(to, keep, keep.base, keep.axis)) partner = keep;
        }
        // Last resort: build a new gate with force=true. Outside Lightfall it is built near this
        // gate's x/z; from Lightfall it is built near the return point, or the bed or spawn.
        if (partner == null) {
            int sx = g.base.func_177958_n(), sz = g.base.func_177952_p();
            if (inLightfall) {   // head for the return point, else the bed or world spawn
                BlockPos home = (ret != null && ret[0] == toDim)
                        ? new BlockPos(ret[1], ret[2], ret[3]) : homeOf(player, to);
                sx = home.func_177958_n();
                sz = home.func_177952_p();
            }
            BlockPos site = findSite(to, sx, sz, g.axis);
            buildGate(to, site, g.axis, true);
            partner = data.findExact(toDim, site);
            if (partner == null) {
                partner = new PortalData.Gate(toDim, site, g.axis);
                data.gates.add(partner);
            }
            WeldeLor.LOG.info("Built linked Lightfall gate at {} in dim {}", site, toDim);
        }
        // Links are made mutual every trip, replacing any earlier link either gate held.
        g.linkTo(partner);
        partner.linkTo(g);
        data.func_76185_a();

        double[] dest = partner.rift
                ? RiftLogic.arrival(to, partner) : arrival(to, partner);
        // The cooldown is written again after the move, so the player leaves with 100 whatever the
        // dimension change does to it.
        player.field_71088_bW = 100;
        player.changeDimension(toDim, new LightfallTeleporter(dest[0], dest[1], dest[2],
                (float) dest[3]));
        player.field_71088_bW = 100;
        // Checks the dimension actually reached rather than toDim, so nothing is granted when the
        // move did not happen.
        if (inLightfall && player.field_71093_bK != WeldeLor.dimId) {
            returnTrips++;
            HAdv.grant(player, "return_lightfall");
        }
        if (player.field_71093_bK == WeldeLor.dimId) {
            HAdv.grant(player, "enter_lightfall");
        }
        return true;
    }

    /** Number of arrivals that had to carve a landing. */
    public static int carved = 0;

    // -------- the honest way home --------

    /** Stores the dimension and gate position the player left from. */
    public static void setReturn(EntityPlayerMP player, int dim, BlockPos pos) {
        NBTTagCompound t = HData.get(player);
        t.func_74768_a("returnDim", dim);
        t.func_74772_a("returnPos", pos.func_177986_g());
        t.func_74757_a("hasReturn", true);
    }

    /** {dim, x, y, z} of the player's real way home, or null. */
    public static int[] returnPoint(EntityPlayer player) {
        NBTTagCompound t = HData.get(player);
        if (!t.func_74767_n("hasReturn")) return null;
        BlockPos p = BlockPos.func_177969_a(t.func_74763_f("returnPos"));
        int dim = t.func_74762_e("returnDim");
        // A stored Lightfall or unregistered dimension maps to 0, but the stored position is kept
        // as it was.
        if (dim == WeldeLor.dimId || !net.minecraftforge.common.DimensionManager.isDimensionRegistered(dim))
            dim = 0;
        return new int[]{dim, p.func_177958_n(), p.func_177956_o(), p.func_177952_p()};
    }

    /** Number of trips back out of Lightfall. */
    public static int returnTrips = 0;

    /** The player's bed in the given world, or its spawn point. */
    static BlockPos homeOf(EntityPlayerMP player, WorldServer world) {
        BlockPos bed = player.getBedLocation(world.field_73011_w.getDimension());
        if (bed != null) return bed;
        return world.func_175694_M();
    }

    static boolean standable(World world, BlockPos feet) {
        return replaceable(world, feet) && replaceable(world, feet.func_177984_a())
                && solidGround(world, feet.func_177977_b());
    }

    /** Find a clear standing spot beside the gate, off its plane. If none
     *  of the nearby spots is clear, carve one: air the cells in front of
     *  the gate and put a floor under them. */
    public static double[] arrival(World world, PortalData.Gate g) {
        // Both cells in front of the 2-wide opening must be standable on the same side; nearer
        // offsets are tried first, alternating sides.
        for (int ca : new int[]{2, -2, 1, -1, 3, -3}) {   // NOT 0: the gate plane
            boolean clear = true;
            for (int a = 1; a <= 2; a++)
                if (!standable(world, at(g.base, g.axis, a, 0, ca))) clear = false;
            if (clear) return spot(g, ca, g.base.func_177956_o());
        }
        // nothing clean - clear room in front and stand there clean
        carved++;
        // Carves feet and head cells at offsets 1 and 2 and floors beneath them. Cells of that one
        // block type, cells with a tile entity and portal cells are never touched, so the landing
        // can stay partly blocked.
        for (int a = 1; a <= 2; a++) {
            BlockPos f = at(g.base, g.axis, a, 0, 1);
            for (BlockPos p : new BlockPos[]{f, f.func_177984_a(), at(g.base, g.axis, a, 0, 2), at(g.base, g.axis, a, 1, 2)}) {
                IBlockState s = world.func_180495_p(p);
                if (s.func_177230_c() == Blocks.field_150357_h || world.func_175625_s(p) != null) continue;
                if (s.func_177230_c() == ModContent.PORTAL) continue;   // never carve the surface itself
                world.func_180501_a(p, Blocks.field_150350_a.func_176223_P(), 3);
            }
            for (BlockPos p : new BlockPos[]{f.func_177977_b(), at(g.base, g.axis, a, -1, 2)}) {
                if (!solidGround(world, p) && world.func_180495_p(p).func_177230_c() != Blocks.field_150357_h
                        && world.func_175625_s(p) == null)
                    world.func_180501_a(p, ModContent.DUSKSTONE_BRICKS.func_176223_P(), 3);
            }
        }
        return spot(g, 1, g.base.func_177956_o());
    }

    static double[] spot(PortalData.Gate g, int ca, int y) {
        BlockPos p = at(g.base, g.axis, 1, 0, ca);
        // Stands at the middle of the 4-wide gate and faces back towards it: ca>0 is the +z side
        // facing north (180), or the +x side facing west (90). Example: base (10,64,20) on X with
        // ca=2 gives (12.0, 64, 22.5, yaw 180).
        if (g.axis == EnumFacing.Axis.X) return new double[]{g.base.func_177958_n() + 2.0, y, p.func_177952_p() + 0.5, ca > 0 ? 180.0 : 0.0};
        return new double[]{p.func_177958_n() + 0.5, y, g.base.func_177952_p() + 2.0, ca > 0 ? 90.0 : 270.0};
    }
}
