// Stand-in for Minecraft 1.12.2's TileEntityMobSpawner: only what this mod uses.
package net.minecraft.tileentity;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class TileEntityMobSpawner extends TileEntity implements ITickable {
    private final MobSpawnerBaseLogic spawnerLogic = new MobSpawnerBaseLogic() {
        // Does nothing here; the game sends the id to the world as a block event for the spawner.
        public void func_98267_a(int id) {}

        public World func_98271_a() { return field_145850_b; }

        public BlockPos func_177221_b() { return field_174879_c; }
    };

    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);
        spawnerLogic.func_98270_a(compound);
    }

    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);
        spawnerLogic.func_189530_b(compound);
        return compound;
    }

    /** update */
    public void func_73660_a() { spawnerLogic.func_98278_g(); }

    /** getSpawnerBaseLogic */
    public MobSpawnerBaseLogic func_145881_a() { return spawnerLogic; }
}
