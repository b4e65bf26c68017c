/*
 * Hostile wolf variant that is kept permanently angry and hunts players unless Crops.warded clears
 * them. It bites for a flat amount and cannot be tamed, fed or bred. Its server tick drops any
 * target that becomes warded and counts idle time, so non-guard hounds eventually vanish; the
 * guard flag persists through NBT.
 */
package weldelor.v130;

import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILeapAtTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityHekateHound extends EntityWolf {

	public static int bites = 0;

	int idleTicks = 0;
	public boolean guard = false;

	public EntityHekateHound(World world) {
		super(world);
		this.func_70916_h(true);
	}

	@Override
	protected void func_184651_r() {
		// The wolf's own task setup is replaced, so the sit task is created for wolf code that
		// refers to it, but it is never added to the task list.
		this.field_70911_d = new EntityAISit(this);
		this.field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
		this.field_70714_bg.func_75776_a(3, new EntityAILeapAtTarget(this, 0.40F));
		this.field_70714_bg.func_75776_a(4, new EntityAIAttackMelee(this, 1.2D, true));
		this.field_70714_bg.func_75776_a(8, new EntityAIWanderAvoidWater(this, 1.0D));
		this.field_70714_bg.func_75776_a(10, new EntityAILookIdle(this));
		this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true, new Class[0]));
		// The player search runs with a 1-in-10 chance per tick, with no sight check, and its
		// predicate skips warded players; the hurt-by task also rallies nearby hounds.
		this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 10, false, false, p -> { return !Crops.warded((EntityPlayer) p); }));
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(16.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.36D);
		this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(4D);
		this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32.0D);
	}

	// Bites always deal a fixed 4 damage
	@Override
	public boolean func_70652_k(Entity entity) {
		// Uses a mob damage source and ignores the attack damage attribute; enchantment effects
		// and the bite counter apply only when the hit lands.
		boolean flag = entity.func_70097_a(DamageSource.func_76358_a(this), 4F);
		if (flag) {
			this.func_174815_a(this, entity);
			++bites;
		}
		return flag;
	}

	// Hound is always angry and aggressive!
	@Override
	public void func_70636_d() {
		super.func_70636_d();
		this.func_70916_h(true);

		// Hounds leave warded players alone
		if (!field_70170_p.field_72995_K) {
			// The predicate filters only when a target is acquired, so a player who becomes warded
			// while being hunted is released here.
			if (this.func_70638_az() != null && Crops.warded(this.func_70638_az())) {
				this.func_70624_b(null);
			}
		}

		// Smoke particles
		if (field_70170_p.field_72995_K) {
			if (field_70146_Z.nextInt(4) == 0) {
				field_70170_p.func_175688_a(EnumParticleTypes.SMOKE_NORMAL, this.field_70165_t + ((field_70146_Z.nextDouble() - 0.5D) * (double) this.field_70130_N), this.field_70163_u + field_70146_Z.nextDouble() * (double) this.field_70131_O, this.field_70161_v + ((field_70146_Z.nextDouble() - 0.5D) * (double) this.field_70130_N), 0.0D, 0.0D, 0.0D, new int[0]);
			}
			// The client stops here, so the idle and despawn logic below runs only on the server,
			// where the WorldServer cast holds.
			return;
		}

		if (this.func_70638_az() == null) {
			++idleTicks;
		} else {
			// Idle time decays twice as fast as it grows: 100 idle ticks followed by 30 ticks with
			// a target leaves 40.
			idleTicks = Math.max(0, idleTicks - 2);
		}

		// Non-guard hounds vanish after idling or living too long
		if (!this.guard && (idleTicks > 2400 || this.field_70173_aa > 12000)) {
			((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.SMOKE_LARGE, this.field_70165_t, this.field_70163_u + 0.5D, this.field_70161_v, 12, 0.3D, 0.4D, 0.3D, 0.02D, new int[0]);
			// 2400 ticks is two minutes and 12000 is ten; the server sends 12 large smoke
			// particles before removal.
			this.func_70106_y();
		}
	}

	@Override
	public void func_70014_b(NBTTagCompound compound) {
		super.func_70014_b(compound);
		compound.func_74757_a("Guard", this.guard);
	}

	@Override
	public void func_70037_a(NBTTagCompound compound) {
		super.func_70037_a(compound);
		// A missing Guard key reads as false, so a hound saved without it loads as a non-guard.
		this.guard = compound.func_74767_n("Guard");
	}
	
	@Override
    protected boolean func_70692_ba() {
        // Guards never despawn naturally; others follow the wolf's rule.
        return !this.guard && super.func_70692_ba();
    }
	
	// Hounds CANNOT be tamed
    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        // Returning before the wolf's handler skips its feeding, sitting and taming responses.
        return false;
    }
    
    @Override
    public boolean func_70877_b(ItemStack stack) {
        return false;
    }
    
    // Hounds CANNOT breed
    @Override
    public boolean func_70878_b(EntityAnimal mate) {
        return false;
    }

	@Override
	protected ResourceLocation func_184647_J() {
		return null;
	}

	@Override
	protected SoundEvent func_184639_G() {
		// Roughly one ambient sound in eight is the custom howl.
		return field_70146_Z.nextInt(8) == 0 ? V130.HOUND_HOWL : SoundEvents.field_187861_gG;
	}
}
