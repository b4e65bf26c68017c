/*
 * Holds fixed lookup data for one speaker's voice clips: NAME and TICKS are parallel arrays of 84
 * entries each, so the same index gives a clip's file name and its length in ticks. Every other
 * int array is a pool of indices into both, and a caller picks an index from the pool for a
 * situation and then reads NAME and TICKS at it. Pools overlap; for example index 24
 * (greed_stains_your_soul, 75 ticks) appears in both LECTURE and DEATH. The index method maps a
 * file name back to its position.
 */
package weldelor.hillman;

/** Ammonius's voice clips: file names, lengths in ticks, and index pools
 *  for each situation. */
public final class AmmoniusClips {

    /**
     * Private so the class cannot be instantiated; everything is reached through static members.
     */
    private AmmoniusClips() {
    }

    /**
     * Order matters: a clip's position here must match its tick count in TICKS and every index
     * used in the pools, so inserting or removing a name shifts every later index.
     */
    public static final String[] NAME = {
            "are_you_ready", "are_you_the_god_pan", "athenian_assembly_cannabis",
            "aww_god", "bar_bar_bar", "beautiful_finding", "black_death_are_you_ready",
            "castoreum_beaver", "christ_is_a_drug_term", "communion_meaningless",
            "dark_star_lucifera", "devil_doesnt_let_me", "dont_buy_my_book",
            "drugs_emperors_on_drugs", "drugs_everybodys_carrying_drugs",
            "drugs_prophesying_is_taking_drugs", "fantastic",
            "forget_those_sumerians", "freeze_you_in_your_tracks",
            "from_the_ground_baby",
            "galen_fifty_to_sixty_drugs", "galene_calm_of_the_storm",
            "get_you_psychotic",
            "gilgamesh_bonehead", "greed_stains_your_soul", "ios_arrow_poison",
            "its_amazing", "its_fantastic_its_great", "julian_destroy_education",
            "kitchen_horse_whip", "medea_built_euphrates", "medea_napalm",
            "medea_root_for_medicine", "medea_unheralded_genius",
            "medusa_called_the_medusa", "medusa_really_exists",
            "medusa_these_medusa",
            "mr_rogers_greek", "museum_alexandria", "my_god_man",
            "never_seen_so_many_drugs",
            "oh_god_1", "oh_god_2", "oh_god_3", "oh_god_4", "oh_god_christians",
            "oh_god_forgot", "oh_god_gilgamesh", "oh_god_into", "oh_god_rod",
            "oh_my_god_1", "oh_my_god_2", "oh_my_god_i_get_it",
            "opium_dosage_upwards", "poopy_languages", "power_baby",
            // the purple series
            "purple_baptism_into_the_purple", "purple_first_word_was_purple",
            "purple_hes_got_the_purple", "purple_its_purple",
            "purple_mary_purple_fingers", "purple_purple_dye",
            "purple_purple_fingers", "purple_still_talking_about_the_purple",
            "purple_the_burning_purple", "purple_those_purple_fingers",
            "republic_baby", "slaves_and_priests", "smoking_the_scorpion",
            "so_stupid", "still_in_the_cult", "theriac_combo", "theriac_cup",
            "theriac_that_is_the_theriac", "third_grader", "vatican_hill_sibyl",
            "venom_concoction_of_venom", "venom_from_north_africa",
            "venom_seven_snake_venom", "venom_snake_venom", "venom_the_venom",
            "victorian_bastards", "where_can_i_join", "youre_going_to_love_it"
    };
    /** Full stream length per clip, in ticks. */
    public static final int[] TICKS = {
            40, 136, 76, 23, 47, 63, 99, 90, 126, 101,
            168, 66, 96, 30, 25, 65, 13, 51, 147, 44,
            101, 45, 50, 71, 75, 97, 32, 41, 164, 163,
            115, 78, 86, 149, 23, 44, 32, 83, 98, 23,
            56, 17, 24, 22, 19, 55, 13, 15, 22, 16,
            24, 16, 45, 120, 60, 35, 44, 51, 17, 20,
            29, 21, 49, 28, 18, 19, 31, 110, 100, 33,
            23, 28, 31, 40, 75, 109, 41, 42, 24, 19,
            10, 127, 140, 22
    };
    /** Clips for ordinary talk. */
    public static final int[] TALK = {
            5, 13, 14, 15, 16, 19, 26, 27, 34, 35, 36, 39, 45, 46, 52,
            66, 70, 71, 72, 73, 77, 83, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65,
            0, 55, 76, 78, 79, 80, 1, 4, 54, 82, 22, 37, 40, 6, 18, 25, 31
    };
    /** The purple series. */
    public static final int[] PURPLE = {56, 57, 58, 59, 60, 61, 62, 63, 64, 65};
    /** Greeting pool. */
    public static final int[] GREET = {0, 83, 55, 16, 27, 39, 5, 26, 12, 30, 40, 2};
    /** Fulmination spans — exasperation. */
    public static final int[] RANT = {29, 23, 74, 81, 9, 6, 28};
    /** Lecture pool. */
    public static final int[] LECTURE = {
            33, 8, 25, 20, 2, 32, 21, 31, 53, 28, 38, 75, 7, 24, 67
    };
    /**
     * Pool for being hurt, indexing NAME and TICKS like the other pools.
     */
    public static final int[] HURT = {3, 41, 43, 44, 47, 48, 49, 51, 17, 18};
    /**
     * Pool for death; it shares index 24 with LECTURE.
     */
    public static final int[] DEATH = {42, 50, 69, 11, 68, 10, 24};

    /** Index of a clip by file name, or -1. */
    public static int index(String name) {
        // Linear scan with equals, returning the first match; for example "fantastic" gives 16,
        // whose TICKS entry is 13. A null argument matches nothing and falls through to -1.
        for (int i = 0; i < NAME.length; i++) if (NAME[i].equals(name)) return i;
        return -1;
    }
}
