// Stand-in for Minecraft 1.12.2's EntitySquid: only what this mod uses.
package net.minecraft.entity.passive;

import net.minecraft.entity.MoverType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A squid: swims in a random direction it changes now and then; sinks out of water. Spawns between
 *  y 45 and the sea level. */
public class EntitySquid extends EntityWaterMob {
    private float vx, vy, vz;

    public EntitySquid(World world) {
        super(world);
        func_70105_a(0.8F, 0.8F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0D);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        if (func_70090_H()) {
            if (func_70654_ax() > 100) {
                vx = vy = vz = 0.0F;
            } else if (field_70146_Z.nextInt(50) == 0 || (vx == 0.0F && vy == 0.0F && vz == 0.0F)) {
                float a = field_70146_Z.nextFloat() * ((float) Math.PI * 2F);
                vx = (float) Math.cos(a) * 0.2F;
                vy = -0.1F + field_70146_Z.nextFloat() * 0.2F;
                vz = (float) Math.sin(a) * 0.2F;
            }
            field_70159_w = vx;
            field_70181_x = vy;
            field_70179_y = vz;
        } else {
            field_70159_w = 0.0D;
            field_70179_y = 0.0D;
            // The game's squid rises under levitation out of water instead of falling; this stub
            // ignores potion effects.
            if (!func_189652_ae()) field_70181_x -= 0.08D;
            field_70181_x *= 0.9800000190734863D;
        }
    }

    @Override
    public void func_191986_a(float strafe, float vertical, float forward) {
        func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
    }

    @Override
    public boolean func_70601_bi() {
        return field_70163_u > 45.0D && field_70163_u < field_70170_p.func_181545_F() && super.func_70601_bi();
    }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/squid"); }
}
