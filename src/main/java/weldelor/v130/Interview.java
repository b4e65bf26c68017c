package weldelor.v130;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.EnumHand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

/**
 * Interview mode — ask Lucifer questions from a clickable chat menu.
 * The first three questions are always open; the others are locked
 * behind an advancement.  Asking a question:
 *
 *   1. shows the question in chat,
 *   2. lets Lucifer speak two short answer phrases as chat lines,
 *   3. grants the root weldelor:interview advancement,
 *   4. once five distinct questions have been asked, gifts Ambrosia
 *      of Lucifer.
 */
public final class Interview {

    /** Question with the advancement that unlocks it. */
    public static final class Q {
        public final String id;
        public final String adv; // null = always available
        Q(String id, String adv) { this.id = id; this.adv = adv; }
    }

    public static final Q[] QUESTIONS = {
        new Q("who",         null),
        new Q("place",       null),
        new Q("totem",       null),
        new Q("purple",      "something_in_the_drink"),
        new Q("ammonius",    "meet_ammonius"),
        new Q("graduate",    "graduate"),
        new Q("hekate",      "key_of_hekate"),
        new Q("mysteries",   "mystes"),
        new Q("band",        "band_camp"),
        new Q("labyrinth",   "labyrinth"),
        new Q("hydra",       "hydra"),
        new Q("hail",        "sign_off")
    };

    private Interview() {}

    /** Number of questions answered since startup (counter, not used
     *  for gating). */
    public static int asked = 0;

    /** Look up a question by id. */
    public static Q q(String id) {
        for (Q x : QUESTIONS) if (x.id.equals(id)) return x;
        return null;
    }

    /** Is this question available to this player? */
    public static boolean unlocked(EntityPlayer p, Q q) {
        return q.adv == null || weldelor.hillman.HAdv.has(p, q.adv);
    }

    /** Open the interview menu — print the questions in chat, unlocked
     *  ones with click-to-run links, locked ones with the advancement
     *  they need. */
    public static void menu(EntityPlayer p, EntityLucifer l) {
        TextComponentTranslation hdr = new TextComponentTranslation(
            "interview.weldelor.greet");
        hdr.func_150256_b().func_150238_a(TextFormatting.GOLD);
        p.func_145747_a(hdr);
        for (Q q : QUESTIONS) {
            ITextComponent line;
            if (unlocked(p, q)) {
                line = new TextComponentString("  \u2726 ").func_150257_a(
                    new TextComponentTranslation("interview.weldelor.q." + q.id));
                line.func_150256_b()
                    .func_150238_a(weldelor.hillman.HData.get(p).func_74767_n(
                        "asked_" + q.id) ? TextFormatting.GRAY : TextFormatting.YELLOW)
                    .func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                        "/ltinterview " + q.id))
                    .func_150209_a(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new TextComponentTranslation("interview.weldelor.click")));
            } else {
                line = new TextComponentString("  ? ").func_150257_a(
                    new TextComponentTranslation("interview.weldelor.locked",
                        new TextComponentTranslation(
                            "advancements.weldelor." + q.adv + ".title")));
                line.func_150256_b().func_150238_a(TextFormatting.DARK_GRAY);
            }
            p.func_145747_a(line);
        }
    }

    /** Ask one question.  Returns the gating outcome. */
    public static String ask(EntityPlayer p, String qid) {
        Q q = q(qid);
        if (q == null) return "unknown";
        java.util.List<EntityLucifer> l = p.field_70170_p.func_72872_a(
            EntityLucifer.class, p.func_174813_aQ().func_186662_g(8));
        if (l.isEmpty()) {
            p.func_145747_a(new TextComponentTranslation("interview.weldelor.far"));
            return "far";
        }
        if (!unlocked(p, q)) {
            p.func_145747_a(new TextComponentTranslation("interview.weldelor.not_yet"));
            return "locked";
        }
        TextComponentTranslation you = new TextComponentTranslation(
            "interview.weldelor.you",
            new TextComponentTranslation("interview.weldelor.q." + qid));
        you.func_150256_b().func_150238_a(TextFormatting.GRAY);
        p.func_145747_a(you);
        // Two-line answer.  Lucifer's voice line per line.
        for (int i = 1; i <= 2; i++) {
            TextComponentTranslation a = new TextComponentTranslation(
                "interview.weldelor.says",
                new TextComponentTranslation("interview.weldelor.a." + qid
                    + "." + i));
            a.func_150256_b().func_150238_a(TextFormatting.GOLD);
            p.func_145747_a(a);
        }
        // Mark, grant, count, surprise.
        weldelor.hillman.HData.get(p).func_74757_a("asked_" + qid, true);
        asked++;
        weldelor.hillman.HAdv.grant(p, "interview");
        int n = 0;
        for (Q x : QUESTIONS) if (weldelor.hillman.HData.get(p)
                .func_74767_n("asked_" + x.id)) n++;
        if (n >= 5) weldelor.v130.Crops.gift(p, "ambrosiaLucifer", 2);
        // Lucifer gestures as he answers.
        l.get(0).func_184609_a(EnumHand.MAIN_HAND);
        return "answered";
    }

    /** /ltinterview &lt;qid&gt; — asks the given question. */
    public static class Cmd extends net.minecraft.command.CommandBase {
        @Override public String func_71517_b() { return "ltinterview"; }
        @Override public String func_71518_a(net.minecraft.command.ICommandSender s)
            { return "/ltinterview <question>"; }
        @Override public int func_82362_a() { return 0; }
        @Override public boolean func_184882_a(net.minecraft.server.MinecraftServer srv,
                                               net.minecraft.command.ICommandSender s) {
            return s instanceof EntityPlayerMP;
        }
        @Override public void func_184881_a(net.minecraft.server.MinecraftServer srv,
                                            net.minecraft.command.ICommandSender s, String[] a) {
            if (!(s instanceof EntityPlayerMP) || a.length < 1) return;
            ask((EntityPlayerMP) s, a[0]);
        }
    }
}
