package weldelor.v130;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/**
 * An arrow that applies {@code Stage3.toxicon} to the living entity it hits,
 * trailing spell particles on the client while in flight.
 */
public class EntityToxiconArrow extends EntityArrow {

    public EntityToxiconArrow(World world) { super(world); }
    public EntityToxiconArrow(World world, EntityLivingBase shooter) { super(world, shooter); }
    public EntityToxiconArrow(World world, double x, double y, double z) { super(world, x, y, z); }

    /** What the arrow becomes when stuck in a block and picked back up. */
    @Override
    protected ItemStack func_184550_j() {
        return new ItemStack(Stage3.TOXICON_ARROW);
    }

    @Override
    protected void func_184548_a(EntityLivingBase target) {
        super.func_184548_a(target);
        Stage3.toxicon(target);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K && !field_70254_i && field_70173_aa % 2 == 0) {
            field_70170_p.func_175688_a(net.minecraft.util.EnumParticleTypes.SPELL_MOB,
                    field_70165_t, field_70163_u, field_70161_v, 0.35, 0.55, 0.1);
        }
    }
}
