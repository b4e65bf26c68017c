/*
 * Registers the mask, icon and statue blocks, the Crown of Thorns item and the Dionysus entity,
 * and keeps the registered objects in static fields that other code in the package reads. It also
 * hooks crown event handling onto the Forge event bus. Two written lore books are built from fixed
 * page arrays, and each is given to a player at most once, tracked in per-player data. The crown
 * can be worn over a helmet as a cosmetic: a flag in that same per-player data, synced after every
 * change. The wooden mask block rests on a wall or floor, drops when it loses both, and when wild
 * may roll a crown.
 */
package weldelor.v132;

import java.util.List;
import java.util.Random;

import weldelor.LTConfig;
import weldelor.client.V132Client;
import weldelor.hillman.HBlocks;
import weldelor.hillman.HData;
import weldelor.hillman.HItems;
import weldelor.v130.V130;
import weldelor.v130.V130Net;

import net.minecraft.block.Block;
import net.minecraft.block.BlockHorizontal;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Version one three two: Dionysus, his icon and statue, the wooden
 * mask and the Crown of Thorns.
 */
public final class V132
{

    /**
     * Holds only static members and is never instantiated.
     */
    private V132() { }


    /**
     * Assigned by items(). The mask's getDrops and takeOffCosmetic build stacks from it, so both
     * rely on items() having run first.
     */
    public static Item CROWN;

    public static Item MASK_ITEM;

    /**
     * Assigned by blocks(), as are ICON and STATUE.
     */
    public static BlockMask MASK;

    /** the icon hung over doors. */
    public static Tall.Icon ICON;

    public static Tall.Statue STATUE;

    /** The crown's armor material. */
    public static final ItemArmor.ArmorMaterial
        THORNS = EnumHelper
            .addArmorMaterial("LT_THORNS",
                "weldelor:crown_of_thorns", 10,
                new int[] { 1, 1, 1, 1 }, 22,
                SoundEvents.field_187577_bU,
                0f);


    /**
     * Each block goes through V130.block and the returned instance is kept; the icon alone passes
     * false as the last argument. Tall.hangIcon checks ICON for null, so calling it before this
     * runs returns false.
     */
    public static void blocks(IForgeRegistry<Block> reg)
    {
        MASK = V130.block(reg, new BlockMask(), "dionysus_mask", true);
        ICON = V130.block(reg, new Tall.Icon(), "dionysus_icon", false);
        STATUE = V130.block(reg, new Tall.Statue(),
            "dionysus_statue", true);
    }

    public static void items(IForgeRegistry<Item> reg)
    {
        CROWN = V130.item(reg, new ItemCrown(), "crown_of_thorns");
    }

    /**
     * Uses the incoming id for Dionysus and returns the next one, so callers can thread one
     * counter through several registrations: an id of 5 registers as 5 and returns 6. Tracking
     * range is 64 blocks, with updates every 3 ticks including velocity. The two hex values are
     * the spawn egg colors.
     */
    public static int entities(Object mod, int id)
    {
        EntityRegistry.registerModEntity(
            new ResourceLocation("weldelor", "dionysus"),
            EntityDionysus.class, "weldelor.dionysus",
            id++, mod, 64, 3, true, 0x8A5A2E, 0x5A1E6E);
        return id;
    }

    public static void init()
    {
        // A fresh Crown.Events instance is registered, so its handlers receive Forge events from
        // here on.
        MinecraftForge.EVENT_BUS.register(new Crown.Events());
    }


    static void give(EntityPlayer player, ItemStack stack)
    {
        // Tries the inventory first; if the stack could not be added entirely, what remains is
        // dropped at the player.
        if (!player.field_71071_by.func_70441_a(stack))
            player.func_71019_a(stack, false);
    }



    // ------------------------------------- the vintner's Codices

    /** Two lore books, handed out once each. */
    public static final String CODEX_TAG = "ltCodex132";

    /**
     * Each array element becomes one book page, five in all, in this order.
     */
    static final String[] CODEX_DIONYSUS =
    {
        "THE VINTNER'S CODEX\n~ Dionysus ~\n\n"
        + "The god who arrives. He came late to Olympus and early to "
        + "every party. Born of a god and a mortal woman, died and "
        + "came back, turned water into wine. Remind you of anyone? "
        + "It should.",

        "The Icon.\nOver the entrance of the Library hangs a life-sized "
        + "figure: long hair, a beard, a white robe with a red sash, "
        + "sandals, and wine splashed all over. Take it down and it "
        + "comes away as a statue.",

        "To raise him: four logs in a T, the way you would stack iron "
        + "for a golem, and the statue on top. He steps down and "
        + "follows whoever set it.",

        "His habits.\nHe follows. Right-click him with an empty hand "
        + "and he sits and waits.\nHe fights what hunts you. He will "
        + "not raise a hand to a person.\nHand him Bacchic Wine and "
        + "he mends.\nHand him a bottle of water...",

        "...and watch.\n\nThe tradition says the water in his temples "
        + "turned to wine overnight. Here it is quicker. He is a good "
        + "host and a terrible influence.\n\n        - A."
    };

    // ---------------------------------- the Crown of Thorns

    public static int wildCrownRolls = 0, wildCrownHits = 0;

    /**
     * The crown codex, four pages, selected by codex when asked for "crown".
     */
    static final String[] CODEX_CROWN =
    {
        "THE VINTNER'S CODEX\n~ The Crown of Thorns ~\n\n"
        + "A circlet of dried vine and poppy stems, woven tight "
        + "and left to harden. The Lightfall knows the smell of it.",

        "Wear it (helmet, or sneak + use to wear it over your helmet) "
        + "in the Lightfall and its creatures let you pass: Bacchants, "
        + "Huntresses, Hounds, the Peer Reviewers, the medusae, even "
        + "the Hydra. Strike one and that one remembers.",

        "Not the Dipsas.\nThe little thirst-snake does not care what "
        + "you wear. Its bite, on a crowned head, goes straight to "
        + "PURPLE.\n\nWhere to find it: the wooden masks on the "
        + "Bacchic fountains sometimes hold one. Or weave it: "
        + "vines, Dusk Poppies, Bacchic Wine.",

        "To take a worn crown back off: sneak and right-click a block "
        + "with an empty hand.\n\nOutside the Lightfall it is just a hat "
        + "with opinions.\n\n        - A."
    };

    /** Builds the written codex book: "crown" or, for anything else, Dionysus. */
    public static ItemStack codex(String which)
    {
        // Only the exact string "crown" picks the crown pages; any other value falls back to
        // Dionysus, and the title follows the same test.
        String[] pages = "crown".equals(which)
            ? CODEX_CROWN : CODEX_DIONYSUS;
        ItemStack book = new ItemStack(Items.field_151164_bB);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("title",
            "crown".equals(which) ? "Codex: Crown of Thorns" : "Codex: Dionysus");
        tag.func_74778_a("author", "Dr. Ammonius");
        // Generation 0 marks the book as an original, and resolved true tells the client the pages
        // need no further resolution.
        tag.func_74768_a("generation", 0);
        tag.func_74757_a("resolved", true);
        NBTTagList list = new NBTTagList();
        // Each page is stored as a JSON text component string, the form in which written book
        // pages are read.
        for (String page : pages)
            list.func_74742_a(new NBTTagString(ITextComponent.Serializer
                .func_150696_a(new TextComponentString(page))));
        tag.func_74782_a("pages", list);
        // The requested name is stored on the book under CODEX_TAG as given, even when it fell
        // back to the Dionysus pages.
        tag.func_74778_a(CODEX_TAG, which);
        book.func_77982_d(tag);
        return book;
    }

    /** Give a codex unless this player was already given it once. */
    public static boolean codexOnce(EntityPlayer player, String which)
    {
        // The flag sits under "codex132_" plus which in the player's HData compound, separate from
        // the tag on the book. It is set before the book is handed over, so a repeat call returns
        // false and gives nothing. Because the key uses which as passed, two different names that
        // both fall back to Dionysus each earn a book.
        NBTTagCompound data = HData.get(player);
        String tag = "codex132_" + which;
        if (data.func_74767_n(tag)) return false;
        data.func_74757_a(tag, true);
        give(player, codex(which));
        return true;
    }


    // ----------------------------- the crown worn over a helmet

    public static class ItemCrown extends ItemArmor
    {
        public ItemCrown()
        {
            // Render index 0 and the head slot, so a plain right-click equips it as a helmet
            // through ItemArmor.
            super(THORNS, 0, EntityEquipmentSlot.HEAD);
        }

        @Override
        public String getArmorTexture(ItemStack stack,
                Entity entity, EntityEquipmentSlot slot,
                String type)
        {
            // The same texture path is returned for every stack, slot and layer type.
            return "weldelor:textures/models/armor/crown_of_thorns.png";
        }

        @SideOnly(Side.CLIENT)
        @Override
        public ModelBiped getArmorModel(EntityLivingBase entity,
                ItemStack stack, EntityEquipmentSlot slot,
                ModelBiped base)
        {
            // Client only; the model comes from V132Client rather than the default biped passed
            // in.
            return V132Client.crownArmor();
        }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_77624_a(ItemStack stack, World world,
            List<String> tip, ITooltipFlag flag)
        {
            HItems.tips(this, tip);
        }

        @Override
        public ActionResult<ItemStack> func_77659_a(World world,
            EntityPlayer player, EnumHand hand)
        {
            ItemStack stack = player.func_184586_b(hand);
            // sneak-right-click wears the crown over your helmet
            // as a cosmetic.
            if (player.func_70093_af())
            {
                if (!world.field_72995_K)
                    wearCosmetic(player, stack);
                return new ActionResult<ItemStack>(
                    EnumActionResult.SUCCESS, stack);
            }
            return super.func_77659_a(world, player, hand);
        }
    }

    /**
     * Wear the crown over the helmet as a cosmetic. Returns true if
     * it was worn, false if one was already worn over a helmet.
     */
    public static boolean wearCosmetic(EntityPlayer player,
                                       ItemStack crown)
    {
        NBTTagCompound data = HData.get(player);
        // At most one cosmetic crown is tracked per player, because the state is a single boolean.
        if (data.func_74767_n(Crown.COSMETIC)) return false;
        data.func_74757_a(Crown.COSMETIC, true);
        // Creative players keep the item; others lose one from the held stack. The change is then
        // synced through V130Net, and a message is sent.
        if (!player.field_71075_bZ.field_75098_d)
            crown.func_190918_g(1);
        V130Net.sync(player);
        HBlocks.msg(player, "msg.weldelor.crown_on");
        return true;
    }

    /**
     * Take the crown off again, into the inventory or at
     * your feet. Returns true if one was worn.
     */
    public static boolean takeOffCosmetic(EntityPlayer player)
    {
        NBTTagCompound data = HData.get(player);
        if (!data.func_74767_n(Crown.COSMETIC)) return false;
        // Since only a boolean was kept, the returned crown is a fresh CROWN stack; any damage or
        // tags the worn one had are not carried back.
        data.func_74757_a(Crown.COSMETIC, false);
        give(player, new ItemStack(CROWN));
        V130Net.sync(player);
        HBlocks.msg(player, "msg.weldelor.crown_off");
        return true;
    }



    /** The wooden mask, hung on a wall or set on a solid floor. */
    public static class BlockMask extends Block
    {
        /**
         * The same horizontal facing as Tall, so facing takes meta bits 0–1 and WILD takes bit 2.
         */
        public static final PropertyDirection FACING
            = BlockHorizontal.field_185512_D;
        /** a wild mask may drop a Crown of Thorns when broken. */
        public static final PropertyBool WILD
            = PropertyBool.func_177716_a("wild");

        /**
         * Twelve pixels wide (2/16 to 14/16) and 1/16 to 15/16 high. Each box lies three pixels
         * deep against the edge opposite the facing, where the support block sits: a north-facing
         * mask lies along the south side.
         */
        static final AxisAlignedBB N = new AxisAlignedBB(
            2 / 16D, 1 / 16D, 13 / 16D, 14 / 16D, 15 / 16D, 1);
        static final AxisAlignedBB S = new AxisAlignedBB(
            2 / 16D, 1 / 16D, 0, 14 / 16D, 15 / 16D, 3 / 16D);
        static final AxisAlignedBB W = new AxisAlignedBB(
            13 / 16D, 1 / 16D, 2 / 16D, 1, 15 / 16D, 14 / 16D);
        static final AxisAlignedBB E = new AxisAlignedBB(
            0, 1 / 16D, 2 / 16D, 3 / 16D, 15 / 16D, 14 / 16D);

        /**
         * Wood material, hardness 1.0, resistance value 3.0 and wood sounds. The default state is
         * a non-wild mask facing north.
         */
        public BlockMask()
        {
            super(Material.field_151575_d);
            func_149711_c(1.0F);
            func_149752_b(3.0F);
            func_149672_a(SoundType.field_185848_a);
            func_180632_j(field_176227_L.func_177621_b()
                .func_177226_a(FACING, EnumFacing.NORTH)
                .func_177226_a(WILD, Boolean.valueOf(false)));
        }

        @Override
        protected BlockStateContainer func_180661_e()
        {
            return new BlockStateContainer(this, FACING, WILD);
        }

        @Override
        public IBlockState func_176203_a(int meta)
        {
            // For example, meta 5 gives 5 & 3 = 1, which is WEST, and 5 & 4 = 4, so the mask is
            // wild.
            return func_176223_P()
                .func_177226_a(FACING, EnumFacing.func_176731_b(meta & 3))
                .func_177226_a(WILD, Boolean.valueOf((meta & 4) != 0));
        }

        @Override
        public int func_176201_c(IBlockState state)
        {
            // The inverse: a wild mask facing east packs as 3 | 4 = 7.
            return state.func_177229_b(FACING)
                    .func_176736_b()
                | (state.func_177229_b(WILD)
                    .booleanValue() ? 4 : 0);
        }

        /**
         * Not opaque and not a full cube, so neighboring faces stay drawn around the thin box.
         */
        @Override
        public boolean func_149662_c(IBlockState state) { return false; }
        @Override
        public boolean func_149686_d(IBlockState state) { return false; }

        @Override
        public BlockFaceShape func_193383_a(IBlockAccess access,
                                            IBlockState state,
                                            BlockPos pos, EnumFacing face)
        {
            // No face is solid, so nothing can attach to the mask.
            return BlockFaceShape.UNDEFINED;
        }

        @Override
        public AxisAlignedBB func_185496_a(IBlockState state,
                                           IBlockAccess access, BlockPos pos)
        {
            switch (state.func_177229_b(FACING))
            {
                case SOUTH: return S;
                case WEST: return W;
                case EAST: return E;
                default: return N;
            }
        }

        static BlockPos support(BlockPos pos, IBlockState state)
        {
            // One step against the facing, so a north-facing mask is held from the south, the same
            // side its box touches.
            return pos.func_177972_a(
                state.func_177229_b(FACING)
                    .func_176734_d());
        }

        static boolean held(World world, BlockPos pos, IBlockState state)
        {
            BlockPos back = support(pos, state);
            // The back block's side facing the mask (its FACING side) must be SOLID. Failing that,
            // a SOLID top on the block below is enough; either support alone keeps the mask.
            if (world.func_180495_p(back).func_193401_d(world, back,
                    state.func_177229_b(FACING))
                    == BlockFaceShape.SOLID)
                return true;
            return world.func_180495_p(pos.func_177977_b())
                .func_193401_d(world, pos.func_177977_b(),
                    EnumFacing.UP) == BlockFaceShape.SOLID;
        }

        @Override
        public boolean func_176196_c(World world, BlockPos pos)
        {
            // Any horizontal neighbor whose side toward this spot is solid allows placement,
            // whichever neighbor it is; only when there is no such wall is a solid floor required.
            // The wall found here need not be the one the chosen facing rests against.
            for (EnumFacing face : EnumFacing.Plane.HORIZONTAL)
                if (world.isSideSolid(pos.func_177972_a(face),
                        face.func_176734_d()))
                    return super.func_176196_c(world, pos);
            return super.func_176196_c(world, pos)
                && world.isSideSolid(
                    pos.func_177977_b(), EnumFacing.UP);
        }

        @Override
        public IBlockState func_180642_a(World world, BlockPos pos,
                                         EnumFacing face, float x, float y,
                                         float z, int meta,
                                         EntityLivingBase placer)
        {
            // Clicking the side of a block faces the mask along that side's normal, so it rests
            // against the clicked block. Clicking a top or bottom faces it back toward the placer.
            // WILD stays false from the default state, so masks placed this way are never wild.
            EnumFacing facing = face.func_176740_k().func_176722_c()
                ? face : placer.func_174811_aO().func_176734_d();
            return func_176223_P().func_177226_a(FACING, facing);
        }

        @Override
        public void func_189540_a(IBlockState state, World world,
                                  BlockPos pos, Block block, BlockPos from)
        {
            // Server only. A mask that has lost both wall and floor support drops through
            // getDrops, so a wild one still gets its crown roll, and is then set to air.
            if (world.field_72995_K || held(world, pos, state))
                return;
            func_176226_b(world, pos, state, 0);
            world.func_175698_g(pos);
        }

        @Override
        public int func_180651_a(IBlockState state) { return 0; }

        @SideOnly(Side.CLIENT)
        @Override
        public void func_190948_a(ItemStack stack, World world,
                                   List<String> tip, ITooltipFlag flag)
        {
            // Tooltip lines come from HItems for the mask's item form.
            HItems.tips(Item.func_150898_a(this), tip);
        }

        @Override
        public void getDrops(NonNullList<ItemStack> drops,
                             IBlockAccess world, BlockPos pos,
                             IBlockState state, int fortune)
        {
            // The mask itself always drops. The random source is the world's when the access is a
            // World, and otherwise Block's shared RANDOM.
            drops.add(new ItemStack(this));
            Random rng = world instanceof World ? ((World) world).field_73012_v
                : RANDOM;
            // Only wild masks roll, and each drop of one counts as a roll.
            if (state.func_177229_b(WILD).booleanValue()
                    && wildCrown(rng))
                drops.add(new ItemStack(CROWN));
        }


    }

    /** whether a dropping wild mask gives a crown this time. */
    public static boolean wildCrown(Random rng)
    {
        // A hit needs crownOfThorns enabled and a positive crownFromMaskOneIn, tested before
        // nextInt, so zero or a negative value never hits and never reaches nextInt. With 4,
        // nextInt(4) returns 0 to 3, so about one roll in four hits.
        int one_in = LTConfig.v132.crownFromMaskOneIn;
        // Counted on every call, even when the crown is switched off in the config.
        wildCrownRolls++;
        boolean hit = LTConfig.v132.crownOfThorns
            && one_in > 0 && rng.nextInt(one_in) == 0;
        if (hit) wildCrownHits++;
        return hit;
    }



    // -------------------------------------------- log check

    static boolean isLog(World world, BlockPos pos)
    {
        // True for the two vanilla log blocks, or for any block whose Forge isWood answers true at
        // that position.
        IBlockState state = world.func_180495_p(pos);
        return state.func_177230_c() == Blocks.field_150364_r
            || state.func_177230_c() == Blocks.field_150363_s
            || state.func_177230_c().isWood(world, pos);
    }
}
