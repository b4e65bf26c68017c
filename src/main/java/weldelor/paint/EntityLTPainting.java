/*
 * A hanging painting entity whose motive is a Paintings.Variant. The constructor chooses that
 * motive. The motive's name travels in the saved NBT and in the spawn packet, and breaking the
 * painting drops an item built from it. The static counters are shared by every instance; broken
 * goes up once per call to func_110128_b.
 */
package weldelor.paint;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityHanging;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.registry.IEntityAdditionalSpawnData;

/**
 * Motive selection: use the given variant if any, else a random one among the largest
 * variants that fit the placement.
 */
public class EntityLTPainting extends EntityHanging implements IEntityAdditionalSpawnData {
    /**
     * Starts as the first entry of Paintings.ALL, which is also the constructor's fallback when
     * nothing fits.
     */
    public Paintings.Variant art = Paintings.ALL.get(0);
    public static int placed = 0;   // placements from the item
    public static int broken = 0;   // destruction (any cause)

    public EntityLTPainting(World world) {
        super(world);
    }

    public EntityLTPainting(World world, BlockPos pos, EnumFacing facing, Paintings.Variant presetArt, Random rnd) {
        super(world, pos);
        // A preset motive skips the fit test entirely, so it is placed even where func_70518_d
        // would fail.
        if (presetArt != null) {
            this.art = presetArt;
            func_174859_a(facing);
            return;
        }
        int biggest = 0;
        List<Paintings.Variant> fit = new ArrayList<>();
        for (Paintings.Variant v : Paintings.ALL) {
            this.art = v;
            func_174859_a(facing);
            if (func_70518_d()) {
                fit.add(v);
                biggest = Math.max(biggest, v.w * v.h);
            }
        }
        final int maxArea = biggest;
        // Example: if 1x1, 2x1 and 2x2 fit, biggest is 4 and only 2x2 stays; if 4x1 also fit, both
        // area-4 variants stay.
        fit.removeIf(v -> v.w * v.h < maxArea);
        // With an empty list the first variant is used even though it failed the fit test.
        this.art = fit.isEmpty() ? Paintings.ALL.get(0) : fit.get(rnd.nextInt(fit.size()));
        func_174859_a(facing);
    }

    @Override
    public int func_82329_d() { return art.px(); }
    @Override
    public int func_82330_g() { return art.py(); }

    public ItemStack asItem() { return ItemLadyBabylonPainting.of(art); }

    @Override
    public void func_110128_b(Entity attacker) {
        broken++;
        // broken is counted before this check, so a break with drops disabled still counts but
        // plays no sound and drops nothing.
        if (!field_70170_p.func_82736_K().func_82766_b("doEntityDrops")) return;
        func_184185_a(SoundEvents.field_187691_dJ, 1.0F, 1.0F);
        if (!(attacker instanceof EntityPlayer && ((EntityPlayer) attacker).field_71075_bZ.field_75098_d)) {
            func_70099_a(asItem(), 0.0F);
        }
    }

    @Override
    public void func_184523_o() {
        func_184185_a(SoundEvents.field_187694_dK, 1.0F, 1.0F);
    }

    @Override
    public ItemStack getPickedResult(RayTraceResult target) { return asItem(); }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        // Stored by name; reading resolves it back through Paintings.orDefault.
        tag.func_74778_a("Motive", art.name);
        super.func_70014_b(tag);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        art = Paintings.orDefault(tag.func_74779_i("Motive"));
        super.func_70037_a(tag);
    }

    // Extra payload sent with the spawn packet: motive, hanging position and facing.
    @Override
    public void writeSpawnData(ByteBuf out) {
        ByteBufUtils.writeUTF8String(out, art.name);
        out.writeLong(field_174861_a.func_177986_g());
        // A null facing is sent as byte 2, which readSpawnData decodes with
        // EnumFacing.func_176731_b.
        out.writeByte(field_174860_b == null ? 2 : field_174860_b.func_176736_b());
    }

    @Override
    public void readSpawnData(ByteBuf in) {
        // Reads must follow the write order: string, long, then byte.
        art = Paintings.orDefault(ByteBufUtils.readUTF8String(in));
        field_174861_a = BlockPos.func_177969_a(in.readLong());
        func_174859_a(EnumFacing.func_176731_b(in.readByte()));
    }

    @Override
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) { func_70107_b(x, y, z); }

    public void func_180426_a(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        // Shifts the stored hanging position by the difference from the current coordinates.
        BlockPos pos = field_174861_a.func_177963_a(x - field_70165_t, y - field_70163_u, z - field_70161_v);
        func_70107_b(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }
}
