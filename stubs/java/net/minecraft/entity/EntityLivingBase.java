// Stand-in for Minecraft 1.12.2's EntityLivingBase: only what this mod uses.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.entity.ai.attributes.AttributeMap;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.CombatTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Health and attributes, potion effects, the damage chain with its Forge events, drops, item use, travel. */
public abstract class EntityLivingBase extends Entity {
    protected static final DataParameter<Float> field_184632_c = EntityDataManager.func_187226_a(EntityLivingBase.class, DataSerializers.field_187193_c);

    private AbstractAttributeMap attributeMap;
    private final CombatTracker combatTracker = new CombatTracker(this);
    private final Map<Potion, PotionEffect> activePotionsMap = new LinkedHashMap<Potion, PotionEffect>();
    private final ItemStack[] lastEquipment = new ItemStack[EntityEquipmentSlot.values().length];
    public boolean field_82175_bq;
    public EnumHand field_184622_au;
    public int field_110158_av;
    public int field_70737_aN;
    public int field_70738_aO;
    public int field_70725_aQ;
    public float field_70733_aJ;
    public float field_70732_aI;
    public float field_70722_aY;
    public float field_70721_aZ;
    public float field_184619_aG;
    public int field_70771_an = 20;
    public float field_70761_aq, field_70760_ar;
    public float field_70759_as, field_70758_at;
    public float field_70747_aH = 0.02F;
    protected EntityPlayer field_70717_bb;
    protected int field_70718_bc;
    protected boolean field_70729_aU;
    protected int field_70708_bq;
    protected float field_110153_bc;
    protected boolean field_70703_bu;
    public float field_70702_br;
    public float field_70701_bs;
    public float field_191988_bg;
    private float landMovementFactor;
    private int jumpTicks;
    private EntityLivingBase revengeTarget;
    private int revengeTimer;
    private EntityLivingBase lastAttackedEntity;
    private int lastAttackedEntityTime;
    private DamageSource lastDamageSource;
    private long lastDamageStamp;
    private float absorptionAmount;
    protected ItemStack field_184627_bm = ItemStack.field_190927_a;
    protected int field_184628_bn;
    private EnumHand activeHand;

    public EntityLivingBase(World world) {
        super(world);
        func_110147_ax();
        func_70606_j(func_110138_aP());
        this.field_70156_m = true;
        this.field_70761_aq = (float) (Math.random() * Math.PI * 2.0D);
        this.field_70759_as = field_70177_z;
        this.field_70138_W = 0.6F;
        for (int i = 0; i < lastEquipment.length; i++) lastEquipment[i] = ItemStack.field_190927_a;
    }

    /**
     * Registers only the health value, whereas the game also registers the living flags, potion
     * colour, hidden-particles flag and arrow count here.
     */
    protected void func_70088_a() {
        field_70180_af.func_187214_a(field_184632_c, Float.valueOf(1.0F));
    }

    protected void func_110147_ax() {
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111267_a);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111266_c);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111263_d);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_188791_g);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_189429_h);
    }

    // ---- attributes, health ----

    public AbstractAttributeMap func_110140_aT() {
        if (attributeMap == null) attributeMap = new AttributeMap();
        return attributeMap;
    }

    public IAttributeInstance func_110148_a(IAttribute a) { return func_110140_aT().func_111151_a(a); }

    public final float func_110143_aJ() { return field_70180_af.func_187225_a(field_184632_c).floatValue(); }

    public void func_70606_j(float health) {
        field_70180_af.func_187227_b(field_184632_c, Float.valueOf(MathHelper.func_76131_a(health, 0.0F, func_110138_aP())));
    }

    public final float func_110138_aP() { return (float) func_110148_a(SharedMonsterAttributes.field_111267_a).func_111126_e(); }

    /**
     * Posts no LivingHealEvent, unlike Forge, which lets handlers change or cancel the amount
     * before it is added.
     */
    public void func_70691_i(float amount) {
        float h = func_110143_aJ();
        if (h > 0.0F) func_70606_j(h + amount);
    }

    public float func_110139_bj() { return absorptionAmount; }

    public void func_110149_m(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }

    public int func_70658_aO() {
        return MathHelper.func_76128_c(func_110148_a(SharedMonsterAttributes.field_188791_g).func_111126_e());
    }

    public CombatTracker func_110142_aN() { return combatTracker; }

    public java.util.Random func_70681_au() { return field_70146_Z; }

    public boolean func_70631_g_() { return false; }

    public boolean func_70648_aU() { return false; }

    public boolean func_70089_S() { return !field_70128_L && func_110143_aJ() > 0.0F; }

    public boolean func_70067_L() { return !field_70128_L; }

    public boolean func_70104_M() { return func_70089_S() && !func_70617_f_(); }

    /**
     * Always false here, unlike the game, which checks the block at the entity's position for
     * ladders and vines.
     */
    public boolean func_70617_f_() { return false; }

    public boolean func_70613_aW() { return !field_70170_p.field_72995_K; }

    public float func_70047_e() { return field_70131_O * 0.85F; }

    public EnumCreatureAttribute func_70668_bt() { return EnumCreatureAttribute.UNDEFINED; }

    public boolean func_70662_br() { return func_70668_bt() == EnumCreatureAttribute.UNDEAD; }

    public int func_70654_ax() { return field_70708_bq; }

    // ---- targets ----

    public EntityLivingBase func_70643_av() { return revengeTarget; }

    public int func_142015_aE() { return revengeTimer; }

    public void func_70604_c(EntityLivingBase target) {
        this.revengeTarget = target;
        this.revengeTimer = field_70173_aa;
        MinecraftForge.EVENT_BUS.post(new LivingSetAttackTargetEvent(this, target));
    }

    public EntityLivingBase func_110144_aD() { return lastAttackedEntity; }

    public int func_142013_aG() { return lastAttackedEntityTime; }

    public void func_130011_c(Entity e) {
        this.lastAttackedEntity = e instanceof EntityLivingBase ? (EntityLivingBase) e : null;
        this.lastAttackedEntityTime = field_70173_aa;
    }

    public DamageSource func_189748_bU() {
        if (field_70170_p != null && field_70170_p.func_82737_E() - lastDamageStamp > 40L) lastDamageSource = null;
        return lastDamageSource;
    }

    /**
     * Skips the combat tracker's best attacker, which the game returns first when it has one.
     */
    public EntityLivingBase func_94060_bK() {
        if (field_70717_bb != null) return field_70717_bb;
        return revengeTarget;
    }

    public boolean func_70652_k(Entity target) {
        func_130011_c(target);
        return false;
    }

    public boolean func_70685_l(Entity e) {
        Vec3d a = new Vec3d(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
        Vec3d b = new Vec3d(e.field_70165_t, e.field_70163_u + e.func_70047_e(), e.field_70161_v);
        return field_70170_p.func_72933_a(a, b) == null;
    }

    // ---- potions ----

    public Collection<PotionEffect> func_70651_bq() { return activePotionsMap.values(); }

    public Map<Potion, PotionEffect> func_193076_bZ() { return activePotionsMap; }

    public boolean func_70644_a(Potion p) { return activePotionsMap.containsKey(p); }

    public PotionEffect func_70660_b(Potion p) { return activePotionsMap.get(p); }

    public void func_70690_d(PotionEffect effect) {
        if (!func_70687_e(effect)) return;
        PotionEffect old = activePotionsMap.get(effect.func_188419_a());
        if (old == null) {
            activePotionsMap.put(effect.func_188419_a(), effect);
            func_70670_a(effect);
        } else {
            old.func_76452_a(effect);
            func_70695_b(old, true);
        }
    }

    public boolean func_70687_e(PotionEffect effect) {
        PotionEvent.PotionApplicableEvent ev = new PotionEvent.PotionApplicableEvent(this, effect);
        MinecraftForge.EVENT_BUS.post(ev);
        if (ev.getResult() == Event.Result.DENY) return false;
        if (func_70668_bt() == EnumCreatureAttribute.UNDEAD) {
            Potion p = effect.func_188419_a();
            if (p == MobEffects.field_76428_l || p == MobEffects.field_76436_u) return false;
        }
        return true;
    }

    public PotionEffect func_184596_c(Potion p) { return activePotionsMap.remove(p); }

    public boolean func_184589_d(Potion p) {
        PotionEffect e = func_184596_c(p);
        if (e != null) {
            func_70688_c(e);
            return true;
        }
        return false;
    }

    /** Forge: removes the effects that list this item as a cure. */
    public boolean curePotionEffects(ItemStack curativeItem) {
        if (field_70170_p.field_72995_K) return false;
        boolean cured = false;
        Iterator<PotionEffect> it = activePotionsMap.values().iterator();
        while (it.hasNext()) {
            PotionEffect e = it.next();
            if (!e.isCurativeItem(curativeItem)) continue;
            it.remove();
            func_70688_c(e);
            cured = true;
        }
        return cured;
    }

    public void func_70674_bp() {
        if (field_70170_p.field_72995_K) return;
        Iterator<PotionEffect> it = activePotionsMap.values().iterator();
        while (it.hasNext()) {
            PotionEffect e = it.next();
            it.remove();
            func_70688_c(e);
        }
    }

    /**
     * Only counts effects down and removes expired ones; the game also refreshes effects every 600
     * ticks and updates effect particles and invisibility here.
     */
    protected void func_70679_bo() {
        Iterator<Potion> it = activePotionsMap.keySet().iterator();
        while (it.hasNext()) {
            Potion p = it.next();
            PotionEffect e = activePotionsMap.get(p);
            if (!e.func_76455_a(this)) {
                if (!field_70170_p.field_72995_K) {
                    it.remove();
                    func_70688_c(e);
                }
            }
        }
    }

    protected void func_70670_a(PotionEffect e) {
        if (!field_70170_p.field_72995_K) e.func_188419_a().func_111185_a(this, func_110140_aT(), e.func_76458_c());
    }

    protected void func_70695_b(PotionEffect e, boolean reapply) {
        if (reapply && !field_70170_p.field_72995_K) {
            Potion p = e.func_188419_a();
            p.func_111187_a(this, func_110140_aT(), e.func_76458_c());
            p.func_111185_a(this, func_110140_aT(), e.func_76458_c());
        }
    }

    protected void func_70688_c(PotionEffect e) {
        if (!field_70170_p.field_72995_K) e.func_188419_a().func_111187_a(this, func_110140_aT(), e.func_76458_c());
    }

    // ---- damage chain ----

    public boolean func_70097_a(DamageSource source, float amount) {
        // Unlike the game, this omits helmet reduction for falling blocks, shield blocking, the
        // totem of undying, hurt and death sounds, and the hurt status sent to clients.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (func_180431_b(source)) return false;
        if (field_70170_p.field_72995_K) return false;
        this.field_70708_bq = 0;
        if (func_110143_aJ() <= 0.0F) return false;
        if (source.func_76347_k() && func_70644_a(MobEffects.field_76426_n)) return false;
        this.field_70721_aZ = 1.5F;
        boolean fresh = true;
        if (field_70172_ad > field_70771_an / 2.0F) {
            if (amount <= field_110153_bc) return false;
            func_70665_d(source, amount - field_110153_bc);
            this.field_110153_bc = amount;
            fresh = false;
        } else {
            this.field_110153_bc = amount;
            this.field_70172_ad = field_70771_an;
            func_70665_d(source, amount);
            this.field_70738_aO = 10;
            this.field_70737_aN = field_70738_aO;
        }
        Entity attacker = source.func_76346_g();
        if (attacker != null) {
            if (attacker instanceof EntityLivingBase) func_70604_c((EntityLivingBase) attacker);
            if (attacker instanceof EntityPlayer) {
                this.field_70718_bc = 100;
                this.field_70717_bb = (EntityPlayer) attacker;
            }
        }
        if (fresh) {
            func_70018_K();
            if (attacker != null) {
                double dx = attacker.field_70165_t - field_70165_t, dz = attacker.field_70161_v - field_70161_v;
                while (dx * dx + dz * dz < 1.0E-4D) {
                    dx = (Math.random() - Math.random()) * 0.01D;
                    dz = (Math.random() - Math.random()) * 0.01D;
                }
                func_70653_a(attacker, 0.4F, dx, dz);
            }
        }
        this.lastDamageSource = source;
        this.lastDamageStamp = field_70170_p.func_82737_E();
        if (func_110143_aJ() <= 0.0F) func_70645_a(source);
        return true;
    }

    protected void func_70665_d(DamageSource source, float amount) {
        if (func_180431_b(source)) return;
        LivingHurtEvent ev = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(ev)) return;
        amount = ev.getAmount();
        if (amount <= 0.0F) return;
        amount = func_70655_b(source, amount);
        amount = func_70672_c(source, amount);
        float before = amount;
        amount = Math.max(amount - func_110139_bj(), 0.0F);
        func_110149_m(func_110139_bj() - (before - amount));
        // Unlike Forge, the reduced amount skips LivingDamageEvent, and no combat-tracker entry is
        // made before health is lowered.
        if (amount != 0.0F) func_70606_j(func_110143_aJ() - amount);
    }

    /** Armor: the game's damage-after-absorb rule with the armor and toughness attributes. */
    protected float func_70655_b(DamageSource source, float amount) {
        // Worn armor takes no durability loss here, and this uses the raw armor attribute where
        // the game uses the floored total armor value.
        if (source.func_76363_c()) return amount;
        float armor = (float) func_110148_a(SharedMonsterAttributes.field_188791_g).func_111126_e();
        float tough = (float) func_110148_a(SharedMonsterAttributes.field_189429_h).func_111126_e();
        float f = 2.0F + tough / 4.0F;
        float f1 = MathHelper.func_76131_a(armor - amount / f, armor * 0.2F, 20.0F);
        return amount * (1.0F - f1 / 25.0F);
    }

    protected float func_70672_c(DamageSource source, float amount) {
        if (source.func_151517_h()) return amount;
        if (func_70644_a(MobEffects.field_76429_m) && source != DamageSource.field_76380_i) {
            int i = (func_70660_b(MobEffects.field_76429_m).func_76458_c() + 1) * 5;
            amount = Math.max(amount * (25 - i) / 25.0F, 0.0F);
        }
        // The game also lowers damage by the protection enchantments on worn armor here; this stub
        // does not.
        return amount;
    }

    public void func_70653_a(Entity attacker, float strength, double x, double z) {
        if (field_70146_Z.nextDouble() < func_110148_a(SharedMonsterAttributes.field_111266_c).func_111126_e()) return;
        this.field_70160_al = true;
        float len = MathHelper.func_76133_a(x * x + z * z);
        field_70159_w /= 2.0D;
        field_70179_y /= 2.0D;
        field_70159_w -= x / len * strength;
        field_70179_y -= z / len * strength;
        if (field_70122_E) {
            field_70181_x /= 2.0D;
            field_70181_x += strength;
            if (field_70181_x > 0.4D) field_70181_x = 0.4D;
        }
    }

    /**
     * Posts no LivingFallEvent and plays no fall sound, unlike Forge and the game.
     */
    public void func_180430_e(float distance, float damageMultiplier) {
        PotionEffect jump = func_70660_b(MobEffects.field_76430_j);
        float boost = jump == null ? 0.0F : jump.func_76458_c() + 1;
        int dmg = MathHelper.func_76123_f((distance - 3.0F - boost) * damageMultiplier);
        if (dmg > 0) func_70097_a(DamageSource.field_76379_h, dmg);
    }

    protected void func_70076_C() { func_70097_a(DamageSource.field_76380_i, 4.0F); }

    public void func_70645_a(DamageSource cause) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, cause))) return;
        if (field_70729_aU) return;
        Entity killer = cause.func_76346_g();
        if (killer != null) killer.func_70074_a(this);
        // Unlike the game, no kill score is awarded, the combat tracker is not reset and no death
        // status goes to clients; looting also skips Forge's LootingLevelEvent.
        this.field_70729_aU = true;
        if (!field_70170_p.field_72995_K) {
            int looting = killer instanceof EntityLivingBase ? net.minecraft.enchantment.EnchantmentHelper.func_185283_h((EntityLivingBase) killer) : 0;
            this.captureDrops = true;
            this.capturedDrops.clear();
            if (func_146066_aG() && field_70170_p.func_82736_K().func_82766_b("doMobLoot")) func_184610_a(field_70718_bc > 0, looting, cause);
            this.captureDrops = false;
            ArrayList<EntityItem> drops = new ArrayList<EntityItem>(capturedDrops);
            capturedDrops.clear();
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, cause, drops, looting, field_70718_bc > 0))) {
                for (EntityItem item : drops) field_70170_p.func_72838_d(item);
            }
        }
    }

    protected boolean func_146066_aG() { return !func_70631_g_(); }

    protected void func_184610_a(boolean wasRecentlyHit, int looting, DamageSource source) {
        func_70628_a(wasRecentlyHit, looting);
        func_82160_b(wasRecentlyHit, looting);
    }

    protected void func_70628_a(boolean wasRecentlyHit, int looting) {}

    protected void func_82160_b(boolean wasRecentlyHit, int looting) {}

    /**
     * The game also drops experience orbs and spawns death particles when the timer reaches 20;
     * this stub only removes the entity.
     */
    protected void func_70609_aI() {
        ++field_70725_aQ;
        if (field_70725_aQ == 20) func_70106_y();
    }

    /**
     * Returns null, as does the death-sound method below, where the game gives the generic hurt
     * and death sounds.
     */
    protected SoundEvent func_184601_bQ(DamageSource source) { return null; }

    protected SoundEvent func_184615_bR() { return null; }

    protected float func_70599_aP() { return 1.0F; }

    protected float func_70647_i() {
        return func_70631_g_() ? (field_70146_Z.nextFloat() - field_70146_Z.nextFloat()) * 0.2F + 1.5F
                : (field_70146_Z.nextFloat() - field_70146_Z.nextFloat()) * 0.2F + 1.0F;
    }

    // ---- equipment and hands ----

    public abstract Iterable<ItemStack> func_184193_aE();

    public abstract ItemStack func_184582_a(EntityEquipmentSlot slot);

    public abstract void func_184201_a(EntityEquipmentSlot slot, ItemStack stack);

    public Iterable<ItemStack> func_184214_aD() {
        java.util.List<ItemStack> l = new ArrayList<ItemStack>();
        l.add(func_184614_ca());
        l.add(func_184592_cb());
        return l;
    }

    public ItemStack func_184614_ca() { return func_184582_a(EntityEquipmentSlot.MAINHAND); }

    public ItemStack func_184592_cb() { return func_184582_a(EntityEquipmentSlot.OFFHAND); }

    public ItemStack func_184586_b(EnumHand hand) {
        return hand == EnumHand.MAIN_HAND ? func_184582_a(EntityEquipmentSlot.MAINHAND) : func_184582_a(EntityEquipmentSlot.OFFHAND);
    }

    public void func_184611_a(EnumHand hand, ItemStack stack) {
        func_184201_a(hand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND, stack);
    }

    public void func_184609_a(EnumHand hand) {
        // Uses a fixed 3 where the game uses half the swing duration, which haste and mining
        // fatigue change, and sends no swing animation to clients.
        if (!field_82175_bq || field_110158_av >= 3 || field_110158_av < 0) {
            this.field_110158_av = -1;
            this.field_82175_bq = true;
            this.field_184622_au = hand;
        }
    }

    /** Applies the attribute modifiers of changed equipment, as the game does each tick. */
    private void updateEquipmentModifiers() {
        // Posts no LivingEquipmentChangeEvent and sends no equipment update to clients, unlike
        // Forge and the game.
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
            ItemStack now = func_184582_a(slot);
            ItemStack before = lastEquipment[slot.ordinal()];
            if (!ItemStack.func_77989_b(now, before)) {
                if (!before.func_190926_b()) func_110140_aT().func_111148_a(before.func_111283_C(slot));
                if (!now.func_190926_b()) func_110140_aT().func_111147_b(now.func_111283_C(slot));
                lastEquipment[slot.ordinal()] = now.func_190926_b() ? ItemStack.field_190927_a : now.func_77946_l();
            }
        }
    }

    public void func_184598_c(EnumHand hand) {
        ItemStack s = func_184586_b(hand);
        if (s.func_190926_b() || func_184587_cr()) return;
        LivingEntityUseItemEvent.Start ev = new LivingEntityUseItemEvent.Start(this, s, s.func_77988_m());
        if (MinecraftForge.EVENT_BUS.post(ev)) return;
        int duration = ev.getDuration();
        if (duration <= 0) return;
        // The active hand lives only in a plain field; the game also writes the hand state to
        // synced entity data, which its hand-active check reads.
        this.field_184627_bm = s;
        this.field_184628_bn = duration;
        this.activeHand = hand;
    }

    public boolean func_184587_cr() { return activeHand != null; }

    public EnumHand func_184600_cs() { return activeHand == null ? EnumHand.MAIN_HAND : activeHand; }

    public ItemStack func_184607_cu() { return field_184627_bm; }

    public int func_184605_cv() { return field_184628_bn; }

    public int func_184612_cw() { return func_184587_cr() ? field_184627_bm.func_77988_m() - field_184628_bn : 0; }

    public void func_184602_cy() {
        this.field_184627_bm = ItemStack.field_190927_a;
        this.field_184628_bn = 0;
        this.activeHand = null;
    }

    public void func_184597_cx() {
        // Calls the item's stop method without posting LivingEntityUseItemEvent.Stop, which Forge
        // posts first and which can cancel that call.
        if (!field_184627_bm.func_190926_b()) field_184627_bm.func_77974_b(field_70170_p, this, field_184628_bn);
        func_184602_cy();
    }

    public boolean func_184585_cz() {
        return func_184587_cr() && !field_184627_bm.func_190926_b()
                && field_184627_bm.func_77973_b().func_77661_b(field_184627_bm) == EnumAction.BLOCK
                && field_184627_bm.func_77988_m() - field_184628_bn >= 5;
    }

    protected void func_184608_ct() {
        if (!func_184587_cr()) return;
        ItemStack s = func_184586_b(activeHand);
        if (s != field_184627_bm) {
            func_184602_cy();
            return;
        }
        // The game also posts LivingEntityUseItemEvent.Tick, calls the item's per-tick use method
        // and plays eating effects before this countdown.
        if (--field_184628_bn <= 0 && !field_70170_p.field_72995_K) func_71036_o();
    }

    protected void func_71036_o() {
        if (field_184627_bm.func_190926_b() || !func_184587_cr()) return;
        ItemStack copy = field_184627_bm.func_77946_l();
        ItemStack result = field_184627_bm.func_77950_b(field_70170_p, this);
        LivingEntityUseItemEvent.Finish ev = new LivingEntityUseItemEvent.Finish(this, copy, field_184628_bn, result);
        MinecraftForge.EVENT_BUS.post(ev);
        func_184611_a(activeHand, ev.getResultStack());
        func_184602_cy();
    }

    // ---- ticking and movement ----

    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) return;
        super.func_70071_h_();
        func_184608_ct();
        if (!field_70170_p.field_72995_K) updateEquipmentModifiers();
        func_70636_d();
        this.field_70760_ar = field_70761_aq;
        double dx = field_70165_t - field_70169_q, dz = field_70161_v - field_70166_s;
        if (dx * dx + dz * dz > 0.0025D) {
            float moveYaw = (float) (MathHelper.func_181159_b(dz, dx) * (180D / Math.PI)) - 90.0F;
            field_70761_aq += MathHelper.func_76142_g(moveYaw - field_70761_aq) * 0.3F;
        }
        float head = MathHelper.func_76142_g(field_70759_as - field_70761_aq);
        if (head < -75.0F) field_70761_aq = field_70759_as + 75.0F;
        if (head > 75.0F) field_70761_aq = field_70759_as - 75.0F;
        // The swing always ends after 6 ticks here; the game's duration changes with haste and
        // mining fatigue.
        if (field_82175_bq && ++field_110158_av >= 6) {
            field_110158_av = 0;
            field_82175_bq = false;
        }
        this.field_70732_aI = field_70733_aJ;
        this.field_70733_aJ = field_82175_bq ? field_110158_av / 6.0F : 0.0F;
    }

    public void func_70030_z() {
        this.field_70758_at = field_70759_as;
        super.func_70030_z();
        if (func_70089_S()) {
            // Air drops by one each tick with no Respiration chance to skip, and the game's
            // in-wall suffocation damage is absent.
            if (func_70055_a(net.minecraft.block.material.Material.field_151586_h) && !func_70648_aU()
                    && !func_70644_a(MobEffects.field_76427_o)) {
                func_70050_g(func_70086_ai() - 1);
                if (func_70086_ai() == -20) {
                    func_70050_g(0);
                    func_70097_a(DamageSource.field_76369_e, 2.0F);
                }
            } else {
                func_70050_g(300);
            }
        }
        if (field_70737_aN > 0) --field_70737_aN;
        if (field_70172_ad > 0 && !(this instanceof net.minecraft.entity.player.EntityPlayerMP)) --field_70172_ad;
        if (func_110143_aJ() <= 0.0F) func_70609_aI();
        if (field_70718_bc > 0) --field_70718_bc;
        else field_70717_bb = null;
        if (lastAttackedEntity != null && !lastAttackedEntity.func_70089_S()) lastAttackedEntity = null;
        if (revengeTarget != null) {
            if (!revengeTarget.func_70089_S()) func_70604_c(null);
            else if (field_70173_aa - revengeTimer > 100) func_70604_c(null);
        }
        func_70679_bo();
    }

    protected boolean func_70610_aX() { return func_110143_aJ() <= 0.0F; }

    protected void func_70626_be() {}

    public void func_70636_d() {
        if (jumpTicks > 0) --jumpTicks;
        if (Math.abs(field_70159_w) < 0.003D) field_70159_w = 0.0D;
        if (Math.abs(field_70181_x) < 0.003D) field_70181_x = 0.0D;
        if (Math.abs(field_70179_y) < 0.003D) field_70179_y = 0.0D;
        if (func_70610_aX()) {
            field_70703_bu = false;
            field_70702_br = 0.0F;
            field_191988_bg = 0.0F;
        } else if (func_70613_aW()) {
            func_70626_be();
        }
        if (field_70703_bu) {
            if (func_70090_H() || func_180799_ab()) field_70181_x += 0.04D;
            else if (field_70122_E && jumpTicks == 0) {
                func_70664_aZ();
                jumpTicks = 10;
            }
        } else {
            jumpTicks = 0;
        }
        field_70702_br *= 0.98F;
        field_191988_bg *= 0.98F;
        // The game also handles elytra flight and pushes nearby entities around this travel call;
        // the stub does neither.
        func_191986_a(field_70702_br, field_70701_bs, field_191988_bg);
    }

    public void func_191986_a(float strafe, float vertical, float forward) {
        if (func_70090_H()) {
            func_191958_b(strafe, vertical, forward, 0.02F);
            func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.8D;
            field_70181_x *= 0.8D;
            field_70179_y *= 0.8D;
            if (!func_189652_ae()) field_70181_x -= 0.02D;
        } else if (func_180799_ab()) {
            func_191958_b(strafe, vertical, forward, 0.02F);
            func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.5D;
            field_70181_x *= 0.5D;
            field_70179_y *= 0.5D;
            if (!func_189652_ae()) field_70181_x -= 0.02D;
        } else {
            // Ground friction uses the fixed 0.6 default slipperiness rather than the block below,
            // and the stub lacks the game's ladder climbing, depth strider and climb out of liquid
            // at a wall.
            float friction = field_70122_E ? 0.6F * 0.91F : 0.91F;
            float accel = field_70122_E ? func_70689_ay() * (0.16277136F / (friction * friction * friction)) : field_70747_aH;
            func_191958_b(strafe, vertical, forward, accel);
            func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
            if (!func_189652_ae()) field_70181_x -= 0.08D;
            field_70181_x *= 0.98D;
            field_70159_w *= friction;
            field_70179_y *= friction;
        }
        this.field_70722_aY = field_70721_aZ;
        double dx = field_70165_t - field_70169_q, dz = field_70161_v - field_70166_s;
        float dist = Math.min(1.0F, MathHelper.func_76133_a(dx * dx + dz * dz) * 4.0F);
        this.field_70721_aZ += (dist - field_70721_aZ) * 0.4F;
        this.field_184619_aG += field_70721_aZ;
    }

    public void func_191958_b(float strafe, float up, float forward, float friction) {
        float f = strafe * strafe + up * up + forward * forward;
        if (f < 1.0E-4F) return;
        f = MathHelper.func_76129_c(f);
        if (f < 1.0F) f = 1.0F;
        f = friction / f;
        strafe *= f;
        up *= f;
        forward *= f;
        float sin = MathHelper.func_76126_a(field_70177_z * 0.017453292F);
        float cos = MathHelper.func_76134_b(field_70177_z * 0.017453292F);
        field_70159_w += strafe * cos - forward * sin;
        field_70181_x += up;
        field_70179_y += forward * cos + strafe * sin;
    }

    protected float func_175134_bD() { return 0.42F; }

    protected void func_70664_aZ() {
        field_70181_x = func_175134_bD();
        if (func_70644_a(MobEffects.field_76430_j)) field_70181_x += (func_70660_b(MobEffects.field_76430_j).func_76458_c() + 1) * 0.1F;
        if (func_70051_ag()) {
            float f = field_70177_z * 0.017453292F;
            field_70159_w -= MathHelper.func_76126_a(f) * 0.2F;
            field_70179_y += MathHelper.func_76134_b(f) * 0.2F;
        }
        this.field_70160_al = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    public void func_70637_d(boolean jumping) { this.field_70703_bu = jumping; }

    public float func_70689_ay() { return landMovementFactor; }

    public void func_70659_e(float speed) { this.landMovementFactor = speed; }

    public void func_191989_p(float f) { this.field_191988_bg = f; }

    // ---- NBT ----

    public void func_70014_b(NBTTagCompound c) {
        c.func_74776_a("Health", func_110143_aJ());
        c.func_74777_a("HurtTime", (short) field_70737_aN);
        c.func_74768_a("HurtByTimestamp", revengeTimer);
        c.func_74777_a("DeathTime", (short) field_70725_aQ);
        c.func_74776_a("AbsorptionAmount", func_110139_bj());
        // Saves attributes with equipment modifiers still applied, whereas the game removes them
        // before writing and reapplies them after.
        c.func_74782_a("Attributes", SharedMonsterAttributes.func_111257_a(func_110140_aT()));
        if (!activePotionsMap.isEmpty()) {
            NBTTagList list = new NBTTagList();
            for (PotionEffect e : activePotionsMap.values()) list.func_74742_a(e.func_82719_a(new NBTTagCompound()));
            c.func_74782_a("ActiveEffects", list);
        }
    }

    public void func_70037_a(NBTTagCompound c) {
        func_110149_m(c.func_74760_g("AbsorptionAmount"));
        if (c.func_150297_b("Attributes", 9) && field_70170_p != null && !field_70170_p.field_72995_K)
            SharedMonsterAttributes.func_151475_a(func_110140_aT(), c.func_150295_c("Attributes", 10));
        if (c.func_150297_b("ActiveEffects", 9)) {
            NBTTagList list = c.func_150295_c("ActiveEffects", 10);
            for (int i = 0; i < list.func_74745_c(); i++) {
                PotionEffect e = PotionEffect.func_82722_b(list.func_150305_b(i));
                if (e != null) activePotionsMap.put(e.func_188419_a(), e);
            }
        }
        if (c.func_150297_b("Health", 99)) func_70606_j(c.func_74760_g("Health"));
        this.field_70737_aN = c.func_74765_d("HurtTime");
        this.field_70725_aQ = c.func_74765_d("DeathTime");
        this.revengeTimer = c.func_74762_e("HurtByTimestamp");
    }

    public ItemStack getPickedResult(RayTraceResult target) { return ItemStack.field_190927_a; }

    public boolean func_184222_aU() { return true; }
}
