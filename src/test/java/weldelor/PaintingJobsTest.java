/*
 * Tests the Lady Babylon painting item and entity in the Overworld of one shared server: hanging
 * from the plain and variant items, placements that must be refused, NBT save and load, a
 * spawn-data round trip through a byte buffer, and breaking with and without drops. Each test
 * builds its own wall with wall at its own x and joins its own player two blocks in front of it.
 * near and dropNear search boxes around a position, and dropNear removes each item entity it
 * inspects, so old drops do not match later searches.
 */
package weldelor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import standin.Launcher;
import weldelor.paint.EntityLTPainting;
import weldelor.paint.ItemLadyBabylonPainting;
import weldelor.paint.Paintings;

/** Lady Babylon paintings hung from the item, saved, sent, broken. */
class PaintingJobsTest {

    @TempDir static File dir;
    static MinecraftServer server;
    static WorldServer ow;

    @BeforeAll
    static void start() {
        server = Launcher.startServer(dir);
        ow = server.func_71218_a(0);
    }

    /** A stone-brick wall along x from -w/2 to w/2, h high, with a floor and air in front (north). */
    static BlockPos wall(BlockPos at, int w, int h) {
        // Clears a box one block wider than the wall on each side, from the wall's base to h and
        // from z -4 to z 1, so earlier blocks cannot get in the way of hanging.
        for (BlockPos b : BlockPos.func_177980_a(at.func_177982_a(-w / 2 - 1, 0, -4), at.func_177982_a(w / 2 + 1, h, 1)))
            ow.func_175656_a(b, Blocks.field_150350_a.func_176223_P());
        for (BlockPos b : BlockPos.func_177980_a(at.func_177982_a(-w / 2 - 1, -1, -4), at.func_177982_a(w / 2 + 1, -1, 1)))
            ow.func_175656_a(b, Blocks.field_150348_b.func_176223_P());
        // For odd w the wall spans x -w/2 to w/2 (17 gives -8 to 8, 17 blocks); for even w the
        // (w+1)%2 term drops one block (16 gives -8 to 7), so the wall is always w wide, h rows
        // high, at z 0.
        for (BlockPos b : BlockPos.func_177980_a(at.func_177982_a(-w / 2, 0, 0), at.func_177982_a(w / 2 - (w + 1) % 2, h - 1, 0)))
            ow.func_175656_a(b, Blocks.field_150417_aV.func_176223_P());
        return at;
    }

    static EnumActionResult hang(EntityPlayerMP p, ItemStack stack, BlockPos on, EnumFacing face) {
        p.func_184611_a(EnumHand.MAIN_HAND, stack);
        // Puts the stack in the main hand, then calls the item's use method on that face with the
        // hit point at the block centre; the stack passed in is the one counted in assertions.
        return stack.func_77973_b().func_180614_a(p, ow, on, EnumHand.MAIN_HAND, face, .5f, .5f, .5f);
    }

    static List<EntityLTPainting> near(BlockPos at) {
        // Grows the block's box by 10 in every direction, enough to reach both ends of a 17-wide
        // wall from its centre.
        return ow.func_72872_a(EntityLTPainting.class, new AxisAlignedBB(at).func_186662_g(10));
    }

    static ItemStack dropNear(BlockPos at) {
        // Items inspected before a match are removed whatever they hold; an empty stack means no
        // painting item was found within 4 blocks.
        for (EntityItem ei : ow.func_72872_a(EntityItem.class, new AxisAlignedBB(at).func_186662_g(4))) {
            ei.func_70106_y();
            if (ei.func_92059_d().func_77973_b() == ItemLadyBabylonPainting.INSTANCE) return ei.func_92059_d();
        }
        return ItemStack.field_190927_a;
    }

    @Test
    void theItemHangsAPictureThatSavesSendsAndDropsBack() {
        // The wall is 17 wide and 6 high at (40, 100, 40), and the player stands two blocks north
        // of its centre on the floor.
        BlockPos w = wall(new BlockPos(40, 100, 40), 17, 6);
        EntityPlayerMP p = Players.join(server, ow, "painter", w.func_177982_a(0, 0, -2));

        // the plain item: the largest picture that fits, facing out of the wall
        ItemStack plain = new ItemStack(ItemLadyBabylonPainting.INSTANCE);
        // The block 3 west and 2 up must accept the single item and use it up; the painting found
        // there must be devils_flight facing north.
        assertEquals(EnumActionResult.SUCCESS, hang(p, plain, w.func_177982_a(-3, 2, 0), EnumFacing.NORTH));
        assertTrue(plain.func_190926_b());
        EntityLTPainting big = near(w).get(0);
        assertEquals("devils_flight", big.art.name);
        assertEquals(EnumFacing.NORTH, big.field_174860_b);

        // a variant item hangs exactly its picture
        assertEquals(EnumActionResult.SUCCESS, hang(p, ItemLadyBabylonPainting.of(Paintings.byName("galen")), w.func_177982_a(5, 1, 0), EnumFacing.NORTH));
        // near now returns both paintings, so the second one is picked out by identity.
        EntityLTPainting galen = near(w).stream().filter(e -> e != big).findFirst().get();
        assertEquals("galen", galen.art.name);

        // save and load keep picture, wall and facing
        NBTTagCompound nbt = new NBTTagCompound();
        big.func_189511_e(nbt);
        assertEquals("devils_flight", nbt.func_74779_i("Motive"));
        EntityLTPainting loaded = new EntityLTPainting(ow);
        loaded.func_70020_e(nbt);
        // The loaded entity must hold the same art instance, not an equal copy, along with the
        // same hanging block and bounding box.
        assertSame(big.art, loaded.art);
        assertEquals(big.func_174857_n(), loaded.func_174857_n());
        assertEquals(big.func_174813_aQ(), loaded.func_174813_aQ());

        // the spawn data rebuilds it on a client
        ByteBuf buf = Unpooled.buffer();
        // A second entity reads the same buffer straight after the write, so the write and read
        // orders of the spawn data must match.
        galen.writeSpawnData(buf);
        EntityLTPainting sent = new EntityLTPainting(ow);
        sent.readSpawnData(buf);
        assertSame(galen.art, sent.art);
        assertEquals(galen.func_174857_n(), sent.func_174857_n());
        assertEquals(galen.field_174860_b, sent.field_174860_b);
        assertEquals(galen.func_174813_aQ(), sent.func_174813_aQ());

        // struck down by the player, it drops itself with its picture
        assertTrue(galen.func_70097_a(DamageSource.func_76365_a(p), 1f));
        assertTrue(galen.field_70128_L);
        assertEquals(Paintings.byName("galen"), ItemLadyBabylonPainting.variant(dropNear(galen.func_174857_n())));

        // its wall gone, the next hanging check breaks it and gives it back
        for (BlockPos b : BlockPos.func_177980_a(w.func_177982_a(-6, 2, 0), w.func_177982_a(-1, 3, 0))) ow.func_175698_g(b);
        for (int i = 0; i < 101 && !big.field_70128_L; i++) server.tick();
        assertTrue(big.field_70128_L);
        assertEquals(Paintings.byName("devils_flight"), ItemLadyBabylonPainting.variant(dropNear(big.func_174857_n())));
        server.func_184103_al().func_72367_e(p);
    }

    @Test
    void hangingAndDropRules() {
        // This wall stands at x -40, apart from the first test's wall at x 40.
        BlockPos w = wall(new BlockPos(-40, 100, 40), 17, 6);
        EntityPlayerMP p = Players.join(server, ow, "critic", w.func_177982_a(0, 0, -2));
        ItemStack galen = ItemLadyBabylonPainting.of(Paintings.byName("galen"));
        // Copies are hung so the galen stack itself stays unchanged for the next copy.
        assertEquals(EnumActionResult.SUCCESS, hang(p, galen.func_77946_l(), w.func_177982_a(5, 1, 0), EnumFacing.NORTH));
        // not over another painting, not on a floor, not on a face nobody may edit
        ItemStack again = galen.func_77946_l();
        // The same copy must be refused over the existing galen, on the top face of the floor, and
        // on a wall face for an adventure-mode player; its one item must remain after all three
        // failures.
        assertEquals(EnumActionResult.FAIL, hang(p, again, w.func_177982_a(5, 1, 0), EnumFacing.NORTH));
        assertEquals(EnumActionResult.FAIL, hang(p, again, w.func_177982_a(5, -1, -2), EnumFacing.UP));
        p.func_71033_a(GameType.ADVENTURE);
        assertEquals(EnumActionResult.FAIL, hang(p, again, w.func_177982_a(0, 4, 0), EnumFacing.NORTH));
        p.func_71033_a(GameType.SURVIVAL);
        assertEquals(1, again.func_190916_E());

        // a two-by-two block: the plain item picks one of the largest that fit (2x2)
        BlockPos sq = new BlockPos(-40, 100, 60);
        // Clears a 7 by 6 by 5 box at (-40, 100, 60) and places a 2 by 2 face (x -1 to 0, y 0 to
        // 1) at z 0, so no picture larger than 2 by 2 can fit.
        for (BlockPos b : BlockPos.func_177980_a(sq.func_177982_a(-3, -2, -3), sq.func_177982_a(3, 3, 1))) ow.func_175698_g(b);
        for (BlockPos b : BlockPos.func_177980_a(sq.func_177982_a(-1, 0, 0), sq.func_177982_a(0, 1, 0)))
            ow.func_175656_a(b, Blocks.field_150348_b.func_176223_P());
        assertEquals(EnumActionResult.SUCCESS, hang(p, new ItemStack(ItemLadyBabylonPainting.INSTANCE), sq, EnumFacing.NORTH));
        EntityLTPainting two = ow.func_72872_a(EntityLTPainting.class, new AxisAlignedBB(sq).func_186662_g(3)).get(0);
        // w times h equal to 4 shows a 2 by 2 picture, not a 1 by 2 or 2 by 1.
        assertEquals(4, two.art.w * two.art.h, "largest fit: " + two.art);

        // an unknown motive loads as the first picture
        NBTTagCompound nbt = new NBTTagCompound();
        two.func_189511_e(nbt);
        // Replacing Motive with a name no picture has must load the first entry of Paintings.ALL.
        nbt.func_74778_a("Motive", "no_such_picture");
        EntityLTPainting odd = new EntityLTPainting(ow);
        odd.func_70020_e(nbt);
        assertSame(Paintings.ALL.get(0), odd.art);

        // a creative player's blow drops nothing; neither does any blow when doEntityDrops is off
        p.func_71033_a(GameType.CREATIVE);
        // In creative mode the hit still kills the painting, but no painting item may be found
        // near sq.
        two.func_70097_a(DamageSource.func_76365_a(p), 1f);
        assertTrue(two.field_70128_L);
        assertTrue(dropNear(sq).func_190926_b());
        p.func_71033_a(GameType.SURVIVAL);
        // The galen hung at the start of this test is the only painting on that wall, since the
        // three refused hangs added none.
        EntityLTPainting hung = near(w).get(0);
        ow.func_82736_K().func_82764_b("doEntityDrops", "false");
        // The static broken count must rise by one while doEntityDrops is false, and no painting
        // item may appear one block north of the galen spot; the rule is set back to true right
        // after the hit.
        int broken = EntityLTPainting.broken;
        hung.func_70097_a(DamageSource.func_76365_a(p), 1f);
        ow.func_82736_K().func_82764_b("doEntityDrops", "true");
        assertEquals(broken + 1, EntityLTPainting.broken);
        assertTrue(dropNear(w.func_177982_a(5, 1, -1)).func_190926_b());
        server.func_184103_al().func_72367_e(p);
    }
}
