/*
 * Client-only hooks that register entity renderers and item/block models, show Sibylline leaves in
 * the vanilla book screen, and run several effects at the end of each client tick. The tick runs
 * three things in turn: the shader switch for potion effects, the Insania phantoms and hostile
 * sounds, and the distant Ammonius voice. It then eases the ritual darkening value that the fog
 * handler reads. All state is static and shared between the tick and the event handlers: the
 * phantom list, the loaded shader name and the ritual pair. The tick resets that state when there
 * is no world or player.
 */
package weldelor.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.EntityBookWraith;
import weldelor.hillman.EntityDipsas;
import weldelor.hillman.EntityEnchantress;
import weldelor.hillman.EntityGorgon;
import weldelor.hillman.EntityMedeaFlask;
import weldelor.hillman.EntityPythia;
import weldelor.hillman.EntityThessalianWitch;
import weldelor.hillman.HBlocks;
import weldelor.hillman.HItems;
import weldelor.hillman.HPotions;
import weldelor.hillman.HSounds;
import weldelor.paint.EntityLTPainting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreenBook;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.renderer.block.statemap.StateMap;
import net.minecraft.client.renderer.entity.RenderSnowball;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

@Mod.EventBusSubscriber(modid = "weldelor", value = Side.CLIENT)
public class HClient {

    /**
     * Sprite strip of 18x18 effect icons laid side by side in a 144x18 texture, drawn by
     * drawEffectIcon.
     */
    private static final ResourceLocation ICONS = new ResourceLocation("weldelor", "textures/gui/effects_110.png");

    /**
     * 18x18 potions icons.
     */
    public static void drawEffectIcon(int icon, int x, int y, float alpha) {

        // Binds the strip and sets the draw colour to white with the given alpha, with blending
        // enabled so an alpha below 1 lets the background show through.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(ICONS);
        GlStateManager.func_179147_l();
        GlStateManager.func_179131_c(1, 1, 1, alpha);

        // The icon index picks the column, with u = icon * 18 in a 144-wide texture, which gives
        // eight cells. For example, icon 3 draws from u 54 to 72 at full height.
        Gui.func_146110_a(x,
                          y,
                          icon * 18,
                          0,
                          18,
                          18,
                          144,
                          18);
    }

    /**
     * Not an event handler, so renderers are bound only when other code calls this. The Medea
     * flask is drawn as a flat item sprite through RenderSnowball using HItems.MEDEA_FLASK.
     */
    public static void renderers() {
        RenderingRegistry.registerEntityRenderingHandler(EntityDipsas.class, RenderDipsas::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityAmmonius.class, RenderHillman.Ammonius::new);

        // Pittura
        RenderingRegistry.registerEntityRenderingHandler(EntityLTPainting.class, RenderLTPainting::new);

        // Hillman
        RenderingRegistry.registerEntityRenderingHandler(EntityPythia.class, RenderHillman.Pythia::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityGorgon.class, RenderHillman.Gorgon::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityThessalianWitch.class, RenderHillman.Witch::new);

        // Libri
        RenderingRegistry.registerEntityRenderingHandler(EntityEnchantress.class, RenderLibrary.Enchantress::new);
        RenderingRegistry.registerEntityRenderingHandler(EntityBookWraith.class, RenderLibrary.BookWraith::new);

        // Medea
        RenderingRegistry.registerEntityRenderingHandler(EntityMedeaFlask.class, manager -> new RenderSnowball<>(manager,
                                                                                                                 HItems.MEDEA_FLASK,
                                                                                                                 Minecraft.func_71410_x().func_175599_af()));
    }

    /**
     * Maps metadata 0 of every item from HItems.allWith130() to the inventory variant of its
     * registry name, and no other metadata. The two state mappers drop CIRCLES and AGE, so the
     * blockstate files need no variant per value of those properties.
     */
    @SubscribeEvent
    public static void models(ModelRegistryEvent e) {

        // Inventario
        for (Item i : HItems.allWith130()) {
            ModelLoader.setCustomModelResourceLocation(i,
                                                       0,
                                                       new ModelResourceLocation(i.getRegistryName(),
                                                                                 "inventory"));
        }

        // Mandragora: ignora i cerchi
        ModelLoader.setCustomStateMapper(HBlocks.MANDRAKE,
                                         new StateMap.Builder()
                                                 .func_178442_a(HBlocks.BlockMandrake.CIRCLES)
                                                 .func_178441_a());

        // Fuoco: ignora l'età
        ModelLoader.setCustomStateMapper(HBlocks.MEDEA_FIRE,
                                         new StateMap.Builder()
                                                 .func_178442_a(HBlocks.BlockMedeaFire.AGE)
                                                 .func_178441_a());
    }

    /**
     * Apre le pagine foglie Sibilline come un libro regolare per il giocatore.
     */
    public static void openBook(EntityPlayer reader, ItemStack sibylline) {

        // Costruisce al volo un libro scritto con le pagine della foglia.
        ItemStack book = new ItemStack(Items.field_151164_bB);
        // One compound carries the pages, title, author and resolved flag that the book screen
        // reads from a written book.
        NBTTagCompound tag = new NBTTagCompound();

        NBTTagList pages = new NBTTagList();
        // Pages are appended in the order pages() returns them. An empty result gives a book with
        // no pages.
        for (String page : HItems.ItemSibylline.pages(sibylline)) {
            pages.func_74742_a(new NBTTagString(page));
        }

        tag.func_74782_a("pages", pages);
        tag.func_74778_a("title", I18n.func_135052_a("item.weldelor.sibylline_leaves.name"));
        tag.func_74778_a("author", "Sibyl");
        // Marks the pages as already resolved, so the text is shown as stored.
        tag.func_74757_a("resolved", true);
        book.func_77982_d(tag);

        // The last argument false opens the screen read-only, so the temporary book can't be
        // edited or signed.
        Minecraft.func_71410_x().func_147108_a(new GuiScreenBook(reader, book, false));
    }

    // ==============================================

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent e) {

        // Client ticks fire in both START and END phases, so this return makes the work run once
        // per tick.
        if (e.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();

        // Fuori dal gioco
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            // With no world or player the phantoms are dropped from the list without despawning,
            // because their world is gone. The shader name is forgotten, and ritual is zeroed at
            // once rather than eased, so the next world starts with normal fog.
            phantoms.clear();
            ourShader = null;
            ritualTarget = 0;
            ritual = 0;
            return;
        }

        // Pausa
        if (mc.func_147113_T()) {
            // While paused nothing advances, so phantoms stop moving and ritual keeps its value.
            return;
        }

        EntityPlayerSP player = mc.field_71439_g;

        // Each of these reads the player's potion effects on the same tick before the ritual value
        // is updated.
        shaders(mc, player);
        insania(mc, player);
        distantVoice(mc, player);

        // Ogni 10 tick: il rituale più avanzato fra le streghe entro 160 blocchi decide ritualTarget.
        if (mc.field_71441_e.func_82737_E() % 10 == 0) {
            // 25600 is 160 squared, compared against squared distance. progress() / 1000 turns a
            // witch's progress into a fraction, so progress 500 gives 0.5, and the maximum over
            // all witches in range wins.
            float t = 0;
            for (Entity entity : mc.field_71441_e.field_72996_f) {
                if (entity instanceof EntityThessalianWitch
                        && entity.func_70068_e(player) < 25600.0) {
                    t = Math.max(t, ((EntityThessalianWitch) entity).progress() / 1000f);
                }
            }
            // Oscuramento rituale solo nella dimensione della mod.
            ritualTarget = mc.field_71441_e.field_73011_w.getDimension() == WeldeLor.dimId ? t : 0;
        }
        // Moves ritual 5% of the remaining gap each tick. From 0 toward 1 it reads 0.05 after one
        // tick and 0.0975 after two.
        ritual += (ritualTarget - ritual) * 0.05F;
        // Chiudi sul bersaglio vero: lasciato da sé, il lerp converge ma non lo raggiunge mai.
        if (Math.abs(ritual - ritualTarget) < 0.001F) {
            ritual = ritualTarget;
        }
    }

    /**
     * Pietra (grigio) / follia (warp) / pneuma (fosforo).
     */
    private static String ourShader = null;

    /**
     * Called every tick. It loads at most one post-processing shader chosen from the player's
     * effects, and removes it only while it is still the group this class loaded.
     */
    static void shaders(Minecraft mc, EntityPlayer player) {

        if (!OpenGlHelper.field_148824_g) {
            return; // shader non supportati
        }

        // Desideratum
        String want = null;
        // Petrified takes priority over Insania, which takes priority over Pneuma. With
        // effectShaders off, want stays null, so any shader loaded here is removed.
        if (LTConfig.effectShaders) {
            if (player.func_70644_a(HPotions.PETRIFIED)) {
                want = "desaturate";
            } else if (player.func_70644_a(HPotions.INSANIA)) {
                want = "wobble";
            } else if (player.func_70644_a(HPotions.PNEUMA)) {
                want = "phosphor";
            }
        }

        // Check whether the shader group currently loaded is still the one we loaded
        ShaderGroup active = mc.field_71460_t.func_147706_e();
        String current = active == null ? null : active.func_148022_b();
        boolean ours = ourShader != null && current != null
                && current.endsWith("shaders/post/" + ourShader + ".json");
        if (ourShader != null && !ours) {
            ourShader = null; // replaced by someone else: forget it without stopping theirs
        }

        // Covers both names being null, as well as the wanted shader already being loaded.
        if (Objects.equals(want, ourShader)) {
            return;
        }

        if (ourShader != null) {
            // Only reached when ourShader survived the check above, so only our own group is
            // stopped.
            mc.field_71460_t.func_181022_b();
            ourShader = null;
        }

        // Loads only when the renderer reports no shader active, so a group from elsewhere is
        // never replaced. The comparison repeats next tick, and the shader loads once that group
        // is gone.
        if (want != null && !mc.field_71460_t.func_147702_a()) {
            mc.field_71460_t.func_175069_a(new ResourceLocation("shaders/post/" + want + ".json"));
            ourShader = want;
        }
    }

    // ==============================================

    /**
     * Persecutori fantasma della follia. Spawnano solo lato client.
     */
    static final List<EntityLiving> phantoms = new ArrayList<>();

    /**
     * Each spawned phantom takes the next lower negative id, starting at -7,000,000, so phantoms
     * get distinct ids in the client world.
     */
    private static int nextPhantomId = -7_000_000;
    private static final Random RNG = new Random();

    /**
     * Runs each tick. It moves or removes existing phantoms, may spawn one more while Insania is
     * active, and may play a hostile sound.
     */
    static void insania(Minecraft mc, EntityPlayer player) {

        WorldClient world = mc.field_71441_e;
        boolean on = player.func_70644_a(HPotions.INSANIA);

        // -- fantasmi esistenti: avanzano verso il giocatore o spariscono --
        phantoms.removeIf(ghost -> {
            // A phantom is stale once the effect ends, after 160 ticks of age, within about 1.41
            // blocks (squared distance 2.0), or after the player changes world.
            boolean stale = !on || ghost.field_70173_aa > 160 || ghost.func_70068_e(player) < 2.0
                    || ghost.field_70170_p != world;
            if (!stale) {
                double dx = player.field_70165_t - ghost.field_70165_t;
                double dz = player.field_70161_v - ghost.field_70161_v;
                // Step is 0.06 blocks per tick along the unit horizontal vector toward the player.
                // The vertical component is always 0.
                double len = Math.sqrt(dx * dx + dz * dz);
                double speed = 0.06;
                // Existing motion is cleared so the entity moves only by the step computed here.
                ghost.field_70159_w = ghost.field_70179_y = 0; // non deve scivolare oltre
                // Converts the atan2 angle to degrees and subtracts 90 to match the game's yaw. A
                // player straight along +z gives atan2 90 degrees and yaw 0.
                float yaw = (float) (Math.atan2(dz, dx) * 180D / Math.PI) - 90F;
                ghost.field_70761_aq = ghost.field_70759_as = ghost.field_70177_z = yaw;
                ghost.func_70091_d(MoverType.SELF, dx / len * speed, 0, dz / len * speed);
                // animazione di camminata
                ghost.field_70721_aZ = 0.6F;
                ghost.field_184619_aG += 0.4F;
            } else {
                if (ghost.field_70170_p == world) {
                    // Removed by id only from the world it was spawned in. A ghost left in another
                    // world is only dropped from the list.
                    world.func_73028_b(ghost.func_145782_y());
                }
            }
            // Returning true is what makes removeIf drop the entry.
            return stale;
        });

        if (!on) {
            return;
        }

        // -- nuovo fantasma, ogni tanto, al massimo 3 --
        if (LTConfig.insaniaPhantoms && phantoms.size() < 3 && RNG.nextInt(90) == 0) {

            double angle = RNG.nextDouble() * Math.PI * 2;
            // The spawn column lies on a ring 7 to 14 blocks from the player, in a random
            // direction.
            double dist = 7 + RNG.nextDouble() * 7;
            int x = MathHelper.func_76128_c(player.field_70165_t + Math.cos(angle) * dist);
            int z = MathHelper.func_76128_c(player.field_70161_v + Math.sin(angle) * dist);

            // primo pavimento solido entro \u00b14
            BlockPos spot = null;
            // Scans from 4 above the player's feet level down to 4 below. It takes the first spot
            // with two air blocks over a block whose top face is solid. If none is found, nothing
            // spawns this tick.
            for (int dy = 4; dy >= -4; dy--) {
                BlockPos feet = new BlockPos(x, MathHelper.func_76128_c(player.field_70163_u) + dy, z);
                if (world.func_175623_d(feet) && world.func_175623_d(feet.func_177984_a())
                        && world.func_180495_p(feet.func_177977_b()).isSideSolid(world, feet.func_177977_b(), EnumFacing.UP)) {
                    spot = feet;
                    break;
                }
            }

            if (spot != null) {
                EntityLiving ghost;
                // Zombie, skeleton and creeper are equally likely. Only the zombie and creeper
                // override collision behaviour.
                switch (RNG.nextInt(3)) {
                    case 0:
                        // non spingibile, ma colpibile
                        ghost = new EntityZombie(world) {
                            @Override
                            public boolean func_70104_M() {
                                return false;
                            }

                            @Override
                            public boolean func_70067_L() {
                                return true;
                            }

                        };
                        break;
                    case 1:
                        ghost = new EntitySkeleton(world);
                        break;
                    default:
                        ghost = new EntityCreeper(world) {
                            @Override
                            public boolean func_70104_M() {
                                return false;
                            }
                        };
                        break;
                }
                ghost.func_70107_b(spot.func_177958_n() + 0.5, spot.func_177956_o(), spot.func_177952_p() + 0.5);
                // This tag, checked together with a client-side world, is what isPhantom and the
                // attack handler rely on.
                ghost.getEntityData().func_74757_a("lt_phantom", true);
                // Added straight to the client world under the negative id, so only this client
                // sees it.
                world.func_73027_a(nextPhantomId--, ghost);
                phantoms.add(ghost);
            }
        }

        // -- un suono ostile casuale vicino al giocatore --
        if (RNG.nextInt(220) == 0) {
            SoundEvent[] sounds = {SoundEvents.field_187899_gZ, SoundEvents.field_187572_ar, SoundEvents.field_187854_fc,
                                   SoundEvents.field_187817_fK, SoundEvents.field_187875_gN};
            double a = RNG.nextDouble() * Math.PI * 2;
            world.func_184134_a(player.field_70165_t + Math.cos(a) * 4,
                                player.field_70163_u,
                                player.field_70161_v + Math.sin(a) * 4,
                                sounds[RNG.nextInt(sounds.length)],
                                SoundCategory.HOSTILE,
                                0.7F,
                                0.9F + RNG.nextFloat() * 0.2F,
                                false);
        }
    }

    public static boolean isPhantom(Entity entity) {
        // Needs a client-side world as well as the tag, so an entity carrying the tag on the
        // server is never treated as a phantom.
        return entity != null && entity.field_70170_p.field_72995_K && entity.getEntityData().func_74767_n("lt_phantom");
    }

    @SubscribeEvent
    public static void attack(AttackEntityEvent e) {
        // colpire un fantasma lo fa svanire
        if (isPhantom(e.getTarget())) {
            // Cancelling stops the attack from going further. The phantom is then removed from the
            // world by id and from the list.
            e.setCanceled(true);
            ((WorldClient) e.getTarget().field_70170_p).func_73028_b(e.getTarget().func_145782_y());
            phantoms.remove(e.getTarget());
        }
    }

    // ==============================================

    /**
     * Numero di frammenti di voce di Ammonius riprodotti.
     */
    public static int distantPlayed = 0;

    /**
     * Minutes of play (x1200 ticks) between overheard Ammonius fragments
     * in {@code dim}; {@code 0} = silent there. Only the mod's dimension and
     * the Overworld play them.
     */
    public static int minutesFor(int dim) {
        // The tick rolls nextInt(minutes * 1200) once per tick. For example, 5 minutes gives a
        // 1-in-6000 chance, which averages one fragment per 6000 ticks.
        if (!LTConfig.distantAmbient) {
            return 0;
        }
        if (dim == WeldeLor.dimId) {
            return LTConfig.distantVoiceMinutesLightfall;
        }
        if (dim == 0) {
            return LTConfig.distantVoiceMinutesOverworld;
        }
        return 0;
    }

    /**
     * The sentinel never matches a real dimension, so the first tick in any world logs, and a log
     * follows each later change.
     */
    private static int loggedDim = Integer.MIN_VALUE;

    static void distantVoice(Minecraft mc, EntityPlayer player) {

        int minutes = minutesFor(mc.field_71441_e.field_73011_w.getDimension());
        if (loggedDim != mc.field_71441_e.field_73011_w.getDimension()) {
            loggedDim = mc.field_71441_e.field_73011_w.getDimension();
            WeldeLor.LOG.debug("[LT] distant-voice tick active in dim {}: about every {} min ({})",
                                   loggedDim,
                                   minutes,
                                   minutes > 0 ? "on" : "off here");
        }

        // A result of zero or less means silence without drawing a random number.
        if (minutes <= 0 || RNG.nextInt(minutes * 1200) != 0) {
            return;
        }
        playDistant(mc, player);
    }

    /**
     * Plays one distant Ammonius fragment.
     */
    public static void playDistant(Minecraft mc, EntityPlayer player) {

        // Angle and distance place the sound on a horizontal ring 20 to 32 blocks out. Volume 4
        // keeps it audible at that range, and pitch varies from 0.95 to 1.05.
        double a = RNG.nextDouble() * Math.PI * 2;
        double d = 20 + RNG.nextDouble() * 12;
        distantPlayed++;
        // 20-32 blocks away, 6-16 blocks above the player
        mc.func_147118_V().func_147682_a(new PositionedSoundRecord(HSounds.DISTANT_AMMONIUS,
                                                                   SoundCategory.AMBIENT,
                                                                   4F,
                                                                   0.95F + RNG.nextFloat() * 0.1F,
                                                                   (float) (player.field_70165_t + Math.cos(a) * d),
                                                                   (float) (player.field_70163_u + 6 + RNG.nextDouble() * 10),
                                                                   (float) (player.field_70161_v + Math.sin(a) * d)));
    }

    /**
     * Insania tints the fog red; the ritual darkens it.
     */
    @SubscribeEvent
    public static void fog(EntityViewRenderEvent.FogColors e) {
        Entity entity = e.getEntity();
        if (entity instanceof EntityPlayer && ((EntityPlayer) entity).func_70644_a(HPotions.INSANIA)) {
            // pulsing blend toward red
            float a = 0.6F + 0.15F * MathHelper.func_76126_a((entity.field_70173_aa + (float) e.getRenderPartialTicks()) * 0.05F);
            e.setRed(e.getRed() * (1 - a) + 0.85F * a);
            e.setGreen(e.getGreen() * (1 - a) + 0.32F * a);
            e.setBlue(e.getBlue() * (1 - a) + 0.12F * a);
        }

        // -- il rituale oscura la nebbia --
        if (ritual > 0) {
            // k falls from 1 at ritual 0 to 0.45 at ritual 1. It applies after the red tint, so
            // both effects compound.
            float k = 1F - 0.55F * ritual;
            e.setRed(e.getRed() * k);
            e.setGreen(e.getGreen() * k);
            e.setBlue(e.getBlue() * k);
        }
    }

    /**
     * Oscuramento del rituale, da 0 a 1.
     */
    public static float ritual = 0;

    /**
     * Set every 10 ticks from the strongest witch's progress, and kept at 0 outside the mod's
     * dimension.
     */
    private static float ritualTarget = 0;
}
