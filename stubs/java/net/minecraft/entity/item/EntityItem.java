// Stand-in for Minecraft 1.12.2's EntityItem: only what this mod uses.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/** A stack lying in the world: falls (gravity 0.04) with friction, is picked up by a player touching
 *  it once its pickup delay is over, and vanishes after its lifespan (6000 ticks) or when destroyed. */
public class EntityItem extends Entity {
    private ItemStack item = ItemStack.field_190927_a;
    private int age;
    private int pickupDelay;
    private int health = 5;
    private String thrower;
    private String owner;
    public float field_70290_d;
    public int lifespan = 6000;

    public EntityItem(World world) {
        super(world);
        func_70105_a(0.25F, 0.25F);
        field_70290_d = (float) (Math.random() * Math.PI * 2.0D);
    }

    public EntityItem(World world, double x, double y, double z) {
        this(world);
        func_70107_b(x, y, z);
        field_70177_z = (float) (Math.random() * 360.0D);
        field_70159_w = (float) (Math.random() * 0.20000000298023224D - 0.10000000149011612D);
        field_70181_x = 0.20000000298023224D;
        field_70179_y = (float) (Math.random() * 0.20000000298023224D - 0.10000000149011612D);
    }

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        this(world, x, y, z);
        func_92058_a(stack);
    }

    @Override
    protected void func_70088_a() {}

    @Override
    protected boolean func_70041_e_() { return false; }

    public ItemStack func_92059_d() { return item; }

    public void func_92058_a(ItemStack stack) { item = stack == null ? ItemStack.field_190927_a : stack; }

    @Override
    public void func_70071_h_() {
        if (item.func_190926_b()) {
            func_70106_y();
            return;
        }
        super.func_70071_h_();
        if (pickupDelay > 0 && pickupDelay != 32767) --pickupDelay;
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        if (!func_189652_ae()) field_70181_x -= 0.03999999910593033D;
        func_70091_d(MoverType.SELF, field_70159_w, field_70181_x, field_70179_y);
        // The ground friction is always 0.6 × 0.98 in this stub, while Minecraft uses the
        // slipperiness of the block below, so items slide farther on ice there. This stub also
        // omits Minecraft's merging of nearby matching stacks.
        float f = field_70122_E ? 0.6F * 0.98F : 0.98F;
        field_70159_w *= f;
        field_70181_x *= 0.9800000190734863D;
        field_70179_y *= f;
        if (field_70122_E) field_70181_x *= -0.5D;
        if (age != -32768) ++age;
        if (!field_70170_p.field_72995_K && age >= lifespan) func_70106_y();
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_180431_b(source)) return false;
        // Minecraft makes a nether star immune to explosion damage here; this stub damages every
        // stack alike.
        health -= (int) amount;
        if (health <= 0) func_70106_y();
        return false;
    }

    @Override
    public void func_70100_b_(EntityPlayer player) {
        if (field_70170_p.field_72995_K || pickupDelay > 0 || item.func_190926_b()) return;
        if (owner != null && lifespan - age > 200 && !owner.equals(player.func_70005_c_())) return;
        if (player.field_71071_by.func_70441_a(item) && item.func_190926_b()) func_70106_y();
    }

    public void func_174867_a(int ticks) { pickupDelay = ticks; }

    public void func_174869_p() { pickupDelay = 10; }

    public void func_174868_q() { pickupDelay = 0; }

    public void func_174871_r() { pickupDelay = 32767; }

    public boolean func_174874_s() { return pickupDelay > 0; }

    public void func_174873_u() { age = -6000; }

    public int func_174872_o() { return age; }

    public String func_145800_j() { return thrower; }

    public void func_145799_b(String name) { thrower = name; }

    public String func_145798_i() { return owner; }

    public void func_145797_a(String name) { owner = name; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        // These counters are written as int tags, while Minecraft writes Health, Age and
        // PickupDelay as short tags.
        tag.func_74768_a("Health", health);
        tag.func_74768_a("Age", age);
        tag.func_74768_a("PickupDelay", pickupDelay);
        tag.func_74768_a("Lifespan", lifespan);
        if (thrower != null) tag.func_74778_a("Thrower", thrower);
        if (owner != null) tag.func_74778_a("Owner", owner);
        if (!item.func_190926_b()) tag.func_74782_a("Item", item.func_77955_b(new NBTTagCompound()));
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        health = tag.func_74762_e("Health");
        age = tag.func_74762_e("Age");
        if (tag.func_74764_b("PickupDelay")) pickupDelay = tag.func_74762_e("PickupDelay");
        if (tag.func_74764_b("Lifespan")) lifespan = tag.func_74762_e("Lifespan");
        if (tag.func_74764_b("Thrower")) thrower = tag.func_74779_i("Thrower");
        if (tag.func_74764_b("Owner")) owner = tag.func_74779_i("Owner");
        func_92058_a(new ItemStack(tag.func_74775_l("Item")));
        if (item.func_190926_b()) func_70106_y();
    }
}
