// Stand-in for Minecraft 1.12.2's EntityAINearestAttackableTarget: only what this mod uses.
package net.minecraft.entity.ai;

import com.google.common.base.Predicate;
import java.util.List;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.AxisAlignedBB;

/** Picks the nearest suitable entity of the class (passing the selector) within follow range and
 *  makes it the owner's attack target. */
public class EntityAINearestAttackableTarget<T extends EntityLivingBase> extends EntityAITarget {
    protected final Class<T> field_75307_b;
    private final int targetChance;
    protected final Predicate<? super T> field_82643_g;
    protected T field_75309_a;

    public EntityAINearestAttackableTarget(EntityCreature owner, Class<T> cls, boolean checkSight) {
        this(owner, cls, checkSight, false);
    }

    public EntityAINearestAttackableTarget(EntityCreature owner, Class<T> cls, boolean checkSight, boolean onlyNearby) {
        this(owner, cls, 10, checkSight, onlyNearby, null);
    }

    public EntityAINearestAttackableTarget(EntityCreature owner, Class<T> cls, int chance, boolean checkSight,
                                           boolean onlyNearby, Predicate<? super T> selector) {
        super(owner, checkSight, onlyNearby);
        field_75307_b = cls;
        targetChance = chance;
        field_82643_g = selector;
        func_75248_a(1);
    }

    @Override
    public boolean func_75250_a() {
        if (targetChance > 0 && field_75299_d.func_70681_au().nextInt(targetChance) != 0) return false;
        double d = func_111175_f();
        AxisAlignedBB box = field_75299_d.func_174813_aQ().func_72314_b(d, 4.0D, d);
        // Minecraft shortens the range for sneaking or invisible players; this stub does not.
        List<T> list = field_75299_d.field_70170_p.func_72872_a(field_75307_b, box);
        T best = null;
        double bestD = Double.MAX_VALUE;
        for (T t : list) {
            if (t == null || (field_82643_g != null && !field_82643_g.apply(t))) continue;
            if (!func_75296_a(t, false)) continue;
            double dd = field_75299_d.func_70068_e(t);
            // Minecraft takes every suitable entity in the box, corners too; this stub drops any
            // beyond follow range.
            if (dd > d * d || dd >= bestD) continue;
            best = t;
            bestD = dd;
        }
        field_75309_a = best;
        return best != null;
    }

    @Override
    public void func_75249_e() {
        field_75299_d.func_70624_b(field_75309_a);
        super.func_75249_e();
    }
}
