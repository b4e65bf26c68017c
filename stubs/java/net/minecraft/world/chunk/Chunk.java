// Stand-in for Minecraft 1.12.2's Chunk: only what this mod uses.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraft.world.gen.IChunkGenerator;

/** 16 sections of 16x16x16 blocks (made on first write), a height map and the tile entities. */
public class Chunk {
    public static final ExtendedBlockStorage field_186036_a = null;

    private final ExtendedBlockStorage[] storage = new ExtendedBlockStorage[16];
    private final int[] heightMap = new int[256];
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<BlockPos, TileEntity>();
    private final World world;
    public final int field_76635_g;
    public final int field_76647_h;
    private boolean terrainPopulated;
    private boolean loaded;
    private boolean dirty;
    private long inhabitedTime;
    private long lastSaveTime;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.field_76635_g = x;
        this.field_76647_h = z;
    }

    public Chunk(World world, ChunkPrimer primer, int x, int z) {
        this(world, x, z);
        for (int lx = 0; lx < 16; lx++)
            for (int lz = 0; lz < 16; lz++)
                for (int y = 0; y < 256; y++) {
                    IBlockState s = primer.raw(lx, y, lz);
                    if (s == null || s.func_177230_c() == Blocks.field_150350_a) continue;
                    int sec = y >> 4;
                    // The sky-light flag is always true here, whereas the game passes whether the
                    // dimension has sky light.
                    if (storage[sec] == null) storage[sec] = new ExtendedBlockStorage(sec << 4, true);
                    storage[sec].func_177484_a(lx, y & 15, lz, s);
                }
        func_76603_b();
    }

    public boolean func_76600_a(int x, int z) { return x == field_76635_g && z == field_76647_h; }

    public World func_177412_p() { return world; }

    public ChunkPos func_76632_l() { return new ChunkPos(field_76635_g, field_76647_h); }

    public ExtendedBlockStorage[] func_76587_i() { return storage; }

    public void func_76602_a(ExtendedBlockStorage[] arr) { System.arraycopy(arr, 0, storage, 0, 16); }

    public int func_76625_h() {
        for (int i = 15; i >= 0; i--) if (storage[i] != null && !storage[i].func_76663_a()) return i << 4;
        return 0;
    }

    // ---------------------------------------------------------------- blocks

    public IBlockState func_186032_a(int x, int y, int z) {
        if (y < 0 || y >= 256) return Blocks.field_150350_a.func_176223_P();
        ExtendedBlockStorage s = storage[y >> 4];
        return s == null ? Blocks.field_150350_a.func_176223_P() : s.func_177485_a(x & 15, y & 15, z & 15);
    }

    public IBlockState func_177435_g(BlockPos pos) { return func_186032_a(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()); }

    /** Stores the state; returns the old state, or null when nothing changed. */
    public IBlockState func_177436_a(BlockPos pos, IBlockState state) {
        int x = pos.func_177958_n() & 15, y = pos.func_177956_o(), z = pos.func_177952_p() & 15;
        if (y < 0 || y >= 256) return null;
        IBlockState old = func_186032_a(x, y, z);
        if (old == state) return null;
        Block block = state.func_177230_c();
        Block oldBlock = old.func_177230_c();
        ExtendedBlockStorage sec = storage[y >> 4];
        if (sec == null) {
            if (block == Blocks.field_150350_a) return null;
            sec = storage[y >> 4] = new ExtendedBlockStorage(y >> 4 << 4, true);
        }
        sec.func_177484_a(x, y & 15, z, state);
        BlockPos at = pos.func_185334_h();
        if (!world.field_72995_K) {
            if (oldBlock != block) oldBlock.func_180663_b(world, at, old);
            TileEntity te = func_177424_a(at, EnumCreateEntityType.CHECK);
            if (te != null && (oldBlock != block || !block.hasTileEntity(state))) world.func_175713_t(at);
        } else if (oldBlock.hasTileEntity(old)) {
            TileEntity te = func_177424_a(at, EnumCreateEntityType.CHECK);
            if (te != null && oldBlock != block) world.func_175713_t(at);
        }
        if (sec.func_177485_a(x, y & 15, z).func_177230_c() != block) return null;
        // Only the height map is updated; the game also recomputes sky and block light around the
        // changed block at this point.
        updateHeight(x, y, z, state);
        if (!world.field_72995_K && oldBlock != block) block.func_176213_c(world, at, state);
        if (block.hasTileEntity(state)) {
            TileEntity te = func_177424_a(at, EnumCreateEntityType.CHECK);
            if (te == null) {
                te = block.createTileEntity(world, state);
                if (te != null) world.func_175690_a(at, te);
            }
            if (te != null) te.func_145836_u();
        }
        dirty = true;
        return old;
    }

    // ---------------------------------------------------------------- height map and plain light

    private void updateHeight(int x, int y, int z, IBlockState state) {
        int i = z << 4 | x;
        int h = heightMap[i];
        if (opacity(state) > 0) {
            if (y >= h) heightMap[i] = y + 1;
        } else if (y == h - 1) {
            int ny = y;
            while (ny > 0 && opacity(func_186032_a(x, ny - 1, z)) == 0) ny--;
            heightMap[i] = ny;
        }
    }

    private static int opacity(IBlockState s) {
        return s.func_177230_c() == Blocks.field_150350_a ? 0 : Math.max(s.func_185891_c(), s.func_185904_a().func_76230_c() ? 1 : 0);
    }

    /** Rebuilds the height map from the sections. */
    public void func_76603_b() {
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) {
                int y = 255;
                while (y >= 0 && opacity(func_186032_a(x, y, z)) == 0) y--;
                heightMap[z << 4 | x] = y + 1;
            }
        dirty = true;
    }

    /**
     * Only the height map is rebuilt; the game's version also fills in the sky light values of the
     * sections.
     */
    public void func_76590_a() { func_76603_b(); }

    public int func_76611_b(int x, int z) { return heightMap[(z & 15) << 4 | (x & 15)]; }

    public int func_177433_f(BlockPos pos) { return func_76611_b(pos.func_177958_n(), pos.func_177952_p()); }

    public int[] func_177445_q() { return heightMap; }

    public boolean func_177444_d(BlockPos pos) { return pos.func_177956_o() >= func_177433_f(pos); }

    /** Sky light: 15 in the open, less through water and leaves, 0 under solid cover. */
    public int func_177413_a(EnumSkyBlock type, BlockPos pos) {
        // Sky light is computed on each call from the height map and block opacity rather than
        // read from stored per-section light as in the game, so an opaque or full-opacity block
        // above the position gives 0 and water or leaves subtract their opacity.
        if (type != EnumSkyBlock.SKY) return world.func_175642_b(type, pos);
        int x = pos.func_177958_n() & 15, z = pos.func_177952_p() & 15, y = pos.func_177956_o();
        int h = heightMap[z << 4 | x];
        if (y >= h) return 15;
        int light = 15;
        for (int yy = h - 1; yy > y && light > 0; yy--) {
            IBlockState s = func_186032_a(x, yy, z);
            int op = opacity(s);
            if (op >= 15 || s.func_185914_p()) return 0;
            light -= op;
        }
        return Math.max(0, light);
    }

    public int func_177443_a(BlockPos pos, int subtracted) {
        int sky = func_177413_a(EnumSkyBlock.SKY, pos) - subtracted;
        int block = world.func_175642_b(EnumSkyBlock.BLOCK, pos);
        return Math.max(sky, block);
    }

    // ---------------------------------------------------------------- tile entities

    public Map<BlockPos, TileEntity> func_177434_r() { return tileEntities; }

    public TileEntity func_177424_a(BlockPos pos, EnumCreateEntityType type) {
        TileEntity te = tileEntities.get(pos);
        if (te != null && te.func_145837_r()) {
            tileEntities.remove(pos);
            te = null;
        }
        // QUEUED acts like CHECK here; the game's Chunk queues the position so the tile entity is
        // created later.
        if (te == null && type == EnumCreateEntityType.IMMEDIATE) {
            IBlockState s = func_177435_g(pos);
            Block b = s.func_177230_c();
            if (b.hasTileEntity(s)) {
                te = b.createTileEntity(world, s);
                if (te != null) world.func_175690_a(pos, te);
            }
        }
        return te;
    }

    public void func_150813_a(TileEntity te) {
        func_177426_a(te.func_174877_v(), te);
        if (loaded) world.func_175700_a(te);
    }

    public void func_177426_a(BlockPos pos, TileEntity te) {
        if (te.func_145831_w() != world) te.func_145834_a(world);
        te.func_174878_a(pos);
        IBlockState s = func_177435_g(pos);
        if (s.func_177230_c().hasTileEntity(s)) {
            TileEntity old = tileEntities.get(pos);
            if (old != null && old != te) old.func_145843_s();
            te.func_145829_t();
            tileEntities.put(pos.func_185334_h(), te);
            te.onLoad();
        }
    }

    public void func_177425_e(BlockPos pos) {
        if (!loaded) return;
        TileEntity te = tileEntities.remove(pos);
        if (te != null) te.func_145843_s();
    }

    // ---------------------------------------------------------------- biomes, state

    public Biome func_177411_a(BlockPos pos, BiomeProvider provider) { return provider.func_180631_a(pos); }

    public void func_76631_c() {
        loaded = true;
        for (TileEntity te : tileEntities.values()) world.func_175700_a(te);
    }

    public void func_76623_d() {
        loaded = false;
        for (TileEntity te : tileEntities.values()) world.func_147457_a(te);
    }

    public boolean func_177410_o() { return loaded; }

    public void func_177417_c(boolean loaded) { this.loaded = loaded; }

    public void func_76630_e() { dirty = true; }

    /**
     * The argument is ignored and only the dirty flag counts; the game also saves chunks that hold
     * entities once enough time has passed since the last save.
     */
    public boolean func_76601_a(boolean all) { return dirty; }

    public void func_177427_f(boolean modified) { dirty = modified; }

    public boolean func_177419_t() { return terrainPopulated; }

    public void func_177446_d(boolean populated) { terrainPopulated = populated; }

    public long func_177416_w() { return inhabitedTime; }

    public void func_177415_c(long t) { inhabitedTime = t; }

    public void func_177432_b(long t) { lastSaveTime = t; }

    public boolean func_76621_g() { return false; }

    public Random func_76617_a(long salt) {
        return new Random(world.func_72905_C() + (long) (field_76635_g * field_76635_g * 4987142) + (long) (field_76635_g * 5947611)
                + (long) (field_76647_h * field_76647_h) * 4392871L + (long) (field_76647_h * 389711) ^ salt);
    }

    // ---------------------------------------------------------------- population

    /** Populates this chunk and its neighbours once the chunks at +x, +z and +x+z exist, as the game does. */
    public void func_186030_a(IChunkProvider provider, IChunkGenerator generator) {
        int x = field_76635_g, z = field_76647_h;
        Chunk north = provider.func_186026_b(x, z - 1);
        Chunk east = provider.func_186026_b(x + 1, z);
        Chunk south = provider.func_186026_b(x, z + 1);
        Chunk west = provider.func_186026_b(x - 1, z);
        if (east != null && south != null && provider.func_186026_b(x + 1, z + 1) != null) func_186034_a(generator);
        if (west != null && south != null && provider.func_186026_b(x - 1, z + 1) != null) west.func_186034_a(generator);
        if (north != null && east != null && provider.func_186026_b(x + 1, z - 1) != null) north.func_186034_a(generator);
        if (north != null && west != null) {
            Chunk nw = provider.func_186026_b(x - 1, z - 1);
            if (nw != null) nw.func_186034_a(generator);
        }
    }

    protected void func_186034_a(IChunkGenerator generator) {
        if (terrainPopulated) {
            if (generator.func_185933_a(this, field_76635_g, field_76647_h)) dirty = true;
            return;
        }
        // The game runs a light check before marking the chunk populated; this stub skips it.
        terrainPopulated = true;
        generator.func_185931_b(field_76635_g, field_76647_h);
        net.minecraftforge.fml.common.registry.GameRegistry.generateWorld(field_76635_g, field_76647_h, world, generator, world.func_72863_F());
        dirty = true;
    }

    public enum EnumCreateEntityType { IMMEDIATE, QUEUED, CHECK }
}
