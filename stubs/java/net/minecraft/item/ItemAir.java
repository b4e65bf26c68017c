// Stand-in for Minecraft 1.12.2's ItemAir: only what this mod uses.
package net.minecraft.item;

import net.minecraft.block.Block;

public class ItemAir extends Item {
    private final Block block;

    public ItemAir(Block block) {
        this.block = block;
        if (block != null) Item.BLOCK_TO_ITEM.put(block, this);
    }
}
