/*
 * Registers the Hillman expansion's entities, loot tables, natural spawns, a brewing recipe and
 * two crafting recipes with Forge. entities uses a block of consecutive entity ids starting at the
 * one it is given and passes the next free id on to V130.entities, so the order of registrations
 * fixes every id. spawns reads LTConfig weights at the moment it runs, so the config has to be
 * loaded first.
 */
package weldelor.hillman;

import java.util.HashSet;
import java.util.Set;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.paint.EntityLTPainting;
import weldelor.v130.V130;
import weldelor.world.LibraryGen;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.init.Biomes;
import net.minecraft.init.Items;
import net.minecraft.init.PotionTypes;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.brewing.IBrewingRecipe;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/** Registry aggregator for the Hillman expansion. */
public class HContent {

    /**
     * Each registration uses id and then increments it. Starting at 10, dipsas gets 10, the
     * painting gets 18 and V130 starts at 19, so inserting or reordering a line shifts every later
     * id.
     */
    public static void entities(Object mod, int id) {
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "dipsas"),
                EntityDipsas.class, "weldelor.dipsas", id++, mod, 64, 3, true, 0xC9A55A, 0x5A3A1A);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "doctor_ammonius"),
                EntityAmmonius.class, "weldelor.doctor_ammonius", id++, mod, 80, 3, true, 0xF2EEE0, 0x7A2AC8);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "thessalian_witch"),
                EntityThessalianWitch.class, "weldelor.thessalian_witch", id++, mod, 80, 3, true, 0x2A1A3A, 0xC0C0E0);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "pythia"),
                EntityPythia.class, "weldelor.pythia", id++, mod, 64, 10, false, 0xF0E6C8, 0xB070FF);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "gorgon"),
                EntityGorgon.class, "weldelor.gorgon", id++, mod, 96, 3, true, 0x4A6A3A, 0xB08A3A);
        // Registered without egg colours, so the flask gets no spawn egg; the book wraith below is
        // the same.
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "medea_flask"),
                EntityMedeaFlask.class, "weldelor.medea_flask", id++, mod, 64, 10, true);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "enchantress"),
                EntityEnchantress.class, "weldelor.enchantress", id++, mod, 80, 3, true, 0x3A1A5A, 0x6AA0FF);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "book_wraith"),
                EntityBookWraith.class, "weldelor.book_wraith", id++, mod, 64, 3, true);
        // A tracking range of 160 with Integer.MAX_VALUE as the update frequency means periodic
        // position updates effectively never fire for the painting.
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "lady_babylon_painting"),
                EntityLTPainting.class, "weldelor.lady_babylon_painting", id++, mod, 160, Integer.MAX_VALUE, false);

        // remaining entities continue the id sequence
        V130.entities(mod, id);

        // Each location is added to LootTableList once; the dipsas and Delphi tables are added
        // after the placement loop.
        LootTableList.func_186375_a(EntityEnchantress.LOOT);
        LootTableList.func_186375_a(LibraryGen.LOOT);
        LootTableList.func_186375_a(LibraryGen.LOOT_APOTHECARY);
        LootTableList.func_186375_a(LibraryGen.LOOT_STARMAP);

        // Hostile mobs spawn on the ground.
        Class<?>[] hostiles = {
            EntityDipsas.class, EntityAmmonius.class, EntityThessalianWitch.class,
            EntityGorgon.class, EntityPythia.class
        };
        // The array is typed Class<?>, so each entry is cast to the EntityLiving subtype that
        // setPlacementType requires.
        for (Class<?> c : hostiles) {
            @SuppressWarnings("unchecked")
            Class<? extends EntityLiving> cl = (Class<? extends EntityLiving>) c;
            EntitySpawnPlacementRegistry.setPlacementType(cl,
                    EntityLiving.SpawnPlacementType.ON_GROUND);
        }

        LootTableList.func_186375_a(LOOT_DIPSAS);
        LootTableList.func_186375_a(WeldeLor.LOOT_DELPHI);
    }

    /**
     * As a static final field it is initialised with the class, so it is already set when entities
     * reads it above.
     */
    public static final ResourceLocation LOOT_DIPSAS =
            new ResourceLocation("weldelor", "entities/dipsas");

    /** Natural dipsas and ammonius spawns; a configured weight of 0 disables them. */
    public static void spawns() {
        // A weight of 0 or below skips the dipsas registration entirely.
        if (LTConfig.dipsasOverworldWeight > 0) {
            // A set merges biomes that are both sandy and beach, so each one is passed to addSpawn
            // only once.
            Set<Biome> biomes = new HashSet<>();
            // sandy and beach biomes, minus Nether, End, the mod's own biome and mesas
            biomes.addAll(BiomeDictionary.getBiomes(BiomeDictionary.Type.SANDY));
            biomes.addAll(BiomeDictionary.getBiomes(BiomeDictionary.Type.BEACH));
            // A biome tagged both SANDY and MESA is dropped, as is the mod's own biome, while a
            // plain sandy biome stays.
            biomes.removeIf(b -> BiomeDictionary.hasType(b, BiomeDictionary.Type.NETHER)
                    || BiomeDictionary.hasType(b, BiomeDictionary.Type.END)
                    || b == ModContent.BIOME
                    || BiomeDictionary.hasType(b, BiomeDictionary.Type.MESA));
            // Minimum and maximum group size are both 1, so dipsas spawn alone.
            EntityRegistry.addSpawn(EntityDipsas.class, LTConfig.dipsasOverworldWeight, 1, 1,
                    EnumCreatureType.MONSTER, biomes.toArray(new Biome[0]));
        }
        if (LTConfig.ammoniusOverworldWeight > 0) {
            // Ammonius uses a fixed list of four vanilla biomes rather than dictionary tags, and
            // also spawns singly.
            EntityRegistry.addSpawn(EntityAmmonius.class, LTConfig.ammoniusOverworldWeight, 1, 1,
                    EnumCreatureType.MONSTER,
                    Biomes.field_76772_c, Biomes.field_76767_f, Biomes.field_150583_P, Biomes.field_150588_X);
        }
    }

    /** Brewing: an awkward potion plus a venom vial yields Mithridatium. */
    public static class MithridatiumBrew implements IBrewingRecipe {
        @Override public boolean isInput(ItemStack input) {
            // Both the item and the potion type stored on it must match; either mismatch rejects
            // the stack.
            return input.func_77973_b() == Items.field_151068_bn && PotionUtils.func_185191_c(input) == PotionTypes.field_185233_e;
        }
        @Override public boolean isIngredient(ItemStack ingredient) {
            return ingredient.func_77973_b() == HItems.VENOM_VIAL;
        }
        @Override public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
            // Both inputs are checked again, and a mismatch returns the empty stack rather than
            // any result.
            if (!isInput(input) || !isIngredient(ingredient)) return ItemStack.field_190927_a;
            // The output is a fresh single item that carries nothing over from the input stack.
            return new ItemStack(HItems.MITHRIDATIUM);
        }
    }

    public static void brewing() {
        // One instance serves every brewing lookup; it holds no fields, so sharing it is harmless.
        BrewingRecipeRegistry.addRecipe(new MithridatiumBrew());
    }

    public static void recipes(IForgeRegistry<IRecipe> r) {
        // Registry names are set before registering, and each name under "weldelor" must be unique
        // within the recipe registry.
        r.register(new HItems.RecipeRebind().setRegistryName("weldelor", "sibyl_rebind"));
        r.register(new Alabastron.RecipeLace().setRegistryName("weldelor", "alabastron_lace"));
    }
}
