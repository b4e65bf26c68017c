package weldelor.client;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import weldelor.LTConfig;
import weldelor.WeldeLor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Caps the pending light-update set of {@link RenderGlobal}.
 *
 * <p>When the set grows beyond {@code LTConfig.lightBacklogCap}, every pending
 * position is marked for re-render at once and the set is emptied.
 * If the field cannot be reached, the guard disables itself.
 */
@Mod.EventBusSubscriber(modid = "weldelor", value = Side.CLIENT)
public class LightBacklogGuard {

    private static Field fSet; // RenderGlobal.setLightUpdates
    private static boolean broken = false;

    /**
     * Number of times the set was drained.
     */
    public static int drains = 0;

    /**
     * Total positions drained.
     */
    public static long drained = 0;

    /**
     * Largest set size seen.
     */
    public static int biggest = 0;


    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {

        if (e.phase != TickEvent.Phase.END || broken || LTConfig.lightBacklogCap <= 0) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71438_f == null) {
            return;
        }

        try {
            if (fSet == null) {
                // SRG name, then MCP name
                fSet = ReflectionHelper.findField(RenderGlobal.class, "field_184387_ae", "setLightUpdates");
            }
            @SuppressWarnings("unchecked")
            Set<BlockPos> set = (Set<BlockPos>) fSet.get(mc.field_71438_f);

            int n = drain(set, LTConfig.lightBacklogCap, (x, y, z) ->
                    // re-render the 3x3x3 area around each pending position
                    mc.field_71438_f.func_147585_a(x - 1,
                                                   y - 1,
                                                   z - 1,
                                                   x + 1,
                                                   y + 1,
                                                   z + 1));

            if (n > 0) {
                drains++;
                drained += n;
            }

        } catch (Throwable t) {
            broken = true;
            WeldeLor.LOG.warn("Phosphoros: light-backlog guard disabled (RenderGlobal changed?)", t);
        }
    }

    // ==============================================

    /**
     * Drains {@code set} if it holds more than {@code cap} entries, passing each
     * entry to {@code mark}. Returns the number of entries drained, or 0.
     */
    public static int drain(Set<BlockPos> set, int cap, Mark mark) {

        // track the peak size
        int sz = set.size();
        if (sz > biggest) {
            biggest = sz;
        }
        // under budget: nothing to do
        if (sz <= cap) {
            return 0;
        }

        // copy, clear, then mark each position
        List<BlockPos> ready = new ArrayList<>(set);
        set.clear();
        for (BlockPos pos : ready) {
            mark.at(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        return ready.size();
    }

    /**
     * Receives each drained position.
     */
    public interface Mark {
        void at(int x1, int y1, int z1);
    }
}
