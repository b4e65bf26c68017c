// Stand-in for Minecraft 1.12.2's client I18n: only what this mod uses.
package net.minecraft.client.resources;

/** Client translation: the same language table as the game's own (en_us from the class path). */
public class I18n {
    public static String func_135052_a(String translateKey, Object... parameters) {
        return net.minecraft.util.text.translation.I18n.func_74837_a(translateKey, parameters);
    }

    public static boolean func_188566_a(String key) {
        return net.minecraft.util.text.translation.I18n.func_94522_b(key);
    }
}
