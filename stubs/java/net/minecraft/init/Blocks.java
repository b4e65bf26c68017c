// Stand-in for Minecraft 1.12.2's Blocks: only what this mod uses.
package net.minecraft.init;

import java.util.Random;

import net.minecraft.block.*;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockFaceShape;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** The vanilla blocks the mod names: distinct instances, registered under their vanilla names. */
public class Blocks {
    public static final Block field_150350_a = reg("air", new BlockAir() {});
    public static final Block field_150348_b = reg("stone", new Plain(Material.field_151576_e, SoundType.field_185851_d, 1.5F, 10.0F, true));
    public static final Block field_150349_c = reg("grass", new Plain(Material.field_151577_b, SoundType.field_185850_c, 0.6F, 0.0F, true));
    public static final Block field_150346_d = reg("dirt", hard(new BlockDirt() {{ func_149672_a(SoundType.field_185849_b); }}, 0.5F));
    public static final Block field_150344_f = reg("planks", hard(new BlockPlanks() {{ func_149672_a(SoundType.field_185848_a); }}, 2.0F).func_149752_b(5.0F));
    public static final Block field_150357_h = reg("bedrock", new Plain(Material.field_151576_e, SoundType.field_185851_d, -1.0F, 6000000.0F, true));
    public static final BlockLiquid field_150358_i = reg("flowing_water", new BlockLiquid(Material.field_151586_h) {});
    public static final BlockLiquid field_150355_j = reg("water", new BlockLiquid(Material.field_151586_h) {});
    public static final Block field_150354_m = reg("sand", new Plain(Material.field_151595_p, SoundType.field_185855_h, 0.5F, 0.0F, true));
    public static final Block field_150351_n = reg("gravel", new Plain(Material.field_151595_p, SoundType.field_185849_b, 0.6F, 0.0F, true));
    public static final Block field_150364_r = reg("log", new BlockOldLog());
    public static final Block field_150363_s = reg("log2", new BlockNewLog());
    public static final BlockLeaves field_150362_t = reg("leaves", new BlockOldLeaf());
    public static final BlockLeaves field_150361_u = reg("leaves2", new NewLeaf());
    public static final Block field_150359_w = reg("glass", new Plain(Material.field_151592_s, SoundType.field_185853_f, 0.3F, 0.0F, false));
    public static final Block field_150368_y = reg("lapis_block", new Plain(Material.field_151573_f, SoundType.field_185851_d, 3.0F, 5.0F, true));
    public static final Block field_150322_A = reg("sandstone", hard(new BlockSandStone(), 0.8F));
    public static final Block field_150323_B = reg("noteblock", new Plain(Material.field_151575_d, SoundType.field_185848_a, 0.8F, 0.0F, true));
    public static final BlockBed field_150324_C = reg("bed", new BlockBed() {{ func_149672_a(SoundType.field_185848_a); }});
    /**
     * Vanilla cobweb slows any entity inside it; this block only lacks a collision box.
     */
    public static final Block field_150321_G = reg("web", new Plain(Material.field_151569_G, SoundType.field_185851_d, 4.0F, 0.0F, false).noBox());
    public static final Block field_150325_L = reg("wool", hard(new BlockColored(Material.field_151580_n) {{ func_149672_a(SoundType.field_185854_g); }}, 0.8F));
    public static final Block field_150340_R = reg("gold_block", new Plain(Material.field_151573_f, SoundType.field_185852_e, 3.0F, 10.0F, true));
    /**
     * Vanilla half slabs split variant and top or bottom half into properties and have a
     * half-height box; here the meta is stored whole and Block's default box is kept.
     */
    public static final Block field_150333_U = reg("stone_slab", new Meta(Material.field_151576_e, SoundType.field_185851_d, 2.0F, 10.0F));
    public static final Block field_150342_X = reg("bookshelf", new Plain(Material.field_151575_d, SoundType.field_185848_a, 1.5F, 0.0F, true));
    public static final Block field_150341_Y = reg("mossy_cobblestone", new Plain(Material.field_151576_e, SoundType.field_185851_d, 2.0F, 10.0F, true));
    public static final Block field_150343_Z = reg("obsidian", new Plain(Material.field_151576_e, SoundType.field_185851_d, 50.0F, 2000.0F, true));
    public static final Block field_150478_aa = reg("torch", new BlockTorch() {}.func_149715_a(0.9375F));
    /**
     * Unlike vanilla fire, this block never spreads or burns out; it only gives light and has no
     * collision box.
     */
    public static final Block field_150480_ab = reg("fire", new Plain(Material.field_151581_o, SoundType.field_185854_g, 0.0F, 0.0F, false).noBox().func_149715_a(1.0F));
    public static final BlockMobSpawner field_150474_ac = reg("mob_spawner", new BlockMobSpawner() {});
    public static final Block field_150476_ad = reg("oak_stairs", new BlockStairs(field_150344_f.func_176223_P()) {});
    public static final BlockChest field_150486_ae = reg("chest", new BlockChest(BlockChest.Type.BASIC) {});
    public static final Block field_150458_ak = reg("farmland", new BlockFarmland() {{ func_149711_c(0.6F); func_149672_a(SoundType.field_185849_b); }});
    public static final Block field_150468_ap = reg("ladder", new BlockLadder() {});
    /**
     * A vanilla wooden plate gives a redstone signal while something is on it; this one never
     * powers anything.
     */
    public static final Block field_150452_aw = reg("wooden_pressure_plate", new Plain(Material.field_151575_d, SoundType.field_185848_a, 0.5F, 0.0F, false).noBox());
    /**
     * Vanilla cactus hurts entities that touch it and has a slightly inset box; this block does
     * neither.
     */
    public static final Block field_150434_aF = reg("cactus", new Plain(Material.field_151570_A, SoundType.field_185854_g, 0.4F, 0.0F, false));
    public static final Block field_150436_aH = reg("reeds", new Plain(Material.field_151585_k, SoundType.field_185850_c, 0.0F, 0.0F, false).noBox());
    public static final Block field_150421_aI = reg("jukebox", new BlockJukebox() {{ func_149711_c(2.0F); func_149752_b(10.0F); }});
    /**
     * Vanilla fences join their neighbours and block movement up to 1.5 blocks high; these three
     * connect to nothing and keep Block's default box.
     */
    public static final Block field_180407_aO = reg("oak_fence", new Plain(Material.field_151575_d, SoundType.field_185848_a, 2.0F, 5.0F, false));
    public static final Block field_180408_aP = reg("spruce_fence", new Plain(Material.field_151575_d, SoundType.field_185848_a, 2.0F, 5.0F, false));
    public static final Block field_180406_aS = reg("dark_oak_fence", new Plain(Material.field_151575_d, SoundType.field_185848_a, 2.0F, 5.0F, false));
    /**
     * Vanilla soul sand slows anything on it and is lower than a full block; this is a plain full
     * cube.
     */
    public static final Block field_150425_aM = reg("soul_sand", new Plain(Material.field_151595_p, SoundType.field_185855_h, 0.5F, 0.0F, true));
    public static final Block field_150426_aN = reg("glowstone", new Plain(Material.field_151592_s, SoundType.field_185853_f, 0.3F, 0.0F, true).func_149715_a(1.0F));
    public static final Block field_150415_aT = reg("trapdoor", new BlockTrapDoor(Material.field_151575_d) {{ func_149711_c(3.0F); func_149672_a(SoundType.field_185848_a); }});
    public static final Block field_150417_aV = reg("stonebrick", new Plain(Material.field_151576_e, SoundType.field_185851_d, 1.5F, 10.0F, true));
    /**
     * Vanilla panes connect into thin walls; this one keeps Block's default box.
     */
    public static final Block field_150410_aZ = reg("glass_pane", new Plain(Material.field_151592_s, SoundType.field_185853_f, 0.3F, 0.0F, false));
    public static final Block field_150395_bd = reg("vine", new Meta(Material.field_151582_l, SoundType.field_185850_c, 0.2F, 0.0F).noBox());
    public static final Block field_150381_bn = reg("enchanting_table", new Plain(Material.field_151576_e, SoundType.field_185851_d, 5.0F, 2000.0F, false));
    public static final Block field_150382_bo = reg("brewing_stand", new Plain(Material.field_151573_f, SoundType.field_185851_d, 0.5F, 0.0F, false).func_149715_a(0.125F));
    public static final BlockCauldron field_150383_bp = reg("cauldron", new BlockCauldron());
    public static final Block field_150376_bx = reg("wooden_slab", hard(new BlockWoodSlab() {}, 2.0F).func_149752_b(5.0F));
    public static final Block field_150337_Q = reg("red_mushroom", new BlockBush() {});
    public static final Block field_150457_bL = reg("flower_pot", new Plain(Material.field_151594_q, SoundType.field_185851_d, 0.0F, 0.0F, false));
    public static final Block field_150451_bX = reg("redstone_block", new Plain(Material.field_151573_f, SoundType.field_185852_e, 5.0F, 10.0F, true) {
        public boolean func_149744_f(IBlockState state) { return true; }

        public int func_180656_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 15; }
    });
    public static final Block field_150371_ca = reg("quartz_block", hard(new BlockQuartz(), 0.8F));
    public static final Block field_150370_cb = reg("quartz_stairs", new BlockStairs(field_150371_ca.func_176223_P()) {});
    public static final Block field_150406_ce = reg("stained_hardened_clay", hard(new BlockColored(Material.field_151576_e), 1.25F).func_149752_b(7.0F));
    public static final Block field_150404_cg = reg("carpet", hard(new BlockCarpet() {{ func_149672_a(SoundType.field_185854_g); }}, 0.1F));
    public static final Block field_150405_ch = reg("hardened_clay", new Plain(Material.field_151576_e, SoundType.field_185851_d, 1.25F, 7.0F, true));
    public static final Block field_150399_cn = reg("stained_glass", hard(new BlockStainedGlass(Material.field_151592_s) {{ func_149672_a(SoundType.field_185853_f); }}, 0.3F));
    public static final Block field_150397_co = reg("stained_glass_pane", hard(new BlockStainedGlassPane() {{ func_149672_a(SoundType.field_185853_f); }}, 0.3F));
    public static final Block field_150401_cl = reg("dark_oak_stairs", new BlockStairs(field_150344_f.func_176223_P()
            .func_177226_a(BlockPlanks.field_176383_a, BlockPlanks.EnumType.DARK_OAK)) {});
    public static final Block field_180397_cI = reg("prismarine", hard(new BlockPrismarine(), 1.5F).func_149752_b(10.0F));
    public static final Block field_180398_cJ = reg("sea_lantern", new Plain(Material.field_151592_s, SoundType.field_185853_f, 0.3F, 0.0F, true).func_149715_a(1.0F));
    public static final BlockBanner field_180393_cK = reg("standing_banner", new BlockBanner.BlockBannerStanding());
    public static final BlockBanner field_180394_cL = reg("wall_banner", new BlockBanner.BlockBannerHanging());
    /**
     * Vanilla end rods have a thin box along their facing; this one keeps Block's default box.
     */
    public static final Block field_185764_cQ = reg("end_rod", new EndRod());
    public static final Block field_185767_cT = reg("purpur_block", new Plain(Material.field_151576_e, SoundType.field_185851_d, 1.5F, 10.0F, true));
    public static final Block field_185768_cU = reg("purpur_pillar", hard(new BlockRotatedPillar(Material.field_151576_e) {}, 1.5F).func_149752_b(10.0F));
    public static final Block field_185769_cV = reg("purpur_stairs", new BlockStairs(field_185767_cT.func_176223_P()) {});
    public static final Block field_185771_cX = reg("purpur_slab", new Plain(Material.field_151576_e, SoundType.field_185851_d, 2.0F, 10.0F, false));
    /**
     * Vanilla magma hurts living entities standing on it that are not fire-immune; this one only
     * gives light.
     */
    public static final Block field_189877_df = reg("magma", new Plain(Material.field_151576_e, SoundType.field_185851_d, 0.5F, 0.0F, true).func_149715_a(0.2F));
    public static final Block field_189880_di = reg("bone_block", hard(new BlockRotatedPillar(Material.field_151576_e) {}, 2.0F));
    public static final Block field_192443_dR = reg("concrete", hard(new BlockColored(Material.field_151576_e), 1.8F));

    private static <T extends Block> T reg(String name, T block) {
        block.setRegistryName("minecraft", name);
        block.func_149663_c(name);
        ForgeRegistries.BLOCKS.register(block);
        return block;
    }

    private static Block hard(Block block, float hardness) { return block.func_149711_c(hardness); }

    /** A vanilla block with no properties of its own: a full cube, or a partial one. */
    private static class Plain extends Block {
        private final boolean cube;
        private boolean box = true;

        Plain(Material material, SoundType sound, float hardness, float resistance, boolean cube) {
            super(material);
            this.cube = cube;
            this.field_149787_q = cube;
            this.field_149786_r = cube ? 255 : 0;
            func_149672_a(sound);
            func_149711_c(hardness);
            if (resistance > 0) func_149752_b(resistance);
        }

        /** no collision box (webs, fire, plates, cane) */
        Plain noBox() { box = false; return this; }

        public boolean func_149662_c(IBlockState state) { return cube; }

        public boolean func_149686_d(IBlockState state) { return cube; }

        public AxisAlignedBB func_180646_a(IBlockState state, IBlockAccess world, BlockPos pos) {
            return box ? super.func_180646_a(state, world, pos) : field_185506_k;
        }

        /**
         * In vanilla, fences, panes, slabs and the enchanting table's bottom have their own face
         * shapes; here every face of a block that is not a cube and not glass is UNDEFINED.
         */
        public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
            return cube || field_149764_J == Material.field_151592_s ? BlockFaceShape.SOLID : BlockFaceShape.UNDEFINED;
        }
    }

    /** A vanilla block whose states the mod sets only by meta (stone slabs, vines): the meta is kept as is. */
    private static class Meta extends Plain {
        static final PropertyInteger META = PropertyInteger.func_177719_a("meta", 0, 15);

        Meta(Material material, SoundType sound, float hardness, float resistance) {
            super(material, sound, hardness, resistance, false);
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(META, 0));
        }

        Meta noBox() { super.noBox(); return this; }

        public IBlockState func_176203_a(int meta) { return func_176223_P().func_177226_a(META, meta & 15); }

        public int func_176201_c(IBlockState state) { return state.func_177229_b(META); }

        public int func_180651_a(IBlockState state) { return state.func_177229_b(META) & 7; }

        protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, META); }
    }

    /** The acacia and dark oak leaves. */
    private static class NewLeaf extends BlockLeaves {
        static final net.minecraft.block.properties.PropertyEnum<BlockPlanks.EnumType> VARIANT =
                net.minecraft.block.properties.PropertyEnum.func_177706_a("variant", BlockPlanks.EnumType.class,
                        BlockPlanks.EnumType.ACACIA, BlockPlanks.EnumType.DARK_OAK);

        NewLeaf() {
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(VARIANT, BlockPlanks.EnumType.ACACIA)
                    .func_177226_a(field_176236_b, true).func_177226_a(field_176237_a, true));
        }

        public IBlockState func_176203_a(int meta) {
            return withFlags(func_176223_P().func_177226_a(VARIANT, (meta & 3) == 1 ? BlockPlanks.EnumType.DARK_OAK
                    : BlockPlanks.EnumType.ACACIA), meta);
        }

        public int func_176201_c(IBlockState state) { return state.func_177229_b(VARIANT).func_176839_a() - 4 | flagMeta(state); }

        protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, VARIANT, field_176236_b, field_176237_a); }
    }

    /** The end rod: a thin light facing any way, meta = facing index. */
    private static class EndRod extends BlockDirectional {
        EndRod() {
            super(Material.field_151594_q);
            func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176387_N, EnumFacing.UP));
            func_149715_a(0.9375F);
            func_149672_a(SoundType.field_185848_a);
        }

        public boolean func_149662_c(IBlockState state) { return false; }

        public boolean func_149686_d(IBlockState state) { return false; }

        public BlockFaceShape func_193383_a(IBlockAccess world, IBlockState state, BlockPos pos, EnumFacing face) {
            return BlockFaceShape.UNDEFINED;
        }

        public IBlockState func_176203_a(int meta) {
            return func_176223_P().func_177226_a(field_176387_N, EnumFacing.values()[Math.abs(meta % 6)]);
        }

        public int func_176201_c(IBlockState state) { return state.func_177229_b(field_176387_N).func_176745_a(); }

        protected BlockStateContainer func_180661_e() { return new BlockStateContainer(this, field_176387_N); }
    }
}
