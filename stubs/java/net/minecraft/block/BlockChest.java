// Stand-in for Minecraft 1.12.2's BlockChest: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyDirection;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/**
 * Each chest here always keeps the single-chest box and never joins a neighbour into a double
 * chest, and a TRAP chest gives no redstone power, unlike the game's chest.
 */
public class BlockChest extends BlockContainer {
    /** FACING */
    public static final PropertyDirection field_176459_a = BlockHorizontal.field_185512_D;
    protected static final AxisAlignedBB field_185561_g = new AxisAlignedBB(0.0625D, 0.0D, 0.0625D, 0.9375D, 0.875D, 0.9375D);

    /** the chest's kind (BASIC or TRAP) */
    public final Type field_149956_a;

    protected BlockChest(Type type) {
        super(Material.field_151575_d);
        this.field_149956_a = type;
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176459_a, EnumFacing.NORTH));
        func_149711_c(2.5F);
        func_149672_a(SoundType.field_185848_a);
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) { return field_185561_g; }

    public TileEntity func_149915_a(World world, int meta) { return new TileEntityChest(); }

    /** breakBlock: the contents spill */
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityChest) {
            TileEntityChest chest = (TileEntityChest) te;
            for (int i = 0; i < chest.func_70302_i_(); i++) {
                ItemStack s = chest.func_70304_b(i);
                if (!s.func_190926_b()) func_180635_a(world, pos, s);
            }
        }
        super.func_180663_b(world, pos, state);
    }

    public IBlockState func_176203_a(int meta) {
        return func_176223_P().func_177226_a(field_176459_a, BlockLadder.horizontalFromMeta(meta));
    }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176459_a).func_176745_a(); }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176459_a); }

    public enum Type { BASIC, TRAP }
}
