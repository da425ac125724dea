// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.Block;

/**
 * An absent property reads as null; Minecraft would throw.
 */
public record BlockState(Block block, Map<String, Object> values) {
    public BlockState m_61124_(String property, Object value) {
        Map<String, Object> changed = new TreeMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public Object m_61143_(String property) { return values.get(property); }
}
