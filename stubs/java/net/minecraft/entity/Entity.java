// Stand-in for Minecraft 1.12.2's Entity: only what this mod uses.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.ITeleporter;

/** Position, motion, rotation, size and box; moves by motion with plain block collision; NBT. */
public abstract class Entity implements ICommandSender {
    private static int nextEntityID;
    private static final DataParameter<Byte> FLAGS = EntityDataManager.func_187226_a(Entity.class, DataSerializers.field_187191_a);
    private static final DataParameter<Integer> AIR = EntityDataManager.func_187226_a(Entity.class, DataSerializers.field_187192_b);
    private static final DataParameter<String> CUSTOM_NAME = EntityDataManager.func_187226_a(Entity.class, DataSerializers.field_187194_d);
    private static final DataParameter<Boolean> CUSTOM_NAME_VISIBLE = EntityDataManager.func_187226_a(Entity.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> SILENT = EntityDataManager.func_187226_a(Entity.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> NO_GRAVITY = EntityDataManager.func_187226_a(Entity.class, DataSerializers.field_187198_h);
    private static final AxisAlignedBB ZERO_AABB = new AxisAlignedBB(0, 0, 0, 0, 0, 0);

    private int entityId;
    public World field_70170_p;
    public double field_70169_q, field_70167_r, field_70166_s;
    public double field_70165_t, field_70163_u, field_70161_v;
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70159_w, field_70181_x, field_70179_y;
    public float field_70177_z, field_70125_A;
    public float field_70126_B, field_70127_C;
    private AxisAlignedBB boundingBox = ZERO_AABB;
    public boolean field_70122_E;
    public boolean field_70123_F, field_70124_G, field_70132_H;
    public boolean field_70133_I;
    public boolean field_70156_m;
    public boolean field_70128_L;
    public float field_70130_N = 0.6F;
    public float field_70131_O = 1.8F;
    public float field_70143_R;
    public float field_70138_W;
    public boolean field_70145_X;
    protected Random field_70146_Z;
    public int field_70173_aa;
    private int fire;
    protected boolean field_70171_ac;
    public int field_70172_ad;
    protected boolean field_70178_ae;
    protected EntityDataManager field_70180_af;
    public boolean field_70158_ak;
    public boolean field_70160_al;
    public int field_71088_bW;
    protected boolean field_71087_bX;
    public int field_71093_bK;
    protected UUID field_96093_i;
    protected String field_189513_ar;
    private boolean invulnerable;
    private final Set<String> tags = new LinkedHashSet<String>();
    private final List<Entity> riddenByEntities = new ArrayList<Entity>();
    private Entity ridingEntity;
    private NBTTagCompound customEntityData;
    public boolean captureDrops;
    public ArrayList<EntityItem> capturedDrops = new ArrayList<EntityItem>();

    public Entity(World world) {
        this.entityId = nextEntityID++;
        this.field_70170_p = world;
        this.field_70146_Z = new Random();
        this.field_96093_i = MathHelper.func_180182_a(field_70146_Z);
        this.field_189513_ar = field_96093_i.toString();
        func_70107_b(0.0D, 0.0D, 0.0D);
        if (world != null && world.field_73011_w != null) this.field_71093_bK = world.field_73011_w.getDimension();
        this.field_70180_af = new EntityDataManager(this);
        field_70180_af.func_187214_a(FLAGS, Byte.valueOf((byte) 0));
        field_70180_af.func_187214_a(AIR, Integer.valueOf(300));
        field_70180_af.func_187214_a(CUSTOM_NAME, "");
        field_70180_af.func_187214_a(CUSTOM_NAME_VISIBLE, Boolean.FALSE);
        field_70180_af.func_187214_a(SILENT, Boolean.FALSE);
        field_70180_af.func_187214_a(NO_GRAVITY, Boolean.FALSE);
        func_70088_a();
    }

    protected abstract void func_70088_a();

    protected abstract void func_70037_a(NBTTagCompound compound);

    protected abstract void func_70014_b(NBTTagCompound compound);

    // ---- identity ----

    public int func_145782_y() { return entityId; }

    public void func_145769_d(int id) { this.entityId = id; }

    public UUID func_110124_au() { return field_96093_i; }

    public void func_184221_a(UUID id) { this.field_96093_i = id; this.field_189513_ar = id.toString(); }

    public String func_189512_bd() { return field_189513_ar; }

    public EntityDataManager func_184212_Q() { return field_70180_af; }

    public NBTTagCompound getEntityData() {
        if (customEntityData == null) customEntityData = new NBTTagCompound();
        return customEntityData;
    }

    public void func_184206_a(DataParameter<?> key) {}

    public boolean equals(Object o) { return o instanceof Entity && ((Entity) o).entityId == entityId; }

    public int hashCode() { return entityId; }

    public String toString() {
        return getClass().getSimpleName() + "['" + func_70005_c_() + "'/" + entityId + ", l='"
                + (field_70170_p == null ? "~NULL~" : "world") + "', x=" + String.format("%.2f", field_70165_t)
                + ", y=" + String.format("%.2f", field_70163_u) + ", z=" + String.format("%.2f", field_70161_v) + "]";
    }

    // ---- life ----

    public void func_70106_y() { this.field_70128_L = true; }

    public boolean func_70089_S() { return !field_70128_L; }

    public void func_70029_a(World world) {
        this.field_70170_p = world;
        if (world != null && world.field_73011_w != null) this.field_71093_bK = world.field_73011_w.getDimension();
    }

    public World func_130014_f_() { return field_70170_p; }

    public MinecraftServer func_184102_h() { return field_70170_p == null ? null : field_70170_p.func_73046_m(); }

    // ---- size, position, box ----

    protected void func_70105_a(float width, float height) {
        // Always rebuilds the box centred on the position; Minecraft keeps the old box's lower
        // corner when the width grows.
        if (width != field_70130_N || height != field_70131_O) {
            this.field_70130_N = width;
            this.field_70131_O = height;
            double w = width / 2.0D;
            func_174826_a(new AxisAlignedBB(field_70165_t - w, field_70163_u, field_70161_v - w, field_70165_t + w, field_70163_u + height, field_70161_v + w));
        }
    }

    protected void func_70101_b(float yaw, float pitch) {
        this.field_70177_z = yaw % 360.0F;
        this.field_70125_A = pitch % 360.0F;
    }

    public void func_70107_b(double x, double y, double z) {
        this.field_70165_t = x;
        this.field_70163_u = y;
        this.field_70161_v = z;
        double w = field_70130_N / 2.0D;
        func_174826_a(new AxisAlignedBB(x - w, y, z - w, x + w, y + field_70131_O, z + w));
    }

    public AxisAlignedBB func_174813_aQ() { return boundingBox; }

    public void func_174826_a(AxisAlignedBB bb) { this.boundingBox = bb; }

    public AxisAlignedBB func_70046_E() { return null; }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.field_70165_t = this.field_70169_q = this.field_70142_S = x;
        this.field_70163_u = this.field_70167_r = this.field_70137_T = y;
        this.field_70161_v = this.field_70166_s = this.field_70136_U = z;
        this.field_70177_z = this.field_70126_B = yaw;
        this.field_70125_A = this.field_70127_C = pitch;
        func_70107_b(x, y, z);
    }

    public void func_174828_a(BlockPos pos, float yaw, float pitch) {
        func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, yaw, pitch);
    }

    /**
     * Pitch is not clamped here, unlike Minecraft, which clamps it to -90..90 before taking it
     * modulo 360.
     */
    public void func_70080_a(double x, double y, double z, float yaw, float pitch) {
        this.field_70169_q = this.field_70165_t = x;
        this.field_70167_r = this.field_70163_u = y;
        this.field_70166_s = this.field_70161_v = z;
        this.field_70126_B = this.field_70177_z = yaw;
        this.field_70127_C = this.field_70125_A = pitch;
        func_70107_b(x, y, z);
        func_70101_b(yaw, pitch);
    }

    public void func_70634_a(double x, double y, double z) {
        func_70012_b(x, y, z, field_70177_z, field_70125_A);
    }

    public void func_180426_a(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        func_70107_b(x, y, z);
        func_70101_b(yaw, pitch);
    }

    public void func_82149_j(Entity other) {
        func_70012_b(other.field_70165_t, other.field_70163_u, other.field_70161_v, other.field_70177_z, other.field_70125_A);
    }

    public BlockPos func_180425_c() { return new BlockPos(field_70165_t, field_70163_u + 0.5D, field_70161_v); }

    public Vec3d func_174791_d() { return new Vec3d(field_70165_t, field_70163_u, field_70161_v); }

    /**
     * partialTicks is ignored, so this always gives the current eye position; Minecraft
     * interpolates from the previous tick's position when it is not 1.
     */
    public Vec3d func_174824_e(float partialTicks) { return new Vec3d(field_70165_t, field_70163_u + func_70047_e(), field_70161_v); }

    public float func_70047_e() { return field_70131_O * 0.85F; }

    public double func_70033_W() { return 0.0D; }

    public double func_70042_X() { return field_70131_O * 0.75D; }

    public float func_70032_d(Entity e) {
        return (float) Math.sqrt(func_70068_e(e));
    }

    public double func_70068_e(Entity e) {
        double dx = field_70165_t - e.field_70165_t, dy = field_70163_u - e.field_70163_u, dz = field_70161_v - e.field_70161_v;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x, dy = field_70163_u - y, dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70011_f(double x, double y, double z) { return Math.sqrt(func_70092_e(x, y, z)); }

    public double func_174818_b(BlockPos p) { return p.func_177954_c(field_70165_t, field_70163_u, field_70161_v); }

    public Vec3d func_70040_Z() { return func_70676_i(1.0F); }

    /**
     * partialTicks is ignored; Minecraft blends in the previous tick's yaw and pitch when it is
     * not 1.
     */
    public Vec3d func_70676_i(float partialTicks) {
        float f = MathHelper.func_76134_b(-field_70177_z * 0.017453292F - (float) Math.PI);
        float f1 = MathHelper.func_76126_a(-field_70177_z * 0.017453292F - (float) Math.PI);
        float f2 = -MathHelper.func_76134_b(-field_70125_A * 0.017453292F);
        float f3 = MathHelper.func_76126_a(-field_70125_A * 0.017453292F);
        return new Vec3d(f1 * f2, f3, f * f2);
    }

    public EnumFacing func_174811_aO() {
        return EnumFacing.func_176731_b(MathHelper.func_76128_c(field_70177_z * 4.0F / 360.0F + 0.5D) & 3);
    }

    /**
     * Fixed brightness in this stub, where Minecraft reads the light level at the entity's
     * position.
     */
    public float func_70013_c() { return 1.0F; }

    /**
     * Fixed value in this stub, where Minecraft takes the combined light at the entity's position.
     */
    public int func_70070_b() { return 15728880; }

    /**
     * Always true in this stub; Minecraft compares the distance with the size of the bounding box.
     */
    public boolean func_70112_a(double distance) { return true; }

    // ---- ticking ----

    public void func_70071_h_() {
        func_70030_z();
    }

    /**
     * Does much less than Minecraft: no portal travel (only the cooldown counts down), no water
     * current or splashes, and lava does not halve the fall distance. Fire is left as is on the
     * client, where Minecraft sets it to 0, and the burning flag is written on the client too.
     */
    public void func_70030_z() {
        this.field_70169_q = field_70165_t;
        this.field_70167_r = field_70163_u;
        this.field_70166_s = field_70161_v;
        this.field_70126_B = field_70177_z;
        this.field_70127_C = field_70125_A;
        if (field_71088_bW > 0) --field_71088_bW;
        this.field_70171_ac = func_70090_H();
        if (field_70171_ac) { field_70143_R = 0.0F; fire = 0; }
        if (field_70170_p != null && !field_70170_p.field_72995_K && fire > 0) {
            if (field_70178_ae) {
                fire = Math.max(0, fire - 4);
            } else {
                if (fire % 20 == 0) func_70097_a(DamageSource.field_76370_b, 1.0F);
                --fire;
            }
        }
        if (func_180799_ab() && !field_70178_ae) {
            func_70097_a(DamageSource.field_76371_c, 4.0F);
            func_70015_d(15);
        }
        if (field_70163_u < -64.0D) func_70076_C();
        func_70052_a(0, fire > 0);
    }

    protected void func_70076_C() { func_70106_y(); }

    public void func_70024_g(double x, double y, double z) {
        this.field_70159_w += x;
        this.field_70181_x += y;
        this.field_70179_y += z;
        this.field_70160_al = true;
    }

    protected void func_70018_K() { this.field_70133_I = true; }

    /** Moves by the given offset, stopped by the collision boxes of blocks (axis by axis). */
    public void func_70091_d(MoverType type, double x, double y, double z) {
        if (field_70145_X || field_70170_p == null) {
            func_174826_a(func_174813_aQ().func_72317_d(x, y, z));
            resetPositionToBB();
            return;
        }
        // Minecraft's cobweb slowdown, the edge stop for sneaking and step sounds are absent from
        // this move.
        double ox = x, oy = y, oz = z;
        AxisAlignedBB bb = func_174813_aQ();
        List<AxisAlignedBB> boxes = field_70170_p.func_184144_a(this, bb.func_72321_a(x, y, z));
        for (AxisAlignedBB b : boxes) y = offsetY(b, bb, y);
        bb = bb.func_72317_d(0.0D, y, 0.0D);
        for (AxisAlignedBB b : boxes) x = offsetX(b, bb, x);
        bb = bb.func_72317_d(x, 0.0D, 0.0D);
        for (AxisAlignedBB b : boxes) z = offsetZ(b, bb, z);
        bb = bb.func_72317_d(0.0D, 0.0D, z);
        if (field_70138_W > 0.0F && (ox != x || oz != z) && (field_70122_E || oy != y && oy < 0.0D)) {
            // step up onto a block no higher than stepHeight
            AxisAlignedBB up = func_174813_aQ().func_72317_d(0.0D, field_70138_W, 0.0D);
            List<AxisAlignedBB> b2 = field_70170_p.func_184144_a(this, up.func_72321_a(ox, 0.0D, oz));
            double sx = ox, sz = oz;
            for (AxisAlignedBB b : b2) sx = offsetX(b, up, sx);
            up = up.func_72317_d(sx, 0.0D, 0.0D);
            for (AxisAlignedBB b : b2) sz = offsetZ(b, up, sz);
            up = up.func_72317_d(0.0D, 0.0D, sz);
            if (sx * sx + sz * sz > x * x + z * z) {
                double sy = -field_70138_W;
                for (AxisAlignedBB b : field_70170_p.func_184144_a(this, up.func_72321_a(0.0D, sy, 0.0D))) sy = offsetY(b, up, sy);
                bb = up.func_72317_d(0.0D, sy, 0.0D);
                x = sx;
                z = sz;
                y = field_70138_W + sy;
            }
        }
        func_174826_a(bb);
        resetPositionToBB();
        this.field_70123_F = ox != x || oz != z;
        this.field_70124_G = oy != y;
        this.field_70122_E = field_70124_G && oy < 0.0D;
        this.field_70132_H = field_70123_F || field_70124_G;
        if (ox != x) field_70159_w = 0.0D;
        if (oz != z) field_70179_y = 0.0D;
        // Zeroes vertical motion and calls fall directly below, where Minecraft goes through the
        // block landed on (onLanded and onFallenUpon), so blocks such as slime or hay change
        // nothing here.
        if (oy != y) field_70181_x = 0.0D;
        if (field_70122_E) {
            if (field_70143_R > 0.0F) {
                func_180430_e(field_70143_R, 1.0F);
                field_70143_R = 0.0F;
            }
        } else if (y < 0.0D) {
            field_70143_R -= (float) y;
        }
        // onEntityWalk: the block under the feet hears of an entity walking on it (not a sneaking player)
        BlockPos under = new BlockPos(field_70165_t, field_70163_u - 0.2D, field_70161_v);
        if (field_70122_E && func_70041_e_() && !func_184218_aH() && !(func_70093_af() && this instanceof EntityPlayer))
            field_70170_p.func_180495_p(under).func_177230_c().func_176199_a(field_70170_p, under, this);
        func_145775_I();
    }

    /** doBlockCollisions: every block the box is inside hears of the entity (portals, cobwebs...). */
    protected void func_145775_I() {
        AxisAlignedBB bb = func_174813_aQ();
        BlockPos lo = new BlockPos(bb.field_72340_a + 0.001D, bb.field_72338_b + 0.001D, bb.field_72339_c + 0.001D);
        BlockPos hi = new BlockPos(bb.field_72336_d - 0.001D, bb.field_72337_e - 0.001D, bb.field_72334_f - 0.001D);
        World w = field_70170_p;
        for (BlockPos p : BlockPos.func_177980_a(lo, hi)) {
            if (field_70128_L || w == null || field_70170_p != w) return; // gone, or sent to another world
            IBlockState s = w.func_180495_p(p);
            s.func_177230_c().func_180634_a(w, p, s, this);
        }
    }

    private static double offsetX(AxisAlignedBB b, AxisAlignedBB me, double d) {
        if (me.field_72337_e <= b.field_72338_b || me.field_72338_b >= b.field_72337_e) return d;
        if (me.field_72334_f <= b.field_72339_c || me.field_72339_c >= b.field_72334_f) return d;
        if (d > 0.0D && me.field_72336_d <= b.field_72340_a) return Math.min(d, b.field_72340_a - me.field_72336_d);
        if (d < 0.0D && me.field_72340_a >= b.field_72336_d) return Math.max(d, b.field_72336_d - me.field_72340_a);
        return d;
    }

    private static double offsetY(AxisAlignedBB b, AxisAlignedBB me, double d) {
        if (me.field_72336_d <= b.field_72340_a || me.field_72340_a >= b.field_72336_d) return d;
        if (me.field_72334_f <= b.field_72339_c || me.field_72339_c >= b.field_72334_f) return d;
        if (d > 0.0D && me.field_72337_e <= b.field_72338_b) return Math.min(d, b.field_72338_b - me.field_72337_e);
        if (d < 0.0D && me.field_72338_b >= b.field_72337_e) return Math.max(d, b.field_72337_e - me.field_72338_b);
        return d;
    }

    private static double offsetZ(AxisAlignedBB b, AxisAlignedBB me, double d) {
        if (me.field_72336_d <= b.field_72340_a || me.field_72340_a >= b.field_72336_d) return d;
        if (me.field_72337_e <= b.field_72338_b || me.field_72338_b >= b.field_72337_e) return d;
        if (d > 0.0D && me.field_72334_f <= b.field_72339_c) return Math.min(d, b.field_72339_c - me.field_72334_f);
        if (d < 0.0D && me.field_72339_c >= b.field_72334_f) return Math.max(d, b.field_72334_f - me.field_72339_c);
        return d;
    }

    public void resetPositionToBB() {
        AxisAlignedBB bb = func_174813_aQ();
        this.field_70165_t = (bb.field_72340_a + bb.field_72336_d) / 2.0D;
        this.field_70163_u = bb.field_72338_b;
        this.field_70161_v = (bb.field_72339_c + bb.field_72334_f) / 2.0D;
    }

    /**
     * Empty here; Minecraft passes the fall on to every passenger.
     */
    public void func_180430_e(float distance, float damageMultiplier) {}

    protected boolean func_70041_e_() { return true; }

    /**
     * Plays nothing, where Minecraft plays the block's step sound.
     */
    protected void func_180429_a(BlockPos pos, net.minecraft.block.Block block) {}

    // ---- materials around ----

    private boolean anyMaterial(AxisAlignedBB bb, Material m) {
        if (field_70170_p == null) return false;
        int x0 = MathHelper.func_76128_c(bb.field_72340_a), x1 = MathHelper.func_76143_f(bb.field_72336_d);
        int y0 = MathHelper.func_76128_c(bb.field_72338_b), y1 = MathHelper.func_76143_f(bb.field_72337_e);
        int z0 = MathHelper.func_76128_c(bb.field_72339_c), z1 = MathHelper.func_76143_f(bb.field_72334_f);
        for (int x = x0; x < x1; x++)
            for (int y = Math.max(0, y0); y < Math.min(256, y1); y++)
                for (int z = z0; z < z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!field_70170_p.func_175667_e(p)) continue;
                    IBlockState s = field_70170_p.func_180495_p(p);
                    if (s.func_185904_a() == m) return true;
                }
        return false;
    }

    public boolean func_70090_H() {
        return anyMaterial(func_174813_aQ().func_72314_b(-0.001D, -0.401D, -0.001D), Material.field_151586_h);
    }

    /**
     * Ignores rain, unlike Minecraft, which also counts rain at the entity's feet or head.
     */
    public boolean func_70072_I() { return func_70090_H(); }

    public boolean func_180799_ab() {
        return anyMaterial(func_174813_aQ().func_72314_b(-0.1D, -0.4D, -0.1D), Material.field_151587_i);
    }

    /**
     * Counts the whole block, where Forge checks a liquid's surface height, so eyes just above a
     * water surface still count as inside here.
     */
    public boolean func_70055_a(Material m) {
        if (field_70170_p == null) return false;
        BlockPos p = new BlockPos(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
        return field_70170_p.func_175667_e(p) && field_70170_p.func_180495_p(p).func_185904_a() == m;
    }

    public boolean func_96092_aw() { return true; }

    // ---- fire and flags ----

    public void func_70015_d(int seconds) {
        // Fire protection is not applied, unlike Minecraft, which shortens the time for living
        // entities wearing it.
        int ticks = seconds * 20;
        if (fire < ticks) fire = ticks;
    }

    public void func_70066_B() { this.fire = 0; }

    /**
     * Fire immunity is ignored and the flag counts on the server too; Minecraft returns false for
     * fire-immune entities and reads the flag only on the client.
     */
    public boolean func_70027_ad() { return fire > 0 || func_70083_f(0); }

    protected boolean func_70083_f(int flag) {
        return (field_70180_af.func_187225_a(FLAGS).byteValue() & (1 << flag)) != 0;
    }

    protected void func_70052_a(int flag, boolean set) {
        byte b = field_70180_af.func_187225_a(FLAGS).byteValue();
        field_70180_af.func_187227_b(FLAGS, Byte.valueOf((byte) (set ? b | (1 << flag) : b & ~(1 << flag))));
    }

    public boolean func_70093_af() { return func_70083_f(1); }

    public void func_70095_a(boolean b) { func_70052_a(1, b); }

    public boolean func_70051_ag() { return func_70083_f(3); }

    public void func_70031_b(boolean b) { func_70052_a(3, b); }

    public boolean func_82150_aj() { return func_70083_f(5); }

    public void func_82142_c(boolean b) { func_70052_a(5, b); }

    public boolean func_184202_aL() { return func_70083_f(6); }

    public void func_184195_f(boolean b) { func_70052_a(6, b); }

    public int func_70086_ai() { return field_70180_af.func_187225_a(AIR).intValue(); }

    public void func_70050_g(int air) { field_70180_af.func_187227_b(AIR, Integer.valueOf(air)); }

    public boolean func_174814_R() { return field_70180_af.func_187225_a(SILENT).booleanValue(); }

    public void func_174810_b(boolean b) { field_70180_af.func_187227_b(SILENT, Boolean.valueOf(b)); }

    public boolean func_189652_ae() { return field_70180_af.func_187225_a(NO_GRAVITY).booleanValue(); }

    public void func_189654_d(boolean b) { field_70180_af.func_187227_b(NO_GRAVITY, Boolean.valueOf(b)); }

    // ---- damage ----

    public boolean func_180431_b(DamageSource source) {
        return invulnerable && source != DamageSource.field_76380_i && !source.func_76357_e();
    }

    public void func_184224_h(boolean b) { this.invulnerable = b; }

    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_180431_b(source)) return false;
        func_70018_K();
        return false;
    }

    public boolean func_70067_L() { return false; }

    public boolean func_70104_M() { return false; }

    public void func_70100_b_(EntityPlayer player) {}

    /**
     * Always raises the fire to at least eight seconds; Minecraft instead increments the fire
     * timer and sets eight seconds only when the result is zero.
     */
    public void func_70077_a(EntityLightningBolt bolt) {
        func_70097_a(DamageSource.field_180137_b, 5.0F);
        func_70015_d(8);
    }

    public boolean func_184222_aU() { return true; }

    public void func_70074_a(EntityLivingBase killed) {}

    /**
     * Empty here; Minecraft applies thorns and arthropod enchantments between attacker and target.
     */
    protected void func_174815_a(EntityLivingBase attacker, Entity target) {}

    public boolean func_184230_a(EntityPlayer player, EnumHand hand) { return false; }

    // ---- drops ----

    public EntityItem func_145779_a(Item item, int count) { return func_145778_a(item, count, 0.0F); }

    public EntityItem func_145778_a(Item item, int count, float offsetY) {
        return func_70099_a(new ItemStack(item, count, 0), offsetY);
    }

    public EntityItem func_70099_a(ItemStack stack, float offsetY) {
        if (stack.func_190926_b()) return null;
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + offsetY, field_70161_v, stack);
        item.func_174869_p();
        if (captureDrops) capturedDrops.add(item);
        else field_70170_p.func_72838_d(item);
        return item;
    }

    /**
     * Always empty here; Forge gives a spawn egg for entities that have one.
     */
    public ItemStack getPickedResult(RayTraceResult target) {
        return ItemStack.field_190927_a;
    }

    // ---- names, messages, sounds ----

    public String func_70005_c_() {
        if (func_145818_k_()) return func_95999_t();
        // Returns the registry path untranslated; Minecraft returns the translated name for the
        // entity's string id.
        ResourceLocation key = EntityList.func_191301_a(this);
        return key == null ? "generic" : key.func_110623_a();
    }

    /**
     * No team formatting, hover event or insertion, which Minecraft adds.
     */
    public ITextComponent func_145748_c_() { return new TextComponentString(func_70005_c_()); }

    public boolean func_145818_k_() { return !field_70180_af.func_187225_a(CUSTOM_NAME).isEmpty(); }

    public String func_95999_t() { return field_70180_af.func_187225_a(CUSTOM_NAME); }

    public void func_96094_a(String name) { field_70180_af.func_187227_b(CUSTOM_NAME, name); }

    public boolean func_174833_aM() { return field_70180_af.func_187225_a(CUSTOM_NAME_VISIBLE).booleanValue(); }

    public void func_174805_g(boolean b) { field_70180_af.func_187227_b(CUSTOM_NAME_VISIBLE, Boolean.valueOf(b)); }

    public void func_145747_a(ITextComponent text) {}

    public boolean func_70003_b(int permLevel, String command) { return true; }

    public Entity func_174793_f() { return this; }

    /**
     * Plays nothing; Minecraft plays the sound in the world unless the entity is silent.
     */
    public void func_184185_a(SoundEvent sound, float volume, float pitch) {}

    // ---- riding ----

    public Entity func_184187_bx() { return ridingEntity; }

    public List<Entity> func_184188_bt() {
        return riddenByEntities.isEmpty() ? Collections.<Entity>emptyList() : new ArrayList<Entity>(riddenByEntities);
    }

    public boolean func_184207_aI() { return !riddenByEntities.isEmpty(); }

    public boolean func_184218_aH() { return ridingEntity != null; }

    public boolean func_184220_m(Entity mount) { return func_184205_a(mount, false); }

    /**
     * force is ignored: the ride checks Minecraft makes without force, and Forge's mount event,
     * are skipped, so this succeeds unless it would make a loop.
     */
    public boolean func_184205_a(Entity mount, boolean force) {
        for (Entity e = mount; e != null; e = e.ridingEntity) if (e == this) return false;
        if (func_184218_aH()) func_184210_p();
        this.ridingEntity = mount;
        // Always appended; Minecraft puts a player passenger first on a server when the
        // controlling passenger is not a player.
        mount.riddenByEntities.add(this);
        return true;
    }

    public void func_184210_p() {
        if (ridingEntity != null) {
            Entity old = ridingEntity;
            ridingEntity = null;
            old.riddenByEntities.remove(this);
        }
    }

    public Entity func_184208_bv() {
        Entity e = this;
        while (e.func_184218_aH()) e = e.func_184187_bx();
        return e;
    }

    public boolean func_184223_x(Entity other) { return func_184208_bv() == other.func_184208_bv(); }

    /**
     * Always false here; Minecraft compares scoreboard teams.
     */
    public boolean func_184191_r(Entity other) { return false; }

    public void func_184226_ay() {
        for (Entity e : new ArrayList<Entity>(riddenByEntities)) e.func_184210_p();
    }

    // ---- tags, tracking ----

    public Set<String> func_184216_O() { return tags; }

    /**
     * Gives false for a tag already present, where Minecraft returns true whenever the 1024 limit
     * is not reached.
     */
    public boolean func_184211_a(String tag) {
        if (tags.size() >= 1024) return false;
        return tags.add(tag);
    }

    public boolean func_184197_b(String tag) { return tags.remove(tag); }

    public void func_184178_b(EntityPlayerMP player) {}

    public void func_184203_c(EntityPlayerMP player) {}

    // ---- NBT ----

    public boolean func_70039_c(NBTTagCompound compound) {
        String id = func_70022_Q();
        if (field_70128_L || id == null || func_184218_aH()) return false;
        compound.func_74778_a("id", id);
        func_189511_e(compound);
        return true;
    }

    public boolean func_184198_c(NBTTagCompound compound) {
        String id = func_70022_Q();
        if (field_70128_L || id == null) return false;
        compound.func_74778_a("id", id);
        func_189511_e(compound);
        return true;
    }

    protected final String func_70022_Q() {
        ResourceLocation key = EntityList.func_191301_a(this);
        return key == null ? null : key.toString();
    }

    public NBTTagCompound func_189511_e(NBTTagCompound c) {
        c.func_74782_a("Pos", doubles(field_70165_t, field_70163_u, field_70161_v));
        c.func_74782_a("Motion", doubles(field_70159_w, field_70181_x, field_70179_y));
        NBTTagList rot = new NBTTagList();
        rot.func_74742_a(new NBTTagFloat(field_70177_z));
        rot.func_74742_a(new NBTTagFloat(field_70125_A));
        c.func_74782_a("Rotation", rot);
        c.func_74776_a("FallDistance", field_70143_R);
        c.func_74777_a("Fire", (short) fire);
        c.func_74777_a("Air", (short) func_70086_ai());
        c.func_74757_a("OnGround", field_70122_E);
        c.func_74768_a("Dimension", field_71093_bK);
        c.func_74757_a("Invulnerable", invulnerable);
        c.func_74768_a("PortalCooldown", field_71088_bW);
        c.func_186854_a("UUID", field_96093_i);
        if (func_145818_k_()) c.func_74778_a("CustomName", func_95999_t());
        if (func_174833_aM()) c.func_74757_a("CustomNameVisible", true);
        if (func_174814_R()) c.func_74757_a("Silent", true);
        if (func_189652_ae()) c.func_74757_a("NoGravity", true);
        if (func_184202_aL()) c.func_74757_a("Glowing", true);
        if (!tags.isEmpty()) {
            NBTTagList list = new NBTTagList();
            for (String t : tags) list.func_74742_a(new NBTTagString(t));
            c.func_74782_a("Tags", list);
        }
        if (customEntityData != null) c.func_74782_a("ForgeData", customEntityData);
        func_70014_b(c);
        if (func_184207_aI()) {
            NBTTagList list = new NBTTagList();
            for (Entity e : riddenByEntities) {
                NBTTagCompound t = new NBTTagCompound();
                if (e.func_184198_c(t)) list.func_74742_a(t);
            }
            if (list.func_74745_c() > 0) c.func_74782_a("Passengers", list);
        }
        return c;
    }

    public void func_70020_e(NBTTagCompound c) {
        NBTTagList pos = c.func_150295_c("Pos", 6);
        NBTTagList motion = c.func_150295_c("Motion", 6);
        NBTTagList rot = c.func_150295_c("Rotation", 5);
        this.field_70159_w = motion.func_150309_d(0);
        this.field_70181_x = motion.func_150309_d(1);
        this.field_70179_y = motion.func_150309_d(2);
        if (Math.abs(field_70159_w) > 10.0D) field_70159_w = 0.0D;
        if (Math.abs(field_70181_x) > 10.0D) field_70181_x = 0.0D;
        if (Math.abs(field_70179_y) > 10.0D) field_70179_y = 0.0D;
        this.field_70165_t = this.field_70169_q = this.field_70142_S = pos.func_150309_d(0);
        this.field_70163_u = this.field_70167_r = this.field_70137_T = pos.func_150309_d(1);
        this.field_70161_v = this.field_70166_s = this.field_70136_U = pos.func_150309_d(2);
        this.field_70177_z = this.field_70126_B = rot.func_150308_e(0);
        this.field_70125_A = this.field_70127_C = rot.func_150308_e(1);
        this.field_70143_R = c.func_74760_g("FallDistance");
        this.fire = c.func_74765_d("Fire");
        func_70050_g(c.func_74765_d("Air"));
        this.field_70122_E = c.func_74767_n("OnGround");
        if (c.func_74764_b("Dimension")) this.field_71093_bK = c.func_74762_e("Dimension");
        this.invulnerable = c.func_74767_n("Invulnerable");
        this.field_71088_bW = c.func_74762_e("PortalCooldown");
        if (c.func_186855_b("UUID")) func_184221_a(c.func_186857_a("UUID"));
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
        func_70101_b(field_70177_z, field_70125_A);
        if (c.func_150297_b("CustomName", 8)) func_96094_a(c.func_74779_i("CustomName"));
        func_174805_g(c.func_74767_n("CustomNameVisible"));
        func_174810_b(c.func_74767_n("Silent"));
        func_189654_d(c.func_74767_n("NoGravity"));
        func_184195_f(c.func_74767_n("Glowing"));
        tags.clear();
        if (c.func_150297_b("Tags", 9)) {
            NBTTagList list = c.func_150295_c("Tags", 8);
            for (int i = 0; i < Math.min(list.func_74745_c(), 1024); i++) tags.add(list.func_150307_f(i));
        }
        if (c.func_74764_b("ForgeData")) customEntityData = c.func_74775_l("ForgeData");
        func_70037_a(c);
    }

    protected NBTTagList doubles(double... values) {
        NBTTagList list = new NBTTagList();
        for (double d : values) list.func_74742_a(new NBTTagDouble(d));
        return list;
    }

    // ---- dimensions ----

    public Entity func_184204_a(int dimension) {
        return changeDimension(dimension, null);
    }

    /** Moves this entity into the other dimension's world, placed there by the teleporter. */
    public Entity changeDimension(int dimension, ITeleporter teleporter) {
        // Moves this same object and returns it; Minecraft with Forge fires a travel event, spawns
        // a fresh copy in the target world, marks this one dead and returns the copy.
        if (field_70170_p == null || field_70170_p.field_72995_K || field_70128_L) return null;
        MinecraftServer server = func_184102_h();
        if (server == null) return null;
        WorldServer from = (WorldServer) field_70170_p;
        WorldServer to = server.func_71218_a(dimension);
        if (to == null) return null;
        from.func_72973_f(this);
        this.field_70128_L = false;
        this.field_71093_bK = dimension;
        func_70029_a(to);
        if (teleporter != null) teleporter.placeEntity(to, this, field_70177_z);
        else func_70012_b(field_70165_t, field_70163_u, field_70161_v, field_70177_z, field_70125_A);
        to.func_72838_d(this);
        return this;
    }

    public int func_82145_z() { return 300; }
}
