/*
 * A thrown book projectile with its own gravity. When it hits something on the server, it damages
 * any entity other than its thrower by 3, gives that entity a little knockback, and shows the
 * citation line to a player it hits. It then sprays item-crack particles and removes itself,
 * whether it struck a block or an entity. `impacts` counts each entity struck, and `hits` counts
 * only those that accepted the damage, so `hits` never exceeds `impacts`.
 */
package weldelor.v130;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

public class EntityThrownBook extends EntityThrowable
{
	public static int hits = 0;
	public static int impacts = 0;

	public EntityThrownBook(World world)
		{ super(world); }

	public EntityThrownBook(World world, EntityLivingBase thrower)
		{ super(world, thrower); }

	/** Strikes the given entity at once, as if the book had hit it. */
	public void hit(Entity target)
		{ this.func_70184_a(new RayTraceResult(target)); }

	/**
	 * Subtracted from the downward-facing vertical speed each tick.
	 */
	@Override
	protected float func_70185_h() { return 0.04F; }  // gravity

	@Override
	protected void func_70184_a(RayTraceResult mop)
		{ if (this.field_70170_p.field_72995_K) return;  // server side only

		  // Excluding the thrower keeps a book from striking the mob that threw it just as it
		  // leaves.
		  if (mop.field_72308_g != null && mop.field_72308_g != this.func_85052_h())
			{ impacts++;
			  // A thrown-type source names both the book and its thrower, so the thrower is
			  // credited with the damage.
			  if (mop.field_72308_g.func_70097_a(DamageSource.func_76356_a(this, this.func_85052_h()), 3.0F))
				{ hits++;
				  // Knockback is 20% of the book's horizontal motion plus a 0.1 upward push, and
				  // is applied only when the damage lands.
				  mop.field_72308_g.func_70024_g(this.field_70159_w * 0.2D, 0.1D, this.field_70179_y * 0.2D);
				  if (mop.field_72308_g instanceof EntityPlayer)
					{ TextComponentTranslation line = new TextComponentTranslation("shout.weldelor.reviewer.citation");
					  line.func_150256_b().func_150238_a(TextFormatting.RED).func_150227_a(true);
					  ((EntityPlayer)mop.field_72308_g).func_146105_b(line, true); }}}

		  // break particles, then the book is gone
		  ((WorldServer)this.field_70170_p).func_175739_a(EnumParticleTypes.ITEM_CRACK, this.field_70165_t, this.field_70163_u, this.field_70161_v, 8, 0.1D, 0.1D, 0.1D, 0.05D, new int[] { Item.func_150891_b(Items.field_151122_aG) });
		  // Removed after the particles, on every impact, including blocks and refused hits.
		  this.func_70106_y(); }
}
