// Stand-in for Minecraft's Block: its id and the block entity it makes, if any.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public record Block(String id, Supplier<BlockEntity> entity) {
    public BlockState m_49966_() { return new BlockState(this, Map.of()); }
    public String toString() { return id; }
}
