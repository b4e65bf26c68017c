/*
 * A thrown flask that sets fire where it lands. It bursts on any impact, and also bursts early
 * when it passes into water, through the per-tick check. Both paths call ignite(), which places
 * fire blocks in a 3x3 area and returns how many it placed, then remove the entity.
 */
package weldelor.hillman;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

public class EntityMedeaFlask extends EntityThrowable{

	public EntityMedeaFlask(World world){
		super(world);
	}

	public EntityMedeaFlask(World world,EntityLivingBase thrower){
		super(world,thrower);
	}

	public EntityMedeaFlask(World world,double x,double y,double z){
		super(world,x,y,z);
	}

	protected float func_70185_h(){
		return 0.05f;
	}

	@Override
	public void func_70071_h_(){
		super.func_70071_h_();
		// Server only, and skipped once dead, so a flask that hit something this tick does not
		// ignite twice.
		if(!field_70170_p.field_72995_K&&!field_70128_L&&field_70170_p.func_180495_p(new BlockPos(this)).func_185904_a()==Material.field_151586_h){
			ignite(field_70170_p,new BlockPos(this));
			func_70106_y();
		}
	}

	protected void func_70184_a(RayTraceResult tr){
		if(field_70170_p.field_72995_K)
			return;
		BlockPos hit;
		if(tr.field_72313_a==RayTraceResult.Type.ENTITY&&tr.field_72308_g!=null){
			// Sets the struck entity burning before placing fire at its position.
			tr.field_72308_g.func_70015_d(8);
			hit=new BlockPos(tr.field_72308_g);
		}else if(tr.field_72313_a==RayTraceResult.Type.BLOCK)
			hit=tr.func_178782_a().func_177972_a(tr.field_178784_b);
		else
			hit=new BlockPos(this);
		ignite(field_70170_p,hit);
		func_70106_y();
	}

	//Places fire in each column of a 3x3 area, at the highest free spot from 2 above to 3 below
	public static int ignite(World world,BlockPos hit){
		world.func_184133_a(null,hit,SoundEvents.field_187825_fO,SoundCategory.NEUTRAL,1,0.7f);
		world.func_184133_a(null,hit,SoundEvents.field_187616_bj,SoundCategory.NEUTRAL,1,0.6f);
		int ret=0;
		// Scans each column from the top down and stops at the first valid spot, so at most one
		// fire per column and a return value from 0 to 9. Water is excluded even when the other
		// tests pass.
		for(int x=-1;x<=1;x++)for(int z=-1;z<=1;z++)for(int y=2;y>=-3;y--){
			BlockPos pos=hit.func_177982_a(x,y,z);
			if((world.func_175623_d(pos)||world.func_180495_p(pos).func_177230_c().func_176200_f(world,pos))&&world.func_180495_p(pos).func_185904_a()!=Material.field_151586_h&&HBlocks.BlockMedeaFire.validBelow(world,pos)){
				world.func_180501_a(pos,HBlocks.MEDEA_FIRE.func_176223_P(),3);
				ret++;
				break;
			}
		}
		return ret;
	}
}
