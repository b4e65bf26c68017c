package weldelor.hillman;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import weldelor.WeldeLor;
import weldelor.ModContent;
import weldelor.ItemTheriac;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemLingeringPotion;
import net.minecraft.item.ItemPotion;
import net.minecraft.item.ItemSplashPotion;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemTippedArrow;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.minecraftforge.registries.IForgeRegistryEntry;

/**
 * Alabastron — a flask laced with a potion dose and delivered by striking a
 * target:
 *
 *   • RIGHT-CLICK with a potion or Theriac in the OFF hand (or combine the two
 *     in a crafting grid) = lace the Alabastron; the source item is consumed.
 *   • ATTACK with a laced flask FROM BEHIND → the boosted dose is delivered and
 *     the flask stays lodged in the target; from the FRONT → only a bonk.
 *   • SNEAK-RIGHT-CLICK a target to retrieve the lodged flask; it also drops
 *     when the target dies.
 *   • SNEAK-RIGHT-CLICK with a laced flask and no dose in the off hand doses
 *     yourself.
 *
 * The lodged state is synced to every tracking client and to the target
 * itself.
 */
public class Alabastron {

  public static SimpleNetworkWrapper NET;

  // usage counters
  public static int doses = 0;
  public static int bonks = 0;
  public static int retrieved = 0;
  public static int dropped = 0;
  public static int selfDoses = 0;

  public static void network() {
    NET = NetworkRegistry.INSTANCE.newSimpleChannel("lt_alabastron");
    // Discriminators 0 and 1 and the channel name must match on client and server.
    NET.registerMessage(StateHandler.class, MsgState.class, 0, Side.CLIENT);
    NET.registerMessage(PullHandler.class, MsgPull.class, 1, Side.SERVER);
  }

  /** Server → tracking clients: a target's "flask is lodged" state changed. */
  public static class MsgState implements IMessage {
    public int id;
    public boolean lodged;

    public MsgState() {
    }

    public MsgState(int id, boolean lodged) {
      this.id = id;
      this.lodged = lodged;
    }

    @Override
    public void fromBytes(ByteBuf b) {
      // Read order must mirror toBytes: an int then a boolean.
      id = b.readInt();
      lodged = b.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf b) {
      b.writeInt(id);
      b.writeBoolean(lodged);
    }
  }

  public static class StateHandler implements IMessageHandler<MsgState, IMessage> {
    @Override
    public IMessage onMessage(MsgState m, MessageContext ctx) {
      WeldeLor.proxy.alabastronState(m.id, m.lodged);
      return null;
    }
  }

  /** Client → server: pull your own lodged flask out of yourself. */
  public static class MsgPull implements IMessage {
    @Override
    public void fromBytes(ByteBuf b) {
    }

    @Override
    public void toBytes(ByteBuf b) {
    }
  }

  public static class PullHandler implements IMessageHandler<MsgPull, IMessage> {
    @Override
    public IMessage onMessage(MsgPull m, MessageContext ctx) {
      // MsgPull carries no data: the server acts only on the sender, so a client can pull only its
      // own flask.
      EntityPlayerMP p = ctx.getServerHandler().field_147369_b;
      ((WorldServer) p.field_70170_p).func_152344_a(() -> pullOwn(p));
      return null;
    }
  }

  /** Fake players and players without a live connection can't receive packets. */
  static boolean realClient(EntityPlayerMP p) {
    return !(p instanceof FakePlayer)
        && p.field_71135_a != null
        && p.field_71135_a.func_147362_b() != null
        && p.field_71135_a.func_147362_b().channel() != null;
  }

  /**
   * Push a target's lodged state to tracking clients, and to the target itself
   * when it is a connected player. Send failures are only logged.
   */
  public static void sync(Entity e) {
    // NET is null until network() runs. Clients never send state; only the server's copy is
    // authoritative.
    if (NET == null || e.field_70170_p.field_72995_K) return;
    MsgState m = new MsgState(e.func_145782_y(), isLodged(e));
    try {
      NET.sendToAllTracking(m, e);
    } catch (Throwable t) {
      WeldeLor.LOG.debug("alabastron sync", t);
    }
    // Tracking broadcasts do not include the tracked player, so a lodged player is told
    // separately.
    if (e instanceof EntityPlayerMP && realClient((EntityPlayerMP) e)) {
      try {
        NET.sendTo(m, (EntityPlayerMP) e);
      } catch (Throwable t) {
        WeldeLor.LOG.debug("alabastron sync", t);
      }
    }
  }

  /** Just this one player — never broadcast. */
  static void syncTo(Entity e, EntityPlayer to) {
    if (NET == null || !(to instanceof EntityPlayerMP)
        || !realClient((EntityPlayerMP) to)) return;
    // Only "lodged" is ever sent here; clients treat no message as not lodged.
    if (!isLodged(e)) return; // absence = default; no packets for every entity
    try {
      NET.sendTo(new MsgState(e.func_145782_y(), true), (EntityPlayerMP) to);
    } catch (Throwable t) {
      WeldeLor.LOG.debug("alabastron sync", t);
    }
  }

  // ---- doses on the item ----

  public static final String TAG_EFFECTS = "lt_effects";
  public static final String TAG_LODGED = "lt_alabastron";
  public static final double BEHIND_DEGREES = 60.0;

  /** Effects carried by a flask; empty when unlaced. */
  public static List<PotionEffect> effects(ItemStack st) {
    List<PotionEffect> out = new ArrayList<>();
    if (st.func_77942_o() && st.func_77978_p().func_74764_b(TAG_EFFECTS)) {
      // Type 10 is the NBT compound tag, so only compound entries are read. Entries that fail to
      // decode are dropped.
      NBTTagList list = st.func_77978_p().func_150295_c(TAG_EFFECTS, 10);
      for (int i = 0; i < list.func_74745_c(); i++) {
        PotionEffect e = PotionEffect.func_82722_b(list.func_150305_b(i));
        if (e != null) out.add(e);
      }
    }
    return out;
  }

  public static ItemStack withEffects(ItemStack st, List<PotionEffect> effects) {
    // The stack is changed in place and also returned.
    NBTTagCompound tag = st.func_77942_o() ? st.func_77978_p() : new NBTTagCompound();
    if (effects == null || effects.isEmpty()) {
      tag.func_82580_o(TAG_EFFECTS);
    } else {
      NBTTagList list = new NBTTagList();
      for (PotionEffect e : effects) list.func_74742_a(e.func_82719_a(new NBTTagCompound()));
      tag.func_74782_a(TAG_EFFECTS, list);
    }
    // A tag left empty after clearing is removed, so an emptied flask carries no empty tag.
    st.func_77982_d(tag.func_82582_d() ? null : tag);
    return st;
  }

  public static boolean laced(ItemStack st) {
    return st.func_77973_b() == HItems.ALABASTRON && !effects(st).isEmpty();
  }

  /**
   * Effects an item would put into a flask: potions and Theriac. Empty for the
   * flask itself, tipped arrows and anything without effects.
   */
  public static List<PotionEffect> potionEffects(ItemStack st) {
    List<PotionEffect> out = new ArrayList<>();
    // Empty stacks, flasks and tipped arrows yield no effects on purpose.
    if (st.func_190926_b() || st.func_77973_b() == HItems.ALABASTRON || st.func_77973_b() instanceof ItemTippedArrow) {
    } else if (st.func_77973_b() == ModContent.THERIAC) {
      out.add(new PotionEffect(ModContent.PURPLE, ItemTheriac.DURATION));
    } else if (st.func_77973_b() == HItems.GREAT_THERIAC) {
      // 2400 ticks at amplifier 1; once delivered this becomes 3600 ticks at amplifier 2.
      out.add(new PotionEffect(ModContent.PURPLE, 2400, 1));
    } else {
      // Each effect is copied so the flask does not share objects with the source stack.
      for (PotionEffect e : PotionUtils.func_185189_a(st)) out.add(new PotionEffect(e));
    }
    return out;
  }

  /**
   * Drinkable potions and Theriac return a glass bottle when spent; splash and
   * lingering potions don't.
   */
  public static boolean leavesBottle(ItemStack st) {
    Item it = st.func_77973_b();
    if (it == ModContent.THERIAC || it == HItems.GREAT_THERIAC) return true;
    return it instanceof ItemPotion
        && !(it instanceof ItemSplashPotion) && !(it instanceof ItemLingeringPotion);
  }

  /** True when the attacker is within {@link #BEHIND_DEGREES} of the victim's back. */
  public static boolean fromBehind(Entity attacker, EntityLivingBase victim) {
    // Players are measured from one yaw field and other living entities from their body yaw. (fx,
    // fz) is the unit vector the victim faces, in this world's yaw convention.
    double yaw = Math.toRadians(victim instanceof EntityPlayer ? victim.field_70177_z : victim.field_70761_aq);
    double fx = -Math.sin(yaw), fz = Math.cos(yaw);
    double tx = attacker.field_70165_t - victim.field_70165_t, tz = attacker.field_70161_v - victim.field_70161_v;
    double len = Math.sqrt(tx * tx + tz * tz);
    // Attacker and victim on the same spot have no direction between them; that counts as frontal,
    // so it is only a bonk.
    if (len < 1.0e-4) return false;
    // Cosine of the angle between the victim's back and the direction to the attacker. Straight
    // behind gives 1, exactly to the side gives 0, dead ahead gives -1.
    double cos = -(fx * tx + fz * tz) / len;
    // cos(60°) = 0.5, so the accepted cone is 120° wide, 60° either side of straight behind.
    return cos >= Math.cos(Math.toRadians(BEHIND_DEGREES));
  }

  /**
   * The delivered version of an effect: one amplifier level higher (capped at
   * 127); timed effects also last 1.5x as long.
   */
  public static PotionEffect boosted(PotionEffect e) {
    // Amplifier 0 (level I) becomes 1 (level II). 127 is the ceiling and stays 127.
    int amp = Math.min(127, e.func_76458_c() + 1);
    // instant effects keep their duration; timed ones are stretched and capped
    int dur = e.func_188419_a().func_76403_b() ? e.func_76459_b()
        : (int) Math.min(Integer.MAX_VALUE >> 1, Math.round(e.func_76459_b() * 1.5));
    return new PotionEffect(e.func_188419_a(), dur, amp, e.func_82720_e(), e.func_188418_e());
  }

  /**
   * Administer a dose: instant potions fire directly, timed effects are
   * applied — both in their {@link #boosted} form.
   */
  public static void dose(EntityLivingBase source, EntityLivingBase victim, List<PotionEffect> effects) {
    for (PotionEffect e : effects) {
      PotionEffect d = boosted(e);
      Potion p = d.func_188419_a();
      if (p.func_76403_b()) {
        // Instant potions are fired once, with the striker as both direct and indirect source and
        // a full 1.0 multiplier, rather than added as an effect.
        p.func_180793_a(source, source, victim, d.func_76458_c(), 1.0D);
      } else {
        victim.func_70690_d(d);
      }
    }
  }

  // ---- lodged state on the target (+client mirror via sync()) ----

  public static boolean isLodged(Entity e) {
    return e.getEntityData().func_74764_b(TAG_LODGED);
  }

  public static ItemStack lodgedStack(Entity e) {
    if (!isLodged(e)) return ItemStack.field_190927_a;
    ItemStack st = new ItemStack(e.getEntityData().func_74775_l(TAG_LODGED));
    // A stored stack that no longer decodes falls back to a plain flask, so retrieval always
    // returns an item.
    return st.func_190926_b() ? new ItemStack(HItems.ALABASTRON) : st;
  }

  public static void lodge(Entity e, ItemStack dosed) {
    // Stored in the entity's own data, which is saved with the entity, so the flask survives
    // unloads.
    e.getEntityData().func_74782_a(TAG_LODGED, dosed.func_77955_b(new NBTTagCompound()));
    sync(e);
  }

  public static ItemStack unlodge(Entity e) {
    // Read before the key is removed; the order matters.
    ItemStack st = lodgedStack(e);
    e.getEntityData().func_82580_o(TAG_LODGED);
    sync(e);
    return st;
  }

  // ---- actions ----

  /** Server PvP switch and team rules; a player can't strike themselves. */
  static boolean pvpAllowed(EntityPlayer attacker, EntityLivingBase victim) {
    if (!(victim instanceof EntityPlayer)) return true;
    if (victim == attacker) return false;
    MinecraftServer srv = attacker.func_184102_h();
    // With no server, or with PvP off, the answer is no. Otherwise team rules decide.
    return srv != null && srv.func_71219_W() && attacker.func_96122_a((EntityPlayer) victim);
  }

  static void bar(EntityPlayer p, String key) {
    p.func_146105_b(new TextComponentTranslation(key), true);
  }

  /**
   * Strike an entity with the held Alabastron. Returns the outcome: 0 not an
   * Alabastron strike, 1 frontal bonk, 2 dosed, 3 empty flask, 4 target already
   * carries a flask, 5 PvP not allowed, 6 villager converted.
   */
  public static int strike(EntityPlayer attacker, Entity target) {
    ItemStack held = attacker.func_184614_ca();
    if (attacker.field_70170_p.field_72995_K || held.func_77973_b() != HItems.ALABASTRON
        || !(target instanceof EntityLivingBase) || !target.func_70089_S()) {
      return 0;
    }
    EntityLivingBase victim = (EntityLivingBase) target;
    // PvP is checked before the angle, so a blocked strike on a player never bonks.
    if (!pvpAllowed(attacker, victim)) {
      return 5;
    }
    // a frontal strike is only a bonk
    if (!fromBehind(attacker, victim)) {
      bonks++;
      attacker.field_70170_p.func_184148_a(null, victim.field_70165_t, victim.field_70163_u + victim.field_70131_O * 0.6,
          victim.field_70161_v, HSounds.ALABASTRON_BONK, SoundCategory.PLAYERS, 1f,
          0.9F + attacker.func_70681_au().nextFloat() * 0.3F);
      bar(attacker, "msg.weldelor.alabastron.bonk");
      return 1; // no dose
    }
    List<PotionEffect> dose = effects(held);
    if (dose.isEmpty()) {
      bar(attacker, "msg.weldelor.alabastron.empty");
      return 3;
    }
    // an eligible villager is converted instead of dosed
    if (AmmonConversion.eligible(victim)) {
      // The copy is taken before shrinking the held stack. If it came after, an emptied stack
      // would give an empty copy.
      ItemStack one = withEffects(held.func_77946_l(), null);
      one.func_190920_e(1);
      held.func_190918_g(1);
      if (held.func_190926_b()) attacker.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
      doses++;
      AmmonConversion.convert(attacker, (EntityVillager) victim, one);
      bar(attacker, "msg.weldelor.alabastron.converted");
      return 6;
    }
    if (isLodged(victim)) {
      bar(attacker, "msg.weldelor.alabastron.occupied");
      return 4;
    }
    // The dose is applied before the flask is lodged, so a dose that kills the victim happens
    // while nothing is lodged yet.
    dose(attacker, victim, dose);
    // one flask per strike; the emptied flask stays lodged in the victim
    ItemStack one = withEffects(held.func_77946_l(), null);
    one.func_190920_e(1);
    held.func_190918_g(1);
    if (held.func_190926_b()) attacker.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
    lodge(victim, one);
    doses++;
    float jitter = (attacker.func_70681_au().nextFloat() - 0.5F) * 0.12F;
    double cy = victim.field_70163_u + victim.field_70131_O * 0.5;
    attacker.field_70170_p.func_184148_a(null, victim.field_70165_t, cy, victim.field_70161_v, HSounds.ALABASTRON_DOSE,
        SoundCategory.PLAYERS, 1f, 1.0F + jitter);
    attacker.field_70170_p.func_184148_a(null, victim.field_70165_t, cy, victim.field_70161_v, HSounds.SQUISH_SMALL,
        SoundCategory.PLAYERS, 0.9F, 1.3F + jitter);
    bar(attacker, "msg.weldelor.alabastron.dosed");
    if (victim instanceof EntityPlayer) {
      bar((EntityPlayer) victim, "msg.weldelor.alabastron.received");
    }
    return 2;
  }

  /**
   * Self-dose: while SNEAKING with the flask in hand and no dose in the
   * offhand, deliver its contents to yourself. The emptied flask is then lodged
   * in you, same as in a struck target.
   */
  public static int selfDose(EntityPlayer p) {
    ItemStack held = p.func_184614_ca();
    // Sneaking with a dose in the off hand is not a self-dose; that case belongs to lacing.
    if (p.field_70170_p.field_72995_K || held.func_77973_b() != HItems.ALABASTRON || !p.func_70093_af()
        || !potionEffects(p.func_184592_cb()).isEmpty()) {
      return 0;
    }
    List<PotionEffect> dose = effects(held);
    if (dose.isEmpty()) {
      bar(p, "msg.weldelor.alabastron.empty");
      return 3;
    }
    if (isLodged(p)) {
      bar(p, "msg.weldelor.alabastron.occupied");
      return 4;
    }
    dose(p, p, dose);
    ItemStack one = withEffects(held.func_77946_l(), null);
    one.func_190920_e(1);
    held.func_190918_g(1);
    if (held.func_190926_b()) p.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);
    lodge(p, one);
    doses++;
    selfDoses++;
    float jitter = (p.func_70681_au().nextFloat() - 0.5F) * 0.12F;
    double cy = p.field_70163_u + p.field_70131_O * 0.5;
    p.field_70170_p.func_184148_a(null, p.field_70165_t, cy, p.field_70161_v, HSounds.ALABASTRON_DOSE,
        SoundCategory.PLAYERS, 1f, 1.0F + jitter);
    p.field_70170_p.func_184148_a(null, p.field_70165_t, cy, p.field_70161_v, HSounds.SQUISH_SMALL,
        SoundCategory.PLAYERS, 0.9F, 1.3F + jitter);
    bar(p, "msg.weldelor.alabastron.self");
    return 2;
  }

  public static boolean retrieve(EntityPlayer player, Entity target) {
    if (player.field_70170_p.field_72995_K || !isLodged(target)) {
      return false;
    }
    ItemStack dosed = unlodge(target);
    // When the inventory is full, the flask is dropped at the player instead.
    if (!player.field_71071_by.func_70441_a(dosed)) {
      player.func_71019_a(dosed, false);
    }
    retrieved++;
    player.field_70170_p.func_184148_a(null, target.field_70165_t, target.field_70163_u + target.field_70131_O * 0.5,
        target.field_70161_v, SoundEvents.field_187638_cR, SoundCategory.PLAYERS, 0.8f, 0.6f);
    bar(player, "msg.weldelor.alabastron.retrieved");
    return true;
  }

  /** Pull your own lodged flask out: sneaking with an empty main hand. */
  public static boolean pullOwn(EntityPlayer p) {
    if (!p.func_70093_af() || !p.func_184614_ca().func_190926_b()) return false;
    return retrieve(p, p);
  }

  // ---- events ----

  public static class Events {

    /** LOW: runs after the default-priority attack handlers. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void attack(AttackEntityEvent event) {
      // LOW priority: runs after default-priority attack handlers. Outcomes other than 6 let the
      // attack go on and deal its normal damage.
      int r = strike(event.getEntityPlayer(), event.getTarget());
      if (r == 6) {
        // converted, not assaulted: the villager takes no damage
        event.setCanceled(true);
      }
    }

    /** Sneak-right-clicking another entity with a lodged flask pulls it out. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void interact(PlayerInteractEvent.EntityInteract event) {
      EntityPlayer p = event.getEntityPlayer();
      // Main hand only, so one sneak-click does not fire twice, once per hand. The player's own
      // flask is pulled through MsgPull instead.
      if (event.getHand() == EnumHand.MAIN_HAND && p.func_70093_af()
          && isLodged(event.getTarget()) && event.getTarget() != p) {
        // The event is cancelled on both sides, but only the server moves the item. Cancelling on
        // the client keeps the target's own interaction, such as trading, from opening.
        if (!event.getWorld().field_72995_K) retrieve(p, event.getTarget());
        event.setCanceled(true);
        event.setCancellationResult(EnumActionResult.SUCCESS);
      }
    }

    /** Drop the lodged flask when its carrier dies. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void death(LivingDeathEvent event) {
      EntityLivingBase living = event.getEntityLiving();
      if (living.field_70170_p.field_72995_K || !isLodged(living)) return;
      // Dropped half a block above the carrier's feet.
      living.func_70099_a(unlodge(living), 0.5F);
      dropped++;
    }

    @SubscribeEvent
    public void track(PlayerEvent.StartTracking event) {
      syncTo(event.getTarget(), event.getEntityPlayer());
    }

    @SubscribeEvent
    public void login(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent event) {
      // a flask lodged in the player before they logged in
      syncTo(event.player, event.player);
    }

    @SubscribeEvent
    public void respawn(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent event) {
      syncTo(event.player, event.player);
    }

    @SubscribeEvent
    public void dim(net.minecraftforge.fml.common.gameevent.PlayerEvent.PlayerChangedDimensionEvent event) {
      syncTo(event.player, event.player);
    }
  }

  // ---- item ----

  public static class ItemAlabastron extends Item {

    public ItemAlabastron() {
      // Stack size 1, so striking or self-dosing always empties the hand.
      func_77625_d(1);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
      ItemStack held = player.func_184586_b(hand);
      // An off-hand flask does nothing; the off hand holds the dose source.
      if (hand != EnumHand.MAIN_HAND) {
        return new ActionResult<>(EnumActionResult.PASS, held);
      }
      ItemStack off = player.func_184592_cb();
      List<PotionEffect> dose = potionEffects(off);
      if (laced(held)) {
        // sneak with no dose in the off hand = self-dose; anything else passes
        if (player.func_70093_af() && dose.isEmpty()) {
          if (!world.field_72995_K) selfDose(player);
          // Re-read from the hand, because self-dosing may have replaced the stack with an empty
          // one.
          return new ActionResult<>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
        }
        // A laced flask cannot be relaced; a dose in the off hand passes.
        return new ActionResult<>(EnumActionResult.PASS, held);
      }
      if (dose.isEmpty()) {
        return new ActionResult<>(EnumActionResult.PASS, held);
      }
      if (!world.field_72995_K) lace(player, held, off, dose);
      // The client returns SUCCESS without acting, for the hand animation; the server does the
      // work.
      return new ActionResult<>(EnumActionResult.SUCCESS, held);
    }

    /** Fills the flask with the dose and spends the off-hand source (not in creative). */
    public static void lace(EntityPlayer player, ItemStack held, ItemStack off, List<PotionEffect> dose) {
      // Laces the held stack in place.
      withEffects(held, dose);
      boolean gave = leavesBottle(off);
      if (!player.field_71075_bZ.field_75098_d) {
        off.func_190918_g(1);
        if (gave) {
          // When the source is used up, the bottle takes its off-hand slot. Otherwise it goes to
          // the inventory, or is dropped when that is full.
          if (off.func_190926_b()) {
            player.func_184611_a(EnumHand.OFF_HAND, new ItemStack(Items.field_151069_bo));
          } else if (!player.field_71071_by.func_70441_a(new ItemStack(Items.field_151069_bo))) {
            player.func_71019_a(new ItemStack(Items.field_151069_bo), false);
          }
        }
      }
      player.field_70170_p.func_184148_a(null, player.field_70165_t, player.field_70163_u, player.field_70161_v,
          SoundEvents.field_187615_H, SoundCategory.PLAYERS, 1f, 1.2f);
      bar(player, "msg.weldelor.alabastron.laced");
    }

    // enchant glint on laced flasks
    @SideOnly(Side.CLIENT)
    @Override
    public boolean func_77636_d(ItemStack stack) {
      return laced(stack);
    }

    /** Laced flasks get their own ".laced" name key. */
    @Override
    public String func_77667_c(ItemStack stack) {
      return laced(stack) ? super.func_77667_c(stack) + ".laced" : super.func_77667_c(stack);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_77624_a(ItemStack stack, World world, List<String> tip, ITooltipFlag flag) {
      List<PotionEffect> contents = effects(stack);
      if (contents.isEmpty()) {
        tip.add(TextFormatting.GRAY + I18n.func_74838_a("tooltip.weldelor.alabastron.empty"));
      } else {
        tip.add(TextFormatting.DARK_PURPLE + I18n.func_74838_a("tooltip.weldelor.alabastron.contains"));
        for (PotionEffect e : contents) {
          String name = I18n.func_74838_a(e.func_76453_d()).trim();
          // Amplifier 0 has no potency suffix.
          if (e.func_76458_c() > 0) {
            name += " " + I18n.func_74838_a("potion.potency." + e.func_76458_c()).trim();
          }
          // The tooltip shows the stored dose; what is delivered is the boosted form. Instant
          // effects show no duration.
          if (!e.func_188419_a().func_76403_b()) {
            name += " (" + Potion.func_188410_a(e, 1f) + ")";
          }
          // harmful effects in red, the rest in blue
          tip.add((e.func_188419_a().func_76398_f() ? TextFormatting.RED : TextFormatting.BLUE)
              + " " + name);
        }
      }
      tip.add(TextFormatting.DARK_GRAY + I18n.func_74838_a("tooltip.weldelor.alabastron.1"));
      tip.add(TextFormatting.DARK_GRAY + I18n.func_74838_a("tooltip.weldelor.alabastron.self"));
      tip.add(TextFormatting.GRAY + "" + TextFormatting.ITALIC
          + I18n.func_74838_a("tooltip.weldelor.alabastron.lore"));
    }

  }

  /**
   * Filling: ONE unlaced alabastron + ONE potion or Theriac, nothing else. An
   * alabastron already carrying a dose does NOT match.
   */
  public static class RecipeLace extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {

    @Override
    public boolean func_77569_a(InventoryCrafting inv, World w) {
      // A match is a non-empty result, so both methods share one rule.
      return !func_77572_b(inv).func_190926_b();
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inv) {
      ItemStack flask = ItemStack.field_190927_a;
      ItemStack dose = ItemStack.field_190927_a;
      for (int i = 0; i < inv.func_70302_i_(); i++) {
        ItemStack s = inv.func_70301_a(i);
        if (s.func_190926_b()) continue;
        if (s.func_77973_b() == HItems.ALABASTRON) {
          if (!flask.func_190926_b() || laced(s)) return ItemStack.field_190927_a; // one unlaced flask only
          flask = s;
        } else {
          // Any non-flask item without effects, even an unrelated one, rejects the grid.
          if (potionEffects(s).isEmpty()) return ItemStack.field_190927_a;
          if (!dose.func_190926_b()) return ItemStack.field_190927_a; // exactly one source
          dose = s;
        }
      }
      if (flask.func_190926_b() || dose.func_190926_b()) return ItemStack.field_190927_a;
      ItemStack out = flask.func_77946_l();
      out.func_190920_e(1);
      return withEffects(out, potionEffects(dose));
    }

    @Override
    public NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) {
      NonNullList<ItemStack> left = NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
      for (int i = 0; i < left.size(); i++) {
        ItemStack s = inv.func_70301_a(i);
        // The flask slot is consumed outright. Drinkable sources leave a glass bottle.
        if (!s.func_190926_b() && s.func_77973_b() != HItems.ALABASTRON && leavesBottle(s)) {
          left.set(i, new ItemStack(Items.field_151069_bo));
        }
      }
      return left;
    }

    @Override
    public boolean func_194133_a(int w, int h) {
      // Two ingredients need at least two slots.
      return w * h >= 2;
    }

    @Override
    public ItemStack func_77571_b() {
      return new ItemStack(HItems.ALABASTRON);
    }

    @Override
    public boolean func_192399_d() {
      return true; // the output depends on the potion dropped in
    }
  }
}
