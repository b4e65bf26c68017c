package weldelor;

import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.RandomChance;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Adds the Totem of Lucifer to the vanilla `gameplay/fishing` table via LootTableLoadEvent.
 * When the main pool is missing we fall back to a separate pool with the configured chance.
 */
public class FishingLoot {

    public static final String ENTRY = "weldelor:totem_of_lucifer";
    /** How the entry was added. */
    public static String injected = "none";

    /** chance% -> loot weight, at least 1 for any positive chance. */
    public static int weight(double percent) {
        if (percent <= 0) return 0;
        return Math.max(1, (int) Math.round(100.0D * percent / (100.0D - percent)));
    }

    @SubscribeEvent(priority = EventPriority.LOW) // runs after normal-priority handlers
    public void load(LootTableLoadEvent event) {
        if (!LootTableList.field_186387_al.equals(event.getName())) return;
        if (LTConfig.totemFishingChancePercent <= 0.0D || event.getTable() == null) return;
        double chance = LTConfig.totemFishingChancePercent;
        LootPool pool = event.getTable().getPool("main");

        if (pool != null && !pool.isFrozen() && pool.getEntry(ENTRY) == null) {
            // -> into the ordinary fishing pool: picking it replaces the other loot of that roll
            pool.addEntry(new LootEntryItem(ModContent.TOTEM, weight(chance), 1,
                    new LootFunction[0], new LootCondition[0], ENTRY));
            injected = "main pool, weight " + weight(chance);
        } else if (pool == null && event.getTable().getPool(ENTRY) == null) { // inject only once
            // main not found -> own pool with the configured chance
            event.getTable().addPool(new LootPool(
                    new LootEntry[] { new LootEntryItem(ModContent.TOTEM, 1, 0,
                            new LootFunction[0], new LootCondition[0], ENTRY) },
                    new LootCondition[] { new RandomChance((float) (chance / 100.0D)) },
                    new RandomValueRange(1), new RandomValueRange(0), ENTRY));
            injected = "own pool, chance " + chance + "%";
        }
        WeldeLor.LOG.info("[LT] Totem of Lucifer added to fishing loot ({})", injected);
    }
}
