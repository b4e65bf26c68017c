// Stand-in for Minecraft 1.12.2's NBTException: only what this mod uses.
package net.minecraft.nbt;

public class NBTException extends Exception {
    public NBTException(String message, String input, int cursor) {
        super(message + " at: " + input.substring(0, Math.min(input.length(), cursor)) + "<--[HERE]");
    }
}
