// Stand-in for Minecraft 1.12.2's EntityHanging: only what this mod uses.
package net.minecraft.entity;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Something hung on a wall (a painting): a block position, a facing, a box from its pixel size. */
public abstract class EntityHanging extends Entity {
    private int tickCounter1;
    protected BlockPos field_174861_a;
    public EnumFacing field_174860_b;

    public EntityHanging(World world) {
        super(world);
        func_70105_a(0.5F, 0.5F);
    }

    public EntityHanging(World world, BlockPos pos) {
        this(world);
        this.field_174861_a = pos;
    }

    protected void func_70088_a() {}

    public abstract int func_82329_d();

    public abstract int func_82330_g();

    public abstract void func_110128_b(Entity brokenBy);

    public abstract void func_184523_o();

    /**
     * Minecraft checks with Validate that the facing is non-null and horizontal and throws if it
     * is not; this stub makes no such check.
     */
    protected void func_174859_a(EnumFacing facing) {
        this.field_174860_b = facing;
        this.field_70177_z = facing.func_176736_b() * 90;
        this.field_70126_B = field_70177_z;
        func_174856_o();
    }

    private static double offs(int pixels) { return pixels % 32 == 0 ? 0.5D : 0.0D; }

    protected void func_174856_o() {
        if (field_174860_b == null || field_174861_a == null) return;
        double x = field_174861_a.func_177958_n() + 0.5D;
        double y = field_174861_a.func_177956_o() + 0.5D;
        double z = field_174861_a.func_177952_p() + 0.5D;
        double side = offs(func_82329_d());
        x -= field_174860_b.func_82601_c() * 0.46875D;
        z -= field_174860_b.func_82599_e() * 0.46875D;
        y += offs(func_82330_g());
        EnumFacing ccw = EnumFacing.func_176731_b((field_174860_b.func_176736_b() + 3) & 3);
        x += side * ccw.func_82601_c();
        z += side * ccw.func_82599_e();
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
        double dx = func_82329_d(), dy = func_82330_g(), dz = func_82329_d();
        if (field_174860_b.func_176740_k() == EnumFacing.Axis.Z) dz = 1.0D;
        else dx = 1.0D;
        dx /= 32.0D;
        dy /= 32.0D;
        dz /= 32.0D;
        func_174826_a(new AxisAlignedBB(x - dx, y - dy, z - dz, x + dx, y + dy, z + dz));
    }

    public void func_70071_h_() {
        this.field_70169_q = field_70165_t;
        this.field_70167_r = field_70163_u;
        this.field_70166_s = field_70161_v;
        if (tickCounter1++ == 100 && !field_70170_p.field_72995_K) {
            tickCounter1 = 0;
            if (!field_70128_L && !func_70518_d()) {
                func_70106_y();
                func_110128_b(null);
            }
        }
    }

    /** Every block behind the picture is solid, its box is free, and no other hanging thing overlaps it. */
    public boolean func_70518_d() {
        AxisAlignedBB bb = func_174813_aQ();
        if (!field_70170_p.func_184144_a(this, bb).isEmpty()) return false;
        int w = Math.max(1, func_82329_d() / 16);
        int h = Math.max(1, func_82330_g() / 16);
        BlockPos behind = field_174861_a.func_177972_a(field_174860_b.func_176734_d());
        EnumFacing ccw = EnumFacing.func_176731_b((field_174860_b.func_176736_b() + 3) & 3);
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                BlockPos p = behind.func_177967_a(ccw, i + (w - 1) / -2).func_177981_b(j + (h - 1) / -2);
                IBlockState s = field_70170_p.func_180495_p(p);
                if (!s.func_185904_a().func_76220_a()) return false;
            }
        }
        for (Entity e : field_70170_p.func_72839_b(this, bb)) if (e instanceof EntityHanging) return false;
        return true;
    }

    public boolean func_70067_L() { return true; }

    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_180431_b(source)) return false;
        if (!field_70128_L && !field_70170_p.field_72995_K) {
            func_70106_y();
            func_70018_K();
            func_110128_b(source.func_76346_g());
        }
        return true;
    }

    public void func_70091_d(MoverType type, double x, double y, double z) {
        if (!field_70170_p.field_72995_K && !field_70128_L && x * x + y * y + z * z > 0.0D) {
            func_70106_y();
            func_110128_b(null);
        }
    }

    public void func_70024_g(double x, double y, double z) {
        func_70091_d(MoverType.SELF, x, y, z);
    }

    public void func_70107_b(double x, double y, double z) {
        this.field_174861_a = new BlockPos(x, y, z);
        func_174856_o();
        this.field_70160_al = true;
    }

    public BlockPos func_174857_n() { return field_174861_a; }

    public void func_70014_b(NBTTagCompound c) {
        c.func_74774_a("Facing", (byte) field_174860_b.func_176736_b());
        BlockPos p = func_174857_n();
        c.func_74768_a("TileX", p.func_177958_n());
        c.func_74768_a("TileY", p.func_177956_o());
        c.func_74768_a("TileZ", p.func_177952_p());
    }

    public void func_70037_a(NBTTagCompound c) {
        this.field_174861_a = new BlockPos(c.func_74762_e("TileX"), c.func_74762_e("TileY"), c.func_74762_e("TileZ"));
        func_174859_a(EnumFacing.func_176731_b(c.func_74771_c("Facing")));
    }

    public float func_70047_e() { return 0.0F; }
}
