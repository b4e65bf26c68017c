// Stand-in for Forge 14.23's FMLServerStartedEvent: only what this mod uses.
package net.minecraftforge.fml.common.event;

public class FMLServerStartedEvent extends FMLEvent {
}
