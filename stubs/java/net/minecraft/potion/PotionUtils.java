// Stand-in for Minecraft 1.12.2's PotionUtils: only what this mod uses.
package net.minecraft.potion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.init.PotionTypes;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;

public class PotionUtils {
    public static List<PotionEffect> func_185189_a(ItemStack stack) { return func_185185_a(stack.func_77978_p()); }

    public static List<PotionEffect> func_185185_a(NBTTagCompound tag) {
        List<PotionEffect> l = new ArrayList<PotionEffect>(func_185187_c(tag).func_185170_a());
        func_185193_a(tag, l);
        return l;
    }

    public static List<PotionEffect> func_185190_b(ItemStack stack) { return func_185192_b(stack.func_77978_p()); }

    public static List<PotionEffect> func_185192_b(NBTTagCompound tag) {
        List<PotionEffect> l = new ArrayList<PotionEffect>();
        func_185193_a(tag, l);
        return l;
    }

    public static void func_185193_a(NBTTagCompound tag, List<PotionEffect> out) {
        if (tag == null || !tag.func_150297_b("CustomPotionEffects", 9)) return;
        NBTTagList list = tag.func_150295_c("CustomPotionEffects", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            PotionEffect e = PotionEffect.func_82722_b(list.func_150305_b(i));
            if (e != null) out.add(e);
        }
    }

    public static int func_190932_c(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag != null && tag.func_150297_b("CustomPotionColor", 99)) return tag.func_74762_e("CustomPotionColor");
        return func_185191_c(stack) == PotionTypes.field_185229_a ? 16253176 : func_185181_a(func_185189_a(stack));
    }

    public static int func_185183_a(PotionType type) {
        return type == PotionTypes.field_185229_a ? 16253176 : func_185181_a(type.func_185170_a());
    }

    public static int func_185181_a(Collection<PotionEffect> effects) {
        if (effects.isEmpty()) return 3694022;
        float r = 0, g = 0, b = 0;
        int n = 0;
        for (PotionEffect e : effects) {
            if (!e.func_188418_e()) continue;
            int c = e.func_188419_a().func_76401_j();
            int w = e.func_76458_c() + 1;
            r += (float) (w * (c >> 16 & 255)) / 255.0F;
            g += (float) (w * (c >> 8 & 255)) / 255.0F;
            b += (float) (w * (c & 255)) / 255.0F;
            n += w;
        }
        if (n == 0) return 0;
        r = r / n * 255.0F;
        g = g / n * 255.0F;
        b = b / n * 255.0F;
        return (int) r << 16 | (int) g << 8 | (int) b;
    }

    public static PotionType func_185191_c(ItemStack stack) { return func_185187_c(stack.func_77978_p()); }

    public static PotionType func_185187_c(NBTTagCompound tag) {
        return tag == null ? PotionTypes.field_185229_a : PotionType.func_185168_a(tag.func_74779_i("Potion"));
    }

    public static ItemStack func_185188_a(ItemStack stack, PotionType type) {
        ResourceLocation rl = type.getRegistryName();
        // An unregistered type clears the Potion tag here as the empty type does, where Minecraft
        // would fail writing its null name.
        if (type == PotionTypes.field_185229_a || rl == null) {
            if (stack.func_77942_o()) {
                NBTTagCompound tag = stack.func_77978_p();
                tag.func_82580_o("Potion");
                if (tag.func_82582_d()) stack.func_77982_d(null);
            }
        } else {
            NBTTagCompound tag = stack.func_77942_o() ? stack.func_77978_p() : new NBTTagCompound();
            tag.func_74778_a("Potion", rl.toString());
            stack.func_77982_d(tag);
        }
        return stack;
    }
}
