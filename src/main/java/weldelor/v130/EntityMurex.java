/*
 * Adds a small water mob that sinks and crawls slowly along the bottom, driven server-side in the
 * living update. While grounded or blocked in water it walks at a fixed small speed along a
 * heading that it re-randomises every 40 to 119 ticks. Its travel method applies that motion
 * directly with its own drag instead of steering. Spawning is limited to below y 41 and to areas
 * with fewer than six others nearby.
 */
package weldelor.v130;

import net.minecraft.entity.MoverType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.passive.EntityWaterMob;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.loot.LootTableList;

public class EntityMurex extends EntityWaterMob
{
	public static final ResourceLocation LOOT =
		LootTableList.func_186375_a(new ResourceLocation("weldelor", "entities/murex"));

	/**
	 * Starts at 0, so the first grounded tick in water picks a heading at once; it only counts
	 * down while on the bottom or against a wall.
	 */
	private int turnIn;   // ticks to the next random turn

	public EntityMurex(World world)
		{ super(world);
		  this.func_70105_a(0.5F, 0.35F);
		  this.field_70728_aV = 1; }  // a single point of XP

	@Override
	protected void func_110147_ax()
		{ super.func_110147_ax();
		  this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(2.0D); }

	// Bottom feeders: they sink in water and crawl slowly along the bottom.

	@Override
	public void func_70636_d()
		{ super.func_70636_d();
		  if (this.field_70170_p.field_72995_K) return;  // server side only

		  if (this.func_70090_H())
			{ this.field_70181_x -= 0.02D;  // they sink
			  // crawl along the bottom, turning at random now and then
			  if (this.field_70122_E || this.field_70124_G)
				{ if (--this.turnIn <= 0)
					{ this.turnIn = 40 + this.field_70146_Z.nextInt(80);
					  this.field_70177_z = this.field_70146_Z.nextFloat() * 360.0F; }
				  // Fixed crawl speed split along the yaw, e.g. yaw 90 gives motionX -0.008 and
				  // motionZ about 0.
				  double s = 0.008D;
				  this.field_70159_w = -Math.sin(Math.toRadians(this.field_70177_z)) * s;
				  this.field_70179_y =  Math.cos(Math.toRadians(this.field_70177_z)) * s; }}
		else
			{ this.field_70159_w *= 0.5D; this.field_70179_y *= 0.5D; }  // slowed out of water
		  // Body facing is kept equal to the heading chosen above.
		  this.field_70761_aq = this.field_70177_z; }

	@Override
	public void func_191986_a(float sideways, float up, float forwards)
		{ this.func_70091_d(MoverType.SELF, this.field_70159_w, this.field_70181_x, this.field_70179_y);
		  this.field_70159_w *= 0.9D; this.field_70179_y *= 0.9D;
		  this.field_70181_x *= 0.8D; }

	@Override
	public boolean func_70601_bi()
		{ // shallow bottom only
		  if (this.field_70163_u >= 41.0D) return false;
		  // no more than a few nearby
		  if (this.field_70170_p.func_72872_a(EntityMurex.class,
				new AxisAlignedBB(new BlockPos(this)).func_186662_g(16.0D)).size() >= 6)
			return false;
		  // Deferred to only after the depth check and the crowd check, which rejects six or more
		  // within 16 blocks of its block.
		  return super.func_70601_bi(); }

	/**
	 * At most three spawn in one chunk group.
	 */
	@Override
	public int func_70641_bl() { return 3; }

	@Override
	protected ResourceLocation func_184647_J() { return LOOT; }

	@Override
	protected SoundEvent func_184615_bR()
		{ return V130.MUREX_CRUNCH; }

	@Override
	protected SoundEvent func_184601_bQ(DamageSource source)
		{ return SoundEvents.field_187545_bE; }

	@Override
	protected boolean func_70041_e_() { return false; }

	@Override
	public boolean func_70648_aU() { return true; }
}
