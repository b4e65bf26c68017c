package weldelor.hillman;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * The Trophonius pit: a fasting player holding a honey cake descends into the maze below the altar,
 * and on leaving gains the oracle effect and a reveal of nearby structures.
 */
public class Trophonius {

    /**
     * Absolute y level, independent of the altar's height.
     */
    public static final int MAZE_FLOOR = 5;

    /**
     * Counters shared by all players and worlds. They are not saved.
     */
    public static int descents = 0, exits = 0;

    /** Landing spot in the maze, offset from the altar, one above the maze floor. */
    public static BlockPos arrival(BlockPos altar) {
        // Altar at (100, 70, 200) lands at (93, 6, 193), the corner cell of the grid used in
        // descend().
        return new BlockPos(altar.func_177958_n() - 7, MAZE_FLOOR + 1, altar.func_177952_p() - 7);
    }

    public static boolean fasting(EntityPlayer player) {
        // Food level 6 or less counts as fasting on its own.
        if (player.func_71024_bL().func_75116_a() <= 6) return true;
        NBTTagCompound data = HData.get(player);
        // Without a recorded meal, only the food level counts.
        return data.func_74764_b("lastMeal")
                && player.field_70170_p.func_82737_E() - data.func_74763_f("lastMeal") >= 24000L;
    }

    public static boolean inPit(EntityPlayer player) {
        return HData.get(player).func_74767_n("trophIn");
    }

    /** Descends if the player holds a honey cake and is fasting; creative skips the fast and keeps the cake. */
    public static boolean tryDescend(EntityPlayer player, BlockPos clicked) {
        // A player already inside gets no message.
        if (inPit(player)) return false;
        // Only the main hand is checked.
        if (player.func_184614_ca().func_77973_b() != HItems.HONEY_CAKE) {
            HBlocks.msg(player, "msg.weldelor.trophonius.cake");
            return false;
        }
        if (!fasting(player) && !player.field_71075_bZ.field_75098_d) {
            HBlocks.msg(player, "msg.weldelor.trophonius.fast");
            return false;
        }
        if (!player.field_71075_bZ.field_75098_d) player.func_184614_ca().func_190918_g(1);
        descend(player, clicked);
        return true;
    }

    /**
     * Marks the player as in the pit, stores the return point, clears the arrival spot, teleports the
     * player there blinded and spawns a few harmless dipsas in the maze.
     */
    public static void descend(EntityPlayer player, BlockPos altar) {
        World world = player.field_70170_p;
        descents++;

        NBTTagCompound data = HData.get(player);
        data.func_74757_a("trophIn", true);
        // Returns one block above the altar.
        data.func_74772_a("trophRet", altar.func_177984_a().func_177986_g());
        data.func_74772_a("trophAltar", altar.func_177986_g());

        BlockPos spot = arrival(altar);
        // Two blocks are cleared so the player's full height fits.
        world.func_175698_g(spot);
        world.func_175698_g(spot.func_177984_a());
        player.func_70634_a(spot.func_177958_n() + 0.5, spot.func_177956_o(), spot.func_177952_p() + 0.5);
        // Blindness for 100 ticks (5 seconds), without particles.
        player.func_70690_d(new PotionEffect(MobEffects.field_76440_q, 100, 0, false, false));
        world.func_184133_a(null, spot, HSounds.TROPHONIUS_WHISPER, SoundCategory.AMBIENT, 1, 0.8f);

        HBlocks.msg(player, "msg.weldelor.trophonius.descend");

        // Up to three dipsas in empty cells other than the arrival spot, 40 tries at most
        int seeded = 0;
        for (int i = 0; i < 40 && seeded < 3; i++) {
            // Offsets -7, -5 … +5 on each axis: a 7×7 grid of cells two blocks apart, with the
            // arrival spot at its corner.
            BlockPos cell = new BlockPos(
                    altar.func_177958_n() - 7 + 2 * world.field_73012_v.nextInt(7),
                    MAZE_FLOOR + 1,
                    altar.func_177952_p() - 7 + 2 * world.field_73012_v.nextInt(7));
            // Only the block is tested, so a repeated cell can get a second dipsas.
            if (world.func_175623_d(cell) && !cell.equals(spot)) {
                EntityDipsas serpent = new EntityDipsas(world);
                serpent.setHarmless(true);
                serpent.func_70012_b(cell.func_177958_n() + 0.5, cell.func_177956_o(), cell.func_177952_p() + 0.5,
                        world.field_73012_v.nextFloat() * 360F, 0);
                world.func_72838_d(serpent);
                seeded++;
            }
        }
    }

    /**
     * Leaves the pit. A player not in the pit (unless forced) is just moved to the surface; otherwise
     * the player returns to the altar with the oracle and gloom effects and a structure reveal.
     */
    public static void exit(EntityPlayer player, boolean force) {
        NBTTagCompound data = HData.get(player);
        // Without the flag or force, nothing is granted: the player only moves to the surface.
        if (!data.func_74767_n("trophIn") && !force) {
            BlockPos stand = player.field_70170_p.func_175672_r(new BlockPos(player));
            player.func_70634_a(stand.func_177958_n() + 0.5, stand.func_177956_o() + 1, stand.func_177952_p() + 0.5);
            return;
        }
        exits++;
        // Cleared before any effects, so a second exit only moves the player.
        data.func_74757_a("trophIn", false);

        BlockPos altar = data.func_74764_b("trophRet")
                ? BlockPos.func_177969_a(data.func_74763_f("trophRet"))
                : player.field_70170_p.func_175672_r(new BlockPos(player));

        player.func_184589_d(MobEffects.field_76440_q);
        // Lands one block past the return point on z.
        player.func_70634_a(altar.func_177958_n() + 0.5, altar.func_177956_o() + 0.1, altar.func_177952_p() + 1.5);
        // 72000 ticks is three game days.
        player.func_70690_d(new PotionEffect(HPotions.ORACLE, 72000, 0));
        player.func_70690_d(new PotionEffect(HPotions.GLOOM, weldelor.LTConfig.gloomTicks, 0, false, false));
        // Stored as an absolute world time, so the end of gloom survives the potion being removed.
        data.func_74772_a("gloomUntil", player.field_70170_p.func_82737_E() + weldelor.LTConfig.gloomTicks);
        player.field_70170_p.func_184133_a(null, altar, net.minecraft.init.SoundEvents.field_187812_eh,
                SoundCategory.PLAYERS, 0.3f, 1.6f);

        HAdv.grant(player, "trophonius");
        HBlocks.msg(player, "msg.weldelor.trophonius.exit");
        reveal(player, 6);
    }

    /**
     * Sends a prophecy line for each structure type found near the player. In the mod's dimension the
     * library is searched too; elsewhere the overworld types are used. Chunks forced by one search are
     * taken from the budget of the next.
     */
    public static void reveal(EntityPlayer player, int radiusChunks) {
        BlockPos at = new BlockPos(player);
        boolean weald = player.field_70170_p.field_73011_w.getDimension() == weldelor.WeldeLor.dimId;
        // Copies with one spare slot, which is filled with "library" below.
        String[] which = weald
                ? java.util.Arrays.copyOf(StructureIndex.TYPES, StructureIndex.TYPES.length + 1)
                : Prophecies.OVERWORLD;
        if (weald) which[which.length - 1] = "library";
        // The chunk radius doubles as the total number of chunks all searches may force.
        int budget = radiusChunks;
        for (String type : which) {
            BlockPos found = Prophecies.find(player.field_70170_p, at, type, budget);
            // Relies on lastForced from the search just made. It is a static shared by every
            // caller.
            budget = Math.max(0, budget - StructureIndex.lastForced);
            if (found != null) {
                player.func_145747_a(Prophecies.line(weald ? type : "ow_" + type.toLowerCase(), at, found));
            }
        }
    }

    /**
     * Shows the nearest indexed structure more than 16 blocks away on the action bar. Only entries
     * already in the index are considered; nothing generates.
     */
    public static void oracleTick(EntityPlayer player) {
        BlockPos at = new BlockPos(player);
        if (player.field_70170_p.field_73011_w.getDimension() != weldelor.WeldeLor.dimId) {
            return;
        }
        StructureIndex index = StructureIndex.get(player.field_70170_p);
        String bestType = null;
        BlockPos bestPos = null;
        double bestDist = Double.MAX_VALUE;
        for (String type : StructureIndex.TYPES) {
            // Copied so removeIf does not delete entries from the saved index.
            java.util.Set<Long> far = new java.util.HashSet<>(index.all(type));
            // 256 is 16 squared.
            far.removeIf(p -> StructureIndex.sq(BlockPos.func_177969_a(p), at) <= 256);  // beyond 16 blocks
            BlockPos pos = StructureIndex.nearest(far, at, 2000);
            if (pos != null && StructureIndex.sq(pos, at) < bestDist && StructureIndex.sq(pos, at) > 256) {
                bestDist = StructureIndex.sq(pos, at);
                bestPos = pos;
                bestType = type;
            }
        }
        if (bestPos != null) {
            // true sends the line to the action bar instead of chat.
            player.func_146105_b(Prophecies.line(bestType, at, bestPos), true);
        }
    }
}
