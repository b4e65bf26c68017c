// Stand-in for Minecraft 1.12.2's RenderManager: only what this mod uses.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

/** The entity renderers: the player skins and one renderer per class from RenderingRegistry. */
public class RenderManager {
    public final Map<Class<? extends Entity>, Render<? extends Entity>> field_78729_o = new HashMap<>();
    private final Map<String, RenderPlayer> field_178636_l = new LinkedHashMap<>();
    private final RenderPlayer field_178637_m;
    public TextureManager field_78724_e;
    public World field_78722_g;
    public Entity field_78734_h;

    public RenderManager(TextureManager textureManager, RenderItem itemRenderer) {
        this.field_78724_e = textureManager;
        this.field_178637_m = new RenderPlayer(this);
        field_178636_l.put("default", field_178637_m);
        field_178636_l.put("slim", new RenderPlayer(this, true));
        RenderingRegistry.loadEntityRenderers(this, field_78729_o);
    }

    public Map<String, RenderPlayer> getSkinMap() {
        return Collections.unmodifiableMap(field_178636_l);
    }

    /** The renderer for an entity's class (or its nearest registered superclass). */
    @SuppressWarnings("unchecked")
    public <T extends Entity> Render<T> func_78713_a(Entity entity) {
        // Players are looked up by class like any entity, with no skin-map choice as in Minecraft,
        // and superclass hits are not cached.
        Class<?> c = entity.getClass();
        Render<? extends Entity> render = null;
        while (render == null && c != null && c != Entity.class) {
            render = field_78729_o.get(c);
            c = c.getSuperclass();
        }
        return (Render<T>) render;
    }
}
