// Stand-in for Minecraft 1.12.2's MovementInput: only what this mod uses.
package net.minecraft.util;

// The player's movement keys; nothing presses them in the stand-in.
public class MovementInput {
    public float field_78902_a;  // strafe
    public float field_192832_b; // forward
    public boolean field_78901_c; // jump
    public boolean field_78899_d; // sneak
}
