// Stand-in for Minecraft 1.12.2's Biome: only what this mod uses.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityWitch;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.init.Blocks;
import net.minecraft.util.WeightedRandom;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

/** A biome: name, climate, water colour, surface blocks and spawn lists by creature type. */
public class Biome extends IForgeRegistryEntry.Impl<Biome> {
    private final String biomeName;
    private final float baseHeight, heightVariation, temperature, rainfall;
    private final int waterColor;
    private final boolean enableSnow, enableRain;
    public IBlockState field_76752_A = Blocks.field_150349_c.func_176223_P();
    public IBlockState field_76753_B = Blocks.field_150346_d.func_176223_P();
    protected List<SpawnListEntry> field_76761_J = new ArrayList<SpawnListEntry>();
    protected List<SpawnListEntry> field_76762_K = new ArrayList<SpawnListEntry>();
    protected List<SpawnListEntry> field_76755_L = new ArrayList<SpawnListEntry>();
    protected List<SpawnListEntry> field_82914_M = new ArrayList<SpawnListEntry>();
    private final Map<EnumCreatureType, List<SpawnListEntry>> modSpawnLists = new EnumMap<EnumCreatureType, List<SpawnListEntry>>(EnumCreatureType.class);

    public Biome(BiomeProperties p) {
        this.biomeName = p.name;
        this.baseHeight = p.baseHeight;
        this.heightVariation = p.heightVariation;
        this.temperature = p.temperature;
        this.rainfall = p.rainfall;
        this.waterColor = p.waterColor;
        this.enableSnow = p.enableSnow;
        this.enableRain = p.enableRain;
        // The game's default lists also hold chickens, spiders, zombie villagers, slimes, endermen
        // and bats, which this stub leaves out.
        field_76761_J.add(new SpawnListEntry(EntitySheep.class, 12, 4, 4));
        field_76761_J.add(new SpawnListEntry(EntityPig.class, 10, 4, 4));
        field_76761_J.add(new SpawnListEntry(EntityCow.class, 8, 4, 4));
        field_76762_K.add(new SpawnListEntry(EntityZombie.class, 95, 4, 4));
        field_76762_K.add(new SpawnListEntry(EntitySkeleton.class, 100, 4, 4));
        field_76762_K.add(new SpawnListEntry(EntityCreeper.class, 100, 4, 4));
        field_76762_K.add(new SpawnListEntry(EntityWitch.class, 5, 1, 1));
        field_76755_L.add(new SpawnListEntry(EntitySquid.class, 10, 4, 4));
    }

    public List<SpawnListEntry> func_76747_a(EnumCreatureType type) {
        String n = type.name();
        if (n.equals("MONSTER")) return field_76762_K;
        if (n.equals("CREATURE")) return field_76761_J;
        if (n.equals("WATER_CREATURE")) return field_76755_L;
        if (n.equals("AMBIENT")) return field_82914_M;
        List<SpawnListEntry> l = modSpawnLists.get(type);
        if (l == null) {
            l = new ArrayList<SpawnListEntry>();
            modSpawnLists.put(type, l);
        }
        return l;
    }

    public float func_76741_f() { return 0.1F; }

    public String func_185359_l() { return biomeName; }

    public float func_185355_j() { return baseHeight; }

    public float func_185360_m() { return heightVariation; }

    public float func_185353_n() { return temperature; }

    public float func_180626_a(BlockPos pos) {
        // The game adds a per-position noise term before the height falloff; here only height
        // counts, so temperature 0.8 at y=94 gives 0.8 - 30 * 0.05 / 30 = 0.75 everywhere on that
        // layer.
        if (pos.func_177956_o() > 64) return temperature - (pos.func_177956_o() - 64) * 0.05F / 30.0F;
        return temperature;
    }

    public float func_76727_i() { return rainfall; }

    public boolean func_76738_d() { return !enableSnow && enableRain; }

    public boolean func_150559_j() { return enableSnow; }

    public boolean func_76736_e() { return rainfall > 0.85F; }

    public boolean func_185352_i() { return enableRain; }

    public int getWaterColorMultiplier() { return waterColor; }

    public int func_185361_b() { return waterColor; }

    public boolean func_185363_b() { return false; }

    /** Forge: the biome's own spawn-chance hook, as the game's default. */
    public float getSpawningChance() { return func_76741_f(); }

    @Override
    public String toString() { return biomeName; }

    public static class SpawnListEntry extends WeightedRandom.Item {
        public Class<? extends EntityLiving> field_76300_b;
        public int field_76301_c;
        public int field_76299_d;

        public SpawnListEntry(Class<? extends EntityLiving> cls, int weight, int min, int max) {
            super(weight);
            this.field_76300_b = cls;
            this.field_76301_c = min;
            this.field_76299_d = max;
        }

        public EntityLiving newInstance(World world) throws Exception {
            return field_76300_b.getConstructor(World.class).newInstance(world);
        }

        @Override
        public String toString() { return field_76300_b.getSimpleName() + "*(" + field_76301_c + "-" + field_76299_d + "):" + field_76292_a; }
    }

    public static class BiomeProperties {
        private final String name;
        private float baseHeight = 0.1F, heightVariation = 0.2F, temperature = 0.5F, rainfall = 0.5F;
        private int waterColor = 0xFFFFFF;
        private boolean enableSnow, enableRain = true;

        public BiomeProperties(String name) { this.name = name; }

        /**
         * Takes any value here, whereas the game rejects temperatures strictly between 0.1 and 0.2
         * with an IllegalArgumentException.
         */
        public BiomeProperties func_185410_a(float t) { temperature = t; return this; }

        public BiomeProperties func_185395_b(float r) { rainfall = r; return this; }

        public BiomeProperties func_185398_c(float h) { baseHeight = h; return this; }

        public BiomeProperties func_185400_d(float v) { heightVariation = v; return this; }

        public BiomeProperties func_185396_a() { enableRain = false; return this; }

        public BiomeProperties func_185411_b() { enableSnow = true; return this; }

        public BiomeProperties func_185402_a(int color) { waterColor = color; return this; }
    }
}
