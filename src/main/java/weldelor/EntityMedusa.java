package weldelor;

import net.minecraft.block.material.Material;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.passive.EntityWaterMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The sea medusa: a purple jelly that patrols the Lightfall sea below the surface like a squid,
 * stings what touches it, and now and then leaves a Priapus Totem.
 */
public class EntityMedusa extends EntityWaterMob {

    /** Swimming pulse, in radians (the renderer scales by sin(pulse)). */
    public float pulse, prevPulse;

    /** Ticks left on the current heading. */
    private int heading;

    public EntityMedusa(World world) {
        super(world);
        func_70105_a(0.8F, 1.0F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(12.0D);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        prevPulse = pulse;
        pulse += 0.15F;
        if (pulse > (float) (Math.PI * 4)) {
            pulse -= (float) (Math.PI * 4);
            prevPulse -= (float) (Math.PI * 4);
        }
        if (field_70170_p.field_72995_K || !func_70090_H()) return;

        // patrol: a new heading now and then, or when the way ahead is not sea
        double s = 0.06D;
        BlockPos ahead = new BlockPos(field_70165_t + field_70159_w * 20, field_70163_u + field_70181_x * 20,
                field_70161_v + field_70179_y * 20);
        if (--heading <= 0 || field_70170_p.func_180495_p(ahead).func_185904_a() != Material.field_151586_h) {
            heading = 60 + field_70146_Z.nextInt(80);
            field_70177_z = field_70146_Z.nextFloat() * 360.0F;
            field_70159_w = -Math.sin(Math.toRadians(field_70177_z)) * s;
            field_70179_y = Math.cos(Math.toRadians(field_70177_z)) * s;
            field_70181_x = (field_70146_Z.nextFloat() - 0.5F) * 0.04D;
        }
        if (field_70163_u > 43.0D) field_70181_x = -0.02D; // keep below the surface (y 44)
        field_70761_aq = field_70177_z;
    }

    /** Moves by its own motion, with water drag. */
    @Override
    public void func_191986_a(float sideways, float up, float forwards) {
        func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
        if (!func_70090_H()) field_70181_x -= 0.08D; // stranded: it falls
    }

    /** Touching it stings: damage, poison and slowness. */
    @Override
    public void func_70100_b_(EntityPlayer player) {
        if (field_70170_p.field_72995_K || player.field_71075_bZ.field_75098_d) return;
        if (player.func_70097_a(DamageSource.func_76358_a(this), 2.0F)) {
            player.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 100, 0));
            player.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 100, 1));
        }
    }

    /** The Priapus Totem: priapusDropChance, plus priapusLootingBonus a level of Looting. */
    @Override
    protected void func_70628_a(boolean recentlyHit, int looting) {
        if (field_70146_Z.nextDouble() < LTConfig.priapusDropChance + looting * LTConfig.priapusLootingBonus)
            func_70099_a(new ItemStack(ModContent.PRIAPUS), 0.0F);
    }

    /** The Lightfall sea ends at y 44: any water below it will do. */
    @Override
    public boolean func_70601_bi() {
        return field_70163_u < 45.0D
                && field_70170_p.func_180495_p(new BlockPos(this)).func_185904_a() == Material.field_151586_h;
    }

}
