// Stand-in for Minecraft 1.12.2's EntityCreeper: only what this mod uses.
package net.minecraft.entity.monster;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** Walks up to its target and, after a 30-tick fuse within 3 blocks (kept up to 7), explodes. */
public class EntityCreeper extends EntityMob {
    private int timeSinceIgnited;
    private int fuseTime = 30;
    private int explosionRadius = 3;

    public EntityCreeper(World world) {
        super(world);
        func_70105_a(0.6F, 1.7F);
    }

    @Override
    protected void func_184651_r() {
        // Minecraft adds a swell task and ocelot avoidance; this stub has neither and swells in
        // the tick instead.
        field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(4, new EntityAIAttackMelee(this, 1.0D, false));
        field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 0.8D));
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        field_70714_bg.func_75776_a(6, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAINearestAttackableTarget<EntityPlayer>(this, EntityPlayer.class, true));
        field_70715_bh.func_75776_a(2, new EntityAIHurtByTarget(this, false));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    @Override
    public void func_70071_h_() {
        // The fuse runs only on the server in this stub, with no priming sound, flint-and-steel
        // ignition or charged state.
        if (func_70089_S() && !field_70170_p.field_72995_K) {
            EntityLivingBase t = func_70638_az();
            double d = t == null ? Double.MAX_VALUE : func_70068_e(t);
            boolean swell = t != null && (d < 9.0D || (timeSinceIgnited > 0 && d < 49.0D)) && func_70685_l(t);
            timeSinceIgnited = Math.max(0, timeSinceIgnited + (swell ? 1 : -1));
            if (timeSinceIgnited >= fuseTime) {
                timeSinceIgnited = fuseTime;
                explode();
            }
        }
        super.func_70071_h_();
    }

    private void explode() {
        boolean griefing = field_70170_p.func_82736_K().func_82766_b("mobGriefing");
        // Minecraft doubles the radius for a charged creeper and leaves a lingering potion cloud;
        // this stub does neither.
        field_70170_p.func_72876_a(this, field_70165_t, field_70163_u, field_70161_v, explosionRadius, griefing);
        func_70106_y();
    }

    /** Creepers do no melee damage; they explode. */
    @Override
    public boolean func_70652_k(Entity target) { return true; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Minecraft writes Fuse as a short and ExplosionRadius as a byte, along with powered and
        // ignited flags; this stub writes ints only.
        tag.func_74768_a("Fuse", fuseTime);
        tag.func_74768_a("ExplosionRadius", explosionRadius);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        if (tag.func_74764_b("Fuse")) fuseTime = tag.func_74762_e("Fuse");
        if (tag.func_74764_b("ExplosionRadius")) explosionRadius = tag.func_74762_e("ExplosionRadius");
    }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/creeper"); }
}
