/*
 * Checks when and how the Wandering Philologist visits a player, with one server shared by both
 * tests. Each test builds its own grass platform, joins a player there and overrides LTConfig.lore
 * values, which it restores in finally before taking the player off the server. The first test
 * runs the real tick loop until a visitor appears, then follows him until he is gone and counts
 * the notes page he left. The second calls LoreEvents.philologistChance and summonPhilologist
 * directly for each refusal rule, reading the static EntityAmmonius.philoVisits counter and the
 * player's "philoVisits" tag as witnesses.
 */
package weldelor.lore;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import standin.Launcher;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.Players;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HAdv;
import weldelor.hillman.HData;

/** The Wandering Philologist's visit, as the player's 2-second tick rolls it. */
class PhilologistVisitTest {

    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer ow;

    @BeforeAll
    static void start() {
        // Started once per class, so both tests share one world and the static visit counter; they
        // stay apart only by building 400 blocks apart on x.
        server = Launcher.startServer(dir);
        // Dimension 0 is the Overworld, where platform builds.
        ow = server.func_71218_a(0);
    }

    /** A grass platform at y 119 with air above, radius 16, around (x, z) in the Overworld. */
    static BlockPos platform(int x, int z) {
        // The box runs from offset -16 to 16 on x and z and from y 119 to 126: only y 119 becomes
        // grass, the rest air, so a visitor finds open ground.
        BlockPos c = new BlockPos(x, 120, z);
        for (BlockPos p : BlockPos.func_177980_a(c.func_177982_a(-16, -1, -16), c.func_177982_a(16, 6, 16)))
            ow.func_180501_a(p, (p.func_177956_o() == 119 ? Blocks.field_150349_c : Blocks.field_150350_a).func_176223_P(), 2);
        return c;
    }

    static List<EntityAmmonius> visitors(EntityPlayerMP p) {
        // Counts only philologists bound to this player through philoFor and not yet flagged gone,
        // so a departed visitor drops out.
        return ow.func_175644_a(EntityAmmonius.class, a -> a.philologist && !a.field_70128_L && p.func_110124_au().equals(a.philoFor));
    }

    @Test
    void thePhilologistVisitsAPlayerWhoHasHeldTheTotemOnceAndLeavesAPage() {
        BlockPos c = platform(-3000, 3000);
        EntityPlayerMP p = Players.join(server, ow, "reader", c);
        // Holding the Totem once is what the visit requires; the rules test shows a player without
        // it gets none.
        p.field_71071_by.func_70441_a(new ItemStack(ModContent.TOTEM));
        // Saved so the finally block can put the configured values back for later tests.
        double chance = LTConfig.lore.philologistChancePercentPerHour;
        int talk = LTConfig.lore.philologistTalkSeconds;
        LTConfig.lore.philologistChancePercentPerHour = 1e9; // as the in-game check sets it: a visit on the next roll
        // Ten seconds of talk keeps the whole lecture well inside the 800-tick wait below.
        LTConfig.lore.philologistTalkSeconds = 10;
        try {
            // The roll comes every 2 seconds (40 ticks), so 45 ticks hold at least one forced
            // roll.
            for (int i = 0; i < 45 && visitors(p).isEmpty(); i++) server.tick();
            assertTrue(HAdv.has(p, "aww_gawd"));
            List<EntityAmmonius> v = visitors(p);
            assertEquals(1, v.size());
            EntityAmmonius don = v.get(0);
            // The visitor must appear between 8 and 17 blocks away; the message reports the actual
            // distance if not.
            assertTrue(don.func_70032_d(p) > 8 && don.func_70032_d(p) < 17, "at " + don.func_70032_d(p));
            assertEquals(1, HData.get(p).func_74762_e("philoVisits"));

            // he lectures, leaves a page behind and goes; a second visit never comes
            for (int i = 0; i < 800 && !don.field_70128_L; i++) server.tick();
            assertTrue(don.field_70128_L);
            int pages = 0;
            // Searched within 24 blocks of the centre, wider than the visitor's 17-block placement
            // range.
            for (EntityItem it : ow.func_72872_a(EntityItem.class, new AxisAlignedBB(c).func_186662_g(24)))
                if (LoreBooks.isNotes(it.func_92059_d())) pages++;
            assertEquals(1, pages);
            // 120 more ticks give three more rolls at the forced chance, yet the per-player count
            // must stay at 1.
            for (int i = 0; i < 120; i++) server.tick();
            assertTrue(visitors(p).isEmpty());
            assertEquals(1, HData.get(p).func_74762_e("philoVisits"));
        } finally {
            LTConfig.lore.philologistChancePercentPerHour = chance;
            LTConfig.lore.philologistTalkSeconds = talk;
            // Takes the player off the server so it does not keep rolling during the other test.
            server.func_184103_al().func_72367_e(p);
        }
    }

    @Test
    void thePhilologistsVisitRules() {
        BlockPos c = platform(-3400, 3000);
        EntityPlayerMP p = Players.join(server, ow, "wanderer", c);
        double chance = LTConfig.lore.philologistChancePercentPerHour;
        LTConfig.lore.philologistChancePercentPerHour = 1e9;
        // Static count of summoned philologists; an unchanged value means a call spawned none.
        int made = EntityAmmonius.philoVisits;
        try {
            LoreEvents.philologistChance(p, ow); // never held the Totem
            assertEquals(made, EntityAmmonius.philoVisits);
            LTConfig.lore.philologistRequiresTotem = false;
            LoreEvents.philologistChance(p, ow);
            assertEquals(made + 1, EntityAmmonius.philoVisits);
            LoreEvents.philologistChance(p, ow); // capped at one a player
            // Clearing the tag lifts the per-player cap, so the next refusal can come only from
            // the visitor still alive.
            HData.get(p).func_74768_a("philoVisits", 0);
            LoreEvents.philologistChance(p, ow); // one alive at a time
            assertEquals(made + 1, EntityAmmonius.philoVisits);
            assertEquals(1, visitors(p).size());
            // With him removed and the tag cleared again, only the conditions below are left to
            // refuse.
            visitors(p).get(0).func_70106_y();
            HData.get(p).func_74768_a("philoVisits", 0);

            p.func_71033_a(GameType.SPECTATOR); // spectators, and a chance of 0, get no visit
            LoreEvents.philologistChance(p, ow);
            p.func_71033_a(GameType.SURVIVAL);
            LTConfig.lore.philologistChancePercentPerHour = 0;
            LoreEvents.philologistChance(p, ow);
            assertEquals(made + 1, EntityAmmonius.philoVisits);

            // Water in the player's block makes him a swimmer, and summonPhilologist returns null
            // instead of a visitor.
            ow.func_175656_a(c, Blocks.field_150355_j.func_176223_P()); // nor one who swims
            p.func_70107_b(c.func_177958_n() + 0.5, c.func_177956_o(), c.func_177952_p() + 0.5);
            assertNull(LoreEvents.summonPhilologist(p));
            ow.func_175656_a(c, Blocks.field_150350_a.func_176223_P());
            // At y 200 the grass at 119 is far below, so no spot to stand is found.
            p.func_70107_b(c.func_177958_n() + 0.5, 200, c.func_177952_p() + 0.5); // nowhere to stand near a player in the sky
            assertNull(LoreEvents.summonPhilologist(p));
            // Failed summons leave the per-player count untouched.
            assertEquals(0, HData.get(p).func_74762_e("philoVisits"));
        } finally {
            LTConfig.lore.philologistChancePercentPerHour = chance;
            // Put back to true directly, not from a saved value.
            LTConfig.lore.philologistRequiresTotem = true;
            server.func_184103_al().func_72367_e(p);
        }
    }
}
