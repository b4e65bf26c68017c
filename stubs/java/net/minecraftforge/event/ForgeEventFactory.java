// Stand-in for Forge 14.23's ForgeEventFactory: only what this mod uses.
package net.minecraftforge.event;

import java.util.List;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.MobSpawnerBaseLogic;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.Event.Result;

public class ForgeEventFactory {
    public static Result canEntitySpawn(EntityLiving entity, World world, float x, float y, float z, boolean isSpawner) {
        if (entity == null) return Result.DEFAULT;
        LivingSpawnEvent.CheckSpawn event = new LivingSpawnEvent.CheckSpawn(entity, world, x, y, z, isSpawner);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    public static Result canEntitySpawn(EntityLiving entity, World world, float x, float y, float z, MobSpawnerBaseLogic spawner) {
        if (entity == null) return Result.DEFAULT;
        LivingSpawnEvent.CheckSpawn event = new LivingSpawnEvent.CheckSpawn(entity, world, x, y, z, spawner);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    /** A spawner's check: the event decides, or by default the entity's own spawn and room checks. */
    public static boolean canEntitySpawnSpawner(EntityLiving entity, World world, float x, float y, float z, MobSpawnerBaseLogic spawner) {
        Result result = canEntitySpawn(entity, world, x, y, z, spawner);
        if (result == Result.DEFAULT) return entity.func_70601_bi() && entity.func_70058_J();
        return result == Result.ALLOW;
    }

    /** Posts FillBucketEvent; null when nobody handled it, FAIL when canceled, SUCCESS with the new stack when allowed. */
    public static ActionResult<ItemStack> onBucketUse(EntityPlayer player, World world, ItemStack stack, RayTraceResult target) {
        FillBucketEvent event = new FillBucketEvent(player, stack, world, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return new ActionResult<ItemStack>(EnumActionResult.FAIL, stack);
        if (event.getResult() == Result.ALLOW) {
            if (player.field_71075_bZ.field_75098_d) return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, stack);
            stack.func_190918_g(1);
            if (stack.func_190926_b()) return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, event.getFilledBucket());
            if (!player.field_71071_by.func_70441_a(event.getFilledBucket())) player.func_71019_a(event.getFilledBucket(), false);
            return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, stack);
        }
        return null;
    }

    /** Posts HarvestDropsEvent over the drop list (which handlers may change); returns the drop chance. */
    public static float fireBlockHarvesting(List<ItemStack> drops, World world, BlockPos pos, IBlockState state, int fortune,
                                            float dropChance, boolean silkTouch, EntityPlayer player) {
        BlockEvent.HarvestDropsEvent event = new BlockEvent.HarvestDropsEvent(world, pos, state, fortune, dropChance, drops, player, silkTouch);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getDropChance();
    }
}
