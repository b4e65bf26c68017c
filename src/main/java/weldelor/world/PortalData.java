package weldelor.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.DimensionManager;

/** Server-global record of every placed gate and rift: where it is, which way it faces,
 *  which gate it leads to. Lives in the overworld's save. */
public class PortalData extends WorldSavedData
{
    public static final String NAME = "weldelor_gates";

    /** gate at dim @base, facing @axis, linked to (ldim, lbase, laxis) */
    public static class Gate
    {
        public int dim;
        public BlockPos base;
        public EnumFacing.Axis axis;
        public boolean linked;
        public int ldim;
        public BlockPos lbase;
        public EnumFacing.Axis laxis;

        /** rift = single-column portal, identified by dim + x/z column + floor y. */
        public boolean rift;
        /** who made this rift; only saved for rifts */
        public String maker = "";

        public Gate(int dim, BlockPos base, EnumFacing.Axis axis)
        {
            this.dim = dim; this.base = base; this.axis = axis;
        }

        public void linkTo(Gate peer)
        {
            // This links one way only; the peer is left unchanged.
            this.linked = true;
            this.ldim = peer.dim; this.lbase = peer.base; this.laxis = peer.axis;
        }

        @Override
        public String toString()
        {
            return (rift ? "rift" : "gate") + "[dim " + dim + " " + base + " " + axis
                    + (linked ? " -> dim " + ldim + " " + lbase : " unlinked") + "]";
        }

    }

    public final List<Gate> gates = new ArrayList<>();

    public PortalData()
    {
        super(NAME);
    }

    public PortalData(String name)
    {
        super(name);
    }

    /** the live instance, kept in the overworld's map storage */
    public static PortalData get()
    {
        // Dimension 0 must be loaded; a null world here would throw.
        World overworld = DimensionManager.getWorld(0);
        MapStorage storage = overworld.func_175693_T();
        PortalData data = (PortalData) storage.func_75742_a(PortalData.class, NAME);
        if (data == null) {
            data = new PortalData();
            storage.func_75745_a(NAME, data);
        }
        return data;
    }

    /** the first gate in @dim whose opening contains @at: for a rift, its base block or the
     *  one above; for a gate, the 4-wide, 5-tall plane starting at its base along its axis. */
    public Gate find(int dim, BlockPos at)
    {
        // Overlapping gates resolve to whichever comes earlier in the list.
        for (Gate g : this.gates)
        {
            if (g.dim != dim) continue;
            if (g.rift) // same column, base block or the one above
            {
                if (at.func_177958_n() == g.base.func_177958_n() && at.func_177952_p() == g.base.func_177952_p()
                        && at.func_177956_o() - g.base.func_177956_o() >= 0 && at.func_177956_o() - g.base.func_177956_o() <= 1)
                    return g;
                continue;
            }
            int dx = at.func_177958_n() - g.base.func_177958_n(); // x offset
            int dy = at.func_177956_o() - g.base.func_177956_o(); // y offset
            int dz = at.func_177952_p() - g.base.func_177952_p(); // z offset
            int along = g.axis == EnumFacing.Axis.X ? dx : dz;
            int cross = g.axis == EnumFacing.Axis.X ? dz : dx;
            // Only the plane itself matches: cross must be 0, along 0..3 gives 4 wide and dy 0..4
            // gives 5 tall. With an X-axis base at (10,64,5), (13,68,5) matches but (14,64,5) and
            // (10,64,6) do not.
            if (cross == 0 && along >= 0 && along <= 3 && dy >= 0 && dy <= 4)
                return g;
        }
        return null;
    }

    /** the gate or rift registered at exactly @base in @dim */
    public Gate findExact(int dim, BlockPos base)
    {
        // The axis is ignored, and if two entries share a base, the first one wins.
        for (Gate g : this.gates)
            if (g.dim == dim && g.base.equals(base)) return g;
        return null;
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt)
    {
        // The list is cleared first so that reading again replaces entries instead of adding
        // duplicates.
        this.gates.clear();
        NBTTagList list = nbt.func_150295_c("gates", 10);
        for (int i = 0; i < list.func_74745_c(); i++)
        {
            NBTTagCompound t = list.func_150305_b(i);
            // Axis is stored as a single Z flag, so only X and Z survive a save; any other axis
            // loads back as X.
            Gate g = new Gate(t.func_74762_e("dim"),
                    BlockPos.func_177969_a(t.func_74763_f("base")),
                    t.func_74767_n("z") ? EnumFacing.Axis.Z : EnumFacing.Axis.X);
            if (t.func_74767_n("linked"))
            {
                g.linked = true;
                g.ldim = t.func_74762_e("ldim");
                g.lbase = BlockPos.func_177969_a(t.func_74763_f("lbase"));
                g.laxis = t.func_74767_n("lz") ? EnumFacing.Axis.Z : EnumFacing.Axis.X;
            }
            g.rift = t.func_74767_n("rift");
            g.maker = t.func_74779_i("maker");
            this.gates.add(g);
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt)
    {
        NBTTagList list = new NBTTagList();
        for (Gate g : this.gates)
        {
            NBTTagCompound t = new NBTTagCompound();
            t.func_74768_a("dim", g.dim);
            t.func_74772_a("base", g.base.func_177986_g());
            t.func_74757_a("z", g.axis == EnumFacing.Axis.Z);
            t.func_74757_a("linked", g.linked);
            // Plain gates carry no rift or maker keys.
            if (g.rift)
            {
                t.func_74757_a("rift", true);
                // A null maker is saved as an empty string.
                t.func_74778_a("maker", g.maker == null ? "" : g.maker);
            }
            // Link fields are written only for linked gates, and load reads them only when
            // "linked" is set, so an unlinked gate keeps lbase null.
            if (g.linked)
            {
                t.func_74768_a("ldim", g.ldim);
                t.func_74772_a("lbase", g.lbase.func_177986_g());
                t.func_74757_a("lz", g.laxis == EnumFacing.Axis.Z);
            }
            list.func_74742_a(t);
        }
        nbt.func_74782_a("gates", list);
        return nbt;
    }
}
