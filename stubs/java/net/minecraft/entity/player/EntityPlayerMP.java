// Stand-in for Minecraft 1.12.2's EntityPlayerMP: only what this mod uses.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.DamageSource;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.fml.common.FMLCommonHandler;

/** A player on the server; its connection sends nothing. */
public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a;
    public final MinecraftServer field_71133_b;
    public final PlayerInteractionManager field_71134_c;
    private int field_147101_bU = 60;
    private boolean invulnerableDimensionChange;
    private final List<ItemStack> sentInventory = new ArrayList<ItemStack>();

    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractionManager interactionManager) {
        super(world, profile);
        interactionManager.field_73090_b = this;
        this.field_71134_c = interactionManager;
        this.field_71133_b = server;
        this.field_70138_W = 1.0F;
    }

    public WorldServer func_71121_q() { return (WorldServer) field_70170_p; }

    public MinecraftServer func_184102_h() { return field_71133_b; }

    public PlayerAdvancements func_192039_O() { return field_71133_b.func_184103_al().func_192054_h(this); }

    public boolean func_175149_v() { return field_71134_c.func_73081_b() == GameType.SPECTATOR; }

    public boolean func_184812_l_() { return field_71134_c.func_73081_b() == GameType.CREATIVE; }

    public void func_71033_a(GameType type) { field_71134_c.func_73076_a(type); }

    public void func_184846_L() { this.invulnerableDimensionChange = false; }

    public boolean func_184850_K() { return invulnerableDimensionChange; }

    public void func_70071_h_() {
        if (field_147101_bU > 0) --field_147101_bU;
        if (field_70172_ad > 0) --field_70172_ad;
        super.func_70071_h_();
        detectInventoryChanges();
    }

    /** What the container sync does: a changed slot fires the inventory_changed trigger. */
    private void detectInventoryChanges() {
        boolean changed = false;
        for (int i = 0; i < field_71071_by.func_70302_i_(); i++) {
            ItemStack now = field_71071_by.func_70301_a(i);
            if (i < sentInventory.size() && ItemStack.func_77989_b(sentInventory.get(i), now)) continue;
            if (i < sentInventory.size()) sentInventory.set(i, now.func_77946_l());
            else sentInventory.add(now.func_77946_l());
            changed = true;
        }
        if (changed) CriteriaTriggers.field_192125_e.func_192208_a(this, field_71071_by);
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        if (func_180431_b(source)) return false;
        if (field_147101_bU > 0 && source != DamageSource.field_76380_i) return false;
        // The real server player also refuses damage from a player it may not be attacked by, or
        // from that player's arrow.
        return super.func_70097_a(source, amount);
    }

    /** copyFrom: the respawned player keeps the old one's beds and Forge's persisted data; inventory and
     *  experience too after the End or with keepInventory. */
    public void func_193104_a(EntityPlayerMP that, boolean keepEverything) {
        // With keepEverything the real copy also carries over health and food, and it copies the
        // ender chest in every case; this stub does neither.
        if (keepEverything || field_70170_p.func_82736_K().func_82766_b("keepInventory")) {
            for (int i = 0; i < field_71071_by.func_70302_i_(); i++) field_71071_by.func_70299_a(i, that.field_71071_by.func_70301_a(i).func_77946_l());
            field_71068_ca = that.field_71068_ca;
            field_71067_cb = that.field_71067_cb;
            field_71106_cc = that.field_71106_cc;
        }
        for (Integer d : net.minecraftforge.common.DimensionManager.getStaticDimensionIDs())
            setSpawnChunk(that.getBedLocation(d), that.isSpawnForced(d), d);
        if (that.getEntityData().func_74764_b("PlayerPersisted"))
            getEntityData().func_74782_a("PlayerPersisted", that.getEntityData().func_74775_l("PlayerPersisted"));
    }

    /** Moves the player into the other dimension's world; the teleporter places it there. */
    public Entity changeDimension(int dimension, ITeleporter teleporter) {
        // No Forge travel event is fired first, so nothing can cancel the move, as it can in the
        // real method.
        if (field_70128_L || dimension == field_71093_bK) return this;
        WorldServer from = func_71121_q();
        WorldServer to = field_71133_b.func_71218_a(dimension);
        if (to == null) return null;
        int fromDim = field_71093_bK;
        this.invulnerableDimensionChange = true;
        from.func_184164_w().func_72695_c(this);
        from.func_72973_f(this);
        this.field_70128_L = false;
        this.field_71093_bK = dimension;
        func_70029_a(to);
        field_71134_c.func_73080_a(to);
        if (teleporter != null) teleporter.placeEntity(to, this, field_70177_z);
        func_70012_b(field_70165_t, field_70163_u, field_70161_v, field_70177_z, field_70125_A);
        to.func_72838_d(this);
        to.func_184164_w().func_72683_a(this);
        FMLCommonHandler.instance().firePlayerChangedDimensionEvent(this, fromDim, dimension);
        return this;
    }
}
