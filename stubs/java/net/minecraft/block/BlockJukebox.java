// Stand-in for Minecraft 1.12.2's BlockJukebox: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class BlockJukebox extends BlockContainer {
    /** HAS_RECORD */
    public static final PropertyBool field_176432_a = PropertyBool.func_177716_a("has_record");

    protected BlockJukebox() {
        super(Material.field_151575_d);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176432_a, false));
    }

    public TileEntity func_149915_a(World world, int meta) { return new TileEntityJukebox(); }

    /** breakBlock: the record pops out */
    public void func_180663_b(World world, BlockPos pos, IBlockState state) {
        TileEntity te = world.func_175625_s(pos);
        if (te instanceof TileEntityJukebox && !((TileEntityJukebox) te).func_145856_a().func_190926_b()) {
            // Unlike Minecraft's dropRecord, this drops the copy through spawnAsEntity without
            // skipping the client side and without stopping the record that is playing.
            func_180635_a(world, pos, ((TileEntityJukebox) te).func_145856_a().func_77946_l());
            ((TileEntityJukebox) te).func_145857_a(ItemStack.field_190927_a);
        }
        super.func_180663_b(world, pos, state);
    }

    public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(field_176432_a, meta > 0); }

    public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176432_a) ? 1 : 0; }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176432_a); }

    public static class TileEntityJukebox extends TileEntity {
        private ItemStack record = ItemStack.field_190927_a;

        public void func_145839_a(NBTTagCompound compound) {
            super.func_145839_a(compound);
            // Only the RecordItem compound tag is read here, while Minecraft's readFromNBT also
            // falls back to an integer item id stored under the key Record.
            record = compound.func_150297_b("RecordItem", 10) ? new ItemStack(compound.func_74775_l("RecordItem"))
                    : ItemStack.field_190927_a;
        }

        public NBTTagCompound func_189515_b(NBTTagCompound compound) {
            super.func_189515_b(compound);
            if (!record.func_190926_b()) compound.func_74782_a("RecordItem", record.func_77955_b(new NBTTagCompound()));
            return compound;
        }

        /** getRecord */
        public ItemStack func_145856_a() { return record; }

        /** setRecord */
        public void func_145857_a(ItemStack stack) {
            record = stack;
            func_70296_d();
        }
    }
}
