/*
 * Exercises the mod's main features end to end on one server booted with a fixed seed: the
 * Lightfall's time, biome, weather, sleep and respawn rules, the thrown and used Totem of Lucifer,
 * dusk-lit brick gates and permanent rifts with their shared PortalData registry, Theriac and
 * PURPLE, block properties, crafting and fishing loot, and a stop and reboot. The static server,
 * worlds and death map are shared by every test, so each test first lays its own stone floor with
 * floor and frame at separate coordinates. Time, weather and config changes are set back at the
 * end of a test because later tests see them.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBed;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraftforge.common.EnumPlantType;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import standin.Launcher;
import weldelor.block.BlockLightfallPortal;
import weldelor.hillman.HAdv;
import weldelor.hillman.Shout;
import weldelor.world.PortalData;
import weldelor.world.PortalLogic;
import weldelor.world.RiftLogic;

/** The core jobs: the Lightfall, the Totem of Lucifer, gates, purple rifts,
 *  Theriac and PURPLE, the Lightfall blocks, the Morningstar Shard and fishing. */
class CoreJobsTest {

    /**
     * Static, so the restart test can stop the server and boot again in the same directory and
     * find the saved world.
     */
    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer overworld, lightfall;
    /**
     * Maps each dead entity to its damage type name; identity keys compare entities by reference,
     * and a second death of the same entity overwrites the entry.
     */
    static final Map<Entity, String> deaths = new IdentityHashMap<>();

    /**
     * Public class and method so Forge's event bus can call them; it is registered once in start,
     * and boot alone, which the restart uses, does not register it again.
     */
    public static class Deaths {
        @SubscribeEvent
        public void died(LivingDeathEvent e) { deaths.put(e.getEntityLiving(), e.getSource().func_76355_l()); }
    }

    @BeforeAll
    static void start() {
        boot();
        MinecraftForge.EVENT_BUS.register(new Deaths());
    }

    static void boot() {
        // Seed 616 makes the terrain the same each run, so floor coordinates land on predictable
        // ground.
        server = Launcher.startServer(dir, 616L); // a fixed world, the same every run
        overworld = server.func_71218_a(0);
        lightfall = server.func_71218_a(WeldeLor.dimId);
        // Turning off doMobSpawning in both worlds keeps natural mobs out; the entities under test
        // are added by hand.
        for (WorldServer w : new WorldServer[] { overworld, lightfall })
            w.func_82736_K().func_82764_b("doMobSpawning", "false"); // no stray mob in the way
    }

    static EntityPlayerMP join(WorldServer w, String name, BlockPos at) {
        return Players.join(server, w, name, at);
    }

    /** A stone floor at y-1 (square radius r) with air up to y+8; returns the centre at foot level. */
    static BlockPos floor(WorldServer w, int x, int y, int z, int r) {
        // The shift applies after the subtraction, giving the chunk of the floor's edge, padded by
        // two chunks on each side; for x 200 and r 3, 197 >> 4 and 203 >> 4 are both 12, so chunks
        // 10 to 14 are loaded and populated before the floor is laid.
        for (int cx = (x - r >> 4) - 2; cx <= (x + r >> 4) + 2; cx++) // populated first: nothing builds over it later
            for (int cz = (z - r >> 4) - 2; cz <= (z + r >> 4) + 2; cz++) w.func_72964_e(cx, cz);
        // Fills the box from y-1 to y+8: the bottom layer is stone and everything above it air;
        // flag 2 sends each change to clients without updating neighbour blocks.
        for (BlockPos p : BlockPos.func_177980_a(new BlockPos(x - r, y - 1, z - r), new BlockPos(x + r, y + 8, z + r)))
            w.func_180501_a(p, (p.func_177956_o() == y - 1 ? Blocks.field_150348_b : Blocks.field_150350_a).func_176223_P(), 2);
        return new BlockPos(x, y, z);
    }

    /** A 4-wide, 5-tall ring of the block along x with its corner at base, the inside left open. */
    static void frame(WorldServer w, BlockPos base, Block brick) {
        // a runs 0 to 3 along x and b 0 to 4 upward; edge cells are brick, leaving a 2-wide,
        // 3-tall opening at a 1 to 2 and b 1 to 3, the cells a lit portal fills.
        for (int a = 0; a <= 3; a++)
            for (int b = 0; b <= 4; b++)
                w.func_180501_a(base.func_177982_a(a, b, 0),
                        (a == 0 || a == 3 || b == 0 || b == 4 ? brick : Blocks.field_150350_a).func_176223_P(), 2);
    }

    /** The player holds the key down (walks ahead) until another world takes him or n ticks pass. */
    static void walk(EntityPlayerMP p, float yaw, int n) {
        // Remembered so the loop can stop as soon as the player has moved to another world.
        WorldServer from = (WorldServer) p.field_70170_p;
        p.field_70177_z = yaw;
        // Stops early once the player changes world; if n ticks pass with no transfer, the
        // caller's world assertions then fail.
        for (int i = 0; i < n && p.field_70170_p == from; i++) {
            p.field_191988_bg = 1f;
            server.tick();
        }
        // Released afterwards so the player doesn't keep walking during ticks run later.
        p.field_191988_bg = 0f;
    }

    static EnumActionResult useTotem(EntityPlayerMP p, BlockPos on) {
        // Puts a fresh totem in the main hand, replacing whatever was there, and calls the item's
        // use-on-block directly, as a right click on the block at on would.
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.TOTEM));
        return ModContent.TOTEM.func_180614_a(p, p.field_70170_p, on, EnumHand.MAIN_HAND, EnumFacing.NORTH, 0.5f, 0.5f, 0.5f);
    }

    /**
     * Returns the translation key of the latest message, or its plain text for any other kind;
     * throws an index error if the player has received no message.
     */
    static String lastKey(EntityPlayerMP p) {
        ITextComponent last = p.standinMessages.get(p.standinMessages.size() - 1);
        return last instanceof TextComponentTranslation ? ((TextComponentTranslation) last).func_150268_i() : last.func_150260_c();
    }

    /**
     * True when the block below the feet is solid and the feet and head cells are not, meaning the
     * player was set down on ground with room to stand.
     */
    static boolean standsSafely(EntityPlayerMP p) {
        BlockPos feet = new BlockPos(p);
        return p.field_70170_p.func_180495_p(feet.func_177977_b()).func_185904_a().func_76220_a()
                && !p.field_70170_p.func_180495_p(feet).func_185904_a().func_76220_a()
                && !p.field_70170_p.func_180495_p(feet.func_177984_a()).func_185904_a().func_76220_a();
    }

    // ---------------------------------------------------------------- the Lightfall

    @Test
    void lightfallIsOneBiomeAtPermanentDuskWithoutWeatherSleepOrRespawn() {
        // The Lightfall's value must stay at 0.235 for each overworld time from 0 to 18000, so its
        // sky ignores the overworld clock.
        for (long t : new long[] { 0, 6000, 13000, 18000 }) {
            overworld.func_72877_b(t);
            assertEquals(0.235f, lightfall.func_72826_c(1f), 1e-6);
        }
        // Samples a 5 by 5 grid of points 128 blocks apart, from -256 to 256 on both axes; all 25
        // must be the mod's one biome.
        for (int x = -256; x <= 256; x += 128)
            for (int z = -256; z <= 256; z += 128)
                assertSame(ModContent.BIOME, lightfall.func_180494_b(new BlockPos(x, 60, z)));

        // the Overworld's rain never reaches the Lightfall
        overworld.func_72912_H().func_76080_g(100000);
        // After 30 ticks the overworld's rain strength must have risen above 0.2 while the
        // Lightfall's stays at 0.
        overworld.func_72912_H().func_76084_b(true);
        for (int i = 0; i < 30; i++) server.tick();
        assertTrue(overworld.func_72867_j(1f) > 0.2f);
        assertEquals(0f, lightfall.func_72867_j(1f));
        // Rain is stopped and its strength set to zero so later tests start dry.
        overworld.func_72912_H().func_76084_b(false);
        overworld.func_72894_k(0f);

        // a bed: sleep at night in the Overworld; in the Lightfall it is refused and does not blow up
        overworld.func_72877_b(18000);
        server.tick();
        // Only the head half of the bed is placed; the clicks below go straight to that block's
        // activation.
        IBlockState bed = Blocks.field_150324_C.func_176223_P().func_177226_a(BlockBed.field_176472_a, BlockBed.EnumPartType.HEAD);
        BlockPos home = floor(overworld, 200, 70, -200, 3), there = floor(lightfall, 200, 120, -200, 3);
        EntityPlayerMP sleeper = join(overworld, "sleeper", home), dreamer = join(lightfall, "dreamer", there);
        overworld.func_180501_a(home.func_177974_f(), bed, 2);
        lightfall.func_180501_a(there.func_177974_f(), bed, 2);
        Blocks.field_150324_C.func_180639_a(overworld, home.func_177974_f(), bed, sleeper, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
        Blocks.field_150324_C.func_180639_a(lightfall, there.func_177974_f(), bed, dreamer, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
        assertTrue(sleeper.func_70608_bn());
        assertFalse(dreamer.func_70608_bn());
        // The bed is still there after the refusal, so it did not blow up.
        assertSame(Blocks.field_150324_C, lightfall.func_180495_p(there.func_177974_f()).func_177230_c());
        // Back to 6000, midday, so later tests begin in daylight.
        overworld.func_72877_b(6000);

        // who dies in the Lightfall comes back in the Overworld
        dreamer.func_70097_a(DamageSource.field_76380_i, 1000f);
        // Out-of-world damage of 1000 kills the player outright; the player list then rebuilds him
        // as a new entity, whose dimension and world show where he came back.
        EntityPlayerMP back = server.func_184103_al().func_72368_a(dreamer, dreamer.field_71093_bK, false);
        assertEquals(0, back.field_71093_bK);
        assertSame(overworld, back.field_70170_p);
    }

    // ---------------------------------------------------------------- Totem of Lucifer

    @Test
    void thrownTotemSmitesAZombieWithAPurpleBolt() {
        // A radius of 7 gives a 15-block square, enough room for the zombie placed 5 blocks east.
        BlockPos at = floor(overworld, 0, 70, 60, 7);
        EntityPlayerMP p = join(overworld, "thrower", at);
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.TOTEM));
        EntityZombie zombie = new EntityZombie(overworld);
        zombie.func_70107_b(p.field_70165_t + 5, p.field_70163_u, p.field_70161_v);
        overworld.func_72838_d(zombie);
        // Yaw -90 faces +x and pitch 0 is level, so the throw flies straight at the zombie.
        p.field_70177_z = -90f; // facing +x
        p.field_70125_A = 0f;
        // A right click in the air must throw the totem: SUCCESS, exactly one thrown totem near
        // the player, and the item put on cooldown.
        assertEquals(EnumActionResult.SUCCESS, ModContent.TOTEM.func_77659_a(overworld, p, EnumHand.MAIN_HAND).func_188397_a());
        List<EntityThrownTotem> thrown = overworld.func_72872_a(EntityThrownTotem.class, p.func_174813_aQ().func_186662_g(2));
        assertEquals(1, thrown.size());
        assertTrue(p.func_184811_cZ().func_185141_a(ModContent.TOTEM));

        // Ticks until the zombie dies or 10 ticks pass; the totem must cover the 5 blocks in that
        // time.
        for (int i = 0; i < 10 && zombie.func_70089_S(); i++) server.tick();
        assertTrue(zombie.field_70128_L || zombie.func_110143_aJ() <= 0f);
        // The damage type the Deaths listener recorded must be the mod's own.
        assertEquals("lucifer", deaths.get(zombie));
        assertEquals(1, overworld.func_72872_a(EntityPurpleBolt.class, zombie.func_174813_aQ().func_186662_g(1)).size());
        assertTrue(thrown.get(0).field_70128_L);
        // Searches a 5 by 4 by 5 box around the zombie, from one block below its feet to two
        // above, for fire.
        for (BlockPos b : BlockPos.func_177980_a(new BlockPos(zombie).func_177982_a(-2, -1, -2), new BlockPos(zombie).func_177982_a(2, 2, 2)))
            assertNotSame(Blocks.field_150480_ab, overworld.func_180495_p(b).func_177230_c()); // a cold bolt
        // Up to 10 ticks above plus these 20 mean the throw's cooldown lasts at most 30 ticks.
        for (int i = 0; i < 20; i++) server.tick();
        assertFalse(p.func_184811_cZ().func_185141_a(ModContent.TOTEM));
    }

    @Test
    void totemSparesPetsAndPlayersHurtsBossesAndAVillagerOpensAGate() {
        // A radius of 8 leaves room for the wolf 3 blocks south, the wither 5 west and the
        // villager 3 north.
        BlockPos at = floor(overworld, 60, 70, 60, 8);
        EntityPlayerMP p = join(overworld, "smiter", at), other = join(overworld, "bystander", at.func_177965_g(2));
        EntityWolf wolf = new EntityWolf(overworld);
        wolf.func_70107_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 3.5);
        overworld.func_72838_d(wolf);
        // After this call the wolf counts as p's pet, which the totem must spare.
        wolf.func_193101_c(p);
        for (Entity spared : new Entity[] { wolf, other, p }) {
            float hp = ((net.minecraft.entity.EntityLivingBase) spared).func_110143_aJ();
            EntityThrownTotem totem = new EntityThrownTotem(overworld, p);
            overworld.func_72838_d(totem);
            // The hit is fed in directly with no flight, so only the impact rule is tested: the
            // totem must stay alive and the target's health must not change.
            totem.func_70184_a(new RayTraceResult(spared));
            assertFalse(totem.field_70128_L, "flies on past " + spared); // passes through
            assertEquals(hp, ((net.minecraft.entity.EntityLivingBase) spared).func_110143_aJ(), 0.001);
            // Each of these totems is removed by hand, since it never hits anything that would end
            // it.
            totem.func_70106_y();
        }

        EntityWither wither = new EntityWither(overworld);
        wither.func_70107_b(at.func_177958_n() - 5, at.func_177956_o() + 4, at.func_177952_p());
        overworld.func_72838_d(wither);
        new EntityThrownTotem(overworld, p).func_70184_a(new RayTraceResult(wither));
        // A wither starts at 300 health, so the hit must take exactly LTConfig.bossDamage and
        // leave it alive.
        assertEquals(300f - (float) LTConfig.bossDamage, wither.func_110143_aJ(), 0.001);
        assertTrue(wither.func_70089_S());
        wither.func_70106_y();

        // Gates are counted before and after, since PortalData is shared by the whole server and
        // earlier tests may have added some.
        int gates = PortalData.get().gates.size();
        EntityVillager villager = new EntityVillager(overworld);
        villager.func_70107_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() - 3.5);
        overworld.func_72838_d(villager);
        new EntityThrownTotem(overworld, p).func_70184_a(new RayTraceResult(villager));
        // The hit must kill the villager and build one new overworld gate, intact and near where
        // it stood.
        assertTrue(villager.func_110143_aJ() <= 0f);
        List<PortalData.Gate> all = PortalData.get().gates;
        assertEquals(gates + 1, all.size());
        PortalData.Gate g = all.get(all.size() - 1);
        assertEquals(0, g.dim);
        assertTrue(PortalLogic.gateIntact(overworld, g.base, g.axis));
        // A squared distance under 144 puts the gate's base within 12 blocks of the villager.
        assertTrue(g.base.func_177951_i(new BlockPos(villager)) < 12 * 12);
    }

    // ---------------------------------------------------------------- gates

    @Test
    void litAltarGateTakesAWalkerToTheLightfallAndBack() {
        // The frame's corner is 2 blocks west of the centre, so its opening covers x from c-1 to c
        // on the centre row.
        BlockPos c = floor(overworld, -120, 70, 120, 5), base = c.func_177985_f(2);
        frame(overworld, base, ModContent.DUSKSTONE_BRICKS);
        // 12000 is the dusk the altar needs; the test sets 6000 again at its end.
        overworld.func_72877_b(12000); // dusk
        EntityPlayerMP p = join(overworld, "pilgrim", c.func_177970_e(2));
        // Used on the frame's side at height 2, the totem lights the portal instead of being
        // thrown; the loops check all six inner cells.
        assertEquals(EnumActionResult.SUCCESS, useTotem(p, base.func_177981_b(2)));
        for (int a = 1; a <= 2; a++)
            for (int b = 1; b <= 3; b++)
                assertSame(ModContent.PORTAL, overworld.func_180495_p(base.func_177982_a(a, b, 0)).func_177230_c());
        assertTrue(overworld.func_72872_a(EntityThrownTotem.class, p.func_174813_aQ().func_186662_g(3)).isEmpty()); // not thrown
        int gates = PortalData.get().gates.size();

        // Puts the player 1.5 blocks north of the gate, centred across its two portal columns at x
        // base+2, so that walking with yaw 0 heads south through it.
        p.func_70012_b(base.func_177958_n() + 2.0, c.func_177956_o(), c.func_177952_p() - 1.5, 0f, 0f);
        walk(p, 0f, 40); // facing +z, into the gate
        assertSame(lightfall, p.field_70170_p);
        assertEquals(WeldeLor.dimId, p.field_71093_bK);
        assertTrue(standsSafely(p));
        // Each gate records its partner: the overworld gate's lbase finds the Lightfall gate,
        // which must link back to this base in dimension 0.
        PortalData.Gate here = PortalData.get().findExact(0, base);
        PortalData.Gate back = PortalData.get().findExact(WeldeLor.dimId, here.lbase);
        assertTrue(here.linked && back != null && back.linked && back.ldim == 0 && back.lbase.equals(base));
        assertTrue(PortalLogic.gateIntact(lightfall, back.base, back.axis));
        assertTrue(HAdv.has(p, "enter_lightfall"));

        // Zeroing this counter has the same effect as waiting, so the walk back can use the gate
        // at once.
        p.field_71088_bW = 0; // a while later
        walk(p, p.field_70177_z, 40);
        assertSame(overworld, p.field_70170_p);
        // A squared distance under 36 puts him within 6 blocks of the frame he left by.
        assertTrue(p.func_180425_c().func_177951_i(base) < 6 * 6);
        assertTrue(standsSafely(p));
        // The way back reuses the linked pair; building a third gate would have raised the count
        // further.
        assertEquals(gates + 1, PortalData.get().gates.size()); // the same two gates, no third
        overworld.func_72877_b(6000);
    }

    @Test
    void altarLightsOnlyAtDuskInBricksAndABrokenFrameCollapses() {
        // Two frames side by side: one of duskstone bricks 6 blocks west of centre, one of plain
        // stone 2 blocks east.
        BlockPos c = floor(overworld, -160, 70, 160, 8);
        EntityPlayerMP p = join(overworld, "mason", c.func_177970_e(3));
        BlockPos noon = c.func_177985_f(6), stone = c.func_177965_g(2);
        frame(overworld, noon, ModContent.DUSKSTONE_BRICKS);
        frame(overworld, stone, Blocks.field_150348_b);
        // At 6000 the bricks refuse to light and send a not_dusk message, yet the use still
        // returns SUCCESS, so the totem is not thrown.
        overworld.func_72877_b(6000);
        assertEquals(EnumActionResult.SUCCESS, useTotem(p, noon.func_177981_b(2)));
        assertEquals("altar.weldelor.not_dusk", lastKey(p));
        assertTrue(overworld.func_175623_d(noon.func_177982_a(1, 1, 0)));
        overworld.func_72877_b(12000);
        // PASS here, unlike the refusal above, and the stone frame's opening stays empty.
        assertEquals(EnumActionResult.PASS, useTotem(p, stone.func_177981_b(2))); // not a brick frame: just a throw
        assertTrue(overworld.func_175623_d(stone.func_177982_a(1, 1, 0)));

        assertEquals(EnumActionResult.SUCCESS, useTotem(p, noon.func_177981_b(2)));
        assertTrue(PortalLogic.gateIntact(overworld, noon, EnumFacing.Axis.X));
        // Swapping one brick on the right post breaks the frame; the loops then show every portal
        // cell went with it.
        overworld.func_175656_a(noon.func_177982_a(3, 2, 0), Blocks.field_150348_b.func_176223_P()); // a wrong brick
        assertFalse(PortalLogic.gateIntact(overworld, noon, EnumFacing.Axis.X));
        for (int a = 1; a <= 2; a++)
            for (int b = 1; b <= 3; b++)
                assertTrue(overworld.func_175623_d(noon.func_177982_a(a, b, 0)));
        overworld.func_72877_b(6000);
    }

    // ---------------------------------------------------------------- rifts

    @Test
    void riftIsTravelledBothWaysAndClosedBySneakingWithTheTotem() {
        // RiftLogic.open builds the rift directly and returns its gate record, or null when
        // refused, as in the cap check of the next test.
        BlockPos c = floor(overworld, -200, 70, -120, 5);
        EntityPlayerMP p = join(overworld, "wanderer", c.func_177964_d(3));
        PortalData.Gate rift = RiftLogic.open(overworld, c, EnumFacing.Axis.X, p);
        assertTrue(rift != null && rift.rift && RiftLogic.intact(overworld, c));

        p.func_70012_b(c.func_177958_n() + 0.5, c.func_177956_o(), c.func_177952_p() - 1.5, 0f, 0f);
        walk(p, 0f, 40);
        assertSame(lightfall, p.field_70170_p);
        assertTrue(standsSafely(p));
        // returnPoint holds the dimension and block the player came from, as dimension, x, y, z.
        assertArrayEquals(new int[] { 0, c.func_177958_n(), c.func_177956_o(), c.func_177952_p() }, PortalLogic.returnPoint(p));
        PortalData.Gate far = PortalData.get().findExact(WeldeLor.dimId, rift.lbase);
        assertTrue(far != null && far.linked && far.lbase.equals(c));

        p.field_71088_bW = 0;
        walk(p, p.field_70177_z, 40);
        assertSame(overworld, p.field_70170_p);
        // He must come back within 3.5 blocks of the rift, and not inside a rift block.
        assertTrue(p.func_174818_b(c) <= 3.5 * 3.5);
        assertNotSame(ModContent.RIFT, overworld.func_180495_p(new BlockPos(p)).func_177230_c());

        // Without sneaking the totem returns PASS and the rift stays; sneaking then closes it,
        // clears both blocks and the registry entry and unlinks the far side.
        p.func_70095_a(false);
        assertEquals(EnumActionResult.PASS, useTotem(p, c.func_177984_a()));
        assertTrue(RiftLogic.intact(overworld, c));
        int closed = RiftLogic.closedCount;
        p.func_70095_a(true);
        assertEquals(EnumActionResult.SUCCESS, useTotem(p, c.func_177984_a()));
        assertEquals("rift.weldelor.closed", lastKey(p));
        assertTrue(overworld.func_175623_d(c) && overworld.func_175623_d(c.func_177984_a()));
        assertNull(PortalData.get().findExact(0, c));
        assertEquals(closed + 1, RiftLogic.closedCount);
        assertFalse(far.linked);
        // Closing a rift does not put the totem on cooldown.
        assertFalse(p.func_184811_cZ().func_185141_a(ModContent.TOTEM));
    }

    @Test
    void riftWithstandsExplosionsWithersAndPistonsAndHonoursItsMakerAndTheCap() {
        // maker opens the rift on the Z axis; stranger is there to test the ownership rule.
        BlockPos c = floor(overworld, -240, 70, -160, 6);
        EntityPlayerMP maker = join(overworld, "ammon", c.func_177964_d(4)), stranger = join(overworld, "stranger", c.func_177970_e(4));
        PortalData.Gate rift = RiftLogic.open(overworld, c, EnumFacing.Axis.Z, maker);
        assertNotNull(rift);

        // Dirt one block east and two up gives the wither something it can break, to show it
        // breaks blocks yet spares the rift.
        BlockPos dirt = c.func_177982_a(1, 2, 0);
        overworld.func_175656_a(dirt, Blocks.field_150346_d.func_176223_P());
        EntityWither wither = new EntityWither(overworld);
        wither.func_70107_b(c.func_177958_n() + 0.5, c.func_177956_o(), c.func_177952_p() + 0.5);
        overworld.func_72838_d(wither);
        // Hurting the wither starts its attacks; it is held on the rift each tick for up to 100
        // ticks, or until the dirt is gone.
        wither.func_70097_a(DamageSource.field_76377_j, 1f);
        for (int i = 0; i < 100 && !overworld.func_175623_d(dirt); i++) { // held where it was hurt
            wither.func_70107_b(c.func_177958_n() + 0.5, c.func_177956_o(), c.func_177952_p() + 0.5);
            server.tick();
        }
        wither.func_70106_y();
        assertTrue(overworld.func_175623_d(dirt)); // it did break what it could
        assertTrue(RiftLogic.intact(overworld, c));
        // A power-4 explosion one block above the rift, with block damage on, must leave the rift
        // intact.
        overworld.func_72876_a(null, c.func_177958_n() + 0.5, c.func_177956_o() + 1, c.func_177952_p() + 0.5, 4f, true);
        assertTrue(RiftLogic.intact(overworld, c));
        // Push reaction BLOCK keeps pistons from moving it, and a hardness of -1 makes it
        // unbreakable.
        assertEquals(EnumPushReaction.BLOCK, overworld.func_180495_p(c).func_185905_o());
        assertEquals(-1f, overworld.func_180495_p(c).func_185887_b(overworld, c));

        // The config is global, so finally puts anyoneMayClose back for later tests.
        LTConfig.ammon.anyoneMayClose = false;
        try {
            stranger.func_70095_a(true);
            // A stranger's sneaking use is still consumed as SUCCESS, but only sends not_yours and
            // leaves the rift.
            assertEquals(EnumActionResult.SUCCESS, useTotem(stranger, c));
            assertEquals("rift.weldelor.not_yours", lastKey(stranger));
            assertTrue(RiftLogic.intact(overworld, c));
            maker.func_70095_a(true);
            useTotem(maker, c);
            assertFalse(RiftLogic.intact(overworld, c));
        } finally {
            LTConfig.ammon.anyoneMayClose = true;
        }

        int cap = LTConfig.ammon.maxPermanentRifts;
        // Setting the cap to the current count means any further rift would go over it.
        LTConfig.ammon.maxPermanentRifts = RiftLogic.count();
        try {
            overworld.func_175656_a(c.func_177977_b(), Blocks.field_150348_b.func_176223_P()); // the blast may have holed it
            // spotOK shows the site itself is acceptable, so the null below comes from the cap
            // alone.
            assertTrue(RiftLogic.spotOK(overworld, c));
            assertNull(RiftLogic.open(overworld, c, EnumFacing.Axis.X, maker));
            assertTrue(overworld.func_175623_d(c));
        } finally {
            LTConfig.ammon.maxPermanentRifts = cap;
        }
    }

    // ---------------------------------------------------------------- Theriac and PURPLE

    @Test
    void drinkingTheriacCuresHealsShoutsAndGivesTheBottleBack() {
        // near stands 3 blocks from the patient, within the shout's reach, and far stands 50
        // blocks east, out of it.
        BlockPos at = floor(overworld, 120, 70, -60, 4);
        EntityPlayerMP p = join(overworld, "patient", at), near = join(overworld, "nurse", at.func_177965_g(3)),
                far = join(overworld, "hermit", floor(overworld, 170, 70, -60, 1));
        // Regeneration from food starts at 18, so 17 sits just below it and any healing must come
        // from the drink.
        p.func_71024_bL().func_75114_a(17); // neither regenerating nor starving
        p.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 600, 0));
        p.func_70690_d(new PotionEffect(MobEffects.field_82731_v, 600, 0));
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.THERIAC));
        int shouts = Shout.shouts, heard = near.standinMessages.size(), farHeard = far.standinMessages.size();

        // Starts drinking; after the 32 ticks below the use has finished and the empty bottle is
        // back in the hand.
        ModContent.THERIAC.func_77659_a(overworld, p, EnumHand.MAIN_HAND);
        for (int i = 0; i < 32; i++) server.tick();
        assertSame(Items.field_151069_bo, p.func_184614_ca().func_77973_b());
        PotionEffect purple = p.func_70660_b(ModContent.PURPLE);
        // PURPLE should last about 1200 ticks; over 1190 allows for the ticks already gone.
        assertTrue(purple != null && purple.func_76459_b() > 1190, String.valueOf(purple));
        server.tick();
        assertFalse(p.func_70644_a(MobEffects.field_76436_u) || p.func_70644_a(MobEffects.field_82731_v));
        // Shout counters are global, so only changes are checked: one new line, the near player
        // hears exactly Shout.lastLine, the far one hears nothing.
        assertEquals(shouts + 1, Shout.shouts);
        assertEquals(heard + 1, near.standinMessages.size());
        assertEquals(Shout.lastLine, near.standinMessages.get(heard).func_150260_c());
        assertEquals(farHeard, far.standinMessages.size());
        assertTrue(HAdv.has(p, "something_in_the_drink") && HAdv.has(p, "root"));

        // From 10 health, 60 ticks must bring back at least one point, which food at 17 cannot
        // supply.
        p.func_70606_j(10f);
        for (int i = 0; i < 60; i++) server.tick();
        assertTrue(p.func_110143_aJ() >= 11f, "healed to " + p.func_110143_aJ());
    }

    // ---------------------------------------------------------------- blocks

    @Test
    void buildingBlocksFloraAndDoorsHoldTheirRules() {
        // Each row gives a block, its expected hardness and its pickaxe harvest level.
        BlockPos at = floor(overworld, 240, 70, 240, 3);
        Object[][] rock = { { ModContent.DUSKSTONE, 1.5f, 0 }, { ModContent.DUSKSTONE_BRICKS, 2f, 0 },
                { ModContent.CRACKED_DUSKSTONE_BRICKS, 1.5f, 0 }, { ModContent.HALO_BRASS, 3f, 1 } };
        for (Object[] r : rock) {
            IBlockState s = ((Block) r[0]).func_176223_P();
            assertEquals((float) r[1], s.func_185887_b(overworld, at), 1e-6, r[0].toString());
            assertEquals("pickaxe", s.func_177230_c().getHarvestTool(s));
            assertEquals((int) r[2], s.func_177230_c().getHarvestLevel(s));
        }
        // Halo brass gives off light level 12.
        assertEquals(12, ModContent.HALO_BRASS.func_176223_P().func_185906_d());
        // Smelting cracked duskstone bricks gives plain duskstone bricks.
        ItemStack smelted = FurnaceRecipes.func_77602_a().func_151395_a(new ItemStack(ModContent.CRACKED_DUSKSTONE_BRICKS));
        assertSame(Item.func_150898_a(ModContent.DUSKSTONE_BRICKS), smelted.func_77973_b());

        IBlockState grass = ModContent.STAR_GRASS.func_176223_P();
        assertEquals("shovel", ModContent.STAR_GRASS.getHarvestTool(grass));
        // A plantable of crop type, which star grass must refuse while it accepts the fallen
        // feather.
        IPlantable crop = new IPlantable() {
            public EnumPlantType getPlantType(IBlockAccess w, BlockPos p) { return EnumPlantType.Crop; }
            public IBlockState getPlant(IBlockAccess w, BlockPos p) { return Blocks.field_150350_a.func_176223_P(); }
        };
        assertTrue(ModContent.STAR_GRASS.canSustainPlant(grass, overworld, at, EnumFacing.UP, ModContent.FALLEN_FEATHER));
        assertFalse(ModContent.STAR_GRASS.canSustainPlant(grass, overworld, at, EnumFacing.UP, crop));

        // a fallen feather stands on star grass, not on stone, and pops when its ground goes
        BlockPos ground = at.func_177977_b();
        assertFalse(ModContent.FALLEN_FEATHER.func_176196_c(overworld, at));
        overworld.func_175656_a(ground, grass);
        assertTrue(ModContent.FALLEN_FEATHER.func_176196_c(overworld, at));
        overworld.func_175656_a(at, ModContent.FALLEN_FEATHER.func_176223_P());
        // With the grass under it gone, the feather must pop off, leaving air and exactly one item
        // within 2 blocks.
        overworld.func_175656_a(ground, Blocks.field_150350_a.func_176223_P());
        assertTrue(overworld.func_175623_d(at));
        assertEquals(1, overworld.func_72872_a(EntityItem.class, new AxisAlignedBB(at).func_186662_g(2)).size());

        IBlockState crystal = ModContent.GLOW_CRYSTAL.func_176223_P();
        assertEquals(15, crystal.func_185906_d());
        assertFalse(crystal.func_185914_p());
        assertEquals(10, ModContent.WATCHER.func_176223_P().func_185906_d());

        // Portal and rift blocks have no item, cannot be broken, drop nothing and have no
        // collision box.
        for (Block door : new Block[] { ModContent.PORTAL, ModContent.RIFT }) {
            assertSame(Items.field_190931_a, Item.func_150898_a(door));
            assertEquals(-1f, door.func_176223_P().func_185887_b(overworld, at));
            assertEquals(0, door.func_149745_a(new Random(1)));
            assertNull(door.func_176223_P().func_185890_d(overworld, at)); // walked through
        }
        IBlockState z = ModContent.PORTAL.func_176223_P().func_177226_a(BlockLightfallPortal.AXIS, EnumFacing.Axis.Z);
        // Metadata round trip: the Z-axis state must come back unchanged from its meta value.
        assertEquals(z, ModContent.PORTAL.func_176203_a(ModContent.PORTAL.func_176201_c(z)));
    }

    @Test
    void seaDecorGrowsOnlyInSupportedWaterDrownsAndRefusesTheBucket() {
        // A 5 by 5 glass-walled tank on the stone floor, with water in the inner 3 by 3 from y to
        // y+3 and air at y+4.
        BlockPos c = floor(overworld, -60, 70, -240, 5);
        for (BlockPos p : BlockPos.func_177980_a(c.func_177982_a(-2, 0, -2), c.func_177982_a(2, 4, 2))) {
            boolean wall = Math.abs(p.func_177958_n() - c.func_177958_n()) == 2 || Math.abs(p.func_177952_p() - c.func_177952_p()) == 2;
            overworld.func_180501_a(p, (wall ? Blocks.field_150359_w : p.func_177956_o() - c.func_177956_o() <= 3
                    ? Blocks.field_150355_j : Blocks.field_150350_a).func_176223_P(), 2);
        }
        // dry is 4 blocks east, on the floor outside the tank; mid is two cells up inside the
        // water.
        BlockPos dry = c.func_177965_g(4), mid = c.func_177981_b(2);
        EntityPlayerMP p = join(overworld, "diver", dry.func_177970_e(1));

        // placed like a player places blocks: into still water on the sea floor only
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.TENDRIL));
        // Used on the tank floor's top face, so the tendril goes into the water cell at c.
        assertEquals(EnumActionResult.SUCCESS, p.func_184614_ca().func_77973_b().func_180614_a(p, overworld, c.func_177977_b(), EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f));
        assertSame(ModContent.TENDRIL, overworld.func_180495_p(c).func_177230_c());
        p.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(ModContent.DUSK_CORAL));
        // Coral placed on dry floor must FAIL and leave air.
        assertEquals(EnumActionResult.FAIL, p.func_184614_ca().func_77973_b().func_180614_a(p, overworld, dry.func_177977_b(), EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 1f, 0.5f));
        assertTrue(overworld.func_175623_d(dry));
        assertFalse(ModContent.TENDRIL.func_176196_c(overworld, mid));     // adrift mid-water
        assertFalse(ModContent.STARFISH.func_176196_c(overworld, c.func_177984_a())); // not on a plant
        assertTrue(ModContent.TENDRIL_BULB.func_176196_c(overworld, c.func_177984_a())); // plants stack
        overworld.func_175656_a(c.func_177984_a(), ModContent.TENDRIL_BULB.func_176223_P());

        // broken: water refills the cell, the bulb above loses its hold and pops
        int items = overworld.func_72872_a(EntityItem.class, new AxisAlignedBB(c).func_186662_g(3)).size();
        // Items near c were counted beforehand so the single new drop can be told apart from any
        // already there.
        ModContent.TENDRIL.removedByPlayer(overworld.func_180495_p(c), overworld, c, p, true);
        assertSame(Blocks.field_150355_j, overworld.func_180495_p(c).func_177230_c());
        assertSame(Blocks.field_150355_j, overworld.func_180495_p(c.func_177984_a()).func_177230_c());
        assertEquals(items + 1, overworld.func_72872_a(EntityItem.class, new AxisAlignedBB(c).func_186662_g(3)).size());

        // the bucket leaves it be
        overworld.func_175656_a(c, ModContent.DUSK_CORAL.func_176223_P());
        // An empty bucket aimed at the coral: the Forge bucket event must end in FAIL and the
        // coral must stay.
        assertEquals(EnumActionResult.FAIL, ForgeEventFactory.onBucketUse(p, overworld, new ItemStack(Items.field_151133_ar),
                new RayTraceResult(new Vec3d(c.func_177958_n() + 0.5, c.func_177956_o() + 0.5, c.func_177952_p() + 0.5), EnumFacing.UP, c)).func_188397_a());
        assertSame(ModContent.DUSK_CORAL, overworld.func_180495_p(c).func_177230_c());

        // a head inside a tendril is under water, even on land, and drowns
        overworld.func_180501_a(dry, ModContent.TENDRIL.func_176223_P(), 2);
        overworld.func_180501_a(dry.func_177984_a(), Blocks.field_150348_b.func_176223_P(), 2); // no swimming up out of it
        EntityPig pig = new EntityPig(overworld);
        pig.func_70107_b(dry.func_177958_n() + 0.5, dry.func_177956_o(), dry.func_177952_p() + 0.5);
        overworld.func_72838_d(pig);
        // With its head in the tendril, the pig must count as being inside water.
        assertTrue(pig.func_70055_a(Material.field_151586_h));
        // Air is set to 0 so drowning damage begins within the next 25 ticks instead of after a
        // full air supply.
        pig.func_70050_g(0);
        float hp = pig.func_110143_aJ();
        for (int i = 0; i < 25; i++) server.tick();
        assertTrue(pig.func_110143_aJ() < hp);
        // Replacing the tendril with a glow crystal ends the under-water state.
        overworld.func_180501_a(dry, ModContent.GLOW_CRYSTAL.func_176223_P(), 2);
        assertFalse(pig.func_70055_a(Material.field_151586_h));
        pig.func_70106_y();
    }

    // ---------------------------------------------------------------- the shard and fishing

    @Test
    void morningstarShardsCraftTheTotemWhichIsAlsoFished() {
        // The shard has the enchanted glint and its own translation key.
        assertTrue(ModContent.SHARD.func_77636_d(new ItemStack(ModContent.SHARD)));
        assertEquals("item.weldelor.morningstar_shard", ModContent.SHARD.func_77658_a());
        ItemStack s = new ItemStack(ModContent.SHARD), o = new ItemStack(Blocks.field_150343_Z), e = new ItemStack(Items.field_151061_bv);
        // Shards in the four corners, o on the four edges and e in the centre; putting o in the
        // centre must match no recipe.
        ItemStack[] cells = { s, o, s, o, e, o, s, o, s };
        // Each cell gets a copy, so the grid never shares a stack with s, o or e.
        InventoryCrafting grid = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
        for (int i = 0; i < 9; i++) grid.func_70299_a(i, cells[i].func_77946_l());
        assertSame(ModContent.TOTEM, CraftingManager.func_82787_a(grid, overworld).func_77973_b());
        grid.func_70299_a(4, o.func_77946_l());
        assertTrue(CraftingManager.func_82787_a(grid, overworld).func_190926_b());

        // the catch rate itself: DataFilesTest.totemIsCaughtAboutFivePercentOfTheTime
        LootTable fishing = overworld.func_184146_ak().func_186521_a(LootTableList.field_186387_al);
        // Only the presence of the mod's entry in the main pool is checked here.
        assertNotNull(fishing.getPool("main").getEntry(FishingLoot.ENTRY));
    }

    // ---------------------------------------------------------------- a restart: the registry and old chunks

    @Test
    void restartKeepsTheGateRegistryAndWatersOldLightfallChunks() throws Exception {
        // A rift 4 blocks east of c and a gate 5 blocks west on the Z axis are put in the registry
        // before the restart.
        BlockPos c = floor(overworld, 300, 70, 0, 8);
        EntityPlayerMP p = join(overworld, "keeper", c.func_177964_d(4));
        assertNotNull(RiftLogic.open(overworld, c.func_177965_g(4), EnumFacing.Axis.X, p));
        PortalLogic.buildGate(overworld, c.func_177985_f(5), EnumFacing.Axis.Z, true);
        // This gate is built and registered by hand, without a totem.
        PortalData.get().gates.add(new PortalData.Gate(0, c.func_177985_f(5), EnumFacing.Axis.Z));
        List<String> rows = new ArrayList<>();
        // Each gate's text plus its maker is recorded, so the reloaded registry can be compared
        // row by row in the same order.
        for (PortalData.Gate g : PortalData.get().gates) rows.add(g + " " + g.maker);

        // an old chunk (saved before the sea decor) and a new one, each with a glow crystal under water
        BlockPos old = new BlockPos(-300, 30, -300), fresh = new BlockPos(-340, 30, -300);
        // Reading the 3 by 3 chunks around each point makes sure the centre chunk is generated and
        // populated before the crystal goes in.
        for (BlockPos b : new BlockPos[] { old, fresh }) {
            for (int dx = -16; dx <= 16; dx += 16)
                for (int dz = -16; dz <= 16; dz += 16) lightfall.func_180495_p(b.func_177982_a(dx, 0, dz)); // generated, populated
            lightfall.func_180501_a(b.func_177984_a(), Blocks.field_150355_j.func_176223_P(), 2);
            lightfall.func_180501_a(b, ModContent.GLOW_CRYSTAL.func_176223_P(), 2);
        }
        // Stopping saves both worlds to dir; the old chunk's file is then edited on disk.
        server.stopServer();
        try {
            // Chunk coordinates come from shifting by 4: -300 >> 4 is -19, so the file is
            // c.-19.-19.dat.
            File chunk = new File(dir, "world/DIM" + WeldeLor.dimId + "/chunks/c." + (old.func_177958_n() >> 4) + "." + (old.func_177952_p() >> 4) + ".dat");
            NBTTagCompound root;
            try (InputStream in = new FileInputStream(chunk)) { root = CompressedStreamTools.func_74796_a(in); }
            // The saved chunk carries the WateryEvents flag; removing it makes the chunk look as
            // if it was saved before the sea decor existed.
            assertTrue(root.func_74767_n(weldelor.block.WateryEvents.FLAG));
            root.func_82580_o(weldelor.block.WateryEvents.FLAG);
            try (OutputStream out = new FileOutputStream(chunk)) { CompressedStreamTools.func_74799_a(root, out); }
        } finally {
            // boot runs in finally so the server comes back even if the file edit fails, keeping
            // the shared state usable.
            boot();
        }
        List<String> again = new ArrayList<>();
        for (PortalData.Gate g : PortalData.get().gates) again.add(g + " " + g.maker);
        assertEquals(rows, again);
        assertTrue(PortalLogic.gateIntact(overworld, c.func_177985_f(5), EnumFacing.Axis.Z));

        // Loading both chunks again and running one tick lets the mod convert the unflagged old
        // chunk, turning its watery glow crystal into crystal coral, while the flagged fresh one
        // is left as it was.
        lightfall.func_180495_p(old);
        lightfall.func_180495_p(fresh);
        server.tick();
        assertSame(ModContent.CRYSTAL_CORAL, lightfall.func_180495_p(old).func_177230_c());
        assertSame(ModContent.GLOW_CRYSTAL, lightfall.func_180495_p(fresh).func_177230_c());
    }
}
