// Stand-in for Minecraft's GameTestHelper and its sequence; a level each.
package net.minecraft.gametest.framework;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class GameTestHelper {
    private final ServerLevel level = new ServerLevel();
    private final List<Map.Entry<Integer, Runnable>> steps = new ArrayList<>();
    private int at;
    private boolean succeeds;

    /**
     * Uses the position as given; the game's helper first offsets it by the test's origin.
     */
    public void m_177252_(BlockPos pos, BlockState state) { level.m_7731_(pos, state, 3); }

    public <T extends BlockEntity> T m_177347_(BlockPos pos) { return (T) level.m_7702_(pos); }

    public void m_177198_(Item item, BlockPos pos, double range, int count) {
        int found = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(range), e -> e.m_32055_().m_150930_(item)).size();
        if (found != count) throw new GameTestAssertException("Expected " + count + " " + item + ", found " + found);
    }

    /**
     * Returns this helper, where the game returns a separate sequence object.
     */
    public GameTestHelper m_177425_() { return this; }
    public GameTestHelper m_177544_(int ticks) { at += ticks; return this; }
    public GameTestHelper m_177562_(Runnable step) { steps.add(Map.entry(at, step)); return this; }
    public void m_177543_() { succeeds = true; }

    // A tick, then the steps due; true once the sequence has succeeded.
    public boolean tick(int tick) {
        level.tick();
        while (!steps.isEmpty() && steps.get(0).getKey() <= tick) steps.remove(0).getValue().run();
        return succeeds && steps.isEmpty();
    }
}
