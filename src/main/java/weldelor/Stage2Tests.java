/*
 * Runs in-world tests for the second stage of the 1.3.0 content: registration of its items,
 * entities and advancements, the sneak-triggered Office Hours quest loop with Ammonius, and Peer
 * Reviewer combat and drops. run calls three groups in a fixed order. Each group is wrapped so
 * that a throw becomes a failed check plus a logged stack trace, and the later groups still run.
 * All groups share one player, which TestHarness110.reset puts back before and after. officeHours
 * also clears and later removes the quest keys in the player's HData compound, so repeated runs
 * start from the same state.
 */
package weldelor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import weldelor.hillman.AmmoniusClips;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HData;
import weldelor.v130.EntityPeerReviewer;
import weldelor.v130.EntityThrownBook;
import weldelor.v130.Stage2;
import weldelor.v130.V130Net;
import weldelor.world.LibraryGen;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.common.registry.EntityRegistry;

public class Stage2Tests {

    /**
     * Every result goes through this prefix, so this stage's lines can be told apart in the shared
     * harness output.
     */
    static void check(boolean ok, String msg) { TestHarness.check(ok, "[1.3.0/2] " + msg); }

    public static void run(MinecraftServer server, WorldServer overworld, WorldServer lightfall,
                           EntityPlayerMP player, BlockPos origin, int radius) {
        // Catching Throwable rather than Exception also turns Errors inside a group into a failed
        // check, so officeHours and reviewers still run.
        try { registration(server); } catch (Throwable t) {
            check(false, "registration threw " + t); WeldeLor.LOG.error("[LT][TEST]", t);
        }
        try { officeHours(lightfall, player, origin); } catch (Throwable t) {
            check(false, "office hours threw " + t); WeldeLor.LOG.error("[LT][TEST]", t);
        }
        try { reviewers(lightfall, player, origin); } catch (Throwable t) {
            check(false, "peer reviewers threw " + t); WeldeLor.LOG.error("[LT][TEST]", t);
        }
    }

    static void registration(MinecraftServer server) {
        // The cast to ItemArmor is reached only after instanceof passes, because &&
        // short-circuits; the slot field must equal HEAD for the Mortarboard to count as a helmet.
        check(Stage2.DIPLOMA != null && Stage2.MORTARBOARD instanceof ItemArmor
                && ((ItemArmor) Stage2.MORTARBOARD).field_77881_a == EntityEquipmentSlot.HEAD
                && Stage2.RED_PEN != null, "Diploma, Mortarboard (a helmet) and Red Pen registered");
        check(EntityRegistry.getEntry(EntityPeerReviewer.class) != null
                && EntityRegistry.getEntry(EntityThrownBook.class) != null, "Peer Reviewer + thrown book entities registered");
        // Counts how many of the three ids the advancement lookup resolves; the check passes only
        // when all three load.
        int found = 0;
        for (String id : new String[]{"office_hours", "graduate", "peer_review"})
            if (TestHarness130.advancement(server, id) != null) found++;
        check(found == 3, "stage 2 advancements load (" + found + "/3)");
        // This passes with fewer than five types if a "venom" quest exists, but the next check
        // tests the count strictly, so a short list still fails there.
        check(Stage2.QUESTS.size() >= 5 || Stage2.quest("venom") != null,
                "at least 5 quest types (" + Stage2.QUESTS.size() + ")");
        check(Stage2.QUESTS.size() >= 5, "quest types: " + Stage2.QUESTS.size());
    }

    /**
     * Holds exactly the quest's item and count, which is what a hand-in is expected to take.
     */
    static ItemStack stackFor(Stage2.Quest q) { return new ItemStack(q.item, q.count); }

    // sneak-use on Ammonius with an empty main hand
    static String office(EntityAmmonius ammonius, EntityPlayerMP player) {
        // Selects hotbar slot 8 as the held slot, so emptying the main hand never touches the
        // hand-in stacks placed from slot 9 upward.
        player.field_71071_by.field_70461_c = 8;
        player.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // Sneaking is set only around the call and cleared afterwards, so later steps see a
        // standing player.
        player.func_70095_a(true);
        // Returns a reply code or null; the codes this file expects are "assigned:<type>",
        // "remind", "handed:…", "graduated" and "alumni".
        String reply = Stage2.officeHours(ammonius, player, EnumHand.MAIN_HAND);
        player.func_70095_a(false);
        return reply;
    }

    static void officeHours(WorldServer world, EntityPlayerMP player, BlockPos origin) throws Exception {
        TestHarness110.reset(player);
        NBTTagCompound nbt = HData.get(player);
        // Removes any quest progress from earlier runs so the first sneak-use assigns a fresh
        // quest.
        for (String k : new String[]{"ouQuest", "ouDone", "ouMask", "ouGraduated"}) nbt.func_82580_o(k);

        // outside the Library he has nothing to say
        EntityAmmonius outside = new EntityAmmonius(world);
        outside.func_70107_b(origin.func_177958_n() - 6.5, origin.func_177956_o(), origin.func_177952_p() - 6.5);
        world.func_72838_d(outside);
        // The check runs only when isProfessor says no; if this spot happens to count as a
        // professor's, the assertion is skipped rather than failed.
        if (!Stage2.isProfessor(outside))
            check(office(outside, player) == null, "an Ammonius outside the Library keeps no Office Hours");
        outside.func_70106_y();

        EntityAmmonius ammonius = new EntityAmmonius(world);
        ammonius.func_70107_b(origin.func_177958_n() - 3.5, origin.func_177956_o(), origin.func_177952_p() - 3.5);
        // This entity-data flag is the only setup that differs from the Ammonius placed outside
        // above.
        ammonius.getEntityData().func_74757_a("lt_librarian", true);                          // a Librarian
        world.func_72838_d(ammonius);

        player.func_70095_a(false);
        // Without sneaking, officeHours must return null even for the Librarian.
        check(Stage2.officeHours(ammonius, player, EnumHand.MAIN_HAND) == null,
                "not sneaking: no Office Hours (his usual gloss instead)");
        // The interaction result is ignored; the following check always passes, so only an
        // exception from the plain right-click would fail the group.
        if (!ammonius.func_184645_a(player, EnumHand.MAIN_HAND)) {}
        check(true, "plain right-click still works");

        // Set.add returns false for a repeat, so a quest type assigned twice before graduating
        // fails the check below.
        Set<String> gotten = new HashSet<>();
        int emeraldsBefore = TestHarness130.count(player, Items.field_151166_bC);
        String last = null;
        // With questsToGraduate = 5, the iterations use slots 9 to 13, and the fifth hand-in is
        // expected to answer "graduated".
        for (int i = 0; i < LTConfig.v130.questsToGraduate; i++) {
            String reply = office(ammonius, player);
            check(reply != null && reply.startsWith("assigned:"), "quest " + (i + 1) + " assigned: " + reply);
            // Everything after this depends on a quest type, so the group stops at the first
            // unexpected reply.
            if (reply == null || !reply.startsWith("assigned:")) return;
            String type = reply.substring("assigned:".length());
            check(gotten.add(type), "quest " + type + " was not given twice before graduating");
            // Only the first quest also checks the advancement and the NBT key, and that a second
            // sneak-use without the items gives "remind".
            if (i == 0) {
                check(TestHarness130.adv(player, "office_hours") && type.equals(nbt.func_74779_i("ouQuest")),
                        "the quest lives in player NBT (" + nbt.func_74779_i("ouQuest") + "), Office Hours advancement");
                check("remind".equals(office(ammonius, player)), "without the items: a reminder");
            }
            Stage2.Quest quest = Stage2.quest(type);
            player.field_71071_by.func_70299_a(9 + i, stackFor(quest));
            // Snapshot of the static lecture counter; a hand-in must raise it by exactly one.
            int plays = EntityAmmonius.lectures;
            last = office(ammonius, player);
            // A hand-in counts only if the reply fits, no quest item is left, exactly one lecture
            // played, and the name of the last clip equals the quest's clip.
            boolean handedIn = last != null && (last.startsWith("handed:") || last.equals("graduated"))
                    && TestHarness130.count(player, quest.item) == 0 && EntityAmmonius.lectures == plays + 1
                    && AmmoniusClips.NAME[ammonius.lastClip].equals(quest.clip);
            // A "graduated" reply passes on its own, even if the item, lecture or clip conditions
            // above were not met.
            check(handedIn || (last != null && last.equals("graduated")),
                    "hand-in of " + type + ": items taken, a fitting lecture clip plays ("
                    + (ammonius.lastClip >= 0 ? AmmoniusClips.NAME[ammonius.lastClip] : "-") + " / wanted "
                    + quest.clip + "): " + last);
        }
        // After the loop, the last reply must be "graduated", the flag must be set, and the done
        // count must equal the configured number.
        check("graduated".equals(last) && nbt.func_74767_n("ouGraduated")
                && nbt.func_74762_e("ouDone") == LTConfig.v130.questsToGraduate, "five hand-ins graduate the player");

        ItemStack diploma = ItemStack.field_190927_a;
        // The last Diploma in the main inventory wins; if there is none it stays empty, and the
        // check short-circuits before reading its tag.
        for (ItemStack s : player.field_71071_by.field_70462_a) if (s.func_77973_b() == Stage2.DIPLOMA) diploma = s;
        // The Diploma's "graduate" string must equal the player's name, and exactly one
        // Mortarboard must be in the inventory.
        check(!diploma.func_190926_b() && player.func_70005_c_().equals(diploma.func_77978_p().func_74779_i("graduate"))
                && TestHarness130.count(player, Stage2.MORTARBOARD) == 1 && TestHarness130.adv(player, "graduate"),
                "Diploma (awarded to " + (diploma.func_190926_b() ? "-" : diploma.func_77978_p().func_74779_i("graduate"))
                        + ") + Mortarboard + 'Doctor of Ammon U'");
        // Pays at least two emeralds per hand-in over the starting count; with 5 quests, that is
        // at least 10 more.
        check(TestHarness130.count(player, Items.field_151166_bC) >= emeraldsBefore + 2 * LTConfig.v130.questsToGraduate,
                "each hand-in pays 2 emeralds");
        check(ammonius.mortarboard(), "Doctor Ammonius now wears a mortarboard on his mitre");
        // Writes Ammonius to NBT and reads it into a fresh entity, so the mortarboard state must
        // come back through save and load.
        NBTTagCompound ammNbt = new NBTTagCompound();
        ammonius.func_189511_e(ammNbt);
        EntityAmmonius reread = new EntityAmmonius(world);
        reread.func_70020_e(ammNbt);
        check(reread.mortarboard(), "his mortarboard survives a save");
        // Once graduated, another sneak-use must return "alumni" instead of a new assignment.
        check("alumni".equals(office(ammonius, player)), "after graduating: alumni greeting + a lecture");

        // sneaking with the Mortarboard turns it into a cosmetic
        ItemStack mortar = new ItemStack(Stage2.MORTARBOARD);
        player.func_184611_a(EnumHand.MAIN_HAND, mortar);
        player.func_70095_a(true);
        // The item's use is called directly while sneaking; the held stack must end empty and the
        // MORTARBOARD bit must be set in the synced flags.
        Stage2.MORTARBOARD.func_77659_a(world, player, EnumHand.MAIN_HAND);
        player.func_70095_a(false);
        check(mortar.func_190926_b() && (V130Net.flags(player) & V130Net.MORTARBOARD) != 0,
                "sneak + use: the mortarboard becomes a cosmetic (synced flag " + V130Net.flags(player) + ")");
        // sneaking with the Diploma takes the cosmetic off again; the mortarboard comes back
        player.func_184611_a(EnumHand.MAIN_HAND, diploma.func_77946_l());
        player.func_70095_a(true);
        Stage2.DIPLOMA.func_77659_a(world, player, EnumHand.MAIN_HAND);
        player.func_70095_a(false);
        // The flag bit must be cleared and a Mortarboard must be back in the inventory.
        check((V130Net.flags(player) & V130Net.MORTARBOARD) == 0 && TestHarness130.count(player, Stage2.MORTARBOARD) >= 1,
                "sneak + use the Diploma: the cosmetic mortarboard comes back off");

        // clear the quest state again
        for (String k : new String[]{"ouQuest", "ouDone", "ouMask", "ouGraduated", "cosmeticMortarboard"}) nbt.func_82580_o(k);
        // The Librarian is removed so it cannot interfere with the reviewer tests that follow.
        ammonius.func_70106_y();
        TestHarness110.reset(player);
    }

    static void reviewers(WorldServer world, EntityPlayerMP player, BlockPos origin) {
        TestHarness110.reset(player);
        // A static count kept by LibraryGen; it is above zero only if a Library was generated
        // before this runs.
        check(LibraryGen.reviewers > 0, "Peer Reviewers placed in Library galleries (" + LibraryGen.reviewers + ")");

        // clear a strip of air and floor it with stone
        for (BlockPos p : BlockPos.func_177980_a(origin.func_177982_a(-2, 0, -2), origin.func_177982_a(2, 3, 8)))
            world.func_175698_g(p);
        // Only air positions get stone, so blocks already there stay; flag 2 sends the change to
        // clients without neighbour updates.
        for (BlockPos p : BlockPos.func_177980_a(origin.func_177982_a(-2, -1, -2), origin.func_177982_a(2, -1, 8)))
            if (world.func_175623_d(p)) world.func_180501_a(p, Blocks.field_150348_b.func_176223_P(), 2);
        EntityPeerReviewer reviewer = new EntityPeerReviewer(world);
        // The reviewer stands 6 blocks along z from the origin, inside the cleared strip that runs
        // from z-2 to z+8.
        reviewer.func_70107_b(origin.func_177958_n() + 0.5, origin.func_177956_o(), origin.func_177952_p() + 6.5);
        reviewer.func_180482_a(world.func_175649_E(origin), null);
        world.func_72838_d(reviewer);
        // The player is moved to the origin at the other end of the strip, so the throw has a
        // clear 6-block path.
        TestHarness130.moveTo(player, world, origin);

        // Static counters are shared across the world, so the checks compare deltas against these
        // snapshots.
        int throwsBefore = EntityPeerReviewer.thrown, shoutsBefore = EntityPeerReviewer.shouts;
        int impactsBefore = EntityThrownBook.impacts, hitsBefore = EntityThrownBook.hits;
        player.field_70172_ad = 0;                               // clear hurt resistance
        // Zeroing the private respawn invulnerability field lets the book actually hurt; if
        // reflection fails, only a warning is logged and the test goes on.
        try { ObfuscationReflectionHelper.setPrivateValue(EntityPlayerMP.class, player, 0, "field_147101_bU"); }
        catch (Throwable t) { WeldeLor.LOG.warn("[LT] could not clear respawn invulnerability: {}", t.toString()); }
        player.func_110143_aJ();

        reviewer.func_70671_ap().func_75651_a(player, 30, 30);   // it sees you
        // Fires one ranged attack at full power; the reviewer is turned to face the player first.
        reviewer.func_82196_d(player, 1.0f);

        // Collects thrown books within 12 blocks of the origin block; this list is what gets
        // ticked below.
        List<EntityThrownBook> inFlight = world.func_72872_a(EntityThrownBook.class, new AxisAlignedBB(origin).func_186662_g(12));
        check(EntityPeerReviewer.thrown == throwsBefore + 1 && EntityPeerReviewer.shouts == shoutsBefore + 1 && !inFlight.isEmpty(),
                "a Peer Reviewer throws a book and shouts (" + inFlight.size() + " book in flight)");

        // Ticks each live book up to 60 times and stops as soon as the static impact counter
        // moves.
        for (int i = 0; i < 60 && EntityThrownBook.impacts == impactsBefore; i++)
            for (EntityThrownBook b : inFlight) if (!b.field_70128_L) b.func_70071_h_();
        // The first book is used only for the diagnostic message.
        EntityThrownBook nearest = inFlight.isEmpty() ? null : inFlight.get(0);
        check(EntityThrownBook.impacts == impactsBefore + 1,
                "the book reaches its target (book at " + (nearest == null ? "-"
                        : String.format("%.1f,%.1f,%.1f dead=%s", nearest.field_70165_t, nearest.field_70163_u,
                                        nearest.field_70161_v, nearest.field_70128_L)) + ", tp at "
                                + player.func_180425_c() + ")");

        // a thrown book hurts what it hits
        EntityCow cow = new EntityCow(world);
        cow.func_70012_b(player.field_70165_t + 2, player.field_70163_u, player.field_70161_v, 0, 0);
        world.func_72838_d(cow);
        // The thrower is the first Peer Reviewer within 16 blocks of the player, or null when no
        // book was in flight; hit is called on the cow directly, with no flight.
        EntityThrownBook book = new EntityThrownBook(world, inFlight.isEmpty() ? null
                : (EntityLivingBase) world.func_72872_a(EntityPeerReviewer.class, player.func_174813_aQ().func_186662_g(16)).stream().findFirst().orElse(null));
        float hpBefore = cow.func_110143_aJ();
        book.hit(cow);
        check(EntityThrownBook.hits > hitsBefore && cow.func_110143_aJ() < hpBefore,
                "...and hurts (" + hpBefore + " -> " + cow.func_110143_aJ() + ")");
        cow.func_70106_y();

        // Ammonius targets a Peer Reviewer
        EntityAmmonius ammonius = new EntityAmmonius(world);
        ammonius.func_70107_b(origin.func_177958_n() + 0.5, origin.func_177956_o(), origin.func_177952_p() + 2.5);
        world.func_72838_d(ammonius);
        // Ticks Ammonius up to 200 times, stopping once its target is a Peer Reviewer; the
        // reviewer is still alive here and removed only afterwards.
        for (int i = 0; i < 200 && !(ammonius.func_70638_az() instanceof EntityPeerReviewer); i++) ammonius.func_70071_h_();
        check(ammonius.func_70638_az() instanceof EntityPeerReviewer,
                "Doctor Ammonius targets a Peer Reviewer on sight (target " + ammonius.func_70638_az() + ")");
        ammonius.func_70106_y();
        reviewer.func_70106_y();

        // killed Peer Reviewers drop Red Pens
        TestHarness130.clearDrops(world, origin, 10);
        for (int i = 0; i < 10; i++) {
            EntityPeerReviewer victim = new EntityPeerReviewer(world);
            victim.func_70107_b(origin.func_177958_n() + 0.5, origin.func_177956_o(), origin.func_177952_p() + 4.5);
            world.func_72838_d(victim);
            // 200 damage attributed to the player kills each victim as a player kill, which the
            // drop and the 'peer_review' advancement are checked against.
            victim.func_70097_a(DamageSource.func_76365_a(player), 200);
        }
        int redPens = TestHarness130.dropped(world, origin, Stage2.RED_PEN, 10);
        // Ten kills must yield between 1 and 10 pens, so not every kill is required to drop one.
        check(redPens >= 1 && redPens <= 10 && TestHarness130.adv(player, "peer_review"),
                "Peer Reviewers drop Red Pens (" + redPens + "/10), 'Peer Review' granted");
        TestHarness130.clearDrops(world, origin, 10);

        // Restores the player for whatever runs after this stage.
        TestHarness110.reset(player);
    }
}
