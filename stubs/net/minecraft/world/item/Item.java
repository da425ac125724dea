// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

public record Item(String id) {
    public ItemStack m_7968_() { return new ItemStack(this, 1); }
    public String toString() { return id; }
}
