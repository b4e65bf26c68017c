// Stand-in for Minecraft 1.12.2's CriteriaTriggers: only what this mod uses.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.ConsumeItemTrigger;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;

public class CriteriaTriggers {
    public static final ConsumeItemTrigger field_193138_y = new ConsumeItemTrigger();
    public static final InventoryChangeTrigger field_192125_e = new InventoryChangeTrigger();
}
