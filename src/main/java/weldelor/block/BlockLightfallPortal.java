/*
 * A portal block whose plane is set by AXIS (X or Z), stored as one metadata bit. Its selection
 * box is a 0.25-thick slab across that plane, it returns no drops and an empty pick stack, and it
 * draws on the translucent layer with faces between adjacent portal blocks hidden. A neighbour
 * change removes it unless it is framed in its plane by portal blocks or
 * ModContent.DUSKSTONE_BRICKS. A qualifying player touching it on the server is handed to
 * PortalLogic.enterPortal. Each client display call spawns particles and sometimes plays a sound.
 */
package weldelor.block;

import java.util.Random;

import weldelor.ModContent;
import weldelor.world.PortalLogic;

import net.minecraft.block.Block;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockRenderLayer;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/** A portal block. Non-solid. */
@SuppressWarnings("deprecation")
public class BlockLightfallPortal extends Block {
    /**
     * Limited to X and Z. BlockPurpleRift reuses this same property object.
     */
    public static final PropertyEnum<EnumFacing.Axis> AXIS = PropertyEnum.func_177706_a("axis",
            EnumFacing.Axis.class, EnumFacing.Axis.X, EnumFacing.Axis.Z);
    /**
     * X_AABB covers the full block in x and y but only 0.375 to 0.625 in z, a centred slab 0.25
     * thick. Z_AABB is the same slab turned to lie along z.
     */
    private static final AxisAlignedBB X_AABB = new AxisAlignedBB(0, 0, 0.375, 1, 1, 0.625);
    private static final AxisAlignedBB Z_AABB = new AxisAlignedBB(0.375, 0, 0, 0.625, 1, 1);
    
    public BlockLightfallPortal() {
      super(Material.field_151567_E);
      setRegistryName("weldelor", "lightfall_portal");
      func_149663_c("weldelor.lightfall_portal");
      func_149722_s();
      func_149752_b(6000000);
      func_149715_a(0.75f);
      func_149672_a(SoundType.field_185853_f);
      // The default state is AXIS = X, which is also what meta 0 decodes to.
      func_180632_j(field_176227_L.func_177621_b().func_177226_a(AXIS, EnumFacing.Axis.X));
  }
  
  @Override
  protected BlockStateContainer func_180661_e() {
      return new BlockStateContainer(this, new IProperty[]{AXIS});
  }
  
  @Override
  public IBlockState func_176203_a(int meta) {
      // Only bit 0 of meta counts: odd values such as 3 give Z and even values give X, so higher
      // bits are ignored.
      return func_176223_P().func_177226_a(AXIS, (meta & 1) == 1
              ? EnumFacing.Axis.Z : EnumFacing.Axis.X);
  }

  @Override
  public int func_176201_c(IBlockState state) {
      // The inverse of func_176203_a: Z maps to 1 and X to 0, so every state survives a round trip
      // through metadata.
      return state.func_177229_b(AXIS) == EnumFacing.Axis.Z ? 1 : 0;
  }
  
  @Override
  public AxisAlignedBB func_185496_a(IBlockState state, IBlockAccess source, BlockPos pos) {
      return state.func_177229_b(AXIS) == EnumFacing.Axis.Z ? Z_AABB : X_AABB;
  }
  
  @Override
  public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess source, BlockPos pos) {
      // Every state returns the inherited field_185506_k, regardless of axis, unlike the
      // axis-specific box above.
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
  public int func_149745_a(Random random) {
      return 0;
  }
  
  @Override
  public ItemStack func_185473_a(World world, BlockPos pos, IBlockState state) {
      // Returns the shared empty stack instead of an item for this block.
      return ItemStack.field_190927_a;
  }
  
  @Override
  public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
      return BlockFaceShape.UNDEFINED;
  }
  
  @SideOnly(Side.CLIENT)
  @Override
  public BlockRenderLayer func_180664_k() {
      return BlockRenderLayer.TRANSLUCENT;
  }
  
  @SideOnly(Side.CLIENT)
  @Override
  public boolean func_176225_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) {
      // Don't draw faces between neighbouring portal blocks.
      return world.func_180495_p(pos.func_177972_a(side)).func_177230_c() != this
              && super.func_176225_a(state, world, pos, side);
  }
  
  /**
   * True when the block at pos is this portal or ModContent.DUSKSTONE_BRICKS. Both count equally
   * as frame for the check below.
   */
  private boolean ok(World world, BlockPos pos) {
      Block b = world.func_180495_p(pos).func_177230_c();
      return b == this || b == ModContent.DUSKSTONE_BRICKS;
  }
  
  @Override
  public void func_189540_a(IBlockState state, World world, BlockPos pos,
          Block neighborBlock, BlockPos neighborPos) {
      // The block is removed unless it is bordered above, below and on both
      // sides in its plane by portal blocks or dusk stone bricks.
      EnumFacing dir = state.func_177229_b(AXIS) == EnumFacing.Axis.X
              ? EnumFacing.EAST : EnumFacing.SOUTH;
      // dir is the horizontal direction lying in the portal's plane: EAST for X and SOUTH for Z.
      // Its opposite gives the other side. The first failing neighbour short-circuits the
      // remaining checks.
      if (!ok(world, pos.func_177984_a()) || !ok(world, pos.func_177977_b())
              || !ok(world, pos.func_177972_a(dir))
              || !ok(world, pos.func_177972_a(dir.func_176734_d()))) {
          // The position becomes the default state of Blocks.field_150350_a, with flag 3. From
          // then on, ok() reports this spot as false when adjacent portal blocks run their own
          // checks.
          world.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
      }
  }
  
  @Override
  public void func_180634_a(World world, BlockPos pos, IBlockState state, Entity entity) {
      // Stops whenever world.field_72995_K is true, before any entity test.
      if (world.field_72995_K) return;
      // Only EntityPlayerMP instances pass, and only while both func_184218_aH and func_184207_aI
      // report false.
      if (!(entity instanceof EntityPlayerMP)
              || entity.func_184218_aH() || entity.func_184207_aI()) return;
      // A positive field_71088_bW also blocks entry, so nothing happens until it is zero or below.
      if (entity.field_71088_bW > 0) return;
      // The position passed on is the touched portal block itself, not a frame corner.
      PortalLogic.enterPortal((EntityPlayerMP)entity, pos);
  }
  
  @SideOnly(Side.CLIENT)
  @Override
  public void func_180655_c(IBlockState state, World world, BlockPos pos, Random rand) {
      // On one call in 120, plays field_187810_eg at the block centre with volume 0.4 and a pitch
      // in [1.2, 1.6).
      if (rand.nextInt(120) == 0) {
          // randomize pitch to avoid perfectly overlapping sounds
          world.func_184134_a(
                  pos.func_177958_n() + 0.5,
                  pos.func_177956_o() + 0.5,
                  pos.func_177952_p() + 0.5,
                  SoundEvents.field_187810_eg,
                  SoundCategory.BLOCKS,
                  0.4f, rand.nextFloat() * 0.4f + 1.2f, false
           );
      }
      // Spawns three particles per call: the first is END_ROD and the other two PORTAL. Each
      // appears at a random point in the block, with velocity components in [-0.15, 0.15).
      for (int i = 0; i < 3; ++i) {
          world.func_175688_a(i == 0 ? EnumParticleTypes.END_ROD : EnumParticleTypes.PORTAL,
                  pos.func_177958_n() + rand.nextDouble(),
                  pos.func_177956_o() + rand.nextDouble(),
                  pos.func_177952_p() + rand.nextDouble(),
                  (rand.nextDouble() - 0.5) * 0.3,
                  (rand.nextDouble() - 0.5) * 0.3,
                  (rand.nextDouble() - 0.5) * 0.3);
      }
  }
}
