// Stand-in for Minecraft 1.12.2's CriteriaTriggers: only what this mod uses.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.ConsumeItemTrigger;

public class CriteriaTriggers {
    public static final ConsumeItemTrigger field_193138_y = new ConsumeItemTrigger();
}
