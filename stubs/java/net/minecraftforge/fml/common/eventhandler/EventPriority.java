// Stand-in for Forge 14.23's EventPriority: only what this mod uses.
package net.minecraftforge.fml.common.eventhandler;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
