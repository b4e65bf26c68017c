// Stand-in for Minecraft 1.12.2's GameType: only what this mod uses.
package net.minecraft.world;

import net.minecraft.entity.player.PlayerCapabilities;

public enum GameType {
    NOT_SET(-1, ""), SURVIVAL(0, "survival"), CREATIVE(1, "creative"), ADVENTURE(2, "adventure"), SPECTATOR(3, "spectator");

    private final int id;
    private final String name;

    GameType(int id, String name) { this.id = id; this.name = name; }

    public int func_77148_a() { return id; }

    public String func_77149_b() { return name; }

    public boolean func_77145_d() { return this == CREATIVE; }

    public boolean func_82752_c() { return this == ADVENTURE || this == SPECTATOR; }

    public boolean func_77144_e() { return this == SURVIVAL || this == ADVENTURE; }

    /** Sets the capabilities a player has in this mode. */
    public void func_77147_a(PlayerCapabilities caps) {
        if (this == CREATIVE) {
            caps.field_75101_c = true;
            caps.field_75098_d = true;
            caps.field_75102_a = true;
        } else if (this == SPECTATOR) {
            caps.field_75101_c = true;
            caps.field_75098_d = false;
            caps.field_75102_a = true;
            caps.field_75100_b = true;
        } else {
            caps.field_75101_c = false;
            caps.field_75098_d = false;
            caps.field_75102_a = false;
            caps.field_75100_b = false;
        }
        caps.field_75099_e = !func_82752_c();
    }

    public static GameType func_77146_a(int id) {
        for (GameType t : values()) if (t.id == id) return t;
        return SURVIVAL;
    }
}
