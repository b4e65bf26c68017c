// Stand-in for Minecraft 1.12.2's EntityMob: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;

/** Hostile creature: has ATTACK_DAMAGE, hits with it, spawns only in the dark and not on peaceful,
 *  and is removed on peaceful. */
public abstract class EntityMob extends EntityCreature implements IMob {

    public EntityMob(World world) {
        super(world);
        field_70728_aV = 5;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (!field_70170_p.field_72995_K && field_70170_p.func_175659_aa() == EnumDifficulty.PEACEFUL) func_70106_y();
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
    }

    @Override
    public boolean func_70652_k(Entity target) {
        float damage = (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e();
        boolean hit = target.func_70097_a(DamageSource.func_76358_a(this), damage);
        if (hit) func_174815_a(this, target);
        return hit;
    }

    /** Sky light above a random 0..31 means too bright; else block-and-sky light at most a random 0..7. */
    protected boolean func_70814_o() {
        BlockPos pos = new BlockPos(field_70165_t, func_174813_aQ().field_72338_b, field_70161_v);
        if (field_70170_p.func_175642_b(EnumSkyBlock.SKY, pos) > field_70146_Z.nextInt(32)) return false;
        return field_70170_p.func_175671_l(pos) <= field_70146_Z.nextInt(8);
    }

    @Override
    public boolean func_70601_bi() {
        return field_70170_p.func_175659_aa() != EnumDifficulty.PEACEFUL && func_70814_o() && super.func_70601_bi();
    }

    /** Shared by the undead mobs: burn in daylight under open sky unless wearing a helmet. */
    static void burnInDaylight(EntityLivingBase e) {
        World w = e.field_70170_p;
        if (w.field_72995_K || !w.func_72935_r()) return;
        float f = e.func_70013_c();
        BlockPos pos = new BlockPos(e.field_70165_t, e.field_70163_u + e.func_70047_e(), e.field_70161_v);
        if (f > 0.5F && e.func_70681_au().nextFloat() * 30.0F < (f - 0.4F) * 2.0F && w.func_175678_i(pos)
                && e.func_184582_a(net.minecraft.inventory.EntityEquipmentSlot.HEAD).func_190926_b()) {
            e.func_70015_d(8);
        }
    }
}
