// Stand-in for Minecraft 1.12.2's EntityPlayer: only what this mod uses.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.stats.StatBase;
import net.minecraft.util.CooldownTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.FoodStats;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** A player: profile, inventory (hotbar, armor, off hand), capabilities, food, experience; PlayerTickEvent around each tick. */
public abstract class EntityPlayer extends EntityLivingBase {
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    protected FoodStats field_71100_bB = new FoodStats();
    private final CooldownTracker cooldownTracker = new CooldownTracker();
    private final GameProfile gameProfile;
    public int field_71068_ca;
    public int field_71067_cb;
    public float field_71106_cc;
    private BlockPos spawnPos;
    private boolean spawnForced;
    private final Map<Integer, BlockPos> spawnChunkMap = new HashMap<Integer, BlockPos>();
    private final Map<Integer, Boolean> spawnForcedMap = new HashMap<Integer, Boolean>();
    private final Map<StatBase, Integer> stats = new HashMap<StatBase, Integer>();
    /** What was sent to this player (chat and status lines): kept here instead of sent. */
    public final List<ITextComponent> standinMessages = new ArrayList<ITextComponent>();

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        func_184221_a(func_146094_a(profile));
        this.gameProfile = profile;
        if (world != null) {
            BlockPos spawn = world.func_175694_M();
            func_70012_b(spawn.func_177958_n() + 0.5D, spawn.func_177956_o() + 1, spawn.func_177952_p() + 0.5D, 0.0F, 0.0F);
        }
    }

    public static UUID func_146094_a(GameProfile profile) {
        UUID id = profile.getId();
        if (id == null) id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
        return id;
    }

    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(1.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.1D);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_188790_f);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_188792_h);
    }

    public abstract boolean func_175149_v();

    public abstract boolean func_184812_l_();

    public GameProfile func_146103_bH() { return gameProfile; }

    public String func_70005_c_() { return gameProfile.getName(); }

    public ITextComponent func_145748_c_() { return new TextComponentString(func_70005_c_()); }

    /**
     * Only sneaking lowers the eyes here; the real player also drops its eye height to 0.2 while
     * sleeping.
     */
    public float func_70047_e() { return func_70093_af() ? 1.62F - 0.08F : 1.62F; }

    public FoodStats func_71024_bL() { return field_71100_bB; }

    public boolean func_71043_e(boolean ignoreHunger) {
        return (ignoreHunger || field_71100_bB.func_75121_c()) && !field_71075_bZ.field_75102_a;
    }

    public CooldownTracker func_184811_cZ() { return cooldownTracker; }

    public float func_184817_da() { return (float) func_110148_a(SharedMonsterAttributes.field_188792_h).func_111126_e(); }

    public float func_70689_ay() { return (float) func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e(); }

    // ---- ticking ----

    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        this.field_70145_X = func_175149_v();
        super.func_70071_h_();
        if (!field_70170_p.field_72995_K) field_71100_bB.func_75118_a(this);
        cooldownTracker.func_185144_a();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public void func_70636_d() {
        super.func_70636_d();
        field_71071_by.func_70429_k();
        if (func_110143_aJ() > 0.0F && !func_175149_v() && !field_70170_p.field_72995_K) {
            for (net.minecraft.entity.Entity e : field_70170_p.func_72839_b(this, func_174813_aQ().func_72314_b(1.0D, 0.5D, 1.0D)))
                if (!e.field_70128_L) e.func_70100_b_(this);
        }
    }

    // ---- messages ----

    public void func_145747_a(ITextComponent text) { standinMessages.add(text); }

    public void func_146105_b(ITextComponent text, boolean actionBar) { standinMessages.add(text); }

    // ---- damage ----

    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_180431_b(source)) return false;
        if (field_71075_bZ.field_75102_a && !source.func_76357_e()) return false;
        this.field_70708_bq = 0;
        // At this point the real method also wakes a sleeping player on the server; this stub
        // leaves the player in bed.
        if (func_110143_aJ() <= 0.0F) return false;
        if (source.func_76350_n()) {
            EnumDifficulty d = field_70170_p.func_175659_aa();
            if (d == EnumDifficulty.PEACEFUL) amount = 0.0F;
            if (d == EnumDifficulty.EASY) amount = Math.min(amount / 2.0F + 1.0F, amount);
            if (d == EnumDifficulty.HARD) amount = amount * 3.0F / 2.0F;
        }
        return amount != 0.0F && super.func_70097_a(source, amount);
    }

    /**
     * Always true in this stub, so teams never block damage between players; the real check
     * returns false for two players on one team that bars friendly fire.
     */
    public boolean func_96122_a(EntityPlayer other) { return true; }

    public void func_71020_j(float exhaustion) {
        if (!field_71075_bZ.field_75102_a && !field_70170_p.field_72995_K) field_71100_bB.func_75113_a(exhaustion);
    }

    protected void func_82160_b(boolean wasRecentlyHit, int looting) {
        if (!field_70170_p.func_82736_K().func_82766_b("keepInventory") && !func_175149_v()) field_71071_by.func_70436_m();
    }

    // ---- items ----

    public Iterable<ItemStack> func_184193_aE() { return field_71071_by.field_70460_b; }

    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        if (slot == EntityEquipmentSlot.MAINHAND) return field_71071_by.func_70448_g();
        if (slot == EntityEquipmentSlot.OFFHAND) return field_71071_by.field_184439_c.get(0);
        return slot.func_188453_a() == EntityEquipmentSlot.Type.ARMOR ? field_71071_by.field_70460_b.get(slot.func_188454_b()) : ItemStack.field_190927_a;
    }

    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot == EntityEquipmentSlot.MAINHAND) field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
        else if (slot == EntityEquipmentSlot.OFFHAND) field_71071_by.field_184439_c.set(0, stack);
        else if (slot.func_188453_a() == EntityEquipmentSlot.Type.ARMOR) field_71071_by.field_70460_b.set(slot.func_188454_b(), stack);
    }

    public EntityItem func_71019_a(ItemStack stack, boolean unused) {
        // The real method goes through Forge's item toss event, which can cancel the drop; this
        // stub spawns the item directly.
        return func_146097_a(stack, false, unused);
    }

    /** Throws the stack in front of the player (or scattered around when dying). */
    public EntityItem func_146097_a(ItemStack stack, boolean dropAround, boolean traceItem) {
        if (stack.func_190926_b()) return null;
        double y = field_70163_u - 0.3D + func_70047_e();
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, y, field_70161_v, stack);
        item.func_174867_a(40);
        if (dropAround) {
            float f = field_70146_Z.nextFloat() * 0.5F;
            float a = field_70146_Z.nextFloat() * ((float) Math.PI * 2F);
            item.field_70159_w = -Math.sin(a) * f;
            item.field_70179_y = Math.cos(a) * f;
            item.field_70181_x = 0.2D;
        } else {
            // Throws go exactly along the look direction here: the real player adds a small random
            // spread. Where traceItem is set, it also records its name on the item; this stub
            // ignores traceItem.
            float yaw = field_70177_z * 0.017453292F, pitch = field_70125_A * 0.017453292F;
            item.field_70159_w = -Math.sin(yaw) * Math.cos(pitch) * 0.3D;
            item.field_70179_y = Math.cos(yaw) * Math.cos(pitch) * 0.3D;
            item.field_70181_x = -Math.sin(pitch) * 0.3D + 0.1D;
        }
        if (captureDrops) capturedDrops.add(item);
        else field_70170_p.func_72838_d(item);
        return item;
    }

    public boolean func_175151_a(BlockPos pos, EnumFacing facing, ItemStack stack) {
        // Only the allowEdit capability counts here; the real check also lets through a stack that
        // may be placed on the block behind that face.
        return field_71075_bZ.field_75099_e;
    }

    // ---- experience, stats ----

    public void func_71023_q(int amount) {
        int room = Integer.MAX_VALUE - field_71067_cb;
        if (amount > room) amount = room;
        field_71106_cc += (float) amount / func_71050_bK();
        field_71067_cb += amount;
        while (field_71106_cc >= 1.0F) {
            field_71106_cc = (field_71106_cc - 1.0F) * func_71050_bK();
            func_82242_a(1);
            field_71106_cc /= func_71050_bK();
        }
    }

    public void func_82242_a(int levels) {
        field_71068_ca += levels;
        if (field_71068_ca < 0) {
            field_71068_ca = 0;
            field_71106_cc = 0.0F;
            field_71067_cb = 0;
        }
    }

    public int func_71050_bK() {
        if (field_71068_ca >= 30) return 112 + (field_71068_ca - 30) * 9;
        return field_71068_ca >= 15 ? 37 + (field_71068_ca - 15) * 5 : 7 + field_71068_ca * 2;
    }

    public void func_71029_a(StatBase stat) { func_71064_a(stat, 1); }

    public void func_71064_a(StatBase stat, int amount) {
        Integer v = stats.get(stat);
        stats.put(stat, (v == null ? 0 : v) + amount);
    }

    // ---- sleeping ----

    private boolean sleeping;

    public boolean func_70608_bn() { return sleeping; }

    /** trySleep: only at night in a surface world; then the player lies in the bed. */
    public SleepResult func_180469_a(BlockPos bed) {
        if (!field_70170_p.field_72995_K) {
            if (sleeping || !func_70089_S()) return SleepResult.OTHER_PROBLEM;
            if (!field_70170_p.field_73011_w.func_76569_d()) return SleepResult.NOT_POSSIBLE_HERE;
            // TOO_FAR_AWAY and NOT_SAFE are never returned here, while the real player refuses a
            // distant bed or one with monsters nearby.
            if (field_70170_p.func_72935_r()) return SleepResult.NOT_POSSIBLE_NOW;
        }
        sleeping = true;
        func_70107_b(bed.func_177958_n() + 0.5D, bed.func_177956_o() + 0.6875D, bed.func_177952_p() + 0.5D);
        field_70159_w = field_70181_x = field_70179_y = 0.0D;
        return SleepResult.OK;
    }

    public enum SleepResult { OK, NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OTHER_PROBLEM, NOT_SAFE }

    // ---- beds and spawn (Forge keeps one per dimension) ----

    public BlockPos func_180470_cg() { return getBedLocation(field_71093_bK); }

    public BlockPos getBedLocation(int dimension) {
        return dimension == 0 ? spawnPos : spawnChunkMap.get(dimension);
    }

    public boolean isSpawnForced(int dimension) {
        return dimension == 0 ? spawnForced : Boolean.TRUE.equals(spawnForcedMap.get(dimension));
    }

    public void setSpawnChunk(BlockPos pos, boolean forced, int dimension) {
        if (dimension == 0) {
            spawnPos = pos;
            spawnForced = forced;
        } else if (pos == null) {
            spawnChunkMap.remove(dimension);
            spawnForcedMap.remove(dimension);
        } else {
            spawnChunkMap.put(dimension, pos);
            spawnForcedMap.put(dimension, forced);
        }
    }

    // ---- NBT ----

    public void func_70014_b(NBTTagCompound c) {
        super.func_70014_b(c);
        c.func_74782_a("Inventory", field_71071_by.func_70442_a(new NBTTagList()));
        c.func_74768_a("SelectedItemSlot", field_71071_by.field_70461_c);
        c.func_74776_a("XpP", field_71106_cc);
        c.func_74768_a("XpLevel", field_71068_ca);
        c.func_74768_a("XpTotal", field_71067_cb);
        // Only the overworld bed is saved; the real Forge player also writes the other dimensions'
        // beds to a Spawns list, so in this stub they are lost on reload.
        if (spawnPos != null) {
            c.func_74768_a("SpawnX", spawnPos.func_177958_n());
            c.func_74768_a("SpawnY", spawnPos.func_177956_o());
            c.func_74768_a("SpawnZ", spawnPos.func_177952_p());
            c.func_74757_a("SpawnForced", spawnForced);
        }
        field_71100_bB.func_75117_b(c);
        field_71075_bZ.func_75091_a(c);
    }

    public void func_70037_a(NBTTagCompound c) {
        super.func_70037_a(c);
        func_184221_a(func_146094_a(gameProfile));
        field_71071_by.func_70443_b(c.func_150295_c("Inventory", 10));
        field_71071_by.field_70461_c = c.func_74762_e("SelectedItemSlot");
        field_71106_cc = c.func_74760_g("XpP");
        field_71068_ca = c.func_74762_e("XpLevel");
        field_71067_cb = c.func_74762_e("XpTotal");
        if (c.func_150297_b("SpawnX", 99)) {
            spawnPos = new BlockPos(c.func_74762_e("SpawnX"), c.func_74762_e("SpawnY"), c.func_74762_e("SpawnZ"));
            spawnForced = c.func_74767_n("SpawnForced");
        }
        field_71100_bB.func_75112_a(c);
        field_71075_bZ.func_75095_b(c);
    }
}
