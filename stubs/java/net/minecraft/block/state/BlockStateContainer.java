// Stand-in for Minecraft 1.12.2's BlockStateContainer: only what this mod uses.
package net.minecraft.block.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import net.minecraft.block.Block;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Holds one state for every combination of the block's property values. */
public class BlockStateContainer {
    private final Block block;
    private final List<IProperty<?>> properties;        // sorted by name
    private final Map<IProperty<?>, Integer> index = new HashMap<IProperty<?>, Integer>();
    private final List<List<Comparable<?>>> values = new ArrayList<List<Comparable<?>>>();
    private final int[] strides;
    private final ImmutableList<IBlockState> validStates;

    public BlockStateContainer(Block block, IProperty<?>... props) {
        this.block = block;
        List<IProperty<?>> l = new ArrayList<IProperty<?>>(Arrays.asList(props));
        Collections.sort(l, new Comparator<IProperty<?>>() {
            public int compare(IProperty<?> a, IProperty<?> b) { return a.func_177701_a().compareTo(b.func_177701_a()); }
        });
        properties = Collections.unmodifiableList(l);
        strides = new int[l.size()];
        int total = 1;
        for (int i = l.size() - 1; i >= 0; i--) {
            IProperty<?> p = l.get(i);
            // No name pattern is checked here, while Minecraft throws IllegalArgumentException for
            // property names or value names that use anything but lower-case letters, digits and
            // underscores.
            if (index.put(p, i) != null) throw new IllegalArgumentException("Duplicate property " + p.func_177701_a() + " in " + block);
            strides[i] = total;
            List<Comparable<?>> vs = new ArrayList<Comparable<?>>(p.func_177700_c());
            if (vs.isEmpty()) throw new IllegalArgumentException("Property " + p.func_177701_a() + " has no values");
            values.add(0, vs);
            total *= vs.size();
        }
        ImmutableList.Builder<IBlockState> b = ImmutableList.builder();
        for (int n = 0; n < total; n++) {
            int[] idx = new int[l.size()];
            for (int i = 0; i < idx.length; i++) idx[i] = (n / strides[i]) % values.get(i).size();
            b.add(new StateImplementation(this, n, idx));
        }
        validStates = b.build();
    }

    /** getValidStates */
    public ImmutableList<IBlockState> func_177619_a() { return validStates; }

    /** getBaseState */
    public IBlockState func_177621_b() { return validStates.get(0); }

    /** getBlock */
    public Block func_177622_c() { return block; }

    /** getProperties */
    public Collection<IProperty<?>> func_177623_d() { return properties; }

    public String toString() { return "BlockStateContainer{block=" + block + ", properties=" + properties + "}"; }

    /** One state of a block: a choice of value for each property. */
    public static class StateImplementation implements IBlockState {
        private final BlockStateContainer owner;
        private final int number;
        private final int[] idx;
        private ImmutableMap<IProperty<?>, Comparable<?>> map;

        protected StateImplementation(BlockStateContainer owner, int number, int[] idx) {
            this.owner = owner;
            this.number = number;
            this.idx = idx;
        }

        public Collection<IProperty<?>> func_177227_a() { return owner.properties; }

        private int slot(IProperty<?> property) {
            Integer i = owner.index.get(property);
            if (i == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
            return i;
        }

        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T func_177229_b(IProperty<T> property) {
            int i = slot(property);
            return property.func_177699_b().cast(owner.values.get(i).get(idx[i]));
        }

        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(IProperty<T> property, V value) {
            Integer i = owner.index.get(property);
            if (i == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
            int v = owner.values.get(i).indexOf(value);
            if (v < 0) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on block "
                    + owner.block + ", it is not an allowed value");
            return owner.validStates.get(number + (v - idx[i]) * owner.strides[i]);
        }

        public <T extends Comparable<T>> IBlockState func_177231_a(IProperty<T> property) {
            int i = slot(property);
            int v = (idx[i] + 1) % owner.values.get(i).size();
            return owner.validStates.get(number + (v - idx[i]) * owner.strides[i]);
        }

        public ImmutableMap<IProperty<?>, Comparable<?>> func_177228_b() {
            if (map == null) {
                ImmutableMap.Builder<IProperty<?>, Comparable<?>> b = ImmutableMap.builder();
                for (int i = 0; i < idx.length; i++) b.put(owner.properties.get(i), owner.values.get(i).get(idx[i]));
                map = b.build();
            }
            return map;
        }

        public Block func_177230_c() { return owner.block; }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public String toString() {
            StringBuilder sb = new StringBuilder(String.valueOf(owner.block.getRegistryName()));
            if (idx.length > 0) {
                sb.append('[');
                for (int i = 0; i < idx.length; i++) {
                    if (i > 0) sb.append(',');
                    IProperty p = owner.properties.get(i);
                    sb.append(p.func_177701_a()).append('=').append(p.func_177702_a(owner.values.get(i).get(idx[i])));
                }
                sb.append(']');
            }
            return sb.toString();
        }

        public Material func_185904_a() { return owner.block.func_149688_o(this); }
        public boolean func_185913_b() { return owner.block.func_149730_j(this); }
        public int func_185891_c() { return owner.block.func_149717_k(this); }
        public int func_185906_d() { return owner.block.func_149750_m(this); }
        public int getLightOpacity(IBlockAccess world, BlockPos pos) { return owner.block.getLightOpacity(this, world, pos); }
        public int getLightValue(IBlockAccess world, BlockPos pos) { return owner.block.getLightValue(this, world, pos); }
        public boolean func_185914_p() { return owner.block.func_149662_c(this); }
        public boolean func_185917_h() { return owner.block.func_149686_d(this); }
        public boolean func_185915_l() { return owner.block.func_149721_r(this); }
        public boolean func_185898_k() { return owner.block.func_149637_q(this); }
        public int func_185911_a(IBlockAccess world, BlockPos pos, EnumFacing side) { return owner.block.func_180656_a(this, world, pos, side); }
        public int func_185893_b(IBlockAccess world, BlockPos pos, EnumFacing side) { return owner.block.func_176211_b(this, world, pos, side); }
        public boolean func_185897_m() { return owner.block.func_149744_f(this); }
        public EnumPushReaction func_185905_o() { return owner.block.func_149656_h(this); }
        public float func_185887_b(World world, BlockPos pos) { return owner.block.func_176195_g(this, world, pos); }
        public IBlockState func_185899_b(IBlockAccess world, BlockPos pos) { return owner.block.func_176221_a(this, world, pos); }
        public AxisAlignedBB func_185890_d(IBlockAccess world, BlockPos pos) { return owner.block.func_180646_a(this, world, pos); }
        public AxisAlignedBB func_185900_c(IBlockAccess world, BlockPos pos) { return owner.block.func_185496_a(this, world, pos); }
        public BlockFaceShape func_193401_d(IBlockAccess world, BlockPos pos, EnumFacing facing) {
            return owner.block.func_193383_a(world, this, pos, facing);
        }
        public boolean isSideSolid(IBlockAccess world, BlockPos pos, EnumFacing side) { return owner.block.isSideSolid(this, world, pos, side); }
        public void func_189546_a(World world, BlockPos pos, Block from, BlockPos fromPos) {
            owner.block.func_189540_a(this, world, pos, from, fromPos);
        }
    }
}
