/*
 * Server-side Forge event handlers and static helpers for the mod's gameplay hooks: theriac
 * drinking, venom milking, per-tick player checks, thirst and food, revival on death, coated
 * weapons, petrified jumping, gloomy chat and the Trophonius pit. Each handled event bumps one of
 * the shared public static counters. FOOD_SNAPSHOT links useStart to finishUse by player UUID: the
 * hunger state is saved when a thirsty player starts eating and restored or discarded when eating
 * finishes. playerTick drives the periodic work by comparing world total time against fixed tick
 * intervals.
 */
package weldelor.hillman;

import weldelor.EntityLandMedusa;
import weldelor.EntityMedusa;
import weldelor.LTConfig;
import weldelor.WeldeLor;
import weldelor.ModContent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * The instance methods are subscribers, so an instance of this class has to be registered on the
 * event bus; the static helpers can be called directly.
 */
public class HEvents {

	/** Counters of handled events. */
	public static int randomShouts, medusaShouts, insaniaCures, revivals,
			coatedHits, gloomyLines, foodDenied, lightsBlocked;

	/** Theriac: with Ammonius nearby he answers and the advancement is
	 *  granted, else the player shouts alone. */
	public static void onTheriac(EntityPlayer player) {
		// 16 is the search range passed to nearest; a null result selects the lone-shout branch.
		EntityAmmonius amm = EntityAmmonius.nearest(player.field_70170_p, player, 16);
		if (amm != null) {
			Shout.shoutAt(player.field_70170_p, amm, "ammonius",
					HSounds.AMMONIUS_PURPLE, true);
			Shout.burst(player.field_70170_p, player.field_70165_t, player.field_70163_u + 1, player.field_70161_v);
			HAdv.grant(player, "something_in_the_drink");
		} else {
			Shout.shout(player, "theriac");
		}
	}

	/** Strip every harmful effect, reset the last meal and grant Purple;
	 *  then speak. Used by Great Theriac. */
	public static void drinkGreatTheriac(EntityPlayer player) {
		// Iterating over a copy lets effects be removed inside the loop without disturbing the
		// live effect collection.
		for (net.minecraft.potion.PotionEffect pe : new java.util.ArrayList<>(
				player.func_70651_bq())) {
			if (pe.func_188419_a().func_76398_f())
				player.func_184589_d(pe.func_188419_a());
		}
		// Stamping lastMeal with the current world time counts the drink as a fresh meal.
		HData.get(player).func_74772_a("lastMeal",
				player.field_70170_p.func_82737_E());
		// 20 * 120 = 2400 ticks, two minutes, at amplifier 1.
		player.func_70690_d(new net.minecraft.potion.PotionEffect(
				ModContent.PURPLE, 20 * 120, 1));
		onTheriac(player);
	}

	// Milking with Venom consumes the interaction.
	@SubscribeEvent
	public void interact(net.minecraftforge.event.entity.player
						 .PlayerInteractEvent.EntityInteract e) {

		if (Venom.milk(e.getEntityPlayer(), e.getHand(), e.getTarget())) {
			// Cancelling with SUCCESS marks the interaction as handled, so no other processing of
			// the click follows a successful milking.
			e.setCanceled(true);
			e.setCancellationResult(net.minecraft.util.EnumActionResult.SUCCESS);
		}
	}

	@SubscribeEvent
	public void playerTick(TickEvent.PlayerTickEvent e) {

		// Runs once per tick, at the end phase and only on the server.
		if (e.phase != TickEvent.Phase.END || e.player.field_70170_p.field_72995_K)
			return;
		EntityPlayer p = e.player;
		long time = p.field_70170_p.func_82737_E();

		// Purple cures Insania.
		if (p.func_70644_a(HPotions.INSANIA) && p.func_70644_a(ModContent.PURPLE)) {
			p.func_184589_d(HPotions.INSANIA);
			insaniaCures++;
			Shout.shout(p, "insania_cure");
		}

		// Once a minute, offset per player, a chance of a random shout in the
		// mod's dimension.
		if (time % 1200 == (p.func_145782_y() & 1023) % 1200
				&& p.field_70170_p.field_73011_w.getDimension() == WeldeLor.dimId
				&& LTConfig.purpleRandomOneIn > 0
				&& p.func_70681_au().nextInt(LTConfig.purpleRandomOneIn) == 0) {
			randomShouts++;
			Shout.shout(p, "random");
		}

		// Every half second, check the wolves tethered to mandrakes.
		if (time % 10 == 0)
			mandrakeDogs(p);

		// The Pit of Trophonius.
		if (Trophonius.inPit(p))
			pitTick(p, time);

		// Under the Oracle, a line every 30 seconds.
		if (time % 600 == 0 && p.func_70644_a(HPotions.ORACLE))
			Trophonius.oracleTick(p);
	}

	/** Leashed wolves tethered to a mandrake pull it up once they stray more
	 *  than 5 blocks; the tether is dropped when the mandrake is gone or the
	 *  wolf is no longer leashed. */
	public static void mandrakeDogs(EntityPlayer p) {
		// Searches the player's bounding box grown by 16 blocks on every side.
		java.util.List<net.minecraft.entity.passive.EntityWolf> wolves =
				p.field_70170_p.func_72872_a(net.minecraft.entity.passive
						.EntityWolf.class, p.func_174813_aQ().func_186662_g(16));
		for (net.minecraft.entity.passive.EntityWolf w : wolves) {
			NBTTagCompound tag = w.getEntityData();
			if (!tag.func_74764_b("lt_mandrake"))
				continue;
			// The mandrake position is stored on the wolf as a packed long.
			net.minecraft.util.math.BlockPos root = net.minecraft.util.math
					.BlockPos.func_177969_a(tag.func_74763_f("lt_mandrake"));
			if (p.field_70170_p.func_180495_p(root).func_177230_c() != HBlocks.MANDRAKE
					|| !w.func_110167_bD()) {
				tag.func_82580_o("lt_mandrake");
				continue;
			}
			// Squared distance above 25 means more than 5 blocks; the tag is removed before the
			// pull so each tether pulls only once.
			if (w.func_174818_b(root) > 25) {
				tag.func_82580_o("lt_mandrake");
				HBlocks.BlockMandrake.dogPull(p.field_70170_p, root, w);
			}
		}
	}

	/** Inside the pit (at or below y 13, within 12 of the altar): blindness and
	 *  whispers; outside it, the player has left the pit. */
	static void pitTick(EntityPlayer p, long time) {
		NBTTagCompound pd = HData.get(p);
		net.minecraft.util.math.BlockPos altar = net.minecraft.util.math
				.BlockPos.func_177969_a(pd.func_74763_f("trophAltar"));
		// The pit is a column up to y 13 and within 12 blocks of the altar on x and z; leaving it
		// clears trophIn.
		if (p.field_70163_u > 13 || Math.abs(p.field_70165_t - altar.func_177958_n()) > 12
				|| Math.abs(p.field_70161_v - altar.func_177952_p()) > 12) {
			pd.func_74757_a("trophIn", false);
			return;
		}
		// A 60-tick blindness renewed every 40 ticks never lapses while the player stays inside;
		// its particles are hidden.
		if (time % 40 == 0)
			p.func_70690_d(new net.minecraft.potion.PotionEffect(
					net.minecraft.init.MobEffects.field_76440_q, 60, 0,
					false, false));
		// Every 160 ticks with a coin flip; the whisper is offset by a Gaussian of spread 3 blocks
		// on x and z, with pitch between 0.7 and 1.1.
		if (time % 160 == 0 && p.func_70681_au().nextBoolean())
			p.field_70170_p.func_184148_a(null, p.field_70165_t + p.func_70681_au().nextGaussian() * 3,
					p.field_70163_u, p.field_70161_v + p.func_70681_au().nextGaussian() * 3,
					HSounds.TROPHONIUS_WHISPER,
					net.minecraft.util.SoundCategory.AMBIENT, 0.6f,
					0.7f + p.func_70681_au().nextFloat() * 0.4f);
	}

	/** Hunger state saved when a thirsty player starts eating. */
	private static final java.util.Map<java.util.UUID, NBTTagCompound> FOOD_SNAPSHOT
			= new java.util.concurrent.ConcurrentHashMap<>();

	@SubscribeEvent
	public void useStart(
			net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Start e) {

		// Players only, server side only.
		if (!(e.getEntityLiving() instanceof EntityPlayer) || e.getEntityLiving()
				.field_70170_p.field_72995_K)
			return;
		if (e.getItem().func_77973_b() instanceof net.minecraft.item.ItemFood
				&& ((EntityPlayer) e.getEntityLiving()).func_70644_a(
						HPotions.THIRST)) {
			// Only food eaten while Thirst is active is snapshotted; finishUse restores it
			// afterwards.
			NBTTagCompound snapshot = new NBTTagCompound();
			((EntityPlayer) e.getEntityLiving()).func_71024_bL().func_75117_b(snapshot);
			FOOD_SNAPSHOT.put(((EntityPlayer) e.getEntityLiving()).func_110124_au(),
					snapshot);
		}
	}

	@SubscribeEvent
	public void useFinish(
			net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish e) {

		if (!(e.getEntityLiving() instanceof EntityPlayer) || e.getEntityLiving()
				.field_70170_p.field_72995_K)
			return;
		EntityPlayer p = (EntityPlayer) e.getEntityLiving();
		ItemStack item = e.getItem();

		// Both helpers see every finished item: potionHeard first, then finishUse.
		potionHeard(p, item);
		finishUse(p, item);
	}

	/** Ammonius notices any potion other than water drunk near him.
	 *  @return true if he did. */
	public static boolean potionHeard(EntityPlayer p, ItemStack item) {
		// Water bottles are excluded by comparing the potion type with the water type.
		if (item.func_77973_b() instanceof net.minecraft.item.ItemPotion
				&& net.minecraft.potion.PotionUtils.func_185191_c(item)
						!= net.minecraft.init.PotionTypes.field_185230_b) {
			EntityAmmonius amm = EntityAmmonius.nearest(p.field_70170_p, p, 16);
			if (amm == null)
				return false;
			amm.blurtPurple();
			return true;
		}
		return false;
	}

	/**
	 * Thirst is read before the food check. For food, the snapshot is always removed so it cannot
	 * be reused; if the player is still thirsty and a snapshot exists, hunger is put back to its
	 * state before eating and the food gives nothing, otherwise lastMeal is stamped. Other items
	 * matter only while thirsty: the item compared on the milk branch caps the remaining duration,
	 * and a water bottle halves it.
	 */
	public static void finishUse(EntityPlayer p, ItemStack item) {
		PotionEffect thirst = p.func_70660_b(HPotions.THIRST);
		if (item.func_77973_b() instanceof net.minecraft.item.ItemFood) {
			NBTTagCompound snapshot = FOOD_SNAPSHOT.remove(p.func_110124_au());
			if (thirst != null && snapshot != null) {
				p.func_71024_bL().func_75112_a(snapshot);
				foodDenied++;
				HBlocks.msg(p, "msg.weldelor.dipsas.food");
			} else {
				HData.get(p).func_74772_a("lastMeal", p.field_70170_p.func_82737_E());
			}
			return;
		}
		if (thirst == null)
			return;
		if (item.func_77973_b() == Items.field_151117_aB) {
			// The cap only shortens: 3000 remaining becomes 600, while 400 stays as it is.
			if (thirst.func_76459_b() > 20 * 30)
				setThirst(p, 20 * 30, thirst.func_76458_c());
		} else if (item.func_77973_b() == Items.field_151068_bn
				&& net.minecraft.potion.PotionUtils.func_185191_c(item)
						== net.minecraft.init.PotionTypes.field_185230_b) {
			// 2400 remaining becomes 1200; 1 becomes 0, which leaves Thirst removed.
			setThirst(p, thirst.func_76459_b() / 2, thirst.func_76458_c());
			HBlocks.msg(p, "msg.weldelor.dipsas.water");
		}
	}

	/**
	 * Removing first is needed because adding over an existing effect of the same amplifier would
	 * keep the longer duration; a duration of zero or less just clears Thirst.
	 */
	static void setThirst(EntityPlayer p, int duration, int amplifier) {
		p.func_184589_d(HPotions.THIRST);
		if (duration > 0)
			p.func_70690_d(new PotionEffect(HPotions.THIRST, duration, amplifier));
	}

	// Venom may deny a potion effect unless another handler already did.
	@SubscribeEvent(priority = EventPriority.LOW)
	public void potionApplicable(
			PotionEvent.PotionApplicableEvent e) {

		// LOW priority runs after normal handlers, so a denial from them is kept.
		if (e.getResult() == Event.Result.DENY)
			return;
		if (Venom.filter(e.getEntityLiving(), e.getPotionEffect()))
			e.setResult(Event.Result.DENY);
	}

	/**
	 * HIGH priority lets the revival cancel the death before lower-priority handlers see it.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public void death(LivingDeathEvent e) {

		EntityLivingBase entity = e.getEntityLiving();
		if (entity.field_70170_p.field_72995_K)
			return;

		if (entity instanceof EntityPlayer && reviveWithBlood((EntityPlayer) entity)) {
			e.setCanceled(true);
			return;
		}

		// The true source is the entity ultimately responsible, so a kill by a projectile still
		// credits its shooter.
		Entity src = e.getSource().func_76346_g();
		// The config value is checked to be positive before being passed to nextInt.
		if (src instanceof EntityPlayer
				&& (entity instanceof EntityMedusa
						|| entity instanceof EntityLandMedusa)
				&& LTConfig.purpleOnMedusaKillOneIn > 0
				&& entity.func_70681_au().nextInt(LTConfig.purpleOnMedusaKillOneIn) == 0) {
			medusaShouts++;
			Shout.shout((EntityPlayer) src, "medusa");
		}

		// A Gorgon's victim leaves a statue where it fell, if there is room.
		if (src instanceof EntityGorgon && !(entity instanceof EntityPlayer)) {
			// The block at the victim's feet, filled only if it is air; flag 3 notifies neighbours
			// and clients.
			net.minecraft.util.math.BlockPos at = new net.minecraft.util.math
					.BlockPos(entity);
			if (entity.field_70170_p.func_175623_d(at))
				entity.field_70170_p.func_180501_a(at, HBlocks.STATUE.func_176223_P(), 3);
		}
	}

	/** The right blood: one death, answered, then spent. @return true if saved. */
	public static boolean reviveWithBlood(EntityPlayer p) {
		// Scans every slot and consumes one item from the first matching stack found.
		for (int i = 0; i < p.field_71071_by.func_70302_i_(); i++) {
			ItemStack st = p.field_71071_by.func_70301_a(i);
			if (st.func_77973_b() == HItems.BLOOD_RIGHT) {
				st.func_190918_g(1);
				// Heals to half of max health; active effects are cleared before the two new ones
				// are added, so the clear does not wipe them.
				p.func_70606_j(p.func_110138_aP() * 0.5f);
				p.func_70674_bp();
				p.func_70690_d(new net.minecraft.potion.PotionEffect(
						net.minecraft.init.MobEffects.field_76428_l, 600, 1));
				p.func_70690_d(new net.minecraft.potion.PotionEffect(
						net.minecraft.init.MobEffects.field_76429_m, 200, 1));
				p.func_70066_B();
				revivals++;
				p.field_70170_p.func_184148_a(null, p.field_70165_t, p.field_70163_u, p.field_70161_v,
						net.minecraft.init.SoundEvents.field_191263_gW,
						net.minecraft.util.SoundCategory.PLAYERS, 1f, 0.7f);
				Shout.burst(p.field_70170_p, p.field_70165_t, p.field_70163_u + 1, p.field_70161_v);
				HBlocks.msg(p, "msg.weldelor.blood.revived");
				return true;
			}
		}
		return false;
	}

	// A Gorgon-coated weapon spends one coat per hit and withers the target.
	@SubscribeEvent
	public void hurt(LivingHurtEvent e) {

		// The immediate source must be the player, so only direct hits count and a projectile's
		// hits do not; the main-hand item is checked.
		Entity src = e.getSource().func_76364_f();
		if (!(src instanceof EntityPlayer) || src.field_70170_p.field_72995_K)
			return;
		ItemStack held = ((EntityPlayer) src).func_184614_ca();
		if (held.func_77942_o()
				&& held.func_77978_p().func_74762_e("lt_gorgon_coat") > 0) {
			// A coat of 3 is stored as 2; a coat of 1 removes the tag.
			int strikes = held.func_77978_p().func_74762_e("lt_gorgon_coat") - 1;
			if (strikes <= 0)
				held.func_77978_p().func_82580_o("lt_gorgon_coat");
			else
				held.func_77978_p().func_74768_a("lt_gorgon_coat", strikes);
			// Wither at amplifier 2 for 100 ticks, five seconds.
			e.getEntityLiving().func_70690_d(new net.minecraft.potion.PotionEffect(
					net.minecraft.init.MobEffects.field_82731_v, 100, 2));
			coatedHits++;
		}
	}

	// Petrified: turned to stone, cannot jump.
	@SubscribeEvent
	public void jump(LivingEvent.LivingJumpEvent e) {

		// Zeroing vertical motion cancels the jump impulse; the null check skips this when the
		// potion is absent.
		if (HPotions.PETRIFIED != null && e.getEntityLiving().func_70644_a(HPotions.PETRIFIED))
			e.getEntityLiving().field_70181_x = 0;
	}

	@SubscribeEvent
	public void chat(ServerChatEvent e) {
		if (e.getPlayer() != null && HData.gloomy(e.getPlayer())) {
			gloomyLines++;
			e.setComponent(gloomify(e.getComponent()));
		}
	}

	/** The gloomy one's words, with a grey " *(gloomily)*" appended. */
	public static net.minecraft.util.text.ITextComponent gloomify(
			net.minecraft.util.text.ITextComponent msg) {

		net.minecraft.util.text.TextComponentString sigh
				= new net.minecraft.util.text.TextComponentString(" *(gloomily)*");
		sigh.func_150256_b().func_150238_a(net.minecraft.util.text.TextFormatting.GRAY)
				.func_150217_b(true);
		// The copy leaves the original component unchanged; the suffix is grey and italic.
		return msg.func_150259_f().func_150257_a(sigh);
	}

	// The pit: no light sources may be placed there.
	@SubscribeEvent
	public void place(BlockEvent.PlaceEvent e) {

		EntityPlayer p = e.getPlayer();
		if (p == null || p.field_70170_p.field_72995_K || !Trophonius.inPit(p))
			return;
		// Any block giving off light at its position is refused.
		if (e.getPlacedBlock().getLightValue(e.getWorld(), e.getPos()) > 0) {
			e.setCanceled(true);
			lightsBlocked++;
			HBlocks.msg(p, "msg.weldelor.trophonius.no_light");
		}
	}

	@SubscribeEvent
	public void breakBlock(BlockEvent.BreakEvent e) {

		EntityPlayer p = e.getPlayer();
		// Creative-mode players are exempt; everyone else in the pit cannot break blocks.
		if (p == null || p.field_70170_p.field_72995_K || !Trophonius.inPit(p)
				|| p.field_71075_bZ.field_75098_d)
			return;
		e.setCanceled(true);
	}
}
