/*
 * Adds four custom crops (silphium, moly, barley and ambrosia), a farmland that never dries, their
 * seeds and foods, a ward potion with two brewing recipes, and the event hooks that tie them into
 * play. The registry methods blocks, items, potions and potionTypes fill the static fields; init
 * then adds brewing recipes and the grass seed, and registers Events, whose handlers read those
 * fields. Every crop grows through BlockCropLT: a random tick calls tryGrow, which checks
 * ripeness, light, a one-in-N roll and canGrowHere, then asks grown for the next state. Silphium
 * harvests are recorded per 32x32 column cell in SilphiumData, saved per world and timed by now().
 * The static counters and timeShift are shared across the whole class.
 */
package weldelor.v130;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HAdv;
import weldelor.hillman.HBlocks;
import weldelor.hillman.HData;
import weldelor.hillman.HItems;
import weldelor.hillman.HPotions;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.BlockCrops;
import net.minecraft.block.BlockDirt;
import net.minecraft.block.BlockFarmland;
import net.minecraft.block.BlockSapling;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.PotionTypes;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemPotion;
import net.minecraft.item.ItemShears;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagLong;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryEmpty;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraftforge.common.EnumPlantType;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.brewing.IBrewingRecipe;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The v130 crops: silphium, moly, Eleusinian barley and ambrosia, plus blessed farmland.
 *
 * <ul>
 *   <li><b>Moly</b>: eaten for a ward against mania, insania and petrification.</li>
 *   <li><b>Silphium</b>: grows only near water; harvesting it too often within a
 *       32x32 cell makes it extinct there for a configured time.</li>
 *   <li><b>Barley</b>: may ripen with ergot.</li>
 * </ul>
 */
public final class Crops {
    /**
     * Private so the class cannot be instantiated; everything in it is static.
     */
    private Crops() {}

    /**
     * Item fields are set by items() and stay null until it runs. Blocks, recipes and handlers
     * read them when they are called, not when they are built.
     */
    public static Item SILPHIUM_SEEDS, SILPHIUM_RESIN;
    public static Item MOLY_SEEDS, MOLY;
    public static Item BARLEY_SEEDS, BARLEY, ERGOT, KYKEON_HIEROPHANT;
    public static Item AMBROSIA_SEEDS, PURPLE_AMBROSIA, PURPLE_NECTAR;
    /**
     * Set by blocks(). Seed items reach these through suppliers, so an item may be constructed
     * before its block field is filled.
     */
    public static BlockCropLT SILPHIUM, MOLY_PLANT, BARLEY_PLANT, AMBROSIA;
    public static Block BLESSED_FARMLAND;
    /**
     * Set by potions(); warded() checks it for null, so ward checks simply fail until registration
     * has run.
     */
    public static Potion MOLY_WARD;
    public static PotionType MOLY_WARD_TYPE, MOLY_WARD_LONG;

    /** Running counters. */
    public static int extinctions = 0, digFails = 0, ergots = 0, ambrosiaEaten = 0,
            ambrosial = 0, blessings = 0, wardBlocks = 0, barleyBreeds = 0, seasonedEaten = 0;
    /** Offset added to the world time by {@link #now(World)}. */
    public static long timeShift = 0L;

    // ----- content -----

    public static void blocks(IForgeRegistry<Block> reg) {
        // Each crop is registered with false as the last argument and the farmland with true. The
        // returned instance is kept so the rest of the code can compare blocks by identity.
        SILPHIUM = V130.block(reg, new BlockSilphium(), "silphium", false);
        MOLY_PLANT = V130.block(reg, new BlockMoly(), "moly", false);
        BARLEY_PLANT = V130.block(reg, new BlockBarley(), "barley", false);
        AMBROSIA = V130.block(reg, new BlockAmbrosia(), "ambrosia", false);
        BLESSED_FARMLAND = V130.block(reg, new BlockBlessedFarmland(), "blessed_farmland", true);
    }

    public static void items(IForgeRegistry<Item> reg) {
        // The lambda reads SILPHIUM only when the seed is used, so planting always sees the
        // registered block rather than whatever the field held at construction.
        SILPHIUM_SEEDS = V130.item(reg, new ItemSeedsLT(() -> SILPHIUM), "silphium_seeds");
        SILPHIUM_RESIN = V130.item(reg, new HItems.ItemTip(false), "silphium_resin");
        MOLY_SEEDS = V130.item(reg, new ItemSeedsLT(() -> MOLY_PLANT), "moly_seeds");
        // 2 hunger and 0.3 saturation, edible even when full; eatMoly runs only on the server,
        // through ItemFoodLT.
        MOLY = V130.item(reg, new ItemFoodLT(2, 0.3f, true, Crops::eatMoly), "moly");
        BARLEY_SEEDS = V130.item(reg, new ItemSeedsLT(() -> BARLEY_PLANT), "barley_seeds");
        BARLEY = V130.item(reg, new HItems.ItemTip(false), "barley");
        ERGOT = V130.item(reg, new ItemFoodLT(1, 0.1f, true, Crops::eatErgot), "ergot");
        KYKEON_HIEROPHANT = V130.item(reg, new HItems.ItemDrink(true, Crops::drinkHierophant), "kykeon_hierophant");
        AMBROSIA_SEEDS = V130.item(reg, new ItemSeedsLT(() -> AMBROSIA), "ambrosia_seeds");
        // The food is always edible; the drink gives the longer, stronger effects.
        PURPLE_AMBROSIA = V130.item(reg, new ItemFoodLT(20, 1.0F, true, p -> ambrosia(p, false)), "purple_ambrosia");
        PURPLE_NECTAR = V130.item(reg, new HItems.ItemDrink(true, p -> ambrosia(p, true)), "purple_nectar");
        // Limits purple ambrosia to stacks of 16; the other items keep their defaults.
        PURPLE_AMBROSIA.func_77625_d(16);
    }

    public static void potions(IForgeRegistry<Potion> reg) {
        // Must run before potionTypes(), because both moly ward types build their PotionEffect
        // from MOLY_WARD and would otherwise wrap a null potion.
        MOLY_WARD = new V130.Potion130("moly_ward", false, 0xF4F0FF, 4);
        reg.register(MOLY_WARD);
    }

    public static void potionTypes(IForgeRegistry<PotionType> reg) {
        // Both types share the translation name "moly_ward" but have different registry names. The
        // short one lasts 20 * 180 = 3600 ticks (180 s), the long one 20 * 480 = 9600 ticks (480
        // s).
        MOLY_WARD_TYPE = new PotionType("moly_ward",
                new PotionEffect(MOLY_WARD, 20 * 180)).setRegistryName("weldelor", "moly_ward");
        // Brewed only through the redstone recipe in init, which accepts the short ward as its
        // input.
        MOLY_WARD_LONG = new PotionType("moly_ward",
                new PotionEffect(MOLY_WARD, 20 * 480)).setRegistryName("weldelor", "long_moly_ward");
        reg.register(MOLY_WARD_TYPE);
        reg.register(MOLY_WARD_LONG);
    }

    /**
     * The recipes take suppliers, so the ingredient and output are looked up at brew time.
     * Registering Events here means none of the hooks fire before init has been called.
     */
    public static void init() {
        // Maps the resin's registry id to the key "silphium" in Apothecary.CODE.
        Apothecary.CODE.put("weldelor:silphium_resin", "silphium");
        // A fixed vanilla base potion plus moly brews the short ward.
        BrewingRecipeRegistry.addRecipe(new PotionBrew(
                PotionTypes.field_185233_e, () -> MOLY, () -> MOLY_WARD_TYPE));
        // Redstone extends the moly ward.
        BrewingRecipeRegistry.addRecipe(new PotionBrew(null,
                () -> Items.field_151137_ax, () -> MOLY_WARD_LONG) {
            // The recipe was built with a null input type, so the inherited isInput would only
            // match potions whose type is null. This override matches the short ward instead, and
            // the inherited getOutput calls isInput, so it uses this version as well.
            @Override
            public boolean isInput(ItemStack in) {
                return in.func_77973_b() instanceof ItemPotion
                        && PotionUtils.func_185191_c(in) == MOLY_WARD_TYPE;
            }
        });
        // Barley seeds can drop from grass.
        if (LTConfig.v130.eleusinianBarley)
            MinecraftForge.addGrassSeed(new ItemStack(BARLEY_SEEDS), 2);
        // Exactly one Events instance is registered; calling init twice would register a second
        // one and double every hook.
        MinecraftForge.EVENT_BUS.register(new Events());
    }

    /**
     * Maps a crop key to its config switch. Any key not listed falls through to true, so an
     * unknown key counts as enabled.
     */
    static boolean on(String crop) {
        switch (crop) {
            case "silphium": return LTConfig.v130.silphium;
            case "moly": return LTConfig.v130.moly;
            case "barley": return LTConfig.v130.eleusinianBarley;
            case "ambrosia": return LTConfig.v130.ambrosia;
        }
        return true;
    }

    /**
     * Every silphium time (cut records and extinction ends) goes through here, so changing
     * timeShift moves all of them together. With world time 100000 and timeShift 24000, the result
     * is 124000.
     */
    static long now(World w) {
        return w.func_82737_E() + timeShift;
    }

    // ----- shared crop machinery -----

    /** Base for the mod's crops: custom age property, soil rules and growth conditions. */
    public static abstract class BlockCropLT extends BlockCrops {
        /**
         * The key checked by Crops.on in canGrowHere, so turning a crop off in the config stops
         * its growth and bonemealing but not its placement.
         */
        final String key;

        /**
         * Zero hardness, so the crop breaks instantly like vanilla crops.
         */
        BlockCropLT(String key) {
            this.key = key;
            func_149672_a(SoundType.field_185850_c);
            func_149711_c(0.0F);
        }

        /**
         * Full property list for the state container; it must include the property returned by
         * ageProp.
         */
        protected abstract IProperty<?>[] props();

        protected abstract PropertyInteger ageProp();

        /**
         * Hands the vanilla crop logic this crop's own age property instead of the vanilla one, so
         * ripeness and state lookups use the subclass's range.
         */
        @Override
        protected PropertyInteger func_185524_e() {
            return ageProp();
        }

        /**
         * Maximum age is the largest allowed value of the age property: 3 for AGE3, 4 for AGE4, 7
         * for the vanilla age used by barley.
         */
        @Override
        public int func_185526_g() {
            return Collections.max(ageProp().func_177700_c());
        }

        /**
         * Builds the state container from props(), so a subclass controls which properties its
         * states carry.
         */
        @Override
        protected BlockStateContainer func_180661_e() {
            return new BlockStateContainer(this, props());
        }

        /**
         * The low three bits hold the age, clamped to the maximum. For an AGE3 crop, meta 7 gives
         * age 3, and meta 12 gives 12 & 7 = 4, clamped to 3.
         */
        @Override
        public IBlockState func_176203_a(int meta) {
            return func_185528_e(Math.min(meta & 7, func_185526_g()));
        }

        /**
         * Metadata is just the age, which always fits in the three bits read back by the method
         * above.
         */
        @Override
        public int func_176201_c(IBlockState state) {
            return func_185527_x(state);
        }

        /**
         * Base soil is vanilla farmland or blessed farmland; subclasses may widen it but should
         * keep this set by calling super.
         */
        public boolean soil(IBlockState state) {
            return state.func_177230_c() == Blocks.field_150458_ak
                    || state.func_177230_c() == BLESSED_FARMLAND;
        }

        /**
         * Vanilla placement checks use the same soil rule.
         */
        @Override
        protected boolean func_185514_i(IBlockState state) {
            return soil(state);
        }

        /**
         * Checks the block below, so a crop whose soil is replaced by something else is dropped on
         * its next update or tick.
         */
        @Override
        public boolean func_180671_f(World world, BlockPos pos, IBlockState state) {
            return soil(world.func_180495_p(pos.func_177977_b()));
        }

        /**
         * Placement needs a replaceable block at the position and valid soil directly underneath.
         */
        @Override
        public boolean func_176196_c(World world, BlockPos pos) {
            return world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos)
                    && soil(world.func_180495_p(pos.func_177977_b()));
        }

        /** Whether the crop may grow here; by default, whether it is enabled in the config. */
        public boolean canGrowHere(World world, BlockPos pos) {
            return Crops.on(key);
        }

        /**
         * Each growth attempt succeeds with probability one in this value; the default of 3 passes
         * when nextInt(3) returns 0.
         */
        public int growthOneIn() {
            return 3;
        }

        /**
         * Compared with nextFloat(), which is always below 1.0, so the default bonemeal attempt
         * always succeeds.
         */
        public float bonemealChance() {
            return 1.0F;
        }

        /**
         * In the mod's dimension light never blocks growth; elsewhere the light level at the block
         * above must be at least 9.
         */
        protected boolean lit(World world, BlockPos pos) {
            return world.field_73011_w.getDimension() == WeldeLor.dimId
                    || world.func_175671_l(pos.func_177984_a()) >= 9;
        }

        /**
         * The check on the first line may remove the block, so the state is read again and the
         * tick stops if the block is gone or the area within one block is not loaded.
         */
        @Override
        public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
            func_176475_e(world, pos, state);
            if (world.func_180495_p(pos).func_177230_c() != this
                    || !world.func_175697_a(pos, 1)) return;
            tryGrow(world, pos, world.func_180495_p(pos), rand);
        }

        /**
         * Cheap checks run first and canGrowHere runs last, since for silphium it scans water and
         * reads saved data. Returns true only when the crop advanced one stage. Flag 2 sends the
         * change to clients without a neighbour update.
         */
        public boolean tryGrow(World world, BlockPos pos, IBlockState state, Random rand) {
            if (func_185525_y(state) || !lit(world, pos)
                    || rand.nextInt(growthOneIn()) != 0 || !canGrowHere(world, pos)) return false;
            world.func_180501_a(pos, grown(state, func_185527_x(state) + 1, rand), 2);
            return true;
        }

        /**
         * Clamps the new age to the maximum so growth past ripe is impossible; barley overrides
         * this to add ergot.
         */
        protected IBlockState grown(IBlockState state, int age, Random rand) {
            return func_185528_e(Math.min(age, func_185526_g()));
        }

        /**
         * On the client only ripeness is checked, so the client may accept bonemeal that the
         * server then refuses through canGrowHere.
         */
        @Override
        public boolean func_176473_a(World world, BlockPos pos, IBlockState state, boolean client) {
            return !func_185525_y(state) && (client || canGrowHere(world, pos));
        }

        /**
         * The roll that decides whether a bonemeal use actually grows the crop; silphium passes a
         * third of the time and ambrosia half.
         */
        @Override
        public boolean func_180670_a(World world, Random rand, BlockPos pos, IBlockState state) {
            return rand.nextFloat() < bonemealChance();
        }

        /**
         * Advances exactly one stage per call and skips the light, chance and canGrowHere checks.
         * It uses the world's random so barley's ergot roll still applies.
         */
        @Override
        public void func_176487_g(World world, BlockPos pos, IBlockState state) {
            world.func_180501_a(pos, grown(state, func_185527_x(state) + 1, world.field_73012_v), 2);
        }

        /**
         * Bonemeal goes through the same single-stage growth.
         */
        @Override
        public void func_176474_b(World world, Random rand, BlockPos pos, IBlockState state) {
            func_176487_g(world, pos, state);
        }

        /**
         * An unripe crop drops exactly one seed, whatever the fortune. A ripe crop's drops come
         * entirely from harvest. When no World is available, the block's shared RANDOM is used.
         */
        @Override
        public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos,
                             IBlockState state, int fortune) {
            Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
            if (!func_185525_y(state)) {
                drops.add(new ItemStack(func_149866_i()));
                return;
            }
            harvest(drops, state, rand, fortune);
        }

        /** Drops for a <em>ripe</em> block. */
        protected abstract void harvest(NonNullList<ItemStack> drops, IBlockState state, Random rand, int f);
    }

    /**
     * Four stages, 0 to 3, used by silphium and moly.
     */
    static final PropertyInteger AGE3 = PropertyInteger.func_177719_a("age", 0, 3);
    /**
     * Five stages, 0 to 4, used only by ambrosia.
     */
    static final PropertyInteger AGE4 = PropertyInteger.func_177719_a("age", 0, 4);
    /**
     * Barley only; stored in the metadata's high bit.
     */
    public static final PropertyBool ERGOT_P = PropertyBool.func_177716_a("ergot");

    /** Seeds that plant their crop on the block above the clicked face. */
    public static class ItemSeedsLT extends HItems.ItemTip implements IPlantable {
        /**
         * Resolved on each use, so the item always plants the currently registered block.
         */
        final Supplier<BlockCropLT> crop;

        public ItemSeedsLT(Supplier<BlockCropLT> crop) {
            super(false);
            this.crop = crop;
        }

        /**
         * Plants only on the top face, where the player may edit the block above and the crop's
         * placement check passes. Flag 3 updates neighbours and clients. The stack shrinks by one
         * on every success, with no creative-mode check.
         */
        @Override
        public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos,
                                               EnumHand hand, EnumFacing side, float x, float y, float z) {
            ItemStack stack = player.func_184586_b(hand);
            BlockPos up = pos.func_177984_a();
            if (side == EnumFacing.UP && player.func_175151_a(up, side, stack)
                    && crop.get().func_176196_c(world, up)) {
                world.func_180501_a(up, crop.get().func_176223_P(), 3);
                world.func_184133_a(null, up, SoundEvents.field_187577_bU, SoundCategory.BLOCKS, 1.0F, 1.0F);
                stack.func_190918_g(1);
                return EnumActionResult.SUCCESS;
            }
            return EnumActionResult.FAIL;
        }

        /**
         * Reporting Crop lets blessed farmland accept these seeds through canSustainPlant.
         */
        public EnumPlantType getPlantType(IBlockAccess world, BlockPos pos) {
            return EnumPlantType.Crop;
        }

        /**
         * The default state, which for every crop here has age 0.
         */
        public IBlockState getPlant(IBlockAccess world, BlockPos pos) {
            return crop.get().func_176223_P();
        }
    }

    /** Food that runs an effect on the server when eaten. */
    public static class ItemFoodLT extends ItemFood {
        /**
         * Run only on the server when the food is finished.
         */
        final Consumer<EntityPlayer> eat;

        /**
         * Passes false for the wolf-food flag; alwaysEdible lets the food be eaten on a full
         * hunger bar.
         */
        public ItemFoodLT(int hunger, float sat, boolean alwaysEdible, Consumer<EntityPlayer> eat) {
            super(hunger, sat, false);
            this.eat = eat;
            if (alwaysEdible) func_77848_i();
        }

        @Override
        protected void func_77849_c(ItemStack stack, World world, EntityPlayer player) {
            // The client skips the effect, so the consumer never runs twice and never touches
            // client-only state.
            if (!world.field_72995_K) eat.accept(player);
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, World world, List<String> tip, ITooltipFlag flag) {
            HItems.tips(this, tip);
        }

        /**
         * Only purple ambrosia gets the enchantment glint, even though every ItemFoodLT runs this
         * check.
         */
        @SideOnly(Side.CLIENT)
        @Override
        public boolean func_77636_d(ItemStack stack) {
            return this == Crops.PURPLE_AMBROSIA;
        }
    }

    // =====================================================================
    // Moly
    // =====================================================================

    /** Brews one potion type plus an ingredient into another potion type. */
    static class PotionBrew implements IBrewingRecipe {
        /**
         * May be null for a subclass that overrides isInput, as the long moly ward recipe does.
         */
        final PotionType in;
        /**
         * Suppliers defer the lookups until brewing, so recipes can be built before the items and
         * types are set.
         */
        final Supplier<Item> ing;
        final Supplier<PotionType> out;

        PotionBrew(PotionType in, Supplier<Item> ing, Supplier<PotionType> out) {
            this.in = in;
            this.ing = ing;
            this.out = out;
        }

        /**
         * Compares the potion's type by identity with the expected type.
         */
        @Override
        public boolean isInput(ItemStack in2) {
            return in2.func_77973_b() instanceof ItemPotion
                    && PotionUtils.func_185191_c(in2) == in;
        }

        @Override
        public boolean isIngredient(ItemStack ingredient) {
            return ingredient.func_77973_b() == ing.get();
        }

        /**
         * Returns the empty stack unless both inputs match. Otherwise the result keeps the input's
         * potion item, so a splash potion stays splash, with the new type and a count of one.
         */
        @Override
        public ItemStack getOutput(ItemStack in2, ItemStack ingredient) {
            if (!isInput(in2) || !isIngredient(ingredient)) return ItemStack.field_190927_a;
            return PotionUtils.func_185188_a(new ItemStack(in2.func_77973_b()), out.get());
        }
    }

    // =====================================================================
    // Silphium
    // =====================================================================

    public static class BlockSilphium extends BlockCropLT {
        /**
         * Its key "silphium" ties growth to the silphium config switch.
         */
        public BlockSilphium() {
            super("silphium");
        }

        @Override
        protected IProperty<?>[] props() {
            return new IProperty[]{AGE3};
        }

        @Override
        protected PropertyInteger ageProp() {
            return AGE3;
        }

        @Override
        protected Item func_149866_i() {
            return SILPHIUM_SEEDS;
        }

        @Override
        protected Item func_149865_P() {
            return SILPHIUM_RESIN;
        }

        /**
         * Silphium also grows on sand, star grass and coarse dirt; plain dirt is rejected by the
         * variant check.
         */
        @Override
        public boolean soil(IBlockState state) {
            Block block = state.func_177230_c();
            // Besides farmland: sand, star grass and coarse dirt.
            return super.soil(state) || block == Blocks.field_150354_m
                    || block == ModContent.STAR_GRASS
                    || (block == Blocks.field_150346_d && state.func_177229_b(BlockDirt.field_176386_a)
                            == BlockDirt.DirtType.COARSE_DIRT);
        }

        /**
         * Clamped to at least 1 because nextInt rejects zero or negative bounds; a config value of
         * 0 makes every attempt succeed.
         */
        @Override
        public int growthOneIn() {
            return Math.max(1, LTConfig.v130.silphiumGrowthOneIn);
        }

        @Override
        public float bonemealChance() {
            // Bonemeal works only about a third of the time.
            return 0.33F;
        }

        /**
         * Needs the config switch, water nearby from nearSea, and a cell that is not extinct at
         * the current shifted time. An extinct cell stops growth and bonemeal but not planting.
         */
        @Override
        public boolean canGrowHere(World world, BlockPos pos) {
            return super.canGrowHere(world, pos) && Crops.nearSea(world, pos)
                    && !SilphiumData.get(world).extinct(pos, now(world));
        }

        @Override
        protected void harvest(NonNullList<ItemStack> drops, IBlockState state, Random rand, int f) {
            // One or two resin; a seed half the time, so a ripe plant can fail to replace itself.
            drops.add(new ItemStack(SILPHIUM_RESIN, 1 + rand.nextInt(2)));
            if (rand.nextInt(2) == 0) drops.add(new ItemStack(SILPHIUM_SEEDS));
        }

        /**
         * Runs before the block is removed, so state is still the state being broken. Only the
         * server records harvests, and only when the plant is ripe.
         */
        @Override
        public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
            super.func_176208_a(world, pos, state, player);
            if (world.field_72995_K || !func_185525_y(state)) return;
            // Only breaking a ripe plant counts as a harvest.
            harvested(world, pos, player);
        }
    }

    /** True if there is water within six blocks horizontally, from two below up to the same level. */
    public static boolean nearSea(World world, BlockPos pos) {
        // The box runs from (-6,-2,-6) to (6,0,6) inclusive, which is 13 x 3 x 13 = 507 positions.
        // The search returns on the first water block, so the full cost applies only when no water
        // is found.
        for (BlockPos check : BlockPos.func_177975_b(
                pos.func_177982_a(-6, -2, -6), pos.func_177982_a(6, 0, 6))) {
            if (world.func_180495_p(check).func_185904_a() == Material.field_151586_h)
                return true;
        }
        return false;
    }

    /**
     * Records a silphium harvest in the position's cell. Too many harvests inside the
     * configured window make silphium extinct in that cell for a configured time.
     *
     * @return true if the cell is already extinct or just became extinct.
     */
    public static boolean harvested(World world, BlockPos pos, EntityPlayer player) {
        // If the cell is already extinct, no cut is recorded and true is returned. Otherwise the
        // cut is recorded, and only the harvest that triggers extinction sends messages and
        // increments extinctions.
        SilphiumData data = SilphiumData.get(world);
        long now = now(world);
        if (data.extinct(pos, now)) return true;
        boolean just = data.harvest(pos, now);
        if (just) {
            extinctions++;
            // Players within 32 blocks of the broken block in every direction get the gold
            // message, including the harvester.
            for (EntityPlayer near : world.func_72872_a(EntityPlayer.class,
                    new AxisAlignedBB(pos).func_186662_g(32))) {
                TextComponentTranslation msg = new TextComponentTranslation(
                        "msg.weldelor.silphium.extinct");
                msg.func_150256_b().func_150238_a(TextFormatting.GOLD);
                near.func_145747_a(msg);
            }
            // The player argument may be null; the advancement is skipped then.
            if (player != null) HAdv.grant(player, "extinct_again");
        }
        return just;
    }

    /** Per-cell (32x32 columns) silphium harvest history. */
    public static class SilphiumData extends WorldSavedData {
        /**
         * Storage key in the world's map storage; changing it would orphan the saved history.
         */
        static final String NAME = "weldelor_silphium";
        /** Cell key -> recent cut times (world time). */
        final Map<Long, List<Long>> cuts = new HashMap<>();
        /** Cell key -> the time until which silphium is extinct there; absent = not extinct. */
        public final Map<Long, Long> until = new HashMap<>();

        /**
         * Used when get() creates new data.
         */
        public SilphiumData() {
            super(NAME);
        }

        /**
         * Map storage creates saved data through a constructor taking the id string when loading
         * from disk, so this one must stay.
         */
        public SilphiumData(String id) {
            super(id);
        }

        /**
         * Uses per-world storage, so each dimension keeps its own history. A missing entry is
         * created and registered at once, so later calls return the same object.
         */
        public static SilphiumData get(World world) {
            MapStorage storage = world.getPerWorldStorage();
            SilphiumData data = (SilphiumData) storage.func_75742_a(SilphiumData.class, NAME);
            if (data == null) {
                data = new SilphiumData();
                storage.func_75745_a(NAME, data);
            }
            return data;
        }

        /**
         * x and z are shifted right by 5 (an arithmetic shift, which floors, so -1 maps to cell
         * -1). The x cell goes in the high 32 bits and the z cell, masked, in the low. For x=40,
         * z=-1 this gives (1 << 32) | 0xFFFFFFFF.
         */
        public static long cell(BlockPos pos) {
            return ((long) (pos.func_177958_n() >> 5)) << 32 | (pos.func_177952_p() >> 5 & 0xffffffffL);
        }

        /**
         * Extinct only strictly before the stored time; expired entries stay in the map but return
         * false.
         */
        public boolean extinct(BlockPos pos, long now) {
            Long until0 = until.get(cell(pos));
            return until0 != null && now < until0;
        }

        /**
         * Returns 0 for a cell with no recorded extinction.
         */
        public long extinctUntil(BlockPos pos) {
            return until.getOrDefault(cell(pos), 0L);
        }

        /** Records the cut; true if it just made the cell extinct. */
        boolean harvest(BlockPos pos, long now) {
            // Drops cuts older than the window, adds this one and checks the count. With 3
            // harvests needed and a 2-day window (48000 ticks), cuts at 0, 30000 and 50000 leave
            // [30000, 50000] after 0 is dropped, so no extinction. Reaching the count clears the
            // list and sets until to now plus the extinct days.
            long cell = cell(pos);
            long window = LTConfig.v130.silphiumWindowDays * 24000L;
            List<Long> here = cuts.computeIfAbsent(cell, k -> new ArrayList<>());
            here.removeIf(day -> now - day > window);
            here.add(now);
            // Marks the data changed so the new cut is written with the world.
            func_76185_a();
            if (here.size() >= LTConfig.v130.silphiumExtinctHarvests) {
                here.clear();
                until.put(cell, now + LTConfig.v130.silphiumExtinctDays * 24000L);
                return true;
            }
            return false;
        }

        /**
         * Clears both maps first so a reload does not merge with stale entries. List type 10 reads
         * compound tags; Until is optional per cell.
         */
        @Override
        public void func_76184_a(NBTTagCompound nbt) {
            cuts.clear();
            until.clear();
            NBTTagList cells = nbt.func_150295_c("Cells", 10);
            for (int i = 0; i < cells.func_74745_c(); i++) {
                NBTTagCompound c = cells.func_150305_b(i);
                long cell = c.func_74763_f("Cell");
                List<Long> days = new ArrayList<>();
                for (long d : getLongs(c, "Cuts")) days.add(d);
                cuts.put(cell, days);
                if (c.func_74764_b("Until")) until.put(cell, c.func_74763_f("Until"));
            }
        }

        /**
         * Tag type 4 selects long tags, so every element can be cast to NBTTagLong; a missing key
         * yields an empty array.
         */
        static long[] getLongs(NBTTagCompound c, String key) {
            NBTTagList list = c.func_150295_c(key, 4);
            long[] out = new long[list.func_74745_c()];
            for (int i = 0; i < out.length; i++)
                out[i] = ((NBTTagLong) list.func_179238_g(i)).func_150291_c();
            return out;
        }

        /**
         * Writes the union of both maps' keys, so a cell with only cuts or only an extinction time
         * is saved. Cuts is always written, even when empty.
         */
        @Override
        public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
            NBTTagList cells = new NBTTagList();
            Set<Long> all = new HashSet<>(cuts.keySet());
            all.addAll(until.keySet());
            for (long cell : all) {
                NBTTagCompound c = new NBTTagCompound();
                c.func_74772_a("Cell", cell);
                NBTTagList days = new NBTTagList();
                for (long d : cuts.getOrDefault(cell, Collections.emptyList()))
                    days.func_74742_a(new NBTTagLong(d));
                c.func_74782_a("Cuts", days);
                if (until.containsKey(cell)) c.func_74772_a("Until", until.get(cell));
                cells.func_74742_a(c);
            }
            nbt.func_74782_a("Cells", cells);
            return nbt;
        }
    }

    // =====================================================================
    // Moly
    // =====================================================================

    public static class BlockMoly extends BlockCropLT {
        /**
         * Its key "moly" ties growth to the moly config switch.
         */
        public BlockMoly() {
            super("moly");
        }

        @Override
        protected IProperty<?>[] props() {
            return new IProperty[]{AGE3};
        }

        @Override
        protected PropertyInteger ageProp() {
            return AGE3;
        }

        @Override
        protected Item func_149866_i() {
            return MOLY_SEEDS;
        }

        @Override
        protected Item func_149865_P() {
            return MOLY;
        }

        @Override
        public int growthOneIn() {
            // Grows more slowly than the default: one attempt in four succeeds.
            return 4;
        }

        @Override
        protected void harvest(NonNullList<ItemStack> drops, IBlockState state, Random rand, int f) {
            // A ripe moly gives one or two moly and one or two seeds, so it always replaces
            // itself.
            drops.add(new ItemStack(MOLY, 1 + rand.nextInt(2)));
            drops.add(new ItemStack(MOLY_SEEDS, 1 + rand.nextInt(2)));
        }
    }

    /** Outside creative, breaking fails half the time unless holding shears or the hoe. */
    public static boolean digFails(EntityPlayer player, Random rand) {
        // Creative players always break ripe moly.
        if (player.field_71075_bZ.field_75098_d) return false;
        // Only the main hand counts; shears or the one vanilla item compared here avoid the roll.
        Item held = player.func_184614_ca().func_77973_b();
        if (held == Items.field_151013_M || held instanceof ItemShears) return false;
        return rand.nextInt(2) == 0;
    }

    /**
     * The config gives seconds, converted to ticks; 180 seconds becomes 3600 ticks.
     */
    static void eatMoly(EntityPlayer player) {
        ward(player, LTConfig.v130.molyWardSeconds * 20);
    }

    /** Warding an entity: clears the curses and calls off hounds targeting it. */
    public static void ward(EntityLivingBase e, int ticks) {
        // Removes the three effects first, so a warded entity is cleared at once and Events keeps
        // them from coming back.
        e.func_184589_d(V130.MANIA);
        e.func_184589_d(HPotions.INSANIA);
        e.func_184589_d(HPotions.PETRIFYING);
        // Amplifier 0 for every source, so eating more moly only resets the duration.
        e.func_70690_d(new PotionEffect(MOLY_WARD, ticks, 0));
        // Hounds within 32 blocks that target this entity drop their target; hounds targeting
        // others are left alone.
        for (EntityHekateHound hound : e.field_70170_p.func_72872_a(EntityHekateHound.class,
                e.func_174813_aQ().func_186662_g(32))) {
            if (hound.func_70638_az() == e) hound.func_70624_b(null);
        }
        if (e instanceof EntityPlayer) HAdv.grant((EntityPlayer) e, "hermes_gift");
    }

    public static boolean warded(Entity entity) {
        // False while MOLY_WARD is unset or for entities that are not living.
        return entity instanceof EntityLivingBase && MOLY_WARD != null
                && ((EntityLivingBase) entity).func_70644_a(MOLY_WARD);
    }

    // =====================================================================
    // Barley + ergot
    // =====================================================================

    public static class BlockBarley extends BlockCropLT {
        /**
         * Default state is age 0 with no ergot; barley uses the vanilla age property, so it has
         * eight stages.
         */
        public BlockBarley() {
            super("barley");
            func_180632_j(field_176227_L.func_177621_b()
                    .func_177226_a(field_176488_a, 0).func_177226_a(ERGOT_P, false));
        }

        @Override
        protected IProperty<?>[] props() {
            return new IProperty[]{field_176488_a, ERGOT_P};
        }

        @Override
        protected PropertyInteger ageProp() {
            return field_176488_a;
        }

        @Override
        protected Item func_149866_i() {
            return BARLEY_SEEDS;
        }

        @Override
        protected Item func_149865_P() {
            return BARLEY;
        }

        /**
         * Bits 0 to 2 hold the age and bit 3 the ergot flag. Meta 15 is age 7 with ergot, meta 7
         * is age 7 without.
         */
        @Override
        public IBlockState func_176203_a(int meta) {
            return func_185528_e(meta & 7).func_177226_a(ERGOT_P, (meta & 8) != 0);
        }

        @Override
        public int func_176201_c(IBlockState state) {
            // Inverse of the method above; the age never exceeds 7, so it cannot overlap bit 8.
            return func_185527_x(state) | (state.func_177229_b(ERGOT_P) ? 8 : 0);
        }

        @Override
        protected IBlockState grown(IBlockState state, int age, Random rand) {
            // The state is rebuilt from the age alone, so ergot can only be set on the step that
            // reaches ripe. With ergotPercent 5, nextInt(100) < 5 passes 5 times in 100.
            IBlockState next = func_185528_e(Math.min(age, func_185526_g()));
            if (func_185525_y(next) && rand.nextInt(100) < LTConfig.v130.ergotPercent) {
                next = next.func_177226_a(ERGOT_P, true);
                // Counts ergot rolls; bonemeal growth can trigger it too.
                ergots++;
            }
            return next;
        }

        @Override
        protected void harvest(NonNullList<ItemStack> drops, IBlockState state, Random rand, int f) {
            drops.add(new ItemStack(BARLEY));
            // nextInt(2 + f) yields 0 to 1 + f, so seeds range from 1 to 2 + f: 1 to 2 with no
            // fortune, 1 to 5 with fortune 3.
            drops.add(new ItemStack(BARLEY_SEEDS, 1 + rand.nextInt(2 + f)));
            if (state.func_177229_b(ERGOT_P)) drops.add(new ItemStack(ERGOT));
        }
    }

    static void eatErgot(EntityPlayer player) {
        // 300 ticks (15 s) of one vanilla effect and 600 ticks (30 s) of insania, both at
        // amplifier 0.
        player.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 300, 0));
        player.func_70690_d(new PotionEffect(HPotions.INSANIA, 600, 0));
        HBlocks.msg(player, "msg.weldelor.ergot.eaten");
        HAdv.grant(player, "you_were_warned");
    }

    // =====================================================================
    // Food seasoned with silphium
    // =====================================================================

    /** NBT flag marking a food as seasoned with silphium. */
    public static final String SEASONED = "lt_silphium";

    /** Gives the seasoning bonus when a seasoned food has been eaten. */
    public static boolean seasoned(EntityPlayer player, ItemStack food) {
        // Only ItemFood stacks whose tag holds true under SEASONED count; an untagged stack fails
        // the tag check before the boolean is read.
        if (food.func_77973_b() instanceof ItemFood && food.func_77942_o()
                && food.func_77978_p().func_74767_n(SEASONED)) {
            // A 4-tick effect and 100 ticks (5 s) of a second one; the counter increments only
            // when the bonus applies.
            player.func_70690_d(new PotionEffect(MobEffects.field_76443_y, 4, 0));
            player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 100, 0));
            seasonedEaten++;
            return true;
        }
        return false;
    }

    // =====================================================================
    // Kykeon
    // =====================================================================

    static void drinkHierophant(EntityPlayer player) {
        // Kykeon at amplifier 1 for 6000 ticks (5 min), plus 8 s and 60 s of two vanilla effects,
        // before the vision is shown.
        player.func_70690_d(new PotionEffect(V130.KYKEON, 20 * 300, 1));
        player.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 8 * 20, 0));
        player.func_70690_d(new PotionEffect(MobEffects.field_76439_r, 60 * 20, 0));
        HAdv.grant(player, "kykeon");
        Stage4.vision(player, true);
    }

    // =====================================================================
    // Ambrosia
    // =====================================================================

    public static class BlockAmbrosia extends BlockCropLT {
        /**
         * Its key "ambrosia" ties growth to the ambrosia config switch.
         */
        public BlockAmbrosia() {
            super("ambrosia");
        }

        @Override
        protected IProperty<?>[] props() {
            return new IProperty[]{AGE4};
        }

        @Override
        protected PropertyInteger ageProp() {
            return AGE4;
        }

        @Override
        protected Item func_149866_i() {
            return AMBROSIA_SEEDS;
        }

        @Override
        protected Item func_149865_P() {
            return PURPLE_AMBROSIA;
        }

        @Override
        public int growthOneIn() {
            // Clamped to at least 1, as for silphium, so nextInt always gets a positive bound.
            return Math.max(1, LTConfig.v130.ambrosiaGrowthOneIn);
        }

        @Override
        public float bonemealChance() {
            // Bonemeal works about half the time.
            return 0.5F;
        }

        @Override
        public boolean canGrowHere(World world, BlockPos pos) {
            // Grows anywhere in the mod's dimension; elsewhere only on blessed farmland.
            return super.canGrowHere(world, pos)
                    && (world.field_73011_w.getDimension() == WeldeLor.dimId
                    || world.func_180495_p(pos.func_177977_b()).func_177230_c() == BLESSED_FARMLAND);
        }

        @Override
        public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) {
            // Light 10 when ripe (age 4), 4 at age 3, otherwise none.
            return func_185527_x(state) >= 4 ? 10 : (func_185527_x(state) == 3 ? 4 : 0);
        }

        @Override
        protected void harvest(NonNullList<ItemStack> drops, IBlockState state, Random rand, int f) {
            drops.add(new ItemStack(PURPLE_AMBROSIA));
            // One purple ambrosia per ripe plant; seeds only one time in four, so the crop usually
            // does not replace itself.
            if (rand.nextInt(4) == 0) drops.add(new ItemStack(AMBROSIA_SEEDS));
        }

        @SideOnly(Side.CLIENT)
        public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
            // Particles only from age 3. Two per call, each placed within the inner 0.6 of the
            // block and drifting up at 0.01.
            if (func_185527_x(state) < 3) return;
            for (int i = 0; i < 2; i++) {
                world.func_175688_a(rand.nextBoolean() ? EnumParticleTypes.SPELL_WITCH : EnumParticleTypes.END_ROD,
                        pos.func_177958_n() + 0.2 + rand.nextDouble() * 0.6,
                        pos.func_177956_o() + 0.3 + rand.nextDouble() * 0.6,
                        pos.func_177952_p() + 0.2 + rand.nextDouble() * 0.6,
                        0, 0.01, 0);
            }
        }
    }

    /**
     * Blessed farmland: stays moist, cannot be trampled and sustains any crop.
     * Made by using a theriac on farmland.
     */
    public static class BlockBlessedFarmland extends BlockFarmland {
        /**
         * Starts at full moisture (7) and fully blocks light.
         */
        public BlockBlessedFarmland() {
            func_149711_c(0.6F);
            func_149672_a(SoundType.field_185849_b);
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176531_a, 7));
            func_149713_g(255);
        }

        /**
         * Tops moisture back up to 7 without calling super, so the vanilla drying and reversion to
         * dirt never happen.
         */
        @Override
        public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
            // Never dries out.
            if (state.func_177229_b(field_176531_a) < 7)
                world.func_180501_a(pos, state.func_177226_a(field_176531_a, 7), 2);
        }

        @Override
        public void func_180658_a(World world, BlockPos pos, Entity entity, float distance) {
            // Applies normal fall damage but skips the vanilla landing logic, so the block is
            // never trampled.
            entity.func_180430_e(distance, 1.0F);
        }

        @Override
        public boolean canSustainPlant(IBlockState state, IBlockAccess world, BlockPos pos,
                                        EnumFacing facing, IPlantable plantable) {
            // Any plant reporting Crop type is accepted, including the mod's seeds; anything else
            // falls back to the vanilla farmland rules.
            return plantable.getPlantType(world, pos.func_177972_a(facing)) == EnumPlantType.Crop
                    || super.canSustainPlant(state, world, pos, facing, plantable);
        }

        @Override
        public boolean isFertile(World world, BlockPos pos) {
            return true;
        }

        /**
         * Drops the item of the same dirt block whose variant silphium's soil check reads.
         */
        @Override
        public Item func_180660_a(IBlockState state, Random rand, int fortune) {
            return Item.func_150898_a(Blocks.field_150346_d);
        }

        @SideOnly(Side.CLIENT)
        public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
            // Emits one particle on about a quarter of display ticks.
            if (rand.nextInt(4) != 0) return;
            world.func_175688_a(EnumParticleTypes.SPELL_WITCH,
                    pos.func_177958_n() + rand.nextDouble(), pos.func_177956_o() + 1.0,
                    pos.func_177952_p() + rand.nextDouble(), 0, 0, 0);
        }
    }

    /** Whether the stack is one of the theriacs. */
    public static boolean theriac(ItemStack stack) {
        // Three specific items count; no other item can bless farmland.
        Item item = stack.func_77973_b();
        return item == ModContent.THERIAC || item == HItems.GREAT_THERIAC
                || item == Apothecary.IMPERIAL_THERIAC;
    }

    public static boolean bless(World world, BlockPos pos, EntityPlayer player, ItemStack stack) {
        // Works only on vanilla farmland; blessed farmland and other blocks return false, so the
        // click proceeds as normal.
        if (!theriac(stack) || world.func_180495_p(pos).func_177230_c() != Blocks.field_150458_ak) return false;
        world.func_180501_a(pos, BLESSED_FARMLAND.func_176223_P(), 3);
        // Outside creative, one theriac is used and an item is given back; if the inventory is
        // full it is dropped at the player.
        if (!player.field_71075_bZ.field_75098_d) {
            stack.func_190918_g(1);
            ItemStack bottle = new ItemStack(Items.field_151069_bo);
            if (!player.field_71071_by.func_70441_a(bottle)) player.func_71019_a(bottle, false);
        }
        world.func_184133_a(null, pos, SoundEvents.field_191241_J, SoundCategory.BLOCKS, 1.0F, 0.8F);
        // Particles are spawned only where the world is a server world, as 20 particles around the
        // block's top.
        if (world instanceof WorldServer)
            ((WorldServer) world).func_175739_a(EnumParticleTypes.SPELL_WITCH,
                pos.func_177958_n() + 0.5, pos.func_177956_o() + 1.1, pos.func_177952_p() + 0.5, 20, 0.4, 0.1, 0.4, 0.02);
        HBlocks.msg(player, "msg.weldelor.farmland.blessed");
        blessings++;
        // True tells the caller to cancel the click.
        return true;
    }

    /**
     * Effects of eating purple ambrosia or drinking purple nectar; the nectar gives
     * stronger, longer effects and extra food. Occasionally it comes out
     * <em>Ambrosial</em> and makes the player glow.
     */
    public static void ambrosia(EntityPlayer player, boolean nectar) {
        // Nectar gives PURPLE at amplifier 2 for 6000 ticks rather than amplifier 1 for 2400; the
        // second effect lasts 3600 ticks rather than 2400; the third 200 ticks rather than 100.
        // Only nectar adds 6 hunger and 1.0 saturation.
        ambrosiaEaten++;
        player.func_70690_d(new PotionEffect(ModContent.PURPLE, nectar ? 20 * 300 : 20 * 120, nectar ? 2 : 1));
        player.func_70690_d(new PotionEffect(MobEffects.field_76444_x, nectar ? 20 * 180 : 20 * 120, 1));
        player.func_70690_d(new PotionEffect(MobEffects.field_76428_l, nectar ? 200 : 100, 1));
        if (nectar) player.func_71024_bL().func_75122_a(6, 1.0F);
        // The Ambrosial roll uses the world's random with a bound clamped to at least 1; with
        // ambrosialOneIn 10 it passes about one time in ten and grants 30 s of the effect.
        if (player.field_70170_p.field_73012_v.nextInt(Math.max(1, LTConfig.v130.ambrosialOneIn)) == 0) {
            ambrosial++;
            player.func_70690_d(new PotionEffect(MobEffects.field_188423_x, 20 * 30, 0));
            TextComponentTranslation msg = new TextComponentTranslation(
                    "msg.weldelor.ambrosia.ambrosial");
            msg.func_150256_b().func_150238_a(TextFormatting.LIGHT_PURPLE).func_150217_b(true);
            player.func_145747_a(msg);
        }
        // A nearby Ammonius reacts.
        EntityAmmonius nearest = EntityAmmonius.nearest(player.field_70170_p, player, 16.0);
        if (nearest != null) nearest.blurtPurple();
        HAdv.grant(player, "food_of_the_gods");
    }

    /** Gives ambrosia seeds once per marker flag stored on the player. */
    public static boolean gift(EntityPlayer player, String marker, int seeds) {
        // When ambrosia is disabled, the marker is not set, so the gift can still be given once it
        // is enabled.
        if (!LTConfig.v130.ambrosia) return false;
        NBTTagCompound data = HData.get(player);
        if (data.func_74767_n(marker)) return false;
        // The marker is set before the seeds are handed over, so a repeat call with the same
        // marker returns false. A full inventory drops the seeds at the player instead.
        data.func_74757_a(marker, true);
        ItemStack bag = new ItemStack(AMBROSIA_SEEDS, seeds);
        if (!player.field_71071_by.func_70441_a(bag)) player.func_71019_a(bag, false);
        HBlocks.msg(player, "msg.weldelor.ambrosia.gift");
        return true;
    }

    // =====================================================================
    // Hooks
    // =====================================================================

    public static class Events {
        /** Moly blocks mania, insania and petrification. */
        @SubscribeEvent
        public void applicable(PotionEvent.PotionApplicableEvent event) {
            EntityLivingBase e = event.getEntityLiving();
            // Only on the server and only for warded entities; the checks read the effect about to
            // be applied.
            if (e.field_70170_p.field_72995_K || !warded(e)) return;
            Potion potion = event.getPotionEffect().func_188419_a();
            boolean blocked = potion == V130.MANIA || potion == HPotions.INSANIA
                    || potion == HPotions.PETRIFYING || potion == HPotions.PETRIFIED;
            // Other harmful effects are blocked only while a witch is within 16 blocks; harmless
            // effects always pass.
            if (!blocked && potion.func_76398_f()) {
                // Any harmful effect is also blocked while a witch is near.
                blocked = !e.field_70170_p.func_72872_a(EntityWitch.class,
                        e.func_174813_aQ().func_186662_g(16)).isEmpty();
            }
            if (blocked) {
                // DENY keeps the effect from being applied, and each denial counts as one ward
                // block.
                event.setResult(Event.Result.DENY);
                wardBlocks++;
            }
        }

        /** It also turns aside fire near Medea's fire and witches' magic. */
        @SubscribeEvent
        public void attacked(LivingAttackEvent event) {
            EntityLivingBase e = event.getEntityLiving();
            if (e.field_70170_p.field_72995_K || !warded(e)) return;
            DamageSource src = event.getSource();
            // Fire damage from the two listed sources is cancelled only with Medea fire within one
            // block; the entity is also put out, so burning stops.
            if ((src == DamageSource.field_76372_a || src == DamageSource.field_76370_b)
                    && medeaFireNear(e)) {
                event.setCanceled(true);
                e.func_70066_B();
                wardBlocks++;
            }
            // Magic damage whose source entity is a witch is always cancelled for a warded entity.
            if (src.func_76346_g() instanceof EntityWitch && src.func_82725_o()) {
                event.setCanceled(true);
                wardBlocks++;
            }
        }

        /** Ripe moly will not let go quietly. */
        @SubscribeEvent
        public void breakBlock(BlockEvent.BreakEvent event) {
            if (event.getWorld().field_72995_K) return;
            IBlockState state = event.getState();
            // Only ripe moly is affected; other blocks and unripe moly break normally.
            if (state.func_177230_c() != MOLY_PLANT || !MOLY_PLANT.func_185525_y(state)) return;
            if (digFails(event.getPlayer(), event.getWorld().field_73012_v)) {
                // Cancelling keeps the moly in place, so the player must try again.
                event.setCanceled(true);
                digFails++;
                HBlocks.msg(event.getPlayer(), "msg.weldelor.moly.holds");
            }
        }

        /** Bushes broken by a player in the mod's dimension sometimes drop crop seeds. */
        @SubscribeEvent
        public void drops(BlockEvent.HarvestDropsEvent event) {
            World world = event.getWorld();
            // Server only, broken by a player, and only in the mod's dimension.
            if (world.field_72995_K || event.getHarvester() == null
                    || world.field_73011_w.getDimension() != WeldeLor.dimId) return;
            Block block = event.getState().func_177230_c();
            // Plain bushes only; crops and saplings are skipped, so these seed drops never stack
            // with crop drops.
            if (!(block instanceof BlockBush)
                    || block instanceof BlockCrops
                    || block instanceof BlockSapling) return;
            Random rand = world.field_73012_v;
            // Three separate rolls, so one bush may drop several kinds of seed: barley 1 in 10,
            // silphium 1 in 40, moly 1 in 80, each only if its crop is enabled.
            if (on("barley") && rand.nextInt(10) == 0) event.getDrops().add(new ItemStack(BARLEY_SEEDS));
            if (on("silphium") && rand.nextInt(40) == 0) event.getDrops().add(new ItemStack(SILPHIUM_SEEDS));
            if (on("moly") && rand.nextInt(80) == 0) event.getDrops().add(new ItemStack(MOLY_SEEDS));
        }

        /** Witches sometimes drop moly seeds. */
        @SubscribeEvent
        public void mobDrops(LivingDropsEvent event) {
            // One witch death in six spawns a moly seed item directly in the world instead of
            // adding it to the drop list.
            if (event.getEntityLiving() instanceof EntityWitch && on("moly")
                    && event.getEntityLiving().field_70170_p.field_73012_v.nextInt(6) == 0) {
                event.getEntityLiving().func_70099_a(new ItemStack(MOLY_SEEDS), 0.5F);
            }
        }

        // ---------- loot-table injections ----------

        @SubscribeEvent
        public void loot(LootTableLoadEvent event) {
            String key = event.getName().toString();
            // One roll per table, with weights out of the pool total. Library: 34 in all, so
            // silphium 2/34, ambrosia and moly 1/34 each, nothing 30/34. Citadel: ambrosia 1/16.
            // Bacchant and huntress: 23 in all, silphium 1/23, barley 2/23.
            if (key.equals("weldelor:chests/library")) {
                event.getTable().addPool(pool("lt_crops", new Object[][]{
                        {SILPHIUM_SEEDS, 2}, {AMBROSIA_SEEDS, 1}, {MOLY_SEEDS, 1}, {null, 30}}));
            } else if (key.equals("weldelor:chests/morningstar_citadel")) {
                event.getTable().addPool(pool("lt_crops", new Object[][]{
                        {AMBROSIA_SEEDS, 1}, {null, 15}}));
            } else if (key.equals("weldelor:entities/bacchant")
                    || key.equals("weldelor:entities/scythian_huntress")) {
                event.getTable().addPool(pool("lt_crops", new Object[][]{
                        {SILPHIUM_SEEDS, 1}, {BARLEY_SEEDS, 2}, {null, 20}}));
            }
        }

        /**
         * Each pick is {item or null, weight}. A null item becomes an empty entry; an item entry
         * takes its name from the registry path. The pool rolls exactly once with no bonus rolls.
         */
        static LootPool pool(String name, Object[][] picks) {
            List<LootEntry> entries = new ArrayList<>();
            for (Object[] pick : picks) {
                if (pick[0] == null) {
                    entries.add(new LootEntryEmpty(
                            (Integer) pick[1], 0, new LootCondition[0], "empty"));
                } else {
                    entries.add(new LootEntryItem((Item) pick[0],
                            (Integer) pick[1], 0, new LootFunction[0],
                            new LootCondition[0],
                            ((Item) pick[0]).getRegistryName().func_110623_a()));
                }
            }
            return new LootPool(
                    entries.toArray(new LootEntry[0]),
                    new LootCondition[0],
                    new RandomValueRange(1),
                    new RandomValueRange(0), name);
        }

        @SubscribeEvent
        public void rightClick(PlayerInteractEvent.RightClickBlock event) {
            // Blessing is tried only on the server and only while ambrosia is enabled.
            if (event.getWorld().field_72995_K || !on("ambrosia")) return;
            if (bless(event.getWorld(), event.getPos(), event.getEntityPlayer(), event.getItemStack())) {
                // Cancelling with SUCCESS stops the normal use of the held item or the clicked
                // block.
                event.setCanceled(true);
                event.setCancellationResult(EnumActionResult.SUCCESS);
            }
        }

        @SubscribeEvent
        public void feed(PlayerInteractEvent.EntityInteract event) {
            if (event.getWorld().field_72995_K) return;
            // Server only; on success the normal entity interaction is cancelled.
            if (feedBarley(event.getEntityPlayer(), event.getTarget(), event.getItemStack())) {
                event.setCanceled(true);
                event.setCancellationResult(EnumActionResult.SUCCESS);
            }
        }

        @SubscribeEvent
        public void ate(LivingEntityUseItemEvent.Finish event) {
            // Every finished item use by a player on the server is checked; non-seasoned items
            // simply return false.
            if (event.getEntityLiving().field_70170_p.field_72995_K) return;
            if (event.getEntityLiving() instanceof EntityPlayer)
                seasoned((EntityPlayer) event.getEntityLiving(), event.getItem());
        }
    }

    // =====================================================================
    // Barley feeding
    // =====================================================================

    public static boolean feedBarley(EntityPlayer player, Entity target, ItemStack stack) {
        // Barley works as a breeding item for cows and sheep only, including any subclasses of
        // those entity classes.
        if (stack.func_77973_b() != BARLEY) return false;
        if (!(target instanceof EntityCow
                || target instanceof EntitySheep)) return false;
        EntityAnimal animal = (EntityAnimal) target;
        // Babies, animals on breeding cooldown and animals already in love are refused, so one
        // barley is never spent for nothing.
        if (animal.func_70631_g_() || animal.func_70874_b() != 0 || animal.func_70880_s()) return false;
        animal.func_146082_f(player);
        // Creative players keep the barley.
        if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        barleyBreeds++;
        return true;
    }

    public static boolean medeaFireNear(Entity entity) {
        // Checks the 3 x 3 x 3 cube around the entity's block, 27 positions, returning at the
        // first Medea fire.
        for (BlockPos pos : BlockPos.func_177975_b(
                new BlockPos(entity).func_177982_a(-1, -1, -1), new BlockPos(entity).func_177982_a(1, 1, 1))) {
            if (entity.field_70170_p.func_180495_p(pos).func_177230_c() == HBlocks.MEDEA_FIRE) return true;
        }
        return false;
    }
}
