/*
 * A two-block-tall rift. Each half stores AXIS (shared with BlockLightfallPortal) and UPPER in two
 * metadata bits, and every call into RiftLogic is given the lower half's position. Losing the
 * partner half, or having this half removed, calls RiftLogic.close; while RiftLogic.closing is
 * set, the removal hook does not start another close. It refuses explosions, entity destruction
 * and pushing, and uses thin slab boxes like the portal. On the client it emits particles around
 * its vertical axis, plus an occasional sound from the lower half.
 */
package weldelor.block;

import java.util.Random;

import weldelor.world.RiftLogic;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.EnumPushReaction;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** A rift, two blocks high: UPPER marks the top half. */
@SuppressWarnings("deprecation")
public class BlockPurpleRift extends Block {
    /**
     * The same property object as the portal's, so only X and Z are possible.
     */
    public static final PropertyEnum<EnumFacing.Axis> AXIS = BlockLightfallPortal.AXIS;
    public static final PropertyBool UPPER = PropertyBool.func_177716_a("upper");
    /**
     * These slabs are 0.25 thick like the portal's, but run only 0.1 to 0.9 along the plane
     * instead of the full width.
     */
    private static final AxisAlignedBB X_AABB = new AxisAlignedBB(0.1, 0, 0.375, 0.9, 1, 0.625);
    private static final AxisAlignedBB Z_AABB = new AxisAlignedBB(0.375, 0, 0.1, 0.625, 1, 0.9);
    
    public BlockPurpleRift() {
      super(Material.field_151567_E);
      setRegistryName("weldelor", "purple_rift");
      func_149663_c("weldelor.purple_rift");
      func_149722_s();
      func_149752_b(6000000);
      func_149715_a(0.8f);
      func_149672_a(SoundType.field_185853_f);
      // The default state is a lower half on X, which matches meta 0.
      func_180632_j(field_176227_L.func_177621_b().func_177226_a(AXIS, EnumFacing.Axis.X).func_177226_a(UPPER, false));
  }
  
  @Override
  protected BlockStateContainer func_180661_e() {
      return new BlockStateContainer(this, new IProperty[]{AXIS, UPPER});
  }
  
  @Override
  public IBlockState func_176203_a(int meta) {
      // Bit 0 chooses the axis and bit 1 sets UPPER. For example, meta 3 gives an upper half on Z.
      // Bits above 1 are ignored.
      return func_176223_P()
              .func_177226_a(AXIS, (meta & 1) == 1
              ? EnumFacing.Axis.Z : EnumFacing.Axis.X)
              .func_177226_a(UPPER, (meta & 2) != 0);
  }

  @Override
  public int func_176201_c(IBlockState state) {
      // Packs the same two bits: an upper half on X gives 0 | 2 = 2, and an upper half on Z gives
      // 1 | 2 = 3.
      return (state.func_177229_b(AXIS) == EnumFacing.Axis.Z ? 1 : 0)
          | (state.func_177229_b(UPPER) ? 2 : 0);
  }
  
  @Override
  public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
      return state.func_177229_b(AXIS) == EnumFacing.Axis.Z ? Z_AABB : X_AABB;
  }
  
  @Override
  public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess source, BlockPos pos) {
      return field_185506_k;
  }
  
  @Override
  public boolean func_149686_d(IBlockState state) {
      return false;
  }
  
  @Override
  public boolean func_149662_c(IBlockState state) {
      return false;
  }
  
  @Override
  public boolean func_176205_b(IBlockAccess world, BlockPos pos) {
      // func_176205_b answers true for every position.
      return true;
  }
  
  @Override
  public int func_149745_a(Random random) {
      return 0;
  }
  
  @Override
  public ItemStack func_185473_a(World world, BlockPos pos, IBlockState state) {
      return ItemStack.field_190927_a;
  }
  
  @Override
  public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
      return BlockFaceShape.UNDEFINED;
  }
  
  @Override
  public EnumPushReaction func_149656_h(IBlockState state) {
      return EnumPushReaction.BLOCK;
  }
  
  @Override
  public boolean func_149659_a(Explosion explosion) {
      return false;
  }
  
  /**
   * An empty override: nothing here removes the block when an explosion reaches it.
   */
  @Override
  public void onBlockExploded(World world, BlockPos pos, Explosion explosion) {
  }
  
  @Override
  public boolean canEntityDestroy(IBlockState state, IBlockAccess world, BlockPos pos, Entity entity) {
      return false;
  }
  
  @SideOnly(Side.CLIENT)
  @Override
  public BlockRenderLayer func_180664_k() {
      return BlockRenderLayer.TRANSLUCENT;
  }
  
  @Override
  public void func_189540_a(IBlockState state, World world, BlockPos pos,
          Block neighborBlock, BlockPos neighborPos) {
      // Returns when field_72995_K is true, so close is only called from here when it is false.
      if (world.field_72995_K) return;
      // The partner half sits one block below an upper half and one block above a lower half.
      BlockPos otherPos = state.func_177229_b(UPPER) ? pos.func_177977_b() : pos.func_177984_a();
      if (world.func_180495_p(otherPos).func_177230_c() != this) {
          // close always receives the lower half's position, recomputed from UPPER, so both halves
          // lead to the same call with null and false.
          RiftLogic.close(world, state.func_177229_b(UPPER) ? pos.func_177977_b() : pos, null, false);
      }
  }
  
  @Override
  public void func_180663_b(World world, BlockPos pos, IBlockState state) {
      super.func_180663_b(world, pos, state);
      // The superclass runs first. The rest is skipped on field_72995_K, or while
      // RiftLogic.closing is true, so a removal during an ongoing close does not start another
      // close from here.
      if (world.field_72995_K || RiftLogic.closing) return;
      // If any part of the rift was broken, we make sure to close
      // the whole thing cleanly.
      RiftLogic.close(world, state.func_177229_b(UPPER) ? pos.func_177977_b() : pos, null, false);
  }
  
  @Override
  public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity) {
      if (world.field_72995_K) return;
      if (!(entity instanceof EntityPlayerMP)
              || entity.func_184218_aH() || entity.func_184207_aI()) return;
      // The checks match the portal's. RiftLogic.enter then gets the lower half's position, so
      // touching either half makes an identical call.
      if (entity.field_71088_bW > 0) return;
      RiftLogic.enter((EntityPlayerMP)entity, state.func_177229_b(UPPER) ? pos.func_177977_b() : pos);
  }
  
  @SideOnly(Side.CLIENT)
  @Override
  public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
      // Only the lower half plays the sound, on one call in 100. It is placed at y + 1, the middle
      // of the two-block rift, so each rift has one sound source.
      if (!state.func_177229_b(UPPER) && rand.nextInt(100) == 0) {
          world.func_184134_a(
                  pos.func_177958_n() + 0.5, pos.func_177956_o() + 1, pos.func_177952_p() + 0.5,
                  SoundEvents.field_187810_eg,
                  SoundCategory.BLOCKS,
                  0.35f, rand.nextFloat() * 0.3f + 1.5f, false
           );
      }
      // Spawns four particles per call, the first SPELL_WITCH. Angle o in [0, 2π) and radius d in
      // [0.25, 0.6), scaled by 0.6, place each particle 0.15 to 0.36 from the vertical centre
      // line. For example, o = 0 and d = 0.5 gives x + 0.5 + 0.3.
      for (int i = 0; i < 4; ++i) {
          double o = rand.nextDouble() * Math.PI * 2;
          double d = 0.25 + rand.nextDouble() * 0.35;
          world.func_175688_a(i == 0 ? EnumParticleTypes.SPELL_WITCH : EnumParticleTypes.PORTAL,
                  pos.func_177958_n() + 0.5 + Math.cos(o) * d * 0.6,
                  pos.func_177956_o() + rand.nextDouble(),
                  pos.func_177952_p() + 0.5 + Math.sin(o) * d * 0.6,
                  (rand.nextDouble() - 0.5) * 0.4,
                  (rand.nextDouble() - 0.5) * 0.3,
                  (rand.nextDouble() - 0.5) * 0.4);
      }
  }
}
