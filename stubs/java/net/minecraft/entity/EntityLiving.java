// Stand-in for Minecraft 1.12.2's EntityLiving: only what this mod uses.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.block.material.Material;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.ai.EntityJumpHelper;
import net.minecraft.entity.ai.EntityLookHelper;
import net.minecraft.entity.ai.EntityMoveHelper;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.pathfinding.PathNavigateGround;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.fml.common.eventhandler.Event;

/** A mob: AI task lists ticked each server tick, attack target, equipment with drop chances, loot table, despawning. */
public abstract class EntityLiving extends EntityLivingBase {
    public int field_70757_a;
    protected int field_70728_aV;
    protected EntityLookHelper field_70749_g;
    protected EntityMoveHelper field_70765_h;
    protected EntityJumpHelper field_70767_i;
    protected PathNavigate field_70699_by;
    public final EntityAITasks field_70714_bg;
    public final EntityAITasks field_70715_bh;
    private EntityLivingBase attackTarget;
    private final NonNullList<ItemStack> inventoryHands = NonNullList.func_191197_a(2, ItemStack.field_190927_a);
    protected float[] field_82174_bp = new float[2];
    private final NonNullList<ItemStack> inventoryArmor = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    protected float[] field_184655_bs = new float[4];
    private boolean canPickUpLoot;
    private boolean persistenceRequired;
    private boolean noAI;
    private boolean leftHanded;
    private ResourceLocation deathLootTable;
    private long deathLootTableSeed;
    private Entity leashHolder;

    public EntityLiving(World world) {
        super(world);
        this.field_70714_bg = new EntityAITasks();
        this.field_70715_bh = new EntityAITasks();
        this.field_70749_g = new EntityLookHelper(this);
        this.field_70765_h = new EntityMoveHelper(this);
        this.field_70767_i = new EntityJumpHelper(this);
        this.field_70699_by = func_175447_b(world);
        java.util.Arrays.fill(field_184655_bs, 0.085F);
        java.util.Arrays.fill(field_82174_bp, 0.085F);
        if (world != null && !world.field_72995_K) func_184651_r();
    }

    protected void func_184651_r() {}

    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111265_b).func_111128_a(16.0D);
    }

    protected PathNavigate func_175447_b(World world) { return new PathNavigateGround(this, world); }

    public PathNavigate func_70661_as() { return field_70699_by; }

    public EntityMoveHelper func_70605_aq() { return field_70765_h; }

    public EntityLookHelper func_70671_ap() { return field_70749_g; }

    public EntityJumpHelper func_70683_ar() { return field_70767_i; }

    public int func_70646_bf() { return 40; }

    public int func_184649_cE() { return 10; }

    public void func_70659_e(float speed) {
        super.func_70659_e(speed);
        func_191989_p(speed);
    }

    public void func_70657_f(float f) { this.field_70701_bs = f; }

    public void func_184646_p(float f) { this.field_70702_br = f; }

    /**
     * Minecraft turns toward the target by at most maxYaw and maxPitch per call and aims at a
     * non-living target's box centre; this stub ignores both limits and snaps straight to the
     * eye-level angle.
     */
    public void func_70625_a(Entity e, float maxYaw, float maxPitch) {
        double dx = e.field_70165_t - field_70165_t, dz = e.field_70161_v - field_70161_v;
        double dy = e.field_70163_u + e.func_70047_e() - (field_70163_u + func_70047_e());
        double h = MathHelper.func_76133_a(dx * dx + dz * dz);
        float yaw = (float) (MathHelper.func_181159_b(dz, dx) * (180D / Math.PI)) - 90.0F;
        float pitch = (float) -(MathHelper.func_181159_b(dy, h) * (180D / Math.PI));
        this.field_70125_A = pitch;
        this.field_70177_z = yaw;
    }

    // ---- target ----

    public EntityLivingBase func_70638_az() { return attackTarget; }

    public void func_70624_b(EntityLivingBase target) {
        this.attackTarget = target;
        MinecraftForge.EVENT_BUS.post(new LivingSetAttackTargetEvent(this, target));
    }

    /**
     * Minecraft returns false for EntityGhast; this stub allows every class.
     */
    public boolean func_70686_a(Class<? extends EntityLivingBase> cls) { return true; }

    // ---- AI ----

    public void func_94061_f(boolean disable) { this.noAI = disable; }

    public boolean func_175446_cd() { return noAI; }

    protected final void func_70626_be() {
        ++field_70708_bq;
        func_70623_bb();
        if (noAI) return;
        field_70715_bh.func_75774_a();
        field_70714_bg.func_75774_a();
        field_70699_by.func_75501_e();
        func_70619_bc();
        field_70765_h.func_75641_c();
        field_70749_g.func_75649_a();
        field_70767_i.func_75661_b();
    }

    protected void func_70619_bc() {}

    // ---- spawning and despawning ----

    public IEntityLivingData func_180482_a(DifficultyInstance difficulty, IEntityLivingData data) {
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111121_a(
                new AttributeModifier("Random spawn bonus", field_70146_Z.nextGaussian() * 0.05D, 1));
        this.leftHanded = field_70146_Z.nextFloat() < 0.05F;
        return data;
    }

    protected void func_180481_a(DifficultyInstance difficulty) {}

    protected void func_180483_b(DifficultyInstance difficulty) {}

    /**
     * Minecraft asks the block state below whether this entity can spawn on it; this stub only
     * requires that block to be non-air.
     */
    public boolean func_70601_bi() {
        BlockPos below = new BlockPos(field_70165_t, func_174813_aQ().field_72338_b, field_70161_v).func_177977_b();
        return field_70170_p.func_180495_p(below).func_185904_a() != Material.field_151579_a;
    }

    /**
     * Minecraft also requires that no other entity overlaps the box; this stub checks only block
     * collisions and liquid.
     */
    public boolean func_70058_J() {
        AxisAlignedBB bb = func_174813_aQ();
        return field_70170_p.func_184144_a(this, bb).isEmpty() && !anyLiquid(bb);
    }

    private boolean anyLiquid(AxisAlignedBB bb) {
        for (int x = MathHelper.func_76128_c(bb.field_72340_a); x < MathHelper.func_76143_f(bb.field_72336_d); x++)
            for (int y = MathHelper.func_76128_c(bb.field_72338_b); y < MathHelper.func_76143_f(bb.field_72337_e); y++)
                for (int z = MathHelper.func_76128_c(bb.field_72339_c); z < MathHelper.func_76143_f(bb.field_72334_f); z++)
                    if (field_70170_p.func_180495_p(new BlockPos(x, y, z)).func_185904_a().func_76224_d()) return true;
        return false;
    }

    public int func_70641_bl() { return 4; }

    protected boolean func_70692_ba() { return true; }

    public void func_110163_bv() { this.persistenceRequired = true; }

    public boolean func_104002_bU() { return persistenceRequired; }

    protected void func_70623_bb() {
        if (persistenceRequired) {
            field_70708_bq = 0;
            return;
        }
        // Forge posts AllowDespawn only when field_70708_bq & 31 equals 31 and otherwise uses the
        // distance rules; this stub posts the event on every call.
        LivingSpawnEvent.AllowDespawn ev = new LivingSpawnEvent.AllowDespawn(this);
        MinecraftForge.EVENT_BUS.post(ev);
        Event.Result r = ev.getResult();
        if (r == Event.Result.DENY) {
            field_70708_bq = 0;
        } else if (r == Event.Result.ALLOW) {
            func_70106_y();
        } else {
            Entity player = field_70170_p.func_72890_a(this, -1.0D);
            if (player != null) {
                double d = player.func_70068_e(this);
                if (func_70692_ba() && d > 16384.0D) func_70106_y();
                if (field_70708_bq > 600 && field_70146_Z.nextInt(800) == 0 && d > 1024.0D && func_70692_ba()) func_70106_y();
                else if (d < 1024.0D) field_70708_bq = 0;
            }
        }
    }

    // ---- interaction ----

    public boolean func_184230_a(EntityPlayer player, EnumHand hand) {
        return func_184645_a(player, hand);
    }

    protected boolean func_184645_a(EntityPlayer player, EnumHand hand) { return false; }

    public boolean func_110167_bD() { return leashHolder != null; }

    public Entity func_110166_bE() { return leashHolder; }

    public void func_110162_b(Entity holder, boolean sendAttachNotification) { this.leashHolder = holder; }

    /**
     * Minecraft drops a lead item on the server when dropLead is true; this stub ignores both
     * arguments.
     */
    public void func_110160_i(boolean sendPacket, boolean dropLead) { this.leashHolder = null; }

    // ---- sounds ----

    public int func_70627_aG() { return 80; }

    protected SoundEvent func_184639_G() { return null; }

    /**
     * Minecraft plays the ambient sound from func_184639_G when it is not null; this empty body
     * never plays one.
     */
    public void func_70642_aH() {}

    // ---- equipment ----

    public Iterable<ItemStack> func_184193_aE() { return inventoryArmor; }

    public Iterable<ItemStack> func_184214_aD() { return inventoryHands; }

    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        return slot.func_188453_a() == EntityEquipmentSlot.Type.HAND ? inventoryHands.get(slot.func_188454_b()) : inventoryArmor.get(slot.func_188454_b());
    }

    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot.func_188453_a() == EntityEquipmentSlot.Type.HAND) inventoryHands.set(slot.func_188454_b(), stack);
        else inventoryArmor.set(slot.func_188454_b(), stack);
    }

    public void func_184642_a(EntityEquipmentSlot slot, float chance) {
        if (slot.func_188453_a() == EntityEquipmentSlot.Type.HAND) field_82174_bp[slot.func_188454_b()] = chance;
        else field_184655_bs[slot.func_188454_b()] = chance;
    }

    public boolean func_98052_bS() { return canPickUpLoot; }

    public void func_98053_h(boolean b) { this.canPickUpLoot = b; }

    public boolean func_184638_cS() { return leftHanded; }

    // ---- drops ----

    protected ResourceLocation func_184647_J() { return null; }

    protected void func_184610_a(boolean wasRecentlyHit, int looting, DamageSource source) {
        ResourceLocation rl = deathLootTable != null ? deathLootTable : func_184647_J();
        if (rl == null || !(field_70170_p instanceof WorldServer)) {
            super.func_184610_a(wasRecentlyHit, looting, source);
            return;
        }
        LootTable table = field_70170_p.func_184146_ak().func_186521_a(rl);
        this.deathLootTable = null;
        LootContext.Builder b = new LootContext.Builder((WorldServer) field_70170_p).func_186472_a(this).func_186473_a(source);
        if (wasRecentlyHit && field_70717_bb != null) b = b.func_186470_a(field_70717_bb).func_186469_a(field_70717_bb.func_184817_da());
        Random r = deathLootTableSeed == 0L ? field_70146_Z : new Random(deathLootTableSeed);
        for (ItemStack s : table.func_186462_a(r, b.func_186471_a())) func_70099_a(s, 0.0F);
        func_82160_b(wasRecentlyHit, looting);
    }

    /**
     * Minecraft skips items with the curse of vanishing and gives damageable items random wear
     * unless the chance is above 1; this stub does neither.
     */
    protected void func_82160_b(boolean wasRecentlyHit, int looting) {
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
            ItemStack s = func_184582_a(slot);
            float chance = slot.func_188453_a() == EntityEquipmentSlot.Type.HAND ? field_82174_bp[slot.func_188454_b()] : field_184655_bs[slot.func_188454_b()];
            boolean always = chance > 1.0F;
            if (!s.func_190926_b() && (wasRecentlyHit || always) && field_70146_Z.nextFloat() - looting * 0.01F < chance) {
                func_70099_a(s, 0.0F);
            }
        }
    }

    // ---- NBT ----

    public void func_70014_b(NBTTagCompound c) {
        super.func_70014_b(c);
        c.func_74757_a("CanPickUpLoot", canPickUpLoot);
        c.func_74757_a("PersistenceRequired", persistenceRequired);
        c.func_74782_a("ArmorItems", stacks(inventoryArmor));
        c.func_74782_a("HandItems", stacks(inventoryHands));
        c.func_74782_a("ArmorDropChances", floats(field_184655_bs));
        c.func_74782_a("HandDropChances", floats(field_82174_bp));
        c.func_74757_a("LeftHanded", leftHanded);
        if (deathLootTable != null) {
            c.func_74778_a("DeathLootTable", deathLootTable.toString());
            if (deathLootTableSeed != 0L) c.func_74772_a("DeathLootTableSeed", deathLootTableSeed);
        }
        if (noAI) c.func_74757_a("NoAI", true);
    }

    public void func_70037_a(NBTTagCompound c) {
        super.func_70037_a(c);
        if (c.func_150297_b("CanPickUpLoot", 1)) canPickUpLoot = c.func_74767_n("CanPickUpLoot");
        persistenceRequired = c.func_74767_n("PersistenceRequired");
        readStacks(c.func_150295_c("ArmorItems", 10), inventoryArmor);
        readStacks(c.func_150295_c("HandItems", 10), inventoryHands);
        readFloats(c.func_150295_c("ArmorDropChances", 5), field_184655_bs);
        readFloats(c.func_150295_c("HandDropChances", 5), field_82174_bp);
        leftHanded = c.func_74767_n("LeftHanded");
        if (c.func_150297_b("DeathLootTable", 8)) {
            deathLootTable = new ResourceLocation(c.func_74779_i("DeathLootTable"));
            deathLootTableSeed = c.func_74763_f("DeathLootTableSeed");
        }
        noAI = c.func_74767_n("NoAI");
    }

    private static NBTTagList stacks(List<ItemStack> stacks) {
        NBTTagList list = new NBTTagList();
        for (ItemStack s : stacks) {
            NBTTagCompound t = new NBTTagCompound();
            if (!s.func_190926_b()) s.func_77955_b(t);
            list.func_74742_a(t);
        }
        return list;
    }

    private static void readStacks(NBTTagList list, List<ItemStack> into) {
        for (int i = 0; i < Math.min(list.func_74745_c(), into.size()); i++) into.set(i, new ItemStack(list.func_150305_b(i)));
    }

    private static NBTTagList floats(float[] fs) {
        NBTTagList list = new NBTTagList();
        for (float f : fs) list.func_74742_a(new NBTTagFloat(f));
        return list;
    }

    private static void readFloats(NBTTagList list, float[] into) {
        for (int i = 0; i < Math.min(list.func_74745_c(), into.length); i++) into[i] = list.func_150308_e(i);
    }

    /** Where a kind of mob may be placed by natural spawning. */
    public enum SpawnPlacementType {
        ON_GROUND, IN_AIR, IN_WATER
    }
}
