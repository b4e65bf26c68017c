// Stand-in for Forge 14.23's FakePlayer: only what this mod uses.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;

/** A server player with no client: it takes no damage, does not tick and hears nothing. */
public class FakePlayer extends EntityPlayerMP {
    /**
     * Unlike Forge's, this stub keeps the player's own canAttackPlayer, addStat and
     * changeDimension.
     */
    public FakePlayer(WorldServer world, GameProfile name) {
        super(FMLCommonHandler.instance().getMinecraftServerInstance(), world, name, new PlayerInteractionManager(world));
    }

    public boolean func_70003_b(int permLevel, String commandName) {
        return false;
    }

    public void func_146105_b(ITextComponent chatComponent, boolean actionBar) {
    }

    public void func_145747_a(ITextComponent component) {
    }

    public boolean func_180431_b(DamageSource source) {
        return true;
    }

    public void func_70645_a(DamageSource source) {
    }

    public void func_70071_h_() {
    }
}
