/*
 * Subclasses EntityVex and keeps all of its inherited behaviour, only overriding a handful of
 * methods so that each returns a fixed value.
 */
package weldelor.hillman;

import net.minecraft.entity.monster.EntityVex;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

/** A flying stack of books with Vex AI, quieter and higher-pitched sounds,
 *  and no loot table. */
public class EntityBookWraith extends EntityVex {

    public EntityBookWraith(World world) {
        super(world);
        // Passes 0.5F to func_70105_a for both of its arguments.
        func_70105_a(0.5F, 0.5F);
    }

    @Override protected SoundEvent func_184639_G() { return SoundEvents.field_187524_aN; }
    @Override protected SoundEvent func_184601_bQ(DamageSource source) { return SoundEvents.field_187629_cO; }
    @Override protected SoundEvent func_184615_bR() { return SoundEvents.field_187623_cM; }
    @Override protected float func_70599_aP() { return 0.35F; }
    @Override protected float func_70647_i() { return 1.6F; }
    /**
     * Returns null rather than deferring to the inherited value.
     */
    @Override protected ResourceLocation func_184647_J() { return null; }
}
