package weldelor.world;

import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.client.HClient;
import weldelor.client.LightfallSkyRenderer;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.DimensionType;
import net.minecraft.world.WorldProvider;
import net.minecraft.world.biome.BiomeProviderSingle;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.gen.IChunkGenerator;
import net.minecraftforge.client.IRenderHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** Lightfall dimension: single biome, fixed dusk, no weather, no sleeping or respawning. */
public class LightfallProvider extends WorldProvider {

    /** Fixed celestial angle: the sky never moves on from dusk. */
    public static final float DUSK_ANGLE = 0.235f;

    @Override
    protected void func_76572_b()
    {
        this.field_191067_f = true;
        this.field_76578_c = new BiomeProviderSingle(ModContent.BIOME); // the one biome everywhere
    }

    @Override
    public DimensionType func_186058_p() { return WeldeLor.LIGHTFALL_TYPE; }

    @Override
    public IChunkGenerator func_186060_c() { return new LightfallChunkGenerator(field_76579_a, field_76579_a.func_72905_C()); }

    @Override public float func_76563_a(long t, float pt) { return DUSK_ANGLE; } // permanent dusk
    @Override public boolean func_76569_d() { return false; } // not a surface world
    @Override public boolean func_76567_e() { return false; } // no respawning here
    @Override public boolean isDaytime() { return true; }     // always "day"
    @Override public int func_76557_i() { return 80; }        // average ground level
    @Override public boolean func_76566_a(int x, int z) { return false; } // no coordinate counts as a spawn point
    @Override public BlockPos func_177496_h() { return new BlockPos(0, 90, 0); } // fixed spawn coordinate
    @Override public boolean func_76568_b(int x, int z) { return false; } // no distance fog at any x/z
    @Override public double func_76565_k() { return 1.0d; }

    // no weather/snow/lightning anywhere in this dimension
    @Override public boolean canDoLightning(Chunk chunk) { return false; }
    @Override public boolean canDoRainSnowIce(Chunk chunk) { return false; }
    @Override public void calculateInitialWeather() { }
    @Override public void updateWeather() { }
    @Override public boolean canSnowAt(BlockPos pos, boolean checkLight) { return false; }
    @Override public boolean canBlockFreeze(BlockPos pos, boolean noWaterAdjacent) { return false; }

    @Override
    public WorldProvider.WorldSleepResult canSleepAt(EntityPlayer player, BlockPos pos) {
        return WorldProvider.WorldSleepResult.DENY;
    }

    @Override public float[] func_76560_a(float angle, float pt) { return null; } // no sunrise/sunset band

    // --- client-only (renderers) ---

    @SideOnly(Side.CLIENT)
    @Override public float func_76571_f() { return 200f; } // high cloud layer

    @SideOnly(Side.CLIENT)
    @Override public boolean func_76561_g() { return true; } // sky is coloured

    @SideOnly(Side.CLIENT)
    @Override
    public Vec3d func_76562_b(float celestialAngle, float pt)
    {
        // fog colour
        return new Vec3d(0.360, 0.200, 0.520);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public Vec3d getSkyColor(Entity cameraEntity, float pt)
    {
        return new Vec3d(0.26, 0.12, 0.44);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public Vec3d getCloudColor(float pt)
    {
        return new Vec3d(0.80, 0.62, 0.92);
    }

    @SideOnly(Side.CLIENT)
    @Override public float getStarBrightness(float pt) { return 0.8f; } // stars stay visible under permanent dusk

    /** Forge: the sky is drawn by our own renderer. */
    @SideOnly(Side.CLIENT)
    @Override
    public IRenderHandler getSkyRenderer()
    {
        return LightfallSkyRenderer.INSTANCE;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void getLightmapColors(float partialTicks, float sunBrightness, float skyLight, float blockLight, float[] colors)
    {
        colors[0] = Math.min(1.0f, colors[0] * 1.02f + 0.02f);          // R: gentle boost
        colors[1] *= 0.90f;                                              // G: a touch less
        colors[2] = Math.min(1.0f, colors[2] * 1.06f + 0.03f);          // B: a touch more cool blue
        float rit = HClient.ritual;
        if (rit > 0f) // darken the lightmap as the ritual charges
        {
            float f = 1f - 0.4f * rit;
            colors[0] *= f; colors[1] *= f; colors[2] *= f;
        }
    }
}
