// Stand-in for Minecraft's ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

public record ItemEntity(BlockPos pos, ItemStack stack) {
    public ItemStack m_32055_() { return stack; }
    public boolean m_6084_() { return true; }
}
