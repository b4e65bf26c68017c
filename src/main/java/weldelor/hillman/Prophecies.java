/*
 * Turns structure locations into translated text for two consumers: the Pythia's spoken oracle and
 * the Sibyl's printed book pages. find looks up the nearest structure by key, and line formats one
 * hit with its distance, wind sector and height. In the mod dimension, lookups go through
 * StructureIndex, and each lookup shrinks the chunk radius left for the next by
 * StructureIndex.lastForced. Both oracle and sibylPages seed a Random from the world and the
 * player, so the same inputs give the same wording.
 */
package weldelor.hillman;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import weldelor.WeldeLor;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class Prophecies
{
    /**
     * Indexed by sector, clockwise in 45-degree steps from bearing 0.
     */
    public static final String[] WINDS = {"boreas", "kaikias", "apeliotes", "euros",
                                          "notos", "lips", "zephyros", "skiron"};

    /**
     * Structure keys used outside the mod dimension; text keys are built as "ow_" plus the
     * lowercased key, so "Village" gives place.weldelor.ow_village.
     */
    public static final String[] OVERWORLD = {"Village", "Temple", "Stronghold", "Mansion", "Monument"};

    /**
     * Takes atan2 of the first coordinate difference against the negated second, shifts negative
     * angles into 0–360, then offsets by half a sector so each sector is centred on its wind. A
     * bearing of 0 gives floor(22.5/45) = 0 (boreas). A bearing of 350 gives floor(372.5/45) = 8,
     * which % 8 wraps to 0. A bearing of 90 gives floor(112.5/45) = 2 (apeliotes).
     */
    public static int sector(BlockPos from, BlockPos to)
    {
        double bearing = Math.toDegrees(Math.atan2(to.func_177958_n() - from.func_177958_n(),
            -(double) (to.func_177952_p() - from.func_177952_p())));
        if (bearing < 0) bearing += 360;
        return (int) Math.floor((bearing + 22.5) / 45.0) % 8;
    }

    public static ITextComponent wind(BlockPos from, BlockPos to)
    {
        return new TextComponentTranslation("wind.weldelor." + WINDS[sector(from, to)]);
    }

    /**
     * Rounded straight-line distance over the same two coordinates, ignoring height: differences
     * of 3 and 4 give 5.
     */
    public static int blocks(BlockPos from, BlockPos to)
    {
        double dx = to.func_177958_n() - from.func_177958_n();
        double dz = to.func_177952_p() - from.func_177952_p();
        return (int) Math.round(Math.sqrt(dx * dx + dz * dz));
    }

    /** Place, distance in leagues (185 blocks) and blocks, wind direction and height. */
    public static ITextComponent line(String structLangKey, BlockPos from, BlockPos to)
    {
        int blocks = blocks(from, to);
        // One league is 185 blocks, shown to one decimal: 370 blocks gives "2.0", and 92 gives
        // "0.5".
        String leagues = String.format("%.1f", blocks / 185.0);
        return new TextComponentTranslation("prophecy.weldelor.line",
            new TextComponentTranslation("place.weldelor." + structLangKey), leagues, blocks,
            wind(from, to), to.func_177956_o());
    }

    /** Locates the nearest structure of the given kind; null off the server or when none is found. */
    public static BlockPos find(World world, BlockPos near, String structLangKey, int chunkRadius)
    {
        if (!(world instanceof WorldServer)) return null;
        WorldServer ws = (WorldServer) world;
        // In the mod dimension the lookup goes through StructureIndex, which also sets the
        // lastForced count read by the callers.
        if (ws.field_73011_w.getDimension() == WeldeLor.dimId)
        {
            return StructureIndex.locate(ws, structLangKey, near, 32, chunkRadius);
        }
        // Any Throwable from the WorldServer lookup is treated as no result, so callers only ever
        // see a position or null.
        try { return ws.func_190528_a(structLangKey, near, false); }
        catch (Throwable e) { return null; }
    }

    /**
     * Null when nothing is found, so callers must check before adding the result.
     */
    public static ITextComponent pointTo(World world, BlockPos near, String key, int radius)
    {
        BlockPos hit = find(world, near, key, radius);
        return hit == null ? null : line(key, near, hit);
    }

    /** The full Pythia consultation, seeded by world time and the asker's UUID. */
    public static List<ITextComponent> oracle(World world, EntityPlayer ask, BlockPos near)
    {
        List<ITextComponent> out = new ArrayList<ITextComponent>();
        // XORs world time with the low bits of the player's UUID. The order of the rng draws below
        // (opening, then the close roll, then the close number) fixes the wording for a given
        // seed, so adding a draw changes every later line.
        Random rng = new Random(world.func_82737_E() ^ ask.func_110124_au().getLeastSignificantBits());
        out.add(new TextComponentTranslation("pythia.weldelor.open." + (1 + rng.nextInt(4))));

        boolean dim = world.field_73011_w.getDimension() == WeldeLor.dimId;
        String[] queue = dim ? new String[]{"library", "morningstar_citadel", "trophonius_pit",
            "witch_circle", "fallen_spire", "sunken_shrine"} : OVERWORLD;
        // Found lines are capped at three; later keys in the queue are never searched once that is
        // reached.
        int found = 0;
        // the search budget shrinks by every lookup that had to be forced
        int chunkRadius = 6;
        for (String key : queue)
        {
            if (found >= 3) break;
            BlockPos hit = find(world, near, key, chunkRadius);
            // Lookups run before the null check, so misses also spend budget; for example, 6 with
            // lastForced 2 leaves 4. The budget floors at 0 and is never refilled.
            chunkRadius = Math.max(0, chunkRadius - StructureIndex.lastForced);
            if (hit == null) continue;
            out.add(line(dim ? key : "ow_" + key.toLowerCase(), near, hit));
            found++;
        }

        // mention at most one active witch gathering nearby
        for (Long key : EntityThessalianWitch.ACTIVE.keySet())
        {
            BlockPos c = BlockPos.func_177969_a(key);
            // Only in the mod dimension, and only for centres within 600 blocks; the map value is
            // divided by 10 for the message.
            if (dim && blocks(near, c) < 600)
            {
                out.add(new TextComponentTranslation("pythia.weldelor.witches", wind(near, c), EntityThessalianWitch.ACTIVE.get(key) / 10));
                break;
            }
        }
        // Added only when no structure line was produced; the closing line is still appended after
        // it.
        if (found == 0)
        {
            out.add(new TextComponentTranslation("pythia.weldelor.nothing"));
        }
        // the close: 1 in 8 chance of the Croesus line
        boolean gift = rng.nextInt(8) == 0;
        out.add(new TextComponentTranslation(gift ? "pythia.weldelor.croesus"
            : "pythia.weldelor.close." + (1 + rng.nextInt(3))));
        return out;
    }

    /** The Sibyl's printing (JSON book pages): title, field notes (find-lines), verses. */
    public static List<String> sibylPages(World world, EntityPlayer reader)
    {
        List<String> pages = new ArrayList<String>();
        // Seeded from world time times 31 plus the hash of the reader's name; this generator only
        // picks verses, so structure lookups do not affect it.
        Random rr = new Random(world.func_82737_E() * 31 + reader.func_70005_c_().hashCode());
        BlockPos near = new BlockPos(reader);
        pages.add(json(new TextComponentTranslation("sibyl.weldelor.title")));
        boolean dim = world.field_73011_w.getDimension() == WeldeLor.dimId;
        String[] queue = dim ? new String[]{"delphic_vent", "light_shrine", "witch_circle", "trophonius_pit"} : OVERWORLD;
        // Starts with a smaller budget than oracle's 6 and has no cap on the number of pages, so
        // every key that is found gets its own page.
        int cr = 4;
        for (String key : queue)
        {
            BlockPos hit = find(world, near, key, cr);
            cr = Math.max(0, cr - StructureIndex.lastForced);
            if (hit == null) continue;
            pages.add(json(new TextComponentTranslation("sibyl.weldelor.page",
                line(dim ? key : "ow_" + key.toLowerCase(), near, hit))));
        }
        // Two or three verses, each drawn from 1–8, so the same verse can repeat.
        int verses = 2 + rr.nextInt(2);
        for (int i = 0; i < verses; i++)
        {
            pages.add(json(new TextComponentTranslation("sibyl.weldelor.verse." + (1 + rr.nextInt(8)))));
        }
        pages.add(json(new TextComponentTranslation("sibyl.weldelor.end")));
        return pages;
    }

    /**
     * Serializes the component to the JSON text that book pages store.
     */
    static String json(ITextComponent text)
    {
        return ITextComponent.Serializer.func_150696_a(text);
    }
}
