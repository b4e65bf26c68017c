// Stand-in for Minecraft 1.12.2's ItemRenderer: only what this mod uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

/** Draws nothing; counts the items it was asked to render. */
public class ItemRenderer {
    private final Minecraft field_78455_a;
    /** Stand-in: number of renderItem calls and the last stack. */
    public int rendered;
    public ItemStack lastStack;

    public ItemRenderer(Minecraft mc) {
        this.field_78455_a = mc;
    }

    public void func_178099_a(EntityLivingBase entity, ItemStack stack, ItemCameraTransforms.TransformType transform) {
        rendered++;
        lastStack = stack;
    }
}
