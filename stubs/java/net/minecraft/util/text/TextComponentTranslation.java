// Stand-in for Minecraft 1.12.2's TextComponentTranslation: only what this mod uses.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.I18n;

// Formats its key through I18n (the lang files) with the arguments; component arguments give their text.
public class TextComponentTranslation extends TextComponentBase {
    private final String key;
    private final Object[] formatArgs;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.formatArgs = args;
    }

    public String func_150268_i() { return key; }

    public Object[] func_150271_j() { return formatArgs; }

    public String func_150261_e() {
        Object[] plain = new Object[formatArgs.length];
        for (int i = 0; i < formatArgs.length; i++) {
            Object a = formatArgs[i];
            plain[i] = a instanceof ITextComponent ? ((ITextComponent) a).func_150260_c() : String.valueOf(a);
        }
        return I18n.func_74837_a(key, plain);
    }

    public TextComponentTranslation func_150259_f() {
        Object[] args = new Object[formatArgs.length];
        for (int i = 0; i < args.length; i++) {
            Object a = formatArgs[i];
            args[i] = a instanceof ITextComponent ? ((ITextComponent) a).func_150259_f() : a;
        }
        TextComponentTranslation c = new TextComponentTranslation(key, args);
        copyInto(c);
        return c;
    }
}
