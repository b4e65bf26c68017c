// Stand-in for Minecraft 1.12.2's TextComponentBase: only what this mod uses.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

/**
 * equals and hashCode are not overridden, so components compare by identity here; the game's class
 * compares siblings and style.
 */
public abstract class TextComponentBase implements ITextComponent {
    protected List<ITextComponent> field_150264_a = new ArrayList<ITextComponent>();
    private Style style;

    public ITextComponent func_150257_a(ITextComponent c) {
        c.func_150256_b().func_150221_a(func_150256_b());
        field_150264_a.add(c);
        return this;
    }

    public List<ITextComponent> func_150253_a() { return field_150264_a; }

    public ITextComponent func_150258_a(String text) { return func_150257_a(new TextComponentString(text)); }

    public ITextComponent func_150255_a(Style s) {
        this.style = s;
        for (ITextComponent c : field_150264_a) c.func_150256_b().func_150221_a(s);
        return this;
    }

    public Style func_150256_b() {
        if (style == null) {
            style = new Style();
            for (ITextComponent c : field_150264_a) c.func_150256_b().func_150221_a(style);
        }
        return style;
    }

    public String func_150260_c() {
        StringBuilder sb = new StringBuilder(func_150261_e());
        for (ITextComponent c : field_150264_a) sb.append(c.func_150260_c());
        return sb.toString();
    }

    public String func_150254_d() {
        StringBuilder sb = new StringBuilder();
        String own = func_150261_e();
        if (!own.isEmpty()) sb.append(func_150256_b().func_150218_j()).append(own).append(TextFormatting.RESET);
        for (ITextComponent c : field_150264_a) sb.append(c.func_150254_d());
        return sb.toString();
    }

    protected void copyInto(ITextComponent copy) {
        copy.func_150255_a(func_150256_b().func_150232_l());
        for (ITextComponent c : field_150264_a) copy.func_150257_a(c.func_150259_f());
    }

    /**
     * The game's toString lists style and siblings instead of the plain text.
     */
    @Override
    public String toString() { return getClass().getSimpleName() + "{" + func_150260_c() + "}"; }
}
