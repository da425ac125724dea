/*
 * Adapts a campfire block entity to Forge's IItemHandler so item-moving code can feed and drain
 * its slots. Insertion and isItemValid apply the same checks: slot 0–3, slot empty, a level
 * present, and a campfire cooking recipe matching the stack. Extraction reads the per-slot
 * progress and time arrays through the mixin accessor, releases only a slot whose nonzero time has
 * been reached, then clears both timers. Both changing paths end with the campfire's markUpdated
 * invoker.
 */
package com.pellerex;

import com.pellerex.mixin.CampfireBlockEntityAccess;

import java.util.Optional;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraftforge.items.IItemHandler;

/**
 * Exposes a campfire's 4 cooking slots as an {@link IItemHandler}: a single item with a campfire
 * recipe can be inserted into an empty slot, and an item can be extracted once its cooking
 * progress has reached its cooking time.
 */
public final class CampfireItemHandler implements IItemHandler {

    private final CampfireBlockEntity campfire;
    /**
     * Same object as campfire, seen through the mixin interface; the cast in the constructor works
     * because the mixin applies that interface to CampfireBlockEntity.
     */
    private final CampfireBlockEntityAccess access;

    public CampfireItemHandler(CampfireBlockEntity campfire) {
        this.campfire = campfire;
        this.access = (CampfireBlockEntityAccess) campfire;
    }

    @Override
    public int getSlots() {
        return 4;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        if (slot < 0 || slot >= getSlots()) return ItemStack.f_41583_;
        return campfire.m_59065_().get(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (slot < 0 || slot >= getSlots() || stack.m_41619_()) return stack;
        if (!campfire.m_59065_().get(slot).m_41619_()) return stack;

        Level level = campfire.m_58904_();
        if (level == null) return stack;
        // The lookup uses a throwaway SimpleContainer holding only the stack, so the match ignores
        // the campfire's other slots.
        Optional<CampfireCookingRecipe> recipe = level.m_7465_().m_44015_(
                RecipeType.f_44111_, new SimpleContainer(stack), level);
        if (recipe.isEmpty()) return stack;

        // Simulation returns the same leftover as the real path below but leaves the slot, timers
        // and update call untouched.
        if (simulate) {
            ItemStack leftover = stack.m_41777_();
            leftover.m_41774_(1);
            return leftover;
        }
        ItemStack toInsert = stack.m_41777_();
        toInsert.m_41764_(1);
        campfire.m_59065_().set(slot, toInsert);
        // Seeding the time from the recipe and zeroing progress keeps the slot locked in
        // extractItem until progress climbs to this time.
        access.getCookingTime()[slot] = recipe.get().m_43753_();
        access.getCookingProgress()[slot] = 0;
        access.invokeMarkUpdated();
        ItemStack leftover = stack.m_41777_();
        leftover.m_41774_(1);
        return leftover;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (slot < 0 || slot >= getSlots() || amount <= 0) return ItemStack.f_41583_;
        ItemStack current = campfire.m_59065_().get(slot);
        if (current.m_41619_()) return ItemStack.f_41583_;

        int[] progress = access.getCookingProgress();
        int[] time = access.getCookingTime();
        // Example: time 600 with progress 599 gives the empty result, and progress 600 releases
        // the item; a time of 0, as left after an extraction, also blocks.
        if (time[slot] <= 0 || progress[slot] < time[slot]) return ItemStack.f_41583_;

        int take = Math.min(amount, current.m_41613_());
        ItemStack extracted = current.m_41777_();
        extracted.m_41764_(take);
        if (simulate) return extracted;

        if (take >= current.m_41613_()) {
            campfire.m_59065_().set(slot, ItemStack.f_41583_);
        } else {
            current.m_41774_(take);
        }
        // Zeroing time makes the readiness check above reject this slot until insertItem sets a
        // new time.
        progress[slot] = 0;
        time[slot] = 0;
        access.invokeMarkUpdated();
        return extracted;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        if (slot < 0 || slot >= getSlots() || stack.m_41619_()) return false;
        if (!campfire.m_59065_().get(slot).m_41619_()) return false;
        Level level = campfire.m_58904_();
        if (level == null) return false;
        return level.m_7465_().m_44015_(
                RecipeType.f_44111_, new SimpleContainer(stack), level).isPresent();
    }
}
