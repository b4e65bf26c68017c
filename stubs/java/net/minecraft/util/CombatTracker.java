// Stand-in for Minecraft 1.12.2's CombatTracker: only what this mod uses.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.EntityLivingBase;

// Remembers the damage an entity took since its last fight ended.
public class CombatTracker {
    private final List<DamageSource> sources = new ArrayList<DamageSource>();
    private final EntityLivingBase fighter;

    public CombatTracker(EntityLivingBase fighter) { this.fighter = fighter; }

    public void func_94547_a(DamageSource source, float health, float damage) { sources.add(source); }

    public void func_94549_h() { sources.clear(); }

    public EntityLivingBase func_94550_c() { return fighter; }
}
