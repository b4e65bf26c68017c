// Stand-in for Minecraft 1.12.2's RayTraceResult: only what this mod uses.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

/**
 * Unlike the game's class this has no toString, so printing a result gives only its class name and
 * hash.
 */
public class RayTraceResult {
    private BlockPos blockPos;
    public Type field_72313_a;
    public EnumFacing field_178784_b;
    public Vec3d field_72307_f;
    public Entity field_72308_g;

    public RayTraceResult(Vec3d hit, EnumFacing side, BlockPos pos) { this(Type.BLOCK, hit, side, pos); }

    public RayTraceResult(Vec3d hit, EnumFacing side) { this(Type.BLOCK, hit, side, BlockPos.field_177992_a); }

    public RayTraceResult(Entity e) { this(e, new Vec3d(e.field_70165_t, e.field_70163_u, e.field_70161_v)); }

    public RayTraceResult(Entity e, Vec3d hit) {
        this.field_72313_a = Type.ENTITY;
        this.field_72308_g = e;
        this.field_72307_f = hit;
    }

    public RayTraceResult(Type type, Vec3d hit, EnumFacing side, BlockPos pos) {
        this.field_72313_a = type;
        this.blockPos = pos;
        this.field_178784_b = side;
        this.field_72307_f = new Vec3d(hit.field_72450_a, hit.field_72448_b, hit.field_72449_c);
    }

    public BlockPos func_178782_a() { return blockPos; }

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
