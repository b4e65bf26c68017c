package weldelor;

import weldelor.client.PurpleIcon;

import net.minecraft.client.gui.Gui;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The signature potion: a beneficial effect that clears poison and wither and heals half a
 * heart at an interval that shortens with the level. Its icon is drawn by {@link PurpleIcon}.
 */
public class PotionPurple extends Potion {

    public static final int COLOR = 0x9B30FF;

    public PotionPurple() {
        super(false, COLOR);
        setRegistryName(WeldeLor.MODID, "purple");
        func_76390_b("effect.weldelor.purple");
        func_188413_j(); // beneficial
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        // Runs the effect every tick while active
        return true;
    }

    @Override
    public void func_76394_a(EntityLivingBase entity, int amplifier) {
        if (entity.field_70170_p.field_72995_K) return;
        if (entity.func_70644_a(MobEffects.field_76436_u)) {
            entity.func_184589_d(MobEffects.field_76436_u);
        }
        if (entity.func_70644_a(MobEffects.field_82731_v)) {
            entity.func_184589_d(MobEffects.field_82731_v);
        }
        int interval = Math.max(10, 50 >> amplifier);
        if (entity.field_70173_aa % interval == 0 && entity.func_110143_aJ() < entity.func_110138_aP()) {
            entity.func_70691_i(1.0F); // half a heart per interval, scales with level
        }
    }

    @Override
    public boolean func_76400_d() {
        return false; // no vanilla status icon; drawn by the render methods below
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void renderInventoryEffect(PotionEffect effect, Gui gui, int x, int y, float z) {
        PurpleIcon.draw(x + 6, y + 7, 1.0F);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void renderHUDEffect(PotionEffect effect, Gui gui, int x, int y, float z, float alpha) {
        PurpleIcon.draw(x + 3, y + 3, alpha);
    }
}
