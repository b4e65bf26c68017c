package weldelor.hillman;

import weldelor.world.LibraryGen;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagLong;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Per-world index of generated structures. Each chunk rolls a structure type off the world seed,
 * so locate can compute candidate chunks beyond the loaded area, use generated chunks as they are,
 * and force at most a caller-given number of ungenerated ones.
 */
public class StructureIndex extends WorldSavedData {

    /**
     * The index is saved under this name, so a different name starts every existing world with an
     * empty index.
     */
    public static final String NAME = "weldelor_structures";
    /**
     * The order must match the weight order in band(); reordering the array moves each type's
     * share of the roll.
     */
    public static final String[] TYPES =
            {"morningstar_citadel", "fallen_spire", "sunken_shrine", "light_shrine",
             "trophonius_pit", "delphic_vent", "witch_circle"};

    /** v1.3.0 structure types, rolled separately from TYPES. */
    public static final String[] TYPES130 =
            {"bacchic_fountain", "crossroads_shrine", "mystery_hall", "on_air_studio", "band_camp", "asklepieion"};

    public static boolean is130(String type) {
        for (String t : TYPES130) if (t.equals(type)) return true;
        return false;
    }

    /* ── v1.3.0 types: own seed salt, so their rolls are independent of the TYPES rolls ── */

    public static int[] band130(String type) {
        // The order of these weights must match TYPES130.
        weldelor.LTConfig.V130 v = weldelor.LTConfig.v130;
        int[] w = {v.bacchicFountain, v.crossroads, v.mysteryHall, v.onAirStudio, v.bandCamp, v.asklepieion};
        int at = 0;
        for (int i = 0; i < TYPES130.length; i++) {
            // With weights 100, 50 and 80, bacchic_fountain owns [0, 100), crossroads_shrine [100,
            // 150) and mystery_hall [150, 230).
            if (TYPES130[i].equals(type)) return new int[]{at, at + w[i]};
            at += w[i];
        }
        // Returns null for any type outside TYPES130, including every TYPES entry.
        return null;
    }

    public static String typeForRoll130(int r) {
        for (String t : TYPES130) {
            int[] b = band130(t);
            // A zero weight gives an empty band, so that type is never chosen. Rolls past the last
            // band choose nothing.
            if (r >= b[0] && r < b[1]) return t;
        }
        // Returns null when the weights sum to less than r.
        return null;
    }

    public static int roll130(long seed, int cx, int cz) {
        // The salt differs from roll(), so a chunk's TYPES130 roll is independent of its TYPES
        // roll. Changing either salt changes which chunks locate treats as candidates.
        return weldelor.world.LightfallChunkGenerator.chunkRandom(seed, cx, cz, 4875L).nextInt(1000);
    }

    /**
     * Maps each type to its packed block positions. LinkedHashSet keeps insertion order and drops
     * repeats.
     */
    private final java.util.Map<String, java.util.Set<Long>> map = new java.util.HashMap<>();
    /** Chunks already checked and found holding no TYPES structure; not saved, never re-checked this session. */
    private final java.util.Set<Long> checkedEmpty = new java.util.HashSet<>();
    /** The same for TYPES130 structures, whose rolls are independent of the TYPES rolls. */
    private final java.util.Set<Long> checkedEmpty130 = new java.util.HashSet<>();

    public StructureIndex(String name) {
        super(name);
    }

    public static StructureIndex get(World world) {
        // Reuses the instance that is already loaded or saved for this world.
        StructureIndex index = (StructureIndex) world.getPerWorldStorage().func_75742_a(StructureIndex.class, NAME);
        if (index == null) {
            index = new StructureIndex(NAME);
            // Registering the new index is what lets it be saved later.
            world.getPerWorldStorage().func_75745_a(NAME, index);
        }
        return index;
    }

    /** Record a structure's position (server side only). */
    public static void record(World world, String type, BlockPos pos) {
        // Only the server keeps the index. Client calls are ignored.
        if (world.field_72995_K) return;
        StructureIndex index = get(world);
        index.map.computeIfAbsent(type, k -> new java.util.LinkedHashSet<>()).add(pos.func_177986_g());
        // Marks the index dirty so the new entry is written on the next save, even when the
        // position was already present.
        index.func_76185_a();
    }

    public java.util.Set<Long> all(String type) {
        // Returns the stored set itself, so callers must copy it before removing entries. An
        // unknown type gets an immutable empty set.
        return map.getOrDefault(type, java.util.Collections.emptySet());
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        // Clearing first stops a reload from merging with stale entries.
        map.clear();
        for (String type : nbt.func_150296_c()) {
            java.util.Set<Long> set = new java.util.LinkedHashSet<>();
            // Every key is read as a type whose value is a list of long tags. Other tag kinds read
            // as an empty list.
            NBTTagList list = nbt.func_150295_c(type, 4);
            for (int i = 0; i < list.func_74745_c(); i++) {
                set.add(((NBTTagLong) list.func_179238_g(i)).func_150291_c());
            }
            map.put(type, set);
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound nbt) {
        for (java.util.Map.Entry<String, java.util.Set<Long>> entry : map.entrySet()) {
            NBTTagList list = new NBTTagList();
            for (long key : entry.getValue()) {
                list.func_74742_a(new NBTTagLong(key));
            }
            nbt.func_74782_a(entry.getKey(), list);
        }
        return nbt;
    }


    /** [low, high) share of the per-1000 roll a type owns, from the config weights. */
    public static int[] band(String type) {
        weldelor.LTConfig.Structures s = weldelor.LTConfig.structures;
        weldelor.LTConfig.Structures110 v = weldelor.LTConfig.structures110;
        int[] widths = {s.morningstarCitadel, s.fallenSpire, s.sunkenShrine, s.lightShrine,
                v.trophoniusPit, v.delphicVent, v.witchCircle};
        int at = 0;
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) return new int[]{at, at + widths[i]};
            at += widths[i];
        }
        return null;
    }

    /** Which structure (if any) a chunk's roll selects. */
    public static String typeForRoll(int r) {
        for (String t : TYPES) {
            int[] b = band(t);
            if (r >= b[0] && r < b[1]) return t;
        }
        return null;
    }

    /** A chunk's roll out of 1000 for the given seed. */
    public static int roll(long seed, int cx, int cz) {
        return weldelor.world.LightfallChunkGenerator.chunkRandom(seed, cx, cz, 22439L).nextInt(1000);
    }

    /** Chunks forced to generate during the most recent locate. */
    public static int lastForced = 0;

    /**
     * Nearest structure of a type to origin, or null.
     *
     * Indexed positions within the radius come first. Then chunks whose roll selects the type are
     * checked nearest first: generated chunks freely, ungenerated ones forced up to virginBudget.
     */
    public static BlockPos locate(WorldServer server, String type, BlockPos origin, int radius, int virginBudget) {
        // Other dimensions always get null, including for the library.
        if (server.field_73011_w.getDimension() != weldelor.WeldeLor.dimId) return null;
        if ("library".equals(type)) {
            // The library has its own placement, searched by LibraryGen.
            lastForced = 0;
            // The library search radius is at least 160 chunks, which is 2560 blocks.
            return LibraryGen.nearest(server.func_72905_C(), origin,
                    Math.max(radius, 160) * 16);
        }
        StructureIndex index = get(server);
        // An indexed structure within the radius sets the bar to beat.
        BlockPos bestPos = nearest(index.all(type), origin, radius * 16);
        boolean v130 = is130(type);
        // Each roll family keeps its own empty-chunk memory, because one chunk can be empty for
        // one family and not the other.
        java.util.Set<Long> empty = v130 ? index.checkedEmpty130 : index.checkedEmpty;
        int[] band = v130 ? band130(type) : band(type);
        // A missing or zero-width band means the type never rolls, so only the index can answer.
        if (band == null || band[1] <= band[0]) return bestPos;  // the type never rolls

        // Squared distance to beat. With no indexed hit, any candidate beats it.
        double best = bestPos == null ? Double.MAX_VALUE : bestPos.func_177951_i(origin);
        // The arithmetic shift floors negative coordinates: x = -1 gives chunk -1, not 0.
        int ox = origin.func_177958_n() >> 4, oz = origin.func_177952_p() >> 4;
        java.util.List<int[]> candidates = new java.util.ArrayList<>();
        long seed = server.func_72905_C();
        // Rolls (2r+1)^2 chunks whether or not they exist; radius 6 gives 169 rolls.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int r = v130 ? roll130(seed, ox + dx, oz + dz) : roll(seed, ox + dx, oz + dz);
                if (r >= band[0] && r < band[1]) {
                    // The third field is the squared chunk offset, used only for ordering.
                    candidates.add(new int[]{ox + dx, oz + dz, dx * dx + dz * dz});
                }
            }
        }
        // Nearest-first order is what makes the early break below valid.
        candidates.sort(java.util.Comparator.comparingInt(c -> c[2]));

        // Reset here so callers read how many chunks this search forced.
        lastForced = 0;
        for (int[] c : candidates) {
            // Centre of the candidate's window: once it is farther than the best plus a margin, stop.
            int tx = c[0] * 16 + 16, tz = c[1] * 16 + 16;
            // This compares squared distances with 1024 added. With best = 10000 (100 blocks), the
            // search stops once a window centre passes 11024 (about 105 blocks).
            if ((double) (tx - origin.func_177958_n()) * (tx - origin.func_177958_n())
                    + (double) (tz - origin.func_177952_p()) * (tz - origin.func_177952_p()) > best + 32.0 * 32.0) {
                break;
            }

            long key = chunkKey(c[0], c[1]);
            // Chunks already found empty in this session are not loaded again.
            if (empty.contains(key)) continue;
            if (!isPopulated(server, c[0], c[1])) {
                // Skip, not break: farther chunks that are already generated can still be checked.
                if (lastForced >= virginBudget) continue;  // budget spent: skip ungenerated chunks
                // Counts against the budget even when the forced chunk turns out empty.
                lastForced++;
                populate(server, c[0], c[1]);
                // Look for an entry added while the chunk generated.
                BlockPos fresh = inWindow(index.all(type), c[0], c[1]);
                // A forced chunk with no new index entry is marked empty without trying
                // signature().
                if (fresh == null) { empty.add(key); continue; }
                if (fresh.func_177951_i(origin) < best) { best = fresh.func_177951_i(origin); bestPos = fresh; }
                continue;
            }
            BlockPos landing = inWindow(index.all(type), c[0], c[1]);
            // Not indexed: recognise the structure by its tile entities.
            if (landing == null) landing = signature(server, type, c[0], c[1]);
            if (landing == null) { empty.add(key); continue; }
            // Recording a position that is already indexed is harmless, because the set drops the
            // repeat.
            record(server, type, landing);  // the next search finds it in the index
            if (landing.func_177951_i(origin) < best) { best = landing.func_177951_i(origin); bestPos = landing; }
        }
        return bestPos;
    }

    /**
     * cx goes in the high 32 bits and cz in the low 32. chunkKey(1, -1) = 0x1FFFFFFFF. Masking cz
     * keeps its sign bits from overwriting cx.
     */
    static long chunkKey(int cx, int cz) { return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL); }

    static BlockPos nearest(java.util.Set<Long> positions, BlockPos origin, int radius) {
        BlockPos best = null;
        // The radius itself is the bar, so positions exactly at the radius are excluded.
        double bestDist = (double) radius * radius;
        for (long p : positions) {
            BlockPos pos = BlockPos.func_177969_a(p);
            double d = sq(pos, origin);
            if (d < bestDist) {
                bestDist = d;
                best = pos;
            }
        }
        return best;
    }

    static double sq(BlockPos a, BlockPos b) {
        double dx = a.func_177958_n() - b.func_177958_n();
        double dz = a.func_177952_p() - b.func_177952_p();
        return dx * dx + dz * dz;
    }

    static BlockPos inWindow(java.util.Set<Long> positions, int cx, int cz) {
        // The window is offset 8 blocks into the chunk: chunk 2 covers x 40..55, which spans
        // chunks 2 and 3.
        int minX = cx * 16 + 8, minZ = cz * 16 + 8;
        for (long p : positions) {
            BlockPos pos = BlockPos.func_177969_a(p);
            if (pos.func_177958_n() >= minX && pos.func_177958_n() < minX + 16
                    && pos.func_177952_p() >= minZ && pos.func_177952_p() < minZ + 16) {
                return pos;
            }
        }
        return null;
    }

    static boolean isPopulated(WorldServer server, int cx, int cz) {
        // Checking generation first avoids generating the chunk just to read its flag.
        if (!server.func_190526_b(cx, cz)) return false;
        return server.func_72964_e(cx, cz).func_177419_t();
    }

    /** Load the chunk and its +X/+Z neighbours so the chunk gets populated. */
    static void populate(WorldServer server, int cx, int cz) {
        // A chunk is populated only once its +X, +Z and diagonal neighbours are loaded. This call
        // can generate up to four chunks.
        server.func_72964_e(cx, cz);
        server.func_72964_e(cx + 1, cz);
        server.func_72964_e(cx, cz + 1);
        server.func_72964_e(cx + 1, cz + 1);
    }

    /**
     * Recognise an unindexed structure by its tile entities in the chunk's window: a spawner above
     * y=50 that doesn't spawn an enchantress, or, for light shrines, a chest above y=50.
     */
    static BlockPos signature(WorldServer server, String type, int cx, int cz) {
        if (is130(type)) return null;  // v1.3.0 types have no signature
        int minX = cx * 16 + 8, minZ = cz * 16 + 8;
        for (int sx = 0; sx <= 1; sx++) {
            for (int sz = 0; sz <= 1; sz++) {
                // The window spans four chunks, so all four tile-entity maps are scanned.
                for (TileEntity te : server.func_72964_e(cx + sx, cz + sz).func_177434_r().values()) {
                    BlockPos p = te.func_174877_v();
                    if (p.func_177958_n() < minX || p.func_177958_n() >= minX + 16
                            || p.func_177952_p() < minZ || p.func_177952_p() >= minZ + 16) continue;
                    if (te instanceof net.minecraft.tileentity.TileEntityMobSpawner && p.func_177956_o() > 50
                            && !te.func_189515_b(new NBTTagCompound()).func_74775_l("SpawnData")
                                    .func_74779_i("id").endsWith("enchantress")) {
                        return p;
                    }
                    if ("light_shrine".equals(type) && te instanceof net.minecraft.tileentity.TileEntityChest
                            && p.func_177956_o() > 50) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

}
