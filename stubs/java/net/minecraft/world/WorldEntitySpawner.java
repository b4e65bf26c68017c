// Stand-in for Minecraft 1.12.2's WorldEntitySpawner: only what this mod uses.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.common.eventhandler.Event;

/**
 * Natural spawning as the game does it: chunks within 8 of a player, per creature type under its cap,
 * groups picked from the biome spawn lists by weight, placement type, CheckSpawn and the entity's own checks.
 */
public final class WorldEntitySpawner {
    private static final int MOB_COUNT_DIV = 289;
    private final Set<ChunkPos> eligible = new HashSet<ChunkPos>();

    public int func_77192_a(WorldServer world, boolean spawnHostile, boolean spawnPeaceful, boolean spawnOnSetTickRate) {
        if (!spawnHostile && !spawnPeaceful) return 0;
        eligible.clear();
        int chunkCount = 0;
        for (EntityPlayer p : world.field_73010_i) {
            if (p.func_175149_v()) continue;
            int px = MathHelper.func_76128_c(p.field_70165_t / 16.0D), pz = MathHelper.func_76128_c(p.field_70161_v / 16.0D);
            for (int dx = -8; dx <= 8; dx++)
                for (int dz = -8; dz <= 8; dz++) {
                    boolean border = dx == -8 || dx == 8 || dz == -8 || dz == 8;
                    ChunkPos cp = new ChunkPos(dx + px, dz + pz);
                    if (eligible.contains(cp)) continue;
                    chunkCount++;
                    // Any loaded chunk counts here, while the game also needs the chunk inside the
                    // world border and already sent to players.
                    if (!border && world.func_72863_F().func_73149_a(cp.field_77276_a, cp.field_77275_b)) eligible.add(cp);
                }
        }
        int total = 0;
        BlockPos spawn = world.func_175694_M();
        for (EnumCreatureType type : EnumCreatureType.values()) {
            if ((type.func_75599_d() && !spawnPeaceful) || (!type.func_75599_d() && !spawnHostile)
                    || (type.func_82705_e() && !spawnOnSetTickRate)) continue;
            int existing = world.countEntities(type, true);
            int cap = type.func_75601_b() * chunkCount / MOB_COUNT_DIV;
            if (existing > cap) continue;
            List<ChunkPos> list = new ArrayList<ChunkPos>(eligible);
            Collections.shuffle(list, world.field_73012_v);
            BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
            chunks:
            for (ChunkPos cp : list) {
                BlockPos start = randomPos(world, cp.field_77276_a, cp.field_77275_b);
                IBlockState s = world.func_180495_p(start);
                if (s.func_185915_l()) continue;
                int spawned = 0;
                for (int group = 0; group < 3; group++) {
                    int x = start.func_177958_n(), y = start.func_177956_o(), z = start.func_177952_p();
                    Biome.SpawnListEntry entry = null;
                    IEntityLivingData data = null;
                    // This count is drawn from the world's random, while the game uses
                    // Math.random.
                    int tries = MathHelper.func_76123_f(world.field_73012_v.nextFloat() * 4.0F);
                    for (int t = 0; t < tries; t++) {
                        x += world.field_73012_v.nextInt(6) - world.field_73012_v.nextInt(6);
                        y += world.field_73012_v.nextInt(1) - world.field_73012_v.nextInt(1);
                        z += world.field_73012_v.nextInt(6) - world.field_73012_v.nextInt(6);
                        m.func_181079_c(x, y, z);
                        float fx = x + 0.5F, fz = z + 0.5F;
                        if (world.func_175636_b(fx, y, fz, 24.0D) || spawn.func_177954_c(fx, y, fz) < 576.0D) continue;
                        if (entry == null) {
                            entry = world.func_175734_a(type, m);
                            if (entry == null) break;
                        }
                        if (!world.func_175732_a(type, entry, m)
                                || !func_180267_a(EntitySpawnPlacementRegistry.func_180109_a(entry.field_76300_b), world, m)) continue;
                        EntityLiving e;
                        try {
                            e = entry.newInstance(world);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return total;
                        }
                        e.func_70012_b(fx, y, fz, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
                        Event.Result can = ForgeEventFactory.canEntitySpawn(e, world, fx, y, fz, false);
                        if (can == Event.Result.ALLOW || (can == Event.Result.DEFAULT && e.func_70601_bi() && e.func_70058_J())) {
                            // The game first fires Forge's special-spawn event and skips this
                            // setup when a handler takes over, but this stub never does.
                            data = e.func_180482_a(world.func_175649_E(new BlockPos(e)), data);
                            if (e.func_70058_J()) {
                                spawned++;
                                world.func_72838_d(e);
                            } else {
                                e.func_70106_y();
                            }
                            // The limit is read straight from the entity, while the game passes it
                            // through Forge's pack-size event, which handlers can change.
                            if (spawned >= e.func_70641_bl()) {
                                total += spawned;
                                continue chunks;
                            }
                        }
                    }
                }
                total += spawned;
            }
        }
        return total;
    }

    private static BlockPos randomPos(World world, int cx, int cz) {
        Chunk chunk = world.func_72964_e(cx, cz);
        int x = cx * 16 + world.field_73012_v.nextInt(16);
        int z = cz * 16 + world.field_73012_v.nextInt(16);
        int top = MathHelper.func_154354_b(chunk.func_177433_f(new BlockPos(x, 0, z)) + 1, 16);
        int y = world.field_73012_v.nextInt(top > 0 ? top : chunk.func_76625_h() + 16 - 1);
        return new BlockPos(x, y, z);
    }

    public static boolean func_185331_a(IBlockState state) {
        if (state.func_185898_k()) return false;
        // The game also refuses blocks that give redstone power and rails, but this stub checks
        // only normal cubes and liquids.
        return !state.func_185904_a().func_76224_d();
    }

    /** Whether the placement type allows a spawn at pos. */
    public static boolean func_180267_a(EntityLiving.SpawnPlacementType type, World world, BlockPos pos) {
        if (type == null) type = EntityLiving.SpawnPlacementType.ON_GROUND;
        // The game first rejects positions outside the world border, which is not checked here.
        return canCreatureTypeSpawnBody(type, world, pos);
    }

    /** The game's body of the placement check (Forge calls it from SpawnPlacementType.canSpawnAt). */
    public static boolean canCreatureTypeSpawnBody(EntityLiving.SpawnPlacementType type, World world, BlockPos pos) {
        IBlockState s = world.func_180495_p(pos);
        if (type == EntityLiving.SpawnPlacementType.IN_WATER) {
            return s.func_185904_a() == Material.field_151586_h
                    && world.func_180495_p(pos.func_177977_b()).func_185904_a() == Material.field_151586_h
                    && !world.func_180495_p(pos.func_177984_a()).func_185915_l();
        }
        BlockPos down = pos.func_177977_b();
        IBlockState ds = world.func_180495_p(down);
        if (!ds.func_177230_c().canCreatureSpawn(ds, world, down, type)) return false;
        // The game rejects barrier blocks below as well as bedrock.
        boolean notBedrock = ds.func_177230_c() != Blocks.field_150357_h;
        return notBedrock && func_185331_a(s) && func_185331_a(world.func_180495_p(pos.func_177984_a()));
    }
}
