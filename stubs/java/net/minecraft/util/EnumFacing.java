// Stand-in for Minecraft 1.12.2's EnumFacing: only what this mod uses.
package net.minecraft.util;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import java.util.Iterator;
import net.minecraft.util.math.Vec3i;

public enum EnumFacing implements IStringSerializable {
    DOWN(0, 1, -1, "down", Axis.Y, 0, -1, 0),
    UP(1, 0, -1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, 3, 2, "north", Axis.Z, 0, 0, -1),
    SOUTH(3, 2, 0, "south", Axis.Z, 0, 0, 1),
    WEST(4, 5, 1, "west", Axis.X, -1, 0, 0),
    EAST(5, 4, 3, "east", Axis.X, 1, 0, 0);

    // Forge makes HORIZONTALS public; ordered by horizontal index (S, W, N, E)
    public static final EnumFacing[] field_176754_o = {SOUTH, WEST, NORTH, EAST};

    private final int index, opposite, horizontalIndex;
    private final String name;
    private final Axis axis;
    private final Vec3i directionVec;

    EnumFacing(int index, int opposite, int horizontalIndex, String name, Axis axis, int x, int y, int z) {
        this.index = index;
        this.opposite = opposite;
        this.horizontalIndex = horizontalIndex;
        this.name = name;
        this.axis = axis;
        this.directionVec = new Vec3i(x, y, z);
    }

    public int func_176745_a() { return index; }

    public int func_176736_b() { return horizontalIndex; }

    public EnumFacing func_176734_d() { return values()[opposite]; }

    public Axis func_176740_k() { return axis; }

    public int func_82601_c() { return directionVec.func_177958_n(); }

    public int func_96559_d() { return directionVec.func_177956_o(); }

    public int func_82599_e() { return directionVec.func_177952_p(); }

    public Vec3i func_176730_m() { return directionVec; }

    // rotateY: clockwise seen from above (N -> E -> S -> W)
    public EnumFacing func_176746_e() {
        if (axis == Axis.Y) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return func_176731_b(horizontalIndex + 1);
    }

    public static EnumFacing func_176731_b(int horizontalIndex) {
        return field_176754_o[Math.abs(horizontalIndex % 4)];
    }

    public String func_176610_l() { return name; }

    @Override
    public String toString() { return name; }

    public enum Axis implements Predicate<EnumFacing>, IStringSerializable {
        X("x", Plane.HORIZONTAL), Y("y", Plane.VERTICAL), Z("z", Plane.HORIZONTAL);

        private final String name;
        private final Plane plane;

        Axis(String name, Plane plane) {
            this.name = name;
            this.plane = plane;
        }

        public boolean func_176720_b() { return plane == Plane.VERTICAL; }

        public boolean func_176722_c() { return plane == Plane.HORIZONTAL; }

        public boolean apply(EnumFacing facing) { return facing != null && facing.func_176740_k() == this; }

        public String func_176610_l() { return name; }

        @Override
        public String toString() { return name; }
    }

    public enum Plane implements Predicate<EnumFacing>, Iterable<EnumFacing> {
        HORIZONTAL, VERTICAL;

        public EnumFacing[] func_179516_a() {
            return this == HORIZONTAL ? new EnumFacing[]{NORTH, EAST, SOUTH, WEST} : new EnumFacing[]{UP, DOWN};
        }

        public boolean apply(EnumFacing facing) {
            return facing != null && (facing.func_176740_k() == Axis.Y) == (this == VERTICAL);
        }

        public Iterator<EnumFacing> iterator() { return Iterators.forArray(func_179516_a()); }
    }
}
