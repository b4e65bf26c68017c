// Stand-in for Minecraft 1.12.2's EntityCaveSpider: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/** A small spider whose bite poisons (7 s on normal, 15 s on hard). */
public class EntityCaveSpider extends EntitySpider {

    public EntityCaveSpider(World world) {
        super(world);
        func_70105_a(0.7F, 0.5F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(12.0D);
    }

    @Override
    public boolean func_70652_k(Entity target) {
        if (!super.func_70652_k(target)) return false;
        if (target instanceof EntityLivingBase) {
            EnumDifficulty d = field_70170_p.func_175659_aa();
            int secs = d == EnumDifficulty.NORMAL ? 7 : d == EnumDifficulty.HARD ? 15 : 0;
            if (secs > 0) ((EntityLivingBase) target).func_70690_d(new PotionEffect(MobEffects.field_76436_u, secs * 20, 0));
        }
        return true;
    }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/cave_spider"); }
}
