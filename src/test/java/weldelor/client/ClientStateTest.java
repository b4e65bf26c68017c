/*
 * Starts one client for the whole class, drives the mod's client-side state by posting the game's
 * events and ticking the client, then reads back what renderers, fog, shaders, sounds and screens
 * ended up with. Most tests first call enter, which leaves any world for one tick and then joins a
 * fresh client world with a floor under the player. join on its own switches worlds without that
 * empty tick, as a dimension change does. LTConfig values and V130Net.CLIENT are static and shared
 * by every test, so tests that change them put them back in finally blocks. fog() posts a
 * FogColors event and returns the colours left after the mod's handlers run.
 */
package weldelor.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreenBook;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.BlockFluidRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.WorldInfo;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import standin.Launcher;
import weldelor.EntityPurpleBolt;
import weldelor.LTConfig;
import weldelor.ModContent;
import weldelor.WeldeLor;
import weldelor.hillman.Alabastron;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.EntityThessalianWitch;
import weldelor.hillman.HItems;
import weldelor.hillman.HPotions;
import weldelor.hillman.HSounds;
import weldelor.hillman.Prophecies;
import weldelor.v130.EntityHekateHound;
import weldelor.v130.V130;
import weldelor.v130.V130Net;

/** The client's renderers and its state, driven by the events the game posts. */
class ClientStateTest {

    /**
     * Static because one client, started once, serves every test, and state left by one test is
     * seen by the next.
     */
    @TempDir static File dir;
    static Minecraft mc;
    static RenderManager rm;

    @BeforeAll
    static void start() {
        Launcher.startClient(dir);
        mc = Minecraft.func_71410_x();
        rm = mc.func_175598_ae();
    }

    /** Leaves the game (one tick without a world), then joins a fresh client world of {@code dim}. */
    static WorldClient enter(int dim) {
        // Passing null leaves the world, and the tick before joining lets handlers that watch for
        // the world going away clear their state. The alabastron test relies on this to forget
        // lodged jars.
        mc.func_71403_a(null);
        mc.func_71407_l();
        return join(dim);
    }

    /** Joins a client world of {@code dim} straight from the current one, as a dimension change does. */
    static WorldClient join(int dim) {
        // The provider created for dim is what tells handlers whether they are in the Lightfall or
        // the Overworld.
        WorldClient w = new WorldClient(new WorldInfo(1L, "client"), DimensionManager.createProviderFor(dim));
        mc.func_71403_a(w);
        // x and z run from -24 to 24 inclusive, 49 blocks a side and 2401 in all, one level below
        // the player's feet at y 64.
        for (int x = -24; x <= 24; x++)
            for (int z = -24; z <= 24; z++) w.func_175656_a(new BlockPos(x, 63, z), Blocks.field_150348_b.func_176223_P());
        // The .5 offsets centre the player on block column (0, 0), on top of the floor.
        mc.field_71439_g.func_70107_b(0.5, 64, 0.5);
        return w;
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) mc.func_71407_l();
    }

    /**
     * Water or air is passed as the block the viewer is in, which decides whether the underwater
     * handlers apply. The returned array holds the colours after every handler on the bus ran.
     */
    static float[] fog(Entity viewer, boolean inWater, float r, float g, float b) {
        EntityViewRenderEvent.FogColors e = new EntityViewRenderEvent.FogColors(mc.field_71460_t, viewer,
                (inWater ? Blocks.field_150355_j : Blocks.field_150350_a).func_176223_P(), 0, r, g, b);
        MinecraftForge.EVENT_BUS.post(e);
        return new float[] {e.getRed(), e.getGreen(), e.getBlue()};
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void draw(Entity e) {
        ((Render) rm.func_78713_a(e)).func_76986_a(e, 0, 0, 0, 0, 0.5F);
    }

    static ResourceLocation bound() {
        // The texture most recently bound, which shows what the last draw used.
        return mc.func_110434_K().getBoundTexture();
    }

    // ------------------------------------------------------------------ renderers and models

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyEntityIsDrawnWithItsTexture() {
        // Drawn in the Lightfall, so renderers that depend on the dimension take that path.
        WorldClient w = enter(WeldeLor.dimId);
        // Ids count up from 1000, so each spawned entity gets its own.
        int id = 1000;
        for (EntityEntry entry : ForgeRegistries.ENTITIES.getValuesCollection()) {
            if (!WeldeLor.MODID.equals(entry.getRegistryName().func_110624_b())) continue;
            Entity e = entry.newInstance(w);
            e.func_70107_b(3.5, 64, 3.5);
            w.func_73027_a(id++, e);
            // Set after spawning, so every entity is drawn at the same age of 37 ticks.
            e.field_70173_aa = 37;
            draw(e);
            // A renderer that pushes a matrix without popping it leaves the depth above 0 and
            // would skew everything drawn after it.
            assertEquals(0, GlStateManager.matrixDepth, "matrix pushes and pops balance for " + entry.getRegistryName());
            ResourceLocation tex = ((Render) rm.func_78713_a(e)).textureOf(e);
            // Only textures in the mod's own namespace are looked up. A null texture and vanilla
            // textures are skipped.
            if (tex != null && tex.func_110624_b().equals(WeldeLor.MODID))
                assertNotNull(getClass().getClassLoader().getResource("assets/weldelor/" + tex.func_110623_a()),
                        entry.getRegistryName() + " draws with " + tex);
        }
    }

    @Test
    void lodgedAlabastronFollowsTheServerAndIsPulledOut() throws Exception {
        WorldClient w = enter(0);
        EntityPlayerSP me = mc.field_71439_g;
        EntityHekateHound target = new EntityHekateHound(w);
        w.func_73027_a(500, target);
        // The message arrives on the network thread; the state changes on the client thread.
        Thread net = new Thread(() -> new Alabastron.StateHandler().onMessage(new Alabastron.MsgState(500, true), null));
        net.start();
        net.join();
        // The change is queued for the client thread, so it has not happened before the client
        // ticks.
        assertFalse(AlabastronClient.LODGED.contains(500));
        mc.func_71407_l();
        assertTrue(AlabastronClient.LODGED.contains(500));

        ItemRenderer items = mc.func_175597_ag();
        int before = items.rendered;
        // An adult target with a lodged jar renders the alabastron as exactly one extra item.
        draw(target);
        assertEquals(before + 1, items.rendered);
        assertSame(HItems.ALABASTRON, items.lastStack.func_77973_b());
        target.func_70873_a(-24000); // children carry none
        draw(target);
        assertEquals(before + 1, items.rendered);
        // When called on the client thread, the handler applies the change at once, with no tick
        // needed.
        new Alabastron.StateHandler().onMessage(new Alabastron.MsgState(500, false), null);
        assertFalse(AlabastronClient.LODGED.contains(500));

        // Pulling your own: sneaking, empty hand, lodged in you → one MsgPull to the server.
        AlabastronClient.state(me.func_145782_y(), true);
        // Drawing the player through the default skin renders the jar lodged in them, which makes
        // it the second extra item.
        rm.getSkinMap().get("default").func_76986_a(me, 0, 0, 0, 0, 1);
        assertEquals(before + 2, items.rendered);
        int sent = Alabastron.NET.sentCount;
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(me, EnumHand.MAIN_HAND));
        assertEquals(sent, Alabastron.NET.sentCount, "not sneaking: nothing sent");
        // Sneaking is turned on, but the hand now holds an item, so the next click still sends
        // nothing.
        me.func_70095_a(true);
        me.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(Items.field_151122_aG));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(me, EnumHand.MAIN_HAND));
        assertEquals(sent, Alabastron.NET.sentCount, "hand not empty: nothing sent");
        me.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
        // The off-hand click must send nothing. Only the main-hand click counts, so sentCount
        // rises by exactly one.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(me, EnumHand.OFF_HAND));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(me, EnumHand.MAIN_HAND));
        assertEquals(sent + 1, Alabastron.NET.sentCount);
        assertTrue(Alabastron.NET.lastSent instanceof Alabastron.MsgPull);

        // Leaving the world forgets every lodged jar.
        enter(0);
        assertTrue(AlabastronClient.LODGED.isEmpty());

        // The laced flask switches its item model.
        ResourceLocation laced = new ResourceLocation("weldelor", "laced");
        ItemStack plain = new ItemStack(HItems.ALABASTRON);
        // Written onto a copy, so plain stays unlaced for the first check.
        ItemStack dosed = Alabastron.withEffects(plain.func_77946_l(),
                Collections.singletonList(new PotionEffect(HPotions.INSANIA, 200)));
        assertEquals(0F, HItems.ALABASTRON.func_185045_a(laced).func_185085_a(plain, w, me));
        assertEquals(1F, HItems.ALABASTRON.func_185045_a(laced).func_185085_a(dosed, w, me));
    }

    @Test
    void cosmeticFlagsPickTheLayers() {
        enter(0);
        EntityPlayerSP me = mc.field_71439_g;
        RenderPlayer skin = rm.getSkinMap().get("default");
        V130Net.Handler net = new V130Net.Handler();
        // Each row pairs a flag with the texture that the skin renderer binds last for it. Flag 0
        // falls back to the default steve skin.
        Object[][] cases = {{V130Net.MORTARBOARD, "textures/models/armor/mortarboard.png"}, {V130Net.MYSTES, "textures/entity/mystes_tattoo.png"},
                {V130Net.CROWN, "textures/models/armor/crown_of_thorns.png"}, {0, "textures/entity/steve.png"}};
        for (Object[] c : cases) {
            // The entity id and flags, handled directly with a null context as if the server had
            // sent them.
            net.onMessage(new V130Net.MsgFlags(me.func_145782_y(), (Integer) c[0]), null);
            skin.func_76986_a(me, 0, 0, 0, 0, 1);
            assertEquals(c[1], bound().func_110623_a(), "flags " + c[0]);
        }
        // Besides the skin, flags 0 remove the player from the shared client map.
        assertFalse(V130Net.CLIENT.containsKey(me.func_145782_y()), "flags 0 forget the player");
        // With the tattoo turned off in the config, the MYSTES flag draws the plain skin. The
        // finally block restores the config and clears the shared flag map for later tests.
        LTConfig.v130.showMystesTattoo = false;
        try {
            net.onMessage(new V130Net.MsgFlags(me.func_145782_y(), V130Net.MYSTES), null);
            skin.func_76986_a(me, 0, 0, 0, 0, 1);
            assertEquals("textures/entity/steve.png", bound().func_110623_a());
        } finally {
            LTConfig.v130.showMystesTattoo = true;
            V130Net.CLIENT.clear();
        }
        // Doctor Ammonius wears his own, from his synced state
        EntityAmmonius doctor = new EntityAmmonius(mc.field_71441_e);
        mc.field_71441_e.func_73027_a(800, doctor);
        draw(doctor);
        assertEquals("textures/entity/doctor_ammonius.png", bound().func_110623_a());
        // Set on the entity itself rather than through V130Net, so the doctor's texture comes from
        // his own state.
        doctor.setMortarboard(true);
        draw(doctor);
        assertEquals("textures/models/armor/mortarboard.png", bound().func_110623_a());
    }

    // ------------------------------------------------------------------ client state

    @Test
    void purpleInsaniaAndRitualFog() {
        enter(0);
        EntityPlayerSP me = mc.field_71439_g;
        // With no effect active, the colours pass through unchanged.
        assertArrayEquals(new float[] {0.5F, 0.5F, 0.5F}, fog(me, false, 0.5F, 0.5F, 0.5F));
        me.func_70690_d(new PotionEffect(ModContent.PURPLE, 1000));
        // PURPLE shifts the 0.5 grey toward violet: red and blue rise, green falls.
        assertArrayEquals(new float[] {0.575F, 0.305F, 0.675F}, fog(me, false, 0.5F, 0.5F, 0.5F), 1e-5F);
        // Removed first, so only Insania shapes the next colours.
        me.func_184589_d(ModContent.PURPLE);
        me.func_70690_d(new PotionEffect(HPotions.INSANIA, 1000));
        me.field_70173_aa = 0; // sin term 0: blend 0.6 toward red
        // With a blend of 0.6 from 0.5, the expected red of 0.71 means a target red of 0.85: 0.5 +
        // 0.6 × (0.85 − 0.5) = 0.71.
        assertArrayEquals(new float[] {0.71F, 0.392F, 0.272F}, fog(me, false, 0.5F, 0.5F, 0.5F), 1e-5F);
    }

    @Test
    void effectShadersFollowThePlayersEffects() {
        enter(0);
        EntityPlayerSP me = mc.field_71439_g;
        me.func_70690_d(new PotionEffect(HPotions.INSANIA, 1000));
        // One tick lets the client handler pick the shader that matches the current effects.
        ticks(1);
        assertEquals("minecraft:shaders/post/wobble.json", mc.field_71460_t.func_147706_e().func_148022_b());
        me.func_70690_d(new PotionEffect(HPotions.PETRIFIED, 1000)); // petrified wins
        ticks(1);
        assertEquals("minecraft:shaders/post/desaturate.json", mc.field_71460_t.func_147706_e().func_148022_b());
        me.func_184589_d(HPotions.PETRIFIED);
        me.func_184589_d(HPotions.INSANIA);
        ticks(1);
        // The mod stops the shader it loaded once no effect calls for one.
        assertNull(mc.field_71460_t.func_147706_e(), "its own shader is stopped");
        // someone else's shader is never replaced nor stopped
        mc.field_71460_t.func_175069_a(new ResourceLocation("shaders/post/invert.json"));
        me.func_70690_d(new PotionEffect(HPotions.PNEUMA, 1000));
        ticks(1);
        me.func_184589_d(HPotions.PNEUMA);
        ticks(1);
        assertEquals("minecraft:shaders/post/invert.json", mc.field_71460_t.func_147706_e().func_148022_b());
        mc.field_71460_t.func_181022_b();
    }

    @Test
    void ritualDarkensOnlyInTheLightfall() {
        WorldClient w = enter(WeldeLor.dimId);
        EntityThessalianWitch witch = new EntityThessalianWitch(w);
        witch.func_70107_b(20.5, 64, 0.5);
        // Saved, edited and read back, so the witch carries Progress 1000 as the server's sync
        // would give it, without server code.
        NBTTagCompound saved = witch.func_189511_e(new NBTTagCompound());
        saved.func_74768_a("Progress", 1000); // as the server's synced progress
        witch.func_70020_e(saved);
        w.func_73027_a(600, witch);
        // 200 ticks give HClient.ritual time to climb all the way to 1.
        ticks(200);
        assertEquals(1F, HClient.ritual);
        // At full ritual in the Lightfall, the 0.5 grey drops to 0.225, which is 45 percent of its
        // value.
        assertArrayEquals(new float[] {0.225F, 0.225F, 0.225F}, fog(mc.field_71439_g, false, 0.5F, 0.5F, 0.5F), 1e-5F);
        // the same witch in the Overworld darkens nothing: the darkness fades
        w = join(0);
        witch = new EntityThessalianWitch(w);
        witch.func_70020_e(saved);
        w.func_73027_a(600, witch);
        // After 20 ticks the value is strictly between 0 and 1, so it fades gradually instead of
        // resetting at once.
        ticks(20);
        assertTrue(HClient.ritual > 0 && HClient.ritual < 1);
        ticks(200);
        assertEquals(0F, HClient.ritual);
    }

    @Test
    void insaniaPhantomsAndHallucinatedSounds() {
        WorldClient w = enter(0);
        EntityPlayerSP me = mc.field_71439_g;
        me.func_70690_d(new PotionEffect(HPotions.INSANIA, 100000));
        // The sound manager's record of played sounds, cleared so only sounds from this test are
        // seen.
        List<ISound> played = mc.func_147118_V().played;
        played.clear();
        List<Entity> ghosts = new ArrayList<>();
        ISound s = null;
        // Ticks until both a phantom and a HOSTILE sound have appeared, for up to 4000 ticks. If
        // either never appears, the asserts after the loop fail.
        for (int t = 0; t < 4000 && (ghosts.isEmpty() || s == null); t++) {
            mc.func_71407_l();
            ghosts.clear();
            for (Entity e : w.field_72996_f) if (HClient.isPhantom(e)) ghosts.add(e);
            // No tick may ever have more than three phantoms at once.
            assertTrue(ghosts.size() <= 3);
            // Any sound in the HOSTILE category counts as hallucinated, and the last one played is
            // kept.
            for (ISound p : played) if (p.func_184365_d() == SoundCategory.HOSTILE) s = p;
        }
        assertFalse(ghosts.isEmpty(), "a phantom walks in");
        assertNotNull(s, "a hallucinated sound");
        // The sound is placed exactly 4 blocks from the player horizontally, give or take 0.01.
        assertEquals(4, Math.hypot(s.func_147649_g() - me.field_70165_t, s.func_147651_i() - me.field_70161_v), 0.01);
        Entity ghost = ghosts.get(0);
        // Phantoms get ids at or below -7,000,000, yet the world still finds them by id.
        assertTrue(ghost.func_145782_y() <= -7_000_000);
        assertSame(ghost, w.func_73045_a(ghost.func_145782_y()));
        double far = ghost.func_70068_e(me);
        mc.func_71407_l();
        // After one tick the phantom is either already dead or closer to the player than before.
        assertTrue(ghost.field_70128_L || ghost.func_70068_e(me) < far, "it walks toward the player");

        // hitting one cancels the attack and it is gone
        AttackEntityEvent hit = new AttackEntityEvent(me, ghost);
        MinecraftForge.EVENT_BUS.post(hit);
        // The attack is cancelled, so the phantom takes no normal hit, and it is removed instead.
        assertTrue(hit.isCanceled());
        assertTrue(ghost.field_70128_L);
        // the effect ends: the rest vanish
        me.func_184589_d(HPotions.INSANIA);
        // Two ticks after the effect is removed, no phantom is left in the world.
        ticks(2);
        for (Entity e : w.field_72996_f) assertFalse(HClient.isPhantom(e));
    }

    @Test
    void distantAmmoniusVoiceSchedule() {
        // The interval is 6 in the Lightfall and 25 in the Overworld. It is 0 in dimension -1, the
        // same value it gives whenever distantAmbient is off.
        assertEquals(6, HClient.minutesFor(WeldeLor.dimId));
        assertEquals(25, HClient.minutesFor(0));
        assertEquals(0, HClient.minutesFor(-1));
        LTConfig.distantAmbient = false;
        assertEquals(0, HClient.minutesFor(WeldeLor.dimId));
        // Restored by hand, not in a finally block, so a failed assert above leaves the setting
        // off for later tests.
        LTConfig.distantAmbient = true;

        enter(WeldeLor.dimId);
        EntityPlayerSP me = mc.field_71439_g;
        int played = HClient.distantPlayed;
        // Called directly instead of waiting minutes for the schedule. distantPlayed counts the
        // calls that played a sound.
        HClient.playDistant(mc, me);
        assertEquals(played + 1, HClient.distantPlayed);
        List<ISound> sounds = mc.func_147118_V().played;
        ISound s = sounds.get(sounds.size() - 1);
        assertEquals(HSounds.DISTANT_AMMONIUS.func_187503_a(), s.func_147650_b());
        assertEquals(SoundCategory.AMBIENT, s.func_184365_d());
        // The sound must be 20 to 32 blocks away horizontally and 6 to 16 blocks above the player.
        // The .01 allows for rounding.
        double d = Math.hypot(s.func_147649_g() - me.field_70165_t, s.func_147651_i() - me.field_70161_v);
        assertTrue(d >= 20 && d <= 32.01, "distance " + d);
        assertTrue(s.func_147654_h() - me.field_70163_u >= 6 && s.func_147654_h() - me.field_70163_u <= 16.01);
    }

    @Test
    void lightfallWaterSpritesFogAndOverlay() {
        enter(WeldeLor.dimId);
        BlockFluidRenderer fluids = mc.func_175602_ab().fluidRenderer();
        // The renderer's reload counter, read before the ticks so that exactly one rebuild can be
        // checked.
        int reloads = mc.field_71438_f.reloads;
        // Two ticks for the handler to notice the Lightfall and swap the water sprites.
        ticks(2);
        assertEquals(LightfallWaterClient.STILL, fluids.waterSprites()[0].func_94215_i());
        assertEquals(LightfallWaterClient.FLOW, fluids.waterSprites()[1].func_94215_i());
        assertEquals(LightfallWaterClient.OVERLAY, fluids.waterOverlay().func_94215_i());
        // The sprite swap must rebuild chunks once, not on every tick.
        assertEquals(reloads + 1, mc.field_71438_f.reloads, "chunks rebuilt once");

        // underwater: violet fog first, the purple tint blends on top; Respiration II thins it
        EntityPlayerSP me = mc.field_71439_g;
        // Underwater, blue-heavy fog turns violet: (0.1, 0.1, 0.8) becomes (0.40, 0.12, 0.66).
        assertArrayEquals(new float[] {0.40F, 0.12F, 0.66F}, fog(me, true, 0.1F, 0.1F, 0.8F), 1e-5F);
        me.func_70690_d(new PotionEffect(ModContent.PURPLE, 1000));
        // PURPLE then blends on top of the violet, raising every channel again.
        assertArrayEquals(new float[] {0.52F, 0.134F, 0.763F}, fog(me, true, 0.1F, 0.1F, 0.8F), 1e-5F);
        ItemStack helm = new ItemStack(Items.field_151028_Y);
        // Level 2 of this enchantment on the helmet. Cancelling the density event is what makes
        // the changed density take effect.
        helm.func_77966_a(Enchantments.field_185298_f, 2);
        me.func_184201_a(EntityEquipmentSlot.HEAD, helm);
        EntityViewRenderEvent.FogDensity density = new EntityViewRenderEvent.FogDensity(mc.field_71460_t, me,
                Blocks.field_150355_j.func_176223_P(), 0, 0.1F);
        MinecraftForge.EVENT_BUS.post(density);
        assertTrue(density.isCanceled());
        assertEquals(0.03F, density.getDensity(), 1e-6F);
        RenderBlockOverlayEvent overlay = new RenderBlockOverlayEvent(me, 0, RenderBlockOverlayEvent.OverlayType.WATER,
                Blocks.field_150355_j.func_176223_P(), new BlockPos(me));
        MinecraftForge.EVENT_BUS.post(overlay);
        // The vanilla water overlay is cancelled in the Lightfall.
        assertTrue(overlay.isCanceled());

        // back in the Overworld: vanilla water, fog and overlay
        enter(0);
        me = mc.field_71439_g;
        ticks(1);
        // One tick in the Overworld puts the vanilla sprites back, and the handlers leave fog and
        // overlay alone.
        assertEquals("minecraft:blocks/water_still", fluids.waterSprites()[0].func_94215_i());
        assertEquals("minecraft:blocks/water_overlay", fluids.waterOverlay().func_94215_i());
        assertArrayEquals(new float[] {0.1F, 0.1F, 0.8F}, fog(me, true, 0.1F, 0.1F, 0.8F));
        density = new EntityViewRenderEvent.FogDensity(mc.field_71460_t, me, Blocks.field_150355_j.func_176223_P(), 0, 0.1F);
        MinecraftForge.EVENT_BUS.post(density);
        assertFalse(density.isCanceled());
        overlay = new RenderBlockOverlayEvent(me, 0, RenderBlockOverlayEvent.OverlayType.WATER,
                Blocks.field_150355_j.func_176223_P(), new BlockPos(me));
        MinecraftForge.EVENT_BUS.post(overlay);
        assertFalse(overlay.isCanceled());
    }

    @Test
    void lightBacklogGuardDrainsOverTheCap() {
        enter(0);
        int cap = LTConfig.lightBacklogCap;
        // A cap of 5 lets the test sit at the cap and then cross it with a sixth entry.
        LTConfig.lightBacklogCap = 5;
        try {
            java.util.Set<BlockPos> pending = mc.field_71438_f.lightUpdates();
            for (int i = 0; i < 5; i++) pending.add(new BlockPos(i, 64, 0));
            int marked = mc.field_71438_f.marked;
            ticks(1);
            // Exactly at the cap nothing is drained. One more entry makes 6, which is over the
            // cap, so the whole set is drained and all six are marked.
            assertEquals(5, pending.size(), "at the cap: left alone");
            pending.add(new BlockPos(9, 64, 9));
            ticks(1);
            assertTrue(pending.isEmpty());
            assertEquals(marked + 6, mc.field_71438_f.marked);
            LTConfig.lightBacklogCap = 0; // off
            for (int i = 0; i < 20; i++) pending.add(new BlockPos(i, 70, 0));
            ticks(1);
            // With the cap at 0, even 20 entries are left in place.
            assertEquals(20, pending.size());
        } finally {
            LTConfig.lightBacklogCap = cap;
            // Restores the shared config and empties the renderer's set, so later tests start
            // without a backlog.
            mc.field_71438_f.lightUpdates().clear();
        }
    }

    @Test
    void somnusShortensTheFog() {
        enter(0);
        EntityPlayerSP me = mc.field_71439_g;
        // EXP fog is set first, so any change made by a handler shows.
        GlStateManager.func_187430_a(GlStateManager.FogMode.EXP);
        GlStateManager.func_179153_c(192);
        MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.RenderFogEvent(mc.field_71460_t, me,
                Blocks.field_150350_a.func_176223_P(), 0, 0, 192));
        assertEquals(GlStateManager.FogMode.EXP, GlStateManager.fogMode, "no Somnus: untouched");
        me.func_70690_d(new PotionEffect(V130.SOMNUS, 1000));
        MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.RenderFogEvent(mc.field_71460_t, me,
                Blocks.field_150350_a.func_176223_P(), 0, 0, 192));
        // With Somnus, the fog becomes linear from 2 to 22 when the far distance is 192.
        assertEquals(GlStateManager.FogMode.LINEAR, GlStateManager.fogMode);
        assertEquals(2F, GlStateManager.fogStart);
        assertEquals(22F, GlStateManager.fogEnd);
        MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.RenderFogEvent(mc.field_71460_t, me,
                Blocks.field_150350_a.func_176223_P(), 0, 0, 16));
        // At a far distance of 16 the end is 16, so Somnus never pushes the fog past the distance
        // it is given.
        assertEquals(16F, GlStateManager.fogEnd);
    }

    @Test
    void galenCodesAndSeasonedInTooltips() {
        enter(0);
        EntityPlayerSP me = mc.field_71439_g;
        // Wheat gains a single Galen's code line after its name.
        List<String> wheat = tooltip(new ItemStack(Items.field_151015_O), me);
        assertEquals(2, wheat.size());
        assertTrue(wheat.get(1).contains("Galen's code: Demeter's Grain"), wheat.get(1));
        // The plain item gains no line at all.
        assertEquals(1, tooltip(new ItemStack(Items.field_151122_aG), me).size());
        ItemStack bread = new ItemStack(Items.field_151025_P);
        bread.func_77982_d(new NBTTagCompound());
        // Only the lt_silphium flag in the stack's tag adds the seasoned line.
        bread.func_77978_p().func_74757_a("lt_silphium", true);
        List<String> seasoned = tooltip(bread, me);
        assertEquals(2, seasoned.size());
        assertTrue(seasoned.get(1).endsWith("Seasoned with silphium"), seasoned.get(1));
    }

    /**
     * The list starts with the display name, as the game's does, so index 1 holds the first line a
     * handler adds.
     */
    static List<String> tooltip(ItemStack stack, EntityPlayerSP me) {
        List<String> lines = new ArrayList<>();
        lines.add(stack.func_82833_r());
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, me, lines, ITooltipFlag.TooltipFlags.NORMAL));
        return lines;
    }

    @Test
    void maniaForcesTheSprintAndLurches() {
        enter(0);
        EntityPlayerSP me = mc.field_71439_g;
        // A forward movement value of 1 makes sprinting possible. Without Mania the sprint still
        // stays off.
        me.field_71158_b.field_192832_b = 1;
        ticks(1);
        assertFalse(me.func_70051_ag(), "no Mania: no sprint");
        me.func_70690_d(new PotionEffect(V130.MANIA, 1000));
        // The yaw is saved so the lurch can be seen turning the player.
        float yaw = me.field_70177_z;
        ticks(1);
        assertTrue(me.func_70051_ag());
        assertNotEquals(yaw, me.field_70177_z);
        // The sprint is cleared by hand, so the false checks below show the handler declining to
        // force it again.
        me.func_70031_b(false);
        me.func_71024_bL().func_75114_a(6); // too hungry to run
        ticks(1);
        assertFalse(me.func_70051_ag());
        me.func_71024_bL().func_75114_a(20);
        me.func_70095_a(true); // sneaking
        ticks(1);
        assertFalse(me.func_70051_ag());
    }

    @Test
    void sibyllineLeavesOpenAsABook() {
        WorldClient w = enter(0);
        EntityPlayerSP me = mc.field_71439_g;
        ItemStack leaves = new ItemStack(HItems.SIBYLLINE);
        List<String> pages = Prophecies.sibylPages(w, me);
        HItems.ItemSibylline.setPages(leaves, pages, 7L);
        me.func_184611_a(EnumHand.MAIN_HAND, leaves);
        // Using the leaves opens a book screen built from the pages written above.
        HItems.SIBYLLINE.func_77659_a(w, me, EnumHand.MAIN_HAND);
        assertTrue(mc.field_71462_r instanceof GuiScreenBook);
        ItemStack book = ((GuiScreenBook) mc.field_71462_r).book();
        assertSame(Items.field_151164_bB, book.func_77973_b());
        // 8 is the NBT id for string tags, so this counts the page strings and must equal the
        // number of prophecy pages.
        assertEquals(pages.size(), book.func_77978_p().func_150295_c("pages", 8).func_74745_c());
        assertEquals("Sibyl", book.func_77978_p().func_74779_i("author"));
        String title = book.func_77978_p().func_74779_i("title");
        assertTrue(title.length() <= 32, "a written book's title over 32 characters is an invalid book: " + title);
        // Closes the screen, so later tests do not start with the book open.
        mc.func_147108_a(null);
    }

    @Test
    void purpleBoltFlashesTheClientSky() {
        WorldClient w = enter(0);
        EntityPurpleBolt bolt = new EntityPurpleBolt(w, 5, 64, 5);
        w.func_73027_a(700, bolt);
        // Spawning alone leaves the value at 0. The bolt sets it to 2 only when the client ticks.
        assertEquals(0, w.func_175658_ac());
        ticks(1);
        assertEquals(2, w.func_175658_ac());
    }
}
