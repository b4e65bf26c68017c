// Stand-in for Minecraft 1.12.2's DisplayInfo: only what this mod uses.
package net.minecraft.advancements;

import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;

public class DisplayInfo {
    private final ITextComponent title, description;
    private final ItemStack icon;
    /**
     * Kept as the raw name and not checked; Minecraft parses it to a FrameType and rejects unknown
     * names.
     */
    private final String frame;
    private final boolean announce, hidden;

    public DisplayInfo(ItemStack icon, ITextComponent title, ITextComponent description, String frame, boolean announce, boolean hidden) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.frame = frame;
        this.announce = announce;
        this.hidden = hidden;
    }

    public ITextComponent func_192297_a() { return title; }

    public ITextComponent func_193222_b() { return description; }

    public ItemStack func_192298_b() { return icon; }

    public String getFrameName() { return frame; }

    public boolean func_193220_i() { return announce; }

    public boolean func_193224_j() { return hidden; }
}
