// Stand-in for Minecraft 1.12.2's ITickable: only what this mod uses.
package net.minecraft.util;

public interface ITickable {
    void func_73660_a();
}
