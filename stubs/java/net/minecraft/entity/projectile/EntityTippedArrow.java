// Stand-in for Minecraft 1.12.2's EntityTippedArrow: only what this mod uses.
package net.minecraft.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.world.World;

/** The plain arrow, optionally carrying potion effects that it gives to the living entity it hits. */
public class EntityTippedArrow extends EntityArrow {
    private final List<PotionEffect> customPotionEffects = new ArrayList<PotionEffect>();

    public EntityTippedArrow(World world) {
        super(world);
    }

    public EntityTippedArrow(World world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public EntityTippedArrow(World world, EntityLivingBase shooter) {
        super(world, shooter);
    }

    public void func_184555_a(ItemStack stack) {
        customPotionEffects.clear();
        customPotionEffects.addAll(PotionUtils.func_185189_a(stack));
    }

    public void func_184558_a(PotionEffect effect) {
        customPotionEffects.add(effect);
    }

    @Override
    protected void func_184548_a(EntityLivingBase target) {
        super.func_184548_a(target);
        // Unlike vanilla, the potion's own effects last full length, not one eighth, and pickup
        // always gives a plain arrow.
        for (PotionEffect e : customPotionEffects) target.func_70690_d(new PotionEffect(e.func_188419_a(), e.func_76459_b(), e.func_76458_c()));
    }

    @Override
    protected ItemStack func_184550_j() {
        return new ItemStack(Items.field_151032_g);
    }
}
