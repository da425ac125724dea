// Stand-in for Minecraft's BlockEntity, with Forge's capabilities.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.*;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public class BlockEntity implements ICapabilityProvider {
    public Level level;
    public BlockPos pos;
    private final AttachCapabilitiesEvent<BlockEntity> caps = new AttachCapabilitiesEvent<>(this);

    public BlockEntity() { MinecraftForge.EVENT_BUS.post(caps); }
    public Level m_58904_() { return level; }
    public void tick() {}
    public void invalidateCaps() { caps.listeners.forEach(Runnable::run); }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider provider : caps.providers) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.resolve().isPresent()) return found;
        }
        return LazyOptional.empty();
    }
}
