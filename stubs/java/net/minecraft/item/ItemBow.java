// Stand-in for Minecraft 1.12.2's ItemBow: only what this mod uses.
package net.minecraft.item;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class ItemBow extends Item {
    /**
     * Unlike Minecraft's ItemBow, this constructor sets no creative tab and registers no pull or
     * pulling item property overrides.
     */
    public ItemBow() {
        this.field_77777_bU = 1;
        func_77656_e(384);
    }

    private ItemStack findAmmo(EntityPlayer player) {
        if (func_185058_h_(player.func_184586_b(EnumHand.OFF_HAND))) return player.func_184586_b(EnumHand.OFF_HAND);
        if (func_185058_h_(player.func_184586_b(EnumHand.MAIN_HAND))) return player.func_184586_b(EnumHand.MAIN_HAND);
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack s = player.field_71071_by.func_70301_a(i);
            if (func_185058_h_(s)) return s;
        }
        return ItemStack.field_190927_a;
    }

    protected boolean func_185058_h_(ItemStack stack) { return stack.func_77973_b() instanceof ItemArrow; }

    /**
     * Unlike Minecraft with Forge, releasing fires no arrow-loose event, plays no shooting sound,
     * adds no use stat, and leaves an emptied ammo stack in the inventory rather than deleting it.
     */
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entity, int timeLeft) {
        if (!(entity instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) entity;
        boolean creative = player.field_71075_bZ.field_75098_d
                || EnchantmentHelper.func_77506_a(Enchantments.field_185312_x, stack) > 0;
        ItemStack ammo = findAmmo(player);
        int charge = func_77626_a(stack) - timeLeft;
        if (ammo.func_190926_b() && !creative) return;
        if (ammo.func_190926_b()) ammo = new ItemStack(Items.field_151032_g);
        float f = func_185059_b(charge);
        if (f < 0.1D) return;
        boolean infinite = player.field_71075_bZ.field_75098_d
                || (ammo.func_77973_b() instanceof ItemArrow && ((ItemArrow) ammo.func_77973_b()).isInfinite(ammo, stack, player));
        if (!world.field_72995_K) {
            ItemArrow itemArrow = (ItemArrow) (ammo.func_77973_b() instanceof ItemArrow ? ammo.func_77973_b() : Items.field_151032_g);
            EntityArrow arrow = itemArrow.func_185052_a(world, ammo, player);
            arrow.func_184547_a(player, player.field_70125_A, player.field_70177_z, 0.0F, f * 3.0F, 1.0F);
            if (f == 1.0F) arrow.func_70243_d(true);
            int power = EnchantmentHelper.func_77506_a(Enchantments.field_185309_u, stack);
            if (power > 0) arrow.func_70239_b(arrow.func_70242_d() + power * 0.5D + 0.5D);
            int punch = EnchantmentHelper.func_77506_a(Enchantments.field_185310_v, stack);
            if (punch > 0) arrow.func_70240_a(punch);
            if (EnchantmentHelper.func_77506_a(Enchantments.field_185311_w, stack) > 0) arrow.func_70015_d(100);
            stack.func_77972_a(1, player);
            if (infinite || player.field_71075_bZ.field_75098_d && ammo.func_77973_b() != Items.field_151032_g)
                arrow.field_70251_a = EntityArrow.PickupStatus.CREATIVE_ONLY;
            world.func_72838_d(arrow);
        }
        if (!infinite && !player.field_71075_bZ.field_75098_d) {
            ammo.func_190918_g(1);
        }
    }

    public static float func_185059_b(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return f > 1.0F ? 1.0F : f;
    }

    public int func_77626_a(ItemStack stack) { return 72000; }
    public EnumAction func_77661_b(ItemStack stack) { return EnumAction.BOW; }

    /**
     * Unlike Forge's bow, no arrow-nock event is fired before the ammo check.
     */
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        ItemStack stack = player.func_184586_b(hand);
        boolean hasAmmo = !findAmmo(player).func_190926_b();
        if (!player.field_71075_bZ.field_75098_d && !hasAmmo)
            return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        player.func_184598_c(hand);
        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, stack);
    }

    public int func_77619_b() { return 1; }
}
