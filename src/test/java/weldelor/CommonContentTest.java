/*
 * Boots one shared server into a temporary directory and checks several mod features against it: a
 * hotbar-only totem's healing and speed, the PURPLE effect's immunity and damage cut, where squid
 * may spawn, the Lightfall biome's water colour and spawn lists, and raising a statue creature on
 * logs. Every test shares the static server and the two worlds fetched in start, so each test
 * works at its own coordinates to keep out of the others' way. Players join through the shared
 * Players helper, and the server is advanced by calling tick directly.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.common.eventhandler.Event;
import standin.Launcher;
import weldelor.hillman.EntityDipsas;
import weldelor.v132.EntityDionysus;
import weldelor.v132.V132;
import weldelor.v132.Xoanon;
import weldelor.world.LightfallBiome;

/** The Priapus Totem, PURPLE's ward, squid in the Lightfall, its biome, Aether compat and Xoanon. */
class CommonContentTest {

    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer overworld, lightfall;

    /**
     * Runs once for the class, and every test relies on server, overworld and lightfall being set
     * here; the Lightfall is fetched by WeldeLor.dimId, so that dimension must exist once the
     * server has started.
     */
    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir);
        overworld = server.func_71218_a(0);
        lightfall = server.func_71218_a(WeldeLor.dimId);
    }

    /**
     * Shorthand that always joins players into the overworld, never the Lightfall.
     */
    static EntityPlayerMP join(String name, BlockPos at) {
        return Players.join(server, overworld, name, at);
    }

    @Test
    void priapusTotemSpeedsAndHealsFromTheHotbarOnly() {
        // All four players join at this one position, so the only thing that differs between them
        // is where their totems sit.
        BlockPos at = overworld.func_175645_m(new BlockPos(0, 0, 0));
        EntityPlayerMP none = join("none", at), one = join("one", at), three = join("three", at), stowed = join("stowed", at);
        // Slot 4 lies in the hotbar, slots 0 to 8; slot 20 below lies in the main inventory, which
        // the totem must ignore.
        one.field_71071_by.func_70299_a(4, new ItemStack(ModContent.PRIAPUS));
        three.field_71071_by.func_70299_a(0, new ItemStack(ModContent.PRIAPUS));
        three.field_71071_by.func_70299_a(5, new ItemStack(ModContent.PRIAPUS));
        // The off hand gives this player three totems in all, which must not add up.
        three.func_184611_a(EnumHand.OFF_HAND, new ItemStack(ModContent.PRIAPUS));
        stowed.field_71071_by.func_70299_a(20, new ItemStack(ModContent.PRIAPUS));
        // Every player starts from the same health, so any later difference comes from the totems
        // alone.
        for (EntityPlayerMP p : new EntityPlayerMP[] { none, one, three, stowed }) p.func_70606_j(10f);
        // At one point, half a heart, per 40 ticks, these 80 ticks give two intervals, so a holder
        // should end at base + 2.
        for (int i = 0; i < 80; i++) server.tick();

        // The player with no totem is the baseline, so natural regeneration over the same ticks
        // cancels out of each comparison.
        float base = none.func_110143_aJ();
        assertEquals(base + 2f, one.func_110143_aJ(), 0.01);   // half a heart every 40 ticks
        assertEquals(base + 2f, three.func_110143_aJ(), 0.01); // three totems don't stack
        assertEquals(base, stowed.func_110143_aJ(), 0.01);     // main inventory doesn't count
        assertEquals(0, one.func_70660_b(MobEffects.field_76424_c).func_76458_c());
        assertEquals(0, three.func_70660_b(MobEffects.field_76424_c).func_76458_c());
        assertFalse(none.func_70644_a(MobEffects.field_76424_c));
        assertFalse(stowed.func_70644_a(MobEffects.field_76424_c));
    }

    @Test
    void purpleWardsOffPoisonAndCutsDamage() {
        // Column 8,8 keeps this player apart from the totem test's players at column 0,0.
        EntityPlayerMP p = join("purple", overworld.func_175645_m(new BlockPos(8, 0, 8)));
        for (int i = 0; i < 61; i++) server.tick(); // past the joining player's invulnerability
        // PURPLE goes on first, so poison and wither added right after are refused at once, with
        // no tick in between.
        p.func_70690_d(new PotionEffect(ModContent.PURPLE, 1200, 0));
        p.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 200, 0));
        p.func_70690_d(new PotionEffect(MobEffects.field_82731_v, 200, 0));
        assertFalse(p.func_70644_a(MobEffects.field_76436_u));
        assertFalse(p.func_70644_a(MobEffects.field_82731_v));
        p.func_70606_j(20f);
        // From 20 health a 10-point hit must leave 12, so PURPLE lets only 8 points through, a cut
        // of 20 percent.
        p.func_70097_a(DamageSource.field_76377_j, 10f);
        assertEquals(12f, p.func_110143_aJ(), 0.01);

        // Removing PURPLE shows that poison is refused only while the effect is present.
        p.func_184589_d(ModContent.PURPLE); // without it: poisoned, full damage
        p.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 200, 0));
        assertTrue(p.func_70644_a(MobEffects.field_76436_u));
    }

    @Test
    void squidMaySpawnInTheLowLightfallSeaOnly() {
        // The sea cell sits at y 41 and the dry cell at y 90; only the low water cell may allow
        // squid.
        BlockPos sea = new BlockPos(3, 41, 3), dry = new BlockPos(3, 90, 3);
        lightfall.func_175656_a(sea, Blocks.field_150355_j.func_176223_P());
        lightfall.func_175656_a(dry, Blocks.field_150350_a.func_176223_P());
        // The same water at the same place in the overworld must not allow squid, so the rule
        // belongs to the Lightfall alone.
        overworld.func_175656_a(sea, Blocks.field_150355_j.func_176223_P());
        // ALLOW is the Forge result that overrides the usual spawn checks; the other two cases
        // need only be DEFAULT or DENY.
        assertEquals(Event.Result.ALLOW, canSpawn(lightfall, sea));
        assertNotEquals(Event.Result.ALLOW, canSpawn(lightfall, dry));
        assertNotEquals(Event.Result.ALLOW, canSpawn(overworld, sea));
    }

    /**
     * Builds a squid centred on the block's column and asks Forge's spawn event for the mod's
     * answer, without adding the squid to the world.
     */
    static Event.Result canSpawn(WorldServer w, BlockPos p) {
        EntitySquid squid = new EntitySquid(w);
        squid.func_70107_b(p.func_177958_n() + 0.5, p.func_177956_o(), p.func_177952_p() + 0.5);
        return ForgeEventFactory.canEntitySpawn(squid, w, (float) squid.field_70165_t, (float) squid.field_70163_u,
                (float) squid.field_70161_v, false);
    }

    @Test
    void lightfallBiomeHasVioletWaterAndTheModsSpawns() {
        // ModContent.BIOME is the registered instance; the weight check further down builds a new
        // LightfallBiome after changing the config, so the weight is expected to be read when a
        // biome is constructed.
        Biome b = ModContent.BIOME;
        assertEquals(0xA040FF, b.getWaterColorMultiplier());
        assertTrue(has(b.func_76747_a(EnumCreatureType.WATER_CREATURE), EntityMedusa.class));
        assertTrue(has(b.func_76747_a(EnumCreatureType.MONSTER), EntityLandMedusa.class));
        assertTrue(has(b.func_76747_a(EnumCreatureType.MONSTER), EntityDipsas.class));
        // LTConfig is static and shared by every test, so the old weight is put back in finally
        // even if the assertion fails.
        int was = LTConfig.dipsasWeight;
        LTConfig.dipsasWeight = 0;
        try {
            assertFalse(has(new LightfallBiome().func_76747_a(EnumCreatureType.MONSTER), EntityDipsas.class));
        } finally {
            LTConfig.dipsasWeight = was;
        }
        // without the Aether: no Valkyrie anywhere
        assertFalse(AetherCompat.active());
        // Each monster entry is mapped to its entity name and compared with the Valkyrie's, so
        // none may name it while AetherCompat is inactive.
        for (Biome.SpawnListEntry e : b.func_76747_a(EnumCreatureType.MONSTER))
            assertFalse(AetherCompat.VALKYRIE.equals(net.minecraft.entity.EntityList.func_191306_a(e.field_76300_b)));
    }

    /**
     * Matches by exact class identity, so an entry for a subclass of cls does not count.
     */
    static boolean has(List<Biome.SpawnListEntry> list, Class<?> cls) {
        for (Biome.SpawnListEntry e : list) if (e.field_76300_b == cls) return true;
        return false;
    }

    @Test
    void xoanonRaisesDionysusOnATOfLogsOnly() {
        // The player joins at y 120, above the build sites at y 110, so he stands clear of both.
        EntityPlayerMP mp = join("sculptor", new BlockPos(40, 120, 40));
        // Two sites 10 blocks apart along x: pole gets a plain stack of two logs, and tee gets the
        // same stack plus two arms beside the upper log.
        BlockPos pole = new BlockPos(40, 110, 40), tee = new BlockPos(50, 110, 40);
        overworld.func_175656_a(pole.func_177977_b(), Blocks.field_150364_r.func_176223_P());
        overworld.func_175656_a(pole.func_177979_c(2), Blocks.field_150364_r.func_176223_P());
        // On a plain pole nothing is raised, and the statue block simply stays where it was
        // placed.
        assertNull(place(mp, pole));
        assertSame(V132.STATUE, overworld.func_180495_p(pole).func_177230_c());

        overworld.func_175656_a(tee.func_177977_b(), Blocks.field_150364_r.func_176223_P());
        overworld.func_175656_a(tee.func_177979_c(2), Blocks.field_150364_r.func_176223_P());
        // These two logs beside the upper log turn the pole into a T, the shape that raises the
        // god.
        overworld.func_175656_a(tee.func_177977_b().func_177978_c(), Blocks.field_150364_r.func_176223_P());
        overworld.func_175656_a(tee.func_177977_b().func_177968_d(), Blocks.field_150364_r.func_176223_P());
        // Xoanon.raised is a global counter, so the test checks how much it changes rather than
        // its value.
        int was = Xoanon.raised;
        EntityDionysus god = place(mp, tee);
        assertNotNull(god);
        assertEquals(was + 1, Xoanon.raised);
        // The raised creature must be tamed and owned by the player who placed the statue.
        assertTrue(god.func_70909_n() && god.func_152114_e(mp));
        // Raising the god uses up the statue, the upper log and the arm beside it, leaving air in
        // all three cells.
        assertTrue(overworld.func_175623_d(tee) && overworld.func_175623_d(tee.func_177977_b())
                && overworld.func_175623_d(tee.func_177977_b().func_177978_c()));
    }

    /**
     * Places a statue as a player would, using the item on the top face of the block under top,
     * then looks for a Dionysus within 3 blocks of top; returns null when none appeared.
     */
    static EntityDionysus place(EntityPlayerMP mp, BlockPos top) {
        ItemStack statue = new ItemStack(V132.STATUE);
        mp.func_184611_a(EnumHand.MAIN_HAND, statue);
        statue.func_77973_b().func_180614_a(mp, overworld, top.func_177977_b(), EnumHand.MAIN_HAND,
                EnumFacing.UP, 0.5f, 1.0f, 0.5f);
        // Only the first match is returned; the sites are 10 blocks apart, so a 3-block search
        // around one never sees the other site's creature.
        List<EntityDionysus> found = overworld.func_72872_a(EntityDionysus.class, new AxisAlignedBB(top).func_186662_g(3));
        return found.isEmpty() ? null : found.get(0);
    }

}
