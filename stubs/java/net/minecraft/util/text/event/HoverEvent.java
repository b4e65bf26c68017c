// Stand-in for Minecraft 1.12.2's HoverEvent: only what this mod uses.
package net.minecraft.util.text.event;

import net.minecraft.util.text.ITextComponent;

/**
 * No equals or hashCode here, unlike the game's HoverEvent.
 */
public class HoverEvent {
    private final Action action;
    private final ITextComponent value;

    public HoverEvent(Action action, ITextComponent value) {
        this.action = action;
        this.value = value;
    }

    public Action func_150701_a() { return action; }

    public ITextComponent func_150702_b() { return value; }

    public enum Action {
        SHOW_TEXT, SHOW_ITEM, SHOW_ENTITY
    }
}
