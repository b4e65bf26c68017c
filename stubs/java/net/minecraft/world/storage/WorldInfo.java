// Stand-in for Minecraft 1.12.2's WorldInfo: only what this mod uses.
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.GameRules;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldType;

/** Seed, spawn, time, weather, difficulty and game rules of the save (shared by all dimensions). */
public class WorldInfo {
    private long seed;
    private String name = "world";
    private int spawnX, spawnY = 64, spawnZ;
    private long totalTime, worldTime;
    private boolean raining, thundering;
    private int rainTime, thunderTime;
    private EnumDifficulty difficulty = EnumDifficulty.NORMAL;
    private GameType gameType = GameType.SURVIVAL;
    private final GameRules rules = new GameRules();

    public WorldInfo(long seed, String name) {
        this.seed = seed;
        this.name = name;
    }

    public WorldInfo(NBTTagCompound nbt) {
        seed = nbt.func_74763_f("RandomSeed");
        name = nbt.func_74779_i("LevelName");
        spawnX = nbt.func_74762_e("SpawnX");
        spawnY = nbt.func_74762_e("SpawnY");
        spawnZ = nbt.func_74762_e("SpawnZ");
        totalTime = nbt.func_74763_f("Time");
        worldTime = nbt.func_74763_f("DayTime");
        raining = nbt.func_74767_n("raining");
        rainTime = nbt.func_74762_e("rainTime");
        thundering = nbt.func_74767_n("thundering");
        thunderTime = nbt.func_74762_e("thunderTime");
        difficulty = EnumDifficulty.func_151523_a(nbt.func_74771_c("Difficulty"));
        gameType = GameType.func_77146_a(nbt.func_74762_e("GameType"));
        rules.func_82768_a(nbt.func_74775_l("GameRules"));
    }

    /**
     * Writes only the fields this stub keeps; Minecraft's level data also holds the generator,
     * hardcore flag, world border and version among other keys.
     */
    public NBTTagCompound func_76066_a() {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.func_74772_a("RandomSeed", seed);
        nbt.func_74778_a("LevelName", name);
        nbt.func_74768_a("SpawnX", spawnX);
        nbt.func_74768_a("SpawnY", spawnY);
        nbt.func_74768_a("SpawnZ", spawnZ);
        nbt.func_74772_a("Time", totalTime);
        nbt.func_74772_a("DayTime", worldTime);
        nbt.func_74757_a("raining", raining);
        nbt.func_74768_a("rainTime", rainTime);
        nbt.func_74757_a("thundering", thundering);
        nbt.func_74768_a("thunderTime", thunderTime);
        nbt.func_74774_a("Difficulty", (byte) difficulty.func_151525_a());
        nbt.func_74768_a("GameType", gameType.func_77148_a());
        nbt.func_74782_a("GameRules", rules.func_82770_a());
        return nbt;
    }

    public long func_76063_b() { return seed; }

    public int func_76079_c() { return spawnX; }

    public int func_76075_d() { return spawnY; }

    public int func_76074_e() { return spawnZ; }

    public void func_176143_a(BlockPos pos) {
        spawnX = pos.func_177958_n();
        spawnY = pos.func_177956_o();
        spawnZ = pos.func_177952_p();
    }

    public long func_82573_f() { return totalTime; }

    public void func_82572_b(long t) { totalTime = t; }

    public long func_76073_f() { return worldTime; }

    public void func_76068_b(long t) { worldTime = t; }

    public boolean func_76059_o() { return raining; }

    public void func_76084_b(boolean b) { raining = b; }

    public int func_76083_p() { return rainTime; }

    public void func_76080_g(int t) { rainTime = t; }

    public boolean func_76061_m() { return thundering; }

    public void func_76069_a(boolean b) { thundering = b; }

    public int func_76071_n() { return thunderTime; }

    public void func_76090_f(int t) { thunderTime = t; }

    public GameRules func_82574_x() { return rules; }

    public EnumDifficulty func_176130_y() { return difficulty; }

    public void func_176144_a(EnumDifficulty d) { difficulty = d; }

    public GameType func_76077_q() { return gameType; }

    public void func_76060_a(GameType t) { gameType = t; }

    /**
     * Always the same type, whatever was saved; Minecraft reads the type from the generatorName
     * key.
     */
    public WorldType func_76067_t() { return WorldType.field_77138_c; }

    public String func_76065_j() { return name; }

    /**
     * Hardcore is always false in this stub; Minecraft reads it from the hardcore key.
     */
    public boolean func_76086_u() { return false; }
}
