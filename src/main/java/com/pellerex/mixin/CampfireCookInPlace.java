/*
 * Runs in place of the campfire's cook tick and always cancels it, so the original drop-and-empty
 * code never runs. Each occupied slot's progress, read through the accessor's arrays, is stepped
 * until it meets the cooking time. On that tick the slot's stack is swapped for the recipe result,
 * or stays raw if no recipe matches.
 */
package com.pellerex.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cooks in place: a finished slot keeps its result until CampfireItemHandler.extractItem takes it. */
@Mixin(CampfireBlockEntity.class)
public abstract class CampfireCookInPlace {

    @Inject(method = "cookTick", at = @At("HEAD"), cancellable = true)
    private static void pellerex$cookInPlace(Level level, BlockPos pos, BlockState state,
            CampfireBlockEntity campfire, CallbackInfo ci) {
        CampfireBlockEntityAccess access = (CampfireBlockEntityAccess) campfire;
        int[] progress = access.getCookingProgress();
        int[] time = access.getCookingTime();
        for (int slot = 0; slot < campfire.m_59065_().size(); slot++) {
            ItemStack raw = campfire.m_59065_().get(slot);
            // Skips empty slots, finished ones (progress already at the time) and ones still short
            // after stepping: with time 600, progress 599 becomes 600 and the slot cooks, and the
            // next tick skips it. A time of 0 never cooks.
            if (raw.m_41619_() || progress[slot] >= time[slot] || ++progress[slot] < time[slot]) continue;
            SimpleContainer container = new SimpleContainer(raw);
            campfire.m_59065_().set(slot, level.m_7465_().m_44015_(RecipeType.f_44111_, container, level)
                    .map(recipe -> recipe.m_5874_(container, level.m_9598_())).orElse(raw));
            access.invokeMarkUpdated();
        }
        ci.cancel();
    }
}
