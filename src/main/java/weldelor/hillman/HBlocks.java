/*
 * Defines the mod's custom blocks as nested Block subclasses and registers them through one entry
 * point. register builds each block with named, stores it in a matching static handle, and then
 * queues eight of the blocks into ModContent.ITEM_BLOCKS. Every handle stays null until register
 * has run, so code that reads a handle must run after registration. Most effects are guarded by a
 * world.field_72995_K check and happen only on the server side. The classes share a few pieces of
 * state: the static counters on the mandrake and cauldron classes, the msg helper for coloured
 * chat, and tags written into a wolf's entity data.
 */
package weldelor.hillman;

import java.util.List;
import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The blocks of the Trophonius content: mandrake, henbane, Medea's cauldron and fire,
 * vapour vents, the altar and exit, fallen stars and petrified statues.
 */
public class HBlocks
{
    // ===== Registry handles =====

    public static BlockMandrake     MANDRAKE;
    /**
     * Like every handle here, this is assigned only inside register. The harmless pulled root has
     * no item block of its own, so it always drops and picks as HItems.MANDRAKE_ROOT.
     */
    public static BlockPetRoot      PET_ROOT;     // the placed, harmless pulled root
    public static BlockHenbane      HENBANE;
    public static BlockMedeaCauldron CAULDRON;
    public static BlockMedeaFire    MEDEA_FIRE;   // ages and burns out
    public static BlockVent         VENT;         // grants Pneuma
    public static BlockAltar        ALTAR;        // the way into Trophonius
    public static BlockExit         EXIT;         // the way out of Trophonius
    public static BlockFallenStar   FALLEN_STAR;
    public static BlockStatue       STATUE;

    /**
     * Sets the registry name in the "weldelor" namespace and a key of "weldelor." plus the path,
     * so "mandrake" gives "weldelor.mandrake". The creative tab is added only when tab is true.
     * The same block is returned, which lets register build, name, store and register a block in
     * one expression.
     */
    static <T extends Block> T named(T block, String path, boolean tab)
    {
        block.setRegistryName("weldelor", path);
        block.func_149663_c("weldelor." + path);
        if (tab) block.func_149647_a(WeldeLor.TAB);
        return block;
    }

    /**
     * Builds a translatable message from the key, with args filling its placeholders (for example
     * the circle count), colours it light purple and sends it to the player.
     */
    public static void msg(EntityPlayer p, String key, Object... args)
    {
        TextComponentTranslation tc = new TextComponentTranslation(key, args);
        tc.func_150256_b().func_150238_a(TextFormatting.LIGHT_PURPLE);
        p.func_146105_b(tc, false);
    }

    // ===== Damage sources =====

    public static final DamageSource SCREAM = new DamageSource("mandrake") { { func_76348_h(); } };
    /**
     * Both sources are anonymous subclasses that adjust themselves in an instance initializer when
     * they are built. scream deals SCREAM and the fire's touch deals MEDEA.
     */
    public static final DamageSource MEDEA = new DamageSource("medea_fire") { { func_76361_j(); } };

    // ================= MANDRAKE =================

    /**
     * The root in the ground. Each sword click carves a circle around it, up to three.
     * A tamed wolf on the player's lead can be tied to it to pull it loose. Broken by
     * hand it screams, hurting and nauseating everything within six blocks, unless all
     * three circles are carved and the player faces west.
     */
    public static class BlockMandrake extends BlockBush
    {
        /**
         * Runs from 0 to 3, which fits in the two low metadata bits used by the meta conversions
         * below.
         */
        public static final PropertyInteger CIRCLES = PropertyInteger.func_177719_a("circles", 0, 3);

        public BlockMandrake()
        {
            super(Material.field_151585_k);
            func_149672_a(SoundType.field_185850_c);
            // A freshly placed mandrake starts with no circles, so it needs three sword clicks
            // before it can be taken safely.
            this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(CIRCLES, 0));
        }

        @Override
        protected BlockStateContainer func_180661_e()
        {
            return new BlockStateContainer(this, CIRCLES);
        }

        @SuppressWarnings("deprecation")
        public int func_176201_c(IBlockState state) { return state.func_177229_b(CIRCLES).intValue(); }

        /**
         * The mask keeps only the two low bits, so any stored meta maps back into the 0 to 3
         * range. For example, meta 7 reads as 3 circles.
         */
        @SuppressWarnings("deprecation")
        public IBlockState func_176203_a(int meta) { return this.func_176223_P().func_177226_a(CIRCLES, Integer.valueOf(meta & 3)); }

        /**
         * The root may stand only on ModContent.STAR_GRASS or on one of the two vanilla blocks
         * named here. Any other block below fails the check.
         */
        protected boolean func_185514_i(IBlockState state)
        {
            Block b = state.func_177230_c();
            return b == ModContent.STAR_GRASS || b == Blocks.field_150349_c || b == Blocks.field_150346_d;
        }

        /**
         * Breaking the plant yields the root item rather than the block itself.
         */
        @Override
        public Item func_180660_a(IBlockState state, Random rand, int fortune) { return HItems.MANDRAKE_ROOT; }

        // ----- interactions -----

        public static int screams = 0, safeHarvests = 0;

        /**
         * There are two branches. A sword in either hand carves, and an empty main hand or a lead
         * ties a dog. Every other click returns false, so normal handling goes on.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hx, float hy, float hz)
        {
            ItemStack held = player.func_184586_b(hand);

            // SWORD -> carve a circle
            if (held.func_77973_b() instanceof ItemSword)
            {
                // The state change, the particles and the message happen only on the server. The
                // client still reaches the return true below, so both sides treat the click as
                // handled.
                if (!world.field_72995_K)
                {
                    // The count is clamped at three. A click at 2 gives 3 and sends circles_done.
                    // A click at 3 gives min(3, 4) = 3, which keeps the state and repeats the done
                    // message.
                    int c = Math.min(3, state.func_177229_b(CIRCLES).intValue() + 1);
                    world.func_180501_a(pos, state.func_177226_a(CIRCLES, Integer.valueOf(c)), 2);
                    if (world instanceof WorldServer) for (int i = 0; i < 24; i++)
                    {
                        // Twenty-four points spaced PI/12 apart (15 degrees) close the full
                        // circle. With r = 1.2 around the block centre the ring lies just outside
                        // the block; for example, i = 6 gives an angle of PI/2, a point 1.2 along
                        // z.
                        double ang = i * Math.PI / 12;
                        double r = 1.2;
                        ((WorldServer) world).func_175739_a(EnumParticleTypes.ENCHANTMENT_TABLE, pos.func_177958_n() + 0.5 + Math.cos(ang) * r, pos.func_177956_o() + 0.1, pos.func_177952_p() + 0.5 + Math.sin(ang) * r, 1, 0, 0, 0, 0);
                    }
                    msg(player, c < 3 ? "msg.weldelor.mandrake.circle" : "msg.weldelor.mandrake.circles_done", c);
                }
                return true;
            }

            // bare hand / lead in the main hand -> tie a leashed dog to it
            if (hand == EnumHand.MAIN_HAND && (held.func_190926_b() || held.func_77973_b() == Items.field_151058_ca))
            {
                // This branch is reached only from the main hand, so the off-hand pass of the same
                // click cannot tie the dog again. With no matching wolf the code falls through to
                // return false.
                EntityWolf dog = leashedDog(world, player);
                if (dog != null)
                {
                    if (!world.field_72995_K)
                    {
                        // Stores the root's position, packed into a long, and the world time of
                        // the tie in the wolf's own entity data under the two lt_mandrake keys.
                        // Tying the same wolf again overwrites both values.
                        dog.getEntityData().func_74772_a("lt_mandrake", pos.func_177986_g());
                        dog.getEntityData().func_74772_a("lt_mandrake_t", world.func_82737_E());
                        msg(player, "msg.weldelor.mandrake.dog_tied");
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Searches the player's bounding box grown by 12 in every direction. It returns the first
         * wolf that passes both flag checks and whose func_110166_bE result is this very player.
         * If several wolves qualify, list order decides; if none do, it returns null.
         */
        public static EntityWolf leashedDog(World world, EntityPlayer player)
        {
            List<EntityWolf> wolves = world.func_72872_a(EntityWolf.class, player.func_174813_aQ().func_186662_g(12));
            for (EntityWolf w : wolves)
            {
                if (w.func_70909_n() && w.func_110167_bD() && w.func_110166_bE() == player) return w;
            }
            return null;
        }

        /**
         * The verdict is decided once on the server, before super removes the block. super's
         * result is returned on both sides, so the block goes whether or not it screamed. Both
         * conditions are required: three circles while facing north still screams.
         */
        @Override
        public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest)
        {
            if (!world.field_72995_K)
            {
                boolean safe = state.func_177229_b(CIRCLES).intValue() >= 3 && player.func_174811_aO() == EnumFacing.WEST;
                if (safe)
                {
                    safeHarvests++;
                    HAdv.grant(player, "root_cutter");
                    msg(player, "msg.weldelor.mandrake.safe");
                }
                else scream(world, pos);
            }
            return super.removedByPlayer(state, world, pos, player, willHarvest);
        }

        /**
         * Static, so it can be triggered without a block instance. It counts the scream, plays the
         * scream sound at volume 2.0, then gathers every living entity in a cube grown 6 around
         * the block, which includes the player who broke it.
         */
        public static void scream(World world, BlockPos pos)
        {
            screams++;
            world.func_184133_a(null, pos, HSounds.MANDRAKE_SCREAM, SoundCategory.BLOCKS, 2.0F, 1.0F);
            List<EntityLivingBase> ears = world.func_72872_a(EntityLivingBase.class, new AxisAlignedBB(pos).func_186662_g(6.0));
            for (EntityLivingBase e : ears)
            {
                // The cube's corners reach beyond six blocks. 36 is six squared, so any entity
                // whose func_174818_b value exceeds it is skipped, trimming the reach to the
                // six-block radius.
                if (e.func_174818_b(pos) > 36) continue;
                // The damage amount comes from LTConfig as a double and is narrowed to float.
                e.func_70097_a(SCREAM, (float) LTConfig.mandrakeScreamDamage);
                e.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 200, 0));  // 10s of nausea
            }
        }

        /** A leashed dog pulls the root loose -- clean drop, no scream. */
        public static void dogPull(World world, BlockPos pos, EntityWolf dog)
        {
            // The block is cleared first, then a fresh single root is spawned at the position, so
            // the drop does not depend on the block's own drop logic. The success counter rises
            // even when the dog's owner is not a player.
            world.func_175698_g(pos);
            func_180635_a(world, pos, new ItemStack(HItems.MANDRAKE_ROOT));
            world.func_184148_a(null, dog.field_70165_t, dog.field_70163_u, dog.field_70161_v, net.minecraft.init.SoundEvents.field_187871_gL, SoundCategory.NEUTRAL, 1.0F, 1.0F);
            safeHarvests++;
            // The advancement and message need the owner to be a player. func_70902_q is called
            // again for each use rather than cached.
            if (dog.func_70902_q() instanceof EntityPlayer)
            {
                HAdv.grant((EntityPlayer) dog.func_70902_q(), "root_cutter");
                msg((EntityPlayer) dog.func_70902_q(), "msg.weldelor.mandrake.dog_pulled");
            }
        }

        /**
         * Cutout rendering is selected on the client only.
         */
        @SuppressWarnings("deprecation")
        @SideOnly(Side.CLIENT)
        public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }
    }

    // ================= PET MANDRAKE ROOT =================

    /**
     * A pulled mandrake root placed as a small block; it drops and picks as the root item.
     */
    public static class BlockPetRoot extends Block
    {
        /**
         * A box 0.4 wide and 0.5 tall, centred on the lower half of the block.
         */
        static final AxisAlignedBB BOX = new AxisAlignedBB(0.3, 0, 0.3, 0.7, 0.5, 0.7);

        public BlockPetRoot()
        {
            super(Material.field_151585_k);
            func_149672_a(SoundType.field_185850_c);
            // Low hardness, so the placed root breaks almost at once.
            func_149711_c(0.2F);
        }

        @Override public boolean func_149662_c(IBlockState s) { return false; }
        @Override public boolean func_149686_d(IBlockState s)  { return false; }

        @SuppressWarnings("deprecation") 
        @Override public AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos pos) { return BOX; }
        
        @SuppressWarnings("deprecation")
        @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing f) { return BlockFaceShape.UNDEFINED; }
        /**
         * Both the drop and the pick-block give the root item, since register gives this block no
         * item form of its own.
         */
        @Override public Item func_180660_a(IBlockState s, Random r, int f) { return HItems.MANDRAKE_ROOT; }
        @Override public ItemStack getPickBlock(IBlockState s, RayTraceResult t, World w, BlockPos pos, EntityPlayer p) { return new ItemStack(HItems.MANDRAKE_ROOT); }

        // a soft squeak when clicked
        @SuppressWarnings("deprecation")
        @Override public void func_180649_a(World world, BlockPos pos, EntityPlayer player)
        {
            // Server only. The pitch varies between 1.2 and 1.5 on each click, so repeated clicks
            // do not sound identical.
            if (!world.field_72995_K) world.func_184133_a(null, pos, HSounds.MANDRAKE_SQUEAK, SoundCategory.BLOCKS, 0.6F, 1.2F + world.field_73012_v.nextFloat() * 0.3F);
        }

        /**
         * Placement needs both the default check and a solid upward face on the block directly
         * below. A spot over air or over a block without a solid top is refused.
         */
        @SuppressWarnings("deprecation")
        @Override public boolean func_176196_c(World w, BlockPos pos) { return super.func_176196_c(w, pos) && w.func_180495_p(pos.func_177977_b()).isSideSolid(w, pos.func_177977_b(), EnumFacing.UP); }

        @SideOnly(Side.CLIENT)
        @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }
    }

    // ================= HENBANE =================

    public static class BlockHenbane extends BlockBush
    {
        /**
         * Has no state properties, so every henbane plant is the default state.
         */
        public BlockHenbane()
        {
            super(Material.field_151585_k);
            func_149672_a(SoundType.field_185850_c);
        }

        @Override
        protected boolean func_185514_i(IBlockState state)
        {
            // The same soil rule as the mandrake: only the three listed blocks may lie below.
            Block b = state.func_177230_c();
            return b == ModContent.STAR_GRASS || b == Blocks.field_150349_c || b == Blocks.field_150346_d;
        }

        @Override public void getDrops(NonNullList<ItemStack> drops, IBlockAccess w, BlockPos pos, IBlockState state, int fortune)
        {
            // Uses the world's random when the access is a World. Otherwise it falls back to the
            // shared RANDOM, because drops can be asked for through a plain block access.
            Random rand = w instanceof World ? ((World) w).field_73012_v : RANDOM;
            drops.add(new ItemStack(this));
            // The plant always drops itself plus 1 + nextInt(2 + fortune) leaves. Fortune 0 gives
            // 1 or 2 leaves, and fortune 2 gives 1 to 4.
            drops.add(new ItemStack(HItems.HENBANE_LEAVES, 1 + rand.nextInt(2 + fortune)));
        }

        @SideOnly(Side.CLIENT)
        @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }
    }

    // ================= MEDEA CAULDRON =================

    /**
     * A dropped theriac or great theriac charges the cauldron. While charged, a damaged
     * item dropped in is fully repaired, or an adult animal stepping in is turned back
     * into a baby; either spends the charge.
     */
    public static class BlockMedeaCauldron extends Block
    {
        /**
         * A single flag that decides which branch of the collision logic runs. It is stored in
         * metadata bit 0.
         */
        public static final PropertyBool CHARGED = PropertyBool.func_177716_a("charged");
        /**
         * Full-width collision only 5/16 of a block tall.
         */
        static final AxisAlignedBB COLL = new AxisAlignedBB(0, 0, 0, 1, 5 / 16.0, 1);

        public BlockMedeaCauldron()
        {
            super(Material.field_151573_f);
            func_149711_c(2.0F);
            func_149752_b(10.0F);
            func_149672_a(SoundType.field_185852_e);
            func_149715_a(0.4F);
            // Every cauldron starts uncharged and needs a theriac before it does anything.
            this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(CHARGED, false));
        }

        @Override
        protected BlockStateContainer func_180661_e()
        {
            return new BlockStateContainer(this, CHARGED);
        }

        @SuppressWarnings("deprecation")
        public int func_176201_c(IBlockState state) { return state.func_177229_b(CHARGED) ? 1 : 0; }

        @SuppressWarnings("deprecation")
        public IBlockState func_176203_a(int meta) { return this.func_176223_P().func_177226_a(CHARGED, Boolean.valueOf((meta & 1) == 1)); }

        @SuppressWarnings("deprecation")
        public int func_180651_a(IBlockState state) { return 0; }  // the drop always has meta 0

        @Override public boolean func_149662_c(IBlockState s) { return false; }
        @Override public boolean func_149686_d(IBlockState s)  { return false; }

        @SuppressWarnings("deprecation")
        @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return COLL; }
        
        @SuppressWarnings("deprecation")
        @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing f)
        {
            // Only the bottom face reports as solid; every other face is undefined.
            return f == EnumFacing.DOWN ? BlockFaceShape.SOLID : BlockFaceShape.UNDEFINED;
        }

        @Override
        public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity)
        {
            // Runs only on the server, and not for an entity whose field_70128_L is set.
            if (world.field_72995_K || entity.field_70128_L) return;
            boolean charged = state.func_177229_b(CHARGED);

            // Item entities never reach the animal branch, because this block always returns after
            // handling them.
            if (entity instanceof EntityItem)
            {
                ItemStack stack = ((EntityItem) entity).func_92059_d();
                // Charging happens only while uncharged, and it takes exactly one theriac from the
                // stack. A stack of three leaves two in the world.
                if (!charged && (stack.func_77973_b() == ModContent.THERIAC || stack.func_77973_b() == HItems.GREAT_THERIAC))
                {
                    stack.func_190918_g(1);
                    // When the last theriac is used the item entity is removed. Otherwise the
                    // reduced stack is set back on the entity.
                    if (stack.func_190926_b()) entity.func_70106_y();
                    else ((EntityItem) entity).func_92058_a(stack);
                    world.func_180501_a(pos, state.func_177226_a(CHARGED, true), 3);
                    world.func_184133_a(null, pos, SoundEvents.field_187621_J, SoundCategory.BLOCKS, 1.0F, 0.8F);
                    Shout.burst(world, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.6, pos.func_177952_p() + 0.5);
                }
                else if (charged && stack.func_77984_f() && stack.func_77952_i() > 0)
                {
                    stack.func_77964_b(0);          // fully repaired
                    ((EntityItem) entity).func_92058_a(stack);
                    entity.field_70181_x = 0.45;    // pops the item up out of the cauldron
                    repairs++;
                    // Discharging right after the repair means one charge serves exactly one item.
                    discharge(world, pos, state);
                }
                return;
            }

            // Only adults are rejuvenated, so a baby walking in leaves the charge intact.
            if (charged && entity instanceof EntityAgeable && !((EntityAgeable) entity).func_70631_g_())
            {
                ((EntityAgeable) entity).func_70873_a(-24000);   // turned back into a baby
                rejuvenations++;
                discharge(world, pos, state);
                if (entity instanceof EntitySheep)
                {
                    // The advancement goes to the nearest player within 10 blocks of the cauldron,
                    // who need not be the one who brought the sheep. If no player is in range,
                    // nobody gets it.
                    EntityPlayer near = world.func_184137_a(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, 10, false);
                    if (near != null) HAdv.grant(near, "old_ram_new_lamb");
                }
            }
        }

        /**
         * Static, so these counts are shared by every cauldron in every world. They rise once per
         * repair and once per rejuvenation.
         */
        public static int rejuvenations = 0, repairs = 0;

        /**
         * Clears the flag with the same update flags used for charging, then plays the spend sound
         * and sends 20 server-side particles above the cauldron.
         */
        private void discharge(World world, BlockPos pos, IBlockState state)
        {
            world.func_180501_a(pos, state.func_177226_a(CHARGED, false), 3);
            world.func_184133_a(null, pos, SoundEvents.field_187942_hp, SoundCategory.BLOCKS, 0.8F, 1.4F);
            if (world instanceof WorldServer) ((WorldServer) world).func_175739_a(EnumParticleTypes.VILLAGER_HAPPY, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.8, pos.func_177952_p() + 0.5, 20, 0.4, 0.4, 0.4, 0);
        }

        @SuppressWarnings("deprecation")
        @SideOnly(Side.CLIENT)
        @Override public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand)
        {
            // The idle particles appear only while charged, giving players a visible sign of the
            // charge.
            if (!state.func_177229_b(CHARGED).booleanValue()) return;
            // Three particles per display call, spread over the central 0.6-block square at a
            // height of 0.9.
            for (int i = 0; i < 3; i++) world.func_175688_a(EnumParticleTypes.SPELL_MOB, pos.func_177958_n() + 0.2 + rand.nextDouble() * 0.6, pos.func_177956_o() + 0.9, pos.func_177952_p() + 0.2 + rand.nextDouble() * 0.6, 0.62, 0.19, 1.0);
        }

        @SuppressWarnings("deprecation")
        @SideOnly(Side.CLIENT)
        @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }
    }

    // ================= MEDEA FIRE =================

    /**
     * A fire that sets touching entities alight and hurts them. It needs water or a solid
     * top below it, ages on random ticks and goes out after its last age.
     */
    public static class BlockMedeaFire extends Block
    {
        /**
         * Runs from 0 to 7, which fits in three metadata bits; the meta conversion masks with 7 to
         * match.
         */
        public static final PropertyInteger AGE = PropertyInteger.func_177719_a("age", 0, 7);

        public BlockMedeaFire()
        {
            super(Material.field_151581_o);   // fire material
            func_149715_a(1.0F);
            func_149711_c(0.0F);
            this.func_180632_j(this.field_176227_L.func_177621_b().func_177226_a(AGE, 0));
            func_149675_a(false);
        }

        @Override
        protected BlockStateContainer func_180661_e()
        {
            return new BlockStateContainer(this, AGE);
        }

        @SuppressWarnings("deprecation")
        public int func_176201_c(IBlockState state) { return state.func_177229_b(AGE).intValue(); }

        @SuppressWarnings("deprecation")
        public IBlockState func_176203_a(int meta) { return this.func_176223_P().func_177226_a(AGE, Integer.valueOf(meta & 7)); }

        @Override public boolean func_149662_c(IBlockState s) { return false; }
        @Override public boolean func_149686_d(IBlockState s)  { return false; }

        @SuppressWarnings("deprecation")
        @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
        
        @SuppressWarnings("deprecation")
        @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing f) { return BlockFaceShape.UNDEFINED; }

        @SuppressWarnings("deprecation")
        @Override public boolean func_176200_f(IBlockAccess w, BlockPos pos) { return true; }

        @Override public int func_149745_a(Random r) { return 0; }

        /**
         * The base delay in ticks; callers add up to 9 more at random.
         */
        public int func_149738_a(World w) { return 30; }

        /**
         * Schedules the first update 30 to 39 ticks ahead, starting the chain that func_180650_b
         * keeps going.
         */
        public void func_176213_c(World w, BlockPos pos, IBlockState s)
        {
            w.func_175684_a(pos, this, func_149738_a(w) + w.field_73012_v.nextInt(10));
        }

        /**
         * Water counts as valid support, as does any block whose top face is solid. The same test
         * runs on each update and on every neighbour change.
         */
        public static boolean validBelow(World w, BlockPos pos)
        {
            IBlockState below = w.func_180495_p(pos.func_177977_b());
            return below.func_185904_a() == Material.field_151586_h || below.isSideSolid(w, pos.func_177977_b(), EnumFacing.UP);
        }

        @Override
        public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand)
        {
            // Losing support removes the fire and returns without rescheduling, which ends its
            // update chain.
            if (!validBelow(world, pos)) { world.func_175698_g(pos); return; }
            int age = state.func_177229_b(AGE).intValue();
            // Each update has one chance in three to age. From age 0 it takes seven successes to
            // reach 7 and an eighth to burn out. That is about 24 updates on average at 30 to 39
            // ticks each, roughly 720 to 940 ticks.
            if (rand.nextInt(3) == 0)
            {
                if (age >= 7) { world.func_175698_g(pos); return; }   // burnt out
                world.func_180501_a(pos, state.func_177226_a(AGE, Integer.valueOf(age + 1)), 4);
            }
            // The fire is rescheduled only while it still exists, because both removal paths
            // return before reaching this line.
            world.func_175684_a(pos, this, func_149738_a(world) + rand.nextInt(10));
        }

        @Override
        public void func_189540_a(IBlockState state, World world, BlockPos pos, Block neighbor, BlockPos fromPos)
        {
            // A change next to the fire rechecks its support at once, instead of waiting for the
            // next scheduled update.
            if (!validBelow(world, pos)) world.func_175698_g(pos);
        }

        @Override
        public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity)
        {
            if (world.field_72995_K) return;
            entity.func_70015_d(6);                               // six seconds alight
            // Deals 1.5 damage every time the collision callback fires, so an entity standing in
            // the fire keeps taking damage.
            entity.func_70097_a(MEDEA, 1.5F);
        }

        @SideOnly(Side.CLIENT)
        @Override public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand)
        {
            // A crackling sound plays on about one display call in sixteen. Particles are spawned
            // on every call.
            if (rand.nextInt(16) == 0) world.func_184134_a(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, SoundEvents.field_187643_bs, SoundCategory.BLOCKS, 0.6F + rand.nextFloat(), rand.nextFloat() * 0.7F + 0.3F, false);
            world.func_175688_a(EnumParticleTypes.SPELL_WITCH, pos.func_177958_n() + rand.nextDouble(), pos.func_177956_o() + 0.5 + rand.nextDouble() * 0.5, pos.func_177952_p() + rand.nextDouble(), 0, 0.05, 0);
        }

        @SuppressWarnings("deprecation")
        @SideOnly(Side.CLIENT)
        @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.CUTOUT; }
    }

    // ================= VAPOUR VENT =================

    /**
     * Walking on a vent gives a living entity Pneuma for twenty seconds.
     */
    public static class BlockVent extends Block
    {
        public BlockVent()
        {
            super(Material.field_151576_e);
            func_149711_c(2.5F);
            func_149752_b(10.0F);
            func_149672_a(SoundType.field_185851_d);
            func_149715_a(0.3F);
            // Pickaxe harvest level 0.
            setHarvestLevel("pickaxe", 0);
        }

        @Override
        public void func_176199_a(World world, BlockPos pos, Entity entity)
        {
            // Server only, and only for living entities. Walking on the vent again replaces the
            // effect, so it keeps being renewed while the entity is on it.
            if (world.field_72995_K || !(entity instanceof EntityLivingBase)) return;
            ((EntityLivingBase) entity).func_70690_d(new PotionEffect(HPotions.PNEUMA, 400, 0, false, true));
        }

        @SuppressWarnings("deprecation")
        @SideOnly(Side.CLIENT)
        @Override public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand)
        {
            // Four particles per display call rise from 1.05 to 2.05 above the block within its
            // central square. A faint sound plays on about one call in thirty.
            for (int i = 0; i < 4; i++) world.func_175688_a(EnumParticleTypes.SPELL_MOB_AMBIENT, pos.func_177958_n() + 0.2 + rand.nextDouble() * 0.6, pos.func_177956_o() + 1.05 + rand.nextDouble(), pos.func_177952_p() + 0.2 + rand.nextDouble() * 0.6, 0.7, 0.45, 1.0);
            if (rand.nextInt(30) == 0) world.func_184134_a(pos.func_177958_n() + 0.5, pos.func_177956_o() + 1, pos.func_177952_p() + 0.5, SoundEvents.field_187656_cX, SoundCategory.BLOCKS, 0.3F, 0.6F, false);
        }
    }

    // ================= TROPHONIUS ALTAR =================

    /**
     * Right-clicking with the main hand tries to take the player down into Trophonius.
     */
    public static class BlockAltar extends Block
    {
        public BlockAltar()
        {
            super(Material.field_151576_e);
            func_149711_c(-1.0F);                  // un-breakable
            func_149752_b(6000000.0F);
            func_149672_a(SoundType.field_185851_d);
        }

        @Override
        public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hx, float hy, float hz)
        {
            // Ignoring the off hand keeps one click from triggering two descents.
            if (hand != EnumHand.MAIN_HAND) return false;
            // The descent logic runs only on the server, but true is returned on both sides so the
            // client does not treat the click as unhandled.
            if (!world.field_72995_K) Trophonius.tryDescend(player, pos);
            return true;
        }
    }

    // ================= TROPHONIUS EXIT =================

    /**
     * A player touching the exit is taken out of Trophonius.
     */
    public static class BlockExit extends Block
    {
        public BlockExit()
        {
            super(Material.field_151567_E);
            // Given the same hardness and resistance values as the altar.
            func_149711_c(-1.0F);
            func_149752_b(6000000.0F);
        }

        @Override public boolean func_149662_c(IBlockState s) { return false; }
        @Override public boolean func_149686_d(IBlockState s)  { return false; }

        @SuppressWarnings("deprecation")
        @Override public AxisAlignedBB func_180646_a(IBlockState s, IBlockAccess w, BlockPos pos) { return field_185506_k; }
        
        @SuppressWarnings("deprecation")
        @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing f) { return BlockFaceShape.UNDEFINED; }
        /**
         * By the same hook that the fallen star uses for its drop count, returning zero leaves
         * nothing behind when the block goes.
         */
        @Override public int func_149745_a(Random r) { return 0; }

        @Override
        public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity)
        {
            // Only players on the server are moved; other entities pass through with no effect.
            if (world.field_72995_K || !(entity instanceof EntityPlayer)) return;
            Trophonius.exit((EntityPlayer) entity, false);
        }

        @SuppressWarnings("deprecation")
        @SideOnly(Side.CLIENT)
        @Override public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand)
        {
            // Particles drift upward on about one display call in three.
            if (rand.nextInt(3) == 0) world.func_175688_a(EnumParticleTypes.SUSPENDED_DEPTH, pos.func_177958_n() + rand.nextDouble(), pos.func_177956_o() + rand.nextDouble(), pos.func_177952_p() + rand.nextDouble(), 0, 0.02, 0);
        }

        @SuppressWarnings("deprecation")
        @SideOnly(Side.CLIENT)
        @Override public BlockRenderLayer func_180664_k() { return BlockRenderLayer.TRANSLUCENT; }
    }

    // ================= FALLEN STAR =================

    /**
     * A glowing star block that drops two to four star foam.
     */
    public static class BlockFallenStar extends Block
    {
        public BlockFallenStar()
        {
            super(Material.field_151576_e);
            func_149711_c(3.0F);
            func_149752_b(15.0F);
            func_149672_a(SoundType.field_185853_f);
            func_149715_a(1.0F);
            setHarvestLevel("pickaxe", 1);
        }

        /**
         * Drops star foam rather than the block. How many comes from the quantity hook below.
         */
        @Override public Item func_180660_a(IBlockState s, Random r, int f) { return HItems.STAR_FOAM; }

        /**
         * 2 + nextInt(3) gives 2, 3 or 4.
         */
        @Override public int func_149745_a(Random r) { return 2 + r.nextInt(3); }

        @SuppressWarnings("deprecation")
        @SideOnly(Side.CLIENT)
        @Override public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand)
        {
            // One particle per display call, rising slowly from a random point on the top face.
            world.func_175688_a(EnumParticleTypes.END_ROD, pos.func_177958_n() + rand.nextDouble(), pos.func_177956_o() + 1, pos.func_177952_p() + rand.nextDouble(), 0, 0.03, 0);
        }
    }

    // ================= PETRIFIED STATUE =================

    /**
     * A decorative petrified figure with a narrow selection box.
     */
    public static class BlockStatue extends Block
    {
        /**
         * A box 0.6 wide and a full block tall, centred on the block.
         */
        static final AxisAlignedBB BOX = new AxisAlignedBB(0.2, 0, 0.2, 0.8, 1.0, 0.8);

        public BlockStatue()
        {
            super(Material.field_151576_e);
            func_149711_c(1.5F);
            func_149752_b(10.0F);
            func_149672_a(SoundType.field_185851_d);
            setHarvestLevel("pickaxe", 0);
        }

        @Override public boolean func_149662_c(IBlockState s) { return false; }
        @Override public boolean func_149686_d(IBlockState s)  { return false; }

        @SuppressWarnings("deprecation")
        @Override public AxisAlignedBB func_185496_a(IBlockState s, IBlockAccess w, BlockPos pos) { return BOX; }
        
        @SuppressWarnings("deprecation")
        @Override public BlockFaceShape func_193383_a(IBlockAccess w, IBlockState s, BlockPos pos, EnumFacing f) { return BlockFaceShape.UNDEFINED; }
    }

    // ================= Registration =================

    public static void register(IForgeRegistry<Block> reg)
    {
        // Each handle is assigned inside the register call itself, so each one is set before the
        // next line runs.
        reg.register(MANDRAKE = named(new BlockMandrake(), "mandrake", true));
        reg.register(PET_ROOT = named(new BlockPetRoot(), "mandrake_pet", false));
        reg.register(HENBANE  = named(new BlockHenbane(), "henbane", true));
        reg.register(CAULDRON = named(new BlockMedeaCauldron(), "medea_cauldron", true));
        reg.register(MEDEA_FIRE = named(new BlockMedeaFire(), "medea_fire", false));
        reg.register(VENT     = named(new BlockVent(), "vapor_vent", true));
        reg.register(ALTAR    = named(new BlockAltar(), "trophonius_altar", true));
        reg.register(EXIT     = named(new BlockExit(), "trophonius_exit", true));
        reg.register(FALLEN_STAR = named(new BlockFallenStar(), "fallen_star", true));
        // Runs after all ten registrations, so the item-block list below collects assigned handles
        // rather than nulls.
        reg.register(STATUE   = named(new BlockStatue(), "petrified_statue", true));

        // item blocks -- the pet root and medea fire get none
        for (Block b : new Block[] { MANDRAKE, HENBANE, CAULDRON, VENT, ALTAR, EXIT, FALLEN_STAR, STATUE }) ModContent.ITEM_BLOCKS.add(b);
    }
}
