// Stand-in for Minecraft 1.12.2's CreativeTabs: only what this mod uses.
package net.minecraft.creativetab;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

public abstract class CreativeTabs {
    /**
     * The array starts empty, so the search tab at index 5 leaves slots 0 to 4 null; in Minecraft
     * the vanilla tabs fill them.
     */
    public static CreativeTabs[] field_78032_a = new CreativeTabs[0];
    public static final CreativeTabs field_78027_g = new CreativeTabs(5, "search") {
        public ItemStack func_78016_d() { return new ItemStack(Items.field_151122_aG); }
    };

    private final int index;
    private final String tabLabel;
    private ItemStack iconItemStack = ItemStack.field_190927_a;

    public CreativeTabs(String label) { this(field_78032_a.length, label); }

    public CreativeTabs(int index, String label) {
        if (index >= field_78032_a.length) {
            CreativeTabs[] grown = new CreativeTabs[index + 1];
            System.arraycopy(field_78032_a, 0, grown, 0, field_78032_a.length);
            field_78032_a = grown;
        }
        this.index = index;
        this.tabLabel = label;
        field_78032_a[index] = this;
    }

    public int func_78021_a() { return index; }
    public String func_78013_b() { return tabLabel; }
    public String func_78024_c() { return "itemGroup." + tabLabel; }

    public ItemStack func_151244_d() {
        if (iconItemStack.func_190926_b()) iconItemStack = func_78016_d();
        return iconItemStack;
    }

    public abstract ItemStack func_78016_d();
}
