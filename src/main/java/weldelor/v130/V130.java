/*
 * Collects the v1.3.0 registration steps in one place, each called with the matching Forge
 * registry or at init, and each handing off to Apothecary, the stage classes, Crops and V132 in a
 * fixed order. Items and blocks go through the shared item() and block() helpers, which also
 * record them in ITEMS or ModContent.ITEM_BLOCKS. The potion and sound fields are assigned only
 * when potions() and sounds() run, so they stay null until then. entities() threads one entity id
 * counter through every stage and returns the next free id.
 */
package weldelor.v130;

import java.util.ArrayList;
import java.util.List;

import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.client.V130Client;
import weldelor.hillman.HPotions;
import weldelor.hillman.HSounds;
import weldelor.v132.V132;

import net.minecraft.block.Block;
import net.minecraft.client.gui.Gui;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntitySpawnPlacementRegistry;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Registration hub for the v1.3.0 content: potions, sounds, items, blocks,
 * entities, recipes and init, delegating to the stage classes and V132.
 */
public final class V130 {
    private V130() {}

    /**
     * Every item passed through item() is appended here in registration order.
     */
    public static final List<Item> ITEMS = new ArrayList<Item>();

    public static HPotions.PotionLT SOMNUS, STINK, MANIA, KYKEON;
    public static SoundEvent DISC_DEVILS_FLIGHT, MUREX_CRUNCH, CITATION, GOAT_BLEAT, HOUND_HOWL, HYDRA_ROAR, DRAKAINA_HISS, LYRE;

    /**
     * Gives the item its "weldelor" registry name, a "weldelor."-prefixed name and the mod tab,
     * then registers and records it; it returns the same typed instance so callers can assign it
     * straight to a field.
     */
    public static <T extends Item> T item(IForgeRegistry<Item> reg, T item, String name) {
        item.setRegistryName("weldelor", name);
        item.func_77655_b("weldelor." + name);
        item.func_77637_a(WeldeLor.TAB);
        reg.register(item);
        ITEMS.add(item);
        return item;
    }

    /**
     * Blocks get the mod tab and a place in ModContent.ITEM_BLOCKS only when itemBlock is true;
     * with false the block is registered without either.
     */
    public static <T extends Block> T block(IForgeRegistry<Block> reg, T block, String name, boolean itemBlock) {
        block.setRegistryName("weldelor", name);
        block.func_149663_c("weldelor." + name);
        if (itemBlock) {
            block.func_149647_a(WeldeLor.TAB);
            ModContent.ITEM_BLOCKS.add(block);
        }
        reg.register(block);
        return block;
    }

    /** PotionLT subclass that draws its icon through V130Client. */
    public static class Potion130 extends HPotions.PotionLT {
        public Potion130(String name, boolean bad, int color, int index) {
            super(name, bad, color, index);
        }

        @Override
        @SideOnly(Side.CLIENT)
        public void renderInventoryEffect(PotionEffect effect, Gui gui, int x, int y, float z) {
            // The inventory icon is always drawn at full opacity, offset 6 right and 7 down from
            // the slot origin.
            V130Client.drawEffectIcon(this.icon, x + 6, y + 7, 1.0F);
        }

        @Override
        @SideOnly(Side.CLIENT)
        public void renderHUDEffect(PotionEffect effect, Gui gui, int x, int y, float z, float alpha) {
            // The HUD icon uses a smaller offset of 3 and passes the HUD alpha through so it can
            // fade.
            V130Client.drawEffectIcon(this.icon, x + 3, y + 3, alpha);
        }
    }

    // ----------------------------------------------------------- potions

    public static void potions(IForgeRegistry<Potion> reg) {
        SOMNUS = new Potion130("somnus", true, 0x6A4C9C, 0);
        // The modifier is attached before registration so it is in place once the potion is live.
        SOMNUS.func_111184_a(SharedMonsterAttributes.field_111263_d, "a3c1e2d4-1300-4f00-9a00-000000000130", -0.15D, 2);

        STINK = new Potion130("the_stink", true, 0x6B8E23, 1);
        MANIA = new Potion130("mania", true, 0xB0306A, 2);
        // KYKEON is the only one of the four created with bad set to false; indices 0 to 3 are
        // passed in creation order.
        KYKEON = new Potion130("kykeon_vision", false, 0xD8C080, 3);
        reg.register(SOMNUS);
        reg.register(STINK);
        reg.register(MANIA);
        reg.register(KYKEON);
        Crops.potions(reg);
    }

    // ------------------------------------------------------------ sounds

    static SoundEvent s(String id) {
        ResourceLocation r = new ResourceLocation("weldelor", id);
        SoundEvent e = new SoundEvent(r).setRegistryName(r);
        HSounds.ALL.add(e);
        return e;
    }

    /** Lazily created music disc sound; not added to HSounds.ALL here. */
    public static SoundEvent disc() {
        // Only the first call creates the event; later calls, including the one in sounds(), get
        // the same instance.
        if (DISC_DEVILS_FLIGHT == null) {
            ResourceLocation r = new ResourceLocation("weldelor", "record.devils_flight");
            DISC_DEVILS_FLIGHT = new SoundEvent(r).setRegistryName(r);
        }
        return DISC_DEVILS_FLIGHT;
    }

    public static void sounds() {
        MUREX_CRUNCH = s("murex.crunch");
        // The disc is appended to HSounds.ALL here because disc() itself never does this.
        HSounds.ALL.add(disc());
        CITATION = s("reviewer.citation");
        GOAT_BLEAT = s("goat.bleat");
        HOUND_HOWL = s("hound.howl");
        HYDRA_ROAR = s("hydra.roar");
        DRAKAINA_HISS = s("drakaina.hiss");
        LYRE = s("lyre.strum");
    }

    // ---------------------------------------------------------- content

    public static void items(IForgeRegistry<Item> reg) {
        Apothecary.items(reg);
        Stage2.items(reg);
        Stage3.items(reg);
        Stage4.items(reg);
        Stage5.items(reg);
        Crops.items(reg);
        V132.items(reg);
    }

    public static void blocks(IForgeRegistry<Block> reg) {
        Apothecary.blocks(reg);
        Stage3.blocks(reg);
        Stage4.blocks(reg);
        Stage5.blocks(reg);
        Crops.blocks(reg);
        V132.blocks(reg);
    }

    public static int entities(Object mod, int id) {
        // Murex takes the incoming id and the post-increment leaves the next one for Stage2; with
        // id 10, murex gets 10 and Stage2 starts at 11. The trailing arguments are tracking range
        // 48, update frequency 5, velocity updates on, and the two spawn egg colours.
        EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "murex"), EntityMurex.class,
                "weldelor.murex", id++, mod, 48, 5, true, 0x7A2A5A, 0xE0C8A0);
        EntitySpawnPlacementRegistry.setPlacementType(EntityMurex.class,
                EntityLiving.SpawnPlacementType.IN_WATER);

        V130Net.network();
        // Each stage consumes entity ids in turn and returns the next free one.
        id = Stage2.entities(mod, id);
        id = Stage3.entities(mod, id);
        id = Stage4.entities(mod, id);
        id = Stage5.entities(mod, id);
        id = V132.entities(mod, id);

        // The crock tile is registered under the "theriac_crock" name, separate from the entity
        // ids.
        GameRegistry.registerTileEntity(Apothecary.TileCrock.class, new ResourceLocation("weldelor", "theriac_crock"));
        Stage4.tiles();
        return id;
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new Apothecary.Events());
        MinecraftForge.EVENT_BUS.register(new V130Net.Events());
        // Smelting turns TYRIAN_PURPLE into one BURNING_PURPLE, giving 0.3 experience.
        GameRegistry.addSmelting(Apothecary.TYRIAN_PURPLE,
                new ItemStack(Apothecary.BURNING_PURPLE), 0.3F);
        Stage2.init();
        Stage3.init();
        Stage4.init();
        Stage5.init();
        Crops.init();
        V132.init();
    }

    public static void recipes(IForgeRegistry<IRecipe> reg) {
        reg.register(new Apothecary.RecipePorphyry().setRegistryName("weldelor", "porphyry_dye"));
    }
}
