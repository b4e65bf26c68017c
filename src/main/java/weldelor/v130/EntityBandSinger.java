/*
 * Passive wandering creature that, when a player right-clicks it with the main hand, sings the
 * next entry of Stage4.LYRICS into that player's chat with a pitched sound and grants band_camp.
 * On that player's first song only, it also gives a Stage4.RECORD_DEVILS_FLIGHT disc. The verse
 * position is kept per singer, while the static counters tally verses and discs across all
 * singers.
 */
package weldelor.v130;

import weldelor.hillman.HAdv;
import weldelor.hillman.HData;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class EntityBandSinger extends EntityCreature {

	public static int verses = 0, discsGiven = 0;

	int verse = 0;

	public EntityBandSinger(World world) {
		super(world);
		this.func_70105_a(0.6F, 1.95F);
	}

	@Override
	protected void func_184651_r() {
		this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		this.field_70714_bg.func_75776_a(2, new EntityAIMoveTowardsRestriction(this, 0.6D));
		this.field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 0.5D));
		this.field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 10.0F));
		this.field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0D);
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.24D);
	}

	public int sing(EntityPlayer player) {
		// Cycles through the lyrics: with five lyrics, the sixth song (verse 5) wraps back to
		// index 0.
		int i = verse++ % Stage4.LYRICS.length;
		++verses;
		TextComponentTranslation msg = new TextComponentTranslation("chat.weldelor.singer", new Object[] { new TextComponentTranslation(Stage4.LYRICS[i]) });
		msg.func_150256_b().func_150238_a(TextFormatting.DARK_PURPLE).func_150217_b(true);
		player.func_145747_a(msg);
		// Pitch steps up by 0.15 over each run of four lyrics: index 3 gives 1.05, and index 4
		// drops back to 0.6.
		this.field_70170_p.func_184148_a(null, this.field_70165_t, this.field_70163_u + 1.6D, this.field_70161_v, SoundEvents.field_193809_ey, SoundCategory.NEUTRAL, 0.8F, 0.6F + (i % 4 * 0.15F));
		this.func_184609_a(EnumHand.MAIN_HAND);

		// The dfDisc flag in the player's HData record makes the disc a one-time gift per player,
		// however many songs follow.
		if (!HData.get(player).func_74767_n("dfDisc")) {
			HData.get(player).func_74757_a("dfDisc", true);
			ItemStack disc = new ItemStack(Stage4.RECORD_DEVILS_FLIGHT);
			// If the inventory is full, the disc is dropped at the player instead of being lost.
			if (!player.field_71071_by.func_70441_a(disc)) {
				player.func_71019_a(disc, false);
			}
			++discsGiven;
			player.func_145747_a(new TextComponentTranslation("msg.weldelor.singer.disc", new Object[0]));
		}

		HAdv.grant(player, "band_camp");
		return i;
	}

	@Override
	protected boolean func_184645_a(EntityPlayer player, EnumHand hand) {
		// Interaction fires once per hand, so ignoring the off hand stops one click from singing
		// twice. The client still returns true, so the click counts as handled there too.
		if (hand != EnumHand.MAIN_HAND) {
			return false;
		} else {
			if (!this.field_70170_p.field_72995_K) {
				this.sing(player);
			}
			return true;
		}
	}

	@Override
	public void func_70636_d() {
		super.func_70636_d();
		// Client only: on about one tick in thirty a note particle appears above the head, and its
		// x argument picks one of 24 note colours.
		if (this.field_70170_p.field_72995_K && this.field_70146_Z.nextInt(30) == 0) {
			field_70170_p.func_175688_a(EnumParticleTypes.NOTE, this.field_70165_t, this.field_70163_u + 2.3D, this.field_70161_v, (double) this.field_70146_Z.nextInt(24) / 24.0D, 0.0D, 0.0D, new int[0]);
		}
	}

	protected boolean func_70692_ba() {
		return false;
	}

	protected ResourceLocation func_184647_J() {
		return null;
	}
}
