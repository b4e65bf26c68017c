// Stand-in for Minecraft 1.12.2's GuiScreenBook: only what this mod uses.
package net.minecraft.client.gui;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/** The book screen: keeps the reader and the book it shows. */
public class GuiScreenBook extends GuiScreen {
    private final EntityPlayer field_146468_g;
    private final ItemStack field_146474_h;
    private final boolean field_146475_i;

    public GuiScreenBook(EntityPlayer player, ItemStack book, boolean isUnsigned) {
        this.field_146468_g = player;
        this.field_146474_h = book;
        this.field_146475_i = isUnsigned;
    }

    /** Stand-in accessors for tests. */
    public EntityPlayer reader() { return field_146468_g; }
    public ItemStack book() { return field_146474_h; }
    public boolean unsigned() { return field_146475_i; }
}
