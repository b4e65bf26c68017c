// Stand-in for Minecraft 1.12.2's TextComponentString: only what this mod uses.
package net.minecraft.util.text;

public class TextComponentString extends TextComponentBase {
    private final String text;

    public TextComponentString(String text) { this.text = text; }

    public String func_150265_g() { return text; }

    public String func_150261_e() { return text; }

    public TextComponentString func_150259_f() {
        TextComponentString c = new TextComponentString(text);
        copyInto(c);
        return c;
    }
}
