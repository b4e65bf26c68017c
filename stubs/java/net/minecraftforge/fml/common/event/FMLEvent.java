// Stand-in for Forge 14.23's FMLEvent: only what this mod uses.
package net.minecraftforge.fml.common.event;

public class FMLEvent {
}
