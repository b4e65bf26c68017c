// Stand-in for Minecraft 1.12.2's BossInfoServer: only what this mod uses.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;

/** A boss bar with its watching players; nothing is sent. */
public class BossInfoServer extends BossInfo {
    private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
    private boolean visible = true;

    public BossInfoServer(ITextComponent name, Color color, Overlay overlay) {
        super(java.util.UUID.randomUUID(), name, color, overlay);
    }

    public void func_186760_a(EntityPlayerMP player) { if (!players.contains(player)) players.add(player); }

    public void func_186761_b(EntityPlayerMP player) { players.remove(player); }

    public void func_186758_d(boolean visible) { this.visible = visible; }

    public Collection<EntityPlayerMP> func_186757_c() { return Collections.unmodifiableList(players); }
}
