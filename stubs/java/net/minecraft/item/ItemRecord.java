// Stand-in for Minecraft 1.12.2's ItemRecord: only what this mod uses.
package net.minecraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.translation.I18n;
import net.minecraft.world.World;

public class ItemRecord extends Item {
    private static final Map<SoundEvent, ItemRecord> RECORDS = new HashMap<SoundEvent, ItemRecord>();

    private final SoundEvent field_185076_b;
    private final String field_185077_c;

    /**
     * Unlike Minecraft's ItemRecord, no creative tab is set, and using the disc on a jukebox does
     * not insert it.
     */
    protected ItemRecord(String name, SoundEvent sound) {
        this.field_185077_c = "item.record." + name + ".desc";
        this.field_185076_b = sound;
        this.field_77777_bU = 1;
        RECORDS.put(sound, this);
    }

    public void func_77624_a(ItemStack stack, World world, List<String> tooltip, ITooltipFlag flag) {
        tooltip.add(func_185054_h());
    }

    public String func_185054_h() { return I18n.func_74838_a(field_185077_c); }
    public SoundEvent func_185075_h() { return field_185076_b; }
    public EnumRarity func_77613_e(ItemStack stack) { return EnumRarity.RARE; }

    public static ItemRecord func_185074_a(SoundEvent sound) { return RECORDS.get(sound); }
}
