// Stand-in for Minecraft 1.12.2's AdvancementProgress: only what this mod uses.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Which criteria of one advancement a player has, and when. */
public class AdvancementProgress {
    private final Map<String, Long> done = new LinkedHashMap<String, Long>();
    private String[][] requirements = new String[0][];
    private final List<String> criteria = new ArrayList<String>();

    public void func_192099_a(Map<String, ?> criteria, String[][] requirements) {
        this.criteria.clear();
        this.criteria.addAll(criteria.keySet());
        this.requirements = requirements;
        done.keySet().retainAll(this.criteria);
    }

    /** Done when every requirement group has one completed criterion. */
    public boolean func_192105_a() {
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String c : group) if (done.containsKey(c)) any = true;
            if (!any) return false;
        }
        return true;
    }

    public boolean func_192108_b() { return !done.isEmpty(); }

    public boolean func_192109_a(String criterion) {
        if (!criteria.contains(criterion) || done.containsKey(criterion)) return false;
        done.put(criterion, System.currentTimeMillis());
        return true;
    }

    public boolean func_192101_b(String criterion) { return done.remove(criterion) != null; }

    public Iterable<String> func_192107_d() {
        List<String> out = new ArrayList<String>();
        for (String c : criteria) if (!done.containsKey(c)) out.add(c);
        return out;
    }

    public Iterable<String> func_192102_e() { return new ArrayList<String>(done.keySet()); }

    public float func_192103_c() {
        // Counts criteria, unlike Minecraft, which divides completed requirement groups by all
        // groups; with requirements [[a, b]] and only a done, this gives 0.5 where Minecraft gives
        // 1.0.
        return criteria.isEmpty() ? 0.0F : (float) done.size() / criteria.size();
    }

    Map<String, Long> doneMap() { return done; }
}
