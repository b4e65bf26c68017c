// Stand-in for Minecraft 1.12.2's BossInfo: only what this mod uses.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.util.text.ITextComponent;

public abstract class BossInfo {
    private final UUID uniqueId;
    protected ITextComponent field_186745_a;
    protected float field_186748_b;
    protected Color field_186749_c;
    protected Overlay field_186750_d;
    protected boolean field_186751_e, field_186752_f, field_186753_g;

    public BossInfo(UUID id, ITextComponent name, Color color, Overlay overlay) {
        this.uniqueId = id;
        this.field_186745_a = name;
        this.field_186749_c = color;
        this.field_186750_d = overlay;
        this.field_186748_b = 1.0F;
    }

    public UUID func_186737_d() { return uniqueId; }

    public ITextComponent func_186744_e() { return field_186745_a; }

    public void func_186739_a(ITextComponent name) { field_186745_a = name; }

    public float func_186738_f() { return field_186748_b; }

    public void func_186735_a(float percent) { field_186748_b = percent; }

    public Color func_186736_g() { return field_186749_c; }

    public void func_186745_a(Color color) { field_186749_c = color; }

    public Overlay func_186740_h() { return field_186750_d; }

    public void func_186746_a(Overlay overlay) { field_186750_d = overlay; }

    public boolean func_186734_i() { return field_186751_e; }

    public BossInfo func_186741_a(boolean darkenSky) { field_186751_e = darkenSky; return this; }

    public boolean func_186747_j() { return field_186752_f; }

    public BossInfo func_186742_b(boolean music) { field_186752_f = music; return this; }

    public boolean func_186748_k() { return field_186753_g; }

    public BossInfo func_186743_c(boolean fog) { field_186753_g = fog; return this; }

    public enum Color { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum Overlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
