// Stand-in for Forge's ForgeCapabilities.
package net.minecraftforge.common.capabilities;

public class ForgeCapabilities {
    public static final Capability<net.minecraftforge.items.IItemHandler> ITEM_HANDLER = new Capability<>();
}
