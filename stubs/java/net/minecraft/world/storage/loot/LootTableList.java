// Stand-in for Minecraft 1.12.2's LootTableList: only what this mod uses.
package net.minecraft.world.storage.loot;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class LootTableList {
    private static final Set<ResourceLocation> TABLES = new HashSet<ResourceLocation>();
    public static final ResourceLocation field_186387_al = func_186375_a(new ResourceLocation("minecraft", "gameplay/fishing"));

    public static ResourceLocation func_186375_a(ResourceLocation id) {
        if (TABLES.add(id)) return id;
        throw new IllegalArgumentException(id + " is already a registered built-in loot table");
    }

    /**
     * Holds only the fishing table here, unlike Minecraft's full built-in list.
     */
    public static Set<ResourceLocation> func_186374_a() { return Collections.unmodifiableSet(TABLES); }
}
