// Stand-in for Forge 14.23's FMLInitializationEvent: only what this mod uses.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent extends FMLEvent {
}
