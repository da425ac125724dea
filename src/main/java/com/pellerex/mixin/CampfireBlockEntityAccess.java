/*
 * Mixin accessor applied to CampfireBlockEntity that exposes its cookingProgress and cookingTime
 * arrays and its markUpdated method; CampfireItemHandler writes into the returned arrays directly.
 */
package com.pellerex.mixin;

import net.minecraft.world.level.block.entity.CampfireBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(CampfireBlockEntity.class)
public interface CampfireBlockEntityAccess {

    @Accessor("cookingProgress")
    int[] getCookingProgress();

    @Accessor("cookingTime")
    int[] getCookingTime();

    @Invoker("markUpdated")
    void invokeMarkUpdated();
}
