/*
 * Runs Ammonius's office-hours quests and their graduation rewards, and registers the diploma,
 * mortarboard and red pen items plus two entities. officeHours is the single entry point: on a
 * sneaking, empty-handed server-side click it reads per-player NBT from HData (ouQuest, ouMask,
 * ouDone, ouGraduated) and either assigns a quest, reminds, grades a turn-in or, for graduates,
 * lectures. Quests are built lazily by quests() and identified by their position in QUESTS, which
 * is also their bit in ouMask. Graduation hands out a named diploma and a mortarboard; sneak-using
 * the mortarboard wears it as a cosmetic flag, and sneak-using the diploma takes that cosmetic off
 * again.
 */
package weldelor.v130;

import java.util.ArrayList;
import java.util.List;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.hillman.AmmoniusClips;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HItems;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Ammonius as PROFESSOR.
 *
 * Mechanics:
 *   - Sneak + right-click with an empty main hand on Ammonius near a
 *     library: academic quest. He assigns one item-collection quest;
 *     turn it in for a grade, experience and a small reward. After
 *     LTConfig.v130.questsToGraduate turn-ins he graduates you with a
 *     diploma and a mortarboard.
 *   - After graduation he remembers you and lectures instead.
 *
 * Off-ramp: LTConfig.v130.officeHours.
 */
public final class Stage2 {

    private Stage2() {}

    // ====================================================================
    //  Items
    // ====================================================================

    public static Item DIPLOMA, MORTARBOARD, RED_PEN;

    // ====================================================================
    //  Mortarboard armour material
    // ====================================================================

    public static final ItemArmor.ArmorMaterial GOWN = EnumHelper.addArmorMaterial("LT_MORTARBOARD", "weldelor:mortarboard", 6, new int[]{1,1,1,1}, 25, SoundEvents.field_187728_s, 0.0F);

    // ====================================================================
    //  Entities (PeerReviewer + ThrownBook)
    // ====================================================================

    public static final ResourceLocation LOOT_REVIEWER =
        LootTableList.func_186375_a(new ResourceLocation("weldelor", "entities/peer_reviewer"));

    // ====================================================================
    //  Registration
    // ====================================================================

    public static void items(IForgeRegistry<Item> reg) {
        // The returned items go into statics that quests(), graduate() and the cosmetic toggles
        // read, so registration must happen before any of those run.
        DIPLOMA    = V130.item(reg, new ItemDiploma(), "diploma");
        MORTARBOARD= V130.item(reg, new ItemMortarboard(), "mortarboard");
        // The red pen is a plain tooltip item, and it is also the hand-in item of the "red_pen"
        // quest.
        RED_PEN    = V130.item(reg, new HItems.ItemTip(false), "red_pen");
    }

    public static void blocks(IForgeRegistry<Block> reg) {}

    /**
     * Takes the next free entity id, uses one per registration and returns the next free id; for
     * example, 5 in gives peer reviewer 5, thrown book 6, and returns 7 for the caller's next
     * registration.
     */
    public static int entities(Object mod, int id) {
        // Tracking range 64 and updates every 3 ticks with velocity sync; the two colours make a
        // spawn egg, which the thrown book does not get.
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor","peer_reviewer"),
            EntityPeerReviewer.class, "weldelor.peer_reviewer", id++, mod, 64, 3, true, 0x7A5A3A, 0xC02020);
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor","thrown_book"),
            EntityThrownBook.class, "weldelor.thrown_book", id++, mod, 64, 10, true);
        return id;
    }

    public static void init() {}
    public static void tiles() {}

    // ====================================================================
    //  Office-hours quests
    // ====================================================================

    /** Item-collection quest: hand in {@code count} of {@code item}. */
    public static class Quest {
        public final String id;
        public final Item item;
        /**
         * Both the threshold checked when grading and the number of items removed on turn-in.
         */
        public final int count;
        /** Ammonius clip to play on grading. */
        public final String clip;
        Quest(String id, Item item, int count, String clip) {
            this.id = id; this.item = item; this.count = count; this.clip = clip;
        }
    }

    /**
     * List order matters: a quest's index is its bit in the saved ouMask, so reordering or
     * inserting entries changes which quests existing players count as done.
     */
    public static List<Quest> QUESTS = new ArrayList<>();
    static void quests() {
        // The guard makes quests() idempotent, so callers may call it before every lookup.
        if (!QUESTS.isEmpty()) return;
        // Hard-to-find items are asked for once, common ones 3-5 times.
        QUESTS.add(new Quest("sibyl_leaf",    HItems.SIBYL_LEAF,    1, "vatican_hill_sibyl"));
        QUESTS.add(new Quest("venom",         HItems.VENOM_VIAL,    3, "ios_arrow_poison"));
        QUESTS.add(new Quest("tyrian",        Apothecary.TYRIAN_PURPLE, 5, "castoreum_beaver"));
        QUESTS.add(new Quest("poppy",         Apothecary.POPPY_TEARS, 3, "opium_dosage_upwards"));
        QUESTS.add(new Quest("mandrake",      HItems.MANDRAKE_ROOT, 1, "medea_root_for_medicine"));
        // RED_PEN is read here, so it is still null if this runs before items().
        QUESTS.add(new Quest("red_pen",       RED_PEN,              1, "julian_destroy_education"));
        QUESTS.add(new Quest("star_foam",     HItems.STAR_FOAM,     1, "medea_unheralded_genius"));
        QUESTS.add(new Quest("theriac",       ModContent.THERIAC,   1, "galen_fifty_to_sixty_drugs"));
    }

    /**
     * Linear search; null for an unknown id, which officeHours treats as having no current quest.
     */
    public static Quest quest(String id) {
        quests();
        for (Quest q : QUESTS) if (q.id.equals(id)) return q;
        return null;
    }

    // ====================================================================
    //  Office-hours entry point
    // ====================================================================

    /** Is this Ammonius a Professor right now? He is one when tagged
     *  lt_librarian, or when he stands in the mod dimension within 70
     *  blocks of the nearest library. */
    public static boolean isProfessor(EntityAmmonius amm) {
        // The lt_librarian tag makes him a professor anywhere, skipping the dimension and distance
        // checks.
        if (amm.getEntityData().func_74767_n("lt_librarian")) return true;
        int dim = amm.field_70170_p.field_73011_w.getDimension();
        if (dim != WeldeLor.dimId) return false;
        net.minecraft.util.math.BlockPos nearest = weldelor.world.LibraryGen
            .nearest(amm.field_70170_p.func_72905_C(), new net.minecraft.util.math.BlockPos(amm), 400);
        if (nearest == null) return false;
        // Compares squared distance to avoid a square root: 70 * 70 = 4900, so a library 50 blocks
        // away (2500) counts, while one exactly 70 away does not.
        return nearest.func_177951_i(new net.minecraft.util.math.BlockPos(amm)) < 70 * 70;
    }

    /**
     * Counts turn-ins from all players since the class loaded; it is not saved.
     */
    public static int handIns = 0;

    /** Sneak + empty main hand at Ammonius.
     *  Returns the outcome, or null if office hours don't apply. */
    public static String officeHours(EntityAmmonius amm, EntityPlayer pl, net.minecraft.util.EnumHand hand) {
        // Null tells the caller office hours don't apply, so the normal interaction can proceed.
        if (!LTConfig.v130.officeHours) return null;
        // All three are required: sneaking, the main hand, and an empty stack in it.
        if (!pl.func_70093_af() || hand != net.minecraft.util.EnumHand.MAIN_HAND
                || !pl.func_184586_b(hand).func_190926_b()) return null;
        // Returning before any NBT access keeps every quest state change on the server.
        if (amm.field_70170_p.field_72995_K) return "client";
        if (!isProfessor(amm)) return null;
        quests();
        NBTTagCompound d = weldelor.hillman.HData.get(pl);
        // A missing key reads as 0, so a new player starts with no turn-ins.
        int done = d.func_74762_e("ouDone");
        // Checked before the quest lookup, so graduates are never assigned or graded again.
        if (d.func_74767_n("ouGraduated")) {
            // Alumni exchange — a greeting and a lecture.
            amm.say("quest.weldelor.alumni", pl.func_70005_c_());
            amm.lecture();
            return "alumni";
        }
        // Pick or grade the current quest.
        String cur = d.func_74779_i("ouQuest");
        // An empty string means no active quest; a saved id no longer in QUESTS also gives null
        // and leads to a fresh assignment.
        Quest q = cur.isEmpty() ? null : quest(cur);
        if (q == null) {
            // Assign a fresh one — one the player hasn't already mastered
            // (mask bit set), else cycle.
            int mask = d.func_74762_e("ouMask");
            // A quest is open when its mask bit is clear; with mask 0b101, quests 0 and 2 are left
            // out.
            java.util.List<Quest> open = new ArrayList<>();
            for (int i = 0; i < QUESTS.size(); i++) {
                if ((mask & (1 << i)) == 0) open.add(QUESTS.get(i));
            }
            // Once every bit is set, the mask is reset and all quests are offered again, so
            // repeats are possible.
            if (open.isEmpty()) {
                // Student has done them all — reset.
                d.func_74768_a("ouMask", 0);
                open.addAll(QUESTS);
            }
            // Uses Ammonius's own random source to pick among open quests.
            q = open.get(amm.func_70681_au().nextInt(open.size()));
            // Saving the id makes the next sneak-click grade this quest instead of assigning
            // another.
            d.func_74778_a("ouQuest", q.id);
            amm.say("quest.weldelor.assign", pl.func_70005_c_());
            amm.say("quest.weldelor." + q.id, q.count);
            amm.lecture();
            // Granted on every assignment, not only the first.
            weldelor.hillman.HAdv.grant(pl, "office_hours");
            return "assigned:" + q.id;
        }
        // Grading the current quest — does the player have ≥ q.count of
        // the item? We check by inventory scan.
        int held = 0;
        // Only the main inventory list is scanned, so items in armour slots or the off hand do not
        // count.
        for (net.minecraft.item.ItemStack st : pl.field_71071_by.field_70462_a) {
            // Sums across stacks: two stacks of 2 venom vials give 4, enough for a count of 3.
            if (st.func_77973_b() == q.item) held += st.func_190916_E();
        }
        // Nothing is taken or saved; the player hears the requirement and how many they hold.
        if (held < q.count) {
            amm.say("quest.weldelor.remind",
                new TextComponentTranslation("quest.weldelor." + q.id, q.count),
                held);
            return "remind";
        }
        // Turn in.
        int toTake = q.count;
        // Takes from matching stacks in inventory order until count is met; for count 3 with
        // stacks of 2 and 2, the first drops to 0 and the second to 1. The earlier check
        // guarantees toTake reaches 0.
        for (net.minecraft.item.ItemStack st : pl.field_71071_by.field_70462_a) {
            if (st.func_77973_b() == q.item && toTake > 0) {
                int off = Math.min(toTake, st.func_190916_E());
                st.func_190918_g(off); toTake -= off;
            }
        }
        // done counts every turn-in, including repeats after a mask reset, and it drives
        // graduation.
        done++;
        handIns++;
        d.func_74768_a("ouDone", done);
        // Clearing the active quest means the next visit assigns a new one.
        d.func_74778_a("ouQuest", "");
        // Mark the mask bit
        quests();
        int mask = d.func_74762_e("ouMask");
        // q came from QUESTS, so indexOf finds it and the shift stays within the list's bit range.
        mask |= 1 << QUESTS.indexOf(q);
        d.func_74768_a("ouMask", mask);
        // Grade
        int ci = AmmoniusClips.index(q.clip);
        // A negative index means the clip name is unknown, and the lecture is skipped.
        if (ci >= 0) amm.lecture(ci);
        // Passes progress and target, e.g. 3 and a setting of 5 for the grade message.
        amm.say("quest.weldelor.graded", done, LTConfig.v130.questsToGraduate);
        // Reward: experience and two emeralds
        pl.func_71023_q(20);
        give(pl, new net.minecraft.item.ItemStack(Items.field_151166_bC, 2));
        // The experience and emeralds are given even on the graduating turn-in; >= also graduates
        // a player already past a lowered setting.
        if (done >= LTConfig.v130.questsToGraduate) {
            graduate(amm, pl);
            return "graduated";
        }
        return "handed:" + q.id;
    }

    /**
     * Counts graduations since class load; not saved.
     */
    public static int graduations = 0;

    public static void graduate(EntityAmmonius amm, EntityPlayer pl) {
        // Setting the flag first routes all later visits to the alumni branch.
        weldelor.hillman.HData.get(pl).func_74757_a("ouGraduated", true);
        graduations++;
        net.minecraft.item.ItemStack diploma = new net.minecraft.item.ItemStack(DIPLOMA);
        // Stamps the player's name under "graduate"; ItemDiploma's tooltip reads it back.
        diploma.func_77983_a("graduate", new NBTTagString(pl.func_70005_c_()));
        give(pl, diploma);
        give(pl, new net.minecraft.item.ItemStack(MORTARBOARD));
        amm.say("quest.weldelor.graduate", pl.func_70005_c_());
        // Play the closing lecture
        int ci = AmmoniusClips.index("museum_alexandria");
        // Plays the clip directly, not via lecture(), and only if the clip name resolves.
        if (ci >= 0) amm.speakClip(ci);
        // Plant the mortarboard on *him*
        amm.setMortarboard(true);
        // Grant the advancement and the ambrosia gift
        weldelor.hillman.HAdv.grant(pl, "graduate");
        weldelor.v130.Crops.gift(pl, "ambrosiaDiploma", 2);
        // A null player plays the sound to everyone nearby, the graduate included.
        amm.field_70170_p.func_184148_a(null, amm.field_70165_t, amm.field_70163_u, amm.field_70161_v,
            SoundEvents.field_187802_ec, net.minecraft.util.SoundCategory.NEUTRAL, 1f, 1f);
    }

    static void give(EntityPlayer pl, net.minecraft.item.ItemStack s) {
        // If the inventory cannot take the stack, it is dropped at the player instead of being
        // lost.
        if (!pl.field_71071_by.func_70441_a(s)) pl.func_71019_a(s, false);
    }

    // ====================================================================
    //  Items
    // ====================================================================

    public static class ItemDiploma extends HItems.ItemTip {
        /**
         * A stack size of 1 keeps each diploma's graduate tag on its own item.
         */
        public ItemDiploma() { super(true); this.func_77625_d(1); }
        @Override @net.minecraftforge.fml.relauncher.SideOnly(net.minecraftforge.fml.relauncher.Side.CLIENT)
        public void func_77624_a(net.minecraft.item.ItemStack s, World w, List<String> tip, net.minecraft.client.util.ITooltipFlag f) {
            super.func_77624_a(s, w, tip, f);
            // Only diplomas stamped by graduate() show the awarded line.
            if (s.func_77942_o() && s.func_77978_p().func_74764_b("graduate"))
                tip.add(TextFormatting.GOLD + net.minecraft.util.text.translation.I18n.func_74837_a(
                    "tooltip.weldelor.diploma_awarded", s.func_77978_p().func_74779_i("graduate")));
        }
        @Override
        public ActionResult<net.minecraft.item.ItemStack> func_77659_a(World w, EntityPlayer pl, net.minecraft.util.EnumHand hand) {
            // Acts only on the server and only while sneaking; otherwise the use passes.
            if (w.field_72995_K || !pl.func_70093_af()) return new ActionResult<>(EnumActionResult.PASS, pl.func_184586_b(hand));
            // Without a worn cosmetic there is nothing to remove, so the use passes.
            if (!weldelor.hillman.HData.get(pl).func_74767_n("cosmeticMortarboard"))
                return new ActionResult<>(EnumActionResult.PASS, pl.func_184586_b(hand));
            weldelor.hillman.HData.get(pl).func_74757_a("cosmeticMortarboard", false);
            // Returns the mortarboard item that wearCosmetic consumed, then syncs the cleared flag
            // to clients.
            give(pl, new net.minecraft.item.ItemStack(MORTARBOARD));
            V130Net.sync(pl);
            weldelor.hillman.HBlocks.msg(pl, "msg.weldelor.mortarboard_off");
            return new ActionResult<>(EnumActionResult.SUCCESS, pl.func_184586_b(hand));
        }
    }

    public static class ItemMortarboard extends ItemArmor {
        /**
         * Uses the GOWN material in the head slot.
         */
        public ItemMortarboard() { super(GOWN, 0, EntityEquipmentSlot.HEAD); }
        @Override public String getArmorTexture(net.minecraft.item.ItemStack s, net.minecraft.entity.Entity e, EntityEquipmentSlot sl, String t) {
            return "weldelor:textures/models/armor/mortarboard.png";
        }
        @Override @net.minecraftforge.fml.relauncher.SideOnly(net.minecraftforge.fml.relauncher.Side.CLIENT)
        public net.minecraft.client.model.ModelBiped getArmorModel(net.minecraft.entity.EntityLivingBase e,
                net.minecraft.item.ItemStack s, EntityEquipmentSlot sl, net.minecraft.client.model.ModelBiped d) {
            return weldelor.client.V130Render.mortarboardArmor(d);
        }
        @Override @net.minecraftforge.fml.relauncher.SideOnly(net.minecraftforge.fml.relauncher.Side.CLIENT)
        public void func_77624_a(net.minecraft.item.ItemStack s, World w, List<String> tip, net.minecraft.client.util.ITooltipFlag f) {
            weldelor.hillman.HItems.tips(this, tip);
        }
        @Override
        public ActionResult<net.minecraft.item.ItemStack> func_77659_a(World w, EntityPlayer pl, net.minecraft.util.EnumHand hand) {
            net.minecraft.item.ItemStack s = pl.func_184586_b(hand);
            // Sneak-use wears it as a cosmetic on the server and reports success on both sides,
            // skipping the normal equip; without sneaking it equips like any helmet.
            if (pl.func_70093_af()) { if (!w.field_72995_K) wearCosmetic(pl, s); return new ActionResult<>(EnumActionResult.SUCCESS, s); }
            return super.func_77659_a(w, pl, hand);
        }
    }

    /** Wear the mortarboard as a cosmetic, consuming the item unless in
     *  creative mode.
     *  @return true if applied (i.e. the player didn't already wear it). */
    public static boolean wearCosmetic(EntityPlayer pl, net.minecraft.item.ItemStack s) {
        // Already worn: returns false without consuming the item.
        if (weldelor.hillman.HData.get(pl).func_74767_n("cosmeticMortarboard")) return false;
        weldelor.hillman.HData.get(pl).func_74757_a("cosmeticMortarboard", true);
        // Creative players keep the item.
        if (!pl.field_71075_bZ.field_75098_d) s.func_190918_g(1);
        // Syncs after the flag changes so clients see the new state.
        V130Net.sync(pl);
        weldelor.hillman.HBlocks.msg(pl, "msg.weldelor.mortarboard_on");
        return true;
    }
}
