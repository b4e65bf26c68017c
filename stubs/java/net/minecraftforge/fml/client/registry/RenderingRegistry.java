// Stand-in for Forge 14.23's RenderingRegistry: only what this mod uses.
package net.minecraftforge.fml.client.registry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;

/** Keeps each entity class's render factory; the RenderManager calls them when the client starts. */
public class RenderingRegistry {
    private static final Map<Class<? extends Entity>, IRenderFactory<? extends Entity>> entityRenderers = new LinkedHashMap<>();

    public static <T extends Entity> void registerEntityRenderingHandler(Class<T> entityClass,
                                                                         IRenderFactory<? super T> renderFactory) {
        entityRenderers.put(entityClass, renderFactory);
    }

    public static void loadEntityRenderers(RenderManager manager, Map<Class<? extends Entity>, Render<? extends Entity>> renderMap) {
        for (Map.Entry<Class<? extends Entity>, IRenderFactory<? extends Entity>> e : entityRenderers.entrySet()) {
            renderMap.put(e.getKey(), e.getValue().createRenderFor(manager));
        }
    }

    /** Stand-in accessor for tests: the factories registered so far. */
    public static Map<Class<? extends Entity>, IRenderFactory<? extends Entity>> getFactories() {
        return Collections.unmodifiableMap(entityRenderers);
    }
}
