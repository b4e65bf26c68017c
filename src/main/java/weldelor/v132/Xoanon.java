package weldelor.v132;

import weldelor.LTConfig;
import weldelor.hillman.HAdv;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Xoanon: a statue of Dionysus set on a T of four logs (one under it, one
 * under that, and the two arms either side of the upper log) is raised into
 * the god himself, tame to whoever set it. Any other stand: it just stands.
 */
public class Xoanon
{
    public static int raised = 0;

    public static void tryRaise(World world, BlockPos statueLower, EntityPlayer placer)
    {
        if (!LTConfig.v132.dionysus) return;
        BlockPos neck = statueLower.func_177977_b();
        BlockPos base = neck.func_177977_b();
        if (!V132.isLog(world, neck) || !V132.isLog(world, base)) return;
        EnumFacing arm = EnumFacing.EAST;
        if (!V132.isLog(world, neck.func_177972_a(arm)) || !V132.isLog(world, neck.func_177972_a(arm.func_176734_d())))
        {
            arm = EnumFacing.SOUTH;
            if (!V132.isLog(world, neck.func_177972_a(arm)) || !V132.isLog(world, neck.func_177972_a(arm.func_176734_d())))
                return;
        }

        // the wood and the statue go into the god: nothing drops
        BlockPos[] used = { statueLower.func_177984_a(), statueLower, neck.func_177972_a(arm),
                            neck.func_177972_a(arm.func_176734_d()), neck, base };
        for (BlockPos p : used)
            world.func_180501_a(p, Blocks.field_150350_a.func_176223_P(), 3);

        EntityDionysus god = new EntityDionysus(world);
        god.func_70012_b(base.func_177958_n() + 0.5, base.func_177956_o(), base.func_177952_p() + 0.5,
                         placer.field_70177_z + 180f, 0f);
        god.func_193101_c(placer);
        world.func_72838_d(god);
        raised++;
        HAdv.grant(placer, "xoanon");
        V132.codexOnce(placer, "dionysus");
    }
}
