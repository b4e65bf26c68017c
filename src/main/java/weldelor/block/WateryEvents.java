package weldelor.block;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import weldelor.ModContent;
import weldelor.world.LightfallProvider;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Converts glow crystals that touch water into crystal coral in lightfall chunks. Chunks loaded without
 * the {@link #FLAG} NBT flag are queued and converted a few per tick; the flag is written when a chunk
 * is saved after leaving the queue.
 *
 * <p>The pending sets are concurrent because chunk data events and the world tick may run on
 * different threads.
 */
public class WateryEvents {

	/** Chunk NBT flag marking a chunk as already converted. */
	public static final String FLAG = "LtWatered111";

	/** Counts of converted crystals and of chunks that had any. */
	public static int converted = 0;
	public static int chunksConverted = 0;

	/** Dimension -> packed (x,z) chunk keys of loaded chunks waiting for conversion. */
	private static final Map<Integer, Set<Long>> PENDING = new ConcurrentHashMap<>();

	static int key(World world) {
		return world.field_73011_w.getDimension();
	}

	public static int pendingWorlds() {
		return PENDING.size();
	}

	@SubscribeEvent
	public void unload(WorldEvent.Unload event) {
		if (event.getWorld().field_72995_K) return;
		PENDING.remove(key(event.getWorld()));
	}

	@SubscribeEvent
	public void bucket(FillBucketEvent event) {
		RayTraceResult target = event.getTarget();
		if (target == null || target.field_72313_a != RayTraceResult.Type.BLOCK) return;
		if (event.getWorld().func_180495_p(target.func_178782_a()).func_177230_c() instanceof BlockWatery) {
			event.setCanceled(true);
		}
	}

	static boolean lightfall(World world) {
		return world != null && !world.field_72995_K && world.field_73011_w instanceof LightfallProvider;
	}

	@SubscribeEvent
	public void load(ChunkDataEvent.Load event) {
		if (!lightfall(event.getWorld())) return;
		if (event.getData().func_74767_n(FLAG)) return;
		Chunk chunk = event.getChunk();
		PENDING.computeIfAbsent(key(event.getWorld()), w -> ConcurrentHashMap.newKeySet())
				.add(ChunkPos.func_77272_a(chunk.field_76635_g, chunk.field_76647_h));
	}

	@SubscribeEvent
	public void save(ChunkDataEvent.Save event) {
		if (!lightfall(event.getWorld())) return;
		Set<Long> left = PENDING.get(key(event.getWorld()));
		Chunk chunk = event.getChunk();
		if (left == null || !left.contains(ChunkPos.func_77272_a(chunk.field_76635_g, chunk.field_76647_h))) {
			event.getData().func_74757_a(FLAG, true);
		}
	}

	@SubscribeEvent
	public void tick(TickEvent.WorldTickEvent event) {
		if (event.phase != TickEvent.Phase.END || !lightfall(event.world)) return;
		Set<Long> left = PENDING.get(key(event.world));
		if (left == null || left.isEmpty()) return;
		Iterator<Long> it = left.iterator();
		int budget = 8;
		while (it.hasNext() && budget-- > 0) {
			long packed = it.next();
			it.remove();
			Chunk chunk = event.world.func_72863_F().func_186026_b((int) packed, (int) (packed >> 32));
			if (chunk != null) convert(event.world, chunk);
		}
	}

	public static int convert(World world, Chunk chunk) {
		int found = 0;
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int lx = 0; lx < 16; lx++) {
			for (int lz = 0; lz < 16; lz++) {
				for (int y = 1; y < 44; y++) {
					if (chunk.func_186032_a(lx, y, lz).func_177230_c() != ModContent.GLOW_CRYSTAL) continue;
					pos.func_181079_c(chunk.field_76635_g * 16 + lx, y, chunk.field_76647_h * 16 + lz);
					if (BlockWatery.wetAround(world, pos)) {
						world.func_180501_a(pos.func_185334_h(), ModContent.CRYSTAL_CORAL.func_176223_P(), 2);
						found++;
					}
				}
			}
		}
		if (found > 0) {
			converted += found;
			chunksConverted++;
		}
		return found;
	}
}
