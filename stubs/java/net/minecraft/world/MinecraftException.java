// Stand-in for Minecraft 1.12.2's MinecraftException: only what this mod uses.
package net.minecraft.world;

public class MinecraftException extends Exception {
    public MinecraftException(String msg) { super(msg); }
}
