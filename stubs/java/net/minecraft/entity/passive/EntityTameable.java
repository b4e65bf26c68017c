// Stand-in for Minecraft 1.12.2's EntityTameable: only what this mod uses.
package net.minecraft.entity.passive;

import java.util.UUID;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityOwnable;
import net.minecraft.entity.ai.EntityAISit;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.world.World;

/** An animal that can be tamed: tamed and sitting flags (a synced byte), the owner's UUID, and the
 *  owner looked up among the world's players. */
public abstract class EntityTameable extends EntityAnimal implements IEntityOwnable {
    protected static final DataParameter<Byte> field_184755_bv = EntityDataManager.func_187226_a(EntityTameable.class, DataSerializers.field_187191_a);
    /**
     * The game syncs the owner's UUID through the data manager; this plain field stays on the side
     * that set it.
     */
    private UUID ownerId;
    protected EntityAISit field_70911_d;

    public EntityTameable(World world) {
        super(world);
        func_175544_ck();
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_187214_a(field_184755_bv, (byte) 0);
    }

    protected void func_175544_ck() {}

    public boolean func_70909_n() { return (field_70180_af.func_187225_a(field_184755_bv) & 4) != 0; }

    public void func_70903_f(boolean tamed) {
        byte b = field_70180_af.func_187225_a(field_184755_bv);
        field_70180_af.func_187227_b(field_184755_bv, (byte) (tamed ? b | 4 : b & -5));
        func_175544_ck();
    }

    public boolean func_70906_o() { return (field_70180_af.func_187225_a(field_184755_bv) & 1) != 0; }

    public void func_70904_g(boolean sitting) {
        byte b = field_70180_af.func_187225_a(field_184755_bv);
        field_70180_af.func_187227_b(field_184755_bv, (byte) (sitting ? b | 1 : b & -2));
    }

    @Override
    public UUID func_184753_b() { return ownerId; }

    public void func_184754_b(UUID id) { ownerId = id; }

    public void func_193101_c(EntityPlayer player) {
        func_70903_f(true);
        func_184754_b(player.func_110124_au());
    }

    @Override
    public EntityLivingBase func_70902_q() {
        if (ownerId == null || field_70170_p == null) return null;
        for (EntityPlayer p : field_70170_p.field_73010_i) if (ownerId.equals(p.func_110124_au())) return p;
        return null;
    }

    public boolean func_152114_e(EntityLivingBase e) { return e == func_70902_q(); }

    public EntityAISit func_70907_r() { return field_70911_d; }

    public boolean func_142018_a(EntityLivingBase target, EntityLivingBase owner) { return true; }

    /** Tamed pets side with their owner and the owner's other pets. */
    @Override
    public boolean func_184191_r(Entity other) {
        if (func_70909_n()) {
            EntityLivingBase owner = func_70902_q();
            if (other == owner) return true;
            if (owner != null) return owner.func_184191_r(other);
        }
        return super.func_184191_r(other);
    }

    /**
     * The game's version spawns heart particles on success and smoke on failure; this stub's empty
     * body shows nothing.
     */
    protected void func_70908_e(boolean success) {}

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74778_a("OwnerUUID", ownerId == null ? "" : ownerId.toString());
        tag.func_74757_a("Sitting", func_70906_o());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // The game also falls back to a legacy owner-name tag converted to a UUID; this stub reads
        // only OwnerUUID.
        String s = tag.func_74779_i("OwnerUUID");
        if (!s.isEmpty()) {
            try {
                func_184754_b(UUID.fromString(s));
                func_70903_f(true);
            } catch (IllegalArgumentException e) {
                func_70903_f(false);
            }
        }
        if (field_70911_d != null) field_70911_d.func_75270_a(tag.func_74767_n("Sitting"));
        func_70904_g(tag.func_74767_n("Sitting"));
    }
}
