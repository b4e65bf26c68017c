/*
 * Builds the Lightfall biome and fills its spawn lists from config weights, adding each mob only
 * when its weight is positive.
 */
package weldelor.world;

import java.util.List;

import weldelor.EntityLandMedusa;
import weldelor.EntityMedusa;
import weldelor.LTConfig;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.EntityDipsas;
import weldelor.v130.EntityHuntress;
import weldelor.v130.EntityMurex;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.Biome;

/** The Lightfall's one biome: violet water, no rain, the mod's own spawns (weight 0 = none). */
public class LightfallBiome extends Biome {

    public LightfallBiome() {
        // Sets a violet water colour and disables rain.
        super(new Biome.BiomeProperties("Lightfall").func_185402_a(0xA040FF).func_185396_a());
        // The inherited monster and creature lists are emptied first, so only the entries below
        // remain in them. Weights are read once here, so the config must be loaded before the
        // biome is built.
        func_76747_a(EnumCreatureType.MONSTER).clear();
        func_76747_a(EnumCreatureType.CREATURE).clear();
        spawn(EnumCreatureType.WATER_CREATURE, EntityMedusa.class, LTConfig.medusaWeight, 1, 3);
        spawn(EnumCreatureType.WATER_CREATURE, EntityMurex.class, LTConfig.v130.murexWeight, 1, 2);
        spawn(EnumCreatureType.MONSTER, EntityLandMedusa.class, LTConfig.landMedusaWeight, 1, 2);
        spawn(EnumCreatureType.MONSTER, EntityDipsas.class, LTConfig.dipsasWeight, 1, 2);
        spawn(EnumCreatureType.MONSTER, EntityAmmonius.class, LTConfig.ammoniusWeight, 1, 1);
        spawn(EnumCreatureType.MONSTER, EntityHuntress.class, LTConfig.v130.huntressWeight, 1, 2);
    }

    private void spawn(EnumCreatureType type, Class<? extends EntityLiving> cls, int weight, int min, int max) {
        List<Biome.SpawnListEntry> list = func_76747_a(type);
        // A weight of zero or less leaves the list untouched.
        if (weight > 0) list.add(new Biome.SpawnListEntry(cls, weight, min, max));
    }

}
