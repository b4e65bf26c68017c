/*
 * A short-lived purple lightning bolt that deals no damage and runs its strike sequence on each
 * update tick. On its first update it plays thunder and impact sounds on the server and asks the
 * proxy for a flash on the client. After that it may re-strike a few times, each time re-rolling
 * boltVertex and flashing again on the client. It is removed once its re-strikes run out or it has
 * existed for more than 60 ticks, and nothing about it is saved or loaded.
 */
package weldelor;

import net.minecraft.entity.Entity;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Purely cosmetic lightning bolt. No fire, no damage of its own — the totem deals damage separately. */
public class EntityPurpleBolt extends Entity {
    /**
     * Countdown for the current strike: 2 marks the opening tick, and values below 0 mean the bolt
     * is waiting to strike again.
     */
    private int lightningState;
    public long boltVertex;
    /**
     * Re-strikes still left, starting at 1 to 3; the bolt is removed as soon as this is 0 and the
     * countdown has dropped below 0.
     */
    private int boltLivingTime;

    public EntityPurpleBolt(World world) {
        super(world);
        this.field_70158_ak = true;
        this.lightningState = 2;
        this.boltVertex = this.field_70146_Z.nextLong();
        this.boltLivingTime = this.field_70146_Z.nextInt(3) + 1;
        this.func_70105_a(0.1F, 0.1F);
    }

    public EntityPurpleBolt(World world, double x, double y, double z) {
        this(world);
        this.func_70012_b(x, y, z, 0.0F, 0.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Only the very first strike reaches 2, because a re-strike resets the countdown to 1, so
        // the sounds play once per bolt.
        if (this.lightningState == 2) {
            if (!this.field_70170_p.field_72995_K) {
                this.field_70170_p.func_184148_a(null, this.field_70165_t, this.field_70163_u, this.field_70161_v,
                        SoundEvents.field_187754_de, SoundCategory.WEATHER, 10000.0F,
                        0.6F + this.field_70146_Z.nextFloat() * 0.2F);
                this.field_70170_p.func_184148_a(null, this.field_70165_t, this.field_70163_u, this.field_70161_v,
                        SoundEvents.field_187752_dd, SoundCategory.WEATHER, 2.0F,
                        0.5F + this.field_70146_Z.nextFloat() * 0.2F);
            } else {
                WeldeLor.proxy.boltFlash(this.field_70170_p);
            }
        }

        this.lightningState--;
        if (this.lightningState < 0) {
            if (this.boltLivingTime == 0) {
                this.func_70106_y();
            } else if (this.lightningState < -this.field_70146_Z.nextInt(10)) {
                this.boltLivingTime--;
                this.lightningState = 1;
                this.boltVertex = this.field_70146_Z.nextLong();
                if (this.field_70170_p.field_72995_K) {
                    WeldeLor.proxy.boltFlash(this.field_70170_p);
                }
            }
        }

        // Hard cap that removes the bolt after 60 ticks, whatever re-strikes remain.
        if (this.field_70173_aa > 60) {
            this.func_70106_y();
        }
    }

    @Override protected void func_70088_a() {}
    @Override protected void func_70037_a(NBTTagCompound compound) {}
    @Override protected void func_70014_b(NBTTagCompound compound) {}
    @Override public boolean func_70039_c(NBTTagCompound compound) { return false; }

    @SideOnly(Side.CLIENT)
    @Override public boolean func_70112_a(double d) { return true; }
}
