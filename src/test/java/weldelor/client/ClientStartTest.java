package weldelor.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.item.Item;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import standin.Launcher;
import weldelor.EntityMedusa;
import weldelor.WeldeLor;

/** Job 2: the client proxy registers a renderer for every entity and a model for every item. */
class ClientStartTest {

    @TempDir File dir;

    @Test
    void clientProxyRegistersRenderersAndModels() {
        Launcher.startClient(dir);
        assertTrue(WeldeLor.proxy instanceof ClientProxy);
        RenderManager rm = Minecraft.func_71410_x().func_175598_ae();
        assertTrue(rm.field_78729_o.get(EntityMedusa.class) instanceof RenderMedusa);
        for (EntityEntry e : ForgeRegistries.ENTITIES.getValuesCollection())
            if (WeldeLor.MODID.equals(e.getRegistryName().func_110624_b()))
                assertNotNull(rm.field_78729_o.get(e.getEntityClass()), e.getRegistryName().toString());
        for (Item i : ForgeRegistries.ITEMS.getValuesCollection())
            if (WeldeLor.MODID.equals(i.getRegistryName().func_110624_b()))
                assertTrue(ModelLoader.getCustomModels().containsKey(i), i.getRegistryName().toString());
    }

}
