// Stand-in for Minecraft 1.12.2's EntityAIWatchClosest: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;

/** Now and then looks at the closest entity of a class (or its attack target) for 2-4 seconds. */
public class EntityAIWatchClosest extends EntityAIBase {
    protected EntityLiving field_75332_b;
    protected Entity field_75334_a;
    protected float field_75333_c;
    private int lookTime;
    protected float field_75331_e;
    protected Class<? extends Entity> field_75329_f;

    public EntityAIWatchClosest(EntityLiving entity, Class<? extends Entity> watched, float maxDistance) {
        this(entity, watched, maxDistance, 0.02F);
    }

    public EntityAIWatchClosest(EntityLiving entity, Class<? extends Entity> watched, float maxDistance, float chance) {
        field_75332_b = entity;
        field_75329_f = watched;
        field_75333_c = maxDistance;
        field_75331_e = chance;
        func_75248_a(2);
    }

    @Override
    public boolean func_75250_a() {
        if (field_75332_b.func_70681_au().nextFloat() >= field_75331_e) return false;
        if (field_75332_b.func_70638_az() != null) field_75334_a = field_75332_b.func_70638_az();
        if (field_75329_f == EntityPlayer.class) {
            // Minecraft passes a filter to this player search that also skips players riding
            // together with this entity. This stub does not.
            field_75334_a = field_75332_b.field_70170_p.func_72890_a(field_75332_b, field_75333_c);
        } else {
            field_75334_a = null;
            double best = Double.MAX_VALUE;
            for (Entity e : field_75332_b.field_70170_p.func_72872_a(field_75329_f,
                    field_75332_b.func_174813_aQ().func_72314_b(field_75333_c, 3.0D, field_75333_c))) {
                double d = field_75332_b.func_70068_e(e);
                if (e != field_75332_b && d < best) {
                    best = d;
                    field_75334_a = e;
                }
            }
        }
        return field_75334_a != null;
    }

    @Override
    public boolean func_75253_b() {
        if (!field_75334_a.func_70089_S()) return false;
        if (field_75332_b.func_70068_e(field_75334_a) > field_75333_c * field_75333_c) return false;
        return lookTime > 0;
    }

    @Override
    public void func_75249_e() { lookTime = 40 + field_75332_b.func_70681_au().nextInt(40); }

    @Override
    public void func_75251_c() { field_75334_a = null; }

    @Override
    public void func_75246_d() {
        // The yaw step is a fixed 10. Minecraft passes the entity's horizontal face speed, so
        // entities that override that speed turn differently here.
        field_75332_b.func_70671_ap().func_75650_a(field_75334_a.field_70165_t, field_75334_a.field_70163_u + field_75334_a.func_70047_e(),
                field_75334_a.field_70161_v, 10.0F, field_75332_b.func_70646_bf());
        --lookTime;
    }
}
