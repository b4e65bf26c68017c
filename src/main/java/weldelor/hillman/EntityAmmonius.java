/*
 * Doctor Ammonius as a breedable animal whose server-side living tick does one of two things: a
 * rift-maker or philologist runs the leave sequence (talk, open a rift, walk in, vanish), while
 * every other Ammonius picks his next voice line and idle mood. Each line bumps the synced TALK
 * value (a seed in the upper bits, the pose kind in the low two bits) and each mood sets MODE. On
 * the client, the change notifications record the tick each one started, and pose() passes those
 * elapsed times to AmmoniusPose.compute. Right-click handles trades before falling back to talk.
 * Loading a rift-maker or philologist from a save sets fromSave, so he leaves on his next tick.
 */
package weldelor.hillman;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.google.common.collect.Sets;

import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.WeldeLor;
import weldelor.block.BlockPurpleRift;
import weldelor.lore.LoreBooks;
import weldelor.v130.Crops;
import weldelor.v130.EntityPeerReviewer;
import weldelor.v130.Stage2;
import weldelor.world.LibraryGen;
import weldelor.world.PortalData;
import weldelor.world.RiftLogic;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemMap;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Doctor Ammonius. He talks whenever anyone is near (a voice line every few
 *  seconds, never over himself), sells Theriac, writes Sibylline Leaves,
 *  draws the way to the Library, breeds on grain and keeps his temper until
 *  struck. A converted librarian (the rift-maker) and the Wandering
 *  Philologist rant a while, then leave through a purple rift. */
public class EntityAmmonius extends EntityAnimal {

    /** Synced talk seed and kind: seed &lt;&lt; 2 | kind (AmmoniusPose.TALK, PURPLE, GREET). */
    public static final DataParameter<Integer> TALK = EntityDataManager.func_187226_a(EntityAmmonius.class, DataSerializers.field_187192_b);
    /**
     * The current idle mood, an AmmoniusPose id written by mood() and synced so the client pose
     * can follow it.
     */
    private static final DataParameter<Integer> MODE = EntityDataManager.func_187226_a(EntityAmmonius.class, DataSerializers.field_187192_b);
    /**
     * Synced mortarboard flag, read by mortarboard() and kept in NBT as "Mortarboard".
     */
    private static final DataParameter<Boolean> MORTAR = EntityDataManager.func_187226_a(EntityAmmonius.class, DataSerializers.field_187198_h);

    /** Idle moods picked at random; LURCH only ever follows a FREEZE. */
    private static final int[] MOODS = {AmmoniusPose.PACE, AmmoniusPose.FREEZE, AmmoniusPose.LOOK,
            AmmoniusPose.CROUCH, AmmoniusPose.LECTURE};

    /** Makes his next idle line a lecture. */
    public static boolean forceLecture = false;

    /**
     * Static tallies, bumped at each event in this class; being static, they sum over every
     * instance in every world of the running process.
     */
    public static int ammonsMade, ammonsGone, rantsSaid, philoVisits, philoPages, philoVanished;
    public static int signOffs, lectures, greetings, linesSpoken, repeats, potionBlurts, trades;

    /**
     * Set by makeRiftMaker: he leaves through a rift, never despawns, and asks RiftLogic for a
     * permanent gate.
     */
    public boolean riftMaker = false;
    public boolean riftOpened = false;
    /**
     * Lower block of the opened rift; null until openRift succeeds, and null again once a
     * temporary door has closed behind him.
     */
    public BlockPos rift = null;
    /**
     * UUID of the player the visit is for; the rift-maker looks that player up to own the gate.
     */
    public UUID philoFor = null;
    public boolean philologist = false;
    /**
     * -1 until the first line; pick() avoids repeating it and right-click reads the matching quote
     * name.
     */
    public int lastClip = -1;
    /**
     * Client tick counts, set when TALK or MODE changes, giving each animation its start time.
     */
    public int talkStart = 0;
    public int modeStart = 0;
    public EntityAITempt tempt;

    /**
     * Tick counters: clipLeft until his clip ends, talkWait until the next idle line, moodLeft
     * until the next mood, leaveIn of talking before the rift, stepIn of walking to it.
     */
    private int clipLeft, talkWait, moodLeft, leaveIn, stepIn;
    /**
     * ranted keeps the leave sequence to one opening rant, fromSave marks a special one loaded
     * from disk, tempRift marks a door placed here rather than a RiftLogic gate.
     */
    private boolean ranted, fromSave, tempRift;
    /**
     * Players already greeted; it is not saved, so after a reload everyone gets greeted again.
     */
    private final Set<UUID> greeted = new HashSet<>();

    public EntityAmmonius(World world) {
        super(world);
        func_70105_a(0.6F, 1.95F);
    }

    @Override
    protected void func_70088_a() {
        // Default TALK 0 decodes to seed 0 and kind 0.
        super.func_70088_a();
        this.field_70180_af.func_187214_a(TALK, 0);
        this.field_70180_af.func_187214_a(MODE, AmmoniusPose.PACE);
        this.field_70180_af.func_187214_a(MORTAR, false);
    }

    @Override
    protected void func_184651_r() {
        // Kept in a field so other code can reach it; the false argument means he is not scared
        // off by player movement.
        tempt = new EntityAITempt(this, 0.6D, false, Sets.newHashSet(Items.field_151015_O, Crops.BARLEY));
        // Lower numbers take priority: swimming, melee (only once a target is set), mating, tempt,
        // home restriction, wandering, then looking about.
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIAttackMelee(this, 0.8D, true));
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 0.6D));
        field_70714_bg.func_75776_a(3, tempt);
        field_70714_bg.func_75776_a(4, new EntityAIMoveTowardsRestriction(this, 0.6D));
        field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 0.5D));
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 12.0F));
        field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
        // neutral: he only hits back, and he can't stand a Peer Reviewer
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false));
        // true means the Peer Reviewer must be in sight to become a target.
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<>(this, EntityPeerReviewer.class, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // EntityAnimal does not register attack damage, and attacking reads this attribute, so it
        // is added here before being set to 4.
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e);
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.5D);
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(4.0D);
    }

    @Override
    public boolean func_70652_k(Entity target) {
        // The vanilla base only records the target as last attacked; the actual damage below uses
        // the attack damage attribute.
        super.func_70652_k(target);
        boolean hit = target.func_70097_a(DamageSource.func_76358_a(this),
                (float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e());
        if (hit) func_184185_a(HSounds.AMMONIUS_ATTACK, func_70599_aP(), 1.0F);
        return hit;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // the philologist is only passing through
        if (philologist && source != DamageSource.field_76380_i) return false;
        return super.func_70097_a(source, amount);
    }

    @Override
    public boolean func_70877_b(ItemStack stack) {
        // Wheat or barley; a philologist is never fed or bred.
        return !philologist && (stack.func_77973_b() == Items.field_151015_O || stack.func_77973_b() == Crops.BARLEY);
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable mate) {
        EntityAmmonius child = new EntityAmmonius(this.field_70170_p);
        // The child becomes persistent, so func_70692_ba is false for it and it never despawns.
        child.func_110163_bv();
        return child;
    }

    @Override
    protected boolean func_70692_ba() {
        // Despawns only if not persistent, not a child and not one of the two special visitors.
        return !func_104002_bU() && !func_70631_g_() && !riftMaker && !philologist;
    }

    public boolean canDespawnForTest() {
        return func_70692_ba();
    }

    /** Rare: star grass in the Lightfall, grass elsewhere, and a roll of the dice. */
    @Override
    public boolean func_70601_bi() {
        boolean dim = field_70170_p.field_73011_w.getDimension() == WeldeLor.dimId;
        // The roll uses nextDouble in [0,1): a chance of 0.05 spawns about one time in twenty, 0
        // never, and 1 or more always passes.
        if (field_70146_Z.nextDouble() >= (dim ? LTConfig.ammoniusSpawnChance : LTConfig.ammoniusOverworldChance))
            return false;
        // The block under his feet decides the ground test.
        Block under = field_70170_p.func_180495_p(new BlockPos(this).func_177977_b()).func_177230_c();
        // The ground must be star grass or grass, and his box must pass the vanilla clear-space
        // check.
        return (under == ModContent.STAR_GRASS || under == Blocks.field_150349_c) && func_70058_J();
    }

    /** A book, bottles o' enchanting and, with Villager Drop installed, pieces of villager. */
    @Override
    protected void func_70628_a(boolean wasRecentlyHit, int looting) {
        // Philologists and children drop nothing.
        if (philologist || func_70631_g_()) return;
        func_145779_a(Items.field_151122_aG, 1);
        // nextInt(3 + looting) gives 0..2+looting, so 1-3 bottles without Looting and 1-5 at
        // Looting II.
        func_145779_a(Items.field_151062_by, 1 + field_70146_Z.nextInt(3 + looting));
        Item chunk = villagerChunk();
        // The villager pieces use the same count formula as the bottles.
        if (chunk != null) func_145779_a(chunk, 1 + field_70146_Z.nextInt(3 + looting));
    }

    public void dropForTest(int looting) {
        func_70628_a(true, looting);
    }

    /** His voice carries. */
    @Override
    public float func_70599_aP() {
        // This volume also scales how far the sign-off advancement reaches in rant().
        return (float) LTConfig.ammoniusVolume;
    }

    @Override
    protected SoundEvent func_184639_G() {
        // No ambient sound while one of his clips is still playing.
        return clipLeft > 0 ? null : HSounds.AMMONIUS_IDLE;
    }

    @Override
    protected SoundEvent func_184601_bQ(DamageSource source) {
        return HSounds.AMMONIUS_HURT;
    }

    @Override
    protected SoundEvent func_184615_bR() {
        return HSounds.AMMONIUS_DEATH;
    }

    // ---- right-click ----

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        // Stage2 gets the first chance; a non-null result means it took the click.
        if (Stage2.officeHours(this, player, hand) != null) return true;
        ItemStack stack = player.func_184586_b(hand);
        // Breeding items go to the vanilla feeding and breeding path.
        if (func_70877_b(stack)) return super.func_184645_a(player, hand);
        // On the client the click counts as handled; the trades below only run on the server.
        if (field_70170_p.field_72995_K) return true;
        boolean deals = !philologist && !func_70631_g_();
        Item item = stack.func_77973_b();
        // Three emeralds buy one Theriac; fewer than three fall through to the other cases.
        if (deals && item == Items.field_151166_bC && stack.func_190916_E() >= 3) {
            stack.func_190918_g(3);
            give(player, new ItemStack(ModContent.THERIAC));
            trades++;
            speakClip(AmmoniusClips.index("theriac_that_is_the_theriac"));
            return true;
        }
        if (deals && item == Items.field_151122_aG) {
            stack.func_190918_g(1);
            ItemStack leaves = new ItemStack(HItems.SIBYLLINE);
            // The pages come from Prophecies for this player, with a fresh random seed on the
            // stack.
            HItems.ItemSibylline.setPages(leaves, Prophecies.sibylPages(field_70170_p, player), field_70146_Z.nextLong());
            give(player, leaves);
            trades++;
            return true;
        }
        if (deals && item == Items.field_151148_bJ) {
            ItemStack map = alexandrianMap(field_70170_p, new BlockPos(this));
            // The empty map is only taken when a library was found; otherwise the click falls
            // through to talk.
            if (!map.func_190926_b()) {
                stack.func_190918_g(1);
                give(player, map);
                say("chat.weldelor.ammonius.library");
                return true;
            }
        }
        // An off-hand click that reaches here does nothing, so a click that reaches both hands
        // yields one gloss, not two.
        if (hand != EnumHand.MAIN_HAND) return false;
        // a gloss: a line, and the way to the Pythia if she is near
        speak(AmmoniusClips.TALK);
        // Only in the Lightfall does he point the way; a null result gives the quote of the line
        // just spoken.
        ITextComponent way = field_70170_p.field_73011_w.getDimension() == WeldeLor.dimId
                ? Prophecies.pointTo(field_70170_p, new BlockPos(this), "delphic_vent", 0) : null;
        if (way != null) tell(way);
        else say("quote.weldelor.ammonius." + AmmoniusClips.NAME[lastClip]);
        return true;
    }

    static void give(EntityPlayer player, ItemStack stack) {
        // If the inventory will not take the stack, it is dropped as an item at the player.
        if (!player.field_71071_by.func_70441_a(stack)) player.func_71019_a(stack, false);
    }

    // ---- the voice ----

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // Talk, moods and leaving are server only; the client just animates from synced data.
        if (field_70170_p.field_72995_K || field_70128_L) return;
        // This check comes before leave(), so a reloaded philologist simply vanishes, while a
        // reloaded rift-maker takes leave()'s fromSave branch.
        if (philologist && fromSave) { // a visit never outlasts the session
            func_70106_y();
            return;
        }
        // While leave() returns false, the voice and mood below still run each tick.
        if ((riftMaker || philologist) && leave()) return;
        voice();
        mood();
    }

    /** A line every ammoniusTalkTicksMin..Max while a player is within 32 blocks,
     *  never over his own clip; first a greeting for anyone new within 12. */
    private void voice() {
        // Both counters tick down every call, even when nothing is said.
        if (clipLeft > 0) clipLeft--;
        if (talkWait > 0) talkWait--;
        if (clipLeft > 0 || !func_70089_S()) return;
        EntityPlayer fresh = null;
        boolean near = false;
        // Distances are squared: 1024 for the 32-block talk range, 144 for the 12-block greeting.
        for (EntityPlayer p : field_70170_p.field_73010_i) {
            if (p.func_175149_v() || !p.func_70089_S()) continue;
            double d = p.func_70068_e(this);
            if (d < 32 * 32) near = true;
            // With several new players, the last one in the list is greeted now and the rest on
            // later turns.
            if (d < 12 * 12 && !greeted.contains(p.func_110124_au())) fresh = p;
        }
        // A greeting ignores talkWait and comes as soon as his current clip has ended.
        if (fresh != null) {
            greeted.add(fresh.func_110124_au());
            speak(AmmoniusClips.GREET);
            greetings++;
            HAdv.grant(fresh, "meet_ammonius");
            if (philologist) HAdv.grant(fresh, "philologist");
            return;
        }
        if (!near || talkWait > 0) return;
        if (riftMaker || philologist) {
            // The philologist lectures or rants at even odds; the rift-maker only rants.
            if (philologist && field_70146_Z.nextBoolean()) lecture();
            else rant();
        } else if (forceLecture || (LTConfig.v130.lectureOneIn > 0 && field_70146_Z.nextInt(LTConfig.v130.lectureOneIn) == 0)) {
            // The flag is static and cleared here, so only the next ordinary Ammonius to speak
            // gives the lecture.
            forceLecture = false;
            lecture();
        } else {
            speak(AmmoniusClips.TALK);
        }
    }

    /** Idle moods change every few seconds; a freeze always breaks in a lurch. */
    private void mood() {
        // moodLeft starts at 0, so the first call picks a mood at once.
        if (--moodLeft > 0) return;
        int now = animMode(), next;
        if (now == AmmoniusPose.FREEZE) next = AmmoniusPose.LURCH;
        else do next = MOODS[field_70146_Z.nextInt(MOODS.length)]; while (next == now);
        field_70180_af.func_187227_b(MODE, next);
        // Durations: freeze 20-59 ticks, lurch 10-19, others 60-199.
        moodLeft = next == AmmoniusPose.FREEZE ? 20 + field_70146_Z.nextInt(40)
                : next == AmmoniusPose.LURCH ? 10 + field_70146_Z.nextInt(10) : 60 + field_70146_Z.nextInt(140);
    }

    /** One voice line: the sound, the counters and a new talk seed for the client. */
    private void line(int clip, int kind) {
        if (clip == lastClip) repeats++;
        lastClip = clip;
        linesSpoken++;
        // The clip table gives his silence length, so voice() cannot start another line until it
        // runs out.
        clipLeft = AmmoniusClips.TICKS[clip];
        // max is raised to at least min so the nextInt bound is at least 1: min 100 and max 60
        // waits exactly 100 ticks, and min 100 and max 200 waits 100-200.
        int min = LTConfig.ammoniusTalkTicksMin, max = Math.max(min, LTConfig.ammoniusTalkTicksMax);
        talkWait = min + field_70146_Z.nextInt(max - min + 1);
        // Without a sound for this clip, nothing is heard, but the counters and seed still update.
        if (clip < HSounds.LINES.length && HSounds.LINES[clip] != null)
            field_70170_p.func_184148_a(null, field_70165_t, field_70163_u + func_70047_e(), field_70161_v,
                    HSounds.LINES[clip], SoundCategory.NEUTRAL, func_70599_aP(), 1.0F);
        // The seed is bumped so the synced value changes even when the kind repeats: 9 (seed 2,
        // kind 1) followed by kind 0 becomes 12 (seed 3, kind 0).
        int seed = field_70180_af.func_187225_a(TALK) >>> 2;
        field_70180_af.func_187227_b(TALK, (seed + 1) << 2 | kind);
    }

    private int pick(int[] pool) {
        int clip;
        // A one-clip pool may repeat; otherwise the last clip is rerolled.
        do clip = pool[field_70146_Z.nextInt(pool.length)]; while (clip == lastClip && pool.length > 1);
        return clip;
    }

    public void speak(int[] pool) {
        // The kind is chosen by the identity of the pool array, so a copy of PURPLE would be posed
        // as plain talk.
        line(pick(pool), pool == AmmoniusClips.PURPLE ? AmmoniusPose.PURPLE
                : pool == AmmoniusClips.GREET ? AmmoniusPose.GREET : AmmoniusPose.TALK);
    }

    public void speakClip(int clip) {
        boolean purple = false;
        // A single clip takes the PURPLE pose only if it appears in the PURPLE pool.
        for (int c : AmmoniusClips.PURPLE) if (c == clip) purple = true;
        line(clip, purple ? AmmoniusPose.PURPLE : AmmoniusPose.TALK);
    }

    /** PURPLE! at once, even mid-line. */
    public void blurtPurple() {
        // This skips voice()'s clipLeft check and restarts the clip timer.
        speak(AmmoniusClips.PURPLE);
        potionBlurts++;
    }

    /** A fulmination; now and then it ends with his sign-off. */
    public void rant() {
        speak(AmmoniusClips.RANT);
        rantsSaid++;
        // signOffOneIn 4 gives a one-in-four sign-off; 0 turns it off.
        int oneIn = LTConfig.v130.signOffOneIn;
        if (oneIn > 0 && field_70146_Z.nextInt(oneIn) == 0) {
            signOffs++;
            // The reach is 16 blocks times the volume: volume 2 reaches 32 blocks, compared
            // squared as 1024.
            double ear = 16.0 * func_70599_aP();
            for (EntityPlayer p : field_70170_p.field_73010_i)
                if (p.func_70068_e(this) < ear * ear) HAdv.grant(p, "sign_off");
        }
    }

    /** An informative clip, its words in chat. Returns the clip. */
    public int lecture() {
        return lecture(pick(AmmoniusClips.LECTURE));
    }

    public int lecture(int clip) {
        line(clip, AmmoniusPose.TALK);
        lectures++;
        // The chat text shares its key name with the clip.
        say("quote.weldelor.ammonius." + AmmoniusClips.NAME[clip]);
        return clip;
    }

    /** A chat line in his voice to the players around him. */
    public void say(String key, Object... args) {
        tell(new TextComponentTranslation(key, args));
    }

    private void tell(ITextComponent words) {
        if (field_70170_p.field_72995_K) return;
        ITextComponent line = new TextComponentTranslation("chat.weldelor.ammonius_says", words);
        // Players within 24 blocks get the line, wrapped in the "Ammonius says" template.
        for (EntityPlayer p : field_70170_p.field_73010_i) if (p.func_70068_e(this) < 24 * 24) p.func_145747_a(line);
    }

    // ---- the rift-maker and the philologist ----

    public void makeRiftMaker(EntityPlayer who) {
        riftMaker = true;
        philoFor = who.func_110124_au();
        // Seconds become ticks: 30 seconds gives 600 ticks of talking before the rift.
        leaveIn = LTConfig.ammon.talkSeconds * 20;
        ammonsMade++;
    }

    public void makePhilologist(EntityPlayer p) {
        philologist = true;
        philoFor = p.func_110124_au();
        // The philologist's talk length comes from its own setting.
        leaveIn = LTConfig.lore.philologistTalkSeconds * 20;
        philoVisits++;
    }

    /** Talk, open the rift, walk in. True once he is gone. */
    private boolean leave() {
        // A saved rift is reused; stepIn teleports him there at once.
        if (fromSave) { // reloaded mid-rant: out at once, the door still opened
            if (rift == null) openRift();
            stepIn();
            return true;
        }
        if (rift == null) {
            if (!ranted) {
                ranted = true;
                rant();
            }
            // The path is cleared every tick, so he stays put while holding forth.
            func_70661_as().func_75499_g(); // he holds forth where he stands
            if (--leaveIn > 0) return false;
            if (philologist) {
                // Once his talk runs out, the philologist leaves one lore page.
                func_70099_a(LoreBooks.page(), 0.5F);
                philoPages++;
            }
            openRift();
            // He then walks toward the rift for one second (20 ticks).
            stepIn = 20;
            if (rift == null) { // nowhere to open one: he just goes
                stepIn();
                return true;
            }
        }
        if (--stepIn > 0) {
            // Each tick he re-aims at the rift block's center at speed 0.7, and after the
            // countdown he is placed there.
            func_70661_as().func_75492_a(rift.func_177958_n() + 0.5, rift.func_177956_o(), rift.func_177952_p() + 0.5, 0.7D);
            return false;
        }
        stepIn();
        return true;
    }

    /** The rift-maker's rift is permanent and the player's; past the cap, and
     *  for the philologist, it is a temporary door that seals behind him. */
    private void openRift() {
        // The search starts two blocks ahead in his facing direction.
        BlockPos spot = RiftLogic.findSpot(field_70170_p, new BlockPos(this).func_177967_a(func_174811_aO(), 2));
        if (spot == null) return;
        // The rift lies across his facing: facing along Z gives an X-axis rift.
        EnumFacing.Axis axis = func_174811_aO().func_176740_k() == EnumFacing.Axis.Z ? EnumFacing.Axis.X : EnumFacing.Axis.Z;
        PortalData.Gate gate = null;
        if (riftMaker) {
            // The owner is null when that player is not in this world.
            EntityPlayer maker = philoFor == null ? null : field_70170_p.func_152378_a(philoFor);
            // A null gate, or no rift-maker at all, falls through to the temporary door.
            gate = RiftLogic.open(field_70170_p, spot, axis, maker);
        }
        if (gate == null) {
            IBlockState door = ModContent.RIFT.func_176223_P().func_177226_a(BlockPurpleRift.AXIS, axis);
            // A two-block door: the lower half with flag 2 (client update only), then the upper
            // half with flag 3, which also notifies neighbors.
            field_70170_p.func_180501_a(spot, door.func_177226_a(BlockPurpleRift.UPPER, false), 2);
            field_70170_p.func_180501_a(spot.func_177984_a(), door.func_177226_a(BlockPurpleRift.UPPER, true), 3);
            tempRift = true;
        }
        rift = spot;
        riftOpened = true;
    }

    private void stepIn() {
        if (rift != null) {
            func_70107_b(rift.func_177958_n() + 0.5, rift.func_177956_o(), rift.func_177952_p() + 0.5);
            if (tempRift) {
                // The temporary door is closed as he enters and the position cleared.
                RiftLogic.close(field_70170_p, rift, null, true);
                rift = null;
            }
        }
        // Particles can only be spawned through the server world.
        if (field_70170_p instanceof WorldServer)
            ((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.PORTAL, field_70165_t, field_70163_u + 1.0, field_70161_v,
                    80, 0.4, 1.0, 0.4, 1.0);
        field_70170_p.func_184148_a(null, field_70165_t, field_70163_u, field_70161_v, SoundEvents.field_187534_aX,
                SoundCategory.NEUTRAL, 1.0F, 0.8F);
        // Anyone who is not the rift-maker is counted as a vanished philologist.
        if (riftMaker) ammonsGone++;
        else philoVanished++;
        func_70106_y();
    }

    // ---- sync, animation ----

    @Override
    public void func_184206_a(DataParameter<?> key) {
        super.func_184206_a(key);
        // These fire when a synced value arrives on the client, marking when the talk or mood
        // animation starts.
        if (TALK.equals(key)) talkStart = field_70173_aa;
        if (MODE.equals(key)) modeStart = field_70173_aa;
    }

    public int talkSeed() {
        // Upper 30 bits: the seed. The low two bits hold the kind.
        return field_70180_af.func_187225_a(TALK) >>> 2;
    }

    public int talkKind() {
        return field_70180_af.func_187225_a(TALK) & 3;
    }

    public int animMode() {
        return field_70180_af.func_187225_a(MODE);
    }

    public int animSeed() {
        // The entity id gives each Ammonius a stable animation seed for the session.
        return func_145782_y();
    }

    public float[] pose(float partialTicks) {
        float t = field_70173_aa + partialTicks;
        // Ages include the partial tick, so the pose moves smoothly between ticks.
        return AmmoniusPose.compute(t, t - talkStart, talkKind(), talkSeed(), animMode(), t - modeStart, animSeed());
    }

    public boolean mortarboard() {
        return field_70180_af.func_187225_a(MORTAR);
    }

    public void setMortarboard(boolean on) {
        field_70180_af.func_187227_b(MORTAR, on);
    }

    // ---- saving ----

    @Override
    public void func_70014_b(NBTTagCompound c) {
        super.func_70014_b(c);
        c.func_74757_a("RiftMaker", riftMaker);
        c.func_74757_a("Philologist", philologist);
        if (philoFor != null) c.func_186854_a("PhiloFor", philoFor);
        c.func_74757_a("RiftOpened", riftOpened);
        if (rift != null) c.func_74772_a("Rift", rift.func_177986_g());
        c.func_74757_a("TempRift", tempRift);
        c.func_74757_a("Mortarboard", mortarboard());
        // the game doesn't keep a home; the librarian needs his
        if (func_110175_bO()) {
            // The radius is stored as an int, so a fractional radius is truncated.
            c.func_74772_a("AmmHome", func_180486_cf().func_177986_g());
            c.func_74768_a("AmmHomeRadius", (int) func_110174_bM());
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound c) {
        super.func_70037_a(c);
        riftMaker = c.func_74767_n("RiftMaker");
        philologist = c.func_74767_n("Philologist");
        philoFor = c.func_186855_b("PhiloFor") ? c.func_186857_a("PhiloFor") : null;
        riftOpened = c.func_74767_n("RiftOpened");
        // The rift position round-trips through BlockPos's packed long.
        rift = c.func_74764_b("Rift") ? BlockPos.func_177969_a(c.func_74763_f("Rift")) : null;
        tempRift = c.func_74767_n("TempRift");
        setMortarboard(c.func_74767_n("Mortarboard"));
        if (c.func_74764_b("AmmHome"))
            func_175449_a(BlockPos.func_177969_a(c.func_74763_f("AmmHome")), c.func_74762_e("AmmHomeRadius"));
        // Any saved special visitor leaves on his next server tick.
        fromSave = riftMaker || philologist;
    }

    // ---- services ----

    /** The nearest living Ammonius within range of the player, or null. */
    public static EntityAmmonius nearest(World w, EntityPlayer near, double range) {
        EntityAmmonius best = null;
        // Starting at range squared limits results to that sphere within the box; with equal
        // distances, the later entity wins because of the <=.
        double bestD = range * range;
        for (EntityAmmonius a : w.func_72872_a(EntityAmmonius.class, near.func_174813_aQ().func_186662_g(range))) {
            double d = a.func_70068_e(near);
            if (a.func_70089_S() && d <= bestD) {
                best = a;
                bestD = d;
            }
        }
        return best;
    }

    /** A filled map marking the nearest Library of Alexandria; empty if none. */
    public static ItemStack alexandrianMap(World w, BlockPos from) {
        // Libraries are located from the world seed, searching up to 4096 blocks away.
        BlockPos library = LibraryGen.nearest(w.func_72905_C(), from, 4096);
        if (library == null) return ItemStack.field_190927_a;
        // A map at scale 3 centered on the library, with position tracking on.
        ItemStack map = ItemMap.func_190906_a(w, library.func_177958_n(), library.func_177952_p(), (byte) 3, true, true);
        NBTTagCompound mark = new NBTTagCompound();
        mark.func_74778_a("id", "library");
        // Besides type 4, the decoration needs an id, a position and a rotation.
        mark.func_74774_a("type", (byte) 4); // the red X of explorer maps
        mark.func_74780_a("x", library.func_177958_n());
        mark.func_74780_a("z", library.func_177952_p());
        mark.func_74780_a("rot", 180.0D);
        NBTTagList decorations = new NBTTagList();
        decorations.func_74742_a(mark);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74782_a("Decorations", decorations);
        map.func_77982_d(tag);
        // LocName holds a translation key, so the map's name shows in the reader's language.
        map.func_190925_c("display").func_74778_a("LocName", "item.weldelor.alexandrian_map.name");
        return map;
    }

    /** Villager Drop's piece of villager, or null without that mod. */
    public static Item villagerChunk() {
        // The registry is only queried when the Villager Drop mod is loaded.
        if (!Loader.isModLoaded("villagerdrop")) return null;
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("villagerdrop", "piece_of_villager"));
    }

}
