// Stand-in for Minecraft 1.12.2's Potion: only what this mod uses.
package net.minecraft.potion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.gui.Gui;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Potion extends IForgeRegistryEntry.Impl<Potion> {
    // numeric ids: vanilla ones fixed, others handed out in registry order
    private static final Map<Integer, Potion> BY_ID = new HashMap<Integer, Potion>();
    private static final Map<Potion, Integer> IDS = new HashMap<Potion, Integer>();

    private final Map<IAttribute, AttributeModifier> attributeModifierMap = new LinkedHashMap<IAttribute, AttributeModifier>();
    private final boolean isBadEffect;
    private final int liquidColor;
    private String name = "";
    private int statusIconIndex = -1;
    private double effectiveness;
    private boolean beneficial;

    protected Potion(boolean isBadEffect, int liquidColor) {
        this.isBadEffect = isBadEffect;
        this.effectiveness = isBadEffect ? 0.5D : 1.0D;
        this.liquidColor = liquidColor;
    }

    // ---- registry
    public static Potion func_188412_a(int id) {
        Potion p = BY_ID.get(id);
        if (p == null) {
            for (Potion q : ForgeRegistries.POTIONS.getValuesCollection()) func_188409_a(q);
            p = BY_ID.get(id);
        }
        return p;
    }

    public static synchronized int func_188409_a(Potion p) {
        Integer id = IDS.get(p);
        // Any potion without an id gets the lowest free id from 28 up here, whether it is
        // registered or not, while the game takes the id from the registry, which gives -1 for a
        // potion not in it.
        if (id == null) {
            int n = 28;
            while (BY_ID.containsKey(n)) n++;
            id = n;
            IDS.put(p, id);
            BY_ID.put(id, p);
        }
        return id;
    }

    public static Potion func_180142_b(String location) {
        ResourceLocation rl = new ResourceLocation(location);
        return ForgeRegistries.POTIONS.containsKey(rl) ? ForgeRegistries.POTIONS.getValue(rl) : null;
    }

    // "m:ss" of the effect's remaining time, "**:**" for a maxed one
    public static String func_188410_a(PotionEffect effect, float factor) {
        if (effect.func_100011_g()) return "**:**";
        int secs = (int) ((float) effect.func_76459_b() * factor) / 20;
        int mins = secs / 60;
        secs %= 60;
        return secs < 10 ? mins + ":0" + secs : mins + ":" + secs;
    }

    // ---- ticking
    public void func_76394_a(EntityLivingBase entity, int amplifier) {
        if (this == MobEffects.field_76428_l) {
            if (entity.func_110143_aJ() < entity.func_110138_aP()) entity.func_70691_i(1.0F);
        } else if (this == MobEffects.field_76436_u) {
            if (entity.func_110143_aJ() > 1.0F) entity.func_70097_a(DamageSource.field_76376_m, 1.0F);
        } else if (this == MobEffects.field_82731_v) {
            entity.func_70097_a(DamageSource.field_82727_n, 1.0F);
        } else if (this == MobEffects.field_76438_s && entity instanceof EntityPlayer) {
            ((EntityPlayer) entity).func_71020_j(0.005F * (amplifier + 1));
        } else if (this == MobEffects.field_76443_y && entity instanceof EntityPlayer) {
            if (!entity.field_70170_p.field_72995_K) ((EntityPlayer) entity).func_71024_bL().func_75122_a(amplifier + 1, 1.0F);
        } else if ((this != MobEffects.field_76432_h || entity.func_70662_br()) && (this != MobEffects.field_76433_i || !entity.func_70662_br())) {
            if (this == MobEffects.field_76433_i && !entity.func_70662_br() || this == MobEffects.field_76432_h && entity.func_70662_br())
                entity.func_70097_a(DamageSource.field_76376_m, (float) (6 << amplifier));
        } else {
            entity.func_70691_i((float) Math.max(4 << amplifier, 0));
        }
    }

    public void func_180793_a(Entity source, Entity indirect, EntityLivingBase entity, int amplifier, double health) {
        boolean undead = entity.func_70662_br();
        if ((this != MobEffects.field_76432_h || undead) && (this != MobEffects.field_76433_i || !undead)) {
            if (this == MobEffects.field_76433_i && !undead || this == MobEffects.field_76432_h && undead) {
                int j = (int) (health * (double) (6 << amplifier) + 0.5D);
                // Always deals plain magic damage here and ignores the source and indirect
                // entities, whereas the game deals indirect magic damage from them when a source
                // is given.
                entity.func_70097_a(DamageSource.field_76376_m, (float) j);
            } else {
                func_76394_a(entity, amplifier);
            }
        } else {
            entity.func_70691_i((float) (int) (health * (double) (4 << amplifier) + 0.5D));
        }
    }

    public boolean func_76403_b() { return false; }

    public boolean func_76397_a(int duration, int amplifier) {
        int k;
        if (this == MobEffects.field_76428_l) k = 50 >> amplifier;
        else if (this == MobEffects.field_76436_u) k = 25 >> amplifier;
        else if (this == MobEffects.field_82731_v) k = 40 >> amplifier;
        else return this == MobEffects.field_76438_s;
        return k <= 0 || duration % k == 0;
    }

    // ---- properties
    public Potion func_76390_b(String name) { this.name = name; return this; }
    public String func_76393_a() { return name; }
    protected Potion func_76399_b(int x, int y) { statusIconIndex = x + y * 8; return this; }
    public boolean func_76400_d() { return statusIconIndex >= 0; }
    public int func_76392_e() { return statusIconIndex; }
    public boolean func_76398_f() { return isBadEffect; }
    public int func_76401_j() { return liquidColor; }
    public Potion func_76404_a(double e) { effectiveness = e; return this; }
    public double func_76404_f() { return effectiveness; }
    public boolean func_188408_i() { return beneficial; }
    public Potion func_188413_j() { beneficial = true; return this; }

    // ---- attributes
    public Potion func_111184_a(IAttribute attribute, String uuid, double amount, int operation) {
        attributeModifierMap.put(attribute, new AttributeModifier(UUID.fromString(uuid), func_76393_a(), amount, operation));
        return this;
    }

    public Map<IAttribute, AttributeModifier> func_111186_k() { return attributeModifierMap; }

    public void func_111187_a(EntityLivingBase entity, AbstractAttributeMap map, int amplifier) {
        for (Map.Entry<IAttribute, AttributeModifier> e : attributeModifierMap.entrySet()) {
            IAttributeInstance inst = map.func_111151_a(e.getKey());
            if (inst != null) inst.func_111124_b(e.getValue());
        }
    }

    public void func_111185_a(EntityLivingBase entity, AbstractAttributeMap map, int amplifier) {
        for (Map.Entry<IAttribute, AttributeModifier> e : attributeModifierMap.entrySet()) {
            IAttributeInstance inst = map.func_111151_a(e.getKey());
            if (inst == null) continue;
            AttributeModifier m = e.getValue();
            inst.func_111124_b(m);
            inst.func_111121_a(new AttributeModifier(m.func_111167_a(), func_76393_a() + " " + amplifier,
                    func_111183_a(amplifier, m), m.func_111169_c()));
        }
    }

    public double func_111183_a(int amplifier, AttributeModifier m) { return m.func_111164_d() * (double) (amplifier + 1); }

    // ---- Forge additions
    public boolean shouldRender(PotionEffect effect) { return true; }
    public boolean shouldRenderInvText(PotionEffect effect) { return true; }
    public boolean shouldRenderHUD(PotionEffect effect) { return true; }
    public void renderInventoryEffect(PotionEffect effect, Gui gui, int x, int y, float z) {}
    public void renderHUDEffect(PotionEffect effect, Gui gui, int x, int y, float z, float alpha) {}

    public List<ItemStack> getCurativeItems() {
        List<ItemStack> l = new ArrayList<ItemStack>();
        l.add(new ItemStack(Items.field_151117_aB));
        return l;
    }

    // ---- vanilla potions, made once and registered under their vanilla names
    private static boolean registered;

    public static synchronized void func_188411_k() {
        if (registered) return;
        registered = true;
        // No icon index is set for any of these here, so each reports no status icon, unlike in
        // the game, where every vanilla effect has one.
        reg(1, "speed", new Potion(false, 8171462).func_76390_b("effect.moveSpeed").func_188413_j()
                .func_111184_a(SharedMonsterAttributes.field_111263_d, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2D, 2));
        reg(2, "slowness", new Potion(true, 5926017).func_76390_b("effect.moveSlowdown")
                .func_111184_a(SharedMonsterAttributes.field_111263_d, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15D, 2));
        reg(3, "haste", new Potion(false, 14270531).func_76390_b("effect.digSpeed").func_188413_j());
        reg(4, "mining_fatigue", new Potion(true, 4866583).func_76390_b("effect.digSlowDown"));
        reg(5, "strength", new Potion(false, 9643043).func_76390_b("effect.damageBoost").func_188413_j()
                .func_111184_a(SharedMonsterAttributes.field_111264_e, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0D, 0));
        reg(6, "instant_health", new Potion(false, 16262179) { public boolean func_76403_b() { return true; } }
                .func_76390_b("effect.heal").func_188413_j());
        reg(7, "instant_damage", new Potion(true, 4393481) { public boolean func_76403_b() { return true; } }
                .func_76390_b("effect.harm"));
        reg(8, "jump_boost", new Potion(false, 2293580).func_76390_b("effect.jump").func_188413_j());
        reg(9, "nausea", new Potion(true, 5578058).func_76390_b("effect.confusion"));
        reg(10, "regeneration", new Potion(false, 13458603).func_76390_b("effect.regeneration").func_188413_j());
        reg(11, "resistance", new Potion(false, 10044730).func_76390_b("effect.resistance").func_188413_j());
        reg(12, "fire_resistance", new Potion(false, 14981690).func_76390_b("effect.fireResistance").func_188413_j());
        reg(13, "water_breathing", new Potion(false, 3035801).func_76390_b("effect.waterBreathing").func_188413_j());
        reg(14, "invisibility", new Potion(false, 8356754).func_76390_b("effect.invisibility").func_188413_j());
        reg(15, "blindness", new Potion(true, 2039587).func_76390_b("effect.blindness"));
        reg(16, "night_vision", new Potion(false, 2039713).func_76390_b("effect.nightVision").func_188413_j());
        reg(17, "hunger", new Potion(true, 5797459).func_76390_b("effect.hunger"));
        reg(18, "weakness", new Potion(true, 4738376).func_76390_b("effect.weakness")
                .func_111184_a(SharedMonsterAttributes.field_111264_e, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0D, 0));
        reg(19, "poison", new Potion(true, 5149489).func_76390_b("effect.poison"));
        reg(20, "wither", new Potion(true, 3484199).func_76390_b("effect.wither"));
        reg(21, "health_boost", new Potion(false, 16284963) {
            public void func_111187_a(EntityLivingBase e, AbstractAttributeMap map, int amp) {
                super.func_111187_a(e, map, amp);
                if (e.func_110143_aJ() > e.func_110138_aP()) e.func_70606_j(e.func_110138_aP());
            }
        }.func_76390_b("effect.healthBoost").func_188413_j()
                .func_111184_a(SharedMonsterAttributes.field_111267_a, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0D, 0));
        reg(22, "absorption", new Potion(false, 2445989) {
            public void func_111187_a(EntityLivingBase e, AbstractAttributeMap map, int amp) {
                e.func_110149_m(e.func_110139_bj() - (float) (4 * (amp + 1)));
                super.func_111187_a(e, map, amp);
            }
            public void func_111185_a(EntityLivingBase e, AbstractAttributeMap map, int amp) {
                e.func_110149_m(e.func_110139_bj() + (float) (4 * (amp + 1)));
                super.func_111185_a(e, map, amp);
            }
        }.func_76390_b("effect.absorption").func_188413_j());
        reg(23, "saturation", new Potion(false, 16262179) { public boolean func_76403_b() { return true; } }
                .func_76390_b("effect.saturation").func_188413_j());
        reg(24, "glowing", new Potion(false, 9740385).func_76390_b("effect.glowing"));
        reg(25, "levitation", new Potion(true, 13565951).func_76390_b("effect.levitation"));
        reg(26, "luck", new Potion(false, 3381504).func_76390_b("effect.luck").func_188413_j());
        reg(27, "unluck", new Potion(true, 12624973).func_76390_b("effect.unluck"));
    }

    private static void reg(int id, String name, Potion p) {
        p.setRegistryName(new ResourceLocation("minecraft", name));
        ForgeRegistries.POTIONS.register(p);
        IDS.put(p, id);
        BY_ID.put(id, p);
    }
}
