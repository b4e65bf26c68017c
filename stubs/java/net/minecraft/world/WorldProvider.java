// Stand-in for Minecraft 1.12.2's WorldProvider: only what this mod uses.
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeProvider;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.ChunkGeneratorOverworld;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.client.IRenderHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

public abstract class WorldProvider {
    public static final float[] field_111203_a = new float[]{1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};

    protected World field_76579_a;
    protected BiomeProvider field_76578_c;
    protected boolean field_76575_d;
    protected boolean field_177500_n;
    protected boolean field_191067_f;
    protected final float[] field_76573_f = new float[16];
    private int dimensionId;

    /** Binds the provider to its world, then runs init (as the game does). */
    public final void func_76558_a(World world) {
        this.field_76579_a = world;
        func_76572_b();
        func_76556_a();
    }

    protected void func_76556_a() {
        for (int i = 0; i <= 15; ++i) {
            float f1 = 1.0F - (float) i / 15.0F;
            field_76573_f[i] = (1.0F - f1) / (f1 * 3.0F + 1.0F);
        }
    }

    protected void func_76572_b() {
        this.field_191067_f = true;
        // The provider is always plain here, while the game asks the world type, so flat worlds
        // get a single biome.
        this.field_76578_c = new BiomeProvider(field_76579_a.func_72912_H());
    }

    public abstract DimensionType func_186058_p();

    /**
     * This always gives the overworld generator, while the game asks the world type for it.
     */
    public IChunkGenerator func_186060_c() { return new ChunkGeneratorOverworld(field_76579_a, field_76579_a.func_72905_C()); }

    public boolean func_76566_a(int x, int z) {
        // The game instead checks for grass on the ground above sea level.
        return field_76579_a.func_189649_b(x, z) > field_76579_a.func_181545_F();
    }

    public float func_76563_a(long worldTime, float partialTicks) {
        int i = (int) (worldTime % 24000L);
        float f = ((float) i + partialTicks) / 24000.0F - 0.25F;
        if (f < 0.0F) ++f;
        if (f > 1.0F) --f;
        float f1 = 1.0F - (float) ((Math.cos((double) f * Math.PI) + 1.0D) / 2.0D);
        f = f + (f1 - f) / 3.0F;
        return f;
    }

    public int func_76559_b(long worldTime) { return (int) (worldTime / 24000L % 8L + 8L) % 8; }

    public boolean func_76569_d() { return true; }

    public boolean func_76567_e() { return true; }

    /**
     * This value is fixed here, while the game gives 4 for flat worlds and sea level plus one
     * otherwise.
     */
    public int func_76557_i() { return 64; }

    public BlockPos func_177496_h() { return null; }

    public double func_76565_k() { return 0.03125D; }

    public boolean func_76568_b(int x, int z) { return false; }

    /**
     * This always gives null here, while the game computes colors during sunrise and sunset.
     */
    public float[] func_76560_a(float celestialAngle, float partialTicks) { return null; }

    public boolean func_177495_o() { return field_177500_n; }

    public boolean func_191066_m() { return field_191067_f; }

    public boolean func_177500_n() { return field_76575_d; }

    public float[] func_177497_p() { return field_76573_f; }

    public BiomeProvider func_177499_m() { return field_76578_c; }

    // ----- Forge additions

    public void setDimension(int dim) { this.dimensionId = dim; }

    public int getDimension() { return dimensionId; }

    public boolean isDaytime() { return field_76579_a.field_73008_k < 4; }

    public Biome getBiomeForCoords(BlockPos pos) { return field_76579_a.getBiomeForCoordsBody(pos); }

    public boolean canDoLightning(Chunk chunk) { return true; }

    public boolean canDoRainSnowIce(Chunk chunk) { return true; }

    public void calculateInitialWeather() { field_76579_a.calculateInitialWeatherBody(); }

    public void updateWeather() { field_76579_a.updateWeatherBody(); }

    /**
     * The game defers this and canBlockFreeze to the world's own checks, but here both always give
     * false.
     */
    public boolean canSnowAt(BlockPos pos, boolean checkLight) { return false; }

    public boolean canBlockFreeze(BlockPos pos, boolean byWater) { return false; }

    public WorldSleepResult canSleepAt(EntityPlayer player, BlockPos pos) {
        return func_76567_e() ? WorldSleepResult.ALLOW : WorldSleepResult.BED_EXPLODES;
    }

    public int getActualHeight() { return field_191067_f ? 256 : 128; }

    public int getHeight() { return 256; }

    public long getSeed() { return field_76579_a.func_72912_H().func_76063_b(); }

    public long getWorldTime() { return field_76579_a.func_72912_H().func_76073_f(); }

    public void setWorldTime(long time) { field_76579_a.func_72912_H().func_76068_b(time); }

    public BlockPos getSpawnPoint() {
        net.minecraft.world.storage.WorldInfo info = field_76579_a.func_72912_H();
        return new BlockPos(info.func_76079_c(), info.func_76075_d(), info.func_76074_e());
    }

    public void setSpawnPoint(BlockPos pos) { field_76579_a.func_72912_H().func_176143_a(pos); }

    /**
     * The game can scatter this point around the spawn using the spawn radius, but here it is the
     * world's spawn point unchanged.
     */
    public BlockPos getRandomizedSpawnPoint() { return field_76579_a.func_175694_M(); }

    public int getRespawnDimension(net.minecraft.entity.player.EntityPlayerMP player) { return 0; }

    public boolean shouldMapSpin(String entity, double x, double z, double rotation) { return false; }

    public void onWorldSave() { }

    public void onWorldUpdateEntities() { }

    // ----- client side (nothing is drawn here)

    @SideOnly(Side.CLIENT)
    public float func_76571_f() { return 128.0F; }

    @SideOnly(Side.CLIENT)
    public boolean func_76561_g() { return true; }

    @SideOnly(Side.CLIENT)
    public Vec3d func_76562_b(float celestialAngle, float partialTicks) {
        float f = MathHelper.func_76131_a(MathHelper.func_76134_b(celestialAngle * ((float) Math.PI * 2F)) * 2.0F + 0.5F, 0.0F, 1.0F);
        return new Vec3d(0.7529412F * (f * 0.94F + 0.06F), 0.84705883F * (f * 0.94F + 0.06F), 1.0F * (f * 0.91F + 0.09F));
    }

    @SideOnly(Side.CLIENT)
    public Vec3d getSkyColor(Entity cameraEntity, float partialTicks) { return new Vec3d(0.5D, 0.7D, 1.0D); }

    @SideOnly(Side.CLIENT)
    public Vec3d getCloudColor(float partialTicks) { return new Vec3d(1.0D, 1.0D, 1.0D); }

    @SideOnly(Side.CLIENT)
    public float getStarBrightness(float partialTicks) { return 0.0F; }

    @SideOnly(Side.CLIENT)
    public IRenderHandler getSkyRenderer() { return null; }

    @SideOnly(Side.CLIENT)
    public IRenderHandler getCloudRenderer() { return null; }

    @SideOnly(Side.CLIENT)
    public IRenderHandler getWeatherRenderer() { return null; }

    @SideOnly(Side.CLIENT)
    public void getLightmapColors(float partialTicks, float sunBrightness, float skyLight, float blockLight, float[] colors) { }

    public enum WorldSleepResult { ALLOW, DENY, BED_EXPLODES }
}
