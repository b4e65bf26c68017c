// Stand-in for Minecraft 1.12.2's EntityVillager: only what this mod uses.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWanderAvoidWater;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;

/** A villager with a profession (vanilla id 0 farmer .. 5 nitwit, or a Forge profession). No trading. */
public class EntityVillager extends EntityAgeable {
    private int professionId;
    private VillagerRegistry.VillagerProfession prof;

    public EntityVillager(World world) {
        this(world, 0);
    }

    public EntityVillager(World world, int professionId) {
        super(world);
        func_70938_b(professionId);
        func_70105_a(0.6F, 1.95F);
    }

    @Override
    protected void func_184651_r() {
        // Only these five tasks are added: unlike Minecraft's villager, this one does not flee
        // zombies, open doors, go indoors at night, trade or breed on its own.
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(9, new EntityAIWatchClosest(this, EntityPlayer.class, 3.0F, 1.0F));
        field_70714_bg.func_75776_a(9, new EntityAIWanderAvoidWater(this, 0.6D));
        field_70714_bg.func_75776_a(10, new EntityAIWatchClosest(this, EntityLiving.class, 8.0F));
        field_70714_bg.func_75776_a(10, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.5D);
    }

    public void func_70938_b(int id) {
        professionId = id;
        prof = VillagerRegistry.getById(id);
    }

    public int func_70946_n() { return professionId; }

    public void setProfession(VillagerRegistry.VillagerProfession p) {
        prof = p;
        professionId = VillagerRegistry.getId(p);
    }

    public VillagerRegistry.VillagerProfession getProfessionForge() {
        if (prof == null) prof = VillagerRegistry.getById(professionId);
        return prof;
    }

    @Override
    public EntityVillager func_90011_a(EntityAgeable other) {
        return new EntityVillager(field_70170_p, field_70146_Z.nextInt(6));
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Only the profession is saved; the real villager also stores its career, riches,
        // willingness, offers and inventory in this tag.
        tag.func_74768_a("Profession", professionId);
        VillagerRegistry.VillagerProfession p = getProfessionForge();
        if (p != null && p.getRegistryName() != null) tag.func_74778_a("ProfessionName", p.getRegistryName().toString());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        func_70938_b(tag.func_74762_e("Profession"));
        if (tag.func_74764_b("ProfessionName")) {
            VillagerRegistry.VillagerProfession p = ForgeRegistries.VILLAGER_PROFESSIONS.getValue(
                    new ResourceLocation(tag.func_74779_i("ProfessionName")));
            if (p != null) setProfession(p);
        }
    }
}
