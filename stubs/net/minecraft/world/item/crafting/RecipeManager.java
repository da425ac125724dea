// Stand-in for Minecraft's RecipeManager.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.world.Container;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<Item, CampfireCookingRecipe> campfire = Map.of(Items.f_42581_, new CampfireCookingRecipe(Items.f_42582_, 600));

    /**
     * Ignores type and level; Minecraft filters by type.
     */
    public <T> Optional<T> m_44015_(RecipeType<T> type, Container container, Level level) {
        return Optional.ofNullable((T) campfire.get(container.m_8020_(0).m_41720_()));
    }
}
