/*
 * Holds static references to the mod's blocks, items, potion and biome, which stay null until the
 * registry callbacks assign them. registerBlocks creates and registers each block and, through
 * reg, queues the ones that need an inventory form in ITEM_BLOCKS. registerItems later walks that
 * list to register a matching ItemBlock for each, then registers the standalone items.
 * registerBlocks must therefore run before registerItems, or no block items are made. PURPLE and
 * BIOME are assigned by WeldeLor's potion and biome handlers, not here.
 */
package weldelor;

import java.util.ArrayList;
import java.util.List;

import weldelor.block.BlockFallenFeather;
import weldelor.block.BlockGlowCrystal;
import weldelor.block.BlockLT;
import weldelor.block.BlockLightfallPortal;
import weldelor.block.BlockPurpleRift;
import weldelor.block.BlockSeaCrystal;
import weldelor.block.BlockSeaPlant;
import weldelor.block.BlockStarGrass;
import weldelor.block.BlockStarfish;
import weldelor.block.BlockWatcher;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

public class ModContent {

    public static BlockLT DUSKSTONE;
    public static BlockLT DUSKSTONE_BRICKS;
    public static BlockLT STAR_GRASS;
    public static BlockGlowCrystal GLOW_CRYSTAL;
    public static BlockFallenFeather FALLEN_FEATHER;
    public static BlockLightfallPortal PORTAL;
    public static BlockPurpleRift RIFT;
    public static BlockSeaPlant TENDRIL;
    public static BlockSeaPlant TENDRIL_BULB;
    public static BlockSeaPlant DUSK_CORAL;
    public static BlockStarfish STARFISH;
    public static BlockSeaCrystal CRYSTAL_CORAL;
    public static BlockWatcher WATCHER;
    public static BlockLT HALO_BRASS;
    public static BlockLT CRACKED_DUSKSTONE_BRICKS;

    public static ItemWeldeLor TOTEM;
    public static Item SHARD;
    public static ItemPriapusTotem PRIAPUS;
    public static ItemTheriac THERIAC;

    public static PotionPurple PURPLE;
    public static Biome BIOME;

    /**
     * Blocks flagged for an item form, kept in registration order; nothing clears it, so each call
     * to registerBlocks appends its blocks again.
     */
    public static final List<Block> ITEM_BLOCKS = new ArrayList<>();

    static void registerBlocks(IForgeRegistry<Block> r) {
        DUSKSTONE = reg(r, new BlockLT(Material.field_151576_e, SoundType.field_185851_d,
                1.5F, 10.0F, "duskstone"), true);
        DUSKSTONE_BRICKS = reg(r, new BlockLT(Material.field_151576_e, SoundType.field_185851_d,
                2.0F, 12.0F, "duskstone_bricks"), true);
        STAR_GRASS = reg(r, new BlockStarGrass(), true);
        GLOW_CRYSTAL = reg(r, new BlockGlowCrystal(), true);
        FALLEN_FEATHER = reg(r, new BlockFallenFeather(), true);
        // PORTAL and RIFT pass false, so registerItems creates no ItemBlock for them and they have
        // no inventory item.
        PORTAL = reg(r, new BlockLightfallPortal(), false);
        RIFT = reg(r, new BlockPurpleRift(), false);
        // The three sea plants share one class and differ only in the name, float and flag handed
        // to the BlockSeaPlant constructor.
        TENDRIL = reg(r, new BlockSeaPlant("tendril", 0.4F, false), true);
        TENDRIL_BULB = reg(r, new BlockSeaPlant("tendril_bulb", 1.0F, true), true);
        DUSK_CORAL = reg(r, new BlockSeaPlant("dusk_coral", 0.5F, true), true);
        STARFISH = reg(r, new BlockStarfish(), true);
        WATCHER = reg(r, new BlockWatcher(), true);
        CRYSTAL_CORAL = reg(r, new BlockSeaCrystal(), true);
        CRACKED_DUSKSTONE_BRICKS = reg(r, new BlockLT(Material.field_151576_e,
                SoundType.field_185851_d, 1.5F, 8.0F, "cracked_duskstone_bricks"), true);
        HALO_BRASS = reg(r, new BlockLT(Material.field_151573_f, SoundType.field_185852_e,
                3.0F, 10.0F, "halo_brass"), true);
        // These two calls act on the registered block itself, because reg returns the same
        // instance it registered.
        HALO_BRASS.func_149715_a(0.8F);
        // Forge's harvest rule: breaking this block calls for a pickaxe of harvest level 1 or
        // higher.
        HALO_BRASS.setHarvestLevel("pickaxe", 1);
    }

    /**
     * Registers the block and returns it typed as its own subclass T, so callers can store a
     * BlockLT or BlockSeaPlant without a cast; a true item flag also appends the block to
     * ITEM_BLOCKS.
     */
    private static <T extends Block> T reg(IForgeRegistry<Block> r, T block, boolean item) {
        r.register(block);
        if (item) ITEM_BLOCKS.add(block);
        return block;
    }

    static void registerItems(IForgeRegistry<Item> r) {
        // Each ItemBlock takes its block's registry name, so the block and its item share one id.
        for (Block b : ITEM_BLOCKS) {
            r.register(new ItemBlock(b).setRegistryName(b.getRegistryName()));
        }
        TOTEM = new ItemWeldeLor();
        r.register(TOTEM);
        // Anonymous item whose func_77636_d answers true for every stack; the method is marked
        // client-only.
        SHARD = new Item() {
            @SideOnly(Side.CLIENT)
            @Override
            public boolean func_77636_d(ItemStack stack) {
                return true;
            }
        }.setRegistryName(WeldeLor.MODID, "morningstar_shard")
                .func_77655_b("weldelor.morningstar_shard").func_77637_a(WeldeLor.TAB);
        r.register(SHARD);
        PRIAPUS = new ItemPriapusTotem();
        r.register(PRIAPUS);
        THERIAC = new ItemTheriac();
        r.register(THERIAC);
    }
}
