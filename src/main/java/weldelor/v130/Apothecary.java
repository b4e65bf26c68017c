/*
 * Registers and runs a set of potion-style items and two blocks. A soap strips mental effects, and
 * a flower is tapped with shears for a drink that brings on Somnus. Sleeping under Somnus becomes
 * a healing nap, repeated murex kills trigger an animal-scattering stench, and ingredients map to
 * code names that feed an aging crock, alongside a leather-armour dye recipe. items() and blocks()
 * fill the public static fields that tap, collect and the recipe later compare against, so
 * registration must run first. Per-player state lives in the compound from HData.get, per-crock
 * state in TileCrock NBT. Events routes bed clicks, deaths and player ticks into nap, crushed and
 * stinkScatter.
 */
package weldelor.v130;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBed;
import net.minecraft.block.BlockBush;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResult;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Galen's dispensary: the Brain Soap, the Dusk Poppy and its tears, Somnus naps,
 * the murex Stink, the Galen Code, the theriac crock, Imperial Theriac and
 * porphyry-dyed leather armour.
 */
public final class Apothecary {
    private Apothecary() {}

    /**
     * Null until items() and blocks() run; tap, collect and RecipePorphyry compare items and
     * blocks by identity against these fields.
     */
    public static Item BRAIN_SOAP, POPPY_TEARS, IMPERIAL_THERIAC, TYRIAN_PURPLE, BURNING_PURPLE;
    public static Block DUSK_POPPY, CROCK;

    /**
     * Raised by nap, wash and crushed respectively; nothing in this class reads them back or
     * writes them to NBT.
     */
    public static int naps = 0;
    public static int soapsUsed = 0;
    public static int stinks = 0;

    public static void items(IForgeRegistry<Item> r) {
        BRAIN_SOAP = V130.item(r, new ItemBrainSoap(), "brain_soap");
        POPPY_TEARS = V130.item(r,
                new weldelor.hillman.HItems.ItemDrink(false, Apothecary::drinkPoppyTears), "poppy_tears");
        IMPERIAL_THERIAC = V130.item(r,
                new weldelor.hillman.HItems.ItemDrink(true, Apothecary::drinkImperial), "imperial_theriac");
        // Caps the imperial drink at one per stack, set on the instance after registration with
        // the same setter ItemBrainSoap uses for its limit of 16.
        IMPERIAL_THERIAC.func_77625_d(1);
        TYRIAN_PURPLE = V130.item(r, new weldelor.hillman.HItems.ItemTip(false), "tyrian_purple");
        BURNING_PURPLE = V130.item(r, new weldelor.hillman.HItems.ItemTip(true), "burning_purple");
    }

    public static void blocks(IForgeRegistry<Block> r) {
        DUSK_POPPY = V130.block(r, new BlockDuskPoppy(), "dusk_poppy", true);
        CROCK = V130.block(r, new BlockCrock(), "theriac_crock", true);
    }

    // -------------------------------------------------------------------------
    //  Brain Soap
    // -------------------------------------------------------------------------

    /** Used with a right-click; stacks to 16 and has a one-second cooldown. */
    public static class ItemBrainSoap extends weldelor.hillman.HItems.ItemTip {
        /**
         * The false flag is passed straight to the ItemTip constructor, the same value
         * TYRIAN_PURPLE is built with.
         */
        public ItemBrainSoap() {
            super(false);
            func_77625_d(16);
        }

        /**
         * No use animation, so the whole effect happens at once inside the right-click handler
         * below.
         */
        public EnumAction func_77661_b(ItemStack s) {
            return EnumAction.NONE;
        }

        @Override
        public ActionResult<ItemStack> func_77659_a(World w, EntityPlayer p, EnumHand h) {
            ItemStack st = p.func_184586_b(h);
            // With the config switch off the click is passed on untouched, nothing is washed and
            // the soap is not spent.
            if (!LTConfig.v130.brainSoaps) return new ActionResult<>(EnumActionResult.PASS, st);
            // Only the server washes, consumes and starts the cooldown; both sides still return
            // SUCCESS so the client treats the click as handled.
            if (!w.field_72995_K) {
                wash(p);
                // Players with the creative-mode capability keep their soap.
                if (!p.field_71075_bZ.field_75098_d) st.func_190918_g(1);
                // Item cooldowns are tracked per item, so every Brain Soap stack in the inventory
                // waits out the 20 ticks together.
                p.func_184811_cZ().func_185145_a(this, 20);
            }
            return new ActionResult<>(EnumActionResult.SUCCESS, st);
        }
    }

    /**
     * Washes the brain clean: removes Insania, nausea, Mania, Somnus and the Stink,
     * with a splash and a message.
     */
    public static void wash(EntityPlayer p) {
        // Insania and nausea are removed unconditionally; the three effects from V130 are each
        // guarded because those fields may be null.
        p.func_184589_d(weldelor.hillman.HPotions.INSANIA);
        p.func_184589_d(MobEffects.field_76431_k);
        if (V130.MANIA != null) p.func_184589_d(V130.MANIA);
        if (V130.SOMNUS != null) p.func_184589_d(V130.SOMNUS);
        if (V130.STINK != null) p.func_184589_d(V130.STINK);
        p.field_70170_p.func_184148_a(null, p.field_70165_t, p.field_70163_u, p.field_70161_v,
                SoundEvents.field_187547_bF, SoundCategory.PLAYERS, 0.6F, 1.6F);
        // Splash particles need the server world; 30 are spawned around head height, 1.7 blocks
        // above the feet.
        if (p.field_70170_p instanceof WorldServer) {
            ((WorldServer) p.field_70170_p).func_175739_a(EnumParticleTypes.WATER_SPLASH,
                    p.field_70165_t, p.field_70163_u + 1.7, p.field_70161_v, 30, 0.3, 0.3, 0.3, 0.1);
        }
        net.minecraft.util.text.TextComponentTranslation msg =
                new net.minecraft.util.text.TextComponentTranslation("msg.weldelor.brain_soap");
        // Light purple, italic text, sent with the true flag of the status-message call.
        msg.func_150256_b().func_150238_a(net.minecraft.util.text.TextFormatting.LIGHT_PURPLE).func_150217_b(true);
        p.func_146105_b(msg, true);
        // The counter and advancement fire on every wash, even when the player had none of the
        // effects.
        soapsUsed++;
        weldelor.hillman.HAdv.grant(p, "brain_soaps");
    }

    // -------------------------------------------------------------------------
    //  The Dusk Poppy
    // -------------------------------------------------------------------------

    /** Drinking Poppy Tears brings on Somnus. */
    public static void drinkPoppyTears(EntityPlayer p) {
        // Duration is the configured seconds times 20 ticks, so 30 seconds gives 600 ticks at
        // amplifier 0.
        p.func_70690_d(new PotionEffect(V130.SOMNUS, LTConfig.v130.somnusSeconds * 20, 0));
        weldelor.hillman.HBlocks.msg(p, "msg.weldelor.poppy_tears");
        weldelor.hillman.HAdv.grant(p, "poppy_tears");
    }

    public static class BlockDuskPoppy extends BlockBush {
        /**
         * The only state property; it occupies bit 0 of the block metadata.
         */
        public static final PropertyBool TAPPED = PropertyBool.func_177716_a("tapped");

        public BlockDuskPoppy() {
            super(Material.field_151585_k);
            func_149672_a(SoundType.field_185850_c);
            func_149675_a(true);
            // Newly placed blooms start untapped.
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(TAPPED, false));
        }

        protected BlockStateContainer func_180661_e() {
            return new BlockStateContainer(this, TAPPED);
        }

        /**
         * Metadata is 1 for tapped and 0 for untapped.
         */
        public int func_176201_c(IBlockState s) {
            return s.func_177229_b(TAPPED) ? 1 : 0;
        }

        public IBlockState func_176203_a(int m) {
            // Only the low bit is read, so a metadata of 3 also gives a tapped bloom.
            return func_176223_P().func_177226_a(TAPPED, (m & 1) == 1);
        }

        @Override
        protected boolean func_185514_i(IBlockState g) {
            Block b = g.func_177230_c();
            // Placement and survival are limited to star grass, grass and dirt.
            return b == ModContent.STAR_GRASS || b == Blocks.field_150349_c || b == Blocks.field_150346_d;
        }

        /** A tapped bloom refills with a one-in-three chance on each random tick. */
        @Override
        public void func_180650_b(World w, BlockPos pos, IBlockState s, Random rng) {
            // The BlockBush tick may remove a bloom that can no longer stay, so the block is read
            // again before its state is rewritten.
            super.func_180650_b(w, pos, s, rng);
            // TAPPED is read from the state passed in, which the check above confirms still
            // belongs to this block.
            if (w.func_180495_p(pos).func_177230_c() == this && s.func_177229_b(TAPPED) && rng.nextInt(3) == 0) {
                // Flag 2 sends the change to clients without a neighbour update.
                w.func_180501_a(pos, s.func_177226_a(TAPPED, false), 2);
            }
        }

        @Override
        public boolean func_180639_a(World w, BlockPos pos, IBlockState s, EntityPlayer p, EnumHand h,
                                     EnumFacing f, float x, float y, float z) {
            ItemStack st = p.func_184586_b(h);
            // Returning false for anything but shears lets the normal interaction for that hand go
            // ahead.
            if (!(st.func_77973_b() instanceof net.minecraft.item.ItemShears)) return false;
            // Clients only report the click as handled; the state change and the drop happen on
            // the server.
            if (!w.field_72995_K) tap(w, pos, p, st);
            return true;
        }

        @SideOnly(Side.CLIENT)
        public BlockRenderLayer func_180664_k() {
            return BlockRenderLayer.CUTOUT;
        }
    }

    /** Tapping an untapped bloom drops one Poppy Tears and marks it tapped. */
    public static boolean tap(World w, BlockPos pos, EntityPlayer p, ItemStack tool) {
        // The player may be null; then no dry message is sent and no tool durability is spent.
        IBlockState s = w.func_180495_p(pos);
        if (s.func_177230_c() != DUSK_POPPY) return false;
        if (s.func_177229_b(BlockDuskPoppy.TAPPED)) {
            if (p != null) weldelor.hillman.HBlocks.msg(p, "msg.weldelor.poppy_dry");
            return false;
        }
        // The bloom is marked tapped before the drop, so a second tap reads TAPPED and gets the
        // dry message.
        w.func_180501_a(pos, s.func_177226_a(BlockDuskPoppy.TAPPED, true), 2);
        Block.func_180635_a(w, pos, new ItemStack(POPPY_TEARS));
        w.func_184133_a(null, pos, SoundEvents.field_187763_eJ, SoundCategory.BLOCKS, 0.8F, 1.3F);
        // Shears lose one point of durability, only when a player is given and the tool stack is
        // not empty.
        if (p != null && !tool.func_190926_b()) tool.func_77972_a(1, p);
        return true;
    }

    // -------------------------------------------------------------------------
    //  Somnus
    // -------------------------------------------------------------------------

    /**
     * Using a bed in the mod's dimension while under Somnus ends it and grants
     * regeneration, a moment of saturation and some health.
     */
    public static boolean nap(EntityPlayer p, BlockPos bed) {
        // Naps work only in the dimension whose id is WeldeLor.dimId; elsewhere the caller lets
        // the bed behave normally.
        if (p.field_70170_p.field_73011_w.getDimension() != WeldeLor.dimId) return false;
        // A player without an active Somnus gets false, and the bed click is not cancelled.
        if (V130.SOMNUS == null || !p.func_70644_a(V130.SOMNUS)) return false;
        p.func_184589_d(V130.SOMNUS);
        // Regeneration at amplifier 1 (level II) for 200 ticks, saturation for 20 ticks, then 6
        // health, which is three hearts.
        p.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 200, 1));
        p.func_70690_d(new PotionEffect(MobEffects.field_76443_y, 20, 0));
        p.func_70691_i(6F);
        weldelor.hillman.HBlocks.msg(p, "msg.weldelor.somnus_nap");
        naps++;
        weldelor.hillman.HAdv.grant(p, "somnus_nap");
        return true;
    }

    // -------------------------------------------------------------------------
    //  The Murex
    // -------------------------------------------------------------------------

    /**
     * Records a murex kill. The tenth kill within 1200 ticks clears the record and
     * brings on nausea and the Stink.
     */
    public static boolean crushed(EntityPlayer p) {
        // Kill times persist in the per-player compound; a missing key reads as an empty int
        // array, so the first kill stores one pair.
        net.minecraft.nbt.NBTTagCompound d = weldelor.hillman.HData.get(p);
        long now = p.field_70170_p.func_82737_E();
        // At most nine earlier times are kept plus the current one, so ten slots are enough.
        long[] kept = new long[10];
        int n = 0;
        // kill times are stored as pairs of ints (high word, low word)
        int[] hist = d.func_74759_k("murexTimes");
        for (int i = 0; i < hist.length; i += 2) {
            // The low word is masked so a negative int does not sign-extend over the high word; a
            // low word of -1 contributes 0xFFFFFFFF, not all ones.
            long t = ((long) hist[i] << 32) | (hist[i + 1] & 0xFFFFFFFFL);
            // Times more than 1200 ticks older than now are dropped, which shrinks the history as
            // it goes; if 4 of 9 stored times are stale, 5 are kept and 6 are written back.
            if (now - t <= 1200) kept[n++] = t;
            // Stopping at nine leaves room for the current kill; nine recent kills plus this one
            // make n reach 10.
            if (n >= 9) break;
        }
        kept[n++] = now;
        if (n >= 10) {
            // The history is reset to empty, so counting toward the next Stink starts from zero.
            d.func_74783_a("murexTimes", new int[0]);
            // Nausea for 100 ticks and the Stink for 1200 ticks, matching the window length.
            p.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 100, 0));
            p.func_70690_d(new PotionEffect(V130.STINK, 1200, 0));
            weldelor.hillman.HBlocks.msg(p, "msg.weldelor.the_stink");
            stinks++;
            weldelor.hillman.HAdv.grant(p, "the_stink");
            return true;
        }
        // Each time is written back as a high int then a low int, the order the read loop above
        // expects.
        int[] out = new int[n * 2];
        for (int i = 0; i < n; i++) {
            out[i * 2] = (int) (kept[i] >>> 32);
            out[i * 2 + 1] = (int) kept[i];
        }
        d.func_74783_a("murexTimes", out);
        return false;
    }

    /** Sends every animal within 12 blocks running away from the player. */
    public static int stinkScatter(EntityPlayer p) {
        int n = 0;
        // The search box is the player's bounding box grown 12 blocks on every axis, so it is a
        // cube, not a sphere.
        for (net.minecraft.entity.passive.EntityAnimal a : p.field_70170_p.func_72872_a(
                net.minecraft.entity.passive.EntityAnimal.class,
                p.func_174813_aQ().func_186662_g(12.0))) {
            // Horizontal direction from player to animal, normalised and scaled to 10 blocks; an
            // animal at the player's exact x and z gets a zero vector and a target on its own
            // spot.
            net.minecraft.util.math.Vec3d away = new net.minecraft.util.math.Vec3d(
                    a.field_70165_t - p.field_70165_t, 0, a.field_70161_v - p.field_70161_v)
                    .func_72432_b().func_186678_a(10.0);
            // The path target keeps the animal's current height; 1.4 is the navigator speed
            // factor.
            a.func_70661_as().func_75492_a(a.field_70165_t + away.field_72450_a, a.field_70163_u,
                    a.field_70161_v + away.field_72449_c, 1.4);
            // The count includes every animal given a path, whether or not the path could be
            // found.
            n++;
        }
        return n;
    }

    // -------------------------------------------------------------------------
    //  Galen's code
    // -------------------------------------------------------------------------

    /** Ingredient registry name → its code name. */
    public static final Map<String, String> CODE = new LinkedHashMap<>();

    static {
        // Insertion order is kept; BlockCrock's break handler searches this map by value, and
        // every value here is distinct, so each code maps back to one item name.
        CODE.put("weldelor:honey_cake", "honey");
        CODE.put("weldelor:venom_vial", "viper");
        CODE.put("weldelor:poppy_tears", "poppy");
        CODE.put("weldelor:henbane_leaves", "henbane");
        CODE.put("weldelor:mandrake_root", "mandrake");
        CODE.put("weldelor:tyrian_purple", "murex");
        CODE.put("weldelor:star_foam", "star");
        CODE.put("weldelor:aged_vinegar", "vinegar");
        CODE.put("weldelor:pythian_laurel", "laurel");
        // vanilla ingredients
        CODE.put("minecraft:red_mushroom", "hephaistos");
        CODE.put("minecraft:spider_eye", "weaver");
        CODE.put("minecraft:golden_carrot", "midas");
        CODE.put("minecraft:speckled_melon", "glistering");
        CODE.put("minecraft:rabbit_foot", "hare");
        CODE.put("minecraft:ghast_tear", "weeping");
        CODE.put("minecraft:glowstone_dust", "sun");
        CODE.put("minecraft:sugar", "reed");
        CODE.put("minecraft:wheat", "demeter");
    }

    /** Galen's name for an ingredient, or null. */
    public static String codeOf(ItemStack s) {
        // Empty stacks and items with no registry name have no code.
        if (s.func_190926_b() || s.func_77973_b().getRegistryName() == null) return null;
        return CODE.get(s.func_77973_b().getRegistryName().toString());
    }

    // -------------------------------------------------------------------------
    //  The theriac crock
    // -------------------------------------------------------------------------

    public static final int THERIAC = 1, GREAT = 2, IMPERIAL = 3;
    /** Days of aging, indexed by tier. */
    public static final int[] DAYS = new int[]{0, 3, 5, 10};

    public static class TileCrock extends TileEntity {
        /**
         * Maps code name to count: viper up to 9, every other code at most 1, as insert enforces.
         */
        public final Map<String, Integer> contents = new LinkedHashMap<>();
        /**
         * World time at sealing; reset to 0 on collection.
         */
        public long sealedAt = 0L;
        public boolean sealed;
        /**
         * Set from tierFor at sealing and fixed from then on; 0 while unsealed.
         */
        public int tier;

        /** Number of viper venoms added. */
        public int venoms() {
            return contents.getOrDefault("viper", 0);
        }

        /** Number of distinct ingredients added. */
        public int potency() {
            // With 18 codes in CODE, potency can reach 18 at most.
            return contents.size();
        }

        /** null = ready to seal; else the missing principal ingredient. */
        public String missing() {
            // Checked in a fixed order, so a crock lacking everything reports honey first; three
            // vipers are needed before poppy is asked for.
            if (!contents.containsKey("honey")) return "honey";
            if (venoms() < 3) return "viper";
            if (!contents.containsKey("poppy")) return "poppy";
            return null;
        }

        /** Variety grades the tier: 10+ imperial, 7+ great, else plain. */
        public int tierFor() {
            int n = potency();
            // Honey, viper and poppy plus four other codes make 7 distinct, giving GREAT; the
            // minimum sealable crock has 3 and gives THERIAC.
            return n >= 10 ? IMPERIAL : (n >= 7 ? GREAT : THERIAC);
        }

        public long readyAt() {
            // For example GREAT with crockDayTicks of 24000 is ready 5 × 24000 = 120000 ticks
            // after sealing; the long cast keeps the product from overflowing int.
            return sealedAt + (long) DAYS[tier] * LTConfig.v130.crockDayTicks;
        }

        public boolean insert(String code) {
            // A sealed crock accepts nothing; a null code comes from an item missing from CODE.
            if (sealed || code == null) return false;
            int cap = code.equals("viper") ? 9 : 1;
            int have = contents.getOrDefault(code, 0);
            // A duplicate non-viper ingredient or a tenth viper is refused, and use() reports the
            // crock as full.
            if (have >= cap) return false;
            contents.put(code, have + 1);
            // Marks the tile dirty for saving; unlike seal and collect, it does not call sync.
            func_70296_d();
            return true;
        }

        public boolean seal(long now) {
            if (sealed || missing() != null) return false;
            // The tier is taken from the contents at this moment; nothing can be added afterwards.
            tier = tierFor();
            sealedAt = now;
            sealed = true;
            func_70296_d();
            sync();
            return true;
        }

        /** Draws the finished theriac once aged, emptying the crock; otherwise returns nothing. */
        public NonNullList<ItemStack> collect(long now) {
            NonNullList<ItemStack> out = NonNullList.func_191196_a();
            // Returns an empty list when unsealed or not yet aged, and the crock is left as it
            // was.
            if (!sealed || now < readyAt()) return out;
            if (tier == IMPERIAL) {
                out.add(new ItemStack(IMPERIAL_THERIAC));
                out.add(new ItemStack(weldelor.hillman.HItems.GREAT_THERIAC));
            } else if (tier == GREAT) {
                out.add(new ItemStack(weldelor.hillman.HItems.GREAT_THERIAC));
                out.add(new ItemStack(weldelor.hillman.HItems.GREAT_THERIAC));
            } else {
                // A plain tier gives one stack of three; the other tiers give two separate single
                // stacks.
                out.add(new ItemStack(ModContent.THERIAC, 3));
            }
            // The crock is emptied and returned to its unsealed state, so the same block can start
            // a new batch.
            contents.clear();
            sealed = false;
            sealedAt = 0L;
            tier = 0;
            func_70296_d();
            sync();
            return out;
        }

        void sync() {
            // Server only: the block-update call with flag 3 makes the server send this tile's
            // update packet to clients.
            if (field_145850_b != null && !field_145850_b.field_72995_K) {
                IBlockState s = field_145850_b.func_180495_p(field_174879_c);
                field_145850_b.func_184138_a(field_174879_c, s, s, 3);
            }
        }

        public NBTTagCompound func_189515_b(NBTTagCompound c) {
            super.func_189515_b(c);
            NBTTagCompound m = new NBTTagCompound();
            // Contents go into a nested compound keyed by code name, so any set of codes
            // round-trips.
            for (Map.Entry<String, Integer> e : contents.entrySet()) m.func_74768_a(e.getKey(), e.getValue());
            c.func_74782_a("contents", m);
            c.func_74772_a("sealedAt", sealedAt);
            c.func_74757_a("sealed", sealed);
            c.func_74768_a("tier", tier);
            return c;
        }

        public void func_145839_a(NBTTagCompound c) {
            super.func_145839_a(c);
            // Clearing first matters when a sync packet arrives, so codes that left the
            // server-side map also vanish on the client.
            contents.clear();
            NBTTagCompound m = c.func_74775_l("contents");
            for (String code : m.func_150296_c()) contents.put(code, m.func_74762_e(code));
            sealedAt = c.func_74763_f("sealedAt");
            sealed = c.func_74767_n("sealed");
            tier = c.func_74762_e("tier");
        }

        public NBTTagCompound func_189517_E_() {
            // The full save data doubles as the client sync tag.
            return func_189515_b(new NBTTagCompound());
        }

        public SPacketUpdateTileEntity func_189518_D_() {
            return new SPacketUpdateTileEntity(field_174879_c, 0, func_189517_E_());
        }

        public void onDataPacket(net.minecraft.network.NetworkManager net, SPacketUpdateTileEntity pkt) {
            // Packets are applied through the same NBT reader used for loading.
            func_145839_a(pkt.func_148857_g());
        }
    }

    public static class BlockCrock extends Block {
        public BlockCrock() {
            // Hardness 1.2 and blast resistance 4.0, with a stone-like sound.
            super(Material.field_151576_e);
            func_149711_c(1.2F);
            func_149752_b(4.0F);
            func_149672_a(SoundType.field_185851_d);
        }

        public boolean hasTileEntity(IBlockState s) {
            return true;
        }

        public TileEntity createTileEntity(World w, IBlockState s) {
            return new TileCrock();
        }

        @Override
        public boolean func_149662_c(IBlockState s) {
            // Not an opaque or full cube, so neighbouring faces stay rendered around the smaller
            // shape.
            return false;
        }

        @Override
        public boolean func_149686_d(IBlockState s) {
            return false;
        }

        /**
         * Inset 2/16 on each side and 14/16 tall.
         */
        static final AxisAlignedBB BOX = new AxisAlignedBB(0.125, 0, 0.125, 0.875, 0.875, 0.875);

        @Override
        public AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos pos) {
            return BOX;
        }

        @SideOnly(Side.CLIENT)
        public BlockRenderLayer func_180664_k() {
            return BlockRenderLayer.CUTOUT;
        }

        @Override
        public net.minecraft.block.state.BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s,
                                                                      BlockPos pos, EnumFacing f) {
            // No face is solid, so blocks and items that need a solid face cannot attach to the
            // crock.
            return net.minecraft.block.state.BlockFaceShape.UNDEFINED;
        }

        @Override
        public boolean func_180639_a(World w, BlockPos pos, IBlockState s, EntityPlayer p, EnumHand h,
                                     EnumFacing f, float x, float y, float z) {
            // With the crock disabled in config, the click is not consumed and falls through.
            if (!LTConfig.v130.theriacCrock) return false;
            if (!w.field_72995_K) use(w, pos, p, h);
            return true;
        }

        @Override
        public void func_180663_b(World w, BlockPos pos, IBlockState s) {
            TileEntity te = w.func_175625_s(pos);
            // Only an unsealed crock returns its ingredients; a sealed one loses its contents when
            // broken.
            if (te instanceof TileCrock && !((TileCrock) te).sealed) {
                for (Map.Entry<String, Integer> e : ((TileCrock) te).contents.entrySet()) {
                    // give back the raw ingredients by their obscure code's item
                    for (Map.Entry<String, String> code : CODE.entrySet()) {
                        // Reverse lookup from code to registry name; a viper count of 5 drops one
                        // stack of five of the item mapped to viper.
                        if (code.getValue().equals(e.getKey())) {
                            Item item = Item.func_111206_d(code.getKey());
                            if (item != null) {
                                // Items whose name does not resolve are skipped silently.
                                func_180635_a(w, pos, new ItemStack(item, e.getValue()));
                            }
                        }
                    }
                }
            }
            // The parent call comes last because it removes the tile entity the loop reads from.
            super.func_180663_b(w, pos, s);
        }
    }

    /**
     * The crock, by hand: add ingredients one at a time, seal by sneaking with an
     * empty hand, wait, then draw. Right-click with an empty hand: read the state.
     */
    public static String use(World w, BlockPos pos, EntityPlayer p, EnumHand hand) {
        // Returns a short word naming the outcome, or none when there is no crock at the position.
        TileEntity te = w.func_175625_s(pos);
        if (!(te instanceof TileCrock)) return "none";
        TileCrock crock = (TileCrock) te;
        ItemStack held = p.func_184586_b(hand);
        long now = w.func_82737_E();

        if (crock.sealed) {
            if (now >= crock.readyAt()) {
                for (ItemStack s : crock.collect(now)) {
                    // Anything that does not fit in the inventory is dropped at the player.
                    if (!p.field_71071_by.func_70441_a(s)) p.func_71019_a(s, false);
                }
                w.func_184133_a(null, pos, SoundEvents.field_187657_V, SoundCategory.BLOCKS, 0.7F, 0.6F);
                weldelor.hillman.HBlocks.msg(p, "msg.weldelor.crock.collect");
                weldelor.hillman.HAdv.grant(p, "aged_to_perfection");
                return "collected";
            }
            // Whole days left, rounded up: with 24000 ticks per day and 30000 ticks remaining,
            // (30000 + 23999) / 24000 = 2.
            long left = (crock.readyAt() - now + LTConfig.v130.crockDayTicks - 1) / LTConfig.v130.crockDayTicks;
            weldelor.hillman.HBlocks.msg(p, "msg.weldelor.crock.aging",
                    new net.minecraft.util.text.TextComponentTranslation(
                            "tier.weldelor.crock." + crock.tier), left);
            return "aging";
        }

        if (held.func_190926_b()) {
            // An empty hand without sneaking only reports the count of distinct codes and the
            // venom count.
            if (!p.func_70093_af()) {
                weldelor.hillman.HBlocks.msg(p, "msg.weldelor.crock.contents",
                        crock.potency(), crock.venoms());
                return "contents";
            }
            String missing = crock.missing();
            if (missing != null) {
                weldelor.hillman.HBlocks.msg(p, "msg.weldelor.crock.missing",
                        new net.minecraft.util.text.TextComponentTranslation("code.weldelor." + missing));
                return "missing";
            }
            // missing() returned null just above, so seal succeeds here and crock.tier is set for
            // the message that follows.
            crock.seal(now);
            w.func_184133_a(null, pos, SoundEvents.field_187845_fY, SoundCategory.BLOCKS, 1F, 0.5F);
            weldelor.hillman.HBlocks.msg(p, "msg.weldelor.crock.sealed",
                    new net.minecraft.util.text.TextComponentTranslation(
                            "tier.weldelor.crock." + crock.tier), DAYS[crock.tier]);
            return "sealed";
        }

        // The held item is checked against CODE first; unknown items are refused without touching
        // the crock.
        String code = codeOf(held);
        if (code == null) {
            weldelor.hillman.HBlocks.msg(p, "msg.weldelor.crock.refuse");
            return "refused";
        }
        // Refused inserts, either a duplicate or a tenth viper, leave the held stack unchanged.
        if (!crock.insert(code)) {
            weldelor.hillman.HBlocks.msg(p, "msg.weldelor.crock.enough");
            return "full";
        }
        // Creative players keep the item; others lose one and receive the item's container item,
        // when it has one.
        if (!p.field_71075_bZ.field_75098_d) {
            Item ret = held.func_77973_b().func_77668_q();
            held.func_190918_g(1);
            if (ret != null) p.field_71071_by.func_70441_a(new ItemStack(ret));
        }
        w.func_184133_a(null, pos, SoundEvents.field_187621_J, SoundCategory.BLOCKS, 0.4F, 1.4F);
        weldelor.hillman.HBlocks.msg(p, "msg.weldelor.crock.added",
                new net.minecraft.util.text.TextComponentTranslation("code.weldelor." + code),
                crock.potency());
        return "added";
    }

    // -------------------------------------------------------------------------
    //  Imperial theriac
    // -------------------------------------------------------------------------

    /**
     * Strips every harmful effect, then grants the purple effect and Regeneration.
     * Each drink raises a tolerance (max 10) that drops by one per day since the
     * last drink; a higher tolerance shortens the purple effect, down to 30%.
     */
    public static void drinkImperial(EntityPlayer p) {
        net.minecraft.nbt.NBTTagCompound d = weldelor.hillman.HData.get(p);
        // Days are whole 24000-tick spans of world time.
        long day = p.field_70170_p.func_82737_E() / 24000L;
        int tol = d.func_74762_e("theriacTolerance");
        long lastDay = d.func_74763_f("theriacDay");
        // The stored day is day + 1, so the decay is today minus the last drinking day: tolerance
        // 5 from day 3 (stored 4) read on day 6 becomes 5 − (7 − 4) = 2, and a second drink on the
        // same day decays nothing.
        if (lastDay > 0) tol = (int) Math.max(0, tol - (day + 1 - lastDay));   // the body sobers up (kept as day+1: 0 = never)
        // The effect list is copied because effects are removed while iterating.
        for (net.minecraft.potion.PotionEffect e : new java.util.ArrayList<>(p.func_70651_bq())) {
            if (e.func_188419_a().func_76398_f()) p.func_184589_d(e.func_188419_a());
        }
        // Each tolerance point cuts 10%: tolerance 2 gives 6000 × 0.8 = 4800 ticks, and from
        // tolerance 7 the 0.3 floor holds it at 1800.
        int ticks = (int) (6000 * Math.max(0.3, 1.0 - tol * 0.1));
        p.func_70690_d(new PotionEffect(ModContent.PURPLE, ticks, 2));
        p.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 600, 1));
        // Tolerance rises by one after decay and caps at 10.
        d.func_74768_a("theriacTolerance", Math.min(10, tol + 1));
        d.func_74772_a("theriacDay", day + 1);
        d.func_74772_a("lastMeal", p.field_70170_p.func_82737_E());
        weldelor.hillman.HEvents.onTheriac(p);
        weldelor.hillman.HBlocks.msg(p,
                tol >= 3 ? "msg.weldelor.imperial.habit" : "msg.weldelor.imperial", Math.min(10, tol + 1));
        weldelor.hillman.HAdv.grant(p, "galens_patient");
    }

    // -------------------------------------------------------------------------
    //  Porphyry — Tyrian purple on leather
    // -------------------------------------------------------------------------

    public static final int PORPHYRY = 0x66023C;

    /** Dyes one piece of leather armour porphyry with exactly one [TYRIAN_PURPLE]. */
    public static class RecipePorphyry extends net.minecraftforge.registries.IForgeRegistryEntry.Impl<IRecipe>
            implements IRecipe {
        /** The single non-purple slot — the armour piece to be dyed. */
        ItemStack armour(InventoryCrafting c) {
            // Scans the whole grid and holds the first leather armour piece it meets.
            ItemStack a = ItemStack.field_190927_a;
            int purple = 0;
            for (int i = 0; i < c.func_70302_i_(); i++) {
                ItemStack s = c.func_70301_a(i);
                if (s.func_190926_b()) continue;
                if (s.func_77973_b() == TYRIAN_PURPLE) {
                    purple++;
                } else if (s.func_77973_b() instanceof net.minecraft.item.ItemArmor
                        && ((net.minecraft.item.ItemArmor) s.func_77973_b()).func_82812_d()
                           == net.minecraft.item.ItemArmor.ArmorMaterial.LEATHER
                        && a.func_190926_b()) {
                    a = s;
                } else {
                    return ItemStack.field_190927_a;
                }
            }
            // Exactly one purple is needed: a helmet with two purples, or a helmet and boots with
            // one purple, gives empty.
            return purple == 1 ? a : ItemStack.field_190927_a;
        }

        @Override
        public boolean func_77569_a(InventoryCrafting c, World w) {
            // A match exists only when armour() finds one leather piece and exactly one purple.
            return !armour(c).func_190926_b();
        }

        @Override
        public ItemStack func_77572_b(InventoryCrafting c) {
            ItemStack a = armour(c);
            if (a.func_190926_b()) return ItemStack.field_190927_a;
            // armour() returns the stack sitting in the grid, so it is copied and reduced to one
            // before dyeing.
            ItemStack out = a.func_77946_l();
            out.func_190920_e(1);
            ((net.minecraft.item.ItemArmor) out.func_77973_b()).func_82813_b(out, PORPHYRY);
            // The new name is the dark purple prefix plus the piece's current display name, so a
            // piece dyed twice carries the prefix twice.
            out.func_151001_c(net.minecraft.util.text.TextFormatting.DARK_PURPLE
                    + net.minecraft.util.text.translation.I18n.func_74838_a("item.weldelor.porphyry_prefix")
                    + " " + a.func_82833_r());
            return out;
        }

        @Override
        public boolean func_194133_a(int w, int h) {
            // Needs at least two slots, one for the armour and one for the purple.
            return w * h >= 2;
        }

        @Override
        public ItemStack func_77571_b() {
            // No fixed output; the result depends on the armour placed in the grid.
            return ItemStack.field_190927_a;
        }

        @Override
        public boolean func_192399_d() {
            // Flagged as dynamic, so the recipe has no fixed entry to show.
            return true;
        }
    }

    // -------------------------------------------------------------------------
    //  Events
    // -------------------------------------------------------------------------

    public static class Events {
        /** Using a bed while under Somnus in the mod's dimension takes the nap instead. */
        @SubscribeEvent
        public void bed(PlayerInteractEvent.RightClickBlock e) {
            // Only the server checks; the client goes on with its normal bed handling.
            if (e.getWorld().field_72995_K) return;
            if (!(e.getWorld().func_180495_p(e.getPos()).func_177230_c() instanceof BlockBed)) return;
            if (nap(e.getEntityPlayer(), e.getPos())) {
                // Cancelling with SUCCESS stops the bed's normal interaction, so the player naps
                // instead of sleeping.
                e.setCanceled(true);
                e.setCancellationResult(EnumActionResult.SUCCESS);
            }
        }

        /** Killing a Peer Reviewer grants an advancement; murex kills count toward the Stink. */
        @SubscribeEvent
        public void death(net.minecraftforge.event.entity.living.LivingDeathEvent e) {
            // The advancement goes to the killing player, whichever side raised the event.
            if (e.getEntityLiving() instanceof EntityPeerReviewer && e.getSource().func_76346_g() instanceof EntityPlayer) {
                weldelor.hillman.HAdv.grant((EntityPlayer) e.getSource().func_76346_g(), "peer_review");
            }
            // Murex kills count only on the server and only when a player is the true source of
            // the damage.
            if (e.getEntityLiving() instanceof EntityMurex && !e.getEntityLiving().field_70170_p.field_72995_K) {
                if (e.getSource().func_76346_g() instanceof EntityPlayer) {
                    crushed((EntityPlayer) e.getSource().func_76346_g());
                }
            }
        }

        /** While the Stink lasts, nearby animals are scattered once a second. */
        @SubscribeEvent
        public void tick(net.minecraftforge.fml.common.gameevent.TickEvent.PlayerTickEvent e) {
            // Runs once per tick, at the END phase on the server, and does nothing while the Stink
            // effect is not registered.
            if (e.phase != net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END
                    || e.player.field_70170_p.field_72995_K || V130.STINK == null) return;
            // The player's tick counter modulo 20 spaces the scatter to once a second while the
            // effect lasts.
            if (e.player.func_70644_a(V130.STINK) && e.player.field_70173_aa % 20 == 0) {
                stinkScatter(e.player);
            }
        }
    }

    // -------------------------------------------------------------------------
    //  Client tooltip
    // -------------------------------------------------------------------------

    @SideOnly(Side.CLIENT)
    public static void codeTooltip(ItemStack s, List<String> tip) {
        String code = codeOf(s);
        // The line is added only when the code has a translation, so codes without language
        // entries show nothing.
        if (code != null && net.minecraft.util.text.translation.I18n.func_94522_b("code.weldelor." + code)) {
            tip.add(net.minecraft.util.text.TextFormatting.DARK_PURPLE
                    + "" + net.minecraft.util.text.TextFormatting.ITALIC
                    + net.minecraft.util.text.translation.I18n.func_74837_a("tooltip.weldelor.galen_code",
                    net.minecraft.util.text.translation.I18n.func_74838_a("code.weldelor." + code)));
        }
    }
}
