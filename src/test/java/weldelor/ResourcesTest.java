/*
 * Starts one server in a shared temporary directory before any test, then checks the mod's
 * resources against Forge's registries. An entry counts as the mod's when the first part of its
 * registry name equals WeldeLor.MODID. Each such item, block, entity and potion must have a
 * translation key that I18n can resolve, and a few names are pinned to their exact English text.
 * Each of the mod's sound events must have an entry in sounds.json whose subtitle is translated
 * and whose mod-local files exist as .ogg resources on the classpath.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.translation.I18n;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import standin.Launcher;

/** The resources: every registered name has its text, every sound its files. */
class ResourcesTest {

    @TempDir static File dir;

    @BeforeAll
    static void start() {
        Launcher.startServer(dir);
    }

    /**
     * Vanilla entries and other mods' entries fail this check and are skipped by every loop below.
     */
    static boolean ours(net.minecraftforge.registries.IForgeRegistryEntry<?> e) {
        return WeldeLor.MODID.equals(e.getRegistryName().func_110624_b());
    }

    /**
     * The key itself is the failure message, so a report names the missing translation rather than
     * just saying false.
     */
    static void translated(String key) {
        assertTrue(I18n.func_94522_b(key), key);
    }

    @Test
    void everyNameIsTranslated() {
        // Items, blocks and entities append ".name" to their key, while potions are looked up by
        // their own name key as it stands.
        for (Item i : ForgeRegistries.ITEMS.getValuesCollection())
            if (ours(i)) translated(i.func_77667_c(new ItemStack(i)) + ".name");
        for (Block b : ForgeRegistries.BLOCKS.getValuesCollection())
            if (ours(b)) translated(b.func_149739_a() + ".name");
        for (EntityEntry e : ForgeRegistries.ENTITIES.getValuesCollection())
            if (ours(e)) translated("entity." + e.getName() + ".name");
        for (Potion p : ForgeRegistries.POTIONS.getValuesCollection())
            if (ours(p)) translated(p.func_76393_a());

        // These go further than existence and pin the exact English text, which catches a key that
        // resolves to the wrong string.
        assertEquals("Totem of Lucifer", new ItemStack(ModContent.TOTEM).func_82833_r());
        assertEquals("Bottle of Theriac", new ItemStack(ModContent.THERIAC).func_82833_r());
        assertEquals("Priapus Totem", new ItemStack(ModContent.PRIAPUS).func_82833_r());
        assertEquals("Land Medusa", I18n.func_74838_a("entity.weldelor.land_medusa.name"));
        assertEquals("PURPLE", I18n.func_74838_a(ModContent.PURPLE.func_76393_a()));
        // The chat line takes one format argument, and only the speaker's name is checked, not the
        // whole line.
        assertTrue(I18n.func_74837_a("chat.weldelor.ammonius_says", "x").contains("Doctor Ammonius"));
        assertTrue(I18n.func_74838_a("item.weldelor.alexandrian_map.name").contains("Alexandrian"));
    }

    @Test
    void everySoundIsInSoundsJsonWithItsFiles() throws Exception {
        // Read from the classpath, where the game looks, so a file left out of the built resources
        // fails here.
        JsonObject sounds = new JsonParser().parse(new InputStreamReader(
                getClass().getResourceAsStream("/assets/weldelor/sounds.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Counted so the lower bound at the end fails if sound events went missing and the loop
        // checked nothing.
        int ours = 0;
        for (SoundEvent s : ForgeRegistries.SOUND_EVENTS.getValuesCollection()) {
            if (!ours(s)) continue;
            ours++;
            // The sounds.json key is the registry name's path, without the "weldelor:" part.
            JsonObject entry = sounds.getAsJsonObject(s.getRegistryName().func_110623_a());
            assertNotNull(entry, s.getRegistryName().toString());
            translated(entry.get("subtitle").getAsString());
            for (JsonElement f : entry.getAsJsonArray("sounds")) {
                // A sounds list may mix plain strings with objects carrying a "name", and both
                // forms are read.
                String name = f.isJsonObject() ? f.getAsJsonObject().get("name").getAsString() : f.getAsString();
                // Files in other namespaces are skipped. "weldelor:" is nine characters long, so a
                // name "weldelor:x/y" is checked at sounds/x/y.ogg.
                if (!name.startsWith("weldelor:")) continue;
                String path = "/assets/weldelor/sounds/" + name.substring(9) + ".ogg";
                assertNotNull(getClass().getResource(path), path);
            }
        }
        assertTrue(ours >= 84 + 10, "sound events: " + ours); // the 84 voice clips and the rest
    }

}
