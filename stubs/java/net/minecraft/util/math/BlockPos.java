// Stand-in for Minecraft 1.12.2's BlockPos: only what this mod uses.
package net.minecraft.util.math;

import java.util.Iterator;
import java.util.NoSuchElementException;
import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

public class BlockPos extends Vec3i {
    public static final BlockPos field_177992_a = new BlockPos(0, 0, 0);
    private static final int X_BITS = 26, Z_BITS = 26, Y_BITS = 12;
    private static final int Y_SHIFT = Z_BITS, X_SHIFT = Y_SHIFT + Y_BITS;
    private static final long X_MASK = (1L << X_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1, Z_MASK = (1L << Z_BITS) - 1;

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(double x, double y, double z) { super(x, y, z); }

    public BlockPos(Entity e) { this(e.field_70165_t, e.field_70163_u, e.field_70161_v); }

    public BlockPos(Vec3d v) { this(v.field_72450_a, v.field_72448_b, v.field_72449_c); }

    public BlockPos(Vec3i v) { this(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }

    public BlockPos func_177963_a(double x, double y, double z) {
        if (x == 0 && y == 0 && z == 0) return this;
        return new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    public BlockPos func_177982_a(int x, int y, int z) {
        if (x == 0 && y == 0 && z == 0) return this;
        return new BlockPos(func_177958_n() + x, func_177956_o() + y, func_177952_p() + z);
    }

    public BlockPos func_177971_a(Vec3i v) { return func_177982_a(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }

    public BlockPos func_177973_b(Vec3i v) { return func_177982_a(-v.func_177958_n(), -v.func_177956_o(), -v.func_177952_p()); }

    public BlockPos func_177984_a() { return func_177981_b(1); }

    public BlockPos func_177981_b(int n) { return func_177967_a(EnumFacing.UP, n); }

    public BlockPos func_177977_b() { return func_177979_c(1); }

    public BlockPos func_177979_c(int n) { return func_177967_a(EnumFacing.DOWN, n); }

    public BlockPos func_177978_c() { return func_177964_d(1); }

    public BlockPos func_177964_d(int n) { return func_177967_a(EnumFacing.NORTH, n); }

    public BlockPos func_177968_d() { return func_177970_e(1); }

    public BlockPos func_177970_e(int n) { return func_177967_a(EnumFacing.SOUTH, n); }

    public BlockPos func_177976_e() { return func_177985_f(1); }

    public BlockPos func_177985_f(int n) { return func_177967_a(EnumFacing.WEST, n); }

    public BlockPos func_177974_f() { return func_177965_g(1); }

    public BlockPos func_177965_g(int n) { return func_177967_a(EnumFacing.EAST, n); }

    public BlockPos func_177972_a(EnumFacing f) { return func_177967_a(f, 1); }

    public BlockPos func_177967_a(EnumFacing f, int n) {
        if (n == 0) return this;
        return new BlockPos(func_177958_n() + f.func_82601_c() * n, func_177956_o() + f.func_96559_d() * n,
                func_177952_p() + f.func_82599_e() * n);
    }

    public long func_177986_g() {
        return ((long) func_177958_n() & X_MASK) << X_SHIFT | ((long) func_177956_o() & Y_MASK) << Y_SHIFT
                | ((long) func_177952_p() & Z_MASK);
    }

    public static BlockPos func_177969_a(long l) {
        int x = (int) (l << (64 - X_SHIFT - X_BITS) >> (64 - X_BITS));
        int y = (int) (l << (64 - Y_SHIFT - Y_BITS) >> (64 - Y_BITS));
        int z = (int) (l << (64 - Z_BITS) >> (64 - Z_BITS));
        return new BlockPos(x, y, z);
    }

    public BlockPos func_185334_h() { return this; }

    // every position in the box spanned by the two corners (inclusive), x fastest, then y, then z
    public static Iterable<BlockPos> func_177980_a(BlockPos a, BlockPos b) {
        final int x0 = Math.min(a.func_177958_n(), b.func_177958_n()), x1 = Math.max(a.func_177958_n(), b.func_177958_n());
        final int y0 = Math.min(a.func_177956_o(), b.func_177956_o()), y1 = Math.max(a.func_177956_o(), b.func_177956_o());
        final int z0 = Math.min(a.func_177952_p(), b.func_177952_p()), z1 = Math.max(a.func_177952_p(), b.func_177952_p());
        return new Iterable<BlockPos>() {
            public Iterator<BlockPos> iterator() {
                return new Iterator<BlockPos>() {
                    int x = x0, y = y0, z = z0;
                    boolean done = false;

                    public boolean hasNext() { return !done; }

                    public BlockPos next() {
                        if (done) throw new NoSuchElementException();
                        BlockPos p = new BlockPos(x, y, z);
                        if (++x > x1) {
                            x = x0;
                            if (++y > y1) {
                                y = y0;
                                if (++z > z1) done = true;
                            }
                        }
                        return p;
                    }
                };
            }
        };
    }

    // the same box walk, handing out one MutableBlockPos moved along
    public static Iterable<MutableBlockPos> func_177975_b(BlockPos a, BlockPos b) {
        final Iterable<BlockPos> walk = func_177980_a(a, b);
        return new Iterable<MutableBlockPos>() {
            public Iterator<MutableBlockPos> iterator() {
                final Iterator<BlockPos> it = walk.iterator();
                final MutableBlockPos pos = new MutableBlockPos();
                return new Iterator<MutableBlockPos>() {
                    public boolean hasNext() { return it.hasNext(); }

                    public MutableBlockPos next() { return pos.func_189533_g(it.next()); }
                };
            }
        };
    }

    public static class MutableBlockPos extends BlockPos {
        protected int field_177997_b, field_177998_c, field_177996_d;

        public MutableBlockPos() { this(0, 0, 0); }

        public MutableBlockPos(int x, int y, int z) {
            super(0, 0, 0);
            field_177997_b = x;
            field_177998_c = y;
            field_177996_d = z;
        }

        public MutableBlockPos(BlockPos p) { this(p.func_177958_n(), p.func_177956_o(), p.func_177952_p()); }

        @Override
        public int func_177958_n() { return field_177997_b; }

        @Override
        public int func_177956_o() { return field_177998_c; }

        @Override
        public int func_177952_p() { return field_177996_d; }

        public MutableBlockPos func_181079_c(int x, int y, int z) {
            field_177997_b = x;
            field_177998_c = y;
            field_177996_d = z;
            return this;
        }

        public MutableBlockPos func_189532_c(double x, double y, double z) {
            return func_181079_c(MathHelper.func_76128_c(x), MathHelper.func_76128_c(y), MathHelper.func_76128_c(z));
        }

        public MutableBlockPos func_189533_g(Vec3i v) { return func_181079_c(v.func_177958_n(), v.func_177956_o(), v.func_177952_p()); }

        public MutableBlockPos func_189536_c(EnumFacing f) { return func_189534_c(f, 1); }

        public MutableBlockPos func_189534_c(EnumFacing f, int n) {
            return func_181079_c(field_177997_b + f.func_82601_c() * n, field_177998_c + f.func_96559_d() * n,
                    field_177996_d + f.func_82599_e() * n);
        }

        public void func_185336_p(int y) { field_177998_c = y; }

        @Override
        public BlockPos func_177963_a(double x, double y, double z) { return super.func_177963_a(x, y, z).func_185334_h(); }

        @Override
        public BlockPos func_177982_a(int x, int y, int z) { return super.func_177982_a(x, y, z).func_185334_h(); }

        @Override
        public BlockPos func_177967_a(EnumFacing f, int n) { return super.func_177967_a(f, n).func_185334_h(); }

        @Override
        public BlockPos func_185334_h() { return new BlockPos(this); }
    }
}
