// Stand-in for Minecraft 1.12.2's ItemMap: only what this mod uses.
package net.minecraft.item;

import net.minecraft.init.Items;
import net.minecraft.world.World;
import net.minecraft.world.storage.MapData;

public class ItemMap extends Item {
    /** A new filled map centred on (x, z) at the scale given; its data is kept as "map_<id>". */
    public static ItemStack func_190906_a(World world, double x, double z, byte scale, boolean tracking,
                                          boolean unlimited) {
        int id = world.func_175693_T().func_75743_a("map");
        MapData data = new MapData("map_" + id);
        // Tracking and unlimited are ignored here; Minecraft stores both on the map data.
        data.field_76201_a = (int) Math.floor(x);
        data.field_76199_b = (int) Math.floor(z);
        data.field_76197_d = scale;
        data.func_76185_a();
        world.func_175693_T().func_75745_a(data.field_76190_i, data);
        return new ItemStack(Items.field_151098_aY, 1, id);
    }
}
