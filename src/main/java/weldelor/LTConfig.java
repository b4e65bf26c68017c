/*
 * Holds the mod's tunable settings as public static fields that Forge's annotation-based config
 * system binds to config/weldelor.cfg, and the rest of the mod reads these fields directly, so
 * every value is shared global state. Top-level fields become entries of the general category.
 * Each field holding a nested-class object (ammon, lore, structures, sea, structures110, library,
 * v130, v132) becomes its own subcategory named after the field, with that field's @Comment as the
 * category comment. Range annotations give the config system and its in-game editor min and max
 * bounds, and @RequiresMcRestart makes the editor flag an entry as needing a full game restart.
 */
package weldelor;

import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.Config.Comment;
import net.minecraftforge.common.config.Config.RangeDouble;
import net.minecraftforge.common.config.Config.RangeInt;
import net.minecraftforge.common.config.Config.RequiresMcRestart;

/**
 * name sets the config file's base name (weldelor.cfg), and modid ties the class to the mod so
 * that Forge loads and saves it together with that mod.
 */
@Config(modid = "weldelor", name = "weldelor")
public class LTConfig {

    @Comment("Dimension ID of the Lightfall. Must not collide with other dimensions (pack uses -1,0,1,4 Aether,7 Twilight,111 Lost Cities). Changing it after players visited moves the dimension (old DIM folder stays on disk).")
    @RequiresMcRestart
    public static int dimensionId = 616;

    @Comment("Damage dealt to bosses (entities with isNonBoss()==false) by the purple bolt.")
    @RangeDouble(min = 0, max = 10000)
    public static double bossDamage = 60.0;

    @Comment("Cooldown in ticks after throwing the Totem (20 = 1 second).")
    @RangeInt(min = 0, max = 1200)
    public static int throwCooldownTicks = 20;

    @Comment("If true, smiting a villager opens a portal to the Lightfall.")
    public static boolean villagerPortals = true;

    @Comment("1.2.0 Overworld lore: the Alexandrian galley wrecks, Fallen Altars, the Wandering Philologist and the totem's whispers.")
    public static Lore lore = new Lore();

    @Comment("1.3.1: size of the 3D Alabastron stuck on someone's lower back (1.0 = the old 1.3.0 size).")
    @RangeDouble(min = 0.5, max = 2.5)
    public static double alabastronLodgedScale = 1.5;

    @Comment("1.3.1: forget the last mob you hit / that hit you when you leave a dimension, so the unloaded Lightfall can be freed from memory. Leave on.")
    public static boolean leakGuard = true;

    @Comment("1.3.1 (client): when more than this many light changes are waiting (vanilla only processes them once every chunk mesh is rebuilt, which never happens while you fly), hand them to the chunk renderer at once. Stops the memory climb that ended in 'OutOfMemoryError' in the Lightfall. 0 = vanilla behaviour.")
    @RangeInt(min = 0, max = 1000000)
    public static int lightBacklogCap = 8192;

    @Comment("1.2.1: a laced Alabastron delivered from behind to a villager of these professions turns them into Doctor Ammonius, who rants, opens a purple rift and steps through it.")
    public static Ammon ammon = new Ammon();

    @Comment("Structure chances, per chunk, out of 1000 (only placed where the site fits).")
    public static Structures structures = new Structures();

    @Comment("Sea set-piece chances, per chunk, out of 1000 (only where the sea is deep enough).")
    public static Sea sea = new Sea();

    @Comment("Medusa spawn weight in the Lightfall sea (WATER_CREATURE, vanilla cap applies). 0 disables.")
    @RequiresMcRestart
    public static int medusaWeight = 10;

    @Comment("Chance (0-1) that a Medusa drops a Priapus Totem; each Looting level adds lootingBonus.")
    public static double priapusDropChance = 0.18;
    /**
     * Shares the comment above priapusDropChance and adds once per Looting level, so Looting III
     * with the defaults gives 0.18 + 3 × 0.06 = 0.36.
     */
    public static double priapusLootingBonus = 0.06;

    @Comment("Priapus Totem: ticks between extra half-hearts of healing while carried (40 = 1 heart per 4 s).")
    @RangeInt(min = 5, max = 1200)
    public static int priapusHealInterval = 40;

    @Comment("Land Medusae (winged purple-haired angels) on Lightfall islands: spawn weight; 0 disables natural spawns.")
    @RequiresMcRestart
    public static int landMedusaWeight = 10;
    @Comment("Chance (0-1) that a valid Land Medusa spawn attempt succeeds.")
    public static double landMedusaSpawnChance = 0.02;
    @Comment("At most this many Land Medusae within 32 blocks of a spawn attempt.")
    @RangeInt(min = 0, max = 20)
    public static int landMedusaLocalCap = 3;
    @Comment("Chance (0-1) that a Land Medusa drops a Bottle of Theriac; each Looting level adds theriacLootingBonus.")
    public static double theriacDropChance = 0.17;
    /**
     * Adds once per Looting level to theriacDropChance, so Looting III gives 0.17 + 3 × 0.05 =
     * 0.32; like the other 0-1 chances here, it carries no range annotation.
     */
    public static double theriacLootingBonus = 0.05;

    @Comment("Aether (aether_legacy) Valkyries, only when the Aether is installed: natural spawn weight on Lightfall islands (0 disables natural spawns).")
    @RequiresMcRestart
    public static int valkyrieWeight = 4;
    @Comment("Chance (0-1) that an otherwise valid natural Valkyrie spawn attempt on an island succeeds; keeps them rare.")
    public static double valkyrieSpawnChance = 0.002;
    @Comment("Valkyries only roost on 1 in N chunks (fixed per world, so the same islands are haunted).")
    @RangeInt(min = 1, max = 1000)
    public static int valkyrieRoostRarity = 6;
    @Comment("At most this many naturally spawned Valkyries within 64 blocks of a spawn attempt.")
    @RangeInt(min = 0, max = 20)
    public static int valkyrieLocalCap = 1;

    @Comment("Use Aether Valkyries in Fallen Spire / Morningstar Citadel spawners when the Aether is installed.")
    public static boolean valkyrieSpawners = true;

    @Comment("PURPLE! shout (chat line + sound + violet burst) on drinking Theriac, killing a Medusa, curing Insania, etc.")
    public static boolean purpleShout = true;
    @Comment("Random PURPLE! shout in the Lightfall: once a minute a 1-in-N chance per player (0 disables).")
    @RangeInt(min = 0, max = 100000)
    public static int purpleRandomOneIn = 240;
    @Comment("PURPLE! when a player kills a Medusa: 1 in N kills (1 = every kill, 0 = never).")
    @RangeInt(min = 0, max = 1000)
    public static int purpleOnMedusaKillOneIn = 3;

    @Comment("Distant ambient voice ('Aww gawwwd... PURPLE'), played client-side far away. Master switch.")
    public static boolean distantAmbient = true;
    @Comment("Average minutes between distant ambient voices in the Lightfall (0 = never there). 1.1.1: replaces distantAmbientMinutesLightfall (was 20, far too rare).")
    @RangeInt(min = 0, max = 10000)
    public static int distantVoiceMinutesLightfall = 6;
    @Comment("Average minutes between distant ambient voices in the Overworld (0 = never there). 1.1.1: replaces distantAmbientMinutesOverworld (was 90).")
    @RangeInt(min = 0, max = 10000)
    public static int distantVoiceMinutesOverworld = 25;

    @Comment("Percent of fishing catches (any dimension) that are a Totem of Lucifer. Luck of the Sea raises it slightly. 0 = off.")
    @RangeDouble(min = 0, max = 50)
    public static double totemFishingChancePercent = 5.0;

    @Comment("Doctor Ammonius talks (voice only, no chat) every ammoniusTalkTicksMin..Max ticks while a player is within 32 blocks (20 ticks = 1 s; never over his own line).")
    @RangeInt(min = 10, max = 24000)
    public static int ammoniusTalkTicksMin = 40;
    @RangeInt(min = 10, max = 24000)
    public static int ammoniusTalkTicksMax = 80;
    @Comment("Volume of Doctor Ammonius' voice. Above 1.0 he is also heard further away (16 blocks x volume; 2.0 = 32 blocks).")
    @RangeDouble(min = 0.1, max = 4.0)
    public static double ammoniusVolume = 1.8;

    @Comment("Mandrake scream damage to everything within 6 blocks when pulled up the wrong way.")
    @RangeDouble(min = 0, max = 100)
    public static double mandrakeScreamDamage = 8.0;
    @Comment("Henbane madness (Insania) duration in seconds.")
    @RangeInt(min = 1, max = 3600)
    public static int insaniaSeconds = 90;
    @Comment("Insania: show fake phantom mobs (client side only, harmless).")
    public static boolean insaniaPhantoms = true;
    @Comment("Use vanilla post shaders for Insania (wobble), Petrified (desaturate) and Pneuma (phosphor). Client side.")
    public static boolean effectShaders = true;

    @Comment("Percent chance that opening the Sibylline Leaves outdoors in the Lightfall scatters the pages on the wind.")
    @RangeInt(min = 0, max = 100)
    public static int sibylScatterPercent = 10;
    @Comment("Seconds of uninterrupted chanting the Thessalian witches need to draw down the Morningstar.")
    @RangeInt(min = 10, max = 3600)
    public static int ritualSeconds = 300;
    @Comment("Duration of the Trophonian gloom (chat suffix *(gloomily)*) in ticks; 24000 = one Minecraft day.")
    @RangeInt(min = 0, max = 240000)
    public static int gloomTicks = 24000;

    @Comment("Dipsas viper spawn weight on Lightfall islands (0 disables).")
    @RequiresMcRestart
    public static int dipsasWeight = 6;
    @Comment("Dipsas viper spawn weight in Overworld deserts and beaches (0 disables).")
    @RequiresMcRestart
    public static int dipsasOverworldWeight = 1;

    @Comment("Doctor Ammonius spawn weight in the Lightfall (0 disables natural spawns).")
    @RequiresMcRestart
    public static int ammoniusWeight = 3;
    @Comment("Chance (0-1) that a valid natural Doctor Ammonius spawn succeeds (keeps him rare).")
    public static double ammoniusSpawnChance = 0.05;
    @Comment("Doctor Ammonius very rarely wanders the Overworld (plains/forest), weight; 0 disables.")
    @RequiresMcRestart
    public static int ammoniusOverworldWeight = 1;
    @Comment("Chance (0-1) that a valid Overworld Doctor Ammonius spawn succeeds.")
    public static double ammoniusOverworldChance = 0.004;
    @Comment("A Gorgon guards the heart of each Morningstar Citadel generated from now on.")
    public static boolean gorgonInCitadel = true;

    @Comment("1.1.0 Lightfall structures, per chunk, out of 1000 (rolled after the older structures, which are unchanged).")
    public static Structures110 structures110 = new Structures110();

    @Comment("The Library of Alexandria: a rare mansion-like library on its own floating island in the Lightfall.")
    public static Library library = new Library();

    @Comment("1.3.0 features (each can be switched off; worldgen switches affect newly generated chunks only).")
    public static V130 v130 = new V130();

    @Comment("1.3.2: Dionysus (mask, wooden xoanon follower) and the Crown of Thorns.")
    public static V132 v132 = new V132();

    @Comment("Developer self-test on server start. Leave false.")
    public static boolean testHarness = false;

    /**
     * Backs the "ammon" subcategory; its fields are instance fields of the single object that
     * LTConfig.ammon holds.
     */
    public static class Ammon {
        @Comment("Turn on the villager -> Ammon conversion.")
        public boolean conversionEnabled = true;
        @Comment("Villager professions that convert (registry names; 'librarian' means 'minecraft:librarian'). Adults only.")
        public String[] professions = new String[]{"minecraft:librarian"};
        @Comment("How long the new Ammon rants before stepping into his rift (seconds).")
        @RangeInt(min = 2, max = 120)
        public int talkSeconds = 8;
        @Comment("Rifts opened by converted Ammons stay open as permanent two-way portals into the Lightfall. If false they seal behind him like the Philologist's.")
        public boolean permanentRifts = true;
        @Comment("At most this many permanent rifts per server (beyond it, new ones seal behind him). 0 = no permanent rifts.")
        @RangeInt(min = 0, max = 10000)
        public int maxPermanentRifts = 64;
        @Comment("Who may close a rift (sneak + use the Totem of Lucifer on it): true = anyone with a totem, false = only the player who made it (and operators).")
        public boolean anyoneMayClose = true;
    }

    /**
     * Backs the "lore" subcategory. Unlike the per-1000 chances, its chance fields are "1 in N",
     * so a larger number makes a feature rarer.
     */
    public static class Lore {
        @Comment("An Alexandrian galley wreck in 1 of this many ocean/beach chunks of the Overworld (0 = none).")
        @RangeInt(min = 0, max = 100000)
        public int galleyChance = 40;
        @Comment("A Fallen Altar in 1 of this many land chunks of the Overworld (0 = none).")
        @RangeInt(min = 0, max = 100000)
        public int altarChance = 200;
        @Comment("Overworld altars (and any 4x5 duskstone-brick frame there) only light at dusk (world time 11000-14500). The Lightfall is always at dusk.")
        public boolean altarDuskOnly = true;
        @Comment("Within this many blocks of a Fallen Altar the distant 'PURPLE' voice comes more often ...")
        @RangeInt(min = 0, max = 512)
        public int altarAmbienceRadius = 96;
        @Comment("... namely every (distantVoiceMinutesOverworld x this) minutes on average, from the altar's direction.")
        @RangeDouble(min = 0.01, max = 1.0)
        public double altarAmbienceFactor = 0.2;
        @Comment("Wandering Philologist: chance per hour of Overworld play (percent) that Doctor Ammonius visits a player.")
        @RangeDouble(min = 0, max = 100)
        public double philologistChancePercentPerHour = 8.0;
        @Comment("How many visits each player gets at most (0 = never).")
        @RangeInt(min = 0, max = 100)
        public int philologistMaxPerPlayer = 1;
        @Comment("He only visits players who have held the Totem of Lucifer.")
        public boolean philologistRequiresTotem = true;
        @Comment("How long he lectures before stepping into his rift (seconds).")
        @RangeInt(min = 10, max = 600)
        public int philologistTalkSeconds = 60;
        @Comment("A carried Totem of Lucifer whispers a hint toward the next step about every this many seconds (0 = never).")
        @RangeInt(min = 0, max = 3600)
        public int totemWhisperSeconds = 75;
        @Comment("How far (in chunks) the whispers look for wrecks and altars.")
        @RangeInt(min = 8, max = 160)
        public int whisperSearchChunks = 64;
    }

    public static class Structures {
        @RangeInt(min = 0, max = 1000) public int morningstarCitadel = 2;
        @RangeInt(min = 0, max = 1000) public int fallenSpire = 30;
        @RangeInt(min = 0, max = 1000) public int sunkenShrine = 35;
        @RangeInt(min = 0, max = 1000) public int lightShrine = 50;
    }

    /**
     * Backs the "sea" subcategory with the same per-1000 scale, so floatingHalo = 25 is 2.5
     * percent of chunks, and only where the water is deep enough.
     */
    public static class Sea {
        @RangeInt(min = 0, max = 1000) public int drownedChoir = 12;
        @RangeInt(min = 0, max = 1000) public int giantSkeleton = 6;
        @RangeInt(min = 0, max = 1000) public int angelStatue = 18;
        @RangeInt(min = 0, max = 1000) public int floatingHalo = 25;
        @RangeInt(min = 0, max = 1000) public int whirlpool = 20;
        @RangeInt(min = 0, max = 1000) public int boneReef = 30;
    }

    /**
     * Backs the "structures110" subcategory; per the category comment, these are rolled after the
     * ones in Structures.
     */
    public static class Structures110 {
        @RangeInt(min = 0, max = 1000) public int trophoniusPit = 6;
        @RangeInt(min = 0, max = 1000) public int delphicVent = 6;
        @RangeInt(min = 0, max = 1000) public int witchCircle = 8;
    }

    /**
     * Backs the "library" subcategory. Unlike the per-chunk structures, a library is placed at
     * most once per square region of chunks.
     */
    public static class Library {
        @Comment("Generate Libraries of Alexandria (affects newly generated Lightfall chunks only).")
        public boolean enabled = true;
        @Comment("Size of the square region (in chunks) that holds at most one library.")
        @RangeInt(min = 12, max = 256)
        public int regionChunks = 40;
        @Comment("Chance (percent) that a region has a library.")
        @RangeInt(min = 0, max = 100)
        public int chancePercent = 60;
    }

    /**
     * Backs the "v130" subcategory. It mixes on/off switches, "1 in N" odds, percents and per-1000
     * chunk chances, so the unit of each field has to be read from its comment.
     */
    public static class V130 {
        @Comment("Brain Soaps (purple soap bar that washes out Insania, Mania, Nausea and Somnus).")
        public boolean brainSoaps = true;

        @Comment("Dusk Poppies on Lightfall islands (shears give Poppy Tears).")
        public boolean duskPoppy = true;
        @Comment("Poppy Tears: seconds of Somnus.")
        @RangeInt(min = 5, max = 3600)
        public int somnusSeconds = 90;

        @Comment("Galen's Theriac Crock (aging theriac).")
        public boolean theriacCrock = true;
        @Comment("Ticks of one 'day' of crock aging (Theriac 3 days, Great 5, Imperial 10). 24000 = one Minecraft day.")
        @RangeInt(min = 20, max = 240000)
        public int crockDayTicks = 24000;

        @Comment("Tyrian Murex snails in the Lightfall sea: spawn weight (0 = none).")
        @RequiresMcRestart
        @RangeInt(min = 0, max = 100)
        public int murexWeight = 6;

        @Comment("Doctor Ammonius ends 1 in N rants with his sign-off (0 = never).")
        @RangeInt(min = 0, max = 1000)
        public int signOffOneIn = 8;
        @Comment("Doctor Ammonius gives a short lecture (informative clip + its words in chat) 1 in N times he speaks (0 = never).")
        @RangeInt(min = 0, max = 1000)
        public int lectureOneIn = 5;
        @Comment("A carried totem whispers his sign-off 1 in N times (0 = never).")
        @RangeInt(min = 0, max = 1000)
        public int signOffWhisperOneIn = 40;

        @Comment("Office Hours: Doctor Ammonius in the Library gives quests (sneak + right-click him with an empty hand).")
        public boolean officeHours = true;
        @Comment("Quests needed to graduate (Diploma + Mortarboard).")
        @RangeInt(min = 1, max = 50)
        public int questsToGraduate = 5;
        @Comment("Peer Reviewers haunt the Library of Alexandria.")
        public boolean peerReviewers = true;

        @Comment("Bacchant packs around Bacchic wine fountains (structure chance per 1000 chunks).")
        @RangeInt(min = 0, max = 1000) public int bacchicFountain = 6;

        @Comment("Scythian Huntresses (mounted archers) spawn weight on Lightfall islands (0 = none).")
        @RequiresMcRestart
        @RangeInt(min = 0, max = 100)
        public int huntressWeight = 2;
        @Comment("Chance (0-1) that a valid Huntress spawn succeeds.")
        @RangeDouble(min = 0, max = 1)
        public double huntressSpawnChance = 0.05;

        @Comment("Hekate's Crossroads Shrines (per 1000 chunks).")
        @RangeInt(min = 0, max = 1000) public int crossroads = 6;
        @Comment("Kykeon and the Mystery Halls (per 1000 chunks).")
        @RangeInt(min = 0, max = 1000) public int mysteryHall = 5;
        @Comment("Render the ΜΥΣΤΗΣ tattoo on initiated players (client side).")
        public boolean showMystesTattoo = true;

        @Comment("On Air Studios (per 1000 chunks).")
        @RangeInt(min = 0, max = 1000) public int onAirStudio = 4;
        @Comment("Lyre-Radio cooldown between clips (ticks).")
        @RangeInt(min = 0, max = 24000)
        public int radioCooldownTicks = 100;

        @Comment("Devil's Flight band camps (per 1000 chunks).")
        @RangeInt(min = 0, max = 1000) public int bandCamp = 4;

        @Comment("Lucifer stands on the roof of new Morningstar Citadels (Interview with Lucifer).")
        public boolean luciferInterview = true;
        @Comment("The Drakaina coils in a lair beneath new Delphic vents.")
        public boolean drakaina = true;
        @Comment("Chance (percent) that a new Sunken Shrine (the Sunken Chapel) holds the Hydra.")
        @RangeInt(min = 0, max = 100)
        public int hydraPercent = 35;

        @Comment("Labyrinths of the Lady: one per region of this many chunks (0 = none).")
        @RangeInt(min = 0, max = 256)
        public int labyrinthRegionChunks = 48;
        @Comment("Chance (percent) that a region has a Labyrinth.")
        @RangeInt(min = 0, max = 100)
        public int labyrinthChancePercent = 50;

        @Comment("Asklepieia (per 1000 chunks).")
        @RangeInt(min = 0, max = 1000) public int asklepieion = 5;

        @Comment("Silphium: grows near the (purple) sea on sand, coarse dirt, star grass or farmland; goes extinct locally if over-harvested.")
        public boolean silphium = true;
        @Comment("Silphium grows on 1 in N random ticks (slow).")
        @RangeInt(min = 1, max = 100)
        public int silphiumGrowthOneIn = 6;
        @Comment("Mature Silphium harvests within the window (in one 32x32 area) that make it go extinct there.")
        @RangeInt(min = 1, max = 1000)
        public int silphiumExtinctHarvests = 8;
        @Comment("Silphium over-harvesting window (Minecraft days).")
        @RangeInt(min = 1, max = 100)
        public int silphiumWindowDays = 3;
        @Comment("How long Silphium stays extinct in that area (Minecraft days).")
        @RangeInt(min = 0, max = 1000)
        public int silphiumExtinctDays = 5;

        @Comment("Moly (Hermes' herb): eating or brewing it grants the Moly Ward.")
        public boolean moly = true;
        @Comment("Moly Ward from eating Moly (seconds).")
        @RangeInt(min = 10, max = 3600)
        public int molyWardSeconds = 180;

        @Comment("Eleusinian Barley (and ergot, for the Hierophant's Kykeon).")
        public boolean eleusinianBarley = true;
        @Comment("Chance (percent) that ripe barley shows ergot.")
        @RangeInt(min = 0, max = 100)
        public int ergotPercent = 8;

        @Comment("Purple Ambrosia: grows only in the Lightfall or on Theriac-watered farmland.")
        public boolean ambrosia = true;
        @Comment("Purple Ambrosia grows on 1 in N random ticks (slow).")
        @RangeInt(min = 1, max = 100)
        public int ambrosiaGrowthOneIn = 8;
        @Comment("1 in N servings of Ambrosia leave you glowing ('Ambrosial').")
        @RangeInt(min = 1, max = 1000)
        public int ambrosialOneIn = 10;
    }

    /**
     * Backs the "v132" subcategory, which holds the Dionysus and Crown of Thorns settings.
     */
    public static class V132 {
        @Comment("Dionysus: his statue set on a T of four logs (like an iron golem) comes to life and follows you.")
        public boolean dionysus = true;
        @Comment("Hang the life-sized purple-splashed Dionysus icon over the entrance of newly generated Libraries (breaking it gives the Dionysus Statue).")
        public boolean libraryIcon = true;
        @Comment("Hang a wooden Dionysus mask (decoration; may hold a Crown of Thorns) on a pergola column of newly generated Bacchic Fountains.")
        public boolean maskInFountains = true;
        @Comment("Right-clicking your Dionysus with a water bottle turns it into Bacchic Wine.")
        public boolean wineMiracle = true;
        @Comment("Dionysus' health.")
        @RangeInt(min = 10, max = 400)
        public int dionysusHealth = 60;

        @Comment("Crown of Thorns: worn (helmet slot or as a cosmetic) in the Lightfall, its creatures leave you be unless you strike first. The Dipsas does not.")
        public boolean crownOfThorns = true;
        @Comment("1 in N: a fountain's (worldgen) Dionysus mask drops a Crown of Thorns when broken. 0 = never.")
        @RangeInt(min = 0, max = 1000)
        public int crownFromMaskOneIn = 6;
        @Comment("Crown of Thorns can also be crafted (vines, Dusk Poppies, Bacchic Wine).")
        @RequiresMcRestart
        public boolean crownRecipe = true;
        @Comment("Ticks of PURPLE a Dipsas bite gives a Crown wearer in the Lightfall.")
        @RangeInt(min = 20, max = 24000)
        public int dipsasPurpleTicks = 600;
    }
}
