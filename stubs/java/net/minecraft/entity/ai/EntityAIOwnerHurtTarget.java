// Stand-in for Minecraft 1.12.2's EntityAIOwnerHurtTarget: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityTameable;

/** A tamed pet targets whatever its owner attacked. */
public class EntityAIOwnerHurtTarget extends EntityAITarget {
    private final EntityTameable tameable;
    private EntityLivingBase attacked;
    private int timestamp;

    public EntityAIOwnerHurtTarget(EntityTameable pet) {
        super(pet, false);
        tameable = pet;
        func_75248_a(1);
    }

    @Override
    public boolean func_75250_a() {
        if (!tameable.func_70909_n()) return false;
        EntityLivingBase owner = tameable.func_70902_q();
        if (owner == null) return false;
        attacked = owner.func_110144_aD();
        return owner.func_142013_aG() != timestamp && func_75296_a(attacked, false)
                && tameable.func_142018_a(attacked, owner);
    }

    @Override
    public void func_75249_e() {
        field_75299_d.func_70624_b(attacked);
        EntityLivingBase owner = tameable.func_70902_q();
        if (owner != null) timestamp = owner.func_142013_aG();
        super.func_75249_e();
    }
}
