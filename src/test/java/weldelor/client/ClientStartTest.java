/*
 * Starts a client in a temporary directory and checks what the client proxy set up. Every entity
 * the mod registers must have a renderer in the render manager's map, with a RenderMedusa for the
 * Medusa entity, and every mod item must have a custom model. Each model location must resolve
 * either to an item model JSON or to an inventory variant in a blockstate of the same name. Each
 * of the eight custom state mappers may map only to variants that its block's blockstate declares.
 */
package weldelor.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.IStateMapper;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.item.Item;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import standin.Launcher;
import weldelor.EntityMedusa;
import weldelor.WeldeLor;

/** The client proxy registers a renderer for every entity, a model for every item and its state mappers. */
class ClientStartTest {

    /**
     * A fresh directory for this single test, which is the only one in the class and starts its
     * own client.
     */
    @TempDir File dir;

    @Test
    void clientProxyRegistersRenderersAndModels() {
        Launcher.startClient(dir);
        // The proxy and ModelLoader's maps are filled during startClient, so each check below must
        // come after it.
        assertTrue(WeldeLor.proxy instanceof ClientProxy);
        RenderManager rm = Minecraft.func_71410_x().func_175598_ae();
        assertTrue(rm.field_78729_o.get(EntityMedusa.class) instanceof RenderMedusa);
        // Only the mod's own entities are checked, and a missing renderer is reported by the
        // entity's registry name.
        for (EntityEntry e : ForgeRegistries.ENTITIES.getValuesCollection())
            if (WeldeLor.MODID.equals(e.getRegistryName().func_110624_b()))
                assertNotNull(rm.field_78729_o.get(e.getEntityClass()), e.getRegistryName().toString());
        for (Item i : ForgeRegistries.ITEMS.getValuesCollection())
            if (WeldeLor.MODID.equals(i.getRegistryName().func_110624_b()))
                assertTrue(ModelLoader.getCustomModels().containsKey(i), i.getRegistryName().toString());
        // every location the game will look up is in the mod's resources
        for (Map<Integer, ModelResourceLocation> locs : ModelLoader.getCustomModels().values())
            for (ModelResourceLocation loc : locs.values())
                assertTrue(resource("models/item/" + loc.func_110623_a() + ".json")
                        || variants(loc.func_110623_a()).has("inventory"), loc.toString());
        // portal, the five watery blocks, mandrake and Medea's fire: each mapped variant is in its blockstate
        assertEquals(8, ModelLoader.getCustomStateMappers().size());
        for (Map.Entry<Block, IStateMapper> m : ModelLoader.getCustomStateMappers().entrySet()) {
            JsonObject variants = variants(m.getKey().getRegistryName().func_110623_a());
            // Each location the mapper yields for its block must name a key under that block's
            // "variants".
            for (ModelResourceLocation loc : m.getValue().func_178130_a(m.getKey()).values())
                assertTrue(variants.has(loc.func_177518_c()), loc.toString());
        }
    }

    /**
     * getResource gives null for a missing file, so this checks presence without opening the file.
     */
    static boolean resource(String path) {
        return ClientStartTest.class.getClassLoader().getResource("assets/weldelor/" + path) != null;
    }

    /**
     * Gives an empty object when the blockstate file is missing, so callers can test keys without
     * a null check.
     */
    static JsonObject variants(String block) {
        if (!resource("blockstates/" + block + ".json")) return new JsonObject();
        return new JsonParser().parse(new InputStreamReader(ClientStartTest.class.getClassLoader()
                .getResourceAsStream("assets/weldelor/blockstates/" + block + ".json"), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("variants");
    }

}
