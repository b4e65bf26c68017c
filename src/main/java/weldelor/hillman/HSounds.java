/*
 * Creates this mod's sound events and hands them to the Forge registry. Each event is built by the
 * private helper, which also appends it to the shared ALL list. register then assigns the named
 * fields and the LINES array, calls V130.sounds(), and finally registers every entry of ALL. The
 * static fields stay null, and LINES stays empty, until register has run.
 */
package weldelor.hillman;

import java.util.ArrayList;
import java.util.List;

import weldelor.v130.V130;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.registries.IForgeRegistry;

/** Custom SoundEvents, registered in the Forge registry under the weldelor namespace. */
public class HSounds
{
    /**
     * Builds the event from the path under the weldelor namespace and uses the same location as
     * its registry name, so "dipsas.hiss" becomes weldelor:dipsas.hiss. Appending to ALL here is
     * what lets register submit the event later, so an event made some other way is never
     * registered by this class.
     */
    private static SoundEvent s(String path)
    {
        ResourceLocation rl = new ResourceLocation("weldelor", path);
        SoundEvent e = new SoundEvent(rl).setRegistryName(rl);
        ALL.add(e);
        return e;
    }

    /**
     * Collects events in creation order; register submits them in this order. Each call to s adds
     * a new entry and nothing removes one.
     */
    public static final List<SoundEvent> ALL = new ArrayList<SoundEvent>();

    /** Ammonius voice lines, one per entry of AmmoniusClips.NAME. */
    public static SoundEvent[] LINES = new SoundEvent[0];

    /**
     * These fields and the ones below are null until register assigns them, so sounds cannot be
     * played before registration.
     */
    public static SoundEvent PURPLE_SHOUT;
    public static SoundEvent MANDRAKE_SCREAM;
    public static SoundEvent MANDRAKE_SQUEAK;
    public static SoundEvent AMMONIUS_IDLE;
    public static SoundEvent AMMONIUS_HURT;
    public static SoundEvent AMMONIUS_DEATH;
    public static SoundEvent AMMONIUS_ATTACK;
    public static SoundEvent AMMONIUS_PURPLE;
    public static SoundEvent DISTANT_AMMONIUS;
    public static SoundEvent DIPSAS_HISS;
    public static SoundEvent RITUAL_SNAP;
    public static SoundEvent STAR_FALL;
    public static SoundEvent PYTHIA_SPEAK;
    public static SoundEvent TROPHONIUS_WHISPER;
    public static SoundEvent ALABASTRON_DOSE;
    public static SoundEvent ALABASTRON_BONK;
    public static SoundEvent SQUISH_SMALL;
    public static SoundEvent AWW_GAWD;

    /** Creates every sound event (including the V130 ones) and registers them all. */
    public static void register(IForgeRegistry<SoundEvent> r)
    {
        PURPLE_SHOUT =    s("purple_shout");
        MANDRAKE_SCREAM = s("mandrake_scream");
        MANDRAKE_SQUEAK = s("mandrake_squeak");
        AMMONIUS_IDLE =   s("ammonius.idle");
        AMMONIUS_HURT =   s("ammonius.hurt");
        AMMONIUS_DEATH =  s("ammonius.death");
        AMMONIUS_ATTACK = s("ammonius.attack");
        AMMONIUS_PURPLE = s("ammonius.purple");
        DISTANT_AMMONIUS= s("ambient.distant_ammonius");
        DIPSAS_HISS =     s("dipsas.hiss");
        RITUAL_SNAP =     s("ritual.snap");
        STAR_FALL =       s("ritual.star_fall");
        PYTHIA_SPEAK =    s("pythia.speak");
        TROPHONIUS_WHISPER= s("trophonius.whisper");
        ALABASTRON_DOSE = s("alabastron.dose");
        ALABASTRON_BONK = s("alabastron.bonk");
        SQUISH_SMALL =    s("squish.small");
        AWW_GAWD =        s("ammonius.aww_gawd");
        // Sized from AmmoniusClips.NAME, so LINES[i] always matches NAME[i]; with an empty NAME
        // the array stays empty.
        LINES = new SoundEvent[AmmoniusClips.NAME.length];
        for (int i = 0; i < LINES.length; i++)
        {
            LINES[i] = s("ammonius.line." + AmmoniusClips.NAME[i]);
        }
        // Runs after the events above are created and before the registry loop.
        V130.sounds();
        // Submits every event in ALL to the registry passed in.
        for (SoundEvent e : ALL)
        {
            r.register(e);
        }
    }
}
