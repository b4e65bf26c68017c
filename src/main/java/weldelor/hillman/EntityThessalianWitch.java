package weldelor.hillman;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import weldelor.LTConfig;

import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

/**
 * A witch bound to a ritual center. Three or more living witches sharing the same
 * center chant while a player is within 64 blocks; when the shared progress reaches
 * 1000 a Fallen Star is placed at the center and the coven vanishes. If the coven
 * drops below three witches, or one of them dies mid-chant, the ritual snaps back
 * to zero.
 */
public class EntityThessalianWitch extends EntityWitch {

    private static final DataParameter<Integer> PROGRESS = EntityDataManager.func_187226_a(
            EntityThessalianWitch.class, DataSerializers.field_187192_b);

    /** Rituals currently channelling, keyed by packed center position. */
    public static final Map<Long, Integer> ACTIVE = new ConcurrentHashMap<>();
    public static int completed = 0;
    public static int snapped = 0;
    private BlockPos center;        // the ritual center this witch belongs to
    private double prog;            // fine-grained mirror of synced progress for smooth math

    public EntityThessalianWitch(World world) { super(world); }

    @Override protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_187214_a(PROGRESS, 0);
    }

    public int progress() { return field_70180_af.func_187225_a(PROGRESS); }
    public BlockPos center() { return center; }

    /** Declare which ritual center this witch belongs to; also makes it persistent. */
    public void setCenter(BlockPos c) {
        center = c;
        func_175449_a(c, 5);
        func_110163_bv();
    }

    /** Keep witches pinned near their center. */
    @Override protected void func_184651_r() {
        super.func_184651_r();
        field_70714_bg.func_75776_a(1, new EntityAIMoveTowardsRestriction(this, 1.0D));
    }

    List<EntityThessalianWitch> coven() {
        return field_70170_p.func_175647_a(EntityThessalianWitch.class,
                new AxisAlignedBB(center).func_186662_g(16D),
                w -> w != null && w.func_70089_S() && center.equals(w.center)
        );
    }

    /** The smallest entity id in the coven is the "conductor": the only witch whose
     *  tick advances (and propagates) the shared progress. */
    @Override public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K || center == null) return;
        if ((field_70173_aa % 5) != 0) return;
        List<EntityThessalianWitch> coven = coven();
        int conductor = Integer.MAX_VALUE;
        for (EntityThessalianWitch w : coven) conductor = Math.min(conductor, w.func_145782_y());
        if (func_145782_y() != conductor) return;
        boolean attendedForCenter = field_70170_p.func_184137_a(center.func_177958_n() + 0.5, center.func_177956_o(), center.func_177952_p() + 0.5, 64, false) != null;
        int prev = progress();
        if (coven.size() < 3) {
            if (prev > 0) snap(coven);
            return;
        }
        if (!attendedForCenter) {
            // dormant waiting for a player; do not auto-charge
            return;
        }
        prog = Math.max(prog, prev);
        prog += 5000D / (LTConfig.ritualSeconds * 20D);
        int nowInt = (int) Math.min(1000, prog);
        for (EntityThessalianWitch w : coven) w.field_70180_af.func_187227_b(PROGRESS, nowInt);
        ACTIVE.put(center.func_177986_g(), nowInt);

        if (field_70170_p instanceof WorldServer && (field_70173_aa % 20) == 0) {
            for (EntityThessalianWitch w : coven) {
                ((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.SPELL_WITCH,
                        w.field_70165_t, w.field_70163_u + 2.2, w.field_70161_v, 6, 0.2, 0.3, 0.2, 0d);
            }
            if ((field_70173_aa % 100) == 0) {
                field_70170_p.func_184133_a(null, center, SoundEvents.field_191248_br, SoundCategory.HOSTILE, 1.5F, 0.6F);
            }
        }
        if (nowInt >= 1000) complete(coven);
    }

    void snap(List<EntityThessalianWitch> witches) {
        snapped++;
        prog = 0;
        for (EntityThessalianWitch w : witches) {
            w.prog = 0;
            w.field_70180_af.func_187227_b(PROGRESS, 0);
        }
        field_70180_af.func_187227_b(PROGRESS, 0);
        ACTIVE.remove(center.func_177986_g());
        field_70170_p.func_184133_a(null, center, HSounds.RITUAL_SNAP, SoundCategory.HOSTILE, 2f, 1f);
        for (EntityPlayer p : field_70170_p.field_73010_i) {
            if (p.func_174818_b(center) < 4096) HBlocks.msg(p, "msg.weldelor.ritual.snap");
        }
    }

    void complete(List<EntityThessalianWitch> coven) {
        completed++;
        ACTIVE.remove(center.func_177986_g());
        BlockPos up = center;
        // walk up to the first air block at or above the center
        while (up.func_177956_o() < 250 && !field_70170_p.func_175623_d(up)) up = up.func_177984_a();
        field_70170_p.func_180501_a(up, HBlocks.FALLEN_STAR.func_176223_P(), 3);
        field_70170_p.func_72942_c(new EntityLightningBolt(field_70170_p, up.func_177958_n() + 0.5, up.func_177956_o(), up.func_177952_p() + 0.5, true));
        field_70170_p.func_184133_a(null, up, HSounds.STAR_FALL, SoundCategory.HOSTILE, 4f, 1f);
        for (EntityPlayer p : field_70170_p.field_73010_i) {
            if (p.func_174818_b(center) < 4096) {
                HAdv.grant(p, "star_fall");
                HBlocks.msg(p, "msg.weldelor.ritual.done");
            }
        }
        for (EntityThessalianWitch w : coven) {
            if (field_70170_p instanceof WorldServer) {
                ((WorldServer) field_70170_p).func_175739_a(EnumParticleTypes.SPELL_WITCH,
                        w.field_70165_t, w.field_70163_u + 1, w.field_70161_v, 30, 0.4, 0.8, 0.4, 0.1D);
            }
            w.func_70106_y();
        }
    }

    @Override public void func_70645_a(DamageSource cause) {
        super.func_70645_a(cause);
        if (field_70170_p.field_72995_K || center == null) return;
        // any witch dying mid-chant snaps the ritual
        if (progress() > 0) snap(coven());
    }

    @Override protected boolean func_70692_ba() { return center == null && super.func_70692_ba(); }

    @Override public void func_70014_b(NBTTagCompound c) {
        super.func_70014_b(c);
        if (center != null) c.func_74772_a("RitualCenter", center.func_177986_g());
        c.func_74768_a("Progress", progress());
    }

    @Override public void func_70037_a(NBTTagCompound c) {
        super.func_70037_a(c);
        if (c.func_74764_b("RitualCenter")) setCenter(BlockPos.func_177969_a(c.func_74763_f("RitualCenter")));
        field_70180_af.func_187227_b(PROGRESS, c.func_74762_e("Progress"));
        prog = c.func_74762_e("Progress");
    }
}
