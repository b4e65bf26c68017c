/*
 * Declares the mod's items as nested Item subclasses, creates one instance of each in register(),
 * and keeps those instances in static fields that all() and allWith130() read back. Most per-item
 * state lives in stack NBT: the young vinegar's "born" time, the Sibyl book's "pages", "seed" and
 * "opens", each scattered leaf's "page", "index" and "book", and the blade's "lt_gorgon_coat"
 * counter. The book is written on first use and may later scatter into leaves under open sky.
 * RecipeRebind binds leaves from one book back into a shorter book whose new seed is derived from
 * the old one. register() must run before any field is read, or the fields and the arrays built
 * from them hold null.
 */
package weldelor.hillman;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.paint.ItemLadyBabylonPainting;
import weldelor.v130.V130;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.client.Minecraft;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.EnumAction;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemShield;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class HItems {

    /**
     * Each field is assigned inside register() as its item is registered, so all of them are null
     * before that call.
     */
    public static Item VENOM_VIAL, STAR_FOAM, PYTHIAN_LAUREL;
    public static Item SIBYL_LEAF;
    public static ItemSibylline SIBYLLINE;
    public static ItemMedeaFlask MEDEA_FLASK;
    public static ItemDrink DILUTED_VENOM, MITHRIDATIUM, AGED_VINEGAR, GREAT_THERIAC;
    public static ItemYoungVinegar YOUNG_VINEGAR;
    public static ItemMandrakeRoot MANDRAKE_ROOT;
    public static ItemFood HENBANE_LEAVES, HONEY_CAKE;
    public static ItemGorgonBlood BLOOD_LEFT, BLOOD_RIGHT;
    public static ItemBronzeShield BRONZE_SHIELD;
    public static Alabastron.ItemAlabastron ALABASTRON;
    public static ItemLadyBabylonPainting PAINTING;

    /**
     * Returns the same item it was given, so register() can name it, store it in a field and
     * register it in one expression; the registry name goes in the "weldelor" namespace, and the
     * translation base "weldelor." + name and WeldeLor.TAB go to the two setters.
     */
    static <T extends Item> T named(T item, String name) {
        item.setRegistryName("weldelor", name);
        item.func_77655_b("weldelor." + name);
        item.func_77637_a(WeldeLor.TAB);
        return item;
    }

    @SideOnly(Side.CLIENT)
    public static void tips(Item item, List<String> list) {
        // The key prefix comes from the registry path, so "honey_cake" reads
        // "tooltip.weldelor.honey_cake.1" up to ".4".
        String full = "tooltip.weldelor." + item.getRegistryName().func_110623_a() + ".";
        for (int i = 1; i <= 4; i++) {
            // Stops at the first key that func_94522_b rejects, so the numbers must have no gaps:
            // if ".2" is missing, ".3" and ".4" are never read even if they exist.
            if (!I18n.func_94522_b(full + i)) break;
            // The first line is gray and any later ones dark gray, which sets the first apart as
            // the heading line.
            list.add((i == 1 ? TextFormatting.GRAY : TextFormatting.DARK_GRAY) + I18n.func_74838_a(full + i));
        }
    }

    /** Plain item with up to four translated tooltip lines and an optional glint. */
    public static class ItemTip extends Item {
        /**
         * Fixed at construction and returned unchanged for every stack of this item.
         */
        boolean glint;
        public ItemTip(boolean glint) { this.glint = glint; }
        @SideOnly(Side.CLIENT) public boolean func_77636_d(ItemStack s) { return glint; }
        @SideOnly(Side.CLIENT)
        public void func_77624_a(ItemStack s, @Nullable World w, List<String> tips, ITooltipFlag f) {
            tips(this, tips);
        }
    }

    /** Plain quaffable drink: applies an effect, leaves an empty bottle. */
    public static class ItemDrink extends ItemTip {
        final Consumer<EntityPlayer> effect;

        /**
         * The consumer holds the drink's whole effect; func_77654_b runs it only when
         * field_72995_K is false.
         */
        public ItemDrink(boolean glint, Consumer<EntityPlayer> effect) {
            super(glint);
            this.effect = effect;
            func_77625_d(16);
        }

        @Override public EnumAction func_77661_b(ItemStack stack) { return EnumAction.DRINK; }
        @Override public int func_77626_a(ItemStack stack) { return 32; }

        @Override
        public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
            // Nothing is applied here: the hand is only passed to func_184598_c, and the effect
            // and bottle handling happen in func_77654_b.
            player.func_184598_c(hand);
            return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
        }

        @Override
        public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) {
            // A non-player entity gets its stack back untouched, with no effect, no trigger and no
            // bottle.
            if (!(entity instanceof EntityPlayer)) return stack;
            EntityPlayer player = (EntityPlayer) entity;
            if (player instanceof EntityPlayerMP)
                CriteriaTriggers.field_193138_y.func_193148_a((EntityPlayerMP) player, stack);
            // The trigger above fires for any server-side player, but the effect only runs when
            // the world's field_72995_K is false.
            if (!world.field_72995_K) effect.accept(player);
            // When field_75098_d is set, nothing is used up and no bottle is given.
            if (!player.field_71075_bZ.field_75098_d) {
                stack.func_190918_g(1);
                // An emptied stack is swapped straight for the bottle; otherwise, for example 3
                // drinks becoming 2, the bottle goes into the inventory, and if func_70441_a
                // returns false it is dropped next to the player.
                if (stack.func_190926_b()) return new ItemStack(Items.field_151069_bo);
                if (!player.field_71071_by.func_70441_a(new ItemStack(Items.field_151069_bo)))
                    player.func_71019_a(new ItemStack(Items.field_151069_bo), false);
            }
            return stack;
        }
    }

    /** Young vinegar: turns into Aged Vinegar once it has been carried for a full day. */
    public static class ItemYoungVinegar extends ItemTip {
        /**
         * Compared against the difference between func_82737_E() and "born"; the tooltip divides
         * the remainder by 1200, so a fresh vinegar shows 24000 / 1200 = 20.
         */
        public static final long AGE = 24000L;

        public ItemYoungVinegar() { super(false); func_77625_d(1); }

        /** Birth time from NBT; stamped with the current world time if missing. */
        public static long born(ItemStack stack, World world) {
            NBTTagCompound tag = stack.func_77978_p();
            if (tag == null || !tag.func_74764_b("born")) {
                // The new compound is assigned to tag inside the call, so the put below always has
                // a tag to write to.
                if (tag == null) stack.func_77982_d(tag = new NBTTagCompound());
                tag.func_74772_a("born", world.func_82737_E());
            }
            return tag.func_74763_f("born");
        }

        @Override
        public void func_77622_d(ItemStack stack, World world, EntityPlayer player) {
            born(stack, world); // stamp the birth time when crafted
        }

        @Override
        public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean held) {
            // Ageing is decided only where field_72995_K is false and only for stacks held by a
            // player.
            if (world.field_72995_K || !(entity instanceof EntityPlayer)) return;
            // Example: born at 1000, the vinegar is left alone while the world time is below 25000
            // and changes from 25000 on.
            if (world.func_82737_E() - born(stack, world) < AGE) return;
            // slot counts within the walked list (off hand, armour), so find this very stack
            net.minecraft.entity.player.InventoryPlayer inv = ((EntityPlayer) entity).field_71071_by;
            // Compares by reference, so only this exact stack object is replaced, not another
            // stack that merely looks equal; the count carries over to the aged vinegar.
            for (int i = 0; i < inv.func_70302_i_(); i++)
                if (inv.func_70301_a(i) == stack) inv.func_70299_a(i, new ItemStack(AGED_VINEGAR, stack.func_190916_E()));
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tips, ITooltipFlag f) {
            super.func_77624_a(stack, world, tips, f);
            // Reads "born" without stamping it, so a stack that has a tag but no birth time yet
            // shows a figure computed from "born" taken as 0.
            if (world != null && stack.func_77942_o()) {
                // Example: born 1000 at world time 13000 leaves 12000, shown as 12000 / 1200 = 10;
                // integer division shows 1199 as 0, and Math.max keeps an overdue stack at 0
                // rather than negative.
                long left = AGE - (world.func_82737_E() - stack.func_77978_p().func_74763_f("born"));
                tips.add(TextFormatting.YELLOW + I18n.func_74837_a(
                        "tooltip.weldelor.young_vinegar.left", Math.max(0, left / 1200)));
            }
        }
    }

    /** The mandrake: edible, and plantable as a pet root by sneaking onto the
     *  top face of a block. */
    public static class ItemMandrakeRoot extends ItemFood {
        public ItemMandrakeRoot() {
            super(2, 0.3F, false);
            func_77848_i();
        }

        @Override
        protected void func_77849_c(ItemStack stack, World world, EntityPlayer player) {
            // Both effects last 400 and differ only in amplifier, 1 and 0; they are applied only
            // where field_72995_K is false.
            if (!world.field_72995_K) {
                player.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 400, 1));
                player.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 400, 0));
            }
        }

        @Override
        public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos,
                EnumHand hand, EnumFacing facing, float x, float y, float z) {
            // Without the sneak check or with any face but UP this returns PASS, so the usual
            // handling of the root, such as eating it, is left to go on.
            if (!player.func_70093_af() || facing != EnumFacing.UP) return EnumActionResult.PASS;
            BlockPos up = pos.func_177984_a();
            // FAIL when the block above is rejected by func_175623_d or the pet root's
            // func_176196_c refuses the spot.
            if (!world.func_175623_d(up) || !HBlocks.PET_ROOT.func_176196_c(world, up))
                return EnumActionResult.FAIL;
            // The client places nothing but still returns SUCCESS; the block, squeak and used-up
            // root all come from the server branch.
            if (!world.field_72995_K) {
                world.func_180501_a(up, HBlocks.PET_ROOT.func_176223_P(), 3);
                world.func_184133_a(null, up, HSounds.MANDRAKE_SQUEAK, SoundCategory.BLOCKS, 0.6F, 1.3F);
                if (!player.field_71075_bZ.field_75098_d) player.func_184586_b(hand).func_190918_g(1);
            }
            return EnumActionResult.SUCCESS;
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tips, ITooltipFlag f) {
            HItems.tips(this, tips);
        }
    }

    /** Henbane: eating it inflicts Insania for the configured number of seconds. */
    public static class ItemHenbane extends ItemFood {
        public ItemHenbane() {
            super(1, 0.1F, false);
            func_77848_i();
        }

        @Override
        protected void func_77849_c(ItemStack stack, World world, EntityPlayer player) {
            // The configured count is multiplied by 20, so 30 in the config gives a duration of
            // 600.
            if (!world.field_72995_K)
                player.func_70690_d(new PotionEffect(HPotions.INSANIA, LTConfig.insaniaSeconds * 20, 0));
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tips, ITooltipFlag f) {
            HItems.tips(this, tips);
        }
    }

    /** Honey cake: plain food with a tooltip. */
    public static class ItemHoneyCake extends ItemFood {
        public ItemHoneyCake() { super(5, 0.6F, false); }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tips, ITooltipFlag f) {
            HItems.tips(this, tips);
        }
    }

    /** The Sibyl's book: its prophecies are written on first use, and in the
     *  wind its pages may scatter as leaves. A {@link RecipeRebind} binds
     *  scattered leaves back into a book. */
    public static class ItemSibylline extends ItemTip {
        public ItemSibylline() { super(true); func_77625_d(1); }

        /**
         * An empty "pages" list counts as no pages, so such a book is written afresh on its next
         * use.
         */
        public static boolean hasPages(ItemStack stack) {
            return stack.func_77942_o() && stack.func_77978_p().func_150295_c("pages", 8).func_74745_c() > 0;
        }

        /**
         * Returns a new list in stored order and an empty one for a stack without a tag, so
         * tooltips and scatter can call it on any book.
         */
        public static List<String> pages(ItemStack stack) {
            List<String> pages = new ArrayList<>();
            if (!stack.func_77942_o()) return pages;
            NBTTagList list = stack.func_77978_p().func_150295_c("pages", 8);
            for (int i = 0; i < list.func_74745_c(); i++) pages.add(list.func_150307_f(i));
            return pages;
        }

        /**
         * Reuses the existing compound, so keys other than these three survive, while "pages",
         * "seed" and "opens" are always overwritten together.
         */
        public static void setPages(ItemStack stack, List<String> pages, long seed) {
            NBTTagCompound tag = stack.func_77978_p() != null ? stack.func_77978_p() : new NBTTagCompound();
            NBTTagList list = new NBTTagList();
            for (String page : pages) list.func_74742_a(new NBTTagString(page));
            tag.func_74782_a("pages", list);
            tag.func_74772_a("seed", seed);  // seed for the wind roll
            tag.func_74768_a("opens", 0);     // reset the open counter
            stack.func_77982_d(tag);
        }

        /** Deterministic in seed and open count: the same open always rolls the
         *  same, against the configured scatter percentage. */
        public static boolean windRoll(ItemStack stack) {
            NBTTagCompound tag = stack.func_77978_p();
            // Needs a tag holding "seed" and "opens"; func_77659_a only calls this after hasPages
            // is true. Seed and open count are mixed into one 64-bit value so that consecutive
            // opens give unrelated results.
            long h = tag.func_74763_f("seed") * 6364136223846793005L + tag.func_74762_e("opens") * 1442695040888963407L;
            h ^= h >>> 33; h *= 0xff51afd7ed558ccdL; h ^= h >>> 33;
            // floorMod keeps the result in 0..99 even when h is negative; with a 15 percent
            // setting, rolls 0 to 14 scatter and 15 to 99 do not.
            return Math.floorMod(h, 100L) < LTConfig.sibylScatterPercent;
        }

        public static boolean windy(World world, EntityPlayer player) {
            // True only in the dimension WeldeLor.dimId and only when func_175678_i accepts the
            // block at the player's eye height.
            return world.field_73011_w.getDimension() == WeldeLor.dimId && world.func_175678_i(
                    new BlockPos(player.field_70165_t,
                            player.field_70163_u + player.func_70047_e(), player.field_70161_v));
        }

        @Override
        public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
            ItemStack stack = player.func_184586_b(hand);
            // First use: the server fills in the prophecies with a random seed, and opens starts
            // at 0 through setPages; the client only reports SUCCESS.
            if (!hasPages(stack)) {
                if (!world.field_72995_K) {
                    setPages(stack, Prophecies.sibylPages(world, player), world.field_73012_v.nextLong());
                    HAdv.grant(player, "sibyl");
                    HBlocks.msg(player, "msg.weldelor.sibyl.written");
                }
                return new ActionResult<>(EnumActionResult.SUCCESS, stack);
            }
            // Under open sky in the mod's dimension, the pages may scatter.
            if (windy(world, player) && windRoll(stack)) {
                if (!world.field_72995_K) scatter(world, player, stack);
                return new ActionResult<>(EnumActionResult.SUCCESS,
                        stack.func_190926_b() ? ItemStack.field_190927_a : stack);
            }
            // The roll above used the open count before this increment, so each open on the server
            // moves the book to a fresh, still deterministic roll.
            if (world.field_72995_K) WeldeLor.proxy.openSibylBook(player, stack);
            else stack.func_77978_p().func_74768_a("opens", stack.func_77978_p().func_74762_e("opens") + 1);
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }

        /** The leaves take flight: one SibylLeaf per page, flung upward in a
         *  fan, and the book is used up. */
        public static List<EntityItem> scatter(World world, EntityPlayer player, ItemStack book) {
            List<EntityItem> out = new ArrayList<>();
            List<String> pages = pages(book);
            long bookId = book.func_77978_p().func_74763_f("seed");
            // One random base angle per scatter; each leaf's direction varies by at most 0.5 * 1.2
            // = 0.6 radians around it, giving the fan.
            double base = world.field_73012_v.nextDouble() * Math.PI * 2;
            for (int i = 0; i < pages.size(); i++) {
                ItemStack leaf = new ItemStack(SIBYL_LEAF);
                NBTTagCompound tag = new NBTTagCompound();
                tag.func_74778_a("page", pages.get(i));
                tag.func_74768_a("index", i);
                tag.func_74772_a("book", bookId);
                leaf.func_77982_d(tag);
                EntityItem ie = new EntityItem(world, player.field_70165_t,
                        player.field_70163_u + 1.4, player.field_70161_v, leaf);
                double dir = base + (world.field_73012_v.nextDouble() - 0.5) * 1.2;
                // Horizontal speed falls between 0.35 and 0.75, and upward speed below between
                // 0.25 and 0.55.
                double force = 0.35 + world.field_73012_v.nextDouble() * 0.4;
                ie.field_70159_w = Math.cos(dir) * force;
                ie.field_70179_y = Math.sin(dir) * force;
                ie.field_70181_x = 0.25 + world.field_73012_v.nextDouble() * 0.3;
                ie.func_174867_a(30); // short pickup delay while the leaves fly
                world.func_72838_d(ie);
                out.add(ie);
            }
            // The book is used up only after every leaf has been spawned, and the counter counts
            // calls to scatter, not pages.
            book.func_190918_g(1);
            scatters++;
            world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                    SoundEvents.field_187524_aN, SoundCategory.PLAYERS, 0.8F, 1.4F);
            // The message gets the number of pages, which is also the number of leaves spawned.
            HBlocks.msg(player, "msg.weldelor.sibyl.scatter", pages.size());
            return out;
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack s, @Nullable World w, List<String> tips, ITooltipFlag f) {
            super.func_77624_a(s, w, tips, f);
            // Shows 0 for a book that has not been written yet, since pages() returns an empty
            // list without a tag.
            tips.add(TextFormatting.LIGHT_PURPLE + I18n.func_74837_a(
                    "tooltip.weldelor.sibylline_leaves.pages", pages(s).size()));
        }

        /** How many books have been scattered so far. */
        public static int scatters = 0;
    }

    /** Binds scattered leaves of one book back together with exactly one
     *  string; the last leaf is lost in the binding. */
    public static class RecipeRebind extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
        @Override
        public boolean func_77569_a(InventoryCrafting inv, World world) {
            // Matching and output use the same walk, so a grid matches exactly when it would yield
            // a book.
            return !func_77572_b(inv).func_190926_b();
        }

        @Override
        public ItemStack func_77572_b(InventoryCrafting inv) {
            // Empty slots are skipped and strings counted; any other item, or a leaf without a
            // tag, rejects the whole grid.
            int strings = 0;
            List<String> pages = new ArrayList<>();
            List<Integer> indices = new ArrayList<>();
            long book = 0L;
            for (int i = 0; i < inv.func_70302_i_(); i++) {
                ItemStack stack = inv.func_70301_a(i);
                if (stack.func_190926_b()) continue;
                if (stack.func_77973_b() == Items.field_151007_F) { strings++; continue; }
                if (stack.func_77973_b() != SIBYL_LEAF || !stack.func_77942_o()) return ItemStack.field_190927_a;
                long id = stack.func_77978_p().func_74763_f("book");
                // The first leaf fixes the book id, and a leaf from any other book rejects the
                // grid, so leaves from two books never mix.
                if (!pages.isEmpty() && id != book) return ItemStack.field_190927_a;
                book = id;
                int index = stack.func_77978_p().func_74762_e("index");
                // Insertion by "index" puts pages back in book order wherever they sit in the
                // grid; leaves found with indices 2, 0, 1 build [2], then [0, 2], then [0, 1, 2].
                // A repeated index is placed after the one already there.
                int at = 0;
                while (at < indices.size() && indices.get(at) < index) at++;
                indices.add(at, index);
                pages.add(at, stack.func_77978_p().func_74779_i("page"));
            }
            // Needs exactly one string and at least two leaves, so the shortened book always keeps
            // at least one page; 3 leaves and 1 string give a book of 2 pages.
            if (strings == 1 && pages.size() >= 2) {
                ItemStack out = new ItemStack(SIBYLLINE);
                setRebound(out, pages, book);
                return out;
            }
            return ItemStack.field_190927_a;
        }

        public static void setRebound(ItemStack stack, List<String> pages, long book) {
            // The page with the highest index is dropped, whichever leaf was placed last in the
            // grid.
            List<String> kept = new ArrayList<>(pages.subList(0, pages.size() - 1));
            // The new seed is the old id times 31 plus the page count, e.g. book 5 keeping 2 pages
            // gives 157; setPages also resets "opens" to 0, and leaves scattered from the rebound
            // book carry this new id.
            ItemSibylline.setPages(stack, kept, book * 31L + kept.size());
        }

        /**
         * Three cells is the least that fits the two leaves and one string the output requires.
         */
        @Override public boolean func_194133_a(int width, int height) { return width * height >= 3; }
        /**
         * The output shown is a book with no pages; the real pages only come from func_77572_b.
         */
        @Override public ItemStack func_77571_b() { return new ItemStack(SIBYLLINE); }
        @Override public boolean func_192399_d() { return true; }
    }

    /** A single scattered page; its tooltip shows the page text. */
    public static class ItemSibylLeaf extends ItemTip {
        public ItemSibylLeaf() { super(false); func_77625_d(1); }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tips, ITooltipFlag f) {
            super.func_77624_a(stack, world, tips, f);
            if (!stack.func_77942_o()) return;
            // The page string is parsed by ITextComponent.Serializer, and its plain text is split
            // at width 180 by the client's field_71466_p; if anything throws, only the base
            // tooltip lines stay.
            try {
                String text = ITextComponent.Serializer
                        .func_150699_a(stack.func_77978_p().func_74779_i("page")).func_150260_c();
                for (String line : Minecraft.func_71410_x().field_71466_p.func_78271_c(text, 180))
                    tips.add(TextFormatting.LIGHT_PURPLE + "" + TextFormatting.ITALIC + line);
            } catch (Exception ignored) {} // corrupted page: blank leaf
        }
    }

    /** Medea's fire flask: thrown as an EntityMedeaFlask. */
    public static class ItemMedeaFlask extends ItemTip {
        public ItemMedeaFlask() { super(false); func_77625_d(16); }

        @Override
        public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
            // The sound plays on both sides, but only the server spawns the flask, aimed from the
            // player's rotation.
            ItemStack stack = player.func_184586_b(hand);
            world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                    SoundEvents.field_187827_fP, SoundCategory.PLAYERS, 0.5F, 0.4F);
            if (!world.field_72995_K) {
                EntityMedeaFlask flask = new EntityMedeaFlask(world, player);
                flask.func_184538_a(player, player.field_70125_A, player.field_70177_z, -20.0F, 0.6F, 1.0F);
                world.func_72838_d(flask);
            }
            // One flask is used up on both sides unless field_75098_d is set.
            if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
            return new ActionResult<>(EnumActionResult.SUCCESS, stack);
        }
    }

    /** The bronze shield: 500 durability, repaired with gold ingots. */
    public static class ItemBronzeShield extends ItemShield {
        /**
         * Every bronze shield gets 500 as the value passed to func_77656_e.
         */
        public ItemBronzeShield() { func_77656_e(500); }

        // Translate the name directly instead of the vanilla shield naming.
        @Override
        public String func_77653_i(ItemStack stack) {
            // Uses the item's own func_77658_a() key plus ".name", trimmed of surrounding
            // whitespace.
            return I18n.func_74838_a(func_77658_a() + ".name").trim();
        }

        @Override
        public boolean isShield(ItemStack stack, @Nullable EntityLivingBase holder) { return true; }

        @Override
        public boolean func_82789_a(ItemStack toRepair, ItemStack bronze) {
            // Only the second stack's item is checked, and Items.field_151043_k is the one item
            // accepted.
            return bronze.func_77973_b() == Items.field_151043_k;
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, @Nullable World world, List<String> tips, ITooltipFlag f) {
            HItems.tips(this, tips);
        }
    }

    /** Gorgon's blood: the left vial coats the unstackable item held in the
     *  other hand; the right vial does nothing when used. */
    public static class ItemGorgonBlood extends ItemTip {
        /**
         * Set once in the constructor; it picks both the stack limit, 1 for right and 16 for left,
         * and whether use does anything.
         */
        public final boolean right;

        public ItemGorgonBlood(boolean right) {
            super(true);
            this.right = right;
            func_77625_d(right ? 1 : 16);
        }

        @Override public EnumRarity func_77613_e(ItemStack stack) { return EnumRarity.EPIC; }

        @Override
        public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
            ItemStack vial = player.func_184586_b(hand);
            if (right) return new ActionResult<>(EnumActionResult.PASS, vial);

            // The target is whatever is held in the other hand, and it must be non-empty with
            // func_77976_d equal to 1; otherwise the result is FAIL on both sides, and only the
            // server sends the message.
            ItemStack blade = player.func_184586_b(hand == EnumHand.MAIN_HAND ? EnumHand.OFF_HAND : EnumHand.MAIN_HAND);
            if (blade.func_190926_b() || blade.func_77976_d() != 1) {
                if (!world.field_72995_K) HBlocks.msg(player, "msg.weldelor.blood.need_weapon");
                return new ActionResult<>(EnumActionResult.FAIL, vial);
            }
            if (!world.field_72995_K) {
                // Coating, the used-up vial, the sound and the message all happen only where
                // field_72995_K is false; the client just reports SUCCESS.
                coat(blade);
                if (!player.field_71075_bZ.field_75098_d) vial.func_190918_g(1);
                world.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                        SoundEvents.field_191241_J, SoundCategory.PLAYERS, 1.0F, 0.6F);
                HBlocks.msg(player, "msg.weldelor.blood.coated");
            }
            return new ActionResult<>(EnumActionResult.SUCCESS, vial);
        }

        /** Sets the gorgon coating counter on the item to 24. */
        public static void coat(ItemStack blade) {
            // Writes 24 over any value already there, so coating a blade again resets the counter
            // instead of adding to it.
            if (!blade.func_77942_o()) blade.func_77982_d(new NBTTagCompound());
            blade.func_77978_p().func_74768_a("lt_gorgon_coat", 24);
        }
    }

    /**
     * The order here sets the registration order; each registry path, such as "sibylline_leaves",
     * also forms the tooltip keys that tips() looks up.
     */
    public static void register(IForgeRegistry<Item> reg) {
        reg.register(VENOM_VIAL = named(new ItemTip(false), "venom_vial"));
        reg.register(DILUTED_VENOM = named(new ItemDrink(false, Venom::drinkDiluted), "diluted_venom"));
        reg.register(MITHRIDATIUM = named(new ItemDrink(true, Venom::drinkMithridatium), "mithridatium"));
        reg.register(YOUNG_VINEGAR = named(new ItemYoungVinegar(), "young_vinegar"));
        // The aged vinegar's effect removes HPotions.THIRST and sends the cure message; ItemDrink
        // runs it only where field_72995_K is false.
        reg.register(AGED_VINEGAR = named(new ItemDrink(false, p -> {
            p.func_184589_d(HPotions.THIRST);
            HBlocks.msg(p, "msg.weldelor.vinegar.cured");
        }), "aged_vinegar"));
        reg.register(MANDRAKE_ROOT = named(new ItemMandrakeRoot(), "mandrake_root"));
        reg.register(HENBANE_LEAVES = named(new ItemHenbane(), "henbane_leaves"));
        reg.register(HONEY_CAKE = named(new ItemHoneyCake(), "honey_cake"));
        reg.register(SIBYLLINE = named(new ItemSibylline(), "sibylline_leaves"));
        reg.register(SIBYL_LEAF = named(new ItemSibylLeaf(), "sibyl_leaf"));
        reg.register(MEDEA_FLASK = named(new ItemMedeaFlask(), "medea_fire_flask"));
        reg.register(STAR_FOAM = named(new ItemTip(true), "star_foam"));
        reg.register(GREAT_THERIAC = named(new ItemDrink(true, HEvents::drinkGreatTheriac), "great_theriac"));
        // Set after construction, so this drink's limit is 1 rather than the 16 every ItemDrink is
        // given.
        GREAT_THERIAC.func_77625_d(1);
        reg.register(PYTHIAN_LAUREL = named(new ItemTip(false), "pythian_laurel"));
        reg.register(BRONZE_SHIELD = named(new ItemBronzeShield(), "bronze_shield"));
        reg.register(BLOOD_LEFT = named(new ItemGorgonBlood(false), "gorgon_blood_left"));
        reg.register(BLOOD_RIGHT = named(new ItemGorgonBlood(true), "gorgon_blood_right"));
        reg.register(ALABASTRON = named(new Alabastron.ItemAlabastron(), "alabastron"));
        reg.register(PAINTING = named(new ItemLadyBabylonPainting(), "lady_babylon_painting"));
    }

    public static Item[] all() {
        // Lists the same 19 fields as register() in the same order; a new array is built on each
        // call, and entries are null if register() has not run.
        return new Item[] { VENOM_VIAL, DILUTED_VENOM, MITHRIDATIUM, YOUNG_VINEGAR,
                AGED_VINEGAR, MANDRAKE_ROOT, HENBANE_LEAVES, HONEY_CAKE, SIBYLLINE,
                SIBYL_LEAF, MEDEA_FLASK, STAR_FOAM,
                GREAT_THERIAC, PYTHIAN_LAUREL, BRONZE_SHIELD, BLOOD_LEFT, BLOOD_RIGHT, ALABASTRON, PAINTING };
    }

    public static Item[] allWith130() {
        // Adds V130.ITEMS after this class's items in a new list, so neither all() nor V130.ITEMS
        // is changed.
        List<Item> out = new ArrayList<>(Arrays.asList(all()));
        out.addAll(V130.ITEMS);
        return out.toArray(new Item[0]);
    }
}
