// Stand-in for Forge 14.23's ObfuscationReflectionHelper: only what this mod uses.
package net.minecraftforge.fml.common;

import net.minecraftforge.fml.relauncher.ReflectionHelper;

public class ObfuscationReflectionHelper {
    public static <T, E> T getPrivateValue(Class<? super E> classToAccess, E instance, String... fieldNames) {
        // Field names pass through unchanged here, whereas Forge first remaps them to the field
        // names used at run time.
        return ReflectionHelper.getPrivateValue(classToAccess, instance, fieldNames);
    }

    public static <T, E> void setPrivateValue(Class<? super T> classToAccess, T instance, E value, String... fieldNames) {
        ReflectionHelper.setPrivateValue(classToAccess, instance, value, fieldNames);
    }
}
