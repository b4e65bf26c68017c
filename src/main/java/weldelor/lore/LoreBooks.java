/*
 * Builds two lore books as item stacks from fixed page text, and recognises them later. notes()
 * and page() each pass a title, one of the two page arrays and a marker value to book. book writes
 * the title, author, generation, resolved flag, the page list and the marker under TAG into a
 * fresh compound, then attaches it to a new stack. isNotes tests for the same item and for the
 * presence of TAG, but ignores the marker's value, so both books match.
 */
package weldelor.lore;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

/**
 * Lore books built in code as vanilla written books.
 *
 * <p>Each book carries the NBT key {@value #TAG} so it can be recognised later.</p>
 */
public final class LoreBooks {

    /** NBT key marking the mod's books; its value names which book it is. */
    public static final String TAG = "weldelor_notes";

    /**
     * Private so that no instances are made; everything is reached through static members.
     */
    private LoreBooks() {}

    /**
     * Each element is one page, in reading order, so the notes have eleven pages; adjacent
     * literals are joined into a single page, and "\n" starts a new line within it.
     */
    static final String[] NOTES = {
        "LECTURE NOTES\nof Doctor Ammonius,\nlate of the Library of Alexandria\n\n" +
            "(Property of the Library. " + "Not to be used as a coaster. " +
            "I am looking at YOU, Ptolemy.)",
        "Class, settle down. Settle DOWN.\n\n" +
            "Today: how I got out. The Library was burning. " +
            "Smoke everywhere, scrolls everywhere, somehow a goat. " +
            "I grabbed the important texts. And the theriac. Mostly the theriac.",
        "We ran for the harbour and took a galley. " +
            "A fine Alexandrian galley! Purple sails, naturally. " +
            "Then the storm. Then the rocks. Then this.\n\n" +
            "If you are reading this aboard the wreck: hello! Mind the hole in the floor.",
        "Now. PURPLE. Write it down. The dye of kings, the colour of the burning sky, " +
            "the colour of the stone that opened for me.\n\n" +
            "Out of the smoke there was a door, and beyond it the Lightfall, " +
            "where it is always dusk. ALWAYS.",
        "PRACTICAL EXERCISE: THE DOOR\n\n" +
            "1. Find a Fallen Altar: a broken frame of purple duskstone, four wide and five tall. " +
            "They lie scattered across this sad, dry world. " +
            "The totem will tug you toward one.",
        "2. Mend it. Every cracked or missing stone must become a whole Duskstone Brick, " +
            "fourteen in all. I left bricks in the hold. Or press two obsidian with two purple dyes. " +
            "Cracked bricks bake whole again in a furnace.",
        "3. Wait for DUSK. Not noon! The altar sleeps at noon, like my students.\n\n" +
            "4. Strike the frame with the Totem of Lucifer. Use it ON the stone. " +
            "Do not THROW it. I cannot stress this enough.",
        "5. Step through. Purple. Everywhere. You're going to love it.\n\n" +
            "To come home, step back through the door you arrived by. " +
            "Lost it? Build the same frame from duskstone in the Lightfall and strike it. " +
            "It remembers where you came from.",
        "On THERIAC: forty-odd ingredients, a little snake venom among them, " +
            "the cure for every poison known to scholarship. I keep a cup by the bed.\n\n" +
            "Do not drink from strange cups. Unless they are mine. Then: still don't.",
        "Barbarians, I am told, open the door by hurling the totem at a villager. " +
            "We do not do that in this class. (It works. Do not do it.)\n\n" +
            "Find me in the Library. Bring snacks.\n        - A.",
        "FOOTNOTE NINE (late addition, in purple ink):\n\n" +
            "A LIBRARIAN, dosed from behind with a laced Alabastron, may remember that he was always a philologist. " +
            "He will rant. He will leave by a door of purple air, and the door STAYS. " +
            "Close it with the totem, kneeling."
    };

    /**
     * Two pages for the loose page; the same element-per-page rule applies as for NOTES.
     */
    static final String[] PAGE = {
        "A loose page, singed at the edges:\n\n\"...mend the cracked stones with whole duskstone bricks, " +
            "wait for DUSK, then strike the frame with the Totem. STRIKE it, do not throw it!\"",
        "\"...the rest of my notes went down with the galley, somewhere along the coast. " +
            "Purple sails. You can't miss it. Well. You can. Everyone does.\n\nPURPLE!\"\n        - A."
    };

    /** The Lecture Notes of Doctor Ammonius. */
    public static ItemStack notes() { return book("Lecture Notes", NOTES, "notes"); }

    /** The loose page with the altar instructions. */
    public static ItemStack page() { return book("A Loose Page", PAGE, "page"); }

    /**
     * Each call builds a new stack and compound, so no returned books share NBT; tag is only
     * stored, never checked here.
     */
    static ItemStack book(String title, String[] pages, String tag) {
        ItemStack stack = new ItemStack(Items.field_151164_bB);
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74778_a("title", title);
        nbt.func_74778_a("author", "Dr. Ammonius");
        // Generation 0 and resolved true follow the vanilla written-book layout, so the pages are
        // shown as already-built text.
        nbt.func_74768_a("generation", 0);
        nbt.func_74757_a("resolved", true);
        NBTTagList list = new NBTTagList();
        // Every page is wrapped in a plain text component and stored in its serialised form, not
        // as raw text; a page with "\n" keeps the line break inside that string.
        for (String page : pages) {
            ITextComponent component = new TextComponentString(page);
            list.func_74742_a(new NBTTagString(ITextComponent.Serializer.func_150696_a(component)));
        }
        nbt.func_74782_a("pages", list);
        // The marker sits beside the vanilla keys; isNotes only checks that the key exists, so
        // "notes" and "page" both pass.
        nbt.func_74778_a(TAG, tag);
        // The compound must be complete before it is attached here, because the stack is returned
        // straight after.
        stack.func_77982_d(nbt);
        return stack;
    }

    /** Whether the stack is a written book carrying the {@value #TAG} key. */
    public static boolean isNotes(ItemStack stack) {
        if (stack.func_190926_b() || stack.func_77973_b() != Items.field_151164_bB || !stack.func_77942_o()) return false;
        return stack.func_77978_p().func_74764_b(TAG);
    }
}
