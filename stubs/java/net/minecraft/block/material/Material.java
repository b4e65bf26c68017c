// Stand-in for Minecraft 1.12.2's Material: only what this mod uses.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(false, false, false, true, false, EnumPushReaction.NORMAL);  // AIR
    public static final Material field_151577_b = new Material(true, true, false, false, false, EnumPushReaction.NORMAL);   // GRASS
    public static final Material field_151578_c = new Material(true, true, false, false, false, EnumPushReaction.NORMAL);   // GROUND
    public static final Material field_151575_d = new Material(true, true, false, false, true, EnumPushReaction.NORMAL);    // WOOD
    public static final Material field_151576_e = new Material(true, true, false, false, false, EnumPushReaction.NORMAL);   // ROCK
    public static final Material field_151573_f = new Material(true, true, false, false, false, EnumPushReaction.NORMAL);   // IRON
    /**
     * blocksLight follows solid here, so water and lava give false, while Minecraft's liquid
     * materials keep the default true.
     */
    public static final Material field_151586_h = new Material(false, false, true, true, false, EnumPushReaction.DESTROY);  // WATER
    public static final Material field_151587_i = new Material(false, false, true, true, false, EnumPushReaction.DESTROY);  // LAVA
    public static final Material field_151584_j = new Material(true, true, false, false, true, EnumPushReaction.DESTROY);   // LEAVES
    public static final Material field_151585_k = new Material(false, false, false, false, false, EnumPushReaction.DESTROY); // PLANTS
    public static final Material field_151582_l = new Material(false, false, false, true, true, EnumPushReaction.DESTROY);  // VINE
    public static final Material field_151580_n = new Material(true, true, false, false, true, EnumPushReaction.NORMAL);    // CLOTH
    public static final Material field_151581_o = new Material(false, false, false, true, false, EnumPushReaction.DESTROY); // FIRE
    public static final Material field_151595_p = new Material(true, true, false, false, false, EnumPushReaction.NORMAL);   // SAND
    public static final Material field_151594_q = new Material(false, false, false, false, false, EnumPushReaction.DESTROY); // CIRCUITS
    public static final Material field_151593_r = new Material(false, false, false, false, true, EnumPushReaction.NORMAL);  // CARPET
    public static final Material field_151592_s = new Material(true, true, false, false, false, EnumPushReaction.NORMAL);   // GLASS
    public static final Material field_151588_w = new Material(true, true, false, false, false, EnumPushReaction.NORMAL);   // ICE
    public static final Material field_151597_y = new Material(false, false, false, true, false, EnumPushReaction.DESTROY); // SNOW (layer)
    public static final Material field_151570_A = new Material(true, true, false, false, false, EnumPushReaction.DESTROY);  // CACTUS
    public static final Material field_151571_B = new Material(true, true, false, false, false, EnumPushReaction.NORMAL);   // CLAY
    public static final Material field_151572_C = new Material(true, true, false, false, false, EnumPushReaction.DESTROY);  // GOURD
    public static final Material field_151567_E = new Material(false, false, false, false, false, EnumPushReaction.BLOCK);  // PORTAL
    /**
     * Web is neither solid nor light-blocking here, while Minecraft's web overrides only
     * blocksMovement to false, so there it stays solid and blocks light.
     */
    public static final Material field_151569_G = new Material(false, false, false, false, false, EnumPushReaction.DESTROY); // WEB
    public static final Material field_76233_E = new Material(true, true, false, false, false, EnumPushReaction.BLOCK);     // PISTON

    private final boolean solid, blocksMovement, liquid, replaceable, canBurn;
    private final EnumPushReaction mobility;

    private Material(boolean solid, boolean blocksMovement, boolean liquid, boolean replaceable, boolean canBurn,
                     EnumPushReaction mobility) {
        this.solid = solid;
        this.blocksMovement = blocksMovement;
        this.liquid = liquid;
        this.replaceable = replaceable;
        this.canBurn = canBurn;
        this.mobility = mobility;
    }

    /** isLiquid */
    public boolean func_76224_d() { return liquid; }

    /** isSolid */
    public boolean func_76220_a() { return solid; }

    /** blocksLight */
    public boolean func_76228_b() { return solid; }

    /** blocksMovement */
    public boolean func_76230_c() { return blocksMovement; }

    /** getCanBurn */
    public boolean func_76217_h() { return canBurn; }

    /** isReplaceable */
    public boolean func_76222_j() { return replaceable; }

    /** isOpaque */
    public boolean func_76218_k() { return solid && this != field_151584_j && this != field_151592_s && this != field_151588_w; }

    /** getMobilityFlag */
    public EnumPushReaction func_186274_m() { return mobility; }
}
