// Stand-in for Minecraft 1.12.2's BlockBed: only what this mod uses.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyBool;
import net.minecraft.block.properties.PropertyEnum;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldProvider;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.IStringSerializable;

/** A bed's two halves keep facing, part and occupied; sleeping is the player's side. */
public class BlockBed extends BlockHorizontal {
    /** PART */
    public static final PropertyEnum<EnumPartType> field_176472_a = PropertyEnum.func_177709_a("part", EnumPartType.class);
    /** OCCUPIED */
    public static final PropertyBool field_176471_b = PropertyBool.func_177716_a("occupied");

    /**
     * Unlike the game's bed, this stub creates no bed tile entity, so beds here carry no colour.
     */
    public BlockBed() {
        super(Material.field_151580_n);
        func_180632_j(field_176227_L.func_177621_b().func_177226_a(field_176472_a, EnumPartType.FOOT)
                .func_177226_a(field_176471_b, false));
        func_149711_c(0.2F);
    }

    public boolean func_149662_c(IBlockState state) { return false; }

    public boolean func_149686_d(IBlockState state) { return false; }

    public IBlockState func_176203_a(int meta) {
        EnumFacing f = EnumFacing.func_176731_b(meta & 3);
        return (meta & 8) > 0
                ? func_176223_P().func_177226_a(field_176472_a, EnumPartType.HEAD).func_177226_a(field_185512_D, f)
                        .func_177226_a(field_176471_b, (meta & 4) > 0)
                : func_176223_P().func_177226_a(field_176472_a, EnumPartType.FOOT).func_177226_a(field_185512_D, f);
    }

    public int func_176201_c(IBlockState state) {
        int m = state.func_177229_b(field_185512_D).func_176736_b();
        if (state.func_177229_b(field_176472_a) == EnumPartType.HEAD) {
            m |= 8;
            if (state.func_177229_b(field_176471_b)) m |= 4;
        }
        return m;
    }

    /** Using a bed: the world's provider decides (Forge's canSleepAt) whether one sleeps, is refused or the bed blows up. */
    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand,
                                 EnumFacing facing, float hitX, float hitY, float hitZ) {
        if (world.field_72995_K) return true;
        if (state.func_177229_b(field_176472_a) != EnumPartType.HEAD) {
            pos = pos.func_177972_a(state.func_177229_b(field_185512_D));
            state = world.func_180495_p(pos);
            if (state.func_177230_c() != this) return true;
        }
        // In this stub a failed sleep attempt and a bed already marked occupied both end silently,
        // whereas the game sends the player a status message and clears an occupied flag that has
        // no sleeper.
        WorldProvider.WorldSleepResult result = world.field_73011_w.canSleepAt(player, pos);
        if (result == WorldProvider.WorldSleepResult.BED_EXPLODES) {
            world.func_175698_g(pos);
            BlockPos foot = pos.func_177972_a(state.func_177229_b(field_185512_D).func_176734_d());
            if (world.func_180495_p(foot).func_177230_c() == this) world.func_175698_g(foot);
            world.func_72885_a(null, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, 5.0F, true, true);
        } else if (result == WorldProvider.WorldSleepResult.ALLOW && !state.func_177229_b(field_176471_b)
                && player.func_180469_a(pos) == EntityPlayer.SleepResult.OK) {
            world.func_180501_a(pos, state.func_177226_a(field_176471_b, true), 4);
        }
        return true;
    }

    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this, field_185512_D, field_176472_a, field_176471_b);
    }

    public enum EnumPartType implements IStringSerializable {
        HEAD("head"), FOOT("foot");

        private final String name;

        EnumPartType(String name) { this.name = name; }

        public String func_176610_l() { return name; }

        public String toString() { return name; }
    }
}
