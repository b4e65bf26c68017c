package weldelor.world;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;

/**
 * Public access to the package-private {@code PortalLogic.findSite}, so code
 * outside this package can share the same site search.
 */
public final class PortalLogicAccess {

    private PortalLogicAccess() {
    }

    public static BlockPos findSite(WorldServer target, int x, int z, EnumFacing.Axis axis) {
        return PortalLogic.findSite(target, x, z, axis);
    }
}
