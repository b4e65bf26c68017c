// Stand-in for Minecraft 1.12.2's ItemStack: only what this mod uses.
package net.minecraft.item;

import com.google.common.collect.Multimap;
import java.util.Random;
import net.minecraft.block.Block;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int stackSize;
    int itemDamage;
    private NBTTagCompound stackTagCompound;
    private boolean isEmpty;
    private int animationsToGo;

    public ItemStack(Block block) { this(block, 1); }
    public ItemStack(Block block, int count) { this(block, count, 0); }
    public ItemStack(Block block, int count, int meta) { this(Item.func_150898_a(block), count, meta); }
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, 0); }
    public ItemStack(Item item, int count, int meta) { this(item, count, meta, null); }

    /**
     * The capNBT argument is ignored here; Forge uses it to set up the stack's capabilities.
     */
    public ItemStack(Item item, int count, int meta, NBTTagCompound capNBT) {
        this.item = item;
        this.stackSize = count;
        this.itemDamage = Math.max(0, meta);
        updateEmptyState();
    }

    public ItemStack(NBTTagCompound tag) {
        this.item = Item.func_111206_d(tag.func_74779_i("id"));
        this.stackSize = tag.func_74771_c("Count");
        this.itemDamage = Math.max(0, tag.func_74765_d("Damage"));
        if (tag.func_150297_b("tag", 10)) this.stackTagCompound = tag.func_74775_l("tag").func_74737_b();
        updateEmptyState();
    }

    private void updateEmptyState() { isEmpty = func_190926_b(); }

    public boolean func_190926_b() {
        if (this == field_190927_a) return true;
        if (item == null || item == Items.field_190931_a) return true;
        if (stackSize <= 0) return true;
        return itemDamage < -32768 || itemDamage > 65535;
    }

    public Item func_77973_b() { return isEmpty || item == null ? Items.field_190931_a : item; }

    public ItemStack func_77979_a(int amount) {
        int n = Math.min(amount, stackSize);
        ItemStack c = func_77946_l();
        c.func_190920_e(n);
        func_190918_g(n);
        return c;
    }

    public int func_190916_E() { return isEmpty ? 0 : stackSize; }
    public void func_190920_e(int n) { stackSize = n; updateEmptyState(); }
    public void func_190917_f(int n) { func_190920_e(stackSize + n); }
    public void func_190918_g(int n) { func_190917_f(-n); }

    public NBTTagCompound func_77955_b(NBTTagCompound tag) {
        ResourceLocation rl = item == null ? null : item.getRegistryName();
        tag.func_74778_a("id", rl == null ? "minecraft:air" : rl.toString());
        tag.func_74774_a("Count", (byte) stackSize);
        tag.func_74777_a("Damage", (short) itemDamage);
        if (stackTagCompound != null) tag.func_74782_a("tag", stackTagCompound);
        return tag;
    }

    // ---- stack size and damage
    public int func_77976_d() { return func_77973_b().getItemStackLimit(this); }
    public boolean func_77985_e() { return func_77976_d() > 1 && (!func_77984_f() || !func_77951_h()); }
    public boolean func_77984_f() {
        if (isEmpty) return false;
        if (item.getMaxDamage(this) <= 0) return false;
        return stackTagCompound == null || !stackTagCompound.func_74767_n("Unbreakable");
    }
    public boolean func_77981_g() { return func_77973_b().func_77614_k(); }
    public boolean func_77951_h() { return !isEmpty && item.isDamaged(this); }
    public int func_77952_i() { return isEmpty ? 0 : item.getDamage(this); }
    public int func_77960_j() { return isEmpty ? 0 : item.getMetadata(this); }
    public void func_77964_b(int meta) { if (!isEmpty) item.setDamage(this, meta); }
    public int func_77958_k() { return func_77973_b().getMaxDamage(this); }

    // true when the stack breaks
    public boolean func_96631_a(int amount, Random rand, Object player) {
        // Unbreaking applies to every item alike here, while Minecraft lets armor ignore it 60
        // percent of the time, and the player argument fires no advancement trigger. For example,
        // with Unbreaking 3 and amount 1, the point is kept when nextInt(4) gives 1 to 3.
        if (!func_77984_f()) return false;
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.func_77506_a(Enchantments.field_185307_s, this);
            int kept = 0;
            for (int i = 0; unbreaking > 0 && i < amount; i++)
                if (rand.nextInt(unbreaking + 1) > 0) kept++;
            amount -= kept;
            if (amount <= 0) return false;
        }
        func_77964_b(func_77952_i() + amount);
        return func_77952_i() > func_77958_k();
    }

    /**
     * Unlike Minecraft, a stack that breaks here shows no break animation, plays no sound and adds
     * no break stat.
     */
    public void func_77972_a(int amount, EntityLivingBase entity) {
        if (entity instanceof EntityPlayer && ((EntityPlayer) entity).field_71075_bZ.field_75098_d) return;
        if (!func_77984_f()) return;
        if (func_96631_a(amount, entity.func_70681_au(), entity)) {
            func_190918_g(1);
            func_77964_b(0);
        }
    }

    // ---- use
    public boolean func_111282_a(EntityPlayer player, EntityLivingBase target, net.minecraft.util.EnumHand hand) {
        return func_77973_b().func_111207_a(this, player, target, hand);
    }
    /**
     * The hit result is dropped here; Minecraft adds a use stat when the item's hit handler
     * returns true.
     */
    public void func_77961_a(EntityLivingBase target, EntityPlayer player) {
        if (func_77973_b().func_77644_a(this, target, player)) {}
    }
    public ItemStack func_77950_b(World world, EntityLivingBase entity) { return func_77973_b().func_77654_b(this, world, entity); }
    public void func_77974_b(World world, EntityLivingBase entity, int timeLeft) { func_77973_b().func_77615_a(this, world, entity, timeLeft); }
    public int func_77988_m() { return func_77973_b().func_77626_a(this); }
    public EnumAction func_77975_n() { return func_77973_b().func_77661_b(this); }
    public void func_77945_a(World world, Entity entity, int slot, boolean selected) {
        if (animationsToGo > 0) animationsToGo--;
        if (item != null) item.func_77663_a(this, world, entity, slot, selected);
    }
    /**
     * The amount is ignored and no craft stat is added, unlike Minecraft.
     */
    public void func_77980_a(World world, EntityPlayer player, int amount) { func_77973_b().func_77622_d(this, world, player); }

    public ItemStack func_77946_l() {
        ItemStack c = new ItemStack(item, stackSize, itemDamage);
        c.animationsToGo = animationsToGo;
        if (stackTagCompound != null) c.stackTagCompound = stackTagCompound.func_74737_b();
        return c;
    }

    /**
     * Unlike Forge, capabilities are not compared here.
     */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        if (a.func_190926_b() || b.func_190926_b()) return false;
        if (a.stackTagCompound == null && b.stackTagCompound != null) return false;
        return a.stackTagCompound == null || a.stackTagCompound.equals(b.stackTagCompound);
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        return !a.func_190926_b() && !b.func_190926_b() && a.isItemStackEqual(b);
    }

    private boolean isItemStackEqual(ItemStack o) {
        return stackSize == o.stackSize && func_77973_b() == o.func_77973_b() && itemDamage == o.itemDamage
                && func_77970_a(this, o);
    }

    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return !a.func_190926_b() && !b.func_190926_b() && a.func_77969_a(b);
    }

    public static boolean func_185132_d(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return !a.func_190926_b() && !b.func_190926_b() && a.func_185136_b(b);
    }

    public boolean func_77969_a(ItemStack o) {
        return !o.func_190926_b() && item == o.item && itemDamage == o.itemDamage;
    }

    public boolean func_185136_b(ItemStack o) {
        if (!func_77984_f()) return func_77969_a(o);
        return !o.func_190926_b() && item == o.item;
    }

    public String func_77977_a() { return func_77973_b().func_77667_c(this); }

    public String toString() {
        return stackSize + "x" + func_77973_b().func_77658_a() + "@" + itemDamage;
    }

    // ---- NBT
    public boolean func_77942_o() { return !isEmpty && stackTagCompound != null; }
    public NBTTagCompound func_77978_p() { return stackTagCompound; }
    public void func_77982_d(NBTTagCompound tag) { stackTagCompound = tag; }

    public NBTTagCompound func_190925_c(String key) {
        if (stackTagCompound != null && stackTagCompound.func_150297_b(key, 10)) return stackTagCompound.func_74775_l(key);
        NBTTagCompound sub = new NBTTagCompound();
        func_77983_a(key, sub);
        return sub;
    }

    public NBTTagCompound func_179543_a(String key) {
        return stackTagCompound != null && stackTagCompound.func_150297_b(key, 10) ? stackTagCompound.func_74775_l(key) : null;
    }

    public void func_184133_f(String key) {
        if (stackTagCompound != null && stackTagCompound.func_150297_b(key, 10)) stackTagCompound.func_82580_o(key);
    }

    public void func_77983_a(String key, NBTBase value) {
        if (stackTagCompound == null) stackTagCompound = new NBTTagCompound();
        stackTagCompound.func_74782_a(key, value);
    }

    public NBTTagList func_77986_q() {
        return stackTagCompound != null ? stackTagCompound.func_150295_c("ench", 10) : new NBTTagList();
    }

    public String func_82833_r() {
        NBTTagCompound d = func_179543_a("display");
        if (d != null) {
            if (d.func_150297_b("Name", 8)) return d.func_74779_i("Name");
            if (d.func_150297_b("LocName", 8)) return net.minecraft.util.text.translation.I18n.func_74838_a(d.func_74779_i("LocName"));
        }
        return func_77973_b().func_77653_i(this);
    }

    public ItemStack func_151001_c(String name) {
        func_190925_c("display").func_74778_a("Name", name);
        return this;
    }

    public void func_135074_t() {
        NBTTagCompound d = func_179543_a("display");
        // Returning here also skips the last step, so an empty root tag survives when there is no
        // display tag; Minecraft still sets it to null.
        if (d == null) return;
        d.func_82580_o("Name");
        if (d.func_82582_d()) func_184133_f("display");
        if (stackTagCompound != null && stackTagCompound.func_82582_d()) stackTagCompound = null;
    }

    public boolean func_82837_s() {
        NBTTagCompound d = func_179543_a("display");
        return d != null && d.func_150297_b("Name", 8);
    }

    public EnumRarity func_77953_t() { return func_77973_b().func_77613_e(this); }
    public boolean func_77962_s() { return func_77973_b().func_77636_d(this); }

    // ---- enchantments
    public boolean func_77956_u() {
        return func_77973_b().func_77616_k(this) && !func_77948_v();
    }

    public void func_77966_a(Enchantment ench, int level) {
        if (stackTagCompound == null) stackTagCompound = new NBTTagCompound();
        if (!stackTagCompound.func_150297_b("ench", 9)) stackTagCompound.func_74782_a("ench", new NBTTagList());
        NBTTagList list = stackTagCompound.func_150295_c("ench", 10);
        NBTTagCompound e = new NBTTagCompound();
        e.func_74777_a("id", (short) Enchantment.func_185258_b(ench));
        e.func_74777_a("lvl", (short) (byte) level);
        list.func_74742_a(e);
    }

    public boolean func_77948_v() {
        return stackTagCompound != null && stackTagCompound.func_150297_b("ench", 9)
                && !stackTagCompound.func_150295_c("ench", 10).func_82582_d();
    }

    /**
     * Only the item's modifiers are returned; Minecraft first reads an AttributeModifiers list
     * from the stack's tag when one is present.
     */
    public Multimap<String, AttributeModifier> func_111283_C(EntityEquipmentSlot slot) {
        return func_77973_b().getAttributeModifiers(slot, this);
    }

    public int func_190921_D() { return animationsToGo; }
    public void func_190915_d(int n) { animationsToGo = n; }
}
