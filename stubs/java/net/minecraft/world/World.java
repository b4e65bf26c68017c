// Stand-in for Minecraft 1.12.2's World: only what this mod uses.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import com.google.common.base.Predicate;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ITickable;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldInfo;
import net.minecraft.world.storage.loot.LootTableManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

/** A world of chunks, entities and tile entities; WorldServer adds the server tick. */
public abstract class World implements IBlockAccess {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    public final Random field_73012_v = new Random();
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<EntityPlayer>();
    public final List<TileEntity> field_147482_g = new ArrayList<TileEntity>();
    public final List<TileEntity> field_175730_i = new ArrayList<TileEntity>();
    public final List<Entity> field_73007_j = new ArrayList<Entity>();
    protected WorldInfo field_72986_A;
    protected IChunkProvider field_73020_y;
    protected MapStorage field_72988_C;
    protected MapStorage perWorldStorage;
    protected LootTableManager field_184151_B;
    public float field_73004_o, field_73003_n, field_73018_p, field_73017_q;
    public int field_73008_k;
    private int seaLevel = 63;
    private final Set<TileEntity> tileToRemove = new HashSet<TileEntity>();
    private final List<TileEntity> tileToAdd = new ArrayList<TileEntity>();
    private boolean tickingTiles;
    private final TreeSet<TickEntry> pendingTicks = new TreeSet<TickEntry>();
    private final Set<TickEntry> pendingTickSet = new HashSet<TickEntry>();
    private long tickCounter;
    private final GameRules gameRules;

    protected World(WorldInfo info, WorldProvider provider, boolean client) {
        this.field_72986_A = info;
        this.field_73011_w = provider;
        this.field_72995_K = client;
        this.gameRules = info.func_82574_x();
        this.field_72988_C = new MapStorage(null);
        this.perWorldStorage = new MapStorage(null);
        provider.func_76558_a(this);
    }

    // ---------------------------------------------------------------- chunks

    protected abstract IChunkProvider func_72970_h();

    public IChunkProvider func_72863_F() { return field_73020_y; }

    public Chunk func_72964_e(int cx, int cz) { return field_73020_y.func_186025_d(cx, cz); }

    public Chunk func_175726_f(BlockPos pos) { return func_72964_e(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4); }

    protected abstract boolean func_175680_a(int x, int z, boolean allowEmpty);

    public boolean func_175667_e(BlockPos pos) {
        return func_189509_E(pos) ? false : func_175680_a(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4, false);
    }

    public boolean func_175697_a(BlockPos center, int radius) {
        return func_175707_a(center.func_177982_a(-radius, -radius, -radius), center.func_177982_a(radius, radius, radius));
    }

    public boolean func_175707_a(BlockPos from, BlockPos to) {
        if (to.func_177956_o() < 0 || from.func_177956_o() >= 256) return false;
        for (int x = from.func_177958_n() >> 4; x <= to.func_177958_n() >> 4; x++)
            for (int z = from.func_177952_p() >> 4; z <= to.func_177952_p() >> 4; z++)
                if (!func_175680_a(x, z, false)) return false;
        return true;
    }

    /**
     * allowEmpty is ignored here; the game passes it on to its chunk checks.
     */
    public boolean isAreaLoaded(BlockPos center, int radius, boolean allowEmpty) { return func_175697_a(center, radius); }

    public boolean func_189509_E(BlockPos pos) { return pos.func_177956_o() < 0 || pos.func_177956_o() >= 256; }

    public boolean func_190526_b(int cx, int cz) { return func_175680_a(cx, cz, false); }

    // ---------------------------------------------------------------- blocks

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        if (func_189509_E(pos)) return Blocks.field_150350_a.func_176223_P();
        return func_175726_f(pos).func_177435_g(pos);
    }

    @Override
    public boolean func_175623_d(BlockPos pos) {
        IBlockState s = func_180495_p(pos);
        return s.func_177230_c().isAir(s, this, pos);
    }

    public boolean func_175656_a(BlockPos pos, IBlockState state) { return func_180501_a(pos, state, 3); }

    /** Sets a block; flags: 1 tells the neighbours, 2 would send it to clients. */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        if (func_189509_E(pos)) return false;
        Chunk chunk = func_175726_f(pos);
        IBlockState old = chunk.func_177436_a(pos, state);
        if (old == null) return false;
        func_184138_a(pos, old, state, flags);
        // Unlike the game, light is not rechecked, comparators beside the block are not updated,
        // and observers are not told when flag 16 is absent.
        if (!field_72995_K && (flags & 1) != 0) {
            func_175685_c(pos, old.func_177230_c(), true);
        }
        return true;
    }

    public boolean func_175698_g(BlockPos pos) { return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3); }

    public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
        IBlockState state = func_180495_p(pos);
        if (state.func_185904_a() == Material.field_151579_a) return false;
        if (dropBlock) state.func_177230_c().func_176226_b(this, pos, state, 0);
        return func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
    }

    public boolean func_175715_c(int breakerId, BlockPos pos, int progress) { return true; }

    public void func_184138_a(BlockPos pos, IBlockState oldState, IBlockState newState, int flags) { }

    public void func_175704_b(BlockPos from, BlockPos to) { }

    public void func_175646_b(BlockPos pos, TileEntity te) {
        if (func_175667_e(pos)) func_175726_f(pos).func_76630_e();
    }

    /**
     * updateObservers is ignored, no Forge neighbour-notify event is posted, and neighbours are
     * told in EnumFacing.values() order, while the game goes west, east, down, up, north, south.
     */
    public void func_175685_c(BlockPos pos, Block block, boolean updateObservers) {
        for (EnumFacing f : EnumFacing.values()) func_190524_a(pos.func_177972_a(f), block, pos);
    }

    public void func_175695_a(BlockPos pos, Block block, EnumFacing skip) {
        for (EnumFacing f : EnumFacing.values()) if (f != skip) func_190524_a(pos.func_177972_a(f), block, pos);
    }

    public void func_190524_a(BlockPos pos, Block fromBlock, BlockPos fromPos) {
        // Positions in unloaded chunks are skipped here; the game does not check loading before
        // passing on the change.
        if (field_72995_K || func_189509_E(pos) || !func_175667_e(pos)) return;
        IBlockState state = func_180495_p(pos);
        state.func_177230_c().func_189540_a(state, this, pos, fromBlock, fromPos);
    }

    public void func_175722_b(BlockPos pos, Block block, boolean updateObservers) { func_175685_c(pos, block, updateObservers); }

    /**
     * Does nothing here; the game tells the blocks beside it, and comparators one block further
     * behind a solid block, of the change.
     */
    public void func_175666_e(BlockPos pos, Block block) { }

    public boolean func_175640_z(BlockPos pos) { return func_175687_A(pos) > 0; }

    /**
     * Only each neighbour state's weak power counts here; for a neighbour that conducts, the game
     * takes the strong power reaching that block, and returns 15 as soon as it sees it.
     */
    public int func_175687_A(BlockPos pos) {
        int best = 0;
        for (EnumFacing f : EnumFacing.values()) {
            IBlockState s = func_180495_p(pos.func_177972_a(f));
            best = Math.max(best, s.func_185911_a(this, pos.func_177972_a(f), f));
        }
        return best;
    }

    @Override
    public int func_175627_a(BlockPos pos, EnumFacing side) {
        return func_180495_p(pos).func_185893_b(this, pos, side);
    }

    @Override
    public boolean isSideSolid(BlockPos pos, EnumFacing side, boolean _default) {
        // This gives false here; Forge's method returns _default for positions outside the valid
        // range.
        if (func_189509_E(pos)) return false;
        if (!func_175667_e(pos)) return _default;
        IBlockState s = func_180495_p(pos);
        return s.func_177230_c().isSideSolid(s, this, pos, side);
    }

    public boolean isSideSolid(BlockPos pos, EnumFacing side) { return isSideSolid(pos, side, false); }

    /** Whether the block may be placed: the spot is replaceable and (unless skipped) no entity is in the way. */
    public boolean func_190527_a(Block block, BlockPos pos, boolean skipCollision, EnumFacing side, Entity placer) {
        IBlockState old = func_180495_p(pos);
        AxisAlignedBB box = skipCollision ? null : block.func_176223_P().func_185890_d(this, pos);
        if (box != null && box != Block.field_185506_k && !func_72917_a(box.func_186670_a(pos), placer)) return false;
        // The game also lets an anvil replace a block of circuits material before this test; this
        // stub does not.
        return old.func_177230_c().func_176200_f(this, pos) && block.func_176198_a(this, pos, side);
    }

    public boolean func_175677_d(BlockPos pos, boolean _default) { return isSideSolid(pos, EnumFacing.UP, _default); }

    @Override
    public WorldType func_175624_G() { return field_72986_A.func_76067_t(); }

    // ---------------------------------------------------------------- tile entities

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        if (func_189509_E(pos)) return null;
        // Tile entities queued while tiles tick are not looked for here; the game also searches
        // its pending additions.
        return func_175726_f(pos).func_177424_a(pos, Chunk.EnumCreateEntityType.IMMEDIATE);
    }

    public void func_175690_a(BlockPos pos, TileEntity te) {
        if (func_189509_E(pos) || te == null || te.func_145837_r()) return;
        te.func_174878_a(pos.func_185334_h());
        func_175726_f(pos).func_177426_a(pos, te);
        func_175700_a(te);
    }

    public boolean func_175700_a(TileEntity te) {
        if (tickingTiles) {
            tileToAdd.add(te);
            return true;
        }
        if (!field_147482_g.contains(te)) field_147482_g.add(te);
        if (te instanceof ITickable && !field_175730_i.contains(te)) field_175730_i.add(te);
        if (te.func_145831_w() != this) te.func_145834_a(this);
        return true;
    }

    public void func_175713_t(BlockPos pos) {
        TileEntity te = func_175625_s(pos);
        if (te != null) {
            te.func_145843_s();
            func_147457_a(te);
        }
        func_175726_f(pos).func_177425_e(pos);
    }

    public void func_147457_a(TileEntity te) {
        if (tickingTiles) {
            tileToRemove.add(te);
        } else {
            field_147482_g.remove(te);
            field_175730_i.remove(te);
        }
    }

    /** Updates the ticking tile entities, as the game does after the entities. */
    protected void tickTileEntities() {
        tickingTiles = true;
        for (TileEntity te : new ArrayList<TileEntity>(field_175730_i)) {
            if (te.func_145837_r() || tileToRemove.contains(te)) continue;
            if (te.func_145830_o() && func_175667_e(te.func_174877_v())) ((ITickable) te).func_73660_a();
        }
        tickingTiles = false;
        if (!tileToRemove.isEmpty()) {
            field_175730_i.removeAll(tileToRemove);
            field_147482_g.removeAll(tileToRemove);
            tileToRemove.clear();
        }
        for (Iterator<TileEntity> it = field_147482_g.iterator(); it.hasNext(); ) {
            TileEntity te = it.next();
            if (te.func_145837_r()) {
                it.remove();
                field_175730_i.remove(te);
            }
        }
        if (!tileToAdd.isEmpty()) {
            List<TileEntity> add = new ArrayList<TileEntity>(tileToAdd);
            tileToAdd.clear();
            for (TileEntity te : add) if (!te.func_145837_r()) func_175700_a(te);
        }
    }

    // ---------------------------------------------------------------- entities

    public boolean func_72838_d(Entity entity) {
        if (entity == null) return false;
        // Unlike the game, the chunk need not be loaded, the entity goes into no chunk, a
        // cancelled event refuses players too, and client worlds post no event.
        if (!field_72995_K && MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
        if (entity instanceof EntityPlayer && !field_73010_i.contains(entity)) field_73010_i.add((EntityPlayer) entity);
        if (!field_72996_f.contains(entity)) field_72996_f.add(entity);
        func_72923_a(entity);
        return true;
    }

    /** Hook when an entity joins (WorldServer keeps an id map). */
    protected void func_72923_a(Entity entity) { }

    protected void func_72847_b(Entity entity) { }

    public void func_72900_e(Entity entity) {
        entity.func_70106_y();
        if (entity instanceof EntityPlayer) {
            field_73010_i.remove(entity);
        }
    }

    public void func_72973_f(Entity entity) {
        field_73010_i.remove(entity);
        field_72996_f.remove(entity);
        func_72847_b(entity);
    }

    public boolean func_72942_c(Entity entity) {
        field_73007_j.add(entity);
        return true;
    }

    public void func_72960_a(Entity entity, byte state) { }

    /** Ticks every entity and removes the dead ones, then the tile entities. */
    public void func_72939_s() {
        for (Entity e : new ArrayList<Entity>(field_73007_j)) {
            e.field_70173_aa++;
            e.func_70071_h_();
            if (e.field_70128_L) field_73007_j.remove(e);
        }
        List<Entity> list = new ArrayList<Entity>(field_72996_f);
        for (Entity e : list) {
            // Unlike the game, passengers tick on their own rather than through their mount,
            // server-side players tick too, and an entity whose world is another is skipped, then
            // dropped.
            if (e.field_70128_L || e.field_70170_p != this) continue;
            func_72870_g(e);
        }
        for (Iterator<Entity> it = field_72996_f.iterator(); it.hasNext(); ) {
            Entity e = it.next();
            if (e.field_70128_L || e.field_70170_p != this) {
                it.remove();
                if (e instanceof EntityPlayer) field_73010_i.remove(e);
                func_72847_b(e);
            }
        }
        tickTileEntities();
    }

    public void func_72870_g(Entity entity) { func_72866_a(entity, true); }

    public void func_72866_a(Entity e, boolean force) {
        // force is ignored and no loaded-area check is made; the game also moves the entity
        // between chunk lists and updates its riders afterwards.
        e.field_70142_S = e.field_70165_t;
        e.field_70137_T = e.field_70163_u;
        e.field_70136_U = e.field_70161_v;
        e.field_70126_B = e.field_70177_z;
        e.field_70127_C = e.field_70125_A;
        e.field_70173_aa++;
        e.func_70071_h_();
    }

    public Entity func_73045_a(int id) {
        for (Entity e : field_72996_f) if (e.func_145782_y() == id) return e;
        return null;
    }

    public List<Entity> func_72910_y() { return field_72996_f; }

    public <T extends Entity> List<T> func_72872_a(Class<? extends T> cls, AxisAlignedBB box) {
        return this.<T>func_175647_a(cls, box, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> cls, AxisAlignedBB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<T>();
        for (Entity e : field_72996_f) {
            if (e.field_70128_L || !cls.isInstance(e)) continue;
            if (!e.func_174813_aQ().func_72326_a(box)) continue;
            T t = (T) e;
            if (filter == null || filter.apply(t)) out.add(t);
        }
        return out;
    }

    public List<Entity> func_72839_b(Entity except, AxisAlignedBB box) {
        return func_175674_a(except, box, null);
    }

    /**
     * Parts of multi-part entities are not added here; the game's chunk search adds those touching
     * the box.
     */
    public List<Entity> func_175674_a(Entity except, AxisAlignedBB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<Entity>();
        for (Entity e : field_72996_f) {
            if (e == except || e.field_70128_L) continue;
            if (!e.func_174813_aQ().func_72326_a(box)) continue;
            if (filter == null || filter.apply(e)) out.add(e);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_175644_a(Class<? extends T> cls, Predicate<? super T> filter) {
        List<T> out = new ArrayList<T>();
        for (Entity e : field_72996_f) if (cls.isInstance(e) && (filter == null || filter.apply((T) e))) out.add((T) e);
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_175661_b(Class<? extends T> cls, Predicate<? super T> filter) {
        List<T> out = new ArrayList<T>();
        for (EntityPlayer e : field_73010_i) if (cls.isInstance(e) && (filter == null || filter.apply((T) e))) out.add((T) e);
        return out;
    }

    public <T extends Entity> T func_72857_a(Class<? extends T> cls, AxisAlignedBB box, T closestTo) {
        T best = null;
        double bestD = Double.MAX_VALUE;
        for (T e : this.<T>func_72872_a(cls, box)) {
            if (e == closestTo) continue;
            double d = closestTo.func_70068_e(e);
            if (d <= bestD) { best = e; bestD = d; }
        }
        return best;
    }

    public int countEntities(net.minecraft.entity.EnumCreatureType type, boolean forSpawnCount) {
        int n = 0;
        for (Entity e : field_72996_f) {
            if (forSpawnCount && e instanceof net.minecraft.entity.EntityLiving
                    && ((net.minecraft.entity.EntityLiving) e).func_104002_bU()) continue;
            if (type.func_75598_a().isAssignableFrom(e.getClass())) n++;
        }
        return n;
    }

    public int func_72907_a(Class<?> cls) {
        int n = 0;
        for (Entity e : field_72996_f) if (cls.isAssignableFrom(e.getClass())) n++;
        return n;
    }

    public EntityPlayer func_72890_a(Entity entity, double dist) {
        return func_184137_a(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, dist, false);
    }

    public EntityPlayer func_184137_a(double x, double y, double z, double dist, boolean spectator) {
        EntityPlayer best = null;
        double bestD = -1;
        for (EntityPlayer p : field_73010_i) {
            if (p.field_70128_L || (!spectator && p.func_175149_v())) continue;
            double d = p.func_70092_e(x, y, z);
            if ((dist < 0 || d < dist * dist) && (bestD < 0 || d < bestD)) { best = p; bestD = d; }
        }
        return best;
    }

    public EntityPlayer func_190525_a(double x, double y, double z, double dist, Predicate<Entity> filter) {
        EntityPlayer best = null;
        double bestD = -1;
        for (EntityPlayer p : field_73010_i) {
            if (filter != null && !filter.apply(p)) continue;
            double d = p.func_70092_e(x, y, z);
            if ((dist < 0 || d < dist * dist) && (bestD < 0 || d < bestD)) { best = p; bestD = d; }
        }
        return best;
    }

    public boolean func_175636_b(double x, double y, double z, double dist) {
        for (EntityPlayer p : field_73010_i) {
            if (p.func_175149_v()) continue;
            if (dist < 0 || p.func_70092_e(x, y, z) < dist * dist) return true;
        }
        return false;
    }

    public EntityPlayer func_184142_a(Entity entity, double maxXZ, double maxY) {
        return func_184150_a(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, maxXZ, maxY, null, null);
    }

    public EntityPlayer func_184136_b(Entity entity, double dist) {
        return func_184150_a(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v, dist, dist, null, null);
    }

    public EntityPlayer func_184139_a(BlockPos pos, double maxXZ, double maxY) {
        return func_184150_a(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, maxXZ, maxY, null, null);
    }

    public EntityPlayer func_184150_a(double x, double y, double z, double maxXZ, double maxY,
                                      com.google.common.base.Function<EntityPlayer, Double> distMod, Predicate<EntityPlayer> filter) {
        EntityPlayer best = null;
        double bestD = -1;
        // distMod is ignored, and the range is not shrunk for sneaking (times 0.8) or invisible
        // players, or by Forge's visibility event, as in the game.
        for (EntityPlayer p : field_73010_i) {
            if (p.field_70128_L || p.field_71075_bZ.field_75102_a || p.func_175149_v()) continue;
            if (filter != null && !filter.apply(p)) continue;
            double dx = p.field_70165_t - x, dz = p.field_70161_v - z;
            double dxz = dx * dx + dz * dz;
            if (maxY >= 0 && Math.abs(p.field_70163_u - y) > maxY) continue;
            if (maxXZ >= 0 && dxz > maxXZ * maxXZ) continue;
            if (bestD < 0 || dxz < bestD) { best = p; bestD = dxz; }
        }
        return best;
    }

    public EntityPlayer func_72924_a(String name) {
        for (EntityPlayer p : field_73010_i) if (name.equals(p.func_70005_c_())) return p;
        return null;
    }

    public EntityPlayer func_152378_a(UUID id) {
        for (EntityPlayer p : field_73010_i) if (id.equals(p.func_110124_au())) return p;
        return null;
    }

    public boolean func_72855_b(AxisAlignedBB box) { return func_72917_a(box, null); }

    public boolean func_72917_a(AxisAlignedBB box, Entity except) {
        for (Entity e : func_72839_b(null, box)) {
            if (!e.field_70128_L && e.field_70156_m && e != except && (except == null || !e.func_184223_x(except))) return false;
        }
        return true;
    }

    /** Block collision boxes (and nothing of entities) inside the box. */
    public List<AxisAlignedBB> func_184144_a(Entity entity, AxisAlignedBB box) {
        List<AxisAlignedBB> out = new ArrayList<AxisAlignedBB>();
        int x0 = MathHelper.func_76128_c(box.field_72340_a) - 1, x1 = MathHelper.func_76143_f(box.field_72336_d) + 1;
        int y0 = MathHelper.func_76128_c(box.field_72338_b) - 1, y1 = MathHelper.func_76143_f(box.field_72337_e) + 1;
        int z0 = MathHelper.func_76128_c(box.field_72339_c) - 1, z1 = MathHelper.func_76143_f(box.field_72334_f) + 1;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = x0; x < x1; x++)
            for (int z = z0; z < z1; z++) {
                if (!func_175680_a(x >> 4, z >> 4, false)) continue;
                for (int y = Math.max(0, y0); y < Math.min(256, y1); y++) {
                    p.func_181079_c(x, y, z);
                    // One box per block here; the game lets the state add several, so stairs or
                    // fences collide by their parts, and it adds world-border boxes too.
                    AxisAlignedBB bb = func_180495_p(p).func_185890_d(this, p);
                    if (bb == null || bb == Block.field_185506_k) continue;
                    bb = bb.func_186670_a(p);
                    if (bb.func_72326_a(box)) out.add(bb);
                }
            }
        return out;
    }

    public boolean func_184143_b(AxisAlignedBB box) { return !func_184144_a(null, box).isEmpty(); }

    public boolean func_72953_d(AxisAlignedBB box) {
        return scanBox(box, null, true);
    }

    public boolean func_72875_a(AxisAlignedBB box, Material material) {
        return scanBox(box, material, false);
    }

    /**
     * Same as func_72875_a here; the game also needs a liquid's surface, lowered by its level, to
     * reach the bottom of the box.
     */
    public boolean func_72830_b(AxisAlignedBB box, Material material) { return func_72875_a(box, material); }

    private boolean scanBox(AxisAlignedBB box, Material m, boolean anyLiquid) {
        int x0 = MathHelper.func_76128_c(box.field_72340_a), x1 = MathHelper.func_76143_f(box.field_72336_d);
        int y0 = MathHelper.func_76128_c(box.field_72338_b), y1 = MathHelper.func_76143_f(box.field_72337_e);
        int z0 = MathHelper.func_76128_c(box.field_72339_c), z1 = MathHelper.func_76143_f(box.field_72334_f);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                for (int z = z0; z < z1; z++) {
                    p.func_181079_c(x, y, z);
                    Material mm = func_180495_p(p).func_185904_a();
                    if (anyLiquid ? mm.func_76224_d() : mm == m) return true;
                }
        return false;
    }

    /** Plain voxel walk: the first block whose collision box the segment hits. */
    public RayTraceResult func_72933_a(Vec3d start, Vec3d end) { return func_147447_a(start, end, false, false, false); }

    public RayTraceResult func_72901_a(Vec3d start, Vec3d end, boolean stopOnLiquid) {
        return func_147447_a(start, end, stopOnLiquid, false, false);
    }

    /**
     * ignoreNoBox and returnLastUncollidable are ignored and points are sampled four per block of
     * length, so a corner can be missed; the game walks every block crossed and tests its outline.
     */
    public RayTraceResult func_147447_a(Vec3d start, Vec3d end, boolean stopOnLiquid, boolean ignoreNoBox, boolean returnLastUncollidable) {
        double len = start.func_72438_d(end);
        int steps = Math.max(1, (int) Math.ceil(len * 4));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = new BlockPos(start.field_72450_a + (end.field_72450_a - start.field_72450_a) * t,
                    start.field_72448_b + (end.field_72448_b - start.field_72448_b) * t,
                    start.field_72449_c + (end.field_72449_c - start.field_72449_c) * t);
            if (pos.equals(last)) continue;
            last = pos;
            if (func_189509_E(pos)) continue;
            IBlockState s = func_180495_p(pos);
            // Any liquid stops the ray here; in the game only a source block, level 0, does.
            boolean liquidHit = stopOnLiquid && s.func_185904_a().func_76224_d();
            AxisAlignedBB box = liquidHit ? Block.field_185505_j : s.func_185890_d(this, pos);
            if (box == null || box == Block.field_185506_k) continue;
            RayTraceResult r = box.func_186670_a(pos).func_72327_a(start, end);
            if (r != null) return new RayTraceResult(r.field_72307_f, r.field_178784_b, pos);
        }
        return null;
    }

    // ---------------------------------------------------------------- height, light, sky

    public int func_72800_K() { return 256; }

    public int func_72940_L() { return field_73011_w.getActualHeight(); }

    public int func_181545_F() { return seaLevel; }

    public void func_181544_b(int level) { seaLevel = level; }

    public BlockPos func_175645_m(BlockPos pos) {
        return new BlockPos(pos.func_177958_n(), func_189649_b(pos.func_177958_n(), pos.func_177952_p()), pos.func_177952_p());
    }

    public int func_189649_b(int x, int z) {
        if (x < -30000000 || z < -30000000 || x >= 30000000 || z >= 30000000) return func_181545_F() + 1;
        // Unloaded chunks are read through the provider here; the game returns 0 for them.
        return func_72964_e(x >> 4, z >> 4).func_76611_b(x & 15, z & 15);
    }

    public int func_82734_g(int x, int z) { return func_189649_b(x, z); }

    public BlockPos func_175725_q(BlockPos pos) {
        Chunk chunk = func_175726_f(pos);
        BlockPos p = new BlockPos(pos.func_177958_n(), chunk.func_76625_h() + 16, pos.func_177952_p());
        while (p.func_177956_o() >= 0) {
            BlockPos down = p.func_177977_b();
            Material m = chunk.func_177435_g(down).func_185904_a();
            if (m.func_76230_c() && m != Material.field_151584_j) break;
            p = down;
        }
        return p;
    }

    public BlockPos func_175672_r(BlockPos pos) {
        Chunk chunk = func_175726_f(pos);
        BlockPos p = new BlockPos(pos.func_177958_n(), chunk.func_76625_h() + 16, pos.func_177952_p());
        while (p.func_177956_o() >= 0) {
            BlockPos down = p.func_177977_b();
            Material m = chunk.func_177435_g(down).func_185904_a();
            if ((m.func_76230_c() && m != Material.field_151584_j) || m.func_76224_d()) break;
            p = down;
        }
        return p;
    }

    public boolean func_175678_i(BlockPos pos) { return func_175726_f(pos).func_177444_d(pos); }

    public boolean func_175710_j(BlockPos pos) {
        if (pos.func_177956_o() >= func_181545_F()) return func_175678_i(pos);
        BlockPos p = new BlockPos(pos.func_177958_n(), func_181545_F(), pos.func_177952_p());
        if (!func_175678_i(p)) return false;
        for (p = p.func_177977_b(); p.func_177956_o() > pos.func_177956_o(); p = p.func_177977_b()) {
            IBlockState s = func_180495_p(p);
            if (s.func_185891_c() > 0 && !s.func_185904_a().func_76224_d()) return false;
        }
        return true;
    }

    /** Plain light rule: sky light 15 where the sky is seen (less after dusk), else the block's own light around. */
    public int func_175642_b(EnumSkyBlock type, BlockPos pos) {
        if (func_189509_E(pos)) return type.field_77198_c;
        if (type == EnumSkyBlock.SKY) {
            if (!field_73011_w.func_191066_m()) return 0;
            return func_175726_f(pos).func_177413_a(EnumSkyBlock.SKY, pos);
        }
        // Block light spreads one block only: a torch (14) beside gives 13 and one two blocks off
        // gives 0, where the game's stored light gives 12.
        int best = 0;
        IBlockState self = func_180495_p(pos);
        best = self.func_177230_c().getLightValue(self, this, pos);
        for (EnumFacing f : EnumFacing.values()) {
            BlockPos q = pos.func_177972_a(f);
            if (func_189509_E(q) || !func_175667_e(q)) continue;
            IBlockState s = func_180495_p(q);
            best = Math.max(best, s.func_177230_c().getLightValue(s, this, q) - 1);
        }
        return Math.max(0, best);
    }

    public void func_175653_a(EnumSkyBlock type, BlockPos pos, int value) { }

    public boolean func_175664_x(BlockPos pos) { return true; }

    public int func_175699_k(BlockPos pos) { return func_175721_c(pos, true); }

    public int func_175671_l(BlockPos pos) { return func_175721_c(pos, true); }

    public int func_175721_c(BlockPos pos, boolean checkNeighbors) {
        // checkNeighbors is ignored; the game gives slabs, stairs and other blocks that borrow
        // light the brightest of their six neighbours.
        if (pos.func_177956_o() < 0) return 0;
        BlockPos p = pos.func_177956_o() >= 256 ? new BlockPos(pos.func_177958_n(), 255, pos.func_177952_p()) : pos;
        int sky = func_175642_b(EnumSkyBlock.SKY, p) - field_73008_k;
        int block = func_175642_b(EnumSkyBlock.BLOCK, p);
        return Math.max(0, Math.max(sky, block));
    }

    public int func_175626_b(BlockPos pos, int lightValue) {
        int sky = func_175642_b(EnumSkyBlock.SKY, pos);
        int block = Math.max(func_175642_b(EnumSkyBlock.BLOCK, pos), lightValue);
        return sky << 20 | block << 4;
    }

    public Vec3d func_72833_a(Entity entity, float partialTicks) { return field_73011_w.getSkyColor(entity, partialTicks); }

    /** Ticks of sky flash left from the last lightning bolt (set on client worlds; the renderers read it). */
    protected int field_73016_r;

    public int func_175658_ac() { return field_73016_r; }

    public void func_175702_c(int flash) { field_73016_r = flash; }

    public float func_175724_o(BlockPos pos) { return func_175721_c(pos, true) / 15.0F; }

    public int func_72967_a(float partialTicks) {
        float angle = func_72826_c(partialTicks);
        float f = 1.0F - (MathHelper.func_76134_b(angle * ((float) Math.PI * 2F)) * 2.0F + 0.5F);
        f = MathHelper.func_76131_a(f, 0.0F, 1.0F);
        f = 1.0F - f;
        f = (float) ((double) f * (1.0D - (double) (func_72867_j(partialTicks) * 5.0F) / 16.0D));
        f = (float) ((double) f * (1.0D - (double) (func_72819_i(partialTicks) * 5.0F) / 16.0D));
        f = 1.0F - f;
        return (int) (f * 11.0F);
    }

    public void func_72966_v() { field_73008_k = func_72967_a(1.0F); }

    public float func_72826_c(float partialTicks) { return field_73011_w.func_76563_a(func_72820_D(), partialTicks); }

    public float func_72929_e(float partialTicks) { return func_72826_c(partialTicks) * ((float) Math.PI * 2F); }

    public int func_72853_d() { return field_73011_w.func_76559_b(func_72820_D()); }

    public float func_130001_d() { return WorldProvider.field_111203_a[func_72853_d()]; }

    public boolean func_72935_r() { return field_73011_w.isDaytime(); }

    // ---------------------------------------------------------------- biomes

    @Override
    public Biome func_180494_b(BlockPos pos) { return field_73011_w.getBiomeForCoords(pos); }

    public Biome getBiomeForCoordsBody(BlockPos pos) {
        // Always from the biome provider here; the game reads the chunk's stored biome when the
        // block is loaded.
        return field_73011_w.func_177499_m().func_180631_a(pos);
    }

    public BiomeProvider func_72959_q() { return field_73011_w.func_177499_m(); }

    // ---------------------------------------------------------------- time, weather, info

    public WorldInfo func_72912_H() { return field_72986_A; }

    public GameRules func_82736_K() { return gameRules; }

    public long func_72905_C() { return field_73011_w.getSeed(); }

    public long func_82737_E() { return field_72986_A.func_82573_f(); }

    public long func_72820_D() { return field_73011_w.getWorldTime(); }

    public void func_72877_b(long time) { field_73011_w.setWorldTime(time); }

    public void func_82738_a(long time) { field_72986_A.func_82572_b(time); }

    public BlockPos func_175694_M() {
        return field_73011_w.getSpawnPoint();
    }

    public void func_175652_B(BlockPos pos) { field_73011_w.setSpawnPoint(pos); }

    public EnumDifficulty func_175659_aa() { return field_72986_A.func_176130_y(); }

    public DifficultyInstance func_175649_E(BlockPos pos) {
        long inhabited = 0L;
        float moon = 0.0F;
        if (func_175667_e(pos)) {
            moon = func_130001_d();
            inhabited = func_175726_f(pos).func_177416_w();
        }
        return new DifficultyInstance(func_175659_aa(), func_72820_D(), inhabited, moon);
    }

    public float func_72867_j(float partialTicks) { return field_73004_o + (field_73003_n - field_73004_o) * partialTicks; }

    public void func_72894_k(float strength) { field_73004_o = strength; field_73003_n = strength; }

    public float func_72819_i(float partialTicks) {
        return (field_73018_p + (field_73017_q - field_73018_p) * partialTicks) * func_72867_j(partialTicks);
    }

    public void func_147442_i(float strength) { field_73018_p = strength; field_73017_q = strength; }

    public boolean func_72896_J() { return func_72867_j(1.0F) > 0.2D; }

    public boolean func_72911_I() { return func_72819_i(1.0F) > 0.9D; }

    public boolean func_175727_C(BlockPos pos) {
        if (!func_72896_J() || !func_175678_i(pos)) return false;
        if (func_175725_q(pos).func_177956_o() > pos.func_177956_o()) return false;
        Biome b = func_180494_b(pos);
        // The game also answers false where snow can settle at the spot.
        return !b.func_150559_j() && b.func_76738_d();
    }

    public boolean func_180502_D(BlockPos pos) { return func_180494_b(pos).func_76736_e(); }

    /** Called by the provider (Forge's updateWeather default) each tick. */
    public void updateWeatherBody() {
        if (!field_73011_w.func_191066_m() || field_72995_K) return;
        WorldInfo info = field_72986_A;
        if (field_73011_w.getDimension() == 0) tickWeatherCounters(info);
        field_73018_p = field_73017_q;
        field_73017_q = MathHelper.func_76131_a(field_73017_q + (info.func_76061_m() ? 0.01F : -0.01F), 0.0F, 1.0F);
        field_73004_o = field_73003_n;
        field_73003_n = MathHelper.func_76131_a(field_73003_n + (info.func_76059_o() ? 0.01F : -0.01F), 0.0F, 1.0F);
    }

    private void tickWeatherCounters(WorldInfo info) {
        // The game first counts down the clear-weather time set by /weather clear, holding rain
        // and thunder back while it runs; no such step is taken here.
        if (!gameRules.func_82766_b("doWeatherCycle")) return;
        int rainTime = info.func_76083_p();
        if (rainTime <= 0) {
            info.func_76080_g(info.func_76059_o() ? field_73012_v.nextInt(12000) + 12000 : field_73012_v.nextInt(168000) + 12000);
        } else {
            info.func_76080_g(rainTime - 1);
            if (rainTime - 1 <= 0) info.func_76084_b(!info.func_76059_o());
        }
        int thunderTime = info.func_76071_n();
        if (thunderTime <= 0) {
            info.func_76090_f(info.func_76061_m() ? field_73012_v.nextInt(12000) + 3600 : field_73012_v.nextInt(168000) + 12000);
        } else {
            info.func_76090_f(thunderTime - 1);
            if (thunderTime - 1 <= 0) info.func_76069_a(!info.func_76061_m());
        }
    }

    public void calculateInitialWeatherBody() {
        if (field_72986_A.func_76059_o()) {
            field_73003_n = 1.0F;
            if (field_72986_A.func_76061_m()) field_73017_q = 1.0F;
        }
    }

    // ---------------------------------------------------------------- storage

    public MapStorage func_175693_T() { return field_72988_C; }

    public MapStorage getPerWorldStorage() { return perWorldStorage; }

    public net.minecraft.world.storage.WorldSavedData func_72943_a(Class<? extends net.minecraft.world.storage.WorldSavedData> cls, String name) {
        return field_72988_C.func_75742_a(cls, name);
    }

    public void func_72823_a(String name, net.minecraft.world.storage.WorldSavedData data) { field_72988_C.func_75745_a(name, data); }

    public LootTableManager func_184146_ak() { return field_184151_B; }

    public net.minecraft.server.MinecraftServer func_73046_m() { return null; }

    // ---------------------------------------------------------------- scheduled block updates

    public boolean func_184145_b(BlockPos pos, Block block) {
        return pendingTickSet.contains(new TickEntry(pos, block, 0, 0, 0));
    }

    public void func_175684_a(BlockPos pos, Block block, int delay) { func_175654_a(pos, block, delay, 0); }

    public void func_175654_a(BlockPos pos, Block block, int delay, int priority) {
        // The position need not be loaded here; the game ignores the request when it is not.
        TickEntry e = new TickEntry(pos.func_185334_h(), block, func_82737_E() + delay, priority, tickCounter++);
        if (pendingTickSet.add(e)) pendingTicks.add(e);
    }

    public void func_180497_b(BlockPos pos, Block block, int delay, int priority) {
        TickEntry e = new TickEntry(pos.func_185334_h(), block, func_82737_E() + delay, priority, tickCounter++);
        if (pendingTickSet.add(e)) pendingTicks.add(e);
    }

    /** Runs the due scheduled block updates (at most 65536 per tick). */
    protected void tickScheduledUpdates() {
        long now = func_82737_E();
        int budget = 65536;
        List<TickEntry> due = new ArrayList<TickEntry>();
        while (!pendingTicks.isEmpty() && budget-- > 0) {
            TickEntry e = pendingTicks.first();
            if (e.time > now) break;
            pendingTicks.remove(e);
            pendingTickSet.remove(e);
            due.add(e);
        }
        for (TickEntry e : due) {
            // Unloaded entries are dropped here; the game schedules them again with no delay.
            if (!func_175667_e(e.pos)) continue;
            IBlockState s = func_180495_p(e.pos);
            if (s.func_177230_c() == e.block) s.func_177230_c().func_180650_b(this, e.pos, s, field_73012_v);
        }
    }

    private static final class TickEntry implements Comparable<TickEntry> {
        final BlockPos pos;
        final Block block;
        final long time;
        final int priority;
        final long id;

        TickEntry(BlockPos pos, Block block, long time, int priority, long id) {
            this.pos = pos; this.block = block; this.time = time; this.priority = priority; this.id = id;
        }

        @Override public boolean equals(Object o) {
            // Blocks match only by identity here and when due entries run, where the game counts
            // the powered and unpowered forms of a repeater or comparator as one.
            return o instanceof TickEntry && ((TickEntry) o).pos.equals(pos) && ((TickEntry) o).block == block;
        }

        @Override public int hashCode() { return pos.hashCode() * 31 + System.identityHashCode(block); }

        @Override public int compareTo(TickEntry o) {
            if (time != o.time) return time < o.time ? -1 : 1;
            if (priority != o.priority) return priority < o.priority ? -1 : 1;
            return id < o.id ? -1 : (id > o.id ? 1 : 0);
        }
    }

    // ---------------------------------------------------------------- sounds, particles, explosions (nothing is drawn or played)

    public void func_184133_a(EntityPlayer player, BlockPos pos, SoundEvent sound, SoundCategory cat, float volume, float pitch) { }

    public void func_184148_a(EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory cat, float volume, float pitch) { }

    public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory cat, float volume, float pitch, boolean distanceDelay) { }

    public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double dx, double dy, double dz, int... args) { }

    public void func_175682_a(EnumParticleTypes type, boolean ignoreRange, double x, double y, double z, double dx, double dy, double dz, int... args) { }

    public void func_175718_b(int type, BlockPos pos, int data) { }

    public void func_180498_a(EntityPlayer player, int type, BlockPos pos, int data) { }

    /**
     * Does nothing here; the game hands the event to the block at pos, on a server after queueing
     * it.
     */
    public void func_175641_c(BlockPos pos, Block block, int id, int param) { }

    public Explosion func_72876_a(Entity exploder, double x, double y, double z, float strength, boolean damagesTerrain) {
        return func_72885_a(exploder, x, y, z, strength, false, damagesTerrain);
    }

    public Explosion func_72885_a(Entity exploder, double x, double y, double z, float strength, boolean causesFire, boolean damagesTerrain) {
        // No Forge ExplosionEvent.Start is posted here; the game posts it first and returns the
        // explosion unexploded if it is cancelled.
        Explosion ex = new Explosion(this, exploder, x, y, z, strength, causesFire, damagesTerrain);
        ex.func_77278_a();
        ex.func_77279_a(true);
        return ex;
    }

    /**
     * Both checks always allow here; on a server the game refuses blocks under spawn protection or
     * outside the world border.
     */
    public boolean func_72962_a(EntityPlayer player, BlockPos pos) { return true; }

    public boolean func_175660_a(EntityPlayer player, BlockPos pos) { return true; }

    public void func_72835_b() { }

    public boolean func_72916_c(int x, int z) { return false; }

    public Collection<Entity> getLoadedEntities() { return field_72996_f; }
}
