/*
 * Looks up advancements in the "weldelor" namespace on the player's server, either to mark one as
 * earned or to check it. grant and has share the same lookup, and each returns false instead of
 * failing when the player is not an EntityPlayerMP, has no server, or the id matches no loaded
 * advancement. exists checks an id against a given server with no player involved.
 */
package weldelor.hillman;

import net.minecraft.advancements.Advancement;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.FakePlayer;

/** Server-side advancement helpers for the mod's advancements. */
public class HAdv {
    public static boolean grant(EntityPlayer p, String id) {
        if (!(p instanceof EntityPlayerMP) || p.field_70170_p.field_72995_K || p.func_184102_h() == null) return false;
        // Fake players are turned away, so automated actors earn nothing through this helper.
        if (p instanceof FakePlayer) return false;
        Advancement adv = p.func_184102_h().func_191949_aK().func_192778_a(new ResourceLocation("weldelor", id));
        // An unknown id stops here before the root is touched, so a mistyped id grants nothing at
        // all.
        if (adv == null) return false;
        EntityPlayerMP mp = (EntityPlayerMP) p;
        // also grant the root advancement
        Advancement root = p.func_184102_h().func_191949_aK().func_192778_a(new ResourceLocation("weldelor", "root"));
        // The root's outcome is discarded and a missing root is skipped silently; only the
        // requested advancement's result decides the return value.
        if (root != null) mp.func_192039_O().func_192750_a(root, "code");
        return mp.func_192039_O().func_192750_a(adv, "code");
    }

    public static boolean has(EntityPlayer p, String id) {
        // Unlike grant, this check does not refuse fake players or test the world flag.
        if (!(p instanceof EntityPlayerMP) || p.func_184102_h() == null) return false;
        Advancement a = p.func_184102_h().func_191949_aK().func_192778_a(new ResourceLocation("weldelor", id));
        return a != null && ((EntityPlayerMP) p).func_192039_O().func_192747_a(a).func_192105_a();
    }

    public static boolean exists(MinecraftServer s, String id) {
        // Reports only whether the id is loaded on that server, with nothing player-specific.
        return s.func_191949_aK().func_192778_a(new ResourceLocation("weldelor", id)) != null;
    }
}
