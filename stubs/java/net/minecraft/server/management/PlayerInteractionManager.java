// Stand-in for Minecraft 1.12.2's PlayerInteractionManager: only what this mod uses.
package net.minecraft.server.management;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.GameType;
import net.minecraft.world.World;

/** The player's game mode and world. */
public class PlayerInteractionManager {
    public World field_73092_a;
    public EntityPlayerMP field_73090_b;
    private GameType gameType = GameType.NOT_SET;

    public PlayerInteractionManager(World world) { this.field_73092_a = world; }

    public void func_73076_a(GameType type) {
        gameType = type;
        // Only the capabilities change here, while Minecraft also sends the abilities and a
        // player-list update.
        if (field_73090_b != null) type.func_77147_a(field_73090_b.field_71075_bZ);
    }

    public GameType func_73081_b() { return gameType; }

    public boolean func_180239_c() { return gameType.func_77144_e(); }

    public boolean func_73083_d() { return gameType.func_77145_d(); }

    public void func_73077_b(GameType type) {
        if (gameType == GameType.NOT_SET) gameType = type;
        func_73076_a(gameType);
    }

    public void func_73080_a(net.minecraft.world.WorldServer world) { field_73092_a = world; }

    /** tryHarvestBlock: the player breaks the block, unless Forge's BreakEvent is cancelled; it drops
     *  for a player not in creative (tool levels are not checked). */
    public boolean func_180237_b(net.minecraft.util.math.BlockPos pos) {
        net.minecraft.block.state.IBlockState state = field_73092_a.func_180495_p(pos);
        if (gameType == GameType.SPECTATOR || net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
                new net.minecraftforge.event.world.BlockEvent.BreakEvent(field_73092_a, pos, state, field_73090_b)))
            return false;
        net.minecraft.tileentity.TileEntity te = field_73092_a.func_175625_s(pos);
        // There is no tool wear, break effect or experience drop here, unlike Minecraft's survival
        // break.
        boolean harvest = !func_73083_d();
        boolean removed = state.func_177230_c().removedByPlayer(state, field_73092_a, pos, field_73090_b, harvest);
        if (removed && harvest) state.func_177230_c().func_180657_a(field_73092_a, field_73090_b, pos, state, te,
                field_73090_b.func_184614_ca().func_77946_l());
        return removed;
    }

    /** processRightClick: the player uses the held item in the air; Forge posts RightClickItem first. */
    public net.minecraft.util.EnumActionResult func_187250_a(net.minecraft.entity.player.EntityPlayer player, World world,
            net.minecraft.item.ItemStack stack, net.minecraft.util.EnumHand hand) {
        if (gameType == GameType.SPECTATOR || player.func_184811_cZ().func_185141_a(stack.func_77973_b()))
            return net.minecraft.util.EnumActionResult.PASS;
        net.minecraft.util.EnumActionResult cancel = net.minecraftforge.common.ForgeHooks.onItemRightClick(player, hand);
        if (cancel != null) return cancel;
        net.minecraft.util.ActionResult<net.minecraft.item.ItemStack> r = stack.func_77973_b().func_77659_a(world, player, hand);
        // The result always replaces the held stack here, while Minecraft restores the count and
        // damage in creative mode.
        player.func_184611_a(hand, r.func_188398_b());
        return r.func_188397_a();
    }
}
