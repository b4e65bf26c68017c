package weldelor;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Server side proxy: the client proxy overrides these; on a server they do nothing. */
public class CommonProxy {

    public void preInit() {}

    public void init() {}

    /** A lodged Alabastron shown or cleared on the client. */
    public void alabastronState(int entityId, boolean lodged) {}

    /** Opens the Sibylline Leaves as a book (client only). */
    public void openSibylBook(EntityPlayer player, ItemStack stack) {}

    /** The sky flash of a purple bolt (client only). */
    public void boltFlash(World world) {}

    /** Goo dripping off a land medusa (client only). */
    public void gooDrip(EntityLandMedusa medusa) {}

}
