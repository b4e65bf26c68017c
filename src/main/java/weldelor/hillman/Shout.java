/*
 * Broadcasts the "PURPLE!" shout: a chat line to nearby players, a sound, and a burst of particles
 * at an entity. shout is the player entry point with the standard sound, and shoutAt takes any
 * entity and sound, with an optional Ammonius form. The static counters and lastLine are shared
 * across all calls and are updated on every shout that passes the config gate. burst is also
 * public, for particles without the chat and sound.
 */
package weldelor.hillman;

import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class Shout
{
    /**
     * Counts every shout that passes the early checks in shoutAt; alternates counts only the rare
     * alternate lines.
     */
    public static int shouts = 0;
    public static int alternates = 0;
    /**
     * Plain text of the most recent message, without formatting; it stays empty until the first
     * shout.
     */
    public static String lastLine = "";

    static final Random RNG = new Random();

    public static final String[] ALT = {
        "shout.weldelor.alt.1", "shout.weldelor.alt.2", "shout.weldelor.alt.3",
        "shout.weldelor.alt.4", "shout.weldelor.alt.5"
    };

    public static void shout(EntityPlayer who, String reason)
    {
        // Does nothing for a null player, when purpleShout is disabled in the config, or when the
        // world's field_72995_K flag is set.
        if (who == null || who.field_70170_p.field_72995_K || !LTConfig.purpleShout) return;
        shoutAt(who.field_70170_p, who, reason, HSounds.PURPLE_SHOUT);
    }

    public static void shoutAt(World w, Entity at, String reason, SoundEvent sound)
    {
        shoutAt(w, at, reason, sound, false);
    }

    public static void shoutAt(World w, Entity at, String reason, SoundEvent sound, boolean ammoniusSpeaks)
    {
        if (w.field_72995_K || !LTConfig.purpleShout) return;
        shouts++;
        ITextComponent msg;
        if (ammoniusSpeaks)
        {
            ITextComponent bigP = new TextComponentString("PURPLE!");
            bigP.func_150256_b().func_150238_a(TextFormatting.DARK_PURPLE).func_150227_a(true);
            msg = new TextComponentTranslation("chat.weldelor.ammonius_says", bigP);
        }
        else if (RNG.nextInt(50) == 0)
        {
            alternates++;
            msg = new TextComponentTranslation("shout.weldelor.ammonius", new TextComponentTranslation(ALT[RNG.nextInt(ALT.length)]));
            msg.func_150256_b().func_150238_a(TextFormatting.LIGHT_PURPLE).func_150217_b(true);
        }
        else
        {
            msg = new TextComponentString("PURPLE!");
            msg.func_150256_b().func_150238_a(TextFormatting.DARK_PURPLE).func_150227_a(true);
        }
        lastLine = msg.func_150260_c();
        // players within 24 blocks hear it in chat
        for (EntityPlayer p : w.field_73010_i)
        {
            // 576 is 24 squared, compared with the squared distance, so this gives a 24-block
            // radius.
            if (p.func_70068_e(at) < 576) p.func_145747_a(msg);
        }
        // Plays at eye height. Volume comes from the config only when Ammonius speaks, otherwise
        // it is 1. Pitch varies between 0.95 and 1.05.
        w.func_184148_a(null, at.field_70165_t, at.field_70163_u + at.func_70047_e(), at.field_70161_v,
            sound, SoundCategory.NEUTRAL, ammoniusSpeaks ? (float) LTConfig.ammoniusVolume : 1f, 0.95f + RNG.nextFloat() * 0.1f);
        burst(w, at.field_70165_t, at.field_70163_u + at.field_70131_O * 0.6, at.field_70161_v);
        if (LTConfig.testHarness) WeldeLor.LOG.info("[LT][SHOUT] {} ({})", lastLine, reason);
        // Only the reason "theriac" on a player grants this advancement.
        if (at instanceof EntityPlayer && reason.equals("theriac"))
        {
            HAdv.grant((EntityPlayer) at, "something_in_the_drink");
        }
    }

    /** Server-side purple spell-particle burst, sent to every client. */
    public static void burst(World w, double x, double y, double z)
    {
        if (!(w instanceof WorldServer)) return;
        WorldServer ws = (WorldServer) w;
        // Forty particles scattered in a disc up to 1.2 blocks across. Each is placed from 0.3
        // below the given height to 0.9 above it.
        for (int i = 0; i < 40; i++)
        {
            double a = RNG.nextDouble() * Math.PI * 2, r = RNG.nextDouble() * 1.2;
            ws.func_175739_a(EnumParticleTypes.SPELL_MOB, x + Math.cos(a) * r, y + RNG.nextDouble() * 1.2 - 0.3, z + Math.sin(a) * r, 0, 0.62, 0.19, 1.0, 1.0, new int[0]);
        }
    }
}
