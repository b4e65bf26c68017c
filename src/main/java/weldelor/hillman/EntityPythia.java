/*
 * A stationary oracle that cannot be moved or pushed and takes no harm from most damage.
 * Right-clicking it with the main hand walks a fixed chain on the server: the player needs the
 * pneuma effect, then one of three gift items, then a 200-tick per-player cooldown. Only a player
 * who passes all three gets prophecy lines from Prophecies.oracle() and an advancement.
 */
package weldelor.hillman;

import weldelor.ModContent;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

public class EntityPythia extends EntityLiving{

	public static int prophecies=0;

	public EntityPythia(World world){
		super(world);
		this.func_70105_a(0.6f,1.6f);
		this.func_110163_bv();
	}

	protected void func_184651_r(){
		// Its only task is to keep facing the nearest player within 8 blocks.
		this.field_70714_bg.func_75776_a(1,new EntityAIWatchClosest(this,EntityPlayer.class,8,1));
	}

	protected void func_110147_ax(){
		super.func_110147_ax();
		this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20);
		// Zero movement speed and full knockback resistance keep it in place.
		this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0);
		this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1);
	}

	public boolean func_180431_b(DamageSource damagesource){
		// Invulnerable to every source except the out-of-world source and sources flagged to harm
		// creative players.
		return damagesource!=DamageSource.field_76380_i&&!damagesource.func_180136_u();
	}

	public boolean func_70104_M(){
		return false;
	}

	protected boolean func_70692_ba(){
		return false;
	}

	/**
	 * Ignoring added velocity removes knockback and pushes.
	 */
	public void func_70024_g(double x,double y,double z){ }

	public void say(EntityPlayer p,ITextComponent msg){
		// Wraps the message in a translated template, then sets a gold colour and one style flag
		// on it.
		msg=new TextComponentTranslation("chat.weldelor.pythia_says",msg);
		msg.func_150256_b().func_150238_a(TextFormatting.GOLD).func_150217_b(true);
		p.func_145747_a(msg);
	}

	@Override
	public boolean func_184645_a(EntityPlayer player,EnumHand hand){
		// The off-hand call is refused, so one click is handled once. The client just reports
		// success.
		if(hand!=EnumHand.MAIN_HAND)
			return false;
		if(field_70170_p.field_72995_K)
			return true;
		ItemStack i=player.func_184586_b(hand);
		boolean bribed=i.func_77973_b()==HItems.PYTHIAN_LAUREL||i.func_77973_b()==ModContent.THERIAC||i.func_77973_b()==HItems.GREAT_THERIAC;
		if(!player.func_70644_a(HPotions.PNEUMA))
			this.say(player,new TextComponentTranslation("pythia.weldelor.silent"));
		else if(!bribed)
			this.say(player,new TextComponentTranslation("pythia.weldelor.gift"));
		else if(field_70170_p.func_82737_E()-player.getEntityData().func_74763_f("lt_pythia")<200L&&player.getEntityData().func_74764_b("lt_pythia"))
			this.say(player,new TextComponentTranslation("pythia.weldelor.tired"));
		else{
			// The time is stored only on success, so refusals never restart the cooldown.
			player.getEntityData().func_74772_a("lt_pythia",field_70170_p.func_82737_E());
			if(!player.field_71075_bZ.field_75098_d)
				i.func_190918_g(1);
			prophecies++;
			field_70170_p.func_184148_a(null,field_70165_t,field_70163_u,field_70161_v,HSounds.PYTHIA_SPEAK,SoundCategory.NEUTRAL,1.2f,1f);
			for(ITextComponent msg:Prophecies.oracle(field_70170_p,player,new BlockPos(this)))
				say(player,msg);
			HAdv.grant(player,"oracle");
		}
		return true;
	}
}
