// Stand-in for Minecraft 1.12.2's EntityAITempt: only what this mod uses.
package net.minecraft.entity.ai;

import com.google.common.collect.Sets;
import java.util.Set;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Follows the closest player (within 10 blocks) holding a tempting item in either hand; after the
 *  player is lost, waits 100 ticks. */
public class EntityAITempt extends EntityAIBase {
    private final EntityCreature temptedEntity;
    private final double speed;
    private double targetX, targetY, targetZ, pitch, yaw;
    private EntityPlayer temptingPlayer;
    private int delayTemptCounter;
    private boolean isRunning;
    private final Set<Item> temptItem;
    private final boolean scaredByPlayerMovement;

    public EntityAITempt(EntityCreature creature, double speed, Item item, boolean scared) {
        this(creature, speed, scared, Sets.newHashSet(item));
    }

    public EntityAITempt(EntityCreature creature, double speed, boolean scared, Set<Item> items) {
        temptedEntity = creature;
        this.speed = speed;
        temptItem = items;
        scaredByPlayerMovement = scared;
        // Minecraft throws IllegalArgumentException here when the creature's navigator is not
        // ground navigation. This stub accepts any creature.
        func_75248_a(3);
    }

    @Override
    public boolean func_75250_a() {
        if (delayTemptCounter > 0) {
            --delayTemptCounter;
            return false;
        }
        temptingPlayer = temptedEntity.field_70170_p.func_72890_a(temptedEntity, 10.0D);
        if (temptingPlayer == null) return false;
        return func_188508_a(temptingPlayer.func_184614_ca()) || func_188508_a(temptingPlayer.func_184592_cb());
    }

    protected boolean func_188508_a(ItemStack stack) {
        return temptItem.contains(stack.func_77973_b());
    }

    @Override
    public boolean func_75253_b() {
        if (scaredByPlayerMovement && temptingPlayer != null) {
            if (temptedEntity.func_70068_e(temptingPlayer) < 36.0D) {
                if (temptingPlayer.func_70092_e(targetX, targetY, targetZ) > 0.010000000000000002D) return false;
                if (Math.abs(temptingPlayer.field_70125_A - pitch) > 5.0D || Math.abs(temptingPlayer.field_70177_z - yaw) > 5.0D) return false;
            } else {
                targetX = temptingPlayer.field_70165_t;
                targetY = temptingPlayer.field_70163_u;
                targetZ = temptingPlayer.field_70161_v;
            }
            pitch = temptingPlayer.field_70125_A;
            yaw = temptingPlayer.field_70177_z;
        }
        return func_75250_a();
    }

    @Override
    public void func_75249_e() {
        targetX = temptingPlayer.field_70165_t;
        targetY = temptingPlayer.field_70163_u;
        targetZ = temptingPlayer.field_70161_v;
        isRunning = true;
    }

    @Override
    public void func_75251_c() {
        temptingPlayer = null;
        temptedEntity.func_70661_as().func_75499_g();
        delayTemptCounter = 100;
        isRunning = false;
    }

    @Override
    public void func_75246_d() {
        if (temptingPlayer == null) return;
        // The yaw step is a fixed 30. Minecraft passes the creature's horizontal face speed plus
        // 20, so creatures that change that speed turn differently here.
        temptedEntity.func_70671_ap().func_75651_a(temptingPlayer, 30.0F, temptedEntity.func_70646_bf());
        if (temptedEntity.func_70068_e(temptingPlayer) < 6.25D) temptedEntity.func_70661_as().func_75499_g();
        else temptedEntity.func_70661_as().func_75497_a(temptingPlayer, speed);
    }

    public boolean func_75277_f() { return isRunning; }
}
