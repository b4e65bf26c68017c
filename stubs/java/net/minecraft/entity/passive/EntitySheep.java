// Stand-in for Minecraft 1.12.2's EntitySheep: only what this mod uses.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A sheep: 8 health, wheat for breeding and tempting, may be sheared. */
public class EntitySheep extends EntityAnimal {
    private boolean sheared;

    public EntitySheep(World world) {
        super(world);
        func_70105_a(0.9F, 1.3F);
    }

    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.25D));
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 1.0D));
        field_70714_bg.func_75776_a(3, new EntityAITempt(this, 1.1D, Items.field_151015_O, false));
        // The game's sheep also has an eat-grass task that regrows sheared wool; here only
        // func_70893_e clears the flag.
        field_70714_bg.func_75776_a(6, new EntityAIWanderAvoidWater(this, 1.0D));
        field_70714_bg.func_75776_a(7, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
        field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(8.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.23000000417232513D);
    }

    public boolean func_70892_o() { return sheared; }

    public void func_70893_e(boolean s) { sheared = s; }

    @Override
    public EntitySheep func_90011_a(EntityAgeable other) { return new EntitySheep(field_70170_p); }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("Sheared", sheared);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        sheared = tag.func_74767_n("Sheared");
    }

    @Override
    protected ResourceLocation func_184647_J() {
        // The game picks the unsheared loot table by fleece colour; this stub has no colour and
        // always uses the white one.
        return new ResourceLocation("minecraft", sheared ? "entities/sheep" : "entities/sheep/white");
    }
}
