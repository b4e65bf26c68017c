/*
 * A shared base for the mod's plain blocks. Its one constructor applies the given material, sound,
 * hardness, resistance and name, and derives both the registry name and the "weldelor."
 * translation key from that name.
 */
package weldelor.block;

import weldelor.WeldeLor;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;

/** Basic, generic block. */
public class BlockLT extends Block {

    public BlockLT(Material material, SoundType stype, float hardness, float resist, String name) {
        super(material);
        func_149672_a(stype);
        func_149711_c(hardness);
        func_149752_b(resist);
        setRegistryName("weldelor", name);
        func_149663_c("weldelor." + name);
        func_149647_a(WeldeLor.TAB);
        // Only blocks made with Material.field_151576_e get pickaxe harvest level 0. All other
        // materials keep the inherited harvest settings.
        if (material == Material.field_151576_e) setHarvestLevel("pickaxe", 0);
    }

}
