/*
 * Registers the items, blocks and mod entities of one themed stage, and holds the game logic they
 * call. The thyrsus and the toxicon sting cause mania: the thyrsus applies it at once by chance,
 * and the sting stores a future tick in the target's persistent entity data. The Events listener
 * turns that stored tick into mania, and it strips mania from anyone wearing the ivy crown. The
 * altar sends clicks to offer(), which reads a shifted world clock to return a hint, a key or a
 * pack of hounds; the key drives open(), which flood-fills gate panels and schedules each one to
 * close. The static Item and Block fields are null until items() and blocks() run, and the rest of
 * the code compares against them.
 */
package weldelor.v130;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import weldelor.hillman.HAdv;
import weldelor.hillman.HBlocks;
import weldelor.hillman.HItems;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemArrow;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Bacchus and Hekate - the thyrsus, the ivy crown, bacchic wine, the
 * toxicon arrow, the Scythian bow, Hekate's altar (Hekataion) and her gate.
 */
public final class Stage3 {
    /**
     * Assigned by items(); identity comparisons such as the gate's key check rely on these being
     * the registered instances.
     */
    public static Item THYRSUS, IVY_CROWN, BACCHIC_WINE, TOXICON_ARROW,
            SCYTHIAN_BOW, KEY_OF_HEKATE;
    public static Block HEKATAION, HEKATE_GATE;

    private Stage3() {}

    /**
     * Armor arguments in order: durability factor 8, one protection point per slot, enchantability
     * 18, the equip sound, and toughness 0.
     */
    public static final ItemArmor.ArmorMaterial IVY =
            EnumHelper.addArmorMaterial("LT_IVY", "weldelor:ivy_crown",
                    8, new int[]{1, 1, 1, 1}, 18, SoundEvents.field_187577_bU, 0f);
    /**
     * Tool arguments in order: harvest level 0, 120 uses, efficiency 2.0, damage bonus 1.5,
     * enchantability 18.
     */
    public static final Item.ToolMaterial FENNEL =
            EnumHelper.addToolMaterial("LT_THYRSUS", 0, 120, 2.0f, 1.5f, 18);

    /**
     * Each location is passed through the loot table list at class load, and the call's return
     * value is kept as the constant.
     */
    public static final ResourceLocation LOOT_BACCHANT =
            LootTableList.func_186375_a(new ResourceLocation("weldelor", "entities/bacchant"));
    public static final ResourceLocation LOOT_HUNTRESS =
            LootTableList.func_186375_a(new ResourceLocation("weldelor", "entities/scythian_huntress"));
    public static final ResourceLocation LOOT_FOUNTAIN =
            LootTableList.func_186375_a(new ResourceLocation("weldelor", "chests/bacchic_fountain"));
    public static final ResourceLocation LOOT_HEKATE =
            LootTableList.func_186375_a(new ResourceLocation("weldelor", "chests/hekate_vault"));

    public static void items(IForgeRegistry<Item> reg) {
        THYRSUS = V130.item(reg, new ItemThyrsus(), "thyrsus");
        IVY_CROWN = V130.item(reg, new ItemIvyCrown(), "ivy_crown");
        // The lambda runs on the drinker and gives two effects at amplifier 0: one for 1200 ticks
        // (a minute at 20 ticks per second) and one for 200 ticks.
        BACCHIC_WINE = V130.item(reg, new HItems.ItemDrink(false, p -> {
            p.func_70690_d(new PotionEffect(MobEffects.field_76420_g, 1200, 0));
            p.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 200, 0));
            HBlocks.msg(p, "msg.weldelor.bacchic_wine");
        }), "bacchic_wine");
        TOXICON_ARROW = V130.item(reg, new ItemToxiconArrow(), "toxicon_arrow");
        SCYTHIAN_BOW = V130.item(reg, new ItemScythianBow(), "scythian_bow");
        KEY_OF_HEKATE = V130.item(reg, new HItems.ItemTip(true), "key_of_hekate");
        // Caps the key at a stack of one.
        KEY_OF_HEKATE.func_77625_d(1);
    }

    public static void blocks(IForgeRegistry<Block> reg) {
        HEKATAION = V130.block(reg, new BlockHekataion(), "hekataion", true);
        HEKATE_GATE = V130.block(reg, new BlockHekateGate(), "hekate_gate", true);
    }

    /**
     * Takes consecutive network ids starting at id and returns the next free one so later
     * registrations can continue the count. The arrow gets no egg colours, so it has no spawn egg,
     * and it updates every 20 ticks within 64 blocks rather than every 3 within 80.
     */
    public static int entities(Object mod, int id) {
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "bacchant"), EntityBacchant.class,
                "weldelor.bacchant", id++, mod, 80, 3, true, 0x6A1B4D, 0x4E8A3A);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "scythian_huntress"), EntityHuntress.class,
                "weldelor.scythian_huntress", id++, mod, 80, 3, true, 0x8A3A1A, 0xD8B060);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "toxicon_arrow"), EntityToxiconArrow.class,
                "weldelor.toxicon_arrow", id++, mod, 64, 20, true);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "hekate_hound"), EntityHekateHound.class,
                "weldelor.hekate_hound", id++, mod, 80, 3, true, 0x101014, 0xE02020);
        EntitySpawnPlacementRegistry.setPlacementType(EntityHuntress.class,
                EntityLiving.SpawnPlacementType.ON_GROUND);
        return id;
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new Events());
    }

    public static void tiles() {
    }

    // =====================================================================
    // Wine & madness: the thyrsus, the toxicon arrow, the ivy crown's release
    // =====================================================================

    /** The fennel thyrsus: a sword whose hits sometimes drive the target into mania. */
    public static class ItemThyrsus extends ItemSword {
        public ItemThyrsus() {
            super(FENNEL);
        }

        @Override
        public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase attacker) {
            // Only on the server, with a 1 in 4 chance from the attacker's random source; the
            // super call still runs after it, so the usual hit handling happens either way.
            if (!target.field_70170_p.field_72995_K && attacker.func_70681_au().nextInt(4) == 0) {
                target.func_70690_d(new PotionEffect(V130.MANIA, 100, 0));
            }
            return super.func_77644_a(stack, target, attacker);
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, World world, List<String> tip, ITooltipFlag flag) {
            HItems.tips(this, tip);
        }
    }

    /** The ivy crown: a helmet; wearing it clears mania (see Events). */
    public static class ItemIvyCrown extends ItemArmor {
        public ItemIvyCrown() {
            // Render index 0, worn only in the head slot.
            super(IVY, 0, EntityEquipmentSlot.HEAD);
        }

        @Override
        public String getArmorTexture(ItemStack stack, Entity entity, EntityEquipmentSlot slot, String type) {
            // One texture path is returned for every slot and layer type.
            return "weldelor:textures/models/armor/ivy_crown_layer_1.png";
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, World world, List<String> tip, ITooltipFlag flag) {
            HItems.tips(this, tip);
        }
    }

    /** The toxicon arrow's sting: slowness, and mania that begins 40 ticks later. */
    public static void toxicon(EntityLivingBase target) {
        // Amplifier 3 means level IV, lasting 40 ticks; the mania mark below is set for the same
        // moment this ends.
        target.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 40, 3));
        // Stores the absolute world tick at which Events should start mania. A second sting before
        // then overwrites the mark, which pushes mania back by another 40 ticks.
        target.getEntityData().func_74772_a("lt_mania_at", target.field_70170_p.func_82737_E() + 40);
        // Counts stings, not mania starts; maniaStarts is bumped separately when the mark fires.
        toxiconHits++;
        if (target instanceof EntityPlayer) HAdv.grant((EntityPlayer) target, "toxicon");
    }

    /**
     * Plain static counters, shared across all worlds and never reset in this class.
     */
    public static int toxiconHits = 0;
    public static int maniaStarts = 0;

    /** Arrow item that fires toxicon arrows. */
    public static class ItemToxiconArrow extends ItemArrow {
        @Override
        public EntityArrow func_185052_a(World world, ItemStack stack, EntityLivingBase shooter) {
            return new EntityToxiconArrow(world, shooter);
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, World world, List<String> tip, ITooltipFlag flag) {
            HItems.tips(this, tip);
        }
    }

    /** The Scythian bow: it charges faster than an ordinary bow. */
    public static class ItemScythianBow extends ItemBow {
        public ItemScythianBow() {
            func_77656_e(500);
        }

        @Override
        public void func_77615_a(ItemStack stack, World world, EntityLivingBase user, int timeLeft) {
            // Ticks the bow was actually held. Example: with the usual use duration of 72000,
            // releasing after 13 ticks gives used = 13, ceil(19.5) = 20, so super is told 20 ticks
            // were drawn.
            int used = func_77626_a(stack) - timeLeft;
            // The draw time counts 1.5 times as much as on a normal bow.
            super.func_77615_a(stack, world, user,
                    func_77626_a(stack) - (int) Math.ceil(used * 1.5));
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, World world, List<String> tip, ITooltipFlag flag) {
            HItems.tips(this, tip);
        }
    }

    // =====================================================================
    // Hekate: her hour, her offerings, her hounds and her gate
    // =====================================================================

    /** Offset added to the world time for Hekate's clock. */
    public static long clockShift = 0L;

    /**
     * All Hekate timing reads this value, so changing clockShift moves her hour and the day's
     * offering together.
     */
    public static long clock(World world) {
        return world.func_82737_E() + clockShift;
    }

    /** Hekate's hour: ticks 17000 to 19500 of each day. */
    public static boolean hekatesHour(World world) {
        // Position within a 24000-tick day; the window is 2500 ticks long. Example: a clock of
        // 41000 gives 17000, which is inside the window.
        long t = clock(world) % 24000L;
        return t >= 17000L && t < 19500L;
    }

    /**
     * Order matters: offeringIndex picks an entry by day number, so day 0 wants honey_cake, day 1
     * egg, day 2 fish, then it repeats.
     */
    public static final String[] OFFERINGS = {"honey_cake", "egg", "fish"};

    public static int offeringIndex(World world) {
        // Whole days elapsed on the shifted clock, modulo the 3 offerings.
        return (int) ((clock(world) / 24000L) % OFFERINGS.length);
    }

    public static boolean isOffering(ItemStack stack, int idx) {
        Item item = stack.func_77973_b();
        // The default branch serves "fish" and accepts either of two items; an idx outside 0 to 2
        // throws before the switch is reached.
        switch (OFFERINGS[idx]) {
            case "honey_cake": return item == HItems.HONEY_CAKE;
            case "egg": return item == net.minecraft.init.Items.field_151110_aK;
            default: return item == net.minecraft.init.Items.field_151115_aP
                    || item == net.minecraft.init.Items.field_179566_aV;
        }
    }

    public static int keysGiven = 0;
    public static int houndPacks = 0;

    /** Hekate's altar; using it makes an offering or gives a hint. */
    public static class BlockHekataion extends Block {
        /**
         * A narrower pillar, 0.2 to 0.8 on both horizontal axes and a full block high.
         */
        static final AxisAlignedBB BOX = new AxisAlignedBB(0.2, 0, 0.2, 0.8, 1, 0.8);

        public BlockHekataion() {
            super(Material.field_151576_e);
            func_149711_c(3f);
            func_149752_b(30f);
            func_149672_a(SoundType.field_185851_d);
            func_149715_a(0.8f);
        }

        /**
         * Not opaque, not a full cube, with undefined face shapes, so neighbours don't treat its
         * sides as solid faces.
         */
        @Override public boolean func_149662_c(IBlockState state) { return false; }
        @Override public boolean func_149686_d(IBlockState state) { return false; }
        @Override public AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos p) { return BOX; }
        @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos p, EnumFacing f) {
            return BlockFaceShape.UNDEFINED;
        }
        @SideOnly(Side.CLIENT)
        @Override public net.minecraft.util.BlockRenderLayer func_180664_k() { return net.minecraft.util.BlockRenderLayer.CUTOUT; }

        @Override
        public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                                        EnumHand hand, EnumFacing facing, float hx, float hy, float hz) {
            // Acts only on the server and only for the main hand, so one click does not run the
            // rite twice. It still returns true on both sides so the click counts as handled.
            if (!world.field_72995_K && hand == EnumHand.MAIN_HAND) {
                Stage3.offer(world, pos, player, player.func_184586_b(hand));
            }
            return true;
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rnd) {
            // Three flames 120 degrees apart, 0.35 blocks from the centre, just above the top
            // face.
            for (int i = 0; i < 3; i++) {
                double a = i * Math.PI * 2 / 3;
                world.func_175688_a(EnumParticleTypes.FLAME,
                        pos.func_177958_n() + 0.5 + Math.cos(a) * 0.35, pos.func_177956_o() + 1.05,
                        pos.func_177952_p() + 0.5 + Math.sin(a) * 0.35, 0, 0.01, 0);
            }
        }
    }

    /** A rite at Hekate's altar; returns the outcome tag. */
    public static String offer(World world, BlockPos pos, EntityPlayer player, ItemStack held) {
        int idx = offeringIndex(world);
        // An empty hand never consumes anything; it only gets a hint about the next hour.
        if (held.func_190926_b()) {
            long t = clock(world) % 24000L;
            // Ticks until the next window opens, or 0 while it is open. Examples: t = 5000 gives
            // 12000; t = 18000 gives 0; t = 20000 gives 24000 - 20000 + 17000 = 21000.
            long wait = t < 17000 ? 17000 - t : t < 19500 ? 0 : 24000 - t + 17000;
            // The hint names the offering for the day on which the next window falls. Example: at
            // t = 20000 on day 0, the wait lands on day 1, so the hint is egg.
            HBlocks.msg(player, "msg.weldelor.hekate.hint."
                    + OFFERINGS[(int) (((clock(world) + wait) / 24000L) % OFFERINGS.length)]);
            if (wait > 0) {
                // Minutes left, rounded up at 1200 ticks per minute: a wait of 12000 gives 10, and
                // a wait of 1 gives 1.
                HBlocks.msg(player, "msg.weldelor.hekate.wait", (wait + 1199) / 1200);
            } else {
                HBlocks.msg(player, "msg.weldelor.hekate.now");
            }
            return "hint";
        }
        // The copy is taken before shrinking, so the check below still sees the item even if the
        // held stack becomes empty.
        ItemStack offered = held.func_77946_l();
        // Players in creative mode keep the item; everyone else loses one of any held item, right
        // or wrong.
        if (!player.field_71075_bZ.field_75098_d) held.func_190918_g(1);
        // Both conditions are needed for the key; the wrong item, or the right one outside the
        // hour, falls through to the hounds.
        if (hekatesHour(world) && isOffering(offered, idx)) {
            ItemStack key = new ItemStack(KEY_OF_HEKATE);
            // If the inventory cannot take the key, it is dropped at the player instead.
            if (!player.field_71071_by.func_70441_a(key)) {
                player.func_71019_a(key, false);
            }
            world.func_184133_a(null, pos, SoundEvents.field_193781_bp, SoundCategory.BLOCKS, 1f, 0.6f);
            HBlocks.msg(player, "msg.weldelor.hekate.key");
            keysGiven++;
            HAdv.grant(player, "key_of_hekate");
            return "key";
        }
        houndPacks++;
        HBlocks.msg(player, "msg.weldelor.hekate.hounds");
        // Three hounds on a circle of radius 3 around the altar at its height, each with a random
        // yaw and the offering player as its attack target.
        for (int i = 0; i < 3; i++) {
            EntityHekateHound h = new EntityHekateHound(world);
            double a = i * Math.PI * 2 / 3;
            h.func_70012_b(pos.func_177958_n() + 0.5 + Math.cos(a) * 3.0, pos.func_177956_o(),
                    pos.func_177952_p() + 0.5 + Math.sin(a) * 3.0, world.field_73012_v.nextFloat() * 360f, 0);
            h.func_70624_b(player);
            world.func_72838_d(h);
        }
        world.func_184133_a(null, pos, V130.HOUND_HOWL, SoundCategory.HOSTILE, 1.5f, 0.7f);
        HAdv.grant(player, "hekates_hounds");
        return "hounds";
    }

    /** Hekate's gate: opens only to her key, and closes again on a scheduled tick. */
    public static class BlockHekateGate extends Block {
        /**
         * Stored as bit 0 of the metadata: 1 means open, 0 means closed, and other bits are
         * ignored on read.
         */
        public static final PropertyBool OPEN = PropertyBool.func_177716_a("open");

        public BlockHekateGate() {
            super(Material.field_151573_f);
            func_149722_s();
            func_149752_b(6_000_000f);
            func_149672_a(SoundType.field_185852_e);
            // Panels start closed.
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(OPEN, false));
        }

        @Override
        protected BlockStateContainer func_180661_e() {
            return new BlockStateContainer(this, OPEN);
        }

        @Override
        public int func_176201_c(IBlockState state) {
            return state.func_177229_b(OPEN) ? 1 : 0;
        }

        @Override
        public IBlockState func_176203_a(int meta) {
            return func_176223_P().func_177226_a(OPEN, (meta & 1) == 1);
        }

        @Override public boolean func_149662_c(IBlockState state) { return false; }
        @Override public boolean func_149686_d(IBlockState state) { return false; }
        @SideOnly(Side.CLIENT)
        @Override public net.minecraft.util.BlockRenderLayer func_180664_k() { return net.minecraft.util.BlockRenderLayer.CUTOUT; }
        /**
         * The collision box switches between two shared boxes according to OPEN.
         */
        @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos p) {
            return s.func_177229_b(OPEN) ? field_185506_k : field_185505_j;
        }
        /**
         * Reads the state from the world at pos, so the answer follows the panel actually stored
         * there.
         */
        @Override public boolean func_176205_b(IBlockAccess world, BlockPos pos) {
            return world.func_180495_p(pos).func_177229_b(OPEN);
        }

        @Override
        public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player,
                                        EnumHand hand, EnumFacing facing, float hx, float hy, float hz) {
            // The client does nothing but still reports the click as handled.
            if (world.field_72995_K) return true;
            // Without the key, only a closed gate prints the locked message; clicking an open one
            // is silent. The key is never consumed.
            if (player.func_184586_b(hand).func_77973_b() != KEY_OF_HEKATE) {
                if (!state.func_177229_b(OPEN)) {
                    HBlocks.msg(player, "msg.weldelor.hekate.locked");
                }
                return true;
            }
            // open() counts panels that were already open, so the advancement can be granted on a
            // gate that was open already.
            if (Stage3.open(world, pos) > 0) {
                HAdv.grant(player, "unlocked");
            }
            return true;
        }

        @Override
        public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rnd) {
            if (state.func_177229_b(OPEN)) {
                world.func_180501_a(pos, state.func_177226_a(OPEN, false), 3);
                world.func_184133_a(null, pos, SoundEvents.field_187608_cH, SoundCategory.BLOCKS, 1f, 0.6f);
            }
        }
    }

    /**
     * Counts successful key uses, not panels.
     */
    public static int gatesOpened = 0;

    /** The key opens up to 16 connected gate panels at once. Returns panels opened. */
    public static int open(World world, BlockPos start) {
        // A breadth-first flood fill from the clicked panel across all six neighbours. Positions
        // that are not gate blocks are dropped without expanding, so it spreads only through
        // touching gate blocks and stops after 16.
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        queue.add(start);
        int opened = 0;
        while (!queue.isEmpty() && opened < 16) {
            BlockPos pos = queue.poll();
            // The same position can be queued by several neighbours; the set makes each one count
            // once.
            if (!seen.add(pos)) continue;
            IBlockState st = world.func_180495_p(pos);
            if (st.func_177230_c() != HEKATE_GATE) continue;
            if (!st.func_177229_b(BlockHekateGate.OPEN)) {
                // Flag 3 updates neighbours and sends the change to clients.
                world.func_180501_a(pos, st.func_177226_a(BlockHekateGate.OPEN, true), 3);
            }
            // Each reached panel, including one already open, gets a close tick scheduled 200
            // ticks (10 seconds) ahead.
            world.func_175684_a(pos, HEKATE_GATE, 200);
            opened++;
            for (EnumFacing f : EnumFacing.values()) queue.add(pos.func_177972_a(f));
        }
        // The sound plays once at the clicked position, however many panels opened.
        if (opened > 0) {
            gatesOpened++;
            world.func_184133_a(null, start, SoundEvents.field_187611_cI, SoundCategory.BLOCKS, 1f, 0.6f);
        }
        return opened;
    }

    public static class Events {

        @SubscribeEvent
        public void living(LivingEvent.LivingUpdateEvent e) {
            EntityLivingBase live = e.getEntityLiving();
            if (live.field_70170_p.field_72995_K) return;
            // A missing key reads as 0, so at > 0 means a mark is pending.
            long at = live.getEntityData().func_74763_f("lt_mania_at");
            if (at > 0 && live.field_70170_p.func_82737_E() >= at) {
                // The mark is removed before mania starts, so each sting produces exactly one
                // mania start.
                live.getEntityData().func_82580_o("lt_mania_at");
                live.func_70690_d(new PotionEffect(V130.MANIA, 100, 0));
                maniaStarts++;
            }
            // This check runs on every update after the mark is handled, so a crowned entity loses
            // even the mania added just above in the same tick. The advancement is granted each
            // time mania is removed.
            if (live.func_70644_a(V130.MANIA)
                    && live.func_184582_a(EntityEquipmentSlot.HEAD).func_77973_b() == IVY_CROWN) {
                live.func_184589_d(V130.MANIA);
                if (live instanceof EntityPlayer) {
                    HAdv.grant((EntityPlayer) live, "ivy_crown");
                }
            }
        }

    }
}
