/*
 * Implements a hostile mob that stops fighting and dances when a jukebox or the second listed
 * block is nearby. The server checks for that block once every 20 ticks, at an offset taken from
 * the entity id, and keeps a calm countdown that decides the synced DANCING flag. While it dances,
 * the three gated AI tasks will not start, its target is cleared every tick, and it spins, hops
 * and swings its arm. Clients only read DANCING to emit note particles. Hits can inflict the MANIA
 * effect, and the static counters tally calming and mania events across all instances.
 */
package weldelor.v130;

import java.util.List;

import weldelor.hillman.HAdv;

import net.minecraft.block.BlockJukebox;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackMelee;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.World;

public class EntityBacchant extends EntityMob {
    /**
     * Synced to clients so they can show particles and the ambient sound without running the music
     * check.
     */
    static final DataParameter<Boolean> DANCING = EntityDataManager.func_187226_a(EntityBacchant.class, DataSerializers.field_187198_h);
    /**
     * Index 0 to 3, rolled at spawn and kept through NBT as "Look".
     */
    static final DataParameter<Integer> LOOK = EntityDataManager.func_187226_a(EntityBacchant.class, DataSerializers.field_187192_b);

    /**
     * Shared by all bacchants; raised only when a calm count goes from 0 to positive on the
     * server.
     */
    public static int calmedCount = 0;
    public static int maniaHits = 0;

    /**
     * Server-side ticks of calm left; it is not written to NBT, so a reloaded bacchant starts at 0
     * until its next check.
     */
    int calm = 0;

    public EntityBacchant(World world) {
        super(world);
        func_70105_a(0.6F, 1.95F);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Defaults must be registered here before dancing() or look() can read them.
        this.field_70180_af.func_187214_a(DANCING, false);
        this.field_70180_af.func_187214_a(LOOK, 0);
    }

    public boolean dancing() { return this.field_70180_af.func_187225_a(DANCING).booleanValue(); }
    public int look() { return this.field_70180_af.func_187225_a(LOOK).intValue(); }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(2, new EntityAIAttackMelee(this, 1.15, false) {
            @Override
            public boolean func_75250_a() {
                // The override returns false while dancing, so this task does not start during a
                // dance; the same gate guards both target tasks below.
                return !dancing() && super.func_75250_a();
            }
        });
        this.field_70714_bg.func_75776_a(5, new EntityAIWanderAvoidWater(this, 0.9));
        this.field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 10));
        this.field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true) {
            @Override
            public boolean func_75250_a() {
                return !dancing() && super.func_75250_a();
            }
        });
        this.field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget<EntityPlayer>(this, EntityPlayer.class, true) {
            @Override
            public boolean func_75250_a() {
                return !dancing() && super.func_75250_a();
            }
        });
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(22.0);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(4.0);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(24.0);
    }

    @Override
    public IEntityLivingData func_180482_a(DifficultyInstance difficulty, IEntityLivingData data) {
        data = super.func_180482_a(difficulty, data);
        // nextInt(4) gives 0, 1, 2 or 3.
        this.field_70180_af.func_187227_b(LOOK, this.field_70146_Z.nextInt(4));
        this.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Stage3.THYRSUS));
        // the thyrsus is never dropped
        this.func_184642_a(EntityEquipmentSlot.MAINHAND, 0.0F);
        return data;
    }

    public static boolean music(World world, BlockPos pos) {
        // Scans a 33 by 9 by 33 box (9801 positions) and returns on the first match; goats call
        // this too, so its cost is per mob per second.
        for (BlockPos near : BlockPos.func_177975_b(pos.func_177982_a(-16, -4, -16), pos.func_177982_a(16, 4, 16))) {
            IBlockState state = world.func_180495_p(near);
            // A jukebox counts only when its boolean property is set.
            if (state.func_177230_c() == Blocks.field_150421_aI && state.func_177229_b(BlockJukebox.field_176432_a)) return true;
            // This block type counts only within 8 blocks horizontally, an inner 17 by 17 area of
            // the scanned box.
            if (state.func_177230_c() == Blocks.field_150323_B && Math.abs(near.func_177958_n() - pos.func_177958_n()) <= 8
                    && Math.abs(near.func_177952_p() - pos.func_177952_p()) <= 8) return true;
        }
        return false;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // The client only draws notes, about one tick in six; the return keeps it from running the
        // calm logic.
        if (this.field_70170_p.field_72995_K) {
            if (dancing() && this.field_70146_Z.nextInt(6) == 0) {
                this.field_70170_p.func_175688_a(EnumParticleTypes.NOTE,
                        this.field_70165_t, this.field_70163_u + 2.2, this.field_70161_v,
                        this.field_70146_Z.nextInt(24) / 24.0, 0.0, 0.0, new int[0]);
            }
            return;
        }
        // The id's low four bits (0 to 15) offset each mob's check, so id 37 checks on ticks 5,
        // 25, 45 and so on, once every 20 ticks.
        if (this.field_70173_aa % 20 == (func_145782_y() & 0xf)) {
            if (music(this.field_70170_p, func_180425_c())) {
                if (calm == 0) calmedCount++;
                // Each detection resets calm to 200.
                calm = 200;
            } else if (calm > 0) {
                // Without music calm drops by 20 per check, so 200 falls to 0 after ten checks,
                // about 200 ticks after the last detection.
                calm = Math.max(0, calm - 20);
            }
            boolean nowDancing = calm > 0;
            // DANCING is written only on a change, so the target clearing and advancement grant
            // happen once at the start of each dance.
            if (nowDancing != dancing()) {
                this.field_70180_af.func_187227_b(DANCING, nowDancing);
                if (nowDancing) {
                    func_70624_b(null);
                    func_70661_as().func_75499_g();
                    // Players inside the mob's bounding box grown by 16 blocks each receive
                    // "bacchanal".
                    for (EntityPlayer player : this.field_70170_p.func_72872_a(EntityPlayer.class, this.func_174813_aQ().func_186662_g(16))) {
                        HAdv.grant(player, "bacchanal");
                    }
                }
            }
        }
        if (dancing()) {
            // Cleared every tick, since a task already running could otherwise set a target again.
            func_70624_b(null);
            // 18 degrees per tick is a full turn every 20 ticks, with body and head yaw kept
            // equal.
            this.field_70177_z += 18.0f;
            this.field_70761_aq = this.field_70177_z;
            this.field_70759_as = this.field_70177_z;
            // A 1 in 14 chance per tick on the ground gives a hop.
            if (this.field_70122_E && this.field_70146_Z.nextInt(14) == 0) {
                func_70664_aZ();
            }
            if (this.field_70173_aa % 10 == 0) {
                func_184609_a(EnumHand.MAIN_HAND);
            }
        }
    }

    @Override
    public boolean func_70652_k(Entity entity) {
        boolean hit = super.func_70652_k(entity);
        // Only a landed hit on a living entity can apply MANIA, with a 1 in 3 chance, for 100
        // ticks at amplifier 0.
        if (hit && entity instanceof EntityLivingBase && this.field_70146_Z.nextInt(3) == 0) {
            ((EntityLivingBase) entity).func_70690_d(new PotionEffect(V130.MANIA, 100, 0));
            maniaHits++;
        }
        return hit;
    }

    @Override
    protected boolean func_70814_o() { return true; }

    @Override
    protected boolean func_70692_ba() { return false; }

    @Override
    protected ResourceLocation func_184647_J() { return Stage3.LOOT_BACCHANT; }

    /**
     * Silent ambient sound unless dancing.
     */
    @Override
    protected SoundEvent func_184639_G() { return dancing() ? SoundEvents.field_187915_go : null; }

    @Override
    protected SoundEvent func_184601_bQ(DamageSource source) { return SoundEvents.field_187912_gl; }

    @Override
    protected SoundEvent func_184615_bR() { return SoundEvents.field_187911_gk; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Only LOOK is saved; calm and DANCING are not.
        tag.func_74768_a("Look", look());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        this.field_70180_af.func_187227_b(LOOK, tag.func_74762_e("Look"));
    }
}
