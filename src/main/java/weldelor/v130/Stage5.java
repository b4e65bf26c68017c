/*
 * Registers three items, the kline block, three entities and named loot tables, and holds routines
 * that build a buried lair, a flooded chapel and a quartz temple. The registration methods fill
 * the static item and block fields, and entities threads an id counter through and returns the
 * next free id. The lair and chapel builders seed their Random from a hash of their coordinates,
 * so the same position always gives the same layout, and each success bumps a static counter. The
 * kline block calls incubate, which keeps one rest per in-game day in per-player data. A
 * player-tick listener regularly hands players in the mod's dimension to the labyrinth check.
 */
package weldelor.v130;

import java.util.Random;

import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.hillman.HBlocks;
import weldelor.hillman.HItems;
import weldelor.hillman.HPotions;
import weldelor.hillman.StructureIndex;

import net.minecraft.block.Block;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.loot.LootTableList;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistry;

public final class Stage5 {
  private Stage5() {}

  /**
   * Null until items() runs; the item registry must call it before anything reads these.
   */
  public static Item DRAKAINA_SCALE, HYDRA_VENOM, RED_THREAD;
  /**
   * Set by blocks(); asklepieion reads its default state, so blocks() must have run before any
   * temple is built.
   */
  public static Block KLINE;

  /**
   * Puts the path under the "weldelor" namespace and passes it to LootTableList, so each constant
   * below registers its table when the class loads.
   */
  static ResourceLocation rl(String p) {
    return LootTableList.func_186375_a(new ResourceLocation("weldelor", p));
  }
  public static final ResourceLocation LOOT_DRAKAINA = rl("entities/drakaina");
  public static final ResourceLocation LOOT_HYDRA = rl("entities/hydra");
  public static final ResourceLocation LOOT_LAIR = rl("chests/drakaina_lair");
  public static final ResourceLocation LOOT_LABYRINTH = rl("chests/labyrinth");
  public static final ResourceLocation LOOT_LAB_ENTRANCE = rl("chests/labyrinth_entrance");
  public static final ResourceLocation LOOT_ASKLEPIEION = rl("chests/asklepieion");

  /**
   * Static, so every world in the process shares the same totals.
   */
  public static int lairs = 0, chapels = 0, incubations = 0;

  public static void items(IForgeRegistry<Item> r) {
    DRAKAINA_SCALE = V130.item(r, new HItems.ItemTip(false), "drakaina_scale");
    HYDRA_VENOM = V130.item(r, new HItems.ItemTip(true), "hydra_venom");
    RED_THREAD = V130.item(r, new ItemRedThread(), "red_thread");
  }

  public static void blocks(IForgeRegistry<Block> r) {
    KLINE = V130.block(r, new BlockKline(), "kline", true);
  }

  public static void tiles() {
  }

  /**
   * Each registration uses the current id and then increments it. Drakaina and hydra use tracking
   * range 80, update every 3 ticks and spawn-egg colours. Venom spit uses range 64, every 10 ticks
   * and no egg.
   */
  public static int entities(Object mod, int id) {
    EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "drakaina"),
        EntityDrakaina.class, "weldelor.drakaina", id++, mod, 80, 3, true, 0x3A6A2A, 0x5A2A7A);
    EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "hydra"),
        EntityHydra.class, "weldelor.hydra", id++, mod, 80, 3, true, 0x2A5A4A, 0x8ACA6A);
    EntityRegistry.registerModEntity(new ResourceLocation("weldelor", "venom_spit"),
        EntityVenomSpit.class, "weldelor.venom_spit", id++, mod, 64, 10, true);
    return id;
  }

  public static void init() {
    Apothecary.CODE.put("weldelor:drakaina_scale", "drakaina");
    Apothecary.CODE.put("weldelor:hydra_venom", "hydra");
    MinecraftForge.EVENT_BUS.register(new Events());
  }

  /**
   * Scales each coordinate by its own large constant, xors the results, then folds high bits into
   * low ones twice. Long multiplication wraps on overflow, so any coordinates give a usable value.
   */
  static long hash(int x, int y, int z) {
    long h = (long) x * 73856093L ^ (long) y * 19349663L ^ (long) z * 83492791L;
    h = (h ^ (h >>> 17)) * 0x9E3779B97F4A7C15L;
    return h ^ (h >>> 29);
  }

  /** Digs a brick chamber 11 blocks below solid ground, with a Drakaina, a loot chest
   *  and a ladder shaft up to a trapdoor. */
  public static boolean lair(World w, int bx, int bz, int x, int y, int z) {
    if (!LTConfig.v130.drakaina) return false;
    long h = hash(x, y, z);
    Gen130 b = new Gen130(w, new Random(h ^ 0xD4A1L), bx, bz);
    // The floor sits 11 below y. For example, y = 30 gives g = 19 and is rejected, while y = 31
    // gives g = 20 and is accepted.
    int g = y - 11;
    if (g < 20) return false;
    // Checks the 16 blocks from y-1 down to y-16 for air. The chamber spans y-12 to y-6 and the
    // shaft rises above it, so a single gap aborts the build before anything is placed.
    for (int k = 1; k <= 16; k++)
      if (w.func_175623_d(new BlockPos(x, y - k, z))) return false;   // only under solid ground
    IBlockState brick = b.BRICK();
    b.box(x - 4, g - 1, z - 4, x + 4, g + 5, z + 4, brick, Gen130.AIR);
    // A fixed pattern from the coordinates, not the Random. It picks about one cell in four: (0,0)
    // and (0,4) qualify, while (1,0) gives 7 & 3 = 3 and does not.
    for (int i = x - 3; i <= x + 3; i++)                              // mossy rubble floor
      for (int j = z - 3; j <= z + 3; j++)
        if (((i * 7 + j * 3) & 3) == 0)
          b.set(i, g - 1, j, Blocks.field_150341_Y.func_176223_P());
    // Written after the rubble pattern, so the centre is magma even when the pattern picked it.
    b.set(x, g - 1, z, Blocks.field_189877_df.func_176223_P());       // magma at the centre
    b.set(x - 3, g, z - 3, Blocks.field_189880_di.func_176223_P());
    b.set(x + 3, g, z + 3, Blocks.field_189880_di.func_176223_P());
    b.set(x - 3, g + 4, z + 3, Blocks.field_150321_G.func_176223_P());
    b.set(x + 3, g + 4, z - 1, Blocks.field_150321_G.func_176223_P());
    b.chest(x - 3, g, z, EnumFacing.EAST, LOOT_LAIR);
    b.torch(x + 3, g + 2, z, EnumFacing.WEST);
    b.torch(x - 3, g + 2, z - 2, EnumFacing.EAST);
    // ladder shaft with a trapdoor on top
    int lx = x + 2, lz = z - 3;
    // Walls in the shaft on four sides from the chamber ceiling up to just under y, so the
    // surrounding rock cannot spill into the ladder column.
    for (int py = g + 5; py <= y - 1; py++) {
      b.set(lx - 1, py, lz, brick); b.set(lx + 1, py, lz, brick);
      b.set(lx, py, lz + 1, brick); b.set(lx, py, lz - 1, brick);
    }
    b.ladder(lx, g, y - 1, lz, EnumFacing.SOUTH);
    // The trapdoor sits at height y in its top half, closing the shaft at the surface.
    b.set(lx, y, lz, Blocks.field_150415_aT.func_176223_P()
        .func_177226_a(BlockTrapDoor.field_176285_M, BlockTrapDoor.DoorHalf.TOP)
        .func_177226_a(BlockTrapDoor.field_176284_a, EnumFacing.SOUTH));
    b.painting(x - 1, g + 2, z + 3, EnumFacing.NORTH, "aletheia");
    // A missing Drakaina does not fail the lair. When one spawns, it is homed on the chamber
    // centre within 5 blocks.
    EntityDrakaina d = b.mob(EntityDrakaina::new, x + 0.5, g, z + 1.5);
    if (d != null) d.func_175449_a(new BlockPos(x, g, z), 5);
    StructureIndex.record(w, "drakaina_lair", new BlockPos(x, g, z));
    lairs++;
    return true;
  }

  /** A sunken chapel — a prismarine floor, flooded above, with a Hydra planted in it. */
  public static boolean sunkenChapel(World w, int bx, int bz, int x, int y, int z) {
    long h = hash(x, y, z);
    // floorMod keeps the roll between 0 and 99 even when the hash is negative. With hydraPercent
    // 25, rolls 0 to 24 build and the rest skip.
    if (Math.floorMod(h, 100L) >= LTConfig.v130.hydraPercent) return false;
    // Xors in a different constant from lair, so the same coordinates give these two builders
    // different random streams.
    Gen130 b = new Gen130(w, new Random(h ^ 0x4D7AL), bx, bz);
    for (int i = x - 3; i <= x + 3; i++)
      for (int j = z - 3; j <= z + 3; j++) {
        // Checkerboard: only cells where i + j is even are paved, and cells that already hold that
        // block are left alone.
        if (((i + j) & 1) == 0 && b.get(i, y, j).func_177230_c() != Blocks.field_185767_cT)
          b.set(i, y, j, Blocks.field_180397_cI.func_176203_a(2));    // dark prismarine floor
        // Floods only positions that b.in accepts and that are currently air, so solid blocks
        // above the floor are kept.
        if (b.in(i, y + 1, j) && w.func_175623_d(new BlockPos(i, y + 1, j)))
          b.set(i, y + 1, j, Blocks.field_150355_j.func_176223_P());  // flood the air pocket
      }
    // Replaces the water just placed at the centre.
    b.set(x, y + 1, z, Blocks.field_180397_cI.func_176203_a(1));      // prismarine bricks plinth
    b.set(x, y + 2, z, Blocks.field_180398_cJ.func_176223_P());       // sea lantern
    // The || stops at the first painting that places, so the three spots are tried in order and at
    // most one is hung.
    boolean hint = b.painting(x - 3, y + 3, z - 1, EnumFacing.EAST, "hydra")
        || b.painting(x - 3, y + 3, z + 1, EnumFacing.EAST, "hydra")
        || b.painting(x, y + 3, z - 3, EnumFacing.SOUTH, "hydra");
    EntityHydra hy = b.mob(EntityHydra::new, x + 0.5, y + 1, z - 1.5);
    // Without a Hydra the chapel counts as failed, so it is neither recorded nor counted. The
    // blocks already placed stay.
    if (hy == null) return false;
    hy.func_175449_a(new BlockPos(x, y + 1, z), 4);
    StructureIndex.record(w, "sunken_chapel", new BlockPos(x, y + 1, z));
    chapels++;
    return true;
  }

  /** <b>The Asklepieion.</b> A colonnaded quartz temple on a cleared site: a walled naos
   * with an entrance and side windows, the <i>asklepios</i> painting, klines along both
   * side walls, a loot chest and a flower pot. */
  public static boolean asklepieion(Gen130 b) {
    int cx = b.bx + 8, cz = b.bz + 8;
    // A negative result means the site was rejected.
    int g = b.site(cx, cz, 6, 2);
    if (g < 0) return false;
    // Gives a 13 by 11 footprint, from cx-6 to cx+6 and from cz-5 to cz+5.
    final int W = 6, L = 5;
    int x0 = cx - W, x1 = cx + W, z0 = cz - L, z1 = cz + L;
    IBlockState QZ = Gen130.QUARTZ(), TR = net.minecraft.init.Blocks.field_150333_U.func_176203_a(7),
        AIR = Gen130.AIR;
    b.foundation(x0, z0, x1, z1, g, 6);
    b.fill(x0, g, z0, x1, g, z1, QZ);                                  // podium
    // clear the footprint
    b.fill(x0, g + 1, z0, x1, g + 8, z1, AIR);
    b.box(cx - 4, g, cz - 3, cx + 4, g + 5, cz + 3, QZ, AIR);          // naos shell
    // Lays the naos floor over the podium inside the shell's walls.
    b.fill(cx - 3, g, cz - 2, cx + 3, g, cz + 2, net.minecraft.init.Blocks.field_150371_ca.func_176203_a(1));
    // Opens a 3 wide, 3 high doorway in the south wall at cz+3.
    b.fill(cx - 1, g + 1, cz + 3, cx + 1, g + 3, cz + 3, AIR);         // entrance
    for (int z : new int[] { cz - 1, cz + 1 }) {                       // narrow side windows
      b.set(cx - 4, g + 3, z, net.minecraft.init.Blocks.field_150410_aZ.func_176223_P());
      b.set(cx + 4, g + 3, z, net.minecraft.init.Blocks.field_150410_aZ.func_176223_P());
    }
    // the colonnade
    for (int x = x0; x <= x1; x += 2)
      for (int z : new int[] { z0, z1 })
        b.fill(x, g + 1, z, x, g + 4, z, Gen130.QPILLAR());
    // Side rows start at z0+2 and stop at z1-2, giving cz-3, cz-1, cz+1 and cz+3. This skips the
    // corners the previous loop already built.
    for (int z = z0 + 2; z <= z1 - 2; z += 2)
      for (int x : new int[] { x0, x1 })
        b.fill(x, g + 1, z, x, g + 4, z, Gen130.QPILLAR());
    b.fill(x0, g + 5, z0, x1, g + 5, z1, QZ);                          // entablature
    // The slab layer is inset by one block on each side, and the ridge rows above stack across
    // cz-1 to cz+1.
    b.fill(x0 + 1, g + 6, z0 + 1, x1 - 1, g + 6, z1 - 1, TR);
    b.fill(x0 + 2, g + 6, cz - 1, x1 - 2, g + 6, cz + 1, QZ);          // ridge-bars for the roofing
    b.fill(x0 + 2, g + 7, cz - 1, x1 - 2, g + 7, cz + 1, TR);
    // interior — a row of water before the painting
    b.fill(cx - 1, g, cz - 2, cx + 1, g, cz - 2, net.minecraft.init.Blocks.field_150355_j.func_176223_P());
    b.painting(cx, g + 2, cz - 2, EnumFacing.SOUTH, "asklepios");
    // klines along both side walls
    for (int z : new int[] { cz - 1, cz + 1 }) {
      // Each kline faces into the room: the west ones face east and the east ones face west.
      b.set(cx - 3, g + 1, z, KLINE.func_176223_P().func_177226_a(BlockKline.FACING, EnumFacing.EAST));
      b.set(cx + 3, g + 1, z, KLINE.func_176223_P().func_177226_a(BlockKline.FACING, EnumFacing.WEST));
    }
    b.chest(cx + 3, g + 1, cz + 2, EnumFacing.WEST, LOOT_ASKLEPIEION);
    b.torch(cx - 3, g + 3, cz - 2, EnumFacing.EAST);
    b.torch(cx + 3, g + 3, cz - 2, EnumFacing.WEST);
    b.set(cx - 3, g + 1, cz + 2, net.minecraft.init.Blocks.field_150457_bL.func_176223_P());
    // Leaves the interior centre in b.at for the caller.
    b.at = new BlockPos(cx, g + 1, cz);
    return true;
  }

  /** Number of dream messages shown after resting on a kline. */
  public static final int DREAMS = 6;

  /**
   * Added to total world time before dividing. Time 23999 is day 0 and 24000 is day 1, but with
   * dayShift 1 the time 23999 already counts as day 1.
   */
  public static long dayShift = 0;

  /** Resting on a kline, <b>once per in-game day</b>: clears harmful effects, restores
   *  health and food, and grants absorption, regeneration and brief blindness.
   *  @return "rested" if already used today, otherwise "healed". */
  public static String incubate(World w, BlockPos p, EntityPlayer pl) {
    long day = (w.func_82737_E() + dayShift) / 24000L;
    net.minecraft.nbt.NBTTagCompound tag = weldelor.hillman.HData.get(pl);
    // Checks that the key exists first. A missing long reads as 0, which would refuse a new
    // player's first rest on day 0.
    if (tag.func_74764_b("asklepiosDay") && tag.func_74763_f("asklepiosDay") == day) {
      HBlocks.msg(pl, "msg.weldelor.kline.rested");
      return "rested";
    }
    // Records the day before any healing, so a second click on the same day stops at the check
    // above.
    tag.func_74772_a("asklepiosDay", day);
    // Iterates over a copy because removing effects from the live collection during iteration
    // would disturb the loop.
    for (net.minecraft.potion.PotionEffect e : new java.util.ArrayList<>(pl.func_70651_bq()))
      if (e.func_188419_a().func_76398_f()) pl.func_184589_d(e.func_188419_a());   // strip every harmful effect
    pl.func_184589_d(HPotions.INSANIA);
    // These effects may be null, while INSANIA is removed without a check.
    if (V130.MANIA != null) pl.func_184589_d(V130.MANIA);
    if (V130.SOMNUS != null) pl.func_184589_d(V130.SOMNUS);
    if (V130.STINK != null) pl.func_184589_d(V130.STINK);
    pl.func_70606_j(pl.func_110138_aP());
    // Adds 6 food points with a 0.6 saturation modifier.
    pl.func_71024_bL().func_75122_a(6, 0.6F);
    pl.func_70690_d(new net.minecraft.potion.PotionEffect(net.minecraft.init.MobEffects.field_76444_x, 2400, 1));
    pl.func_70690_d(new net.minecraft.potion.PotionEffect(net.minecraft.init.MobEffects.field_76428_l, 200, 0));
    pl.func_70690_d(new net.minecraft.potion.PotionEffect(net.minecraft.init.MobEffects.field_76440_q, 50, 0));
    w.func_184133_a(null, p, net.minecraft.init.SoundEvents.field_187682_dG, net.minecraft.util.SoundCategory.BLOCKS, 1f, 0.5f);
    // a random dream message
    net.minecraft.util.text.TextComponentTranslation dream = new net.minecraft.util.text.TextComponentTranslation(
        "msg.weldelor.kline.dream." + (1 + w.field_73012_v.nextInt(DREAMS)), new Object[0]);
    dream.func_150256_b().func_150238_a(net.minecraft.util.text.TextFormatting.DARK_AQUA).func_150217_b(true);
    pl.func_145747_a(dream);
    HBlocks.msg(pl, "msg.weldelor.kline.healed");
    incubations++;
    weldelor.hillman.HAdv.grant(pl, "asklepieion");
    return "healed";
  }

  // ================================================================== blocks

  /** The <b>kline</b> — a low healing couch. Right-click to rest on it, once per day. */
  public static class BlockKline extends Block {
    public static final net.minecraft.block.properties.PropertyDirection FACING =
        net.minecraft.block.BlockHorizontal.field_185512_D;
    /**
     * Half a block plus a sixteenth (9/16) high, used as the block's bounding box.
     */
    static final net.minecraft.util.math.AxisAlignedBB BOX =
        new net.minecraft.util.math.AxisAlignedBB(0, 0, 0, 1, 0.5625, 1);

    public BlockKline() {
      super(net.minecraft.block.material.Material.field_151575_d);
      func_149711_c(1.5F);
      func_149672_a(net.minecraft.block.SoundType.field_185848_a);
      func_180632_j(field_176227_L.func_177621_b().func_177226_a(FACING, EnumFacing.NORTH));
    }

    @Override
    protected net.minecraft.block.state.BlockStateContainer func_180661_e() {
      return new net.minecraft.block.state.BlockStateContainer(this, FACING);
    }

    @Override public int func_176201_c(IBlockState s) {
      // Stores the horizontal index 0 to 3 as metadata, and func_176203_a reads it back.
      return s.func_177229_b(FACING).func_176736_b();
    }

    @Override public IBlockState func_176203_a(int m) {
      // Masking with 3 keeps any metadata within the four horizontal facings.
      return func_176223_P().func_177226_a(FACING, EnumFacing.func_176731_b(m & 3));
    }

    @Override public IBlockState func_180642_a(World w, BlockPos p, EnumFacing f, float hx, float hy, float hz,
                                               int m, EntityLivingBase pl) {
      // Faces opposite to the player's horizontal facing, so the kline faces whoever placed it.
      return func_176223_P().func_177226_a(FACING, pl.func_174811_aO().func_176734_d());
    }

    /**
     * Not opaque and not a full cube, so neighbouring faces still render around the low couch.
     */
    @Override public boolean func_149662_c(IBlockState s) { return false; }
    @Override public boolean func_149686_d(IBlockState s) { return false; }

    @Override
    public net.minecraft.util.math.AxisAlignedBB func_185496_a(IBlockState s,
        net.minecraft.world.IBlockAccess w, BlockPos p) {
      return BOX;
    }

    @Override
    public net.minecraft.block.state.BlockFaceShape func_193383_a(net.minecraft.world.IBlockAccess w,
        IBlockState st, BlockPos p, EnumFacing f) {
      // Only the bottom face reports as solid, so other faces do not present a full face to
      // neighbours.
      return f == EnumFacing.DOWN ? net.minecraft.block.state.BlockFaceShape.SOLID
          : net.minecraft.block.state.BlockFaceShape.UNDEFINED;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public net.minecraft.util.BlockRenderLayer func_180664_k() {
      return net.minecraft.util.BlockRenderLayer.CUTOUT;
    }

    @Override
    public boolean func_180639_a(World w, BlockPos p, IBlockState s, EntityPlayer pl,
                                 EnumHand h, EnumFacing f, float hx, float hy, float hz) {
      // Runs on the server and only for the main hand. The hand check keeps one click from resting
      // twice, once per hand.
      if (!w.field_72995_K && h == EnumHand.MAIN_HAND) incubate(w, p, pl);
      return true;   // the click is handled on both sides
    }
  }

  /** The <b>red thread</b>: guides its holder through the labyrinth. Takes one point of
   *  damage per use (64 uses) and has a one-second cooldown. */
  public static class ItemRedThread extends HItems.ItemTip {
    /**
     * Does not stack, and has 64 durability so each use costs one point.
     */
    public ItemRedThread() { super(false); func_77625_d(1); func_77656_e(64); }

    @Override
    public net.minecraft.util.ActionResult<ItemStack> func_77659_a(World w, EntityPlayer pl,
                                                                   EnumHand h) {
      ItemStack s = pl.func_184586_b(h);
      // Guiding, damage and the 20-tick cooldown happen only on the server.
      if (!w.field_72995_K) {
        Labyrinth.guide(pl);
        s.func_77972_a(1, pl);
        pl.func_184811_cZ().func_185145_a(this, 20);
      }
      return new net.minecraft.util.ActionResult<ItemStack>(
          net.minecraft.util.EnumActionResult.SUCCESS, s);
    }
  }

  // ================================================================== events

  public static class Events {
    @SubscribeEvent
    public void tick(net.minecraftforge.fml.common.gameevent.TickEvent.PlayerTickEvent e) {
      // Acts only at the end of a server tick, when the player's tick count modulo 40 equals 11.
      // That gives roughly one check every two seconds, staggered by each player's age.
      if (e.phase != net.minecraftforge.fml.common.gameevent.TickEvent.Phase.END
          || e.player.field_70170_p.field_72995_K || e.player.field_70173_aa % 40 != 11) return;
      if (e.player.field_70170_p.field_73011_w.getDimension() != WeldeLor.dimId) return;
      Labyrinth.checkHeart(e.player);
    }
  }
}
