// Stand-in for Minecraft's CampfireCookingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.item.*;

public record CampfireCookingRecipe(Item result, int time) {
    public int m_43753_() { return time; }
    public ItemStack m_5874_(Container container, Object registryAccess) { return new ItemStack(result, 1); }
}
