// Stand-in for Minecraft 1.12.2's AbstractHorse: only what this mod uses.
package net.minecraft.entity.passive;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** Horse kinds: random health 15-30 and speed, tame flag, can be ridden. */
public abstract class AbstractHorse extends EntityAnimal {
    /**
     * The game keeps the tame flag in the horse's synced status byte; this plain field is not sent
     * to clients.
     */
    private boolean tame;

    public AbstractHorse(World world) {
        super(world);
        func_70105_a(1.3964844F, 1.6F);
    }

    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.2D));
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 1.0D, AbstractHorse.class));
        field_70714_bg.func_75776_a(6, new EntityAIWanderAvoidWater(this, 0.7D));
        field_70714_bg.func_75776_a(7, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
        field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(15.0F + field_70146_Z.nextInt(8) + field_70146_Z.nextInt(9));
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(
                (0.44999998807907104D + field_70146_Z.nextDouble() * 0.3D + field_70146_Z.nextDouble() * 0.3D
                        + field_70146_Z.nextDouble() * 0.3D) * 0.25D);
    }

    public boolean func_110248_bS() { return tame; }

    public void func_110234_j(boolean t) { tame = t; }

    /** Horses are bred with golden food, not wheat. */
    @Override
    public boolean func_70877_b(ItemStack stack) { return false; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("Tame", tame);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        tame = tag.func_74767_n("Tame");
    }
}
