// Stand-in for Minecraft 1.12.2's Block (with Forge 14.23's additions): only what this mod uses.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.EnumPlantType;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
    /** NULL_AABB: no collision box. */
    public static final AxisAlignedBB field_185506_k = null;
    /** FULL_BLOCK_AABB */
    public static final AxisAlignedBB field_185505_j = new AxisAlignedBB(0.0D, 0.0D, 0.0D, 1.0D, 1.0D, 1.0D);
    /** Forge: shared random for drops when no world is at hand. */
    protected static final Random RANDOM = new Random();
    /** Forge: the player harvesting the block while its drops are made. */
    protected static ThreadLocal<EntityPlayer> harvesters = new ThreadLocal<EntityPlayer>();

    // numeric ids (state id = id << 4 | meta), handed out on first use
    private static final List<Block> BY_ID = new ArrayList<Block>();
    private static final Map<Block, Integer> IDS = new IdentityHashMap<Block, Integer>();

    protected final BlockStateContainer field_176227_L;   // blockState
    private IBlockState defaultState;
    protected final Material field_149764_J;             // material
    protected SoundType field_149762_H;                   // soundType
    protected float field_149782_v;                       // blockHardness
    protected float field_149781_w;                       // blockResistance
    protected int field_149784_t;                         // lightValue
    protected int field_149786_r;                         // lightOpacity
    protected boolean field_149787_q;                     // fullBlock
    protected boolean field_149785_s;                     // translucent
    protected boolean field_149789_z;                     // needsRandomTick
    protected boolean field_149758_A;                     // isBlockContainer
    public float field_149765_K = 0.6F;                   // slipperiness
    private CreativeTabs creativeTab;
    private String translationKey;
    private final String[] harvestTool = new String[16];
    private final int[] harvestLevel = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    public Block(Material material) {
        this.field_149762_H = SoundType.field_185851_d;
        this.field_149764_J = material;
        this.field_176227_L = func_180661_e();
        func_180632_j(field_176227_L.func_177621_b());
        this.field_149787_q = func_176223_P().func_185914_p();
        this.field_149786_r = field_149787_q ? 255 : 0;
        this.field_149785_s = !material.func_76228_b();
        this.field_149758_A = this instanceof ITileEntityProvider;
    }

    // ---------------------------------------------------------------- states and meta

    /** createBlockState */
    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this); }

    /** getBlockState */
    public BlockStateContainer func_176194_O() { return field_176227_L; }

    /** getDefaultState */
    public final IBlockState func_176223_P() { return defaultState; }

    /** setDefaultState */
    protected final void func_180632_j(IBlockState state) { this.defaultState = state; }

    /** getStateFromMeta */
    public IBlockState func_176203_a(int meta) { return func_176223_P(); }

    /** getMetaFromState */
    public int func_176201_c(IBlockState state) {
        if (state != null && !state.func_177227_a().isEmpty())
            throw new IllegalArgumentException("Don't know how to convert " + state + " back into data...");
        return 0;
    }

    /** getActualState */
    public IBlockState func_176221_a(IBlockState state, IBlockAccess world, BlockPos pos) { return state; }

    /** getIdFromBlock */
    public static int func_149682_b(Block block) {
        synchronized (BY_ID) {
            Integer id = IDS.get(block);
            // Ids are handed out in order of first lookup here, while Minecraft takes them from
            // the block registry, so an id can differ between runs and from the game's.
            if (id == null) {
                id = BY_ID.size();
                BY_ID.add(block);
                IDS.put(block, id);
            }
            return id;
        }
    }

    /** getBlockById */
    public static Block func_149729_e(int id) {
        synchronized (BY_ID) { return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : Blocks.field_150350_a; }
    }

    /** getBlockFromItem */
    public static Block func_149634_a(Item item) {
        return item instanceof ItemBlock ? ((ItemBlock) item).func_179223_d() : Blocks.field_150350_a;
    }

    /** getStateId */
    public static int func_176210_f(IBlockState state) {
        Block b = state.func_177230_c();
        // Packs id << 4 | meta here; Minecraft uses id + (meta << 12). For id 5 and meta 2 this
        // gives 82, where Minecraft gives 8197.
        return func_149682_b(b) << 4 | b.func_176201_c(state) & 15;
    }

    /** getStateById */
    public static IBlockState func_176220_d(int id) {
        // Reads the layout above, so ids packed in Minecraft's layout decode to other states here.
        return func_149729_e(id >> 4).func_176203_a(id & 15);
    }

    // ---------------------------------------------------------------- properties

    /** getMaterial */
    public Material func_149688_o(IBlockState state) { return field_149764_J; }

    /** isFullBlock */
    public boolean func_149730_j(IBlockState state) { return field_149787_q; }

    /** isOpaqueCube */
    public boolean func_149662_c(IBlockState state) { return true; }

    /** isFullCube */
    public boolean func_149686_d(IBlockState state) { return true; }

    /** isNormalCube */
    public boolean func_149721_r(IBlockState state) {
        // Minecraft also requires that the state cannot provide power; that check is left out
        // here.
        return state.func_185904_a().func_76218_k() && state.func_185917_h();
    }

    /** isBlockNormalCube */
    public boolean func_149637_q(IBlockState state) {
        return state.func_185904_a().func_76230_c() && state.func_185917_h();
    }

    /** canProvidePower */
    public boolean func_149744_f(IBlockState state) { return false; }

    /** getWeakPower */
    public int func_180656_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 0; }

    /** getStrongPower */
    public int func_176211_b(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 0; }

    /** Forge canCreatureSpawn: mobs stand on a solid top */
    public boolean canCreatureSpawn(IBlockState state, IBlockAccess world, BlockPos pos, EntityLiving.SpawnPlacementType type) {
        return isSideSolid(state, world, pos, EnumFacing.UP);
    }

    /** getLightOpacity */
    public int func_149717_k(IBlockState state) { return field_149786_r; }

    /** getLightValue */
    public int func_149750_m(IBlockState state) { return field_149784_t; }

    /** Forge getLightValue */
    public int getLightValue(IBlockState state, IBlockAccess world, BlockPos pos) { return state.func_185906_d(); }

    /** Forge getLightOpacity */
    public int getLightOpacity(IBlockState state, IBlockAccess world, BlockPos pos) { return state.func_185891_c(); }

    /** getBoundingBox */
    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) { return field_185505_j; }

    /** getCollisionBoundingBox */
    public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) {
        return state.func_185900_c(world, pos);
    }

    /** getBlockFaceShape */
    public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
        return BlockFaceShape.SOLID;
    }

    /** Forge isSideSolid */
    public boolean isSideSolid(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
        return state.func_193401_d(world, pos, side) == BlockFaceShape.SOLID;
    }

    /** getMobilityFlag */
    public EnumPushReaction func_149656_h(IBlockState state) { return field_149764_J.func_186274_m(); }

    /** isPassable */
    public boolean func_176205_b(IBlockAccess world, BlockPos pos) { return !field_149764_J.func_76230_c(); }

    /** isReplaceable */
    public boolean func_176200_f(IBlockAccess world, BlockPos pos) { return field_149764_J.func_76222_j(); }

    /** isCollidable */
    public boolean func_149703_v() { return true; }

    /** canCollideCheck */
    public boolean func_176209_a(IBlockState state, boolean hitIfLiquid) { return func_149703_v(); }

    /** Forge isAir */
    public boolean isAir(IBlockState state, IBlockAccess world, BlockPos pos) {
        return state.func_185904_a() == Material.field_151579_a;
    }

    /** Forge isWood */
    public boolean isWood(IBlockAccess world, BlockPos pos) { return false; }

    /** Forge isLeaves */
    public boolean isLeaves(IBlockState state, IBlockAccess world, BlockPos pos) { return false; }

    /** getBlockLayer */
    public BlockRenderLayer func_180664_k() { return BlockRenderLayer.SOLID; }

    /** shouldSideBeRendered */
    public boolean func_176225_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
        // Only asks whether the neighbour is an opaque cube; Minecraft first shows a face when
        // this block's bounding box does not reach that side, and then asks the neighbour whether
        // it blocks rendering of the facing side.
        return !world.func_180495_p(pos.func_177972_a(side)).func_185914_p();
    }

    /** tickRate */
    public int func_149738_a(World world) { return 10; }

    /** getTickRandomly */
    public boolean func_149653_t() { return field_149789_z; }

    // ---------------------------------------------------------------- builder setters

    /** setSoundType */
    protected Block func_149672_a(SoundType sound) { this.field_149762_H = sound; return this; }

    /** getSoundType */
    public SoundType func_185467_w() { return field_149762_H; }

    /** Forge getSoundType */
    public SoundType getSoundType(IBlockState state, World world, BlockPos pos, Entity entity) { return func_185467_w(); }

    /** setHardness */
    public Block func_149711_c(float hardness) {
        this.field_149782_v = hardness;
        if (field_149781_w < hardness * 5.0F) field_149781_w = hardness * 5.0F;
        return this;
    }

    /** setResistance */
    public Block func_149752_b(float resistance) { this.field_149781_w = resistance * 3.0F; return this; }

    /** setBlockUnbreakable */
    protected Block func_149722_s() { func_149711_c(-1.0F); return this; }

    /** setLightLevel */
    public Block func_149715_a(float value) { this.field_149784_t = (int) (15.0F * value); return this; }

    /** setLightOpacity */
    public Block func_149713_g(int opacity) { this.field_149786_r = opacity; return this; }

    /** setTickRandomly */
    public Block func_149675_a(boolean ticks) { this.field_149789_z = ticks; return this; }

    /** setCreativeTab */
    public Block func_149647_a(CreativeTabs tab) { this.creativeTab = tab; return this; }

    /** getCreativeTab */
    public CreativeTabs func_149708_J() { return creativeTab; }

    /** setTranslationKey */
    public Block func_149663_c(String key) { this.translationKey = key; return this; }

    /** getTranslationKey */
    public String func_149739_a() { return "tile." + translationKey; }

    /** getBlockHardness */
    public float func_176195_g(IBlockState state, World world, BlockPos pos) { return field_149782_v; }

    /** getExplosionResistance */
    public float func_149638_a(Entity exploder) { return field_149781_w / 5.0F; }

    /** Forge getExplosionResistance */
    public float getExplosionResistance(World world, BlockPos pos, Entity exploder, Explosion explosion) {
        return func_149638_a(exploder);
    }

    /** Forge setHarvestLevel for every state */
    public void setHarvestLevel(String tool, int level) {
        for (int i = 0; i < 16; i++) { harvestTool[i] = tool; harvestLevel[i] = level; }
    }

    /** Forge setHarvestLevel for one state */
    public void setHarvestLevel(String tool, int level, IBlockState state) {
        int m = func_176201_c(state) & 15;
        harvestTool[m] = tool;
        harvestLevel[m] = level;
    }

    /** Forge getHarvestTool */
    public String getHarvestTool(IBlockState state) { return harvestTool[func_176201_c(state) & 15]; }

    /** Forge getHarvestLevel */
    public int getHarvestLevel(IBlockState state) { return harvestLevel[func_176201_c(state) & 15]; }

    /** Forge isToolEffective */
    public boolean isToolEffective(String type, IBlockState state) {
        // Forge also answers false for a pickaxe on obsidian and redstone ore before comparing;
        // here those blocks follow their harvest tool like any other.
        return type != null && type.equals(getHarvestTool(state));
    }

    // ---------------------------------------------------------------- tile entities (Forge)

    /** hasTileEntity (vanilla, state-free) */
    public boolean func_149716_u() { return field_149758_A; }

    /** Forge hasTileEntity */
    public boolean hasTileEntity(IBlockState state) { return field_149758_A; }

    /** Forge createTileEntity */
    public TileEntity createTileEntity(World world, IBlockState state) {
        if (this instanceof ITileEntityProvider)
            return ((ITileEntityProvider) this).func_149915_a(world, func_176201_c(state));
        return null;
    }

    // ---------------------------------------------------------------- world hooks

    /** onBlockAdded */
    public void func_176213_c(World world, BlockPos pos, IBlockState state) {}

    /** breakBlock */
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        if (hasTileEntity(state) && !(this instanceof BlockContainer)) world.func_175713_t(pos);
    }

    /** neighborChanged */
    public void func_189540_a(IBlockState state, World world, BlockPos pos, Block from, BlockPos fromPos) {}

    /** updateTick */
    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {}

    /** randomTick */
    public void func_180645_a(World world, BlockPos pos, IBlockState state, Random random) {
        func_180650_b(world, pos, state, random);
    }

    /** randomDisplayTick */
    public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {}

    /** canPlaceBlockAt */
    public boolean func_176196_c(World world, BlockPos pos) {
        return world.func_180495_p(pos).func_177230_c().func_176200_f(world, pos);
    }

    /** canPlaceBlockOnSide */
    public boolean func_176198_a(World world, BlockPos pos, EnumFacing side) { return func_176196_c(world, pos); }

    /** getStateForPlacement (vanilla) */
    public IBlockState func_180642_a(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ,
                                     int meta, EntityLivingBase placer) {
        return func_176203_a(meta);
    }

    /** Forge getStateForPlacement */
    public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY,
                                            float hitZ, int meta, EntityLivingBase placer, EnumHand hand) {
        return func_180642_a(world, pos, facing, hitX, hitY, hitZ, meta, placer);
    }

    /** onBlockPlacedBy */
    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {}

    /** onBlockActivated */
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
                                 EnumFacing facing, float hitX, float hitY, float hitZ) {
        return false;
    }

    /** onBlockClicked */
    public void func_180649_a(World world, BlockPos pos, EntityPlayer player) {}

    /** onEntityWalk */
    public void func_176199_a(World world, BlockPos pos, Entity entity) {}

    /** onEntityCollidedWithBlock */
    public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity) {}

    /** onFallenUpon */
    public void func_180658_a(World world, BlockPos pos, Entity entity, float fallDistance) {
        entity.func_180430_e(fallDistance, 1.0F);
    }

    /** onBlockHarvested */
    public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) {}

    /** Forge removedByPlayer */
    public boolean removedByPlayer(IBlockState state, World world, BlockPos pos, EntityPlayer player, boolean willHarvest) {
        func_176208_a(world, pos, state, player);
        return world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), world.field_72995_K ? 11 : 3);
    }

    /** harvestBlock: drops for the player that broke the block */
    public void func_180657_a(World world, EntityPlayer player, BlockPos pos, IBlockState state, TileEntity te, ItemStack tool) {
        // Minecraft also records the mined-block statistic, drops the block itself under Silk
        // Touch where allowed, and passes the tool's Fortune level; here drops always use fortune
        // 0.
        player.func_71020_j(0.005F);
        harvesters.set(player);
        func_176226_b(world, pos, state, 0);
        harvesters.set(null);
    }

    /** Forge canEntityDestroy */
    public boolean canEntityDestroy(IBlockState state, IBlockAccess world, BlockPos pos, Entity entity) { return true; }

    /** Forge isEntityInsideMaterial: null leaves it to the default check */
    public Boolean isEntityInsideMaterial(IBlockAccess world, BlockPos pos, IBlockState state, Entity entity,
                                          double yToTest, Material material, boolean testingHead) {
        return null;
    }

    /** canDropFromExplosion */
    public boolean func_149659_a(Explosion explosion) { return true; }

    /** onBlockDestroyedByExplosion */
    public void func_180652_a(World world, BlockPos pos, Explosion explosion) {}

    /** Forge onBlockExploded */
    public void onBlockExploded(World world, BlockPos pos, Explosion explosion) {
        world.func_175698_g(pos);
        func_180652_a(world, pos, explosion);
    }

    /** Forge canSustainPlant */
    public boolean canSustainPlant(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing direction,
                                   IPlantable plantable) {
        IBlockState plant = plantable.getPlant(world, pos.func_177972_a(direction));
        EnumPlantType type = plantable.getPlantType(world, pos.func_177972_a(direction));
        if (plant.func_177230_c() == Blocks.field_150434_aF)
            return this == Blocks.field_150434_aF || this == Blocks.field_150354_m;
        if (plant.func_177230_c() == Blocks.field_150436_aH && this == Blocks.field_150436_aH) return true;
        if (plantable instanceof BlockBush && ((BlockBush) plantable).func_185514_i(state)) return true;
        if (type == EnumPlantType.Desert)
            return this == Blocks.field_150354_m || this == Blocks.field_150405_ch || this == Blocks.field_150406_ce;
        if (type == EnumPlantType.Nether) return this == Blocks.field_150425_aM;
        if (type == EnumPlantType.Crop) return this == Blocks.field_150458_ak;
        if (type == EnumPlantType.Cave) return state.isSideSolid(world, pos, EnumFacing.UP);
        if (type == EnumPlantType.Plains)
            return this == Blocks.field_150349_c || this == Blocks.field_150346_d || this == Blocks.field_150458_ak;
        if (type == EnumPlantType.Water)
            return state.func_185904_a() == Material.field_151586_h && state.func_177227_a().contains(BlockLiquid.field_176367_b)
                    && state.func_177229_b(BlockLiquid.field_176367_b) == 0;
        if (type == EnumPlantType.Beach) {
            boolean ground = this == Blocks.field_150349_c || this == Blocks.field_150346_d || this == Blocks.field_150354_m;
            if (!ground) return false;
            for (EnumFacing f : EnumFacing.Plane.HORIZONTAL)
                if (world.func_180495_p(pos.func_177972_a(f)).func_185904_a() == Material.field_151586_h) return true;
            return false;
        }
        return false;
    }

    /** Forge isFertile */
    public boolean isFertile(World world, BlockPos pos) {
        if (this == Blocks.field_150458_ak) return world.func_180495_p(pos).func_177229_b(BlockFarmland.field_176531_a) > 0;
        return false;
    }

    // ---------------------------------------------------------------- drops

    /** getItemDropped */
    public Item func_180660_a(IBlockState state, Random rand, int fortune) { return Item.func_150898_a(this); }

    /** quantityDropped */
    public int func_149745_a(Random random) { return 1; }

    /** quantityDroppedWithBonus */
    public int func_149679_a(int fortune, Random random) { return func_149745_a(random); }

    /** Forge quantityDropped */
    public int quantityDropped(IBlockState state, int fortune, Random random) { return func_149679_a(fortune, random); }

    /** damageDropped */
    public int func_180651_a(IBlockState state) { return 0; }

    /** Forge getDrops */
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
        int count = quantityDropped(state, fortune, rand);
        for (int i = 0; i < count; i++) {
            Item item = func_180660_a(state, rand, fortune);
            if (item != Items.field_190931_a) drops.add(new ItemStack(item, 1, func_180651_a(state)));
        }
    }

    /** Forge getDrops (list form) */
    public List<ItemStack> getDrops(IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        NonNullList<ItemStack> ret = NonNullList.func_191196_a();
        getDrops(ret, world, pos, state, fortune);
        return ret;
    }

    /** dropBlockAsItem */
    public final void func_176226_b(World world, BlockPos pos, IBlockState state, int fortune) {
        func_180653_a(world, pos, state, 1.0F, fortune);
    }

    /** dropBlockAsItemWithChance: posts HarvestDropsEvent, then spawns what is left */
    public void func_180653_a(World world, BlockPos pos, IBlockState state, float chance, int fortune) {
        // Forge also skips drops while block snapshots are being restored; only the client check
        // is made here.
        if (world.field_72995_K) return;
        List<ItemStack> drops = getDrops(world, pos, state, fortune);
        chance = ForgeEventFactory.fireBlockHarvesting(drops, world, pos, state, fortune, chance, false, harvesters.get());
        for (ItemStack drop : drops)
            if (world.field_73012_v.nextFloat() <= chance) func_180635_a(world, pos, drop);
    }

    /** spawnAsEntity */
    public static void func_180635_a(World world, BlockPos pos, ItemStack stack) {
        // Forge also returns while block snapshots are restored and, when drop capture is on,
        // collects the stack instead of spawning it; neither is done here.
        if (world.field_72995_K || stack.func_190926_b() || !world.func_82736_K().func_82766_b("doTileDrops")) return;
        double x = world.field_73012_v.nextFloat() * 0.5F + 0.25D;
        double y = world.field_73012_v.nextFloat() * 0.5F + 0.25D;
        double z = world.field_73012_v.nextFloat() * 0.5F + 0.25D;
        EntityItem item = new EntityItem(world, pos.func_177958_n() + x, pos.func_177956_o() + y, pos.func_177952_p() + z, stack);
        item.func_174869_p();
        world.func_72838_d(item);
    }

    /** getItem: the stack a player picks */
    public ItemStack func_185473_a(World world, BlockPos pos, IBlockState state) {
        return new ItemStack(Item.func_150898_a(this), 1, func_180651_a(state));
    }

    /** Forge getPickBlock */
    public ItemStack getPickBlock(IBlockState state, RayTraceResult target, World world, BlockPos pos, EntityPlayer player) {
        return func_185473_a(world, pos, state);
    }

    /** addInformation (item tooltip) */
    public void func_190948_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {}

    public String toString() { return "Block{" + getRegistryName() + "}"; }
}
