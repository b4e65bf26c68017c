// Stand-in for Forge 14.23's ForgeHooks: only what this mod uses.
package net.minecraftforge.common;

import java.util.*;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class ForgeHooks {
    private static final List<ItemStack> SEEDS = new ArrayList<ItemStack>();
    private static final List<Integer> SEED_WEIGHTS = new ArrayList<Integer>();

    static synchronized void addSeed(ItemStack seed, int weight) {
        if (SEEDS.isEmpty()) {
            Item wheat = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", "wheat_seeds"));
            SEEDS.add(wheat == null ? ItemStack.field_190927_a : new ItemStack(wheat));
            SEED_WEIGHTS.add(wheat == null ? 0 : 10);
        }
        SEEDS.add(seed);
        SEED_WEIGHTS.add(weight);
    }

    /** A seed from grass, picked by weight among the wheat seeds and the added ones. */
    public static synchronized ItemStack getGrassSeed(Random rand, int fortune) {
        if (SEEDS.isEmpty()) addSeed(ItemStack.field_190927_a, 0);
        int total = 0;
        for (int w : SEED_WEIGHTS) total += w;
        if (total <= 0) return ItemStack.field_190927_a;
        int pick = rand.nextInt(total);
        for (int i = 0; i < SEEDS.size(); i++) {
            pick -= SEED_WEIGHTS.get(i);
            if (pick < 0) return SEEDS.get(i).func_77946_l();
        }
        return ItemStack.field_190927_a;
    }

    /** Posts LivingAttackEvent for a player being attacked; true when the attack may go on. */
    public static boolean onPlayerAttack(EntityLivingBase entity, DamageSource src, float amount) {
        return !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(entity, src, amount));
    }

    /** Posts LivingAttackEvent; players are handled by onPlayerAttack instead, so they always pass here. */
    public static boolean onLivingAttack(EntityLivingBase entity, DamageSource src, float amount) {
        return entity instanceof EntityPlayer || !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(entity, src, amount));
    }

    /** Posts RightClickItem; null when not cancelled, else the result the handler set. */
    public static net.minecraft.util.EnumActionResult onItemRightClick(EntityPlayer player, EnumHand hand) {
        PlayerInteractEvent.RightClickItem evt = new PlayerInteractEvent.RightClickItem(player, hand);
        return MinecraftForge.EVENT_BUS.post(evt) ? evt.getCancellationResult() : null;
    }

    public static PlayerInteractEvent.RightClickBlock onRightClickBlock(EntityPlayer player, EnumHand hand, BlockPos pos, EnumFacing face, Vec3d hitVec) {
        PlayerInteractEvent.RightClickBlock evt = new PlayerInteractEvent.RightClickBlock(player, hand, pos, face, hitVec);
        MinecraftForge.EVENT_BUS.post(evt);
        return evt;
    }
}
