// Stand-in for Minecraft 1.12.2's SoundEvents: only what this mod uses.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

// The vanilla sounds the mod names: distinct instances, registered under their vanilla names.
public class SoundEvents {
    public static final SoundEvent field_187621_J = register("block.brewing_stand.brew");
    public static final SoundEvent field_187657_V = register("block.chest.open");
    public static final SoundEvent field_193782_bq = register("block.end_portal.spawn");
    public static final SoundEvent field_193781_bp = register("block.end_portal_frame.fill");
    public static final SoundEvent field_187643_bs = register("block.fire.ambient");
    public static final SoundEvent field_187646_bt = register("block.fire.extinguish");
    public static final SoundEvent field_187577_bU = register("block.grass.place");
    public static final SoundEvent field_187608_cH = register("block.iron_door.close");
    public static final SoundEvent field_187611_cI = register("block.iron_door.open");
    public static final SoundEvent field_187656_cX = register("block.lava.ambient");
    public static final SoundEvent field_193808_ex = register("block.note.chime");
    public static final SoundEvent field_193809_ey = register("block.note.flute");
    public static final SoundEvent field_187682_dG = register("block.note.harp");
    public static final SoundEvent field_187810_eg = register("block.portal.ambient");
    public static final SoundEvent field_187812_eh = register("block.portal.travel");
    public static final SoundEvent field_187843_fX = register("block.stone.hit");
    public static final SoundEvent field_187845_fY = register("block.stone.place");
    public static final SoundEvent field_187881_gQ = register("block.wood.break");
    public static final SoundEvent field_187889_gU = register("block.wood.hit");
    public static final SoundEvent field_187897_gY = register("block.wood.step");
    public static final SoundEvent field_187875_gN = register("block.wooden_door.open");
    public static final SoundEvent field_189106_R = register("entity.cat.hiss");
    public static final SoundEvent field_187572_ar = register("entity.creeper.primed");
    public static final SoundEvent field_187514_aD = register("entity.elder_guardian.curse");
    public static final SoundEvent field_187515_aE = register("entity.elder_guardian.death");
    public static final SoundEvent field_187517_aG = register("entity.elder_guardian.hurt");
    public static final SoundEvent field_187524_aN = register("entity.enderdragon.flap");
    public static final SoundEvent field_187525_aO = register("entity.enderdragon.growl");
    public static final SoundEvent field_187534_aX = register("entity.endermen.teleport");
    public static final SoundEvent field_191243_bm = register("entity.evocation_illager.ambient");
    public static final SoundEvent field_191244_bn = register("entity.evocation_illager.cast_spell");
    public static final SoundEvent field_191245_bo = register("entity.evocation_illager.death");
    public static final SoundEvent field_191246_bp = register("entity.evocation_illager.hurt");
    public static final SoundEvent field_191248_br = register("entity.evocation_illager.prepare_summon");
    public static final SoundEvent field_187545_bE = register("entity.generic.small_fall");
    public static final SoundEvent field_187547_bF = register("entity.generic.splash");
    public static final SoundEvent field_187670_cb = register("entity.guardian.ambient");
    public static final SoundEvent field_187687_ch = register("entity.guardian.hurt");
    public static final SoundEvent field_193786_de = register("entity.illusion_illager.death");
    public static final SoundEvent field_187638_cR = register("entity.item.pickup");
    public static final SoundEvent field_187623_cM = register("entity.itemframe.break");
    public static final SoundEvent field_187629_cO = register("entity.itemframe.remove_item");
    public static final SoundEvent field_187752_dd = register("entity.lightning.impact");
    public static final SoundEvent field_187754_de = register("entity.lightning.thunder");
    public static final SoundEvent field_191255_dF = register("entity.llama.spit");
    public static final SoundEvent field_187691_dJ = register("entity.painting.break");
    public static final SoundEvent field_187694_dK = register("entity.painting.place");
    public static final SoundEvent field_187800_eb = register("entity.player.hurt");
    public static final SoundEvent field_187802_ec = register("entity.player.levelup");
    public static final SoundEvent field_187763_eJ = register("entity.sheep.shear");
    public static final SoundEvent field_187795_eZ = register("entity.silverfish.death");
    public static final SoundEvent field_187854_fc = register("entity.skeleton.ambient");
    public static final SoundEvent field_187866_fi = register("entity.skeleton.shoot");
    public static final SoundEvent field_187886_fs = register("entity.slime.squish");
    public static final SoundEvent field_187817_fK = register("entity.spider.ambient");
    public static final SoundEvent field_187825_fO = register("entity.splash_potion.break");
    public static final SoundEvent field_187827_fP = register("entity.splash_potion.throw");
    public static final SoundEvent field_187910_gj = register("entity.villager.ambient");
    public static final SoundEvent field_187911_gk = register("entity.villager.death");
    public static final SoundEvent field_187912_gl = register("entity.villager.hurt");
    public static final SoundEvent field_187915_go = register("entity.villager.yes");
    public static final SoundEvent field_187861_gG = register("entity.wolf.growl");
    public static final SoundEvent field_187871_gL = register("entity.wolf.whine");
    public static final SoundEvent field_187899_gZ = register("entity.zombie.ambient");
    public static final SoundEvent field_187942_hp = register("entity.zombie_villager.cure");
    public static final SoundEvent field_187728_s = register("item.armor.equip_leather");
    public static final SoundEvent field_191241_J = register("item.bottle.empty");
    public static final SoundEvent field_187615_H = register("item.bottle.fill");
    public static final SoundEvent field_187616_bj = register("item.firecharge.use");
    public static final SoundEvent field_191263_gW = register("item.totem.use");
    public static final SoundEvent field_194228_if = register("ui.toast.challenge_complete");

    /**
     * Each sound is created and registered here, while the class loads, so the sound registry gets
     * these instances from this class. Vanilla instead fetches sounds that its bootstrap has
     * already registered, and throws IllegalStateException for a name it cannot find.
     */
    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        SoundEvent sound = new SoundEvent(id).setRegistryName(id);
        ForgeRegistries.SOUND_EVENTS.register(sound);
        return sound;
    }
}
