/*
 * Puts Aether Valkyries into the Lightfall only when aether_legacy is loaded, reaching the entity
 * by its registry name. init sets the active flag and adds the spawn entry, and the handlers then
 * act only on entities registered under that name. Natural spawns are limited to roost chunks on
 * island tops and are tagged, and only the tag opens the despawn rule. In the Lightfall a Valkyrie
 * keeps a player as target only after he has hurt her.
 */
package weldelor;

import weldelor.world.LightfallChunkGenerator;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Aether (aether_legacy) Valkyries in the Lightfall, only when the Aether is installed.
 * Nothing here links an Aether class: the Valkyrie is found by its registry name.
 */
public class AetherCompat {

    public static final ResourceLocation VALKYRIE = new ResourceLocation("aether_legacy", "valkyrie");

    /** Tag of naturally spawned Valkyries. */
    static final String NATURAL = "weldelor_natural";
    /**
     * Salt for chunkRandom, so which chunks are roosts is fixed per world seed and apart from the
     * draws that use other salts.
     */
    static final long ROOST_SALT = 0x7A1C1E5L;

    private static boolean active = false;

    /**
     * If the Valkyrie is not yet registered when this runs, the lookup gives null and the compat
     * stays inactive. The class must extend EntityLiving because spawn entries take only such
     * classes, and the entry spawns groups of exactly one.
     */
    public static void init() {
        active = Loader.isModLoaded("aether_legacy");
        if (!active) return;
        Class<? extends Entity> cls = EntityList.func_192839_a(VALKYRIE);
        if (cls == null || !EntityLiving.class.isAssignableFrom(cls)) {
            active = false;
            return;
        }
        if (LTConfig.valkyrieWeight > 0 && ModContent.BIOME != null)
            ModContent.BIOME.func_76747_a(EnumCreatureType.MONSTER).add(new Biome.SpawnListEntry(
                    cls.asSubclass(EntityLiving.class), LTConfig.valkyrieWeight, 1, 1));
    }

    public static boolean active() {
        return active;
    }

    public static boolean isValkyrie(Entity e) {
        // Matches the registry key of the runtime class, so a null entity or a class registered
        // under another name is not a Valkyrie.
        return e != null && VALKYRIE.equals(EntityList.func_191306_a(e.getClass()));
    }

    static boolean inLightfall(World w) {
        return w.field_73011_w.getDimension() == WeldeLor.dimId;
    }

    /** Natural spawns: island tops of roost chunks only, rare, and a local cap. */
    @SubscribeEvent
    public void checkSpawn(LivingSpawnEvent.CheckSpawn e) {
        EntityLivingBase v = e.getEntityLiving();
        if (!isValkyrie(v) || e.isSpawner() || !inLightfall(v.field_70170_p)) return;
        World w = v.field_70170_p;
        BlockPos feet = new BlockPos(v);
        Block under = w.func_180495_p(feet.func_177977_b()).func_177230_c();
        boolean top = (under == ModContent.STAR_GRASS || under == ModContent.DUSKSTONE
                || under == ModContent.DUSKSTONE_BRICKS) && w.func_175678_i(feet);
        // Chunk coordinates seed the draw, so the same chunks are roosts every time. With rarity 8
        // about one chunk in 8 qualifies, and max(1, ...) makes a rarity of 0 or less mean every
        // chunk and keeps nextInt from throwing.
        boolean roost = LightfallChunkGenerator.chunkRandom(w.func_72905_C(), feet.func_177958_n() >> 4,
                feet.func_177952_p() >> 4, ROOST_SALT).nextInt(Math.max(1, LTConfig.valkyrieRoostRarity)) == 0;
        if (!top || !roost || w.field_73012_v.nextDouble() >= LTConfig.valkyrieSpawnChance) {
            e.setResult(Event.Result.DENY);
            return;
        }
        int near = 0;
        // Counts only tagged natural Valkyries in a box grown 64 blocks each way, so spawner
        // Valkyries never fill the cap.
        for (Entity o : w.func_72872_a(EntityLiving.class, new AxisAlignedBB(feet).func_186662_g(64)))
            if (isValkyrie(o) && o.func_184216_O().contains(NATURAL)) near++;
        if (near >= LTConfig.valkyrieLocalCap) {
            e.setResult(Event.Result.DENY);
            return;
        }
        v.func_184211_a(NATURAL);
        // ALLOW lets the spawn go ahead without the entity's own spawn checks, so the tests above
        // are the ones that decide.
        e.setResult(Event.Result.ALLOW);
    }

    /** Naturals may go once nobody is within 48 blocks; spawner Valkyries keep vanilla rules. */
    @SubscribeEvent
    public void allowDespawn(LivingSpawnEvent.AllowDespawn e) {
        EntityLivingBase v = e.getEntityLiving();
        if (!isValkyrie(v) || !v.func_184216_O().contains(NATURAL)) return;
        // With nobody within 48 blocks the result is ALLOW; otherwise it stays at default and the
        // vanilla despawn rules decide.
        if (v.field_70170_p.func_184137_a(v.field_70165_t, v.field_70163_u, v.field_70161_v, 48, false) == null)
            e.setResult(Event.Result.ALLOW);
    }

    /** Neutral in the Lightfall: a player is only a target once he has struck her. */
    @SubscribeEvent
    public void target(LivingSetAttackTargetEvent e) {
        EntityLivingBase v = e.getEntityLiving();
        if (!(e.getTarget() instanceof EntityPlayer) || !isValkyrie(v) || !inLightfall(v.field_70170_p)) return;
        // Her last attacker stays her target. Clearing the target fires this event again with a
        // null target, which the player check above turns away.
        if (v.func_70643_av() != e.getTarget() && v instanceof EntityLiving)
            ((EntityLiving) v).func_70624_b(null);
    }

}
