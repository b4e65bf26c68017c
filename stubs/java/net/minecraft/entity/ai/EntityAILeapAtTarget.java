// Stand-in for Minecraft 1.12.2's EntityAILeapAtTarget: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;

public class EntityAILeapAtTarget extends EntityAIBase {
    EntityLiving field_75328_a;
    EntityLivingBase field_75326_b;
    float field_75327_c;

    public EntityAILeapAtTarget(EntityLiving leaper, float motionY) {
        field_75328_a = leaper;
        field_75327_c = motionY;
        func_75248_a(5);
    }

    @Override
    public boolean func_75250_a() {
        field_75326_b = field_75328_a.func_70638_az();
        if (field_75326_b == null) return false;
        double d = field_75328_a.func_70068_e(field_75326_b);
        return d >= 4.0D && d <= 16.0D && field_75328_a.field_70122_E && field_75328_a.func_70681_au().nextInt(5) == 0;
    }

    @Override
    public boolean func_75253_b() { return !field_75328_a.field_70122_E; }

    @Override
    public void func_75249_e() {
        double dx = field_75326_b.field_70165_t - field_75328_a.field_70165_t;
        double dz = field_75326_b.field_70161_v - field_75328_a.field_70161_v;
        double f = Math.sqrt(dx * dx + dz * dz);
        if (f >= 1.0E-4D) {
            field_75328_a.field_70159_w += dx / f * 0.5D * 0.8D + field_75328_a.field_70159_w * 0.2D;
            field_75328_a.field_70179_y += dz / f * 0.5D * 0.8D + field_75328_a.field_70179_y * 0.2D;
        }
        field_75328_a.field_70181_x = field_75327_c;
    }
}
