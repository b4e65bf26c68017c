// Stand-in for Minecraft 1.12.2's LootContext: only what this mod uses.
package net.minecraft.world.storage.loot;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;

/** The circumstances of a loot roll: world, luck, the looted entity, the killer and its looting. */
public class LootContext {
    private final float luck;
    private final WorldServer world;
    private final LootTableManager manager;
    private final Entity lootedEntity;
    private final EntityPlayer player;
    private final DamageSource damageSource;
    private final Set<LootTable> rolling = new HashSet<LootTable>();

    public LootContext(float luck, WorldServer world, LootTableManager manager, Entity looted, EntityPlayer player, DamageSource source) {
        this.luck = luck;
        this.world = world;
        this.manager = manager;
        this.lootedEntity = looted;
        this.player = player;
        this.damageSource = source;
    }

    public Entity func_186493_a() { return lootedEntity; }

    public Entity func_186495_b() { return player; }

    public Entity func_186492_c() { return damageSource == null ? null : damageSource.func_76346_g(); }

    public boolean func_186496_a(LootTable table) { return rolling.add(table); }

    public void func_186490_b(LootTable table) { rolling.remove(table); }

    public LootTableManager func_186497_e() { return manager; }

    public float func_186491_f() { return luck; }

    public WorldServer getWorld() { return world; }

    /** Forge: the killer's looting level. */
    public int getLootingModifier() {
        // Reads the enchantment only; Forge instead goes through ForgeHooks.getLootingLevel, which
        // posts LootingLevelEvent so handlers can change the level.
        Entity killer = func_186492_c();
        if (killer instanceof EntityLivingBase)
            return net.minecraft.enchantment.EnchantmentHelper.func_185283_h((EntityLivingBase) killer);
        return 0;
    }

    public static class Builder {
        private final WorldServer world;
        private float luck;
        private Entity lootedEntity;
        private EntityPlayer player;
        private DamageSource damageSource;

        public Builder(WorldServer world) { this.world = world; }

        public Builder func_186469_a(float luck) { this.luck = luck; return this; }

        public Builder func_186472_a(Entity e) { this.lootedEntity = e; return this; }

        public Builder func_186470_a(EntityPlayer p) { this.player = p; return this; }

        public Builder func_186473_a(DamageSource s) { this.damageSource = s; return this; }

        public LootContext func_186471_a() {
            return new LootContext(luck, world, world.func_184146_ak(), lootedEntity, player, damageSource);
        }
    }
}
