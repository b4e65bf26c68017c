// Stand-in for Minecraft 1.12.2's EntityPig: only what this mod uses.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A pig: 10 health, speed 0.25. */
public class EntityPig extends EntityAnimal {

    public EntityPig(World world) {
        super(world);
        func_70105_a(0.9F, 0.9F);
    }

    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.25D));
        // This stub keeps the inherited wheat breeding item and adds no tempt task, unlike the
        // game's pig, which breeds with and is tempted by carrots, potatoes or beetroot.
        field_70714_bg.func_75776_a(3, new EntityAIMate(this, 1.0D));
        field_70714_bg.func_75776_a(6, new EntityAIWanderAvoidWater(this, 1.0D));
        field_70714_bg.func_75776_a(7, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
        field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    @Override
    public EntityPig func_90011_a(EntityAgeable other) { return new EntityPig(field_70170_p); }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/pig"); }
}
