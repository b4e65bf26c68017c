// Stand-in for Minecraft 1.12.2's EntityArmorStand: only what this mod uses.
package net.minecraft.entity.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

/** An armour stand: holds two hand stacks and four armour stacks. */
public class EntityArmorStand extends EntityLivingBase {
    private final NonNullList<ItemStack> handItems = NonNullList.func_191197_a(2, ItemStack.field_190927_a);
    private final NonNullList<ItemStack> armorItems = NonNullList.func_191197_a(4, ItemStack.field_190927_a);

    public EntityArmorStand(World world) {
        super(world);
        func_70105_a(0.5F, 1.975F);
    }

    @Override
    public Iterable<ItemStack> func_184193_aE() { return armorItems; }

    @Override
    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        return slot.func_188453_a() == EntityEquipmentSlot.Type.HAND ? handItems.get(slot.func_188454_b())
                : armorItems.get(slot.func_188454_b());
    }

    @Override
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        // This stub only stores the stack, unlike Minecraft's armour stand, which also plays the
        // item's equip sound when a hand or armour slot is set.
        if (slot.func_188453_a() == EntityEquipmentSlot.Type.HAND) handItems.set(slot.func_188454_b(), stack);
        else armorItems.set(slot.func_188454_b(), stack);
    }

    public EnumHandSide func_184591_cq() { return EnumHandSide.RIGHT; }

    @Override
    public boolean func_184222_aU() { return true; }
}
