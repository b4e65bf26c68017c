// Stand-in for Minecraft 1.12.2's BlockMobSpawner: only what this mod uses.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityMobSpawner;
import net.minecraft.world.World;

/**
 * Unlike the game's spawner, breaking this one drops no experience.
 */
public class BlockMobSpawner extends BlockContainer {
    protected BlockMobSpawner() {
        super(Material.field_151576_e);
        func_149711_c(5.0F);
        func_149672_a(SoundType.field_185852_e);
    }

    public TileEntity func_149915_a(World world, int meta) { return new TileEntityMobSpawner(); }

    public int func_149745_a(Random random) { return 0; }

    public boolean func_149662_c(IBlockState state) { return false; }
}
