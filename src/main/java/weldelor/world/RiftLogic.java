/*
 * Opens, closes and enters permanent 1x2 rifts that are stored as gates in PortalData. open checks
 * the spot with spotOK and the global cap, places both halves and registers or reuses a gate.
 * tryClose maps a clicked block to the lower half, checks mayClose and calls close, which clears
 * the blocks, drops the gate and unlinks gates that point at it. enter registers an unknown rift
 * on the fly before handing the player to PortalLogic.enterPortal, and arrival picks where to
 * stand near a destination gate. The counters and the closing flag are static state shared by all
 * worlds.
 */
package weldelor.world;

import java.util.Iterator;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.block.BlockPurpleRift;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * Purple Rift core: opening, closing, spot search and arrival.
 */
public final class RiftLogic {
    private RiftLogic() {
    }

    /** Rift traffic counters. */
    public static int opened = 0;
    public static int closedCount = 0;
    public static int entered = 0;
    /**
     * refused counts open calls rejected on the client, for a bad spot or for the cap; entered
     * rises on every enter call, including one that had to register the rift first.
     */
    public static int refused = 0;

    static boolean free(World w, BlockPos p) {
        return w.func_175623_d(p);
    }

    /**
     * A valid rift spot: two free blocks on solid ground, with no rift or portal
     * block in the 3x4x3 box around it.
     */
    public static boolean spotOK(World w, BlockPos base) {
        // never place at y 0 or too close to the top of the world
        if (base.func_177956_o() < 1 || base.func_177956_o() + 2 >= w.func_72940_L()) return false;
        if (!free(w, base) || !free(w, base.func_177984_a())) return false;
        if (!w.func_180495_p(base.func_177977_b()).isSideSolid(w, base.func_177977_b(), EnumFacing.UP)) return false;
        // The box runs from one below and one to each side up to two above base: 3x4x3 = 36
        // positions, the rift cells included. Any rift or portal block in it, even one only
        // touching diagonally, rejects the spot.
        for (BlockPos p : BlockPos.func_177980_a(base.func_177982_a(-1, -1, -1), base.func_177982_a(1, 2, 1))) {
            Block b = w.func_180495_p(p).func_177230_c();
            if (b == ModContent.RIFT || b == ModContent.PORTAL) return false;
        }
        return true;
    }

    /** Search near {@code centre} for a free 1x2 spot. */
    public static BlockPos findSpot(World w, BlockPos centre) {
        // Rings of radius r from 0 to 4 are searched in turn, and each ring tries heights 0, -1,
        // 1, -2, 2, -3, 3. A level spot therefore wins over a vertical shift at the same radius,
        // and radius 0 tests only centre itself.
        for (int r = 0; r <= 4; r++) {
            for (int dy : new int[]{0, -1, 1, -2, 2, -3, 3}) {
                for (int dx = -r; dx <= r; dx++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // Only each ring's border is tested. At r = 2, (1, 1) is skipped and (2,
                        // -1) is tested. Ring r has 8r cells, so at most 81 columns times 7
                        // heights = 567 spotOK calls.
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                        BlockPos base = centre.func_177982_a(dx, dy, dz);
                        if (spotOK(w, base)) return base;
                    }
                }
            }
        }
        // Null means nothing within radius 4 and height ±3 qualified, so callers must handle it.
        return null;
    }

    /** Number of registered permanent rifts; capped by the config. */
    public static int count() {
        int n = 0;
        // Gates in every dimension are counted, so the cap is global, not per world.
        for (PortalData.Gate g : PortalData.get().gates) if (g.rift) n++;
        return n;
    }
    /**
     * With maxPermanentRifts at 0, or with the switch off, no permanent rift can open.
     */
    public static boolean mayOpenPermanent() {
        return LTConfig.ammon.permanentRifts
                && count() < LTConfig.ammon.maxPermanentRifts;
    }

    /**
     * Create the permanent rift: 1x2 {@link BlockPurpleRift}, register it in
     * {@link PortalData}, return the gate. Null on the client or if blocked by cap/spot.
     */
    public static PortalData.Gate open(World w, BlockPos base, EnumFacing.Axis along,
                                       EntityPlayer maker) {
        // The spot is checked again here even if findSpot picked it. Every rejection increments
        // refused and returns null before any block changes.
        if (w.field_72995_K || !spotOK(w, base) || !mayOpenPermanent()) { refused++; return null; }
        IBlockState rift = ModContent.RIFT.func_176223_P().func_177226_a(BlockPurpleRift.AXIS, along);
        // Both halves share the AXIS from along and differ only in UPPER. The lower half is set
        // with flag 2 and the upper with flag 3.
        w.func_180501_a(base, rift.func_177226_a(BlockPurpleRift.UPPER, false), 2);
        w.func_180501_a(base.func_177984_a(), rift.func_177226_a(BlockPurpleRift.UPPER, true), 3);
        PortalData data = PortalData.get();
        // An existing gate at this exact dimension and base is reused and flagged as a rift, so
        // opening on a known site adds no duplicate row.
        PortalData.Gate g = data.findExact(w.field_73011_w.getDimension(), base);
        if (g == null) {
            g = new PortalData.Gate(w.field_73011_w.getDimension(), base, along);
            data.gates.add(g);
        }
        g.rift = true;
        // The maker's UUID string is what mayClose compares against. With no maker it is empty,
        // which lets anyone close the rift.
        g.maker = maker == null ? "" : maker.func_110124_au().toString();
        data.func_76185_a();
        opened++;
        if (w instanceof WorldServer) {
            ((WorldServer) w).func_175739_a(EnumParticleTypes.PORTAL,
                    base.func_177958_n() + 0.5, base.func_177956_o() + 1, base.func_177952_p() + 0.5,
                    140, 0.3, 1.0, 0.3, 1.0);
            w.func_184133_a(null, base, SoundEvents.field_193782_bq,
                    SoundCategory.BLOCKS, 0.8F, 1.5F);
        }
        WeldeLor.LOG.info("A purple rift opened at {} in dim {}", base, w.field_73011_w.getDimension());
        return g;
    }

    /** True if both rift halves are still present. */
    public static boolean intact(World w, BlockPos base) {
        return w.func_180495_p(base).func_177230_c() == ModContent.RIFT
                && w.func_180495_p(base.func_177984_a()).func_177230_c() == ModContent.RIFT;
    }

    /** May {@code p} close this rift? Maker / creative / op, or anyone if allowed. */
    public static boolean mayClose(EntityPlayer p, PortalData.Gate g) {
        // Checks go from broadest to narrowest: the config override, then an unowned gate (null
        // gate, or null or empty maker), then a maker UUID match or the player's capability flag,
        // then the server's op list. A player with no server gets false at the last step.
        if (LTConfig.ammon.anyoneMayClose) return true;
        if (g == null || g.maker == null || g.maker.isEmpty()) return true;
        if (p.func_110124_au().toString().equals(g.maker) || p.field_71075_bZ.field_75098_d) return true;
        return p.func_184102_h() != null
                && p.func_184102_h().func_184103_al().func_152596_g(p.func_146103_bH());
    }

    /**
     * A player close: resolves the clicked block to the lower half,
     * enforces {@link #mayClose} (refusal msg) and closes server-side.
     */
    public static boolean tryClose(EntityPlayer p, World w, BlockPos clicked) {
        if (w.field_72995_K) return true;          // client just consumes; server decides
        // Gates are keyed by the lower cell, so a click on the upper half is looked up one block
        // lower.
        BlockPos base = w.func_180495_p(clicked).func_177229_b(BlockPurpleRift.UPPER)
                ? clicked.func_177977_b() : clicked;
        PortalData.Gate g = PortalData.get().findExact(w.field_73011_w.getDimension(), base);
        if (!mayClose(p, g)) {
            p.func_146105_b(new TextComponentTranslation("rift.weldelor.not_yours"), true);
            return false;
        }
        // A refused player gets a message and false with no block touched. An allowed close always
        // runs with effects.
        close(w, base, p, true);
        p.func_146105_b(new TextComponentTranslation("rift.weldelor.closed"), true);
        return true;
    }

    /**
     * Force-close: drop both halves, remove the {@link PortalData} row and
     * unlink gates that pointed to it.
     */
    public static void close(World w, BlockPos base, EntityPlayer cause, boolean effects) {
        // A nested call made while close is running returns at once. finally clears the flag even
        // if block removal throws, so later closes are not blocked.
        if (closing) return;
        closing = true;
        try {
            // Only cells that still hold RIFT are cleared, so a half that is already gone is left
            // as it is.
            for (BlockPos p : new BlockPos[]{base, base.func_177984_a()}) {
                if (w.func_180495_p(p).func_177230_c() == ModContent.RIFT) {
                    w.func_180501_a(p, Blocks.field_150350_a.func_176223_P(), 3);
                }
            }
            PortalData data = PortalData.get();
            int dim = w.field_73011_w.getDimension();
            boolean removed = false;
            Iterator<PortalData.Gate> it = data.gates.iterator();
            while (it.hasNext()) {
                PortalData.Gate g = it.next();
                // Every matching rift row is removed, duplicates too. A non-rift gate at the same
                // base stays, because g.rift must be true.
                if (g.rift && g.dim == dim && g.base.equals(base)) { it.remove(); removed = true; }
            }
            // Gates in any dimension that point at this base lose their link, so none sends
            // players to a vanished rift. Their ldim and lbase keep the old values.
            for (PortalData.Gate g : data.gates) if (g.linked && g.ldim == dim && g.lbase.equals(base)) g.linked = false;
            data.func_76185_a();
            // closedCount rises only when a row was removed, so clearing stray blocks with no row
            // is not counted.
            if (removed) closedCount++;
            if (effects && w instanceof WorldServer) {
                ((WorldServer) w).func_175739_a(EnumParticleTypes.SPELL_WITCH,
                        base.func_177958_n() + 0.5, base.func_177956_o() + 1, base.func_177952_p() + 0.5,
                        50, 0.3, 0.8, 0.3, 0.05);
                w.func_184133_a(null, base, SoundEvents.field_193781_bp,
                        SoundCategory.BLOCKS, 1.0F, 0.5F);
            }
        } finally {
            closing = false;
        }
    }

    /** Register the rift at {@code base} if it is unknown, then send the player through it. */
    public static void enter(EntityPlayerMP player, BlockPos base) {
        PortalData data = PortalData.get();
        // The player's current dimension is used, so base must be in the world the player is in.
        // An unknown rift is registered with an empty maker and the axis read from the block at
        // base.
        PortalData.Gate from = data.findExact(player.field_71093_bK, base);
        if (from == null) {
            from = new PortalData.Gate(player.field_71093_bK, base, player.field_70170_p.func_180495_p(base)
                    .func_177229_b(BlockPurpleRift.AXIS));
            from.rift = true; from.maker = "";
            data.gates.add(from);
            data.func_76185_a();
        }
        entered++;
        PortalLogic.enterPortal(player, base);
    }

    /** Stand the player beside the destination rift, facing it. */
    public static double[] arrival(World w, PortalData.Gate dest) {
        BlockPos anchor = dest.base;
        // For axis X the candidates lie on the z axis at 2, -2, 1 and -1 from the anchor; for any
        // other axis they lie on the x axis. Each offset is tried at dy 0, 1 and -1 before the
        // next one.
        int[][] offs = dest.axis == EnumFacing.Axis.X
                ? new int[][]{{0, 2}, {0, -2}, {0, 1}, {0, -1}}
                : new int[][]{{2, 0}, {-2, 0}, {1, 0}, {-1, 0}};
        for (int[] o : offs)
            for (int dy : new int[]{0, 1, -1}) {
                BlockPos p = anchor.func_177982_a(o[0], dy, o[1]);
                if (PortalLogic.standable(w, p) && w.func_180495_p(p).func_177230_c() != ModContent.RIFT)
                    return face(p, anchor);
            }
        // If no close candidate fits, rings of radius 1 to 5 are scanned at heights -2 to 3,
        // border cells only, as in findSpot.
        for (int r = 1; r <= 5; r++)
            for (int dy = -2; dy <= 3; dy++)
                for (int dx = -r; dx <= r; dx++)
                    for (int dz = -r; dz <= r; dz++) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
                        BlockPos p = anchor.func_177982_a(dx, dy, dz);
                        if (PortalLogic.standable(w, p) && w.func_180495_p(p).func_177230_c() != ModContent.RIFT)
                            return face(p, anchor);
                    }
        // This last resort asks the world for a position in the column two blocks toward +x,
        // without any standable check.
        return face(w.func_175645_m(anchor.func_177982_a(2, 0, 0)), anchor);
    }

    static double[] face(BlockPos at, BlockPos anchor) {
        // atan2(dz, dx) gives the angle toward the anchor from the +x axis, and 90 is subtracted
        // from it. Example: standing 2 blocks toward -z of the anchor gives dz = 2, dx = 0, atan2
        // = 90°, so yaw = 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(anchor.func_177952_p() - at.func_177952_p(),
                anchor.func_177958_n() - at.func_177958_n())) - 90);
        // The result is x and z at the block centre, y at the block's base height, and yaw as the
        // fourth element.
        return new double[]{at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5, yaw};
    }

    /** Re-entrancy guard for close-time block removal. */
    public static boolean closing = false;
}
