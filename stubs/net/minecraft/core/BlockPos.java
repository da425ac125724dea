// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int m_123341_() { return x; }
    public int m_123343_() { return z; }
    public BlockPos m_7494_() { return rel(Direction.UP); }
    public BlockPos m_7495_() { return rel(Direction.DOWN); }
    public BlockPos rel(Direction d) { return new BlockPos(x + d.x, y + d.y, z + d.z); }
}
