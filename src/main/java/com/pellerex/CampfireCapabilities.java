package com.pellerex;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandler;

/** Gives every campfire a {@link CampfireItemHandler} on every side, for hoppers to feed and drain. */
public final class CampfireCapabilities {

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<BlockEntity> event) {
        if (!(event.getObject() instanceof CampfireBlockEntity campfire)) return;
        // Made on first use: Forge attaches while the campfire is still being constructed.
        LazyOptional<IItemHandler> handler = LazyOptional.of(() -> new CampfireItemHandler(campfire));
        event.addCapability(new ResourceLocation(PelleRexMod.MODID, "campfire_items"), new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                return ForgeCapabilities.ITEM_HANDLER.orEmpty(cap, handler);
            }
        });
        // A removed campfire's handler is no longer handed out.
        event.addListener(handler::invalidate);
    }
}
