// Stand-in for Minecraft 1.12.2's Explosion: only what this mod uses.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;

/** A plain explosion: blocks in the sphere fall by resistance, entities take damage and knockback. */
public class Explosion {
    private final World world;
    private final Entity exploder;
    private final double x, y, z;
    private final float size;
    private final boolean causesFire, damagesTerrain;
    private final Random random = new Random();
    private final List<BlockPos> affected = new ArrayList<BlockPos>();
    private final Map<EntityPlayer, Vec3d> knockback = new HashMap<EntityPlayer, Vec3d>();
    private final Vec3d position;

    public Explosion(World world, Entity exploder, double x, double y, double z, float size, boolean causesFire, boolean damagesTerrain) {
        this.world = world;
        this.exploder = exploder;
        this.x = x;
        this.y = y;
        this.z = z;
        this.size = size;
        this.causesFire = causesFire;
        this.damagesTerrain = damagesTerrain;
        this.position = new Vec3d(x, y, z);
    }

    /** Finds the blocks to destroy and hurts the entities around. */
    public void func_77278_a() {
        // Blocks are picked one by one within a sphere by a random power here; the game casts rays
        // from the centre, so resistant blocks shield those behind them there.
        int r = MathHelper.func_76123_f(size);
        BlockPos center = new BlockPos(x, y, z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (d > size) continue;
                    BlockPos p = center.func_177982_a(dx, dy, dz);
                    if (world.func_189509_E(p)) continue;
                    IBlockState s = world.func_180495_p(p);
                    if (s.func_185904_a() == Material.field_151579_a) continue;
                    float power = size * (0.7F + random.nextFloat() * 0.6F) * (float) (1.0D - d / size);
                    float resist = s.func_177230_c().getExplosionResistance(world, p, exploder, this);
                    if (power - (resist + 0.3F) * 0.3F > 0.0F) affected.add(p);
                }
        float f3 = size * 2.0F;
        AxisAlignedBB box = new AxisAlignedBB(x - f3 - 1, y - f3 - 1, z - f3 - 1, x + f3 + 1, y + f3 + 1, z + f3 + 1);
        List<Entity> list = world.func_72839_b(exploder, box);
        // Unlike the game, no Forge detonate event is posted, explosion-immune entities are hit
        // too, and neither cover nor blast protection lowers the impact.
        for (Entity e : list) {
            double ddx = e.field_70165_t - x, ddy = e.field_70163_u - y, ddz = e.field_70161_v - z;
            double dist = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz) / f3;
            if (dist > 1.0D) continue;
            double ex = e.field_70165_t - x, ey = e.field_70163_u + e.func_70047_e() - y, ez = e.field_70161_v - z;
            double len = MathHelper.func_76133_a(ex * ex + ey * ey + ez * ez);
            if (len == 0.0D) continue;
            ex /= len; ey /= len; ez /= len;
            double impact = 1.0D - dist;
            e.func_70097_a(DamageSource.func_94539_a(this), (float) ((int) ((impact * impact + impact) / 2.0D * 7.0D * f3 + 1.0D)));
            e.field_70159_w += ex * impact;
            e.field_70181_x += ey * impact;
            e.field_70179_y += ez * impact;
            if (e instanceof EntityPlayer) knockback.put((EntityPlayer) e, new Vec3d(ex * impact, ey * impact, ez * impact));
        }
    }

    /** Destroys the affected blocks (Forge's onBlockExploded) and sets fires. */
    public void func_77279_a(boolean spawnParticles) {
        // spawnParticles is ignored and no sound plays; the game plays the explosion sound and
        // adds particles.
        if (damagesTerrain) {
            for (BlockPos p : affected) {
                IBlockState s = world.func_180495_p(p);
                Block block = s.func_177230_c();
                if (s.func_185904_a() == Material.field_151579_a) continue;
                if (block.func_149659_a(this)) block.func_180653_a(world, p, s, 1.0F / size, 0);
                block.onBlockExploded(world, p, this);
            }
        }
        if (causesFire) {
            for (BlockPos p : affected) {
                if (world.func_180495_p(p).func_185904_a() == Material.field_151579_a
                        && world.func_180495_p(p.func_177977_b()).func_185904_a().func_76220_a() && random.nextInt(3) == 0) {
                    world.func_175656_a(p, Blocks.field_150480_ab.func_176223_P());
                }
            }
        }
    }

    public Map<EntityPlayer, Vec3d> func_77277_b() { return knockback; }

    /**
     * Primed TNT gives null here; the game returns whoever lit it.
     */
    public EntityLivingBase func_94613_c() {
        if (exploder instanceof EntityLivingBase) return (EntityLivingBase) exploder;
        return null;
    }

    public void func_180342_d() { affected.clear(); }

    public List<BlockPos> func_180343_e() { return affected; }

    public Vec3d getPosition() { return position; }
}
