// Stand-in for Minecraft 1.12.2's Items: only what this mod uses.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.*;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Items {
    public static final Item field_190931_a;
    public static final Item field_151069_bo, field_151068_bn, field_185155_bH, field_185156_bI, field_151166_bC,
            field_151122_aG, field_151164_bB, field_151134_bR, field_151115_aP, field_179566_aV, field_151110_aK,
            field_151100_aR, field_151040_l, field_151048_u, field_151010_B, field_151036_c, field_151035_b,
            field_151013_M, field_151015_O, field_151007_F, field_151117_aB, field_151133_ar, field_151102_aT,
            field_151098_aY, field_151148_bJ, field_151097_aZ, field_151083_be, field_151031_f, field_151032_g,
            field_151027_R, field_151020_U, field_151023_V, field_151022_W, field_151029_X, field_151028_Y,
            field_151030_Z, field_151165_aa, field_151167_ab, field_151169_ag, field_151171_ah, field_151151_aj,
            field_151025_P, field_179564_cE, field_151159_an, field_151156_bN, field_151150_bK, field_151137_ax,
            field_151123_aH, field_151119_aD, field_151071_bq, field_151070_bp, field_151062_by, field_151061_bv,
            field_151058_ca, field_151043_k, field_185159_cQ, field_151103_aS, field_151014_N;

    static {
        Block air = Blocks.field_150350_a;
        // Unlike vanilla, where Bootstrap fills the item registry and this class only looks items
        // up (throwing if read before Bootstrap), this stub builds and registers each item in its
        // own static initializer, with no numeric item ids.
        field_190931_a = reg("air", "air", new ItemAir(air));
        // Many items with their own class in vanilla, such as bucket, glass bottle, egg, dye,
        // enchanted book, maps, banner, redstone, lead and ender eye, are plain Item instances
        // here with at most a stack size or subtype flag.
        field_151133_ar = reg("bucket", "bucket", new Item().func_77625_d(16));
        field_151069_bo = reg("glass_bottle", "glassBottle", new Item());
        field_151068_bn = reg("potion", "potion", new ItemPotion());
        field_185155_bH = reg("splash_potion", "splash_potion", new ItemSplashPotion());
        field_185156_bI = reg("lingering_potion", "lingering_potion", new ItemLingeringPotion());
        field_151166_bC = reg("emerald", "emerald", new Item());
        field_151122_aG = reg("book", "book", new Item());
        field_151164_bB = reg("written_book", "writtenBook", new ItemWrittenBook());
        field_151134_bR = reg("enchanted_book", "enchantedBook", new Item().func_77625_d(1));
        field_151115_aP = reg("fish", "fish", new ItemFood(2, 0.1F, false).func_77627_a(true));
        field_179566_aV = reg("cooked_fish", "fish", new ItemFood(5, 0.6F, false).func_77627_a(true));
        field_151110_aK = reg("egg", "egg", new Item().func_77625_d(16));
        field_151100_aR = reg("dye", "dyePowder", new Item().func_77627_a(true));
        field_151040_l = reg("iron_sword", "swordIron", new ItemSword(Item.ToolMaterial.IRON));
        field_151048_u = reg("diamond_sword", "swordDiamond", new ItemSword(Item.ToolMaterial.DIAMOND));
        field_151010_B = reg("golden_sword", "swordGold", new ItemSword(Item.ToolMaterial.GOLD));
        // These tools are plain items with only a stack size and a damage limit, not the vanilla
        // axe, pickaxe and hoe classes.
        field_151036_c = reg("iron_axe", "hatchetIron", new Item().func_77625_d(1).func_77656_e(250));
        field_151035_b = reg("iron_pickaxe", "pickaxeIron", new Item().func_77625_d(1).func_77656_e(250));
        field_151013_M = reg("golden_hoe", "hoeGold", new Item().func_77625_d(1).func_77656_e(32));
        field_151015_O = reg("wheat", "wheat", new Item());
        field_151007_F = reg("string", "string", new Item());
        field_151117_aB = reg("milk_bucket", "milk", new net.minecraft.item.ItemBucketMilk().func_77642_a(field_151133_ar));
        field_151102_aT = reg("sugar", "sugar", new Item());
        field_151098_aY = reg("filled_map", "map", new Item().func_77627_a(true));
        field_151148_bJ = reg("map", "emptyMap", new Item());
        field_151097_aZ = reg("shears", "shears", new ItemShears());
        field_151083_be = reg("cooked_beef", "beefCooked", new ItemFood(8, 0.8F, true));
        field_151031_f = reg("bow", "bow", new ItemBow());
        field_151032_g = reg("arrow", "arrow", new ItemArrow());
        field_151027_R = reg("leather_chestplate", "chestplateCloth", armor(ItemArmor.ArmorMaterial.LEATHER, 0, EntityEquipmentSlot.CHEST));
        field_151020_U = reg("chainmail_helmet", "helmetChain", armor(ItemArmor.ArmorMaterial.CHAIN, 1, EntityEquipmentSlot.HEAD));
        field_151023_V = reg("chainmail_chestplate", "chestplateChain", armor(ItemArmor.ArmorMaterial.CHAIN, 1, EntityEquipmentSlot.CHEST));
        field_151022_W = reg("chainmail_leggings", "leggingsChain", armor(ItemArmor.ArmorMaterial.CHAIN, 1, EntityEquipmentSlot.LEGS));
        field_151029_X = reg("chainmail_boots", "bootsChain", armor(ItemArmor.ArmorMaterial.CHAIN, 1, EntityEquipmentSlot.FEET));
        field_151028_Y = reg("iron_helmet", "helmetIron", armor(ItemArmor.ArmorMaterial.IRON, 2, EntityEquipmentSlot.HEAD));
        field_151030_Z = reg("iron_chestplate", "chestplateIron", armor(ItemArmor.ArmorMaterial.IRON, 2, EntityEquipmentSlot.CHEST));
        field_151165_aa = reg("iron_leggings", "leggingsIron", armor(ItemArmor.ArmorMaterial.IRON, 2, EntityEquipmentSlot.LEGS));
        field_151167_ab = reg("iron_boots", "bootsIron", armor(ItemArmor.ArmorMaterial.IRON, 2, EntityEquipmentSlot.FEET));
        field_151169_ag = reg("golden_helmet", "helmetGold", armor(ItemArmor.ArmorMaterial.GOLD, 4, EntityEquipmentSlot.HEAD));
        field_151171_ah = reg("golden_chestplate", "chestplateGold", armor(ItemArmor.ArmorMaterial.GOLD, 4, EntityEquipmentSlot.CHEST));
        field_151151_aj = reg("golden_boots", "bootsGold", armor(ItemArmor.ArmorMaterial.GOLD, 4, EntityEquipmentSlot.FEET));
        field_151025_P = reg("bread", "bread", new ItemFood(5, 0.6F, false));
        field_179564_cE = reg("banner", "banner", new Item().func_77625_d(16).func_77627_a(true));
        field_151159_an = reg("painting", "painting", new Item());
        field_151156_bN = reg("nether_star", "netherStar", new Item());
        field_151150_bK = reg("golden_carrot", "carrotGolden", new ItemFood(6, 1.2F, false));
        field_151137_ax = reg("redstone", "redstone", new Item());
        field_151123_aH = reg("slime_ball", "slimeball", new Item());
        field_151119_aD = reg("clay_ball", "clay", new Item());
        field_151071_bq = reg("fermented_spider_eye", "fermentedSpiderEye", new Item());
        field_151070_bp = reg("spider_eye", "spiderEye",
                new ItemFood(2, 0.8F, false).func_185070_a(new PotionEffect(MobEffects.field_76436_u, 100, 0), 1.0F));
        field_151062_by = reg("experience_bottle", "expBottle", new Item());
        field_151061_bv = reg("ender_eye", "eyeOfEnder", new Item());
        field_151058_ca = reg("lead", "leash", new Item());
        field_151043_k = reg("gold_ingot", "ingotGold", new Item());
        field_185159_cQ = reg("shield", "shield", new ItemShield());
        field_151103_aS = reg("bone", "bone", new Item());
        field_151014_N = reg("wheat_seeds", "seeds", new Item());

        // vanilla items the loot tables and recipes name (no field: the mod doesn't name them in code)
        reg("apple", "apple", new ItemFood(4, 0.3F, false));
        reg("bowl", "bowl", new Item());
        reg("saddle", "saddle", new Item().func_77625_d(1));
        reg("stick", "stick", new Item());
        reg("blaze_powder", "blazePowder", new Item());
        reg("blaze_rod", "blazeRod", new Item());
        reg("clock", "clock", new Item());
        reg("coal", "coal", new Item().func_77627_a(true));
        reg("compass", "compass", new Item());
        reg("diamond", "diamond", new Item());
        reg("ender_pearl", "enderPearl", new Item().func_77625_d(16));
        reg("feather", "feather", new Item());
        reg("glowstone_dust", "yellowDust", new Item());
        reg("gold_nugget", "goldNugget", new Item());
        reg("golden_apple", "appleGold", new ItemFood(4, 1.2F, false).func_77627_a(true));
        reg("gunpowder", "sulphur", new Item());
        reg("iron_ingot", "ingotIron", new Item());
        reg("iron_nugget", "ironNugget", new Item());
        reg("leather", "leather", new Item());
        reg("melon", "melon", new ItemFood(2, 0.3F, false));
        reg("name_tag", "nameTag", new Item());
        reg("nether_wart", "netherStalkSeeds", new Item());
        reg("paper", "paper", new Item());
        reg("prismarine_crystals", "prismarineCrystals", new Item());
        reg("prismarine_shard", "prismarineShard", new Item());
        // Vanilla rotten flesh also carries a hunger effect applied with 0.8 chance; this stub
        // gives it none.
        reg("rotten_flesh", "rottenFlesh", new ItemFood(4, 0.1F, true));
        reg("speckled_melon", "speckledMelon", new Item());
        reg("rabbit_foot", "rabbitFoot", new Item());
        reg("ghast_tear", "ghastTear", new Item());
        reg("writable_book", "writingBook", new Item().func_77625_d(1));
        for (String disc : new String[]{"13", "cat", "blocks", "chirp", "far", "mall", "mellohi", "ward"})
            reg("record_" + disc, "record", new Item().func_77625_d(1));

        // every other vanilla block gets its plain block item under the block's name
        for (Block b : ForgeRegistries.BLOCKS.getValuesCollection()) {
            ResourceLocation rl = b.getRegistryName();
            if (b == air || rl == null || !"minecraft".equals(rl.func_110624_b())) continue;
            if (ForgeRegistries.ITEMS.containsKey(rl) || Item.func_150898_a(b) != field_190931_a) continue;
            // Vanilla gives many blocks special item classes and turns on subtypes only for some,
            // while here each leftover vanilla block gets a plain ItemBlock with subtypes on.
            Item item = new ItemBlock(b).func_77627_a(true);
            item.setRegistryName(rl);
            ForgeRegistries.ITEMS.register(item);
        }
    }

    private static Item armor(ItemArmor.ArmorMaterial m, int render, EntityEquipmentSlot slot) {
        return new ItemArmor(m, render, slot);
    }

    private static Item reg(String name, String unlocalized, Item item) {
        item.func_77655_b(unlocalized);
        item.setRegistryName(new ResourceLocation("minecraft", name));
        ForgeRegistries.ITEMS.register(item);
        return item;
    }
}
