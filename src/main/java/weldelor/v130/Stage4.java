/*
 * Registers this stage's items, blocks, entities, radio tile and tick handler, then runs three
 * features and builds three structures. Drinking kykeon gives a vision that finds a Mystery Hall
 * and tells the symbol order, which order() derives from the anaktoron's position alone. touch()
 * counts correct sacra in per-player data under eleusisHall and eleusisStep, and initiate() at
 * that same anaktoron needs three steps and then sets mystes. A lyre radio plays a clip on each
 * rising power edge, with its cooldown kept in its tile, and a player tick keeps a Lucifer at the
 * nearest citadel. The block and item fields are filled by the registration methods, so those must
 * run before the generators, the rite or the radio read them.
 */
package weldelor.v130;

import java.util.List;
import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.hillman.AmmoniusClips;
import weldelor.hillman.HAdv;
import weldelor.hillman.HBlocks;
import weldelor.hillman.HData;
import weldelor.hillman.HItems;
import weldelor.hillman.HSounds;
import weldelor.hillman.StructureIndex;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.BlockJukebox;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemRecord;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The kykeon vision, the rite at the Mystery Hall, the lyre radio in the
 * On Air studio, the band camp and Lucifer's post at the morningstar citadel.
 */
public final class Stage4 {
    /**
     * Holds only static members, so no instance is ever made.
     */
    private Stage4() {}

    /**
     * Set by items() and blocks() and null until then; the rite, the radio and the generators read
     * these fields afterwards.
     */
    public static Item KYKEON_CUP;
    public static Item RECORD_DEVILS_FLIGHT;
    public static Block ON_AIR_SIGN;
    public static Block LYRE_RADIO;
    public static Block SACRUM;
    public static Block ANAKTORON;

    /**
     * Loot table names for the chests that hall(), studio() and camp() place, in that order.
     */
    public static final ResourceLocation LOOT_HALL =
            LootTableList.func_186375_a(new ResourceLocation("weldelor", "chests/mystery_hall"));
    public static final ResourceLocation LOOT_STUDIO =
            LootTableList.func_186375_a(new ResourceLocation("weldelor", "chests/on_air_studio"));
    public static final ResourceLocation LOOT_CAMP =
            LootTableList.func_186375_a(new ResourceLocation("weldelor", "chests/band_camp"));

    // ---------------- 1. Registration ----------------

    public static void items(IForgeRegistry<Item> r) {
        // The drink hands the drinker to drinkKykeon, which applies the effects and starts a
        // short-range vision.
        KYKEON_CUP = V130.item(r, new HItems.ItemDrink(false, Stage4::drinkKykeon), "kykeon");
        RECORD_DEVILS_FLIGHT = V130.item(r, new Disc(), "record_devils_flight");
    }
    public static void blocks(IForgeRegistry<Block> r) {
        ON_AIR_SIGN = V130.block(r, new BlockOnAir(), "on_air_sign", true);
        LYRE_RADIO = V130.block(r, new BlockLyreRadio(), "lyre_radio", true);
        // anaktoron() and the generators compare against these exact instances, so the fields must
        // hold the registered blocks.
        SACRUM = V130.block(r, new BlockSacrum(), "sacrum", true);
        ANAKTORON = V130.block(r, new BlockAnaktoron(), "anaktoron", true);
    }
    /**
     * Registers three entities with consecutive ids from id and returns the next free one: with id
     * 10 the goat gets 10, the singer 11, Lucifer 12, and 13 is returned. Lucifer gets a tracking
     * range of 80 instead of 64.
     */
    public static int entities(Object mod, int id) {
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "band_goat"),
                EntityBandGoat.class, "weldelor.band_goat", id++, mod, 64, 3, true, 0x151515, 0x8A6A3A);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "band_singer"),
                EntityBandSinger.class, "weldelor.band_singer", id++, mod, 64, 3, true, 0x3A1A5A, 0x4E8A3A);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "lucifer"),
                EntityLucifer.class, "weldelor.lucifer", id++, mod, 80, 3, true, 0xF0E6C8, 0x8A2BE2);
        return id;
    }
    public static void tiles() {
        GameRegistry.registerTileEntity(TileRadio.class, new ResourceLocation("weldelor", "lyre_radio"));
    }
    /**
     * Hooks up the player tick handler that places Lucifer.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new Events());
    }

    // ---------------- 2. Visions ----------------

    /** The three symbols a sacrum can show, indexed by its {@code symbol} property. */
    public static final String[] SACRA = {"wheat", "pomegranate", "torch"};

    /**
     * Running tallies, static and so shared by every world and player in the process. visions
     * counts each server-side call, including ones that end in a failure message; initiations and
     * strongVisions count only completed cases.
     */
    public static int visions = 0;
    public static int initiations = 0;
    public static int strongVisions = 0;

    /** Order of the three symbols for a hall: a <b>pure function of position</b>. */
    public static int[] order(BlockPos grave) {
        // Each component is multiplied by its own constant and the products are XORed, since *
        // binds tighter than ^. At (0,0,0) h is 0, giving {0,1,2}: wheat, pomegranate, torch. At
        // (1,0,0) h is 73856093, which leaves 5, giving {2,1,0}.
        final long h = grave.func_177958_n() * 73856093L ^ grave.func_177956_o() * 19349663L
                ^ grave.func_177952_p() * 83492791L;
        // All six permutations of the three symbol indexes, so every order can occur; floorMod
        // keeps the index in 0..5 even when h is negative.
        final int[][] all = {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
        return all[(int) Math.floorMod(h, 6)];
    }

    /** 8-point compass direction of the offset ({@code dx}, {@code dz}). */
    public static String compass(double dx, double dz) {
        // atan2(-dx, dz) is 0 degrees for an offset straight along +z and grows toward -x;
        // dividing by 45 and rounding picks one of eight sectors, and floorMod wraps negatives.
        // For dx=-10, dz=0 the angle is 90 and the index 2, west; for dx=10 it is -90, rounded -2,
        // wrapped to 6, east.
        final String[] t = {"south", "south-west", "west", "north-west", "north", "north-east", "east", "south-east"};
        return t[(int) Math.floorMod(Math.round(Math.toDegrees(Math.atan2(-dx, dz)) / 45.0), 8)];
    }

    static void drinkKykeon(EntityPlayer p) {
        // 2400 ticks at 20 per second. The KYKEON effect is what touch() and initiate() require,
        // so the rite must be finished while it lasts.
        p.func_70690_d(new PotionEffect(V130.KYKEON, 2400, 0)); // 2:00
        // 120 ticks, six seconds of the same effect that a wrong symbol applies and initiate()
        // removes.
        p.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 120, 0));
        HAdv.grant(p, "kykeon");
        // Uses the short search range; the returned position is not needed here.
        vision(p);
    }

    /** Vision with the short search range. Returns the hall's position, or {@code null}. */
    public static BlockPos vision(EntityPlayer p) {
        return vision(p, false);
    }

    /**
     * Vision of a Mystery Hall: compass direction, distance rounded to 10 and the <b>order of the
     * symbols</b>. {@code strong} searches further and adds a
     * {@code msg.weldelor.kykeon.vision_exact} line with the <b>exact coordinates</b>.
     */
    public static BlockPos vision(EntityPlayer p, boolean strong) {
        // Only the server searches; a client call returns null without counting.
        if (p.field_70170_p.field_72995_K) return null;
        visions++;
        final World w = p.field_70170_p;
        // Halls are only searched in the mod's dimension; elsewhere the player gets a message and
        // null.
        if (w.field_73011_w.getDimension() != WeldeLor.dimId) {
            HBlocks.msg(p, "msg.weldelor.kykeon.vision_far");
            return null;
        }
        // The strong vision passes the larger values, 128 and 6 instead of 64 and 2.
        final BlockPos hall = StructureIndex.locate((WorldServer) w, "mystery_hall",
                p.func_180425_c(), strong ? 128 : 64, strong ? 6 : 2);
        if (hall == null) {
            HBlocks.msg(p, "msg.weldelor.kykeon.vision_none");
            return null;
        }
        // The order must come from the same position touch() uses, which is the anaktoron found
        // near the hall, so the vision and the rite agree.
        final BlockPos grave = anaktoron(w, hall, 14);
        // When anaktoron() gives null, because the chunk is not loaded or no anaktoron is in
        // reach, the offset is used instead. If the located position is the g.at that hall()
        // records, (cx, gy+1, cz), then the anaktoron at (cx, gy-10, bz+3) is 11 lower and 5 less
        // in z, since cz is bz+8.
        final int[] ord = order(grave != null ? grave : hall.func_177982_a(0, -11, -5)); // where hall() sets it
        final double dx = hall.func_177958_n() - p.field_70165_t, dz = hall.func_177952_p() - p.field_70161_v;
        // Horizontal distance rounded to the nearest 10: 84 blocks reports 80, 85 reports 90, 3
        // reports 0.
        final int dist = (int) Math.round(Math.sqrt(dx * dx + dz * dz) / 10.0) * 10;
        HBlocks.msg(p, "msg.weldelor.kykeon.vision",
                new TextComponentTranslation("dir.weldelor." + compass(dx, dz)), dist);
        if (strong) {
            strongVisions++;
            HBlocks.msg(p, "msg.weldelor.kykeon.vision_exact", hall.func_177958_n(),
                    hall.func_177956_o(), hall.func_177952_p());
        }
        // Symbols go out as translation keys, so each client shows them in its own language.
        HBlocks.msg(p, "msg.weldelor.kykeon.order",
                new TextComponentTranslation("sacrum.weldelor." + SACRA[ord[0]]),
                new TextComponentTranslation("sacrum.weldelor." + SACRA[ord[1]]),
                new TextComponentTranslation("sacrum.weldelor." + SACRA[ord[2]]));
        // Returns the located hall position, not the anaktoron.
        return hall;
    }

    // ---------------- 3. The anaktoron ----------------

    /**
     * The anaktoron of the Mystery Hall near {@code hall}; {@code null} if there is none in
     * reach.
     */
    public static BlockPos anaktoron(World w, BlockPos hall, int radius) {
        // Only the chunk holding the center is checked; when it is not loaded the search ends with
        // null before reading any block.
        if (!w.func_175667_e(hall)) return null; // the hall's chunk must be loaded
        // Scans an inclusive box, radius blocks each way horizontally and from 14 below to 4
        // above. With radius 14 that is 29 by 29 by 19, 15979 positions; the first anaktoron met
        // is returned.
        for (BlockPos p : BlockPos.func_177975_b(
                hall.func_177982_a(-radius, -14, -radius), hall.func_177982_a(radius, 4, radius)))
            if (w.func_180495_p(p).func_177230_c() == ANAKTORON) return p.func_185334_h();
        return null;
    }

    // ---------------- 4. The ritual ----------------

    /** Returns {@code sober}|{@code none}|{@code shown}|{@code wrong}|{@code done} for the tests. */
    public static String touch(World w, BlockPos sacrum, EntityPlayer p) {
        // The rite needs the kykeon effect; a sober touch leaves progress unchanged.
        if (!p.func_70644_a(V130.KYKEON)) {
            HBlocks.msg(p, "msg.weldelor.sacrum.sober");
            return "sober";
        }
        // The anaktoron within 10 blocks identifies the hall. In hall()'s layout the farthest
        // sacrum, at (cx-3, bz+13), is exactly 10 in z from the anaktoron at bz+3 and one block
        // above it, so it is still inside the inclusive box.
        final BlockPos hall = anaktoron(w, sacrum, 10);
        if (hall == null) return "none";
        // The sacrum's symbol index, 0 to 2, into SACRA.
        final int s = w.func_180495_p(sacrum).func_177229_b(BlockSacrum.SYMBOL);
        final NBTTagCompound d = HData.get(p);
        // Progress stored for a different anaktoron is discarded and counting restarts at 0 for
        // this one.
        if (d.func_74763_f("eleusisHall") != hall.func_177986_g()) { // progress belongs to one hall
            d.func_74772_a("eleusisHall", hall.func_177986_g());
            d.func_74768_a("eleusisStep", 0);
        }
        final int step = d.func_74762_e("eleusisStep");
        // After three correct symbols, further touches only report done until initiate() resets
        // the step.
        if (step >= 3) {
            HBlocks.msg(p, "msg.weldelor.sacrum.done");
            return "done";
        }
        // The expected symbol is the step-th entry of the anaktoron position's order, the same
        // order the vision announced.
        if (order(hall)[step] == s) {
            d.func_74768_a("eleusisStep", step + 1);
            // Pitch rises with each step: 0.7, 0.95, then 1.2 for the third symbol.
            w.func_184133_a(null, sacrum, SoundEvents.field_193808_ex, SoundCategory.BLOCKS, 1f, 0.7f + step * 0.25f);
            HBlocks.msg(p, "msg.weldelor.sacrum.shown",
                    new TextComponentTranslation("sacrum.weldelor." + SACRA[s]), step + 1);
            return "shown";
        }
        d.func_74768_a("eleusisStep", 0); // a wrong symbol resets the rite
        // 160 ticks, eight seconds of the effect.
        p.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 160, 0));
        w.func_184133_a(null, sacrum, SoundEvents.field_187514_aD, SoundCategory.BLOCKS, 0.5f, 1.4f);
        HBlocks.msg(p, "msg.weldelor.sacrum.wrong");
        return "wrong";
    }

    /** @return {@code already}|{@code sober}|{@code unready}|{@code initiated} */
    public static String initiate(World w, BlockPos grave, EntityPlayer p) {
        final NBTTagCompound d = HData.get(p);
        // An initiated player is stopped here before any other check, even when sober.
        if (d.func_74767_n("mystes")) {
            HBlocks.msg(p, "msg.weldelor.anaktoron.already");
            return "already";
        }
        if (!p.func_70644_a(V130.KYKEON)) {
            HBlocks.msg(p, "msg.weldelor.anaktoron.sober");
            return "sober";
        }
        // Progress must belong to this very anaktoron and be complete; three correct touches near
        // another hall do not count here.
        if (d.func_74763_f("eleusisHall") != grave.func_177986_g()
                || d.func_74762_e("eleusisStep") < 3) {
            HBlocks.msg(p, "msg.weldelor.anaktoron.unready");
            return "unready";
        }
        d.func_74757_a("mystes", true);
        // The step returns to 0 so later touches start a new count, though initiate() then only
        // answers already.
        d.func_74768_a("eleusisStep", 0);
        initiations++;
        // Called after the data changes, so whatever it syncs already sees mystes set.
        V130Net.sync(p);
        // 400 ticks at amplifier 1, then 6000 ticks, five minutes; the line after them removes the
        // effect that the kykeon and a wrong symbol apply.
        p.func_70690_d(new PotionEffect(MobEffects.field_76428_l, 20 * 20, 1));
        p.func_70690_d(new PotionEffect(MobEffects.field_76439_r, 300 * 20, 0));
        p.func_184589_d(MobEffects.field_76431_k);
        w.func_184133_a(null, grave, SoundEvents.field_194228_if, SoundCategory.BLOCKS, 1f, 0.8f);
        // Particles go out only through the server world: 60 flames just above the altar's top.
        if (w instanceof WorldServer)
            ((WorldServer) w).func_175739_a(net.minecraft.util.EnumParticleTypes.FLAME,
                    grave.func_177958_n() + 0.5, grave.func_177956_o() + 1.2, grave.func_177952_p() + 0.5, 60, 0.6, 0.6, 0.6, 0.02,
                    new int[0]);
        final TextComponentTranslation m = new TextComponentTranslation("msg.weldelor.anaktoron.initiated");
        m.func_150256_b().func_150238_a(TextFormatting.GOLD);
        p.func_145747_a(m);
        HAdv.grant(p, "mystes");
        return "initiated";
    }

    /**
     * A pedestal block whose only state is the symbol it shows; touch() reads that property, and
     * hall() sets it when placing the three sacra.
     */
    public static class BlockSacrum extends Block {
        /**
         * 0 to 2, matching the indexes of SACRA.
         */
        public static final PropertyInteger SYMBOL = PropertyInteger.func_177719_a("symbol", 0, 2);

        public BlockSacrum() {
            super(Material.field_151576_e);
            func_149711_c(-1f); // unbreakable
            func_149752_b(6_000_000f);
            func_149715_a(0.6f);
            func_149672_a(SoundType.field_185851_d);
        }

        @Override protected BlockStateContainer func_180661_e() {
            return new BlockStateContainer(this, new IProperty[] {SYMBOL});
        }
        /**
         * Metadata is the symbol itself, 0 to 2.
         */
        @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(SYMBOL); }
        /**
         * Metadata above 2 is clamped to the torch symbol, so any stored value still gives a state
         * inside the property's range.
         */
        @Override public IBlockState func_176203_a(int m) { return func_176223_P().func_177226_a(SYMBOL, Math.min(2, m)); }
        @Override public int func_180651_a(IBlockState s) { return s.func_177229_b(SYMBOL); }
        @Override public boolean func_149662_c(IBlockState s) { return false; }
        @Override public boolean func_149686_d(IBlockState s) { return false; }
        @Override public net.minecraft.util.math.AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos p) { return BOX; }
        @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos p, EnumFacing f) {
            return BlockFaceShape.UNDEFINED;
        }
        /**
         * A pedestal narrower than a block: 0.125 to 0.875 in x and z, 0.875 tall.
         */
        static final net.minecraft.util.math.AxisAlignedBB BOX =
                new net.minecraft.util.math.AxisAlignedBB(0.125, 0.0, 0.125, 0.875, 0.875, 0.875);
        @SideOnly(Side.CLIENT) @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }

        @Override
        public boolean func_180639_a(World w, BlockPos p, IBlockState s, EntityPlayer pl, EnumHand h,
                                     EnumFacing f, float x, float y, float z) {
            // Acts only on the server and for the main hand, so one click runs the rite once;
            // returning true on both sides consumes the click.
            if (!w.field_72995_K && h == EnumHand.MAIN_HAND) touch(w, p, pl);
            return true;
        }
    }

    /** The anaktoron: the altar where the rite is completed, giving off flames. */
    public static class BlockAnaktoron extends Block {
        public BlockAnaktoron() {
            super(Material.field_151576_e);
            func_149711_c(-1f); // unbreakable
            func_149752_b(6_000_000f);
            func_149715_a(0.5f);
            func_149672_a(SoundType.field_185851_d);
        }
        @Override public boolean func_149662_c(IBlockState s) { return false; }
        @Override public boolean func_149686_d(IBlockState s) { return false; }
        @Override public net.minecraft.util.math.AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos p) { return BOX; }
        @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos p, EnumFacing f) {
            // Only the bottom face counts as solid; every other face is undefined.
            return f == EnumFacing.DOWN ? BlockFaceShape.SOLID : BlockFaceShape.UNDEFINED;
        }
        /**
         * Three quarters of a block tall.
         */
        static final net.minecraft.util.math.AxisAlignedBB BOX =
                new net.minecraft.util.math.AxisAlignedBB(0, 0, 0, 1, 0.75, 1);

        @Override
        public boolean func_180639_a(World w, BlockPos p, IBlockState s, EntityPlayer pl, EnumHand h,
                                     EnumFacing f, float x, float y, float z) {
            // Server side and main hand only, as with the sacrum.
            if (!w.field_72995_K && h == EnumHand.MAIN_HAND) initiate(w, p, pl);
            return true;
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_180655_c(IBlockState s, World w, BlockPos p, Random r) {
            // Client-side flame at a random x and z within the middle 0.3 to 0.7 of the block, and
            // at height 0.8, just above the 0.75 top.
            w.func_175688_a(net.minecraft.util.EnumParticleTypes.FLAME,
                    p.func_177958_n() + 0.3 + r.nextDouble() * 0.4, p.func_177956_o() + 0.8,
                    p.func_177952_p() + 0.3 + r.nextDouble() * 0.4, 0, 0.01, 0, new int[0]);
        }
    }

    /**
     * A thin sign plate with a horizontal facing; the studio places two of them.
     */
    public static class BlockOnAir extends Block {
        public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

        public BlockOnAir() {
            super(Material.field_151592_s);
            func_149711_c(0.5f);
            func_149715_a(0.8f);
            func_149672_a(SoundType.field_185853_f);
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
        }
        @Override protected BlockStateContainer func_180661_e() {
            return new BlockStateContainer(this, new IProperty[] {FACING});
        }
        /**
         * Only the horizontal index is stored, and fromMeta masks with 3, so any metadata maps to
         * one of four facings.
         */
        @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(FACING).func_176736_b(); }
        @Override public IBlockState func_176203_a(int m) { return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(m & 3)); }
        @Override public IBlockState func_180642_a(World w, BlockPos p, EnumFacing f, float x, float y, float z, int m, EntityLivingBase pl) {
            // A side face that was clicked gives that facing; a click on top or bottom, which
            // FACING cannot hold, uses the reverse of the placer's facing instead.
            return func_176223_P().func_177226_a(FACING, f.func_176740_k().func_176722_c() ? f : pl.func_174811_aO().func_176734_d());
        }
        @Override public boolean func_149662_c(IBlockState s) { return false; }
        @Override public boolean func_149686_d(IBlockState s) { return false; }
        /**
         * A 1/8-thick plate from 0.25 to 0.75 high, lying against the side opposite its facing: a
         * SOUTH sign fills z 0 to 0.125, its north edge, and WEST falls to the default, x 0.875 to
         * 1.
         */
        @Override public net.minecraft.util.math.AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos p) {
            switch (s.func_177229_b(FACING)) {
                case SOUTH: return new net.minecraft.util.math.AxisAlignedBB(0, 0.25, 0, 1, 0.75, 0.125);
                case NORTH: return new net.minecraft.util.math.AxisAlignedBB(0, 0.25, 0.875, 1, 0.75, 1);
                case EAST: return new net.minecraft.util.math.AxisAlignedBB(0, 0.25, 0, 0.125, 0.75, 1);
                default: return new net.minecraft.util.math.AxisAlignedBB(0.875, 0.25, 0, 1, 0.75, 1);
            }
        }
        @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos p, EnumFacing f) {
            return BlockFaceShape.UNDEFINED;
        }
        @SideOnly(Side.CLIENT) @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }
    }

    /** The lyre radio plays a clip when it becomes powered. */
    public static class BlockLyreRadio extends Block implements ITileEntityProvider {
        public static final PropertyDirection FACING = BlockHorizontal.field_185512_D;

        public BlockLyreRadio() {
            super(Material.field_151575_d);
            func_149711_c(1.5f);
            func_149672_a(SoundType.field_185848_a);
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
        }
        @Override protected BlockStateContainer func_180661_e() {
            return new BlockStateContainer(this, new IProperty[] {FACING});
        }
        @Override public int func_176201_c(IBlockState s) { return s.func_177229_b(FACING).func_176736_b(); }
        @Override public IBlockState func_176203_a(int m) { return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(m & 3)); }
        @Override public IBlockState func_180642_a(World w, BlockPos p, EnumFacing f, float x, float y, float z, int m, EntityLivingBase pl) {
            // Faces back toward the placer, whatever face was clicked.
            return func_176223_P().func_177226_a(FACING, pl.func_174811_aO().func_176734_d());
        }
        /**
         * Each radio gets its own TileRadio, which holds its cooldown and its last power level.
         */
        @Override public TileEntity func_149915_a(World w, int m) { return new TileRadio(); }

        @Override
        public void func_189540_a(IBlockState s, World w, BlockPos p, Block b, BlockPos fromPos) {
            // Power changes are handled on the server only.
            if (w.field_72995_K) return;
            final TileEntity te = w.func_175625_s(p);
            if (!(te instanceof TileRadio)) return;
            final TileRadio r = (TileRadio) te;
            final boolean on = w.func_175640_z(p);
            // The saved powered flag makes a steady signal play just once. A refused play still
            // stores the new level, so the signal must drop and rise again to retry.
            if (on && !r.powered) play(w, p, r); // rising edge only
            r.powered = on; r.func_70296_d();
        }

        @Override
        public boolean func_180639_a(World w, BlockPos p, IBlockState s, EntityPlayer pl, EnumHand h,
                                     EnumFacing f, float x, float y, float z) {
            // Right-clicking only shows a hint; playing needs power.
            if (!w.field_72995_K && h == EnumHand.MAIN_HAND) HBlocks.msg(pl, "msg.weldelor.radio.hint");
            return true;
        }
    }

    /**
     * Per-radio state: when the last broadcast ends and whether the radio was powered at the last
     * neighbour change. Both are written to NBT and read back, so they survive a reload.
     */
    public static class TileRadio extends TileEntity {
        /**
         * Starts far in the past, so now minus last is at least 100000 and the first play passes
         * any cooldown up to that many ticks.
         */
        public long last = -100_000L; // world time at which the last broadcast ends
        public boolean powered;

        @Override public NBTTagCompound func_189515_b(NBTTagCompound c) {
            super.func_189515_b(c); c.func_74772_a("Last", last); c.func_74757_a("Powered", powered); return c;
        }
        @Override public void func_145839_a(NBTTagCompound c) {
            super.func_145839_a(c); last = c.func_74763_f("Last"); powered = c.func_74767_n("Powered");
        }
    }

    /**
     * Static and shared by every radio in every world; lastRadioClip steers the repeat check in
     * play() across all of them.
     */
    public static int radioPlays = 0;
    public static int radioRefused = 0;
    public static int lastRadioClip = -1;

    /** Broadcasts one of Ammonius's clips to nearby players. Returns the clip; -1 while on cooldown. */
    public static int play(World w, BlockPos lyre, TileRadio r) {
        final long now = w.func_82737_E();
        // The cooldown counts from the end of the previous clip, since last holds that end time. A
        // 300-tick clip started at 1000 sets last to 1300, and with a 200-tick cooldown the next
        // play waits until 1500.
        if (now - r.last < LTConfig.v130.radioCooldownTicks) {
            radioRefused++;
            return -1;
        }
        // a lecture two times in three, otherwise talk
        final boolean lecture = w.field_73012_v.nextInt(3) != 0;
        // Clip numbers from either pool index the same TICKS and LINES tables.
        final int[] pool = lecture ? AmmoniusClips.LECTURE : AmmoniusClips.TALK;
        int k = pool[w.field_73012_v.nextInt(pool.length)];
        // Redraws up to 8 times to avoid repeating the previous clip; with a one-clip pool, or
        // after eight unlucky draws, the repeat is kept.
        for (int t = 0; t < 8 && k == lastRadioClip; t++) k = pool[w.field_73012_v.nextInt(pool.length)];
        lastRadioClip = k;
        // last becomes the end time of this clip, not its start.
        r.last = now + AmmoniusClips.TICKS[k];
        radioPlays++;
        // The lyre sound always plays; a spoken line plays only when LINES has a non-null entry
        // for k.
        w.func_184133_a(null, lyre, V130.LYRE, SoundCategory.RECORDS, 1f, 1f);
        if (k < HSounds.LINES.length && HSounds.LINES[k] != null)
            w.func_184133_a(null, lyre, HSounds.LINES[k], SoundCategory.RECORDS, 2.5f, 1f);
        // Every player found within 24 blocks counts as a listener: all of them get the on_air
        // advancement, and only lectures are also quoted in chat.
        for (EntityPlayer pl : w.func_72872_a(EntityPlayer.class, new net.minecraft.util.math.AxisAlignedBB(lyre).func_186662_g(24))) {
            if (lecture) { // lectures are quoted in chat
                final TextComponentTranslation m = new TextComponentTranslation("chat.weldelor.radio",
                        new TextComponentTranslation("quote.weldelor.ammonius." + AmmoniusClips.NAME[k]));
                m.func_150256_b().func_150238_a(TextFormatting.LIGHT_PURPLE);
                pl.func_145747_a(m);
            }
            HAdv.grant(pl, "on_air");
        }
        // Four note particles above the radio, sent only through the server world.
        if (w instanceof WorldServer)
            ((WorldServer) w).func_175739_a(net.minecraft.util.EnumParticleTypes.NOTE,
                    lyre.func_177958_n() + 0.5, lyre.func_177956_o() + 1.2, lyre.func_177952_p() + 0.5, 4, 0.3, 0.1, 0.3, 1.0, new int[0]);
        return k;
    }

    // ---------------- The record ----------------

    /** The "devils_flight" music disc. */
    public static class Disc extends ItemRecord {
        public Disc() {
            super("devils_flight", V130.disc());
        }
        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack s, World w, List<String> l, ITooltipFlag f) {
            super.func_77624_a(s, w, l, f);
            // The extra lines from HItems.tips follow the standard record tooltip.
            HItems.tips(this, l);
        }
    }

    // ====================================================================================
    // 5. Lucifer
    // ====================================================================================

    public static final String[] LYRICS = {"lyric.weldelor.1", "lyric.weldelor.2", "lyric.weldelor.3",
            "lyric.weldelor.4", "lyric.weldelor.5", "lyric.weldelor.6"};

    /**
     * Counts only the Lucifers that ensureLucifer spawns, not ones it finds already present.
     */
    public static int lucifersPlaced = 0;

    /**
     * Registered by init(); its one handler runs the Lucifer check.
     */
    public static class Events {
        // checked once every 100 ticks per player
        @SubscribeEvent
        public void tick(TickEvent.PlayerTickEvent e) {
            // Runs at tick end, on the server, and only when the config enables it.
            if (e.phase != TickEvent.Phase.END || e.player.field_70170_p.field_72995_K || !LTConfig.v130.luciferInterview) return;
            // Each player is checked once per 100 of its own ticks, when the count ends in 37: at
            // 137, 237 and so on, so players who joined at different times are spread out.
            if (e.player.field_70173_aa % 100 != 37) return;
            // Citadels are only looked for in the mod's dimension; the cast to WorldServer relies
            // on the server check above.
            if (e.player.field_70170_p.field_73011_w.getDimension() != WeldeLor.dimId) return;
            ensureLucifer((WorldServer) e.player.field_70170_p, e.player.func_180425_c());
        }
    }

    /**
     * Makes sure Lucifer stands at his post in the nearest morningstar citadel within 64 blocks.
     * Returns the one found or placed, or {@code null} if there is no citadel or the spot is not free.
     */
    public static EntityLucifer ensureLucifer(WorldServer w, BlockPos near) {
        // Picks the nearest citadel by squared distance. best starts at 4096, 64 squared, and the
        // test is strict, so a citadel exactly 64 blocks away is not chosen.
        BlockPos where = null;
        double best = 64 * 64;
        for (long key : StructureIndex.get(w).all("morningstar_citadel")) {
            final BlockPos core = BlockPos.func_177969_a(key);
            final double d = core.func_177951_i(near); // squared distance
            if (d < best) {
                best = d;
                where = core;
            }
        }
        if (where == null) return null; // no citadel within 64 blocks
        // The post is fixed relative to the citadel's key position: 3 more in x, 12 up, 4 less in
        // z.
        final BlockPos spot = new BlockPos(where.func_177958_n() + 3, where.func_177956_o() + 12, where.func_177952_p() - 4);
        // Gives up unless the spot is loaded, stands on a block of solid material and has two open
        // blocks for a standing mob.
        if (!w.func_175667_e(spot)
                || !w.func_180495_p(spot.func_177977_b()).func_185904_a().func_76220_a()
                || !w.func_175623_d(spot) || !w.func_175623_d(spot.func_177984_a()))
            return null;
        // Any Lucifer within 16 blocks of the post counts, so repeated checks do not add a second
        // one.
        final List<EntityLucifer> old = w.func_72872_a(EntityLucifer.class,
                new AxisAlignedBB(spot).func_186662_g(16));
        if (!old.isEmpty()) return old.get(0); // one is already there
        final EntityLucifer a = new EntityLucifer(w);
        // Centered on the block, with yaw 180 and pitch 0.
        a.func_70012_b(spot.func_177958_n() + 0.5, spot.func_177956_o(), spot.func_177952_p() + 0.5, 180, 0);
        // Ties the new Lucifer to the post.
        a.setHome(spot);
        w.func_72838_d(a);
        lucifersPlaced++;
        return a;
    }

    // ====================================================================================
    // 6. The structures
    // ====================================================================================

    // ---------------- The Chapel of the Mystery Hall ----------------

    /** A small chapel over a crypt holding the anaktoron and three sacra. */
    public static boolean hall(Gen130 g) {
        // Builds around the chunk center at (bx+8, bz+8).
        final int cx = g.bx + 8, cz = g.bz + 8;
        // site gives the chapel's ground level, or a negative value when the spot is rejected.
        final int gy = g.site(cx, cz, 3, 2);
        if (gy < 0) return false;
        final int f = gy - 10; // crypt floor, ten blocks under the chapel
        // A floor under 30 is rejected, so a chapel whose ground is below 40 is skipped; a chapel
        // at 64 puts the crypt floor at 54.
        if (f < 30 || !g.solidBelow(cx, cz, 6, gy - 2, f - 1)) return false;
        final IBlockState quartz = Gen130.QUARTZ(), brick = g.BRICK();

        // A 5 by 5 chapel, from cx-2 to cx+2.
        g.foundation(cx - 2, cz - 2, cx + 2, cz + 2, gy, 4);
        g.fill(cx - 2, gy, cz - 2, cx + 2, gy, cz + 2, brick);
        g.fill(cx - 2, gy + 1, cz - 2, cx + 2, gy + 3, cz + 2, Gen130.AIR);
        for (int[] o : new int[][] {{-2, -2}, {2, -2}, {-2, 2}, {2, 2}})
            g.fill(cx + o[0], gy + 1, cz + o[1], cx + o[0], gy + 3, cz + o[1], Gen130.QPILLAR());
        g.fill(cx - 2, gy + 4, cz - 2, cx + 2, gy + 4, cz + 2, brick);
        // south wall with a doorway
        g.fill(cx - 2, gy + 1, cz + 2, cx + 2, gy + 2, cz + 2, brick);
        // A two-block doorway in the middle of the south wall.
        g.set(cx, gy + 1, cz + 2, Gen130.AIR);
        g.set(cx, gy + 2, cz + 2, Gen130.AIR);
        g.torch(cx - 1, gy + 2, cz - 1, EnumFacing.SOUTH);
        g.torch(cx + 1, gy + 2, cz - 1, EnumFacing.SOUTH);

        // the crypt
        final int x1 = cx - 6, x2 = cx + 6, z1 = g.bz + 1, z2 = g.bz + 14;
        // The crypt is 13 wide, cx-6 to cx+6, and 14 deep, bz+1 to bz+14, with walls from f-1 to
        // f+5.
        g.box(x1, f - 1, z1, x2, f + 5, z2, brick, Gen130.AIR);
        g.fill(x1 + 1, f - 1, z1 + 1, x2 - 1, f - 1, z2 - 1, quartz);
        // Pillars every 4 blocks, with x at cx-4, cx and cx+4 and z at bz+4 and bz+8; the one at
        // (cx, bz+8) lands right under the shaft column at (cx, cz).
        for (int px = x1 + 2; px <= x2 - 2; px += 4)
            for (int pz = z1 + 3; pz <= z2 - 3; pz += 4)
                g.fill(px, f, pz, px, f + 4, pz, Gen130.QPILLAR());
        // ladder shaft from the chapel down to the crypt
        g.fill(cx, f + 5, cz, cx, gy - 1, cz, brick);
        // The shaft runs from the crypt floor through the chapel floor at gy, so it opens into the
        // chapel.
        g.fill(cx, f, cz + 1, cx, gy, cz + 1, Gen130.AIR);
        g.ladder(cx, f, gy, cz + 1, EnumFacing.SOUTH);
        // brick around the shaft
        g.fill(cx - 1, f + 5, cz + 1, cx + 1, gy - 1, cz + 1, brick);
        g.fill(cx, f + 5, cz + 2, cx, gy - 1, cz + 2, brick);
        // The ladder is placed again after the fill above, whose x range cx-1 to cx+1 at cz+1
        // includes the shaft column itself.
        g.ladder(cx, f, gy, cz + 1, EnumFacing.SOUTH);

        // At bz+3 in z, which vision() relies on for its fallback offset; anaktoron() later finds
        // this block.
        final BlockPos grave = new BlockPos(cx, f, z1 + 2); // the anaktoron
        g.set(grave.func_177958_n(), grave.func_177956_o(), grave.func_177952_p(), ANAKTORON.func_176223_P());

        // the three sacra on pillars, their symbols shuffled
        final int[][] gps = {{x1 + 1, z1 + 6}, {x2 - 1, z1 + 6}, {cx - 3, z2 - 1}};
        // A Fisher-Yates shuffle with the generator's random. It only decides which pillar shows
        // which symbol; the required order comes from order() on the anaktoron position.
        final int[] perm = {0, 1, 2};
        for (int i = 2; i > 0; i--) {
            int j = g.r.nextInt(i + 1), t = perm[i];
            perm[i] = perm[j];
            perm[j] = t;
        }
        for (int i = 0; i < 3; i++) {
            g.set(gps[i][0], f, gps[i][1], Gen130.QPILLAR());
            g.set(gps[i][0], f + 1, gps[i][1], SACRUM.func_176223_P().func_177226_a(BlockSacrum.SYMBOL, perm[i]));
        }
        g.torch(x1 + 1, f + 2, z1 + 3, EnumFacing.EAST);
        g.torch(x2 - 1, f + 2, z1 + 3, EnumFacing.WEST);
        g.torch(x1 + 1, f + 2, z2 - 3, EnumFacing.EAST);
        g.torch(x2 - 1, f + 2, z2 - 3, EnumFacing.WEST);
        g.chest(cx + 3, f, z2 - 1, EnumFacing.NORTH, LOOT_HALL);
        g.painting(cx + 1, f + 2, z2 - 1, EnumFacing.NORTH, "mysteries");
        g.painting(x1 + 1, f + 2, cz + 2, EnumFacing.EAST, "moon_goddess");
        // Recorded location of the structure, one block above the chapel floor at its center.
        g.at = new BlockPos(cx, gy + 1, cz);
        return true;
    }

    // ---------------- The On Air studio ----------------

    public static boolean studio(Gen130 g) {
        final int cx = g.bx + 8, cz = g.bz + 8;
        // The same site check as the chapel; a negative value means the place was rejected.
        final int f = g.site(cx, cz, 5, 2);
        if (f < 0) return false;
        // An 11 by 9 building around the chunk center.
        final int x1 = cx - 5, x2 = cx + 5, z1 = cz - 4, z2 = cz + 4;
        final IBlockState planks = Blocks.field_150344_f.func_176203_a(5), lamp = Blocks.field_150325_L.func_176203_a(15),
                brick = g.BRICK();
        g.foundation(x1, z1, x2, z2, f, 6);
        g.fill(x1, f, z1, x2, f, z2, brick);
        // Outer walls from the floor up to f+5, hollow inside.
        g.box(x1, f, z1, x2, f + 5, z2, brick, Gen130.AIR);
        g.fill(x1 + 1, f, z1 + 1, x2 - 1, f, z2 - 1, planks);
        g.fill(x1 + 1, f + 1, z1 + 1, x2 - 1, f + 1, z1 + 1, lamp);
        // Door opening in the middle of the south wall.
        g.set(cx, f + 1, z2, Gen130.AIR);
        g.set(cx, f + 2, z2, Gen130.AIR);
        for (int px : new int[] {x1 + 2, x2 - 2})
            g.set(px, f + 2, z2, Blocks.field_150410_aZ.func_176223_P());
        // ON AIR signs, one outside over the door and one inside
        g.set(cx, f + 4, z2 + 1, ON_AIR_SIGN.func_176223_P().func_177226_a(BlockOnAir.FACING, EnumFacing.SOUTH));
        // Both plates touch the south wall: given BlockOnAir's boxes, the outside SOUTH sign at
        // z2+1 has its plate on its north edge, and the inside NORTH sign at z2-1 has its plate on
        // its south edge.
        g.set(cx, f + 3, z2 - 1, ON_AIR_SIGN.func_176223_P().func_177226_a(BlockOnAir.FACING, EnumFacing.NORTH));
        // the radio desk
        g.set(cx, f + 1, z1 + 2, LYRE_RADIO.func_176223_P().func_177226_a(BlockLyreRadio.FACING, EnumFacing.SOUTH));
        g.set(cx - 1, f + 1, z1 + 2, Blocks.field_150421_aI.func_176223_P());
        g.set(cx + 1, f + 1, z1 + 2, Blocks.field_150323_B.func_176223_P());
        g.set(cx + 2, f + 1, z1 + 3, Blocks.field_180406_aS.func_176223_P());
        g.set(cx + 2, f + 2, z1 + 3, Blocks.field_185764_cQ.func_176203_a(1));
        g.set(cx, f + 1, z1 + 3, Blocks.field_150452_aw.func_176223_P());
        g.set(cx, f + 1, z1 + 5, Gen130.stairs(Blocks.field_150401_cl.func_176223_P(), EnumFacing.SOUTH));
        // shelf wall on the west side
        g.fill(x1 + 1, f + 1, cz, x1 + 1, f + 3, z2 - 1, Blocks.field_150342_X.func_176223_P());
        // Chest in the south-east inner corner with the studio loot.
        g.chest(x2 - 1, f + 1, z2 - 1, EnumFacing.WEST, LOOT_STUDIO);
        g.painting(x2 - 1, f + 2, cz - 1, EnumFacing.WEST, "on_air");
        g.torch(x1 + 2, f + 3, z1 + 1, EnumFacing.SOUTH);
        g.torch(x2 - 2, f + 3, z1 + 1, EnumFacing.SOUTH);
        // Recorded at the room's center, one block above the floor.
        g.at = new BlockPos(cx, f + 1, cz);
        return true;
    }

    // ---------------- The band camp ----------------

    public static boolean camp(Gen130 g) {
        final int cx = g.bx + 8, cz = g.bz + 8;
        final int f = g.site(cx, cz, 5, 2);
        if (f < 0) return false;
        final IBlockState planks = Blocks.field_150344_f.func_176203_a(5), fence = Blocks.field_150363_s.func_176203_a(1);
        g.foundation(cx - 5, cz - 5, cx + 5, cz + 5, f, 4);
        // Clears an 11 by 11 space seven blocks high above the floor.
        g.fill(cx - 5, f + 1, cz - 5, cx + 5, f + 7, cz + 5, Gen130.AIR); // clear the site

        // the stage
        g.fill(cx - 4, f + 1, cz - 5, cx + 4, f + 1, cz - 2, planks);
        g.fill(cx - 4, f + 2, cz - 5, cx + 4, f + 4, cz - 5, Blocks.field_150325_L.func_176203_a(15));
        // Posts at both front corners of the stage, each topped with a block at f+6.
        for (int px : new int[] {cx - 4, cx + 4}) {
            g.fill(px, f + 2, cz - 2, px, f + 5, cz - 2, fence);
            g.set(px, f + 6, cz - 2, Blocks.field_150426_aN.func_176223_P());
        }
        g.painting(cx, f + 3, cz - 4, EnumFacing.SOUTH, "devils_flight");

        // a jukebox with the record already in it
        final BlockPos jb = new BlockPos(cx + 3, f + 2, cz - 4);
        // The jukebox state is set with its record flag on; the record item itself goes into its
        // tile below.
        g.set(jb.func_177958_n(), jb.func_177956_o(), jb.func_177952_p(),
                Blocks.field_150421_aI.func_176223_P().func_177226_a(BlockJukebox.field_176432_a, true));
        // The tile is fetched only when jb is inside the area g may write; otherwise no record is
        // inserted.
        final TileEntity te = g.in(jb.func_177958_n(), jb.func_177956_o(), jb.func_177952_p())
                ? g.w.func_175625_s(jb) : null;
        if (te instanceof BlockJukebox.TileEntityJukebox)
            ((BlockJukebox.TileEntityJukebox) te).func_145857_a(new ItemStack(RECORD_DEVILS_FLIGHT));
        g.set(cx - 3, f + 2, cz - 4, Blocks.field_150323_B.func_176223_P());

        // purple wool steps
        for (int i = 0; i < 3; i++) {
            // Two rows of steps rise toward each other, one from cx-5 and one from cx-1, and both
            // reach cx-3 at f+3 when i is 2. The chest at (cx-3, f+1, cz+4) sits under that peak.
            g.fill(cx - 5 + i, f + 1 + i, cz + 2, cx - 5 + i, f + 1 + i, cz + 5, Gen130.wool(EnumDyeColor.PURPLE));
            g.fill(cx - 1 - i, f + 1 + i, cz + 2, cx - 1 - i, f + 1 + i, cz + 5, Gen130.wool(EnumDyeColor.PURPLE));
        }
        g.chest(cx - 3, f + 1, cz + 4, EnumFacing.NORTH, LOOT_CAMP);
        // the fire pit with slabs around it
        g.set(cx + 3, f, cz + 3, Blocks.field_189877_df.func_176223_P());
        for (int[] o : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}})
            g.set(cx + 3 + o[0], f + 1, cz + 3 + o[1], Blocks.field_150333_U.func_176203_a(3));
        // Mobs stand on the stage, two above the floor, because the stage planks raise it by one.
        g.mob(EntityBandGoat::new, cx - 1.5, f + 2, cz - 3.5);
        final EntityBandSinger lead = g.mob(EntityBandSinger::new, cx + 0.5, f + 2, cz - 3);
        // g.mob may return null; a placed singer is given its stage position with a radius of 5.
        if (lead != null) lead.func_175449_a(new BlockPos(cx, f + 2, cz - 3), 5);
        g.at = new BlockPos(cx, f + 1, cz);
        return true;
    }
}
