/*
 * Defines a passive creature that stops walking while music is nearby, using the same search as
 * the bacchant. Both sides run that check each 20 ticks and set their own plain rocking field,
 * which gates wandering, clears navigation on the server and lowers one returned value. The static
 * counter records, on the server only, each time a goat starts rocking.
 */
package weldelor.v130;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class EntityBandGoat extends EntityCreature {
    /**
     * Not synced and not saved, so each side holds its own value, and a reloaded goat is false
     * until its next check.
     */
    public boolean rocking;
    /**
     * Shared by all goats and raised only on a false-to-true change on the server.
     */
    public static int bangs = 0;

    public EntityBandGoat(World world) {
        super(world);
        func_70105_a(0.9F, 1.3F);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.4));
        this.field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 0.8) {
            @Override
            public boolean func_75250_a() {
                // Wandering does not start while rocking.
                return !rocking && super.func_75250_a();
            }
        });
        this.field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 8));
        this.field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(14.0);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.22);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // Every goat checks on the same tick phase (count modulo 20 equal to 1), unlike the
        // bacchant's per-id offset.
        if (this.field_70173_aa % 20 == 1) {
            boolean loud = EntityBacchant.music(this.field_70170_p, func_180425_c());
            if (loud && !rocking && !this.field_70170_p.field_72995_K) bangs++;
            rocking = loud;
        }
        if (rocking && !this.field_70170_p.field_72995_K) {
            // Navigation is cleared every server tick while rocking, so a started path does not
            // carry on.
            func_70661_as().func_75499_g();
        }
    }

    @Override
    protected boolean func_70692_ba() { return false; }

    @Override
    protected SoundEvent func_184639_G() { return V130.GOAT_BLEAT; }

    @Override
    protected SoundEvent func_184601_bQ(DamageSource source) { return V130.GOAT_BLEAT; }

    @Override
    protected SoundEvent func_184615_bR() { return V130.GOAT_BLEAT; }

    /**
     * Returns 0.8 while rocking and 1.0 otherwise.
     */
    @Override
    protected float func_70647_i() { return rocking ? 0.8F : 1.0F; }

    @Override
    protected ResourceLocation func_184647_J() { return null; }
}
