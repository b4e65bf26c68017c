// Stand-in for Minecraft 1.12.2's EntityWaterMob: only what this mod uses.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/** A water creature: breathes water, drowns on land (air runs out, then 2 damage a second). */
public abstract class EntityWaterMob extends EntityLiving implements IAnimals {

    public EntityWaterMob(World world) {
        super(world);
    }

    @Override
    public boolean func_70648_aU() { return true; }

    @Override
    public boolean func_70601_bi() { return true; }

    @Override
    public boolean func_70058_J() { return field_70170_p.func_72917_a(func_174813_aQ(), this); }

    @Override
    public int func_70627_aG() { return 120; }

    @Override
    public void func_70030_z() {
        int air = func_70086_ai();
        super.func_70030_z();
        if (func_70089_S() && !func_70090_H()) {
            --air;
            func_70050_g(air);
            if (func_70086_ai() == -20) {
                func_70050_g(0);
                func_70097_a(DamageSource.field_76369_e, 2.0F);
            }
        } else {
            func_70050_g(300);
        }
    }

    @Override
    public boolean func_96092_aw() { return false; }
}
