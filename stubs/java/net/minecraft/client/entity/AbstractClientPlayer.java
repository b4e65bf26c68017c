// Stand-in for Minecraft 1.12.2's AbstractClientPlayer: only what this mod uses.
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends EntityPlayer {
    public AbstractClientPlayer(World world, GameProfile profile) {
        super(world, profile);
    }

    @Override
    public boolean func_175149_v() {
        return false;
    }

    @Override
    public boolean func_184812_l_() {
        return false;
    }
}
