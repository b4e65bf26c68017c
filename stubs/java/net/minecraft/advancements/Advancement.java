// Stand-in for Minecraft 1.12.2's Advancement: only what this mod uses.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.util.ResourceLocation;

/** An advancement: id, parent, display, criteria (name -> trigger id and conditions), requirements, rewards. */
public class Advancement {
    private final ResourceLocation id;
    private final Advancement parent;
    private final DisplayInfo display;
    /**
     * Criteria stay as raw JSON ({trigger, conditions}) here, unlike Minecraft, which holds a
     * parsed Criterion object for each name.
     */
    private final Map<String, JsonObject> criteria;
    private final String[][] requirements;
    private final JsonObject rewards;
    private final List<Advancement> children = new ArrayList<Advancement>();

    public Advancement(ResourceLocation id, Advancement parent, DisplayInfo display, Map<String, JsonObject> criteria,
                       String[][] requirements, JsonObject rewards) {
        this.id = id;
        this.parent = parent;
        this.display = display;
        this.criteria = criteria;
        this.requirements = requirements;
        this.rewards = rewards;
        if (parent != null) parent.children.add(this);
    }

    public ResourceLocation func_192067_g() { return id; }

    public Advancement func_192070_b() { return parent; }

    public DisplayInfo func_192068_c() { return display; }

    /** Criterion name -> its JSON ({trigger, conditions}). */
    public Map<String, JsonObject> func_192073_f() { return Collections.unmodifiableMap(criteria); }

    public String[][] func_192074_h() { return requirements; }

    public Iterable<Advancement> func_192069_e() { return children; }

    public JsonObject getRewardsJson() { return rewards; }

    @Override
    public String toString() { return "SimpleAdvancement{id=" + id + ", parent=" + (parent == null ? "null" : parent.id) + "}"; }
}
