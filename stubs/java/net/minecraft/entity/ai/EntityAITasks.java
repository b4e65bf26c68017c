// Stand-in for Minecraft 1.12.2's EntityAITasks: only what this mod uses.
package net.minecraft.entity.ai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** Runs its tasks by priority and mutex bits: every 3 ticks idle tasks may start (if no running task
 *  of a lower or equal priority number holds a conflicting bit), running tasks are checked for
 *  continuation; each tick the running tasks update. */
public class EntityAITasks {
    public final Set<EntityAITaskEntry> field_75782_a = new LinkedHashSet<EntityAITaskEntry>();
    private final Set<EntityAITaskEntry> field_75780_b = new LinkedHashSet<EntityAITaskEntry>();
    private int tickCount;
    private final int tickRate = 3;
    private int disabledControlFlags;

    public EntityAITasks() {}

    public void func_75776_a(int priority, EntityAIBase task) {
        field_75782_a.add(new EntityAITaskEntry(priority, task));
    }

    public void func_85156_a(EntityAIBase task) {
        Iterator<EntityAITaskEntry> it = field_75782_a.iterator();
        while (it.hasNext()) {
            EntityAITaskEntry e = it.next();
            if (e.field_75733_a == task) {
                if (e.field_188524_c) {
                    e.field_188524_c = false;
                    e.field_75733_a.func_75251_c();
                    field_75780_b.remove(e);
                }
                it.remove();
                return;
            }
        }
    }

    public void func_75774_a() {
        if (tickCount++ % tickRate == 0) {
            for (EntityAITaskEntry e : new ArrayList<EntityAITaskEntry>(field_75782_a)) {
                if (e.field_188524_c) {
                    if (!canUse(e) || !e.field_75733_a.func_75253_b()) {
                        e.field_188524_c = false;
                        e.field_75733_a.func_75251_c();
                        field_75780_b.remove(e);
                    }
                } else if (canUse(e) && e.field_75733_a.func_75250_a()) {
                    stopConflicting(e);
                    e.field_188524_c = true;
                    e.field_75733_a.func_75249_e();
                    field_75780_b.add(e);
                }
            }
        } else {
            Iterator<EntityAITaskEntry> it = field_75780_b.iterator();
            while (it.hasNext()) {
                EntityAITaskEntry e = it.next();
                if (!e.field_75733_a.func_75253_b()) {
                    e.field_188524_c = false;
                    e.field_75733_a.func_75251_c();
                    it.remove();
                }
            }
        }
        for (EntityAITaskEntry e : new ArrayList<EntityAITaskEntry>(field_75780_b)) e.field_75733_a.func_75246_d();
    }

    /** A task may run when no running task of higher (or equal) priority shares a mutex bit and the
     *  running lower-priority tasks it conflicts with are interruptible (they are stopped on start). */
    private boolean canUse(EntityAITaskEntry entry) {
        int bits = entry.field_75733_a.func_75247_h();
        if ((bits & disabledControlFlags) != 0) return false;
        for (EntityAITaskEntry other : field_75782_a) {
            if (other == entry || !other.field_188524_c) continue;
            if ((bits & other.field_75733_a.func_75247_h()) == 0) continue;
            if (entry.field_75731_b >= other.field_75731_b) return false;
            if (!other.field_75733_a.func_75252_g()) return false;
        }
        return true;
    }

    private void stopConflicting(EntityAITaskEntry entry) {
        int bits = entry.field_75733_a.func_75247_h();
        for (EntityAITaskEntry other : field_75782_a) {
            if (other == entry || !other.field_188524_c) continue;
            if ((bits & other.field_75733_a.func_75247_h()) == 0) continue;
            other.field_188524_c = false;
            other.field_75733_a.func_75251_c();
            field_75780_b.remove(other);
        }
    }

    public void func_188527_a(int flag) { disabledControlFlags |= flag; }

    public void func_188525_d(int flag) { disabledControlFlags &= ~flag; }

    public class EntityAITaskEntry {
        public final EntityAIBase field_75733_a;
        public final int field_75731_b;
        public boolean field_188524_c;

        public EntityAITaskEntry(int priority, EntityAIBase task) {
            field_75731_b = priority;
            field_75733_a = task;
        }
    }
}
