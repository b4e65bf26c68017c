// Stand-in for Minecraft 1.12.2's EntityAIFollowOwner: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityTameable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** A tamed pet walks after its owner when farther than minDist; beyond 12 blocks it teleports next
 *  to the owner (with no path finding, farther walks count as unreachable). */
public class EntityAIFollowOwner extends EntityAIBase {
    private final EntityTameable tameable;
    private EntityLivingBase owner;
    World field_75342_a;
    private final double followSpeed;
    private int timeToRecalcPath;
    float field_75337_g, field_75336_f;

    public EntityAIFollowOwner(EntityTameable pet, double speed, float minDist, float maxDist) {
        tameable = pet;
        field_75342_a = pet.field_70170_p;
        followSpeed = speed;
        field_75336_f = minDist;
        field_75337_g = maxDist;
        func_75248_a(3);
    }

    @Override
    public boolean func_75250_a() {
        EntityLivingBase o = tameable.func_70902_q();
        if (o == null) return false;
        if (o instanceof EntityPlayer && ((EntityPlayer) o).func_175149_v()) return false;
        if (tameable.func_70906_o()) return false;
        if (tameable.func_70068_e(o) < field_75336_f * field_75336_f) return false;
        owner = o;
        return true;
    }

    @Override
    public boolean func_75253_b() {
        return !tameable.func_70661_as().func_75500_f()
                && tameable.func_70068_e(owner) > field_75337_g * field_75337_g && !tameable.func_70906_o();
    }

    @Override
    public void func_75249_e() { timeToRecalcPath = 0; }

    @Override
    public void func_75251_c() {
        owner = null;
        tameable.func_70661_as().func_75499_g();
    }

    @Override
    public void func_75246_d() {
        tameable.func_70671_ap().func_75651_a(owner, 10.0F, tameable.func_70646_bf());
        if (tameable.func_70906_o() || --timeToRecalcPath > 0) return;
        timeToRecalcPath = 10;
        // Minecraft first tries to path to the owner and teleports only when that fails beyond 12
        // blocks; this stub teleports from 12 blocks without trying.
        if (tameable.func_70068_e(owner) >= 144.0D && !tameable.func_110167_bD() && !tameable.func_184218_aH()) {
            BlockPos base = new BlockPos(owner.field_70165_t, owner.func_174813_aQ().field_72338_b, owner.field_70161_v);
            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
                if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;
                BlockPos p = base.func_177982_a(dx, 0, dz);
                // Minecraft requires a solid top face below and a spot where the pet can spawn;
                // this stub only needs a non-air block below.
                if (!field_75342_a.func_175623_d(p.func_177977_b()) && field_75342_a.func_175623_d(p)
                        && field_75342_a.func_175623_d(p.func_177984_a())) {
                    tameable.func_70012_b(p.func_177958_n() + 0.5, p.func_177956_o(), p.func_177952_p() + 0.5,
                            tameable.field_70177_z, tameable.field_70125_A);
                    tameable.func_70661_as().func_75499_g();
                    return;
                }
            }
        } else {
            tameable.func_70661_as().func_75497_a(owner, followSpeed);
        }
    }
}
