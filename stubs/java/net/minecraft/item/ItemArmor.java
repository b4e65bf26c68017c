// Stand-in for Minecraft 1.12.2's ItemArmor: only what this mod uses.
package net.minecraft.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class ItemArmor extends Item {
    private static final int[] MAX_DAMAGE_ARRAY = {13, 15, 16, 11};

    public final EntityEquipmentSlot field_77881_a;
    public final int field_77879_b;
    public final float field_189415_e;
    public final int field_77880_c;
    private final ArmorMaterial material;

    /**
     * Sets no creative tab and no dispenser behaviour. Vanilla puts armour in the combat tab and
     * lets dispensers equip it.
     */
    public ItemArmor(ArmorMaterial material, int renderIndex, EntityEquipmentSlot slot) {
        this.material = material;
        this.field_77881_a = slot;
        this.field_77880_c = renderIndex;
        this.field_77879_b = material.func_78044_b(slot);
        this.field_189415_e = material.func_189416_e();
        func_77656_e(material.func_78046_a(slot));
        this.field_77777_bU = 1;
    }

    public ArmorMaterial func_82812_d() { return material; }
    public EntityEquipmentSlot func_185083_B_() { return field_77881_a; }
    public int func_77619_b() { return material.func_78045_a(); }

    public boolean func_82816_b_(ItemStack stack) {
        if (material != ArmorMaterial.LEATHER) return false;
        NBTTagCompound d = stack.func_179543_a("display");
        return d != null && d.func_150297_b("color", 3);
    }

    public int func_82814_b(ItemStack stack) {
        if (material != ArmorMaterial.LEATHER) return 16777215;
        NBTTagCompound d = stack.func_179543_a("display");
        return d != null && d.func_150297_b("color", 3) ? d.func_74762_e("color") : 10511680;
    }

    public void func_82813_b(ItemStack stack, int color) {
        if (material != ArmorMaterial.LEATHER) throw new UnsupportedOperationException("Can't dye non-leather!");
        stack.func_190925_c("display").func_74768_a("color", color);
    }

    public void func_82815_c(ItemStack stack) {
        if (material != ArmorMaterial.LEATHER) return;
        NBTTagCompound d = stack.func_179543_a("display");
        if (d != null && d.func_74764_b("color")) d.func_82580_o("color");
    }

    public boolean func_82789_a(ItemStack toRepair, ItemStack repair) {
        ItemStack mat = material.getRepairItemStack();
        // Only the item is compared, so metadata is ignored. Forge matches with
        // OreDictionary.itemMatches, which also checks metadata unless it is the wildcard.
        return !mat.func_190926_b() && mat.func_77973_b() == repair.func_77973_b() || super.func_82789_a(toRepair, repair);
    }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack held = player.func_184586_b(hand);
        if (player.func_184582_a(field_77881_a).func_190926_b()) {
            player.func_184201_a(field_77881_a, held.func_77946_l());
            held.func_190920_e(0);
            return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, held);
        }
        return new ActionResult<ItemStack>(EnumActionResult.FAIL, held);
    }

    public boolean isValidArmor(ItemStack stack, EntityEquipmentSlot slot, Entity entity) { return slot == field_77881_a; }
    public EntityEquipmentSlot getEquipmentSlot(ItemStack stack) { return field_77881_a; }

    // A plain class rather than an enum, so that EnumHelper.addArmorMaterial can make new ones.
    public static class ArmorMaterial {
        public static final ArmorMaterial LEATHER = new ArmorMaterial("LEATHER", "leather", 5, new int[]{1, 2, 3, 1}, 15, SoundEvents.field_187728_s, 0.0F);
        /**
         * CHAIN, IRON, GOLD and DIAMOND all use the leather equip sound here; vanilla gives each
         * its own.
         */
        public static final ArmorMaterial CHAIN = new ArmorMaterial("CHAIN", "chainmail", 15, new int[]{1, 4, 5, 2}, 12, SoundEvents.field_187728_s, 0.0F);
        public static final ArmorMaterial IRON = new ArmorMaterial("IRON", "iron", 15, new int[]{2, 5, 6, 2}, 9, SoundEvents.field_187728_s, 0.0F);
        public static final ArmorMaterial GOLD = new ArmorMaterial("GOLD", "gold", 7, new int[]{1, 3, 5, 2}, 25, SoundEvents.field_187728_s, 0.0F);
        public static final ArmorMaterial DIAMOND = new ArmorMaterial("DIAMOND", "diamond", 33, new int[]{3, 6, 8, 3}, 10, SoundEvents.field_187728_s, 2.0F);

        private final String enumName;
        private final String name;
        private final int maxDamageFactor;
        private final int[] damageReductionAmountArray;
        private final int enchantability;
        private final SoundEvent soundEvent;
        private final float toughness;
        public ItemStack repairMaterial = ItemStack.field_190927_a;

        public ArmorMaterial(String enumName, String textureName, int durability, int[] reductions, int enchantability,
                             SoundEvent sound, float toughness) {
            this.enumName = enumName;
            this.name = textureName;
            this.maxDamageFactor = durability;
            this.damageReductionAmountArray = reductions;
            this.enchantability = enchantability;
            this.soundEvent = sound;
            this.toughness = toughness;
        }

        public int func_78046_a(EntityEquipmentSlot slot) { return MAX_DAMAGE_ARRAY[slot.func_188454_b()] * maxDamageFactor; }
        public int func_78044_b(EntityEquipmentSlot slot) { return damageReductionAmountArray[slot.func_188454_b()]; }
        public int func_78045_a() { return enchantability; }
        public SoundEvent func_185017_b() { return soundEvent; }
        public String func_179242_c() { return name; }
        public float func_189416_e() { return toughness; }
        /**
         * Empty unless set. Forge fills in leather, iron ingot, gold ingot or diamond for the
         * built-in materials.
         */
        public ItemStack getRepairItemStack() { return repairMaterial; }
        public ArmorMaterial setRepairItem(ItemStack stack) { repairMaterial = stack; return this; }
        public String name() { return enumName; }
        public String toString() { return enumName; }
    }
}
