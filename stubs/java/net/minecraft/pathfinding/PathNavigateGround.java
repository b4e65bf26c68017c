// Stand-in for Minecraft 1.12.2's PathNavigateGround: only what this mod uses.
package net.minecraft.pathfinding;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class PathNavigateGround extends PathNavigate {
    private boolean canSwim, breakDoors, enterDoors = true;

    public PathNavigateGround(EntityLiving entity, World world) {
        super(entity, world);
    }

    public void func_179688_b(boolean b) { breakDoors = b; }

    public void func_179691_c(boolean b) { enterDoors = b; }

    /**
     * The flag is only stored here; the straight-line walk never reads it.
     */
    public void func_179693_d(boolean b) { canSwim = b; }

    public boolean func_179686_g() { return breakDoors; }
}
