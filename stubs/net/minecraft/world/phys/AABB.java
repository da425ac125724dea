// Stand-in for Minecraft's AABB.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * Corners stay unsorted; Minecraft orders min and max.
 */
public record AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
    public AABB(BlockPos p) { this(p.x(), p.y(), p.z(), p.x() + 1, p.y() + 1, p.z() + 1); }
    public AABB m_82400_(double d) { return new AABB(x0 - d, y0 - d, z0 - d, x1 + d, y1 + d, z1 + d); }

    public boolean contains(BlockPos p) {
        double x = p.x() + 0.5, y = p.y() + 0.5, z = p.z() + 0.5;
        return x >= x0 && x < x1 && y >= y0 && y < y1 && z >= z0 && z < z1;
    }
}
