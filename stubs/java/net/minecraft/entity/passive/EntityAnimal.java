// Stand-in for Minecraft 1.12.2's EntityAnimal: only what this mod uses.
package net.minecraft.entity.passive;

import java.util.UUID;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** Breeding basics: the breeding item (wheat by default) puts an adult into love mode for 600 ticks
 *  (EntityAIMate then makes the baby) and ages a baby up by a tenth of its remaining time. */
public abstract class EntityAnimal extends EntityAgeable implements IAnimals {
    protected int field_70881_d;
    private UUID playerInLove;

    public EntityAnimal(World world) {
        super(world);
    }

    @Override
    protected void func_70619_bc() {
        if (func_70874_b() != 0) field_70881_d = 0;
        super.func_70619_bc();
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (func_70874_b() != 0) field_70881_d = 0;
        // The game also spawns heart particles every tenth tick while in love; this stub only
        // counts down.
        if (field_70881_d > 0) --field_70881_d;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_180431_b(source)) return false;
        field_70881_d = 0;
        return super.func_70097_a(source, amount);
    }

    @Override
    public boolean func_70601_bi() {
        BlockPos below = new BlockPos(field_70165_t, func_174813_aQ().field_72338_b, field_70161_v).func_177977_b();
        return field_70170_p.func_180495_p(below).func_177230_c() == Blocks.field_150349_c
                && field_70170_p.func_175671_l(below.func_177984_a()) > 8 && super.func_70601_bi();
    }

    @Override
    public int func_70627_aG() { return 120; }

    @Override
    protected boolean func_70692_ba() { return false; }

    public boolean func_70877_b(ItemStack stack) {
        return stack.func_77973_b() == Items.field_151015_O;
    }

    @Override
    public boolean func_184645_a(EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (!stack.func_190926_b() && func_70877_b(stack)) {
            if (func_70874_b() == 0 && field_70881_d <= 0) {
                func_175505_a(player, stack);
                func_146082_f(player);
                return true;
            }
            if (func_70631_g_()) {
                func_175505_a(player, stack);
                func_70873_a(Math.min(0, func_70874_b() + (int) ((float) (-func_70874_b() / 20) * 0.1F) * 20));
                return true;
            }
        }
        return super.func_184645_a(player, hand);
    }

    protected void func_175505_a(EntityPlayer player, ItemStack stack) {
        if (!player.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
    }

    public void func_146082_f(EntityPlayer player) {
        // The game also sends an entity status here so clients show hearts; this stub sends
        // nothing.
        field_70881_d = 600;
        if (player != null) playerInLove = player.func_110124_au();
    }

    public boolean func_70880_s() { return field_70881_d > 0; }

    public void func_70875_t() { field_70881_d = 0; }

    public boolean func_70878_b(EntityAnimal other) {
        if (other == this || other.getClass() != getClass()) return false;
        return func_70880_s() && other.func_70880_s();
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("InLove", field_70881_d);
        if (playerInLove != null) tag.func_74778_a("LoveCause", playerInLove.toString());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        field_70881_d = tag.func_74762_e("InLove");
        playerInLove = tag.func_74764_b("LoveCause") ? UUID.fromString(tag.func_74779_i("LoveCause")) : null;
    }
}
