// Stand-in for Minecraft 1.12.2's EntityAgeable: only what this mod uses.
package net.minecraft.entity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.world.World;

/** A creature that grows up: negative age is a child, counting up to 0; positive age is a breeding cooldown. */
public abstract class EntityAgeable extends EntityCreature {
    private static final DataParameter<Boolean> BABY = EntityDataManager.func_187226_a(EntityAgeable.class, DataSerializers.field_187198_h);
    protected int field_175504_a;
    protected int field_175502_b;
    protected int field_175503_c;
    private float ageWidth = -1.0F;
    private float ageHeight;

    public EntityAgeable(World world) {
        super(world);
    }

    public abstract EntityAgeable func_90011_a(EntityAgeable mate);

    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_187214_a(BABY, Boolean.FALSE);
    }

    public int func_70874_b() {
        if (field_70170_p != null && field_70170_p.field_72995_K) return field_70180_af.func_187225_a(BABY).booleanValue() ? -1 : 1;
        return field_175504_a;
    }

    public void func_70873_a(int age) {
        field_70180_af.func_187227_b(BABY, Boolean.valueOf(age < 0));
        this.field_175504_a = age;
        func_98054_a(age < 0);
    }

    public void func_184206_a(DataParameter<?> key) {
        if (BABY.equals(key)) func_98054_a(func_70631_g_());
        super.func_184206_a(key);
    }

    /** Children are half the grown size. */
    public void func_98054_a(boolean child) { func_98055_j(child ? 0.5F : 1.0F); }

    protected void func_70105_a(float width, float height) {
        this.ageWidth = width;
        this.ageHeight = height;
        func_98055_j(func_70631_g_() ? 0.5F : 1.0F);
    }

    protected final void func_98055_j(float scale) {
        if (ageWidth <= 0.0F) { ageWidth = field_70130_N; ageHeight = field_70131_O; }
        super.func_70105_a(ageWidth * scale, ageHeight * scale);
    }

    /**
     * Unlike Minecraft, whose ageUp sets the age to the saved ForcedAge once it reaches 0, this
     * stub leaves the age at 0 and never updates field_175502_b.
     */
    public void func_110195_a(int seconds) {
        int age = func_70874_b();
        age += seconds * 20;
        if (age > 0) age = 0;
        func_70873_a(age);
    }

    public boolean func_70631_g_() { return func_70874_b() < 0; }

    public void func_70636_d() {
        super.func_70636_d();
        // Minecraft also skips dead entities here and calls onGrowingAdult when a child reaches 0;
        // this stub does neither.
        if (field_70170_p.field_72995_K) return;
        int age = func_70874_b();
        if (age < 0) func_70873_a(age + 1);
        else if (age > 0) func_70873_a(age - 1);
    }

    public void func_70014_b(NBTTagCompound c) {
        super.func_70014_b(c);
        c.func_74768_a("Age", func_70874_b());
        c.func_74768_a("ForcedAge", field_175502_b);
    }

    public void func_70037_a(NBTTagCompound c) {
        super.func_70037_a(c);
        func_70873_a(c.func_74762_e("Age"));
        this.field_175502_b = c.func_74762_e("ForcedAge");
    }
}
