// Stand-in for Minecraft 1.12.2's TileEntity (with Forge 14.23's additions): only what this mod uses.
package net.minecraft.tileentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.block.BlockJukebox;
import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class TileEntity {
    // id <-> class, filled with the vanilla ones here and the mod's by GameRegistry.registerTileEntity
    private static final Map<ResourceLocation, Class<? extends TileEntity>> BY_ID = new HashMap<ResourceLocation, Class<? extends TileEntity>>();
    private static final Map<Class<? extends TileEntity>, ResourceLocation> IDS = new HashMap<Class<? extends TileEntity>, ResourceLocation>();

    static {
        // Only these four ids are known here, so create returns null for other vanilla tile
        // entities the game registers, such as furnaces.
        func_190560_a("chest", TileEntityChest.class);
        func_190560_a("mob_spawner", TileEntityMobSpawner.class);
        func_190560_a("banner", TileEntityBanner.class);
        func_190560_a("jukebox", BlockJukebox.TileEntityJukebox.class);
    }

    protected World field_145850_b;                     // world
    protected BlockPos field_174879_c = BlockPos.field_177992_a; // pos
    protected boolean field_145846_f;                   // tileEntityInvalid
    private int blockMetadata = -1;
    protected Block field_145854_h;                     // blockType

    /** register */
    public static void func_190560_a(String id, Class<? extends TileEntity> clazz) {
        ResourceLocation key = new ResourceLocation(id);
        BY_ID.put(key, clazz);
        IDS.put(clazz, key);
    }

    /** getKey */
    public static ResourceLocation func_190559_a(Class<? extends TileEntity> clazz) { return IDS.get(clazz); }

    /** create: a tile entity from its saved NBT, or null for an unknown id */
    public static TileEntity func_190200_a(World world, NBTTagCompound compound) {
        Class<? extends TileEntity> clazz = BY_ID.get(new ResourceLocation(compound.func_74779_i("id")));
        if (clazz == null) return null;
        // Only reflection errors are caught, so an exception thrown while reading the NBT escapes
        // here; the game catches any throwable in both steps, logs it and returns null.
        try {
            TileEntity te = clazz.newInstance();
            te.func_145834_a(world);
            te.func_145839_a(compound);
            return te;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** getWorld */
    public World func_145831_w() { return field_145850_b; }

    /** setWorld */
    public void func_145834_a(World world) { this.field_145850_b = world; }

    /** hasWorld */
    public boolean func_145830_o() { return field_145850_b != null; }

    /** getPos */
    public BlockPos func_174877_v() { return field_174879_c; }

    /** setPos */
    public void func_174878_a(BlockPos pos) { this.field_174879_c = pos.func_185334_h(); }

    /** readFromNBT */
    public void func_145839_a(NBTTagCompound compound) {
        this.field_174879_c = new BlockPos(compound.func_74762_e("x"), compound.func_74762_e("y"), compound.func_74762_e("z"));
    }

    /** writeToNBT */
    public NBTTagCompound func_189515_b(NBTTagCompound compound) { return writeInternal(compound); }

    private NBTTagCompound writeInternal(NBTTagCompound compound) {
        ResourceLocation id = IDS.get(getClass());
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        compound.func_74778_a("id", id.toString());
        compound.func_74768_a("x", field_174879_c.func_177958_n());
        compound.func_74768_a("y", field_174879_c.func_177956_o());
        compound.func_74768_a("z", field_174879_c.func_177952_p());
        return compound;
    }

    /** getUpdatePacket: nothing is sent in the stand-in */
    public SPacketUpdateTileEntity func_189518_D_() { return null; }

    /** getUpdateTag */
    public NBTTagCompound func_189517_E_() { return writeInternal(new NBTTagCompound()); }

    /** Forge onDataPacket */
    public void onDataPacket(NetworkManager net, SPacketUpdateTileEntity pkt) {}

    /** Forge handleUpdateTag */
    public void handleUpdateTag(NBTTagCompound tag) { func_145839_a(tag); }

    /** Forge onLoad: called when the tile entity joins a loaded world */
    public void onLoad() {}

    /** Forge shouldRefresh: a new tile entity when the block changes */
    public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newState) {
        // Forge compares blocks like this only for vanilla tile entities; for a mod's own it
        // refreshes on any state change, so a metadata change keeps this object here but replaces
        // it in the game.
        return oldState.func_177230_c() != newState.func_177230_c();
    }

    /** markDirty */
    public void func_70296_d() {
        if (field_145850_b != null) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            blockMetadata = state.func_177230_c().func_176201_c(state);
            // Unlike the game, no comparator output update for the block follows here.
            field_145850_b.func_175646_b(field_174879_c, this);
        }
    }

    /** getBlockMetadata */
    public int func_145832_p() {
        if (blockMetadata == -1 && field_145850_b != null) {
            IBlockState state = field_145850_b.func_180495_p(field_174879_c);
            blockMetadata = state.func_177230_c().func_176201_c(state);
        }
        return blockMetadata;
    }

    /** getBlockType */
    public Block func_145838_q() {
        if (field_145854_h == null && field_145850_b != null) field_145854_h = field_145850_b.func_180495_p(field_174879_c).func_177230_c();
        return field_145854_h;
    }

    /** updateContainingBlockInfo */
    public void func_145836_u() {
        field_145854_h = null;
        blockMetadata = -1;
    }

    /** isInvalid */
    public boolean func_145837_r() { return field_145846_f; }

    /** invalidate */
    public void func_145843_s() { field_145846_f = true; }

    /** validate */
    public void func_145829_t() { field_145846_f = false; }

    /** Forge onChunkUnload */
    public void onChunkUnload() {}
}
