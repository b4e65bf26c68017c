// Stand-in for Minecraft 1.12.2's SharedMonsterAttributes: only what this mod uses.
package net.minecraft.entity;

import java.util.UUID;
import net.minecraft.entity.ai.attributes.AbstractAttributeMap;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class SharedMonsterAttributes {
    public static final IAttribute field_111267_a = new RangedAttribute(null, "generic.maxHealth", 20.0D, 0.0D, 1024.0D).func_111117_a("Max Health").func_111112_a(true);
    public static final IAttribute field_111265_b = new RangedAttribute(null, "generic.followRange", 32.0D, 0.0D, 2048.0D).func_111117_a("Follow Range");
    public static final IAttribute field_111266_c = new RangedAttribute(null, "generic.knockbackResistance", 0.0D, 0.0D, 1.0D).func_111117_a("Knockback Resistance");
    /**
     * Minecraft's default here is 0.699999988079071, the float value of 0.7; this stub uses
     * exactly 0.7.
     */
    public static final IAttribute field_111263_d = new RangedAttribute(null, "generic.movementSpeed", 0.7D, 0.0D, 1024.0D).func_111117_a("Movement Speed").func_111112_a(true);
    public static final IAttribute field_193334_e = new RangedAttribute(null, "generic.flyingSpeed", 0.4D, 0.0D, 1024.0D).func_111117_a("Flying Speed").func_111112_a(true);
    public static final IAttribute field_111264_e = new RangedAttribute(null, "generic.attackDamage", 2.0D, 0.0D, 2048.0D);
    public static final IAttribute field_188790_f = new RangedAttribute(null, "generic.attackSpeed", 4.0D, 0.0D, 1024.0D).func_111112_a(true);
    public static final IAttribute field_188791_g = new RangedAttribute(null, "generic.armor", 0.0D, 0.0D, 30.0D).func_111112_a(true);
    public static final IAttribute field_189429_h = new RangedAttribute(null, "generic.armorToughness", 0.0D, 0.0D, 20.0D).func_111112_a(true);
    public static final IAttribute field_188792_h = new RangedAttribute(null, "generic.luck", 0.0D, -1024.0D, 1024.0D).func_111112_a(true);

    public static NBTTagList func_111257_a(AbstractAttributeMap map) {
        NBTTagList list = new NBTTagList();
        for (IAttributeInstance inst : map.func_111146_a()) {
            NBTTagCompound t = new NBTTagCompound();
            t.func_74778_a("Name", inst.func_111123_a().func_111108_a());
            t.func_74780_a("Base", inst.func_111125_b());
            NBTTagList mods = new NBTTagList();
            for (AttributeModifier m : inst.func_111122_c()) {
                if (!m.func_111165_e()) continue;
                NBTTagCompound mt = new NBTTagCompound();
                mt.func_74778_a("Name", m.func_111166_b());
                mt.func_74780_a("Amount", m.func_111164_d());
                mt.func_74768_a("Operation", m.func_111169_c());
                mt.func_186854_a("UUID", m.func_111167_a());
                mods.func_74742_a(mt);
            }
            if (mods.func_74745_c() > 0) t.func_74782_a("Modifiers", mods);
            list.func_74742_a(t);
        }
        return list;
    }

    public static void func_151475_a(AbstractAttributeMap map, NBTTagList list) {
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound t = list.func_150305_b(i);
            IAttributeInstance inst = map.func_111152_a(t.func_74779_i("Name"));
            // Minecraft logs a warning for an attribute name the map does not know before skipping
            // it; this stub skips it silently.
            if (inst == null) continue;
            inst.func_111128_a(t.func_74769_h("Base"));
            NBTTagList mods = t.func_150295_c("Modifiers", 10);
            for (int j = 0; j < mods.func_74745_c(); j++) {
                NBTTagCompound mt = mods.func_150305_b(j);
                UUID id = mt.func_186857_a("UUID");
                if (id == null) continue;
                // Minecraft catches an exception from building the modifier, such as an operation
                // outside 0 to 2, logs it and skips that entry; this stub does not catch, so any
                // exception here propagates.
                AttributeModifier m = new AttributeModifier(id, mt.func_74779_i("Name"), mt.func_74769_h("Amount"), mt.func_74762_e("Operation"));
                inst.func_188479_b(id);
                inst.func_111121_a(m);
            }
        }
    }
}
