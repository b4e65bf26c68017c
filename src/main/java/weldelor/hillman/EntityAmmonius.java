package weldelor.hillman;

import java.util.UUID;

import weldelor.LTConfig;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Doctor Ammonius. */
public class EntityAmmonius extends EntityAnimal {

    /** Synced talk seed and kind. */
    public static final DataParameter<Integer> TALK = EntityDataManager.func_187226_a(EntityAmmonius.class, DataSerializers.field_187192_b);

    public static boolean forceLecture = false;

    public static int ammonsMade, ammonsGone, rantsSaid, philoVisits, philoPages, philoVanished;
    public static int signOffs, lectures, greetings, linesSpoken, repeats, potionBlurts, trades;

    public boolean riftMaker = false;
    public boolean riftOpened = false;
    public BlockPos rift = null;
    public UUID philoFor = null;
    public boolean philologist = false;
    public int lastClip = -1;
    public int talkStart = 0;
    public int modeStart = 0;
    public EntityAITempt tempt;

    public EntityAmmonius(World world) {
        super(world);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(TALK, 0);
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable mate) {
        return new EntityAmmonius(this.field_70170_p);
    }

    /** His voice carries. */
    @Override
    public float func_70599_aP() {
        return (float) LTConfig.ammoniusVolume;
    }

    public static EntityAmmonius nearest(World w, EntityPlayer near, double range) {
        return null;
    }

    public static ItemStack alexandrianMap(World w, BlockPos from) {
        return ItemStack.field_190927_a;
    }

    public static Item villagerChunk() {
        return null;
    }

    public void makeRiftMaker(EntityPlayer who) {}

    public void makePhilologist(EntityPlayer p) {}

    public void blurtPurple() {}

    public void rant() {}

    public void speak(int[] pool) {}

    public int lecture() { return -1; }

    public int lecture(int clip) { return -1; }

    public void speakClip(int clip) {}

    public void say(String key, Object... args) {}

    public int talkSeed() { return 0; }

    public int talkKind() { return 0; }

    public int animMode() { return 0; }

    public int animSeed() { return 0; }

    public float[] pose(float partialTicks) { return new float[0]; }

    public boolean mortarboard() { return false; }

    public void setMortarboard(boolean on) {}

    public boolean canDespawnForTest() { return false; }

    public void dropForTest(int looting) {}

}
