// Stand-in for Minecraft 1.12.2's PotionEffect: only what this mod uses.
package net.minecraft.potion;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class PotionEffect implements Comparable<PotionEffect> {
    private final Potion potion;
    private int duration;
    private int amplifier;
    private boolean isSplashPotion;
    private boolean isAmbient;
    private boolean isPotionDurationMax;
    private boolean showParticles;
    private List<ItemStack> curativeItems;

    public PotionEffect(Potion potion) { this(potion, 0, 0); }
    public PotionEffect(Potion potion, int duration) { this(potion, duration, 0); }
    public PotionEffect(Potion potion, int duration, int amplifier) { this(potion, duration, amplifier, false, true); }

    public PotionEffect(Potion potion, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.potion = potion;
        this.duration = duration;
        this.amplifier = amplifier;
        this.isAmbient = ambient;
        this.showParticles = showParticles;
    }

    public PotionEffect(PotionEffect other) {
        this.potion = other.potion;
        this.duration = other.duration;
        this.amplifier = other.amplifier;
        this.isAmbient = other.isAmbient;
        this.showParticles = other.showParticles;
        this.curativeItems = other.curativeItems == null ? null : new ArrayList<ItemStack>(other.curativeItems);
    }

    /**
     * Merging an effect of another potion goes unnoticed here, while Minecraft logs a warning
     * first and then merges the same way.
     */
    public void func_76452_a(PotionEffect other) {
        if (amplifier < other.amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
        } else if (amplifier == other.amplifier && duration < other.duration) {
            duration = other.duration;
        } else if (!other.isAmbient && isAmbient) {
            isAmbient = other.isAmbient;
        }
        showParticles = other.showParticles;
    }

    public Potion func_188419_a() { return potion; }
    public int func_76459_b() { return duration; }
    public int func_76458_c() { return amplifier; }
    public boolean func_82720_e() { return isAmbient; }
    public boolean func_188418_e() { return showParticles; }
    public void func_100012_b(boolean max) { isPotionDurationMax = max; }
    public boolean func_100011_g() { return isPotionDurationMax; }

    // one tick; false once it has run out
    public boolean func_76455_a(EntityLivingBase entity) {
        if (duration > 0) {
            if (potion.func_76397_a(duration, amplifier)) func_76457_b(entity);
            duration--;
        }
        return duration > 0;
    }

    public void func_76457_b(EntityLivingBase entity) {
        if (duration > 0) potion.func_76394_a(entity, amplifier);
    }

    public String func_76453_d() { return potion.func_76393_a(); }

    public String toString() {
        String s = amplifier > 0 ? func_76453_d() + " x " + (amplifier + 1) + ", Duration: " + duration
                : func_76453_d() + ", Duration: " + duration;
        if (isSplashPotion) s += ", Splash: true";
        if (!showParticles) s += ", Particles: false";
        return s;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PotionEffect)) return false;
        PotionEffect e = (PotionEffect) o;
        return duration == e.duration && amplifier == e.amplifier && isSplashPotion == e.isSplashPotion
                && isAmbient == e.isAmbient && potion.equals(e.potion);
    }

    public int hashCode() {
        int i = potion.hashCode();
        i = 31 * i + duration;
        i = 31 * i + amplifier;
        i = 31 * i + (isSplashPotion ? 1 : 0);
        return 31 * i + (isAmbient ? 1 : 0);
    }

    public NBTTagCompound func_82719_a(NBTTagCompound tag) {
        tag.func_74774_a("Id", (byte) Potion.func_188409_a(potion));
        tag.func_74774_a("Amplifier", (byte) amplifier);
        tag.func_74768_a("Duration", duration);
        tag.func_74757_a("Ambient", isAmbient);
        tag.func_74757_a("ShowParticles", showParticles);
        if (curativeItems != null) {
            NBTTagList list = new NBTTagList();
            for (ItemStack s : curativeItems) list.func_74742_a(s.func_77955_b(new NBTTagCompound()));
            tag.func_74782_a("CurativeItems", list);
        }
        return tag;
    }

    public static PotionEffect func_82722_b(NBTTagCompound tag) {
        int id = tag.func_74771_c("Id") & 0xFF;
        Potion p = Potion.func_188412_a(id);
        if (p == null) return null;
        int amp = tag.func_74771_c("Amplifier");
        int dur = tag.func_74762_e("Duration");
        boolean ambient = tag.func_74767_n("Ambient");
        boolean particles = !tag.func_150297_b("ShowParticles", 1) || tag.func_74767_n("ShowParticles");
        PotionEffect e = new PotionEffect(p, dur, amp < 0 ? 0 : amp, ambient, particles);
        if (tag.func_150297_b("CurativeItems", 9)) {
            List<ItemStack> items = new ArrayList<ItemStack>();
            NBTTagList list = tag.func_150295_c("CurativeItems", 10);
            for (int i = 0; i < list.func_74745_c(); i++) items.add(new ItemStack(list.func_150305_b(i)));
            e.setCurativeItems(items);
        }
        return e;
    }

    public int compareTo(PotionEffect o) {
        boolean a = func_76459_b() > 32147 && o.func_76459_b() > 32147;
        if ((!func_82720_e() || !o.func_82720_e()) && !a && func_82720_e() != o.func_82720_e())
            return func_82720_e() ? -1 : 1;
        if (a) return Integer.compare(func_188419_a().func_76401_j(), o.func_188419_a().func_76401_j());
        return Integer.compare(o.func_76459_b(), func_76459_b());
    }

    // ---- Forge additions
    public List<ItemStack> getCurativeItems() {
        if (curativeItems == null) curativeItems = potion.getCurativeItems();
        return curativeItems;
    }

    public boolean isCurativeItem(ItemStack stack) {
        for (ItemStack s : getCurativeItems()) if (s.func_77969_a(stack)) return true;
        return false;
    }

    public void setCurativeItems(List<ItemStack> items) { curativeItems = items; }
    public void addCurativeItem(ItemStack stack) { if (!isCurativeItem(stack)) getCurativeItems().add(stack); }
}
