// Stand-in for Minecraft's HopperBlockEntity, with Forge's item handler hook.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HopperBlock;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

public class HopperBlockEntity extends BaseContainerBlockEntity {
    private int cooldown;

    public HopperBlockEntity() { super(5); }

    @Override
    public void tick() {
        // No enabled check or pickup of dropped items here; Minecraft's hopper stops under
        // redstone and collects items lying on it.
        if (--cooldown > 0) return;
        Direction facing = (Direction) level.m_8055_(pos).m_61143_(HopperBlock.f_54021_);
        if (move(this, neighbour(pos.rel(facing), facing.opposite())) | move(neighbour(pos.m_7494_(), Direction.DOWN), this)) cooldown = 8;
    }

    private IItemHandler neighbour(BlockPos at, Direction side) {
        BlockEntity entity = level.m_7702_(at);
        if (entity == null) return null;
        return entity.getCapability(ForgeCapabilities.ITEM_HANDLER, side).resolve().orElse(entity instanceof IItemHandler c ? c : null);
    }

    private static boolean move(IItemHandler from, IItemHandler to) {
        if (from == null || to == null) return false;
        for (int i = 0; i < from.getSlots(); i++) {
            ItemStack one = from.extractItem(i, 1, true);
            for (int j = 0; !one.m_41619_() && j < to.getSlots(); j++) {
                if (!to.insertItem(j, one, true).m_41619_()) continue;
                to.insertItem(j, from.extractItem(i, 1, false), false);
                return true;
            }
        }
        return false;
    }
}
