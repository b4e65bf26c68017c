// Stand-in for Minecraft 1.12.2's PlayerCapabilities: only what this mod uses.
package net.minecraft.entity.player;

import net.minecraft.nbt.NBTTagCompound;

public class PlayerCapabilities {
    public boolean field_75102_a;
    public boolean field_75100_b;
    public boolean field_75101_c;
    public boolean field_75098_d;
    public boolean field_75099_e = true;
    private float flySpeed = 0.05F;
    private float walkSpeed = 0.1F;

    public void func_75091_a(NBTTagCompound parent) {
        NBTTagCompound c = new NBTTagCompound();
        c.func_74757_a("invulnerable", field_75102_a);
        c.func_74757_a("flying", field_75100_b);
        c.func_74757_a("mayfly", field_75101_c);
        c.func_74757_a("instabuild", field_75098_d);
        c.func_74757_a("mayBuild", field_75099_e);
        c.func_74776_a("flySpeed", flySpeed);
        c.func_74776_a("walkSpeed", walkSpeed);
        parent.func_74782_a("abilities", c);
    }

    public void func_75095_b(NBTTagCompound parent) {
        if (!parent.func_150297_b("abilities", 10)) return;
        NBTTagCompound c = parent.func_74775_l("abilities");
        field_75102_a = c.func_74767_n("invulnerable");
        field_75100_b = c.func_74767_n("flying");
        field_75101_c = c.func_74767_n("mayfly");
        field_75098_d = c.func_74767_n("instabuild");
        if (c.func_150297_b("flySpeed", 99)) {
            flySpeed = c.func_74760_g("flySpeed");
            walkSpeed = c.func_74760_g("walkSpeed");
        }
        if (c.func_150297_b("mayBuild", 1)) field_75099_e = c.func_74767_n("mayBuild");
    }

    public float func_75093_a() { return flySpeed; }

    public float func_75094_b() { return walkSpeed; }
}
