// Stand-in for Minecraft 1.12.2's EnumCreatureType: only what this mod uses.
package net.minecraft.entity;

import net.minecraft.block.material.Material;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityWaterMob;
import net.minecraft.entity.passive.IAnimals;

public enum EnumCreatureType {
    MONSTER(IMob.class, 70, Material.field_151579_a, false, false),
    CREATURE(EntityAnimal.class, 10, Material.field_151579_a, true, true),
    /**
     * Minecraft also defines AMBIENT before WATER_CREATURE; this stub lacks it, so values() gives
     * three types and WATER_CREATURE's ordinal is 2, not 3.
     */
    WATER_CREATURE(EntityWaterMob.class, 5, Material.field_151586_h, true, false);

    private final Class<? extends IAnimals> creatureClass;
    private final int maxNumberOfCreature;
    private final Material creatureMaterial;
    private final boolean isPeacefulCreature;
    private final boolean isAnimal;

    EnumCreatureType(Class<? extends IAnimals> cls, int max, Material material, boolean peaceful, boolean animal) {
        this.creatureClass = cls;
        this.maxNumberOfCreature = max;
        this.creatureMaterial = material;
        this.isPeacefulCreature = peaceful;
        this.isAnimal = animal;
    }

    public Class<? extends IAnimals> func_75598_a() { return creatureClass; }

    public int func_75601_b() { return maxNumberOfCreature; }

    public boolean func_75599_d() { return isPeacefulCreature; }

    public boolean func_82705_e() { return isAnimal; }
}
