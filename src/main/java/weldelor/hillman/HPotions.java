/*
 * Defines the mod's status effects and registers them with a Forge potion registry. Every effect
 * is a PotionLT, which stores an icon index and draws it through HClient.drawEffectIcon from its
 * client-side render hooks. Subclasses add behaviour: PotionThirst adds player exhaustion, and it,
 * PotionPetrifying and the gloom effect return empty curative lists. The static fields stay null
 * until register runs.
 */
package weldelor.hillman;

import java.util.ArrayList;
import java.util.List;

import weldelor.client.HClient;

import net.minecraft.client.gui.Gui;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

public class HPotions
{
    /**
     * Null until register assigns it.
     */
    public static PotionLT INSANIA;
    public static PotionLT PNEUMA;
    public static PotionLT THIRST;
    public static PotionLT PETRIFYING;
    public static PotionLT PETRIFIED;
    public static PotionLT ORACLE;
    public static PotionLT GLOOM;

    public static class PotionLT extends Potion
    {
        /**
         * Passed unchanged to HClient.drawEffectIcon; register gives each effect its own index.
         */
        public final int icon;

        public PotionLT(String n, boolean bad, int color, int icon)
        {
            super(bad, color);
            this.icon = icon;
            // The name n also builds the key below, so "insania" yields "effect.weldelor.insania".
            setRegistryName("weldelor", n);
            func_76390_b("effect.weldelor." + n);
            // Only effects not marked bad get this call.
            if (!bad) func_188413_j();
        }

        public boolean func_76400_d() { return false; }

        @SideOnly(Side.CLIENT)
        public void renderInventoryEffect(PotionEffect ef, Gui g, int x, int y, float z)
        {
            // Inventory icons sit at offset (6,7) with full alpha, while the HUD uses (3,3) and
            // the alpha it is given.
            HClient.drawEffectIcon(icon, x + 6, y + 7, 1f);
        }

        @SideOnly(Side.CLIENT)
        public void renderHUDEffect(PotionEffect ef, Gui g, int x, int y, float z, float a)
        {
            HClient.drawEffectIcon(icon, x + 3, y + 3, a);
        }
    }

    /** Dipsas's thirst: drains food exhaustion every tick on the server. */
    public static class PotionThirst extends PotionLT
    {
        PotionThirst() { super("dipsas_thirst", true, 0xD8B25A, 2); }

        public boolean func_76397_a(int duration, int amplifier) { return true; }

        public void func_76394_a(EntityLivingBase e, int amplifier)
        {
            // Skipped when the world flag is set or e is not a player; amplifier 0 adds 0.06f,
            // amplifier 2 adds 0.18f.
            if (!e.field_70170_p.field_72995_K && e instanceof EntityPlayer)
            {
                ((EntityPlayer) e).func_71020_j(0.06f * (amplifier + 1));
            }
        }

        /**
         * A fresh list on each call, so a caller's changes never reach later calls.
         */
        public List<ItemStack> getCurativeItems() { return new ArrayList<ItemStack>(); }   // no curative items
    }

    /** Petrifying effect; no item cures it. */
    public static class PotionPetrifying extends PotionLT
    {
        PotionPetrifying() { super("petrifying", true, 0x9A9A8A, 4); }

        public List<ItemStack> getCurativeItems() { return new ArrayList<ItemStack>(); }
    }

    /** Creates the single instances and registers them. */
    public static void register(IForgeRegistry<Potion> reg)
    {
        INSANIA =         new PotionLT("insania", true, 0xC8B830, 0);
        PNEUMA =          new PotionLT("pneuma", false, 0xB070FF, 1);
        THIRST =          new PotionThirst();
        PETRIFYING =      new PotionPetrifying();
        PETRIFIED =       new PotionLT("petrified", true, 0x707070, 5);
        // Only PETRIFIED carries this attribute modifier: amount -1.0, operation 2, keyed by a
        // fixed UUID string.
        PETRIFIED.func_111184_a(SharedMonsterAttributes.field_111263_d, "6b1f6f0e-3f2c-4b7e-9a65-1d2c0f4a7e11", -1.0, 2);
        ORACLE =          new PotionLT("oracle_of_trophonius", false, 0x6040A0, 6);
        // Anonymous subclass, so the empty curative list applies to this instance alone.
        GLOOM =           new PotionLT("trophonian_gloom", true, 0x303048, 7)
        {
            public List<ItemStack> getCurativeItems() { return new ArrayList<ItemStack>(); } // no curative items
        };
        // A new effect needs both a field assignment above and an entry in this array to be
        // registered.
        for (Potion p : new Potion[]{INSANIA, PNEUMA, THIRST, PETRIFYING, PETRIFIED, ORACLE, GLOOM}) reg.register(p);
    }
}
