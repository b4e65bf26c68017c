// Stand-in for Forge 14.23's ModelRegistryEvent: only what this mod uses.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Posted once the registries are filled, for ModelLoader registrations. */
public class ModelRegistryEvent extends Event {
}
