// Stand-in for Minecraft 1.12.2's IProgressUpdate: only what this mod uses.
package net.minecraft.util;

// Receives progress while the world saves; nothing reports progress in the stand-in.
public interface IProgressUpdate {
}
