/*
 * A boss monster whose gaze petrifies players, and which calls snakes when its health gets low. On
 * the server, each living-update tick either stuns the gorgon, when its head sits in bright block
 * light, or every 10 ticks runs gaze() for each player within 24 blocks. gaze() checks for a
 * creative or spectator player, then a raised bronze shield, then a direct look, before stacking
 * the petrifying effect through petrifyStack(). The health thresholds that summon snakes are
 * one-shot flags kept in NBT, and the boss bar is fed by player tracking and AI updates.
 */
package weldelor.hillman;

import java.util.List;

import weldelor.ModContent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.BossInfo;
import net.minecraft.world.BossInfoServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityGorgon extends EntityMob{

	/**
	 * Boss bar shown only to players added by the tracking hook below; its percent is refreshed
	 * from the health fraction in the AI update.
	 */
	private final BossInfoServer bar=(BossInfoServer)new BossInfoServer(this.func_145748_c_(),BossInfo.Color.GREEN,BossInfo.Overlay.NOTCHED_10).func_186741_a(true);
	/**
	 * One-shot flags so each health threshold summons snakes once, including across save and
	 * reload.
	 */
	private boolean called50;
	private boolean called25;
	/**
	 * Static counters shared by every gorgon instance; the shown code only increments them.
	 */
	public static int gazeHits=0;
	public static int reflections=0;
	public static int petrifications=0;

	public EntityGorgon(World world){
		super(world);
		this.func_70105_a(0.9f,2.4f);
		this.field_70728_aV=120;
		this.field_70178_ae=true;
	}

	protected void func_184651_r(){
		this.field_70714_bg.func_75776_a(0,new EntityAISwimming(this));
		this.field_70714_bg.func_75776_a(2,new EntityAIAttackMelee(this,1,true));
		this.field_70714_bg.func_75776_a(5,new EntityAIMoveTowardsRestriction(this,0.8));
		this.field_70714_bg.func_75776_a(6,new EntityAIWander(this,0.6));
		this.field_70714_bg.func_75776_a(7,new EntityAIWatchClosest(this,EntityPlayer.class,24));
		this.field_70715_bh.func_75776_a(1,new EntityAIHurtByTarget(this,false));
		this.field_70715_bh.func_75776_a(2,new EntityAINearestAttackableTarget(this,EntityPlayer.class,true));
	}

	protected void func_110147_ax(){
		super.func_110147_ax();
		// Max health 200, movement speed 0.24, attack damage 9, follow range 32, armor 8,
		// knockback resistance 0.8.
		func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(200);
		func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.24);
		func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(9);
		func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32);
		func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(8);
		func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.8);
	}

	public IEntityLivingData func_180482_a(DifficultyInstance difficulty,IEntityLivingData livingData){
		this.func_110163_bv();
		return super.func_180482_a(difficulty,livingData);
	}

	//Bright block light at head height stuns the gorgon
	public boolean stunned(){
		// The sample point is 1.5 blocks above the feet. A value of 13 needs a strong light very
		// close by: a torch emits 14, so it stuns only within one block.
		return field_70170_p.func_175642_b(EnumSkyBlock.BLOCK,new BlockPos(field_70165_t,field_70163_u+1.5,field_70161_v))>=13;
	}

	//True if the player looks almost straight at the gorgon's eyes from within 24 blocks and can see it
	public boolean meetsGaze(EntityPlayer p){
		Vec3d look=p.func_70676_i(1).func_72432_b();
		Vec3d offset=new Vec3d(field_70165_t-p.field_70165_t,field_70163_u+this.func_70047_e()-(p.field_70163_u+p.func_70047_e()),field_70161_v-p.field_70161_v);
		double distance=offset.func_72433_c();
		// The distance guard keeps the unit-vector division away from zero. A dot product above
		// 0.98 means the look lies within about 11.5 degrees of the eye line. Line of sight is
		// checked last, only once the angle test passes.
		return distance>24||distance<0.001?false:look.func_72430_b(offset.func_186678_a(1/distance))>0.98&&p.func_70685_l(this);
	}

	public static boolean shieldUp(EntityPlayer p){
		ItemStack offhand=p.func_184607_cu();
		// Checks the stack currently in use while blocking, whatever hand holds it.
		return p.func_184585_cz()&&offhand.func_77973_b()==HItems.BRONZE_SHIELD;
	}

	/**
	 * Returns 0 for no effect, 3 for a reflection, and otherwise petrifyStack's 1 (stacked) or 2
	 * (petrified).
	 */
	public int gaze(EntityPlayer player){
		if(player.func_184812_l_()||player.func_175149_v()||this.stunned())
			return 0;
		if(shieldUp(player)){
			Vec3d look=player.func_70676_i(1);
			Vec3d offset=(new Vec3d(this.field_70165_t-player.field_70165_t,0,this.field_70161_v-player.field_70161_v)).func_72432_b();
			// Horizontal-only dot product above 0.5 means the player faces within about 60 degrees
			// of the gorgon. The look vector is not flattened first, so looking steeply up or down
			// can fail the test.
			if(look.field_72450_a*offset.field_72450_a+look.field_72449_c*offset.field_72449_c>0.5){
				reflections++;
				this.func_70097_a(DamageSource.func_76365_a(player).func_82726_p(),2);
				// Throttles the chat message to once per 200 ticks per player; a missing key reads
				// as 0.
				if(player.getEntityData().func_74763_f("lt_reflect_msg")+200<field_70170_p.func_82737_E()){
					player.getEntityData().func_74772_a("lt_reflect_msg",field_70170_p.func_82737_E());
					HBlocks.msg(player,"msg.weldelor.gorgon.reflect");
				}
				return 3;
			}
		}
		if(!this.meetsGaze(player))
			return 0;
		return EntityGorgon.petrifyStack(player);
	}

	public static int petrifyStack(EntityLivingBase el){
		gazeHits++;
		PotionEffect pe=el.func_70660_b(HPotions.PETRIFYING);
		// The stored amplifier is level minus one, so adding 2 gives the next level. Five
		// consecutive hits make levels 1, 2, 3, 4, then 5, which petrifies. At one check every 10
		// ticks, that happens 40 ticks after the first hit, provided each 100-tick effect is
		// renewed in time.
		int newLevel=(pe==null?1:pe.func_76458_c()+2);
		if(newLevel>=5){
			el.func_184589_d(HPotions.PETRIFYING);
			el.func_70690_d(new PotionEffect(HPotions.PETRIFIED,80,0));
			el.func_70690_d(new PotionEffect(MobEffects.field_76419_f,80,3));
			petrifications++;
			el.field_70170_p.func_184148_a(null,el.field_70165_t,el.field_70163_u,el.field_70161_v,SoundEvents.field_187845_fY,SoundCategory.HOSTILE,1.5f,0.5f);
			return 2;
		}
		el.func_70690_d(new PotionEffect(HPotions.PETRIFYING,100,newLevel-1));
		return 1;
	}

	public void func_70636_d(){
		super.func_70636_d();
		if(field_70170_p.field_72995_K)
			return;
		// While stunned, the gorgon applies a 30-tick effect to itself without particles and skips
		// gazing entirely. Otherwise 24*24 compares squared distance, avoiding a square root.
		if(this.stunned()){
			this.func_70690_d(new PotionEffect(MobEffects.field_76421_d,30,3,false,false));
			if(field_70173_aa%20==0)
				((WorldServer)field_70170_p).func_175739_a(EnumParticleTypes.SMOKE_NORMAL,field_70165_t,field_70163_u+2.4,field_70161_v,8,0.3,0.2,0.3,0.01);
		}else if(field_70173_aa%10==0)
			for(EntityPlayer player:field_70170_p.field_73010_i)
				if(player.func_70068_e(this)<24*24)
					this.gaze(player);
		float health=this.func_110143_aJ()/this.func_110138_aP();
		// Both checks run in the same tick, so one hit that drops health from above 50% to 25% or
		// below sets both flags and spawns 3 + 4 = 7 snakes.
		if(!called50&&health<=0.5f){
			called50=true;
			callSnakes(3);
		}
		if(!called25&&health<=0.25f){
			called25=true;
			callSnakes(4);
		}
	}

	void callSnakes(int n){
		this.func_184185_a(HSounds.DIPSAS_HISS,3f,0.6f);
		for(int i=0;i<n;i++){
			EntityDipsas dip=new EntityDipsas(this.field_70170_p);
			// Offsets are Gaussian with a spread of 2 blocks on x and z, at the gorgon's own
			// height and with a random yaw.
			dip.func_70012_b(this.field_70165_t+this.field_70146_Z.nextGaussian()*2,this.field_70163_u,this.field_70161_v+this.field_70146_Z.nextGaussian()*2,this.field_70146_Z.nextFloat()*360,0);
			if(this.func_70638_az()!=null)
				dip.func_70624_b(this.func_70638_az());
			this.field_70170_p.func_72838_d(dip);
		}
	}

	public boolean func_70652_k(Entity target){
		boolean result=super.func_70652_k(target);
		// The extra 100-tick effect is applied only when the melee hit landed and the target is
		// living.
		if(result&&target instanceof EntityLivingBase){
			((EntityLivingBase)target).func_70690_d(new PotionEffect(MobEffects.field_76436_u,100,1));
		}
		return result;
	}

	protected void func_70628_a(boolean wasRecentlyHit,int lootingLevel){
		// Looting widens only this roll: at looting 0 it drops 2 or 3, at looting 3 it drops 2 to
		// 6. wasRecentlyHit is ignored.
		this.func_70099_a(new ItemStack(HItems.BLOOD_LEFT,2+field_70146_Z.nextInt(2+lootingLevel)),0.5f);
		this.func_70099_a(new ItemStack(HItems.BLOOD_RIGHT,1),0.5f);
		this.func_70099_a(new ItemStack(ModContent.SHARD,1+field_70146_Z.nextInt(2)),0.5f);
	}

	@Override
	public void func_70645_a(DamageSource source){
		super.func_70645_a(source);
		// Grants the advancement to every player within 48 blocks, not only the killer.
		if(!field_70170_p.field_72995_K)
			for(EntityPlayer player:field_70170_p.field_73010_i)
				if(player.func_70068_e(this)<48*48)
					HAdv.grant(player,"perseus");
	}

	/**
	 * Returning false here marks the gorgon as a boss.
	 */
	public boolean func_184222_aU(){
		return false;
	}

	protected boolean func_70692_ba(){
		return false;
	}

	public void func_184178_b(EntityPlayerMP player){
		super.func_184178_b(player);
		this.bar.func_186760_a(player);
	}

	public void func_184203_c(EntityPlayerMP player){
		super.func_184203_c(player);
		this.bar.func_186761_b(player);
	}

	protected void func_70619_bc(){
		super.func_70619_bc();
		this.bar.func_186735_a(this.func_110143_aJ()/this.func_110138_aP());
	}

	protected SoundEvent func_184639_G(){
		return HSounds.DIPSAS_HISS;
	}
	protected SoundEvent func_184601_bQ(DamageSource dmgSource){
		return SoundEvents.field_187517_aG;
	}
	protected SoundEvent func_184615_bR(){
		return SoundEvents.field_187515_aE;
	}
	protected float func_70647_i(){
		return 0.7f;
	}
	/**
	 * Empty body, so falls deal no damage.
	 */
	public void func_180430_e(float distance,float damageMultiplier){ }

	public void func_70014_b(NBTTagCompound nbt){
		super.func_70014_b(nbt);
		nbt.func_74757_a("C50",this.called50);
		nbt.func_74757_a("C25",this.called25);
	}

	@Override
	public void func_70037_a(NBTTagCompound nbt){
		super.func_70037_a(nbt);
		this.called50=nbt.func_74767_n("C50");
		this.called25=nbt.func_74767_n("C25");
		// The bar was built from the name at construction, so a custom name loaded from NBT is
		// copied onto it here.
		if(this.func_145818_k_())
			this.bar.func_186739_a(this.func_145748_c_());
	}

}
