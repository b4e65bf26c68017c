// Stand-in for Minecraft 1.12.2's LootPool (with Forge's names and freezing): only what this mod uses.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.LootConditionManager;

public class LootPool {
    private final List<LootEntry> lootEntries;
    private final List<LootCondition> poolConditions;
    private RandomValueRange rolls, bonusRolls;
    private final String name;
    private boolean frozen;

    public LootPool(LootEntry[] entries, LootCondition[] conditions, RandomValueRange rolls, RandomValueRange bonusRolls, String name) {
        this.lootEntries = new ArrayList<LootEntry>(Arrays.asList(entries));
        this.poolConditions = new ArrayList<LootCondition>(Arrays.asList(conditions));
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
        this.name = name;
    }

    public String getName() { return name; }

    public void freeze() { frozen = true; }

    public boolean isFrozen() { return frozen; }

    private void checkFrozen() {
        if (frozen) throw new RuntimeException("Attempted to modify LootPool after being frozen!");
    }

    public LootEntry getEntry(String name) {
        for (LootEntry e : lootEntries) if (name.equals(e.getEntryName())) return e;
        return null;
    }

    public void addEntry(LootEntry entry) {
        checkFrozen();
        for (LootEntry e : lootEntries) {
            if (e == entry || e.getEntryName().equals(entry.getEntryName()))
                throw new RuntimeException("Attempted to add a duplicate entry to pool: " + entry.getEntryName());
        }
        lootEntries.add(entry);
    }

    public LootEntry removeEntry(String name) {
        checkFrozen();
        for (LootEntry e : lootEntries) {
            if (name.equals(e.getEntryName())) {
                lootEntries.remove(e);
                return e;
            }
        }
        return null;
    }

    public RandomValueRange getRolls() { return rolls; }

    public RandomValueRange getBonusRolls() { return bonusRolls; }

    public void setRolls(RandomValueRange v) { checkFrozen(); rolls = v; }

    public void setBonusRolls(RandomValueRange v) { checkFrozen(); bonusRolls = v; }

    /** One weighted pick among the entries whose conditions hold. */
    protected void func_186452_a(Collection<ItemStack> stacks, Random rand, LootContext context) {
        List<LootEntry> ok = new ArrayList<LootEntry>();
        int total = 0;
        for (LootEntry e : lootEntries) {
            if (LootConditionManager.func_186638_a(e.field_186366_e, rand, context)) {
                int w = e.func_186361_a(context.func_186491_f());
                if (w > 0) {
                    ok.add(e);
                    total += w;
                }
            }
        }
        if (total == 0 || ok.isEmpty()) return;
        int pick = rand.nextInt(total);
        for (LootEntry e : ok) {
            pick -= e.func_186361_a(context.func_186491_f());
            if (pick < 0) {
                e.func_186363_a(stacks, rand, context);
                return;
            }
        }
    }

    public void func_186449_b(Collection<ItemStack> stacks, Random rand, LootContext context) {
        for (LootCondition c : poolConditions) if (!c.func_186618_a(rand, context)) return;
        int n = rolls.func_186511_a(rand) + MathHelper.func_76141_d(bonusRolls.func_186507_b(rand) * context.func_186491_f());
        for (int i = 0; i < n; i++) func_186452_a(stacks, rand, context);
    }
}
