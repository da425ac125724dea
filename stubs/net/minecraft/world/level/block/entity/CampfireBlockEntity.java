// Stand-in for Minecraft's CampfireBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

public class CampfireBlockEntity extends BlockEntity {
    private final NonNullList<ItemStack> items = new NonNullList<>(4, ItemStack.f_41583_);
    private final int[] cookingProgress = new int[4];
    private final int[] cookingTime = new int[4];

    public NonNullList<ItemStack> m_59065_() { return items; }
    /**
     * Empty here; Minecraft's sends a block update.
     */
    private void markUpdated() {}

    @Override
    public void tick() {
        BlockState state = level.m_8055_(pos);
        // Unlit does nothing here; Minecraft's unlit campfire winds progress back.
        if (Boolean.TRUE.equals(state.m_61143_(CampfireBlock.f_51227_))) cookTick(level, pos, state, this);
    }

    public static void cookTick(Level level, BlockPos pos, BlockState state, CampfireBlockEntity campfire) {
        for (int i = 0; i < campfire.items.size(); i++) {
            ItemStack raw = campfire.items.get(i);
            if (raw.m_41619_() || ++campfire.cookingProgress[i] < campfire.cookingTime[i]) continue;
            SimpleContainer container = new SimpleContainer(raw);
            level.addFreshEntity(new ItemEntity(pos, level.m_7465_().m_44015_(RecipeType.f_44111_, container, level)
                    .map(recipe -> recipe.m_5874_(container, level.m_9598_())).orElse(raw)));
            campfire.items.set(i, ItemStack.f_41583_);
            campfire.markUpdated();
        }
    }
}
