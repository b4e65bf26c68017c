// Stand-in for Minecraft 1.12.2's DamageSource: only what this mod uses.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.world.Explosion;

public class DamageSource {
    public static final DamageSource field_76372_a = new DamageSource("inFire").func_76361_j();
    public static final DamageSource field_180137_b = new DamageSource("lightningBolt");
    public static final DamageSource field_76370_b = new DamageSource("onFire").func_76348_h().func_76361_j();
    public static final DamageSource field_76371_c = new DamageSource("lava").func_76361_j();
    public static final DamageSource field_76366_f = new DamageSource("starve").func_76348_h().func_151518_m();
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").func_76348_h().func_76359_i();
    public static final DamageSource field_76369_e = new DamageSource("drown").func_76348_h();
    public static final DamageSource field_76379_h = new DamageSource("fall").func_76348_h();
    public static final DamageSource field_76376_m = new DamageSource("magic").func_76348_h().func_82726_p();
    public static final DamageSource field_82727_n = new DamageSource("wither").func_76348_h();
    public static final DamageSource field_76377_j = new DamageSource("generic").func_76348_h();

    public String field_76373_n;
    private boolean unblockable, creative, absolute, fire, projectile, magic, explosion, difficultyScaled;

    public DamageSource(String damageType) {
        this.field_76373_n = damageType;
    }

    public static DamageSource func_76358_a(EntityLivingBase mob) {
        return new EntityDamageSource("mob", mob);
    }

    public static DamageSource func_76365_a(EntityPlayer player) {
        return new EntityDamageSource("player", player);
    }

    public static DamageSource func_76353_a(EntityArrow arrow, Entity shooter) {
        return new EntityDamageSourceIndirect("arrow", arrow, shooter).func_76349_b();
    }

    public static DamageSource func_76356_a(Entity thrown, Entity thrower) {
        return new EntityDamageSourceIndirect("thrown", thrown, thrower).func_76349_b();
    }

    public static DamageSource func_94539_a(Explosion explosion) {
        EntityLivingBase by = explosion == null ? null : explosion.func_94613_c();
        DamageSource s = by != null ? new EntityDamageSource("explosion.player", by) : new DamageSource("explosion");
        return s.func_76351_m().func_94540_d();
    }

    public boolean func_76350_n() { return difficultyScaled; }

    public DamageSource func_76351_m() { difficultyScaled = true; return this; }

    public boolean func_76352_a() { return projectile; }

    public DamageSource func_76349_b() { projectile = true; return this; }

    public boolean func_94541_c() { return explosion; }

    public DamageSource func_94540_d() { explosion = true; return this; }

    public boolean func_76363_c() { return unblockable; }

    public boolean func_76357_e() { return creative; }

    public boolean func_151517_h() { return absolute; }

    public Entity func_76364_f() { return func_76346_g(); }

    public Entity func_76346_g() { return null; }

    /**
     * Sets only the unblockable flag, since this stub keeps no hunger cost; Minecraft's
     * setDamageBypassesArmor also sets the source's hunger cost to zero.
     */
    public DamageSource func_76348_h() { unblockable = true; return this; }

    public DamageSource func_76359_i() { creative = true; return this; }

    /**
     * Sets only the absolute flag; Minecraft's setDamageIsAbsolute also zeroes the hunger cost,
     * which this stub does not keep.
     */
    public DamageSource func_151518_m() { absolute = true; return this; }

    public DamageSource func_76361_j() { fire = true; return this; }

    public boolean func_76347_k() { return fire; }

    public String func_76355_l() { return field_76373_n; }

    public boolean func_82725_o() { return magic; }

    public DamageSource func_82726_p() { magic = true; return this; }

    public boolean func_180136_u() {
        Entity e = func_76346_g();
        return e instanceof EntityPlayer && ((EntityPlayer) e).field_71075_bZ.field_75098_d;
    }
}
