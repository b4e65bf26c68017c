// Stand-in for Minecraft 1.12.2's EntityPotion: only what this mod uses.
package net.minecraft.entity.projectile;

import java.util.List;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

/** A thrown splash potion: on impact gives its effects to the living within 4 blocks, scaled by
 *  distance (the entity hit directly gets them in full). */
public class EntityPotion extends EntityThrowable {
    private ItemStack potion = ItemStack.field_190927_a;

    public EntityPotion(World world) {
        super(world);
    }

    public EntityPotion(World world, EntityLivingBase thrower, ItemStack stack) {
        super(world, thrower);
        potion = stack.func_77946_l();
    }

    public EntityPotion(World world, double x, double y, double z, ItemStack stack) {
        super(world, x, y, z);
        potion = stack.func_77946_l();
    }

    public ItemStack func_184543_l() { return potion; }

    public void func_184541_a(ItemStack stack) { potion = stack.func_77946_l(); }

    @Override
    protected float func_70185_h() { return 0.05F; }

    @Override
    protected void func_70184_a(RayTraceResult result) {
        if (field_70170_p.field_72995_K) return;
        List<PotionEffect> effects = PotionUtils.func_185189_a(potion);
        // Unlike vanilla, a water bottle does nothing special, and no lingering cloud or splash
        // particles are made; entities that cannot be hit by potions are not skipped, and each
        // effect's ambient and particle flags are dropped.
        if (!effects.isEmpty()) {
            for (EntityLivingBase e : field_70170_p.func_72872_a(EntityLivingBase.class, func_174813_aQ().func_72314_b(4.0D, 2.0D, 4.0D))) {
                double d = func_70068_e(e);
                if (d >= 16.0D) continue;
                double scale = e == result.field_72308_g ? 1.0D : 1.0D - Math.sqrt(d) / 4.0D;
                for (PotionEffect pe : effects) {
                    if (pe.func_188419_a().func_76403_b()) {
                        pe.func_188419_a().func_180793_a(this, func_85052_h(), e, pe.func_76458_c(), scale);
                    } else {
                        int dur = (int) (scale * pe.func_76459_b() + 0.5D);
                        if (dur > 20) e.func_70690_d(new PotionEffect(pe.func_188419_a(), dur, pe.func_76458_c()));
                    }
                }
            }
        }
        func_70106_y();
    }
}
