/*
 * Runs a Lightfall world on a launched server to check two mobs: one placed in a water pool that
 * start builds, the other on an island slab that start builds. All tests share that world, the SEA
 * and ISLAND spots and one player standing on the island, so tests put the player's health,
 * effects and held sword back when they finish. Mobs are stepped one by one with ticks instead of
 * by server ticks. Drop chances come from dropRate, which kills many fresh mobs as the player and
 * counts the drop events while cancelling them.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.function.Function;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import standin.Launcher;

/** The sea Medusa and the Land Medusa in the Lightfall. */
class MedusaeTest {

    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer lf;
    static EntityPlayerMP player;
    /**
     * SEA lies inside the pool (y 34 to 44) and ISLAND one block above the island's top layer, so
     * an entity placed with at starts in water or on the island surface.
     */
    static final BlockPos SEA = new BlockPos(16, 40, 0), ISLAND = new BlockPos(-16, 70, 0);

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir);
        lf = server.func_71218_a(WeldeLor.dimId);
        // x and z step by 16, so one block in each chunk column of the range is read, and the pool
        // and island below are written into chunks that already exist.
        for (int x = -64; x <= 64; x += 16) // generate and populate the area first
            for (int z = -48; z <= 48; z += 16) lf.func_180495_p(new BlockPos(x, 64, z));
        // The box spans 25 by 11 by 25 blocks around SEA, from y 40-6 = 34 up to 44; the bottom
        // layer at y 34 gets one block as a floor and every other layer gets the pool block.
        for (BlockPos p : BlockPos.func_177980_a(SEA.func_177982_a(-12, -6, -12), SEA.func_177982_a(12, 4, 12)))
            lf.func_175656_a(p, (p.func_177956_o() == 34 ? Blocks.field_150348_b : Blocks.field_150355_j).func_176223_P());
        // The slab is 17 by 17 and three layers thick, y 67 to 69; the top layer at y 69 is
        // STAR_GRASS and the two layers under it DUSKSTONE.
        for (BlockPos p : BlockPos.func_177980_a(ISLAND.func_177982_a(-8, -3, -8), ISLAND.func_177982_a(8, -1, 8)))
            lf.func_175656_a(p, (p.func_177956_o() == 69 ? ModContent.STAR_GRASS : ModContent.DUSKSTONE).func_176223_P());
        player = Players.join(server, lf, "diver", ISLAND);
        for (int i = 0; i < 61; i++) server.tick(); // past the new player's invulnerability
    }

    /**
     * Runs the entity's own update n times and increments field_70173_aa by hand each step,
     * stopping early once the entity is dead; it returns the requested n, not the number of steps
     * run.
     */
    static int ticks(EntityLiving e, int n) {
        for (int i = 0; i < n && !e.field_70128_L; i++) {
            e.func_70071_h_();
            e.field_70173_aa++;
        }
        return n;
    }

    /**
     * Centres e on block p in x and z (adds 0.5), puts it at the block's bottom y with zero
     * rotation, and returns e so it can be chained.
     */
    static <T extends EntityLiving> T at(T e, BlockPos p) {
        e.func_70012_b(p.func_177958_n() + 0.5, p.func_177956_o(), p.func_177952_p() + 0.5, 0f, 0f);
        return e;
    }

    /** Share of kills by the player that drop the item, over n kills. */
    static double dropRate(Function<WorldServer, EntityLiving> make, BlockPos p, Item item, int n) {
        // got[0] counts drop events and got[1] counts the matching stacks found in them; the array
        // lets the anonymous listener change both counts.
        int[] got = new int[2];
        Object listener = new Object() {
            @SubscribeEvent
            public void drops(LivingDropsEvent e) {
                got[0]++;
                for (EntityItem it : e.getDrops()) if (it.func_92059_d().func_77973_b() == item) got[1]++;
                // Cancelling keeps the drops out of the world, so hundreds of kills do not leave
                // items piling up.
                e.setCanceled(true);
            }
        };
        MinecraftForge.EVENT_BUS.register(listener);
        for (int i = 0; i < n; i++) {
            EntityLiving m = at(make.apply(lf), p);
            lf.func_72838_d(m);
            // A 1000-point hit credited to the player kills the mob, which fires the drop event;
            // the body is then removed.
            m.func_70097_a(DamageSource.func_76365_a(player), 1000f);
            m.func_70106_y();
        }
        MinecraftForge.EVENT_BUS.unregister(listener);
        // Every kill must have fired exactly one drop event, or the rate would be taken over a
        // wrong count.
        assertEquals(n, got[0]);
        // For example, 60 matching stacks over 400 kills gives 0.15.
        return got[1] / (double) n;
    }

    static void looting(int level) {
        ItemStack sword = new ItemStack(Items.field_151048_u);
        // With level 0 the sword stays unenchanted and replaces any enchanted one, so looting(0)
        // also resets the player after the drop tests.
        if (level > 0) sword.func_77966_a(Enchantments.field_185304_p, level);
        player.func_184611_a(EnumHand.MAIN_HAND, sword);
    }

    @Test
    void medusaPatrolsUnderwaterAndStings() {
        EntityMedusa m = at(new EntityMedusa(lf), SEA);
        lf.func_72838_d(m);
        // After 400 steps the medusa must be alive, in water below y 45 (the pool top is 44), and
        // more than one block from where it started.
        ticks(m, 400);
        assertFalse(m.field_70128_L);
        assertTrue(m.func_70090_H() && m.field_70163_u < 45);
        assertTrue(Math.sqrt(m.func_70092_e(SEA.func_177958_n() + 0.5, SEA.func_177956_o(), SEA.func_177952_p() + 0.5)) > 1.0);

        player.field_70172_ad = 0;
        // Health starts at 20, so any loss shows that the contact hurt; both effects must then be
        // present, and afterwards the player is restored for later tests.
        player.func_70606_j(20f);
        m.func_70100_b_(player);
        assertTrue(player.func_110143_aJ() < 20f);
        assertTrue(player.func_70644_a(MobEffects.field_76436_u) && player.func_70644_a(MobEffects.field_76421_d));
        player.func_70674_bp();
        player.func_70606_j(20f);
        m.func_70106_y();
    }

    @Test
    void medusaDropsThePriapusTotemMoreWithLooting() {
        looting(0);
        double plain = dropRate(EntityMedusa::new, SEA, ModContent.PRIAPUS, 400);
        // The plain rate must fall between 0.10 and 0.27, and the rate with level 3 must be above
        // 0.27, the plain upper bound.
        assertTrue(plain > 0.10 && plain < 0.27, "rate " + plain);
        looting(3);
        double looted = dropRate(EntityMedusa::new, SEA, ModContent.PRIAPUS, 400);
        assertTrue(looted > 0.27, "rate " + looted);
        looting(0);
    }

    @Test
    void landMedusaSpawnsOnIslandTopsOnly() {
        double was = LTConfig.landMedusaSpawnChance;
        // A chance of 1.0 leaves only the placement rules to decide; the finally block puts the
        // configured value back even if an assertion fails.
        LTConfig.landMedusaSpawnChance = 1.0;
        try {
            EntityLandMedusa probe = new EntityLandMedusa(lf);
            // One probe is moved between spots: the island top must be allowed, while the pool and
            // a spot 12 blocks above the island must not; with the chance at 0 even the island top
            // is refused.
            assertTrue(at(probe, ISLAND).func_70601_bi());
            assertFalse(at(probe, SEA).func_70601_bi());
            assertFalse(at(probe, ISLAND.func_177981_b(12)).func_70601_bi());
            LTConfig.landMedusaSpawnChance = 0.0;
            assertFalse(at(probe, ISLAND).func_70601_bi());
        } finally {
            LTConfig.landMedusaSpawnChance = was;
        }
    }

    @Test
    void landMedusaIsNeutralUntilStruckThenGoosAndGlides() {
        EntityLandMedusa guard = at(new EntityLandMedusa(lf), ISLAND.func_177982_a(2, 0, 0));
        guard.func_180482_a(lf.func_175649_E(ISLAND), null);
        lf.func_72838_d(guard);
        player.func_70606_j(20f);
        // Two blocks from the player, the land medusa must take no target and do no damage during
        // 200 steps.
        ticks(guard, 200);
        assertNull(guard.func_70638_az());
        assertEquals(20f, player.func_110143_aJ(), 0.01);

        // A single 1-point hit from the player must make the player its target within 10 steps.
        guard.func_70097_a(DamageSource.func_76365_a(player), 1f);
        ticks(guard, 10);
        assertSame(player, guard.func_70638_az());

        player.field_70172_ad = 0;
        // Its attack must both hurt the player and leave the checked effect on them; the target is
        // then cleared so the glide check is not spent chasing.
        guard.func_70652_k(player);
        assertTrue(player.func_110143_aJ() < 20f && player.func_70644_a(MobEffects.field_76421_d));
        player.func_70674_bp();
        player.func_70606_j(20f);
        guard.func_70624_b(null);

        // It starts 15 blocks above ISLAND with zero vertical speed and off the ground, and is
        // stepped one tick at a time until it lands or 200 ticks pass, while the lowest vertical
        // speed is recorded.
        at(guard, ISLAND.func_177981_b(15));
        guard.field_70181_x = 0;
        guard.field_70122_E = false;
        float hp = guard.func_110143_aJ();
        double minVy = 0;
        for (int i = 0; i < 200 && !guard.field_70122_E; i++) {
            ticks(guard, 1);
            minVy = Math.min(minVy, guard.field_70181_x);
        }
        ticks(guard, 5);
        assertTrue(guard.field_70122_E);
        // It must land, never fall faster than -0.2 per tick, and lose no health from the landing.
        assertTrue(minVy >= -0.2, "fell at " + minVy);
        assertTrue(guard.func_110143_aJ() >= hp);
        guard.func_70106_y();
    }

    @Test
    void landMedusaDropsTheriacMoreWithLooting() {
        looting(0);
        // 600 kills here; the plain rate must fall between 0.11 and 0.24, and the rate with level
        // 3 must be above 0.24.
        double plain = dropRate(EntityLandMedusa::new, ISLAND, ModContent.THERIAC, 600);
        assertTrue(plain > 0.11 && plain < 0.24, "rate " + plain);
        looting(3);
        double looted = dropRate(EntityLandMedusa::new, ISLAND, ModContent.THERIAC, 600);
        assertTrue(looted > 0.24, "rate " + looted);
        looting(0);
    }

}
