// Stand-in for Minecraft's container block entities.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, IItemHandler {
    private final NonNullList<ItemStack> items;

    BaseContainerBlockEntity(int size) { items = new NonNullList<>(size, ItemStack.f_41583_); }
    public int m_6643_() { return items.size(); }
    public ItemStack m_8020_(int slot) { return items.get(slot); }
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
    public int getSlots() { return items.size(); }
    public ItemStack getStackInSlot(int slot) { return items.get(slot); }
    public int getSlotLimit(int slot) { return 64; }
    public boolean isItemValid(int slot, ItemStack stack) { return true; }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack current = items.get(slot);
        int sum = current.m_41613_() + stack.m_41613_();
        // All or nothing: a stack that would pass 64 comes back whole, where Forge's container
        // wrapper inserts what fits.
        if (!current.m_41619_() && (!current.m_150930_(stack.m_41720_()) || sum > 64)) return stack;
        if (!simulate) items.set(slot, stack.m_255036_(sum));
        return ItemStack.f_41583_;
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack current = items.get(slot);
        if (current.m_41619_()) return ItemStack.f_41583_;
        ItemStack taken = current.m_255036_(Math.min(amount, current.m_41613_()));
        if (!simulate) current.m_41774_(taken.m_41613_());
        return taken;
    }
}
