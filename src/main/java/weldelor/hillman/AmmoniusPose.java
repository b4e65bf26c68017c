package weldelor.hillman;

/** Procedural pose for Ammonius: nineteen channels computed from time, the
 *  idle mode and an optional gesture burst (no keyframe files). */
public final class AmmoniusPose {

    private AmmoniusPose() {
    }

    /** Idle modes. */
    public static final int PACE = 0,
            FREEZE = 1,
            LURCH = 2,
            LOOK = 3,
            CROUCH = 4,
            LECTURE = 5,
            MODES = 6;

    /** Gesture burst kinds. */
    public static final int TALK = 0,
            PURPLE = 1,
            GREET = 2;

    /** Length of a gesture burst, in ticks. */
    public static final int BURST = 50;

    /* The 19 channels. Rotation in radians, translation in blocks. */
    public static final int HEAD_YAW = 0, HEAD_PITCH = 1, HEAD_ROLL = 2,      //  0,1,2
            R_X = 3, R_Y = 4, R_Z = 5,                                        //  3,4,5
            L_X = 6, L_Y = 7, L_Z = 8,                                        //  6,7,8
            ARM_W = 9,        // 0 = arms hang straight down, 1 = full lecture
            BODY_PITCH = 10,  // forward lean
            MITRE_Z = 11, MITRE_X = 12,                                       // 11,12 — mitre tilt
            SPIN = 13, HOP = 14, SHUDDER = 15, SNEAK = 16, FREEZE_F = 17,
            HEAD_ABS = 18,
            N = 19;

    /** Integer lattice hash in [0,1); deterministic, no Math.random. */
    public static float hash(int a, int b) {
        // The same (a, b) always gives the same value, so a pose repeats exactly for the same id
        // or seed. The multiplications rely on int overflow wrapping.
        int h = a * 0x9E3779B1 ^ (b + 0x7F4A7C15) * 0x85EBCA77;
        h = (h ^ (h >>> 15)) * 0x2C1B3C6D;
        h = (h ^ (h >>> 12)) * 0x297A2D39;
        h = h ^ (h >>> 15);
        // The top 24 bits are divided by 2^24. The largest value, 16777215, gives about
        // 0.99999994, so the result is never 1.
        return (h >>> 8) / (float) (1 << 24);
    }

    static float sin(float x) {
        return (float) Math.sin(x);
    }

    static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    static float smooth(float v) {
        float x = clamp01(v);
        // Smoothstep on [0,1]: 0.25 gives 0.15625, 0.5 gives 0.5, and inputs outside the range
        // clamp.
        return x * x * (3f - 2f * x);
    }

    /**
     * @param time  entity ticks + partial (smooth everywhere)
     * @param burst ticks into an active gesture burst (0..BURST); &lt;0 = none
     * @param seed  per-entity seed for burst gestures
     */
    public static float[] compute(float time, float burst, int kind, int seed, int mode, float modeTicks, int id) {
        // Any channel a mode does not set stays 0.
        float[] q = new float[N];

        // ── idle bed: stance and whole-body attitude of the chosen mode ──────
        float t = time;
        // Unknown modes, including MODES itself, fall through to PACE.
        switch (mode) {
            case FREEZE:
                q[FREEZE_F] = 1f;
                q[ARM_W] = 1f;
                q[HEAD_ABS] = 1f;
                // FREEZE hashes only id, so each entity always freezes in the same pose.
                q[HEAD_YAW] = (hash(id, 1) - 0.5f) * 1.2f;
                q[HEAD_PITCH] = (hash(id, 2) - 0.3f) * 0.6f;
                q[R_X] = (hash(id, 3) - 0.5f) * 1.6f;
                q[L_X] = (hash(id, 4) - 0.5f) * 1.6f;
                break;
            case LURCH:
                // This eases out over 12 ticks. At modeTicks 6, nl is 0.5 and the lean is 0.275.
                float nl = 1f - clamp01(modeTicks / 12f);
                q[BODY_PITCH] = 0.55f * nl;
                q[ARM_W] = nl;
                q[R_X] = q[L_X] = 0.9f;      // arms stretched out
                q[R_Z] = 0.3f;
                q[L_Z] = -0.3f;            // wide spread
                q[HEAD_PITCH] = -0.4f * nl;  // chin high
                break;
            case LOOK:
                q[HEAD_ABS] = 1f;
                // Integer division picks a new head target every 5 ticks, so the gaze jumps
                // instead of gliding.
                q[HEAD_YAW] = (hash(id, (int) (modeTicks / 5f)) - 0.5f) * 2.6f;
                q[HEAD_PITCH] = (hash(id + 7, (int) (modeTicks / 5f)) - 0.5f) * 0.9f;
                break;
            case CROUCH:
                q[SNEAK] = 1f;
                q[ARM_W] = 0.6f;
                q[R_X] = q[L_X] = -0.4f;
                q[R_Z] = 0.5f;
                q[L_Z] = -0.5f;
                break;
            case LECTURE:
                q[ARM_W] = 1f;
                q[R_X] = -1.75f + sin(t * 0.25f) * 0.15f;   // right arm raised forward
                q[R_Y] = -0.2f;
                q[R_Z] = 0f + sin(t * 1.3f) * 0.3f;
                q[L_X] = -0.35f;
                q[L_Z] = -0.65f;
                q[HEAD_PITCH] = sin(t * 0.5f) * 0.22f;   // the nod
                q[HEAD_ROLL] = sin(t * 0.21f) * 0.12f;  // the head tilt of someone saying something
                break;
            default: // PACE
                q[ARM_W] = 0.85f;
                q[R_X] = q[L_X] = 0.55f;
                q[R_Z] = -0.25f;
                q[L_Z] = 0.25f;
                q[R_Y] = 0.3f;
                q[L_Y] = -0.3f;
                q[HEAD_PITCH] = 0.12f + sin(t * 0.13f) * 0.1f;
                break;
        }
        // This is set after the switch, so every mode gets the slight sway.
        q[MITRE_Z] = sin(t * 0.17f) * 0.05f;     // tall hat, barely nodding

        // ── gesture burst: a personality-chosen cocktail, envelope-blended ────
        if (burst >= 0f && burst < BURST) {
            // a 4-tick blend-in and a 12-tick release
            float env = smooth(burst / 4f) * (1f - smooth((burst - BURST + 12f) / 12f));
            // arm style: chosen per entity; the purple kind always raises both hands
            int style = kind == PURPLE ? 3 : (int) (hash(seed, 11) * 4);
            // hash * 4 lies in [0,4), so style is 0 to 3. A non-PURPLE entity can also land on 3.
            float rxT, lxT, ryT, lyT, rzT, lzT;
            switch (style) {
                case 0:    // conductor: both up, sweeping
                    rxT = -1.2f + sin(t * 1.7f) * 1.4f;
                    lxT = -1.0f + sin(t * 1.3f + 1.0f) * 1.4f;
                    rzT = 0.6f + sin(t * 2.3f) * 0.7f;
                    lzT = -0.6f - sin(t * 1.9f + 2f) * 0.7f;
                    ryT = lyT = 0f;
                    break;
                case 1:    // emphasis: one hand, chopping
                    rxT = -2.95f + sin(t * 3.1f) * 0.12f;
                    lxT = -0.8f + sin(t * 1.4f) * 0.9f;
                    rzT = 0.15f;
                    lzT = -0.4f;
                    ryT = lyT = 0f;
                    break;
                case 2:    // one hand raised, wagging
                    rxT = -1.55f + ((int) (t / 2.5f) % 2 == 0 ? -0.35f : 0.3f);
                    lxT = 0.3f + sin(t * 0.8f) * 0.3f;
                    rzT = -0.1f;
                    lzT = -0.3f;
                    ryT = lyT = 0f;
                    break;
                default:  // both hands up
                    rxT = -2.8f + sin(t * 0.9f) * 0.25f;
                    lxT = -2.8f + sin(t * 0.9f + 1.5f) * 0.25f;
                    rzT = 0.45f + sin(t * 1.1f) * 0.2f;
                    lzT = -0.45f - sin(t * 1.1f + 1f) * 0.2f;
                    ryT = lyT = 0f;
                    break;
            }
            // Linear blend: env 0 keeps the idle value and env 1 takes the target. The envelope is
            // half in at burst 2 and half released at burst 44.
            q[R_X] = q[R_X] * (1 - env) + rxT * env;
            q[R_Y] = q[R_Y] * (1 - env) + ryT * env;
            q[R_Z] = q[R_Z] * (1 - env) + rzT * env;
            q[L_X] = q[L_X] * (1 - env) + lxT * env;
            q[L_Y] = q[L_Y] * (1 - env) + lyT * env;
            q[L_Z] = q[L_Z] * (1 - env) + lzT * env;
            // Taking the max means a burst never lowers a weight the mode already raised.
            q[ARM_W] = Math.max(q[ARM_W], env);      // every burst is arms-up
            q[SNEAK] = 0; // bursts stand him up
            q[FREEZE_F] = 0;
            q[BODY_PITCH] *= 1 - env;

            // head jitter and little hops, staggered per entity.
            int beatId = (int) (burst / (3f + hash(seed, 12) * 3f));
            q[HEAD_ABS] = 0;
            q[HEAD_YAW] = (hash(seed, 100 + beatId) - 0.5f) * 1.1f * env;
            q[HEAD_PITCH] = (hash(seed, 200 + beatId) - 0.6f) * 0.8f * env;
            q[HEAD_ROLL] = (hash(seed, 300 + beatId) - 0.5f) * 0.7f * env;
            q[HOP] = Math.abs(sin(t * 0.7f)) * 0.07f * env;
            // There is about an 18% chance of tremor in each 7-tick window of the burst.
            if (hash(seed, 400 + (int) (burst / 7f)) < 0.18f) q[SHUDDER] = sin(t * 9f) * 6f * env;   // tremor
            // some entities do a full pirouette
            if (hash(seed, 13) < 0.35f) {
                // The spin starts between burst 4 and 26 and runs 0 to 360 over 8 ticks.
                float segmentMod = (burst - (4f + hash(seed, 14) * 22f)) / 8f;
                q[SPIN] = 360f * smooth(segmentMod);
                // A finished spin reads as 0 so the resting value stays zero.
                if (q[SPIN] >= 360f) q[SPIN] = 0;
            }
            if (hash(seed, 15) < 0.4f || kind == PURPLE) {
                // The hop starts between burst 2 and 27 and is a half-sine over 6 ticks, peaking
                // at 0.45 at the midpoint.
                float segmentMod = (burst - (2f + hash(seed, 16) * 25f)) / 6f;
                if (segmentMod > 0f && segmentMod < 1f) q[HOP] += 0.45f * sin((float) Math.PI * segmentMod);
            }
            // the mitre sways harder during a burst.
            q[MITRE_Z] += sin(t * 0.9f) * 0.22f * (0.4f + env);
            q[MITRE_X] = sin(t * 0.7f + 1f) * 0.12f * env;
        }

        // Guard against NaN or infinite channels.
        for (int i = 0; i < N; i++) {
            // A NaN or infinite input such as time would otherwise carry into every dependent
            // channel.
            if (Float.isNaN(q[i]) || Float.isInfinite(q[i])) q[i] = 0f;
        }
        return q;
    }
}
