// Stand-in for Forge 14.23's VillagerRegistry: only what this mod uses.
package net.minecraftforge.fml.common.registry;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class VillagerRegistry {
    static {
        // the vanilla professions, in their numeric order (0 farmer ... 5 nitwit)
        String[] vanilla = {"farmer", "librarian", "priest", "smith", "butcher", "nitwit"};
        for (String n : vanilla) {
            ForgeRegistries.VILLAGER_PROFESSIONS.register(new VillagerProfession("minecraft:" + n,
                    "minecraft:textures/entity/villager/" + n + ".png", "minecraft:textures/entity/zombie_villager/zombie_" + n + ".png"));
        }
    }

    /**
     * Forge's profession also holds a list of careers for trading; this one has only its registry
     * name and the two skin textures.
     */
    public static class VillagerProfession extends IForgeRegistryEntry.Impl<VillagerProfession> {
        private final ResourceLocation texture;
        private final ResourceLocation zombie;

        public VillagerProfession(String name, String texture, String zombie) {
            setRegistryName(name);
            this.texture = new ResourceLocation(texture);
            this.zombie = new ResourceLocation(zombie);
        }

        public ResourceLocation getSkin() {
            return texture;
        }

        public ResourceLocation getZombieSkin() {
            return zombie;
        }
    }

    /** The profession with this numeric id (vanilla 0-5), or null. */
    public static VillagerProfession getById(int id) {
        return ((ForgeRegistry<VillagerProfession>) ForgeRegistries.VILLAGER_PROFESSIONS).getValue(id);
    }

    public static int getId(VillagerProfession prof) {
        return ((ForgeRegistry<VillagerProfession>) ForgeRegistries.VILLAGER_PROFESSIONS).getID(prof);
    }
}
