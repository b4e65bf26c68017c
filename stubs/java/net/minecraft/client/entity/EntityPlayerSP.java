// Stand-in for Minecraft 1.12.2's EntityPlayerSP: only what this mod uses.
package net.minecraft.client.entity;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.util.MovementInput;
import net.minecraft.world.World;

/** The local player: movement input is plain state (no keyboard); nothing is sent to a server. */
public class EntityPlayerSP extends AbstractClientPlayer {
    public MovementInput field_71158_b = new MovementInput();
    protected Minecraft field_71159_c;

    public EntityPlayerSP(Minecraft mc, World world) {
        super(world, new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes()), "Player"));
        this.field_71159_c = mc;
    }
}
