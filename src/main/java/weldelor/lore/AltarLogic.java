package weldelor.lore;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.block.BlockLightfallPortal;
import weldelor.hillman.HAdv;
import weldelor.hillman.HSounds;
import weldelor.world.PortalData;
import weldelor.world.PortalLogic;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * The Fallen Altar: a frame of Duskstone Bricks, four wide and five tall, that the Totem
 * can light into a Lightfall gate.
 *
 * <p>The frame must be made of fourteen whole bricks with a clear interior. In the Overworld
 * it only lights at dusk when the config asks for it; everywhere else the time is ignored.</p>
 */
public final class AltarLogic {

    private AltarLogic() {}

    /** Altars lit since startup. Count only; locations are kept in PortalData. */
    public static int lit = 0;

    /** A candidate frame and its condition. */
    public static class Frame {
        public final BlockPos base;
        public final EnumFacing.Axis axis;
        public final int whole;     // Duskstone bricks that are whole
        public final int cracked;   // Cracked bricks, which still count
        public final int missing;   // Frame cells holding neither (air or something else)
        public final boolean clear; // No solid blocks where the door wants to be
        public final boolean burning; // The interior is already a portal

        Frame(BlockPos base, EnumFacing.Axis axis, int whole, int cracked, int missing,
              boolean clear, boolean burning) {
            this.base = base; this.axis = axis;
            this.whole = whole; this.cracked = cracked; this.missing = missing;
            this.clear = clear; this.burning = burning;
        }

        /** All fourteen frame cells are whole bricks. */
        public boolean complete() { return whole == 14; }

        @Override public String toString() {
            return "frame[" + base + " " + axis + " whole=" + whole + " cracked=" + cracked
                    + " missing=" + missing + (clear ? " clear" : "") + (burning ? " burning" : "") + "]";
        }
    }

    /** Whether a cell lies on the ring of the 4x5 frame. */
    static boolean frameCell(int out, int up) {
        return out == 0 || out == 3 || up == 0 || up == 4;
    }

    /** Where the gate can go: portal, air, or a replaceable block that is not a liquid. */
    static boolean openCell(World world, BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();
        return block == ModContent.PORTAL || block.isAir(state, world, pos) ||
                (block.func_176200_f(world, pos) && !state.func_185904_a().func_76224_d());
    }

    /**
     * The frame of {@code base} (a corner) on {@code axis}. Reports the condition even
     * when imperfect; it returns null only where there is not enough structure to be an
     * altar at all.
     */
    public static Frame examine(World world, BlockPos base, EnumFacing.Axis axis) {
        // Twenty cells are scanned: the fourteen ring cells (2×5 sides plus 2×2 top and bottom)
        // are counted as bricks, and the six interior cells (2 wide, 3 tall) decide clear and
        // burning.
        int whole = 0, cracked = 0, missing = 0;
        // burning starts true and stays true only if all six interior cells are portal blocks.
        boolean clear = true, burning = true;
        for (int out = 0; out <= 3; out++) {
            for (int up = 0; up <= 4; up++) {
                BlockPos pos = PortalLogic.at(base, axis, out, up, 0);
                Block block = world.func_180495_p(pos).func_177230_c();
                if (frameCell(out, up)) {
                    if (block == ModContent.DUSKSTONE_BRICKS) whole++;
                    else if (block == ModContent.CRACKED_DUSKSTONE_BRICKS) cracked++;
                    else missing++;
                } else {
                    if (block != ModContent.PORTAL) burning = false;
                    if (!openCell(world, pos)) clear = false;
                }
            }
        }
        // Fewer than eight bricks of either kind is scenery, not a gate.
        if (whole + cracked < 8) return null;
        // A frame with up to six missing cells is still reported, so the caller can say how far
        // off it is.
        return new Frame(base, axis, whole, cracked, missing, clear, burning);
    }

    /** Finds the clear frame, on either axis, with {@code pos} in its ring and the most bricks. May return null. */
    public static Frame find(World world, BlockPos pos) {
        Frame best = null;
        for (EnumFacing.Axis axis : new EnumFacing.Axis[]{ EnumFacing.Axis.X, EnumFacing.Axis.Z }) {
            for (int out = 0; out <= 3; out++) {
                for (int up = 0; up <= 4; up++) {
                    if (!frameCell(out, up)) continue;
                    // Each ring cell is tried as the spot of pos, and the offset walks back to the
                    // corner. On X the frame runs along x, on Z along z.
                    BlockPos base = axis == EnumFacing.Axis.X
                            ? pos.func_177982_a(-out, -up, 0) : pos.func_177982_a(0, -up, -out);
                    Frame f = examine(world, base, axis);
                    // The portal block counts as open, so a lit frame still passes the clear test
                    // here. Ties keep the earlier frame, X axis first.
                    if (f != null && f.clear && (best == null
                            || f.whole + f.cracked > best.whole + best.cracked)) best = f;
                }
            }
        }
        return best;
    }

    /** Whether the time of day lies between 11000 and 14500. */
    public static boolean isDusk(World world) {
        // Only the time within the day counts: 35000 gives 11000, which is dusk.
        long t = world.func_72820_D() % 24000L;
        return t >= 11000L && t <= 14500L;
    }

    /** Whether the world's time is suitable. Only the Overworld, when configured, needs dusk. */
    public static boolean timeOK(World world) {
        if (world.field_73011_w.getDimension() == WeldeLor.dimId) return true;
        if (world.field_73011_w.getDimension() == 0 && LTConfig.lore.altarDuskOnly) return isDusk(world);
        return true;
    }

    /** Tries to light the frame the player struck. Returns whether it ignited. */
    public static boolean tryLight(World world, Frame f, EntityPlayer player) {
        if (world.field_72995_K || f == null) return false;
        if (!WeldeLor.dimRegistered) return false; // No Lightfall dimension, no door.
        // The burning check comes first, so a lit gate gives that message even if its bricks have
        // since cracked.
        if (f.burning) { msg(player, "altar.weldelor.burning"); return false; }
        if (!f.complete()) {
            // cracked + missing is 14 - whole, the number of bricks still to replace.
            msg(player, "altar.weldelor.cracked", f.cracked + f.missing);
            world.func_184133_a(null, f.base, SoundEvents.field_187843_fX, SoundCategory.BLOCKS, 1f, 0.6f);
            return false;
        }
        // Time is checked only once the frame is complete.
        if (!timeOK(world)) {
            msg(player, "altar.weldelor.not_dusk");
            world.func_184133_a(null, f.base, SoundEvents.field_187646_bt, SoundCategory.BLOCKS, 0.6f, 0.7f);
            return false;
        }
        light(world, f.base, f.axis);
        // player may be null; msg ignores null too.
        if (player != null) {
            msg(player, "altar.weldelor.lit");
            HAdv.grant(player, "fallen_altar");
        }
        return true;
    }

    /** Fills the interior with Lightfall portal blocks and records the gate in PortalData. */
    public static void light(World world, BlockPos base, EnumFacing.Axis axis) {
        IBlockState portal = ModContent.PORTAL.func_176223_P().func_177226_a(BlockLightfallPortal.AXIS, axis);
        for (int out = 1; out <= 2; out++) {
            for (int up = 1; up <= 3; up++) {
                world.func_180501_a(PortalLogic.at(base, axis, out, up, 0), portal, 2);
            }
        }
        // This second pass runs only after all six cells hold the portal state, so each call is
        // made with the whole interior already filled.
        for (int out = 1; out <= 2; out++) {
            for (int up = 1; up <= 3; up++) {
                BlockPos inner = PortalLogic.at(base, axis, out, up, 0);
                world.func_184138_a(inner, Blocks.field_150350_a.func_176223_P(), portal, 3);
            }
        }
        // Record where this gate sits, so the other side can find it again.
        PortalData data = PortalData.get();
        PortalData.Gate gate = data.findExact(world.field_73011_w.getDimension(), base);
        // A gate already recorded at this dimension and corner is reused: its axis is updated and
        // it is marked unlinked, so there is never a second record for it.
        if (gate == null) {
            data.gates.add(new PortalData.Gate(world.field_73011_w.getDimension(), base, axis));
        } else {
            gate.axis = axis;
            gate.linked = false;
        }
        data.func_76185_a();
        // Counts every lighting, relighting of a known gate included.
        lit++;

        // Cell (2, 2) lies inside the interior (out 1 to 2, up 1 to 3), near its middle.
        BlockPos mid = PortalLogic.at(base, axis, 2, 2, 0);
        // Particles are only sent from a server world.
        if (world instanceof WorldServer) {
            ((WorldServer) world).func_175739_a(EnumParticleTypes.PORTAL, mid.func_177958_n(), mid.func_177956_o(),
                    mid.func_177952_p(), 160, 1.0, 1.5, 1.0, 0.8);
            ((WorldServer) world).func_175739_a(EnumParticleTypes.SPELL_WITCH, mid.func_177958_n(), mid.func_177956_o(),
                    mid.func_177952_p(), 60, 1.0, 1.5, 1.0, 0.1);
        }
        world.func_184133_a(null, mid, SoundEvents.field_193782_bq, SoundCategory.BLOCKS, 0.9f, 1.3f);
        world.func_184133_a(null, mid, HSounds.DISTANT_AMMONIUS, SoundCategory.AMBIENT, 1.2f, 1.0f);
        WeldeLor.LOG.info("An altar was lit: Lightfall gate at {} in dim {}", base, world.field_73011_w.getDimension());
    }

    static void msg(EntityPlayer player, String key, Object... args) {
        if (player == null) return;
        TextComponentTranslation text = new TextComponentTranslation(key, args);
        text.func_150256_b().func_150238_a(TextFormatting.LIGHT_PURPLE);
        player.func_146105_b(text, true);
    }
}
