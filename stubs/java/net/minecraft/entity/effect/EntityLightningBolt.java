// Stand-in for Minecraft 1.12.2's EntityLightningBolt: only what this mod uses.
package net.minecraft.entity.effect;

import java.util.List;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/** A strike: unless effect-only, sets fire where it lands (fire tick on, normal/hard) and strikes the
 *  entities within 3 blocks while it flashes; flashes 1-3 times, then is gone. */
public class EntityLightningBolt extends EntityWeatherEffect {
    private int lightningState;
    public long field_70264_a;
    private int boltLivingTime;
    private final boolean effectOnly;

    public EntityLightningBolt(World world, double x, double y, double z, boolean effectOnly) {
        super(world);
        func_70012_b(x, y, z, 0.0F, 0.0F);
        lightningState = 2;
        field_70264_a = field_70146_Z.nextLong();
        boltLivingTime = field_70146_Z.nextInt(3) + 1;
        this.effectOnly = effectOnly;
        if (!effectOnly && !world.field_72995_K) igniteAt(new BlockPos(this), 4);
    }

    private void igniteAt(BlockPos pos, int extra) {
        // Minecraft also requires the area around the strike to be loaded before lighting fire;
        // this stub does not check that.
        if (!field_70170_p.func_82736_K().func_82766_b("doFireTick")) return;
        EnumDifficulty d = field_70170_p.func_175659_aa();
        if (d != EnumDifficulty.NORMAL && d != EnumDifficulty.HARD) return;
        if (field_70170_p.func_175623_d(pos) && Blocks.field_150480_ab.func_176196_c(field_70170_p, pos))
            field_70170_p.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
        for (int i = 0; i < extra; ++i) {
            BlockPos p = pos.func_177982_a(field_70146_Z.nextInt(3) - 1, field_70146_Z.nextInt(3) - 1, field_70146_Z.nextInt(3) - 1);
            if (field_70170_p.func_175623_d(p) && Blocks.field_150480_ab.func_176196_c(field_70170_p, p))
                field_70170_p.func_175656_a(p, Blocks.field_150480_ab.func_176223_P());
        }
    }

    @Override
    public void func_70071_h_() {
        // Unlike Minecraft, which plays the thunder and impact sounds on the first tick, this stub
        // plays no sound at all.
        super.func_70071_h_();
        --lightningState;
        if (lightningState < 0) {
            if (boltLivingTime == 0) {
                func_70106_y();
            } else if (lightningState < -field_70146_Z.nextInt(10)) {
                --boltLivingTime;
                lightningState = 1;
                field_70264_a = field_70146_Z.nextLong();
                if (!effectOnly && !field_70170_p.field_72995_K) igniteAt(new BlockPos(this), 0);
            }
        }
        // Minecraft's client-side bolt lights up the sky while it flashes; this stub does nothing
        // on the client.
        if (lightningState >= 0 && !effectOnly && !field_70170_p.field_72995_K) {
            List<Entity> list = field_70170_p.func_72839_b(this, new AxisAlignedBB(field_70165_t - 3.0D, field_70163_u - 3.0D,
                    field_70161_v - 3.0D, field_70165_t + 3.0D, field_70163_u + 6.0D + 3.0D, field_70161_v + 3.0D));
            for (Entity e : list) e.func_70077_a(this);
        }
    }

    @Override
    protected void func_70088_a() {}

    @Override
    protected void func_70037_a(NBTTagCompound tag) {}

    @Override
    protected void func_70014_b(NBTTagCompound tag) {}
}
