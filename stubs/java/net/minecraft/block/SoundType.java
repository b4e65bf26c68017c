// Stand-in for Minecraft 1.12.2's SoundType: only what this mod uses.
package net.minecraft.block;

import net.minecraft.util.SoundEvent;

/** Volume, pitch and the five block sounds; nothing is played in the stand-in. */
public class SoundType {
    /**
     * Every constant here passes null for all five sounds, so getPlaceSound returns null, unlike
     * Minecraft, which fills each one from SoundEvents.
     */
    public static final SoundType field_185848_a = new SoundType(1.0F, 1.0F, null, null, null, null, null); // WOOD
    public static final SoundType field_185849_b = new SoundType(1.0F, 1.0F, null, null, null, null, null); // GROUND
    public static final SoundType field_185850_c = new SoundType(1.0F, 1.0F, null, null, null, null, null); // PLANT
    public static final SoundType field_185851_d = new SoundType(1.0F, 1.0F, null, null, null, null, null); // STONE
    public static final SoundType field_185852_e = new SoundType(1.0F, 1.5F, null, null, null, null, null); // METAL
    public static final SoundType field_185853_f = new SoundType(1.0F, 1.0F, null, null, null, null, null); // GLASS
    public static final SoundType field_185854_g = new SoundType(1.0F, 1.0F, null, null, null, null, null); // CLOTH
    public static final SoundType field_185855_h = new SoundType(1.0F, 1.0F, null, null, null, null, null); // SAND
    public static final SoundType field_185856_i = new SoundType(1.0F, 1.0F, null, null, null, null, null); // SNOW
    public static final SoundType field_185857_j = new SoundType(1.0F, 1.0F, null, null, null, null, null); // LADDER
    public static final SoundType field_185858_k = new SoundType(0.3F, 1.0F, null, null, null, null, null); // ANVIL
    public static final SoundType field_185859_l = new SoundType(1.0F, 1.0F, null, null, null, null, null); // SLIME

    public final float field_185860_m;   // volume
    public final float field_185861_n;   // pitch
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
                     SoundEvent hitSound, SoundEvent fallSound) {
        this.field_185860_m = volume;
        this.field_185861_n = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    /** getVolume */
    public float func_185843_a() { return field_185860_m; }

    /** getPitch */
    public float func_185847_b() { return field_185861_n; }

    /** getPlaceSound */
    public SoundEvent func_185841_e() { return placeSound; }
}
