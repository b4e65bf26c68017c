// Stand-in for Minecraft 1.12.2's EntityCow: only what this mod uses.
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
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/** A cow: 10 health, breeds and is tempted with wheat, gives milk for a bucket. */
public class EntityCow extends EntityAnimal {

    public EntityCow(World world) {
        super(world);
        func_70105_a(0.9F, 1.4F);
    }

    @Override
    protected void func_184651_r() {
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 2.0D));
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 1.0D));
        field_70714_bg.func_75776_a(3, new EntityAITempt(this, 1.25D, Items.field_151015_O, false));
        // The game's cow also has a follow-parent task at priority 4; this stub has none, so
        // calves do not trail an adult.
        field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 1.0D));
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
        field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.20000000298023224D);
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_77973_b() == Items.field_151133_ar && !player.field_71075_bZ.field_75098_d && !func_70631_g_()) {
            // The game plays a milking sound here; this stub plays none.
            stack.func_190918_g(1);
            if (stack.func_190926_b()) player.func_184611_a(hand, new ItemStack(Items.field_151117_aB));
            else if (!player.field_71071_by.func_70441_a(new ItemStack(Items.field_151117_aB)))
                player.func_71019_a(new ItemStack(Items.field_151117_aB), false);
            return true;
        }
        return super.func_184645_a(player, hand);
    }

    @Override
    public EntityCow func_90011_a(EntityAgeable other) { return new EntityCow(field_70170_p); }

    @Override
    protected ResourceLocation func_184647_J() { return new ResourceLocation("minecraft", "entities/cow"); }
}
