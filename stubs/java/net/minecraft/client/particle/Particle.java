// Stand-in for Minecraft 1.12.2's Particle: only what this mod uses.
package net.minecraft.client.particle;

import java.util.List;
import java.util.Random;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;

/** A client particle: position, motion, age, collision with blocks; drawn by nobody. */
public class Particle {
    protected World field_187122_b;
    protected double field_187123_c, field_187124_d, field_187125_e;
    protected double field_187126_f, field_187127_g, field_187128_h;
    protected double field_187129_i, field_187130_j, field_187131_k;
    private AxisAlignedBB field_187120_G;
    protected boolean field_187132_l;
    protected boolean field_190017_n = true;
    protected boolean field_187133_m;
    protected float field_187134_n = 0.6F;
    protected float field_187135_o = 1.8F;
    protected Random field_187136_p = new Random();
    protected int field_94054_b, field_94055_c;
    protected int field_70546_d;
    protected int field_70547_e;
    protected float field_70544_f;
    protected float field_70545_g;
    protected float field_70552_h = 1.0F, field_70553_i = 1.0F, field_70551_j = 1.0F;
    protected float field_82339_as = 1.0F;

    protected Particle(World world, double x, double y, double z) {
        this.field_187122_b = world;
        func_187115_a(0.2F, 0.2F);
        func_187109_b(x, y, z);
        this.field_187123_c = x;
        this.field_187124_d = y;
        this.field_187125_e = z;
        this.field_70544_f = (field_187136_p.nextFloat() * 0.5F + 0.5F) * 2.0F;
        this.field_70547_e = (int) (4.0F / (field_187136_p.nextFloat() * 0.9F + 0.1F));
    }

    public Particle(World world, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(world, x, y, z);
        this.field_187129_i = xSpeed + (Math.random() * 2.0D - 1.0D) * 0.4D;
        this.field_187130_j = ySpeed + (Math.random() * 2.0D - 1.0D) * 0.4D;
        this.field_187131_k = zSpeed + (Math.random() * 2.0D - 1.0D) * 0.4D;
        double speed = (Math.random() + Math.random() + 1.0D) * 0.15D;
        double len = Math.sqrt(field_187129_i * field_187129_i + field_187130_j * field_187130_j + field_187131_k * field_187131_k);
        if (len > 0) {
            field_187129_i = field_187129_i / len * speed * 0.4D;
            field_187130_j = field_187130_j / len * speed * 0.4D + 0.1D;
            field_187131_k = field_187131_k / len * speed * 0.4D;
        }
    }

    public void func_70538_b(float r, float g, float b) {
        field_70552_h = r;
        field_70553_i = g;
        field_70551_j = b;
    }

    public void func_82338_g(float alpha) {
        field_82339_as = alpha;
    }

    public void func_70536_a(int index) {
        field_94054_b = index % 16;
        field_94055_c = index / 16;
    }

    public void func_187112_i() {
        field_187133_m = true;
    }

    public boolean func_187113_k() {
        return !field_187133_m;
    }

    protected void func_187115_a(float width, float height) {
        if (width != field_187134_n || height != field_187135_o) {
            field_187134_n = width;
            field_187135_o = height;
            // The box starts null here, so a resize before the first position set changes only
            // width and height; in Minecraft the box starts empty and is always rebuilt, keeping
            // its minimum X and Z corner rather than its centre as done here.
            if (field_187120_G != null) {
                double cx = (field_187120_G.field_72340_a + field_187120_G.field_72336_d) / 2.0D;
                double cz = (field_187120_G.field_72339_c + field_187120_G.field_72334_f) / 2.0D;
                func_187108_a(new AxisAlignedBB(cx - width / 2.0F, field_187120_G.field_72338_b, cz - width / 2.0F,
                        cx + width / 2.0F, field_187120_G.field_72338_b + height, cz + width / 2.0F));
            }
        }
    }

    public void func_187109_b(double x, double y, double z) {
        field_187126_f = x;
        field_187127_g = y;
        field_187128_h = z;
        float w = field_187134_n / 2.0F;
        func_187108_a(new AxisAlignedBB(x - w, y, z - w, x + w, y + field_187135_o, z + w));
    }

    public AxisAlignedBB func_187116_l() {
        return field_187120_G;
    }

    public void func_187108_a(AxisAlignedBB box) {
        field_187120_G = box;
    }

    public void func_189213_a() {
        field_187123_c = field_187126_f;
        field_187124_d = field_187127_g;
        field_187125_e = field_187128_h;
        if (field_70546_d++ >= field_70547_e) func_187112_i();
        field_187130_j -= 0.04D * field_70545_g;
        func_187110_a(field_187129_i, field_187130_j, field_187131_k);
        field_187129_i *= 0.98D;
        field_187130_j *= 0.98D;
        field_187131_k *= 0.98D;
        if (field_187132_l) {
            field_187129_i *= 0.7D;
            field_187131_k *= 0.7D;
        }
    }

    /** Moves by the given amount, stopped by block collision boxes. */
    public void func_187110_a(double x, double y, double z) {
        double wantY = y, wantX = x, wantZ = z;
        if (field_190017_n) {
            List<AxisAlignedBB> boxes = field_187122_b.func_184144_a(null, func_187116_l().func_72321_a(x, y, z));
            for (AxisAlignedBB b : boxes) y = b.func_72323_b(func_187116_l(), y);
            func_187108_a(func_187116_l().func_72317_d(0.0D, y, 0.0D));
            for (AxisAlignedBB b : boxes) x = b.func_72316_a(func_187116_l(), x);
            func_187108_a(func_187116_l().func_72317_d(x, 0.0D, 0.0D));
            for (AxisAlignedBB b : boxes) z = b.func_72322_c(func_187116_l(), z);
            func_187108_a(func_187116_l().func_72317_d(0.0D, 0.0D, z));
        } else {
            func_187108_a(func_187116_l().func_72317_d(x, y, z));
        }
        AxisAlignedBB box = func_187116_l();
        field_187126_f = (box.field_72340_a + box.field_72336_d) / 2.0D;
        field_187127_g = box.field_72338_b;
        field_187128_h = (box.field_72339_c + box.field_72334_f) / 2.0D;
        field_187132_l = wantY != y && wantY < 0.0D;
        if (wantX != x) field_187129_i = 0.0D;
        if (wantZ != z) field_187131_k = 0.0D;
    }
}
