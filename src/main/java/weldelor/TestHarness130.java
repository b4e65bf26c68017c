/*
 * Runs the 1.3.0 acceptance checks inside a live server, using a real player, the Lightfall world
 * and the mod's registries. run saves the player's dimension and block position, builds a flat
 * test pad far out in the Lightfall, checks registrations, and then, only if the pad exists, runs
 * each feature group and the later stage runners. Each group sits in its own try/catch, so one
 * that throws is reported through fail and the others still run. Every result passes through
 * check, which tags it "[1.3.0] ". Groups that change LTConfig.v130 values put them back, and they
 * judge static counters by before/after differences. At the end the player is reset and returned
 * to where they started.
 */
package weldelor;

import com.google.common.io.ByteStreams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

import weldelor.hillman.AmmoniusClips;
import weldelor.hillman.EntityAmmonius;
import weldelor.hillman.HData;
import weldelor.hillman.HItems;
import weldelor.hillman.HPotions;
import weldelor.hillman.HSounds;
import weldelor.lore.LoreEvents;
import weldelor.v130.Apothecary;
import weldelor.v130.EntityMurex;
import weldelor.v130.V130;
import weldelor.v130.V130Gen;
import weldelor.world.LightfallTeleporter;

import net.minecraft.advancements.Advancement;
import net.minecraft.block.Block;
import net.minecraft.block.BlockBed;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityCow;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.WorldServer;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.chunk.storage.ExtendedBlockStorage;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Version 1.3.0 acceptance tests. Leaves the player where he was found,
 * restored.
 */
public class TestHarness130 {

	/**
	 * Adds the "[1.3.0] " prefix so these results can be told apart from other versions' results
	 * in TestHarness's output.
	 */
	static void check(boolean ok, String what) {
		TestHarness.check(ok, "[1.3.0] " + what);
	}

	/**
	 * Records a failed check that names the group and the throwable, then logs the full stack
	 * trace through WeldeLor.LOG.
	 */
	static void fail(String which, Throwable err) {
		check(false, which + " tests threw " + err);
		WeldeLor.LOG.error("[LT][TEST] 1.3.0 " + which, err);
	}

	/**
	 * Order matters: pad must run before every group that takes it, and the return to the starting
	 * place must run last, after all groups, whether they passed, failed or threw.
	 */
	public static void run(MinecraftServer server, WorldServer overworld, WorldServer lightfall,
			EntityPlayerMP player, EntityPlayerMP friend, int radius) {
		// Captured before pad() moves the player. This is the value later compared with the
		// player's current one and handed to changeDimension to bring them back.
		int dimReturn = player.field_71093_bK;
		// The starting block, saved now because moveTo inside pad() changes the player's position.
		BlockPos home = player.func_180425_c();
		BlockPos pad = null;
		// If building the pad throws, pad stays null and every group that needs it is skipped.
		// registration does not need the pad, so it runs either way.
		try { pad = pad(lightfall, player); } catch (Throwable t) { fail("pad", t); }
		try { registration(server, lightfall); } catch (Throwable t) { fail("registration", t); }
		if (pad != null) {
			try { brainSoap(lightfall, player); } catch (Throwable t) { fail("brain soap", t); }
			try { poppies(lightfall, player, pad, radius); } catch (Throwable t) { fail("dusk poppy", t); }
			try { crock(lightfall, player, pad); } catch (Throwable t) { fail("theriac crock", t); }
			try { murex(lightfall, player, pad); } catch (Throwable t) { fail("murex", t); }
			try { porphyry(lightfall); } catch (Throwable t) { fail("porphyry", t); }
			try { signOff(lightfall, player, pad); } catch (Throwable t) { fail("sign-off", t); }
			try { guestClips(lightfall, player, pad); } catch (Throwable t) { fail("guest clips", t); }
			// The later stage runners get the same pad, worlds and radius, so they share this test
			// area.
			try { Stage2Tests.run(server, overworld, lightfall, player, pad, radius); }
			catch (Throwable t) { fail("stage 2", t); }
			try { Stage3Tests.run(server, overworld, lightfall, player, pad, radius); }
			catch (Throwable t) { fail("stage 3", t); }
			try { Stage4Tests.run(server, overworld, lightfall, player, pad, radius); }
			catch (Throwable t) { fail("stage 4", t); }
			try { Stage45Tests.run(server, overworld, lightfall, player, pad, radius); }
			catch (Throwable t) { fail("stage 4.5", t); }
			try { Stage5Tests.run(server, overworld, lightfall, player, pad, radius); }
			catch (Throwable t) { fail("stage 5", t); }
			try { Stage131Tests.run(server, overworld, lightfall, player, pad, radius); }
			catch (Throwable t) { fail("1.3.1", t); }
			try { Stage132Tests.run(server, overworld, lightfall, player, pad, radius); }
			catch (Throwable t) { fail("1.3.2", t); }
		}
		// Runs even when groups threw, because every group's exception is caught above.
		TestHarness110.reset(player);
		// A dimension change is made only if some group left the player in another dimension.
		// Otherwise the player is just repositioned below.
		if (player.field_71093_bK != dimReturn) {
			// This field is set to 0 before every changeDimension call in this file, here and in
			// moveTo.
			player.field_71088_bW = 0;
			// The target is the centre of the home block: for home (10, 64, -3) the player lands
			// at (10.5, 64, -2.5).
			player.changeDimension(dimReturn, new LightfallTeleporter(
					home.func_177958_n() + 0.5, home.func_177956_o(), home.func_177952_p() + 0.5, 0.0F));
		}
		// Called with false, the same value use() restores after each crock interaction, so the
		// player does not end in the state a test left.
		player.func_70095_a(false);
		// The world is read from the player again, because changeDimension above may have moved
		// them to another world.
		WorldServer back = (WorldServer) player.field_70170_p;
		// The player is taken out of this world's chunk map, repositioned, and added back, so they
		// are registered again at the new position. moveTo uses the same pattern.
		back.func_184164_w().func_72695_c(player);
		player.func_70107_b(home.func_177958_n() + 0.5, home.func_177956_o(), home.func_177952_p() + 0.5);
		back.func_184164_w().func_72683_a(player);
	}

	/**
	 * Advancement test is delegated unchanged to the 1.1.0 harness, so both versions check
	 * advancements the same way.
	 */
	public static boolean adv(EntityPlayerMP player, String name) {
		return TestHarness110.adv(player, name);
	}

	/**
	 * Looks up an advancement in the "weldelor" namespace. registration treats a null result as an
	 * advancement that failed to load.
	 */
	public static Advancement advancement(MinecraftServer server,
			String name) {
		return server.func_191949_aK().func_192778_a(
				new ResourceLocation("weldelor", name));
	}

	/**
	 * Puts the given stack object itself into the main hand. That is how tests such as the
	 * honey-cake and shears checks can read the shrink or wear afterwards on their own reference.
	 */
	public static void hold(EntityPlayerMP player, ItemStack stack) {
		player.func_184611_a(EnumHand.MAIN_HAND, stack);
	}

	/**
	 * Adds up stack sizes of matching stacks, so stacks of 2 and 1 give 3. Only the list held in
	 * field_70462_a is scanned.
	 */
	public static int count(EntityPlayerMP player, Item item) {
		int n = 0;
		for (ItemStack s : player.field_71071_by.field_70462_a) {
			if (s.func_77973_b() == item) n += s.func_190916_E();
		}
		return n;
	}

	/**
	 * Counts items, not entities: one dropped entity holding 3 Poppy Tears adds 3. The box is the
	 * single block at `at`, grown by range on every side.
	 */
	public static int dropped(WorldServer world, BlockPos at, Item item, double range) {
		int n = 0;
		for (EntityItem e : world.func_72872_a(EntityItem.class,
				new AxisAlignedBB(at).func_186662_g(range))) {
			if (e.func_92059_d().func_77973_b() == item) n += e.func_92059_d().func_190916_E();
		}
		return n;
	}

	/**
	 * Removes every item entity in the box whatever its item. Tests call it before an action so
	 * that older drops cannot inflate a later dropped() count.
	 */
	public static void clearDrops(WorldServer world, BlockPos at, double range) {
		for (EntityItem e : world.func_72872_a(EntityItem.class,
				new AxisAlignedBB(at).func_186662_g(range))) {
			e.func_70106_y();
		}
	}

	/**
	 * Only changes dimension when the player is in a different world. After that the placement is
	 * the same in every case: the player is removed from the chunk map, moved to the block centre,
	 * and added back.
	 */
	public static void moveTo(EntityPlayerMP player, WorldServer world, BlockPos at) {
		if (player.field_70170_p != world) {
			player.field_71088_bW = 0;
			player.changeDimension(world.field_73011_w.getDimension(),
					new LightfallTeleporter(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5, 0.0F));
		}
		world.func_184164_w().func_72695_c(player);
		player.func_70107_b(at.func_177958_n() + 0.5, at.func_177956_o(), at.func_177952_p() + 0.5);
		world.func_184164_w().func_72683_a(player);
	}

	/** Counts the given blocks in the chunks around chunk 0,0. */
	public static int scan(WorldServer world, int radius, Block... kinds) {
		// The loops run from -radius+1 to radius-1 in each axis. With radius 3 that is chunks
		// -2..2, a 5x5 square of 25 chunks. Radius 1 scans only chunk 0,0, and radius 0 or less
		// scans nothing.
		int n = 0;
		for (int cx = -radius + 1; cx < radius; cx++) {
			for (int cz = -radius + 1; cz < radius; cz++) {
				for (ExtendedBlockStorage sec :
						world.func_72964_e(cx, cz).func_76587_i()) {
					// Sections that were never filled come back null and hold no blocks to count.
					if (sec == null) continue;
					// All 4096 positions of a 16x16x16 section are visited once each.
					for (int i = 0; i < 16 * 16 * 16; i++) {
						// The index is split into three 4-bit parts. Bits 0-3 go to the first
						// argument, bits 8-11 to the second and bits 4-7 to the third. For
						// example, i = 0x123 gives (3, 1, 2).
						Block b = sec.func_177485_a(i & 15, (i >> 8) & 15, (i >> 4) & 15).func_177230_c();
						// Each matching entry in kinds adds one, so a block passed twice in kinds
						// is counted twice.
						for (Block k : kinds) if (b == k) n++;
					}
				}
			}
		}
		return n;
	}

	/** A 41x41 star-grass pad in the Lightfall, 400 blocks out from its spawn. */
	static BlockPos pad(WorldServer lf, EntityPlayerMP player) {
		// The pad centre is 400 blocks east and 400 blocks south of the Lightfall spawn point, at
		// y 150.
		BlockPos p = new BlockPos(lf.func_175694_M().func_177958_n() + 400, 150,
				lf.func_175694_M().func_177952_p() + 400);
		// Two solid layers are laid across a 41x41 square (offsets -20..20): duskstone at y 148,
		// then star grass at y 149 directly under the centre.
		for (BlockPos b : BlockPos.func_177980_a(p.func_177982_a(-20, -2, -20), p.func_177982_a(20, -2, 20))) {
			lf.func_180501_a(b, ModContent.DUSKSTONE.func_176223_P(), 2);
		}
		for (BlockPos b : BlockPos.func_177980_a(p.func_177982_a(-20, -1, -20), p.func_177982_a(20, -1, 20))) {
			lf.func_180501_a(b, ModContent.STAR_GRASS.func_176223_P(), 2);
		}
		// Clears the 13 layers from y 150 to 162 above the pad. Only blocks that are not already
		// air are rewritten.
		for (BlockPos b : BlockPos.func_177980_a(p.func_177982_a(-20, 0, -20), p.func_177982_a(20, 12, 20))) {
			if (!lf.func_175623_d(b)) lf.func_180501_a(b, Blocks.field_150350_a.func_176223_P(), 2);
		}
		// The player stands at the pad centre, with the star grass directly underneath.
		moveTo(player, lf, p);
		// Passes only if the player really arrived in the Lightfall and the block under the centre
		// is star grass, which shows both moveTo and the layering worked.
		check(player.field_70170_p == lf && lf.func_180495_p(p.func_177977_b()).func_177230_c() == ModContent.STAR_GRASS,
				"1.3.0 test pad in the Lightfall at " + p);
		return p;
	}

	static void registration(MinecraftServer server, WorldServer lightfall) {
		String[] items = {"brain_soap", "poppy_tears", "imperial_theriac", "tyrian_purple",
				"burning_purple", "dusk_poppy", "theriac_crock"};
		int missing = 0;
		StringBuilder seen = new StringBuilder();
		// Every item name that is missing is appended to seen, so a failed check lists exactly
		// which ones are absent.
		for (String s : items) {
			if (ForgeRegistries.ITEMS.getValue(new ResourceLocation("weldelor", s)) == null) {
				missing++; seen.append(s).append(' ');
			}
		}
		check(missing == 0, "stage 1 items/blocks registered " + seen);
		// Besides the four static fields being non-null, the registry entry for "somnus" must be
		// the very same object as V130.SOMNUS.
		check(V130.SOMNUS != null && V130.STINK != null && V130.MANIA != null
				&& V130.KYKEON != null
				&& ForgeRegistries.POTIONS.getValue(new ResourceLocation("weldelor", "somnus"))
						== V130.SOMNUS,
				"1.3.0 potions registered (somnus, the_stink, mania, kykeon_vision)");
		check(EntityRegistry.getEntry(EntityMurex.class) != null, "murex entity registered");
		String[] advs = {"brain_soaps", "poppy_tears", "somnus_nap", "the_stink",
				"aged_to_perfection", "galens_patient", "sign_off"};
		int bad = 0;
		// Each advancement that does not load counts as bad; the message reports how many loaded
		// out of the seven listed.
		for (String a : advs) if (advancement(server, a) == null) bad++;
		check(bad == 0, "stage 1 advancements load (" + (advs.length - bad) + "/" + advs.length + ")");
		String[] recipes = {"brain_soap", "purple_dye_from_tyrian", "medea_fire_flask_porphyry",
				"theriac_crock", "porphyry_dye"};
		int rbad = 0;
		for (String r : recipes) {
			if (CraftingManager.func_193373_a(new ResourceLocation("weldelor", r)) == null) rbad++;
		}
		check(rbad == 0, "stage 1 recipes load (" + (recipes.length - rbad) + "/" + recipes.length + ")");
		// Asks the furnace recipe table what one Tyrian Purple smelts into. The result must be
		// Burning Purple.
		ItemStack smelted = FurnaceRecipes.func_77602_a().func_151395_a(
				new ItemStack(Apothecary.TYRIAN_PURPLE));
		check(smelted.func_77973_b() == Apothecary.BURNING_PURPLE,
				"smelting Tyrian Purple gives Burning Purple: " + smelted);
		int ings = 0;
		// Each key of Apothecary.CODE is looked up by name, and every one must resolve to an Item.
		for (String name : Apothecary.CODE.keySet()) {
			if (Item.func_111206_d(name) != null) ings++;
		}
		check(ings == Apothecary.CODE.size(),
				"every Galen ingredient resolves to an item (" + ings + "/" + Apothecary.CODE.size() + ")");
		boolean murexSpawns = false;
		// Searches the Lightfall biome's water-creature spawn entries for the murex class.
		for (Biome.SpawnListEntry e : ModContent.BIOME.func_76747_a(EnumCreatureType.WATER_CREATURE)) {
			if (e.field_76300_b == EntityMurex.class) murexSpawns = true;
		}
		check(murexSpawns, "Tyrian Murex is in the Lightfall sea spawn list");
	}

	// ---- The Brain Soap -----------------------------------------------

	static void brainSoap(WorldServer lf, EntityPlayerMP player) {
		// The player is reset first so that effects or items left over from earlier groups cannot
		// affect the results.
		TestHarness110.reset(player);
		// Five effects are applied. The check expects four of them to be removed, while
		// field_76424_c stays as a control that the soap must not touch.
		player.func_70690_d(new PotionEffect(HPotions.INSANIA, 600, 0));
		player.func_70690_d(new PotionEffect(MobEffects.field_76431_k, 600, 0));
		player.func_70690_d(new PotionEffect(V130.SOMNUS, 600, 0));
		player.func_70690_d(new PotionEffect(V130.MANIA, 600, 0));
		player.func_70690_d(new PotionEffect(MobEffects.field_76424_c, 600, 0));
		// A stack of 3 is held, so one use must leave exactly 2.
		hold(player, new ItemStack(Apothecary.BRAIN_SOAP, 3));
		// The item's use method is called directly, not through a simulated click.
		Apothecary.BRAIN_SOAP.func_77659_a(lf, player, EnumHand.MAIN_HAND);
		check(!player.func_70644_a(HPotions.INSANIA)
				&& !player.func_70644_a(MobEffects.field_76431_k)
				&& !player.func_70644_a(V130.SOMNUS)
				&& !player.func_70644_a(V130.MANIA)
				&& player.func_70644_a(MobEffects.field_76424_c),
				"a Brain Soap washes out Insania, Nausea, Somnus and Mania (and leaves Speed alone)");
		check(player.func_184614_ca().func_190916_E() == 2 && adv(player, "brain_soaps"),
				"the soap is used up (2 left) and 'They're on Brain Soaps' is granted");
		// With the soap disabled in config, a fresh Insania must survive the same use and the
		// stack must stay at 2. The flag is then set back to true.
		LTConfig.v130.brainSoaps = false;
		// Insania is applied again because the first use removed it; the config-off case needs it
		// present.
		player.func_70690_d(new PotionEffect(HPotions.INSANIA, 600, 0));
		Apothecary.BRAIN_SOAP.func_77659_a(lf, player, EnumHand.MAIN_HAND);
		check(player.func_70644_a(HPotions.INSANIA)
				&& player.func_184614_ca().func_190916_E() == 2,
				"config brainSoaps=false: the soap does nothing");
		LTConfig.v130.brainSoaps = true;
		TestHarness110.reset(player);
	}

	// ---- The Dusk Poppy -----------------------------------------------

	static void poppies(WorldServer lf, EntityPlayerMP player, BlockPos pad, int radius) {
		// Counts Dusk Poppies that world generation placed in the scanned chunks. The pad does not
		// add any, because it is built only from duskstone, star grass and air.
		int found = scan(lf, radius, Apothecary.DUSK_POPPY);
		// Needs more than 5 plants and at least one patch recorded by the generator.
		check(found > 5 && V130Gen.poppyPatches > 0,
				"Dusk Poppies grow on the islands (" + found + " plants, "
						+ V130Gen.poppyPatches + " patches)");
		// A test plant is placed 3 blocks east of the pad centre, on the star grass layer.
		BlockPos plant = pad.func_177982_a(3, 0, 0);
		lf.func_175656_a(plant, Apothecary.DUSK_POPPY.func_176223_P());
		ItemStack shears = new ItemStack(Items.field_151097_aZ);
		hold(player, shears);
		// Drops are cleared first, so exactly one Poppy Tears in range means this tap made exactly
		// one.
		clearDrops(lf, plant, 3);
		// The block's activation method is called directly with shears in hand. Its boolean result
		// must be true.
		boolean tapped = Apothecary.DUSK_POPPY.func_180639_a(lf, plant,
				lf.func_180495_p(plant), player, EnumHand.MAIN_HAND, EnumFacing.UP, 0.5f, 0.5f, 0.5f);
		// Three things are expected: the block's TAPPED property is set, one Tears item is
		// dropped, and the fresh shears have taken 1 damage.
		check(tapped && lf.func_180495_p(plant).func_177229_b(Apothecary.BlockDuskPoppy.TAPPED)
				&& dropped(lf, plant, Apothecary.POPPY_TEARS, 3) == 1
				&& shears.func_77952_i() == 1,
				"shears bleed a Dusk Poppy: 1 Poppy Tears, poppy tapped, shears worn");
		// A second tap must return false. The drop count staying at 1 shows that no new Tears
		// appeared.
		check(!Apothecary.tap(lf, plant, player, shears)
				&& dropped(lf, plant, Apothecary.POPPY_TEARS, 3) == 1,
				"a tapped poppy gives nothing until it heals");
		Apothecary.BlockDuskPoppy poppy = (Apothecary.BlockDuskPoppy) Apothecary.DUSK_POPPY;
		// A fixed seed of 3 makes the healing run repeat the same way every time.
		Random rng = new Random(3);
		// Gives the plant up to 40 random ticks and stops early once TAPPED is cleared. Still
		// tapped after 40 fails the check below.
		for (int i = 0; i < 40; i++) {
			if (!lf.func_180495_p(plant).func_177229_b(Apothecary.BlockDuskPoppy.TAPPED)) break;
			poppy.func_180650_b(lf, plant, lf.func_180495_p(plant), rng);
		}
		check(lf.func_180495_p(plant).func_177230_c() == Apothecary.DUSK_POPPY
				&& !lf.func_180495_p(plant).func_177229_b(Apothecary.BlockDuskPoppy.TAPPED),
				"a tapped poppy heals on random ticks");

		// Poppy Tears give Somnus, which slows the drinker.
		TestHarness110.reset(player);
		// Base movement value read before drinking. The Somnus slowdown is measured against it.
		double walk = player.func_110148_a(SharedMonsterAttributes.field_111263_d)
				.func_111126_e();
		ItemStack tears = new ItemStack(Apothecary.POPPY_TEARS);
		hold(player, tears);
		// The item's finish-use method is called directly on the held stack, without going through
		// a real drinking animation.
		Apothecary.POPPY_TEARS.func_77654_b(tears, lf, player);
		double withSomnus = player.func_110148_a(SharedMonsterAttributes.field_111263_d)
				.func_111126_e();
		PotionEffect eff = player.func_70660_b(V130.SOMNUS);
		// Duration must be over somnusSeconds*20 - 40 ticks, which leaves 2 seconds of slack. With
		// somnusSeconds = 60 that means more than 1160 ticks. Speed must also drop below 90% of
		// the base value.
		check(eff != null && eff.func_76459_b() > LTConfig.v130.somnusSeconds * 20 - 40
						&& withSomnus < walk * 0.9 && adv(player, "poppy_tears"),
				"Poppy Tears give Somnus (" + (eff == null ? 0 : eff.func_76459_b()) + " ticks), "
						+ "slowing " + String.format("%.3f->%.3f", walk, withSomnus)
						+ ", advancement granted");

		// The Somnus nap: a Lightfall bed that isn't a bomb.
		BlockPos bed = pad.func_177982_a(-4, 0, 4);
		// Builds a two-block bed: the foot at pad (-4, 0, 4) and the head on the neighbour
		// returned by func_177978_c, both facing NORTH.
		lf.func_180501_a(bed, Blocks.field_150324_C.func_176223_P()
				.func_177226_a(BlockBed.field_176472_a, BlockBed.EnumPartType.FOOT)
				.func_177226_a(BlockBed.field_185512_D, EnumFacing.NORTH), 2);
		lf.func_180501_a(bed.func_177978_c(), Blocks.field_150324_C.func_176223_P()
				.func_177226_a(BlockBed.field_176472_a, BlockBed.EnumPartType.HEAD)
				.func_177226_a(BlockBed.field_185512_D, EnumFacing.NORTH), 2);
		// Puts the player on the block next to the foot given by func_177974_f, close enough to
		// use the bed.
		moveTo(player, lf, bed.func_177974_f());
		player.func_70606_j(10);
		// Snapshot of the static nap counter. The check expects it to rise by exactly one.
		int naps = Apothecary.naps;
		// Fires Forge's right-click-block event and returns the event object, so the test can read
		// whether a handler cancelled it.
		net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock click =
				ForgeHooks.onRightClickBlock(
						player, EnumHand.MAIN_HAND, bed, EnumFacing.UP, new Vec3d(0.5, 0.5, 0.5));
		// The click must be cancelled, one nap counted, the bed still present, Regeneration given
		// and Somnus consumed.
		check(click.isCanceled() && Apothecary.naps == naps + 1
						&& lf.func_180495_p(bed).func_177230_c() == Blocks.field_150324_C
						&& player.func_70644_a(MobEffects.field_76428_l)
						&& !player.func_70644_a(V130.SOMNUS)
						&& adv(player, "somnus_nap"),
				"right-clicking a Lightfall bed under Somnus: dreamless nap "
						+ "(Regeneration, Somnus used up), bed intact, no explosion");
		// Somnus was used up by the nap above, so a direct nap attempt must now return false.
		check(!Apothecary.nap(player, bed), "without Somnus there is no nap (the bed would explode as always)");
		// Both bed blocks are removed and the player goes back to the pad centre for later groups.
		lf.func_175698_g(bed.func_177978_c());
		lf.func_175698_g(bed);
		moveTo(player, lf, pad);
		TestHarness110.reset(player);
	}

	// ---- The theriac crock --------------------------------------------

	static String use(WorldServer lf, EntityPlayerMP player, BlockPos crock, ItemStack held,
			boolean sneaking) {
		// The stack object is held in the hand, so changes made by Apothecary.use show up in the
		// caller's reference.
		hold(player, held);
		// The flag passed in is set on the player only for this one call and is cleared right
		// after. The returned word is the crock's reply; this file expects "refused", "missing",
		// "added", "full", "sealed", "aging" and "collected".
		player.func_70095_a(sneaking);
		String r = Apothecary.use(lf, crock, player, EnumHand.MAIN_HAND);
		player.func_70095_a(false);
		return r;
	}

	/**
	 * Walks one crock through its full life: refusals, filling, sealing, aging by rewinding
	 * sealedAt, collection, the Imperial tier, an NBT round trip, spilling when broken, and
	 * finally drinking Imperial Theriac.
	 */
	static void crock(WorldServer lf, EntityPlayerMP player, BlockPos pad) {
		TestHarness110.reset(player);
		BlockPos at = pad.func_177982_a(0, 0, -5);
		// Placing the crock block creates the tile entity that is read back on the next line.
		lf.func_175656_a(at, Apothecary.CROCK.func_176223_P());
		Apothecary.TileCrock crock = (Apothecary.TileCrock) lf.func_175625_s(at);
		check(crock != null, "the crock has its tile entity");
		// Without a tile entity none of the steps below can run, so the group stops here after
		// recording the failure.
		if (crock == null) return;

		check(use(lf, player, at, new ItemStack(Blocks.field_150346_d), false).equals("refused"),
				"dirt is refused");
		// Sneaking with an empty hand is the seal gesture. With nothing inside, the reply must be
		// "missing".
		check(use(lf, player, at, ItemStack.field_190927_a, true).equals("missing"),
				"an empty crock cannot be sealed");

		// One of each herb; the held stack shrinks as it goes in.
		ItemStack cake = new ItemStack(HItems.HONEY_CAKE, 2);
		// A stack of 2 must go down to 1, which shows the crock takes exactly one item from the
		// held stack.
		check(use(lf, player, at, cake, false).equals("added") && cake.func_190916_E() == 1,
				"honey cake goes in (stack shrinks)");
		check(use(lf, player, at, new ItemStack(HItems.HONEY_CAKE), false).equals("full"),
				"a second honey cake is refused (one of each herb)");
		// Three single venom vials go in. Their replies are not checked here; the later counts
		// confirm them.
		for (int i = 0; i < 3; i++) {
			use(lf, player, at, new ItemStack(HItems.VENOM_VIAL), false);
		}
		// Honey and vipers alone are not enough: the seal is refused, and crock.missing() must
		// name "poppy".
		check(use(lf, player, at, ItemStack.field_190927_a, true).equals("missing")
						&& "poppy".equals(crock.missing()),
				"honey + 3 vipers still needs Poppy Tears");
		use(lf, player, at, new ItemStack(Apothecary.POPPY_TEARS), false);
		// After the poppy is added: 3 vipers and 3 distinct ingredients (honey cake, venom, Poppy
		// Tears).
		check(crock.venoms() == 3 && crock.potency() == 3,
				"crock holds 3 vipers, 3 distinct ingredients");
		// This three-ingredient recipe seals at the THERIAC tier.
		check(use(lf, player, at, ItemStack.field_190927_a, true).equals("sealed")
						&& crock.tier == Apothecary.THERIAC && crock.sealed,
				"sneak + empty hand seals it: tier Theriac");
		// Once sealed, the crock refuses new herbs and replies "aging".
		check(use(lf, player, at, new ItemStack(HItems.HENBANE_LEAVES), false).equals("aging"),
				"a sealed crock takes nothing and reports its days");
		// Age it three days.
		crock.sealedAt -= 3L * LTConfig.v130.crockDayTicks;
		// Inventory count taken before collecting, because the check expects exactly 3 more
		// Theriac.
		int before = count(player, ModContent.THERIAC);
		// Collection also empties the crock's contents and unseals it, so the same crock can be
		// refilled for the Imperial run below.
		check(use(lf, player, at, ItemStack.field_190927_a, false).equals("collected")
						&& count(player, ModContent.THERIAC) == before + 3
						&& crock.contents.isEmpty() && !crock.sealed
						&& adv(player, "aged_to_perfection"),
				"after 3 days the crock gives 3 Theriac and is empty again (Aged to Perfection)");

		// Imperial: all ten.
		for (Item i : new Item[]{HItems.HONEY_CAKE, HItems.VENOM_VIAL, HItems.VENOM_VIAL,
				HItems.VENOM_VIAL, Apothecary.POPPY_TEARS, HItems.HENBANE_LEAVES,
				HItems.MANDRAKE_ROOT, Apothecary.TYRIAN_PURPLE, HItems.STAR_FOAM,
				HItems.AGED_VINEGAR, Items.field_151070_bp, Items.field_151150_bK}) {
			// Twelve items are fed in, including two more venom vials, which make up ten distinct
			// ingredients. Replies are ignored; only the potency reached counts.
			use(lf, player, at, new ItemStack(i), false);
		}
		check(crock.potency() == 10, "ten distinct ingredients in (" + crock.potency() + ")");
		// The seal gesture is made without checking its reply; the tier check below confirms the
		// result.
		use(lf, player, at, ItemStack.field_190927_a, true);
		// Imperial takes ten days.
		check(crock.tier == Apothecary.IMPERIAL, "ten ingredients seal as Imperial Theriac (tier "
				+ crock.tier + ")");
		// Rewinding 9 days must leave the Imperial crock still aging. One more day, 10 in total,
		// makes it ready.
		crock.sealedAt -= 9L * LTConfig.v130.crockDayTicks;
		check(use(lf, player, at, ItemStack.field_190927_a, false).equals("aging"),
				"Imperial is not ready after 9 days");
		crock.sealedAt -= 1L * LTConfig.v130.crockDayTicks;
		// Collecting Imperial gives one Imperial Theriac and also one Great Theriac.
		check(use(lf, player, at, ItemStack.field_190927_a, false).equals("collected")
						&& count(player, Apothecary.IMPERIAL_THERIAC) == 1
						&& count(player, HItems.GREAT_THERIAC) == 1,
				"after 10 days: Imperial Theriac + a Great Theriac");

		// NBT survives a save.
		use(lf, player, at, new ItemStack(HItems.HONEY_CAKE), false);
		// Two herbs go into the now-empty crock so the NBT round trip has contents to carry.
		use(lf, player, at, new ItemStack(HItems.VENOM_VIAL), false);
		// The crock is written to a fresh compound and read into a new tile entity. The test then
		// compares the contents list and the sealed flag.
		NBTTagCompound nbt = crock.func_189515_b(new NBTTagCompound());
		Apothecary.TileCrock reborn = new Apothecary.TileCrock();
		reborn.func_145839_a(nbt);
		check(reborn.contents.equals(crock.contents) && reborn.sealed == crock.sealed,
				"crock contents survive NBT " + reborn.contents);

		// Breaking an unsealed crock spills the herbs.
		clearDrops(lf, at, 4);
		// The unsealed crock is broken. The two herbs just added must come back out as item
		// entities: one honey cake and one venom vial.
		lf.func_175655_b(at, false);
		check(dropped(lf, at, HItems.HONEY_CAKE, 4) == 1
						&& dropped(lf, at, HItems.VENOM_VIAL, 4) == 1,
				"breaking an unsealed crock spills its herbs back out");
		TestHarness110.reset(player);

		// Drinking Imperial Theriac, and the habit it builds.
		HData.get(player).func_74768_a("theriacTolerance", 0);
		// Tolerance and its day marker are set to zero, so this first dose should set the habit to
		// exactly 1.
		HData.get(player).func_74772_a("theriacDay", 0L);
		// Poison is applied so the check can see the theriac purge it.
		player.func_70690_d(new PotionEffect(MobEffects.field_76436_u, 600, 0));
		ItemStack dose = new ItemStack(Apothecary.IMPERIAL_THERIAC);
		Apothecary.IMPERIAL_THERIAC.func_77654_b(dose, lf, player);
		PotionEffect purple = player.func_70660_b(ModContent.PURPLE);
		// An amplifier of 2 means PURPLE level III. The Regeneration and the advancement come from
		// the same drink.
		check(purple != null && purple.func_76458_c() == 2
						&& !player.func_70644_a(MobEffects.field_76436_u)
						&& player.func_70644_a(MobEffects.field_76428_l)
						&& HData.get(player).func_74762_e("theriacTolerance") == 1
						&& adv(player, "galens_patient"),
				"Imperial Theriac: PURPLE III " + (purple == null ? 0 : purple.func_76459_b())
						+ "t, poison purged, Regeneration, habit 1, Galen's Patient");
		// PURPLE is removed before each batch so that the effect read afterwards comes from the
		// newest dose only.
		player.func_184589_d(ModContent.PURPLE);
		// Four more doses bring the total to five, so tolerance must read 5.
		for (int i = 0; i < 4; i++) {
			Apothecary.drinkImperial(player);
		}
		check(player.func_70660_b(ModContent.PURPLE) != null && purple != null
						&& HData.get(player).func_74762_e("theriacTolerance") == 5,
				"five doses: habit 5 (theriacTolerance)");
		// A sixth dose, taken with habit 5, must give a PURPLE lasting less than 60% of the first
		// dose. For a first dose of 2400 ticks, it must be under 1440.
		player.func_184589_d(ModContent.PURPLE);
		Apothecary.drinkImperial(player);
		PotionEffect shorter = player.func_70660_b(ModContent.PURPLE);
		check(shorter != null && purple != null && shorter.func_76459_b() < purple.func_76459_b() * 0.6,
				"the habit shortens the Purple: " + (shorter == null ? 0 : shorter.func_76459_b())
						+ " < 60% of " + (purple == null ? 0 : purple.func_76459_b()));
		// Tolerance is set back to zero so later groups do not inherit the habit.
		HData.get(player).func_74768_a("theriacTolerance", 0);
		TestHarness110.reset(player);
	}

	// ---- Tyrian Murex -------------------------------------------------

	static void murex(WorldServer lf, EntityPlayerMP player, BlockPos pad) {
		TestHarness110.reset(player);
		// The pool is centred 8 blocks east and 8 south of the pad centre.
		BlockPos pond = pad.func_177982_a(8, 0, 8);
		// A glass-walled pool of water.
		for (BlockPos w : BlockPos.func_177980_a(pond.func_177982_a(-2, -1, -2), pond.func_177982_a(2, 3, 2))) {
			// Glass fills a 5x5x5 block from y-1 to y+3. The water placed next then replaces the
			// inner 3x3 column from y to y+3, leaving a glass floor and walls.
			lf.func_180501_a(w, Blocks.field_150359_w.func_176223_P(), 2);
		}
		for (BlockPos w : BlockPos.func_177980_a(pond.func_177982_a(-1, 0, -1), pond.func_177982_a(1, 3, 1))) {
			lf.func_180501_a(w, Blocks.field_150355_j.func_176223_P(), 2);
		}
		EntityMurex snail = new EntityMurex(lf);
		// The snail starts 2.5 blocks above the pool floor level, inside the water.
		snail.func_70107_b(pond.func_177958_n() + 0.5, pond.func_177956_o() + 2.5, pond.func_177952_p() + 0.5);
		lf.func_72838_d(snail);
		// Sixty updates are run by hand. After them the snail must be below 1.2 blocks above pool
		// level and still in water.
		for (int i = 0; i < 60; i++) snail.func_70071_h_();
		check(snail.field_70163_u < pond.func_177956_o() + 1.2 && snail.func_70090_H(),
				"a murex sinks to the floor of the water (y "
						+ String.format("%.2f", snail.field_70163_u - pond.func_177956_o()) + ")");
		// A murex this high above the sea may not spawn.
		EntityMurex sky = new EntityMurex(lf);
		// Placed in the same pool, but the pad is at y 150. The spawn test must refuse it there
		// even though it is in water.
		sky.func_70107_b(pond.func_177958_n() + 0.5, pond.func_177956_o() + 0.5, pond.func_177952_p() + 0.5);
		check(!sky.func_70601_bi(), "no murex spawns above the deep sea (y "
				+ pond.func_177956_o() + ")");

		// Ten crushed ones.
		HData.get(player).func_74783_a("murexTimes", new int[0]);
		// Stored murex times are cleared, and drops within 6 blocks are removed, so this run's
		// count starts clean.
		clearDrops(lf, pond, 6);
		// Snapshot of the stink counter. The check expects it to rise by exactly one.
		int before = Apothecary.stinks;
		// Ten murex are spawned and each is hit for 100 damage from the player. The Stink must not
		// be present after the ninth (i == 8) and must appear with the tenth.
		for (int i = 0; i < 10; i++) {
			EntityMurex m = new EntityMurex(lf);
			m.func_70107_b(pond.func_177958_n() + 0.5, pond.func_177956_o() + 0.5, pond.func_177952_p() + 0.5);
			lf.func_72838_d(m);
			m.func_70097_a(DamageSource.func_76365_a(player), 100);
			if (i == 8) {
				check(!player.func_70644_a(V130.STINK), "nine crushed murex: no Stink yet");
			}
		}
		// Ten kills must drop between 10 and 30 Tyrian Purple in total, an average of 1 to 3 each.
		int drop = dropped(lf, pond, Apothecary.TYRIAN_PURPLE, 6);
		check(drop >= 10 && drop <= 30, "ten crushed murex drop Tyrian Purple (" + drop + ")");
		check(Apothecary.stinks == before + 1 && player.func_70644_a(V130.STINK)
						&& player.func_70644_a(MobEffects.field_76431_k)
						&& adv(player, "the_stink"),
				"the tenth within a minute: The Stink (nausea + stink), advancement granted");

		// The Stink empties the pasture.
		EntityCow cow = new EntityCow(lf);
		// A cow is put 3 blocks east of the player and ticked a few times before the scatter runs.
		cow.func_70107_b(player.field_70165_t + 3, player.field_70163_u, player.field_70161_v);
		lf.func_72838_d(cow);
		for (int i = 0; i < 10; i++) cow.func_70071_h_();
		// stinkScatter returns how many animals it sent away. The cow's navigator must then hold a
		// path.
		int fled = Apothecary.stinkScatter(player);
		check(fled >= 1 && cow.func_70661_as().func_75505_d() != null,
				"animals flee from The Stink (" + fled + " fled, cow has a path)");
		cow.func_70106_y();
		snail.func_70106_y();

		// The spawn rule: murex may spawn in the deep Lightfall sea.
		int live = 0, tried = 0;
		// Samples a grid every 4 blocks from -40 to 40 around spawn, which is 21x21 = 441 spots.
		// Only spots that are water at y 38 count, and sampling stops after 400 of them.
		for (int dx = -40; dx <= 40 && tried < 400; dx += 4) {
			for (int dz = -40; dz <= 40 && tried < 400; dz += 4) {
				BlockPos p = new BlockPos(lf.func_175694_M().func_177958_n() + dx, 38,
						lf.func_175694_M().func_177952_p() + dz);
				if (lf.func_180495_p(p).func_185904_a() != Material.field_151586_h) continue;
				tried++;
				EntityMurex m = new EntityMurex(lf);
				m.func_70107_b(p.func_177958_n() + 0.5, p.func_177956_o(), p.func_177952_p() + 0.5);
				if (m.func_70601_bi()) live++;
			}
		}
		// The check passes without any tries when no sampled spot at y 38 was water.
		check(tried == 0 || live > 0, "murex may spawn in the deep Lightfall sea"
				+ " (" + live + "/" + tried + " deep water spots accepted)");
		TestHarness110.reset(player);
	}

	// ---- Porphyry -----------------------------------------------------

	static void porphyry(WorldServer lf) {
		// A 3x3 grid backed by a dummy container, so recipes can be matched without an open
		// crafting screen.
		InventoryCrafting grid = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
		// Slot 0 is the top-left corner and slot 4 the centre. The match must return the same
		// leather item with the PORPHYRY colour.
		grid.func_70299_a(0, new ItemStack(Items.field_151027_R));
		grid.func_70299_a(4, new ItemStack(Apothecary.TYRIAN_PURPLE));
		ItemStack leather = CraftingManager.func_82787_a(grid, lf);
		check(leather.func_77973_b() == Items.field_151027_R
						&& ((ItemArmor) leather.func_77973_b()).func_82814_b(leather) == Apothecary.PORPHYRY,
				"leather + Tyrian Purple -> Porphyry-dyed leather: " + leather.func_82833_r());
		// Adding a second purple in slot 5 must break the match, so the result becomes the empty
		// stack.
		grid.func_70299_a(5, new ItemStack(Apothecary.TYRIAN_PURPLE));
		check(CraftingManager.func_82787_a(grid, lf).func_190926_b(),
				"two purples is not the porphyry recipe");
		InventoryCrafting soap = new InventoryCrafting(new TestHarness.DummyContainer(), 3, 3);
		// Slots 0, 1 and 2 form the top row of a fresh grid. The result must be exactly 2 Brain
		// Soaps.
		soap.func_70299_a(0, new ItemStack(Apothecary.TYRIAN_PURPLE));
		soap.func_70299_a(1, new ItemStack(Items.field_151119_aD));
		soap.func_70299_a(2, new ItemStack(Items.field_151102_aT));
		ItemStack made = CraftingManager.func_82787_a(soap, lf);
		check(made.func_77973_b() == Apothecary.BRAIN_SOAP && made.func_190916_E() == 2,
				"Tyrian Purple + clay + sugar -> 2 Brain Soaps");
	}

	// ---- The sign-off -------------------------------------------------

	static void signOff(WorldServer lf, EntityPlayerMP player, BlockPos pad) {
		// This Ammonius stands 2.5 blocks east of the pad centre. guestClips later uses 2.5 west.
		EntityAmmonius ammonius = new EntityAmmonius(lf);
		ammonius.func_70107_b(pad.func_177958_n() + 2.5, pad.func_177956_o(), pad.func_177952_p() + 0.5);
		lf.func_72838_d(ammonius);
		// The sign-off counter is read, and the configured dice is saved so it can be put back
		// after the test.
		int before = EntityAmmonius.signOffs;
		int dice = LTConfig.v130.signOffOneIn;
		// A value of 0 must turn sign-offs off: five rants add nothing. A value of 1 is then used
		// to make a single rant sign off.
		LTConfig.v130.signOffOneIn = 0;
		for (int i = 0; i < 5; i++) ammonius.rant();
		check(EntityAmmonius.signOffs == before, "signOffOneIn=0: no sign-off");
		LTConfig.v130.signOffOneIn = 1;
		ammonius.rant();
		// The saved dice value is put back before the check, so a failed check cannot leave the
		// config changed.
		LTConfig.v130.signOffOneIn = dice;
		check(EntityAmmonius.signOffs == before + 1 && adv(player, "sign_off"),
				"a rant can end with the sign-off; everyone in earshot gets"
						+ " '...And As Always'");
		// The forced flag makes the first whisper choose the sign-off key.
		LoreEvents.forceSignOff = true;
		LoreEvents.whisper(player);
		check("whisper.weldelor.signoff".equals(
						LoreEvents.lastWhisperKey),
				"a totem can whisper the sign-off (" + LoreEvents.lastWhisperKey + ")");
		// The second whisper, made without setting the flag again, is expected to pick a different
		// key.
		LoreEvents.whisper(player);
		check(!"whisper.weldelor.signoff".equals(
						LoreEvents.lastWhisperKey),
				"the sign-off whisper is rare: the harness never rolls it unforced ("
						+ LoreEvents.lastWhisperKey + ")");
		ammonius.func_70106_y();
	}

	// ---- The guest clips ------------------------------------------

	static final String[] NEW_CLIPS = {
		"kitchen_horse_whip", "are_you_the_god_pan", "forget_those_sumerians",
		"gilgamesh_bonehead", "third_grader", "bar_bar_bar",
		"poopy_languages", "devil_doesnt_let_me", "dont_buy_my_book",
		"freeze_you_in_your_tracks", "where_can_i_join", "smoking_the_scorpion",
		"black_death_are_you_ready", "get_you_psychotic", "victorian_bastards",
		"never_seen_so_many_drugs", "medea_built_euphrates", "communion_meaningless",
		"dark_star_lucifera", "mr_rogers_greek", "medea_unheralded_genius",
		"christ_is_a_drug_term", "ios_arrow_poison", "galen_fifty_to_sixty_drugs",
		"athenian_assembly_cannabis", "medea_root_for_medicine",
		"galene_calm_of_the_storm", "medea_napalm", "opium_dosage_upwards",
		"julian_destroy_education", "museum_alexandria", "vatican_hill_sibyl",
		"castoreum_beaver", "greed_stains_your_soul", "slaves_and_priests"
	};

	/**
	 * The clip name is turned into its index, and the pool is searched for that index.
	 */
	static boolean in(int[] pool, String clip) {
		int i = AmmoniusClips.index(clip);
		for (int x : pool) if (x == i) return true;
		return false;
	}

	/**
	 * The 35 guest clips: they exist in the jar, have sound events and
	 * subtitles, and live in the pools he is allowed to use. Then he actually
	 * uses them in lectures.
	 */
	static void guestClips(WorldServer lf, EntityPlayerMP player, BlockPos pad)
			throws Exception {
		// For each of the 35 names, counted needs a sound event and a non-null LINES slot, and
		// pooled needs membership in at least one of six pools.
		int counted = 0, pooled = 0;
		for (String clip : NEW_CLIPS) {
			int i = AmmoniusClips.index(clip);
			// When the index is negative, the short-circuit leaves event false, so LINES is never
			// read with that index.
			boolean event = i >= 0 && ForgeRegistries.SOUND_EVENTS.containsKey(
					new ResourceLocation("weldelor", "ammonius.line." + clip));
			boolean fed = event && HSounds.LINES[i] != null;
			if (fed) counted++;
			boolean any = in(AmmoniusClips.TALK, clip) || in(AmmoniusClips.GREET, clip)
					|| in(AmmoniusClips.RANT, clip) || in(AmmoniusClips.LECTURE, clip)
					|| in(AmmoniusClips.HURT, clip) || in(AmmoniusClips.DEATH, clip);
			if (any) pooled++;
		}
		// Both totals must equal 35, the length of NEW_CLIPS.
		check(counted == 35 && pooled == 35, "all 35 guest clips have their own"
				+ " sound event (" + counted + ") and feed a pool (" + pooled + ")");
		// Exact pool sizes and four chosen clips tie each pool to its expected content.
		check(AmmoniusClips.LECTURE.length == 15 && AmmoniusClips.RANT.length == 7
						&& in(AmmoniusClips.HURT, "forget_those_sumerians")
						&& in(AmmoniusClips.DEATH, "devil_doesnt_let_me")
						&& in(AmmoniusClips.GREET, "dont_buy_my_book")
						&& in(AmmoniusClips.TALK, "bar_bar_bar"),
				"pools: 15 lecture (B), 7 rant, hurt/death/greet/idle got their A clips");

		// Every guest clip has a known length.
		int longest = 0;
		// The longest TICKS value among the guest clips must lie strictly between 100 and 200.
		for (String clip : NEW_CLIPS) {
			longest = Math.max(longest, AmmoniusClips.TICKS[AmmoniusClips.index(clip)]);
		}
		check(longest > 100 && longest < 200,
				"guest clip lengths are known (longest " + longest + " ticks) so he"
						+ " never talks over himself");

		// And they are in sounds.json, subtitled.
		String json = new String(ByteStreams.toByteArray(
				WeldeLor.class.getResourceAsStream("/assets/weldelor/sounds.json")),
				"UTF-8");
		// sounds.json is read from the jar as UTF-8 and parsed with Gson, so the shipped file
		// itself is what gets checked.
		JsonObject all =
				new JsonParser().parse(json).getAsJsonObject();
		// The distant-voice sounds array is turned back into JSON text, so plain substring checks
		// can find each variant name.
		String distant = all.getAsJsonObject("ambient.distant_ammonius")
				.getAsJsonArray("sounds").toString();
		check(distant.contains("distant_dark_star_lucifera")
						&& distant.contains("distant_forget_those_sumerians")
						&& distant.contains("distant_gilgamesh_bonehead"),
				"the 3 new distant variants are in the distant-voice pool (Lightfall"
						+ " + Overworld)");
		// A clip counts as subtitled only when it has an entry and that entry's subtitle equals
		// "subtitles.weldelor.ammonius.line." followed by the clip name.
		int subbed = 0;
		for (String clip : NEW_CLIPS) {
			JsonObject e =
					all.getAsJsonObject("ammonius.line." + clip);
			if (e != null && e.get("subtitle").getAsString()
					.equals("subtitles.weldelor.ammonius.line." + clip)) subbed++;
		}
		check(subbed == 35, "every guest clip has its own subtitle (" + subbed + "/35)");

		// The ogg files are in the jar.
		boolean everyOgg = true;
		// Any single missing .ogg resource makes everyOgg false.
		for (String clip : NEW_CLIPS) {
			if (WeldeLor.class.getResource("/assets/weldelor/sounds/ammonius/"
					+ clip + ".ogg") == null) everyOgg = false;
		}
		check(everyOgg, "all 35 guest oggs ship in the jar");

		// He talks them: a lecture forced, and chatter turning into a lecture.
		EntityAmmonius ammonius = new EntityAmmonius(lf);
		// This Ammonius stands 2.5 blocks west of the pad centre.
		ammonius.func_70107_b(pad.func_177958_n() - 2.5, pad.func_177956_o(), pad.func_177952_p() + 0.5);
		lf.func_72838_d(ammonius);
		int before = EntityAmmonius.lectures;
		// lecture() returns a line index, which is looked up in NAME and must belong to the
		// LECTURE pool.
		int line = ammonius.lecture();
		check(EntityAmmonius.lectures == before + 1
						&& in(AmmoniusClips.LECTURE, AmmoniusClips.NAME[line]),
				"a lecture plays a B clip (" + AmmoniusClips.NAME[line] + ")");
		// Force the dice so his idle chatter turns into a lecture, then tick him until it does.
		EntityAmmonius.forceLecture = true;
		// Runs up to 1500 ticks and stops as soon as the entity clears forceLecture. The check
		// then expects the flag cleared and exactly two lectures counted since the snapshot.
		for (int i = 0; i < 1500 && EntityAmmonius.forceLecture; i++) {
			ammonius.func_70071_h_();
		}
		check(!EntityAmmonius.forceLecture && EntityAmmonius.lectures == before + 2,
				"his idle chatter turns into a lecture when the dice say so ("
						+ (EntityAmmonius.lectures - before) + " lectures)");
		// The Ammonius is removed so it cannot keep ticking into later stages.
		ammonius.func_70106_y();
	}
}
