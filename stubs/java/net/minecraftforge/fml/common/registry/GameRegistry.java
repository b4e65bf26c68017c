// Stand-in for Forge 14.23's GameRegistry: only what this mod uses.
package net.minecraftforge.fml.common.registry;

import java.util.*;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.fml.common.IWorldGenerator;

public class GameRegistry {
    private static final Map<IWorldGenerator, Integer> WEIGHTS = new IdentityHashMap<IWorldGenerator, Integer>();
    private static final List<IWorldGenerator> SORTED = new ArrayList<IWorldGenerator>();

    public static void registerWorldGenerator(IWorldGenerator generator, int modGenerationWeight) {
        // A generator registered a second time keeps its first weight here, whereas Forge holds
        // its generators in a set and lets the later call overwrite the weight.
        if (WEIGHTS.containsKey(generator)) return;
        WEIGHTS.put(generator, modGenerationWeight);
        SORTED.add(generator);
        // lower weight runs first; equal weights keep registration order
        Collections.sort(SORTED, new Comparator<IWorldGenerator>() {
            public int compare(IWorldGenerator a, IWorldGenerator b) {
                return Integer.compare(WEIGHTS.get(a), WEIGHTS.get(b));
            }
        });
    }

    /** Runs every registered generator on a chunk; called by the world's population step. */
    public static void generateWorld(int chunkX, int chunkZ, World world, IChunkGenerator chunkGenerator, IChunkProvider chunkProvider) {
        long worldSeed = world.func_72905_C();
        Random fmlRandom = new Random(worldSeed);
        long xSeed = fmlRandom.nextLong() >> 2 + 1L;
        long zSeed = fmlRandom.nextLong() >> 2 + 1L;
        long chunkSeed = (xSeed * chunkX + zSeed * chunkZ) ^ worldSeed;
        for (IWorldGenerator generator : new ArrayList<IWorldGenerator>(SORTED)) {
            fmlRandom.setSeed(chunkSeed);
            generator.generate(fmlRandom, chunkX, chunkZ, world, chunkGenerator, chunkProvider);
        }
    }

    public static void addSmelting(Item input, ItemStack output, float xp) {
        FurnaceRecipes.func_77602_a().func_151394_a(new ItemStack(input, 1, 32767), output, xp);
    }

    public static void addSmelting(Block input, ItemStack output, float xp) {
        FurnaceRecipes.func_77602_a().func_151394_a(new ItemStack(input, 1, 32767), output, xp);
    }

    public static void addSmelting(ItemStack input, ItemStack output, float xp) {
        FurnaceRecipes.func_77602_a().func_151394_a(input, output, xp);
    }

    public static void registerTileEntity(Class<? extends TileEntity> tileEntityClass, ResourceLocation key) {
        TileEntity.func_190560_a(key.toString(), tileEntityClass);
    }
}
