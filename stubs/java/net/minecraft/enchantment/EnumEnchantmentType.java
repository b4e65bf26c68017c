// Stand-in for Minecraft 1.12.2's EnumEnchantmentType: only what this mod uses.
package net.minecraft.enchantment;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemSword;

public enum EnumEnchantmentType {
    ALL, ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_CHEST, ARMOR_HEAD, WEAPON, DIGGER, FISHING_ROD, BREAKABLE, BOW, WEARABLE;

    public boolean func_77557_a(Item item) {
        switch (this) {
            case ALL: return true;
            case ARMOR: return item instanceof ItemArmor;
            case ARMOR_FEET: return item instanceof ItemArmor && ((ItemArmor) item).field_77881_a == EntityEquipmentSlot.FEET;
            case ARMOR_LEGS: return item instanceof ItemArmor && ((ItemArmor) item).field_77881_a == EntityEquipmentSlot.LEGS;
            case ARMOR_CHEST: return item instanceof ItemArmor && ((ItemArmor) item).field_77881_a == EntityEquipmentSlot.CHEST;
            case ARMOR_HEAD: return item instanceof ItemArmor && ((ItemArmor) item).field_77881_a == EntityEquipmentSlot.HEAD;
            case WEAPON: return item instanceof ItemSword;
            case BOW: return item instanceof ItemBow;
            case BREAKABLE: return item.func_77645_m();
            // The game also accepts elytra, pumpkins and skulls.
            case WEARABLE: return item instanceof ItemArmor;
            // DIGGER and FISHING_ROD give false here; the game matches tools and fishing rods.
            default: return false; // no tools or rods in the stand-in
        }
    }
}
