// Stand-in for Forge 14.23's FMLPostInitializationEvent: only what this mod uses.
package net.minecraftforge.fml.common.event;

public class FMLPostInitializationEvent extends FMLEvent {
}
