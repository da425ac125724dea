// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level {
    public static final ResourceLocation f_46428_ = new ResourceLocation("minecraft", "overworld");
    private static final RecipeManager RECIPES = new RecipeManager();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<ItemEntity> entities = new ArrayList<>();

    public RecipeManager m_7465_() { return RECIPES; }
    public Object m_9598_() { return null; } // no registries here
    public BlockState m_8055_(BlockPos pos) { return states.get(pos); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public void m_46745_(BlockPos pos) {}

    /**
     * Always replaces the block entity, even for the same block, whereas Minecraft keeps an
     * unchanged block's entity; the flags are ignored.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        states.put(pos, state);
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.invalidateCaps();
        if (state.block().entity() != null) {
            BlockEntity made = state.block().entity().get();
            made.level = this;
            made.pos = pos;
            blockEntities.put(pos, made);
        }
        return true;
    }

    public <T> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(e -> type.isInstance(e) && box.contains(e.pos())).map(type::cast).filter(filter).toList();
    }

    public void addFreshEntity(ItemEntity entity) { entities.add(entity); }
    public void tick() { blockEntities.values().forEach(BlockEntity::tick); }
}
