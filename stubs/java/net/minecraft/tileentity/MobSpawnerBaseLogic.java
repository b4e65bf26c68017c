// Stand-in for Minecraft 1.12.2's MobSpawnerBaseLogic: only what this mod uses.
package net.minecraft.tileentity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.ForgeEventFactory;

/** Keeps the spawner's entity id and timings, and spawns when a player is near, as the game does. */
public abstract class MobSpawnerBaseLogic {
    private int spawnDelay = 20;
    private NBTTagCompound spawnData = new NBTTagCompound();
    private int minSpawnDelay = 200;
    private int maxSpawnDelay = 800;
    private int spawnCount = 4;
    private int maxNearbyEntities = 6;
    private int activatingRangeFromPlayer = 16;
    private int spawnRange = 4;

    public MobSpawnerBaseLogic() { spawnData.func_74778_a("id", "minecraft:pig"); }

    /** getEntityId */
    public ResourceLocation func_190895_g() {
        String id = spawnData.func_74779_i("id");
        return id.isEmpty() ? null : new ResourceLocation(id);
    }

    /** setEntityId */
    public void func_190894_a(ResourceLocation id) {
        if (id != null) spawnData.func_74778_a("id", id.toString());
    }

    private boolean isActivated() {
        BlockPos p = func_177221_b();
        for (EntityPlayer pl : func_98271_a().field_73010_i)
            if (pl.func_70092_e(p.func_177958_n() + 0.5D, p.func_177956_o() + 0.5D, p.func_177952_p() + 0.5D)
                    < activatingRangeFromPlayer * activatingRangeFromPlayer) return true;
        return false;
    }

    /** updateSpawner: called each tick by the spawner's tile entity */
    public void func_98278_g() {
        World world = func_98271_a();
        if (world.field_72995_K || !isActivated()) return;
        if (spawnDelay == -1) resetTimer();
        if (spawnDelay > 0) { spawnDelay--; return; }
        BlockPos pos = func_177221_b();
        if (func_190895_g() == null) return;
        boolean spawned = false;
        for (int i = 0; i < spawnCount; i++) {
            // The entity is built from the id alone, so the other tags in the spawn data never
            // reach it; the game reads the whole compound into the new entity.
            Entity e = EntityList.func_188429_b(func_190895_g(), world);
            if (e == null) return;
            double x = pos.func_177958_n() + (world.field_73012_v.nextDouble() - world.field_73012_v.nextDouble()) * spawnRange + 0.5D;
            double y = pos.func_177956_o() + world.field_73012_v.nextInt(3) - 1;
            double z = pos.func_177952_p() + (world.field_73012_v.nextDouble() - world.field_73012_v.nextDouble()) * spawnRange + 0.5D;
            int near = world.func_72872_a(e.getClass(), new AxisAlignedBB(pos).func_186662_g(spawnRange)).size();
            if (near >= maxNearbyEntities) { resetTimer(); return; }
            e.func_70012_b(x, y, z, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
            if (e instanceof EntityLiving) {
                EntityLiving living = (EntityLiving) e;
                if (!ForgeEventFactory.canEntitySpawnSpawner(living, world, (float) x, (float) y, (float) z, this)) continue;
                // This runs for every living spawn here; the game calls it only when the spawn
                // data holds nothing but the id.
                living.func_180482_a(world.func_175649_E(new BlockPos(x, y, z)), null);
            }
            world.func_72838_d(e);
            spawned = true;
        }
        if (spawned) resetTimer();
    }

    private void resetTimer() {
        spawnDelay = maxSpawnDelay <= minSpawnDelay ? minSpawnDelay
                : minSpawnDelay + func_98271_a().field_73012_v.nextInt(maxSpawnDelay - minSpawnDelay);
        func_98267_a(1);
    }

    /** readFromNBT */
    public void func_98270_a(NBTTagCompound nbt) {
        spawnDelay = nbt.func_74765_d("Delay");
        // SpawnPotentials is neither read here nor written below; the game keeps a weighted list
        // of entries and picks the next spawn data from it.
        spawnData = nbt.func_150297_b("SpawnData", 10) ? nbt.func_74775_l("SpawnData").func_74737_b() : new NBTTagCompound();
        if (nbt.func_150297_b("MinSpawnDelay", 99)) {
            minSpawnDelay = nbt.func_74765_d("MinSpawnDelay");
            maxSpawnDelay = nbt.func_74765_d("MaxSpawnDelay");
            spawnCount = nbt.func_74765_d("SpawnCount");
        }
        if (nbt.func_150297_b("MaxNearbyEntities", 99)) {
            maxNearbyEntities = nbt.func_74765_d("MaxNearbyEntities");
            activatingRangeFromPlayer = nbt.func_74765_d("RequiredPlayerRange");
        }
        if (nbt.func_150297_b("SpawnRange", 99)) spawnRange = nbt.func_74765_d("SpawnRange");
    }

    /** writeToNBT */
    public NBTTagCompound func_189530_b(NBTTagCompound nbt) {
        nbt.func_74777_a("Delay", (short) spawnDelay);
        nbt.func_74777_a("MinSpawnDelay", (short) minSpawnDelay);
        nbt.func_74777_a("MaxSpawnDelay", (short) maxSpawnDelay);
        nbt.func_74777_a("SpawnCount", (short) spawnCount);
        nbt.func_74782_a("SpawnData", spawnData.func_74737_b());
        nbt.func_74777_a("MaxNearbyEntities", (short) maxNearbyEntities);
        nbt.func_74777_a("RequiredPlayerRange", (short) activatingRangeFromPlayer);
        nbt.func_74777_a("SpawnRange", (short) spawnRange);
        return nbt;
    }

    /** broadcastEvent */
    public abstract void func_98267_a(int id);

    /** getSpawnerWorld */
    public abstract World func_98271_a();

    /** getSpawnerPosition */
    public abstract BlockPos func_177221_b();
}
