// Stand-in for Minecraft 1.12.2's EntityAIMoveTowardsRestriction: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;
import net.minecraft.util.math.BlockPos;

/** Walks a creature outside its home radius back toward its home position. */
public class EntityAIMoveTowardsRestriction extends EntityAIBase {
    private final EntityCreature creature;
    private double movePosX, movePosY, movePosZ;
    private final double movementSpeed;

    public EntityAIMoveTowardsRestriction(EntityCreature c, double speed) {
        creature = c;
        movementSpeed = speed;
        func_75248_a(1);
    }

    @Override
    public boolean func_75250_a() {
        if (creature.func_110173_bK()) return false;
        BlockPos home = creature.func_180486_cf();
        movePosX = home.func_177958_n() + 0.5D;
        movePosY = home.func_177956_o();
        movePosZ = home.func_177952_p() + 0.5D;
        return true;
    }

    @Override
    public boolean func_75253_b() { return !creature.func_70661_as().func_75500_f(); }

    @Override
    public void func_75249_e() {
        creature.func_70661_as().func_75492_a(movePosX, movePosY, movePosZ, movementSpeed);
    }
}
