// Stand-in for Minecraft 1.12.2's EntityAIPanic: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityCreature;

/** When hurt or burning, runs to a random spot nearby. */
public class EntityAIPanic extends EntityAIBase {
    protected final EntityCreature field_75267_a;
    protected double field_75265_b;
    protected double field_75266_c, field_75263_d, field_75264_e;

    public EntityAIPanic(EntityCreature creature, double speed) {
        field_75267_a = creature;
        field_75265_b = speed;
        func_75248_a(1);
    }

    @Override
    public boolean func_75250_a() {
        if (field_75267_a.func_70643_av() == null && !field_75267_a.func_70027_ad()) return false;
        // Minecraft first sends a burning creature toward nearby water and picks its spot through
        // RandomPositionGenerator, which can fail and make this return false. This stub ignores
        // water and always returns true with a plain random offset.
        return func_190863_f();
    }

    protected boolean func_190863_f() {
        java.util.Random r = field_75267_a.func_70681_au();
        field_75266_c = field_75267_a.field_70165_t + r.nextInt(11) - 5;
        field_75263_d = field_75267_a.field_70163_u + r.nextInt(9) - 4;
        field_75264_e = field_75267_a.field_70161_v + r.nextInt(11) - 5;
        return true;
    }

    @Override
    public void func_75249_e() {
        field_75267_a.func_70661_as().func_75492_a(field_75266_c, field_75263_d, field_75264_e, field_75265_b);
    }

    @Override
    public boolean func_75253_b() { return !field_75267_a.func_70661_as().func_75500_f(); }
}
