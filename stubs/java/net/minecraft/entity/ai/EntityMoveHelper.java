// Stand-in for Minecraft 1.12.2's EntityMoveHelper: only what this mod uses.
package net.minecraft.entity.ai;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;

/** Steers its entity toward the wanted position: turns its yaw and sets its AI move speed
 *  (which moves it forward when the entity travels). No path finding. */
public class EntityMoveHelper {
    protected final EntityLiving field_75648_a;
    protected double field_75646_b, field_75647_c, field_75644_d;
    protected double field_75645_e;
    protected Action field_188491_h = Action.WAIT;

    public EntityMoveHelper(EntityLiving entity) {
        field_75648_a = entity;
    }

    public boolean func_75640_a() { return field_188491_h == Action.MOVE_TO; }

    public double func_75638_b() { return field_75645_e; }

    public double func_179917_d() { return field_75646_b; }

    public double func_179919_e() { return field_75647_c; }

    public double func_179918_f() { return field_75644_d; }

    public void func_75642_a(double x, double y, double z, double speed) {
        field_75646_b = x;
        field_75647_c = y;
        field_75644_d = z;
        field_75645_e = speed;
        field_188491_h = Action.MOVE_TO;
    }

    /**
     * There is no STRAFE branch, so an entity left in STRAFE only has its forward move zeroed,
     * where Minecraft steers it sideways.
     */
    public void func_75641_c() {
        EntityLiving e = field_75648_a;
        if (field_188491_h == Action.MOVE_TO) {
            field_188491_h = Action.WAIT;
            double dx = field_75646_b - e.field_70165_t;
            double dy = field_75647_c - e.field_70163_u;
            double dz = field_75644_d - e.field_70161_v;
            if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
                e.field_191988_bg = 0.0F;
                return;
            }
            float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
            e.field_70177_z = func_75639_a(e.field_70177_z, yaw, 90.0F);
            e.func_70659_e((float) (field_75645_e
                    * e.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e()));
            // The step-up threshold is a fixed 0.6, not the entity's step height. Also, the
            // horizontal test uses the width squared where Minecraft uses the width.
            if (dy > 0.6 && dx * dx + dz * dz < Math.max(1.0F, e.field_70130_N * e.field_70130_N)) {
                e.func_70683_ar().func_75660_a();
                field_188491_h = Action.JUMPING;
            }
        } else if (field_188491_h == Action.JUMPING) {
            e.func_70659_e((float) (field_75645_e
                    * e.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e()));
            if (e.field_70122_E) field_188491_h = Action.WAIT;
        } else {
            e.field_191988_bg = 0.0F;
        }
    }

    /** Turns angle a toward b by at most max degrees. */
    protected float func_75639_a(float a, float b, float max) {
        float d = wrap(b - a);
        if (d > max) d = max;
        if (d < -max) d = -max;
        float r = a + d;
        if (r < 0.0F) r += 360.0F;
        else if (r > 360.0F) r -= 360.0F;
        return r;
    }

    public static enum Action { WAIT, MOVE_TO, STRAFE, JUMPING }

    static float wrap(float a) {
        a %= 360.0F;
        if (a >= 180.0F) a -= 360.0F;
        if (a < -180.0F) a += 360.0F;
        return a;
    }
}
