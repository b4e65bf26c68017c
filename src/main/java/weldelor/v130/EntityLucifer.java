/*
 * A stationary, persistent creature that stands near a stored home position and opens an Interview
 * menu when a player right-clicks it with the main hand. Each living tick on the server, it is
 * teleported back to the centre of the home block once it drifts more than 2 blocks away. On the
 * client it gives off occasional particles above its head. The home position is saved under the
 * "Home" key and restored from it; `setHome` must be called, or a saved home loaded, before any
 * snapping back happens.
 */
package weldelor.v130;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityLucifer extends EntityCreature
{
	BlockPos home;   // teleported back here whenever it strays

	public EntityLucifer(World world)
		{ super(world);
		  // Hitbox is 0.6 wide and 2.0 tall.
		  this.func_70105_a(0.6F, 2.0F);
		  this.func_184224_h(true);
		  this.func_110163_bv(); }

	@Override
	protected void func_184651_r()
		{ this.field_70714_bg.func_75776_a(1, new EntityAIWatchClosest(this, EntityPlayer.class, 16.0F, 1.0F));
		  this.field_70714_bg.func_75776_a(2, new EntityAILookIdle(this)); }

	@Override
	protected void func_110147_ax()
		{ super.func_110147_ax();
		  // 100 health, and a knockback resistance of 1.0 on the third attribute.
		  this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(100.0D);
		  this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.0D);  // never moves
		  this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(1.0D); }

	@Override
	public boolean func_70104_M()  { return false; }  // cannot be pushed

	@Override
	protected boolean func_70692_ba()  { return false; }

	/**
	 * Only the one damage source compared here is passed on to super; every other source returns
	 * false and does nothing.
	 */
	@Override
	public boolean func_70097_a(DamageSource source, float f)
		{ return (source == DamageSource.field_76380_i) && super.func_70097_a(source, f); }

	@Override
	protected boolean func_184645_a(EntityPlayer player, EnumHand hand)
		{ if (hand != EnumHand.MAIN_HAND) return false;
		  // The menu opens on the server only, but the client still returns true so the click
		  // counts as handled.
		  if (!this.field_70170_p.field_72995_K)
			Interview.menu(player, this);
		  return true; }

	public void setHome(BlockPos pos) { this.home = pos; }

	@Override
	public void func_70636_d()
		{ super.func_70636_d();
		  // 4.0 is a squared distance, so the limit is 2 blocks. For example, at 3 blocks east of
		  // home, 9 > 4 and it is moved to home x+0.5, y, z+0.5.
		  if (!this.field_70170_p.field_72995_K && this.home != null && this.func_174818_b(this.home) > 4.0D)
			this.func_70634_a(this.home.func_177958_n() + 0.5D, this.home.func_177956_o(), this.home.func_177952_p() + 0.5D);
		  // About one tick in six on the client, a particle appears 2.3 above its feet, within
		  // ±0.3 horizontally, and drifts up at 0.02.
		  if (this.field_70170_p.field_72995_K && this.field_70146_Z.nextInt(6) == 0)
			this.field_70170_p.func_175688_a(EnumParticleTypes.END_ROD,
				this.field_70165_t + (this.field_70146_Z.nextDouble() - 0.5D) * 0.6D,
				this.field_70163_u + 2.3D,
				this.field_70161_v + (this.field_70146_Z.nextDouble() - 0.5D) * 0.6D, 0.0D, 0.02D, 0.0D, new int[0]); }

	@Override
	public void func_70014_b(NBTTagCompound compound)
		{ super.func_70014_b(compound);
		  // With no home, nothing is written, and reading leaves home null, so it is never pulled
		  // back.
		  if (this.home != null) compound.func_74772_a("Home", this.home.func_177986_g()); }

	@Override
	public void func_70037_a(NBTTagCompound compound)
		{ super.func_70037_a(compound);
		  if (compound.func_74764_b("Home")) this.home = BlockPos.func_177969_a(compound.func_74763_f("Home")); }
}
