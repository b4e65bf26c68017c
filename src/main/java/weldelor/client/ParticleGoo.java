/*
 * Simulates a goo droplet that falls under gravity with drag until it touches ground, then becomes
 * a larger, still splat that fades out. land() is the only transition between these states. It
 * runs from the constructor when alreadyOnGround is set, or from the tick once the ground flag
 * field_187132_l is set. It also resets the lifetime relative to the current age.
 */
package weldelor.client;

import net.minecraft.client.particle.Particle;
import net.minecraft.world.World;

public class ParticleGoo extends Particle {
    private boolean landed;

    public ParticleGoo(World world, double x, double y, double z, double motionX, double motionY, double motionZ, boolean alreadyOnGround) {
        // Zero motion is passed to the superclass; the real motion is written directly afterwards.
        super(world, x, y, z, 0.0, 0.0, 0.0);
        this.field_187129_i = motionX;
        this.field_187130_j = motionY;
        this.field_187131_k = motionZ;
        float shade = this.field_187136_p.nextFloat() * 0.12F;
        // One random shade lightens all three channels together, red twice as much as green and
        // blue.
        func_70538_b(0.58F + shade, 0.14F + shade * 0.5F, 0.86F + shade * 0.5F);
        func_70536_a(113);
        this.field_70545_g = 0.9F;
        // The airborne lifetime is 50 to 79 ticks.
        this.field_70547_e = 50 + this.field_187136_p.nextInt(30);
        this.field_70544_f *= 0.9F;
        func_187115_a(0.02F, 0.02F);
        if (alreadyOnGround) land();
    }

    private void land() {
        this.landed = true;
        this.field_187131_k = this.field_187130_j = this.field_187129_i = 0.0;
        func_70536_a(114);
        this.field_70544_f = 1.6F + this.field_187136_p.nextFloat() * 0.8F;
        // The lifetime becomes the current age plus 40 to 79 ticks, so a late landing still gets
        // its full splat time.
        this.field_70547_e = this.field_70546_d + 40 + this.field_187136_p.nextInt(40);
    }

    @Override
    public void func_189213_a() {
        // The previous position is copied before moving, for interpolation between ticks.
        this.field_187123_c = this.field_187126_f;
        this.field_187124_d = this.field_187127_g;
        this.field_187125_e = this.field_187128_h;
        if (this.field_70546_d++ >= this.field_70547_e) {
            func_187112_i();
            return;
        }
        if (this.landed) {
            // progress is the remaining ticks divided by 20, so alpha only starts dropping in the
            // last 20 ticks; for example, 10 ticks left gives 0.5.
            float progress = (this.field_70547_e - this.field_70546_d) / 20.0F;
            if (progress < 1.0F) func_82338_g(Math.max(0.0F, progress));
            return;
        }
        // After 6 ticks, the index set by func_70536_a changes from 113 to 112.
        if (this.field_70546_d > 6) func_70536_a(112);
        // Gravity is 0.04 scaled by field_70545_g, which the constructor sets to 0.9, so 0.036 per
        // tick.
        this.field_187130_j -= 0.04D * this.field_70545_g;
        func_187110_a(this.field_187129_i, this.field_187130_j, this.field_187131_k);
        this.field_187129_i *= 0.9D;
        this.field_187130_j *= 0.98D;
        this.field_187131_k *= 0.9D;
        // Landing is checked after the move so the splat appears where the droplet stopped.
        if (this.field_187132_l) land();
    }
}
