// Stand-in for Minecraft 1.12.2's BlockCrops: only what this mod uses.
package net.minecraft.block;

import java.util.Random;

import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockCrops extends BlockBush implements IGrowable {
    /** AGE */
    public static final PropertyInteger field_176488_a = PropertyInteger.func_177719_a("age", 0, 7);

    protected BlockCrops() {
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(func_185524_e(), 0));
        func_149675_a(true);
        func_149647_a(null);
        func_149711_c(0.0F);
        func_149672_a(SoundType.field_185850_c);
    }

    protected boolean func_185514_i(IBlockState state) { return state.func_177230_c() == Blocks.field_150458_ak; }

    /** getAgeProperty */
    protected PropertyInteger func_185524_e() { return field_176488_a; }

    /** getMaxAge */
    public int func_185526_g() { return 7; }

    /** getAge */
    protected int func_185527_x(IBlockState state) { return state.func_177229_b(func_185524_e()); }

    /** withAge */
    public IBlockState func_185528_e(int age) { return func_176223_P().func_177226_a(func_185524_e(), age); }

    /** isMaxAge */
    public boolean func_185525_y(IBlockState state) { return func_185527_x(state) >= func_185526_g(); }

    public void func_180650_b(World world, BlockPos pos, IBlockState state, Random rand) {
        super.func_180650_b(world, pos, state, rand);
        // This stub fires no Forge crop-growth events around the growth roll, unlike the game.
        if (world.func_180495_p(pos).func_177230_c() != this || world.func_175671_l(pos.func_177984_a()) < 9) return;
        int age = func_185527_x(state);
        if (age < func_185526_g() && rand.nextInt((int) (25.0F / func_180672_a(this, world, pos)) + 1) == 0)
            world.func_180501_a(pos, func_185528_e(age + 1), 2);
    }

    /** getGrowthChance: better on moist farmland */
    protected static float func_180672_a(Block block, World world, BlockPos pos) {
        // This stub looks only at the block below, while the game also weighs the eight
        // surrounding soil blocks and halves the chance next to crops of the same kind. Moist
        // farmland gives 3.0, so a tick grows the crop with chance 1 in 9 (25/3 truncates to 8,
        // then nextInt(9)). Anything else gives 1 in 26.
        IBlockState soil = world.func_180495_p(pos.func_177977_b());
        return soil.func_177230_c() == Blocks.field_150458_ak && soil.func_177229_b(BlockFarmland.field_176531_a) > 0 ? 3.0F : 1.0F;
    }

    /** grow (bone meal) */
    public void func_176487_g(World world, BlockPos pos, IBlockState state) {
        int age = Math.min(func_185527_x(state) + func_185529_b(world), func_185526_g());
        world.func_180501_a(pos, func_185528_e(age), 2);
    }

    /** getBonemealAgeIncrease */
    protected int func_185529_b(World world) { return 2 + world.field_73012_v.nextInt(4); }

    public boolean func_180671_f(World world, BlockPos pos, IBlockState state) {
        return (world.func_175671_l(pos) >= 8 || world.func_175678_i(pos)) && super.func_180671_f(world, pos, state);
    }

    /** getSeed */
    protected Item func_149866_i() { return Items.field_151014_N; }

    /** getCrop */
    protected Item func_149865_P() { return Items.field_151015_O; }

    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        super.getDrops(drops, world, pos, state, 0);
        int age = func_185527_x(state);
        Random rand = world instanceof World ? ((World) world).field_73012_v : RANDOM;
        if (age >= func_185526_g())
            for (int i = 0; i < 3 + fortune; i++)
                if (rand.nextInt(2 * func_185526_g()) <= age) drops.add(new ItemStack(func_149866_i(), 1, 0));
    }

    public Item func_180660_a(IBlockState state, Random rand, int fortune) {
        return func_185525_y(state) ? func_149865_P() : func_149866_i();
    }

    public ItemStack func_185473_a(World world, BlockPos pos, IBlockState state) { return new ItemStack(func_149866_i()); }

    public boolean func_176473_a(World world, BlockPos pos, IBlockState state, boolean isClient) { return !func_185525_y(state); }

    public boolean func_180670_a(World world, Random rand, BlockPos pos, IBlockState state) { return true; }

    public void func_176474_b(World world, Random rand, BlockPos pos, IBlockState state) { func_176487_g(world, pos, state); }

    protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176488_a); }

    public IBlockState func_176203_a(int meta) { return func_185528_e(meta); }

    public int func_176201_c(IBlockState state) { return func_185527_x(state); }
}
