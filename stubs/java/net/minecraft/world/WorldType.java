// Stand-in for Minecraft 1.12.2's WorldType: only what this mod uses.
package net.minecraft.world;

public class WorldType {
    public static final WorldType field_77138_c = new WorldType("default");
    public static final WorldType field_77135_d = new WorldType("flat");

    private final String name;

    public WorldType(String name) { this.name = name; }

    public String func_77127_a() { return name; }
}
