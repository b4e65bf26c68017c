// Stand-in for Minecraft 1.12.2's Enchantment: only what this mod uses.
package net.minecraft.enchantment;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.translation.I18n;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public abstract class Enchantment extends IForgeRegistryEntry.Impl<Enchantment> {
    private static final Map<Integer, Enchantment> BY_ID = new HashMap<Integer, Enchantment>();
    private static final Map<Enchantment, Integer> IDS = new HashMap<Enchantment, Integer>();

    private final EntityEquipmentSlot[] applicableEquipmentTypes;
    private final Rarity rarity;
    public EnumEnchantmentType field_77351_y;
    protected String field_77350_z;

    protected Enchantment(Rarity rarity, EnumEnchantmentType type, EntityEquipmentSlot[] slots) {
        this.rarity = rarity;
        this.field_77351_y = type;
        this.applicableEquipmentTypes = slots;
    }

    public static Enchantment func_185262_c(int id) {
        Enchantment e = BY_ID.get(id);
        if (e == null) {
            for (Enchantment q : ForgeRegistries.ENCHANTMENTS.getValuesCollection()) func_185258_b(q);
            e = BY_ID.get(id);
        }
        return e;
    }

    public static synchronized int func_185258_b(Enchantment e) {
        Integer id = IDS.get(e);
        if (id == null) {
            // An enchantment with no ID gets the first free one from 72 up when first asked,
            // unlike Minecraft, where the game registry assigns the IDs.
            int n = 72;
            while (BY_ID.containsKey(n)) n++;
            id = n;
            IDS.put(e, id);
            BY_ID.put(id, e);
        }
        return id;
    }

    public static Enchantment func_180305_b(String location) {
        ResourceLocation rl = new ResourceLocation(location);
        return ForgeRegistries.ENCHANTMENTS.containsKey(rl) ? ForgeRegistries.ENCHANTMENTS.getValue(rl) : null;
    }

    public EntityEquipmentSlot[] slots() { return applicableEquipmentTypes; }
    public Rarity func_77324_c() { return rarity; }
    public int func_77319_d() { return 1; }
    public int func_77325_b() { return 1; }
    /**
     * Minecraft's base formula is 1 + level × 10 and max is min + 5, so level 3 gives 31 and 36
     * there but 21 and 71 here; the vanilla enchantments below keep this base formula instead of
     * their own.
     */
    public int func_77321_a(int level) { return 1 + (level - 1) * 10; }
    public int func_77317_b(int level) { return func_77321_a(level) + 50; }
    public boolean func_185261_e() { return false; }
    public boolean func_190936_d() { return false; }
    public Enchantment func_77322_b(String name) { field_77350_z = name; return this; }
    public String func_77320_a() { return "enchantment." + field_77350_z; }

    public String func_77316_c(int level) {
        String s = I18n.func_74838_a(func_77320_a());
        // Curse names are not coloured red here as Minecraft colours them.
        return level == 1 && func_77325_b() == 1 ? s : s + " " + I18n.func_74838_a("enchantment.level." + level);
    }

    public boolean func_92089_a(ItemStack stack) { return canApplyAtEnchantingTable(stack); }

    // Forge
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return field_77351_y != null && field_77351_y.func_77557_a(stack.func_77973_b());
    }

    public boolean isAllowedOnBooks() { return true; }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;
        Rarity(int weight) { this.weight = weight; }
        public int func_185270_a() { return weight; }
    }

    // ---- vanilla enchantments, made once and registered under their vanilla names
    private static boolean registered;

    public static synchronized void func_185257_f() {
        if (registered) return;
        registered = true;
        EntityEquipmentSlot[] armor = {EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET};
        EntityEquipmentSlot[] hand = {EntityEquipmentSlot.MAINHAND};
        EntityEquipmentSlot[] all = EntityEquipmentSlot.values();
        reg(0, "protection", "protect.all", Rarity.COMMON, EnumEnchantmentType.ARMOR, armor, 4, false);
        reg(1, "fire_protection", "protect.fire", Rarity.UNCOMMON, EnumEnchantmentType.ARMOR, armor, 4, false);
        reg(2, "feather_falling", "protect.fall", Rarity.UNCOMMON, EnumEnchantmentType.ARMOR_FEET, armor, 4, false);
        reg(3, "blast_protection", "protect.explosion", Rarity.RARE, EnumEnchantmentType.ARMOR, armor, 4, false);
        reg(4, "projectile_protection", "protect.projectile", Rarity.UNCOMMON, EnumEnchantmentType.ARMOR, armor, 4, false);
        reg(5, "respiration", "oxygen", Rarity.RARE, EnumEnchantmentType.ARMOR_HEAD, armor, 3, false);
        reg(6, "aqua_affinity", "waterWorker", Rarity.RARE, EnumEnchantmentType.ARMOR_HEAD, armor, 1, false);
        reg(7, "thorns", "thorns", Rarity.VERY_RARE, EnumEnchantmentType.ARMOR_CHEST, armor, 3, false);
        reg(8, "depth_strider", "waterWalker", Rarity.RARE, EnumEnchantmentType.ARMOR_FEET, armor, 3, false);
        reg(9, "frost_walker", "frostWalker", Rarity.RARE, EnumEnchantmentType.ARMOR_FEET, new EntityEquipmentSlot[]{EntityEquipmentSlot.FEET}, 2, true);
        reg(10, "binding_curse", "binding_curse", Rarity.VERY_RARE, EnumEnchantmentType.WEARABLE, all, 1, true);
        reg(16, "sharpness", "damage.all", Rarity.COMMON, EnumEnchantmentType.WEAPON, hand, 5, false);
        reg(17, "smite", "damage.undead", Rarity.UNCOMMON, EnumEnchantmentType.WEAPON, hand, 5, false);
        reg(18, "bane_of_arthropods", "damage.arthropods", Rarity.UNCOMMON, EnumEnchantmentType.WEAPON, hand, 5, false);
        reg(19, "knockback", "knockback", Rarity.UNCOMMON, EnumEnchantmentType.WEAPON, hand, 2, false);
        reg(20, "fire_aspect", "fire", Rarity.RARE, EnumEnchantmentType.WEAPON, hand, 2, false);
        reg(21, "looting", "lootBonus", Rarity.RARE, EnumEnchantmentType.WEAPON, hand, 3, false);
        reg(22, "sweeping", "sweeping", Rarity.RARE, EnumEnchantmentType.WEAPON, hand, 3, false);
        reg(32, "efficiency", "digging", Rarity.COMMON, EnumEnchantmentType.DIGGER, hand, 5, false);
        reg(33, "silk_touch", "untouching", Rarity.VERY_RARE, EnumEnchantmentType.DIGGER, hand, 1, false);
        reg(34, "unbreaking", "durability", Rarity.UNCOMMON, EnumEnchantmentType.BREAKABLE, hand, 3, false);
        reg(35, "fortune", "lootBonusDigger", Rarity.RARE, EnumEnchantmentType.DIGGER, hand, 3, false);
        reg(48, "power", "arrowDamage", Rarity.COMMON, EnumEnchantmentType.BOW, hand, 5, false);
        reg(49, "punch", "arrowKnockback", Rarity.RARE, EnumEnchantmentType.BOW, hand, 2, false);
        reg(50, "flame", "arrowFire", Rarity.RARE, EnumEnchantmentType.BOW, hand, 1, false);
        reg(51, "infinity", "arrowInfinite", Rarity.VERY_RARE, EnumEnchantmentType.BOW, hand, 1, false);
        reg(61, "luck_of_the_sea", "lootBonusFishing", Rarity.RARE, EnumEnchantmentType.FISHING_ROD, hand, 3, false);
        reg(62, "lure", "fishingSpeed", Rarity.RARE, EnumEnchantmentType.FISHING_ROD, hand, 3, false);
        reg(70, "mending", "mending", Rarity.RARE, EnumEnchantmentType.BREAKABLE, all, 1, true);
        reg(71, "vanishing_curse", "vanishing_curse", Rarity.VERY_RARE, EnumEnchantmentType.ALL, all, 1, true);
    }

    private static void reg(int id, String name, String key, Rarity rarity, EnumEnchantmentType type,
                            EntityEquipmentSlot[] slots, final int max, final boolean treasure) {
        // Only max level and treasure are set; the two curses still answer false to the curse
        // check, and none gets Minecraft's own compatibility or effect rules.
        Enchantment e = new Enchantment(rarity, type, slots) {
            public int func_77325_b() { return max; }
            public boolean func_185261_e() { return treasure; }
        };
        e.func_77322_b(key);
        e.setRegistryName(new ResourceLocation("minecraft", name));
        ForgeRegistries.ENCHANTMENTS.register(e);
        IDS.put(e, id);
        BY_ID.put(id, e);
    }
}
