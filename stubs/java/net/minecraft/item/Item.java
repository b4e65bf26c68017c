// Stand-in for Minecraft 1.12.2's Item: only what this mod uses.
package net.minecraft.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    // block -> its item, filled by the ItemBlock constructor
    static final Map<Block, Item> BLOCK_TO_ITEM = new IdentityHashMap<Block, Item>();
    private static final Map<Item, Integer> IDS = new IdentityHashMap<Item, Integer>();

    protected static Random field_77697_d = new Random();
    protected int field_77777_bU = 64;
    private int field_77699_b;
    protected boolean field_77787_bX;
    private Item field_77700_c;
    private CreativeTabs field_77701_a;
    private String field_77774_bZ;
    private final Map<ResourceLocation, IItemPropertyGetter> properties = new HashMap<ResourceLocation, IItemPropertyGetter>();

    public Item() {}

    // ---- static lookups
    public static Item func_150898_a(Block block) {
        Item i = block == null ? null : BLOCK_TO_ITEM.get(block);
        return i == null ? Items.field_190931_a : i;
    }

    public static Item func_111206_d(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        if (ForgeRegistries.ITEMS.containsKey(rl)) return ForgeRegistries.ITEMS.getValue(rl);
        try {
            int n = Integer.parseInt(id);
            // A numeric id finds only items already numbered by func_150891_b, so "5" gives null
            // until five items have asked for ids.
            for (Map.Entry<Item, Integer> e : IDS.entrySet()) if (e.getValue() == n) return e.getKey();
        } catch (NumberFormatException ignored) {}
        return null;
    }

    public static Item func_150899_d(int id) {
        for (Map.Entry<Item, Integer> e : IDS.entrySet()) if (e.getValue() == id) return e.getKey();
        return null;
    }

    /**
     * Ids are handed out in the order items first ask: the first gets 1, the next 2, and so on.
     * Vanilla reads each id from the item registry, so the same item can get a different number
     * here.
     */
    public static synchronized int func_150891_b(Item item) {
        if (item == null) return 0;
        Integer id = IDS.get(item);
        if (id == null) {
            id = IDS.size() + 1;
            IDS.put(item, id);
        }
        return id;
    }

    // ---- properties
    public Item func_77625_d(int size) { field_77777_bU = size; return this; }
    public int func_77639_j() { return field_77777_bU; }
    public Item func_77656_e(int dmg) { field_77699_b = dmg; if (dmg > 0) field_77787_bX = false; return this; }
    public int func_77612_l() { return field_77699_b; }
    /**
     * Any item with subtypes counts as not damageable here; vanilla still treats it as damageable
     * when its stack size is 1.
     */
    public boolean func_77645_m() { return field_77699_b > 0 && !field_77787_bX; }
    public Item func_77627_a(boolean b) { field_77787_bX = b; return this; }
    public boolean func_77614_k() { return field_77787_bX; }
    public int func_77647_b(int damage) { return 0; }
    public Item func_77655_b(String name) { field_77774_bZ = name; return this; }
    public String func_77658_a() { return "item." + field_77774_bZ; }
    public String func_77667_c(ItemStack stack) { return "item." + field_77774_bZ; }
    public String func_77653_i(ItemStack stack) {
        return I18n.func_74838_a(func_77667_c(stack) + ".name").trim();
    }
    public Item func_77637_a(CreativeTabs tab) { field_77701_a = tab; return this; }
    public CreativeTabs func_77640_w() { return field_77701_a; }
    protected boolean func_194125_a(CreativeTabs tab) {
        CreativeTabs mine = func_77640_w();
        return mine != null && (tab == CreativeTabs.field_78027_g || tab == mine);
    }
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (func_194125_a(tab)) items.add(new ItemStack(this));
    }
    public Item func_77642_a(Item container) { field_77700_c = container; return this; }
    public Item func_77668_q() { return field_77700_c; }
    public boolean func_77634_r() { return field_77700_c != null; }
    public final void func_185043_a(ResourceLocation key, IItemPropertyGetter getter) { properties.put(key, getter); }
    public IItemPropertyGetter func_185045_a(ResourceLocation key) { return properties.get(key); }

    // ---- behaviour the mod overrides
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        return new ActionResult<ItemStack>(EnumActionResult.PASS, player.func_184586_b(hand));
    }
    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand,
                                          EnumFacing facing, float hitX, float hitY, float hitZ) {
        return EnumActionResult.PASS;
    }
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) { return stack; }
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entity, int timeLeft) {}
    public EnumAction func_77661_b(ItemStack stack) { return EnumAction.NONE; }
    public int func_77626_a(ItemStack stack) { return 0; }
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected) {}
    public void func_77622_d(ItemStack stack, World world, EntityPlayer player) {}
    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {}
    public EnumRarity func_77613_e(ItemStack stack) { return stack.func_77948_v() ? EnumRarity.RARE : EnumRarity.COMMON; }
    public boolean func_77636_d(ItemStack stack) { return stack.func_77948_v(); }
    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase attacker) { return false; }
    public boolean func_179218_a(ItemStack stack, World world, IBlockState state, BlockPos pos, EntityLivingBase entity) { return false; }
    public boolean func_111207_a(ItemStack stack, EntityPlayer player, EntityLivingBase target, EnumHand hand) { return false; }
    public boolean func_82789_a(ItemStack toRepair, ItemStack repair) { return false; }
    public float func_150893_a(ItemStack stack, IBlockState state) { return 1.0F; }
    public int func_77619_b() { return 0; }
    public boolean func_77616_k(ItemStack stack) { return func_77639_j() == 1 && func_77645_m(); }
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot slot) {
        return HashMultimap.<String, AttributeModifier>create();
    }

    // ---- Forge additions
    public Multimap<String, AttributeModifier> getAttributeModifiers(EntityEquipmentSlot slot, ItemStack stack) {
        return func_111205_h(slot);
    }
    public String getArmorTexture(ItemStack stack, Entity entity, EntityEquipmentSlot slot, String type) { return null; }
    public ModelBiped getArmorModel(EntityLivingBase entity, ItemStack stack, EntityEquipmentSlot slot, ModelBiped _default) { return null; }
    public void onArmorTick(World world, EntityPlayer player, ItemStack stack) {}
    public int getItemStackLimit(ItemStack stack) { return func_77639_j(); }
    public boolean hasContainerItem(ItemStack stack) { return func_77634_r(); }
    public ItemStack getContainerItem(ItemStack stack) {
        return hasContainerItem(stack) ? new ItemStack(func_77668_q()) : ItemStack.field_190927_a;
    }
    public boolean isShield(ItemStack stack, EntityLivingBase entity) { return stack.func_77973_b() == Items.field_185159_cQ; }
    public boolean isDamaged(ItemStack stack) { return stack.func_77952_i() > 0; }
    public int getDamage(ItemStack stack) { return stack.itemDamage; }
    public void setDamage(ItemStack stack, int damage) { stack.itemDamage = Math.max(0, damage); }
    public int getMaxDamage(ItemStack stack) { return func_77612_l(); }
    public int getMetadata(ItemStack stack) { return stack.itemDamage; }
    public boolean isDamageable() { return func_77645_m(); }
    public boolean isValidArmor(ItemStack stack, EntityEquipmentSlot slot, Entity entity) {
        // The base getEquipmentSlot returns null, so a plain item fails for every non-null slot;
        // Forge compares against EntityLiving.getSlotForItemStack, which gives MAINHAND for
        // ordinary items.
        return getEquipmentSlot(stack) == slot;
    }
    public EntityEquipmentSlot getEquipmentSlot(ItemStack stack) { return null; }
    public boolean onLeftClickEntity(ItemStack stack, EntityPlayer player, Entity entity) { return false; }
    public boolean onEntitySwing(EntityLivingBase entity, ItemStack stack) { return false; }
    public int getItemEnchantability(ItemStack stack) { return func_77619_b(); }
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return true; }
    public boolean canApplyAtEnchantingTable(ItemStack stack, net.minecraft.enchantment.Enchantment ench) {
        // An enchantment with a null type gives false here, where Forge dereferences it directly.
        return ench.field_77351_y != null && ench.field_77351_y.func_77557_a(stack.func_77973_b());
    }

    // A plain class rather than an enum, so that EnumHelper.addToolMaterial can make new ones.
    public static class ToolMaterial {
        public static final ToolMaterial WOOD = new ToolMaterial("WOOD", 0, 59, 2.0F, 0.0F, 15);
        public static final ToolMaterial STONE = new ToolMaterial("STONE", 1, 131, 4.0F, 1.0F, 5);
        public static final ToolMaterial IRON = new ToolMaterial("IRON", 2, 250, 6.0F, 2.0F, 14);
        public static final ToolMaterial DIAMOND = new ToolMaterial("DIAMOND", 3, 1561, 8.0F, 3.0F, 10);
        public static final ToolMaterial GOLD = new ToolMaterial("GOLD", 0, 32, 12.0F, 0.0F, 22);

        private final String enumName;
        private final int harvestLevel, maxUses, enchantability;
        private final float efficiency, attackDamage;
        private ItemStack repairMaterial = ItemStack.field_190927_a;

        public ToolMaterial(String enumName, int harvestLevel, int maxUses, float efficiency, float damage, int enchantability) {
            this.enumName = enumName;
            this.harvestLevel = harvestLevel;
            this.maxUses = maxUses;
            this.efficiency = efficiency;
            this.attackDamage = damage;
            this.enchantability = enchantability;
        }

        public int func_77997_a() { return maxUses; }
        public float func_77998_b() { return efficiency; }
        public float func_78000_c() { return attackDamage; }
        public int func_77996_d() { return harvestLevel; }
        public int func_77995_e() { return enchantability; }
        /**
         * Stays empty unless set. Forge fills in planks, cobblestone, iron ingot, gold ingot or
         * diamond for the five built-in materials.
         */
        public ItemStack getRepairItemStack() { return repairMaterial; }
        /**
         * Can be called any number of times and on the built-in materials; Forge throws a
         * RuntimeException in both cases.
         */
        public ToolMaterial setRepairItem(ItemStack stack) { repairMaterial = stack; return this; }
        public String name() { return enumName; }
        public String toString() { return enumName; }
    }
}
