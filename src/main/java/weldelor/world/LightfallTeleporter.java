package weldelor.world;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ITeleporter;

/** Places arriving entities at a fixed position and yaw. Zeroes velocity and fall
 *  distance so the arrival carries no momentum or fall damage. */
public class LightfallTeleporter implements ITeleporter {

    private final double x, y, z;
    private final float yaw;

    public LightfallTeleporter(double x, double y, double z, float yaw)
    {
        this.x = x; this.y = y; this.z = z; this.yaw = yaw;
    }

    @Override
    public void placeEntity(World world, Entity entity, float yawIn)
    {
        entity.field_70159_w = entity.field_70181_x = entity.field_70179_y = 0; // no momentum carry
        entity.field_70143_R = 0; // no fall damage on arrival
        entity.func_70012_b(x, y, z, yaw, entity.field_70125_A);
    }

    @Override public boolean isVanilla() { return false; } // our placeEntity owns positioning
}
