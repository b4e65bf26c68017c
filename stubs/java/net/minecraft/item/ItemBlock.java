// Stand-in for Minecraft 1.12.2's ItemBlock: only what this mod uses.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class ItemBlock extends Item {
    protected final Block field_150939_a;

    public ItemBlock(Block block) {
        this.field_150939_a = block;
        if (block != null && !Item.BLOCK_TO_ITEM.containsKey(block)) Item.BLOCK_TO_ITEM.put(block, this);
    }

    public Block func_179223_d() { return field_150939_a; }

    public int func_77647_b(int damage) { return func_77614_k() ? damage : 0; }

    public EnumActionResult func_180614_a(EntityPlayer player, World world, BlockPos pos, EnumHand hand,
                                          EnumFacing facing, float hitX, float hitY, float hitZ) {
        Block clicked = world.func_180495_p(pos).func_177230_c();
        if (!clicked.func_176200_f(world, pos)) pos = pos.func_177972_a(facing);
        ItemStack stack = player.func_184586_b(hand);
        if (stack.func_190926_b() || !player.func_175151_a(pos, facing, stack)
                || !world.func_190527_a(field_150939_a, pos, false, facing, player))
            return EnumActionResult.FAIL;
        int meta = func_77647_b(stack.func_77960_j());
        IBlockState state = field_150939_a.getStateForPlacement(world, pos, facing, hitX, hitY, hitZ, meta, player, hand);
        net.minecraftforge.common.util.BlockSnapshot before =
                new net.minecraftforge.common.util.BlockSnapshot(world, pos, world.func_180495_p(pos));
        if (placeBlockAt(stack, player, world, pos, facing, hitX, hitY, hitZ, state)) {
            // Forge: the placing player's PlaceEvent; cancelled, the old block comes back and the item stays
            if (!world.field_72995_K && net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                    new net.minecraftforge.event.world.BlockEvent.PlaceEvent(before,
                            world.func_180495_p(pos.func_177972_a(facing.func_176734_d())), player, hand))) {
                world.func_180501_a(pos, before.getReplacedBlock(), 3);
                return EnumActionResult.FAIL;
            }
            // No place sound is played before the stack shrinks, unlike vanilla.
            stack.func_190918_g(1);
        }
        return EnumActionResult.SUCCESS;
    }

    // Forge: put the block in the world and tell it who placed it
    public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world, BlockPos pos, EnumFacing side,
                                float hitX, float hitY, float hitZ, IBlockState newState) {
        if (!world.func_180501_a(pos, newState, 11)) return false;
        IBlockState state = world.func_180495_p(pos);
        // Vanilla also copies the stack's BlockEntityTag into the tile entity and fires the
        // placed-block advancement trigger; this stub does neither.
        if (state.func_177230_c() == field_150939_a) field_150939_a.func_180633_a(world, pos, state, player, stack);
        return true;
    }

    public String func_77667_c(ItemStack stack) { return field_150939_a.func_149739_a(); }
    public String func_77658_a() { return field_150939_a.func_149739_a(); }
}
