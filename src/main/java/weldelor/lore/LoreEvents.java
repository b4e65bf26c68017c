/*
 * Server-side event handler that gives the lore its presence: advancement grants, whispered hints,
 * reading the notes, a distant voice near altars, and rare philologist visits. playerTick spreads
 * real players across a 40-tick window and calls tick2s once per player every two seconds, which
 * grants advancements by dimension and nearby structures and drives the ambience, philologist roll
 * and totem whisper. A whisper's text comes from hint, which walks the quest chain in order and
 * returns the first unfinished step as a translation key plus arguments, with bearings built by
 * dir. The login and right-click handlers reuse homeHint and HAdv.grant. The static counters,
 * lastWhisperKey and forceSignOff are shared mutable state, changed by whisper, altarVoice and
 * loginHint.
 */
package weldelor.lore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HAdv;
import weldelor.hillman.HData;
import weldelor.hillman.HSounds;
import weldelor.hillman.StructureIndex;
import weldelor.world.LibraryGen;
import weldelor.world.PortalData;
import weldelor.world.PortalLogic;

import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.play.server.SPacketSoundEffect;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Presence layer: 2-second player tick, whispers, reading logic and distant ambience.
 */
public class LoreEvents {

    /**
     * One shared Random, drawn on by hint, whisper, the ambience and philologist rolls, and spawn
     * placement.
     */
    static final Random RNG = new Random();

    // counters
    public static int whispers = 0;
    /**
     * Nothing in this class resets these counters; altarVoice and loginHint increment the two
     * below, and whisper records its key in lastWhisperKey.
     */
    public static int altarVoices = 0;
    public static int loginHints = 0;
    public static String lastWhisperKey = "";

    /**
     * True only for a server player whose server knows the advancement weldelor:<path> and whose
     * progress on it is complete; client players and unknown advancements give false rather than
     * throwing.
     */
    public static boolean done(EntityPlayer p, String path) {
        if (!(p instanceof EntityPlayerMP) || p.func_184102_h() == null) return false;
        Advancement a = p.func_184102_h().func_191949_aK()
                .func_192778_a(new ResourceLocation("weldelor", path));
        return a != null
                && ((EntityPlayerMP) p).func_192039_O().func_192747_a(a).func_192105_a();
    }

    /**
     * Scans the main inventory list and then the offhand list, matching on the item alone, so
     * stack size and damage don't matter.
     */
    public static boolean hasTotem(EntityPlayer p) {
        for (ItemStack s : p.field_71071_by.field_70462_a)
            if (s.func_77973_b() == ModContent.TOTEM) return true;
        for (ItemStack s : p.field_71071_by.field_184439_c)
            if (s.func_77973_b() == ModContent.TOTEM) return true;
        return false;
    }

    /**
     * Sends the sound packet only to this player, so nobody else hears it; does nothing while the
     * player has no network connection.
     */
    public static void playTo(EntityPlayerMP p, SoundEvent ev, double x, double y, double z, float vol, float pitch) {
        if (p.field_71135_a != null)
            p.field_71135_a.func_147359_a(new SPacketSoundEffect(ev, SoundCategory.AMBIENT, x, y, z, vol, pitch));
    }

    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase on the logical server passes, so the work runs once per player per
        // server tick.
        if (e.phase != TickEvent.Phase.END || e.player.field_70170_p.field_72995_K) return;
        if (!(e.player instanceof EntityPlayerMP)) return;
        EntityPlayerMP p = (EntityPlayerMP) e.player;
        if (p instanceof FakePlayer) return;
        long t = p.field_70170_p.func_82737_E();
        // Adding the entity id staggers players across the two-second window, e.g. id 7 fires when
        // the world time is 33 modulo 40.
        if (((t + p.func_145782_y()) % 40) != 0) return;
        tick2s(p, t);
    }

    /**
     * Runs every 40 ticks for each real player; the probabilities below are tuned to that period.
     */
    public static void tick2s(EntityPlayerMP p, long t) {
        WorldServer ws = (WorldServer) p.field_70170_p;
        boolean totem = hasTotem(p);

        // The sound plays only when grant returns true, so it follows grant's own result rather
        // than every two-second check.
        if (totem && HAdv.grant(p, "aww_gawd")) {
            playTo(p, HSounds.AWW_GAWD, p.field_70165_t, p.field_70163_u + 1, p.field_70161_v, 1.2f, 1.0f);
        }

        int dim = ws.field_73011_w.getDimension();
        if (dim == 0) {
            // The galley counts within 24 blocks, measured in three dimensions over the structure
            // index.
            if (nearestIndexed(ws, OverworldLore.GALLEY, p.func_180425_c(), 24) != null)
                HAdv.grant(p, "galley");
            altarAmbience(p, ws);
            philologistChance(p, ws);
        } else if (dim == WeldeLor.dimId) {
            HAdv.grant(p, "enter_lightfall");
            if (LibraryGen.nearest(ws.func_72905_C(), p.func_180425_c(), 48) != null)
                HAdv.grant(p, "library");
        }

        // In-world whisper while holding the totem, on a configurable interval
        int totemWhisperSec = LTConfig.lore.totemWhisperSeconds;
        if (totem && totemWhisperSec > 0) {
            NBTTagCompound data = HData.get(p);
            // The second test restarts the timer when the stored time is ahead of the world time.
            // Example: 30 seconds is 600 ticks, so after a whisper at 1000 the next fires at the
            // first two-second check at or after 1600; a missing key reads 0.
            if (t - data.func_74763_f("lastWhisper") >= totemWhisperSec * 20L
                    || data.func_74763_f("lastWhisper") > t) {
                data.func_74772_a("lastWhisper", t);
                whisper(p);
            }
        }
    }

    /**
     * Starts the bound at radius squared so only positions inside the radius qualify; comparing
     * with <= lets a later entry at equal distance win. Returns null when the index holds nothing
     * in range.
     */
    static BlockPos nearestIndexed(WorldServer ws, String id, BlockPos pos, int radius) {
        BlockPos best = null;
        double bd = (double) radius * radius;
        for (long l : StructureIndex.get(ws).all(id)) {
            BlockPos sp = BlockPos.func_177969_a(l);
            double d = sp.func_177951_i(pos);
            if (d <= bd) {
                bd = d;
                best = sp;
            }
        }
        return best;
    }

    /** 8-point compass bearing, distance rounded to 25 blocks. */
    static ITextComponent dir(BlockPos from, BlockPos to) {
        // atan2(-dx, dz) puts south at 0 degrees and turns through west: dx = -100, dz = 0 gives
        // 90 degrees, octant 2, "w"; dx = 100 gives -90, which floorMod maps to octant 6, "e".
        double dx = to.func_177958_n() - from.func_177958_n(), dz = to.func_177952_p() - from.func_177952_p();
        String[] names = {"s", "sw", "w", "nw", "n", "ne", "e", "se"};
        int oct = (int) Math.floorMod(Math.round(Math.toDegrees(Math.atan2(-dx, dz)) / 45.0), 8L);
        // Rounds to the nearest 25: 37 blocks gives 25, 63 gives 75, and 10 rounds to 0 but is
        // raised to 25 below.
        int dist = (int) (Math.round(Math.sqrt(dx * dx + dz * dz) / 25.0) * 25);
        return new TextComponentTranslation("whisper.weldelor.dir",
                new TextComponentTranslation("whisper.weldelor.dir." + names[oct]), Math.max(25, dist));
    }

    /** The next quest line as [langKey, args...] for {@link TextComponentTranslation}. */
    public static Object[] hint(EntityPlayerMP p) {
        // Steps are checked in quest order and the first unfinished one wins, so changing the
        // order changes which hint a player gets.
        WorldServer ws = (WorldServer) p.field_70170_p;
        BlockPos pos = p.func_180425_c();
        int dim = ws.field_73011_w.getDimension();
        int searchChunks = LTConfig.lore.whisperSearchChunks;

        // In Lightfall an unfound library is pointed to only if one lies within 4000 blocks;
        // otherwise the chain falls through to meeting Ammonius and then the way home.
        if (dim == WeldeLor.dimId) {
            if (!done(p, "library")) {
                BlockPos nb = LibraryGen.nearest(ws.func_72905_C(), pos, 4000);
                if (nb != null) return new Object[]{"whisper.weldelor.library", dir(pos, nb)};
            }
            if (!done(p, "meet_ammonius")) return new Object[]{"whisper.weldelor.meet"};
            return homeHint(p);
        }
        if (dim != 0) {
            return new Object[]{"whisper.weldelor.elsewhere"};
        }
        // Once the galley advancement is held the player is told to read rather than given another
        // bearing; a galley beyond the search radius gives the far variant.
        if (!done(p, "lecture_notes")) {
            if (done(p, "galley")) return new Object[]{"whisper.weldelor.read"};
            BlockPos ng = OverworldLore.nearest(ws, OverworldLore.GALLEY, pos, searchChunks);
            return ng != null
                    ? new Object[]{"whisper.weldelor.galley", dir(pos, ng)}
                    : new Object[]{"whisper.weldelor.galley_far"};
        }
        if (!done(p, "fallen_altar")) {
            BlockPos na = OverworldLore.nearest(ws, OverworldLore.ALTAR, pos, searchChunks);
            // The dusk variant depends only on the time of day; either one still carries the
            // bearing.
            String key = AltarLogic.isDusk(ws)
                    ? "whisper.weldelor.altar_dusk" : "whisper.weldelor.altar";
            return na != null ? new Object[]{key, dir(pos, na)}
                    : new Object[]{"whisper.weldelor.altar_build"};
        }
        if (!done(p, "enter_lightfall")) return new Object[]{"whisper.weldelor.step_through"};
        if (!done(p, "library")) return new Object[]{"whisper.weldelor.go_back"};
        // After every step is done one of five lines, numbered 1 to 5, is picked at random.
        return new Object[]{"whisper.weldelor.purple." + (1 + RNG.nextInt(5))};
    }

    /**
     * Home-leg hint: bearing and coordinates of the nearest intact home gate,
     * or a prompt to build one when there is none.
     */
    public static Object[] homeHint(EntityPlayerMP p) {
        // Argument order is the bearing component followed by the gate's x, y and z, matching the
        // home_gate translation.
        BlockPos gate = nearestGateHome(p);
        if (gate == null) return new Object[]{"whisper.weldelor.home_build"};
        return new Object[]{"whisper.weldelor.home_gate", dir(p.func_180425_c(), gate),
                gate.func_177958_n(), gate.func_177956_o(), gate.func_177952_p()};
    }

    /**
     * Nearest intact gate in the player's dimension. Gates are sorted by
     * distance and only the closest four are checked, since
     * {@link PortalLogic#gateIntact} is a block scan.
     */
    public static BlockPos nearestGateHome(EntityPlayer p) {
        // PortalData.get() takes no world, so gates of every dimension are filtered here by the
        // player's dimension.
        WorldServer ws = (WorldServer) p.field_70170_p;
        PortalData data = PortalData.get();
        BlockPos best = null;
        double bd = Double.MAX_VALUE;
        List<PortalData.Gate> gs = new ArrayList<>();
        for (PortalData.Gate g : data.gates)
            if (g.dim == ws.field_73011_w.getDimension()) gs.add(g);
        // Sorting by squared distance puts the cheapest candidates first so the scan below can
        // stop early.
        gs.sort(Comparator.comparingDouble(g -> g.base.func_177951_i(p.func_180425_c())));
        int checked = 0;
        for (PortalData.Gate g : gs) {
            // checked counts the first four gates; if none of them is intact the result is null
            // even when a farther intact gate exists.
            if (checked++ >= 4) break;
            if (PortalLogic.gateIntact(ws, g.base, g.axis)) {
                double d = g.base.func_177951_i(p.func_180425_c());
                if (d < bd) {
                    bd = d;
                    best = g.base;
                }
            }
        }
        return best;
    }

    /**
     * Forces the next whisper to be the sign-off line. Otherwise the sign-off
     * replaces a whisper at a configurable one-in-N chance.
     */
    public static boolean forceSignOff = false;

    /**
     * hint is always computed, even when the sign-off replaces it.
     */
    public static void whisper(EntityPlayerMP p) {
        Object[] m = hint(p);
        int oneIn = LTConfig.v130.signOffWhisperOneIn;
        // With the test harness on, only forceSignOff can pick the sign-off; the flag is cleared
        // once used. For example, oneIn = 20 gives a one-in-twenty chance.
        if (forceSignOff || (!LTConfig.testHarness && oneIn > 0 && RNG.nextInt(oneIn) == 0)) {
            m = new Object[]{"whisper.weldelor.signoff"};
            forceSignOff = false;
        }
        // The first element is the key and the rest become translation arguments; a key-only hint
        // yields an empty array.
        Object[] args = new Object[m.length - 1];
        System.arraycopy(m, 1, args, 0, args.length);
        TextComponentTranslation msg = new TextComponentTranslation((String) m[0], args);
        msg.func_150256_b().func_150238_a(TextFormatting.DARK_PURPLE).func_150217_b(true); // action bar
        // true routes the message to the action bar instead of chat.
        p.func_146105_b(msg, true);
        lastWhisperKey = (String) m[0];
        whispers++;
    }

    /**
     * A player logging in inside Lightfall without a return point gets a
     * chat hint towards the nearest home gate.
     */
    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent e) {
        // Only server-side player entities are handled.
        if (!(e.player instanceof EntityPlayerMP) || e.player.field_70170_p.field_72995_K) return;
        loginHint((EntityPlayerMP) e.player);
    }

    /** @return whether a hint was sent. */
    public static boolean loginHint(EntityPlayerMP p) {
        // Only players in Lightfall with no stored return point get the hint.
        if (p.field_71093_bK != WeldeLor.dimId) return false;
        if (PortalLogic.returnPoint(p) != null) return false;
        Object[] m = homeHint(p);
        Object[] args = new Object[m.length - 1];
        System.arraycopy(m, 1, args, 0, args.length);
        TextComponentTranslation msg =
                new TextComponentTranslation("whisper.weldelor.login");
        msg.func_150256_b().func_150238_a(TextFormatting.LIGHT_PURPLE);
        TextComponentTranslation hint = new TextComponentTranslation((String) m[0], args);
        hint.func_150256_b().func_150238_a(TextFormatting.DARK_PURPLE).func_150217_b(true);
        // One chat line: the login text in light purple, a space, then the home hint in dark
        // purple italics.
        p.func_145747_a(msg.func_150257_a(new TextComponentString(" ")).func_150257_a(hint));
        loginHints++;
        return true;
    }

    /** Right-clicking the lecture notes counts as reading them. */
    @SubscribeEvent
    public void rightClickItem(PlayerInteractEvent.RightClickItem e) {
        // Client-side events are ignored so the grant happens once, on the server.
        if (e.getWorld().field_72995_K) return;
        if (!LoreBooks.isNotes(e.getItemStack())) return;
        read(e.getEntityPlayer(), e.getItemStack());
    }

    /** @return whether a reading was recorded. */
    public static boolean read(EntityPlayer p, ItemStack s) {
        // Rechecks the stack so callers other than the event handler go through the same test.
        if (!LoreBooks.isNotes(s)) return false;
        return HAdv.grant(p, "lecture_notes");
    }

    // ---- distant presence -------------------------------------------------

    public static void altarAmbience(EntityPlayerMP p, WorldServer ws) {
        // Any one of the three settings at zero or off disables the voice.
        if (!LTConfig.distantAmbient
                || LTConfig.lore.altarAmbienceRadius <= 0
                || LTConfig.distantVoiceMinutesOverworld <= 0) return;
        // periodically the altar is HEARD first: Ammonius's voice from far away
        BlockPos nb = nearestIndexed(ws, OverworldLore.ALTAR, p.func_180425_c(),
                LTConfig.lore.altarAmbienceRadius);
        if (nb == null) return;
        // Each check plays with probability 40 / periodTicks; e.g. 10 minutes with factor 1 is
        // 12000 ticks, a 1 in 300 chance per two-second check, which averages one voice every
        // 12000 ticks.
        double periodTicks = LTConfig.distantVoiceMinutesOverworld
                * LTConfig.lore.altarAmbienceFactor * 1200.0;
        if (RNG.nextDouble() * periodTicks >= 40.0) return; // averages once per period
        altarVoice(p, nb);
    }

    public static void altarVoice(EntityPlayerMP p, BlockPos nb) {
        // place the sound in the altar's direction, at most 28 blocks out
        double dx = nb.func_177958_n() - p.field_70165_t, dz = nb.func_177952_p() - p.field_70161_v;
        double d = Math.sqrt(dx * dx + dz * dz);
        // Scales the horizontal offset so the sound sits at most 28 blocks away along the altar's
        // bearing: an altar 70 blocks off gives k = 0.4 and a source 28 blocks out.
        double k = d > 28 ? 28 / d : 1.0;
        // The source is six blocks above the higher of player and altar, at volume 4, with pitch
        // spread between 0.95 and 1.05.
        playTo(p, HSounds.DISTANT_AMMONIUS, p.field_70165_t + dx * k,
                Math.max(p.field_70163_u, nb.func_177956_o()) + 6, p.field_70161_v + dz * k, 4f,
                0.95f + RNG.nextFloat() * 0.1f);
        altarVoices++;
    }

    // ---- The Wandering Philologist ---------------------------------------

    public static void philologistChance(EntityPlayerMP p, WorldServer ws) {
        double pct = LTConfig.lore.philologistChancePercentPerHour;
        // Spectators, dead players, and players already at the per-player visit cap get no roll.
        if (pct <= 0 || p.func_175149_v() || p.field_70128_L) return;
        if (HData.get(p).func_74762_e("philoVisits")
                >= LTConfig.lore.philologistMaxPerPlayer) return;
        if (LTConfig.lore.philologistRequiresTotem && !done(p, "aww_gawd")) return;
        // pct% per hour, sampled every 2s tick → per-tick probability
        if (RNG.nextDouble() >= (pct / 100.0) / 1800.0) return;
        summonPhilologist(p);
    }

    public static EntityAmmonius summonPhilologist(EntityPlayerMP p) {
        WorldServer ws = (WorldServer) p.field_70170_p;
        // No spawn while the player is in water or riding, and none while one of their
        // philologists is still alive.
        if (p.func_70090_H() || p.func_184218_aH()) return null;
        // one alive for this player at a time
        for (EntityAmmonius e : ws.func_175644_a(EntityAmmonius.class,
                a -> a.philologist && !a.field_70128_L))
            if (e.philoFor != null && e.philoFor.equals(p.func_110124_au())) return null;
        // Up to 24 random points 9 to 15 blocks away; each column is scanned from four above to
        // six below the player and the first fit is taken.
        for (int tries = 0; tries < 24; tries++) {
            double ang = RNG.nextDouble() * Math.PI * 2;
            double dist = 9 + RNG.nextDouble() * 6;
            int bx = (int) Math.floor(p.field_70165_t + Math.cos(ang) * dist);
            int bz = (int) Math.floor(p.field_70161_v + Math.sin(ang) * dist);
            for (int dy = 4; dy >= -6; dy--) {
                BlockPos at = new BlockPos(bx, (int) p.field_70163_u + dy, bz);
                // A fit needs two air blocks and a floor whose top face is solid and whose
                // material is not liquid.
                if (!ws.func_175623_d(at) || !ws.func_175623_d(at.func_177984_a())) continue;
                if (!ws.func_180495_p(at.func_177977_b()).isSideSolid(ws,
                        at.func_177977_b(), EnumFacing.UP)
                        || ws.func_180495_p(at.func_177977_b()).func_185904_a().func_76224_d()) continue;
                EntityAmmonius a = new EntityAmmonius(ws);
                // The yaw faces the new entity towards the player.
                a.func_70012_b(bx + 0.5, at.func_177956_o(), bz + 0.5,
                        (float) Math.toDegrees(Math.atan2(-(p.field_70165_t - bx), p.field_70161_v - bz)), 0f);
                a.makePhilologist(p);
                ws.func_72838_d(a);
                ws.func_175739_a(EnumParticleTypes.PORTAL, bx + 0.5, at.func_177956_o() + 1, bz + 0.5,
                        80, 0.4, 1.0, 0.4, 1.0);
                ws.func_184133_a(null, at, SoundEvents.field_187534_aX,
                        SoundCategory.HOSTILE, 1f, 0.8f);
                NBTTagCompound data = HData.get(p);
                // The visit is counted only after a successful spawn, so failed attempts never use
                // up the per-player cap.
                data.func_74768_a("philoVisits", data.func_74762_e("philoVisits") + 1);
                WeldeLor.LOG.info("[LT] The Wandering Philologist visits {} at {}",
                        p.func_70005_c_(), at);
                return a;
            }
        }
        return null;
    }
}
