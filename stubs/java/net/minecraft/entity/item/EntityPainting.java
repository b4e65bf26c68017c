// Stand-in for Minecraft 1.12.2's EntityPainting: only what this mod uses.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityHanging;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** A vanilla painting with one of the 26 vanilla motives. */
public class EntityPainting extends EntityHanging {
    public EnumArt field_70522_e = EnumArt.KEBAB;

    public EntityPainting(World world) {
        super(world);
    }

    @Override
    public int func_82329_d() { return field_70522_e.field_75703_B; }

    @Override
    public int func_82330_g() { return field_70522_e.field_75704_C; }

    @Override
    public void func_110128_b(Entity breaker) {
        if (!field_70170_p.func_82736_K().func_82766_b("doEntityDrops")) return;
        if (breaker instanceof EntityPlayer && ((EntityPlayer) breaker).field_71075_bZ.field_75098_d) return;
        // Minecraft plays the painting break sound before this drop; this stub is silent.
        func_70099_a(new ItemStack(Items.field_151159_an), 0.0F);
    }

    @Override
    public void func_184523_o() {}

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        tag.func_74778_a("Motive", field_70522_e.field_75702_A);
        super.func_70014_b(tag);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        String m = tag.func_74779_i("Motive");
        for (EnumArt a : EnumArt.values()) if (a.field_75702_A.equals(m)) field_70522_e = a;
        super.func_70037_a(tag);
    }

    public static enum EnumArt {
        KEBAB("Kebab", 16, 16, 0, 0), AZTEC("Aztec", 16, 16, 16, 0), ALBAN("Alban", 16, 16, 32, 0),
        AZTEC_2("Aztec2", 16, 16, 48, 0), BOMB("Bomb", 16, 16, 64, 0), PLANT("Plant", 16, 16, 80, 0),
        WASTELAND("Wasteland", 16, 16, 96, 0), POOL("Pool", 32, 16, 0, 32), COURBET("Courbet", 32, 16, 32, 32),
        SEA("Sea", 32, 16, 64, 32), SUNSET("Sunset", 32, 16, 96, 32), CREEBET("Creebet", 32, 16, 128, 32),
        WANDERER("Wanderer", 16, 32, 0, 64), GRAHAM("Graham", 16, 32, 16, 64), MATCH("Match", 32, 32, 0, 128),
        BUST("Bust", 32, 32, 32, 128), STAGE("Stage", 32, 32, 64, 128), VOID("Void", 32, 32, 96, 128),
        SKULL_AND_ROSES("SkullAndRoses", 32, 32, 128, 128), WITHER("Wither", 32, 32, 160, 128),
        FIGHTERS("Fighters", 64, 32, 0, 96), POINTER("Pointer", 64, 64, 0, 192), PIGSCENE("Pigscene", 64, 64, 64, 192),
        BURNING_SKULL("BurningSkull", 64, 64, 128, 192), SKELETON("Skeleton", 64, 48, 192, 64),
        DONKEY_KONG("DonkeyKong", 64, 48, 192, 112);

        public final String field_75702_A;
        public final int field_75703_B;
        public final int field_75704_C;
        public final int field_75699_D;
        public final int field_75700_E;

        EnumArt(String title, int w, int h, int u, int v) {
            field_75702_A = title;
            field_75703_B = w;
            field_75704_C = h;
            field_75699_D = u;
            field_75700_E = v;
        }
    }
}
